/*
 * Shows the driver's orders from the Firebase background service as an expandable list, with one
 * group per order and one detail child under it. In onStart the activity binds to the service;
 * once connected it uses the service's filtered order list as its data and hands the service its
 * adapter, so the list is redrawn through refreshList. Each group row shows a readable state, the
 * departure and the due time, and offers acceptance for waiting orders. Each detail child fetches
 * the full order from the REST API and fills a table, plus sign, navigation and begin-drive
 * buttons. Beginning a drive sets the order on drive on the server, updates Firebase, and then
 * either starts the summary screen or returns the order as the activity result.
 */
package fi.dallatra.ah.taxi.tds;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import fi.dallatra.ah.taxi.AppGlobals;
import fi.dallatra.ah.taxi.BaseActivity;
import fi.dallatra.ah.taxi.Class.firebaseOrder;
import fi.dallatra.ah.taxi.FireBaseBackgroundService;
import fi.dallatra.ah.taxi.R;
import fi.dallatra.ah.taxi.SignActivity;
import fi.dallatra.ah.taxi.SummaryDriveActivity;
import fi.dallatra.ah.taxi.util.ApeAndroid;
import fi.dallatra.ah.taxi.util.ApeFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.openapitools.client.api.PrivateOrderApi;
import org.openapitools.client.model.OrderWritable;

/**
 * Launch extras shape the behaviour. meterActions hides the own-order button and the detail
 * buttons, and hideButtonRow hides the detail button row. changeReservation, meterdrive and
 * passengers decide what beginning a drive produces.
 */
public class ReservationListActivity extends BaseActivity {

    private final String TAG = "ReservationListActivity";
    private ProgressDialog progressDialog;
    private ExpandableListView listview;
    /**
     * Created in onCreate, which runs before onStart binds, so it is already set when
     * onServiceConnected passes it to the service.
     */
    public ReservationListAdapter listAdapter = null;
    private boolean meterActions;
    private boolean hideButtonRow;
    /**
     * Null until the binding connects, and null again after a disconnect. refreshList and the
     * accept and begin-drive callbacks dereference it.
     */
    private FireBaseBackgroundService FireBaseService;
    /**
     * A value of -1 means no group has been expanded yet. The expand listener uses this field to
     * collapse the previous group.
     */
    private int lastExpandedPosition = -1;
    private Logger log;
    /**
     * Starts as an empty list, so the list shows its empty view before binding. After connection
     * it refers to the same list object as the service's ordersFiltered, so changes the service
     * makes to that list appear on the next notifyDataSetChanged.
     */
    private List<firebaseOrder> fireBaseOrders = new ArrayList<>();

