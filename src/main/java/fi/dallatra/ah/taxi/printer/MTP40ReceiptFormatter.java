/*
 * Formats receipts in a 42-column layout (24 left, one space, 17 right) into a string builder. It
 * sends the text over Bluetooth encoded as IBM850, or as ISO-8859-1 when that charset is missing.
 * It is also the default that ReceiptFormatter.getForModel returns. No printer command bytes are
 * sent, so sendToPrinter and sendToPrinterNoInit write exactly the same bytes.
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

class MTP40ReceiptFormatter extends ReceiptFormatter {
    private static final String TAG = "MTP40";
    final String FORMAT_LR = "%-24s %17s%n";
    final String FORMAT_L = "%s%n";
    final String UNDERLINE = "_________________________________________";

    private StringBuilder sb       = new StringBuilder();
    private Charset       charset;

    public MTP40ReceiptFormatter() {
        try {
            // Characters the chosen charset cannot encode are turned into its replacement byte by
            // getBytes.
            charset = Charset.forName("IBM850");

            Log.d(TAG, "Charset: " + charset.displayName());
        }
        catch(UnsupportedCharsetException ex) {
            Log.e(TAG, "Charset IBM850 not supported, fallback to ISO-8859-1");
            charset = Charset.forName("ISO-8859-1");
        }
    }

    @Override
    public int getMaxRightStringLength() {
        return 17;
    }

    @Override
    public void printLRLongText(String l, String r) {

        List<String> strings = new ArrayList<String>();
        // Splits r into 17-character pieces matching the right column, so 40 chars give 17, 17 and
        // 6, with the first printed beside l. An empty r still yields one empty piece.
        for (int index = 0; index == 0 || index < r.length(); index += getMaxRightStringLength()) {
            strings.add(r.substring(index, Math.min(index + getMaxRightStringLength(),
                    r.length())));
        }

        printLR(l, strings.get(0));
        for(int i=1; i<strings.size(); ++i)
        {
            printLR("", strings.get(i));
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
    public boolean isConnectedPrintable() { return true; }

    @Override
    public String toString() { return sb.toString(); }

    @Override
    public void load(String string) {
        // Replaces the whole buffer with the given text.
        sb = new StringBuilder(string);
    }

    @Override
    public void sendToPrinter(BluetoothService printer) throws IOException {
        // A null printer sends nothing; a disconnected endpoint throws before writing.
        if(printer != null) {
            if(!printer.isEndPointConnected()) throw new java.io.IOException("BT endpoint is not connected");
            printer.send(sb.toString().getBytes(charset));
        }
    }

    @Override
    public void sendToPrinterNoInit(BluetoothService printer) throws IOException {
        if(printer != null) {
            if(!printer.isEndPointConnected()) throw new java.io.IOException("BT endpoint is not connected");
            printer.send(sb.toString().getBytes(charset));
        }
    }

    @Override
    public void sendToNetsPrinter(NetsCardPaymentService ncps) throws IOException {
        // Only logs; this formatter has no card payment print path.
        Log.d("MTP40ReceiptFormatter", "not iWL250");
    }
}
