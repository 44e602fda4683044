/*
 * Wraps each call in a Volley JsonRequest whose body is the Gson-encoded object, whose headers are
 * a copy of the caller's map, and whose answer Gson parses into the requested class. The shared
 * queue is created lazily under the class lock and started once. It has no cache and uses an
 * HttpURLConnection stack.
 */
package org.openapitools.client;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the API requests on one Volley queue of its own (no Context needed) and maps bodies and
 * answers with Gson. Volley calls the listeners on the main thread.
 */
public class ApiInvoker {
  /**
   * Dates are written and read as in "2026-01-01T08:00:00.000+02:00": milliseconds and an offset
   * with a colon. Without serializeNulls, null fields are left out of the JSON.
   */
  public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").create();
  private static RequestQueue queue;

  private static synchronized RequestQueue getQueue() {
    if (queue == null) {
      // NoCache means every request goes to the network.
      queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
      queue.start();
    }
    return queue;
  }

  /** basePath and path are joined with exactly one slash. */
  public static <T> void invoke(int method, String basePath, String path, Map<String, String> headers, Object body,
                                Class<T> type, Response.Listener<T> listener, Response.ErrorListener errorListener) {
    String url = basePath.replaceAll("/+$", "") + path;
    // Copied now, so headers that the caller changes after this call do not alter a request
    // already queued.
    final Map<String, String> sent = new HashMap<>(headers);
    getQueue().add(new JsonRequest<T>(method, url, body == null ? null : GSON.toJson(body), listener, errorListener) {
      @Override
      public Map<String, String> getHeaders() {
        return sent;
      }

      @Override
      protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
          // Decoded as UTF-8 whatever the headers say. Gson's syntax errors are RuntimeExceptions,
          // so malformed JSON becomes a ParseError. An empty body yields null, which is delivered
          // as a success.
          T value = GSON.fromJson(new String(response.data, StandardCharsets.UTF_8), type);
          return Response.success(value, HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
          return Response.error(new ParseError(e));
        }
      }
    });
  }
}
