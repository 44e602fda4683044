/*
 * Defines the receipt-building API shared by all printer formatters and chooses an implementation
 * by model name. Callers get an instance from getForModel and build the receipt with printL,
 * printLR, printLRLongText, printUnderline and feed, which the subclasses buffer as text. They
 * then deliver it with one of the send methods. load replaces the buffered text with a given
 * string. The byte arrays are command sequences that some subclasses write before the text.
 */
package fi.dallatra.ah.taxi.printer;

import fi.dallatra.ah.taxi.bt.BluetoothService;
import fi.dallatra.ah.taxi.cardpay.NetsCardPaymentService;

import java.io.IOException;

public abstract class ReceiptFormatter {
    public static final byte[] INIT_PRINTER               = {0x1B, 0x40};
    public static final byte[] UNDERLINE_ON               = {0x1B, 0x2D, 0x01};
    public static final byte[] UNDERLINE_OFF              = {0x1B, 0x2D, 0x00};

    public static final byte[] CANCEL_CHINESE_MODE        = {0x1C, 0x2E};
    public static final byte[] CHINESE_MODE               = {0x1C, 0x26};

    // Nordic character set and code table, used for Finnish special characters
    public static final byte[] CHARACTER_SET_SWEDISH      = {0x1B, 0x52, 0x05};
    public static final byte[] CHARACTER_CODE_TABLE_NORDIC= {0x1B, 0x74, 0x05};

    public static final byte[] CHARACTER_WESTERN_12x24    = {0x1B, 0x21, 0x00};
    public static final byte[] CHARACTER_WESTERN_8x16     = {0x1B, 0x21, 0x01};
    public static final byte[] CHARACTER_WESTERN_9x24     = {0x1B, 0x21, 0x11};

    public static final byte[] DOUBLE_HEIGHT_ON           = {0x1D, 0x21, 0x01};
    public static final byte[] DOUBLE_HEIGHT_OFF          = {0x1D, 0x21, 0x00};

    public static final byte[] DOUBLE_WIDTH_ON            = {0x1B, 0x47, 0x41};
    public static final byte[] DOUBLE_WIDTH_OFF           = {0x1B, 0x47, 0x40};

    public static final byte[] DOUBLE_EMPHASIZED_ON       = {0x1B, 0x45, 0x01};
    public static final byte[] DOUBLE_EMPHASIZED_OFF      = {0x1B, 0x45, 0x00};

    public static final byte[] DOUBLE_DOUBLESTRIKE_ON     = {0x1B, 0x47, 0x01};
    public static final byte[] DOUBLE_DOUBLESTRIKE_OFF    = {0x1B, 0x47, 0x00};

    /**
     * Matching ignores case but otherwise requires the exact string. A null or unrecognised name
     * yields MTP40ReceiptFormatter, so the result is never null.
     */
    public static ReceiptFormatter getForModel(String preferredPrinterModel) {
        if(preferredPrinterModel == null) return new MTP40ReceiptFormatter();
        else if(preferredPrinterModel.equalsIgnoreCase("MTP-40")) return new MTP40ReceiptFormatter();
        else if(preferredPrinterModel.equalsIgnoreCase("iWL250")) return new IWL250ReceiptFormatter();
        else if(preferredPrinterModel.equalsIgnoreCase("MPT-II")) return new MPTIIReceiptFormatter();
        else if(preferredPrinterModel.equalsIgnoreCase("MPT-II 2")) return new MPTIIReceiptFormatter2();
        else if(preferredPrinterModel.equalsIgnoreCase("MPT-II 3")) return new MPTIIReceiptFormatter3();
        else return new MTP40ReceiptFormatter();
    }

    /**
     * Width of the right column; printLRLongText splits long right-hand text into pieces of this
     * length.
     */
    public abstract int getMaxRightStringLength();

    /**
     * Prints r over as many lines as needed, with l only on the first line.
     */
    public abstract void printLRLongText(String l, String r) ;

    public abstract void printL(String l);

    public abstract void printLR(String l, String r);

    public abstract void printUnderline();

    public abstract void enableBigFont(boolean useBig);

    public abstract void feed(int n);

    public abstract boolean isConnectedPrintable();

    /**
     * Replaces the whole buffered receipt with s.
     */
    public abstract void load(String s);

    /**
     * Delivers the buffered text over Bluetooth; some subclasses send INIT_PRINTER first, and some
     * do nothing.
     */
    public abstract void sendToPrinter(BluetoothService bts) throws IOException;

    /**
     * Like sendToPrinter, but without the INIT_PRINTER reset.
     */
    public abstract void sendToPrinterNoInit(BluetoothService bts) throws IOException;

    public abstract void sendToNetsPrinter(NetsCardPaymentService ncps) throws IOException;
}
