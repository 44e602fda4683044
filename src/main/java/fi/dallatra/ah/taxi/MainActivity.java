/*
 * Runs the driver's main screen. It starts the Firebase order service and the location service,
 * and it registers handlers on the shared connections in AppGlobals.Comm for file requests, fee
 * tables, equipment queries and bulletins. It then sends buttons to the other screens. State is
 * shared through AppGlobals statics (Comm, TDS, Mailbox, Conf, AFS) and through
 * ApeLocationService's static fields. Location updates arrive through update(), order events
 * through the tds_ methods, and Firebase order changes through handleOrder. The lifecycle sets the
 * order: onCreate starts services and handlers, onStart binds to the already started Firebase
 * service, onResume refreshes counters and car configuration, and onDestroy tears everything down
 * unless logOut has already done it.
 */
package fi.dallatra.ah.taxi;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.firestore.DocumentChange;

import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.comm.ApeCommException;
import fi.dallatra.ah.taxi.comm.IApeCommHandler;
import fi.dallatra.ah.taxi.schoolDrives.SchoolReservationListActivity;
import fi.dallatra.ah.taxi.tds.ChooseMeterContractActivity;
import fi.dallatra.ah.taxi.tds.ITdsHandler;
import fi.dallatra.ah.taxi.tds.NewOrderActivity;
import fi.dallatra.ah.taxi.tds.OpenOrdersActivity;
import fi.dallatra.ah.taxi.tds.Poi;
import fi.dallatra.ah.taxi.tds.PreOrdersActivity;
import fi.dallatra.ah.taxi.tds.ReceiptArchiveNew;
import fi.dallatra.ah.taxi.tds.Reservation;
import fi.dallatra.ah.taxi.tds.ReservationListActivity;
import fi.dallatra.ah.taxi.tds.StationInfoActivity;
import fi.dallatra.ah.taxi.tds.TDS;
import fi.dallatra.ah.taxi.util.ApeAndroid;
import fi.dallatra.ah.taxi.util.ApeFormat;
import fi.dallatra.ah.taxi.util.ApeUtil;
import fi.dallatra.ah.taxi.volley.VolleyRequests;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.openapitools.client.model.OrderWritable;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Implements three callback interfaces. TDS order and station events arrive in the tds_ methods,
 * location ticks arrive in update(), and Firebase order changes arrive in handleOrder once the
 * bound service has been given this activity as its listener.
 */
