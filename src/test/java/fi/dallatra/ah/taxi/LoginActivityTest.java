package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;


import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * LoginActivity against the stand-in dispatch server on 127.0.0.1 (stubs/dispatch): accepted
 * login, refused PIN, and the first start through CompanyRegistration.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final TestSession session = new TestSession();
    /**
     * Read during construction, so it is the session's context before start() runs.
     */
    private final Context ctx = session.ctx;

    @Before
    public void setUp() throws Exception {
        session.start();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void acceptedLoginOpensMainActivity() throws Exception {
        // loginToMain waits for the main screen. The credentials it used are then expected in
        // commPrefs.
        session.loginToMain();
        assertEquals(TestSession.USER_ID, AppGlobals.commPrefs.getString("userId", ""));
        assertEquals(TestSession.CAR_REG, AppGlobals.commPrefs.getString("carRegNumber", ""));
        assertEquals(TestSession.USER_PIN, AppGlobals.commPrefs.getString("pin", ""));
        assertNotNull(AppGlobals.TPM);
        // The database backup stays in the app's own folder
        assertTrue(new File(ctx.getExternalFilesDir(null), "ape.db3").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ape.db3").exists());
    }

    @Test
    public void wrongPinStaysWithTheError() throws Exception {
        LoginActivity activity = session.login("9999");
        // A ProgressDialog is shown while the login runs, so the wait skips it and takes the first
        // other dialog as the error.
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));

        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        TextView message = error.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.apecomm_auth), message.getText().toString());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unregisteredCompanyRegistersAndReturnsToLogin() throws Exception {
        // With the company unregistered and client.conf deleted, LoginActivity must hand over to
        // CompanyRegistration straight away and finish.
        session.setRegistered(false);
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
        // The registration flag is kept in the preferences file with the empty name.
        assertTrue(ctx.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("companyRegistered", false));

        // The preset's dispatch hosts are never contacted: back to the stand-in before any login.
        AppGlobals.Conf.put("tmcpAddrs", "127.0.0.1");
        AppGlobals.Conf.put("tmcpPort", session.port);
        AppGlobals.saveClientConf();

        LoginActivity second = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // No started activity and not finishing means the second start stays on the login form.
        assertNull(shadowOf(second).peekNextStartedActivity());
        assertFalse(second.isFinishing());
        assertNotNull(second.findViewById(R.id.btnLoginOK));
    }
}
