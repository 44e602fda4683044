/*
 * A LINK_LAYER_ERROR message that says whether the link failed by timeout, by socket error or by a
 * bad frame length.
 */
package eu.quamera.baxi.protocols.dfs13;

import eu.quamera.baxi.threadIO.message.Message;

public class DFS13LinkLayerErrorMessage extends Message {
    public enum ErrorReason {
        TIMEOUT, SOCKET, MESSAGE_LENGTH
    }

    public final ErrorReason errorReason;

    public DFS13LinkLayerErrorMessage(ErrorReason errorReason) {
        super(Type.LINK_LAYER_ERROR);
        this.errorReason = errorReason;
    }
}
