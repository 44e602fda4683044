/*
 * Wraps the received data of a print text frame, passed to OnPrintText.
 */
package eu.quamera.baxi.client;

public class PrintTextEventArgs {
    private final String printText;

    public PrintTextEventArgs(String printText) {
        this.printText = printText;
    }

    public String getPrintText() {
        return printText;
    }
}
