/*
 * Plain public fields with no behaviour: two strings, the printer and display widths, and twelve
 * int flags. A new instance holds null strings and zeros, so every flag starts off.
 */
package eu.quamera.baxi.protocols.dfs13;

/**
 * The values of the device attributes frame; the flags are 1 (on) or 0.
 */
public class DeviceAttributesData {
    public String ECRData;
    public String BBSData;
    public int PrinterWidth;
    public int DisplayWidth;
    public int Use2KBuffer;
    public int UseSplitDisplayText;
    public int AlwaysUseTotalAmountInExtendedLM;
    public int PreventLoyaltyFromPurchase;
    public int PinByPass;
    public int IndicateEotTransaction;
    public int AutoGetCustomerInfo;
    public int TerminalReady;
    public int UseDisplayTextID;
    public int UseExtendedLocalMode;
    public int mPosReceipt;
    public int CutterSupport;
}
