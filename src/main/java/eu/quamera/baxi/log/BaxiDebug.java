/*
 * Writes debug text to the Android log under the tag BAXI.
 */
package eu.quamera.baxi.log;

import android.util.Log;

public class BaxiDebug {
    public static void Print(String text) {
        Log.d("BAXI", text);
    }
}
