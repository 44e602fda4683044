package eu.quamera.baxi.log;

import android.util.Log;

/**
 * Reports a broken internal state. It only logs, so the calling thread goes on.
 */
public class NetsError {
    private static final NetsError INSTANCE = new NetsError();

    public static NetsError getInstance() {
        return INSTANCE;
    }

    public void fatal(String text) {
        Log.e("BAXI", "FATAL: " + text);
    }
}
