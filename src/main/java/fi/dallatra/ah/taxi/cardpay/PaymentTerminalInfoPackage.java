/*
 * Holds the terminal ID, serial number and software version read in OnTerminalReady and formats
 * them as three labelled lines.
 */
package fi.dallatra.ah.taxi.cardpay;

public class PaymentTerminalInfoPackage {

    public String TerminalID;
    public String TerminalSerialNo;
    public String TerminalVersion;

    @Override
    public String toString() {
        return String.format("TerminalID: %s\nSerial No: %s\nVersion: %s", TerminalID, TerminalSerialNo, TerminalVersion);
    }
}
