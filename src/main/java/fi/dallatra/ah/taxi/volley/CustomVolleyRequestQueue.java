package fi.dallatra.ah.taxi.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the app, made on first use from the application context.
 */
public class CustomVolleyRequestQueue {
    private static CustomVolleyRequestQueue instance;
    private final RequestQueue requestQueue;

    private CustomVolleyRequestQueue(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized CustomVolleyRequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new CustomVolleyRequestQueue(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
