/*
 * Base activity for the app's screens: it applies the theme and layout, and restarts the location
 * service when the activity is recreated. While resumed, it runs a one-second refresh loop that
 * updates the connection, GPS and mailbox icons and ages out the mailbox popup. Its options menu
 * covers settings, connection and GPS status, mailbox toggles, Bluetooth printer choice, chauffeur
 * settings and debug tools. On resume it installs a CSV import handler on every connection in
 * AppGlobals.Comm, and on destroy it removes those it installed. All shared state lives in
 * AppGlobals.
 */
package fi.dallatra.ah.taxi;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;

import fi.dallatra.ah.taxi.bt.BluetoothActivity;
import fi.dallatra.ah.taxi.bt.BluetoothService;
import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.comm.IApeCommHandler;
import fi.dallatra.ah.taxi.databinding.DialogReceiptformatterBinding;
import fi.dallatra.ah.taxi.tds.OpenOrdersActivity;
import fi.dallatra.ah.taxi.util.ApeAndroid;
import fi.dallatra.ah.taxi.util.ApeUtil;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;

/**
 * onStop, onPause, onResume, logOut and onDestroy use handler without a null check, so a subclass
 * must let onCreate (and with it backgroundTimer) run before any of them.
 */
public class BaseActivity extends AppCompatActivity
{
  /**
   * Request code for the BluetoothActivity launch in onOptionsItemSelected; onActivityResult
   * matches it to save the chosen printer.
   */
  private static final int ACTIVITYRESULT_BLUETOOTH = 101;
  /**
   * Public so other screens can launch OpenOrdersActivity with it; onActivityResult then takes the
   * picked order on connection apecomm0.
   */
  public static final int PICK_OPEN_ORDER_REQUEST = 102;
  public static final int ONLINE_BOOKING_ENDED = 103;
  /**
   * Stays null until onCreateOptionsMenu runs, which is why onResume and updateIcons check it
   * before looking up items.
   */
  private Menu menu = null;
  private static final String TAG = "BaseActivity";
  private MenuItem emailMenuItem;
  /**
   * Assigned together with menu, so updateIcons can use it inside its menu != null branch.
   */
  private MenuItem gps;
  private Logger log;
  private Handler handler;
  private Runnable runnable;
  /**
   * Handlers this activity installed on the connections; onDestroy uses it to clear only its own
   * and leave handlers set by other activities.
   */
  private final List<IApeCommHandler> csvHandlers = new ArrayList<>();
  /**
   * Null until InitializePlaces is called.
   */
  public PlacesClient placesClient = null;
  private boolean onlineBookingActivityActive = false;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The theme has to be applied before setContentView inflates the views, or the new theme is
    // not used.
    ApeUtil.onActivityCreateSetTheme(this);
    setContentView(R.layout.activity_base);
    // Global state is initialised before any other step here touches AppGlobals.
    AppGlobals.initialize(this);
    log = Logger.getLogger(getLocalClassName());
    // A non-null bundle means the activity is being recreated, so the location service may have
    // been killed along with the process.
    if (savedInstanceState != null)
    {
      // Restart service if killed
      Intent locationIntent = new Intent(BaseActivity.this, ApeLocationService.class);
      // From Android O, a service started from the background must go through
      // startForegroundService.
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      {
        startForegroundService(locationIntent);
      }
      else
      {
        startService(locationIntent);
      }
      log.info("Location service restarted.");
    }
    // Only creates the handler and runnable; the loop itself is started in onResume.
    backgroundTimer();
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onStop()
  {
    super.onStop();
    // Stops the refresh loop so it does not keep posting while the activity is not visible.
    handler.removeCallbacks(runnable);
  }

