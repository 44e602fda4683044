package eu.quamera.baxi.threadIO.message;

/**
 * DFS_13_LOW_LEVEL is read by the link layer thread, DFS_13_CONTROLLER by BaxiCtrl.
 */
public enum QueueType {
    DFS_13_CONTROLLER, DFS_13_LOW_LEVEL
}
