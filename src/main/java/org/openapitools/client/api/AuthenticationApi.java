package org.openapitools.client.api;

import com.android.volley.Request;
import com.android.volley.Response;

import org.openapitools.client.ApiInvoker;
import org.openapitools.client.model.InlineObject2;
import org.openapitools.client.model.InlineResponse200;

import java.util.Collections;

/**
 * vehicleAuthentication POST: driver number, PIN and register number in, a JWT and a Firebase
 * custom token out. A refused login reaches the ErrorListener.
 */
public class AuthenticationApi {
  String basePath = "http://localhost/api";

  public void setBasePath(String basePath) {
    this.basePath = basePath;
  }

  public String getBasePath() {
    return basePath;
  }

  public void vehicleAuthenticationPost(InlineObject2 body, Response.Listener<InlineResponse200> responseListener, Response.ErrorListener errorListener) {
    ApiInvoker.invoke(Request.Method.POST, basePath, "/vehicleAuthentication", Collections.emptyMap(), body, InlineResponse200.class, responseListener, errorListener);
  }
}
