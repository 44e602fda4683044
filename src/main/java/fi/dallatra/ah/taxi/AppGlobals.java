/*
 * Holds the application's shared state in static fields and builds it from the first activity that
 * calls initialize. Setup loads the JSON configuration from app files, falling back to a bundled
 * template, and fills in keys that are new in a bundled update file. It then creates server
 * connections from the configured addresses, reconnects the first one for screens other than
 * login, starts optional modules, and finally opens the receipt printer and card terminal.
 * initializeDoneHandle marks completion; deinitialize closes the database and peripherals and
 * clears the handle, so the next initialize runs the whole sequence again.
 */
package fi.dallatra.ah.taxi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import fi.dallatra.ah.taxi.afs.ApeFS;
import fi.dallatra.ah.taxi.bt.BluetoothService;
import fi.dallatra.ah.taxi.cardpay.NetsCardPaymentService;
import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.comm.IConnectionHandler;
import fi.dallatra.ah.taxi.tds.TDS;
import fi.dallatra.ah.taxi.util.ApeAndroid;
import fi.dallatra.ah.taxi.util.ApeUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("Registered")
public class AppGlobals extends MultiDexApplication {

    public static final String PREFS_JWT = "PREFS_JWT_TOKEN";
    public static final String PREFS_BULLETINS = "prefs_bulletins";
    public static final String PREFS_KALUSTO = "prefs_kalusto";
    public static final String PREFS_BULLETINS_STATES = "prefs_bulletins_states";

    /**
     * Both are set on every initialize call, before the early return, so they are available after
     * any call.
     */
    public static SharedPreferences commPrefs;
    public static SharedPreferences bulletinPrefs;

    public static DatabaseHandler Database;

    /**
     * Non-null once initialize has run to its end; deinitialize resets it to null.
     */
    public static Object initializeDoneHandle = null;

