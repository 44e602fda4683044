/*
 * Tests the order side of the app after a full login. Orders are added and dispatched on the
 * WebStandIn server. FireBaseBackgroundService is built by hand and bound to the screens; it picks
 * the orders up through Firestore and lists them in ordersFiltered. The tests then drive the
 * offer, list, own-order, drive, payment and online-booking screens from the intents that the
 * service and the screens start. next collects started activities oldest first, so a test can
 * claim them by class. setUp returns only after the service's second sign-in has set its online
 * orders listener; tearDown destroys the service and deletes the car's Firestore orders.
 */
package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonObject;

import fi.dallatra.ah.taxi.Class.firebaseOrder;
import fi.dallatra.ah.taxi.tds.NewOrderActivity;
import fi.dallatra.ah.taxi.tds.OrderAcceptActivity;
import fi.dallatra.ah.taxi.tds.ReservationListActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openapitools.client.model.OrderWritable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.web.WebStandIn;

/**
 * Orders over the REST API (web stand-in) and Firestore (its stand-in) after login: the order
 * service, a dispatched order offered, the reservation list, an own order, an order drive and an
 * online booking.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    private final TestSession session = new TestSession();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its orders map is read and written under a lock on this object.
     */
    private WebStandIn web;
    /**
     * The JWT stored by the first sign-in try; one test checks that the second try kept it.
     */
    private String firstJwt;
    private ServiceController<FireBaseBackgroundService> service;
    private MainActivity main;
    /**
     * The session's car id, used as the Firestore vehicle document id.
     */
    private String car;
    /**
     * Started intents already taken from Robolectric but not yet claimed by next, oldest first.
     */
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Set before the session starts and cleared in tearDown, so it holds only for this class's
        // tests.
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        session.start();
        web = WebStandIn.start();
        web.pins.put(1001, 1234);
        Intent toMain = session.loginToMain();
        car = String.valueOf(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarId);
        // A field the dispatcher keeps on the vehicle document
        FirebaseFirestore.getInstance().collection("vehicles").document(car).set(new HashMap<String, Object>(Map.of("dispatcherNote", "kept")));
        // MainActivity starts the order service; the system creates it and binds the screens to it.
        service = Robolectric.buildService(FireBaseBackgroundService.class).create();
        // Binding to the service returns this instance's binder, so the screens talk to the same
        // service the tests inspect through service.get().
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FireBaseBackgroundService.class), service.get().onBind(null));
        main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        boolean serviceStarted = false;
        // Drains all started services; one of them has to be FireBaseBackgroundService.
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; )
            serviceStarted |= s.getComponent().getClassName().equals(FireBaseBackgroundService.class.getName());
        assertTrue(serviceStarted);
        // The first sign-in has no Firebase token yet; the service tries again 20 s later.
        TestSession.waitFor(() -> AppGlobals.commPrefs.getString("fireBaseToken", null) != null);
        // Read once the token exists, which is before the 20-second retry runs.
        firstJwt = AppGlobals.commPrefs.getString("JWT", null);
        // Moves the looper clock 20 s ahead so the service's retry runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // The listener is set only after the retried sign-in succeeds, so the tests can rely on
        // it.
        TestSession.waitFor(() -> service.get().onlineOrdersListener != null);
    }

    @After
    public void tearDown() {
        // The service is destroyed before the car's documents are deleted.
        service.destroy();
        // The Firestore stand-in lives as long as the test JVM: the next test starts without these orders.
        for (String collection : new String[] {"orders", "directOrder"})
            for (DocumentSnapshot d : FirebaseFirestore.getInstance().collection("vehicles").document(car).collection(collection).get().getResult().getDocuments())
                doc(collection, d.getId()).delete();
        session.stop();
        System.clearProperty("robolectric.useRealCountDownTimer");
    }

    /**
     * Adds a selfpay order for 2 passengers with driver price 45 and returns the id the server
     * gave it. The due time is now plus dueInHours, with milliseconds and offset. The
     * multiplication is in long: 80 hours is 288,000,000 ms.
     */
    private int newOrder(float contractPrice, int dueInHours) {
        String due = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date(System.currentTimeMillis() + dueInHours * 3600000L));
        return web.addOrder("{\"startAddress\":\"Kaivokatu 1, Helsinki\",\"destinationAddress\":\"Lentoasemantie 1, Vantaa\","
                + "\"customerName\":\"Matti Virtanen\",\"customerPhone\":\"0401234567\",\"customerCount\":2,\"driverPrice\":45.0,"
                + "\"contractPrice\":" + contractPrice + ",\"paymentType\":\"selfpay\",\"feetableTagId\":0,"
                + "\"includesExcessShare\":false,\"vehicleTypeId\":1,\"duedate\":\"" + due + "\"}");
    }

    private DocumentReference doc(String collection, Object id) {
        return FirebaseFirestore.getInstance().collection("vehicles").document(car).collection(collection).document(String.valueOf(id));
    }

    private String webState(int id) {
        // Locks web, as the tests do when they write an order's state.
        synchronized (web) {
            return web.orders.get(id).get("state").getAsString();
        }
    }

    private firebaseOrder listed(int id) {
        // null while the service has not listed the order, and also for one it leaves out, such as
        // an order due too late.
        return service.get().ordersFiltered.stream().filter(o -> o.getId().equals(String.valueOf(id))).findFirst().orElse(null);
    }

    /** The oldest activity started for cls (by a screen or the service) and not yet taken. */
    private Intent next(String cls) throws InterruptedException {
        // A one-element array lets the lambda hand the match out.
        Intent[] found = new Intent[1];
        TestSession.waitFor(() -> {
            // Robolectric hands the started activities out newest first.
            List<Intent> newest = new ArrayList<>();
            // Inserting each one at the front turns Robolectric's newest-first order into oldest
            // first before it is appended to started.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
                newest.add(0, i);
            started.addAll(newest);
            // Claims the first match, which is the oldest, and removes it so a later call finds
            // the next one.
            for (Intent i : started)
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls)) {
                    started.remove(found[0] = i);
                    return true;
                }
            return false;
        });
        return found[0];
    }

    private <T extends Activity> T open(Class<T> cls) throws InterruptedException {
        T activity = Robolectric.buildActivity(cls, next(cls.getName())).setup().get();
        // Idling runs the work posted during creation before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int position(ReservationListActivity list, int id) {
        // Index of the group whose order id matches; a missing order fails the test with an
        // AssertionError.
        for (int i = 0; i < list.listAdapter.getGroupCount(); i++)
            if (((firebaseOrder) list.listAdapter.getGroup(i)).getId().equals(String.valueOf(id)))
                return i;
        throw new AssertionError("order " + id + " not listed");
    }

    /** The child of the order in the list, once its order has come. */
    private static View child(ReservationListActivity list, int id) throws InterruptedException {
        View child = list.listAdapter.getChildView(position(list, id), 0, true, null, list.findViewById(R.id.reservationListView));
        // The child's table fills only once the order's details arrive, so this waits until it has
        // rows.
        TestSession.waitFor(() -> ((TableLayout) child.findViewById(R.id.reservationlist_child_table)).getChildCount() > 0);
        return child;
    }

    private static void chooseItem(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
    }

    @Test
    public void orderServiceSignsInAndListensToTheCarsOrders() throws Exception {
        assertNotNull(firstJwt);
        assertEquals("1", AppGlobals.commPrefs.getString("dispatchingGroup", null));
        Map<String, Object> vehicle = FirebaseFirestore.getInstance().collection("vehicles").document(car).get().getResult().getData();
        assertEquals("ABC-123", vehicle.get("registerNumber"));
        assertNotNull(vehicle.get("loginTime"));
        assertEquals("kept", vehicle.get("dispatcherNote"));

        // One order is due in 80 hours and one in 1 hour, both dispatched to vehicle 1; only the
        // second falls inside the 72 hours.
        int later = newOrder(0f, 80);
        web.dispatch(1, later);
        int id = newOrder(0f, 1);
        web.dispatch(1, id);
        TestSession.waitFor(() -> listed(id) != null);
        // The JWT of the first sign-in try was still valid at the second: it was not fetched again.
        assertEquals(firstJwt, AppGlobals.commPrefs.getString("JWT", null));
        // Only the orders of the next 72 hours are listed.
        assertNull(listed(later));
        // The main button shows the count of orders the service has listed.
        assertEquals(main.getString(R.string.main_reservations_button_counter, service.get().ordersFiltered.size()),
                text(main, R.id.main_reservations_button));
    }

    @Test
    public void dispatchedOrderIsAcceptedOrDeclinedWhenTimeRunsOut() throws Exception {
        int id = newOrder(0f, 1);
        web.dispatch(1, id);
        // Dispatching starts the offer screen; open claims its intent.
        OrderAcceptActivity offer = open(OrderAcceptActivity.class);
        assertEquals(String.valueOf(id), offer.getIntent().getStringExtra("new_order_accept_id"));
        Button accept = offer.findViewById(R.id.activity_orderaccept_acceptbtn);
        // Accept is enabled only once the offer has loaded.
        TestSession.waitFor(accept::isEnabled);
        assertEquals("Kaivokatu 1, Helsinki", text(offer, R.id.orderaccept_address));
        accept.performClick();
        // Acceptance has to show both on the server (accepted) and in the listed order's state.
        TestSession.waitFor(() -> webState(id).equals("accepted") && "ACCEPTED_BY_DRIVER".equals(listed(id).getState()));
        assertTrue(offer.isFinishing());

        int late = newOrder(0f, 1);
        web.dispatch(1, late);
        OrderAcceptActivity unanswered = open(OrderAcceptActivity.class);
        TestSession.waitFor(unanswered.findViewById(R.id.activity_orderaccept_declinebtn)::isEnabled);
        // With no answer, 16 s of looper time let the offer run out. The order goes back to
        // waiting, leaves the list, and its Firestore document is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        TestSession.waitFor(() -> webState(late).equals("waiting") && listed(late) == null);
        assertFalse(doc("orders", late).get().getResult().exists());
    }

    @Test
    public void reservationListAcceptsShowsNameBoardNavigatesAndBeginsDrive() throws Exception {
        int id = newOrder(30f, 1);
        web.dispatch(1, id);
        TestSession.waitFor(() -> listed(id) != null);
        // A meter drive for the first of the other passenger classes (after the first four)
        TestSession.waitFor(() -> FeeTable.getFeeLabels().size() == 6);
        main.onOthersClicked(null);
        LinearLayout others = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_other_passengers_layout);
        assertEquals(2, others.getChildCount());
        assertEquals("Inva", ((Button) others.getChildAt(0)).getText().toString());
        // The first other class starts the reservation list for a meter drive; the drive later
        // carries passenger class 4.
        others.getChildAt(0).performClick();
        ReservationListActivity list = open(ReservationListActivity.class);
        View group = list.listAdapter.getGroupView(position(list, id), false, null, list.findViewById(R.id.reservationListView));
        assertEquals("Odottaa hyväksymistä", ((TextView) group.findViewById(R.id.reservationListStatus)).getText().toString());
        // The no-orders notice is hidden while orders are listed.
        assertEquals(View.GONE, list.findViewById(R.id.reservationListNoOrdersTV).getVisibility());
        group.findViewById(R.id.OrderAcceptButton).performClick();
        TestSession.waitFor(() -> webState(id).equals("accepted") && "ACCEPTED_BY_DRIVER".equals(listed(id).getState()));

        View child = child(list, id);
        child.findViewById(R.id.reservationlist_signtablebutton).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        // The name board starts filled in with the order's customer name.
        assertEquals("Matti Virtanen", ((EditText) board.findViewById(R.id.nameboard_text)).getText().toString());
        board.findViewById(R.id.nameboard_ok).performClick();
        assertEquals("Matti Virtanen", next(SignActivity.class.getName()).getStringExtra("nameboardText"));

        // Registers a Maps activity so the navigation intent has something to resolve to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
        child.findViewById(R.id.reservation_list_navibutton).performClick();
        // Navigation goes to the order's start address.
        assertEquals("google.navigation:q=Kaivokatu 1, Helsinki", next("com.google.android.maps.MapsActivity").getData().toString());

        // Beginning the drive finishes the list and starts SummaryDriveActivity with status
        // onDrive, passenger class 4 and contract false, even though the order's contract price is
        // 30.
        child.findViewById(R.id.reservationlist_child_limo_beginbutton).performClick();
        TestSession.waitFor(list::isFinishing);
        Intent drive = next(SummaryDriveActivity.class.getName());
        assertEquals(OrderWritable.StateEnum.onDrive, drive.getSerializableExtra("status"));
        assertEquals(4, drive.getIntExtra("passengers", 0));
        assertFalse(drive.getBooleanExtra("contract", true));
        TestSession.waitFor(() -> webState(id).equals("onDrive") && "ON_DRIVE".equals(listed(id).getState()));
        // An order on drive still in the list is shown as interrupted.
        group = list.listAdapter.getGroupView(position(list, id), false, null, list.findViewById(R.id.reservationListView));
        // The interrupted colour is read from the group view's ColorDrawable background.
        assertEquals(list.getResources().getColor(R.color.hl_order_interrupted), ((ColorDrawable) group.getBackground()).getColor());
    }

    @Test
    public void reservationListReturnsTheOrderToTheMeterAndIsReadOnlyFromTheNameBoard() throws Exception {
        int id = newOrder(0f, 1);
        web.dispatch(1, id);
        TestSession.waitFor(() -> listed(id) != null);
        // As MeterActivity's change reservation opens it
        ReservationListActivity change = Robolectric.buildActivity(ReservationListActivity.class, new Intent(main, ReservationListActivity.class)
                .putExtra("meterdrive", true).putExtra("changeReservation", true).putExtra("beginningTrip", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Opened for a change of reservation, begin hands the order back to the caller as its
        // result.
        child(change, id).findViewById(R.id.reservationlist_child_limo_beginbutton).performClick();
        TestSession.waitFor(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // The result carries the order as an OrderWritable under reservation.
        assertEquals(Integer.valueOf(id), ((OrderWritable) shadowOf(change).getResultIntent().getSerializableExtra("reservation")).getId());

        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        // The drive list opened from the sign screen hides each order's button row.
        sign.OnAjolistaClicked(null);
        ReservationListActivity readOnly = open(ReservationListActivity.class);
        assertEquals(View.GONE, child(readOnly, id).findViewById(R.id.reservation_list_buttonrow).getVisibility());
    }

    @Test
    public void ownOrderIsPostedAndAnEmptyContractPriceRefused() throws Exception {
        main.findViewById(R.id.newOrder).performClick();
        NewOrderActivity contract = open(NewOrderActivity.class);
        contract.findViewById(R.id.contract).performClick();
        // The contract price is still 0, so making the order is refused with an alert.
        contract.findViewById(R.id.MakeOrder).performClick();
        assertEquals("Et voi tehdä sopimusta hintaan 0,00", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After one price step and one count step, the posted order carries 10.0 and 2.
        contract.findViewById(R.id.positiveIncrementPrice).performClick();
        contract.findViewById(R.id.positiveIncrement).performClick();
        contract.findViewById(R.id.places_autocomplete_search_input).performClick();
        // Choosing the first suggestion fills in the destination address checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        contract.findViewById(R.id.MakeOrder).performClick();
        TestSession.waitFor(contract::isFinishing);
        // The entry with the highest id is taken as the order just posted.
        JsonObject posted = ((TreeMap<Integer, JsonObject>) web.orders).lastEntry().getValue();
        assertEquals(10.0, posted.get("contractPrice").getAsDouble(), 0.001);
        assertEquals(2, posted.get("customerCount").getAsInt());
        assertEquals("Lentoasemantie 1, 01530 Vantaa", posted.get("destinationAddress").getAsString());
        // An own order is posted already onDrive, carrying vehicle 1 and driver 4321.
        assertEquals("onDrive", posted.get("state").getAsString());
        assertEquals(1, posted.get("vehicleId").getAsInt());
        assertEquals(4321, posted.get("driverId").getAsInt());
    }

    @Test
    public void ownMeterOrderIsDrivenAndCompletedWhenPaid() throws Exception {
        // Waits for the fee table to load before the meter is opened.
        TestSession.waitFor(() -> FeeTable.getFeeLabels().size() > 0);
        // The meter with the price and customer count fields left empty
        main.findViewById(R.id.newOrder).performClick();
        NewOrderActivity meter = open(NewOrderActivity.class);
        ((EditText) meter.findViewById(R.id.customerCount)).setText("");
        meter.findViewById(R.id.MakeOrder).performClick();
        TestSession.waitFor(meter::isFinishing);
        JsonObject posted = ((TreeMap<Integer, JsonObject>) web.orders).lastEntry().getValue();
        assertEquals("DRIVE STARTED FROM VEHICLE METER", posted.get("info").getAsString());
        assertEquals(0.0, posted.get("contractPrice").getAsDouble(), 0.001);
        assertEquals(1, posted.get("customerCount").getAsInt());
        int id = posted.get("id").getAsInt();

        // The server gives it to the car on drive: the service opens the drive
        SummaryDriveActivity drive = open(SummaryDriveActivity.class);
        // The destination button appears once the drive has loaded.
        TestSession.waitFor(() -> drive.findViewById(R.id.drive_summary_destination_reached_button).getVisibility() == View.VISIBLE);
        drive.findViewById(R.id.drive_summary_destination_reached_button).performClick();
        Intent toPay = next(PaymentActivity.class.getName());
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, toPay).setup().get();
        pay.findViewById(R.id.cashButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cashDialogOk).performClick();
        // Returning the full payment to the drive completes the order.
        shadowOf(drive).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // Completion shows on the server and as the removal of the order's Firestore document.
        TestSession.waitFor(() -> webState(id).equals("completed") && !doc("orders", id).get().getResult().exists());
    }

    @Test
    public void orderDriveRunsTheMeterShowsTheLogoAndCompletesWhenPaid() throws Exception {
        TestSession.waitFor(() -> FeeTable.getFeeLabels().size() > 0);
        int id = newOrder(0f, 1);
        web.dispatch(1, id);
        TestSession.waitFor(() -> listed(id) != null);
        // The dispatcher starts the drive; the service opens it.
        synchronized (web) {
            web.orders.get(id).addProperty("state", "onDrive");
        }
        doc("orders", id).update("state", "ON_DRIVE");
        SummaryDriveActivity drive = open(SummaryDriveActivity.class);
        TestSession.waitFor(() -> drive.findViewById(R.id.drive_summary_destination_reached_button).getVisibility() == View.VISIBLE);
        // Five seconds of looper time let the meter run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(AppGlobals.AFS.unfinishedTripFound());
        // Counted once for location updates
        assertEquals(1, ApeLocationService.listener.stream().filter(l -> l instanceof FeeCounter).count());
        // The meter's fare, not the order's driver price
        assertTrue(text(drive, R.id.TotalPrice).matches("\\d+\\.\\d\\d €") && !text(drive, R.id.TotalPrice).equals("45.00 €"));
        drive.passengersDialog(null);
        chooseItem(1);
        // Item 1 of the passengers dialog shows the fee table's label 1.
        assertEquals(FeeTable.getFeeLabels().get(1), text(drive, R.id.drive_summary_person_count));
        drive.extrasDialog(null);
        chooseItem(0);
        assertEquals(View.VISIBLE, drive.findViewById(R.id.extra1).getVisibility());
        // Extra 0 appears as one 3.00 € item.
        assertTrue(text(drive, R.id.extra1).contains("1x3.00€"));
        drive.passengersDialog(null);
        // The item after the last fee label is the wait entry.
        chooseItem(FeeTable.getFeeLabels().size());
        assertEquals(drive.getString(R.string.button_wait), text(drive, R.id.drive_summary_person_count));

        // Tapping the total opens the logo screen. Its result hands back the FeeCounter that is
        // still registered for positions.
        drive.findViewById(R.id.TotalPrice).performClick();
        Intent toLogo = next(LogoScreenActivity.class.getName());
        LogoScreenActivity logo = Robolectric.buildActivity(LogoScreenActivity.class, toLogo).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0 km/h", text(logo, R.id.logo_speedText));
        assertEquals("0.0 km", text(logo, R.id.logo_distanceText));
        assertTrue(text(logo, R.id.timeText).matches("\\d\\d:\\d\\d"));
        logo.findViewById(R.id.logoScreen_img).performClick();
        shadowOf(drive).receiveResult(toLogo, Activity.RESULT_OK, shadowOf(logo).getResultIntent());
        assertTrue(ApeLocationService.listener.contains(shadowOf(logo).getResultIntent().getSerializableExtra("feecounter")));

        // A part paid: the meter runs on.
        drive.findViewById(R.id.drive_summary_destination_reached_button).performClick();
        Intent toPay = next(PaymentActivity.class.getName());
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, toPay).setup().get();
        pay.findViewById(R.id.cashButton).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.cashField)).setText("2");
        ShadowDialog.getLatestDialog().findViewById(R.id.cashDialogOk).performClick();
        shadowOf(drive).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        FeeCounter partly = (FeeCounter) shadowOf(pay).getResultIntent().getSerializableExtra("feeCounter");
        assertTrue(partly.getAmountRemaining() > 0.01f);
        assertFalse(partly.isPaused());
        assertTrue(ApeLocationService.listener.contains(partly));
        assertFalse(drive.isFinishing());

        // The rest paid: the order is completed.
        drive.findViewById(R.id.drive_summary_destination_reached_button).performClick();
        toPay = next(PaymentActivity.class.getName());
        pay = Robolectric.buildActivity(PaymentActivity.class, toPay).setup().get();
        pay.findViewById(R.id.cashButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cashDialogOk).performClick();
        shadowOf(drive).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(drive.isFinishing());
        assertFalse(AppGlobals.AFS.unfinishedTripFound());
        TestSession.waitFor(() -> webState(id).equals("completed") && !doc("orders", id).get().getResult().exists());
    }

    @Test
    public void onlineBookingIsOfferedWithTheAlertAndAcceptedOrDeclined() throws Exception {
        // A WAITING direct order for the car makes the service start the booking screen.
        doc("directOrder", "d1").set(new HashMap<String, Object>(Map.of("status", "WAITING", "customerName", "Liisa Laine", "departureAddress", "Kaivokatu 1")));
        ActivityController<OnlineBookingOrderActivityPrivate> controller = Robolectric.buildActivity(
                OnlineBookingOrderActivityPrivate.class, next(OnlineBookingOrderActivityPrivate.class.getName())).setup();
        OnlineBookingOrderActivityPrivate booking = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Liisa Laine", text(booking, R.id.InformationCustomerName));
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The booking alert raises the notification volume to its maximum.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        booking.findViewById(R.id.acceptOnlineBookingButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting writes ACCEPTED into the direct order and closes the screen.
        assertEquals("ACCEPTED", doc("directOrder", "d1").get().getResult().getString("status"));
        assertTrue(booking.isFinishing());
        // Destroying the booking screen brings the service's orders listener back; listing a new
        // order checks this.
        controller.pause().stop().destroy();
        // The service's order listener, removed while the booking was up, is back.
        int id = newOrder(0f, 1);
        web.dispatch(1, id);
        TestSession.waitFor(() -> listed(id) != null);

        doc("directOrder", "d2").set(new HashMap<String, Object>(Map.of("status", "WAITING", "customerName", "Liisa Laine", "departureAddress", "Kaivokatu 1")));
        OnlineBookingOrderActivityPrivate unanswered = open(OnlineBookingOrderActivityPrivate.class);
        // Left unanswered for 16 s, the booking is declined and its screen closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("DECLINED", doc("directOrder", "d2").get().getResult().getString("status"));
        assertTrue(unanswered.isFinishing());
    }
}
