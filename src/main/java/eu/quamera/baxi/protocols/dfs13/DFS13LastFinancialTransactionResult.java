/*
 * Wraps a received last-financial-result frame. The constructor copies the frame, decodes it to a
 * string and, only if a ';' is present, splits it into tokens. Each getter then reads either a
 * fixed byte or character position of the raw frame or one token by index. Numeric fields are
 * parsed on demand: empty, missing or unparsable fields give 0, text fields give "", and parse
 * failures are only logged. Without any ';' every token getter returns "" or 0.
 */
package eu.quamera.baxi.protocols.dfs13;

import eu.quamera.baxi.log.BaxiDebug;
import eu.quamera.baxi.threadIO.message.Message;
import eu.quamera.baxi.util.Conversions;

import java.util.Arrays;

public class DFS13LastFinancialTransactionResult extends DFS13Message {
    private DFS13LocalModeMessage.EnLMMessageTemplate lmt = DFS13LocalModeMessage.EnLMMessageTemplate.NOT_USED;
    private String _dataString;
    private String[] _tokens;

    public DFS13LastFinancialTransactionResult(byte[] frame, int frameLength) {
        super(Type.DFS_13_FRAME);

        _dataLength = frameLength;
        _data = new byte[_dataLength];
        System.arraycopy(frame, 0, _data, 0, _dataLength);

        _dataString = new String(Conversions.byteArr2CharArr(_data, _dataLength));
        // check if semicolon occurs in the message
        if (_dataString.indexOf(';') != -1) {
            // The limit of 50 keeps trailing empty tokens and caps the count, leaving anything
            // past the 49th separator in the last token; e.g. "H;A;;B" gives ["H","A","","B"].
            _tokens = _dataString.split(";", 50);
        }

        _usrMsgType = Message.UsrMsgType.LAST_FINANCIAL_RESULT;
        _cmd = 0x45;
    }

    /**
     * Unless the verification method is 3, the status comes from the raw bytes. With byte 1 a
     * space, byte 2 of ' ' or '"' gives 0, '0' gives 1, '!' gives 2 and anything else 0; any other
     * byte 1 gives 2. The frame must hold at least three bytes.
     */
    @Override
    public int getLMResult() {
        int retVal;
        if (lmt == DFS13LocalModeMessage.EnLMMessageTemplate.SIMPLE_UNKNOWN) {
            retVal = 99;
        } else {
            if (3 == getLMVerificationMethod()) {
                retVal = 3;
            } else {
                if (_data[1] == ' ') {
                    switch (_data[2]) {
                        case ' ':
                        case '\"':
                            retVal = 0;
                            break;
                        case '0':
                            retVal = 1;
                            break;
                        case '!':
                            retVal = 2;
                            break;
                        default:
                            retVal = 0;
                    }
                } else {
                    retVal = 2;
                }
            }
        }
        return retVal;
    }

    @Override
    public String getLMResultData() {
        return _dataString;
    }

    /**
     * Byte 2 read as unsigned, e.g. '!' gives 33.
     */
    @Override
    public int getLMAckUpdate() {
        return _data[2] & 0xFF;
    }

    /**
     * Characters 3 and 4 are read as a two-digit number, e.g. "abc42..." gives 42. Fewer than five
     * characters or a ';' in either position gives 0. Non-digits such as a space make parseInt
     * throw, which is logged and also gives 0.
     */
    @Override
    public int getLMIssuer() {
        int issuer = 0;
        if (_dataString != null && _dataString.length() >= 5) {
            if (_dataString.charAt(3) != ';' && _dataString.charAt(4) != ';') {
                try {
                    issuer = Integer.parseInt(_dataString.substring(3, 5));
                } catch (RuntimeException e) {
                    BaxiDebug.Print(e + " " + Arrays.toString(e.getStackTrace()));
                }

            }
        }
        return issuer;
    }

    /**
     * Returns everything in the first token after its fifth character; a first token of five
     * characters or fewer gives "".
     */
    @Override
    public String getLMTruncatedPan() {
        if (_tokens == null) {
            return "";
        }
        if (_tokens[0].length() > 5) {
            return _tokens[0].substring(5);
        }

        return "";
    }