  protected void backgroundTimer()
  {
    // The null check keeps the handler and runnable from being created twice; onDestroy resets
    // both to null.
    if (handler == null)
    {
      // The no-argument Handler binds to the looper of the calling thread, which is the main
      // thread when called from onCreate.
      handler = new Handler();
      runnable = new Runnable()
      {
        @Override
        public void run()
        {
          updateBGStuff();
          // Reposts itself, so the refresh repeats about once a second until removeCallbacks
          // cancels it.
          handler.postDelayed(this, 1000);
        }
      };
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_base, menu);
    this.menu = menu;
    // Find special items
    gps = menu.findItem(R.id.action_gps);
    // Sets the checkable items to match the mailbox's current settings.
    if (AppGlobals.Mailbox != null)
    {
      MenuItem autoShowMenuItem = menu.findItem(R.id.action_mailbox_newmessages);
      autoShowMenuItem.setChecked(AppGlobals.Mailbox.isAutoShowNewMessage());
      menu.findItem(R.id.action_mailbox_chat).setChecked(AppGlobals.Mailbox.isChatOn());
    }
    // Mailbox enabled?
    if (!AppGlobals.EMOD_IMSG)
    {
      MenuItem mailbox = menu.findItem(R.id.action_imsg);
      mailbox.setVisible(false);
      AppGlobals.Mailbox = null;
    }
    // Still cached when hidden; updateIcons only touches it while Mailbox is non-null.
    emailMenuItem = menu.findItem(R.id.action_imsg);
    // Show developer hidden menu items
    MenuItem addressCoords = menu.findItem(R.id.action_empty_addresscache);
    // The address-cache delete item is shown only in debug builds.
    if (!BuildConfig.DEBUG)
    {
      addressCoords.setVisible(false);
    }
    updateIcons();
    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    Log.d(TAG, "onActivityResult: " + requestCode + " " + resultCode);
    if (requestCode == ACTIVITYRESULT_BLUETOOTH)
    {
      log.info("ACTIVITYRESULT_BLUETOOTH: " + resultCode);
      if (resultCode == RESULT_OK)
      {
        // With RESULT_OK, data is expected to carry the selected address; an empty string means
        // the user turned the printer off.
        String btAddress = data.getStringExtra(BluetoothActivity.RESULT_DEVICE_ADDRESS);
        log.debug("Selected BTdev address: " + btAddress);
        // Closes the old printer connection before it is replaced.
        if (AppGlobals.Printer != null)
        {
          AppGlobals.Printer.close();
        }
        try
        {
          // The address is saved even when it is empty, so the "disabled" choice survives a
          // restart.
          AppGlobals.Conf.put("BT.Printer", btAddress);
          AppGlobals.saveClientConf();
        }
        catch (Exception ex)
        {
          log.error("Error saving BT address: " + ex.getMessage());
        }
        AppGlobals.Printer = new BluetoothService("Printer");
        // With an empty address the service object is created but never started, and no test line
        // is sent.
        if (!btAddress.equals(""))
        {
          AppGlobals.Printer.start(btAddress);
          AppGlobals.Printer.send("TULOSTIN KYTKETTY\n".getBytes(StandardCharsets.UTF_8));
        }
        else
        {
          log.debug("BT Printer: user disabled printer.");
        }
        // The model dialog appears after both branches, so a model is asked for even when the
        // printer was disabled.
        showReceiptFormatterDialog();
      }
    }
    else if (requestCode == PICK_OPEN_ORDER_REQUEST)
    {
      if (resultCode == RESULT_OK)
      {
        try
        {
          Log.d(TAG, "takeOrder: " + data.getStringExtra(OpenOrdersActivity.RESULT_ORDERID));
          // Any failure here, including a missing apecomm0 entry, is logged and shown to the user
          // as an error dialog.
          AppGlobals.Comm.get("apecomm0").takeOpenOrder(data.getStringExtra(OpenOrdersActivity.RESULT_ORDERID));
        }
        catch (Exception ex)
        {
          log.error("PICK_OPEN_ORDER_REQUEST", ex);
          ApeAndroid.showDialogOk(getString(R.string.main_openorders_error_title),
                  getString(R.string.main_openorders_error), this);
        }
      }
    }
  }

