/*
 * Runs one metered taxi trip on screen and keeps a SchoolFeeCounter for it. onCreate builds the
 * counter in one of three ways: from the saved-instance bundle, from a counter file on disk, or as
 * a new trip set up from the intent (reservation, contract price, passenger choice). The activity
 * and the counter both listen to ApeLocationService, so update() refreshes the display, saves the
 * counter every few calls and sends the whole-euro sum. Ordinary trips end through
 * PaymentActivity, and onActivityResult either restarts the counter or closes the trip. Limo trips
 * skip payment and end with a receipt. onDestroy queues an unfinished-travel event unless
 * unFinishedTravel was cleared first.
 */
package fi.dallatra.ah.taxi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.comm.ApeCommException;
import fi.dallatra.ah.taxi.schoolDrives.SchoolFeeCounter;
import fi.dallatra.ah.taxi.tds.CustomerListActivity;
import fi.dallatra.ah.taxi.tds.OpenOrdersActivity;
import fi.dallatra.ah.taxi.tds.PreOrdersActivity;
import fi.dallatra.ah.taxi.tds.Reservation;
import fi.dallatra.ah.taxi.tds.ReservationListActivity;
import fi.dallatra.ah.taxi.tds.RoutePoint;
import fi.dallatra.ah.taxi.tds.StationInfoActivity;
import fi.dallatra.ah.taxi.util.ApeAndroid;
import fi.dallatra.ah.taxi.util.TimeSpan;
import fi.dallatra.ah.taxi.volley.VolleyRequests;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

// User interface to fee calculations
public class MeterActivity extends BaseActivity implements ApeLocationService.Listener
{
    private final static int RESULT_NEW_RESERVATION = 1;

    /**
     * Request codes for startActivityForResult. onActivityResult branches on them: the first two
     * bring a fee counter back from PaymentActivity, the third brings a reservation back from
     * CustomerListActivity, and the fourth brings the outcome of ReservationListActivity.
     */
    private static final int ACTIVITYRESULT_VALIMAKSU = 1;
    private static final int ACTIVITYRESULT_LOPPUMAKSU = 2;
    private static final int ACTIVITYRESULT_LIST = 3;
    private static final int ACTIVITYRESULT_CHANGE_RESERVATION = 4;

    /**
     * saveFeeCounter counts feeCounterWriteCounter down once per call and writes the file when it
     * reaches zero. With 5, a running counter is written on every fifth call: it starts at 5,
     * calls one to four bring it to 1, and the fifth brings it to 0, which writes and resets it to
     * 5.
     */
    private static final int WRITE_FEECOUNTER_INTERVAL = 5;

    private MaterialButton customerListButton;
    private Button passengersButton, extrasButton;
    private ToggleButton pauseButton;
    private TextView distanceText, speedText, sumText, hideSumButton;
    private TextView[] extraTexts;
    private ImageView[] extraImages;
    private TextView startAddress, destinationAddress, reservedHours, reservedKm, tripDuration;
    private TableRow startAddressRow, reservedHoursRow, destinationAddressRow, reservedKmRow;
    private TextView driverInformation;

    private Button showHideInformation;

    /**
     * The counter being driven. It is registered as an ApeLocationService listener. It is replaced
     * by the deserialized copy that PaymentActivity returns, which is why listener registration is
     * redone whenever the counter restarts.
     */
    SchoolFeeCounter feeCounter;

    /**
     * Last whole-euro sum passed to sendRtVALUES. Because it starts at 0, nothing is sent until
     * the floored remaining amount first differs from 0.
     */
    private float previous_sum = 0;
    /**
     * Whether the trip has a fixed contract price. It comes from the intent's "contract" extra on
     * a fresh start and from the loaded counter's isContractPrice when a trip is continued from
     * file. It also decides whether speed text is coloured and whether the event type is "sopimus"
     * or "normaali".
     */
    private boolean isContract;
    /**
     * Copied from the reservation's limoDrive flag. It switches the end-of-trip path from
     * PaymentActivity to the extras dialog and endLimoDrive, and changes which rows and buttons
     * are visible.
     */
    private boolean limoDrive = false;
    /**
     * Countdown used by saveFeeCounter. It can go below zero while the counter is paused.
     */
    private int feeCounterWriteCounter;

    /**
     * Read from configuration once, when the activity object is created, with 1 as the default. A
     * fresh start sets the passenger label and fee type only for types 1, 2, 6, 7 and 8; a
     * continued trip restores them only for type 1.
     */
    private int MeterType = AppGlobals.Conf.optInt("meterType", 1);

    private Logger log;

    /**
     * The mailbox auto-show setting as it was before the trip. It is put back when the trip ends
     * by payment, cancel, limo end or either no-show path.
     */
    boolean mailboxOldState;

    /**
     * Bundle key shared by onSaveInstanceState and onCreate, so both sides must use the same
     * string.
     */
    final String ARG_FEECOUNTER = "feecounter";