    @Override
    public String getLMTimeStamp() {
        return getElement(1);
    }

    /**
     * Only the exact strings "0" to "3" map to a method; anything else, including an absent token,
     * gives -1, which getLMResult treats like any method other than 3.
     */
    @Override
    public int getLMVerificationMethod() {
        int v;
        String vm = getElement(2);
        if (vm.equals("0")) {
            v = 0;
        } else if (vm.equals("1")) {
            v = 1;
        } else if (vm.equals("2")) {
            v = 2;
        } else if (vm.equals("3")) {
            v = 3;
        } else {
            v = -1;
        }
        return v;
    }

    @Override
    public String getLMSessionNumber() {
        return getElement(3);
    }

    @Override
    public String getLMStanAuth() {
        return getElement(4);
    }

    @Override
    public String getLMSequenceNumber() {
        return getElement(5);
    }

    /**
     * An empty token gives 0 without parsing; a non-numeric value or one beyond the int range is
     * logged and also gives 0. The getters for tokens 7, 9 and 10 follow the same pattern.
     */
    @Override
    public int getLMTotalAmount() {
        int result = 0;
        if (getElement(6).length() > 0) {
            try {
                result = Integer.parseInt(getElement(6));
            } catch (RuntimeException e) {
                BaxiDebug.Print(e + " " + Arrays.toString(e.getStackTrace()));
            }
        }
        return result;
    }

    @Override
    public int getLMRejectionSource() {
        int result = 0;
        if (getElement(7).length() > 0) {
            try {
                result = Integer.parseInt(getElement(7));
            } catch (RuntimeException e) {
                BaxiDebug.Print(e + " " + Arrays.toString(e.getStackTrace()));
            }
        }
        return result;
    }

    @Override
    public String getLMRejectionReason() {
        return getElement(8);
    }

    @Override
    public int getLMTipAmount() {
        int result = 0;
        if (getElement(9).length() > 0) {
            try {
                result = Integer.parseInt(getElement(9));
            } catch (RuntimeException e) {
                BaxiDebug.Print(e + " " + Arrays.toString(e.getStackTrace()));
            }
        }
        return result;
    }

    @Override
    public int getLMSurchargeAmount() {
        int result = 0;
        if (getElement(10).length() > 0) {
            try {
                result = Integer.parseInt(getElement(10));
            } catch (RuntimeException e) {
                BaxiDebug.Print(e + " " + Arrays.toString(e.getStackTrace()));
            }
        }
        return result;
    }

    @Override
    public String getLM_TerminalID() {
        return getElement(11);
    }

    @Override
    public String getLM_AcquirerMerchantID() {
        return getElement(12);
    }

    @Override
    public String getLM_CardIssuerName() {
        return getElement(13);
    }

    @Override
    public String getLM_ResponseCode() {
        return getElement(14);
    }

    @Override
    public String getLM_TCC() {
        return getElement(15);
    }

    @Override
    public String getLM_AID() {
        return getElement(16);
    }

    @Override
    public String getLM_TVR() {
        return getElement(17);
    }

    @Override
    public String getLM_TSI() {
        return getElement(18);
    }

    @Override
    public String getLM_ATC() {
        return getElement(19);
    }

    @Override
    public String getLM_AED() {
        return getElement(20);
    }

    @Override
    public String getLM_IAC() {
        return getElement(21);
    }

    @Override
    public String getLM_OrganisationNumber() {
        return getElement(22);
    }

    @Override
    public String getLM_BankAgent() {
        return getElement(23);
    }

    @Override
    public String getLM_EncryptedPAN() {
        return getElement(24);
    }

    @Override
    public String getLM_AccountType() {
        return getElement(25);
    }


    @Override
    public String getLM_OptionalData() {
        return getElement(26);
    }

    /**
     * Token 0 is read only by getLMTruncatedPan, so the named fields start at index 1; an index
     * past the end of a short message returns "" rather than throwing.
     */
    private String getElement(int index) {
        if (_tokens == null) {
            return "";
        }

        if (index < _tokens.length) {
            return _tokens[index];
        }
        return "";

    }
}
