package eu.quamera.baxi.protocols.dfs13;

import eu.quamera.baxi.threadIO.GuiCommand;
import eu.quamera.baxi.threadIO.message.Message;
import eu.quamera.baxi.util.Conversions;

import java.util.Arrays;

/**
 * A DFS13 frame. On the TCP link every frame is preceded by its length (CMD + data) in two bytes,
 * big-endian. Commands from the terminal (ITU): 'A' 0x41 display text, 'B' 0x42 print text (both
 * followed by ISO-8859-1 text), 'D' 0x44 local mode (the result, laid out as 'E'), 'E' 0x45 last
 * financial result, 'I' 0x49 send data, 'c' 0x63 status response (TLD), '[' 0x5B standard
 * response.
 */
public class DFS13Message extends Message {
    protected GuiCommand _GuiCmd;
    protected byte _cmd;
    protected byte[] _data;
    protected int _dataLength;
    private boolean formatOK = true;

    public DFS13Message(Type type) {
        super(type);
    }

    /**
     * Builds the message for a frame read from the terminal: two length bytes, CMD, data. 'I' gets
     * the bytes after CMD; 'D', 'E' and 'c' get the frame from CMD on. An unknown command or a
     * wrong length gives a message that is not format OK.
     */
    public static DFS13Message createMessageFromITU(Type type, byte[] frame, int frameLength) {
        int length = Math.max(frameLength - 2, 0);
        byte[] f = Arrays.copyOfRange(frame, 2, 2 + length);
        byte cmd = length > 0 ? f[0] : 0;
        DFS13Message msg;
        switch (cmd) {
            case 0x49:
                msg = new DFS13SendDataMessage(Arrays.copyOfRange(f, 1, length), length - 1);
                break;
            case 0x44:
                msg = new DFS13LocalModeMessage(f, length);
                break;
            case 0x45:
                msg = new DFS13LastFinancialTransactionResult(f, length);
                break;
            case 0x63:
                msg = new DFS13StatusRequestResponseTLD(f, length);
                break;
            default:
                msg = new DFS13Message(type);
                msg._cmd = cmd;
                msg._data = Arrays.copyOfRange(f, Math.min(1, length), length);
                msg._dataLength = msg._data.length;
                msg._usrMsgType = cmd == 0x41 ? UsrMsgType.DISPLAY_TEXT : cmd == 0x42 ? UsrMsgType.PRINT_TEXT
                        : cmd == 0x5B ? UsrMsgType.STD_RSP : null;
        }
        msg.formatOK = msg._usrMsgType != null && frameLength >= 3
                && ((frame[0] & 0xFF) << 8 | (frame[1] & 0xFF)) == length;
        return msg;
    }

    public boolean isFormatOK() {
        return formatOK;
    }

    /**
     * The frame to send: CMD followed by the data.
     */
    public byte[] getByteArray() {
        byte[] byteArray = new byte[_dataLength + 1];
        byteArray[0] = _cmd;
        System.arraycopy(_data, 0, byteArray, 1, _dataLength);
        return byteArray;
    }

    public byte[] getData() {
        return _data;
    }

    public String getReceivedData() {
        return new String(Conversions.byteArr2CharArr(_data, _dataLength));
    }

    public String getTLDEntryAsString(byte[] tldTag) { return null; }
    public byte[] getTerminalDeviceData() { return null; }

    public int getLMResult() { return 0; }
    public String getLMResultData() { return null; }
    public int getLMAckUpdate() { return 0; }
    public int getLMIssuer() { return 0; }
    public String getLMTruncatedPan() { return null; }
    public String getLMTimeStamp() { return null; }
    public int getLMVerificationMethod() { return 0; }
    public String getLMSessionNumber() { return null; }
    public String getLMStanAuth() { return null; }
    public String getLMSequenceNumber() { return null; }
    public int getLMTotalAmount() { return 0; }
    public int getLMRejectionSource() { return 0; }
    public String getLMRejectionReason() { return null; }
    public int getLMTipAmount() { return 0; }
    public int getLMSurchargeAmount() { return 0; }
    public String getLM_TerminalID() { return null; }
    public String getLM_AcquirerMerchantID() { return null; }
    public String getLM_CardIssuerName() { return null; }
    public String getLM_ResponseCode() { return null; }
    public String getLM_TCC() { return null; }
    public String getLM_AID() { return null; }
    public String getLM_TVR() { return null; }
    public String getLM_TSI() { return null; }
    public String getLM_ATC() { return null; }
    public String getLM_AED() { return null; }
    public String getLM_IAC() { return null; }
    public String getLM_OrganisationNumber() { return null; }
    public String getLM_BankAgent() { return null; }
    public String getLM_EncryptedPAN() { return null; }
    public String getLM_AccountType() { return null; }
    public String getLM_OptionalData() { return null; }
}
