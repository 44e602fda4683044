package eu.quamera.baxi.threadIO.message;

import eu.quamera.baxi.threadIO.ManualResetEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A FIFO whose event is set while it holds messages. NetsMessageQueueHandler adds and sets under
 * the lock of this object; taking and resetting happen under the same lock.
 */
public class NetsMessageQueue {
    private final List<Message> list = new ArrayList<Message>();
    private final ManualResetEvent event = new ManualResetEvent(false);
    private final QueueType type;

    public NetsMessageQueue(QueueType type) {
        this.type = type;
    }

    public List<Message> getList() {
        return list;
    }

    public ManualResetEvent getEvent() {
        return event;
    }

    public QueueType getType() {
        return type;
    }

    /**
     * Removes and returns the head, or returns null if there is none. The event is reset once the
     * list is empty, so the next receive blocks.
     */
    public synchronized Message getMessageFromQueueAndBlockOnThreadEmpty() {
        Message msg = list.isEmpty() ? null : list.remove(0);
        if (list.isEmpty()) {
            event.reset();
        }
        return msg;
    }
}
