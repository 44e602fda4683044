/*
 * Gives the path of the supervision file inside the app's private files directory, and the fixed
 * text used for the locked state.
 */
package eu.quamera.baxi.protocols.dfs13;

import android.content.Context;

import java.io.File;

public class TamperingProtect {
    public static String getTerminalSupervisionFileName(Context context) {
        return context.getFilesDir() + File.separator + "baxi_tid.txt";
    }

    public static String getbaxiLockedString() {
        return "BAXI LOCKED";
    }
}
