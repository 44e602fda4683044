package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.util.ApeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.dispatch.DispatchServer;

/**
 * Test helper: the stand-in dispatch server on 127.0.0.1 (stubs/dispatch) and a user who logs in
 * through LoginActivity, as the program starts. start() in @Before, stop() in @After.
 */
public class TestSession {

    // A user of stubs/dispatch/data/users.csv
    public static final String CAR_REG = "ABC-123";
    public static final String CAR_PIN = "1111";
    public static final String USER_ID = "1001";
    public static final String USER_PIN = "1234";

    public final Context ctx = RuntimeEnvironment.getApplication();
    public DispatchServer server;
    public int port;

    public void start() throws Exception {
        server = new DispatchServer(new File("stubs/dispatch/data"));
        port = server.start(0);
        AppGlobals.initializeDoneHandle = null;
    }

    public void stop() {
        for (ApeComm comm : AppGlobals.Comm.values()) {
            comm.setConnHandler(null);
            if (comm.isConnected())
                comm.stop(0);
        }
        AppGlobals.deinitialize();
        server.stop();
    }

    /** client.conf from the bundled template, every connection pointed at the stand-in. */
    public void writeClientConf() throws Exception {
        InputStream in = ctx.getResources().openRawResource(R.raw.client);
        JSONObject conf = new JSONObject(ApeUtil.streamReadToEnd(in));
        in.close();
        conf.put("tmcpAddrs", "127.0.0.1");
        conf.put("tmcpPort", port);
        try (FileOutputStream out = new FileOutputStream(new File(ctx.getFilesDir(), "client.conf"))) {
            out.write(conf.toString(1).getBytes(StandardCharsets.UTF_8));
        }
    }

    public void setRegistered(boolean registered) {
        ctx.getSharedPreferences("", Context.MODE_PRIVATE).edit().putBoolean("companyRegistered", registered).commit();
    }

    /** The documents of the QSEND events the server got under prefix (e.g. "payment_"), decoded. */
    public String events(String prefix) {
        StringBuilder sb = new StringBuilder();
        for (String[] f : server.received("QSEND"))
            if (f[1].startsWith(prefix))
                sb.append(DispatchServer.text(f[2]));
        return sb.toString();
    }

    /** Runs the main looper until done holds, at most 20 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("not done within 20 s");
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A registered company's login screen, filled in with the test user and the given PIN, OK pressed. */
    public LoginActivity login(String userPin) throws Exception {
        setRegistered(true);
        writeClientConf();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The car registration field opens CarRegPinFragment, which hands back reg and car PIN.
        activity.onFragmentInteraction(CAR_REG, CAR_PIN);
        ((EditText) activity.findViewById(R.id.editTextUserId)).setText(USER_ID);
        ((EditText) activity.findViewById(R.id.editTextUserPIN)).setText(userPin);
        activity.findViewById(R.id.btnLoginOK).performClick();
        return activity;
    }

    /**
     * What Android does for MainActivity's startService/bindService of the order service: the
     * service runs, and binding hands out its binder (Robolectric itself binds a null one).
     */
    public FireBaseBackgroundService runOrderService() {
        FireBaseBackgroundService service = Robolectric.setupService(FireBaseBackgroundService.class);
        Intent intent = new Intent(ctx, FireBaseBackgroundService.class);
        shadowOf((Application) ctx).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(ctx, FireBaseBackgroundService.class), service.onBind(intent));
        return service;
    }

    /** Logs in and returns the Intent with which the login screen opened the home screen. */
    public Intent loginToMain() throws Exception {
        LoginActivity activity = login(USER_PIN);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
