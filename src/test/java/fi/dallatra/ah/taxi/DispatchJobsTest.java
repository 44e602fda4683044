/*
 * Tests dispatch over TMCP after login against session.server: an open order taken from the meter
 * and from the home screen, the pre-order and station lists, other screens with an action bar, and
 * the TDS engine. Each started screen is built by hand from its intent through open(), and results
 * are handed back with receiveResult, because Robolectric does not deliver them itself. The TDS
 * and ApeLocationService keep static state, so setUp and tearDown reset it. Server traffic is
 * checked through session.server.received(command), which lists each received message as a field
 * array.
 */
package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import fi.dallatra.ah.taxi.databinding.DialogTdsBinding;
import fi.dallatra.ah.taxi.tds.ChooseMeterContractActivity;
import fi.dallatra.ah.taxi.tds.OpenOrdersActivity;
import fi.dallatra.ah.taxi.tds.PreOrdersActivity;
import fi.dallatra.ah.taxi.tds.ReceiptArchive;
import fi.dallatra.ah.taxi.tds.ReceiptArchiveNew;
import fi.dallatra.ah.taxi.tds.Reservation;
import fi.dallatra.ah.taxi.tds.StationInfoActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Dispatch over TMCP after login against the stand-in dispatch server: open orders, pre-orders,
 * station info and the TDS engine (locations, flags, its dialog, a station entered and left).
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchJobsTest {

    private final TestSession session = new TestSession();
    /**
     * The home screen, opened through the session once the TDS and location state have been
     * cleared.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        session.start();
        // The TDS and location state are cleared before the home screen opens, so nothing left by
        // an earlier test reaches it.
        stopTds();
        ApeLocationService.listener.clear();
        ApeLocationService.prevLocation = null;
        main = session.openMain().get();
    }

    @After
    public void tearDown() {
        stopTds();
        session.stop();
    }

    /** The TDS lives in AppGlobals: each test gets its own. */
    private static void stopTds() {
        // stop() runs only when a TDS exists; the field is then set to null in either case.
        if (AppGlobals.TDS != null)
            AppGlobals.TDS.stop();
        AppGlobals.TDS = null;
    }

    /**
     * Checks that the intent targets the expected class before building it, so a wrong screen
     * fails here rather than on a cast.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void openOrderPickedInTheMeterIsTaken() throws Exception {
        // Waits until the fee table is loaded, before the meter is built.
        TestSession.waitFor(() -> FeeTable.getFeeLabels().size() > 0);
        MeterActivity meter = Robolectric.buildActivity(MeterActivity.class,
                new Intent(main, MeterActivity.class).putExtra("passengers", 0)).setup().get();
        // The handler ignores its view, so null is enough here.
        meter.onActionsClicked(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.meter_actions_openorders).performClick();
        // The open-orders screen is started for a result, so the request code is checked as well.
        ShadowActivity.IntentForResult started = shadowOf(meter).getNextStartedActivityForResult();
        assertEquals(BaseActivity.PICK_OPEN_ORDER_REQUEST, started.requestCode);

        OpenOrdersActivity screen = open(OpenOrdersActivity.class, started.intent);
        ListView list = screen.findViewById(R.id.open_orders_listview);
        // The server offers two open orders, one row each.
        TestSession.waitFor(() -> list.getChildCount() == 2);
        // Picking a row sets the result and finishes the list screen; the result is then handed
        // back to the meter by hand.
        list.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(meter).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        TestSession.waitFor(() -> session.server.received("TAKE_ORDER").size() == 1);
        // The second field of the TAKE_ORDER message is the order id, 1001 for the first row.
        assertEquals("1001", session.server.received("TAKE_ORDER").get(0)[1]);
    }

    @Test
    public void openOrderTakenFromTheHomeScreenIsDrivenOnTheMeter() throws Exception {
        TestSession.waitFor(() -> FeeTable.getFeeLabels().size() > 0);
        main.onOpenTdsOrdersClicked(null);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        OpenOrdersActivity screen = open(OpenOrdersActivity.class, started.intent);
        ListView list = screen.findViewById(R.id.open_orders_listview);
        TestSession.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        // The dispatch answers with the order: the driver chooses the meter for it
        TestSession.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent toChoose = shadowOf(main).getNextStartedActivity();
        ChooseMeterContractActivity choose = open(ChooseMeterContractActivity.class, toChoose);
        String id = session.server.received("TAKE_ORDER").get(0)[1];
        Reservation order = (Reservation) toChoose.getSerializableExtra("reservation");
        assertEquals(id, order.id);
        // The order's own row in openorders.xml
        assertEquals("Ratapihantie 9, Helsinki", order.address);
        assertTrue(choose.getSupportActionBar().isShowing());
        choose.findViewById(R.id.choose_meter_radio).performClick();
        choose.findViewById(R.id.choose_passengercount_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        choose.findViewById(R.id.choose_ok_button).performClick();
        TestSession.waitFor(() -> session.server.received("ORDERSTATE").size() == 1);
        // Fields 2 and 3 of the ORDERSTATE message are the order id and the state value "5".
        assertArrayEquals(new String[] {id, "5"}, Arrays.copyOfRange(session.server.received("ORDERSTATE").get(0), 2, 4));
        Intent meter = shadowOf(choose).getNextStartedActivity();
        assertEquals(MeterActivity.class.getName(), meter.getComponent().getClassName());
        assertEquals(1, meter.getIntExtra("passengers", 0));
    }

    @Test
    public void preOrdersListedWithoutShortLines() throws Exception {
        main.onEnnakotClicked(null);
        PreOrdersActivity screen = open(PreOrdersActivity.class, shadowOf(main).getNextStartedActivity());
        ExpandableListView list = screen.findViewById(R.id.preorders_listview);
        // preorders.txt has two orders and one line too short to show
        TestSession.waitFor(() -> list.getChildCount() == 2);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(1);
        TestSession.waitFor(() -> list.getChildCount() == 3);
    }

    @Test
    public void stationInfoListsStationsAndAreas() throws Exception {
        main.onStationInfoClicked(null);
        StationInfoActivity screen = open(StationInfoActivity.class, shadowOf(main).getNextStartedActivity());
        ListView list = screen.findViewById(R.id.stationinfo_listview);
        // ASEMAT, the station, ALUEET, the area
        TestSession.waitFor(() -> list.getChildCount() == 4);
        // The screen asks the server for station info exactly once.
        assertEquals(1, session.server.received("GET_STATIONINFO").size());
    }

    @Test
    public void tdsLoadsLocationsSendsFlagsAndItsDialogOpensTheLists() throws Exception {
        TestSession.waitFor(() -> AppGlobals.TDS.isLocationsReady());
        // The locations are at version "1" and were saved to locations.xml in the files directory.
        assertEquals("1", AppGlobals.TDS.getLocationsVersion());
        assertTrue(new File(main.getFilesDir(), "locations.xml").exists());
        TestSession.waitFor(() -> session.server.received("ACCEPT_HOTEL").size() > 0);
        // ACCEPT_02 and ACCEPT_HOTEL are each sent with the flag "0".
        assertArrayEquals(new String[] {"ACCEPT_02", "0"}, session.server.received("ACCEPT_02").get(0));
        assertArrayEquals(new String[] {"ACCEPT_HOTEL", "0"}, session.server.received("ACCEPT_HOTEL").get(0));

        // A plain Dialog is built from the TDS layout binding, so its three buttons can be clicked
        // directly.
        Dialog dialog = new Dialog(main);
        DialogTdsBinding tds = DialogTdsBinding.inflate(main.getLayoutInflater());
        dialog.setContentView(tds.getRoot());
        dialog.show();
        tds.dialogTdsOpenordersButton.performClick();
        // Each read removes the intent it returns, so the three checks see the three buttons'
        // intents one after another.
        assertEquals(BaseActivity.PICK_OPEN_ORDER_REQUEST, shadowOf(main).getNextStartedActivityForResult().requestCode);
        tds.dialogTdsPreordersButton.performClick();
        assertEquals(PreOrdersActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tds.dialogTdsStationinfoButton.performClick();
        assertEquals(StationInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherScreensWithTheActionBarOpen() throws Exception {
        TestSession.waitFor(() -> FeeTable.getFeeLabels().size() > 0);
        main.openReceiptList(null);
        Activity[] screens = {open(ReceiptArchiveNew.class, shadowOf(main).getNextStartedActivity()),
                Robolectric.buildActivity(ReceiptArchive.class).setup().get()};
        for (Activity screen : screens)
            assertTrue(((BaseActivity) screen).getSupportActionBar().isShowing() && !screen.isFinishing());
    }

    @Test
    public void stationEnteredAndLeftIsSentWithMyStatus() throws Exception {
        TestSession.waitFor(() -> AppGlobals.TDS.isLocationsReady());
        // The home screen started the location service; fixes reach it through the LocationManager
        Robolectric.buildService(ApeLocationService.class, shadowOf(main).getNextStartedService()).create();
        // In the area Keskusta (A1), away from the station Rautatieasema (P1, radius 150 m)
        fix(60.1650, 24.9300);
        // The two ACCEPT_TDS fields change from "0 1" to "1 0" when the car enters the station,
        // and back when it leaves.
        TestSession.waitFor(() -> lastAccept().equals("0 1"));
        int before = session.server.received("ACCEPT_TDS").size();
        fix(60.1710, 24.9414);
        TestSession.waitFor(() -> lastAccept().equals("1 0"));
        fix(60.1650, 24.9300);
        TestSession.waitFor(() -> lastAccept().equals("0 1"));
        List<String[]> sent = session.server.received("ACCEPT_TDS");
        // Entering and then leaving adds exactly two messages, so a state that does not change is
        // not sent again.
        assertEquals(before + 2, sent.size());
        fix(60.1710, 24.9414);
        TestSession.waitFor(() -> lastAccept().equals("1 0"));

        // my status: the car's slot at the station, after the 3 cars there (stationinfo.json),
        // follows the location name. Status is asked every fourth pass (20 s) and each send
        // clears the slot, hence the longer wait.
        Thread.sleep(5000);
        // The pattern is the station name, a whole number of metres and slot 4, the place after
        // the three cars already there.
        TestSession.waitFor(() -> AppGlobals.TDS.getCurrentLocationName().matches("Rautatieasema \\(\\d+ m\\), 4\\."));
        // shown in the options menu's location info
        shadowOf(main).clickMenuItem(R.id.action_sessioninfo);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()
                .toString().contains("Sijainti: Rautatieasema"));
    }

    /** A GPS fix a minute after the last one, so it is no jump. */
    private void fix(double lat, double lon) {
        // Moving the clock a minute makes each fix a minute after the last; the step between the
        // two points used is about 0.9 km, or about 55 km/h.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        loc.setTime(System.currentTimeMillis());
        // Elapsed realtime is set as well as wall time, so both clocks agree with the advanced
        // shadow clock.
        loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
    }

    private String lastAccept() {
        List<String[]> sent = session.server.received("ACCEPT_TDS");
        // Returns "" when nothing has been sent yet, so the waits simply keep polling instead of
        // failing.
        return sent.isEmpty() ? "" : sent.get(sent.size() - 1)[1] + " " + sent.get(sent.size() - 1)[2];
    }
}
