package fi.dallatra.ah.taxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class H8ProbeTest {
    private final TestSession session = new TestSession();

    @Before
    public void setUp() throws Exception { session.start(); }

    @After
    public void tearDown() { session.stop(); }

    @Test
    public void probe() throws Exception {
        stub.web.WebStandIn.start();
        Intent i = session.loginToMain();
        FireBaseBackgroundService fb = Robolectric.setupService(FireBaseBackgroundService.class);
        shadowOf(session.ctx instanceof android.app.Application ? (android.app.Application) session.ctx : null).setComponentNameAndServiceForBindService(
            new android.content.ComponentName(session.ctx, FireBaseBackgroundService.class), fb.onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        TestSession.waitFor(() -> session.server.received().size() > 3);
        Thread.sleep(2000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (String[] f : session.server.received()) System.out.println("RECV " + String.join(" | ", f).substring(0, Math.min(150, String.join(" | ", f).length())));
        System.out.println("TDS " + AppGlobals.TDS + " MB " + AppGlobals.Mailbox + " EMOD_TDS " + AppGlobals.EMOD_TDS);
        for (Dialog d : ShadowDialog.getShownDialogs()) System.out.println("DIALOG " + d + " " + d.isShowing());
        Intent n;
        while ((n = shadowOf(main).getNextStartedActivity()) != null) System.out.println("STARTED " + n);
        while ((n = shadowOf(main).getNextStartedService()) != null) System.out.println("SERVICE " + n);
        System.out.println("CONF " + AppGlobals.Conf.toString());
    }
}
