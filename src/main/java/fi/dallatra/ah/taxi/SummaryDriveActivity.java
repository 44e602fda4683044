/*
 * Runs the driving phase of a taxi order: it shows the order's details, marks the order as on
 * drive on the server, and keeps a FeeCounter registered with ApeLocationService until the driver
 * opens payment. The fee counter is shared state across the activity. It can be restored from a
 * file left by an unfinished trip, and it is written back to that file every fifth saveFeeCounter
 * call while not paused. It is handed to PaymentActivity or LogoScreenActivity and replaced by the
 * copy those screens return in onActivityResult. A bound FireBaseBackgroundService reports order
 * changes through handleOrder, which reloads the order or closes the screen when the order is
 * removed. A completed final payment marks the order completed on the server and deletes the saved
 * travel info; destroying the screen with the trip still unfinished queues an unfinished-travel
 * event instead.
 */
package fi.dallatra.ah.taxi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.firestore.DocumentChange;

import fi.dallatra.ah.taxi.Class.firebaseOrder;
import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.printer.ReceiptFormatter;
import fi.dallatra.ah.taxi.tds.ReservationListActivity;
import fi.dallatra.ah.taxi.util.ApeFormat;
import fi.dallatra.ah.taxi.util.ApeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.openapitools.client.api.PrivateOrderApi;
import org.openapitools.client.model.OrderWritable;
import org.w3c.dom.Document;

public class SummaryDriveActivity extends BaseActivity implements ApeLocationService.Listener, FireBaseBackgroundService.OrderListener {

	/**
	 * Request codes used with startActivityForResult and matched in onActivityResult; VALIMAKSU
	 * and LOPPUMAKSU both return a fee counter from PaymentActivity.
	 */
	private static final int ACTIVITYRESULT_CHANGE_RESERVATION = 4;
	private static final int ACTIVITYRESULT_VALIMAKSU = 1;
	private static final int ACTIVITYRESULT_LOPPUMAKSU = 2;
	/**
	 * Number of saveFeeCounter calls between two writes of the fee counter to file.
	 */
	private static final int WRITE_FEECOUNTER_INTERVAL = 5;
	/**
	 * Countdown toward the next file write; saveFeeCounter decrements it on every call and resets
	 * it to WRITE_FEECOUNTER_INTERVAL after writing.
	 */
	private int feeCounterWriteCounter;
	private static final String TAG = "SummaryDriveActivity";
	private TextView tvCustName;
	private TextView tvCustPhone;
	private TextView tvCustomerCount;
	private TextView tvDesc2;
	private TextView tvTitleId;
	private TextView tvDuedate;
	private Document document = null;
	/**
	 * Id of the order last loaded into the view, kept as a string.
	 */
	private String orderID = null;

	final String ARG_FEECOUNTER = "feecounter";

	/**
	 * Stays null until it is restored from the saved file or created when the intent marks the
	 * order as on drive; it is unregistered from ApeLocationService while another screen holds it.
	 */
	private FeeCounter feeCounter;
	private ReceiptFormatter receipt;
	/**
	 * Stays true until a final payment completes the trip or onDestroy has queued the
	 * unfinished-travel event, so that event is sent at most once.
	 */
	private boolean unFinishedTravel = true;

	boolean mBound = false;
	private Logger log;
	private TextView tvPrice;
	private Button btnAtDestination;

	private TextView tvAddress;
	private TextView tvDestAddress;
	private TextView tvCustCompanyInfo;
	private TextView tvPassengerName;
	private TextView tvPassengerPhone;
	private TextView tvPassengerCompanyInfo;
	private TextView tvPaymentType;
	private TextView tvArea;
	/**
	 * Last floored remaining amount sent by update(); a new value is sent only when the floor
	 * changes.
	 */
	private float previous_sum = 0f;

	/**
	 * True when onCreate found a fee counter file, which means the previous trip was not finished.
	 */
	private boolean StartAsUnfinished;
	/**
	 * Null until onServiceConnected runs and cleared again in onServiceDisconnected.
	 */
	private FireBaseBackgroundService FireBaseService;
	private List<firebaseOrder> fireBaseOrders = new ArrayList<>();
	/**
	 * One text view per extra label, filled by extrasSetup and indexed the same way as the fee
	 * counter's extras.
	 */
	private TextView [] extra;
	private Button extrasButton;

	/**
	 * Payment result that keeps the trip going even when nothing remains to pay or the order
	 * includes an excess share.
	 */
	private static final int RESULT_CANCELED_EXCESS_SHARE = 6;
	private static final int ACTIVITYRESULT_LOGOSCREEN = 444;

	/**
	 * Result of the change-reservation request that detaches the order from the fee counter.
	 */
	private static final int RESULT_NEW_RESERVATION = 1;
	private Bundle SavedInstanceState;
	/**
	 * Mailbox auto-show setting read in onCreate and put back when the trip completes.
	 */
	private boolean mailboxOldState;

	private Button passengersButton;

    private static final int ACTIVITYRESULT_LIST = 3;
    /**
     * Comes from the intent's "contract" extra; it selects contract pricing and keeps the
     * passenger and extras buttons disabled.
     */
    private boolean isContract;
    private Button showHideInformation;


