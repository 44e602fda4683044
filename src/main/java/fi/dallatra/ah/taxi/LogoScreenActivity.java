/*
 * Shows a screen that keeps a fee counter running and hands the counter and reservation back to
 * the calling screen when the logo image is tapped. onCreate takes both objects from intent
 * extras, unpauses and starts the counter, and registers it with the location service. The tap
 * handler and onDestroy both unregister it. Each updateIcons call from the base class refreshes
 * speed, trip distance, time and date. While the screen is shown, every comm's reservation-update
 * handler only logs. orderXmlSaveHandler splits an order XML reply into one stored file per new
 * order and deletes stored orders that belong to other reservations.
 */
package fi.dallatra.ah.taxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.comm.IApeCommHandler;
import fi.dallatra.ah.taxi.tds.Reservation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LogoScreenActivity extends BaseActivity implements ApeLocationService.Listener{

    private FeeCounter counter;
    private Reservation reservation;

    private org.apache.log4j.Logger log;

    /**
     * Requires the "feecounter" extra: if it is absent, the setPaused call fails on null. The
     * counter is started before it is added as a location listener.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        log =  org.apache.log4j.LogManager.getLogger("LogoScreenActivity");

        setContentView(R.layout.dialog_logo_screen);

        this.counter = (FeeCounter)getIntent().getSerializableExtra("feecounter");

        this.counter.setPaused(false);
        this.counter.Start();

        ApeLocationService.addListener(this.counter);

        reservation = (Reservation)getIntent().getSerializableExtra("reservation");

        ImageView dismissDialogImg = (ImageView) findViewById(R.id.logoScreen_img);
        dismissDialogImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();

                // The share count is reset to 1 before the counter is handed back. The result
                // intent then carries the counter and the reservation under the same keys they
                // arrived with.
                LogoScreenActivity.this.counter.setNumberOfSharesPayment( 1 );
                ApeLocationService.removeListener(LogoScreenActivity.this.counter);
                returnIntent.putExtra("feecounter", LogoScreenActivity.this.counter);
                returnIntent.putExtra("reservation", LogoScreenActivity.this.reservation);
                LogoScreenActivity.this.setResult(Activity.RESULT_OK,returnIntent);
                LogoScreenActivity.this.finish();

            }
        });

        SetHandlerForUpdateReservationListViaREST();
    }

    /**
     * Speed is rounded to whole km/h. The first distance text, from the service total, is replaced
     * below by the counter's trip distance.
     */
    public void UpdateSpeedometerValues() {

        String speedText, distanceText;
        speedText = Math.round(ApeLocationService.currentSpeed)  + " km/h";
        distanceText = String.format("%.1f", ApeLocationService.totalDistance) + " km";


        TextView speedtv = (TextView) findViewById(R.id.logo_speedText);
        speedtv.setText(speedText);



        double distance = counter.getTripDistance();
        // Trip distance is truncated to one decimal, not rounded: 12.37 gives floor(123.7) = 123,
        // so the field shows "12.3 km".
        distanceText = String.valueOf((Math.floor(distance * 10.0)/10.0) + " km");

        TextView distancetv = (TextView) findViewById(R.id.logo_distanceText);
        distancetv.setText(distanceText);

        // Both formats use the default locale: 24-hour hours and minutes, then
        // day.month.four-digit year.
        SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm");
        String TimeText = timeformat.format(new Date());

        SimpleDateFormat dateformat = new SimpleDateFormat("dd.MM.yyyy");
        String dateText = dateformat.format(new Date());

        TextView timetv = (TextView) findViewById(R.id.timeText);
        timetv.setText(TimeText);

        TextView datetv = (TextView) findViewById(R.id.dateText );
        datetv.setText(dateText);
    }


    /**
     * Back does nothing, so tapping the logo image is the only way out, and that path always
     * returns the counter with RESULT_OK.
     */
    @Override
    public void onBackPressed() {

        // this methods implementation should be nulled for this activity to prevent closing
    }

    @Override
    public void onDestroy() {
        ApeLocationService.removeListener(this.counter);
        super.onDestroy();
    }



    /**
     * Adds the speedometer fields to the base class's icon refresh, so they update at the same
     * moments.
     */
    @Override
    protected void updateIcons() {

        super.updateIcons();
        UpdateSpeedometerValues();
    }

    @Override
    public void update() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture ) {

    }


    /**
     * Replaces the reservation-update handler on every comm present now with one that only logs.
     * REST reservation updates therefore have no effect while this screen owns the handlers.
     */
    private void SetHandlerForUpdateReservationListViaREST() {
        Log.wtf("LogoScreenActivity","SetHandlerForUpdateReservationListViaREST");
        for (ApeComm comm : AppGlobals.Comm.values()) {
            comm.setUpdateReservationsRESTHandler(new IApeCommHandler() {
                @Override
                public void handleUpdateReservationsREST() {
                    Log.d("LogoScreenActivity", "CalledorderDigestRest");
                }
            });
        }
    }


    /**
     * Returns the file names of orders newly stored by this call. On any exception it logs and
     * returns the names collected so far, so an empty list can mean either no new orders or an
     * early failure.
     */
    public ArrayList<String> orderXmlSaveHandler(String result, android.content.Context ctx)
    {


        Logger log = org.apache.log4j.LogManager.getLogger("SummaryDriveActivity");


        log.debug("MainActivity :orderXmlSaveHandler success: " + result.toString());
        int newOrders = 0, ordersInLateState = 0;
        ArrayList<String> savedOrderFilenames = new ArrayList<String>();

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document d = AppGlobals.AFS.readXmlDocument(result);

            NodeList ordersNLst = d.getElementsByTagName("ORDER");
            String[] files = AppGlobals.AFS.storageListFiles("order_");

            // Remove stored orders that do not belong to the current reservation
            for (int j = 0; j<files.length; j++)
            {
                // Stored names look like order_<id>_apecomm0.sto. With reservation id 42,
                // order_7_apecomm0.sto is deleted and order_42_apecomm0.sto is kept. Because this
                // is a prefix match, order_421_apecomm0.sto is also kept.
                if(files[j].endsWith("apecomm0.sto")&&!files[j].startsWith("order_"+reservation.id))
                {
                        AppGlobals.AFS.deleteFile(files[j]);
                }
            }

            for (int i = 0; i < ordersNLst.getLength(); i++) {
                Document document = db.newDocument();
                // A deep clone adopted into a new document makes each ORDER the root of its own
                // document, which can be saved separately.
                document.appendChild(document.adoptNode(ordersNLst.item(i).cloneNode(true)));

                // Add new field: current meter discount
                Element temp = document.createElement("_APE_DISCOUNT");
                temp.setTextContent(String.valueOf(AppGlobals.Conf.optInt("meterDiscount")));
                document.getDocumentElement().appendChild(temp);

                // Add _APECOMM field to Order document
                temp = document.createElement("_APECOMM");
                temp.setTextContent("apecomm0");
                document.getDocumentElement().appendChild(temp);


                // Orders that already have a stored file are skipped completely: they are not
                // re-saved, re-acknowledged or counted.
                if (!AppGlobals.AFS.storageFileExists("order_", document.getElementsByTagName("ID").item(0).getTextContent(), "apecomm0")) {

                    log.debug("tilanvaihto tilassa1:"+ document.getElementsByTagName("STATE").item(0).getTextContent());
                    // A new order in state "0" is reported to the server as state "1" with the
                    // current position. The local copy is set to "1" before saving, so the stored
                    // file never holds state "0".
                    if ( document.getElementsByTagName("STATE").item(0).getTextContent().equals( "0" ) ) {

                        // Send the new state (1) to the APEcomm object
                        AppGlobals.Comm.get("apecomm0").sendOrderStateInfoToServer(document.getElementsByTagName("ID").item(0).getTextContent(),
                                "1", ApeLocationService.latitude, ApeLocationService.longitude);

                        // set state of the local order document
                        document.getElementsByTagName("STATE").item(0).setTextContent("1");
                    }
                    if ( document.getElementsByTagName("STATE").item(0).getTextContent().equals( "12" ) ) {
                        ordersInLateState++;
                    }
                    log.debug("tilanvaihto tilassa2:"+ document.getElementsByTagName("STATE").item(0).getTextContent());
                    AppGlobals.AFS.storageSaveFile("order_", document.getElementsByTagName("ID").item(0).getTextContent(), document, "apecomm0");
                    savedOrderFilenames.add("order_"+ document.getElementsByTagName("ID").item(0).getTextContent()+"_apecomm0.sto");
                    newOrders++;
                }
            }

            // The button label shows the number of orders added by this call. The mailbox text
            // uses the singular wording only when exactly one order was added.
            if ( newOrders > 0) {
                // update the drivelist Button in DriveSummary activity
                log.debug("ordersavehandler: Offline orders added: " + String.valueOf(newOrders));

                Button drivelistButton = (Button) findViewById(R.id.drive_summary_drivelist);
                drivelistButton.setText( String.format(Locale.getDefault(),"%s (%d)", "Ajolista", newOrders));

                if ( newOrders == 1 )
                    AppGlobals.Mailbox.createMessage(String.valueOf(newOrders) + " tilaus lisätty.");
                else
                    AppGlobals.Mailbox.createMessage((String.valueOf(newOrders) + " tilausta lisätty."));
            } // if (newOrders > 0)
        } catch (Exception e) {
            log.error("ordersDigest:" + e.toString());
        }

        return savedOrderFilenames;
    }
}
