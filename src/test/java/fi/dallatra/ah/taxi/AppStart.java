package fi.dallatra.ah.taxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.dispatch.DispatchServer;
import stub.terminal.TerminalServer;
import stub.web.WebStandIn;

/**
 * The program's start (README): the stand-ins on 127.0.0.1, then the launcher in Robolectric as a
 * user meets it. Each screen reached is written to target/screens/<Screen>.png and its texts are
 * printed. -Dstart.regcode=CODE registers the company; -Dstart.user, start.pin, start.car and
 * start.carpin log in. Not a test of its own: surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * NATIVE graphics mode on the class is what lets show draw real pixels into the bitmap.
     */
    @Test
    public void start() throws Exception {
        // The path is relative to the working directory, so the run must start from the module
        // root.
        DispatchServer dispatch = new DispatchServer(new File("stubs/dispatch/data"));
        dispatch.start(DispatchServer.DEFAULT_PORT);
        TerminalServer terminal = new TerminalServer(6001);
        terminal.start();
        WebStandIn.start();

        Activity screen = show(Robolectric.buildActivity(LoginActivity.class).setup().get());
        // getNextStartedActivity removes the intent it returns. Null here means login stayed on
        // screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        String regCode = System.getProperty("start.regcode");
        // The form is filled only when login forwarded and a code was given. Without a code, the
        // forwarded screen is only shown.
        if (next != null && regCode != null) {
            CompanyRegistration registration = (CompanyRegistration) show(
                    Robolectric.buildActivity(CompanyRegistration.class, next).setup().get());
            ((EditText) registration.findViewById(R.id.companyreg_regcode)).setText(regCode);
            // The click saves the registration, and that is what starts the next activity read
            // below.
            registration.findViewById(R.id.companyreg_savereg_button).performClick();
            // The presets name the company's own dispatch hosts: runs use the stand-in.
            AppGlobals.Conf.put("tmcpAddrs", "127.0.0.1");
            AppGlobals.Conf.put("tmcpPort", DispatchServer.DEFAULT_PORT);
            // Saved to disk so that the LoginActivity built next reads the overridden values.
            AppGlobals.saveClientConf();
            next = shadowOf(registration).getNextStartedActivity();
            // Login runs again with the intent registration started. If it forwards once more, the
            // next branch shows that screen.
            screen = show(Robolectric.buildActivity(LoginActivity.class, next).setup().get());
            next = shadowOf(screen).getNextStartedActivity();
        }
        // Still forwarded after any registration, so the target is shown as CompanyRegistration
        // and the run ends there.
        if (next != null) {
            show(Robolectric.buildActivity(CompanyRegistration.class, next).setup().get());
        } else if (System.getProperty("start.user") != null) {
            LoginActivity login = (LoginActivity) screen;
            // The car number and car PIN go through the login screen's fragment callback before
            // the driver's fields are filled.
            login.onFragmentInteraction(System.getProperty("start.car"), System.getProperty("start.carpin"));
            ((EditText) login.findViewById(R.id.editTextUserId)).setText(System.getProperty("start.user"));
            ((EditText) login.findViewById(R.id.editTextUserPIN)).setText(System.getProperty("start.pin"));
            login.findViewById(R.id.btnLoginOK).performClick();
            // Waits until login starts an activity or the latest dialog is no longer a
            // ProgressDialog, meaning that login has failed or finished.
            TestSession.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                    || !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
            next = shadowOf(login).getNextStartedActivity();
            if (next != null) {
                // The order service is run before MainActivity is built, in the same order as
                // BackgroundWorkTest.startMain.
                new TestSession().runOrderService();
                show(Robolectric.buildActivity(MainActivity.class, next).setup().get());
            }
            else
                show(login);
        }
        dispatch.stop();
    }

    /**
     * Lays the window out at exactly 480 by 800, draws it into a bitmap and saves it as a PNG
     * named after the activity class. A later screen of the same class therefore overwrites the
     * file; LoginActivity can be written twice in one run.
     */
    private static Activity show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on first use; the result of mkdirs is not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== " + activity.getClass().getSimpleName() + " (" + file + ")");
        print(root);
        // The latest dialog may belong to an earlier screen, so it is printed only while it is
        // still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog");
            print(dialog.getWindow().getDecorView());
        }
        return activity;
    }

    /**
     * Walks the view tree depth first in child order. A view that is not visible hides its whole
     * subtree. EditTexts print their text and hint even when empty, while other TextViews, buttons
     * included, print only when they have text.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof EditText)
            System.out.println("[field] " + ((EditText) view).getText() + " (" + ((EditText) view).getHint() + ")");
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println((view.isClickable() ? "[button] " : "") + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
