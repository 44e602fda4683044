/*
 * Drives one payment terminal session for an app. Public calls build DFS13 messages and post them
 * to the DFS_13_LOW_LEVEL queue. The controller thread takes messages from DFS_13_CONTROLLER,
 * tracks the connected and jsonBusy flags, fires listener events and relays host-bound data over
 * its own TCP socket. The open, connected and jsonBusy flags are volatile because the caller's
 * thread and the controller thread both read and write them. Set properties and add listeners
 * before open(), and wait for OnConnected before sending, since send calls made earlier are
 * rejected with 7001.
 */
package eu.quamera.baxi.client;

import android.content.Context;

import eu.quamera.baxi.io.TerminalIO;
import eu.quamera.baxi.log.BaxiDebug;
import eu.quamera.baxi.log.FileAccess;
import eu.quamera.baxi.properties.BaxiPropertyHandler;
import eu.quamera.baxi.protocols.dfs13.ControlCommand;
import eu.quamera.baxi.protocols.dfs13.DFS13AdministrationMessage;
import eu.quamera.baxi.protocols.dfs13.DFS13DeviceAttributesMessage;
import eu.quamera.baxi.protocols.dfs13.DFS13JsonParser;
import eu.quamera.baxi.protocols.dfs13.DFS13LinkLayerControlMessage;
import eu.quamera.baxi.protocols.dfs13.DFS13LinkLayerTcpSM;
import eu.quamera.baxi.protocols.dfs13.DFS13Message;
import eu.quamera.baxi.protocols.dfs13.DFS13SendDataMessage;
import eu.quamera.baxi.protocols.dfs13.DFS13TransferAmountMessage;
import eu.quamera.baxi.protocols.dfs13.DeviceAttributesData;
import eu.quamera.baxi.threadIO.GuiCommand;
import eu.quamera.baxi.threadIO.GuiCommandResp;
import eu.quamera.baxi.threadIO.message.Message;
import eu.quamera.baxi.threadIO.message.NetsMessageQueueHandler;
import eu.quamera.baxi.threadIO.message.NetsMessageQueueMap;
import eu.quamera.baxi.threadIO.message.QueueType;
import eu.quamera.baxi.util.Conversions;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The API of the library. open() starts the link layer thread (DFS13LinkLayerTcpSM over
 * TerminalIO) and the controller thread, which reads the DFS_13_CONTROLLER queue and calls the
 * listeners. Once the link is up, the device attributes are sent; the terminal then reports its
 * ID, serial number and software version in a status response (TLD tags "1000", "1001", "1002")
 * and sends TERMINAL_READY. Calls that send a frame return 1 when it is queued, or 0 when it is
 * rejected (see getMethodRejectCode); their outcome arrives as events.
 */
public class BaxiCtrl {
    /**
     * Only returned by getVersion; nothing in this class sends it to the terminal.
     */
    private static final String VERSION = "1.00";
    /**
     * Ten zeros that fill the BBSData field of every device attributes frame.
     */
    private static final String BBS_DATA = "0000000000";
    /**
     * Tags looked up in a status response frame to fill terminalID, terminalSerialNumber and
     * terminalSwcVersion.
     */
    private static final byte[] TAG_TERMINAL_ID = {'1', '0', '0', '0'};
    private static final byte[] TAG_SERIAL_NUMBER = {'1', '0', '0', '1'};
    private static final byte[] TAG_SWC_VERSION = {'1', '0', '0', '2'};
    /**
     * Milliseconds, used as both the connect timeout and the read timeout of the host socket.
     */
    private static final int HOST_TIMEOUT = 30000;
    /** Method reject codes and error event codes */
    private static final int REJECT_NOT_CONNECTED = 7001;
    /**
     * Reject code of sendJson while an earlier JSON request has no answer yet.
     */
    private static final int REJECT_JSON_BUSY = 7100;
    /**
     * Error event codes: 7002 for a link failure reported by a ControlCommand, 7012 for a frame
     * whose format check fails.
     */
    private static final int ERR_TERMINAL_LINK = 7002;
    private static final int ERR_UNEXPECTED_TERMINAL_FRAME = 7012;

