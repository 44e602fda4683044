/*
 * Tests the first start of an unregistered company: a wrong registration code is refused with an
 * error dialog and nothing is stored, and a new-company application is refused until the required
 * fields are filled, then sent. setUp builds the login screen and, from the intent it started, the
 * registration screen that both tests use. The application test starts WebStandIn and compares its
 * recorded applications against a count taken beforehand.
 */
package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.web.WebStandIn;

/** The first start of an unregistered company: a wrong registration code, and the new-company application. */
@RunWith(RobolectricTestRunner.class)
public class CompanyRegistrationTest {

    private final TestSession session = new TestSession();
    /**
     * Built fresh in each setUp from the intent LoginActivity started.
     */
    private CompanyRegistration registration;

    @Before
    public void setUp() throws Exception {
        session.start();
        session.setRegistered(false);
        new File(session.ctx.getFilesDir(), "client.conf").delete();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        registration = Robolectric.buildActivity(CompanyRegistration.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Reads the message view of the latest dialog, which exists only for dialogs that show a plain
     * message.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void wrongCodeShowsTheErrorAndRegistersNothing() {
        ((EditText) registration.findViewById(R.id.companyreg_regcode)).setText("oranki");
        // An unknown code must leave every stored trace untouched, which the four checks after the
        // message confirm.
        registration.findViewById(R.id.companyreg_savereg_button).performClick();

        assertEquals("Virheellinen rekisteröintikoodi!", dialogMessage());
        assertNull(shadowOf(registration).getNextStartedActivity());
        assertFalse(registration.isFinishing());
        // The companyRegistered preference stays false and client.conf is not created.
        assertFalse(session.ctx.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("companyRegistered", false));
        assertFalse(new File(session.ctx.getFilesDir(), "client.conf").exists());
    }

    @Test
    public void newCompanyApplicationIsSentWithTheRequiredFields() throws Exception {
        WebStandIn web = WebStandIn.start();
        // Baseline count, so the checks cover only the applications this test adds.
        int sent = web.applications.size();
        registration.findViewById(R.id.companyreg_newcompany_button).performClick();
        Intent next = shadowOf(registration).getNextStartedActivity();
        CompanyRegistrationNewCompany form = Robolectric.buildActivity(CompanyRegistrationNewCompany.class, next).setup().get();
        Spinner cities = form.findViewById(R.id.companyreg_city_spinner);
        // The city list is filled later than setup, so the adapter is awaited before its three
        // entries are checked.
        TestSession.waitFor(() -> cities.getAdapter() != null);
        assertEquals(3, cities.getAdapter().getCount());
        assertEquals("Helsinki", cities.getAdapter().getItem(0));

        // Business id missing: refused before anything is sent.
        ((EditText) form.findViewById(R.id.companyreg_name_edit)).setText("Uusi Taksi Oy");
        ((EditText) form.findViewById(R.id.companyreg_email_edit)).setText("info@uusitaksi.example");
        // Name and email are filled but the business id is not, so the save is refused with a
        // toast and the count stays at the baseline.
        form.findViewById(R.id.companyreg_save_button).performClick();
        assertEquals(form.getString(R.string.fill_at_least_needed_info), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, web.applications.size());

        cities.setSelection(1);
        // Running the main looper lets the spinner report the new selection before the save reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.companyreg_id_edit)).setText("1234567-8");
        ((EditText) form.findViewById(R.id.companyreg_street_edit)).setText("Asematie 1");
        form.findViewById(R.id.companyreg_save_button).performClick();
        // Waits for three things together: one more application recorded, a dialog showing, and
        // that dialog's message being data_sent.
        TestSession.waitFor(() -> web.applications.size() == sent + 1 && ShadowDialog.getLatestDialog().isShowing()
                && dialogMessage().equals(form.getString(R.string.data_sent)));

        // Each application is recorded as a JSON array; its first element is the form's object.
        JsonObject application = web.applications.get(sent).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Uusi Taksi Oy", application.get("nimi").getAsString());
        assertEquals("1234567-8", application.get("y_tunn").getAsString());
        assertEquals("92", application.get("kohdeYritys").getAsString());
        assertEquals("Asematie 1", application.get("katuosoite").getAsString());
    }
}
