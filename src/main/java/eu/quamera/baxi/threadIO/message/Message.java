package eu.quamera.baxi.threadIO.message;

/**
 * Base of everything passed through a NetsMessageQueue. getName() is the name of the type, so a
 * DataReceived is named "DATA".
 */
public class Message {
    public enum Type {
        DATA, LINK_LAYER_CONTROL, LINK_LAYER_ERROR, DFS_13_FRAME, TIMEOUT, GUI_COMMAND, GUI_COMMAND_RESP, CONTROL_COMMAND
    }

    /**
     * What a frame or control message carries for the controller.
     */
    public enum UsrMsgType {
        ERROR, SEND_DATA, SRR_TLD, LAST_FINANCIAL_RESULT, LOCAL_MODE, DISPLAY_TEXT, PRINT_TEXT, STD_RSP
    }

    private final Type _msgType;
    protected UsrMsgType _usrMsgType;

    public Message(Type type) {
        _msgType = type;
    }

    public Type getMsgType() {
        return _msgType;
    }

    public UsrMsgType getUsrMsgType() {
        return _usrMsgType;
    }

    public String getName() {
        return _msgType.name();
    }
}
