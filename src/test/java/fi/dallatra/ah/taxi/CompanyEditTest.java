/*
 * Tests the first-start path from LoginActivity through CompanyRegistration and the new-company
 * form into CompanyEditActivity, where the contact is edited and a driver and a car are added.
 * Each screen is built by hand from the Intent the previous one started, because Robolectric does
 * not launch them itself. WebStandIn's contacts and tokens maps are seeded before any screen is
 * built, and at the end the test reads back what the server side recorded. Results appear some
 * time after each click, so every check on them goes through TestSession.waitFor.
 */
package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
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
import org.robolectric.shadows.ShadowDialog;

import stub.web.WebStandIn;

/**
 * A company's own data (contact, drivers, cars) at dispatch.example, edited from the first start:
 * the new-company form's settings ask for the company's code and open CompanyEditActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyEditTest {

    /**
     * One TestSession per test instance: started in setUp before WebStandIn and stopped in
     * tearDown after it.
     */
    private final TestSession session = new TestSession();
    private WebStandIn web;

    @Before
    public void setUp() throws Exception {
        session.start();
        web = WebStandIn.start();
        session.setRegistered(false);
        new File(session.ctx.getFilesDir(), "client.conf").delete();
    }

    @After
    public void tearDown() {
        // Stops in the reverse order of setUp: WebStandIn first, then the session.
        web.stop();
        session.stop();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * activity has no such view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fills an EditText inside a dialog rather than an activity, which is where the contact,
     * driver and car forms live.
     */
    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    @Test
    public void contactDriversAndCarsAreShownEditedAndSent() throws Exception {
        // The contact is keyed by M100, the code typed into the code dialog below, and its
        // "master" field holds the same code.
        JsonObject contact = new JsonObject();
        contact.addProperty("master", "M100");
        contact.addProperty("yh_etunimi", "Maija");
        contact.addProperty("yh_sukunimi", "Mallikas");
        contact.addProperty("yh_puhelin", "0401234567");
        web.contacts.put("M100", contact);
        web.tokens.addProperty("1", "Hissi");
        web.tokens.addProperty("2", "Paarit");
        web.tokens.addProperty("3", "Inva");

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CompanyRegistration registration = Robolectric.buildActivity(CompanyRegistration.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        registration.findViewById(R.id.companyreg_newcompany_button).performClick();
        CompanyRegistrationNewCompany form = Robolectric.buildActivity(CompanyRegistrationNewCompany.class,
                shadowOf(registration).getNextStartedActivity()).setup().get();
        shadowOf(form).clickMenuItem(R.id.action_settings);
        Dialog code = ShadowDialog.getLatestDialog();
        type(code, R.id.dialog_regcode_edit, "M100");
        code.findViewById(R.id.dialog_regcode_ok).performClick();
        TestSession.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent toEdit = shadowOf(form).getNextStartedActivity();
        assertEquals("M100", toEdit.getStringExtra("company_regcode"));

        CompanyEditActivity edit = Robolectric.buildActivity(CompanyEditActivity.class, toEdit).setup().get();
        // The shown name joins the seeded first and last name with one space.
        assertEquals("Maija Mallikas", text(edit, R.id.companyedit_contact_name_value));
        edit.findViewById(R.id.companyedit_contact_editbutton).performClick();
        Dialog contactDialog = ShadowDialog.getLatestDialog();
        type(contactDialog, R.id.dialog_contact_phone_edit, "0409999999");
        contactDialog.findViewById(R.id.dialog_contact_save).performClick();
        // The wait watches the screen, and the next line checks that WebStandIn's stored contact
        // was changed as well, not only the view.
        TestSession.waitFor(() -> text(edit, R.id.companyedit_contact_phone_value).equals("0409999999"));
        assertEquals("0409999999", web.contacts.get("M100").get("yh_puhelin").getAsString());

        edit.findViewById(R.id.companyedit_drivers_check).performClick();
        edit.findViewById(R.id.companyedit_addnew_button).performClick();
        Dialog driver = ShadowDialog.getLatestDialog();
        type(driver, R.id.dialog_add_driver_forename_edit, "Kalle");
        type(driver, R.id.dialog_add_driver_lastname_edit, "Kuski");
        type(driver, R.id.dialog_add_driver_phone_edit, "0405555555");
        type(driver, R.id.dialog_add_driver_email_edit, "kalle@example.com");
        driver.findViewById(R.id.dialog_add_driver_save).performClick();
        TableLayout drivers = edit.findViewById(R.id.companyedit_drivers_table);
        TestSession.waitFor(() -> drivers.getChildCount() == 1);
        // The row's first cell holds the last name, not the first name.
        assertEquals("Kuski", ((TextView) ((TableRow) drivers.getChildAt(0)).getChildAt(0)).getText().toString());

        // A car with two of the company's three tokens
        edit.findViewById(R.id.companyedit_cars_check).performClick();
        edit.findViewById(R.id.companyedit_addnew_button).performClick();
        Dialog car = ShadowDialog.getLatestDialog();
        type(car, R.id.dialog_add_car_reg_edit, "XYZ-789");
        type(car, R.id.dialog_add_car_phone_edit, "0406666666");
        type(car, R.id.dialog_add_car_pax_edit, "4");
        type(car, R.id.dialog_add_car_wheelchairs_edit, "1");
        type(car, R.id.dialog_add_car_passengers_with_wheelchairs_edit, "2");
        TableLayout tokens = car.findViewById(R.id.dialog_add_car_tokens);
        assertEquals(3, tokens.getChildCount());
        // Checks every box except the one labelled "Hissi", so two of the three tokens are chosen.
        for (int i = 0; i < tokens.getChildCount(); i++) {
            CheckBox box = (CheckBox) ((TableRow) tokens.getChildAt(i)).getChildAt(0);
            box.setChecked(!box.getText().toString().equals("Hissi"));
        }
        car.findViewById(R.id.dialog_add_car_save).performClick();
        TableLayout cars = edit.findViewById(R.id.companyedit_cars_table);
        TestSession.waitFor(() -> cars.getChildCount() == 1);
        assertEquals("XYZ-789", ((TextView) ((TableRow) cars.getChildAt(0)).getChildAt(0)).getText().toString());
        List<String> sent = new ArrayList<>();
        // carTokens is keyed by company code and then by car; with a single car, the first entry
        // is that car, and all its values are gathered.
        web.carTokens.get("M100").values().iterator().next().entrySet().forEach(e -> sent.add(e.getValue().getAsString()));
        // Sorting makes the check independent of map order: the two checked token labels plus the
        // car's registration.
        Collections.sort(sent);
        assertEquals(Arrays.asList("Inva", "Paarit", "XYZ-789"), sent);
    }
}
