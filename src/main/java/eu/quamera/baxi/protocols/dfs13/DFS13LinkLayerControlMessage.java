package eu.quamera.baxi.protocols.dfs13;

import eu.quamera.baxi.threadIO.message.Message;

/**
 * CONNECT or DISCONNECT for the link layer. TerminalIO also posts a CONNECT to the controller once
 * the link is up.
 */
public class DFS13LinkLayerControlMessage extends Message {
    public enum LinkControl {
        CONNECT, DISCONNECT
    }

    public final LinkControl linkControl;

    public DFS13LinkLayerControlMessage(LinkControl linkControl) {
        super(Type.LINK_LAYER_CONTROL);
        this.linkControl = linkControl;
    }
}
