/*
 * Sends a single GET request to a URL on a background thread and passes the response body to an
 * optional callback. There is no retry: any exception, including a missing URL argument, is
 * printed and yields false. Every HTTP status that returns a readable body yields true.
 */
package fi.dallatra.ah.taxi.cardpay;

import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class ReportServiceTask extends AsyncTask<String, Void, Boolean> { //<Params, Progress, Result>
  private String url;
  private IResponseHandler responseHandler = null;

  public void setResponseHandler(IResponseHandler responseHandler) {
    this.responseHandler = responseHandler;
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
    try {
      url = strings[0];
      Log.d("ReportServiceTask", "Sending request: " + url);
      HttpClient client = new DefaultHttpClient();
      HttpResponse response = client.execute(new HttpGet(url));
      int httpCode = response.getStatusLine().getStatusCode();
      Log.d("ReportServiceTask", "HTTP response " + httpCode);
      // Handle response
      HttpEntity entity = response.getEntity();
      String data = EntityUtils.toString(entity);
      if (responseHandler != null) {
        // Runs on the worker thread; an exception from the handler also ends in the catch and
        // gives a false result.
        responseHandler.handleResponse(data);
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  interface IResponseHandler {
    void handleResponse(String data);
  }

}
