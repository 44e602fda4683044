package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import eu.quamera.baxi.properties.BaxiPropertyHandler;
import fi.dallatra.ah.taxi.bt.BluetoothService;
import fi.dallatra.ah.taxi.cardpay.NetsCardPaymentService;
import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.util.ApeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import stub.dispatch.DispatchServer;
import stub.terminal.TerminalServer;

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
        if (AppGlobals.Printer != null)
            AppGlobals.Printer.close();
        AppGlobals.Printer = null;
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

    /** The stand-in terminal (stubs/terminal), paired, opened as AppGlobals.NetsPCI, Conf pciType 2. */
    public TerminalServer startTerminal() throws Exception {
        TerminalServer terminal = openTerminal();
        AppGlobals.Conf.put("pciType", 2);
        return terminal;
    }

    /** The stand-in terminal (stubs/terminal), paired and opened as AppGlobals.NetsPCI. */
    public static TerminalServer openTerminal() throws Exception {
        TerminalServer terminal = new TerminalServer(0);
        terminal.start();
        BaxiPropertyHandler.getInstance().setProperty(BaxiPropertyHandler.socketListenerPort, terminal.getPort());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(reader).setName("iWL250-0001");
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setBondedDevices(new HashSet<>(Collections.singletonList(reader)));
        AppGlobals.NetsPCI = new NetsCardPaymentService(app, "", 1, 42);
        AppGlobals.NetsPCI.open();
        waitFor(() -> AppGlobals.NetsPCI.getTerminalInfoPackage() != null);
        return terminal;
    }

    public static void stopTerminal(TerminalServer terminal) throws Exception {
        AppGlobals.NetsPCI.close();
        AppGlobals.NetsPCI = null;
        terminal.close();
    }

    /** A Bluetooth printer started as AppGlobals.Printer, as client.conf's BT.Printer starts it. */
    public static BluetoothService startPrinter(String address) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        AppGlobals.Printer = new BluetoothService("Printer");
        AppGlobals.Printer.start(address);
        return AppGlobals.Printer;
    }

    /** What the printer's RFCOMM socket has received (Latin-1), read until it holds text. */
    public static String printed(BluetoothService printer, String text) throws Exception {
        Field socket = BluetoothService.class.getDeclaredField("btdevSocket");
        socket.setAccessible(true);
        waitFor(printer::isEndPointConnected);
        PipedInputStream sink = shadowOf((BluetoothSocket) socket.get(printer)).getOutputStreamSink();
        StringBuilder sb = new StringBuilder();
        waitFor(() -> {
            try {
                while (sink.available() > 0)
                    sb.append((char) sink.read());
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
            return sb.indexOf(text) >= 0;
        });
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

    /**
     * Logs in and opens the home screen with the Intent the login gives, the order service
     * running; what the home screen starts at once is passed over.
     */
    public ActivityController<MainActivity> openMain() throws Exception {
        Intent toMain = loginToMain();
        runOrderService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        while (shadowOf(main.get()).getNextStartedActivity() != null) ;
        return main;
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
