/*
 * The request sends the map given at construction as its form parameters. The answer body is
 * decoded with the charset named in the response headers, or UTF-8 if none is named, and parsed as
 * a JSONArray. A parse failure reaches the error listener as a ParseError. A success goes to the
 * response listener, together with a cache entry built from the headers.
 */
package fi.dallatra.ah.taxi.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends params as an url-encoded form and hands the answer, a JSON array, to the listener.
 */
public class CustomRequest extends Request<JSONArray> {
    private final Response.Listener<JSONArray> listener;
    private final Map<String, String> params;

    public CustomRequest(int method, String url, Map<String, String> params,
                         Response.Listener<JSONArray> responseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = responseListener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes this map as the body for methods that carry one. A null or empty map
        // sends no body.
        return params;
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // A body holding a JSON object instead of an array makes the JSONArray constructor
            // throw JSONException, which is caught below.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONArray response) {
        // Volley calls this on its delivery thread, normally the main thread.
        listener.onResponse(response);
    }
}
