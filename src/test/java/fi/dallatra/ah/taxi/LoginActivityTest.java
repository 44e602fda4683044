package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.util.ApeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.dispatch.DispatchServer;

/**
 * LoginActivity against the stand-in dispatch server on 127.0.0.1 (stubs/dispatch): accepted
 * login, refused PIN, and the first start through CompanyRegistration.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    // A user of stubs/dispatch/data/users.csv
    private static final String CAR_REG = "ABC-123";
    private static final String CAR_PIN = "1111";
    private static final String USER_ID = "1001";
    private static final String USER_PIN = "1234";

    private final Context ctx = RuntimeEnvironment.getApplication();
    private DispatchServer server;
    private int port;

    @Before
    public void setUp() throws Exception {
        server = new DispatchServer(new File("stubs/dispatch/data"));
        port = server.start(0);
        AppGlobals.initializeDoneHandle = null;
    }

    @After
    public void tearDown() {
        for (ApeComm comm : AppGlobals.Comm.values()) {
            comm.setConnHandler(null);
            if (comm.isConnected())
                comm.stop(0);
        }
        AppGlobals.deinitialize();
        server.stop();
    }

    /** client.conf from the bundled template, every connection pointed at the stand-in. */
    private void writeClientConf() throws Exception {
        InputStream in = ctx.getResources().openRawResource(R.raw.client);
        JSONObject conf = new JSONObject(ApeUtil.streamReadToEnd(in));
        in.close();
        conf.put("tmcpAddrs", "127.0.0.1");
        conf.put("tmcpPort", port);
        try (FileOutputStream out = new FileOutputStream(new File(ctx.getFilesDir(), "client.conf"))) {
            out.write(conf.toString(1).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void setRegistered(boolean registered) {
        ctx.getSharedPreferences("", Context.MODE_PRIVATE).edit().putBoolean("companyRegistered", registered).commit();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("no login result within 20 s");
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private LoginActivity login(String userPin) throws Exception {
        setRegistered(true);
        writeClientConf();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // The car registration field opens CarRegPinFragment, which hands back reg and car PIN.
        activity.onFragmentInteraction(CAR_REG, CAR_PIN);
        ((EditText) activity.findViewById(R.id.editTextUserId)).setText(USER_ID);
        ((EditText) activity.findViewById(R.id.editTextUserPIN)).setText(userPin);
        activity.findViewById(R.id.btnLoginOK).performClick();
        return activity;
    }

    @Test
    public void acceptedLoginOpensMainActivity() throws Exception {
        LoginActivity activity = login(USER_PIN);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(USER_ID, AppGlobals.commPrefs.getString("userId", ""));
        assertEquals(CAR_REG, AppGlobals.commPrefs.getString("carRegNumber", ""));
        assertEquals(USER_PIN, AppGlobals.commPrefs.getString("pin", ""));
        assertNotNull(AppGlobals.TPM);
    }

    @Test
    public void wrongPinStaysWithTheError() throws Exception {
        LoginActivity activity = login("9999");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));

        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        TextView message = error.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.apecomm_auth), message.getText().toString());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unregisteredCompanyRegistersAndReturnsToLogin() throws Exception {
        setRegistered(false);
        new File(ctx.getFilesDir(), "client.conf").delete();

        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent toRegistration = shadowOf(first).getNextStartedActivity();
        assertEquals(CompanyRegistration.class.getName(), toRegistration.getComponent().getClassName());
        assertTrue(first.isFinishing());

        CompanyRegistration registration = Robolectric.buildActivity(CompanyRegistration.class, toRegistration).setup().get();
        ((EditText) registration.findViewById(R.id.companyreg_regcode)).setText("ORANKI");
        registration.findViewById(R.id.companyreg_savereg_button).performClick();

        Intent toLogin = shadowOf(registration).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(registration.isFinishing());
        assertTrue(ctx.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("companyRegistered", false));

        // The preset's dispatch hosts are never contacted: back to the stand-in before any login.
        AppGlobals.Conf.put("tmcpAddrs", "127.0.0.1");
        AppGlobals.Conf.put("tmcpPort", port);
        AppGlobals.saveClientConf();

        LoginActivity second = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertNull(shadowOf(second).peekNextStartedActivity());
        assertFalse(second.isFinishing());
        assertNotNull(second.findViewById(R.id.btnLoginOK));
    }
}
