package eu.quamera.baxi.client;

import eu.quamera.baxi.threadIO.GuiCommand;

/**
 * The command that the transfer amount frame is built from. Types are character codes ('0'
 * purchase, '2' refund, '@' offline with an auth code); amounts are cents.
 */
public class TransferAmountArgs extends GuiCommand {
    public TransferAmountArgs() {
        super(enCommand.GUICMD_TRANSFER_AMOUNT);
    }

    public void setOperID(String operID) { this.operID = operID; }
    public void setType1(int type) { type1 = type; }
    public void setType2(int type) { type2 = type; }
    public void setType3(int type) { type3 = type; }
    public void setAmount1(int amount) { amount1 = amount; }
    public void setAmount2(int amount) { amount2 = amount; }
    public void setAmount3(int amount) { amount3 = amount; }
    public void setHostData(String hostData) { data = hostData; }
    public void setArticleDetails(String articleDetails) { this.articleDetails = articleDetails; }
    public void setPaymentConditionCode(String code) { paymentConditionCode = code; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
}