    /**
     * Builds the screen, restores a saved fee counter, reads the order from the intent and loads
     * it into the views, then calls startDrive. Extras are set up after the order is loaded,
     * because a restored counter may already hold counted extras.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.SavedInstanceState=savedInstanceState;
		ApeUtil.onActivityCreateSetTheme(this);
		log=LogManager.getLogger(TAG);
        setContentView(R.layout.activity_summary_drive);

		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar_main);
		setSupportActionBar(toolbar);
		Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
		if (getSupportActionBar() != null) {
			setToolbarInfo();
		}
		// The first file write happens after five saves.
		feeCounterWriteCounter=WRITE_FEECOUNTER_INTERVAL;
		// Car state is set back to 0 in onActivityResult when the trip completes.
		AppGlobals.TDS.setCarState(1);

		// Registers the activity so that update() runs on each location update.
		ApeLocationService.addListener(this);

        isContract = getIntent().getBooleanExtra("contract", false);
        log.debug("isContract  => "+ (isContract ? "true" : "false"));

		mailboxOldState = AppGlobals.Mailbox.isAutoShowNewMessage();

		// A fee counter saved to file means the previous travel was left unfinished
		StartAsUnfinished = AppGlobals.AFS.loadFeeCounterFromFile(this) != null;
		Log.wtf("SummaryDriveActivity", "Unfinished travel  => "+ (!StartAsUnfinished ? "false" : "true"));
		reservation = (OrderWritable)getIntent().getSerializableExtra("reservation");
		// Reuses the saved counter only when one was found; otherwise the counter is created later
		// in loadOrderWritableToView when the order is on drive.
		feeCounter =  StartAsUnfinished ? AppGlobals.AFS.loadFeeCounterFromFile(this) : null;

		tvTitleId = (TextView)findViewById(R.id.orderaccept_title_id);
		tvDuedate = (TextView)findViewById(R.id.orderaccept_duedate);
		tvAddress = (TextView)findViewById(R.id.orderaccept_address);
		tvCustName = (TextView)findViewById(R.id.orderaccept_custname);

		tvCustPhone = (TextView)findViewById(R.id.orderaccept_custphone);
		tvCustomerCount = (TextView)findViewById(R.id.orderaccept_CustomerCount);
		tvDesc2 = (TextView)findViewById(R.id.orderaccept_desc2);
		tvCustCompanyInfo = (TextView)findViewById(R.id.orderaccept_company_info);
		tvDestAddress = (TextView)findViewById(R.id.orderaccept_dest_address);
		tvPassengerName = (TextView)findViewById(R.id.orderaccept_passenger_name);
		tvPassengerPhone = (TextView)findViewById(R.id.orderaccept_passenger_phone);
		tvPassengerCompanyInfo = (TextView)findViewById(R.id.orderaccept_passenger_company_info);
		tvPaymentType = (TextView)findViewById(R.id.orderaccept_payment_type);
        tvPrice = findViewById(R.id.TotalPrice);
        showHideInformation = findViewById(R.id.showHideInformation);
        // Switches the order details between VISIBLE and INVISIBLE, so the layout space stays
        // reserved while they are hidden.
        showHideInformation.setOnClickListener(v -> {
            int orderInformationView = findViewById(R.id.scrollView4).getVisibility();
            findViewById(R.id.scrollView4).setVisibility(orderInformationView == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        });
		// The extras row stays hidden until extrasSetup or extrasDialog has a counted extra to
		// show.
		findViewById(R.id.Extras).setVisibility(View.GONE);
		// Tapping the price opens the logo screen, which keeps the meter running and hands it back.
		tvPrice.setOnClickListener(v -> {
			if (feeCounter != null) {
				// The meter is unregistered here because the counter travels to the logo screen as
				// a serialized extra, and the copy it returns is what gets registered again.
				ApeLocationService.removeListener(feeCounter);
				startActivityForResult(new Intent(this, LogoScreenActivity.class).putExtra("feecounter", feeCounter), ACTIVITYRESULT_LOGOSCREEN);
			}
		});

		passengersButton = (Button)findViewById(R.id.drive_summary_person_count);
		// Both buttons start disabled; startDrive enables them only for non-contract orders
		// without an excess share.
		passengersButton.setEnabled(false);
		extrasButton = (Button)findViewById(R.id.extrasButton);
		extrasButton.setEnabled(false);

		btnAtDestination = (Button)findViewById(R.id.drive_summary_destination_reached_button);

		// Without an order the trip cannot continue, so a non-cancelable dialog deletes the saved
		// travel info and finishes the screen when OK is pressed.
		if(reservation == null) {
			log.error("order is null deleting Saved travel information.");
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
			builder.setMessage("Laitteelta löytyi ajo, jota ei voitu jatkaa.");
			builder.setTitle("Korruptoitunut ajo");
			builder.setCancelable(false);
			builder.setPositiveButton("OK", (dialog, which) -> {
				AppGlobals.AFS.deleteSavedTravelInfo("");
				finish();
			});
			AlertDialog dialog = builder.create();
			dialog.show();

		} else {
            try {
                loadOrderWritableToView(reservation);
				log.debug("Loaded order to view");
			} catch (Exception e) {
				e.printStackTrace();
				log.error("Loaded order to view failed deleting Saved travel information.");
				AppGlobals.AFS.deleteSavedTravelInfo("");
				finish();
			}

		}
		// A new contract shows the destination button at once instead of waiting for the server
		// update in startDrive.
		if(reservation != null && getIntent().getBooleanExtra("new_contract", false)){
			btnAtDestination.setVisibility(View.VISIBLE);
		}

		extrasSetup();

		startDrive();
    }


    /**
     * Sets the local order to on drive, then fetches the server copy, sets its state to on drive
     * and writes it back. Only after the write succeeds are the Firebase state updated, the
     * destination button shown and the buttons enabled again. A failure of either request shows
     * the same non-cancelable error dialog.
     */
    public void startDrive() {

    	try {

			// The buttons are enabled right away and again after the server write, under the same
			// condition.
			if (!isContract && !reservation.getIncludesExcessShare()) {
				passengersButton.setEnabled(true);
				extrasButton.setEnabled(true);
			}

			reservation.setState(OrderWritable.StateEnum.onDrive);

			// Update the order state on the server
			PrivateOrderApi privateOrder = new PrivateOrderApi();
			privateOrder.setBasePath(AppGlobals.Conf.getString("API_SERVER_URL"));
			// Requests are authorized with the JWT stored in the comm preferences.
			privateOrder.addHeader("api_key",AppGlobals.commPrefs.getString("JWT",null));

			privateOrder.orderWritableIdGet(String.valueOf(reservation.getId()), response -> {
				response.setState(OrderWritable.StateEnum.onDrive);
				// The header is set again before the write, using the JWT as it is at that moment.
				privateOrder.addHeader("api_key",AppGlobals.commPrefs.getString("JWT",null));
				privateOrder.orderWritablePut(response, Response -> {
					FireBaseService.UpdateState(response);
					btnAtDestination.setVisibility(View.VISIBLE);

					if (!isContract && !reservation.getIncludesExcessShare()) {
						passengersButton.setEnabled(true);
						extrasButton.setEnabled(true);
					}
				}, error -> {
					Log.wtf(TAG, "error in retrieving Order => " + error);
					AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
					builder.setMessage("Virhe tilauksen noutamisessa. Tarkista internetyhteys tai käynnistä laite uudelleen");
					builder.setTitle("Tilaushaun virhe");
					builder.setCancelable(false);
					builder.setNegativeButton("Kiinni", (dialogInterface, i) -> dialogInterface.dismiss());
					AlertDialog orderGetErrorDialog = builder.create();
					orderGetErrorDialog.show();
				});
			}, error -> {
				Log.wtf(TAG, "error in retrieving Order => " + error);
				AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
				builder.setMessage("Virhe tilauksen noutamisessa. Tarkista internetyhteys tai käynnistä laite uudelleen");
				builder.setTitle("Tilaushaun virhe");
				builder.setCancelable(false);
				builder.setNegativeButton("Kiinni", (dialogInterface, i) -> dialogInterface.dismiss());
				AlertDialog orderGetErrorDialog = builder.create();
				orderGetErrorDialog.show();
			});
            // This logs the local state, which is already on drive before the server confirms it.
            log.info("Order " + reservation.getId() + " state set to " + reservation.getState());
        } catch (Exception e) {
            // Any exception thrown while building or sending the requests, such as a configuration
            // lookup failure, is only printed.
            e.printStackTrace();
        }
    }

