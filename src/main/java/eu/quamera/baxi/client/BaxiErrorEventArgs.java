/*
 * Code and text of an OnBaxiError event; BaxiCtrl uses 7002 for link failures and 7012 for
 * malformed frames.
 */
package eu.quamera.baxi.client;

public class BaxiErrorEventArgs {
    private final int errorCode;
    private final String errorString;

    public BaxiErrorEventArgs(int errorCode, String errorString) {
        this.errorCode = errorCode;
        this.errorString = errorString;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }
}