    /**
     * Shared property store; the setters below write into it, and open(), deviceAttributes and
     * relayToHost read from it.
     */
    private final BaxiPropertyHandler props = BaxiPropertyHandler.getInstance();
    /**
     * Copy-on-write, so listeners can be added from the app's thread while the controller thread
     * iterates over them.
     */
    private final List<BaxiCtrlEventListener> listeners = new CopyOnWriteArrayList<BaxiCtrlEventListener>();
    private NetsMessageQueueMap msgQueueMap;
    private DFS13LinkLayerTcpSM linkLayer;
    private Thread linkThread;
    private Thread controllerThread;
    private volatile boolean open;
    private volatile boolean connected;
    private volatile boolean jsonBusy;
    /**
     * Set only by reject; a later successful call leaves the previous code and info in place.
     */
    private int methodRejectCode;
    private String methodRejectInfo = "";
    /**
     * Filled from the status response; null until that frame arrives.
     */
    private String terminalID;
    private String terminalSerialNumber;
    private String terminalSwcVersion;
    /**
     * Connection to the payment host, opened on first use by relayToHost and reused until an I/O
     * error, HOST_DISCONNECT or close().
     */
    private Socket hostSocket;

    /**
     * Loads the stored properties first, so setter calls made after construction override them.
     */
    public BaxiCtrl(Context context) {
        props.readProperties(context);
    }

