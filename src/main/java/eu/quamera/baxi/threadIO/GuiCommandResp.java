package eu.quamera.baxi.threadIO;

import eu.quamera.baxi.threadIO.message.Message;

/**
 * The link layer's answer to a GuiCommand; ACCEPT to GUICMD_CLOSE ends the controller.
 */
public class GuiCommandResp extends Message {
    public enum Status {
        ACCEPT
    }

    public GuiCommandResp(Status status) {
        super(Type.GUI_COMMAND_RESP);
    }
}