public class MainActivity extends BaseActivity implements ITdsHandler,
		ApeLocationService.Listener, FireBaseBackgroundService.OrderListener {
	private static final String TAG = "MainActivity";
	/**
	 * ListView of the equipment query dialog. It stays null until showKalustoQuery builds that
	 * dialog, and CustomAdapter reads it to colour the checked rows.
	 */
	ListView list = null;
	/**
	 * Set and cleared only by the service connection below.
	 */
	boolean mBound = false;
	private ToggleButton acceptFonectaToggleButton, acceptingHotelToggleButton, allowThirdPartyOrders;
	/**
	 * Set to true in logOut's confirmation so that onDestroy, which finish() leads to, skips the
	 * shutdown sequence that logOut has just run.
	 */
	private  Boolean LoggingCheck = false;
	/**
	 * Kept so that the same intent can stop the location service later; it is nulled after each
	 * stop.
	 */
	private Intent locationIntent = null;
	/**
	 * Outgoing message queue directory of the main connection; each file in it counts as one
	 * unsent message.
	 */
	private File queueDir;
	/**
	 * Number of queued files found at startup. It is used only in the log line when the queue
	 * empties.
	 */
	private int filesToSend;
	private Timer queueSendCountdownTimer = null;
	/**
	 * False while the startup queue is still draining, so queueCounter knows a database update is
	 * still owed. It is true from the start when nothing was queued.
	 */
	private boolean updateDoneAfterQueueSent;
	public static List<Reservation> oldOrdersFromStorage = null;
	/**
	 * Previous driver id written into the equipment query result. It stays 0 unless the same car
	 * was logged in by a different driver last time.
	 */
	private int lastUserId = 0;
	private static final List<Reservation> newOrdersFromStorage = null;
	private  final CompoundButton.OnCheckedChangeListener allowThirdPartyOrdersListener = null;
	private final AlertDialog mdlgEnterStation = null;
	/**
	 * Millisecond timestamps of the last waypoint and IPOSG sends. At 0 the first update() sees a
	 * huge gap and sends at once.
	 */
	private long lastWaypointSendTime = 0L;
	private long lastIPOSGSendTime = 0L;
	/**
	 * Speed at the previous update(), used to detect the moment the car stops.
	 */
	private float lastWaypointSpeed = 0.0F;
	private FireBaseBackgroundService FireBaseService;
	/**
	 * Equipment items parsed from the server reply; CustomAdapter and the report builder index
	 * into it by list position.
	 */
	ArrayList<KalustoFeature> kalustoFeatures;
	/**
	 * Static so the message panel can be reached from handleOrder; it is reassigned on every
	 * onCreate.
	 */
	private static View messageView;
	private Logger log;

	/**
	 * Main-thread handler that reposts the school drive count refresh every ten seconds until
	 * onDestroy clears it.
	 */
	private Handler schoolHandler;
	private SharedPreferences calendarPrefs;

	/**
	 * Assigned in checkIfKalustoQueryNeeded, which must run before showKalustoQuery because the
	 * query stores and reads the last car, last user and skip flag here.
	 */
	private SharedPreferences kalustoPrefs;
	/**
	 * Request code that onActivityResult uses to recognise the return from the overlay permission
	 * settings screen.
	 */
	static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 2323;

	/**
	 * Formats the current time to minute precision with the default locale, so seconds are
	 * dropped; the pattern gives year-month-day, then 24-hour hours and minutes.
	 */
	public static String getNowFormatted() {
		Date currentTime = Calendar.getInstance().getTime();
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long finalTime = currentTime.getTime();
		return format1.format(finalTime);
	}

	/**
	 * Binds with flags 0, without BIND_AUTO_CREATE, so the binding only connects to a service that
	 * is already running; onCreate starts the service first with startService for that reason.
	 */
	@Override
	public void onStart() {
		super.onStart();
		Intent intent = new Intent(this, FireBaseBackgroundService.class);
		bindService(intent, connection, 0);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Started explicitly so the service exists for the flag-less bind in onStart and keeps
		// running apart from the binding.
		Intent servIntent = new Intent(this, FireBaseBackgroundService.class);
		startService(servIntent);
		setContentView(R.layout.activity_main);
		messageView = findViewById(R.id.messageContainer);

		//TOOLBAR
		MaterialToolbar toolbar = findViewById(R.id.toolbar_main);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayShowTitleEnabled(false);

		if (getSupportActionBar() != null)
			setToolbarInfo();

		// Raises the system stream to maximum and the notification stream to half at every start
		// so alerts are audible.
		beepHalf();

		// Counts messages still queued from an earlier session for the main connection; listFiles
		// returns null when the directory does not exist, which leaves the count at 0.
		queueDir = new File(getFilesDir(), "apecomm0");
		filesToSend = 0;
		File[] files = queueDir.listFiles();
		if (files != null) {
			filesToSend = files.length;
		}

		// With queued messages and an online login, queueCounter is polled once a second on the
		// Timer's own thread until the directory empties, and only then is the database update
		// fetched. Offline, or with an empty queue, nothing is awaited.
		if (filesToSend > 0 && !AppGlobals.Comm.get("apecomm0").isOfflineLogin()) {
			updateDoneAfterQueueSent = false;
			queueSendCountdownTimer = new Timer();
			queueSendCountdownTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					queueCounter();
				}
			}, 1000, 1000);
		} else {
			updateDoneAfterQueueSent = true;
		}

		log = Logger.getLogger("MainActivity");
		log.info("MainActivity onCreate");

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		int mem = am.getMemoryClass();
		log.info("Available heap size in megabytes: " + mem);

		// Starts location tracking. On API 26 and later it must be started as a foreground
		// service. Registering this activity as a listener is what makes update() receive location
		// ticks.
		if (locationIntent == null) {
			locationIntent = new Intent(MainActivity.this, ApeLocationService.class);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(locationIntent);
			} else {
				startService(locationIntent);
			}
			ApeLocationService.addListener(this);
		}

		((Button) messageView.findViewById(R.id.dismissMessageButton)).setOnClickListener(v -> {
			((TextView) messageView.findViewById(R.id.messageContent)).setText("");
			// Clearing the text as well as hiding the panel lets handleOrder start a fresh message
			// instead of appending to old ones.
			messageView.setVisibility(View.GONE);
		});

		calendarPrefs = getSharedPreferences("calendar", Context.MODE_PRIVATE);

		// When the GPS provider is off, the driver is offered a shortcut to the location settings.
		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			buildAlertMessageNoGps();
		}

		// Resets the static distance counter of the location service for the new session.
		ApeLocationService.nonProfitDistance = 0;

		// Mailbox and TDS are process-wide singletons in AppGlobals and are created only when
		// their module flag is on and no instance exists; onDestroy nulls them, so a later
		// onCreate builds new ones.
		if (AppGlobals.EMOD_IMSG && (AppGlobals.Mailbox == null)) {
			AppGlobals.Mailbox = new Mailbox(this);
			log.debug("Mailbox created at MainActivity");
		}

		if (AppGlobals.EMOD_TDS && (AppGlobals.TDS == null)) {
			AppGlobals.TDS = new TDS(getApplicationContext(), AppGlobals.Comm.get("apecomm0"));
			AppGlobals.TDS.start();
			log.debug("tds created at main");
		}

		// Must follow TDS creation, because it wires this activity as the TDS event handler and
		// sets order acceptance.
		initTDSModule(savedInstanceState);

		// Registered before any update request so that file requests on every connection are
		// answered from the start.
		fileGetHandler();
		// After onResume, which sets the CSV handler the update's answer goes to.
		new Handler().post(this::getUpdates);
		// Prunes stored orders more than six hours past due before the equipment query and order
		// lists use them.
		deleteOldOrders();
		// Also assigns kalustoPrefs, and may block order acceptance until the equipment query is
		// answered.
		checkIfKalustoQueryNeeded();

		// Every session starts with the 02 and hotel order channels switched off;
		// onContractClicked, onDestroy and logOut switch them off again.
		try {
			if (AppGlobals.TDS != null) {
				AppGlobals.TDS.setAccepting02Taksi(false);
				AppGlobals.TDS.setAcceptingHotel(false);
			}
		} catch (ApeCommException e) {
			e.printStackTrace();
		}

		listAllFiles();

		findViewById(R.id.newOrder).setOnClickListener(v -> {
			Intent intent1 = new Intent(MainActivity.this, NewOrderActivity.class);
			startActivity(intent1);
		});

			// Refreshes the school drive button every ten seconds; the runnable reposts itself,
			// and onDestroy removes it by clearing all callbacks on this handler.
			schoolHandler = new Handler();
		int delay = 10*1000;
		schoolHandler.postDelayed(new Runnable(){
			public void run(){
				updateSchoolCount();
				schoolHandler.postDelayed(this, delay);
			}
		}, delay);

		// On Android 10 and later this asks for the overlay permission; onActivityResult logs the
		// outcome.
		requestPermissionToBringToFront();
	}

	/**
	 * Writes the storage listing to the log at the wtf level so that it appears even when lower
	 * log levels are filtered out.
	 */
	public void listAllFiles(){
		Log.wtf("All Files listed", AppGlobals.AFS.listFiles());
	}
	public void launchLatestTravels(View view) {
		Intent intent = new Intent(MainActivity.this, LatestTravelsActivity.class);
		startActivity(intent);
	}

	/**
	 * Blocks order acceptance and asks the server for the equipment feature list. The reply builds
	 * a non-cancelable dialog with three ways out: later (skip once), problems (send a report) and
	 * OK (all fine). Acceptance is switched back on only when the driver skips or a result is
	 * sent.
	 */
	private void showKalustoQuery() {
		// Orders stay off while the query is open, so the driver cannot take a job before
		// answering.
		AppGlobals.TDS.setAcceptingOrders(false);
		kalustoFeatures = new ArrayList<>();

		// The current car and driver are saved before any answer, so the next login compares
		// against them; the skip flag then decides whether the same pair is asked again.
		SharedPreferences.Editor kalustoEditor = kalustoPrefs.edit();
		kalustoEditor.putString("lastCar", AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber);
		kalustoEditor.putInt("lastUser", AppGlobals.Comm.get("apecomm0").getSessionInfo().ShortUserId);
		kalustoEditor.commit();

		try {
			// The handler is installed before GetKalustoFeatures is called so that the reply
			// cannot arrive without one.
			AppGlobals.Comm.get("apecomm0").setKalustoFeaturesHandler(new IApeCommHandler() {
				@Override
				public void handleKalustoFeaturesHandler(String features) {

					// The dialog is built through runOnUiThread, which works whichever thread the
					// connection delivers the reply on.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							try {
								Document document = AppGlobals.AFS.readXmlDocument(features);
								// Each item element becomes one feature, with its text as the name
								// and its first attribute's value as the id; for example, an item
								// with attribute value "7" and text "Seat" gives id 7 and name
								// Seat. After an IO or SAX error the dialog is still shown with
								// whatever was parsed.
								for(int i = 0; i < document.getElementsByTagName("item").getLength(); i++) {
									KalustoFeature k = new KalustoFeature();
									k.name = document.getElementsByTagName("item").item(i).getTextContent();
									k.id = Integer.valueOf(document.getElementsByTagName("item").item(i).getAttributes().item(0).getTextContent());
									kalustoFeatures.add(k);
									Log.d("testiii", "adding feat: " + k.id + " " + k.name);
								}

							} catch (IOException e) {
								e.printStackTrace();
							} catch (SAXException e) {
								e.printStackTrace();
							}

							final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Light);
							dialog.setContentView(R.layout.kalusto_query);
							dialog.setTitle(getString(R.string.kalustoquery_title));
							dialog.setCancelable(false);

							// A one-slot array lets the anonymous listeners below create the
							// problems dialog lazily and share that single instance.
							final Dialog[] problemsFinishDialog = { null };

							list = (ListView) dialog.findViewById(R.id.kalustoquery_listview);
							// In multiple-choice mode every tap toggles the checked state, and the
							// row is tinted red while it is checked.
							list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									if (list.isItemChecked(position))
										view.setBackgroundColor(getResources().getColor(R.color.caldroid_light_red));
									else
										view.setBackgroundColor(Color.TRANSPARENT);
								}
							});

							CustomAdapter adapter = new CustomAdapter(MainActivity.this, android.R.layout.simple_list_item_multiple_choice, kalustoFeatures);
							list.setAdapter(adapter);

							Button kalustoQueryLaterButton = (Button) dialog.findViewById(R.id.kalustoquery_continue_button);
							// When the previous query was skipped, the later button is hidden so
							// the driver cannot skip twice in a row. The flag is cleared at once,
							// so a later button shows again the next time.
							if (kalustoPrefs.getBoolean("querySkipped", false)) {
								kalustoQueryLaterButton.setVisibility(View.INVISIBLE);
								SharedPreferences.Editor e = kalustoPrefs.edit();
								e.putBoolean("querySkipped", false);
								e.commit();
							}

							// Skipping reopens order acceptance but stores querySkipped, which
							// makes checkIfKalustoQueryNeeded force the query at the next login
							// with the same car and driver.
							kalustoQueryLaterButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									AppGlobals.TDS.setAcceptingOrders(true);
									SharedPreferences.Editor e = kalustoPrefs.edit();
									e.putBoolean("querySkipped", true);
									e.commit();
									log.debug("Query canceled");
									// Both dialogs close only after the driver acknowledges the
									// notice; the problems dialog is dismissed only if it was ever
									// created.
									ApeAndroid.showDialogOk("", getString(R.string.have_to_fill_query_next_time), MainActivity.this, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int which) {
											dialog.cancel();
											if (problemsFinishDialog[0] != null)
												problemsFinishDialog[0].dismiss();
										}
									});
								}
							});


							Button kalustoQueryProblemsButton = (Button) dialog.findViewById(R.id.kalustoquery_problems_button);
							kalustoQueryProblemsButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									// The already built problems dialog is reused, so the
									// kilometres and message typed earlier are kept.
									if (problemsFinishDialog[0] != null) {
										problemsFinishDialog[0].show();
									} else {
										problemsFinishDialog[0] = new Dialog(MainActivity.this);
										problemsFinishDialog[0].setContentView(R.layout.kalusto_query_problems);
										problemsFinishDialog[0].setCancelable(false);

										Button kalustoQueryProblemsFinishBackButton = (Button) problemsFinishDialog[0].findViewById(R.id.kalustoquery_problems_back_button);
										Button kalustoQueryProblemsFinishSendButton = (Button) problemsFinishDialog[0].findViewById(R.id.kalustoquery_problems_send_button);

										final EditText kmEdit = (EditText) problemsFinishDialog[0].findViewById(R.id.kalustoquery_problems_km_edit);
										final EditText problemMessage = (EditText) problemsFinishDialog[0].findViewById(R.id.kalustoquery_problems_driver_message);

										kalustoQueryProblemsFinishBackButton.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// hide() rather than dismiss() keeps the dialog and
												// its inputs for the next time the problems button
												// is pressed.
												problemsFinishDialog[0].hide();
											}
										});

										problemsFinishDialog[0].show();


										kalustoQueryProblemsFinishSendButton.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// Checked feature names are joined with a trailing
												// comma that is cut off further down; checking
												// Lights and Seat gives "Lights,Seat," and then
												// "Lights,Seat".
												StringBuilder items = new StringBuilder();
												for (int i = 0; i < list.getCount(); i++) {
													if (list.isItemChecked(i)) {
														items.append(kalustoFeatures.get(i).name);
														items.append(",");
													}
												}

												// A report needs at least one checked feature or a
												// non-blank message; otherwise only an error dialog
												// is shown and nothing is sent.
												if (items.length() == 0 && problemMessage.getText().toString().trim().isEmpty()) {
													ApeAndroid.showDialogOk(getString(R.string.error_title), getString(R.string.empty_report_error_message), MainActivity.this);
												} else {

													StringBuilder sb = new StringBuilder();

													// Problem report with resultcode 0. The driver's
													// free text goes through TextUtils.htmlEncode so
													// that characters such as < or & keep the XML well
													// formed; the position comes from the location
													// service's static fields.
													sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
													sb.append("<tm_car_quiz>");
													sb.append("<car_id>"); sb.append(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarId); sb.append("</car_id>");
													sb.append("<login_time>"); sb.append(ApeFormat.sqlDateTimeFormat().format(new Date())); sb.append("</login_time>");
													sb.append("<current_driverid>"); sb.append(AppGlobals.Comm.get("apecomm0").getSessionInfo().ShortUserId); sb.append("</current_driverid>");
													sb.append("<previous_driverid>"); sb.append(lastUserId); sb.append("</previous_driverid>");
													sb.append("<latitude>"); sb.append(ApeLocationService.latitude); sb.append("</latitude>");
													sb.append("<longitude>"); sb.append(ApeLocationService.longitude); sb.append("</longitude>");
													sb.append("<resultcode>0</resultcode>");
													sb.append("<report_text>"); sb.append(TextUtils.htmlEncode(problemMessage.getText().toString()));sb.append("</report_text>");
													if (items.length() > 0)
														items.setLength(items.length() - 1);
													sb.append("<report_entries>"); sb.append(items.toString()); sb.append("</report_entries>");
													// A blank kilometre field is reported as 0.
													int km = 0;
													if (!kmEdit.getText().toString().trim().isEmpty()) {
														km = Integer.valueOf(kmEdit.getText().toString());
													}
													sb.append("<kilometers>"); sb.append(km); sb.append("</kilometers>");
													sb.append("<ape_model>Android"); sb.append("</ape_model>");
													sb.append("</tm_car_quiz>");

													// When sending fails, the error is shown and the
													// method returns with both dialogs open and order
													// acceptance still off, so the driver can retry.
													try {
														AppGlobals.Comm.get("apecomm0").sendKalustoQueryResult(sb.toString());
													} catch (Exception e) {
														e.printStackTrace();
														ApeAndroid.showDialogOk(getString(R.string.error_title), e.toString(), MainActivity.this);
														return;
													}

													// Only after a successful send are orders accepted
													// again and both dialogs closed.
													AppGlobals.TDS.setAcceptingOrders(true);
													problemsFinishDialog[0].dismiss();
													dialog.dismiss();
													Log.d("testiii", "reportxml: " + sb.toString());
												}
											}
										});
									}
								}
							});

							// OK means no problems, so it is refused while any feature is checked;
							// otherwise a confirmation dialog sends the all-clear.
							Button kalustoQueryOkButton = (Button) dialog.findViewById(R.id.kalustoquery_ok_button);
							kalustoQueryOkButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (list.getCheckedItemCount() > 0)
										ApeAndroid.showDialogOk("", getString(R.string.problems_checked_cant_press_ok), MainActivity.this);
									else {
										ApeAndroid.showDialog2Input(getString(R.string.all_ok), getString(R.string.kalustoquery_all_ok_confirmation_msg), MainActivity.this, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface, int which) {
												StringBuilder sb = new StringBuilder();

												sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
												sb.append("<tm_car_quiz>");
												sb.append("<car_id>");
												sb.append(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarId);
												sb.append("</car_id>");
												sb.append("<login_time>");
												sb.append(ApeFormat.sqlDateTimeFormat().format(new Date()));
												sb.append("</login_time>");
												sb.append("<current_driverid>");
												sb.append(AppGlobals.Comm.get("apecomm0").getSessionInfo().ShortUserId);
												sb.append("</current_driverid>");
												sb.append("<previous_driverid>");
												sb.append(lastUserId);
												sb.append("</previous_driverid>");
												sb.append("<latitude>");
												sb.append(ApeLocationService.latitude);
												sb.append("</latitude>");
												sb.append("<longitude>");
												sb.append(ApeLocationService.longitude);
												sb.append("</longitude>");
												// The all-clear uses resultcode 1 with empty report
												// text and entries, and reports the kilometres as 1.
												sb.append("<resultcode>1</resultcode>");
												sb.append("<report_text></report_text>");
												sb.append("<report_entries></report_entries>");
												sb.append("<kilometers>1</kilometers>");
												sb.append("<ape_model>Android");
												sb.append("</ape_model>");
												sb.append("</tm_car_quiz>");

												try {
													AppGlobals.Comm.get("apecomm0").sendKalustoQueryResult(sb.toString());
												} catch (Exception e) {
													e.printStackTrace();
													ApeAndroid.showDialogOk(getString(R.string.error_title), e.toString(), MainActivity.this);
													return;
												}

												AppGlobals.TDS.setAcceptingOrders(true);
												dialog.dismiss();

												if (problemsFinishDialog[0] != null)
													problemsFinishDialog[0].dismiss();

											}
										});
									}
								}
							});
							dialog.show();
						}
					});
				}
			});

			AppGlobals.Comm.get("apecomm0").GetKalustoFeatures();
		} catch (ApeCommException e) {
			e.printStackTrace();
			Log.d("testiii", "query fail");
		}
	}

	/**
	 * Decides whether the equipment query is shown. It is shown when no car or driver has been
	 * stored, when the same pair skipped last time, when only the car changed, or when the driver
	 * changed. For example, with stored car ABC-1 and driver 12, a login as driver 15 in ABC-1
	 * takes the driver-changed branch, sets lastUserId to 12 and shows the query.
	 */
	private void checkIfKalustoQueryNeeded() {
		// kalustoPrefs is assigned here even when the query is off in the configuration.
		kalustoPrefs = getSharedPreferences(AppGlobals.PREFS_KALUSTO, Context.MODE_PRIVATE);
		ApeComm.SessionInfo si = AppGlobals.Comm.get("apecomm0").getSessionInfo();
		if (AppGlobals.Conf.optBoolean("kalustoQuery")) {
			SharedPreferences.Editor e = kalustoPrefs.edit();
			log.debug("kalustoQuery true, checking if car or driver changed since last login...");
			// An empty stored car or a stored driver of 0 means no query has been answered on this
			// device yet.
			if (kalustoPrefs.getString("lastCar", "").isEmpty() || kalustoPrefs.getInt("lastUser", 0) == 0) {
				log.debug("kalustoQuery not done earlier");
				// Clearing the skip flag lets a fresh query offer the later button.
				e.putBoolean("querySkipped", false);
				e.commit();
				showKalustoQuery();
			} else {
				if (si.CarRegNumber.equals(kalustoPrefs.getString("lastCar", "")) && si.ShortUserId == kalustoPrefs.getInt("lastUser", 0)) {
					//Car and driver already queried once, no need to ask again
					if (kalustoPrefs.getBoolean("querySkipped", false)) {
						log.debug("Query skipped once, force it now");
						showKalustoQuery();
					} else {
						log.debug("kalustoQuery already done earlier, not showing query");
					}
				} else {
					// A session driver id of 0 is treated like the same driver, so only a car
					// change can show the query in that case; with the same car nothing is shown.
					if (si.ShortUserId == kalustoPrefs.getInt("lastUser", 0) || si.ShortUserId == 0) {
						//User the same as last login, is the car the same?
						if (!si.CarRegNumber.equals(kalustoPrefs.getString("lastCar", ""))) {
							//Car changed since last login
							log.debug("Car changed since last login, showing query");
							Log.d("testiii", "last: " + kalustoPrefs.getString("lastCar", "") + ",now: " + si.CarRegNumber);
							e.putBoolean("querySkipped", false);
							e.commit();
							showKalustoQuery();
						}
					} else {
						log.debug("User changed since last login, showing query");
						// lastUserId is recorded only when the car is unchanged, so it names the
						// driver who last used this car.
						if (si.CarRegNumber.equals(kalustoPrefs.getString("lastCar", ""))) {
							//Car is the same as last time but user has changed
							lastUserId = kalustoPrefs.getInt("lastUser", 0);
						}

						e.putBoolean("querySkipped", false);
						e.commit();

						showKalustoQuery();
					}
				}
			}
		} else {
			log.debug("kalustoQuery false, not showing query");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the TDS acceptance state so initTDSModule can restore it if the activity is
		// recreated.
		log.warn("MainActivity onSaveInstanceState called. Abrupt termination detected?");
		super.onSaveInstanceState(outState);
		if (AppGlobals.TDS != null) {
			outState.putBoolean("tdsAcceptOrders", AppGlobals.TDS.isAcceptingOrders());
		}
	}

	/**
	 * Set up the TDS module, or disable the reservations button if it is not available.
	 */
	private void initTDSModule(Bundle savedInstanceState) {
		if (AppGlobals.EMOD_TDS && AppGlobals.TDS != null) {
			AppGlobals.TDS.fetchLocations();
			AppGlobals.TDS.setTdsEventHandler(this);

			// A recreated activity restores the saved acceptance state; a fresh start always
			// begins accepting orders.
			if (savedInstanceState != null) {
				AppGlobals.TDS.setAcceptingOrders(savedInstanceState.getBoolean("tdsAcceptOrders"));
			}
			else {
				AppGlobals.TDS.setAcceptingOrders(true);
			}
		}
		else {
			// The FireBase service connection enables this button again once the service binds.
			findViewById(R.id.main_reservations_button).setEnabled(false);
		}
	}

	/**
	 * Installs the fee table handler on the main connection, then requests the fee table from it
	 * and a database update from every connection. The update is requested with a fixed early
	 * timestamp, unlike queueCounter, which passes the database's last update timestamp.
	 */
	private void getUpdates() {
		AppGlobals.Comm.get("apecomm0").setFeetableHandler(new IApeCommHandler() {
			@Override
			public void handleFeeTable(String feetableXml) {
				try {
					Log.d(TAG, feetableXml);
					// The received table is loaded first and saved as a local copy only if loading
					// succeeded; any exception is logged.
					FeeTable.loadFeeTableXml(feetableXml);
					log.debug("FeeTable XML loadded successfully.");
					FeeTable.saveFeeTable();
					log.debug("Saved local copy.");
				}
				catch (Exception ex) {
					log.error("Error loading XML FeeTable", ex);
				}
			}
		});

		try {
			AppGlobals.Comm.get("apecomm0").getFeetable();
			// One shared try wraps the loop, so an exception from one connection stops the update
			// requests to the remaining ones.
			for(ApeComm comm : AppGlobals.Comm.values()) {
				comm.getSQLiteUpdate("2000-01-01 00:00:00");
			}
		} catch (Exception ex) {
			log.error("getUpdates", ex);
		}
	}

	/**
	 * Handle file GET requests: send the file listing ("ls") or the requested
	 * file, falling back to the log file directory if not found.
	 */
	private void fileGetHandler() {
		// Each connection gets its own handler and replies on that same connection.
		for (ApeComm comm : AppGlobals.Comm.values()) {
			comm.setFileGetHandler(new IApeCommHandler() {
				@Override
				public void handleFILE_GET(String path) {
					FileInputStream fis = null;
					try {
						// The request "ls" returns the file listing as text; any other path is
						// read in full and sent compressed.
						if (path.equals("ls")) {
							comm.sendChConfResult(AppGlobals.AFS.listFiles());
						}
						else {
							// openFileInput takes only a bare name in the app's private files
							// directory; a name containing a separator throws
							// IllegalArgumentException, which the general catch reports back.
							fis = openFileInput(path);
							byte[] buf = ApeUtil.streamReadToEndBytes(fis);
							comm.sendChConfResultCompressed(buf);
						}
					}
					catch (FileNotFoundException nex) {
						// When the file is not in private storage, the same relative path is tried
						// under the log file root before the error message is sent back.
						String pathSd = AppGlobals.LogFileRoot + File.separator + path;
						log.debug("FNF: trying " + pathSd);
						try {
							// fis is reassigned here, so the finally block closes whichever stream
							// was opened last.
							fis = new FileInputStream(pathSd);
							byte[] buf = ApeUtil.streamReadToEndBytes(fis);
							comm.sendChConfResultCompressed(buf);
						}
						catch (Exception ex) {
							try {
								comm.sendChConfResult(ex.getMessage());
							}
							catch (Exception iex) {
								Log.e(TAG, "Allfail!", iex);
							}
						}
					}
					catch (Exception ex) {
						// Any other failure sends the exception message back to the requester, so
						// the request is answered even when it fails.
						log.error("FILE_GET error: " + ex.getMessage());
						try {
							comm.sendChConfResult(ex.getMessage());
						}
						catch (Exception iex) {
							log.error("Error in error", iex);
						}
					}
					finally {
						try {
							if (fis != null) fis.close();
						} catch (IOException e) {
							// do nothing
						}
					}
				}
			});
		}
	}

	/**
	 * Ignore the back button. So no logout by accident.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Show passenger count selection and start a meter drive.
	 *
	 * @param view Button object.
	 */
	public void onMittariajoClicked(View view) {
		// The index of the chosen fee label becomes the passenger count extra for the reservation
		// list, which opens as a new meter drive.
		final List<String> feeLabels = FeeTable.getFeeLabels();
		ApeAndroid.showDialogList(R.string.choose_passenger_count, feeLabels, this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				Intent intent = new Intent(getApplicationContext(), ReservationListActivity.class);
				intent.putExtra("passengers", which);
				intent.putExtra("meterdrive", true);
				intent.putExtra("beginningTrip", true);
				startActivity(intent);
			}
		});
	}

	/**
	 * which is a fee label index, also used by onOthersClicked for labels from index 4 upward;
	 * nothing starts while an unfinished trip exists.
	 */
	public void onMittariajoNumbersClicked(int which) {
		if(!unfinishedTripFound()) {
			Intent intent = new Intent(getApplicationContext(), ReservationListActivity.class);
			intent.putExtra("passengers", which);
			intent.putExtra("meterdrive", true);
			intent.putExtra("beginningTrip", true);
			startActivity(intent);
		}
	}

	public void onContractClicked(View view) {
		// Contract drives switch off the 02 and hotel channels before the contract list opens with
		// meterdrive false.
		if(!unfinishedTripFound()) {
			try {
				if (AppGlobals.TDS != null) {
					AppGlobals.TDS.setAccepting02Taksi(false);
					AppGlobals.TDS.setAcceptingHotel(false);
				}
			} catch (ApeCommException e) {
				e.printStackTrace();
			}

			Intent intent = new Intent(getApplicationContext(), ReservationListActivity.class);
			intent.putExtra("meterdrive", false);
			intent.putExtra("beginningTrip", true);
			startActivity(intent);
		}
	}

	public void onLineDriveClicked(View view) {
		if(!unfinishedTripFound()) {
			Intent intent = new Intent(getApplicationContext(), LineDriveActivity.class);
			startActivity(intent);
		}
	}

	private void buildAlertMessageNoGps() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
		// The dialog is not cancelable, so the driver must pick yes (open location settings) or
		// no.
		builder.setMessage(R.string.no_gps_msg)
				.setCancelable(false)
				.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton(R.string.no_button, new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Start the open orders activity.
	 *
	 * @param view Button object.
	 */
	public void onOpenTdsOrdersClicked(View view) {
		try {
			Intent intent;
			// Any exception, including one from opening or reading the raw resource, is logged and
			// the open orders screen is not started.
			InputStream ips = getResources().openRawResource(R.raw.openorders);
			ApeUtil.streamReadToEnd(ips);
			ips.close();
			intent = new Intent(getApplicationContext(), OpenOrdersActivity.class);
			startActivityForResult(intent, PICK_OPEN_ORDER_REQUEST);
		} catch (Exception ex) {
			log.error("onOpenTdsOrdersClicked", ex);
		}
	}

	/**
	 * Start the reservation list activity.
	 *
	 * @param view Button object.
	 */
	public void onReservationsClicked(View view) {
		Intent intent = new Intent(getApplicationContext(), ReservationListActivity.class);
		startActivity(intent);
	}

	/**
	 * Start the school reservation list activity.
	 *
	 * @param view Button object.
	 */
	public void onSchoolReservationsClicked(View view) {
		Intent intent = new Intent(getApplicationContext(), SchoolReservationListActivity.class);
		startActivity(intent);
	}

	public void onEnnakotClicked(View v) {
		Intent intent = new Intent(getApplicationContext(), PreOrdersActivity.class);
		startActivity(intent);
	}

    /**
     * Start station info activities.
     *
     * @param view Button object.
     */
    public void onStationInfoClicked(View view) {
        Intent intent = new Intent(getApplicationContext(), StationInfoActivity.class);
        startActivity(intent);
    }

    public void openReceiptList(View view) {
        Intent intent = new Intent(getApplicationContext(), ReceiptArchiveNew.class);
        startActivity(intent);
    }

	public void onAccountViewerClicked(View view) {
		Intent intent = new Intent(this, AccountViewerActivity.class);
		startActivity(intent);
	}

	/**
	 * Deletes each stored order whose DUEDATE lies more than 360 minutes in the past. A due time
	 * of 08:00 checked at 14:01 gives 361 minutes and is deleted; at 14:00 it gives 360 and is
	 * kept; future due dates give negative values and are kept. A file that fails to parse is
	 * skipped.
	 */
	private void deleteOldOrders() {
		String[] orders = AppGlobals.AFS.storageListFiles("order_");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for(int i=0;i<orders.length;i++){
			try {
				Document doc = AppGlobals.AFS.storageOpenXmlFile(orders[i]);
				Date date1 = new Date();
				Date date2 = sdf.parse(doc.getElementsByTagName("DUEDATE").item(0).getTextContent());
				long elapsedMinutes = (date1.getTime() - date2.getTime()) / 1000 / 60;

				if (elapsedMinutes > 360) {
					// The delete is keyed by the order ID and by the _APECOMM element that
					// tds_handleOrderAccept appends when it stores an order.
					AppGlobals.AFS.storageDeleteFile("order_",doc.getElementsByTagName("ID").item(0).getTextContent(),
							doc.getElementsByTagName("_APECOMM").item(0).getTextContent());
					log.info("Order " + doc.getElementsByTagName("ID").item(0).getTextContent() + " deleted from local storage");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Connection for the bind in onStart. On connect it takes the service instance from the
	 * binder, registers this activity for order events and enables the reservations button.
	 */
	public ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Bound to FireBaseBackgroundService, cast the IBinder and get the service instance
			FireBaseBackgroundService.FireBaseBackgroundServiceBinder theBinder = (FireBaseBackgroundService.FireBaseBackgroundServiceBinder) service;
			FireBaseService = theBinder.getService();
			mBound = true;
			Log.wtf(TAG, "onServiceConnected call");
			FireBaseService.setOrderListener(MainActivity.this);
			((Button) findViewById(R.id.main_reservations_button)).setEnabled(true);
		}



		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// Android calls this only when the service is lost unexpectedly, not on unbindService,
			// so onDestroy's unbind does not pass through here.
			FireBaseService.setOrderListener(null);
			FireBaseService = null;
			mBound = false;
			Log.wtf(TAG, "onServiceDisconnected call");
		}
	};

	@Override
	public void onResume() {
		Log.wtf(TAG, "On resume used.");
		Log.wtf(TAG, FireBaseService != null ? "Firebase alive ": " Firebase dead");
		// Before the first bind, FireBaseService is null and the counter is left alone;
		// handleOrder and later resumes update it. Re-registering the listener covers an activity
		// that was paused while bound.
		if(FireBaseService != null) {
			FireBaseService.setOrderListener(this);
			int count = FireBaseService.ordersFiltered.size();
			Log.wtf(TAG, " count check called " + count);
			if(count > 0) {
				((Button) findViewById(R.id.main_reservations_button)).setText(
						getString(R.string.main_reservations_button_counter, count));
			} else {
				((Button) findViewById(R.id.main_reservations_button)).setText(R.string.main_reservations_button);
			}
		}


		// Refreshed at once rather than waiting for the next ten-second tick.
		updateSchoolCount();

		super.onResume();
		updateViews();
		setButtonsByConf();
		// Car configuration is fetched on every resume, and its reply can enable or disable the
		// reports and bulletins buttons again.
		getCarConfs();

		// The unread bulletin count is requested only when bulletins are enabled in the current
		// configuration.
		if(AppGlobals.Conf.optBoolean("enableBulletins")) {
			setBulletinsUnreadNumber();
		}
	}

	public void onFocus() {
	}

	/**
	 * Returns true whenever an unfinished trip exists, whatever the driver then chooses, so
	 * callers skip their own navigation. Confirming opens SummaryDriveActivity; when a saved fee
	 * counter with an order exists, that order goes along as on drive, and it counts as a contract
	 * when its contract price is above 0.
	 */
	private boolean unfinishedTripFound() {
		if (AppGlobals.AFS.unfinishedTripFound()) {
			ApeAndroid.showDialog2Input(getString(R.string.unfinished_trip_found_title), getString(R.string.unfinished_trip_found_message),
					MainActivity.this, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(MainActivity.this, SummaryDriveActivity.class);
							// The saved counter holds the trip's order, which SummaryDriveActivity resumes on drive.
							FeeCounter saved = AppGlobals.AFS.loadFeeCounterFromFile(MainActivity.this);
							if (saved != null && saved.order != null) {
								intent.putExtra("reservation", saved.order);
								intent.putExtra("status", OrderWritable.StateEnum.onDrive);
								intent.putExtra("contract", saved.order.getContractPrice() != null && saved.order.getContractPrice() > 0);
							}
							startActivity(intent);
						}
					});
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Counts bulletins whose id has no non-zero entry in bulletinPrefs and shows the count on the
	 * bulletins button; with three bulletins of which one is marked, the label gets "(2)". A count
	 * of 0 restores the plain label.
	 */
	private void setBulletinsUnreadNumber() {
		AppGlobals.Comm.get("apecomm0").setBulletinsHandler(new IApeCommHandler() {
			@Override
			public void handleBulletins(final String bulletinsXML) {
				int counter = 0;

				try {
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					DocumentBuilder db = dbf.newDocumentBuilder();
					Document doc;

					Document document = AppGlobals.AFS.readXmlDocument(bulletinsXML);
					NodeList nList = document.getElementsByTagName("Bulletin");
					for (int tmp = 0; tmp < nList.getLength(); tmp++) {
						doc = db.newDocument();
						// Each bulletin is cloned into its own document so that the id lookup
						// finds that bulletin's id; on the whole document item(0) would always
						// return the first bulletin's id.
						doc.appendChild(doc.adoptNode(nList.item(tmp).cloneNode(true)));
						int id = Integer.parseInt(doc.getElementsByTagName("id").item(0).getTextContent());
						if (AppGlobals.bulletinPrefs.getInt(String.valueOf(id), 0) == 0) {
							counter++;
						}
					}

					if (counter > 0) {
						final int finalCounter = counter;
						// The count is computed in the connection callback, but the button is
						// changed through runOnUiThread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								((Button) findViewById(R.id.main_bulletins_button)).setText(String.format(Locale.getDefault(), "%s (%d)", getString(R.string.bulletins), finalCounter));
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								((Button) findViewById(R.id.main_bulletins_button)).setText(getString(R.string.bulletins));
							}
						});
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});

		try {
			AppGlobals.Comm.get("apecomm0").getStatusBulletins();
		} catch (ApeCommException e) {
			e.printStackTrace();
		}
	}

	private void updateViews() {
	}


	/**
	 * With school drives waiting, the button shows their count and is enabled; with none it shows
	 * the plain label and is disabled.
	 */
	private void updateSchoolCount() {
		runOnUiThread(() -> {
			int counter = SchoolReservationListActivity.Companion.getReservationsListCount();
			if (counter > 0) {
				((Button) findViewById(R.id.reservations_school_drives)).setText(
						getString(R.string.school_drive_button_text_counter, counter));
				((Button) findViewById(R.id.reservations_school_drives)).setEnabled(true);
			} else {
				((Button) findViewById(R.id.reservations_school_drives)).setText(R.string.school_drive_button_text);
				((Button) findViewById(R.id.reservations_school_drives)).setEnabled(false);
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the school count polling and the queue timer first, so neither runs against a
		// destroyed activity.
		if (schoolHandler != null) {
			schoolHandler.removeCallbacksAndMessages(null);
		}
		Timer queueTimer = queueSendCountdownTimer;
		if (queueTimer != null) {
			queueTimer.cancel();
		}

		// Skipped after logOut, which already stopped these services. Otherwise location, the 02
		// and hotel channels, the Firebase service, Mailbox, TDS and every connection are stopped,
		// each connection with its session's logout kilometres, and the globals are nulled so the
		// next onCreate builds fresh ones.
		if(!this.LoggingCheck) {
			ApeLocationService.removeListener(this);

			stopService(locationIntent);
			locationIntent = null;
			log.debug("Location service stopped.");
			try {
				if (AppGlobals.TDS != null) {
					AppGlobals.TDS.setAccepting02Taksi(false);
					AppGlobals.TDS.setAcceptingHotel(false);
				}
				Intent servIntent = new Intent(this, FireBaseBackgroundService.class);
				stopService(servIntent);
			} catch (ApeCommException e) {
				e.printStackTrace();
			}
			if (AppGlobals.Mailbox != null) AppGlobals.Mailbox.stop();
			if (AppGlobals.TDS != null) AppGlobals.TDS.stop();
			for(ApeComm comm : AppGlobals.Comm.values()) {
				if(comm != null) comm.stop(comm.getSessionInfo().logOutKilometers);
			}
			AppGlobals.Mailbox = null;
			AppGlobals.TDS = null;
		}
		// unbindService throws IllegalArgumentException when no binding is registered, so the call
		// is wrapped.
		try {
			this.unbindService(connection);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void logOut(final View view) {
		// Runs only after the driver confirms. LoggingCheck is set before anything else so that
		// the onDestroy caused by finish() skips its own teardown.
		ApeAndroid.showDialog2Input(getString(R.string.logout_button), getString(R.string.logout_confirmation),
				this, (d, which) -> {
					this.LoggingCheck = true;
					d.dismiss();
					super.logOut(view);
					ApeLocationService.removeListener(this);

					stopService(locationIntent);
					locationIntent = null;
					log.debug("Location service stopped.");
					try {
						if (AppGlobals.TDS != null) {
							AppGlobals.TDS.setAccepting02Taksi(false);
							AppGlobals.TDS.setAcceptingHotel(false);
						}
					} catch (ApeCommException e) {
						e.printStackTrace();
					}

					if (AppGlobals.Mailbox != null) AppGlobals.Mailbox.stop();

					Intent servIntent = new Intent(this, FireBaseBackgroundService.class);
					stopService(servIntent);

					if (AppGlobals.TDS != null) AppGlobals.TDS.stop();
					finish();
				});
	}

	@Override
	protected void updateIcons() {
		super.updateIcons();

	}

	@Override
	public void tds_handleOrderAccept(final String orderXml) {
		// Stored as the order file that ChooseMeterContractActivity updates; the driver then
		// chooses meter or contract for it.
		try {
			// Only the first ID element is read; it names the stored file and is matched against
			// the reservations rebuilt from storage.
			Document doc = AppGlobals.AFS.readXmlDocument(orderXml);
			final String id = doc.getElementsByTagName("ID").item(0).getTextContent();
			// The connection it came on, as deleteOldOrders and Reservation read it back
			doc.getDocumentElement().appendChild(doc.createElement("_APECOMM")).setTextContent("apecomm0");
			AppGlobals.AFS.storageSaveFile("order_", id, doc, "apecomm0");
			// All stored orders are reread to build the Reservation for this id, and each match
			// opens ChooseMeterContractActivity on the UI thread. After an exception in parsing or
			// saving, the error is logged and no screen opens.
			for (final Reservation r : Reservation.storageOrdersToReservations())
				if (r.id.equals(id))
					runOnUiThread(() -> startActivity(new Intent(this, ChooseMeterContractActivity.class).putExtra("reservation", r)));
		} catch (Exception ex) {
			log.error("tds_handleOrderAccept", ex);
		}
	}

	@Override
	public void tds_handleEnterStation(final Poi poi) {
		// Station entry and exit events are only logged.
		log.debug("handleEnterStation event, removed for EXAMPLE FLEET.");
	}

	@Override
	public void tds_handleLeaveStation() {
		log.debug("handleLeaveStation event, removed for EXAMPLE FLEET.");
	}

	/**
	 * Send waypoint and IPOSG location updates to the server when due.
	 */
	@Override
	public void update() {
		// Every state other than 1 is reset to 0 on each location tick, so only state 1 survives
		// between ticks.
		if (AppGlobals.TDS != null && AppGlobals.TDS.getCarState() != 1) {
			AppGlobals.TDS.setCarState(0);
		}

		try {
			boolean sendWaypoint = false;
			// Whole seconds since the last waypoint, truncated; at startup the timestamp is 0, so
			// the first tick with a fix always sends.
			long diff = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastWaypointSendTime);

			// The interval depends on speed: over 50 sends after 30 s, over 20 after 40 s,
			// otherwise after 120 s. At speed 60, 35 s since the last send triggers a waypoint; at
			// speed 10, 100 s does not, but 121 s does.
			if(ApeLocationService.currentSpeed > 50 && diff > 30)
				sendWaypoint = true;
			else if(ApeLocationService.currentSpeed > 20 && diff > 40)
				sendWaypoint = true;
			else if((diff > 120))
				sendWaypoint = true;
			// Dropping from 2 or more to below 2 sends at once, so a stop is reported without
			// waiting for the interval.
			if(lastWaypointSpeed >= 2 && ApeLocationService.currentSpeed < 2)
				sendWaypoint = true;
			// Updated on every tick, with or without a fix, so the stop check compares consecutive
			// ticks.
			lastWaypointSpeed = ApeLocationService.currentSpeed;

			if (ApeLocationService.hasGPSFix && sendWaypoint) {
				// The timestamp is taken before sending, so a failed send waits a full interval
				// instead of being retried on the next tick.
				lastWaypointSendTime = System.currentTimeMillis();
				// The same waypoint goes to every connection; the car state is 0 when there is no
				// TDS.
				for(ApeComm comm : AppGlobals.Comm.values()) {
					comm.sendWaypoint(
							ApeLocationService.latitude,
							ApeLocationService.longitude,
							AppGlobals.TDS != null ? AppGlobals.TDS.getCarState() : 0,
							ApeLocationService.currentSpeed,
							ApeLocationService.bearing);
				}
				log.debug("waypoint sent. speed: " + ApeLocationService.currentSpeed + ", state: " + (AppGlobals.TDS != null ? AppGlobals.TDS.getCarState() : 0));
			}

			long iposgDiff = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastIPOSGSendTime);
			// IPOSG goes only to the main connection, at most once every 20 s and only with a GPS
			// fix.
			if (ApeLocationService.hasGPSFix && (iposgDiff > 20)) {
				Log.d(TAG, "IPOSG");
				lastIPOSGSendTime = System.currentTimeMillis();
				AppGlobals.Comm.get("apecomm0").sendRtIPOSG(
						ApeLocationService.latitude,
						ApeLocationService.longitude,
						ApeLocationService.currentSpeed,
						ApeLocationService.bearing);
			}
		} catch (ApeCommException ignore) {
		} catch (Exception ex) {
			log.error("backgroundThread: " + ex.getMessage());
		}
	}

	/**
	 * Runs once a second on the Timer thread. When the startup queue has emptied, it asks for the
	 * database changes since the stored last update, marks the update as done and cancels its own
	 * timer, so this work happens only once.
	 */
	public void queueCounter(){
		if (!updateDoneAfterQueueSent && queueDir.listFiles().length == 0) {
			try {
				AppGlobals.Comm.get("apecomm0").getSQLiteUpdate(AppGlobals.Database.getLastUpdateTimestamp());
			} catch (ApeCommException e) {
				e.printStackTrace();
			}
			updateDoneAfterQueueSent = true;
			queueSendCountdownTimer.cancel();
			queueSendCountdownTimer.purge();
			queueSendCountdownTimer = null;
			log.debug(filesToSend + " files sent.");
		}
	}

	public void onRefund(View view) {
		Intent intent = new Intent(getApplicationContext(), RefundActivity.class);
		startActivity(intent);
	}

	public void launchBulletins(View view) {
		Intent intent = new Intent(getApplicationContext(), BulletinsActivity.class);
		startActivity(intent);
	}

	public void launchCarpool(View view) {
		if(!unfinishedTripFound() && AppGlobals.Conf.optBoolean("enableGroupTaxi")) {
			Intent intent = new Intent(getApplicationContext(), CarpoolActivity.class);
			startActivity(intent);
		}
	}

	public void launchMemo(View view) {
		Intent intent = new Intent(getApplicationContext(), MemoActivity.class);
		startActivity(intent);
	}

	public void onOthersClicked(View view) {
		// The dialog appears only when there are more than four fee labels, and it gets one button
		// per label from index 4 upward; with six labels, the buttons pass indices 4 and 5 to
		// onMittariajoNumbersClicked.
		if(!unfinishedTripFound() && FeeTable.getFeeLabels().size() > 4) {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.dialog_other_passengers);
			LinearLayout ll = dialog.findViewById(R.id.dialog_other_passengers_layout);
			dialog.setTitle(getString(R.string.choose_passenger_count));
			for (int i = 4; i < FeeTable.getFeeLabels().size(); i++) {
				Button b = new Button(this);
				b.setText(FeeTable.getFeeLabels().get(i));
				b.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.global_text_size_dlg));
				final int finalI = i;
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MainActivity.this.onMittariajoNumbersClicked(finalI);
						dialog.dismiss();
					}
				});
				ll.addView(b);
			}

			dialog.show();
		}
	}

	public void onNameBoardClicked(View view) {
		final Dialog dialog = new Dialog(this);
		dialog.setTitle(getString(R.string.give_nameboard_text));
		dialog.setContentView(R.layout.dialog_nameboard);

		Button okButton = dialog.findViewById(R.id.nameboard_ok);
		Button cancelButton = dialog.findViewById(R.id.nameboard_cancel);
		final EditText text = dialog.findViewById(R.id.nameboard_text);
		final RadioGroup colors = dialog.findViewById(R.id.nameboard_colors);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank text only shows a toast and leaves the dialog open.
				if(text.getText().toString().trim().isEmpty()) {
					Toast.makeText(MainActivity.this, R.string.empty_text_error, Toast.LENGTH_SHORT).show();
				} else {
					// The text colour is taken from the background ColorDrawable of the checked
					// radio button.
					RadioButton rb = dialog.findViewById(colors.getCheckedRadioButtonId());
					ColorDrawable colorDrawable = (ColorDrawable) rb.getBackground();
					int textColor = colorDrawable.getColor();
					Intent intent = new Intent(MainActivity.this, SignActivity.class);
					intent.putExtra("nameboardText", text.getText().toString());
					intent.putExtra("textColor", textColor);
					startActivity(intent);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	private void setButtonsByConf() {
		// Reports stay disabled whenever the session hides prices, whatever the configuration
		// says.
		findViewById(R.id.main_account_viewer_button).setEnabled(
				(AppGlobals.Conf.optBoolean("enableReports")) && (!AppGlobals.Comm.get("apecomm0").getSessionInfo().hidePrices));
		findViewById(R.id.main_bulletins_button).setEnabled(AppGlobals.Conf.optBoolean("enableBulletins"));
	}

	private void getCarConfs() {
		// Reads only the first object of the reply. Each setting prefers the car-level key and
		// falls back to the company-level key; most flags change only for 0 or 1, so other values
		// keep the current Conf entry. The result is saved with saveClientConf, and an empty reply
		// only logs.
		VolleyRequests.getCarConf(new VolleyRequests.VolleyCallback() {
			@Override
			public void onSuccess(JSONArray result) {
				if (result.length() > 0) {
					try {
						JSONObject json = result.getJSONObject(0);

						// A text setting is taken only when it is non-null and non-blank; when
						// both keys are missing or blank, the previous Conf value stays.
						if (!json.isNull("car_company_name") && !json.optString("car_company_name").trim().isEmpty()) {
							AppGlobals.Conf.put("cCompanyName", json.optString("car_company_name"));
						} else if (!json.isNull("company_name") && !json.optString("company_name").trim().isEmpty()) {
							AppGlobals.Conf.put("cCompanyName", json.optString("company_name"));
						}

						if (!json.isNull("car_company_phone") && !json.optString("car_company_phone").trim().isEmpty()) {
							AppGlobals.Conf.put("cPhone", json.optString("car_company_phone"));
						} else if (!json.isNull("company_phone") && !json.optString("company_phone").trim().isEmpty()) {
							AppGlobals.Conf.put("cPhone", json.optString("company_phone"));
						}

						if (!json.isNull("car_company_email") && !json.optString("car_company_email").trim().isEmpty()) {
							AppGlobals.Conf.put("cEmail", json.optString("car_company_email"));
						} else if (!json.isNull("company_email") && !json.optString("company_email").trim().isEmpty()) {
							AppGlobals.Conf.put("cEmail", json.optString("company_email"));
						}

						if (!json.isNull("car_company_id") && !json.optString("car_company_id").trim().isEmpty()) {
							AppGlobals.Conf.put("cCompanyId", json.optString("car_company_id"));
						} else if (!json.isNull("company_id") && !json.optString("company_id").trim().isEmpty()) {
							AppGlobals.Conf.put("cCompanyId", json.optString("company_id"));
						}

						if (!json.isNull("car_auto_accept")) {
							if (json.optInt("car_auto_accept") == 0)
								AppGlobals.Conf.put("autoAccept", false);
							else if (json.optInt("car_auto_accept") == 1)
								AppGlobals.Conf.put("autoAccept", true);
						} else if (!json.isNull("auto_accept")) {
							if (json.optInt("auto_accept") == 0)
								AppGlobals.Conf.put("autoAccept", false);
							else if (json.optInt("auto_accept") == 1)
								AppGlobals.Conf.put("autoAccept", true);
						}

						// Hidden prices force reports off and win over both report keys.
						if (AppGlobals.Comm.get("apecomm0").getSessionInfo().hidePrices) {
							AppGlobals.Conf.put("enableReports", false);
							findViewById(R.id.main_account_viewer_button).setEnabled(false);
						} else if (!json.isNull("car_reports")) {
							if (json.optInt("car_reports") == 1) {
								AppGlobals.Conf.put("enableReports", true);
								findViewById(R.id.main_account_viewer_button).setEnabled(true);
							} else if (json.optInt("car_reports") == 0) {
								AppGlobals.Conf.put("enableReports", false);
								findViewById(R.id.main_account_viewer_button).setEnabled(false);
							}
						} else if (!json.isNull("reports")) {
							if (json.optInt("reports") == 1) {
								AppGlobals.Conf.put("enableReports", true);
								findViewById(R.id.main_account_viewer_button).setEnabled(true);
							} else if (json.optInt("reports") == 0) {
								AppGlobals.Conf.put("enableReports", false);
								findViewById(R.id.main_account_viewer_button).setEnabled(false);
							}
						}

						if (!json.isNull("car_bulletins")) {
							if (json.optInt("car_bulletins") == 1) {
								AppGlobals.Conf.put("enableBulletins", true);
								findViewById(R.id.main_bulletins_button).setEnabled(true);
							} else if (json.optInt("car_bulletins") == 0) {
								AppGlobals.Conf.put("enableBulletins", false);
								findViewById(R.id.main_bulletins_button).setEnabled(false);
							}
						} else if (!json.isNull("bulletins")) {
							if (json.optInt("bulletins") == 1) {
								AppGlobals.Conf.put("enableBulletins", true);
								findViewById(R.id.main_bulletins_button).setEnabled(true);
							} else if (json.optInt("bulletins") == 0) {
								AppGlobals.Conf.put("enableBulletins", false);
								findViewById(R.id.main_bulletins_button).setEnabled(false);
							}
						}

						if (!json.isNull("car_custom_billing")) {
							if (json.optInt("car_custom_billing") == 1) {
								AppGlobals.Conf.put("customBilling", true);
							} else if (json.optInt("car_custom_billing") == 0) {
								AppGlobals.Conf.put("customBilling", false);
							}
						} else if (!json.isNull("custom_billing")) {
							if (json.optInt("custom_billing") == 1) {
								AppGlobals.Conf.put("customBilling", true);
							} else if (json.optInt("custom_billing") == 0) {
								AppGlobals.Conf.put("customBilling", false);
							}
						}

						if(!json.isNull("car_logout_km")) {
							if (json.optInt("car_logout_km") == 1) {
								AppGlobals.Conf.put("logoutKm", true);
							} else if (json.optInt("car_logout_km") == 0) {
								AppGlobals.Conf.put("logoutKm", false);
							}
						} else if (!json.isNull("logout_km")) {
							if (json.optInt("logout_km") == 1) {
								AppGlobals.Conf.put("logoutKm", true);
							} else if (json.optInt("logout_km") == 0) {
								AppGlobals.Conf.put("logoutKm", false);
							}
						}

						if(!json.isNull("car_kalusto_query")) {
							if (json.optInt("car_kalusto_query") == 1) {
								AppGlobals.Conf.put("kalustoQuery", true);
							} else if (json.optInt("car_kalusto_query") == 0) {
								AppGlobals.Conf.put("kalustoQuery", false);
							}
						} else if (!json.isNull("kalusto_query")) {
							if (json.optInt("kalusto_query") == 1) {
								AppGlobals.Conf.put("kalustoQuery", true);
							} else if (json.optInt("kalusto_query") == 0) {
								AppGlobals.Conf.put("kalustoQuery", false);
							}
						}

						// The initial fee type is copied as a raw integer, with no 0 or 1 check.
						if(!json.isNull("car_initial_fee_type") ) {
							AppGlobals.Conf.put("initialFeeType", json.optInt("car_initial_fee_type"));
						} else if (!json.isNull("initial_fee_type") ) {
							AppGlobals.Conf.put("initialFeeType", json.optInt("initial_fee_type"));
						}

						if(!json.isNull("car_cancel_trip") ) {
							if (json.optInt("car_cancel_trip") == 1) {
								AppGlobals.Conf.put("enableCancelTrip", true);
							} else if (json.optInt("car_cancel_trip") == 0) {
								AppGlobals.Conf.put("enableCancelTrip", false);
							}
						} else if (!json.isNull("cancel_trip")) {
							if (json.optInt("cancel_trip") == 1) {
								AppGlobals.Conf.put("enableCancelTrip", true);
							} else if (json.optInt("cancel_trip") == 0) {
								AppGlobals.Conf.put("enableCancelTrip", false);
							}
						}

						if(!json.isNull("car_order_time_limit") ) {
							if (json.optInt("car_order_time_limit") == 1) {
								AppGlobals.Conf.put("orderStartTimeLimit", true);
							} else if (json.optInt("car_order_time_limit") == 0) {
								AppGlobals.Conf.put("orderStartTimeLimit", false);
							}
						} else if (!json.isNull("order_time_limit")) {
							if (json.optInt("order_time_limit") == 1) {
								AppGlobals.Conf.put("orderStartTimeLimit", true);
							} else if (json.optInt("order_time_limit") == 0) {
								AppGlobals.Conf.put("orderStartTimeLimit", false);
							} else
								log.debug("Unknown value for orderStartTimeLimit");
						}

						if(!json.isNull("car_mobile_payment") ) {
							if (json.optInt("car_mobile_payment") == 1) {
								AppGlobals.Conf.put("mobilePayment", true);
							} else if (json.optInt("car_mobile_payment") == 0) {
								AppGlobals.Conf.put("mobilePayment", false);
							}
						} else if (!json.isNull("mobile_payment")) {
							if (json.optInt("mobile_payment") == 1) {
								AppGlobals.Conf.put("mobilePayment", true);
							} else if (json.optInt("mobile_payment") == 0) {
								AppGlobals.Conf.put("mobilePayment", false);
							} else
								log.debug("Unknown value for mobilePayment");
						}

						if(!json.isNull("car_start_address") ) {
							if (json.optInt("car_start_address") == 1) {
								AppGlobals.Conf.put("showStartAddressInLists", true);
							} else if (json.optInt("car_start_address") == 0) {
								AppGlobals.Conf.put("showStartAddressInLists", false);
							}
						} else if (!json.isNull("start_address")) {
							if (json.optInt("start_address") == 1) {
								AppGlobals.Conf.put("showStartAddressInLists", true);
							} else if (json.optInt("start_address") == 0) {
								AppGlobals.Conf.put("showStartAddressInLists", false);
							} else
								log.debug("Unknown value for showStartAddressInLists");
						}

						if(!json.isNull("car_drivinglist_today") ) {
							if (json.optInt("car_drivinglist_today") == 1) {
								AppGlobals.Conf.put("drivingListTodayOnly", true);
							} else if (json.optInt("car_drivinglist_today") == 0) {
								AppGlobals.Conf.put("drivingListTodayOnly", false);
							}
						} else if (!json.isNull("drivinglist_today")) {
							if (json.optInt("drivinglist_today") == 1) {
								AppGlobals.Conf.put("drivingListTodayOnly", true);
							} else if (json.optInt("drivinglist_today") == 0) {
								AppGlobals.Conf.put("drivingListTodayOnly", false);
							} else
								log.debug("Unknown value for drivingListTodayOnly");
						}

						// The meter type is the only setting with a default: 1 when neither the
						// car nor the company gives one.
						if(!json.isNull("car_meter_type")) {
							AppGlobals.Conf.put("meterType", json.optInt("car_meter_type"));
						} else if (!json.isNull("company_meter_type")) {
							AppGlobals.Conf.put("meterType", json.optInt("company_meter_type"));
						} else {
							AppGlobals.Conf.put("meterType", 1);
						}

						AppGlobals.saveClientConf();
					} catch (Exception e) {
						e.printStackTrace();
						log.error("Error getting company conf: "+ e.getMessage());
					}
				} else {
					log.info("Car conf not found.");
				}
			}
			// A failed request is only logged, so Conf keeps its previous values.
			@Override
			public void onError(VolleyError result) {
				Log.d("testiii", "error: " + result.toString());
			}
		}, this);
	}

	private void beepHalf() {
		try {
			// Unmutes both streams, sets the system stream to its maximum and the notification
			// stream to half its maximum (integer division: 15 becomes 7). FLAG_SHOW_UI shows the
			// volume panel, and any exception is only printed.
			AudioManager audioman = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (audioman != null) {
				audioman.setStreamMute(AudioManager.STREAM_SYSTEM, false);
				audioman.setStreamVolume(AudioManager.STREAM_SYSTEM, audioman.getStreamMaxVolume(AudioManager.STREAM_SYSTEM), AudioManager.FLAG_SHOW_UI);
				audioman.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
				audioman.setStreamVolume(AudioManager.STREAM_NOTIFICATION, (audioman.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)/2), AudioManager.FLAG_SHOW_UI);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void PlayNotificationSound() {
		try {
			// Plays the device's default notification sound once.
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
			r.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
			// canDrawOverlays exists only from API 23, hence the version check; the result is only
			// logged.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.canDrawOverlays(getApplicationContext())) {
					log.debug("Permission to appear on top denied.");
				} else {
					log.debug("Permission to appear on top accepted.");
				}
			}
		}
	}

	private void requestPermissionToBringToFront() {
		// The prompt appears only on Android 10 and later without the overlay permission. Yes
		// opens this package's overlay settings for a result, and no only logs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			if (!Settings.canDrawOverlays(getApplicationContext())) {
				log.debug("Android 10, asking for permission to appear on top");

				ApeAndroid.showDialog2Input(getString(R.string.permission_to_front_title), getString(R.string.permission_to_front_message),
						MainActivity.this, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
								startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								log.debug("Denied to open settings");
							}
						});


			}
		}
	}

		/**
		 * Called by the bound service on each order change. It resets volumes, refreshes the
		 * reservations counter and reports the change in the message panel. A removal always plays
		 * a sound and adds a line; a change does so only when dispatcherModified is set; other
		 * change types only update the counter.
		 */
		@Override
		public void handleOrder(String id, DocumentChange.Type type, Boolean dispatcherModified) {
			beepHalf();
			int count = FireBaseService.ordersFiltered.size();
			Log.wtf(TAG, " count check called " + count);
			if(count > 0) {
				((Button) findViewById(R.id.main_reservations_button)).setText(
						getString(R.string.main_reservations_button_counter, count));
			} else {
				((Button) findViewById(R.id.main_reservations_button)).setText(R.string.main_reservations_button);
			}

			TextView messageContent = (TextView) findViewById(R.id.messageContent);

			if(type == DocumentChange.Type.REMOVED) {
				PlayNotificationSound();
				if(messageView.getVisibility() == View.VISIBLE) {
					// New notices are appended after the existing text on a new line, or become
					// the whole text when the panel was cleared.
					if(messageContent.getText() != ""){
						messageContent.setText(messageContent.getText() + " \nTilaus " +id+ " on poistettu.");
					} else {
						messageContent.setText("Tilaus " + id + " on poistettu.");
					}
				} else {
					messageView.setVisibility(View.VISIBLE);
					if(messageContent.getText() != ""){
						messageContent.setText(messageContent.getText() + "\nTilaus " +id+ " on poistettu.");
					} else {
						messageContent.setText("Tilaus " + id + " on poistettu.");
					}
				}
			} else if (type == DocumentChange.Type.MODIFIED) {
				if(dispatcherModified){
					PlayNotificationSound();
					if(messageView.getVisibility() == View.VISIBLE) {
						if(messageContent.getText() != ""){
							messageContent.setText(messageContent.getText() + " \nTilaus " +id+ " on muokattu.");
						} else {
							messageContent.setText("Tilaus " + id + " on muokattu.");
						}
					} else {
						messageView.setVisibility(View.VISIBLE);
						if(messageContent.getText() != ""){
							messageContent.setText(messageContent.getText() + " \nTilaus " +id+ " on muokattu.");
						} else {
							messageContent.setText("Tilaus " + id + " on muokattu.");
						}
					}
				}
			}
 	}

	/**
	 * Adapter for the equipment list. Its count and labels come from kalustoFeatures, and each
	 * row's background matches the ListView's checked state.
	 */
	private class CustomAdapter extends ArrayAdapter<KalustoFeature> {

		public CustomAdapter(Context context, int resource, List<KalustoFeature> objects) {
			super(context, resource, objects);
		}

		@Override
		public int getCount() {
			return kalustoFeatures.size();
		}



		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (null == view) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				// Rows reuse convertView when given and inflate the platform multiple-choice row
				// otherwise.
				view = inflater.inflate(android.R.layout.select_dialog_multichoice, parent, false);
			}

			TextView textView = view.findViewById(android.R.id.text1);

			textView.setText(kalustoFeatures.get(position).name);
			// Recycled rows are recoloured from the checked state so the tint stays correct while
			// scrolling.
			if (list != null) {
				if (list.isItemChecked(position))
					textView.setBackgroundColor(getResources().getColor(R.color.caldroid_light_red));
				else
					textView.setBackgroundColor(Color.TRANSPARENT);
			}
			return textView;
		}
	}

	/**
	 * One equipment item: name from the item element's text and id from its first attribute.
	 */
	private class KalustoFeature {
		String name;
		int id;
	}
}