    /**
     * Starts at the external storage root and is replaced by the app's internal files directory on
     * the first full initialize.
     */
    public static String AppDataRoot = Environment.getExternalStorageDirectory().getPath() + File.separator;
    public static String LogFileRoot = Environment.getExternalStorageDirectory().getPath() + File.separator + "ape";
    /**
     * Loaded by initialize; ApeLocationService reads it in onCreate, so that service must start
     * after initialize.
     */
    public static JSONObject Conf = null;
    /**
     * Keys run from apecomm0 to apecomm8; only apecomm0 is used for reconnecting and for TDS.
     */
    public static HashMap<String, ApeComm> Comm = new HashMap<>();
    public static Mailbox Mailbox = null;
    public static ApeFS AFS = null;
    public static TravelPaymentManager TPM = null;
    public static BluetoothService Printer;
    public static NetsCardPaymentService NetsPCI;
    public static TDS TDS;
    /**
     * Module switches copied from Conf; each one defaults to false when its key is missing.
     */
    public static boolean EMOD_METER = false;
    public static boolean EMOD_TDS = false;
    public static boolean EMOD_IMSG = false;
    public static boolean connectionMessageShown = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Only logs here; the real setup needs an Activity and happens in initialize.
        Log.w("AppGlobals", "****** ONCREATE CALLED already " + AppGlobals.initializeDoneHandle + " ******");
    }

    /**
     * Every caller gets the same private preferences file named comm.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("comm", Context.MODE_PRIVATE);
    }

    public static void initialize(final Activity activity) {

        final Logger log = LogManager.getLogger("Globals");
        final Context ctx = activity.getApplicationContext();


        commPrefs = getSharedPreferences(ctx);
        if (!commPrefs.contains("JWT")) {
            SharedPreferences.Editor editor = commPrefs.edit();
            editor.putString("JWT", null);
            editor.apply();
        }

        AppGlobals.bulletinPrefs = ctx.getSharedPreferences(AppGlobals.PREFS_BULLETINS, Activity.MODE_PRIVATE);

        // Everything after this point runs once, until deinitialize clears the handle.
        if (initializeDoneHandle != null) {
            return;
        }

        // Switches the data root to internal storage before ApeFS is created with it.
        AppDataRoot = ctx.getFilesDir().getPath();

        /*
         * INITIALIZE SQL DATABASE
         * =======================
         */

        AppGlobals.Database = new DatabaseHandler(ctx);
        AppGlobals.Database.init();
        AppGlobals.Database.copyDatabase();

        // The platform handler is captured only once, so an initialize that runs again after
        // deinitialize does not capture this class's own handler and pass each crash back to
        // itself.
        if (androidDefaultUEH == null)
            androidDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        log.debug("default UEH: " + androidDefaultUEH);

        // Logs the crash through log4j first, then hands it to the captured platform handler so
        // normal crash handling still happens.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable ex) {
                Logger L = LogManager.getLogger("Globals");

                L.error("UNHANDLED EXCEPTION @ thread " + t.getName(), ex);

                androidDefaultUEH.uncaughtException(t, ex);
            }
        });

        /*
         * INITIALIZE APPLICATION FILE SYSTEM
         * ==================================
         */

        InputStream input;
        String jsons;
        JSONTokener jsontok;

        // Any failure in this block, whether a missing client.conf, invalid JSON or an ApeFS
        // error, falls through to the bundled template.
        try {
            AFS = new ApeFS(ctx, AppDataRoot);

            /*
             * CONFIGURATIONS...
             */

            log.info("loading client.conf...");

            input = ctx.openFileInput("client.conf");
            jsons = ApeUtil.streamReadToEnd(input);
            input.close();

            jsontok = new JSONTokener(jsons);
            // The cast throws if the file's top-level value is not an object, which also sends
            // control to the template branch.
            Conf = (JSONObject) jsontok.nextValue();

            log.info("Conf initialized.");

            EMOD_IMSG = Conf.optBoolean("EMOD_IMSG", false);
            EMOD_METER = Conf.optBoolean("EMOD_METER", false);
            EMOD_TDS = Conf.optBoolean("EMOD_TDS", false);

            // add keys missing from client.conf from the bundled client_updates
            int numAdded = 0;
            input = ctx.getResources().openRawResource(R.raw.client_updates);
            String client_updates = ApeUtil.streamReadToEnd(input);
            input.close();

            jsontok = new JSONTokener(client_updates);
            JSONObject mergee = (JSONObject) jsontok.nextValue();
            // Only keys absent from Conf are copied, so saved values win. For example, if the
            // update file has keys a and b and Conf has a, only b is added and numAdded becomes 1.
            Iterator<String> iter = mergee.keys();
            while (iter.hasNext()) {
                String item = iter.next();
                if (!Conf.has(item)) {
                    Log.d("client_updates.json", "adding: " + item);
                    Conf.put(item, mergee.get(item));
                    numAdded++;
                }
            }

            // Writes the merged Conf back only when something was added.
            if (numAdded > 0)
                saveClientConf();

            log.debug(Conf.toString(1));

        } catch (Exception ex) {
            /*
             * CONFIGURATIONS FROM TEMPLATE
             */
            try {
                log.warn("client.conf config file not found <-> THIS MUST BE NEW INSTALL");

                // The template is used as is: no update keys are merged and nothing is saved to
                // client.conf here.
                input = ctx.getResources().openRawResource(R.raw.client);
                jsons = ApeUtil.streamReadToEnd(input);
                input.close();

                jsontok = new JSONTokener(jsons);
                Conf = (JSONObject) jsontok.nextValue();

            } catch (Exception ex2) {
                log.fatal("client.conf.json creation from template failed", ex2);
            }

            EMOD_IMSG = Conf.optBoolean("EMOD_IMSG", false);
            EMOD_METER = Conf.optBoolean("EMOD_METER", false);
            EMOD_TDS = Conf.optBoolean("EMOD_TDS", false);
        }

        /*
         * INITIALIZE COMM LIBRARY
         * =======================
         */

        try {
            ApeCommCertificates ACC = new ApeCommCertificates(ctx);

            // Old connections lose their handlers and are stopped before the map is cleared, so
            // their pending events no longer reach old callbacks.
            for (ApeComm comm : Comm.values()) {
                comm.setConnHandler(null);
                comm.stop(0);
            }

            Comm.clear();

            // Address keys map to connections as follows: tmcpAddrs gives apecomm0, tmcpAddrs2
            // gives apecomm1, up to tmcpAddrs9 for apecomm8. All of them share tmcpPort, and an
            // empty address creates no connection.
            if (Conf.has("tmcpAddrs") && !Conf.getString("tmcpAddrs").isEmpty()) {
                Comm.put("apecomm0",
                        new ApeComm(Conf.getString("tmcpAddrs"),
                                Conf.getInt("tmcpPort"),
                                ACC,
                                ProductInfo.getApeVersion(ctx),
                                ctx, "apecomm0")
                );
            }

            // i runs from 1 to 8 and the key suffix is i + 1, so i = 1 reads tmcpAddrs2 into
            // apecomm1.
            for (int i = 1; i < 9; i++) {
                if (Conf.has("tmcpAddrs" + String.valueOf(i + 1)) && !Conf.getString("tmcpAddrs" + String.valueOf(i + 1)).isEmpty()) {
                    Comm.put("apecomm" + i,
                            new ApeComm(Conf.getString("tmcpAddrs" + String.valueOf(i + 1)),
                                    Conf.getInt("tmcpPort"),
                                    ACC,
                                    ProductInfo.getApeVersion(ctx), ctx, "apecomm" + String.valueOf(i))
                    );
                }
            }

            log.info("ApeComm initialized.");
        } catch (Exception ex) {
            log.fatal("Initializing Comm:", ex);
        }

        /*
         * INITIALIZE BACKGROUND SERVICES
         * ==============================
         */

        if (!activity.getLocalClassName().equals("LoginActivity") && !activity.getLocalClassName().equals("fi.dallatra.ah.taxi.LoginActivity")) {

            // Runs only when the caller is not the login activity, matched by either its short or
            // its fully qualified local class name.
            try {
                log.debug("reconnecting...");

                // The handler clears itself on the first event, so it reacts once per start call.
                Comm.get("apecomm0").setConnHandler(new IConnectionHandler() {
                    @Override
                    public void connectionEvent(final boolean success, final String errorMessage) {
                        Comm.get("apecomm0").setConnHandler(null);
                        log.debug("connectionEvent: " + errorMessage);

                        if (success) {
                            ApeComm.SessionInfo SI = Comm.get("apecomm0").getSessionInfo();

                            SI.logOutKilometers = 0;

                            // Next travel and receipt ids continue from the session's base ids,
                            // offset by the file counts ApeFS reports at startup; for example,
                            // base 100 with 3 travel files gives 103.
                            TPM = new TravelPaymentManager(ctx, SI.CarId, SI.TravelBaseID + AppGlobals.AFS.getNumOfTravelFilesAtStartup(), SI.ReceiptBaseID + AppGlobals.AFS.getNumOfPaymentFilesAtStartup(), SI.YID);
                            log.info("IDS: " + TPM.nextTravelId().FullId + " " + TPM.nextPaymentId().FullId);
                        } else {
                            // A failed connection is stopped here rather than retried.
                            Comm.get("apecomm0").stop(0);
                        }
                    }
                });

                // Credentials come from commPrefs, defaulting to empty strings and to 0 for kms
                // when they are absent.
                Comm.get("apecomm0").start(
                        commPrefs.getString("userId", ""),
                        commPrefs.getString("carRegNumber", ""),
                        commPrefs.getString("carPIN", ""),
                        commPrefs.getInt("kms", 0),
                        commPrefs.getString("pin", "")
                );

                log.debug("reconnected after crash");

            } catch (Exception ex) {
                log.fatal("Initializing Comm:", ex);

            }

            // TDS shares the apecomm0 connection rather than opening its own.
            if (EMOD_TDS) {
                TDS = new TDS(ctx, Comm.get("apecomm0"));
                TDS.start();
            }

            if (EMOD_IMSG) {
                // The mailbox survives repeated initializations and is created only if none
                // exists.
                if (AppGlobals.Mailbox == null) {
                    AppGlobals.Mailbox = new Mailbox(activity);
                    log.debug("Mailbox created at AppGlobals");
                }
            }

        }

        /*
         * INITIALIZE PERIPHERALS
         * ======================
         */

        try {
            FeeTable.loadFeeTable();

            // A printer from an earlier initialization is closed before a new one may replace it.
            if (Printer != null)
                Printer.close();

            /*
             * CONFIGURE PRINTER
             * -----------------
             */

            if (Conf.has("BT.Printer") && Conf.getString("BT.Printer").length() > 1) {
                // Enabled only by a BT.Printer value longer than one character.
                log.info("BT Receipt Printer init.");

                Printer = new BluetoothService("Printer");
                Printer.start(Conf.getString("BT.Printer"));
            } else {
                log.debug("BT Receipt Printer is not enabled.");
            }

        } catch (Exception ex) {
            log.error("Peripherals init", ex);
        }



        try {
            // The card terminal opens only when pciType is 2. A failure is logged and shown to the
            // user in a dialog, and initialization still completes.
            if (Conf.optInt("pciType", 0) == 2) {
                log.warn("LoginActivity: NETS init starting...");

                NetsPCI = new NetsCardPaymentService(ctx, "", ProductInfo.getApeVersion(ctx), Conf.optInt("carId", 0));
                NetsPCI.open();
            }
        } catch (Exception e) {
            log.error("Payment Terminal", e);

            ApeAndroid.showDialogOk(ctx.getString(R.string.cardpayment_term_init_error_title),
                    ctx.getString(R.string.cardpayment_term_init_error, e.getMessage()), activity);
        }

        // Set last, so a throw from an unguarded step above leaves it null and the next call
        // repeats the full setup.
        initializeDoneHandle = new Object();
    }

    private static Thread.UncaughtExceptionHandler androidDefaultUEH;

    /**
     * Copies the stream in 1 KB chunks until end of stream and returns the byte count; neither
     * stream is closed here.
     */
    private static int copyFile(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int count = 0;
        int n = 0;

        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }

        return count;
    }

    /**
     * The database is closed first. If that throws, printer and terminal closing is skipped, but
     * both fields are still cleared.
     */
    public static void deinitialize() {
        Log.i("deinit", "deinit called...");

        try {
            AppGlobals.Database.finalCloseDatabase();
            if(Printer != null)
                Printer.close();

            if(NetsPCI != null)
                NetsPCI.close();

        } catch(Exception e) {
            Log.e("deinitialize", e.getMessage());
        }

        Printer = null;
        NetsPCI = null;

        // The next initialize call runs the full setup again.
        initializeDoneHandle = null;
    }

    /**
     * Saves Conf as JSON indented by one space through ApeFS, so AFS must already have been
     * created by initialize.
     */
    public static void saveClientConf() throws Exception {
        AFS.saveMiscFile("client.conf", Conf.toString(1));
    }

}
