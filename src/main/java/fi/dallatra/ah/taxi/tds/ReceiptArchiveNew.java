/*
 * Shows the receipts the shared "apecomm0" connection returns for an entered PIN, as a list whose
 * rows open each receipt in ReceiptView. The send button calls getLatestReceipts, which installs
 * two reply handlers on the connection and then sends the request. A latest-receipts reply is
 * parsed from XML into Receipt objects in latestReceipts, and a new LatestReceiptsAdapter is then
 * attached; an account report reply shows its XML in a dialog instead. Every view change made from
 * a reply goes through runOnUiThread, and a failed parse swaps the list back for the PIN form.
 */
package fi.dallatra.ah.taxi.tds;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import fi.dallatra.ah.taxi.AppGlobals;
import fi.dallatra.ah.taxi.BaseActivity;
import fi.dallatra.ah.taxi.R;
import fi.dallatra.ah.taxi.comm.ApeCommException;
import fi.dallatra.ah.taxi.comm.IApeCommHandler;
import fi.dallatra.ah.taxi.util.ApeAndroid;
import fi.dallatra.ah.taxi.util.ApeFormat;
import fi.dallatra.ah.taxi.util.ApeUtil;
import fi.dallatra.ah.taxi.util.ReceiptView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ReceiptArchiveNew extends BaseActivity {

    /**
     * Parsed reply, replaced on every latest-receipts reply and read only inside that handler.
     */
    private Document document;

    private ProgressDialog progress;
    private ListView receiptsList;
    /**
     * Receipts backing the list; a fresh list is made before each request and filled by the reply
     * handler, and the adapter reads this field on each call rather than keeping its own copy.
     */
    private ArrayList<Receipt> latestReceipts;
    private LatestReceiptsAdapter adapter;
    LinearLayout pinLayout;

    /**
     * Ends the activity; its public void (View) signature is the form a layout onClick attribute
     * needs.
     */
    public void close(View view) {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_receipt_archive);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // One spinner dialog is built here and shown again for every request; each reply path and
        // a failed send cancel it.
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle(getString(R.string.wait_a_moment));

        receiptsList = (ListView) findViewById(R.id.receipts_listview);
        pinLayout = (LinearLayout) findViewById(R.id.receipt_archive_pin_layout);
        final EditText pinEdit = (EditText) findViewById(R.id.receipt_archive_pin_edit);
        Button pinSend = (Button) findViewById(R.id.receipt_archive_pin_send);

        pinSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever text is in the PIN field, including an empty string; nothing
                // checks it here.
                getLatestReceipts(pinEdit.getText().toString());
            }
        });
    }

    /**
     * Starts ReceiptView with the receipt text under the extra "receipt" and its number under
     * "receiptId".
     */
    private void showReceipt(String text, String receiptId) {
        Intent receiptIntent = new Intent(getApplicationContext(), ReceiptView.class);
        receiptIntent.putExtra("receipt", text);
        receiptIntent.putExtra("receiptId", receiptId);

        startActivity(receiptIntent);
    }

    /**
     * Hides the list and shows the PIN form again with an error dialog; it posts to the UI thread
     * because the reply handler calls it.
     */
    private void showReceiptsError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                receiptsList.setVisibility(View.GONE);
                pinLayout.setVisibility(View.VISIBLE);
                ApeAndroid.showDialogOk(getString(R.string.error_title), getString(R.string.error_retrieving_data), ReceiptArchiveNew.this);
            }
        });
    }

    private void getLatestReceipts(String pin) {
        progress.show();
        // Replaced before the handlers are installed, so receipts from an earlier request are not
        // mixed into this one.
        latestReceipts = new ArrayList<Receipt>();

        // An account report reply is treated as an error: the progress dialog is cancelled and the
        // raw report XML becomes the dialog message.
        AppGlobals.Comm.get("apecomm0").setAccountReporthandler(new IApeCommHandler() {
            @Override
            public void handleAccountReport(final String reportXml) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.cancel();
                        ApeAndroid.showDialogOk("Virhe", reportXml, ReceiptArchiveNew.this);
                    }
                });
            }
        });

        // Both handlers are set before the request below is sent, so they are already in place
        // when the reply comes.
        AppGlobals.Comm.get("apecomm0").setLatestReceiptsHandler(new IApeCommHandler() {

            @Override
            public void handleLatestReceipts(String receipts) {
                // The list is shown and the keyboard hidden before parsing starts, so a later
                // parse error undoes this through showReceiptsError.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.cancel();
                        pinLayout.setVisibility(View.GONE);
                        receiptsList.setVisibility(View.VISIBLE);
                        ApeUtil.hideKeyboard(ReceiptArchiveNew.this, pinLayout);
                    }
                });

                try {
                    document = AppGlobals.AFS.readXmlDocument(receipts);

                    // Fields are matched by position: the i-th kuitti_id, paivamaara, summa,
                    // kuitti_teksti and rekisterinumero elements in the whole document are taken
                    // to belong to the i-th Receipt element. For a reply with two Receipt
                    // elements, i runs 0 and 1, and item(1) of each tag fills the second receipt.
                    for (int i = 0; i < document.getElementsByTagName("Receipt").getLength(); i++) {
                        Receipt receipt = new Receipt();

                        receipt.receiptNumber =
                                (document.getElementsByTagName("kuitti_id").item(i).getTextContent());
                        // A bad date loses only the time; the receipt is still added to the list.
                        try {
                            receipt.creationTime = ApeFormat.sqlDateTimeFormat().parse(
                                    document.getElementsByTagName("paivamaara").item(i).getTextContent());
                        } catch(Exception e) {
                            Log.d("testiii", "error: "+e.getMessage());
                            e.printStackTrace();
                        }
                        receipt.sum =
                                document.getElementsByTagName("summa").item(i).getTextContent();
                        receipt.text =
                                document.getElementsByTagName("kuitti_teksti").item(i).getTextContent();
                        receipt.rekisterinumero =
                                document.getElementsByTagName("rekisterinumero").item(i).getTextContent();
                        latestReceipts.add(receipt);
                    }
                    // The adapter is created only after every receipt is in latestReceipts, and on
                    // the UI thread, because the ListView must be changed there.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            adapter = new LatestReceiptsAdapter ();
                            receiptsList.setAdapter(adapter);
                        }
                    });
                } catch (IOException e) {
                    // Only IOException and SAXException from reading the XML lead to the error
                    // view; other exceptions are not caught here.
                    e.printStackTrace();
                    showReceiptsError();
                } catch (SAXException e) {
                    e.printStackTrace();
                    showReceiptsError();
                }
            }
        });

        try {
            AppGlobals.Comm.get("apecomm0").getLatestReceipts(pin);
        } catch (ApeCommException e) {
            // This path runs from the button click on the UI thread, so the dialog is cancelled
            // and the error shown directly, without runOnUiThread.
            progress.cancel();
            ApeAndroid.showDialogOk(getString(R.string.error_title), getString(R.string.error_retrieving_data), ReceiptArchiveNew.this);
            e.printStackTrace();
        }
    }

    /**
     * Lists latestReceipts with one row per receipt: rekisterinumero and receipt number, the
     * formatted creation time, and the sum.
     */
    private class LatestReceiptsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return latestReceipts.size();
        }

        @Override
        public Object getItem(int position) {
            return latestReceipts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final Receipt receipt = latestReceipts.get(position);

            // A row is inflated only when no recycled view is given; theme 1 picks list_group and
            // any other theme list_group_day, so a recycled row keeps the layout it was inflated
            // with.
            if (convertView == null) {
                LayoutInflater inflater =
                        (LayoutInflater)getApplicationContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (ApeUtil.getTheme() == 1) {
                    convertView = inflater.inflate(R.layout.list_group, null);
                } else {
                    convertView = inflater.inflate(R.layout.list_group_day, null);
                }
            }

            TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
            lblListHeader.setText(receipt.rekisterinumero + " " + receipt.receiptNumber + "   ");

            TextView lblListHeaderTime = (TextView) convertView.findViewById(R.id.lblListHeaderTime);
            // creationTime stays null when the date could not be parsed
            lblListHeaderTime.setText(receipt.creationTime != null
                    ? ApeFormat.dateTimeFormat().format(receipt.creationTime) : "");

            TextView lblListHeaderExtra = (TextView) convertView.findViewById(R.id.lblListHeaderExtra);
            lblListHeaderExtra.setText(receipt.sum + " €");

            convertView.setClickable(true);
            // The listener is set again on every bind, so a recycled row opens the receipt it now
            // shows and not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showReceipt(receipt.text, receipt.receiptNumber);
                }
            });
            return convertView;
        }

    }
    /**
     * Fields hold the text from the reply, except creationTime, which is parsed and may be null.
     */
    private class Receipt {
        String receiptNumber;
        Date creationTime;
        String sum;
        String text;
        String rekisterinumero;
    }





}
