package eu.quamera.baxi.client;

/**
 * AdmCode is sent as two bytes: 0x3132 cancels the running transaction, 0x3138 sends the
 * terminal's transactions.
 */
public class AdministrationArgs {
    public int AdmCode;
    public String OperID = "0000";
    public String OptionalData = "";

    public AdministrationArgs() {
    }

    public AdministrationArgs(int admCode, String operID, String optionalData) {
        AdmCode = admCode;
        OperID = operID;
        OptionalData = optionalData;
    }
}
