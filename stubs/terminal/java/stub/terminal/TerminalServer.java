/*
 * Stand-in for the card payment terminal (an iWL250 that the app reaches through the PCL
 * Bluetooth bridge on 127.0.0.1) for the eu.quamera.baxi library. It speaks the DFS13 frames as
 * that library writes and reads them, each preceded by its length in two bytes, big-endian, and
 * never contacts a payment host: it decides every purchase itself.
 *
 * Rule: an online sale whose cents end in 99 (e.g. 12.99) is declined; an offline sale with an auth
 * code is approved, the code being its authorisation, and its receipt carries the code; every
 * other amount is approved.
 *
 * Run alone: java -cp target/test-classes:target/classes stub.terminal.TerminalServer [port]
 * (default 6001, the library's SocketListenerPort).
 */
package stub.terminal;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TerminalServer implements Runnable {
    private static final String TERMINAL_ID = "12345678";
    private static final String SERIAL_NUMBER = "123456789012";
    private static final String SW_VERSION = "1.00";
    private static final String TERMINAL_READY = "I1=00000000";

    private final ServerSocket server;
    private Socket socket;
    private DataOutputStream out;
    private int stan;
    /** The JSON of every print request, in order. */
    public final List<String> printed = new CopyOnWriteArrayList<>();

    public TerminalServer(int port) throws IOException {
        server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws IOException {
        TerminalServer terminal = new TerminalServer(args.length > 0 ? Integer.parseInt(args[0]) : 6001);
        System.out.println("Terminal stand-in on 127.0.0.1:" + terminal.getPort());
        terminal.run();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void start() {
        Thread thread = new Thread(this, "TerminalServer");
        thread.setDaemon(true);
        thread.start();
    }

    public void close() throws IOException {
        server.close();
        if (socket != null) socket.close();
    }

    /** Serves one connection at a time, until closed. */
    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                socket = s;
                DataInputStream in = new DataInputStream(s.getInputStream());
                out = new DataOutputStream(s.getOutputStream());
                while (true) {
                    byte[] frame = new byte[in.readUnsignedShort()];
                    in.readFully(frame);
                    handle(new String(frame, StandardCharsets.ISO_8859_1));
                }
            } catch (IOException e) {
                // the app closed the link, or close() was called
            }
        }
    }

    private void send(String frame) throws IOException {
        byte[] bytes = frame.getBytes(StandardCharsets.ISO_8859_1);
        out.writeShort(bytes.length);
        out.write(bytes);
        out.flush();
    }

    private void handle(String frame) throws IOException {
        switch (frame.charAt(0)) {
            case 'a': // device attributes: report ID, serial and version (TLD), then ready
                send("c" + "1000\u001F" + TERMINAL_ID + "\u001E" + "1001\u001F" + SERIAL_NUMBER + "\u001E"
                        + "1002\u001F" + SW_VERSION + "\u001E");
                send(TERMINAL_READY);
                break;
            case 'Q': // transfer amount; the auth code is the fourth field after the 0x1C separators
                String[] fields = frame.split("\u001C", -1);
                transferAmount(frame.charAt(26), Integer.parseInt(frame.substring(27, 38)), fields.length > 3 ? fields[3] : "");
                break;
            case 'R': // administration: "12" cancel, "18" send transactions
                if (frame.startsWith("18", 5)) {
                    send("ASENDING TRANSACTIONS");
                    send("D 000;" + now() + ";0;;;;0;0;;0;0;" + TERMINAL_ID + ";");
                } else {
                    send("ACANCELLED");
                    send("D! 00;" + now() + ";0;;;;0;1;CANCELLED;0;0;" + TERMINAL_ID + ";");
                }
                send(TERMINAL_READY);
                break;
            case 'I': // JSON request (0x313E): print it here and answer 0x313F
                if (frame.startsWith("1>", 1)) {
                    System.out.println("TERMINAL PRINT " + frame.substring(11));
                    printed.add(frame.substring(11));
                    send("I1?00000000{\"result\":\"OK\"}");
                }
                break;
            default:
        }
    }

    /** type '0' purchase, '2' refund, '@' offline purchase with an auth code */
    private void transferAmount(char type, int cents, String authCode) throws IOException {
        String amount = String.format("%d.%02d EUR", cents / 100, cents % 100);
        boolean offline = type == '@' && !authCode.isEmpty();
        send("AAMOUNT " + amount);
        if (cents % 100 == 99 && !offline) {
            send("ADECLINED");
            send("D! 01************1234;" + now() + ";0;001;;;" + cents + ";1;51 DECLINED;0;0;" + TERMINAL_ID + ";");
        } else {
            String stanText = String.format("%06d", ++stan);
            send("AAPPROVED");
            send("B" + (type == '2' ? "REFUND" : type == '@' ? "OFFLINE PURCHASE" : "PURCHASE") + "\n"
                    + "VISA ************1234\n" + "TERMINAL " + TERMINAL_ID + "\n" + "STAN " + stanText + "\n"
                    + "TOTAL " + amount + "\n" + (offline ? "AUTH " + authCode + "\n" : "") + "APPROVED\n");
            send("D  01************1234;" + now() + ";0;001;" + stanText + ";" + stan + ";" + cents
                    + ";0;;0;0;" + TERMINAL_ID + ";");
        }
        send(TERMINAL_READY);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
