/*
 * Builds one queue and handler for every QueueType at construction. Lookup by any type therefore
 * finds a handler, and all callers share the same handler for a type.
 */
package eu.quamera.baxi.threadIO.message;

import java.util.EnumMap;
import java.util.Map;

/**
 * One queue, with its handler, per QueueType.
 */
public class NetsMessageQueueMap {
    private final Map<QueueType, NetsMessageQueueHandler> handlers =
            new EnumMap<QueueType, NetsMessageQueueHandler>(QueueType.class);

    public NetsMessageQueueMap() {
        for (QueueType type : QueueType.values()) {
            handlers.put(type, new NetsMessageQueueHandler(new NetsMessageQueue(type)));
        }
    }

    public NetsMessageQueueHandler getMessageQueueHandler(QueueType type) {
        return handlers.get(type);
    }
}