  /**
   * The printer model picks the receipt layout (Conf BT.Printer.Model); iWL250 prints on the card
   * terminal.
   */
  private void showReceiptFormatterDialog()
  {
    final DialogReceiptformatterBinding b = DialogReceiptformatterBinding.inflate(getLayoutInflater());
    final Dialog dialog = new Dialog(this);
    dialog.setContentView(b.getRoot());
    b.receiptformatterOkbtn.setOnClickListener(v -> {
      // The first checked option wins, in the order shown; when none of the four is checked the
      // model falls back to "MPT-II". For example, with only the MTP-40 option checked the saved
      // value is "MTP-40".
      String model = b.receiptformatterMtpii2.isChecked() ? "MPT-II 2" : b.receiptformatterMtpii3.isChecked() ? "MPT-II 3"
              : b.receiptformatterMtp40.isChecked() ? "MTP-40" : b.receiptformatterIwl250.isChecked() ? "iWL250" : "MPT-II";
      try
      {
        AppGlobals.Conf.put("BT.Printer.Model", model);
        AppGlobals.saveClientConf();
      }
      catch (Exception ex)
      {
        log.error("Error saving printer model: " + ex.getMessage());
      }
      // The dialog closes even when saving failed; the error is only logged.
      dialog.dismiss();
    });
    dialog.show();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Handle item selection

    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_settings)
    {
      startActivity(new Intent(this, SettingsActivity.class));
      return true;
    }

