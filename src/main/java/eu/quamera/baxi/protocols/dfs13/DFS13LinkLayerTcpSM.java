/*
 * Runs the link layer to the terminal over a TerminalIO connection as a loop on the
 * DFS_13_LOW_LEVEL queue. Frames from the controller are queued in messageToSendList and written
 * to the terminal. Data read from the terminal is parsed into DFS13Message objects and forwarded
 * to the DFS_13_CONTROLLER queue, as are socket and connection errors. A small state machine
 * (IDLE, SEND_MESSAGE, CLOSING) decides whether a queued frame goes out now and sets the receive
 * timeout for the next pass. After a close command puts it in CLOSING, later messages are drained
 * and ignored until stopThread ends the loop.
 */
package eu.quamera.baxi.protocols.dfs13;

import eu.quamera.baxi.io.TerminalIO;
import eu.quamera.baxi.log.FileAccess;
import eu.quamera.baxi.log.NetsError;
import eu.quamera.baxi.log.enTraceLevel;
import eu.quamera.baxi.threadIO.DataReceived;
import eu.quamera.baxi.threadIO.GuiCommand;
import eu.quamera.baxi.threadIO.GuiCommandResp;
import eu.quamera.baxi.threadIO.message.Message;
import eu.quamera.baxi.threadIO.message.NetsMessageQueueMap;
import eu.quamera.baxi.threadIO.message.QueueType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The statemachine for the T13 protocol.<br>
 * This class implements the {@link Runnable Runnable} interface,<br>
 * therefore it needs to be instantiated inside a {@link Thread Thread}.<br>
 * <br>
 * All communication with other parts of the system, or the
 * Terminal Controller, are done using Inter Thread Messages.
 * <br>
 * The main public methods are:
 * <ul>
 * <li>{@link #doMainLinkLayerLoop() doMainLinkLayerLoop} Loops around, receiving messages and calling subfunctions
 * <li>{@link #run() run} Calls doMainLinkLayerLoop
 * <li>{@link #stopThread() stopThread} quits the doMainLinkLayerLoop (and thereby ends this thread)
 * </ul>
 */
public class DFS13LinkLayerTcpSM extends DFS13LinkLayerSM {
    /**
     * stopThread writes this from another thread while the loop reads it, hence volatile; clearing
     * it ends the loop only after the pending receive returns.
     */
    private volatile boolean running;
    private final int APPLICATION_TIMEOUT = 650000;
    private NetsMessageQueueMap msgQueueMap;
    private FileAccess fileAccess;
    private TerminalIO terminalIO;
    /**
     * Passed to each receive call; changeState sets it to 0 in IDLE and CLOSING and to
     * APPLICATION_TIMEOUT in SEND_MESSAGE.
     */
    private int timeOut;
    /**
     * A FIFO of outgoing frames: the head stays in the list while it is being sent and
     * sM_SendFinished removes it. Only DFS13Message objects are ever added, which the cast in
     * sendFromList relies on.
     */
    private List<Message> messageToSendList;
    private LinkStates linkState;

    /**
     * Constructor
     *
     * @param msgQueueMap        NetsMessageQueueMap
     * @param terminalIO         the link, which is used to communicate with the terminal
     * @param fileAccessLinkCtrl the log used for link layer tracing
     */
    public DFS13LinkLayerTcpSM(NetsMessageQueueMap msgQueueMap, TerminalIO terminalIO,
                               FileAccess fileAccessLinkCtrl) {
        running = false;
        this.msgQueueMap = msgQueueMap;
        this.fileAccess = fileAccessLinkCtrl;
        this.terminalIO = terminalIO;
        this.timeOut = 0;
        this.messageToSendList = new ArrayList<Message>();
        linkState = LinkStates.IDLE;
    }

    /*
     * DataDump all message to and from port
     */
    public static String hexDump(byte[] bytes, boolean send) {
        if (bytes == null) return "<null>";
        int len = bytes.length;
        // Each 16 bytes become one 78-character line: "Tx:" or "Rx:", a four-digit hex offset at
        // columns 4 to 7, hex pairs from column 11 with an extra gap after the ninth byte, and the
        // character column from 60.
        StringBuilder strBld = new StringBuilder((len + 15) / 16 * 78);
        char chars[] = new char[78];
        int i1 = 0, offset1, offset2, i2, b;
        boolean sendDataMasking = false;

        for (int i = 0; i < 78; i++) {
            chars[i] = ' ';
        }

        // For frames whose byte 2 is 0x49, every byte from offset 0x2f (47) on is shown as a mid
        // dot instead of its value.
        if (bytes.length > 3) {
            if (bytes[2] == 0x49) {     // mask the data bytes of 0x49 frames
                sendDataMasking = true;
            }
        }

        for (; i1 < len; i1 += 16) {
            if (send) {
                chars[0] = 'T';
            } else {
                chars[0] = 'R';
            }
            chars[1] = 'x';
            chars[2] = ':';
            // hexChar keeps only the low nibble, so the offset prints as four hex digits, e.g.
            // 0x1A0 as "01A0".
            chars[4] = hexChar(i1 >> 12);
            chars[5] = hexChar(i1 >> 8);
            chars[6] = hexChar(i1 >> 4);
            chars[7] = hexChar(i1 >> 0);
            for (offset1 = 11, offset2 = 60, i2 = 0; i2 < 16; i2++) {
                if (i1 + i2 >= len) {
                    chars[offset1] = ' ';
                    chars[offset1 + 1] = ' ';
                    chars[offset2] = ' ';
                } else {
                    if (sendDataMasking && (i1 + i2 >= 0x2f)) {
                        chars[offset1] = '\u00b7'; // Mid dot
                        chars[offset1 + 1] = '\u00b7'; // Mid dot
                        chars[offset2] = '\u00b7'; // Mid dot
                    } else {
                        b = bytes[i1 + i2];
                        chars[offset1] = hexChar(b >> 4);
                        chars[offset1 + 1] = hexChar(b);
                        // Bytes are signed, so values 0x80 and above are negative, fail this test
                        // and print as a mid dot just like control characters.
                        chars[offset2] = (b >= 0x20 ? (char) b : '\u00b7');
                    }
                }

                // After i2 == 8 the column moves by 4 instead of 3 to leave the gap; the last pair
                // ends at column 58, before the character column.
                offset1 += i2 == 8 ? 4 : (3);
                ++offset2;
            }
            strBld.append("\r\n");
            strBld.append(chars);
        }
        return strBld.toString();
    }

    /**
     * Values 0 to 9 map to digits and 10 to 15 to letters, e.g. 11 gives 'B'; a negative byte such
     * as -61 (0xC3) shifted right by 4 gives 'C' after the mask.
     */
    private static char hexChar(int value) {
        int i = value & 0x0F;
        return (char) ((i >= 0 && i <= 9) ? '0' + i : 'A' + i - 10);
    }

    /**
     * send the message to FIFO in control
     *
     * @param msg DFS13LinkLayerErrorMessage
     */
    private void sM_HandleLinkLayerError(DFS13LinkLayerErrorMessage msg) {
        ControlCommand errorCmd;
        switch (msg.errorReason) {
            case TIMEOUT:
                errorCmd = new ControlCommand(ControlCommand.EnCommand.SOCKET_TIMEOUT,
                        Message.UsrMsgType.ERROR);
                break;
            case SOCKET:
                errorCmd = new ControlCommand(ControlCommand.EnCommand.SOCKET_SOCKET_ERROR,
                        Message.UsrMsgType.ERROR);
                break;
            case MESSAGE_LENGTH:
                errorCmd = new ControlCommand(ControlCommand.EnCommand.SOCKET_MESSAGE_LENGTH_ERROR,
                        Message.UsrMsgType.ERROR);
                break;
            default:
                errorCmd = new ControlCommand(ControlCommand.EnCommand.SOCKET_RECEIVE_GENERAL_ERROR,
                        Message.UsrMsgType.ERROR);
        }
        msgQueueMap.getMessageQueueHandler(QueueType.DFS_13_CONTROLLER).send(
                "DFS13_LinkLayerTcpSM.ReportErrorToController", errorCmd);
        // Guarded because changeState reports an IDLE-to-IDLE change as fatal.
        if (linkState != LinkStates.IDLE) {
            changeState(LinkStates.IDLE);
        }


    }

    /**
     * linkState is set before the switch because the IDLE branch can recurse into
     * changeState(SEND_MESSAGE), which must compare against IDLE and not the old state. Entering
     * IDLE with frames still queued sends the head at once and moves on to SEND_MESSAGE with the
     * application timeout armed.
     */
    private void changeState(LinkStates newState) {
        // Once CLOSING, every later request is dropped, so the state can never leave CLOSING.
        if (linkState == LinkStates.CLOSING) {
            //No normal transitions after closing request
            return;
        }
        // compareTo returns 0 only for the same enum constant, so this is an identity check.
        if (linkState.compareTo(newState) == 0) {
            // Changing to the same state is not allowed from the Finite State Machine
            NetsError.getInstance().fatal("Changing to same state");
        }

        linkState = newState;
        switch (newState) {
            case IDLE:
                timeOut = 0;
                if (!messageToSendList.isEmpty()) {
                    sendFromList();
                    changeState(LinkStates.SEND_MESSAGE);
                }
                break;
            case SEND_MESSAGE:
                timeOut = APPLICATION_TIMEOUT;
                break;
            case CLOSING:
                timeOut = 0;
                break;
            default:
                NetsError.getInstance().fatal("ChangeState Unexpected state. \n");
        }
    }

    private void sendFromList() {
        Iterator<Message> myIterator = messageToSendList.iterator();
        // Reads the head without removing it; both callers only call this with a non-empty list,
        // since next() on an empty one throws.
        DFS13Message sendMsg = (DFS13Message) myIterator.next();
        byte[] buf = sendMsg.getByteArray();
        fileAccess.writeToLog(enTraceLevel.LOG_DEBUG, hexDump(buf, true));
        terminalIO.sendMessage(buf, buf.length);
    }

    /**
     * Handles a receive timeout
     *
     * @param resultFrame byte[]
     */
    private void sM_HandleTimeout(byte[] resultFrame) {
        // A timeout is only expected while a frame is outstanding; it returns to IDLE, which sends
        // the next queued frame if there is one.
        switch (linkState) {
            case SEND_MESSAGE:
                changeState(LinkStates.IDLE);
                break;
            default:
                NetsError.getInstance()
                        .fatal("sm_HandleTimeOut Unexpected state. \n");
        }
    }

    /**
     * Handles an incoming send Message Request
     *
     * @param msg DFS13Message
     */
    private void sM_HandleSendOnPortRequest(DFS13Message msg) {
        // The frame is sent at once when IDLE; otherwise it waits in the list until a later
        // transition to IDLE picks it up.
        messageToSendList.add(msg);
        if (linkState == LinkStates.IDLE) {
            sendFromList();
            // The pass through SEND_MESSAGE is needed because sM_SendFinished then changes to
            // IDLE, and an IDLE-to-IDLE change would be reported as fatal.
            changeState(LinkStates.SEND_MESSAGE);
            sM_SendFinished();
        }
    }

    private void sM_SendFinished() {
        // Drops the frame just written, so sendFromList must run before this.
        messageToSendList.remove(0);
        changeState(LinkStates.IDLE);

    }

    /**
     * sM_HandleLinkLayerControlMessage
     *
     * @param msg DFS13LinkLayerControlMessage
     */
    private void sM_HandleLinkLayerControlMessage(DFS13LinkLayerControlMessage msg) {
        switch (msg.linkControl) {
            case CONNECT:
                // A failed connect is only reported to the controller; the link state is left
                // unchanged.
                boolean result = terminalIO.connect();
                if (!result) {
                    ControlCommand errorCmd = new ControlCommand(ControlCommand.EnCommand.SOCKET_CONNECTION_ERROR,
                            Message.UsrMsgType.ERROR);
                    msgQueueMap.getMessageQueueHandler(QueueType.DFS_13_CONTROLLER).send(
                            "DFS13_LinkLayerTcpSM.ReportErrorToController", errorCmd);
                }
                break;
            case DISCONNECT:
                terminalIO.disconnect();
                break;
            default:
                NetsError.getInstance().fatal(
                        "sm_HandleLinkLayerControlMessage Unexpected linkControl");
        }
    }

    private void sendFrameFromTerminalToController(byte[] resultFrame,
                                                   int resultFrameLength) {
        DFS13Message receivedMessageFromTerminal = DFS13Message.createMessageFromITU(
                Message.Type.DFS_13_FRAME, resultFrame, resultFrameLength);
        // A format error is only logged; the message is forwarded anyway.
        if (!receivedMessageFromTerminal.isFormatOK()) {
            fileAccess.writeToLog(enTraceLevel.LOG_ERR, "ITU message format error");
        }
        fileAccess.writeToLog(enTraceLevel.LOG_DEBUG, hexDump(resultFrame, false));
        msgQueueMap.getMessageQueueHandler(QueueType.DFS_13_CONTROLLER).send(
                "DFS13_LinkLayerSM.SendFrameTerminalToController", receivedMessageFromTerminal);
    }


    /**
     * Called when thread is started, does the same as
     * {@link #doMainLinkLayerLoop doMainLinkLayerLoop}.
     */
    @Override
    public void run() {
        this.doMainLinkLayerLoop();
    }

    /**
     * This method is the main method of LinkLayerTcpSM<br>
     * It loops around, receiving DFS13 messages, and routes them to the
     * approriate handler-method.<br>
     * <br>
     * If an unexpected message shows up, a {@link NetsError NetsError} is
     * invoked.
     */
    @Override
    public void doMainLinkLayerLoop() {
        Message msg;
        byte[] resultFrame = new byte[3072];
        running = true;
        try {
            while (running) {
                msg = msgQueueMap.getMessageQueueHandler(QueueType.DFS_13_LOW_LEVEL).receive(
                        "DFS13_LinkLayerSM.DoMainLinkLayerLoop", timeOut);

                // While CLOSING, every message taken from the queue is discarded, including
                // further close commands.
                if (linkState == LinkStates.CLOSING) {
                    continue;
                }


                switch (msg.getMsgType()) {

                    case DATA:
                        DataReceived dataMsg = (DataReceived) msg;
                        sendFrameFromTerminalToController(dataMsg.getdata(),
                                dataMsg.getdata().length);
                        break;
                    case LINK_LAYER_CONTROL:
                        sM_HandleLinkLayerControlMessage((DFS13LinkLayerControlMessage) msg);
                        break;
                    case LINK_LAYER_ERROR:
                        sM_HandleLinkLayerError((DFS13LinkLayerErrorMessage) msg);
                        break;
                    case DFS_13_FRAME:
                        sM_HandleSendOnPortRequest((DFS13Message) msg);
                        break;
                    case TIMEOUT:
                        sM_HandleTimeout(resultFrame);
                        break;
                    case GUI_COMMAND:
                        GuiCommand gc = (GuiCommand) msg;
                        if (gc.getCmd() == GuiCommand.enCommand.GUICMD_CLOSE) {
                            changeState(LinkStates.CLOSING);
                            // Thread.sleep can throw InterruptedException, which leaves the loop
                            // through the catch below and is only logged since the state is
                            // already CLOSING.
                            Thread.sleep(20);
                            msgQueueMap.getMessageQueueHandler(QueueType.DFS_13_CONTROLLER).send("DFS13LinkLayerSM.DoMainLinkLayerLoop",
                                    new GuiCommandResp(eu.quamera.baxi.threadIO.GuiCommandResp.Status.ACCEPT));

                        } else
                            NetsError.getInstance().fatal("Only guicommand supported in DFS13LinkLayer is the CLOSE command");
                        break;
                    default:
                        NetsError.getInstance().fatal(
                                "Unexpected msg in DoMainLinkLayerLoop");

                }
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast of a queued message, ends the loop and so the
            // thread; outside CLOSING this is reported as fatal.
            if (linkState != LinkStates.CLOSING) {
                NetsError.getInstance().fatal("DFS13LinkLayerTcpSM closing prematurely\n" + e.getMessage());
            } else {
                fileAccess.writeToLog(enTraceLevel.LOG_ERR, "DFS13LinkLayerTcpSM interrupted\n" + e.getMessage());
            }

        }
    }

    /**
     * stops this thread, by getting out of the
     * {@link #doMainLinkLayerLoop doMainLinkLayerLoop}
     * .
     */
    @Override
    public void stopThread() {
        running = false;
    }

    /**
     * The code only compares states for equality, so their declaration order has no effect.
     */
    private enum LinkStates {
        CLOSING, IDLE, SEND_MESSAGE
    }

}
