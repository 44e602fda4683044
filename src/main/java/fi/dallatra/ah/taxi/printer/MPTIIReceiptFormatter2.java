/*
 * Uses the same 32-column layout as MPTIIReceiptFormatter. Each send first writes
 * CANCEL_CHINESE_MODE, CHARACTER_SET_SWEDISH and CHARACTER_CODE_TABLE_NORDIC, then encodes the
 * text as cp865 for the selected Nordic table. The print methods only append to the shared builder
 * sb. sendToPrinter also starts with INIT_PRINTER, and sendToPrinterNoInit does not.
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

/** Nordic character set (cp865) version */
public class MPTIIReceiptFormatter2 extends ReceiptFormatter {
    private static final String TAG = "MPT-II";
    final String FORMAT_LR = "%-16s%16s%n";
    final String FORMAT_L = "%s%n";
    final String UNDERLINE = "________________________________";
    private StringBuilder sb = new StringBuilder();

    private Charset charset; //UTF8
    public MPTIIReceiptFormatter2() {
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
        // An empty r is handled explicitly so strings.get(0) exists. Otherwise r is split into
        // 16-character pieces, so 33 characters give 16, 16 and 1.
        if(r.length() == 0) {
            strings.add(0,"");
        } else {
            for (int index = 0; index < r.length(); index += getMaxRightStringLength()) {
                strings.add(r.substring(index, Math.min(index + getMaxRightStringLength(),
                        r.length())));
            }
        }

        // The first piece shares a line with l, and each later piece gets an empty left column.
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
        // Replaces the whole buffer with the given text.
        sb = new StringBuilder(string);
    }

    @Override
    public void sendToPrinter(BluetoothService printer) throws IOException
    {
        if(printer != null) {
            // A null printer sends nothing; a disconnected endpoint throws before any bytes go
            // out.
            if(!printer.isEndPointConnected()) throw new java.io.IOException("BT endpoint is not connected");
            printer.send(INIT_PRINTER);
            // These setup commands come after INIT_PRINTER and before the text bytes.
            printer.send(ReceiptFormatter.CANCEL_CHINESE_MODE);
            printer.send(ReceiptFormatter.CHARACTER_SET_SWEDISH);
            printer.send(ReceiptFormatter.CHARACTER_CODE_TABLE_NORDIC);
            // getBytes with a charset name throws UnsupportedEncodingException, an IOException, if
            // cp865 is unavailable. Characters cp865 cannot represent are replaced.
            printer.send(sb.toString().getBytes("cp865"));
        }
    }

    @Override
    public void sendToPrinterNoInit(BluetoothService printer) throws IOException {
        if(printer != null) {
            if(!printer.isEndPointConnected()) throw new java.io.IOException("BT endpoint is not connected");
            // The same setup commands as sendToPrinter minus the reset, resent on every call.
            printer.send(ReceiptFormatter.CANCEL_CHINESE_MODE);
            printer.send(ReceiptFormatter.CHARACTER_SET_SWEDISH);
            printer.send(ReceiptFormatter.CHARACTER_CODE_TABLE_NORDIC);
            printer.send(sb.toString().getBytes("cp865"));
        }
    }

    @Override
    public void sendToNetsPrinter(NetsCardPaymentService ncps) throws IOException {
        //NO-OP!
    }

}