    if (id == R.id.action_mainactivity_icon_internet)
    {
      // With fewer than two connections, only apecomm0 is reported, along with its server address;
      // otherwise each connection gets one line by name.
      if (AppGlobals.Comm.size() < 2)
      {
        if (AppGlobals.Comm.get("apecomm0").isConnected())
        {
          ApeAndroid.showDialogOk(
                  getString(R.string.gprs_connection),
                  getString(R.string.gprs_connection_ok, AppGlobals.Comm.get("apecomm0").getConnectedServerAddress()),
                  this);
        }
        else
        {
          ApeAndroid.showDialogOk(getString(R.string.gprs_connection),
                  getString(R.string.gprs_connection_notok), this);
        }
      }
      else
      {
        StringBuilder builder = new StringBuilder();
        for (ApeComm comm : AppGlobals.Comm.values())
        {
          if (comm.isConnected())
          {
            builder.append(getString(R.string.gprs_multiple_connection_ok, comm.getCommName()));
          }
          else
          {
            builder.append(getString(R.string.gprs_multiple_connection_notok, comm.getCommName()));
          }
          builder.append("\n");
        }
        ApeAndroid.showDialogOk(getString(R.string.gprs_connection), builder.toString(), this);
      }
      return true;
    }
    if (id == R.id.action_mailbox_newmessages)
    {
      MenuItem autoShowMenuItem = menu.findItem(R.id.action_mailbox_newmessages);
      // Android does not toggle checkable menu items on its own, so the new state is computed and
      // set here.
      boolean newState = !autoShowMenuItem.isChecked();
      Log.d(TAG, "set autoShowNewMessages: " + newState);
      autoShowMenuItem.setChecked(newState);
      if (AppGlobals.Mailbox != null)
      {
        // The checkbox and toast still change when Mailbox is null; only the stored setting is
        // skipped.
        AppGlobals.Mailbox.setAutoShowNewMessage(newState);
      }
      if (newState)
      {
        Toast.makeText(BaseActivity.this, R.string.action_mailbox_newmessages_on, Toast.LENGTH_SHORT).show();
      }
      else
      {
        Toast.makeText(BaseActivity.this, R.string.action_mailbox_newmessages_off, Toast.LENGTH_SHORT).show();
      }
      return true;
    }
    if (id == R.id.action_mailbox_chat)
    {
      MenuItem chatMenuItem = menu.findItem(R.id.action_mailbox_chat);
      boolean newState = !chatMenuItem.isChecked();
      Log.d(TAG, "set apeChat: " + newState);
      chatMenuItem.setChecked(newState);
      if (AppGlobals.Mailbox != null)
      {
        AppGlobals.Mailbox.setApeChat(newState);
      }
      if (newState)
      {
        Toast.makeText(BaseActivity.this, R.string.action_mailbox_chat_on, Toast.LENGTH_SHORT).show();
      }
      else
      {
        Toast.makeText(BaseActivity.this, R.string.action_mailbox_chat_off, Toast.LENGTH_SHORT).show();
      }
      return true;
    }
    if (id == R.id.action_imsg)
    {
      runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          // Menu item action_imsg is hidden whenever EMOD_IMSG is off, and that is the same case
          // in which Mailbox is nulled.
          AppGlobals.Mailbox.showMailbox(false);
        }
      });
      return true;
    }
    if (id == R.id.action_chauffeursettings)
    {
      showChauffeurSettingsDialog();
      return true;
    }
    if (id == R.id.action_gps)
    {
      if (ApeLocationService.hasGPSFix)
      {
        ApeAndroid.showDialogOk(getString(R.string.gps_connection), getString(R.string.gps_ok), this);
      }
      else
      {
        ApeAndroid.showDialogOk(getString(R.string.gps_connection), getString(R.string.gps_not_ok), this);
      }
    }
    if (id == R.id.action_sessioninfo)
    {
      // Show location data info for debugging
      try
      {
        // Shows nothing when TDS is null; exceptions from the TDS getters are only logged.
        if (AppGlobals.TDS != null)
          ApeAndroid.showDialogOk("Data info",
                  "Alueet ladattu: " + ((AppGlobals.TDS.isLocationsReady()) ? "kyllä" : "ei") +
                          "\nAluetietokanta: " + AppGlobals.TDS.getLocationsVersion() +
                          "\nSijainti: " + AppGlobals.TDS.getCurrentLocationName(), this);
      }
      catch (Exception ex)
      {
        log.error("Datainfo show: ", ex);
      }
      return true;
    }
    if (id == R.id.action_manualsqliteupdate)
    {
      // Request full SQLite update from each connection
      try
      {
        log.info("** Manual SQLiteUpdate invoked **");
        // Every connection gets the same fixed timestamp; an exception on one ends the loop, so
        // the connections after it are not asked.
        for (ApeComm comm : AppGlobals.Comm.values())
        {
          comm.getSQLiteUpdate("2000-01-01 00:00:00");
        }
      }
      catch (Exception ex)
      {
        log.error("action_manualsqliteupdate", ex);
        ApeAndroid.showDialogOk(getString(R.string.error_title),
                getString(R.string.update_request_failure), this);
      }
    }
    if (id == android.R.id.home)
    {
      finish();
      return true;
    }
    if (id == R.id.action_bluetooth)
    {
      Intent intent = new Intent(getApplicationContext(), BluetoothActivity.class);
      intent.putExtra(BluetoothActivity.EXTRA_QUERY_DEVICE_PURPOSE, getString(R.string.bluetooth_device_purpose_printer));
      // The chosen device comes back through onActivityResult with ACTIVITYRESULT_BLUETOOTH.
      startActivityForResult(intent, ACTIVITYRESULT_BLUETOOTH);
      return true;
    }
    if (id == R.id.action_empty_addresscache)
    {
      // Rows are deleted only from the confirm button's listener, never without confirmation.
      ApeAndroid.showDialog2Input(getString(R.string.caution), getString(R.string.delete_coordinations_verification), this, new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          // Removes every row of addresscache, on the main thread.
          AppGlobals.Database.getDatabase().execSQL("DELETE FROM addresscache");
          Toast.makeText(getApplicationContext(),getString(R.string.delete_coordinations_successfull), Toast.LENGTH_SHORT).show();
          log.debug("Tallennetut koordinaatit poistettu.");
        }
      });
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onDestroy()
  {
    if (AppGlobals.Mailbox != null)
    {
      AppGlobals.Mailbox.closePopup();
    }
    // CSV handlers registered by this activity are removed from the comms.
    for (ApeComm comm : AppGlobals.Comm.values())
    {
      // A handler is cleared only if it is one this activity installed. If another activity
      // resumed later and replaced it, that newer handler is left in place.
      if (csvHandlers.contains(comm.getSqliteUpdateCSVHandler()))
      {
        comm.setSqliteUpdateCSVHandler(null);
      }
    }
    csvHandlers.clear();
    super.onDestroy();
    Log.d("testi", getLocalClassName() + " destroyed");
    // Cancels any pending refresh, then drops both references so the runnable no longer holds this
    // activity.
    handler.removeCallbacks(runnable);
    handler = null;
    runnable = null;
  }

  /**
   * Only logs and stops the refresh loop; it does not end a session or close the activity.
   */
  public void logOut(View view)
  {
    Log.wtf(TAG, getLocalClassName() + " logOut");
    handler.removeCallbacks(runnable);
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Paired with the post in onResume, so at most one refresh is queued across pause and resume
    // cycles.
    handler.removeCallbacks(runnable);
  }

  public void showChauffeurSettingsDialog()
  {
    final Dialog dlg = new Dialog(this);
    dlg.setContentView(R.layout.dialog_chauffeursettings);
    dlg.setTitle(getString(R.string.action_chauffeursettings));
    // Keeps the soft keyboard hidden when the dialog opens.
    dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    final EditText etCName = (EditText) dlg.findViewById(R.id.chauffeur_cname);
    final EditText etCId = (EditText) dlg.findViewById(R.id.chauffeur_cid);
    final EditText etCPhone = (EditText) dlg.findViewById(R.id.chauffeur_cphone);
    final EditText etDiscount = (EditText) dlg.findViewById(R.id.chauffeur_discount);
    final TextView tvTPID = (TextView) dlg.findViewById(R.id.chauffeur_travelpaymentid);
    final EditText etEMail = (EditText) dlg.findViewById(R.id.chauffeur_cemail);

    // optString gives an empty string for a missing key, and optInt gives 0, so the fields are
    // never filled with null.
    etCName.setText(AppGlobals.Conf.optString("cCompanyName"));
    etCId.setText(AppGlobals.Conf.optString("cCompanyId"));
    etCPhone.setText(AppGlobals.Conf.optString("cPhone"));
    etDiscount.setText(String.valueOf(AppGlobals.Conf.optInt("meterDiscount")));
    // Shows the next payment and travel IDs without consuming them.
    tvTPID.setText(getString(R.string.csettings_tpid, AppGlobals.TPM.peekNextPaymentId(), AppGlobals.TPM.peekNextTravelId()));
    etEMail.setText(AppGlobals.Conf.optString("cEmail"));

    Button btnOk = (Button) dlg.findViewById(R.id.chauffeur_okBtn);
    btnOk.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        try
        {
          log.info("CHAUFFEUR SETTINGS MODIFIED:");
          log.debug("My discount-%: " + etDiscount.getText());
          // The discount is parsed before anything else is stored. Input such as "abc" or an empty
          // field throws NumberFormatException, so no field is saved, the discount_wrong_format
          // toast shows, and the dialog stays open.
          AppGlobals.Conf.put("meterDiscount", Integer.valueOf(etDiscount.getText().toString()));
          AppGlobals.Conf.put("cCompanyName", etCName.getText());
          AppGlobals.Conf.put("cCompanyId", etCId.getText());
          AppGlobals.Conf.put("cPhone", etCPhone.getText());
          AppGlobals.Conf.put("cEmail", etEMail.getText());
          // Store settings on JSON
          AppGlobals.saveClientConf();
          Toast.makeText(getApplicationContext(),getString(R.string.settings_saved_successfully), Toast.LENGTH_SHORT).show();
          // The dialog closes only after every value has been put and saved.
          dlg.dismiss();
        }
        catch (NumberFormatException nfe)
        {
          log.error("saveChauffeurSettings NFE", nfe);
          Toast.makeText(getApplicationContext(),getString(R.string.discount_wrong_format), Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
          log.error("saveChauffeurSettings", e);
          Toast.makeText(getApplicationContext(),getString(R.string.settings_saved_failure), Toast.LENGTH_SHORT).show();
        }
      }
    });
    Button btnC = (Button) dlg.findViewById(R.id.chauffeur_cancelBtn);
    btnC.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        dlg.dismiss();
      }
    });
    dlg.show();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Starts the refresh loop that onPause and onStop cancel.
    handler.postDelayed(runnable, 1000);
    // Checkbox states are synced again because the mailbox settings may have changed while another
    // screen was active.
    if (menu != null)
    {
      if (AppGlobals.Mailbox != null)
      {
        MenuItem autoShowMenuItem = menu.findItem(R.id.action_mailbox_newmessages);
        autoShowMenuItem.setChecked(AppGlobals.Mailbox.isAutoShowNewMessage());
      }
    }
    if (menu != null)
    {
      if (AppGlobals.Mailbox != null)
      {
        MenuItem chatMenuItem = menu.findItem(R.id.action_mailbox_chat);
        chatMenuItem.setChecked(AppGlobals.Mailbox.isChatOn());
      }
    }
    updateIcons();
    Log.d("testi", getLocalClassName() + " resumed");
    if (AppGlobals.EMOD_IMSG && AppGlobals.Mailbox != null)
    {
      // Registers this screen with the mailbox, but only when the mailbox feature is on.
      AppGlobals.Mailbox.setActiveActivity(this);
    }
    // Each AppComm has own CSV handler
    for (final ApeComm comm : AppGlobals.Comm.values())
    {
      Log.d(TAG, "sqliteupdatecsvhandler set at " + getLocalClassName());
      // Replaces whatever handler the connection had, so the most recently resumed activity
      // receives CSV updates.
      comm.setSqliteUpdateCSVHandler(new IApeCommHandler()
      {
        @Override
        public void handleSQLiteUpdateCSV(String csvFilePath, boolean singleReservation)
        {
          FileInputStream fis = null;
          try
          {
            // Import CSV as SQLite DB data (to internal schema)
            Log.d("CustomerList", "CSV-import: " + csvFilePath);
            // openFileInput opens a file by name in the app's private files directory.
            fis = BaseActivity.this.openFileInput(csvFilePath);
            // Decodes the file as UTF-8, and passes the connection's name along with the import.
            AppGlobals.Database.importCSV(new InputStreamReader(fis, StandardCharsets.UTF_8), singleReservation, comm.getCommName());
            AppGlobals.Database.setLastUpdateTimestamp();
            // CSV file is not needed anymore
            if (singleReservation)
            {
              // Only a single-reservation file is deleted after import; a full-update file is
              // kept.
              AppGlobals.AFS.deleteFile(csvFilePath);
            }
            // The handler may run on a non-UI thread, so the toast is posted to the UI thread.
            BaseActivity.this.runOnUiThread(
                    () -> Toast.makeText(getApplicationContext(), R.string.main_sqliteupdate_success, Toast.LENGTH_SHORT).show()
            );
          }
          catch (Exception ex)
          {
            log.error("CSV-import", ex);
            BaseActivity.this.runOnUiThread(
                    () -> Toast.makeText(getApplicationContext(), R.string.main_sqliteupdate_error, Toast.LENGTH_SHORT).show()
            );
          }
          finally
          {
            try
            {
              // fis is still null if openFileInput threw; the resulting exception is swallowed by
              // the empty catch.
              fis.close();
            }
            catch (Exception ex)
            {
            }
          }
        }
      });
      // Added on every resume, so the list can hold several handlers until onDestroy clears it.
      csvHandlers.add(comm.getSqliteUpdateCSVHandler());
    }
  }

  protected void updateIcons()
  {
    if (AppGlobals.Mailbox != null)
    {
      if (emailMenuItem != null)
      {
        // Any unread count above 0 switches the icon to the new-messages drawable.
        if (AppGlobals.Mailbox.getNewMessageCount() > 0)
        {
          emailMenuItem.setIcon(getResources().getDrawable(R.drawable.new_messages));
        }
        else
        {
          emailMenuItem.setIcon(getResources().getDrawable(R.drawable.speech_bubble));
        }
      }
    }
    if (menu != null)
    {
      MenuItem mi = menu.findItem(R.id.action_mainactivity_icon_internet);
      // The internet icon reflects only apecomm0, even when there are several connections.
      if (AppGlobals.Comm.get("apecomm0").isConnected())
      {
        mi.setIcon(getResources().getDrawable(R.drawable.ic_signal_green));
      }
      else
      {
        mi.setIcon(getResources().getDrawable(R.drawable.ic_signal));
      }
      if (ApeLocationService.hasGPSFix)
      {
        gps.setIcon(getResources().getDrawable(R.drawable.ic_gps_connected));
      }
      else
      {
        gps.setIcon(getResources().getDrawable(R.drawable.ic_gps_not_connected));
      }
    }
  }

  protected void updateBGStuff()
  {
    // The timer runs on the main looper already, but the update is still routed through
    // runOnUiThread.
    runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        updateIcons();
        if (AppGlobals.Mailbox != null)
        {
          // Passes the current time in milliseconds so the mailbox can decide whether its popup
          // should close.
          AppGlobals.Mailbox.closePopup(System.currentTimeMillis());
        }
      }
    });
  }

  protected boolean isMyServiceRunning(Class<?> serviceClass)
  {
    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    // Compares fully qualified class names; on Android O and later, getRunningServices reports
    // only this app's own services.
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
    {
      if (serviceClass.getName().equals(service.service.getClassName()))
      {
        return true;
      }
    }
    return false;
  }

  public void setOnlineBookingActivityActive(boolean OnlineBookingActivityActive)
  {
    this.onlineBookingActivityActive = OnlineBookingActivityActive;
  }

  public boolean isOnlineBookingActivityActive()
  {
    return onlineBookingActivityActive;
  }

  public void InitializePlaces()
  {
    try
    {
      // If PLACES_API_KEY is missing, getString throws JSONException; it is only printed, and
      // createClient still runs.
      Places.initialize(getApplicationContext(), AppGlobals.Conf.getString("PLACES_API_KEY"));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    placesClient = Places.createClient(this);
  }

  public void setToolbarInfo(){
    try
    {
      PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
      int verCode = pInfo.versionCode;
      TextView view = (TextView) findViewById(R.id.VersionTextMain);
      // Shows the integer version code with a V prefix; for example, code 42 appears as "V42".
      view.setText("V" + verCode);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }

    try {
      // Driver info is written only when Comm, the session, the car registration and the user ID
      // are all non-null, for example "ABC-123 | 17". Any exception, such as a missing apecomm0
      // entry or view, is only printed.
      if (AppGlobals.Comm != null)
      if (AppGlobals.Comm.get("apecomm0").getSessionInfo() != null)
      if (AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber != null)
      if (AppGlobals.Comm.get("apecomm0").getSessionInfo().UserId != null)
      {
        TextView view = (TextView) findViewById(R.id.VersionTextMainDriverInfo);
        view.setText(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber + " | " + AppGlobals.Comm.get("apecomm0").getSessionInfo().UserId);
      }

    } catch (Exception ex){ex.printStackTrace();}
  }

}