    boolean mBound = false;
    public ServiceConnection connection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast relies on the service returning its own binder type. Any other binder
            // throws ClassCastException here.
            FireBaseBackgroundService.FireBaseBackgroundServiceBinder theBinder = (FireBaseBackgroundService.FireBaseBackgroundServiceBinder) service;
            FireBaseService = theBinder.getService();
            mBound = true;
            // The adapter is handed to the service before the first redraw. The activity's list
            // then points at the service's filtered orders.
            FireBaseService.reservationListAdapter = listAdapter;
            fireBaseOrders = FireBaseService.ordersFiltered;
            listAdapter.refreshList();
            Log.wtf(TAG, "onServiceConnected call");
        }

        public void onServiceDisconnected(ComponentName className) {
            // After an unexpected disconnect this field stays null until the system reconnects.
            // Code reaching FireBaseService must expect that.
            FireBaseService = null;
            mBound = false;
            Log.wtf(TAG, "onServiceDisconnected call");
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // Bind to the Firebase background service
        Intent serviceIntent = new Intent(this, FireBaseBackgroundService.class);
        // Flags 0 leaves out BIND_AUTO_CREATE, so this binding does not start the service.
        // onServiceConnected fires only once the service is running by other means.
        bindService(serviceIntent, connection,0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unbindService throws IllegalArgumentException when the connection is not registered.
            // The catch keeps onDestroy from crashing in that case.
            unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.wtf(TAG, "On Destory Called");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppGlobals.initialize(this);

        setContentView(R.layout.activity_reservation_list);

        // initialize the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        if ( getSupportActionBar() != null ) {
            setToolbarInfo();
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.please_wait_a_moment));
        progressDialog.setCancelable(false);

        Intent callerIntent = getIntent();
        boolean isBeginTrip = callerIntent.getBooleanExtra("beginningTrip", false);

        meterActions = callerIntent.getBooleanExtra("meterActions", false);
        hideButtonRow = callerIntent.getBooleanExtra("hideButtonRow", false);

        listview = (ExpandableListView) findViewById(R.id.reservationListView);
        listAdapter = new ReservationListAdapter(this);
        listview.setAdapter(listAdapter);
        // With no groups, either because there are no orders or because the service has not
        // connected yet, the list shows the no-orders text instead.
        listview.setEmptyView(findViewById(R.id.reservationListNoOrdersTV));

        findViewById(R.id.startOwnOrderButton).setOnClickListener((view) -> {
            Intent NewOrderIntent = new Intent(this, NewOrderActivity.class);
            startActivity(NewOrderIntent);
        });

        // In meter mode the driver cannot start an own order from this list.
        if(meterActions) {
            findViewById(R.id.startOwnOrderButton).setVisibility(View.GONE);
        }
        // Keeps only one order open at a time. Example: expanding group 2 while group 0 is open
        // collapses group 0 and records 2.
        listview.setOnGroupExpandListener((position) -> {
            // Collapse last expanded group
            if (lastExpandedPosition != -1 && position != lastExpandedPosition) {
                listview.collapseGroup(lastExpandedPosition);
            }
            lastExpandedPosition = position;
        });

        log = LogManager.getLogger("ReservationListActivity");
        Button closeButton = (Button) findViewById(R.id.reservationListCloseButton);
        closeButton.setOnClickListener((v) -> finish());

    }

    /**
     * Group views are built from the Firebase order summary. Child views fetch the full
     * OrderWritable from the API each time they are built.
     */
    public class ReservationListAdapter extends BaseExpandableListAdapter {

        private Activity mActivity;
        private OrderWritable orderToShow = null;
        private SimpleDateFormat origFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        /**
         * Formats the due time in group headers as day.month hours:minutes, with no year.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("dd.MM HH:mm");
        private SimpleDateFormat sdfHours = new SimpleDateFormat("HH:mm");

        public ReservationListAdapter(Activity a) {
            mActivity = a;
        }

        /**
         * Re-reads the service's list reference before notifying, so a list that was replaced
         * inside the service is picked up. Call this only while FireBaseService is non-null.
         */
        public void refreshList() {
            fireBaseOrders = FireBaseService.ordersFiltered;
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return fireBaseOrders.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every order has exactly one detail child, whatever its state.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return fireBaseOrders.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The child carries the same order object as its group.
            return fireBaseOrders.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids come from the order id's String hashCode, so they stay the same across
            // refreshes, as hasStableIds promises.
            return fireBaseOrders.get(groupPosition).getId().hashCode();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // A fixed child id is enough because each group has only one child.
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // A fresh group view is inflated on every call instead of reusing convertView. This
            // means the background colour and button listener set below never carry over from
            // another order's row.
            LayoutInflater inflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View listViewGroup = inflater.inflate(R.layout.list_group_reservationlist, null);

            // Get the listheader TextView
            // and populate it with data based on grouptype
            TextView lblListHeader = (TextView) listViewGroup.findViewById(R.id.reservationListStatus);

            // A state string that fireBaseStateToReadable does not know gives an empty header.
            String status=fireBaseStateToReadable(fireBaseOrders.get(groupPosition).getState());
            lblListHeader.setText(status);
            Button OrderAcceptButton = (Button) listViewGroup.findViewById(R.id.OrderAcceptButton);
            // Handle Order Acceptings for Fiebase orders
            if(fireBaseOrders.get(groupPosition).getState().equals("WAITING") || fireBaseOrders.get(groupPosition).getState().equals("WAITING_FOR_DRIVER_ACCEPTION")){
                // Only WAITING and WAITING_FOR_DRIVER_ACCEPTION orders get this handler. For other
                // states the button keeps the visibility set in the layout.
                OrderAcceptButton.setVisibility(View.VISIBLE);

                // Accepting first fetches the current order from the server, then PUTs it back
                // with state accepted. The Firebase state, the button and the list are updated
                // only when the PUT succeeds. A failed PUT only logs.
                OrderAcceptButton.setOnClickListener( v -> {
                    // A new API client is built for each click. If the base path cannot be read
                    // from the config, the exception is only printed and the request is still
                    // sent.
                    PrivateOrderApi orderApi = new PrivateOrderApi();
                    // Accept Order
                    try {
                        orderApi.setBasePath(AppGlobals.Conf.getString("API_SERVER_URL"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The JWT from commPrefs goes in the api_key header. When no JWT is stored,
                    // null is passed.
                    orderApi.addHeader("api_key", AppGlobals.commPrefs.getString("JWT", null));
                    orderApi.orderWritableIdGet(fireBaseOrders.get(groupPosition).getId(),
                            response -> {
                                try {
                                    // The fetched order is kept in the adapter field because the
                                    // PUT callback below reads it after the request returns.
                                    orderToShow = response;
                                    Log.wtf(TAG, "Order Before =>" + orderToShow.toString());
                                    // Only the state changes. Every other field goes back to the
                                    // server as it was fetched.
                                    orderToShow.setState(OrderWritable.StateEnum.accepted);
                                    orderApi.orderWritablePut(orderToShow, response1 -> {
                                        Log.wtf("orderAccept", "put response: " + response1.toString());
                                        Log.wtf(TAG, "Order After =>" + orderToShow.toString());
                                        Log.wtf(TAG, FireBaseService!=null ? "true":"false");
                                        // Firebase is updated from the order that was sent in the
                                        // PUT, not from response1.
                                        FireBaseService.UpdateState(orderToShow);
                                        OrderAcceptButton.setVisibility(View.GONE);
                                        listAdapter.refreshList();
                                    }, error -> {
                                        Log.wtf("orderAccept", "put error: ", error);
                                    });
                                } catch (Exception e) {
                                    Log.wtf("orderAccept", "error: ", e);
                                    e.printStackTrace();
                                }
                            },
                            error -> Log.wtf("orderAccept", "error in retrieving Order => " + String.valueOf(error)));
                });
            }

            // Get the listheader extra TextView
            TextView lblListHeaderExtra = (TextView) listViewGroup.findViewById(R.id.reservationListHeaderExtra);
            // The departure text is what the collapsed header shows in its extra column.
            String headerExtra = fireBaseOrders.get(groupPosition).getDeparture();
            lblListHeaderExtra.setText(headerExtra);

            // Get the listheader time TextView
            TextView lblListHeaderTime = (TextView) listViewGroup.findViewById(R.id.reservationListTime);

            // The due date is converted with toDate() and shown as day.month hours:minutes.
            String ots = sdf.format(fireBaseOrders.get(groupPosition).getDueDate().toDate());
            lblListHeaderTime.setText(ots);;

            // An expanded group swaps the departure text for a marker, since the order's details
            // then appear in the child.
            if (isExpanded) {
                lblListHeaderExtra.setText("\u2207"); // down-pointing marker
            } else {
                lblListHeaderExtra.setText(headerExtra);
            }

            // Orders with an empty id that are started (TDS states 5, 8 and 7) get the interrupted
            // highlight.
            if (fireBaseOrders.get(groupPosition).getId().equals("") && (fireBaseOrders.get(groupPosition).getState().equals("ON_DRIVE")
                             || fireBaseOrders.get(groupPosition).getState().equals("ON_DEPARTURE") ||
                            fireBaseOrders.get(groupPosition).getState().equals("DRIVER_ON_THE_WAY"))) {
                // Both highlight rules use the same interrupted colour resource.
                int red = getResources().getColor(R.color.hl_order_interrupted);
                listViewGroup.setBackgroundColor(red);
            }

            // Highlight orders with an id whose trip is started (reservation state 1)
            if (!fireBaseOrders.get(groupPosition).getId().equals("") && fireBaseOrders.get(groupPosition).getState().equals("ON_DRIVE")) {
                // Combined with the rule above, ON_DRIVE orders are highlighted whether or not
                // they have an id. ON_DEPARTURE and DRIVER_ON_THE_WAY orders are highlighted only
                // when their id is empty; for example, an ON_DEPARTURE order with id "42" keeps
                // the default background.
                int red = getResources().getColor(R.color.hl_order_interrupted);
                listViewGroup.setBackgroundColor(red);
            }

            return listViewGroup;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {

            // Like the group view, a new child view is inflated on each call. Each call also sends
            // a fresh GET for the order, so collapsing and re-expanding an order fetches its
            // details again.
            LayoutInflater inflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View childView = inflater.inflate(R.layout.list_reservation_item, null);

            Button naviButton = (Button) childView.findViewById(R.id.reservation_list_navibutton);
            Button beginDriveSummary = (Button) childView.findViewById(R.id.reservationlist_child_limo_beginbutton);
            Button signViewButton = (Button) childView.findViewById(R.id.reservationlist_signtablebutton);
            TableLayout listChildValue = (TableLayout) childView.findViewById(R.id.reservationlist_child_table);
            // hideButtonRow hides the whole button row. meterActions works separately: it hides
            // the three buttons individually once the order arrives.
            if (hideButtonRow)
                childView.findViewById(R.id.reservation_list_buttonrow).setVisibility(View.GONE);

            try {

                // A JSONException from reading the base path goes to the catch at the end, which
                // shows the same error dialog as a failed GET.
                PrivateOrderApi privateOrder = new PrivateOrderApi();
                privateOrder.setBasePath(AppGlobals.Conf.getString("API_SERVER_URL"));
                privateOrder.addHeader("api_key", AppGlobals.commPrefs.getString("JWT", null));

                // The buttons get no listeners until this response arrives, so taps before then do
                // nothing.
                privateOrder.orderWritableIdGet(fireBaseOrders.get(groupPosition).getId(),
                        response -> {

                            // Response Arriged

                            signViewButton.setOnClickListener((view) ->
                            {
                                Dialog dialog = new Dialog(ReservationListActivity.this);
                                dialog.setTitle(getString(R.string.give_nameboard_text));//give names
                                dialog.setContentView(R.layout.dialog_nameboard);

                                String customer = response.getCustomerName();
                                Button okButton = (Button) dialog.findViewById(R.id.nameboard_ok);
                                Button cancelButton = (Button) dialog.findViewById(R.id.nameboard_cancel);
                                EditText text = (EditText) dialog.findViewById(R.id.nameboard_text);

                                RadioGroup colors = (RadioGroup) dialog.findViewById(R.id.nameboard_colors);
                                log.debug("Customer" + customer);

                                // Only the first two slash-separated parts of the customer name
                                // prefill the nameboard, joined with nothing between them: "A/B/C"
                                // gives "AB". A null customer leaves the field empty.
                                String toTV = "";
                                if (customer != null) {
                                    StringTokenizer tokens = new StringTokenizer(customer, "/");
                                    String first = tokens.hasMoreTokens() ? tokens.nextToken() : "";
                                    String second = "";
                                    if (tokens.hasMoreTokens())
                                        second = tokens.nextToken();
                                    if (first != null)
                                        toTV += first;
                                    if (second != null)
                                        toTV += second;
                                }
                                text.setText(toTV);

                                cancelButton.setOnClickListener(v -> dialog.cancel());

                                okButton.setOnClickListener((v) -> {
                                    // Text that is empty or only whitespace is rejected with a
                                    // toast, and the dialog stays open.
                                    if (text.getText().toString().trim().isEmpty()) {
                                        Toast.makeText(ReservationListActivity.this, R.string.empty_text_error, Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The text colour is the background colour of the checked
                                        // radio button. That background must be a ColorDrawable
                                        // for the cast to succeed.
                                        RadioButton rb = (RadioButton) dialog.findViewById(colors.getCheckedRadioButtonId());
                                        ColorDrawable colorDrawable = (ColorDrawable) rb.getBackground();
                                        int colorId = colorDrawable.getColor();
                                        Intent intent = new Intent(ReservationListActivity.this, SignActivity.class);
                                        intent.putExtra("nameboardText", text.getText().toString());
                                        intent.putExtra("textColor", colorId);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();

                            });
                            beginDriveSummary.setOnClickListener(v -> {
                                try {
                                    // If the begin step fails to read the base path, the
                                    // JSONException is only logged and the drive does not begin.
                                    beginDriveSummaryFromChildButton(response);
                                } catch (Exception e) {
                                    log.error(e.getMessage());
                                }
                            });
                            naviButton.setOnClickListener((view) -> {
                                try {
                                    // The pickup address goes into a google.navigation URI. The
                                    // intent is pinned to the Maps activity class, so no other
                                    // navigation app is offered.
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + response.getStartAddress()));

                                    // check if google maps is installed
                                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                                    // resolveActivity returns null when that Maps activity is not
                                    // installed. In that case a toast is shown instead of letting
                                    // startActivity throw ActivityNotFoundException.
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Navigointisovellusta ei löytynyt!", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    ApeAndroid.showDialogOk(R.string.error_title, R.string.error_starting_navi, ReservationListActivity.this);
                                }
                            });
                            // In meter mode the sign, begin and navigation buttons are hidden
                            // after their listeners have been set.
                            if (meterActions) {
                                signViewButton.setVisibility(View.GONE);
                                beginDriveSummary.setVisibility(View.GONE);
                                naviButton.setVisibility(View.GONE);
                            }
                            // The table is filled through runOnUiThread, so the view changes
                            // happen on the main thread whichever thread delivers the response.
                            runOnUiThread(() -> {
                                addTableRow("ID:", String.valueOf(response.getId()), listChildValue);
                                addTableRow("Asiakas:", response.getCustomerName(), listChildValue);
                                addTableRow("Puh:", response.getCustomerPhone(), listChildValue);
                                addTableRow("Henkilöt:", String.valueOf(response.getCustomerCount()), listChildValue);
                                String ots = ApeFormat.dateTimeFormat().format(response.getDuedate());
                                addTableRow("Noutoaika:", ots, listChildValue);
                                addTableRow("Nouto:", response.getStartAddress(), listChildValue);
                                addTableRow("Kohde:", response.getDestinationAddress(), listChildValue);
                                // The passenger row appears only when both the first and last
                                // names are non-null and non-empty. The passenger phone row
                                // appears only inside that case and only when the phone is
                                // non-null.
                                if (response.getPassengerFirstName() != null && response.getPassengerLastName() != null && !response.getPassengerFirstName().equals("") && !response.getPassengerLastName().equals("")) {
                                    String fullName = response.getPassengerFirstName() + " " + response.getPassengerLastName();
                                    addTableRow("Matkustaja:", fullName, listChildValue);
                                    if (response.getPassengerPhone() != null)
                                        addTableRow("Puh", response.getPassengerPhone(), listChildValue);
                                }
                                // A billing payment type shows as invoicing, and any other
                                // non-null type shows as cash or card. A null type adds no row.
                                if (response.getPaymentType() != null) {
                                    if (response.getPaymentType().equals(OrderWritable.PaymentTypeEnum.billing))
                                        addTableRow("Maksutapa:", "Laskutus", listChildValue);
                                    else
                                        addTableRow("Maksutapa:", "KÄTEINEN/KORTTI", listChildValue);
                                }
                                addTableRow("Selite:", response.getInfo(), listChildValue);

                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm");
                                String currentDateandTime = sdf.format(new Date());

                                Date date = null;
                                try {
                                    date = sdf.parse(currentDateandTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Calendar rightNow = Calendar.getInstance();
                                rightNow.setTime(date);
                                rightNow.add(Calendar.HOUR, 1);
                            });
                        },
                        error -> {
                            Log.wtf(TAG, "error in retrieving Order => " + String.valueOf(error));
                             // setCancelable(false) blocks the back key and outside taps, so this
                             // dialog closes only through its negative button.
                             AlertDialog.Builder builder = new AlertDialog.Builder(ReservationListActivity.this, R.style.MyAlertDialogStyle);
                            builder.setMessage("Virhe tilauksen noutamisessa. Tarkista internetyhteys tai käynnistä laite uudelleen");
                            builder.setTitle("Tilaushaun virhe");
                            builder.setCancelable(false);
                            builder.setNegativeButton("Kiinni",
                                (dialog, id) -> {
                                    dialog.cancel();
                                });
                            AlertDialog orderGetErrorDialog = builder.create();
                            orderGetErrorDialog.show();
                            beginDriveSummary.setEnabled(false);//sulje veks, ettei pysty viela aloittamaan ajoa
                        });


            } catch (JSONException e) {
                // Reached when the base path cannot be read from the config, before any request is
                // sent. The child view is still returned, with an empty table.
                e.printStackTrace();

                AlertDialog.Builder builder = new AlertDialog.Builder(ReservationListActivity.this, R.style.MyAlertDialogStyle);
                builder.setMessage("Virhe tilauksen noutamisessa. Tarkista internetyhteys tai käynnistä laite uudelleen");
                builder.setTitle("Tilaushaun virhe");
                builder.setCancelable(false);
                builder.setNegativeButton("Kiinni",
                    (dialog, id) -> {
                        dialog.cancel();
                    });
                AlertDialog orderGetErrorDialog = builder.create();
                orderGetErrorDialog.show();
                beginDriveSummary.setEnabled(false);
            }

            return childView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        /**
         * Builds a two-column row: a right-aligned label with 10 px of right padding, and a value
         * whose layout weight of 1.0 takes the rest of the row width. Both texts use the dialog
         * text size in raw pixels. Returns the value TextView, which the callers here ignore.
         */
        private TextView addTableRow(String title, String text, TableLayout table) {

            TableRow tr = new TableRow(ReservationListActivity.this);
            TextView textView1;

            textView1 = new TextView(ReservationListActivity.this);
            textView1.setText(title);
            textView1.setGravity(Gravity.RIGHT);
            textView1.setPadding(0, 0, 10, 0);
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.global_text_size_dlg));
            textView1.setTextColor(getResources().getColor(R.color.apeTextBright));

            tr.addView(textView1);

            TextView textView2 = new TextView(ReservationListActivity.this);
            textView2.setText(text);
            textView2.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            textView2.setTextColor(getResources().getColor(R.color.apeTextDarker));
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.global_text_size_dlg));
            tr.addView(textView2);

            table.addView(tr);

            return textView2;
        }

        // Start Limousine Driver type order
        private void beginDriveSummaryFromChildButton(OrderWritable res) throws org.json.JSONException {

            // The order is fetched again by id instead of using res directly. The PUT therefore
            // sends the server's current copy with only the state changed to onDrive.
            PrivateOrderApi privateOrder = new PrivateOrderApi();
            privateOrder.setBasePath(AppGlobals.Conf.getString("API_SERVER_URL"));
            privateOrder.addHeader("api_key", AppGlobals.commPrefs.getString("JWT", null));

            privateOrder.orderWritableIdGet(String.valueOf(res.getId()),

                    response -> {
                             response.setState(OrderWritable.StateEnum.onDrive);
                             privateOrder.addHeader("api_key", AppGlobals.commPrefs.getString("JWT", null));

                             privateOrder.orderWritablePut(response,
                             Response -> {

                                 // Firebase is updated only after the server accepts the PUT. The
                                 // local list is not refreshed here because this activity finishes
                                 // below.
                                 FireBaseService.UpdateState(response);// Update FireBase
                                 //launch summary activity after setting order state as ON_DRIVE
                                 Intent intent = new Intent(getApplicationContext(), SummaryDriveActivity.class);
                                 intent.putExtra("id", String.valueOf(response.getId()));
                                 // The whole order is passed as the reservation extra. The id is
                                 // repeated as a string, and the driver price is passed
                                 // separately.
                                 intent.putExtra("reservation", response);
                                 intent.putExtra("price", response.getDriverPrice());

                                 Log.wtf(TAG,"HERER ERRE =>"+(response.getContractPrice() != null && response.getContractPrice() > 0.0f));
                                 // "contract" is sent as a boolean, not as the price: the meter or
                                 // contract button that opened the list decides it, else a contract
                                 // price above 0 does.
                                 intent.putExtra("contract", getIntent().hasExtra("meterdrive") ? !getIntent().getBooleanExtra("meterdrive", true)
                                         : response.getContractPrice() != null && response.getContractPrice() > 0.0f);
                                 // The passenger count is passed through from the intent that
                                 // opened this list, defaulting to 0.
                                 intent.putExtra("passengers", getIntent().getIntExtra("passengers", 0));
                                 intent.putExtra("status", response.getState());
                                 intent.putExtra("alv", "perus");
                                 // FLAG_ACTIVITY_CLEAR_TOP reuses a summary activity that is
                                 // already in the task and clears the activities above it, instead
                                 // of stacking a new one.
                                 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                 // A meter changing its reservation takes the order as the result.
                                 if (getIntent().getBooleanExtra("changeReservation", false))
                                     setResult(RESULT_OK, intent);
                                 else
                                     startActivity(intent);
                                 // This list closes in both branches. When changeReservation was
                                 // requested, the result set above is delivered to the caller.
                                 finish(); //Kill Current Activity
                             }, error -> {
                                 // After a failed PUT the order state is not sent to Firebase, and
                                 // the list stays open behind the error dialog.
                                 Log.wtf(TAG, "error in retrieving Order => " + String.valueOf(error));
                                 AlertDialog.Builder builder = new AlertDialog.Builder(ReservationListActivity.this, R.style.MyAlertDialogStyle);
                                 builder.setMessage("Virhe tilauksen noutamisessa. Tarkista internetyhteys tai käynnistä laite uudelleen");
                                 builder.setTitle("Tilaushaun virhe");
                                 builder.setCancelable(false);
                                 builder.setNegativeButton("Kiinni",
                                    (dialog, id) -> {
                                        dialog.cancel();
                                    });
                                 AlertDialog orderGetErrorDialog = builder.create();
                                 orderGetErrorDialog.show();
                             });
                    },
                    error -> {
                        // A failed GET shows the same dialog, and no PUT is sent.
                        Log.wtf(TAG, "error in retrieving Order => " + String.valueOf(error));
                        AlertDialog.Builder builder = new AlertDialog.Builder(ReservationListActivity.this, R.style.MyAlertDialogStyle);
                        builder.setMessage("Virhe tilauksen noutamisessa. Tarkista internetyhteys tai käynnistä laite uudelleen");
                        builder.setTitle("Tilaushaun virhe");
                        builder.setCancelable(false);
                        builder.setNegativeButton("Kiinni",
                                (dialog, id) -> {
                                    dialog.cancel();
                                });
                        AlertDialog orderGetErrorDialog = builder.create();
                        orderGetErrorDialog.show();
                    });

        }

        /**
         * Maps a Firebase state string to its Finnish label. Any state not listed returns an empty
         * string, and a null state throws NullPointerException from the String switch.
         */
        public String fireBaseStateToReadable(String state) {
            String stateString = "";
            switch (state) {

                case "WAITING":stateString= "Odottaa"; break;
                case "WAITING_FOR_DRIVER_ACCEPTION":stateString= "Odottaa hyväksymistä"; break;
                case "ACCEPTED_BY_DRIVER":stateString= "Hyväksytty"; break;
                case "CANCELED": stateString = "Peruutettu"; break;
                case "ON_DRIVE": stateString = "Ajossa"; break;
                case "DRIVER_ON_THE_WAY": stateString = "Matkalla"; break;
                case "ON_DEPARTURE": stateString = "Noutopisteessä"; break;
                case "NO_SHOW": stateString = "EI NÄYTÄ"; break;

            }
            return stateString;
        }

    }
}
