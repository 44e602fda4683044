/*
 * JSON text from the terminal; it is empty when the frame had no data field.
 */
package eu.quamera.baxi.client;

public class JsonReceivedEventArgs {
    private final String jsonData;

    public JsonReceivedEventArgs(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getJsonData() {
        return jsonData;
    }
}
