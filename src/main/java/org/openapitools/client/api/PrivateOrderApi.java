package org.openapitools.client.api;

import com.android.volley.Request;
import com.android.volley.Response;

import org.openapitools.client.ApiInvoker;
import org.openapitools.client.model.OrderWritable;

import java.util.HashMap;
import java.util.Map;

/**
 * Orders of the private vehicle order API: orderWritable/{id} GET, orderWritable PUT and POST.
 * Headers added with addHeader (the JWT as api_key) go with every later request.
 */
public class PrivateOrderApi {
  String basePath = "http://localhost/api";
  private final Map<String, String> headers = new HashMap<>();

  public void addHeader(String key, String value) {
    // A null value (no JWT stored) sends no header.
    if (value == null) {
      headers.remove(key);
    } else {
      headers.put(key, value);
    }
  }

  public void setBasePath(String basePath) {
    this.basePath = basePath;
  }

  public String getBasePath() {
    return basePath;
  }

  public void orderWritableIdGet(String id, Response.Listener<OrderWritable> responseListener, Response.ErrorListener errorListener) {
    ApiInvoker.invoke(Request.Method.GET, basePath, "/orderWritable/" + id, headers, null, OrderWritable.class, responseListener, errorListener);
  }

  public void orderWritablePut(OrderWritable body, Response.Listener<OrderWritable> responseListener, Response.ErrorListener errorListener) {
    ApiInvoker.invoke(Request.Method.PUT, basePath, "/orderWritable", headers, body, OrderWritable.class, responseListener, errorListener);
  }

  public void orderWritablePost(OrderWritable body, Response.Listener<OrderWritable> responseListener, Response.ErrorListener errorListener) {
    ApiInvoker.invoke(Request.Method.POST, basePath, "/orderWritable", headers, body, OrderWritable.class, responseListener, errorListener);
  }
}
