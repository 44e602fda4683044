/*
 * Base activity for the app's screens: it sets the theme and layout, puts the shared globals in
 * place, and drives the action-bar menu for connection, GPS, mailbox, printer and settings
 * actions. In onCreate it registers a CSV-import handler on each comm that has none, and records
 * which ones it registered so that onDestroy removes only those. A main-thread Handler runs
 * updateBGStuff once a second. onResume starts that loop and onPause, onStop, logOut and onDestroy
 * stop it. The menu, the periodic tick and onResume all call updateIcons, which colours the
 * mailbox, internet and GPS icons from global state.
 */
package fi.dallatra.ah.taxi;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import fi.dallatra.ah.taxi.bt.BluetoothActivity;
import fi.dallatra.ah.taxi.bt.BluetoothService;
import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.comm.IApeCommHandler;
import fi.dallatra.ah.taxi.tds.OpenOrdersActivity;
import fi.dallatra.ah.taxi.util.ApeAndroid;
import fi.dallatra.ah.taxi.util.ApeUtil;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Subclasses inherit all lifecycle, menu and activity-result handling. Overrides must call super
 * so the timer, CSV handlers and menu references stay set up.
 */
public class BaseFragmentActivity extends FragmentActivity {

    private static final String TAG="BaseFragmentActivity";
    // Bluetooth activity result enums
    private final static int ACTIVITYRESULT_BLUETOOTH = 101;

    /**
     * Public so that code starting OpenOrdersActivity can use it as the request code;
     * onActivityResult then passes the returned order id to apecomm0.
     */
    public final static int PICK_OPEN_ORDER_REQUEST = 102;

    private Logger log;
    /**
     * Keeps the menu from onCreateOptionsMenu; it stays null until then, so onResume and
     * updateIcons check it before use.
     */
    private Menu menu = null;
    private Handler handler;
    private Runnable runnable;
    private MenuItem emailMenuItem;
    private MenuItem gps;
    /**
     * Handlers this instance installed on the comms. onDestroy compares each comm's current
     * handler against this list so it never clears a handler owned by another activity.
     */
    private final List<IApeCommHandler> csvHandlers = new ArrayList<>();

    /** Default constructor */
    public BaseFragmentActivity() {
        super();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, because a theme set after the views are
        // inflated does not affect them.
        ApeUtil.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_base);

        // AppGlobals must be initialized before anything below reads AppGlobals.Comm, Database or
        // Mailbox.
        AppGlobals.initialize(this);

        // The logger is named after the runtime local class name, so subclasses log under their
        // own name rather than this base class.
        log = Logger.getLogger(this.getLocalClassName());

        if(savedInstanceState != null) {
            // Activity recreated from saved state: restart location service.
            Intent i = new Intent(this, ApeLocationService.class);
            // From API 26 a service has to be started with startForegroundService, and the service
            // must then promote itself to the foreground; older versions use plain startService.
            if (Build.VERSION.SDK_INT >= 26) {
                this.startForegroundService(i);
            } else {
                this.startService(i);
            }
            log.info("Location service restarted.");

        }
        // This only builds the Handler and Runnable and does not post anything; the first tick is
        // scheduled in onResume.
        backgroundTimer();

