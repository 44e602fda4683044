/*
 * Holds the JSON text that BaxiCtrl.sendJson turns into a send data frame.
 */
package eu.quamera.baxi.client;

public class SendJsonArgs {
    final String jsonData;

    public SendJsonArgs(String jsonData) {
        this.jsonData = jsonData;
    }
}
