package eu.quamera.baxi.log;

import android.util.Log;

/**
 * The library trace. It goes to the Android log under the log file prefix, filtered by the
 * TraceLevel property.
 */
public class FileAccess {
    private final String prefix;
    private final int traceLevel;

    public FileAccess(String prefix, int traceLevel) {
        this.prefix = prefix;
        this.traceLevel = traceLevel;
    }

    public void writeToLog(enTraceLevel level, String text) {
        if (level.ordinal() <= traceLevel) {
            Log.println(level == enTraceLevel.LOG_ERR ? Log.ERROR : Log.DEBUG, prefix, text);
        }
    }
}
