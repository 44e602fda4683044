package eu.quamera.baxi.io;

import eu.quamera.baxi.log.BaxiDebug;
import eu.quamera.baxi.protocols.dfs13.DFS13LinkLayerControlMessage;
import eu.quamera.baxi.protocols.dfs13.DFS13LinkLayerErrorMessage;
import eu.quamera.baxi.threadIO.DataReceived;
import eu.quamera.baxi.threadIO.message.Message;
import eu.quamera.baxi.threadIO.message.NetsMessageQueueMap;
import eu.quamera.baxi.threadIO.message.QueueType;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The TCP link to the terminal, which the PCL Bluetooth bridge offers on 127.0.0.1 at the
 * SocketListenerPort. Each frame on the wire is its length (CMD + data) in two bytes, big-endian,
 * then CMD and data. A reader thread posts every frame read, length bytes included, as DATA to
 * the link layer queue, and a broken link as LINK_LAYER_ERROR.
 */
public class TerminalIO {
    private static final int MAX_FRAME_LENGTH = 3070;
    private final NetsMessageQueueMap msgQueueMap;
    private final int port;
    private Socket socket;
    private volatile boolean closing;

    public TerminalIO(NetsMessageQueueMap msgQueueMap, int port) {
        this.msgQueueMap = msgQueueMap;
        this.port = port;
    }

    /**
     * Connects and starts the reader. On success the controller gets a CONNECT message.
     */
    public boolean connect() {
        final Socket s;
        try {
            s = new Socket("127.0.0.1", port);
        } catch (IOException e) {
            BaxiDebug.Print("TerminalIO connect to port " + port + " failed: " + e.getMessage());
            return false;
        }
        closing = false;
        socket = s;
        new Thread(new Runnable() {
            @Override
            public void run() {
                readFrames(s);
            }
        }, "TerminalIO").start();
        msgQueueMap.getMessageQueueHandler(QueueType.DFS_13_CONTROLLER).send("TerminalIO.connect",
                new DFS13LinkLayerControlMessage(DFS13LinkLayerControlMessage.LinkControl.CONNECT));
        return true;
    }

    private void readFrames(Socket s) {
        DFS13LinkLayerErrorMessage.ErrorReason reason = DFS13LinkLayerErrorMessage.ErrorReason.SOCKET;
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int length = in.readUnsignedShort();
                if (length < 1 || length > MAX_FRAME_LENGTH) {
                    reason = DFS13LinkLayerErrorMessage.ErrorReason.MESSAGE_LENGTH;
                    break;
                }
                byte[] frame = new byte[length + 2];
                frame[0] = (byte) (length >> 8);
                frame[1] = (byte) length;
                in.readFully(frame, 2, length);
                post(new DataReceived(frame));
            }
        } catch (IOException e) {
            BaxiDebug.Print("TerminalIO read ended: " + e.getMessage());
        }
        boolean closedByDisconnect = s.isClosed();
        try {
            s.close();
        } catch (IOException ignored) {
        }
        // A link closed by disconnect() is not an error.
        if (!closing && !closedByDisconnect) {
            post(new DFS13LinkLayerErrorMessage(reason));
        }
    }

    public void sendMessage(byte[] buf, int length) {
        try {
            byte[] frame = new byte[length + 2];
            frame[0] = (byte) (length >> 8);
            frame[1] = (byte) length;
            System.arraycopy(buf, 0, frame, 2, length);
            OutputStream out = socket.getOutputStream();
            out.write(frame);
            out.flush();
        } catch (IOException | RuntimeException e) {
            BaxiDebug.Print("TerminalIO send failed: " + e.getMessage());
            post(new DFS13LinkLayerErrorMessage(DFS13LinkLayerErrorMessage.ErrorReason.SOCKET));
        }
    }

    public void disconnect() {
        closing = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void post(Message msg) {
        msgQueueMap.getMessageQueueHandler(QueueType.DFS_13_LOW_LEVEL).send("TerminalIO", msg);
    }
}
