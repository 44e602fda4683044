/*
 * Exercises the school drive screens after login: the reservation count on the main screen,
 * SchoolReservationListActivity, the MeterActivity it starts, CustomerListActivity and
 * MapsActivity. The dispatch server in TestSession records each state change sent to it. Setup
 * asks for the SQLite update again and advances the main looper 10 s per poll until the count
 * button is enabled, which marks the reservations as loaded. Small helpers open the list, find a
 * reservation's row or a point's panel by building the adapter's child view, confirm the latest
 * dialog and read the fields of a sent command. recordingMap builds a GoogleMap over a reflective
 * proxy, so the map screen can be driven and its calls, such as added markers, inspected.
 */
package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import fi.dallatra.ah.taxi.schoolDrives.SchoolReservationListActivity;
import fi.dallatra.ah.taxi.tds.CustomerListActivity;
import fi.dallatra.ah.taxi.tds.Reservation;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.dispatch.DispatchServer;

/**
 * School drives after login against the dispatch stand-in: the car's reservations from its SQLite
 * update (stubs/dispatch/data/sqliteupdate.csv: R100 on a past day, R200 now, and a non-school and
 * a dispatch reservation that neither the list nor the count shows), starting one, its customer
 * list from the meter and from the school list (with the dispatch's changes), and its map.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolDrivesTest {

    /**
     * Each test gets its own session, so the dispatch server's received commands start empty.
     */
    private final TestSession session = new TestSession();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        session.start();
        main = session.openMain().get();
        // The update asked for in onCreate can answer before onResume sets the import handler:
        // the driver's manual update (menu) asks again.
        shadowOf(main).clickMenuItem(R.id.action_manualsqliteupdate);
        Button count = main.findViewById(R.id.reservations_school_drives);
        // The home screen asks for the update and counts every 10 s.
        TestSession.waitFor(() -> {
            // Each poll moves the looper clock 10 s, so the periodic update request and count run
            // without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return count.isEnabled();
        });
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private SchoolReservationListActivity openList() {
        // The list is built from the intent that the main screen's handler starts.
        main.onSchoolReservationsClicked(null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SchoolReservationListActivity.class, intent).setup().get();
    }

    private static ExpandableListAdapter groups(SchoolReservationListActivity list) {
        // Tests read group counts and reservations through this adapter rather than through
        // rendered rows.
        return ((ExpandableListView) list.findViewById(R.id.SchoolReservationListView)).getExpandableListAdapter();
    }

    @Test
    public void listAndCountShowTheCarsSchoolDrivesAllOrToday() throws Exception {
        Button count = main.findViewById(R.id.reservations_school_drives);
        // Two of the four reservations in the update are school drives of this car: R100 and R200.
        assertEquals("Koulukyydit (2)", count.getText().toString());
        // The template's carReg is a placeholder: the list goes by the session's car.
        AppGlobals.Conf.remove("carReg");
        SchoolReservationListActivity list = openList();
        assertEquals(2, groups(list).getGroupCount());
        assertEquals(View.GONE, list.findViewById(R.id.reservationListNoOrdersTV).getVisibility());

        AppGlobals.Conf.put("drivingListTodayOnly", true);
        // Sixty seconds of looper time lets the periodic recount, and the open list, apply the
        // setting, leaving only today's R200.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("Koulukyydit (1)", count.getText().toString());
        assertEquals(1, groups(list).getGroupCount());
        assertEquals("R200", ((Reservation) groups(list).getGroup(0)).exportSystemId);
    }

    /** The reservation's row (its details and buttons) in the school list. */
    private static View row(SchoolReservationListActivity list, String exportId) {
        ExpandableListView view = list.findViewById(R.id.SchoolReservationListView);
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        // The loop has no end test, so exportId must be in the list. Calling getChildView without
        // a convertView builds the row as the adapter binds it now, so its buttons carry the
        // current listeners.
        for (int i = 0; ; i++)
            if (((Reservation) adapter.getGroup(i)).exportSystemId.equals(exportId))
                return adapter.getChildView(i, 0, true, null, view);
    }

    /** The school list's Start on R200 (due now); returns the Intent with which it opened the meter. */
    private Intent startR200() throws Exception {
        SchoolReservationListActivity list = openList();
        row(list, "R200").findViewById(R.id.start_school_drive).performClick();
        // Starting sends exactly one RESVSTATE, and the list then closes.
        TestSession.waitFor(() -> session.server.received("RESVSTATE").size() == 1);
        assertTrue(list.isFinishing());
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void startWithinTheTimeWindowSendsStateOneAndOpensTheMeter() throws Exception {
        // With the start-time limit on, R100, dated on a past day, is refused with an alert and
        // starts nothing.
        AppGlobals.Conf.put("orderStartTimeLimit", true);
        SchoolReservationListActivity list = openList();
        row(list, "R100").findViewById(R.id.start_school_drive).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Voit aloittaa ajon"));
        assertEquals(null, shadowOf(list).getNextStartedActivity());

        Intent meter = startR200();
        // Fields 2 and 3 of the RESVSTATE are the export id and the new state 1.
        assertArrayEquals(new String[] {"R200", "1"}, Arrays.copyOfRange(session.server.received("RESVSTATE").get(0), 2, 4));
        assertEquals(MeterActivity.class.getName(), meter.getComponent().getClassName());
        assertEquals("R200", ((Reservation) meter.getSerializableExtra("reservation")).exportSystemId);
        // R200 opens the meter with the reservation and the contract flag set.
        assertTrue(meter.getBooleanExtra("contract", false));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the confirmation posts before the test's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of the point's panel, as the list binds it now, and confirms its dialog. */
    private static void press(CustomerListActivity customers, int point, int button, boolean confirm) {
        ExpandableListView view = customers.findViewById(R.id.customer_listview);
        // The panel is rebuilt on every press, so a button reflects the point's state after the
        // previous press.
        view.getExpandableListAdapter().getChildView(point, 0, true, null, view).findViewById(button).performClick();
        // Buttons that ask first need confirm set to true, while the others act on the click
        // alone.
        if (confirm)
            confirm();
    }

    private List<String> sent(String command, int from) throws Exception {
        // from is the index of the wanted message among those of this command, so the wait is for
        // that message to exist.
        TestSession.waitFor(() -> session.server.received(command).size() > from);
        String[] f = session.server.received(command).get(from);
        // Fields 2 and 3 are the point's id and its new state, and the last field is turned into
        // readable text by DispatchServer.text.
        return Arrays.asList(f[2], f[3], DispatchServer.text(f[f.length - 1]));
    }

    @Test
    public void customerListFromTheMeterSendsAndShowsEachPoint() throws Exception {
        MeterActivity meter = Robolectric.buildActivity(MeterActivity.class, startR200()).setup().get();
        meter.findViewById(R.id.meter_customerlist_button).performClick();
        ShadowActivity.IntentForResult toList = shadowOf(meter).getNextStartedActivityForResult();
        CustomerListActivity customers = Robolectric.buildActivity(CustomerListActivity.class, toList.intent).setup().get();
        // This is the distance at the pick-up. The drop-off later sets 12.5, and 12.5 − 4 gives
        // the 8.5 km sent for the pupil.
        ApeLocationService.totalDistance = 4f;

        // Oppilas A (11): arrived, picked up, undone, re-picked and picked up again
        press(customers, 0, R.id.customerlist_destination_button, true);
        press(customers, 0, R.id.customerlist_ok_button, false);
        assertEquals(Arrays.asList("11", "3", "Noudettu"), sent("RPSTATE_START", 0));
        // After the pick-up the title counts one pupil on board.
        assertEquals("Koulu 2 (1 kyydissä)", customers.getTitle().toString());
        press(customers, 0, R.id.customerlist_changeok_button, true);
        // Undoing the pick-up sends state 2 with its own note.
        assertEquals(Arrays.asList("11", "2", "Muutettu EI OK -tilaan"), sent("RPSTATE_START", 1));
        press(customers, 0, R.id.customerlist_newpickup_button, true);
        // A new pick-up resets the point to state 0.
        assertEquals(Arrays.asList("11", "0", "Toimittamatta"), sent("RPSTATE_START", 2));
        press(customers, 0, R.id.customerlist_destination_button, true);
        press(customers, 0, R.id.customerlist_ok_button, false);
        // Oppilas B (12) does not come
        press(customers, 1, R.id.customerlist_destination_button, true);
        press(customers, 1, R.id.customerlist_notok_button, false);
        // B's message is index 4, because A's second pick-up was message 3.
        assertEquals(Arrays.asList("12", "2", "EI OK"), sent("RPSTATE_START", 4));

        // At the school (13): everyone on board out, with the kilometres since the pick-up
        ApeLocationService.totalDistance = 12.5f;
        press(customers, 2, R.id.customerlist_destination_button, true);
        // Only A is on board, since B did not come, so one RPSTATE_STOP goes out, for point 11,
        // followed by the school point's RPSTATE_SCHOOL.
        press(customers, 2, R.id.customerlist_exportall_button, false);
        assertEquals(Arrays.asList("11", "1", "OK"), sent("RPSTATE_STOP", 0));
        // Field 7 carries the 8.5 km driven since the pick-up.
        assertEquals("8.5", session.server.received("RPSTATE_STOP").get(0)[7]);
        assertEquals(Arrays.asList("13", "1", ""), sent("RPSTATE_SCHOOL", 0));
        assertEquals("Koulu 2 (0 kyydissä)", customers.getTitle().toString());

        // The clock, shown while driving
        shadowOf(customers).clickMenuItem(R.id.action_clock);
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is looked up through the application's shadow, which keeps the latest one
        // shown.
        PopupWindow clock = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(clock.isShowing());
        // The clock shows hours and minutes as two digits each.
        assertTrue(((TextView) clock.getContentView().findViewById(R.id.clock_popup)).getText().toString().matches("\\d\\d:\\d\\d"));

        // The title and the menu in the action bar: the map of the list's points
        assertTrue(customers.getSupportActionBar().isShowing());
        shadowOf(customers).clickMenuItem(R.id.customerlist_map);
        Intent map = shadowOf(customers).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        // The map gets the whole reservation with its three route points.
        assertEquals(3, ((Reservation) map.getSerializableExtra("reservation")).routePoints.size());

        // All done: the list closes and hands the reservation back to the meter
        confirm();
        assertTrue(customers.isFinishing());
        // The school point, at index 2, comes back in state 1.
        assertEquals("1", ((Reservation) shadowOf(customers).getResultIntent().getSerializableExtra("reservation")).routePoints.get(2).pointState);
    }

    /**
     * The map Play services would hand to onMapReady, which Robolectric cannot give: a GoogleMap
     * over a delegate that records each call (name, first argument), at zoom 20 and seeing the world.
     */
    private static GoogleMap recordingMap(List<Object[]> calls) {
        // These bounds hold every route point and are what the map reports as its visible region.
        LatLngBounds world = new LatLngBounds(new LatLng(-80, -179), new LatLng(80, 179));
        InvocationHandler h = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method m, Object[] args) {
                // Every call on any proxy made from this handler lands in calls, so nested objects
                // record their calls too.
                calls.add(new Object[] {m.getName(), args == null ? null : args[0]});
                Class<?> r = m.getReturnType();
                if (r == CameraPosition.class)
                    return new CameraPosition(new LatLng(60.175, 24.94), 20, 0, 0);
                if (r == VisibleRegion.class)
                    return new VisibleRegion(world.southwest, world.southwest, world.northeast, world.northeast, world);
                // Returned interfaces, such as markers or settings, are proxied with this same
                // handler.
                if (r.isInterface())
                    return Proxy.newProxyInstance(r.getClassLoader(), new Class<?>[] {r}, this);
                // A boolean call answers true only when given the proxy itself, which makes equals
                // an identity test. An int call gives the identity hash, so proxies behave
                // consistently as hash keys.
                if (r == boolean.class)
                    return args != null && args[0] == proxy;
                if (r == int.class)
                    return System.identityHashCode(proxy);
                // Other float calls return 0, String calls return the method's name, and
                // everything else returns null.
                return r == float.class ? 0f : r == String.class ? m.getName() : null;
            }
        };
        // The factory gets a recording proxy through each of its public static methods that take
        // one interface, so it can be used without Play services.
        for (Method m : BitmapDescriptorFactory.class.getMethods())
            if (m.getParameterCount() == 1 && m.getParameterTypes()[0].isInterface())
                try {
                    m.invoke(null, Proxy.newProxyInstance(m.getParameterTypes()[0].getClassLoader(), new Class<?>[] {m.getParameterTypes()[0]}, h));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
        return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(IGoogleMapDelegate.class.getClassLoader(), new Class<?>[] {IGoogleMapDelegate.class}, h));
    }

    private static List<MarkerOptions> markers(List<Object[]> calls) {
        List<MarkerOptions> markers = new ArrayList<>();
        // The loop iterates a snapshot, because calls may still be added while this runs and the
        // list is synchronized only per call.
        for (Object[] c : calls.toArray(new Object[0][]))
            if (c[0].equals("addMarker"))
                markers.add((MarkerOptions) c[1]);
        return markers;
    }

    @Test
    public void customerListFromTheSchoolListShowsTheRouteItsMapAndItsChanges() throws Exception {
        SchoolReservationListActivity list = openList();
        row(list, "R200").findViewById(R.id.show_school_list).performClick();
        CustomerListActivity customers = Robolectric.buildActivity(CustomerListActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ExpandableListView view = customers.findViewById(R.id.customer_listview);
        assertEquals(3, view.getExpandableListAdapter().getGroupCount());
        // The navigation button starts a google.navigation intent with the point's coordinates,
        // which is checked below.
        press(customers, 0, R.id.customerlist_navibutton, false);
        // Only for viewing: no pick-up buttons
        View point = view.getExpandableListAdapter().getChildView(0, 0, true, null, view);
        for (int button : new int[] {R.id.customerlist_destination_button, R.id.customerlist_notok_button, R.id.customerlist_ok_button})
            assertEquals(View.GONE, point.findViewById(button).getVisibility());
        assertEquals("google.navigation:q=60.17,24.93", shadowOf(customers).getNextStartedActivity().getDataString());

        shadowOf(customers).clickMenuItem(R.id.customerlist_map);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, shadowOf(customers).getNextStartedActivity()).setup().get();
        // The list is synchronized because markers reads it while the drawing may still be adding
        // calls.
        List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());
        maps.onMapReady(recordingMap(calls));
        // The map's first camera change makes the clustering draw the points.
        Object cameraListener = null;
        for (Object[] c : calls.toArray(new Object[0][]))
            if (c[0].equals("setOnCameraChangeListener"))
                cameraListener = c[1];
        // The listener's class need not be public, so the method is made accessible before the
        // reflective call.
        Method onCameraChange = cameraListener.getClass().getMethod("onCameraChange", CameraPosition.class);
        onCameraChange.setAccessible(true);
        // The change uses zoom 20 over the same centre that the map's camera position reports.
        onCameraChange.invoke(cameraListener, new CameraPosition(new LatLng(60.175, 24.94), 20, 0, 0));
        // The map shows one marker per route point.
        TestSession.waitFor(() -> markers(calls).size() == 3);
        List<String> titles = new ArrayList<>();
        for (MarkerOptions m : markers(calls))
            titles.add(m.getTitle().substring(8) + " / " + m.getSnippet());
        Collections.sort(titles);
        assertEquals(Arrays.asList("Koulu 2 / Koulutie, Helsinki()", "Oppilas A / Kotikatu, Helsinki(Ovikoodi 12)",
                "Oppilas B / Mäkitie, Helsinki()"), titles);

        // The dispatch adds a pupil first on the route and moves the school's time.
        String header = "";
        // The header is the last line of the update file that starts with routepoints_id;, so the
        // pushed rows use the file's columns.
        for (String line : Files.readAllLines(Paths.get("stubs/dispatch/data/sqliteupdate.csv")))
            header = line.startsWith("routepoints_id;") ? line : header;
        // The change adds point 10, Oppilas C, and gives school point 13 a time of 08:15.
        session.server.pushReservationChanged("R200", "BEG_CSV_TABLE:vehicle_reservations_routepoints\n" + header
                + "\n10;R200;2026-01-01 07:00:00;0;Uusitie;3;Helsinki;Oppilas C;60.16;24.92;0;1;0;0;K10;S2;;"
                + "\n13;R200;2026-01-01 08:15:00;3;Koulutie;5;Helsinki;Koulu 2;60.18;24.95;1;0;0;0;S2;;;\nEND_CSV_TABLE:\n");
        // The new pupil raises the count to four groups.
        TestSession.waitFor(() -> view.getExpandableListAdapter().getGroupCount() == 4);
        // The first group is the new pick-up and the last is the school with its changed time.
        // Each is flagged by a notification image whose click shows the change as a toast.
        view.getExpandableListAdapter().getGroupView(0, false, null, view).findViewById(R.id.customer_notification_image).performClick();
        assertEquals("Uusi oppilaan nouto", ShadowToast.getTextOfLatestToast());
        view.getExpandableListAdapter().getGroupView(3, false, null, view).findViewById(R.id.customer_notification_image).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Noutoaika muuttunut \\d\\d:\\d\\d -> 08:15"));
    }
}
