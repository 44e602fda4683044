/*
 * Lets the user enter a PIN, asks the shared connection named apecomm0 for that account's latest
 * travels and shows them in a list. Each request first sets two reply handlers on the connection
 * and then sends the PIN. A travel reply is parsed from XML into LatestTravel objects on the
 * handler's thread. The adapter is then attached on the UI thread and reads the same latestTravels
 * field. An account report reply instead shows its text in an error dialog. Tapping a row opens a
 * dialog with every field of that travel.
 */
package fi.dallatra.ah.taxi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import fi.dallatra.ah.taxi.comm.ApeCommException;
import fi.dallatra.ah.taxi.comm.IApeCommHandler;
import fi.dallatra.ah.taxi.util.ApeAndroid;
import fi.dallatra.ah.taxi.util.ApeFormat;
import fi.dallatra.ah.taxi.util.ApeUtil;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class LatestTravelsActivity extends BaseActivity {

    /**
     * One spinner, built in onCreate and reused for every request; each reply path and a failed
     * send cancel it.
     */
    private ProgressDialog progress;
    /**
     * Holds the most recently parsed reply; the parsing loop indexes into it by tag name.
     */
    private Document document;
    /**
     * Rebuilt empty at the start of every request and filled by the reply handler; the adapter
     * reads this field directly instead of keeping its own copy.
     */
    private ArrayList<LatestTravel> latestTravels;
    private LatestTravelsAdapter adapter;
    private ListView travelsList;
    /**
     * PIN entry area, visible until a travel list arrives and shown again after a parse error.
     */
    LinearLayout pinLayout;

    /**
     * Ends the activity; it takes a View so that it fits the click handler signature.
     */
    public void close(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_travels);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Built once here and then only shown and cancelled, so each request reuses the same
        // dialog.
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle(getString(R.string.wait_a_moment));

        travelsList = (ListView) findViewById(R.id.latest_travels_listview);

        pinLayout = (LinearLayout) findViewById(R.id.latest_travels_pin_layout);
        final EditText pinEdit = (EditText) findViewById(R.id.latest_travels_pin_edit);
        Button pinSend = (Button) findViewById(R.id.latest_travels_pin_send);

        // Each press starts a new request with whatever text the PIN field holds at that moment,
        // including an empty string.
        pinSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("testiii", "onclick");
                getLatestTravels(pinEdit.getText().toString());
            }
        });
    }

    /**
     * Called from the reply handler's thread after an IO or XML error, so the view changes are
     * posted to the UI thread; showing the PIN area again lets the user retry.
     */
    private void showTravelsError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                travelsList.setVisibility(View.GONE);
                pinLayout.setVisibility(View.VISIBLE);
                ApeAndroid.showDialogOk(getString(R.string.error_title), getString(R.string.error_retrieving_data), LatestTravelsActivity.this);
            }
        });
    }

    /**
     * Both handlers are set before the request is sent, so they are in place for any reply it
     * causes. A send failure is reported at once on the calling thread.
     */
    private void getLatestTravels(String pin) {

        progress.show();
        // A new list replaces the old one before any reply comes in, so travels from an earlier
        // request are not mixed in.
        latestTravels = new ArrayList<>();

        // An account report reply counts as an error: the spinner stops and the report text itself
        // becomes the dialog message.
        AppGlobals.Comm.get("apecomm0").setAccountReporthandler(new IApeCommHandler() {
            @Override
            public void handleAccountReport(final String report) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.cancel();
                        ApeAndroid.showDialogOk(getString(R.string.error_title), report, LatestTravelsActivity.this);
                    }
                });
            }
        });

        AppGlobals.Comm.get("apecomm0").setLatestTravelsHandler(new IApeCommHandler() {
            @Override
            public void handleLatestTravels(String xml) {

                // The list is shown and the PIN area hidden as soon as any travel reply arrives,
                // before parsing; a parse error makes showTravelsError swap them back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.cancel();
                        travelsList.setVisibility(View.VISIBLE);
                        pinLayout.setVisibility(View.GONE);
                        ApeUtil.hideKeyboard(LatestTravelsActivity.this, pinLayout);
                    }
                });

                // Parsed off the UI thread; the list is handed to the adapter afterwards
                try {
                    document = AppGlobals.AFS.readXmlDocument(xml);
                    // Each field is read as the i-th element with that tag in the whole document,
                    // so this relies on every Travel element holding each tag exactly once, in
                    // Travel order. Example: with two Travel elements, item(1) of the summa list
                    // is the second travel's sum.
                    for (int i = 0; i < document.getElementsByTagName("Travel").getLength(); i++) {
                        LatestTravel lt = new LatestTravel();
                        lt.travelId = document.getElementsByTagName("travel_id").item(i).getTextContent();
                        try {
                            // All three dates share one try block. If one fails to parse, the
                            // dates after it in this travel stay null while the other fields are
                            // still filled, and the rows show a null date as empty.
                            lt.lahtoaika = ApeFormat.sqlDateTimeFormat().parse(document.getElementsByTagName("lahtoaika").item(i).getTextContent());
                            lt.loppuaika = ApeFormat.sqlDateTimeFormat().parse(document.getElementsByTagName("saapumisaika").item(i).getTextContent());
                            lt.duedate = ApeFormat.sqlDateTimeFormat().parse(document.getElementsByTagName("duedate").item(i).getTextContent());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Double.valueOf reads a dot as the decimal mark, e.g. "12.5" becomes
                        // 12.5, whatever the device locale.
                        lt.ajomatka = Double.valueOf(document.getElementsByTagName("ajomatka").item(i).getTextContent());
                        lt.ajoneuvo = document.getElementsByTagName("ajoneuvo").item(i).getTextContent();
                        lt.tyyppi = document.getElementsByTagName("tyyppi").item(i).getTextContent();
                        lt.customerName = document.getElementsByTagName("cust_name").item(i).getTextContent();
                        lt.noutoOsoite = document.getElementsByTagName("osoite").item(i).getTextContent();
                        lt.orderId = document.getElementsByTagName("order_id").item(i).getTextContent();
                        lt.kohdeOsoite = document.getElementsByTagName("selite").item(i).getTextContent();
                        lt.summa = Double.valueOf(document.getElementsByTagName("summa").item(i).getTextContent());
                        // The Integer is unboxed into the primitive customerCount field.
                        lt.customerCount = Integer.valueOf(document.getElementsByTagName("customercount").item(i).getTextContent());
                        lt.customerPhone = document.getElementsByTagName("cust_phone").item(i).getTextContent();
                        lt.selite = document.getElementsByTagName("tunniste").item(i).getTextContent();
                        latestTravels.add(lt);
                    }

                    // The adapter is created only after the loop finishes, so it never sees a
                    // half-filled list.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter = new LatestTravelsAdapter();
                            travelsList.setAdapter(adapter);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    showTravelsError();
                } catch (SAXException e) {
                    e.printStackTrace();
                    showTravelsError();
                }
            }
        });

        // This runs in the button's click handler on the UI thread, so on failure the dialog is
        // shown directly, without runOnUiThread.
        try {
            AppGlobals.Comm.get("apecomm0").getLatestTravels(pin);
        } catch (ApeCommException e) {
            progress.cancel();
            ApeAndroid.showDialogOk(getString(R.string.error_title), getString(R.string.error_retrieving_data), this);
            e.printStackTrace();
        }
    }

    /**
     * Holds one parsed travel. Field names only partly follow the XML tags: loppuaika comes from
     * saapumisaika, kohdeOsoite from selite and selite from tunniste.
     */
    private class LatestTravel {
        String orderId;
        String travelId;
        Date lahtoaika;
        Date loppuaika;
        Double ajomatka;
        String ajoneuvo;
        String tyyppi;
        String customerName;
        String noutoOsoite;
        String kohdeOsoite;
        Double summa;
        int customerCount;
        Date duedate;
        String customerPhone;
        String selite;

        @Override
        public String toString() {
            // Debug text that covers only the ids, the two times, the distance with a km suffix,
            // the vehicle and the type.
            return "[ " + orderId + ", " + travelId + ", " + lahtoaika + ", " + loppuaika + ", " + ajomatka + "km, " + ajoneuvo + ", " + tyyppi;
        }
    }

    /**
     * Every call goes through the activity's latestTravels field, so the row count is the size of
     * the list built by the last completed parse.
     */
    private class LatestTravelsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return latestTravels.size();
        }

        @Override
        public Object getItem(int position) {
            return latestTravels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int pos, View row, ViewGroup parent) {

            final LatestTravel lt = latestTravels.get(pos);

            // A null row is inflated, otherwise the given row is reused, so every view below must
            // be set again on each call.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.prev_travel_row, null);
            }

            TextView starttime = (TextView) row.findViewById(R.id.prev_travels_starttime);
            TextView endtime = (TextView) row.findViewById(R.id.prev_travels_endtime);
            TextView id = (TextView) row.findViewById(R.id.prev_travels_id);
            TextView customer = (TextView) row.findViewById(R.id.prev_travels_customer);

            // The row formats the start with dateTimeFormat and the end with clockFormat; a null
            // date left by a failed parse becomes empty text.
            starttime.setText(lt.lahtoaika != null ? ApeFormat.dateTimeFormat().format(lt.lahtoaika) : "");
            endtime.setText(lt.loppuaika != null ? ApeFormat.clockFormat().format(lt.loppuaika) : "");
            id.setText(lt.orderId);
            customer.setText(lt.customerName);

            // The listener is replaced each time the row is bound, so a reused row opens the
            // dialog for the travel it now shows, captured as lt.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on every tap and cancelled by its own close button.
                    final Dialog dialog = new Dialog(LatestTravelsActivity.this);
                    dialog.setTitle(getString(R.string.trip_info));
                    dialog.setContentView(R.layout.dialog_prev_travel_info);

                    TextView idTv = (TextView) dialog.findViewById(R.id.dialog_prev_travel_id);
                    TextView order_id = (TextView) dialog.findViewById(R.id.dialog_prev_travel_order_id);
                    TextView customercount = (TextView) dialog.findViewById(R.id.dialog_prev_travel_cust_count);
                    TextView customerTv = (TextView) dialog.findViewById(R.id.dialog_prev_travel_customer);
                    TextView destination = (TextView) dialog.findViewById(R.id.dialog_prev_travel_destination_address);
                    TextView due = (TextView) dialog.findViewById(R.id.dialog_prev_travel_duedate);
                    TextView endtimeTv = (TextView) dialog.findViewById(R.id.dialog_prev_travel_endtime);
                    TextView phone = (TextView) dialog.findViewById(R.id.dialog_prev_travel_phone);
                    TextView pickup = (TextView) dialog.findViewById(R.id.dialog_prev_travel_pickup_address);
                    TextView selite = (TextView) dialog.findViewById(R.id.dialog_prev_travel_selite);
                    TextView starttimeTv = (TextView) dialog.findViewById(R.id.dialog_prev_travel_starttime);
                    TextView sum = (TextView) dialog.findViewById(R.id.dialog_prev_travel_sum);
                    TextView type = (TextView) dialog.findViewById(R.id.dialog_prev_travel_type);
                    Button closeButton = (Button) dialog.findViewById(R.id.dialog_prev_travel_close);

                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });

                    idTv.setText(lt.travelId);
                    order_id.setText(lt.orderId);
                    customercount.setText(String.valueOf(lt.customerCount));
                    customerTv.setText(lt.customerName);
                    destination.setText(lt.kohdeOsoite);
                    // The dialog uses dateTimeNoYearFormat for all three dates, unlike the list
                    // row.
                    due.setText(lt.duedate != null ? ApeFormat.dateTimeNoYearFormat().format(lt.duedate) : "");
                    endtimeTv.setText(lt.loppuaika != null ? ApeFormat.dateTimeNoYearFormat().format(lt.loppuaika) : "");
                    phone.setText(lt.customerPhone);
                    pickup.setText(lt.noutoOsoite);
                    selite.setText(lt.selite);
                    starttimeTv.setText(lt.lahtoaika != null ? ApeFormat.dateTimeNoYearFormat().format(lt.lahtoaika) : "");
                    // Formats with two decimals in the default locale, e.g. 12.5 becomes "12.50",
                    // or "12,50" where a comma is the decimal mark.
                    sum.setText(String.format("%.2f", lt.summa));
                    type.setText(lt.tyyppi);
                    dialog.show();
                }
            });

            return row;
        }
    }

}
