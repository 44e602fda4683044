/*
 * Turns a DeviceAttributesData into a fixed 51-byte device-attributes frame with command code
 * 0x61. The constructor pads the ECR text to 32 characters. getByteArray then writes, in order, a
 * leading 'a', the BBS and ECR text, two-digit printer and display widths, a buffer selector, two
 * flag bytes and a cutter byte.
 */
package eu.quamera.baxi.protocols.dfs13;

import eu.quamera.baxi.threadIO.message.Message;
import eu.quamera.baxi.util.Conversions;

public class DFS13DeviceAttributesMessage extends DFS13Message {
    private DeviceAttributesData _DAData;

    /**
     * The padded text is written back into the DeviceAttributesData passed to the constructor, so
     * the caller's object changes too; ECRData longer than 32 characters gives a negative array
     * size and the constructor throws.
     */
    private void padECRDataWithSpace() {
        int padLength = 32 - _DAData.ECRData.length();
        char[] spaces = new char[padLength];
        for (int i = 0; i < spaces.length; i++) {
            spaces[i] = ' ';
        }
        _DAData.ECRData = _DAData.ECRData.concat(new String(spaces));
    }

    public DFS13DeviceAttributesMessage(DeviceAttributesData DAData) {
        super(Message.Type.DFS_13_FRAME);
        this._DAData = DAData;
        _cmd = 0x61;
        padECRDataWithSpace();
    }

    @Override
    public byte[] getByteArray() {
        int index = 0;
        // The layout is 1 + BBS length + 32 + 2 + 2 + 1 + 1 + 1 + 1 bytes, so 51 leaves exactly 10
        // bytes for BBSData; a shorter value leaves zero bytes at the end and a longer one runs
        // past the array and throws.
        byte[] ByteArray = new byte[51];
        ByteArray[index++] = (byte) 'a';
        System.arraycopy(Conversions.charArr2ByteArr(_DAData.BBSData.toCharArray(), _DAData.BBSData.length()), 0, ByteArray, index, _DAData.BBSData.length());
        index += _DAData.BBSData.length();
        System.arraycopy(Conversions.charArr2ByteArr(_DAData.ECRData.toCharArray(), _DAData.ECRData.length()), 0, ByteArray, index, _DAData.ECRData.length());
        index += _DAData.ECRData.length();
        // Widths are zero-padded to two digits, e.g. 8 becomes "08"; a width of 100 or more yields
        // three digits and shifts every later byte by one.
        String s = "" + _DAData.PrinterWidth;
        if (s.length() == 1) {
            s = "0" + s;
        }
        if (s.length() < 1) {
            s = "00";
        }
        System.arraycopy(Conversions.charArr2ByteArr(s.toCharArray(), s.length()), 0, ByteArray, index, s.length());
        index += s.length();
        s = "" + _DAData.DisplayWidth;
        if (s.length() == 1) {
            s = "0" + s;
        }
        if (s.length() < 1) {
            s = "00";
        }
        System.arraycopy(Conversions.charArr2ByteArr(s.toCharArray(), s.length()), 0, ByteArray, index, s.length());
        index += s.length();
        if (_DAData.Use2KBuffer == 1) {
            ByteArray[index++] = (byte) '3';
        } else {
            ByteArray[index++] = (byte) '2';
        }

        // first flag byte
        ByteArray[index] = 0x00;
        // Bit 0x01 is set when split display text is off, the reverse of the other flags, and 0x20
        // is always set; e.g. PinByPass=1 with split text off gives 0x01|0x08|0x20 = 0x29.
        if (_DAData.UseSplitDisplayText == 0) {
            ByteArray[index] |= 0x01;
        }
        if (_DAData.AlwaysUseTotalAmountInExtendedLM == 1) {
            ByteArray[index] |= 0x02;
        }
        if (_DAData.PreventLoyaltyFromPurchase == 1) {
            ByteArray[index] |= 0x04;
        }
        if (_DAData.PinByPass == 1) {
            ByteArray[index] |= 0x08;
        }
        ByteArray[index++] |= 0x20;

        // second flag byte
        ByteArray[index] = 0x00;
        if (_DAData.IndicateEotTransaction == 1) {
            ByteArray[index] |= 0x01;
        }
        // Bits 0x02 and 0x20 are set unconditionally in this second byte.
        ByteArray[index] |= 0x02;
        if (_DAData.AutoGetCustomerInfo == 1) {
            ByteArray[index] |= 0x04;
        }
        if (_DAData.TerminalReady == 1) {
            ByteArray[index] |= 0x08;
        }
        if (_DAData.UseDisplayTextID == 1) {
            ByteArray[index] |= 0x10;
        }
        ByteArray[index] |= 0x20;
        if (_DAData.UseExtendedLocalMode == 1) {
            ByteArray[index] |= 0x40;
        }
        if (_DAData.mPosReceipt == 1) {
            ByteArray[index] |= 0x80;
        }
        index++;
        if (_DAData.CutterSupport == 1) {
            ByteArray[index++] = (byte) '1';
        } else {
            ByteArray[index++] = (byte) ' ';
        }
        return ByteArray;

    }
}
