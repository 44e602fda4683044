/*
 * Sends form fields as a UTF-8 URL-encoded POST on a background thread, passes the response body
 * to an optional callback and retries failed attempts with a growing pause. Fields and the handler
 * must be set before execute(url), because doInBackground reads them on the worker thread. The
 * task yields true on the first body read and false after ten failures, and onPostExecute only
 * logs which.
 */
package fi.dallatra.ah.taxi.cardpay;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public class ReportServicePostTask extends AsyncTask<String, Void, Boolean> {

  private final int MAX_RETRIES = 10;
  interface IResponseHandler {
    void handleResponse(String data);
  }

  private String url;
  private IResponseHandler responseHandler = null;
  private List<NameValuePair> postParams = new ArrayList<>();

  public void setResponseHandler(IResponseHandler responseHandler) {
    this.responseHandler = responseHandler;
  }

  public void addPostParam(String name, String value) {
    postParams.add(new BasicNameValuePair(name, value));
  }

  @Override
  protected void onPreExecute() {
  }

  @Override
  protected void onPostExecute(Boolean result) {
    Log.d("ReportServiceTask", "Result " + result);
  }

  @Override
  protected Boolean doInBackground(String... strings) {
    org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger("ReportServicePostTask");
    // Any HTTP status counts as success once the body is read. Only exceptions lead to another
    // attempt, including an exception thrown by the handler.
    for (int retry = 0; retry < MAX_RETRIES; ++retry) {
      try {
        url = strings[0];
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        UrlEncodedFormEntity form = new UrlEncodedFormEntity(this.postParams, HTTP.UTF_8);
        log.debug("Sending request: " + url + " " + form.getContentLength() + "B");
        post.setEntity(form);
        HttpResponse response = client.execute(post);
        int httpCode = response.getStatusLine().getStatusCode();
        log.debug("HTTP response " + httpCode);
        // Handle response
        HttpEntity entity = response.getEntity();
        String data = EntityUtils.toString(entity);
        if (responseHandler != null) {
          responseHandler.handleResponse(data);
        }
        return true;
      } catch (Exception e) {
        log.error("HTTPREQ " + retry + url, e);
        try {
          // The pause grows by 5 s per attempt: 0 s after the first failure, 45 s after the tenth,
          // 225 s in total. An interrupt only ends the current pause.
          Thread.sleep((long)retry * 5000L);
        } catch (InterruptedException e1) { }
      }
    }
    return false;
  }
}
