package eu.quamera.baxi.client;

import eu.quamera.baxi.protocols.dfs13.DFS13Message;

/**
 * The result of a transaction or administration: 0 financial OK, 1 administration OK, 2 or more
 * failed.
 */
public class LocalModeEventArgs {
    private final DFS13Message msg;

    public LocalModeEventArgs(DFS13Message msg) {
        this.msg = msg;
    }

    public int getResult() {
        return msg.getLMResult();
    }

    public int getTotalAmount() {
        return msg.getLMTotalAmount();
    }

    public String getStanAuth() {
        return msg.getLMStanAuth();
    }

    public String getRejectionReason() {
        return msg.getLMRejectionReason();
    }
}
