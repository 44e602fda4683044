/*
 * Only the command kind and the data string can be given through the constructors. The other
 * fields are protected and have no setters here, so a subclass or a class of this package must
 * fill them. Until then they keep their defaults: operator "0000", types '0', amounts 0 and null
 * strings.
 */
package eu.quamera.baxi.threadIO;

import eu.quamera.baxi.threadIO.message.Message;

/**
 * A request from the API to the terminal; the DFS13 message classes build their frames from it.
 * Types are character codes ('0' = not used) and amounts are cents.
 */
public class GuiCommand extends Message {
    public enum enCommand {
        GUICMD_TRANSFER_AMOUNT, GUICMD_ADMINISTRATION, GUICMD_SEND_JSON, GUICMD_CLOSE
    }

    private final enCommand cmd;
    protected String operID = "0000";
    protected String data;
    protected String articleDetails;
    protected String paymentConditionCode;
    protected String authCode;
    protected String optionalData;
    protected String bibData;
    /**
     * Each type holds a character code, so the default '0' is stored as 48, not 0.
     */
    protected int type1 = '0', type2 = '0', type3 = '0';
    protected int amount1, amount2, amount3, bibAmount;

    public GuiCommand(enCommand cmd) {
        super(Type.GUI_COMMAND);
        this.cmd = cmd;
    }

    /**
     * The data is kept as given. DFS13AdministrationMessage turns it into frame bytes one char per
     * byte, so it must hold only ISO-8859-1 characters to come through unchanged.
     */
    public GuiCommand(enCommand cmd, String data) {
        this(cmd);
        this.data = data;
    }

    public enCommand getCmd() { return cmd; }
    public String getOperID() { return operID; }
    public String getData() { return data; }
    public String getArticleDetails() { return articleDetails; }
    public String getPaymentConditionCode() { return paymentConditionCode; }
    public String getAuthCode() { return authCode; }
    public String getOptionalData() { return optionalData; }
    public String getBibData() { return bibData; }
    public int getType1() { return type1; }
    public int getType2() { return type2; }
    public int getType3() { return type3; }
    public int getAmount1() { return amount1; }
    public int getAmount2() { return amount2; }
    public int getAmount3() { return amount3; }
    public int getBibAmount() { return bibAmount; }
}