    /**
     * The reservation this trip serves. It comes from the intent, the reservation file, or
     * CustomerListActivity's result, and is cleared when the reservation is changed. It stays null
     * for plain meter and contract trips.
     */
    private Reservation reservation = null;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter);
        MaterialToolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (getSupportActionBar() != null) {
            setToolbarInfo();
        }

        // The countdown starts at the full interval, so the first file write happens on the fifth
        // saveFeeCounter call.
        feeCounterWriteCounter = WRITE_FEECOUNTER_INTERVAL;

        findViewById(R.id.paymentDbgButton).setVisibility(View.GONE);

        // While the meter runs, TDS is told not to accept orders and car state 1 is set. Payment
        // completion later sets car state 0 and turns order acceptance back on.
        if (AppGlobals.TDS != null)
        {
            AppGlobals.TDS.setAcceptingOrders(false);
            AppGlobals.TDS.setCarState(1);

            // A failure here is only printed, so the rest of the setup continues.
            try {
                AppGlobals.TDS.setAccepting02Taksi(false);
            } catch (ApeCommException e) {
                e.printStackTrace();
            }
        }

        log = LogManager.getLogger("MeterActivity");

        // This is registered first. The restored-state branch below checks contains before adding
        // again, so the activity is not added twice by that path.
        ApeLocationService.addListener(this);

        // Without a Mailbox the old state is recorded as false. The setting is then switched off
        // so that new messages do not pop up during the trip.
        mailboxOldState = AppGlobals.Mailbox != null && AppGlobals.Mailbox.isAutoShowNewMessage();

        if (AppGlobals.Mailbox != null)
            AppGlobals.Mailbox.setAutoShowNewMessage(false);

        passengersButton = (Button) findViewById(R.id.passengersButton);
        pauseButton = (ToggleButton) findViewById(R.id.buttonHold);
        extrasButton = (Button) findViewById(R.id.extrasButton);
        distanceText = (TextView) findViewById(R.id.distanceText);
        speedText = (TextView) findViewById(R.id.speedText);

        customerListButton = findViewById(R.id.meter_customerlist_button);
        hideSumButton = (TextView) findViewById(R.id.meter_sumhidden_text);


        sumText = (TextView) findViewById(R.id.sumDisplay);
        startAddress = (TextView) findViewById(R.id.meter_start_address);
        destinationAddress = (TextView) findViewById(R.id.meter_destination_address);
        startAddressRow = (TableRow) findViewById(R.id.meter_startaddress_row);
        destinationAddressRow = (TableRow) findViewById(R.id.meter_destaddress_row);
        reservedHours = (TextView) findViewById(R.id.meter_reserved_hours);
        reservedKm = (TextView) findViewById(R.id.meter_reserved_km);
        reservedHoursRow = (TableRow) findViewById(R.id.meter_reserved_hours_row);
        reservedKmRow = (TableRow) findViewById(R.id.meter_reserved_km_row);
        tripDuration = (TextView) findViewById(R.id.meter_trip_duration);

        // There is one text view per extra label, looked up by its generated name: index 0 gives
        // "extra1Text", index 1 gives "extra2Text", and so on. The layout therefore needs a
        // matching id for every label FeeTable returns.
        extraTexts = new TextView[FeeTable.getExtraLabels().size()];

        for (int i = 0; i < FeeTable.getExtraLabels().size(); i++) {
            String textID = "extra" + String.valueOf(i + 1) + "Text";

            int resID = getResources().getIdentifier(textID, "id", "fi.dallatra.ah.taxi");
            extraTexts[i] = (TextView) findViewById(resID);
        }

        // Image views use the same naming scheme as the texts ("extra1Img", ...), so both arrays
        // share indexes with the extras in the counter.
        extraImages = new ImageView[FeeTable.getExtraLabels().size()];

        for (int i = 0; i < FeeTable.getExtraLabels().size(); i++) {
            String imageID = "extra" + String.valueOf(i + 1) + "Img";

            int resID = getResources().getIdentifier(imageID, "id", "fi.dallatra.ah.taxi");
            extraImages[i] = (ImageView) findViewById(resID);
            // A copy of the loop index for the anonymous listener. Tapping image i removes one
            // unit of extra i through removeExtra.
            final int finalI = i;
            extraImages[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeExtra(finalI);
                }
            });

        }

        // Trip parameters from the caller. The reservation may be absent, and isContract can be
        // overridden later by the loaded counter.
        isContract = getIntent().getBooleanExtra("contract", false);
        reservation = (Reservation) getIntent().getSerializableExtra("reservation");

        //--------------------------------------
        // If this is a restored activity we must
        // restore state from the bundle.
        //--------------------------------------
        if (savedInstanceState != null) {
            // totalDistance is a static field of the location service. It is restored here because
            // it lives outside the serialized counter.
            ApeLocationService.totalDistance = savedInstanceState.getFloat("totalDistance");

            // The bundle holds a deserialized counter, not the instance that was registered before
            // the activity was recreated, so it has to be registered again below.
            feeCounter = (SchoolFeeCounter) savedInstanceState.getSerializable(ARG_FEECOUNTER);
            log.info("feeCounter loaded from savedInstanceState");

            //-----------------------------------------
            // Fix listener-chain
            //-----------------------------------------
            if (!ApeLocationService.listener.contains(this)) {
                ApeLocationService.addListener(this);
            }

            // Registers the restored counter so that location updates reach it again.
            if (!ApeLocationService.listener.contains(feeCounter)) {
                ApeLocationService.addListener(feeCounter);
            }

            //-----------------------------------------
            // Calculate no-fix interval
            //-----------------------------------------
            if (!isContract) {
                // Time spent while the activity was gone is billed as time without GPS. For
                // example, lastTimeStamp 1000000 ms and a current time of 1045500 ms give 45
                // seconds; integer division drops the remainder. Contract trips skip this.
                feeCounter.addSecondsWithoutGPS((System.currentTimeMillis() - savedInstanceState.getLong("lastTimeStamp")) / 1000);
            }
            //------------------------------------------------------
            // No saved trip: start a new one. Check if it has
            // reservation included, and put info to counter if so..
            //------------------------------------------------------
        } else if (AppGlobals.AFS.loadFeeCounterFromFile(this) == null) {

            if (reservation != null) {
                // A reservation with vip equal to 1 creates the counter with true plus its fee
                // table tag; any other vip value uses false. With no reservation the counter is
                // created with false and 0.
                if (reservation.vip == 1) {
                    feeCounter = new SchoolFeeCounter(true, reservation.feetableTag);
                } else {
                    feeCounter = new SchoolFeeCounter(false, reservation.feetableTag);
                }


            } else {
                feeCounter = new SchoolFeeCounter(false, 0);
            }

            if (!isContract) {
                // For these meter types the "passengers" extra (0 by default) picks both the
                // button label and the fee type, offset by one. For example, passengers 2 shows
                // list.get(2) and sets fee type 3.
                if (MeterType == 1 || MeterType == 6 || MeterType == 7 || MeterType == 8 || MeterType == 2) {
                    List<String> list = FeeTable.getFeeLabels();

                    Log.wtf("PASSENGERS ==> ", FeeTable.getFeeLabels().toString());
                    int passengers = getIntent().getIntExtra("passengers", 0);
                    passengersButton.setText(list.get(passengers));
                    feeCounter.setFeeType(passengers + 1);
                    sumText.setText(feeCounter.toString() + " €");
                }


            } else {
                // The session's hidePrices flag hides the sum, but the counter still accumulates.
                if (AppGlobals.Comm.get("apecomm0").getSessionInfo().hidePrices) {
                    sumText.setVisibility(View.INVISIBLE);
                }

                setTitle(R.string.title_activity_contract);
                passengersButton.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.GONE);
                extrasButton.setVisibility(View.INVISIBLE);
                // A contract trip gets the fixed "price" extra, 0 when absent. The passenger,
                // pause and extras controls are hidden because the fee does not depend on them.
                feeCounter.setIsContractPrice(true);
                feeCounter.setContractAmount(getIntent().getFloatExtra("price", 0.0f));
                // Tax choice from the "alv" extra. An absent value or "perus" selects the default
                // percent; any other string selects the other percent.
                if (getIntent().getStringExtra("alv") != null) {
                    if (!getIntent().getStringExtra("alv").equals("perus")) {
                        feeCounter.setOtherTaxPercent();
                    } else {
                        feeCounter.setDefaultTaxPercent();
                    }
                } else {
                    feeCounter.setDefaultTaxPercent();
                }
                sumText.setText(feeCounter.toString() + " €");

            }

            // Links the counter to the order id from the intent. The id may be null; the
            // change-reservation result can replace or clear it later.
            feeCounter.setActiveOrder(getIntent().getStringExtra("id"));

            if (reservation != null) {
                // Reservation trips hide the no-show, interim payment and actions buttons from the
                // main screen.
                findViewById(R.id.noShowButton).setVisibility(View.GONE);
                findViewById(R.id.buttonValimaksu).setVisibility(View.GONE);
                findViewById(R.id.meter_actions).setVisibility(View.GONE);


                // companyDiscount takes precedence when it is positive; otherwise the
                // reservation's own discount is used. Both are percents turned into fractions, so
                // 15 becomes 0.15.
                if (reservation.companyDiscount > 0) {
                    feeCounter.setDiscount((reservation.companyDiscount / 100f));
                } else {
                    feeCounter.setDiscount((reservation.discount / 100f));
                }

                // For list-type reservations this loop only logs. For each route point with no
                // destination export id, it logs the points whose destinationExportId equals that
                // point's exportId; nothing is changed.
                if (reservation.listType) {
                    for (int i = 0; i < reservation.routePoints.size(); i++) {
                        RoutePoint rp = reservation.routePoints.get(i);
                        log.debug((String.valueOf(i + 1) + ": " + String.valueOf(rp.id) + " " + rp.customerName + " " + rp.pointState));
                        if (rp.destinationExportId == null || rp.destinationExportId.isEmpty()) {
                            for (int j = 0; j < reservation.routePoints.size(); j++) {
                                RoutePoint rp2 = reservation.routePoints.get(j);
                                if (rp.exportId.equals(rp2.destinationExportId)) {
                                    log.debug((" * " + String.valueOf(rp2.id) + " " + rp2.customerName + " " + rp2.pointState));
                                }
                            }

                        }
                    }
                    // originalRoutePoints is given the same list reference as routePoints; a Java
                    // assignment does not copy the list.
                    reservation.originalRoutePoints = reservation.routePoints;


                    // The customer list gets the reservation with driving set to true. Its result
                    // arrives under ACTIVITYRESULT_LIST and replaces this.reservation.
                    customerListButton.setVisibility(View.VISIBLE);
                    customerListButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent listActivity = new Intent(getApplicationContext(), CustomerListActivity.class);
                            listActivity.putExtra("reservation", reservation);
                            listActivity.putExtra("driving", true);
                            startActivityForResult(listActivity, ACTIVITYRESULT_LIST);
                        }
                    });

                    Log.d("testiii", "ef: " + reservation.extraFlags);
                } else if (!reservation.listType) {
                    try {
                        // Non-list reservations announce the trip start with the current remaining
                        // amount. A communication failure is printed and the trip still starts.
                        AppGlobals.Comm.get("apecomm0").sendTripStartedEventNotification(reservation.id, feeCounter.getAmountRemaining());
                    } catch (ApeCommException e) {
                        e.printStackTrace();
                    }
                }

                // limoDrive follows the reservation's flag, which decides the UI setup further
                // down.
                if (reservation.limoDrive) {
                    limoDrive = true;
                } else {
                    limoDrive = false;
                }

            } else {
                log.info(this.isContract ? "Started contract trip" : "Started meter trip");
                // Without a reservation only the no-show button is hidden; the interim payment and
                // actions stay available.
                findViewById(R.id.noShowButton).setVisibility(View.GONE);
            }

            //---------------------------------
            // Must already have pre-existing
            // feecounter, load it from file
            //---------------------------------
        } else {
            // Continues a trip from disk. resetLastEventTime is called after loading, and
            // isContract is taken from the counter rather than the intent.
            feeCounter = AppGlobals.AFS.loadSchoolCounterFromFile(this);
            feeCounter.resetLastEventTime();
            isContract = feeCounter.isContractPrice();

            //---------------------------------------------------------------
            // Check if tripcounter needs to be increased (reservation limbo)
            //---------------------------------------------------------------
            if (AppGlobals.TPM.getTravelCounter() <= feeCounter.getTravelId().Id) {
                AppGlobals.TPM.setTravelCounter(feeCounter.getTravelId().Id + 1);
            }

            // The reservation file replaces whatever reservation the intent carried; it may be
            // null.
            this.reservation = AppGlobals.AFS.loadSchoolReservationFromFile(this);

            log.info("Loaded feecounter from file: " + feeCounter.toStringFull());

            //------------------------------------
            // Fix some UI element states after deserialization
            //------------------------------------
            if (isContract) {
                setTitle(R.string.title_activity_contract);
                passengersButton.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.GONE);
                extrasButton.setVisibility(View.INVISIBLE);
                sumText.setText(feeCounter.toString() + " €");

                if (AppGlobals.Comm.get("apecomm0").getSessionInfo().hidePrices) {
                    sumText.setVisibility(View.INVISIBLE);
                }

            }

            //---------------------------------------------------------------
            // Check if the trip includes reservation info
            //---------------------------------------------------------------
            if (this.reservation != null) {

                log.info("Continued trip for reservation " + this.reservation.id + ", " + this.reservation.exportSystemId);

                // On continuing a reservation trip, state "5" is sent again with the current
                // position.
                AppGlobals.Comm.get("apecomm0").sendOrderStateInfoToServer(reservation.id, "5", ApeLocationService.latitude, ApeLocationService.longitude);
                log.info("Started trip for reservation " + this.reservation.id + ", " + this.reservation.exportSystemId);

                // Same list-type setup as in the fresh-start branch: debug logging,
                // originalRoutePoints set, and the customer list button wired up.
                if (this.reservation.listType) {
                    for (int i = 0; i < reservation.routePoints.size(); i++) {
                        RoutePoint rp = reservation.routePoints.get(i);
                        log.debug((String.valueOf(i + 1) + ": " + String.valueOf(rp.id) + " " + rp.customerName + " " + rp.pointState));
                        if (rp.destinationExportId == null || rp.destinationExportId.isEmpty()) {
                            for (int j = 0; j < reservation.routePoints.size(); j++) {
                                RoutePoint rp2 = reservation.routePoints.get(j);
                                if (rp.exportId.equals(rp2.destinationExportId)) {
                                    log.debug((" * " + String.valueOf(rp2.id) + " " + rp2.customerName + " " + rp2.pointState));
                                }
                            }

                        }
                    }
                    reservation.originalRoutePoints = reservation.routePoints;


                    customerListButton.setVisibility(View.VISIBLE);
                    customerListButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent listActivity = new Intent(getApplicationContext(), CustomerListActivity.class);
                            listActivity.putExtra("reservation", reservation);
                            listActivity.putExtra("driving", true);
                            startActivityForResult(listActivity, ACTIVITYRESULT_LIST);
                        }
                    });

                    Log.d("testiii", "ef: " + reservation.extraFlags);
                }

                if (this.reservation.limoDrive) {
                    limoDrive = true;
                } else {
                    limoDrive = false;
                }

            } else {
                log.info(this.isContract ? "Continued contract trip" : "Continued meter trip");
            }

            // Rebuilds the extra rows from the loaded counter. An extra with count 2 and unit
            // price 3.5 shows "2x3.50€"; extras with zero count stay hidden.
            SchoolFeeCounter.Extra[] extras = feeCounter.getExtras();

            for (int i = 0; i < extras.length; i++) {
                if (extras[i].count > 0) {
                    float value = feeCounter.getExtra(i).unitPrice;

                    extraTexts[i].setText(String.valueOf(extras[i].count) + "x" + String.format("%.2f", value) + "€");
                    extraImages[i].setVisibility(View.VISIBLE);
                }
            }

            // The fee labels get a trailing wait entry. With 3 fee labels the list has 4 entries,
            // fee type N shows entry N-1, and fee type 4 (equal to the size) turns waiting mode
            // on.
            List<String> feeLabels = FeeTable.getFeeLabels();
            feeLabels.add(getResources().getString(R.string.button_wait));

            if (MeterType == 1) {
                passengersButton.setText(feeLabels.get(feeCounter.getFeeType() - 1));

                if (feeCounter.getFeeType() == feeLabels.size()) {
                    feeCounter.setWaiting(true);
                } else {
                    feeCounter.setWaiting(false);
                }
            }
        }

        // Non-list reservations are written to file so a restarted activity can reload them.
        // List-type reservations are not written, and saveFeeCounter skips writing the counter for
        // them as well.
        if (reservation != null && !reservation.listType) {
            try {
                AppGlobals.AFS.writeSchoolReservationToFile(this, reservation);
                log.debug("Reservation written");
                Log.d("testiii", "reservation written");
            } catch (IOException e) {
                e.printStackTrace();
                log.error("Error writing reservation file: " + e.getMessage());
                Log.d("testiii", "error writing reservation");
            }
        } else {
            Log.d("testiii", "not writing reservation");
        }

        // Every branch reaches this point, and a fresh counter is registered only here.
        if (!ApeLocationService.listener.contains(feeCounter)) {
            ApeLocationService.addListener(feeCounter);
        }

        if (!limoDrive) {
            // Outside limo mode, tapping the sum swaps it for hideSumButton and tapping that swaps
            // it back. Only visibility changes; the counter keeps running.
            sumText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sumText.setVisibility(View.INVISIBLE);
                    hideSumButton.setVisibility(View.VISIBLE);
                }
            });
            hideSumButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSumButton.setVisibility(View.INVISIBLE);
                    sumText.setVisibility(View.VISIBLE);
                }
            });

            // Reservation detail rows and the limo destination button are limo-only, so they are
            // removed from the layout here.
            startAddressRow.setVisibility(View.GONE);
            destinationAddressRow.setVisibility(View.GONE);
            reservedKmRow.setVisibility(View.GONE);
            reservedHoursRow.setVisibility(View.GONE);
            tripDuration.setVisibility(View.GONE);

            Button btn = (Button) findViewById(R.id.meter_limo_destinationbtn);
            btn.setVisibility(View.GONE);

        } else {
            // Limo setup: the sum and the interim payment button are hidden, and the end button
            // stays disabled until onLimoCustomerPickedUpClicked enables it. Any exception in this
            // block is logged and the rest of the block is skipped.
            log.debug("LimoDrive true");
            try {
                sumText.setVisibility(View.INVISIBLE);
                Button valimaksu = (Button) findViewById(R.id.buttonValimaksu);
                valimaksu.setVisibility(View.GONE);
                Button btn = (Button) findViewById(R.id.meter_limo_destinationbtn);
                btn.setVisibility(View.VISIBLE);
                startAddressRow.setVisibility(View.VISIBLE);
                destinationAddressRow.setVisibility(View.VISIBLE);
                tripDuration.setVisibility(View.VISIBLE);
                startAddress.setText(reservation.address);
                destinationAddress.setText(reservation.info);
                MaterialButton endTripButton = (MaterialButton) findViewById(R.id.buttonEnd);
                endTripButton.setEnabled(false);
                // Hourly limo orders show reserved hours; other orders show reserved kilometres.
                // If the order's extra parameters have not arrived yet, "?" is shown until
                // getOrderExtraPar fills the value in.
                if (reservation.limoHourly) {
                    reservedKmRow.setVisibility(View.GONE);
                    reservedHoursRow.setVisibility(View.VISIBLE);
                    if (!reservation.limoExtraParReceived) {
                        reservedHours.setText("?");
                        getOrderExtraPar(reservation);
                    } else {
                        // TimeSpan formats the reserved hours for display from a float hour value.
                        reservedHours.setText(TimeSpan.FromHours((float) reservation.limoReservedHours).toStringDisplay());
                    }
                    reservation.limoHourly = true;
                } else {
                    reservedHoursRow.setVisibility(View.GONE);
                    reservedKmRow.setVisibility(View.VISIBLE);
                    if (!reservation.limoExtraParReceived) {
                        reservedKm.setText("?");
                        getOrderExtraPar(reservation);
                    } else {
                        reservedKm.setText(String.valueOf(reservation.limoReservedKm) + " km");
                    }
                    reservation.limoHourly = false;
                }

            } catch (Exception e) {
                log.error("Error: " + e.getMessage());
            }
        }

        if (reservation != null) {
            // An extraFlags value of 1 disables interim payments for this reservation.
            if (reservation.extraFlags == 1) {
                Button btn = findViewById(R.id.buttonValimaksu);
                btn.setEnabled(false);
            }
        }
        Log.d("testiii", "depart: " + feeCounter.getDepartTime());

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                   Activity HANDLING
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Stores what onCreate needs to resume: the counter, the static total distance, and the
        // current time. onCreate turns that time into seconds without GPS.
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putSerializable(ARG_FEECOUNTER, feeCounter);
        savedInstanceState.putFloat("totalDistance", ApeLocationService.totalDistance);
        savedInstanceState.putLong("lastTimeStamp", System.currentTimeMillis());

    }

    /**
     * Stays true until the trip is closed. Payment completion, cancel trip and NoShowNormal clear
     * it. While it is true, onDestroy queues an unfinished-travel event.
     */
    boolean unFinishedTravel = true;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both listeners are removed so that no location updates reach this activity or its
        // counter after destruction.
        ApeLocationService.removeListener(this);
        ApeLocationService.removeListener(feeCounter);

        // Clearing the flag after sending means the unfinished event is queued at most once per
        // activity instance.
        if (unFinishedTravel) {
            Log.wtf("unfinished travel", "THere was an unfinsihed travel");
            sendUnfinishedTravelToServer();
            unFinishedTravel = false;
        }
    }

    // Called from passenger button
    public void passengersDialog(View view) {
        // The options are the fee labels plus a trailing wait entry. Choosing the last index turns
        // waiting mode on; any choice sets fee type which + 1. With 3 fee labels, which 3 means
        // wait and fee type 4.
        final List<String> feeLabels = FeeTable.getFeeLabels();
        feeLabels.add(getResources().getString(R.string.button_wait));

        ApeAndroid.showDialogList(R.string.choose_passenger_count, feeLabels, this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        passengersButton.setText(feeLabels.get(which));

                        if (which == feeLabels.size() - 1) {
                            feeCounter.setWaiting(true);
                        } else {
                            feeCounter.setWaiting(false);
                        }

                        feeCounter.setFeeType(which + 1);
                    }
                });
    }

    // Called from extras button
    public void extrasDialog(View view) {
        final List<String> extraLabels = FeeTable.getExtraLabels();

        ApeAndroid.showDialogList(R.string.choose_extra, extraLabels, this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AddExtra returns the new count for that extra, and the row text is
                        // rebuilt from it. For example, a second tap on an extra priced 2 shows
                        // "2x2.00€".
                        int count = feeCounter.AddExtra(which);
                        float value = feeCounter.getExtra(which).unitPrice;

                        if (count > 0) {
                            extraTexts[which].setText(String.valueOf(count) + "x" + String.format("%.2f", value) + "€");
                            extraImages[which].setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    // Called from extra image button
    public void removeExtra(int id) {
        // The unit price is read before the count is reduced, and the text is rebuilt from the new
        // count. When the count reaches zero or less, the row is cleared and the remove image is
        // hidden.
        float value = feeCounter.getExtra(id).unitPrice;
        int count = feeCounter.SubstractExtra(id);

        extraTexts[id].setText(String.valueOf(count) + "x" + String.format("%.2f", value) + "€");

        if (count <= 0) {
            extraImages[id].setVisibility(View.INVISIBLE);
            extraTexts[id].setText("");
        }
    }

    // Pause button
    public void onPauseButtonClicked(View view) {
        // Toggles the counter between running and stopped. The ToggleButton keeps its own checked
        // state, and onActivityResult unchecks it when the counter restarts.
        if (feeCounter.isPaused()) {
            feeCounter.Start();
        } else {
            feeCounter.Stop();
        }
    }

    // Add money (valimaksu) button
    public void onValimaksuClicked(View view) {
        // Interim payment. The counter returns through onActivityResult and, in this case, is
        // always restarted.
        openPaymentActivity(ACTIVITYRESULT_VALIMAKSU);
    }


    // Meter stop dialog - END meter
    public void onStopMeter(View view) {
        // Ordinary trips go to final payment. For a list-type reservation the list counts as not
        // ready when any point with a destination export id has state "3" or "0", or any point
        // without one has state "0". An unready list asks for confirmation before payment.
        if (!limoDrive) {
            boolean listReady = true;
            if (reservation != null) {
                if (reservation.listType) {

                    for (int i = 0; i < reservation.routePoints.size(); i++) {
                        if (!reservation.routePoints.get(i).destinationExportId.isEmpty()) {
                            if (reservation.routePoints.get(i).pointState.equals("3") || reservation.routePoints.get(i).pointState.equals("0")) {
                                listReady = false;
                            }
                        } else {
                            if (reservation.routePoints.get(i).destinationExportId.isEmpty() && reservation.routePoints.get(i).pointState.equals("0")) {

                                listReady = false;
                            }
                        }
                    }
                }
            }
            if (!listReady) {

                ApeAndroid.showDialog2Input("Huom!", "Ajolista ei valmis! Haluatko jatkaa maksutapahtumaan?", this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        openPaymentActivity(ACTIVITYRESULT_LOPPUMAKSU);

                    }
                });
            } else {
                openPaymentActivity(ACTIVITYRESULT_LOPPUMAKSU);
            }

        } else { //This is LimoFinland -trip (no payment required)
            // Limo trips need no payment. The non-profit distance is reset, and a dialog collects
            // extra kilometres, hours and minutes to report for the order.
            ApeLocationService.nonProfitDistance = 0;
            log.debug("LimoFinland trip finished.");
            final Dialog dialog = new Dialog(MeterActivity.this);
            dialog.setContentView(R.layout.dialog_limo_extras);
            dialog.setTitle(getString(R.string.dialog_limo_title));

            Button ok = (Button) dialog.findViewById(R.id.dialog_limo_ok);
            Button cancel = (Button) dialog.findViewById(R.id.dialog_limo_cancel);
            final EditText extraKm = (EditText) dialog.findViewById(R.id.dialog_limo_extras_km);
            final EditText extraH = (EditText) dialog.findViewById(R.id.dialog_limo_extras_h);
            final EditText extraMin = (EditText) dialog.findViewById(R.id.dialog_limo_extras_min);
            TableRow rowKm = (TableRow) dialog.findViewById(R.id.dialog_limo_extras_kmrow);
            TableRow rowHours = (TableRow) dialog.findViewById(R.id.dialog_limo_extras_hoursrow);

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hours are built in hundredths of an hour and rounded before dividing by 100.
                    // For example, 1 h 20 min gives 100 + 33.33 = 133.33, which rounds to 133 and
                    // is sent as "1.33". Blank or non-positive fields add nothing.
                    double totalH = 0;
                    double totalKm = 0;
                    if (!extraH.getText().toString().trim().isEmpty()) {
                        if (Double.valueOf(extraH.getText().toString()) > 0) {
                            totalH += (Double.valueOf(extraH.getText().toString()) * 100);
                        }
                    }
                    if (!extraMin.getText().toString().trim().isEmpty()) {
                        if (Double.valueOf(extraMin.getText().toString()) > 0) {
                            // minutes as hundredths of an hour, so the hours keep two decimals
                            totalH += ((Double.valueOf(extraMin.getText().toString()) / 60) * 100);
                        }
                    }
                    totalH = Math.round(totalH);
                    if (!extraKm.getText().toString().trim().isEmpty()) {
                        if (Double.valueOf(extraKm.getText().toString()) > 0) {
                            totalKm += Double.valueOf(extraKm.getText().toString());
                        }
                    }
                    log.debug("Send extras - orderId: " + reservation.id + ", hours: " + (totalH / 100) + ", km: " + totalKm);
                    // The reported values are sent as strings. The callback dismisses the dialog
                    // and ends the trip whether or not the update succeeded.
                    updateOrderExtraPar(String.valueOf(totalH / 100), String.valueOf(totalKm), reservation.id, dialog);
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling only closes the dialog, so the limo trip continues and
                    // onStopMeter can be used again.
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }


    /**
     * Stops the counter and removes it from the location listeners so nothing accrues during
     * payment. The counter travels in the intent, and PaymentActivity must return it as the
     * "feeCounter" extra. resultId tells onActivityResult whether this was an interim or a final
     * payment.
     */
    private void openPaymentActivity(int resultId) {
        log.debug("GOT into openPaymentActivity");
        feeCounter.Stop();
        ApeLocationService.removeListener(feeCounter);

        Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
        if (reservation != null) {
            intent.putExtra("reservation", reservation);
        }

        intent.putExtra("isMeter", true);
        intent.putExtra("isSchoolFeeCounter", true);
        intent.putExtra("feeCounter", feeCounter);

        startActivityForResult(intent, resultId);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Expects a result intent for the list and payment request codes, because data is read
        // without a check.
        super.onActivityResult(requestCode, resultCode, data);


        //----------------------------------------------------------
        // Get feecounter as SchoolFeeCounter from the returning activity
        // Exception. If request is list, get reservation
        //----------------------------------------------------------
        if (requestCode == ACTIVITYRESULT_LIST) {
            // The customer list returns the reservation with its route point states updated, and
            // onStopMeter's readiness check uses that copy.
            reservation = (Reservation) data.getSerializableExtra("reservation");

        } else if (requestCode == ACTIVITYRESULT_LOPPUMAKSU || requestCode == ACTIVITYRESULT_VALIMAKSU) {
            // The returned counter replaces the field. The old instance was removed from the
            // listeners in openPaymentActivity, and each restart branch below adds the new one.
            feeCounter = (SchoolFeeCounter) data.getSerializableExtra("feeCounter");

            //--------------------------------------------
            // Check if this is terminating trip and if payment was received
            //--------------------------------------------
            if ((this.feeCounter.getContractAmount() == 0.0f) && isContract && resultCode == RESULT_CANCELED) {

                //---------------------------
                // Restart feecounter
                //---------------------------
                feeCounter.setPaused(false);
                feeCounter.Start();

                //---------------------------
                // Update display
                //---------------------------
                pauseButton.setChecked(false);
                sumText.setText(feeCounter.toString() + " €");

                //---------------------------
                // Listeners
                //---------------------------
                ApeLocationService.addListener(feeCounter);


                //--------------------------------------------
            } else if (requestCode == ACTIVITYRESULT_LOPPUMAKSU && this.feeCounter.getAmountRemaining() < 0.01f) {
                // The non-profit distance is cleared before the trip's events are recorded.
                ApeLocationService.nonProfitDistance = 0;

                ID tid = this.feeCounter.getTravelId();

                //--------------------------------------
                // If reservation is included, send reservation event to server
                //--------------------------------------
                if (reservation != null) {
                    // An empty exportSystemId means an order of this system: state "6" is sent and
                    // the stored order file is deleted. Otherwise the reservation is reported
                    // finished with depart time, end time and distance, and its export id is
                    // stored in completed_reservations.
                    if (reservation.exportSystemId.equals("")) {
                        AppGlobals.Comm.get(reservation.apecomm).sendOrderStateInfoToServer(reservation.id, "6", ApeLocationService.latitude, ApeLocationService.longitude);
                        AppGlobals.AFS.storageDeleteFile("order_", reservation.id, reservation.apecomm);
                    } else {
                        AppGlobals.Comm.get(reservation.apecomm).sendReservationFinishedToServer(reservation.exportSystemId, feeCounter.getDepartTime(), feeCounter.getEndTime(), feeCounter.getTripDistance());
                        AppGlobals.Database.getDatabase().execSQL("REPLACE INTO completed_reservations('completed_export_system_id') VALUES (?)", new Object[]{reservation.exportSystemId});
                    }

                    //---------------------------------
                    // Create and send reservation travelevent
                    //---------------------------------
                    String travelXML = AppGlobals.TPM.createTravelEvent(tid, feeCounter.getDepartTime(), new Date(), feeCounter.getTripDistance(), AppGlobals.Comm.get("apecomm0").getSessionInfo().UserId, AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber, (reservation.listType || isContract ? "sopimus" : "normaali"), reservation.id, reservation.exportSystemId, feeCounter.getStartLat(), feeCounter.getStartLon());
                    reservation.setState("2");
                    AppGlobals.Comm.get(reservation.apecomm).queueSaveFile_QSEND("travel_", String.valueOf(tid.Id), travelXML);

                    //--------------------------------------
                    // Else create local travelevent
                    //--------------------------------------
                } else {
                    // Without a reservation, the travel event carries the counter's active order
                    // id, which may have come from the intent or a reservation change, and an
                    // empty export id.
                    String travelXML = AppGlobals.TPM.createTravelEvent(tid, feeCounter.getDepartTime(), new Date(), feeCounter.getTripDistance(), AppGlobals.Comm.get("apecomm0").getSessionInfo().UserId, AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber, (isContract ? "sopimus" : "normaali"), feeCounter.getActiveOrder(), "", feeCounter.getStartLat(), feeCounter.getStartLon());
                    AppGlobals.Comm.get("apecomm0").queueSaveFile_QSEND("travel_", String.valueOf(tid.Id), travelXML);
                }
                //---------------------------------------------------------
                // Activate reservations etc.
                //---------------------------------------------------------
                if (AppGlobals.Mailbox != null)
                    AppGlobals.Mailbox.setAutoShowNewMessage(mailboxOldState);

                if (AppGlobals.TDS != null) {
                    AppGlobals.TDS.setAcceptingOrders(true);
                    AppGlobals.TDS.setCarState(0);
                }

                // Same id scheme as sendUnfinishedTravelToServer: user id, car registration and
                // departure time in milliseconds, joined by underscores. The saved travel info
                // stored under this id is deleted.
                String generatedId = AppGlobals.Comm.get("apecomm0").getSessionInfo().UserId + "_" + AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber + "_" + feeCounter.getDepartTime().getTime();
                AppGlobals.AFS.deleteSavedTravelInfo(generatedId);

                // Cleared before finish so that onDestroy does not queue an unfinished-travel
                // event for a paid trip.
                unFinishedTravel = false;

                //--------------------------------------
                // Send paymentcomplete to server if reservation
                //--------------------------------------
                if (reservation != null) {
                    try {
                        // For reservation trips, the amount of the latest payment is reported. A
                        // failure is printed and the activity still finishes.
                        AppGlobals.Comm.get("apecomm0").sendPaymentCompleteEventToServer(reservation.id, feeCounter.getSumOfLatestPayment());
                    } catch (ApeCommException e) {
                        e.printStackTrace();
                    }
                }

                finish();
            } else {
                //---------------------------
                // Restart feecounter
                //---------------------------
                feeCounter.resetLastEventTime();
                feeCounter.setPaused(false);
                feeCounter.Start();

                //---------------------------
                // Update display
                //---------------------------
                pauseButton.setChecked(false);
                sumText.setText(feeCounter.toString() + " €");

                //---------------------------
                // Listeners
                //---------------------------
                ApeLocationService.addListener(feeCounter);
            }

            // For reservations:
        } else if (requestCode == ACTIVITYRESULT_CHANGE_RESERVATION) {
            // RESULT_FIRST_USER means the trip was detached from its reservation, so the active
            // order is cleared too. RESULT_OK brings the list's order (an OrderWritable, not a
            // tds.Reservation): the trip goes on under its id, and its price becomes the contract
            // amount.
            if (resultCode == RESULT_FIRST_USER) {
                reservation = null;
                feeCounter.setActiveOrder(null);
            } else if (resultCode == RESULT_OK) {
                reservation = null;
                feeCounter.setActiveOrder(data.getStringExtra("id"));
                feeCounter.setContractAmount(data.getFloatExtra("price", 0f));

            }
        }

    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                 Distance updating
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void updateBGStuff() {

        // Override of the BaseActivity hook. Without a GPS fix it zeroes the speed and lets the
        // counter advance by time through updateNoFix; with a fix it returns at once and update()
        // drives the display instead.
        super.updateBGStuff();

        try {
            if (ApeLocationService.hasGPSFix)
                return;

            ApeLocationService.currentSpeed = 0.0f;
            feeCounter.updateNoFix();

            speedText.setText(String.valueOf((int) ApeLocationService.currentSpeed + " km/h"));

            if (!isContract) {
                // Red marks the car as not moving. Contract trips keep their default speed colour.
                speedText.setTextColor(Color.parseColor("#ffd70000"));
            }

            // Distance is floored to one decimal, not rounded. For example, 12.37 km becomes
            // 123.7, which floors to 123 and is shown as 12.3.
            distanceText.setText(String.valueOf(Math.floor((double) feeCounter.getTripDistance() * 10.0) / 10.0) + " km");
            sumText.setText(feeCounter.toString() + " €");

            if (limoDrive) {
                tripDuration.setText(feeCounter.getTotalTripTime().toStringDisplay());
            }

            // Saving here keeps the countdown moving when there are no location callbacks. Any
            // exception in this method is only logged.
            saveFeeCounter();
        } catch (Exception e) {
            log.debug("meteractivity bgtimer", e);
        }
    }

    @Override
    public void update() {
        // Location listener callback. It first runs the save countdown, then refreshes speed, trip
        // time, distance and sum from the counter and the service's static fields.
        saveFeeCounter();

        speedText.setText(String.valueOf((int) ApeLocationService.currentSpeed + " km/h"));

        if (limoDrive) {
            tripDuration.setText(feeCounter.getTotalTripTime().toStringDisplay());
        }


        if (!isContract) {
            // At or above the counter's crossover speed the text turns green, below it red.
            // Contract trips skip the colouring.
            if (ApeLocationService.currentSpeed >= feeCounter.getCrossoverSpeed()) {
                speedText.setTextColor(Color.parseColor("#ff00d700")); // MOVING
            } else {
                speedText.setTextColor(Color.parseColor("#ffd70000")); // NOT MOVING
            }
        }

        distanceText.setText(String.valueOf(Math.floor((double) feeCounter.getTripDistance() * 10.0) / 10.0 + " km"));
        sumText.setText(feeCounter.toString() + " €");


        // Only whole euros are sent. For example, 12.40 and 12.95 both floor to 12, so only the
        // first of them is sent; 13.01 floors to 13 and is sent again. Distance is sent alongside.
        float sum = (float) Math.floor(feeCounter.getAmountRemaining());

        if (previous_sum != sum) {
            previous_sum = sum;
            AppGlobals.Comm.get("apecomm0").sendRtVALUES(sum, 0, feeCounter.getTripDistance());

        }


    }


    ///////////////////////////////////////////////////////////////////////////////////////////////

    // Called from debug button
    public void counterDebug(View iv) {
        Intent counterActivity =
                new Intent(getApplicationContext(), CounterDebug.class);
        // The debug screen gets the counter's debug string, not the counter itself.
        counterActivity.putExtra("debug", feeCounter.toStringDbg());
        startActivity(counterActivity);
    }

    // Called from ACTIONS button
    public void onActionsClicked(View iv) {

        // The dialog is shown before its views are looked up. Configuration flags then disable the
        // bulletin, line sign and line drive actions when they are off.
        final Dialog dialogActions = new Dialog(MeterActivity.this);
        dialogActions.setTitle(R.string.actions);
        dialogActions.setContentView(R.layout.dialog_meter_actions);
        dialogActions.show();

        if (!AppGlobals.Conf.optBoolean("enableBulletins"))
            dialogActions.findViewById(R.id.meter_actions_bulletin).setEnabled(false);

        if (!AppGlobals.Conf.optBoolean("enableLinjakilpi"))
            dialogActions.findViewById(R.id.meter_actions_linjakilpi).setEnabled(false);

        if (!AppGlobals.Conf.optBoolean("enableLineDrive"))
            dialogActions.findViewById(R.id.meter_actions_linedrive).setEnabled(false);

        //---------------------------------------------------------------------------
        // Generic actions
        //---------------------------------------------------------------------------

        //--------------------------------------------
        // STATION INFO
        //--------------------------------------------
        dialogActions.findViewById(R.id.meter_actions_stationinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), StationInfoActivity.class));
            }
        });

        //--------------------------------------------
        // OPEN ORDERS
        //--------------------------------------------
        dialogActions.findViewById(R.id.meter_actions_openorders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), OpenOrdersActivity.class), PICK_OPEN_ORDER_REQUEST);
            }

        });

        //--------------------------------------------
        // PREORDERS
        //--------------------------------------------
        dialogActions.findViewById(R.id.meter_actions_preorders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), PreOrdersActivity.class));
            }

        });

        //--------------------------------------------------
        // LINE DRIVE
        //--------------------------------------------------
        dialogActions.findViewById(R.id.meter_actions_linedrive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), LineDriveActivity.class));
            }

        });

        //--------------------------------------------
        // CANCEL TRIP
        //--------------------------------------------
        String listConfirmation = "";
        // List-type trips add an extra sentence to the cancel confirmation and disable line drive.
        if (reservation != null) {
            if (reservation.listType) {
                listConfirmation = " " + getString(R.string.cancel_trip_list);
                dialogActions.findViewById(R.id.meter_actions_linedrive).setEnabled(false);
            }
        }
        final String finalListConfirmation = listConfirmation;

        // Cancel trip only appears when enableCancelTrip is set; otherwise its button is made
        // invisible, not removed.
        if (!AppGlobals.Conf.optBoolean("enableCancelTrip")) {
            dialogActions.findViewById(R.id.meter_actions_cancel_trip).setVisibility(View.INVISIBLE);
        } else {

            dialogActions.findViewById(R.id.meter_actions_cancel_trip).setOnClickListener((v) -> {
                ApeAndroid.showDialog2Input(getResources().getString(R.string.cancel_trip), getResources().getString(R.string.cancel_trip_confirmation) + finalListConfirmation, this, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Cancelling queues no travel event. It unregisters both listeners,
                        // deletes the saved travel info under the user, car and departure-time id,
                        // and clears unFinishedTravel so onDestroy sends nothing before finish.
                        String generatedId = AppGlobals.Comm.get("apecomm0").getSessionInfo().UserId + "_" + AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber + "_" + feeCounter.getDepartTime().getTime();
                        ApeLocationService.removeListener(MeterActivity.this);
                        ApeLocationService.removeListener(feeCounter);

                        AppGlobals.AFS.deleteSavedTravelInfo(generatedId);
                        unFinishedTravel = false;

                        dialog.dismiss();
                        dialogActions.dismiss();

                        if (AppGlobals.Mailbox != null)
                            AppGlobals.Mailbox.setAutoShowNewMessage(mailboxOldState);

                        if (AppGlobals.TDS != null)
                            AppGlobals.TDS.setCarState(0);

                        finish();
                    }
                });
            });
        }


        //-------------------------------------------------
        // TRIP INFO
        //-------------------------------------------------
        dialogActions.findViewById(R.id.meter_actions_trip_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg;
                // Both versions read from the reservation, which is why trip info is disabled when
                // there is none. With hidePrices, the contract price and discount lines are left
                // out. The discount is shown as a percent, so 0.15 shows as 15.0.
                if (AppGlobals.Comm.get("apecomm0").getSessionInfo().hidePrices) {
                    msg = "ID: " + reservation.id + "\nAsiakas: " + reservation.customerName + "\nPuh: " + reservation.customerPhone + "\nHenkilöt: " + reservation.customerCount + "\nNoutoaika: " + reservation.dueDate + "\nNouto: " + reservation.address + "\nKohde: " + reservation.info + "\nSelite: " + reservation.selite + "\nLaskutuslupa: " + (reservation.billing ? "Kyllä" : "Ei");
                } else
                    msg = "ID: " + reservation.id + "\nAsiakas: " + reservation.customerName + "\nPuh: " + reservation.customerPhone + "\nHenkilöt: " + reservation.customerCount + "\nNoutoaika: " + reservation.dueDate + "\nNouto: " + reservation.address + "\nKohde: " + reservation.info + "\nSelite: " + reservation.selite + "\nSopimus: " + reservation.contractPrice + "\nAlennus-%: " + feeCounter.getDiscount() * 100f + "\nLaskutuslupa: " + (reservation.billing ? "Kyllä" : "Ei");

                ApeAndroid.showDialogOk(MeterActivity.this.getResources().getString(R.string.trip_info), msg, MeterActivity.this);
            }
        });


        //------------------------------------------------------
        // BULLETINS button pressed
        //------------------------------------------------------
        dialogActions.findViewById(R.id.meter_actions_bulletin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeterActivity.this.startActivity(new Intent(MeterActivity.this, BulletinsActivity.class));
            }

        });

        //------------------------------------------------------
        // DRIVE LIST button pressed
        //------------------------------------------------------
        dialogActions.findViewById(R.id.meter_actions_drivelist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reservation list for viewing with meterActions set. The list's result
                // is not awaited.
                Intent intent = new Intent(MeterActivity.this, ReservationListActivity.class);
                intent.putExtra("meterActions", true);
                MeterActivity.this.startActivity(intent);
            }

        });

        //-------------------------------------
        // Close button clicked
        //-------------------------------------
        dialogActions.findViewById(R.id.meter_actions_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogActions.cancel();
            }
        });


        //------------------------------------------------------
        // Change reservation button pressed
        //------------------------------------------------------
        dialogActions.findViewById(R.id.meter_actions_change_reservation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // meterdrive is true for non-contract counters, and the current reservation id is
                // passed when there is one. The outcome is handled under
                // ACTIVITYRESULT_CHANGE_RESERVATION, which can clear or replace the active order.
                Intent intent = new Intent(MeterActivity.this, ReservationListActivity.class);
                intent.putExtra("meterdrive", !feeCounter.isContractPrice());
                intent.putExtra("changeReservation", true);
                if (reservation != null)
                    intent.putExtra("reservationId", reservation.id);
                intent.putExtra("beginningTrip", true);
                MeterActivity.this.startActivityForResult(intent, ACTIVITYRESULT_CHANGE_RESERVATION);
                dialogActions.dismiss();
            }

        });

        //------------------------------------------------------
        // NAME BOARD
        //------------------------------------------------------
        dialogActions.findViewById(R.id.meter_actions_nameboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name board and line sign actions open the same dialog, and each closes the
                // actions dialog.
                onNameBoardClicked();
                dialogActions.dismiss();
            }
        });

        // LINE SIGN: the sign screen, as the name board
        dialogActions.findViewById(R.id.meter_actions_linjakilpi).setOnClickListener(v -> {
            onNameBoardClicked();
            dialogActions.dismiss();
        });

        //------------------------------------------------------
        // Disable item(s) by reservation type
        //------------------------------------------------------
        if (reservation != null && reservation.listType) {
            // List-type trips cannot change their reservation.
            dialogActions.findViewById(R.id.meter_actions_change_reservation).setEnabled(false);
        }

        // Trip info shows the reservation; an order taken by changing the reservation has none.
        if (reservation == null)
            dialogActions.findViewById(R.id.meter_actions_trip_info).setEnabled(false);

        //-------------------------------------------
        // Send destination information
        //-------------------------------------------
        String destination = "";

        // The destination is the end coordinates unless either one equals "0"; failing that, it is
        // the reservation's info text. List-type trips and trips without a reservation get no
        // destination, which disables the navigation button.
        if (reservation != null && !reservation.listType) {
            if (!reservation.endLat.equals("0") && !reservation.endLon.equals("0")) {
                destination = reservation.endLat + "," + reservation.endLon;
            } else if (!reservation.info.isEmpty()) {
                destination = reservation.info;
            }
        }

        if (destination.isEmpty()) {
            dialogActions.findViewById(R.id.meter_actions_navi_button).setEnabled(false);
        } else {
            final String finalDestination = destination;
            dialogActions.findViewById(R.id.meter_actions_navi_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A destination of "60.17,24.94" becomes the URI
                    // "google.navigation:q=60.17,24.94". The intent targets the Maps activity
                    // class explicitly, and resolveActivity decides between starting it and
                    // showing a toast.
                    Intent send = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + finalDestination));

                    send.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    if (send.resolveActivity(getPackageManager()) != null) {
                        startActivity(send);
                        dialogActions.dismiss();
                    } else
                        Toast.makeText(MeterActivity.this.getApplicationContext(), "Navigointisovellusta ei löytynyt!", Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    // Queues the unfinished trip to be sent to the server
    private void sendUnfinishedTravelToServer() {
        // Builds an unfinished-trip event with the remaining amount, distance, start coordinates
        // and current coordinates. It is keyed by user id, car registration and departure
        // milliseconds, and queued under "travel_" with that key rather than the numeric travel id
        // used for finished trips.
        ApeComm.SessionInfo si = AppGlobals.Comm.get("apecomm0").getSessionInfo();

        String uniqueID = si.UserId + "_" + si.CarRegNumber + "_" + feeCounter.getDepartTime().getTime();
        String travelXML = AppGlobals.TPM.createUnfinishedTravelEvent(
                uniqueID,
                feeCounter.getDepartTime(), new Date(),
                feeCounter.getAmountRemaining(),
                feeCounter.getTripDistance(),
                AppGlobals.Comm.get("apecomm0").getSessionInfo().UserId,
                AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber,
                (isContract ? "sopimus" : "normaali"),
                reservation == null ? "" : reservation.id,
                feeCounter.getStartLat(), feeCounter.getStartLon(),
                ApeLocationService.latitude, ApeLocationService.longitude
        );
        AppGlobals.Comm.get("apecomm0").queueSaveFile_QSEND("travel_", uniqueID, travelXML);
    }

    /**
     * The body is empty, so the back key does nothing. The trip can only be left by payment,
     * cancel, a no-show or the limo end flow.
     */
    @Override
    public void onBackPressed() {

    }

    public void onNameBoardClicked() {
        // The dialog asks for sign text and a colour. OK needs non-empty text and reads the colour
        // from the checked radio button's ColorDrawable background, so a button must be checked
        // and its background must be a ColorDrawable.
        final Dialog dialog = new Dialog(MeterActivity.this);
        dialog.setTitle(getString(R.string.give_nameboard_text));
        dialog.setContentView(R.layout.dialog_nameboard);

        Button ok = (Button) dialog.findViewById(R.id.nameboard_ok);
        Button cancel = (Button) dialog.findViewById(R.id.nameboard_cancel);
        EditText text = (EditText) dialog.findViewById(R.id.nameboard_text);
        RadioGroup colors = (RadioGroup) dialog.findViewById(R.id.nameboard_colors);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text.getText().toString().trim().isEmpty()) {
                    Toast.makeText(MeterActivity.this, R.string.empty_text_error, Toast.LENGTH_SHORT).show();
                } else {
                    RadioButton selectedColor = (RadioButton) dialog.findViewById(colors.getCheckedRadioButtonId());


                    ColorDrawable color = (ColorDrawable) selectedColor.getBackground();

                    int textColor = color.getColor();

                    Intent intent = new Intent(MeterActivity.this, SignActivity.class);
                    intent.putExtra("nameboardText", text.getText().toString());
                    // SignActivity receives the raw text and the colour as an int.
                    intent.putExtra("textColor", textColor);
                    startActivity(intent);
                    dialog.dismiss();

                }
            }


        });

        dialog.show();
    }

    public void updateOrderExtraPar(String hours, String km, String orderId, final Dialog d) {
        // A result of 0 in the first array element is logged as a failure. Every outcome,
        // including exceptions and network errors, dismisses the dialog and calls endLimoDrive, so
        // the trip closes even if the update fails.
        VolleyRequests.updateExtraPar(new VolleyRequests.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray result) {
                try {
                    if (result.getJSONObject(0).optInt("result") == 0) {
                        log.debug("extraPar update failed.");
                    } else {
                        log.debug("extraPar update success.");

                    }

                    d.dismiss();
                    endLimoDrive();
                } catch (Exception e) {
                    log.error("Error sending extraPar data: " + e.getMessage());
                    d.dismiss();
                    endLimoDrive();

                }
            }

            @Override
            public void onError(VolleyError result) {
                log.error("Error updating extraPar: " + result);
                d.dismiss();
                endLimoDrive();
            }
        }, MeterActivity.this, orderId, hours, km);

    }

    public void endLimoDrive() {
        // Closes a limo trip without payment. With a reservation, the counter is marked PREPAID
        // and paid the contract price, state "6" is sent, the order file is deleted and a travel
        // event is queued. The mailbox setting and order acceptance are restored, then the receipt
        // opens and the activity finishes.
        ID tid = this.feeCounter.getTravelId();

        if (reservation != null) {

            feeCounter.setPayMethod(SchoolFeeCounter.PayMethod.PREPAID);
            // Paying the contract price settles the counter, so the receipt shows the trip as
            // paid.
            feeCounter.Pay(this.reservation.contractPrice);


            AppGlobals.Comm.get(reservation.apecomm).sendOrderStateInfoToServer(reservation.id, "6", ApeLocationService.latitude, ApeLocationService.longitude);
            AppGlobals.AFS.storageDeleteFile("order_", reservation.id, reservation.apecomm);

            String travelXML = AppGlobals.TPM.createTravelEvent(tid, feeCounter.getDepartTime(), new Date(), feeCounter.getTripDistance(), AppGlobals.Comm.get("apecomm0").getSessionInfo().UserId, AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber, (isContract ? "sopimus" : "normaali"), reservation.id, "", feeCounter.getStartLat(), feeCounter.getStartLon());
            reservation.setState("2");
            AppGlobals.Comm.get(reservation.apecomm).queueSaveFile_QSEND("travel_", String.valueOf(tid.Id), travelXML);

        }

        if (AppGlobals.Mailbox != null)
            AppGlobals.Mailbox.setAutoShowNewMessage(mailboxOldState);

        if (AppGlobals.TDS != null) {
            AppGlobals.TDS.setAcceptingOrders(true);
        }

        Intent receiptIntent = new Intent(getApplicationContext(), Receipt.class);
        receiptIntent.putExtra("counter", feeCounter);
        receiptIntent.putExtra("reservation", reservation);
        receiptIntent.putExtra("limoFinland", true);
        receiptIntent.putExtra("isSchoolDrive", true);
        startActivity(receiptIntent);

        finish();

    }

    public void onLimoDestinationClicked(View v) {
        log.debug("Order " + reservation.id + ", arrived to destination.");
        // Marks arrival at the order with state "8". The destination button gives way to the
        // pickup and no-show buttons.
        AppGlobals.Comm.get(reservation.apecomm).sendOrderStateInfoToServer(reservation.id, "8", ApeLocationService.latitude, ApeLocationService.longitude);
        findViewById(R.id.meter_limo_destinationbtn).setVisibility(View.GONE);
        findViewById(R.id.meter_limo_customer_picked_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.meter_limo_no_show).setVisibility(View.VISIBLE);


    }

    public void onLimoCustomerPickedUpClicked(View v) {
        log.debug("Order " + reservation.id + ", customer picked up.");
        // Pickup sends state "5", disables the pickup and no-show buttons, and enables the end
        // button that onCreate disabled for limo trips.
        AppGlobals.Comm.get(reservation.apecomm).sendOrderStateInfoToServer(reservation.id, "5", ApeLocationService.latitude, ApeLocationService.longitude);
        findViewById(R.id.meter_limo_customer_picked_btn).setEnabled(false);
        MaterialButton endTripButton = (MaterialButton) findViewById(R.id.buttonEnd);
        endTripButton.setEnabled(true);
        findViewById(R.id.meter_limo_no_show).setEnabled(false);
    }

    public void onNoShowClicked(View v) {
        // After confirmation the order gets state "9", its order file is deleted, a travel event
        // is queued under the travel id, and the reservation's state becomes "2". The mailbox and
        // order acceptance are then restored.
        ApeAndroid.showDialog2Input(getString(R.string.no_show), getString(R.string.no_show_message), MeterActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ID tid = MeterActivity.this.feeCounter.getTravelId();

                AppGlobals.Comm.get(reservation.apecomm).sendOrderStateInfoToServer(reservation.id, "9", ApeLocationService.latitude, ApeLocationService.longitude);
                AppGlobals.AFS.storageDeleteFile("order_", reservation.id, reservation.apecomm);


                String travelXML = AppGlobals.TPM.createTravelEvent(tid, feeCounter.getDepartTime(), new Date(), feeCounter.getTripDistance(), AppGlobals.Comm.get("apecomm0").getSessionInfo().UserId, AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber, (isContract ? "sopimus" : "normaali"), reservation.id, "", feeCounter.getStartLat(), feeCounter.getStartLon());
                reservation.setState("2");
                AppGlobals.Comm.get(reservation.apecomm).queueSaveFile_QSEND("travel_", String.valueOf(tid.Id), travelXML);


                if (AppGlobals.Mailbox != null)
                    AppGlobals.Mailbox.setAutoShowNewMessage(mailboxOldState);

                if (AppGlobals.TDS != null) {
                    AppGlobals.TDS.setAcceptingOrders(true);
                }

                finish();

            }
        });
    }

    // Fetches the reserved hours or kilometres of the order; on error tries again in 5 seconds.
    public void getOrderExtraPar(final Reservation reservation) {
        log.debug("Trying to get extraPar info...");
        VolleyRequests.getExtraPar(new VolleyRequests.VolleyCallback() {
            @Override
            public void onSuccess(JSONArray result) {
                try {
                    log.debug("ExtraPar received.");
                    reservation.limoExtraParReceived = true;
                    JSONObject json = result.getJSONObject(0);

                    // Hourly orders read "tds_extraPar_hours" and other orders read
                    // "tds_extraPar_kilometers"; the matching row that onCreate showed is then
                    // updated.
                    if (reservation.limoHourly) {
                        reservation.limoReservedHours = json.optDouble("tds_extraPar_hours");
                        reservedHours.setText(TimeSpan.FromHours((float) reservation.limoReservedHours).toStringDisplay());
                    } else {
                        reservation.limoReservedKm = json.optDouble("tds_extraPar_kilometers");
                        reservedKm.setText(String.valueOf(reservation.limoReservedKm) + " km");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError result) {
                log.error("Error getting orders extraPar: " + result);
                log.debug("Trying again in 5 seconds...");
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOrderExtraPar(reservation);
                    }
                }, 5000);
            }
        }, MeterActivity.this, reservation.id);
    }

    // Save feecounter to file so program can be restarted without user noticing.
    // Saves only when the reservation is not a list type one.
    private void saveFeeCounter() {
        // The countdown drops on every call, even while the counter is paused, and a write needs a
        // running counter and a countdown at zero or less. For example, paused for eight calls
        // from 5, it reaches -3; the next running call takes it to -4, writes, and resets it to 5.
        try {
            feeCounterWriteCounter--;
            if (!feeCounter.isPaused() && feeCounterWriteCounter <= 0) {

                // List-type reservation trips are never written to disk, but the countdown is
                // still reset.
                if (reservation != null && reservation.listType) {

                    Log.d("testiii", "listtype reservation, no writing");

                } else {
                    AppGlobals.AFS.writeSchoolFeeCounterToFile(this, feeCounter);
                    Log.d("testiii", "write feecounter");
                }
                feeCounterWriteCounter = WRITE_FEECOUNTER_INTERVAL;
            } else if (feeCounter.isPaused()) {
                Log.d("testiii", "feecounter paused");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void NoShowNormal(View view) {
        // The counter is paused while the dialog is open, and Cancel resumes it.
        feeCounter.setPaused(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(R.string.no_show);
        builder.setMessage(R.string.no_show_message_new);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                ID tid = MeterActivity.this.feeCounter.getTravelId();

                // Confirming sends state "11", deletes the order file, queues a travel event, and
                // sets the reservation's state to "11". It then restores the mailbox and order
                // acceptance, deletes the saved travel info and clears unFinishedTravel before
                // finishing.
                AppGlobals.Comm.get(reservation.apecomm).sendOrderStateInfoToServer(reservation.id, "11", ApeLocationService.latitude, ApeLocationService.longitude);
                AppGlobals.AFS.storageDeleteFile("order_", reservation.id, reservation.apecomm);


                String travelXML = AppGlobals.TPM.createTravelEvent(tid, feeCounter.getDepartTime(), new Date(), feeCounter.getTripDistance(), AppGlobals.Comm.get("apecomm0").getSessionInfo().UserId, AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber, (isContract ? "sopimus" : "normaali"), reservation.id, "", feeCounter.getStartLat(), feeCounter.getStartLon());
                reservation.setState("11");
                AppGlobals.Comm.get(reservation.apecomm).queueSaveFile_QSEND("travel_", String.valueOf(tid.Id), travelXML);


                if (AppGlobals.Mailbox != null)
                    AppGlobals.Mailbox.setAutoShowNewMessage(mailboxOldState);

                if (AppGlobals.TDS != null) {
                    AppGlobals.TDS.setAcceptingOrders(true);
                }
                Log.wtf("feeCOunter", AppGlobals.AFS.listFiles());
                String generatedId = AppGlobals.Comm.get("apecomm0").getSessionInfo().UserId + "_" + AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber + "_" + feeCounter.getDepartTime().getTime();
                AppGlobals.AFS.deleteSavedTravelInfo(generatedId);
                unFinishedTravel = false;

                finish();

            }

        });
        // Cancel only resumes the counter and closes the dialog, and the trip goes on.
        builder.setNegativeButton(R.string.cancel, (dialog, id) -> {
            feeCounter.setPaused(false);
            dialog.cancel();

        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }
}
