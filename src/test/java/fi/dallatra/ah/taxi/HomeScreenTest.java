package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonObject;

import fi.dallatra.ah.taxi.bt.BluetoothActivity;
import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.schoolDrives.SchoolReservationListActivity;
import fi.dallatra.ah.taxi.tds.NewOrderActivity;
import fi.dallatra.ah.taxi.tds.ReservationListActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.web.WebStandIn;

/**
 * The home screen after login against the stand-ins: its buttons and counters, its options menu
 * and the logout back to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final TestSession session = new TestSession();
    private WebStandIn web;
    private LoginActivity login;
    /**
     * The intent LoginActivity fired to open MainActivity. openMain builds the activity from it,
     * and the logout test hands it back as the result.
     */
    private Intent toMain;
    private FireBaseBackgroundService orders;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /** An order written to Firestore for car 1, removed after the test. */
    private int orderId;

    @Before
    public void setUp() throws Exception {
        session.start();
        web = WebStandIn.start();
        web.pins.put(Integer.valueOf(TestSession.USER_ID), Integer.valueOf(TestSession.USER_PIN));
        // These statics survive between tests, so they are reset before login and the state read
        // later comes from this test.
        AppGlobals.TDS = null;
        AppGlobals.Mailbox = null;
        ApeLocationService.hasGPSFix = false;
        login = session.login(TestSession.USER_PIN);
        TestSession.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        toMain = shadowOf(login).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        // orderId stays 0 unless a test wrote an order, so only tests that dispatch clean up
        // Firestore.
        if (orderId != 0)
            FirebaseFirestore.getInstance().collection("vehicles").document("1").collection("orders")
                    .document(String.valueOf(orderId)).delete();
        web.carConfs.remove("1");
        if (AppGlobals.TDS != null)
            AppGlobals.TDS.stop();
        session.stop();
    }

    /**
     * Starts the order service before MainActivity is built, which lets the home screen find the
     * service as it starts.
     */
    private void openMain() {
        orders = session.runOrderService();
        controller = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        main = controller.get();
    }

    /**
     * Drains already queued intents first so the returned intent is the one this click started. It
     * returns null when the click starts nothing.
     */
    private Intent clicked(int button) {
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the message view of the most recent dialog, so it must be called right after the
     * action that shows it.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Idles the main looper after the click so the positive button's handler has finished before
     * the caller asserts.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonsOpenTheirScreensAndCount() throws Exception {
        // Setting bulletins to 0 in a car 1 copy of the default configuration turns the bulletins
        // feature off for this car. The first wait then expects the bulletins button to be
        // disabled.
        JsonObject conf = web.carConfs.get("default").deepCopy();
        conf.addProperty("bulletins", 0);
        web.carConfs.put("1", conf);
        openMain();
        TestSession.waitFor(() -> !main.findViewById(R.id.main_bulletins_button).isEnabled());
        assertTrue(main.findViewById(R.id.main_account_viewer_button).isEnabled());
        assertEquals(NewOrderActivity.class.getName(), clicked(R.id.newOrder).getComponent().getClassName());
        assertEquals(ReservationListActivity.class.getName(), clicked(R.id.main_reservations_button).getComponent().getClassName());
        assertEquals(AccountViewerActivity.class.getName(), clicked(R.id.main_account_viewer_button).getComponent().getClassName());

        // School drives: counted from the imported database every 10 s.
        TestSession.waitFor(() -> SchoolReservationListActivity.Companion.getReservationsListCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Koulukyydit (2)", text(main, R.id.reservations_school_drives));
        assertEquals(SchoolReservationListActivity.class.getName(), clicked(R.id.reservations_school_drives).getComponent().getClassName());

        // Orders: counted from Firestore once the order service has signed in.
        TestSession.waitFor(() -> AppGlobals.commPrefs.getString("fireBaseToken", null) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        TestSession.waitFor(() -> orders.onlineOrdersListener != null);
        // Takes the order count before dispatching. Other orders may already be listed for car 1,
        // so the label is checked as before + 1 rather than a fixed number.
        int before = orders.ordersFiltered.size();
        orderId = web.addOrder("{\"startAddress\":\"Kaivokatu 1\",\"destinationAddress\":\"Lentoasemantie 1\",\"driverPrice\":45.0}");
        web.dispatch(1, orderId);
        TestSession.waitFor(() -> text(main, R.id.main_reservations_button).equals("Tilaukset (" + (before + 1) + ")"));

        // Bulletins enabled again: the unread ones are counted on resume.
        web.carConfs.remove("1");
        controller.pause().resume();
        TestSession.waitFor(() -> main.findViewById(R.id.main_bulletins_button).isEnabled());
        controller.pause().resume();
        TestSession.waitFor(() -> text(main, R.id.main_bulletins_button).equals("Tiedotteet (1)"));
        assertEquals(BulletinsActivity.class.getName(), clicked(R.id.main_bulletins_button).getComponent().getClassName());
    }

    @Test
    public void optionsMenuShowsStatusAndChangesSettings() throws Exception {
        openMain();
        // Lets startup work posted to the main looper finish before the menu items read
        // connection, GPS and session state.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.action_mainactivity_icon_internet);
        assertEquals(main.getString(R.string.gprs_connection_ok, "127.0.0.1"), dialogMessage());
        shadowOf(main).clickMenuItem(R.id.action_gps);
        assertEquals(main.getString(R.string.gps_not_ok), dialogMessage());
        shadowOf(main).clickMenuItem(R.id.action_sessioninfo);
        assertTrue(dialogMessage().startsWith("Alueet ladattu: "));

        // Login has already sent one GET_SQLITEUPDATE, so the manual update item must bring the
        // count to 2.
        TestSession.waitFor(() -> session.server.received("GET_SQLITEUPDATE").size() == 1);
        shadowOf(main).clickMenuItem(R.id.action_manualsqliteupdate);
        TestSession.waitFor(() -> session.server.received("GET_SQLITEUPDATE").size() == 2);

        // Each mailbox menu item toggles its setting, so the test checks for inversion rather than
        // a fixed value.
        boolean autoShow = AppGlobals.Mailbox.isAutoShowNewMessage();
        boolean chat = AppGlobals.Mailbox.isChatOn();
        shadowOf(main).clickMenuItem(R.id.action_mailbox_newmessages);
        shadowOf(main).clickMenuItem(R.id.action_mailbox_chat);
        assertEquals(!autoShow, AppGlobals.Mailbox.isAutoShowNewMessage());
        assertEquals(!chat, AppGlobals.Mailbox.isChatOn());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        shadowOf(main).clickMenuItem(R.id.action_imsg);
        assertEquals(MailboxActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.action_chauffeursettings);
        Dialog settings = ShadowDialog.getLatestDialog();
        ((EditText) settings.findViewById(R.id.chauffeur_cname)).setText("Oma Taksi Oy");
        ((EditText) settings.findViewById(R.id.chauffeur_discount)).setText("10");
        settings.findViewById(R.id.chauffeur_okBtn).performClick();
        assertFalse(settings.isShowing());
        // The chauffeur dialog writes client.conf in the app files directory. The expected text
        // assumes key, colon, space, value formatting.
        String conf = new String(Files.readAllBytes(new File(session.ctx.getFilesDir(), "client.conf").toPath()));
        assertTrue(conf.contains("\"cCompanyName\": \"Oma Taksi Oy\"") && conf.contains("\"meterDiscount\": 10"));

        shadowOf(main).clickMenuItem(R.id.action_bluetooth);
        // Bluetooth is started for a result, so it appears in the for-result queue rather than as
        // a plain started activity.
        assertEquals(BluetoothActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent toSettings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), toSettings.getComponent().getClassName());
        SettingsActivity appSettings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
        appSettings.findViewById(R.id.appsettings_increase_messagetime).performClick();
        appSettings.findViewById(R.id.appsettings_messagesound).performClick();
        // After one increase the stored messageTime is 6, and one click turns messageSound off.
        // saveSettings also finishes the settings screen.
        appSettings.saveSettings(null);
        SharedPreferences prefs = appSettings.getSharedPreferences("appSettings", 0);
        assertEquals(6, prefs.getInt("messageTime", 0));
        assertFalse(prefs.getBoolean("messageSound", true));
        assertTrue(appSettings.isFinishing());
    }

    @Test
    public void logoutSendsTheOdometerReadingAndReturnsToLogin() throws Exception {
        JsonObject conf = web.carConfs.get("default").deepCopy();
        // logout_km set to 1 for car 1 becomes logoutKm in AppGlobals.Conf. The wait makes sure
        // the odometer prompt will be asked before logout is pressed.
        conf.addProperty("logout_km", 1);
        web.carConfs.put("1", conf);
        openMain();
        TestSession.waitFor(() -> AppGlobals.Conf.optBoolean("logoutKm"));
        ApeComm comm = AppGlobals.Comm.get("apecomm0");

        main.findViewById(R.id.logoutButton).performClick();
        assertEquals(main.getString(R.string.logout_confirmation), dialogMessage());
        yes();
        assertTrue(main.isFinishing());
        // Confirming only finishes MainActivity, so the connection is still open here;
        // LoginActivity sends LOGOUT after the odometer entry.
        assertTrue(comm.isConnected());

        // Delivers MainActivity's canceled result to LoginActivity, which then shows the odometer
        // dialog.
        shadowOf(login).receiveResult(toMain, Activity.RESULT_CANCELED, null);
        Dialog kms = ShadowDialog.getLatestDialog();
        ((EditText) kms.findViewById(R.id.logout_kms_value)).setText("123456");
        kms.findViewById(R.id.logout_kms_ok).performClick();
        TestSession.waitFor(() -> !session.server.received("LOGOUT").isEmpty());
        // Each received frame is split into fields, so LOGOUT carries the entered reading as its
        // second field.
        assertArrayEquals(new String[] {"LOGOUT", "123456"}, session.server.received("LOGOUT").get(0));
        assertFalse(comm.isConnected());
        assertFalse(login.isFinishing());
        assertTrue(((Button) login.findViewById(R.id.btnLoginOK)).isShown());
        // The last login is offered again, but not its PIN
        assertEquals(TestSession.USER_ID, text(login, R.id.editTextUserId));
        assertEquals("", text(login, R.id.editTextUserPIN));
    }
}