        for (ApeComm comm : AppGlobals.Comm.values()) {
            // Only a comm with an empty slot gets a handler. The first activity created takes the
            // slot, and later ones skip that comm until the owner's onDestroy clears it.
            if (comm.getSqliteUpdateCSVHandler() == null) {
                Log.d("testi", "sqliteupdatecsvhandler set at " + getLocalClassName());
                comm.setSqliteUpdateCSVHandler(new IApeCommHandler() {

                    @Override
                    public void handleSQLiteUpdateCSV(String csvFileName, boolean deleteAfterUse) {
                        FileInputStream in = null;
                        try {
                            Log.d("CustomerList", "CSV-import: " + csvFileName);

                            in = openFileInput(csvFileName);

                            // The file is read as UTF-8 from app-private storage and tagged with
                            // this comm's name, so imports from several comms can be told apart.
                            AppGlobals.Database.importCSV(
                                    new InputStreamReader(in, "UTF-8"),
                                    deleteAfterUse,
                                    comm.getCommName());     // Multi-APE

                            // The timestamp is updated only after importCSV returns without
                            // throwing, so a failed import leaves the previous timestamp.
                            AppGlobals.Database.setLastUpdateTimestamp();

                            // The file is deleted only after a successful import; on an exception
                            // control jumps to the catch and the CSV stays on disk.
                            if (deleteAfterUse) {
                                AppGlobals.AFS.deleteFile(csvFileName);
                            }

                            // The toasts go through runOnUiThread, so the handler can be invoked
                            // from whichever thread the comm uses.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(), R.string.main_sqliteupdate_success, Toast.LENGTH_SHORT).show();
                                }
                            });

                        } catch (Exception e) {
                            log.error("CSV-import", e);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(), R.string.main_sqliteupdate_error, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } finally {
                            // Exceptions from close are swallowed, so a problem while closing
                            // never hides the import's outcome.
                            try {
                                in.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
                // The handler is read back from the comm and recorded, so onDestroy can recognise
                // it later by the same reference.
                csvHandlers.add(comm.getSqliteUpdateCSVHandler());
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops further ticks while the activity is not visible; onResume posts the runnable
        // again.
        handler.removeCallbacks(runnable);
    }

    /**
     * The Handler is created on the calling thread, which in onCreate is the main thread, so every
     * tick runs on the UI looper. Because of the null check, repeated calls build the pair only
     * once.
     */
    protected void backgroundTimer() {
        if(handler == null) {
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    updateBGStuff();
                    // The runnable reschedules itself, giving a one-second loop until
                    // removeCallbacks is called with this same runnable.
                    handler.postDelayed(this, 1000);
                }
            };
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu _menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_base, _menu);

        menu = _menu;
        // Kept in a field because updateIcons changes this item's icon on every tick.
        gps = menu.findItem(R.id.action_gps);
        if (AppGlobals.Mailbox != null) {
            _menu.findItem(R.id.action_mailbox_newmessages).setChecked(AppGlobals.Mailbox.isAutoShowNewMessage());
            _menu.findItem(R.id.action_mailbox_chat).setChecked(AppGlobals.Mailbox.isChatOn());
        }

        // Turning off the mailbox module hides its menu item and also sets the global Mailbox to
        // null. Every later null check anywhere then skips mailbox work.
        if (!AppGlobals.EMOD_IMSG) {
            _menu.findItem(R.id.action_imsg).setVisible(false);
            AppGlobals.Mailbox = null;
        }
        emailMenuItem = _menu.findItem(R.id.action_imsg);

        MenuItem mi_addrcoords = _menu.findItem(R.id.action_empty_addresscache);
        // The menu item that wipes the address cache is shown only in debug builds.
        if (!BuildConfig.DEBUG) {
            mi_addrcoords.setVisible(false);
        }

        // Called here so the icons reflect the current state as soon as the menu exists, without
        // waiting for the next one-second tick.
        updateIcons();
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (id == R.id.action_mainactivity_icon_internet){

            // With zero or one comm, only the entry keyed "apecomm0" is consulted. With two or
            // more, each comm adds its own line; for example, two comms produce a two-line dialog,
            // one line per comm, marked connected or not.
            if (AppGlobals.Comm.size() < 2) {
                if (AppGlobals.Comm.get("apecomm0").isConnected()) {
                    ApeAndroid.showDialogOk(getString(R.string.gprs_connection),
                            getString(R.string.gprs_connection_ok, AppGlobals.Comm.get("apecomm0").getConnectedServerAddress()),
                            this);
                } else {
                    ApeAndroid.showDialogOk(getString(R.string.gprs_connection),
                            getString(R.string.gprs_connection_notok),
                            this);
                }
            } else {
                StringBuilder sb = new StringBuilder();
                for (ApeComm comm : AppGlobals.Comm.values()) {
                    if (comm.isConnected()) {
                        sb.append(getString(R.string.gprs_multiple_connection_ok, comm.getCommName()));
                    } else {
                        sb.append(getString(R.string.gprs_multiple_connection_notok, comm.getCommName()));
                    }
                    sb.append("\n");
                }
                ApeAndroid.showDialogOk(getString(R.string.gprs_connection), sb.toString(), this);
            }

            return true;
        } else if(id == R.id.action_mailbox_newmessages) {
            MenuItem mi = menu.findItem(R.id.action_mailbox_newmessages);
            // The new state is the opposite of the item's current check mark, so the menu item
            // itself holds the toggle state and the mailbox setting follows it.
            boolean autoshow = !mi.isChecked();
            Log.d("BaseFragmentActivity", "set autoShowNewMessages: " + autoshow);
            mi.setChecked(autoshow);
            if (AppGlobals.Mailbox != null) {
                AppGlobals.Mailbox.setAutoShowNewMessage(autoshow);
            }
            if (autoshow) {
                Toast.makeText(this, R.string.action_mailbox_newmessages_on, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.action_mailbox_newmessages_off, Toast.LENGTH_SHORT).show();
            }

            return true;
        } else if (id == R.id.action_mailbox_chat) {
            MenuItem mi = menu.findItem(R.id.action_mailbox_chat);
            boolean apeChat = !mi.isChecked();
            Log.d("BaseFragmentActivity", "set apeChat: " + apeChat);
            mi.setChecked(apeChat);
            if (AppGlobals.Mailbox != null) {
                AppGlobals.Mailbox.setApeChat(apeChat);
            }
            if (apeChat) {
                Toast.makeText(this, R.string.action_mailbox_chat_on, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.action_mailbox_chat_off, Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if(id == R.id.action_imsg) {
            // showMailbox is called here without a null check; this item is visible only when the
            // mailbox module is on.
            runOnUiThread(new Runnable() {
                public void run() {
                    AppGlobals.Mailbox.showMailbox(false);
                }
            });
            return true;
        } else if(id == R.id.action_chauffeursettings) {
            showChauffeurSettingsDialog();
            return true;
        }  else if (id == R.id.action_gps) {
            // hasGPSFix is a static flag on the location service and is read directly. This branch
            // has no return of its own, so it ends in the super call at the bottom.
            if (ApeLocationService.hasGPSFix) {
                ApeAndroid.showDialogOk(
                        getString(R.string.gps_connection),
                        getString(R.string.gps_ok),
                        this);
            } else {
                ApeAndroid.showDialogOk(
                        getString(R.string.gps_connection),
                        getString(R.string.gps_not_ok),
                        this);
            }
        } else if (id == R.id.action_sessioninfo) {
            try {
                // If TDS is null, nothing is shown. Exceptions from the TDS getters are logged and
                // no dialog appears.
                if(AppGlobals.TDS != null) {
                    ApeAndroid.showDialogOk("Data info",
                            "Alueet ladattu: " + (AppGlobals.TDS.isLocationsReady() ? "kyllä" : "ei") +
                                    "\nAluetietokanta: " + AppGlobals.TDS.getLocationsVersion() +
                                    "\nSijainti: " + AppGlobals.TDS.getCurrentLocationName(),
                            this);
                }
            } catch (Exception e) {
                log.error("Datainfo show: ", e);
            }

            return true;
        } else if (id == R.id.action_manualsqliteupdate) {
            try {
                log.info("** Manual SQLiteUpdate invoked **");
                for (ApeComm comm : AppGlobals.Comm.values()) {
                    // Every comm is asked with the same fixed timestamp literal. An exception from
                    // one comm ends the loop, so later comms are not asked, and a single error
                    // dialog is shown.
                    comm.getSQLiteUpdate("2000-01-01 00:00:00");
                }
            } catch (Exception e) {
                log.error("action_manualsqliteupdate", e);

                ApeAndroid.showDialogOk(
                        getString(R.string.error_title),
                        getString(R.string.update_request_failed),
                        this);
            }
        } else if (id == android.R.id.home) {
            // The Up/Home button closes this activity instead of navigating to a parent.
            finish();
            return true;
        } else if (id == R.id.action_bluetooth) {
            Intent intent = new Intent(getApplicationContext(), BluetoothActivity.class);
            // The purpose string tells the picker which device is wanted; the chosen address comes
            // back through onActivityResult under ACTIVITYRESULT_BLUETOOTH.
            intent.putExtra(BluetoothActivity.EXTRA_QUERY_DEVICE_PURPOSE, getString(R.string.bluetooth_device_purpose_printer));
            startActivityForResult(intent, ACTIVITYRESULT_BLUETOOTH);
            return true;
        } else if (id == R.id.action_empty_addresscache) {
            // The addresscache table is emptied only from the dialog's confirm listener, so
            // cancelling leaves it untouched.
            ApeAndroid.showDialog2Input(
                    getString(R.string.caution),
                    getString(R.string.delete_coordinations_verification),
                    this,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Poistetaan tallennetut koordinaatit sqlitestä.
                            AppGlobals.Database.getDatabase().execSQL("DELETE FROM addresscache");
                            Toast.makeText(
                                    getApplicationContext(),
                                    getString(R.string.delete_coordinations_successfull),
                                    Toast.LENGTH_SHORT).show();
                            log.debug("Tallennetut koordinaatit poistettu.");
                        }
                    }
            );
        }
        // Branches without their own return, such as GPS, the manual update and the cache-clear
        // dialog, also reach this call.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy(){
        if (AppGlobals.Mailbox != null) {
            AppGlobals.Mailbox.closePopup();
        }
        // CSV handlers registered by this activity are removed from the comms.
        for (ApeComm comm : AppGlobals.Comm.values()) {
            // The handler is cleared only if this activity installed it, which leaves the slot
            // free for the next activity's onCreate.
            if (csvHandlers.contains(comm.getSqliteUpdateCSVHandler())) {
                comm.setSqliteUpdateCSVHandler(null);
            }
        }
        csvHandlers.clear();
        super.onDestroy();

        Log.d("testi", this.getLocalClassName() + " destroyed");
        // The timer is stopped again before the references are dropped, so no pending tick runs
        // against this destroyed activity.
        handler.removeCallbacks(runnable);
        handler = null;
        runnable = null;
    }

    public void logOut(View v) {
        Log.d("testi", this.getLocalClassName() + " logOut");
        // Only the timer is stopped here; the handler and runnable are kept, so a later onResume
        // can restart it.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    public void showChauffeurSettingsDialog() {
        final Dialog dlg = new Dialog(this);

        dlg.setContentView(R.layout.dialog_chauffeursettings);
        dlg.setTitle("Liikennöitsijä-asetukset");	// TODO Should be in string resources

        final EditText etCName = (EditText) dlg.findViewById(R.id.chauffeur_cname);
        final EditText etCId = (EditText) dlg.findViewById(R.id.chauffeur_cid);
        final EditText etCPhone = (EditText) dlg.findViewById(R.id.chauffeur_cphone);
        final EditText etDiscount = (EditText) dlg.findViewById(R.id.chauffeur_discount);
        TextView etTPID = (TextView) dlg.findViewById(R.id.chauffeur_travelpaymentid);
        final EditText etEMail = (EditText) dlg.findViewById(R.id.chauffeur_cemail);
        etCName.setText(AppGlobals.Conf.optString("cCompanyName"));
        etCId.setText(AppGlobals.Conf.optString("cCompanyId"));
        etCPhone.setText(AppGlobals.Conf.optString("cPhone"));
        // The discount is shown as an integer from optInt, and the text below lists the next
        // payment and travel ids without using them up.
        etDiscount.setText(String.valueOf(AppGlobals.Conf.optInt("meterDiscount")));
        etTPID.setText(getString(R.string.csettings_tpid, AppGlobals.TPM.peekNextPaymentId(), AppGlobals.TPM.peekNextTravelId()));
        etEMail.setText(AppGlobals.Conf.optString("cEmail"));

        Button btn = (Button) dlg.findViewById(R.id.chauffeur_okBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    log.info("CHAUFFEUR SETTINGS MODIFIED:");
                    log.debug("My discount-%: " + etDiscount.getText());
                    AppGlobals.Conf
                            .put("meterDiscount", Integer.valueOf(etDiscount.getText().toString()));
                    AppGlobals.Conf
                            .put("cCompanyName", etCName.getText());
                    AppGlobals.Conf
                            .put("cCompanyId", etCId.getText());
                    AppGlobals.Conf
                            .put("cPhone", etCPhone.getText());
                    AppGlobals.Conf
                            .put("cEmail", etEMail.getText());

                    // Conf is written to storage only after all five values are in it; the dialog
                    // closes only if this call succeeds.
                    AppGlobals.saveClientConf();


                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.settings_saved_successfully),
                            Toast.LENGTH_SHORT).show();
                    dlg.dismiss();
                } catch (NumberFormatException nfe) {
                    log.error("saveChauffeurSettings NFE", nfe);
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.discount_wrong_format),
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    log.error("saveChauffeurSettings", e);
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.settings_saved_failure),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button btnC = (Button) dlg.findViewById(R.id.chauffeur_cancelBtn);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        dlg.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first tick runs one second after resume, and from then on the runnable keeps
        // re-posting itself.
        handler.postDelayed(runnable, 1000);

