/*
 * Uses the same 32-column text layout as the other MPT-II formatters and sends it over Bluetooth
 * as UTF-8, or as the default charset if UTF-8 were missing. Both send methods write
 * CHARACTER_WESTERN_12x24 directly before the text. The print calls only append to sb.
 * sendToPrinter also starts with INIT_PRINTER, and sendToPrinterNoInit does not. Big font and card
 * payment printing are no-ops.
 */
package fi.dallatra.ah.taxi.printer;

import android.util.Log;

import fi.dallatra.ah.taxi.bt.BluetoothService;
import fi.dallatra.ah.taxi.cardpay.NetsCardPaymentService;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

/** Western European/UTF-8 character set version */
public class MPTIIReceiptFormatter3 extends ReceiptFormatter {
    private static final String TAG = "MPT-II";
    /**
     * Sixteen columns left-aligned plus sixteen right-aligned; a longer value is not cut and
     * widens the line.
     */
    final String FORMAT_LR = "%-16s%16s%n";
    final String FORMAT_L = "%s%n";
    final String UNDERLINE = "________________________________";
    private StringBuilder sb = new StringBuilder();

    private Charset charset; //UTF8
    public MPTIIReceiptFormatter3() {
        try {
            charset = Charset.forName("UTF-8");
            Log.d(TAG, "charset 1: " + charset.displayName() + " " + charset.name());
        }
        catch(UnsupportedCharsetException ex) {
            Log.e(TAG, "JAVA DOES NOT SUPPORT UTF8???");
            charset = Charset.defaultCharset();
        }
    }

    @Override
    public int getMaxRightStringLength() {
        return 16;
    }

    @Override
    public void printLRLongText(String l, String r) {

        List<String> strings = new ArrayList<String>();
        // The index == 0 test lets an empty r produce one empty piece. A 17-char r gives a 16-char
        // piece beside l and a 1-char piece beside an empty left.
        for (int index = 0; index == 0 || index < r.length(); index += getMaxRightStringLength()) {
            strings.add(r.substring(index, Math.min(index + getMaxRightStringLength(),
                    r.length())));
        }

        printLR(l,strings.get(0));
        for(int i=1; i<strings.size();i++)
        {
            printLR("",strings.get(i));
        }
    }

    @Override
    public void printL(String l) {
        sb.append(String.format(FORMAT_L, l));
    }

    @Override
    public void printLR(String l, String r) {
        sb.append(String.format(FORMAT_LR, l, r));
    }

    @Override
    public void printUnderline() {
        sb.append(UNDERLINE);
        sb.append('\n');
    }

    @Override
    public void enableBigFont(boolean useBig) {
        //no-op
    }

    @Override
    public void feed(int nlines) {
        for(int i=0; i<nlines; ++i)
            sb.append(String.format(FORMAT_L, " "));
    }

    @Override
    public boolean isConnectedPrintable() {
        return true;
    }

    @Override
    public String toString() { return sb.toString(); }

    @Override
    public void load(String string) {
        // Replaces everything buffered so far.
        sb = new StringBuilder(string);
    }

    @Override
    public void sendToPrinter(BluetoothService printer) throws IOException
    {
        if(printer != null) {
            // A null printer makes this a no-op; a disconnected endpoint throws before writing.
            if(!printer.isEndPointConnected()) throw new java.io.IOException("BT endpoint is not connected");
            printer.send(INIT_PRINTER);
            // The font command is sent after the reset and immediately before the text.
            printer.send(ReceiptFormatter.CHARACTER_WESTERN_12x24);
            printer.send(sb.toString().getBytes(charset));
        }
    }

    @Override
    public void sendToPrinterNoInit(BluetoothService printer) throws IOException {
        if(printer != null) {
            if(!printer.isEndPointConnected()) throw new java.io.IOException("BT endpoint is not connected");
            printer.send(ReceiptFormatter.CHARACTER_WESTERN_12x24);
            printer.send(sb.toString().getBytes(charset));
        }
    }

    @Override
    public void sendToNetsPrinter(NetsCardPaymentService ncps) throws IOException {
        //NO-OP!
    }

}
