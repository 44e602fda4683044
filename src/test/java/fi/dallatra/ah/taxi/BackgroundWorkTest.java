package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPInputStream;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.dispatch.DispatchServer;
import stub.web.WebStandIn;

/**
 * What the home screen does in the background after login, against the stand-in dispatch server
 * and the web stand-in: fee table, database update, car configuration, position reports, FILE_GET,
 * the equipment check and an unfinished trip.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {

    private final TestSession session = new TestSession();
    private MainActivity main;
    /** An order written to Firestore for car 1, removed after the test. */
    private int orderId;

    @Before
    public void setUp() throws Exception {
        session.start();
        WebStandIn.start();
        // TDS, Mailbox and the location listener list are static, so they are cleared here before
        // each test.
        AppGlobals.TDS = null;
        AppGlobals.Mailbox = null;
        ApeLocationService.listener.clear();
    }

    @After
    public void tearDown() {
        // Zero means the test wrote no order, so nothing is deleted from Firestore.
        if (orderId != 0)
            FirebaseFirestore.getInstance().collection("vehicles").document("1").collection("orders")
                    .document(String.valueOf(orderId)).delete();
        // Null when the test never got as far as starting the order machinery.
        if (AppGlobals.TDS != null)
            AppGlobals.TDS.stop();
        session.stop();
    }

    /**
     * Order matters: login yields the intent for MainActivity, the order service runs, and only
     * then is MainActivity built with that intent.
     */
    private void startMain() throws Exception {
        Intent toMain = session.loginToMain();
        session.runOrderService();
        main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
    }

    /**
     * Returns the first column of every row as strings, in cursor order. The cursor is closed by
     * try-with-resources.
     */
    private static List<String> column(String sql, String... args) {
        List<String> values = new ArrayList<>();
        try (Cursor c = AppGlobals.Database.getDatabase().rawQuery(sql, args)) {
            while (c.moveToNext())
                values.add(c.getString(0));
        }
        return values;
    }

    /**
     * A missing or unreadable file gives "", so a waitFor built on contains keeps polling instead
     * of throwing.
     */
    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The saved file marks that the fetch is done. The labels are checked first; the fee rate is
     * checked only after loadFeeTable.
     */
    @Test
    public void feeTableIsFetchedAndSaved() throws Exception {
        startMain();
        File saved = new File(session.ctx.getFilesDir(), "feetable.json");
        TestSession.waitFor(saved::exists);
        // Six labels, in the order the fee table lists them.
        assertEquals(List.of("1-2", "3-4", "5-6", "7-8", "Inva", "Paari"), FeeTable.getFeeLabels());
        FeeTable.loadFeeTable();
        // The rate for "taksa1" must be 1.59, within 0.001 for float rounding.
        assertEquals(1.59f, FeeTable.getFee("taksa1"), 0.001f);
    }

    /**
     * The wait targets the table that comes last, so when it passes the earlier table is already
     * imported.
     */
    @Test
    public void databaseIsUpdatedFromTheServersCsv() throws Exception {
        startMain();
        // customer_companies2 comes after vehicle_reservations in the CSV
        TestSession.waitFor(() -> column("SELECT companies_name FROM customer_companies2 WHERE companies_id=?", "77")
                .equals(List.of("Testi Oy")));
        // The reservation row carries apecomm0 as its apecomm value.
        assertEquals(List.of("apecomm0"), column("SELECT apecomm FROM vehicle_reservations WHERE reservations_export_system_id=?", "R100"));
        // Element 0 of a received message is its command and element 1 its first argument. The
        // first GET_SQLITEUPDATE must carry 2000-01-01 00:00:00.
        assertEquals("2000-01-01 00:00:00", session.server.received("GET_SQLITEUPDATE").get(0)[1]);
    }

    /**
     * The table has four columns. Row 79 has only three fields, and rows 78 and 80 are complete.
     */
    @Test
    public void csvTableWithABadRowKeepsTheGoodRows() throws Exception {
        startMain();
        // The pushed CSV is saved as resv_changed_apecomm0.csv before it is imported.
        session.server.pushReservationChanged("R900", "BEG_CSV_TABLE:customer_companies2\n"
                + "companies_id;companies_name;companies_res_id;companies_email\n"
                + "78;Hyvä Oy;R900;a@example.com\n"
                + "79;Rikki Oy;R900\n"
                + "80;Toinen Oy;R900;b@example.com\n"
                + "END_CSV_TABLE:\n");
        // Imported, then the file deleted.
        TestSession.waitFor(() -> !new File(session.ctx.getFilesDir(), "resv_changed_apecomm0.csv").exists()
                && column("SELECT companies_id FROM customer_companies2 WHERE companies_res_id=?", "R900").size() == 2);
        // Only the two complete rows are stored, read back in id order: 78, then 80.
        assertEquals(List.of("Hyvä Oy", "Toinen Oy"),
                column("SELECT companies_name FROM customer_companies2 WHERE companies_res_id=? ORDER BY companies_id", "R900"));
    }

    /**
     * The in-memory value is checked first, and then the saved client.conf file, which may be
     * written later.
     */
    @Test
    public void carConfigurationIsWrittenToClientConf() throws Exception {
        startMain();
        // Waits until the car configuration has put the company name into AppGlobals.Conf.
        TestSession.waitFor(() -> AppGlobals.Conf.optString("cCompanyName").equals("Stand-in Taxi"));
        File conf = new File(session.ctx.getFilesDir(), "client.conf");
        TestSession.waitFor(() -> read(conf).contains("office@dispatch.example"));
        // The phone number comes from the same car configuration.
        assertEquals("+358 40 000 0000", AppGlobals.Conf.optString("cPhone"));
        // A default of true is passed, so the check fails both when the key is missing and when it
        // is true.
        assertFalse(AppGlobals.Conf.optBoolean("autoAccept", true));
        // optBoolean defaults to false, so this needs the key to be present and true.
        assertTrue(AppGlobals.Conf.optBoolean("enableReports"));
    }

    /**
     * Location permission and the GPS provider are set up before the service is created, and only
     * then is a fix fed in.
     */
    @Test
    public void gpsFixesAreReportedToTheServer() throws Exception {
        startMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) session.ctx.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.setupService(ApeLocationService.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(60.1699);
        fix.setLongitude(24.9384);
        // The speed is given as 10 m/s; both messages report it as 36.0, which is 10 times 3.6,
        // i.e. km/h.
        fix.setSpeed(10);
        fix.setBearing(90);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // Waits until both WAYPOINT and RT_IPOSG have arrived, since each one is asserted below.
        TestSession.waitFor(() -> !session.server.received("WAYPOINT").isEmpty() && !session.server.received("RT_IPOSG").isEmpty());
        assertArrayEquals(new String[] {"WAYPOINT", "60.1699", "24.9384", "0", "36.0", "90.0"}, session.server.received("WAYPOINT").get(0));
        assertArrayEquals(new String[] {"RT_IPOSG", "60.1699", "24.9384", "36.0", "90.0"}, session.server.received("RT_IPOSG").get(0));
    }

    /**
     * A FILE_GET of "ls" is answered with a plain listing. A FILE_GET naming a file is answered
     * with its contents gzipped and then Base64-encoded.
     */
    @Test
    public void fileGetIsAnswered() throws Exception {
        startMain();
        session.server.pushFileGet("ls");
        TestSession.waitFor(() -> !session.server.received("CHCONF_RESULT").isEmpty());
        // DispatchServer.text turns the received argument into text before the listing is searched
        // for client.conf.
        assertTrue(DispatchServer.text(session.server.received("CHCONF_RESULT").get(0)[1]).contains("client.conf"));

        session.server.pushFileGet("client.conf");
        TestSession.waitFor(() -> !session.server.received("CHCONF_RESULT_Z").isEmpty());
        // The answer is undone in reverse order: Base64 first, then gunzip, then UTF-8.
        byte[] gz = Base64.getDecoder().decode(session.server.received("CHCONF_RESULT_Z").get(0)[1]);
        String conf = new String(new GZIPInputStream(new ByteArrayInputStream(gz)).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(conf.contains("\"tmcpAddrs\": \"127.0.0.1\""));
    }

    /**
     * Login runs before the flag is set, and the flag is set before the order service runs, so the
     * order service sees it from its start.
     */
    @Test
    public void equipmentCheckAnswerTurnsOrderAcceptingBackOn() throws Exception {
        Intent toMain = session.loginToMain();
        // As the car configuration of an earlier start left it.
        AppGlobals.Conf.put("kalustoQuery", true);
        session.runOrderService();
        main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // Waits until the latest dialog is the equipment check, identified by its list view.
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.kalustoquery_listview) != null);
        // Orders are not accepted while the check is open.
        assertFalse(AppGlobals.TDS.isAcceptingOrders());
        Dialog quiz = ShadowDialog.getLatestDialog();
        ListView features = quiz.findViewById(R.id.kalustoquery_listview);
        // The list has three items. Checking index 1 marks a fault in the item the report later
        // names Valot.
        assertEquals(3, features.getCount());
        features.setItemChecked(1, true);

        // The problems dialog opens on top of the check and becomes the latest dialog.
        quiz.findViewById(R.id.kalustoquery_problems_button).performClick();
        Dialog problems = ShadowDialog.getLatestDialog();
        ((EditText) problems.findViewById(R.id.kalustoquery_problems_km_edit)).setText("123456");
        ((EditText) problems.findViewById(R.id.kalustoquery_problems_driver_message)).setText("Vasen ajovalo rikki");
        problems.findViewById(R.id.kalustoquery_problems_send_button).performClick();

        TestSession.waitFor(() -> !session.server.received("KALUSTO_RESULT").isEmpty());
        String report = DispatchServer.text(session.server.received("KALUSTO_RESULT").get(0)[1]);
        // The report is XML text with one element each for the checked item, the kilometres and
        // the driver's message.
        assertTrue(report.contains("<report_entries>Valot</report_entries>"));
        assertTrue(report.contains("<kilometers>123456</kilometers>"));
        assertTrue(report.contains("<report_text>Vasen ajovalo rikki</report_text>"));
        // Sending the report closes the check and turns order accepting back on.
        assertFalse(quiz.isShowing());
        assertTrue(AppGlobals.TDS.isAcceptingOrders());
    }

    /**
     * Builds a trip that a crash left open: an order on drive, assigned to car 1, and a saved fee
     * counter. The test then waits for the app to open the drive summary with that counter's
     * price.
     */
    @Test
    public void unfinishedTripFoundAtStartResumes() throws Exception {
        WebStandIn web = WebStandIn.start();
        web.pins.put(Integer.valueOf(TestSession.USER_ID), Integer.valueOf(TestSession.USER_PIN));
        startMain();
        // Waits for the fee table file so that the start-up work is done before the order is
        // created.
        TestSession.waitFor(() -> new File(session.ctx.getFilesDir(), "feetable.json").exists());
        // Left by a trip that a crash interrupted: the order on drive and the meter's saved counter.
        int id = orderId = web.addOrder("{\"startAddress\":\"Kaivokatu 1\",\"destinationAddress\":\"Lentoasemantie 1\","
                + "\"duedate\":\"2026-01-01T08:00:00.000+02:00\",\"driverPrice\":45.0,\"paymentType\":\"selfpay\","
                + "\"includesExcessShare\":false,\"feetableTagId\":0}");
        web.dispatch(1, id);
        web.orders.get(id).addProperty("state", "onDrive");
        FirebaseFirestore.getInstance().collection("vehicles").document("1").collection("orders")
                .document(String.valueOf(id)).update("state", "ON_DRIVE");
        FeeCounter saved = new FeeCounter(false, 0);
        saved.setFeeType(1);
        saved.AddDistance(1, 10f);
        // Written through AppGlobals.AFS, the same object whose unfinishedTripFound is checked at
        // the end.
        AppGlobals.AFS.writeFeeCounterToFile(session.ctx, saved);

        // The order service signs in (a second try after 20 s) and finds the order on drive.
        TestSession.waitFor(() -> AppGlobals.commPrefs.getString("fireBaseToken", null) != null);
        // Advances the main looper by 20 s so that the second sign-in try runs without a real
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] drive = {null};
        TestSession.waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so earlier intents for other
            // activities are skipped and lost.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(SummaryDriveActivity.class.getName()))
                drive[0] = next;
            return drive[0] != null;
        });
        SummaryDriveActivity summary = Robolectric.buildActivity(SummaryDriveActivity.class, drive[0]).setup().get();
        // The summary shows the saved counter's toString followed by " €".
        assertEquals(saved + " €", ((TextView) summary.findViewById(R.id.TotalPrice)).getText().toString());
        assertFalse(summary.isFinishing());
        // The summary stays open and the trip is still marked as unfinished.
        assertTrue(AppGlobals.AFS.unfinishedTripFound());
    }
}