        // The check marks are synced again on resume, because another activity may have toggled
        // the same global mailbox settings.
        if (menu != null && AppGlobals.Mailbox != null) {
            menu.findItem(R.id.action_mailbox_newmessages).setChecked(AppGlobals.Mailbox.isAutoShowNewMessage());
        }

        if (menu != null && AppGlobals.Mailbox != null) {
            menu.findItem(R.id.action_mailbox_chat).setChecked(AppGlobals.Mailbox.isChatOn());
        }
        updateIcons();

        Log.d("testi", this.getLocalClassName() + " resumed");
        // The mailbox is told this activity is now in the foreground, presumably so it can use
        // this activity when it shows its popup.
        if (AppGlobals.EMOD_IMSG && AppGlobals.Mailbox != null) {
            AppGlobals.Mailbox.setActiveActivity(this);
            log.debug("mailbox active set to: " + this.getLocalClassName());
        }
    }

    protected void updateIcons() {

        if(	AppGlobals.Mailbox != null
                && emailMenuItem != null) {
            // Any positive count of new messages switches to the new-mail icon; zero restores the
            // plain one.
            if(AppGlobals.Mailbox.getNewMessageCount() > 0) {
                emailMenuItem.setIcon(this.getResources().getDrawable(R.drawable.new_email_1));
            } else {
                emailMenuItem.setIcon(this.getResources().getDrawable(R.drawable.email_1));
            }
        }

        if (menu != null) {
            MenuItem mi = menu.findItem(R.id.action_mainactivity_icon_internet);
            // The internet icon reflects only the "apecomm0" entry, even when several comms are
            // configured.
            if (AppGlobals.Comm.get("apecomm0").isConnected()) {
                mi.setIcon(this.getResources().getDrawable(R.drawable.gprs_green));
            } else {
                mi.setIcon(this.getResources().getDrawable(R.drawable.gprs_red));
            }

            if (ApeLocationService.hasGPSFix) {
                gps.setIcon(this.getResources().getDrawable(R.drawable.gps_green));
            } else {
                gps.setIcon(this.getResources().getDrawable(R.drawable.gps_red));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("BaseFragmentActivity", "onActivityResult: " + requestCode + " " + resultCode);
        if (requestCode == ACTIVITYRESULT_BLUETOOTH) {
            log.info("ACTIVITYRESULT_BLUETOOTH: " + resultCode);

            // A cancelled picker leaves the current printer and the saved address unchanged.
            if (resultCode == RESULT_OK) {
                String btAdr = data.getStringExtra(BluetoothActivity.RESULT_DEVICE_ADDRESS);
                log.debug("Selected BTdev address: " + btAdr);

                // Any existing printer is closed before a new BluetoothService replaces it.
                if (AppGlobals.Printer != null) {
                    AppGlobals.Printer.close();
                }

                try {
                    AppGlobals.Conf.put("BT.Printer", btAdr);
                    AppGlobals.saveClientConf();
                } catch (Exception e) {
                    log.error("Error saving BT address: " + e.getMessage());
                }

                // A new service is created even for the empty address, so AppGlobals.Printer is
                // not null after any successful pick.
                AppGlobals.Printer = new BluetoothService("Printer");

                if (btAdr.equals("")) { // User selected printerless mode
                    log.debug("BT Printer: user disabled printer.");
                } else {
                    AppGlobals.Printer.start(btAdr);

                    try {
                        // A short UTF-8 line is sent as soon as the connection is started, so the
                        // user gets a test print.
                        AppGlobals.Printer.send("TULOSTIN KYTKETTY\n".getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {}
                }
            }
        } else if (requestCode == PICK_OPEN_ORDER_REQUEST && resultCode == RESULT_OK) {
            try {
                Log.d("BaseFragmentActivity", "takeOrder: " + data.getStringExtra(OpenOrdersActivity.RESULT_ORDERID));
                // The order id goes only to the "apecomm0" comm. Any exception, such as a missing
                // comm or extra, shows the open-orders error dialog.
                AppGlobals.Comm.get("apecomm0").takeOpenOrder(data.getStringExtra(OpenOrdersActivity.RESULT_ORDERID));
            } catch (Exception e) {
                log.error("PICK_OPEN_ORDER_REQUEST", e);

                ApeAndroid.showDialogOk(
                        getString(R.string.main_openorders_error_title),
                        getString(R.string.main_openorders_error),
                        this);
            }
        }
    }

    protected void updateBGStuff(){

        // Ticks already run on the main thread, so runOnUiThread runs this block at once instead
        // of queuing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateIcons();
                if (AppGlobals.Mailbox != null) {
                    // On each tick the current wall-clock time in milliseconds is passed to the
                    // mailbox's closePopup overload; onDestroy instead calls the version that
                    // takes no argument.
                    AppGlobals.Mailbox.closePopup(System.currentTimeMillis());
                }
            }
        });
    }

    protected boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // The running-service list is matched by fully qualified class name. From API 26 this call
        // returns only the app's own services, which is enough for checking this app's services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