    public void addBaxiCtrlEventListener(BaxiCtrlEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Each setter only updates the property store, and a value takes effect the next time it is
     * read. The log prefix, trace level and listener port are read at open(). Printer, display and
     * vendor data are read when the device attributes are built after connect. The host address
     * and port are read when a host connection is opened.
     */
    public void setLogFilePrefix(String value) { props.setProperty(BaxiPropertyHandler.logFilePrefix, value); }
    public void setLogAutoDeleteDays(int value) { props.setProperty(BaxiPropertyHandler.logAutoDeleteDays, value); }
    public void setTraceLevel(int value) { props.setProperty(BaxiPropertyHandler.traceLevel, value); }
    public void setPowerCycleCheck(int value) { props.setProperty(BaxiPropertyHandler.powerCycleCheck, value); }
    public void setTidSupervision(int value) { props.setProperty(BaxiPropertyHandler.tidSupervision, value); }
    public void setHostIpAddress(String value) { props.setProperty(BaxiPropertyHandler.hostIpAddress, value); }
    public void setHostPort(int value) { props.setProperty(BaxiPropertyHandler.hostPort, value); }
    public void setPrinterWidth(int value) { props.setProperty(BaxiPropertyHandler.printerWidth, value); }
    public void setDisplayWidth(int value) { props.setProperty(BaxiPropertyHandler.displayWidth, value); }
    public void setUseExtendedLocalMode(int value) { props.setProperty(BaxiPropertyHandler.useExtendedLocalMode, value); }
    public void setSerialDriver(String value) { props.setProperty(BaxiPropertyHandler.serialDriver, value); }
    public void setAlwaysUseTotalAmountInExtendedLM(int value) { props.setProperty(BaxiPropertyHandler.alwaysUseTotalAmountInExtendedLM, value); }
    public void setVendorInfoExtended(String value) { props.setProperty(BaxiPropertyHandler.vendorInfoExtended, value); }

    public boolean isOpen() { return open; }
    public String getVersion() { return VERSION; }
    /**
     * Code and text of the most recent rejected call; they describe the call only right after it
     * returned 0.
     */
    public int getMethodRejectCode() { return methodRejectCode; }
    public String getMethodRejectInfo() { return methodRejectInfo; }
    /**
     * These three are set by the status response and stay null before it arrives.
     */
    public String getTerminalID() { return terminalID; }
    public String getTerminalSerialNumber() { return terminalSerialNumber; }
    public String getTerminalSwcVersion() { return terminalSwcVersion; }

    /**
     * Starts the threads and asks the link layer to connect. Returns 1; a failed connect arrives
     * as OnBaxiError.
     */
    public int open() {
        // A second open() while already open does nothing and still reports success.
        if (open) {
            return 1;
        }
        // A fresh queue map per open, so the new threads do not share queues with an earlier
        // session.
        msgQueueMap = new NetsMessageQueueMap();
        FileAccess fileAccess = new FileAccess(props.getPropertyAsString(BaxiPropertyHandler.logFilePrefix),
                props.getPropertyAsInt(BaxiPropertyHandler.traceLevel));
        TerminalIO terminalIO = new TerminalIO(msgQueueMap, props.getPropertyAsInt(BaxiPropertyHandler.socketListenerPort));
        linkLayer = new DFS13LinkLayerTcpSM(msgQueueMap, terminalIO, fileAccess);
        linkThread = new Thread(linkLayer, "DFS13LinkLayer");
        controllerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                controllerLoop();
            }
        }, "BaxiCtrl");
        // Set before the threads start, because the controller loop treats a null receive as a
        // stop only while open is false.
        open = true;
        linkThread.start();
        controllerThread.start();
        // The connect request goes through the link layer; success comes back later as a link
        // control message on the controller queue, which sets connected.
        send(new DFS13LinkLayerControlMessage(DFS13LinkLayerControlMessage.LinkControl.CONNECT));
        return 1;
    }

    /**
     * Disconnects, then closes the link layer and waits up to 2 s for the controller to end.
     */
    public int close() {
        if (!open) {
            return 0;
        }
        // The flags are cleared first, so send calls made from now on are rejected with 7001.
        open = false;
        connected = false;
        send(new DFS13LinkLayerControlMessage(DFS13LinkLayerControlMessage.LinkControl.DISCONNECT));
        // The controller loop ends when a GuiCommandResp reaches its queue, or on a null receive
        // now that open is false.
        send(new GuiCommand(GuiCommand.enCommand.GUICMD_CLOSE));
        try {
            // A listener that calls close() runs on the controller thread, and joining that thread
            // from itself would wait the full 2 s.
            if (Thread.currentThread() != controllerThread) {
                controllerThread.join(2000);
            }
        } catch (InterruptedException ignored) {
        }
        linkLayer.stopThread();
        linkThread.interrupt();
        // Drops any host connection, so a later open() starts without one.
        closeHost();
        return 1;
    }

    public int transferAmount(TransferAmountArgs args) {
        // Returns 0 with code 7001 when not connected; otherwise the frame is queued and its
        // result arrives as OnLocalMode.
        return sendFrame(new DFS13TransferAmountMessage(args));
    }

    public int administration(AdministrationArgs args) {
        // The data is OperID, then AdmCode as two chars with the high byte first, then
        // OptionalData. For example, OperID "0000", AdmCode 0x3132 and an empty OptionalData give
        // "000012".
        String data = args.OperID + (char) ((args.AdmCode >> 8) & 0xFF) + (char) (args.AdmCode & 0xFF) + args.OptionalData;
        return sendFrame(new DFS13AdministrationMessage(new GuiCommand(GuiCommand.enCommand.GUICMD_ADMINISTRATION, data)));
    }

    /**
     * Sends the JSON as a send data frame (0x313E). Until the terminal answers (0x313F), another
     * call is rejected with 7100.
     */
    public int sendJson(SendJsonArgs args) {
        // Checked here as well as in sendFrame, so a call made while disconnected never sets
        // jsonBusy.
        if (!connected) {
            return reject(REJECT_NOT_CONNECTED, "Terminal is not connected");
        }
        if (jsonBusy) {
            return reject(REJECT_JSON_BUSY, "A Json operation is already running");
        }
        // Set before the frame is queued; only a JSON response or a link failure clears it again.
        jsonBusy = true;
        return sendFrame(new DFS13SendDataMessage(DFS13JsonParser.buildGuiCmdSendDataFromJson(args.jsonData)));
    }

    /**
     * Gate for every outgoing terminal frame: while not connected it rejects with 7001, otherwise
     * it posts the frame and returns 1.
     */
    private int sendFrame(DFS13Message msg) {
        if (!connected) {
            return reject(REJECT_NOT_CONNECTED, "Terminal is not connected");
        }
        send(msg);
        return 1;
    }

    /**
     * Records the reason for getMethodRejectCode and getMethodRejectInfo and returns 0, so callers
     * can return its result directly.
     */
    private int reject(int code, String info) {
        methodRejectCode = code;
        methodRejectInfo = info;
        return 0;
    }

    /**
     * Every outgoing message goes to the low-level queue; the controller reads only
     * DFS_13_CONTROLLER.
     */
    private void send(Message msg) {
        msgQueueMap.getMessageQueueHandler(QueueType.DFS_13_LOW_LEVEL).send("BaxiCtrl", msg);
    }

    private void controllerLoop() {
        NetsMessageQueueHandler queue = msgQueueMap.getMessageQueueHandler(QueueType.DFS_13_CONTROLLER);
        while (true) {
            // A null result ends the loop only once open is false; otherwise the loop asks for the
            // next message again.
            Message msg = queue.receive("BaxiCtrl.controllerLoop", 0);
            if (msg instanceof GuiCommandResp || (msg == null && !open)) {
                return;
            }
            // A RuntimeException from a frame or a listener is logged and the loop goes on, so one
            // bad event does not stop the thread; listeners after the one that threw miss that
            // event.
            try {
                handle(msg);
            } catch (RuntimeException e) {
                BaxiDebug.Print("BaxiCtrl: " + e);
            }
        }
    }

    private void handle(Message msg) {
        if (msg instanceof DFS13LinkLayerControlMessage) {
            // Posted by TerminalIO once the link is up.
            connected = true;
            for (BaxiCtrlEventListener l : listeners) l.OnConnected();
            // The device attributes are sent right after OnConnected; the terminal answers with
            // the status response and then TERMINAL_READY.
            send(new DFS13DeviceAttributesMessage(deviceAttributes()));
        } else if (msg instanceof ControlCommand) {
            // A ControlCommand reports a link failure. jsonBusy is cleared so sendJson works after
            // a reconnect. OnDisconnected fires only when the state goes from connected to broken,
            // so repeated failures give one OnDisconnected but one OnBaxiError each.
            boolean wasConnected = connected;
            connected = false;
            jsonBusy = false;
            if (wasConnected) {
                for (BaxiCtrlEventListener l : listeners) l.OnDisconnected();
            }
            error(ERR_TERMINAL_LINK, "Terminal link error: " + ((ControlCommand) msg).getCommand());
        } else if (msg instanceof DFS13Message) {
            handleFrame((DFS13Message) msg);
        }
    }

    private void handleFrame(DFS13Message msg) {
        // A frame that fails its format check is reported as error 7012 and not dispatched.
        if (!msg.isFormatOK()) {
            error(ERR_UNEXPECTED_TERMINAL_FRAME, "Unexpected terminal frame");
            return;
        }
        switch (msg.getUsrMsgType()) {
            case DISPLAY_TEXT:
                for (BaxiCtrlEventListener l : listeners) l.OnDisplayText(new DisplayTextEventArgs(msg.getReceivedData()));
                break;
            case PRINT_TEXT:
                for (BaxiCtrlEventListener l : listeners) l.OnPrintText(new PrintTextEventArgs(msg.getReceivedData()));
                break;
            case LOCAL_MODE:
                for (BaxiCtrlEventListener l : listeners) l.OnLocalMode(new LocalModeEventArgs(msg));
                break;
            case LAST_FINANCIAL_RESULT:
                for (BaxiCtrlEventListener l : listeners) l.OnLastFinancialResult(new LastFinancialResultEventArgs());
                break;
            case STD_RSP:
                for (BaxiCtrlEventListener l : listeners) l.OnStdRspReceived(new StdRspReceivedEventArgs());
                break;
            case SRR_TLD:
                // All three values are stored before OnTLDReceived fires, so listeners can read
                // them through the getters.
                terminalID = msg.getTLDEntryAsString(TAG_TERMINAL_ID);
                terminalSerialNumber = msg.getTLDEntryAsString(TAG_SERIAL_NUMBER);
                terminalSwcVersion = msg.getTLDEntryAsString(TAG_SWC_VERSION);
                for (BaxiCtrlEventListener l : listeners) l.OnTLDReceived(new TLDReceivedEventArgs());
                break;
            case SEND_DATA:
                handleSendData((DFS13SendDataMessage) msg);
                break;
            // Other frame types are dropped without an event.
            default:
        }
    }

    private void handleSendData(DFS13SendDataMessage msg) {
        switch (msg.getSendDataCode()) {
            case TERMINAL_READY:
                for (BaxiCtrlEventListener l : listeners) l.OnTerminalReady(new TerminalReadyEventArgs());
                break;
            case JSON_RESPONSE_FROM_ITU_TO_ECR:
                // Cleared before the listeners run, so a listener can call sendJson again from
                // inside OnJsonReceived.
                jsonBusy = false;
                byte[] json = msg.getDataFieldInSendDataBuffer();
                // The bytes become chars through Conversions.byteArr2CharArr; a frame with no data
                // field gives an empty string.
                String text = json == null ? "" : new String(Conversions.byteArr2CharArr(json, json.length));
                for (BaxiCtrlEventListener l : listeners) l.OnJsonReceived(new JsonReceivedEventArgs(text));
                break;
            case DATA_FROM_ITU_TO_HOST:
                // Runs on the controller thread, so no other message is handled until the host
                // exchange ends; the connect and each read may wait up to 30 s.
                relayToHost(msg);
                break;
            case HOST_DISCONNECT:
                // The next host request opens a new connection.
                closeHost();
                break;
            default:
                BaxiDebug.Print("Send data ignored: " + DFS13SendDataMessage.SendDataCode.toString(msg.getSendDataCode()));
        }
    }

    /**
     * Relays the terminal's 0x3130 data to the payment host (HostIpAddress:HostPort) and sends the
     * host's answer, or the error command, back to the terminal.
     */
    private void relayToHost(DFS13SendDataMessage msg) {
        byte[] request = msg.createDataFromITUToHostSendBuffer();
        // With no request bytes, nothing goes to the host and the terminal gets no reply.
        if (request == null) {
            return;
        }
        // failure is advanced before each step, so the catch sends the error command for the step
        // that threw: connect, write or read.
        ControlCommand.EnCommand failure = ControlCommand.EnCommand.HOST_CONNECT_FAILED;
        byte[] frame;
        try {
            // The socket is opened on first use and kept for later requests.
            if (hostSocket == null) {
                hostSocket = new Socket();
                hostSocket.connect(new InetSocketAddress(props.getPropertyAsString(BaxiPropertyHandler.hostIpAddress),
                        props.getPropertyAsInt(BaxiPropertyHandler.hostPort)), HOST_TIMEOUT);
                hostSocket.setSoTimeout(HOST_TIMEOUT);
            }
            failure = ControlCommand.EnCommand.HOST_SEND_FAIL;
            hostSocket.getOutputStream().write(request);
            failure = ControlCommand.EnCommand.HOST_NO_RESPONSE;
            DataInputStream in = new DataInputStream(hostSocket.getInputStream());
            // The host answer starts with a two-byte big-endian length; the buffer is two bytes
            // longer than that length, and the body is read into it from index 2.
            byte[] answer = new byte[in.readUnsignedShort() + 2];
            in.readFully(answer, 2, answer.length - 2);
            frame = DFS13SendDataMessage.createFromHostToITUSendDataFrame(answer, answer.length);
        } catch (IOException e) {
            // The broken socket is dropped so the next request reconnects.
            closeHost();
            frame = DFS13SendDataMessage.createErrorCommandFromECRToITUFrame(failure);
        }
        // Goes through sendFrame, so if the terminal link dropped in the meantime the reply is not
        // sent and the reject code becomes 7001.
        sendFrame(new DFS13SendDataMessage(frame, frame.length));
    }

    private void closeHost() {
        try {
            if (hostSocket != null) {
                hostSocket.close();
            }
        } catch (IOException ignored) {
        }
        // Cleared even when close throws, so the next relay opens a fresh socket.
        hostSocket = null;
    }

    private void error(int code, String text) {
        for (BaxiCtrlEventListener l : listeners) l.OnBaxiError(new BaxiErrorEventArgs(code, text));
    }

    private DeviceAttributesData deviceAttributes() {
        DeviceAttributesData d = new DeviceAttributesData();
        // Double quotes are removed and the rest is cut to 32 chars; for example, a 40-char vendor
        // string keeps only its first 32.
        String vendor = props.getPropertyAsString(BaxiPropertyHandler.vendorInfoExtended).replace("\"", "");
        d.ECRData = vendor.length() > 32 ? vendor.substring(0, 32) : vendor;
        d.BBSData = BBS_DATA;
        // The remaining fields copy integer properties one to one.
        d.PrinterWidth = prop(BaxiPropertyHandler.printerWidth);
        d.DisplayWidth = prop(BaxiPropertyHandler.displayWidth);
        d.Use2KBuffer = prop(BaxiPropertyHandler.use2KBuffer);
        d.UseSplitDisplayText = prop(BaxiPropertyHandler.useSplitDisplayText);
        d.AlwaysUseTotalAmountInExtendedLM = prop(BaxiPropertyHandler.alwaysUseTotalAmountInExtendedLM);
        d.PreventLoyaltyFromPurchase = prop(BaxiPropertyHandler.preventLoyaltyFromPurchase);
        d.PinByPass = prop(BaxiPropertyHandler.pinByPass);
        d.IndicateEotTransaction = prop(BaxiPropertyHandler.indicateEotTransaction);
        d.AutoGetCustomerInfo = prop(BaxiPropertyHandler.autoGetCustomerInfo);
        d.TerminalReady = prop(BaxiPropertyHandler.terminalReady);
        d.UseDisplayTextID = prop(BaxiPropertyHandler.useDisplayTextID);
        d.UseExtendedLocalMode = prop(BaxiPropertyHandler.useExtendedLocalMode);
        d.mPosReceipt = prop(BaxiPropertyHandler.mPosReceipt);
        d.CutterSupport = prop(BaxiPropertyHandler.cutterSupport);
        return d;
    }

    /**
     * Shorthand for an integer property lookup.
     */
    private int prop(String key) {
        return props.getPropertyAsInt(key);
    }
}
