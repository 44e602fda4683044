/*
 * Wraps the received data of a display text frame, passed to OnDisplayText.
 */
package eu.quamera.baxi.client;

public class DisplayTextEventArgs {
    private final String displayText;

    public DisplayTextEventArgs(String displayText) {
        this.displayText = displayText;
    }

    public String getDisplayText() {
        return displayText;
    }
}
