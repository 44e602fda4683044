package eu.quamera.baxi.threadIO;

import eu.quamera.baxi.threadIO.message.Message;

/**
 * One frame read by TerminalIO, with its two length bytes in front.
 */
public class DataReceived extends Message {
    private final byte[] data;

    public DataReceived(byte[] data) {
        super(Type.DATA);
        this.data = data;
    }

    public byte[] getdata() {
        return data;
    }
}
