package fi.dallatra.ah.taxi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class H8ProbeTest {
    private final TestSession session = new TestSession();

    @Before
    public void setUp() throws Exception { session.start(); stub.web.WebStandIn.start(); AppGlobals.TDS = null; AppGlobals.Mailbox = null; }

    @After
    public void tearDown() { session.stop(); }

    @Test
    public void probe() throws Exception {
        Intent i = session.loginToMain();
        session.runOrderService();
        ShadowLog.stream = System.out;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        for (int k = 0; k < 40; k++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idle(); }
        System.out.println("FILES " + java.util.Arrays.toString(session.ctx.getFilesDir().list()));
        System.out.println("HANDLER " + AppGlobals.Comm.get("apecomm0").getSqliteUpdateCSVHandler());
        android.database.Cursor c = AppGlobals.Database.getDatabase().rawQuery("SELECT count(*) FROM vehicle_reservations", null);
        c.moveToFirst(); System.out.println("ROWS " + c.getInt(0)); c.close();
        for (String[] f : session.server.received()) System.out.println("RECV " + f[0]);
    }
}
