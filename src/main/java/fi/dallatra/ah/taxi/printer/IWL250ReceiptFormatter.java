/*
 * Collects receipt text in a 48-column layout and sends it as a single JSON print message through
 * the card payment service rather than over Bluetooth. The print methods append to the shared
 * builder sb. enableBigFont only sets the font name that sendToNetsPrinter attaches to the whole
 * text, so the last setting before sending applies to the entire receipt. Both Bluetooth send
 * methods do nothing.
 */
package fi.dallatra.ah.taxi.printer;

import android.util.JsonWriter;
import android.util.Log;

import fi.dallatra.ah.taxi.bt.BluetoothService;
import fi.dallatra.ah.taxi.cardpay.NetsCardPaymentService;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

class IWL250ReceiptFormatter extends ReceiptFormatter {
    private static final String TAG = "IWL250";
    /**
     * The left text is padded to 24 columns and the right text right-aligned in 24. These widths
     * are minimums, so longer values are not cut and push the line past 48.
     */
    final String FORMAT_LR = "%-24s%24s%n";
    final String FORMAT_L = "%s%n";
    final String UNDERLINE = "________________________________________________";
    final String NL = "\n";
    private String font = "small";

    private StringBuilder sb = new StringBuilder();

    @Override
    public int getMaxRightStringLength() {
        return 24;
    }

    @Override
    public void printLRLongText(String l, String r) {

        List<String> strings = new ArrayList<String>();
        // The index == 0 test lets an empty r still yield one empty chunk, so strings.get(0)
        // exists. Example: a 30-char r gives chunks of 24 and 6; the first is printed beside l,
        // the second beside an empty left.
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
        sb.append(NL);
    }

    @Override
    public void enableBigFont(boolean useBig) {
        if(useBig)
            font = "normal";
        else
            font = "small";
    }

    @Override
    public void feed(int nlines) {
        // Each fed line is a single space plus a newline.
        for(int i=0; i<nlines; ++i)
            sb.append(" ").append(NL);
    }

    @Override
    public boolean isConnectedPrintable() { return true; }

    @Override
    public String toString() { return sb.toString(); }

    @Override
    public void load(String string) {
        // Clears and refills the same builder, replacing everything printed so far.
        sb.setLength(0);
        sb.append(string);
    }

    @Override
    public void sendToPrinter(BluetoothService printer) throws IOException {
    }

    @Override
    public void sendToPrinterNoInit(BluetoothService printer) throws IOException {
    }

    @Override
    public void sendToNetsPrinter(NetsCardPaymentService ncps) throws IOException {
        List<byte[]> messages = new ArrayList<byte[]>();
        StringWriter sw = new StringWriter(2048);
        JsonWriter jsonw = new JsonWriter(sw);
        try {
            jsonw.beginObject(); //1
            jsonw.name("printmsg").beginObject(); //2
            jsonw.name("ver").value("1.0");
            jsonw.name("rows").beginArray(); //3
        }
        catch(Exception ex) {
            Log.e(TAG, "Begin printmsg", ex);
        }

        // The whole buffered text becomes one row object of type txt.
        jsonw.beginObject(); //4
        jsonw.name("type").value("txt");
        jsonw.name("data").value(sb.toString());// actual data
        jsonw.name("font").value(font);
        jsonw.endObject();
        
        jsonw.endArray();
        jsonw.endObject();
        jsonw.endObject();
        jsonw.flush();

        String temp = sw.toString();
        Log.d(TAG, "Single Receipt length: " + temp.length());
        Log.d(TAG, temp);

        // The limit applies to the complete JSON string, escaping included. It is checked before
        // the null test, so an oversize receipt throws even without a service. The buffer is not
        // cleared after sending.
        if(temp.length() >= 2000)
            throw new java.io.IOException("Maximum receipt length for BAXI exceeded! No more than 2000 chars or BAXI will crash!");

        if(ncps != null)
            ncps.sendJson(temp);
    }
}
