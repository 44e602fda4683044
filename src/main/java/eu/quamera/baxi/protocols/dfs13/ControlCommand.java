/*
 * Wraps one link or host failure as a CONTROL_COMMAND message. The caller picks both the failure
 * kind and the UsrMsgType that the controller will see.
 */
package eu.quamera.baxi.protocols.dfs13;

import eu.quamera.baxi.threadIO.message.Message;

/**
 * A link or host error reported to the controller.
 */
public class ControlCommand extends Message {
    public enum EnCommand {
        SOCKET_TIMEOUT, SOCKET_SOCKET_ERROR, SOCKET_MESSAGE_LENGTH_ERROR, SOCKET_RECEIVE_GENERAL_ERROR,
        SOCKET_CONNECTION_ERROR, HOST_SEND_FAIL, HOST_NO_RESPONSE, HOST_CONNECT_FAILED
    }

    private final EnCommand command;

    public ControlCommand(EnCommand command, UsrMsgType usrMsgType) {
        super(Type.CONTROL_COMMAND);
        this.command = command;
        // Set here because the Message constructor only records the queue type and leaves the user
        // message type unset.
        _usrMsgType = usrMsgType;
    }

    public EnCommand getCommand() {
        return command;
    }
}
