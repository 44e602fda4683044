package eu.quamera.baxi.protocols.dfs13;

/**
 * A link layer run in its own thread.
 */
public abstract class DFS13LinkLayerSM implements Runnable {
    public abstract void doMainLinkLayerLoop();

    public abstract void stopThread();
}
