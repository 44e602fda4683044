package eu.quamera.baxi.protocols.dfs13;

/**
 * The 'D' (0x44) local mode frame that ends every transaction and administration. Its layout is
 * that of the last financial result ('E'): result byte, accumulator, issuer, ';'-separated fields.
 */
public class DFS13LocalModeMessage extends DFS13LastFinancialTransactionResult {
    public enum EnLMMessageTemplate {
        NOT_USED, SIMPLE_UNKNOWN
    }

    public DFS13LocalModeMessage(byte[] frame, int frameLength) {
        super(frame, frameLength);
        _usrMsgType = UsrMsgType.LOCAL_MODE;
        _cmd = 0x44;
    }
}
