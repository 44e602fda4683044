package fi.dallatra.ah.taxi.tds;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import fi.dallatra.ah.taxi.AppGlobals;
import fi.dallatra.ah.taxi.BaseActivity;
import fi.dallatra.ah.taxi.FireBaseBackgroundService;
import fi.dallatra.ah.taxi.R;
import fi.dallatra.ah.taxi.databinding.ActivityOrderAcceptBinding;
import fi.dallatra.ah.taxi.util.ApeFormat;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.openapitools.client.api.PrivateOrderApi;
import org.openapitools.client.model.OrderWritable;

/**
 * Offers a new Firestore order ("new_order_accept_id") to the driver. Accept sets the order
 * accepted, decline (or the countdown running out) returns it to waiting and removes it from this
 * vehicle's Firestore orders; both GET the order again, PUT it and finish.
 */
public class OrderAcceptActivity extends BaseActivity {

    private static final String TAG = "OrderAcceptActivity";
    private ActivityOrderAcceptBinding binding;
    private FireBaseBackgroundService FireBaseService;
    private CountDownTimer CountDown = null;
    private String orderId;

    public ServiceConnection connection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            // Robolectric connects with a null binder when the service is not running.
            if (service != null)
                FireBaseService = ((FireBaseBackgroundService.FireBaseBackgroundServiceBinder) service).getService();
        }

        public void onServiceDisconnected(ComponentName className) {
            FireBaseService = null;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Intent serviceIntent = new Intent(this, FireBaseBackgroundService.class);
        bindService(serviceIntent, connection, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (CountDown != null)
            CountDown.cancel();
        try {
            unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityOrderAcceptBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        orderId = getIntent().getStringExtra("new_order_accept_id");

        // Accept and decline wait for the order to be shown.
        binding.activityOrderacceptAcceptbtn.setEnabled(false);
        binding.activityOrderacceptDeclinebtn.setEnabled(false);
        binding.activityOrderacceptAcceptbtn.setOnClickListener(v -> setOrderState(OrderWritable.StateEnum.accepted));
        binding.activityOrderacceptDeclinebtn.setOnClickListener(v -> setOrderState(OrderWritable.StateEnum.waiting));
        binding.activityOrderacceptClosebtn.setOnClickListener(v -> finish());

        newOrderApi().orderWritableIdGet(orderId,
                response -> runOnUiThread(() -> showOrder(response)),
                error -> {
                    Log.wtf(TAG, "error in retrieving Order => " + String.valueOf(error));
                    runOnUiThread(this::showOrderError);
                });
    }

    private PrivateOrderApi newOrderApi() {
        PrivateOrderApi orderApi = new PrivateOrderApi();
        try {
            orderApi.setBasePath(AppGlobals.Conf.getString("API_SERVER_URL"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        orderApi.addHeader("api_key", AppGlobals.commPrefs.getString("JWT", null));
        return orderApi;
    }

    private void showOrder(OrderWritable order) {
        binding.orderacceptTitleId.setText(String.valueOf(order.getId()));
        binding.orderacceptDuedate.setText(order.getDuedate() != null ? ApeFormat.dateTimeFormat().format(order.getDuedate()) : "");
        binding.orderacceptAddress.setText(order.getStartAddress());
        binding.orderacceptDestAddress.setText(order.getDestinationAddress());
        binding.orderacceptCustname.setText(order.getCustomerName());
        binding.orderacceptCustphone.setText(order.getCustomerPhone());
        binding.orderacceptCustomerCount.setText(String.valueOf(order.getCustomerCount()));
        binding.orderacceptDriversExtraInfo.setText(order.getDriversInfo());
        if (order.getPassengerFirstName() != null && order.getPassengerLastName() != null)
            binding.orderAcceptPassengerName.setText(order.getPassengerFirstName() + " " + order.getPassengerLastName());
        binding.orderAcceptPassengerPhone.setText(order.getPassengerPhone());
        binding.orderAcceptCustomerCompanyInfo.setText(order.getCustomerCompanyInfo());
        binding.orderAcceptPassengerCompanyInfo.setText(order.getPassengerCompanyInfo());
        binding.orderInfo.setText(order.getInfo());

        binding.activityOrderacceptAcceptbtn.setEnabled(true);
        binding.activityOrderacceptDeclinebtn.setEnabled(true);

        // As in OnlineBookingOrderActivityPrivate: 15 s to answer, red under 10 s, then declined.
        CountDown = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
                binding.orderacceptTimer.setText(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + "s");
                binding.orderacceptTimer.setTextColor(Color.parseColor(millisUntilFinished < 10000 ? "#E80C15" : "#3FB326"));
            }

            public void onFinish() {
                setOrderState(OrderWritable.StateEnum.waiting);
            }
        }.start();
    }

    /**
     * As the accept button of ReservationListActivity: GET the current order, set the state, PUT
     * it and update Firestore once the PUT succeeds.
     */
    private void setOrderState(OrderWritable.StateEnum state) {
        if (CountDown != null)
            CountDown.cancel();
        binding.activityOrderacceptAcceptbtn.setEnabled(false);
        binding.activityOrderacceptDeclinebtn.setEnabled(false);

        PrivateOrderApi orderApi = newOrderApi();
        orderApi.orderWritableIdGet(orderId,
                response -> {
                    try {
                        response.setState(state);
                        orderApi.orderWritablePut(response, response1 -> {
                            Log.wtf(TAG, "put response: " + response1.toString());
                            if (FireBaseService != null) {
                                if (state == OrderWritable.StateEnum.accepted)
                                    FireBaseService.UpdateState(response);
                                else
                                    FireBaseService.removeOrderFromFireStore(response);
                            }
                        }, error -> {
                            Log.wtf(TAG, "put error: ", error);
                        });
                    } catch (Exception e) {
                        Log.wtf(TAG, "error: ", e);
                    }
                    finish();
                },
                error -> {
                    Log.wtf(TAG, "error in retrieving Order => " + String.valueOf(error));
                    runOnUiThread(() -> {
                        binding.activityOrderacceptAcceptbtn.setEnabled(true);
                        binding.activityOrderacceptDeclinebtn.setEnabled(true);
                        showOrderError();
                    });
                });
    }

    private void showOrderError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(OrderAcceptActivity.this, R.style.MyAlertDialogStyle);
        builder.setMessage("Virhe tilauksen noutamisessa. Tarkista internetyhteys tai käynnistä laite uudelleen");
        builder.setTitle("Tilaushaun virhe");
        builder.setCancelable(false);
        builder.setNegativeButton("Kiinni", (dialog, id) -> dialog.cancel());
        builder.create().show();
    }
}