	@Override
	public void onStart() {
		super.onStart();
		Intent serviceIntent = new Intent(this, FireBaseBackgroundService.class);
		// A flags value of 0 means the binding does not create the service; it connects only once
		// the service is running.
		bindService(serviceIntent, connection, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The drive list button label is reset every time the screen resumes.
		Button drivelistButton = (Button)findViewById(R.id.drive_summary_drivelist);
		drivelistButton.setText(R.string.main_reservations_button);
	}

	/**
	 * Back is ignored so the trip cannot be left by accident; the screen finishes through payment
	 * completion, order removal or an order that fails to load.
	 */
	@Override
	public void onBackPressed(){
		// Disable back button.

	}

	/**
	 * Fills the views from the order and, when the intent's status is on drive, prepares the fee
	 * counter: it sets the fee type or contract settings, attaches the order and makes sure the
	 * counter is registered once. handleOrder calls this again with the server's copy of the
	 * order.
	 */
	private void loadOrderWritableToView(OrderWritable r) throws Exception {
		this.orderID=String.valueOf(r.getId());
		{
			// A due date that cannot be formatted leaves that field unchanged and does not stop
			// the load.
			try {
				String formattedDueDate = ApeFormat.dateTimeFormat().format(r.getDuedate());
				tvDuedate.setText(formattedDueDate);
			} catch (Exception e) {e.printStackTrace(); }
		}
		tvAddress.setText(r.getStartAddress());
		tvCustName.setText(r.getCustomerName());
		tvCustPhone.setText(r.getCustomerPhone());
		tvCustomerCount.setText(String.valueOf(r.getCustomerCount()));
		tvDesc2.setText(r.getInfo());
		tvDestAddress.setText(r.getDestinationAddress());
		tvCustCompanyInfo.setText(r.getCustomerCompanyInfo());
		// The passenger name is shown last name first, separated by a space.
		String passengerFullName = r.getPassengerLastName() + " " + r.getPassengerFirstName();
		tvPassengerName.setText(passengerFullName);
		tvPassengerPhone.setText(r.getPassengerPhone());
		// A missing passenger company is shown as an empty field.
		tvPassengerCompanyInfo.setText(r.getPassengerCompanyInfo() != null ? r.getPassengerCompanyInfo() : "");

		if(r.getPaymentType().equals(OrderWritable.PaymentTypeEnum.billing)) {
			tvPaymentType.setText("Laskutus");
		} else {
			tvPaymentType.setText("KÄTEINEN/KORTTI");
		}

		// The first nonzero price wins: driver price, then contract price, then the intent's
		// "price" extra, else 0.00. For example, a driver price of 25 gives "25.00 €".
		// String.format uses the default locale, so the decimal separator may be a comma.
		if(r.getDriverPrice() != 0) {
			tvPrice.setText(String.format("%.2f",r.getDriverPrice()) + " €");
		} else if(r.getContractPrice() != 0) {
			tvPrice.setText(String.format("%.2f", r.getContractPrice()) + " €");
		} else if (getIntent().getFloatExtra("price", 0) != 0) {
			tvPrice.setText(String.format("%.2f", getIntent().getFloatExtra("price", 0)) + " €");
		} else {
			tvPrice.setText("0.00 €");
		}

		// The fee counter is touched only for an order the intent marks as on drive; otherwise
		// only the static fields are shown.
		if(getIntent().getExtras().containsKey("status") && getIntent().getSerializableExtra("status").equals(OrderWritable.StateEnum.onDrive)) {

			// When resuming a saved trip, both the activity and the counter are registered if they
			// are not already.
			if (StartAsUnfinished) {
				Log.wtf(TAG, " WE ARE IN UNFINISHED");
				if (feeCounter!= null) {
					feeCounter = AppGlobals.AFS.loadFeeCounterFromFile(this);
				}
				Log.wtf(TAG, "feeCounter loaded from file");
				if(!ApeLocationService.listener.contains(this)) {
					ApeLocationService.addListener(this);
				}
				if(!ApeLocationService.listener.contains(feeCounter)) {
					ApeLocationService.addListener(feeCounter);
				}
			} else if (AppGlobals.AFS.loadFeeCounterFromFile(this) == null)  {
				Log.wtf(TAG, "Order did not have saved fee counter.");
				if(feeCounter == null) {
					Log.wtf(TAG, "NEw fee counter");
					feeCounter = !StartAsUnfinished ? new FeeCounter(false,reservation.getFeetableTagId().intValue()) :
									AppGlobals.AFS.loadFeeCounterFromFile(this) != null ?
													   AppGlobals.AFS.loadFeeCounterFromFile(this) :
											   new FeeCounter(false,reservation.getFeetableTagId().intValue());
				}
			}

			// The fee type is the passenger count plus one; for example, 2 passengers select fee
			// type 3. The price text then shows the counter instead of the order price set above.
			if (!isContract) {
                FeeTable.getFeeLabels();
                int passengers = getIntent().getIntExtra("passengers", 0);
                feeCounter.setFeeType(passengers + 1);
				tvPrice.setText(getCurrentPrice());
            } else {
                setTitle(R.string.title_activity_contract);
                // A contract uses the order's contract price; an "alv" extra equal to "perus", or
                // a missing one, gives the default tax percent, and any other value gives the
                // other percent.
                feeCounter.setIsContractPrice(true);
                feeCounter.setContractAmount(reservation.getContractPrice());
                if (getIntent().getStringExtra("alv") != null) {
                    if (!getIntent().getStringExtra("alv").equals("perus")) {
                        feeCounter.setOtherTaxPercent();
                    } else {
                        feeCounter.setDefaultTaxPercent();
                    }
                } else {
                    feeCounter.setDefaultTaxPercent();
                }
				tvPrice.setText(getCurrentPrice());
            }
			feeCounter.setActiveOrder(reservation);
			Log.wtf(TAG, feeCounter.toStringDbg());
			// The contains check keeps the counter from being registered twice, which would
			// deliver each location update to it twice.
			if(!ApeLocationService.listener.contains(feeCounter)) {
				ApeLocationService.addListener(feeCounter);
			}
		}

	}

	/**
	 * Queues an unfinished-travel event through apecomm0. The id joins user id, car registration
	 * and depart time in milliseconds; for example, "u1", "ABC1" and 5000 give "u1_ABC1_5000".
	 * onActivityResult builds the same id shape to delete saved travel info. Nothing is sent when
	 * there is no counter.
	 */
	private void sendUnfinishedTravelToServer(){
		if (feeCounter != null){
			ApeComm.SessionInfo si = AppGlobals.Comm.get("apecomm0").getSessionInfo();
			String generatedId = si.UserId+"_"+ si.CarRegNumber+"_"+feeCounter.getDepartTime().getTime();
			String travelXml=AppGlobals.TPM.createUnfinishedTravelEvent(
					generatedId
					, feeCounter.getDepartTime()
					, new Date()
					, feeCounter.getAmountRemaining()
					, feeCounter.getTripDistance()
					, AppGlobals.Comm.get("apecomm0").getSessionInfo().UserId
					, AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber
					, isContract ? "sopimus" : "normaali"
                    , reservation == null ? "" : String.valueOf(reservation.getId()),
					feeCounter.getStartLat(), feeCounter.getStartLon(),	ApeLocationService.latitude,ApeLocationService.longitude);
			// The event is saved under the "travel_" prefix and queued for sending, not sent
			// directly.
			AppGlobals.Comm.get("apecomm0").queueSaveFile_QSEND("travel_", generatedId, travelXml);
		}
	}

    /**
     * Final stop of the meter; it does nothing when no counter exists.
     */
    public void onStopMeter(View view) {
        if (feeCounter != null) {
            feeCounter.Stop();
            openPaymentActivity(ACTIVITYRESULT_LOPPUMAKSU);
        }
    }

    /**
     * The counter is stopped and unregistered so that nothing accrues while paying. It goes to
     * PaymentActivity as an extra and comes back in onActivityResult, which replaces the local
     * one.
     */
    private void openPaymentActivity(int activityResultType) {
        feeCounter.Stop();
        ApeLocationService.removeListener(feeCounter);
        Intent paymntIntent = new Intent(getApplicationContext(), PaymentActivity.class);
        if (reservation != null) {
        	paymntIntent.putExtra("reservation", reservation);
		}
        paymntIntent.putExtra("feeCounter", feeCounter);
        startActivityForResult(paymntIntent, activityResultType);
    }

    /** Payment or reservation activity returned */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code: order list, payment, reservation change or logo screen.
        // After a payment, either the trip completes and the screen finishes, or the meter
        // resumes.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACTIVITYRESULT_LIST) {
            // The order list returns the order to continue with.
            reservation = (OrderWritable) data.getSerializableExtra("reservation");
		}
        // Both payment kinds return the counter, and the returned copy becomes the active one.
        if (requestCode == ACTIVITYRESULT_LOPPUMAKSU || requestCode == ACTIVITYRESULT_VALIMAKSU)
        {
			// Restore feeCounter from Payment Activity result
			feeCounter = (FeeCounter)data.getSerializableExtra("feeCounter");

			// A cancelled payment on a contract without a set amount only paused the meter, so resume it.
			if (feeCounter.getContractAmount() == 0f && isContract && resultCode == RESULT_CANCELED) {
				feeCounter.setPaused(false);
				feeCounter.Start();
				ApeLocationService.addListener(feeCounter);
			} else {
				// The trip completes only after the final payment, when less than 0.01 remains or
				// the order includes an excess share, and the result is not
				// RESULT_CANCELED_EXCESS_SHARE. For example, 0.004 remaining completes the trip,
				// while 3.50 remaining resumes the meter below.
				if (requestCode == ACTIVITYRESULT_LOPPUMAKSU && ((
						feeCounter.getAmountRemaining() < 0.01f) || reservation.getIncludesExcessShare()
				) && resultCode != RESULT_CANCELED_EXCESS_SHARE) {
					// The non-profit distance is cleared so the next trip starts from zero.
					ApeLocationService.nonProfitDistance = 0.0f;
					PrivateOrderApi privateOrder = new PrivateOrderApi();
					try {
						privateOrder.setBasePath(AppGlobals.Conf.getString("API_SERVER_URL"));
					} catch (JSONException e) {
						e.printStackTrace();
					}

					feeCounter.getTravelId();
					if (reservation != null) {
						if(!reservation.getId().toString().equals("")) {
							privateOrder.addHeader("api_key",AppGlobals.commPrefs.getString("JWT",null));
							// The server copy is fetched, marked completed with this driver's
							// short user id and the current end time, then written back; only
							// after the write succeeds is the order removed from Firestore.
							privateOrder.orderWritableIdGet(String.valueOf(reservation.getId()), response -> {
								response.setState(OrderWritable.StateEnum.completed);
								response.setDriverId(AppGlobals.Comm.get("apecomm0").getSessionInfo().ShortUserId);
								response.setActualEndTime(new Date());
								privateOrder.addHeader("api_key",AppGlobals.commPrefs.getString("JWT",null));
								privateOrder.orderWritablePut(response, Response -> {
									FireBaseService.removeOrderFromFireStore(response);
								}, error -> {
									Log.wtf(TAG, "error in retrieving Order => " + error);
									AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
									builder.setMessage("Virhe tilauksen noutamisessa. Tarkista internetyhteys tai käynnistä laite uudelleen");
									builder.setTitle("Tilaushaun virhe");
									builder.setCancelable(false);
									builder.setNegativeButton("Kiinni", (dialogInterface, i) -> dialogInterface.dismiss());

									AlertDialog orderGetErrorDialog = builder.create();
									orderGetErrorDialog.show();
								});
							}, error -> {
								Log.wtf(TAG, "error in retrieving Order => " + error);
								AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
								builder.setMessage("Virhe tilauksen noutamisessa. Tarkista internetyhteys tai käynnistä laite uudelleen");
								builder.setTitle("Tilaushaun virhe");
								builder.setCancelable(false);
								builder.setNegativeButton("Kiinni", (dialogInterface, i) -> dialogInterface.cancel());

								AlertDialog orderGetErrorDialog = builder.create();
								orderGetErrorDialog.show();
							});
						} else {
							// This branch reports the order state over apecomm0 and deletes the
							// stored order state file.
							AppGlobals.Comm.get("apecomm0").sendOrderStateInfoToServer(String.valueOf(reservation.getId()), "6",
									ApeLocationService.latitude, ApeLocationService.longitude);
							//delete state file for Order
							AppGlobals.AFS.storageDeleteFile("order_", String.valueOf(reservation.getId()), "apecomm0");
						}
					}
                        // Puts back the mailbox auto-show setting captured in onCreate.
                        if(AppGlobals.Mailbox != null)
                            Objects.requireNonNull(AppGlobals.Mailbox).setAutoShowNewMessage(mailboxOldState);
                        if(AppGlobals.TDS != null) {
                            // The car accepts orders again and returns to state 0.
                            AppGlobals.TDS.setAcceptingOrders(true);
                            AppGlobals.TDS.setCarState(0);
                        }
                        // The id has the same shape as the one used in
                        // sendUnfinishedTravelToServer, so the right saved travel info is deleted.
                        String generatedId = AppGlobals.Comm.get("apecomm0").getSessionInfo().UserId+"_"+ AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber+"_"+feeCounter.getDepartTime().getTime();
                        AppGlobals.AFS.deleteSavedTravelInfo(generatedId);
						// Clearing the flag keeps onDestroy from queueing an unfinished-travel
						// event for a completed trip.
						unFinishedTravel = false;
						finish();
					} else {
						// Any other payment result continues the trip: the last event time is
						// reset, the counter is unpaused, restarted and registered again, and
						// state "5" is reported.
						feeCounter.resetLastEventTime();
						feeCounter.setPaused(false);
						feeCounter.Start();
						ApeLocationService.addListener(feeCounter);
						AppGlobals.Comm.get("apecomm0").sendOrderStateInfoToServer(String.valueOf(reservation.getId()), "5",	ApeLocationService.latitude, ApeLocationService.longitude);
					}
			}
		} else if (requestCode == ACTIVITYRESULT_CHANGE_RESERVATION)
		{
					// A new reservation detaches the order from the counter; RESULT_OK attaches
					// the returned order together with its contract price.
					if (resultCode == RESULT_NEW_RESERVATION) {
						reservation = null;
						feeCounter.setActiveOrder(null);
                    } else if (resultCode == RESULT_OK) {
                        reservation = (OrderWritable) data.getSerializableExtra("reservation");
                        feeCounter.setActiveOrder(reservation);
                        feeCounter.setContractAmount(reservation.getContractPrice());
                    }
		} else if (requestCode == ACTIVITYRESULT_LOGOSCREEN && resultCode == RESULT_OK) {
			// The logo screen kept the meter running and hands it back.
			feeCounter = (FeeCounter) data.getSerializableExtra("feecounter");
			// The copy handed back by the logo screen replaces the old counter and is registered.
			ApeLocationService.addListener(feeCounter);
		} else if (requestCode == ACTIVITYRESULT_LOGOSCREEN && feeCounter != null) {
			// The logo screen closed without handing the meter back, so the current one resumes.
			ApeLocationService.addListener(feeCounter);
        }
    }


	/**
	 * Periodic update. Without a GPS fix it zeroes the speed and calls updateNoFix, then refreshes
	 * the meter price for non-contract trips and saves the counter. Without a fix, saveFeeCounter
	 * runs twice per tick, so the countdown falls 5→3→1→-1 and a write happens on the third tick.
	 */
	@Override
	protected void updateBGStuff() {
		super.updateBGStuff();
		// General update of gui

		try{
			if( !ApeLocationService.hasGPSFix )
			{
				ApeLocationService.currentSpeed = 0;
				if (feeCounter!=null) {
					feeCounter.updateNoFix();
					saveFeeCounter();
				}
			}
			if (!isContract) {
				tvPrice.setText(getCurrentPrice());
			}

			if(feeCounter!=null) {
				saveFeeCounter();
			}
		} catch (Exception ex)
		{
			// Failures are logged at debug level and the next tick runs as usual.
			log.debug("meteractivity bgtimer",ex);
		}
    }


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the counter, the total distance and the current time in the instance state.
		outState.putSerializable(ARG_FEECOUNTER, feeCounter);
		outState.putFloat("totalDistance", ApeLocationService.totalDistance);
		outState.putLong("lastTimeStamp", System.currentTimeMillis());
	}




	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged( newConfig);
	}



	/**
	 * Clears the service's SummaryDriveBound flag before unbinding. unbindService throws
	 * IllegalArgumentException when the connection was never bound, so it is caught. Both location
	 * listeners are removed, and a trip that is still unfinished is queued as an unfinished-travel
	 * event.
	 */
	@SuppressLint("YesNoDialog")
	@Override
	public void onDestroy() {

		// Release the FireBaseService binding

		try {
			if (FireBaseService != null) {
				FireBaseService.SummaryDriveBound = false;
			}
			unbindService(connection);

		} catch(Exception e) {
			e.printStackTrace();
		}
		Log.wtf(TAG, "On Destory Called");
		super.onDestroy();
		ApeLocationService.removeListener(this);
		ApeLocationService.removeListener(feeCounter);
		if(unFinishedTravel) {
			// There was an unfinished travel while in onDestroy.
			Log.wtf("unfinished travel","There was an unfinished travel while in onDestroy");
			sendUnfinishedTravelToServer();
			unFinishedTravel = false;
		}
	}

	/* (non-Javadoc)
	 * @see fi.dallatra.ah.taxi.ApeLocationService.Listener#update()
	 */
	@Override
	public void update() {
		// Location callback: saves the counter and sends the floored remaining amount only when it
		// changes. For example, 12.30 sends 12, 12.90 sends nothing, and 13.05 sends 13.
		if(feeCounter!=null) {
			saveFeeCounter();
			float s = (float)Math.floor(feeCounter.getAmountRemaining());

			if (previous_sum != s ) {
				previous_sum = s;
				AppGlobals.Comm.get("apecomm0").sendRtVALUES(s,0,feeCounter.getTripDistance());
			}
		}
	}

	private void saveFeeCounter() {
		try {
			feeCounterWriteCounter--;
			// A paused counter is never written, but the countdown keeps falling while paused, so
			// the first call after unpausing writes at once.
			if(!feeCounter.isPaused() && feeCounterWriteCounter <= 0) {
				Log.wtf(TAG,"Fee Counter being written to file.");
				AppGlobals.AFS.writeFeeCounterToFile(this, feeCounter);
				feeCounterWriteCounter = WRITE_FEECOUNTER_INTERVAL;
			} else if (feeCounter.isPaused()) {
				Log.d("testiii", "feecounter paused");
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	public void counterDebug(View view) {
		// The debug screen receives the counter through a static setter and its debug text as an
		// extra.
		CounterDebug.setCounterToInspect(feeCounter);
		Intent counterInspect = new Intent(getApplicationContext(), CounterDebug.class);

		counterInspect.putExtra("debug", feeCounter.toStringDbg());
		startActivity(counterInspect);
	}

	public void onDrivelistClicked(View view) {
        Intent reservationIntent = new Intent(this,ReservationListActivity.class);
        // Opens the reservation list with meterActions set; it is started without a request code,
        // so no result comes back here.
        reservationIntent.putExtra("meterActions", true);
        this.startActivity(reservationIntent);
    }

    public void onNavigationclicked(View v) throws Exception
    {
		// Starts Google Maps navigation to the pickup coordinates as
		// "google.navigation:q=lat,lon"; startActivity throws ActivityNotFoundException when Maps
		// is not installed.
		if (reservation != null) {
			if (reservation.getStartLat() != null && reservation.getStartLon() != null) {
				Uri uri1 = Uri.parse("google.navigation:q=" + reservation.getStartLat().toString() + "," +
						reservation.getStartLon().toString() + "");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
				intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
				startActivity(intent);
			}
		}
	}
	public void onNavigationclickedEnd(View v) throws Exception
	{
		// Same as onNavigationclicked, but for the destination coordinates.
		if (reservation != null) {
			if (reservation.getDestinationLat() != null && reservation.getDestinationLon() != null) {
				Uri uri1 = Uri.parse("google.navigation:q=" + reservation.getDestinationLat().toString() + "," +
						reservation.getDestinationLon().toString() + "");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
				intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
				startActivity(intent);
			}
		}
	}

	/**
	 * Set from the intent in onCreate and replaced by the list, change-reservation and handleOrder
	 * results.
	 */
	private OrderWritable reservation;

    /**
     * On connect, the activity becomes the service's order listener and sets SummaryDriveBound; on
     * disconnect, both are cleared and the service reference is dropped.
     */
    public ServiceConnection connection = new ServiceConnection(){

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Bound to FireBaseBackgroundService, cast the IBinder and get the service instance
			FireBaseBackgroundService.FireBaseBackgroundServiceBinder binder = (FireBaseBackgroundService.FireBaseBackgroundServiceBinder) service;
			FireBaseService = binder.getService();
			mBound = true;
			FireBaseService.setOrderListener(SummaryDriveActivity.this);
			FireBaseService.SummaryDriveBound = true;
			Log.wtf(TAG, "onServiceConnected call");
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			Log.wtf(TAG, "onServiceDisconnected call");
			mBound = false;
			FireBaseService.SummaryDriveBound = false;
			FireBaseService.setOrderListener(null);
			FireBaseService = null;
		}

    };


	@Override
	public void handleOrder(String OrderId, DocumentChange.Type type, Boolean modified) {
		// Reacts only to changes of the order currently shown.
		if (OrderId.equals(String.valueOf(reservation.getId()))) {
			if(type == DocumentChange.Type.MODIFIED) {
				// On a modification, the server copy is fetched, the modified flag shows a dialog
				// and updates the service, and the order replaces the local one and is reloaded
				// into the views.
				PrivateOrderApi privateOrder = new PrivateOrderApi();
				try {
					privateOrder.setBasePath(AppGlobals.Conf.getString("API_SERVER_URL"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				privateOrder.addHeader("api_key",AppGlobals.commPrefs.getString("JWT",null));

				privateOrder.orderWritableIdGet(OrderId, response -> {
					try {
						if(modified) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
							builder.setMessage("Tilausta on muutettu. Tarkista tiedot");
							builder.setTitle("järjestystä muokattu");
							builder.setCancelable(false);
							builder.setNegativeButton("Kiinni", (dialogInterface, i) -> dialogInterface.dismiss());

							AlertDialog OrderModified = builder.create();
							OrderModified.show();
							FireBaseService.UpdateModified(response);
						}
						reservation = response;

						loadOrderWritableToView(response);
						Log.wtf(TAG, response.toString());
						if (response.getState() == OrderWritable.StateEnum.onDrive) {

							// When the reloaded order is on drive, a missing counter is created or
							// restored and set up as in loadOrderWritableToView.
							if (feeCounter == null) {

									feeCounter = !StartAsUnfinished ? new FeeCounter(false,response.getFeetableTagId().intValue()) : AppGlobals.AFS.loadFeeCounterFromFile(this) != null ?  AppGlobals.AFS.loadFeeCounterFromFile(this) : new FeeCounter(false,response.getFeetableTagId().intValue());
							}

							if (!isContract) {
								FeeTable.getFeeLabels();
								int passengers = getIntent().getIntExtra("passengers", 0);
								feeCounter.setFeeType(passengers + 1);
								tvPrice.setText(getCurrentPrice());
							} else {
								setTitle(R.string.title_activity_contract);
								feeCounter.setIsContractPrice(true);
								// The contract amount here comes from the intent's "price" extra,
								// which replaces the contract price that loadOrderWritableToView
								// may have set.
								feeCounter.setContractAmount(getIntent().getFloatExtra("price", 0));
								if (getIntent().getStringExtra("alv") != null) {
									if (!getIntent().getStringExtra("alv").equals("perus")) {
										feeCounter.setOtherTaxPercent();
									} else {
										feeCounter.setDefaultTaxPercent();
									}
								} else {
									feeCounter.setDefaultTaxPercent();
								}

								tvPrice.setText(getCurrentPrice());

							}
							feeCounter.setActiveOrder(reservation);
							Log.wtf(TAG, feeCounter.toStringDbg());
							if(!ApeLocationService.listener.contains(feeCounter)) {
								ApeLocationService.addListener(feeCounter);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}, error -> {
					Log.wtf(TAG, "error in retrieving Order => " + error);
					AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
					builder.setMessage("Virhe tilauksen noutamisessa. Tarkista internetyhteys tai käynnistä laite uudelleen");
					builder.setTitle("Tilaushaun virhe");
					builder.setCancelable(false);
					builder.setNegativeButton("Kiinni", (dialogInterface, i) -> dialogInterface.dismiss());

					AlertDialog orderGetErrorDialog = builder.create();
					orderGetErrorDialog.show();
				});
			}
			else if(type == DocumentChange.Type.REMOVED) {
				// On removal, the counter is paused and the saved travel info is deleted; closing
				// the dialog finishes the screen, and because unFinishedTravel is still true,
				// onDestroy then queues an unfinished-travel event.
				if (feeCounter != null) {
					feeCounter.setPaused(true);
				}
				AppGlobals.AFS.deleteSavedTravelInfo("");
				AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
				builder.setMessage(R.string.order_remove_message);
				builder.setTitle(R.string.information_dialog_header);
				builder.setCancelable(false);
				builder.setNegativeButton(R.string.close_dialog,(dialogInterface, i) -> {
					dialogInterface.dismiss();
					finish();
				});
				AlertDialog OrderRemoved = builder.create();
				OrderRemoved.show();

			}
		}
	}

	private void extrasSetup() {
		// Finds one view per extra label by the resource names "extra1", "extra2" and so on in the
		// app package; tapping a view removes one unit of that extra.
		extra = new TextView[FeeTable.getExtraLabels().size()];
		log.info("wtf is going on "+extra.length);
		for(int i = 0;i< FeeTable.getExtraLabels().size(); i++) {
			String textID = "extra" + (i + 1);
			int resID = this.getResources().getIdentifier(textID, "id", "fi.dallatra.ah.taxi");
			extra[i] = findViewById(resID);
			log.info(String.valueOf(resID));
			final int finalI = i;
			extra[i].setOnClickListener(v -> removeExtra(finalI));
		}
		log.info("Extras set up.");

		// For a restored counter, each extra with a count above zero is shown. The switch maps
		// indexes 0 to 4 to their label strings, and any later index gets an empty label.
		if(feeCounter!= null && feeCounter.getExtras().length > 0) {
			Log.wtf(TAG, "DO WE HERE 1");
			findViewById(R.id.Extras).setVisibility(View.VISIBLE);

			FeeCounter.Extra [] extras = feeCounter.getExtras();
			for (int i = 0; i< feeCounter.getExtras().length; i++) {
				Log.wtf(TAG, "DO WE HERE 2");
				if(extras[i].count > 0) {
					String ExtraTextString = "";
					switch (i+1) {
						case 1:
							ExtraTextString = getString(R.string.extra1);
							break;
						case 2:
							ExtraTextString = getString(R.string.extra2);
							break;
						case 3:
							ExtraTextString = getString(R.string.extra3);
							break;
						case 4:
							ExtraTextString = getString(R.string.extra4);
							break;
						case 5:
							ExtraTextString = getString(R.string.extra5);
							break;
					}
					Log.wtf(TAG, "DO WE HERE 3");
					// The text is the label, a newline, then the count with "x" and the unit price
					// to two decimals, unless prices are hidden. For example, count 2 at 3.5 gives
					// "2x3.50€", or "2x" when prices are hidden.
					extra[i].setText(
							ExtraTextString + "\n"
									+ extras[i].count
									+ (
									AppGlobals.Comm.get("apecomm0").getSessionInfo().hidePrices  ?
											"x" :
											"x" +
													String.format("%.2f", extras[i].unitPrice) + "€")

					);
					extra[i].setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private String getCurrentPrice() {
			// The price text is the counter's own string form followed by " €".
			return feeCounter.toString() + " €";
	}

	public void passengersDialog(View view) {
		// The dialog lists the fee labels plus a final wait entry; choosing that entry sets
		// waiting. Every choice sets fee type which+1, so with 3 fee labels, picking the wait
		// entry selects fee type 4.
		List<String> feeLabels = FeeTable.getFeeLabels();
		// The last entry selects waiting
		feeLabels.add(getResources().getString(R.string.button_wait));
		showDialogList(R.string.choose_passenger_count, feeLabels, this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				String s = feeLabels.get(which);

				passengersButton.setText(s);

				if (which == feeLabels.size() - 1) {
					feeCounter.setWaiting(true);
				} else {
					feeCounter.setWaiting(false);
				}
				feeCounter.setFeeType(which + 1);
			}
		});
	}

	public void extrasDialog(View view) {
		// Adds one unit of the chosen extra and shows its new count and unit price, using the same
		// format as extrasSetup.
		List<String> extraLabels = FeeTable.getExtraLabels();
		showDialogList(R.string.choose_extra, extraLabels, this, (dialog, which) -> {
			// AddExtra returns the new count; the view is updated only when that count is above
			// zero.
			int count = feeCounter.AddExtra(which);
			float extraPrice = feeCounter.getExtra(which).unitPrice;
			String ExtraTextString = "";
			if (count > 0) {
				switch (which+1) {
					case 1:
						ExtraTextString = getString(R.string.extra1);
						break;
					case 2:
						ExtraTextString = getString(R.string.extra2);
						break;
					case 3:
						ExtraTextString = getString(R.string.extra3);
						break;
					case 4:
						ExtraTextString = getString(R.string.extra4);
						break;
					case 5:
						ExtraTextString = getString(R.string.extra5);
						break;
				}


				extra[which].setText(
						ExtraTextString + "\n"
								+ count
								+ (
								AppGlobals.Comm.get("apecomm0").getSessionInfo().hidePrices  ?
										"x" :
										"x" +
												String.format("%.2f", extraPrice) + "€")

				);
				extra[which].setVisibility(View.VISIBLE);
				findViewById(R.id.Extras).setVisibility(View.VISIBLE);
			}
		});
	}

	public void removeExtra(int id) {
		// Removes one unit and updates the text; when the count drops to zero or below, the view
		// is hidden and reset to the bare label.
		float extraPrice = feeCounter.getExtra(id).unitPrice;
		int count = feeCounter.SubstractExtra(id);
		String ExtraTextString = "";
		switch (id+1) {
			case 1:
				ExtraTextString = getString(R.string.extra1);
				break;
			case 2:
				ExtraTextString = getString(R.string.extra2);
				break;
			case 3:
				ExtraTextString = getString(R.string.extra3);
				break;
			case 4:
				ExtraTextString = getString(R.string.extra4);
				break;
			case 5:
				ExtraTextString = getString(R.string.extra5);
				break;
		}

		extra[id].setText(
				ExtraTextString + "\n"
				+ count
				+ (
						AppGlobals.Comm.get("apecomm0").getSessionInfo().hidePrices  ?
								"x" :
								"x" +
										String.format("%.2f", extraPrice) + "€")

		);

		if (count <= 0) {
			extra[id].setVisibility(View.GONE);
			extra[id].setText(ExtraTextString);
		}
	}
	/**
	 * Shows a non-cancelable list dialog whose items call the listener with the chosen index; the
	 * cancel button only closes it.
	 */
	public static void showDialogList(int title, List<String> list, Context ctx, DialogInterface.OnClickListener listener) {
		CharSequence [] cs = new CharSequence [list.size()];
		cs = list.toArray(cs);
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ctx);
		builder.setTitle(title).setItems(cs, listener);
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.cancel_button, (dialog, id) -> {
		});
		androidx.appcompat.app.AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}


}
