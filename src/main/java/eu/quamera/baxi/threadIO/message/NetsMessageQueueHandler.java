/*
 * Moves Message objects between threads through a NetsMessageQueue, using the queue object as the
 * lock for its list and its event to wake a waiting receiver. send logs, inserts at the front or
 * back and sets the event; receive waits on the event, then takes a message.
 */
package eu.quamera.baxi.threadIO.message;

import eu.quamera.baxi.log.BaxiDebug;

public class NetsMessageQueueHandler {
    private NetsMessageQueue queue = null;

    public NetsMessageQueueHandler(NetsMessageQueue queue){
        this.queue = queue;
    }

    public int numberOfMessagesInQueue(){
        synchronized (queue) {
            return queue.getList().size();
        }
    }

    public Message receive(String receiver, int timeoutMs) {
        boolean waitResult = queue.getEvent().waitOne(timeoutMs);
        Message msg = queue.getMessageFromQueueAndBlockOnThreadEmpty();

        // waitOne returns true only if the event was already set on entry, so after any actual
        // wait a null message becomes TIMEOUT.
        if ((msg == null) && (waitResult == false)) {
            msg = new Message(Message.Type.TIMEOUT);
        }
        if (msg != null){
            BaxiDebug.Print(receiver + "<msg." + msg.getName() + ">");
        }
        return msg;
    }

    public  void send(String sender, Message msg, boolean placeFirst) {
    	// A null message is queued without logging.
    	if (msg == null){
    		putMessageOnQueue(msg, placeFirst);
    		return;
    	} else {
    		if (queue.getType() == QueueType.DFS_13_LOW_LEVEL && "DATA".equals(msg.getName())){
	    		// Skip spamming a data message over and over again in the log
    		} else {
	    		BaxiDebug.Print("[sender." + sender + "]=> <msg." + msg.getName() + "> => [queue." + queue.getType().name() + "]");
    		}
    	}    	
    	putMessageOnQueue(msg, placeFirst);
	}
    
    public void send(String sender, Message msg){
        send(sender, msg, false);
    }
    
    private void putMessageOnQueue(Message msg, boolean placeFirst) {
    	synchronized (queue) {
        	if (placeFirst){
            	queue.getList().add(0, msg);
        	} else {
            	queue.getList().add(msg);
        	}

            queue.getEvent().set();
        }
	}

}
