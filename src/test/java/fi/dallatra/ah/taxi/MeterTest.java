/*
 * Drives MeterActivity under Robolectric after a TestSession has logged in and opened
 * MainActivity. Each test builds the meter from one of three intents: the school list's start, a
 * plain meter intent, or a Reservation passed through startWith. It then feeds the meter GPS
 * positions through fix, clicks its buttons and dialogs, and hands results of activities it
 * started back with receiveResult. ApeLocationService's static listener list is cleared around
 * each test, so only the current meter receives positions. Outcomes are read from the meter's
 * FeeCounter, from what session.server received, and from the files still queued on channel
 * apecomm0.
 */
package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import fi.dallatra.ah.taxi.schoolDrives.SchoolReservationListActivity;
import fi.dallatra.ah.taxi.tds.CustomerListActivity;
import fi.dallatra.ah.taxi.tds.PreOrdersActivity;
import fi.dallatra.ah.taxi.tds.Reservation;
import fi.dallatra.ah.taxi.tds.ReservationListActivity;
import fi.dallatra.ah.taxi.tds.StationInfoActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.web.WebStandIn;

/**
 * The meter after login against the stand-ins: a school drive started from its list, counted from
 * GPS fixes and paid through PaymentActivity; a meter drive counted by distance and time, paused
 * and paid in part; the actions dialog; a limo drive's states, extras and receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class MeterTest {

    /**
     * Shared by setUp, the tests and tearDown; start has to run before openMain, and stop closes
     * the session after each test.
     */
    private final TestSession session = new TestSession();
    private MainActivity main;
    /**
     * Latitude of the simulated car. Each moving fix adds 0.0009 degrees, about 100 m north, so
     * the distance asserts follow from how many moving fixes were sent. JUnit makes a new instance
     * per test, so every test starts at 60.17.
     */
    private double lat = 60.1700;

    @Before
    public void setUp() throws Exception {
        session.start();
        main = session.openMain().get();
        // The listener list is static and outlives a test; clearing it before the service is
        // created keeps an earlier test's meter from counting this test's positions.
        ApeLocationService.listener.clear();
        Robolectric.buildService(ApeLocationService.class).create();
    }

    @After
    public void tearDown() {
        ApeLocationService.listener.clear();
        session.stop();
    }

    @Test
    public void schoolDriveCountsKilometresAndIsPaidAsASchoolDrive() throws Exception {
        // The reservation reaches the local database asynchronously, and the school list would not
        // show R200 before it is there.
        TestSession.waitFor(() -> reservations("R200") > 0);
        main.onSchoolReservationsClicked(null);
        SchoolReservationListActivity list = Robolectric.buildActivity(SchoolReservationListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ExpandableListView view = list.findViewById(R.id.SchoolReservationListView);
        ExpandableListAdapter groups = view.getExpandableListAdapter();
        // Walks the groups until the one whose exportSystemId is R200; that group's first child
        // holds the start button.
        int g = 0;
        while (!((Reservation) groups.getGroup(g)).exportSystemId.equals("R200")) g++;
        groups.getChildView(g, 0, true, null, view).findViewById(R.id.start_school_drive).performClick();
        // Building the meter from the intent the list started gives it the same extras a real
        // start from the list would.
        MeterActivity meter = Robolectric.buildActivity(MeterActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();

        // The first fix only sets the starting point. The second comes 10 s later, 0.0009 degrees
        // further north, at 15 m/s, and counts as 0.1 km.
        fix(0, 0);
        fix(10, 15); // 100 m
        assertEquals(0.1f, meter.feeCounter.getTripDistance(), 0.01f);
        assertEquals(38.50f, meter.feeCounter.getTotalSum(), 0.001f);

        // the customer list of the drive
        meter.findViewById(R.id.meter_customerlist_button).performClick();
        ShadowActivity.IntentForResult customers = shadowOf(meter).getNextStartedActivityForResult();
        assertEquals(CustomerListActivity.class.getName(), customers.intent.getComponent().getClassName());
        CustomerListActivity customerList = Robolectric.buildActivity(CustomerListActivity.class, customers.intent).setup().get();
        customerList.onBackPressed();
        // Returns the customer list's result to the meter, as the system does on return from an
        // activity started for a result.
        shadowOf(meter).receiveResult(customers.intent, shadowOf(customerList).getResultCode(), shadowOf(customerList).getResultIntent());

        // Ending: the list is not done, the driver goes on to payment.
        meter.findViewById(R.id.buttonEnd).performClick();
        // Confirms the alert shown on ending; ok also idles the looper so the listener's posted
        // work runs before the payment intent is read.
        ok();
        ShadowActivity.IntentForResult payment = shadowOf(meter).getNextStartedActivityForResult();
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, payment.intent).setup().get();
        pay.findViewById(R.id.payment_school_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.school_dialog_ok).performClick();
        // Building the Receipt that PaymentActivity started lets it run its lifecycle before the
        // payment result reaches the meter.
        Robolectric.buildActivity(Receipt.class, shadowOf(pay).getNextStartedActivity()).setup();
        shadowOf(meter).receiveResult(payment.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());

        assertTrue(meter.isFinishing());
        // Waits for exactly one RESVFINISHED on the server and an empty send queue, so the event
        // checks below see everything that was sent.
        TestSession.waitFor(() -> session.server.received("RESVFINISHED").size() == 1 && queued() == 0);
        // Field 2 of the received RESVFINISHED carries the reservation's export id.
        assertEquals("R200", session.server.received("RESVFINISHED").get(0)[2]);
        assertTrue(session.events("travel_").contains("<payment_code>sopimus</payment_code>"));
        assertTrue(session.events("payment_").contains("<maksutapa>laskutus</maksutapa>"));
    }

    @Test
    public void meterDriveCountsDistanceAndTimePausesAndTakesAnInterimPayment() throws Exception {
        MeterActivity meter = Robolectric.buildActivity(MeterActivity.class,
                new Intent(main, MeterActivity.class).putExtra("passengers", 0)).setup().get();
        fix(0, 0);
        // 0.0009 degrees is about 100 m, and 15 m/s is 54 km/h; at that speed the meter counts
        // distance, not time.
        fix(10, 15); // 100 m at 54 km/h: distance
        meter.findViewById(R.id.buttonHold).performClick();
        // While the meter is held, a moving fix adds nothing, so the distance stays at 0.1 km.
        fix(10, 15); // paused
        meter.findViewById(R.id.buttonHold).performClick();
        // Speed 0 for 10 s counts as standing time, which shows up as 10 slow seconds.
        fix(10, 0); // standing: time
        assertEquals(0.1f, meter.feeCounter.getTripDistance(), 0.01f);
        assertEquals(10f, meter.feeCounter.getSecondsSlow(), 0.1f);
        // over the start fee: 0.1 km x 1.59 and 10 s x 60 €/h, in steps of 0.10
        float total = meter.feeCounter.getTotalSum();
        // 0.1 km × 1.59 gives 0.159 and 10 s at 60 €/h gives about 0.167, together 0.326; in steps
        // of 0.10 that is 0.30 over the initial price.
        assertEquals(0.30f, total - meter.feeCounter.getInitialPrice(), 0.001f);

        meter.findViewById(R.id.buttonValimaksu).performClick();
        ShadowActivity.IntentForResult payment = shadowOf(meter).getNextStartedActivityForResult();
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, payment.intent).setup().get();
        // Clicking the total opens a share dialog. Entering 3 turns this into an interim payment
        // of 3 € instead of the whole sum.
        pay.findViewById(R.id.paymentTotalSum).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.shareSumField)).setText("3");
        ShadowDialog.getLatestDialog().findViewById(R.id.shareDialogOk).performClick();
        pay.findViewById(R.id.cashButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cashDialogOk).performClick();
        shadowOf(meter).receiveResult(payment.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());

        // After a part payment the meter stays open and unpaused, and the remainder is the earlier
        // total less the 3 € paid.
        assertFalse(meter.isFinishing());
        assertEquals(3f, meter.feeCounter.getAmountPaid(), 0.001f);
        assertFalse(meter.feeCounter.isPaused());
        assertEquals(total - 3f, meter.feeCounter.getAmountRemaining(), 0.001f);
    }

    @Test
    public void actionsDialogOpensItsScreensAndCancelsTheTrip() throws Exception {
        // These switches make the matching actions in the dialog usable.
        for (String key : new String[] {"enableBulletins", "enableLinjakilpi", "enableLineDrive", "enableCancelTrip"})
            AppGlobals.Conf.put(key, true);
        // A non-limo order whose end point 60.3172, 24.9633 reappears in the navigation intent
        // below.
        MeterActivity meter = startWith(order(false));
        assertEquals(BaseActivity.PICK_OPEN_ORDER_REQUEST, action(meter, R.id.meter_actions_openorders).requestCode);
        // Pairs of an action button and the activity class it has to start.
        Object[][] screens = {{R.id.meter_actions_stationinfo, StationInfoActivity.class},
                {R.id.meter_actions_preorders, PreOrdersActivity.class}, {R.id.meter_actions_linedrive, LineDriveActivity.class},
                {R.id.meter_actions_bulletin, BulletinsActivity.class}, {R.id.meter_actions_drivelist, ReservationListActivity.class}};
        for (Object[] s : screens)
            assertEquals(((Class<?>) s[1]).getName(), action(meter, (Integer) s[0]).intent.getComponent().getClassName());

        // The name board and the line sign both open the same text dialog, and each starts
        // SignActivity with the entered text.
        for (int board : new int[] {R.id.meter_actions_nameboard, R.id.meter_actions_linjakilpi}) {
            meter.onActionsClicked(null);
            ShadowDialog.getLatestDialog().findViewById(board).performClick();
            Dialog sign = ShadowDialog.getLatestDialog();
            ((EditText) sign.findViewById(R.id.nameboard_text)).setText("LINJA 5");
            sign.findViewById(R.id.nameboard_ok).performClick();
            Intent shown = shadowOf(meter).getNextStartedActivity();
            assertEquals(SignActivity.class.getName(), shown.getComponent().getClassName());
            assertEquals("LINJA 5", shown.getStringExtra("nameboardText"));
        }

        meter.onActionsClicked(null);
        Dialog actions = ShadowDialog.getLatestDialog();
        actions.findViewById(R.id.meter_actions_trip_info).performClick();
        // Trip info starts with the order id set in order().
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("ID: 2001"));
        actions.findViewById(R.id.meter_actions_navi_button).performClick();
        // The navigation URI is built from the reservation's endLat and endLon exactly as given.
        assertEquals("google.navigation:q=60.3172,24.9633", shadowOf(meter).getNextStartedActivity().getDataString());

        // the changed reservation: the list gives back its order's id and price
        ShadowActivity.IntentForResult change = action(meter, R.id.meter_actions_change_reservation);
        assertEquals(ReservationListActivity.class.getName(), change.intent.getComponent().getClassName());
        // Simulates the reservation list returning another order; the meter takes its id as the
        // active order and its price as the contract amount.
        shadowOf(meter).receiveResult(change.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("id", "3003").putExtra("price", Float.valueOf(55f)));
        assertEquals("3003", meter.feeCounter.getActiveOrder());
        assertEquals(55f, meter.feeCounter.getContractAmount(), 0.001f);
        meter.onActionsClicked(null);
        actions = ShadowDialog.getLatestDialog();
        // Once the reservation has been changed, trip info is disabled.
        assertFalse(actions.findViewById(R.id.meter_actions_trip_info).isEnabled());
        // Cancelling asks for confirmation; ok runs the listener, which finishes the meter.
        actions.findViewById(R.id.meter_actions_cancel_trip).performClick();
        ok();
        assertTrue(meter.isFinishing());
    }

    @Test
    public void limoDriveReportsItsStatesSendsItsExtrasAndEndsWithAReceipt() throws Exception {
        // Started before the meter, with extras of 3 hours and 0 km for order 2001. The
        // reserved-hours field shows ? until these have been fetched.
        WebStandIn web = WebStandIn.start();
        com.google.gson.JsonObject par = new com.google.gson.JsonObject();
        par.addProperty("hours", "3");
        par.addProperty("km", "0");
        web.extraPars.put("2001", par);
        MeterActivity meter = startWith(order(true));
        TextView hours = meter.findViewById(R.id.meter_reserved_hours);
        TestSession.waitFor(() -> !hours.getText().toString().equals("?"));
        // End stays disabled until the limo steps below have been passed.
        assertFalse(meter.findViewById(R.id.buttonEnd).isEnabled());

        meter.findViewById(R.id.meter_limo_destinationbtn).performClick();
        meter.findViewById(R.id.meter_limo_customer_picked_btn).performClick();
        // Destination and then customer picked, in that order, enable End.
        assertTrue(meter.findViewById(R.id.buttonEnd).isEnabled());
        meter.findViewById(R.id.buttonEnd).performClick();
        Dialog extras = ShadowDialog.getLatestDialog();
        ((EditText) extras.findViewById(R.id.dialog_limo_extras_h)).setText("1");
        ((EditText) extras.findViewById(R.id.dialog_limo_extras_min)).setText("20");
        ((EditText) extras.findViewById(R.id.dialog_limo_extras_km)).setText("12");
        // 1 h 20 min goes to the server as 80/60 = 1.33 hours and replaces the earlier 3.
        extras.findViewById(R.id.dialog_limo_ok).performClick();
        TestSession.waitFor(meter::isFinishing);
        assertEquals("1.33", web.extraPars.get("2001").get("hours").getAsString());

        // endLimoDrive opens the receipt of a school counter
        Receipt receipt = Robolectric.buildActivity(Receipt.class, shadowOf(meter).getNextStartedActivity()).setup().get();
        // The receipt finishes by itself once it has been created.
        assertTrue(receipt.isFinishing());
        // The server has to get states 8, 5 and 6 for the order in that order, with nothing left
        // in the queue.
        TestSession.waitFor(() -> states("2001").equals("8 5 6") && queued() == 0);
        assertTrue(session.events("payment_").contains("<maksutapa>ennakkomaksu</maksutapa>"));
    }

    @Test
    public void limoNoShowIsReported() throws Exception {
        // Only started here; the no-show test sets no extras for the order.
        WebStandIn.start();
        MeterActivity meter = startWith(order(true));
        meter.findViewById(R.id.meter_limo_destinationbtn).performClick();
        meter.findViewById(R.id.meter_limo_no_show).performClick();
        ok();
        assertTrue(meter.isFinishing());
        // A no-show gives the states 8 and then 9.
        TestSession.waitFor(() -> states("2001").equals("8 9"));
    }

    /** An order of the TDS, as the meter gets it with the intent of the school list's start. */
    private static Reservation order(boolean limo) {
        // apecomm0 is the same channel key that queued() reads.
        Reservation r = new Reservation();
        r.id = "2001";
        r.exportSystemId = "";
        r.apecomm = "apecomm0";
        r.address = "Mannerheimintie 1, Helsinki";
        r.info = "Lentoasema";
        // The end coordinates are strings, and the meter's navigation intent uses them unchanged.
        r.endLat = "60.3172";
        r.endLon = "24.9633";
        r.contractPrice = 80f;
        r.limoDrive = limo;
        r.limoHourly = limo;
        // An empty but non-null route list.
        r.routePoints = new ArrayList<>();
        return r;
    }

    /**
     * Builds the meter as for a contract drive: the id, the Reservation itself, its contract price
     * and the alv extra perus.
     */
    private MeterActivity startWith(Reservation r) {
        Intent intent = new Intent(main, MeterActivity.class).putExtra("id", r.id).putExtra("reservation", r)
                .putExtra("price", r.contractPrice).putExtra("contract", true).putExtra("alv", "perus");
        return Robolectric.buildActivity(MeterActivity.class, intent).setup().get();
    }

    /** OK of the latest alert; its listener runs from the looper. */
    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the actions dialog afresh for each button and returns the activity that button started
     * for a result; Robolectric gives null if none was started.
     */
    private static ShadowActivity.IntentForResult action(MeterActivity meter, int button) {
        meter.onActionsClicked(null);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(meter).getNextStartedActivityForResult();
    }

    /** A GPS fix after the given seconds, 100 m north of the last when moving. */
    private void fix(int seconds, float speed) {
        // Advancing the main looper first puts the fix's time and elapsed realtime the given
        // number of seconds after the previous fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        if (speed > 0)
            lat += 0.0009;
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(24.93);
        loc.setSpeed(speed);
        loc.setTime(System.currentTimeMillis());
        loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Delivers the position through the shadowed LocationManager; the idle that follows runs
        // the listeners posted on the main looper.
        shadowOf((LocationManager) session.ctx.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int reservations(String exportId) {
        // Counts the local rows for the export id and closes the cursor before returning.
        android.database.Cursor c = AppGlobals.Database.getDatabase().rawQuery(
                "SELECT * FROM vehicle_reservations WHERE reservations_export_system_id=?", new String[] {exportId});
        int n = c.getCount();
        c.close();
        return n;
    }

    private static int queued() {
        // Number of files still waiting to be sent on channel apecomm0; 0 once everything has gone
        // out.
        return AppGlobals.Comm.get("apecomm0").listPullableQueueFiles().length;
    }

    /** The order states the server got for the order, e.g. "8 5 6". */
    private String states(String orderId) {
        StringBuilder sb = new StringBuilder();
        // Fields 2 and 3 of each ORDERSTATE are the order id and the state. States are joined in
        // the order received, with a space between them.
        for (String[] f : session.server.received("ORDERSTATE"))
            if (f[2].equals(orderId))
                sb.append(sb.length() > 0 ? " " : "").append(f[3]);
        return sb.toString();
    }
}
