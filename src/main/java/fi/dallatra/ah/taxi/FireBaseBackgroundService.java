/*
 * Keeps a bound Android service connected to Firestore for the logged-in vehicle, copies that
 * vehicle's order documents into in-memory lists, and opens screens when orders arrive or are
 * under way. onCreate calls InitializeFireBase, which refreshes the REST API and Firebase tokens
 * when needed, signs in with the stored custom token, and retries every 20 seconds until Firestore
 * and sign-in are both ready. A successful sign-in runs vehicleLoginOnlineBooking, which writes
 * the vehicle document and calls CheckForOrders; that load of existing orders then attaches the
 * snapshot listeners in orderListener. Clients reach the instance through the binder and share its
 * public lists, adapter and callback, while the write helpers update or delete documents under the
 * same vehicles/{CarId}/orders path. onDestroy removes the listeners, signs out and terminates
 * Firestore.
 */
package fi.dallatra.ah.taxi;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.auth0.android.jwt.JWT;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import fi.dallatra.ah.taxi.Class.firebaseOrder;
import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.tds.OrderAcceptActivity;
import fi.dallatra.ah.taxi.tds.ReservationListActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.openapitools.client.api.AuthenticationApi;
import org.openapitools.client.api.PrivateOrderApi;
import org.openapitools.client.model.InlineObject2;
import org.openapitools.client.model.OrderWritable;

public class FireBaseBackgroundService extends Service {

    /**
     * Returned from onBind, so a bound client can call getService and work with this running
     * instance directly.
     */
    private final IBinder mBinder = new FireBaseBackgroundServiceBinder();
    private static final String TAG = "FireBaseBackgroundService";
    public FirebaseFirestore fireStore = null;
    public FirebaseAuth firebaseAuth = null;
    public ListenerRegistration onlineOrdersListener = null;
    private ListenerRegistration directOrdersListener = null;
    /**
     * Callback set through setOrderListener; it is invoked once per document change in the orders
     * collection, after the order lists already reflect that change.
     */
    private OrderListener orderListener;
    IBinder binder;
    boolean allowRebind;
    int startMode;
    Logger log;
    /**
     * Becomes true only after signInWithCustomToken succeeds; with FireBaseConnected it gates
     * listener attachment, the retry loop and the sign-out in onDestroy.
     */
    public Boolean FireBaseAuthAllowed = false;
    /**
     * Set in onDestroy so that a retry already posted by InitializeFireBase does nothing once the
     * service is being torn down.
     */
    private Boolean DestroyCalled;
    /**
     * Turns true once a Firestore instance has been obtained and is never set back to false in
     * this class.
     */
    private Boolean FireBaseConnected;
    /**
     * onBind and onRebind set it and onUnbind clears it, so it shows whether a client is currently
     * bound.
     */
    public boolean isBound = false;
    /**
     * Never assigned in this class; while it is false, every orders snapshot event may open the
     * drive summary for an order in an active drive state.
     */
    public boolean SummaryDriveBound = false;
    /**
     * Every order document of this vehicle loaded by CheckForOrders or reported as ADDED by the
     * listener; both paths skip ids already present, and the list is re-sorted by due date after
     * each snapshot change.
     */
    public List<firebaseOrder> orders = new ArrayList<>();
    /**
     * Subset of orders due within the next 72 hours; each rebuild assigns a new list, so a client
     * must reread this field instead of keeping the old reference.
     */
    public List<firebaseOrder> ordersFiltered = new ArrayList<>();
    /**
     * Document vehicles/{CarId}; assigned in vehicleLoginOnlineBooking and read by CheckForOrders,
     * which only prints the resulting exception if it runs before this is set.
     */
    private DocumentReference vehicle = null;
    /**
     * Set by a client showing the reservation list; while it is null, the lists change without any
     * view being told.
     */
    public ReservationListActivity.ReservationListAdapter reservationListAdapter = null;
    private Runnable runnable;

    /**
     * Replaces any earlier callback; passing null stops the notifications, because the snapshot
     * listener checks for null before each call.
     */
    public void setOrderListener(OrderListener orderListener)
    {
        this.orderListener = orderListener;
    }

    public interface OrderListener
    {
        /**
         * dispatcherModified is the document's dispatcherModified field and is null when the
         * document has no such field.
         */
        void handleOrder(String orderId, DocumentChange.Type type, Boolean dispatcherModified);
    }

    //Constructor for this service
    public FireBaseBackgroundService() {
        // Both flags start false, so the listener gates stay closed until InitializeFireBase has
        // obtained Firestore and sign-in has completed.
        DestroyCalled = false;
        FireBaseConnected = false;
    }

    public class FireBaseBackgroundServiceBinder extends Binder {
        public FireBaseBackgroundService getService() {
            return FireBaseBackgroundService.this;
        }
    }

    //When Starting this service is started
    @Override
    public void onCreate() {
        // initializing variables

        log = Logger.getLogger("FireBaseBackgroundService");
        // The sign-in started inside completes later, so the flag logged next only reports whether
        // a Firestore instance was obtained.
        InitializeFireBase();
        log.debug("FireBase Initialized FirebaseConnection => " + FireBaseConnected);
    }

    //Handler for the service when started
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return flags;
    }

    //Interface for clients that bind
    @Override
    public IBinder onBind(Intent intent) {

        log.debug("onBind called");
        isBound = true;
        return mBinder;
    }

    //tells the app that the different client has bound to the service
    @Override
    public void onRebind(Intent intent) {
        log.debug("ONREBIND CALLED!");
        // Only the flag changes here, because mBinder was already handed out by onBind.
        isBound = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        log.debug("Service Unbound");
        isBound = false;
        // Returning true asks Android to call onRebind instead of onBind when a client binds again
        // after all clients had unbound.
        return true;
    }

    /**
     * Attaches one listener on vehicles/{CarId}/orders that keeps orders and ordersFiltered
     * current and opens acceptance or summary screens, and a second listener on directOrder that
     * opens the online booking screen.
     */
    protected void orderListener() {
        Log.wtf(TAG, "FireBase Listener Started");
        // Attaches at most one snapshot listener per collection, and only once Firestore exists and
        // sign-in has succeeded; onDestroy nulls the fields after removing them.
        if (FireBaseConnected && FireBaseAuthAllowed) {

            if (onlineOrdersListener == null) {
                // CarId comes from the apecomm0 session. The first snapshot reports every existing
                // document as ADDED, and later snapshots report only the changes.
                onlineOrdersListener = fireStore.collection("vehicles").document(String.valueOf(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarId)).collection("orders")
                        .addSnapshotListener((snapshots, e) -> {
                            // When there is a listener error, Firestore passes no snapshot, so the
                            // error is logged and this event is skipped.
                            if (e != null) {
                                Log.w(TAG, "listen:error", e);
                                return;
                            }
                            if (snapshots == null) {
                                throw new AssertionError();
                            }

                            for (DocumentChange dc : snapshots.getDocumentChanges()) {
                                Timestamp dueDate = (Timestamp) dc.getDocument().get("duedate");
                                // 72 hours in seconds is 3 × 86400 = 259200. With now at 1,000,000
                                // s the cutoff is 1,259,200, so a due date of 1,200,000 passes and
                                // 1,300,000 does not.
                                long extra72Hours = 3 * 86400;
                                long nowPlus72Hours = System.currentTimeMillis() / 1000 + extra72Hours;
                                switch (dc.getType()) {
                                    case ADDED:
                                        // CheckForOrders may already have loaded this document
                                        // before the listener was attached, so the id is looked up
                                        // first to avoid adding a second entry.
                                        Boolean IsSavedAlready = false;
                                        for (firebaseOrder order : orders) {
                                            if (order.getId().equals(dc.getDocument().getId())) {
                                                IsSavedAlready = true;
                                                break;
                                            }
                                        }
                                        if (!IsSavedAlready) {
                                            firebaseOrder newOrder = new firebaseOrder(dc.getDocument().getId(), dc.getDocument().getData());
                                            orders.add(newOrder);
                                        }
                                        //Open order acceptance if the order is waiting and due within 72 hours
                                        if (dc.getDocument().get("state").equals("WAITING_FOR_DRIVER_ACCEPTION") || dc.getDocument().get("state").equals("WAITING")) {
                                            // This runs whether or not the order was already in
                                            // the list, so each ADDED event for a waiting order
                                            // due before the cutoff starts OrderAcceptActivity.
                                            // FLAG_ACTIVITY_NEW_TASK is needed because the
                                            // activity is started from a service context.
                                            if (dueDate.getSeconds() < nowPlus72Hours) {
                                                Intent intent = new Intent(this, OrderAcceptActivity.class);
                                                intent.putExtra("fi.dallatra.helsinki.limo.driver.OrderAcceptReadOnly", true);
                                                intent.putExtra("new_order_accept_id", dc.getDocument().getId());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            }
                                        }
                                        break;
                                    case MODIFIED:
                                        // Only orders already in the list are updated in place; a
                                        // modification for an id not yet held is not added.
                                        for (firebaseOrder order : orders) {
                                            if (order.getId().equals(dc.getDocument().getId())) {
                                                order.updateOrder(dc.getDocument().getData());
                                                Log.wtf(TAG, "MODIFIED " + dc.getDocument().getId());
                                                Log.wtf(TAG, "MODIFIED " + dc.getDocument().getData());
                                            }
                                        }
                                        break;
                                    case REMOVED:
                                        // Removal goes through the iterator so the list can shrink
                                        // while it is walked without a
                                        // ConcurrentModificationException.
                                        Iterator<firebaseOrder> orderRemove = orders.iterator();
                                        while (orderRemove.hasNext()) {
                                            firebaseOrder order = orderRemove.next();
                                            if (order.getId().equals(dc.getDocument().getId())) {
                                                orderRemove.remove();
                                                Log.wtf(TAG, "ORDER REMOVED " + dc.getDocument().getId());
                                            }
                                        }
                                        break;
                                }

                                // The filtered list is rebuilt from the whole order list after
                                // each single change, using the same cutoff computed for this
                                // change.
                                ordersFiltered = new ArrayList<>();
                                for (int i = 0; i < orders.size(); i++) {
                                    if (orders.get(i).getDueDate().getSeconds() < nowPlus72Hours) {
                                        ordersFiltered.add(orders.get(i));
                                    }
                                }
                                Log.wtf(TAG, " ORDERS => " + orders.toString());
                                Log.wtf(TAG, " ORDERSFiltered => " + ordersFiltered.toString());
                                if (reservationListAdapter != null) {
                                    Log.wtf(TAG, " reservationListAdapter Not Empty Notify dataset");
                                    reservationListAdapter.refreshList();
                                }

                                // Called once per document change, after both lists have been
                                // rebuilt, so the callback can read the current state.
                                if (orderListener != null)
                                    orderListener.handleOrder(dc.getDocument().getId(), dc.getType(), (Boolean) dc.getDocument().get("dispatcherModified"));

                                //Check if Order On Drive & Summary Drive is not open this automatic opens the drive summary
                                for (firebaseOrder order : orders) {
                                    Log.wtf(TAG, order.getState() + " also " + SummaryDriveBound);
                                    // Every order in one of the three active states triggers a
                                    // request, not only the order that changed; only
                                    // SummaryDriveBound suppresses it.
                                    if (!SummaryDriveBound && (order.getState().equals("ON_DRIVE") || order.getState().equals("ON_DEPARTURE") || order.getState().equals("DRIVER_ON_THE_WAY"))) {
                                        Log.wtf(TAG, "Inside orders and ondrive=> " + order.getId());
                                        PrivateOrderApi privateOrder = new PrivateOrderApi();
                                        try {
                                            // A JSON error while reading the configuration is only
                                            // printed, and the request still goes out with
                                            // whatever base path the API client already had.
                                            privateOrder.setBasePath(AppGlobals.Conf.getString("API_SERVER_URL"));
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        }
                                        // The api_key header is the JWT stored by getNewDriverJWT;
                                        // if none is stored, null is passed.
                                        privateOrder.addHeader("api_key", AppGlobals.commPrefs.getString("JWT", null));
                                        // The summary screen opens from the server's copy of the
                                        // order, so the price, contract flag and state in the
                                        // intent come from this response and not from the
                                        // Firestore data.
                                        privateOrder.orderWritableIdGet(String.valueOf(order.getId()), response -> {
                                            Intent intent = new Intent(this, SummaryDriveActivity.class);
                                            intent.putExtra("id", String.valueOf(response.getId()));
                                            intent.putExtra("reservation", response);
                                            intent.putExtra("price", response.getDriverPrice());
                                            // contract is true only when a contract price exists
                                            // and is greater than zero.
                                            intent.putExtra("contract", response.getContractPrice() != null && response.getContractPrice().floatValue() > 0);
                                            intent.putExtra("alv", "perus");
                                            intent.putExtra("status", response.getState());
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);

                                        }, error -> {
                                            Log.wtf(TAG, "error in retrieving Order => " + error);
                                        });
                                    }
                                }

                                if (orders.size() > 1) {
                                    // Sorting by due date ascending happens after the callbacks
                                    // for this change, so the next event and any client see the
                                    // earliest order first.
                                    Collections.sort(orders, (o1, o2) -> o1.getDueDate().compareTo(o2.getDueDate()));
                                }
                            }
                        });
            }
            // A direct order (online booking) waiting for this vehicle opens its own screen.
            if (directOrdersListener == null) {
                directOrdersListener = fireStore.collection("vehicles").document(String.valueOf(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarId)).collection("directOrder")
                        .addSnapshotListener((snapshots, e) -> {
                            // Errors arrive with a null snapshot and are ignored here.
                            if (snapshots == null)
                                return;
                            for (DocumentChange dc : snapshots.getDocumentChanges()) {
                                // Only newly added documents whose status equals WAITING open a
                                // screen; putting the constant first also covers a missing status
                                // field.
                                if (dc.getType() == DocumentChange.Type.ADDED && "WAITING".equals(dc.getDocument().getString("status"))) {
                                    Intent intent = new Intent(this, OnlineBookingOrderActivityPrivate.class);
                                    intent.putExtra("orderId", dc.getDocument().getId());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }
                        });
            }
        }
    }

    //Remove certain finished order from the firebase
    public void removeOrderFromFireStore(OrderWritable order) {
        // Does nothing while fireStore is null, as before initialization or after onDestroy
        // terminates it. The delete is started without waiting for its result.
        if (fireStore != null) {
            CollectionReference vehiclesCollection = fireStore.collection("vehicles");
            DocumentReference vehicle = vehiclesCollection.document(String.valueOf(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarId));
            CollectionReference orders = vehicle.collection("orders");
            // The document id is the order id as a string, which is the same key the snapshot
            // listener uses to match entries in orders.
            final DocumentReference orderReference = orders.document(String.valueOf(order.getId()));
            orderReference.delete();
        }
    }

    //Destroying the service
    @Override
    public void onDestroy() {
        log.debug("Destroying FireBaseBackgroundService");
        // Set first so that any InitializeFireBase retry firing later returns without
        // reconnecting.
        DestroyCalled = true;
        super.onDestroy();

        //Stop Listening for the Orders for the LoggedOut Driver
        if (onlineOrdersListener != null) {
            // Listeners are removed whether or not sign-in succeeded, and the fields are nulled so
            // that a later orderListener call could attach new ones.
            onlineOrdersListener.remove();
            onlineOrdersListener = null;
        }
        if (directOrdersListener != null) {
            directOrdersListener.remove();
            directOrdersListener = null;
        }

        //Sign out the driver from the firebase
        if (FireBaseConnected && FireBaseAuthAllowed) {

            if (firebaseAuth != null && fireStore != null)
                firebaseAuth.signOut();

            if (fireStore != null) {
                fireStore.terminate();
                // With the field null, removeOrderFromFireStore, UpdateState, UpdateModified and
                // CheckForOrders skip their work.
                fireStore = null;
            }

        }

        // These checks only log when one of the steps above left something open.
        if (onlineOrdersListener != null) {
            log.debug(" listener Service not ended");
        }

        if (fireStore != null) {
            log.debug(" listener Service not ended");
        }
    }

    /**
     * Applies the same 72-hour rule as the snapshot listener, but without a Firestore event, and
     * computes the cutoff again for each order; the adapter is told through notifyDataSetChanged
     * rather than refreshList.
     */
    public void updateFilteredList() {
        ordersFiltered = new ArrayList<>();
        //keep orders that are due within the next 72 hours
        for (int i = 0; i < orders.size(); i++) {
            Timestamp dueDate = orders.get(i).getDueDate();
            long extra72Hours = 3 * 86400;
            long nowPlus72Hours = System.currentTimeMillis() / 1000 + extra72Hours;
            if (dueDate.getSeconds() < nowPlus72Hours) {
                ordersFiltered.add(orders.get(i));
            }
        }
        if (reservationListAdapter != null) {
            reservationListAdapter.notifyDataSetChanged();
        }
    }

    //Initializing the FireBase communication for the Service
    public void InitializeFireBase() {
        // Guards both the first call from onCreate and the 20-second retries posted below.
        if (!DestroyCalled) {
            try {
                // A token refresh, if one is needed, completes in a callback, so the sign-in below
                // uses the fireBaseToken already stored in preferences.
                checkJWTToken();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            fireStore = null;
            firebaseAuth = null;

            fireStore = FirebaseFirestore.getInstance();
            // Offline persistence lets listeners serve cached documents while the device has no
            // connection.
            FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                    .setPersistenceEnabled(true)
                    .build();
            fireStore.setFirestoreSettings(settings);
            if (fireStore != null) {
                FireBaseConnected = true;

                log.debug("Project ID " + FirebaseFirestore.getInstance().getApp().getName());
                log.debug("Project ID " + FirebaseFirestore.getInstance().getApp().getOptions().getProjectId());

                firebaseAuth = FirebaseAuth.getInstance();
                try {
                    // Signs in with the custom Firebase token from preferences; a missing token is
                    // passed as null, and any exception thrown synchronously is printed instead of
                    // stopping initialization.
                    Task<AuthResult> task = firebaseAuth.signInWithCustomToken(AppGlobals.commPrefs.getString("fireBaseToken", null));
                    task.addOnCompleteListener(task11 -> {
                        if (task11.isSuccessful()) {
                            // vehicleLoginOnlineBooking still runs on success if firebaseAuth is
                            // null, but FireBaseAuthAllowed then stays false, which keeps
                            // orderListener from attaching anything.
                            if (firebaseAuth != null) {
                                // Sign in succeeded
                                log.debug("signInWithCustomToken:success");
                                firebaseAuth.getCurrentUser();

                                FireBaseAuthAllowed = true;

                            }
                            //Start Dispatching
                            vehicleLoginOnlineBooking();
                        } else {
                            // Sign in failed
                            log.debug("signInWithCustomToken:failure", task.getException());

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Retry later until connected and signed in
            if (!FireBaseConnected || !FireBaseAuthAllowed) {
                // new Handler() binds to the calling thread's looper, which is the main thread
                // when the call comes from onCreate or from an earlier retry.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    if (!FireBaseConnected || !FireBaseAuthAllowed) {
                        InitializeFireBase();
                    }
                }, 20000);

            }
        }
    }

    /**
     * Sets the vehicle field that CheckForOrders reads, so it must run first; CheckForOrders is
     * called at the end without waiting for the vehicle read below to finish.
     */
    protected void vehicleLoginOnlineBooking() {
        if (fireStore != null) {
            CollectionReference vehiclesCollection = fireStore.collection("vehicles");
            vehicle = vehiclesCollection.document(String.valueOf(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarId));

            vehicle.get().addOnCompleteListener(task1 -> {
                if (task1.isSuccessful()) {
                    DocumentSnapshot document = task1.getResult();
                    // An existing document gets only these three fields written; update leaves its
                    // other fields untouched.
                    if (document.exists()) {
                        //Update only Login Time, Register number and dispatching group
                        Date currentTime = Calendar.getInstance().getTime();
                        Map<String, Object> UpdateInfo = new HashMap<>();
                        UpdateInfo.put("loginTime", currentTime);
                        UpdateInfo.put("registerNumber", String.valueOf(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber));
                        // dispatchingGroup is stored in preferences as a string, defaulting to
                        // "1", and is written as an Integer; a non-numeric value throws
                        // NumberFormatException inside this callback.
                        UpdateInfo.put("dispatchingGroup", Integer.valueOf(AppGlobals.commPrefs.getString("dispatchingGroup", "1")));
                        vehicle.update(UpdateInfo);
                        log.debug("DocumentSnapshot data: " + document.getData());

                    } else {
                        log.debug("Create Vehicle in database");
                        // CREATE TO THE DATABASE
                        Date currentTime = Calendar.getInstance().getTime();

                        // This local map shadows the vehicle field; the new document is written
                        // with set under the same CarId.
                        Map<String, Object> vehicle = new HashMap<>();
                        vehicle.put("registerNumber", String.valueOf(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber));
                        vehicle.put("loginTime", currentTime);
                        vehicle.put("orders", currentTime);
                        vehicle.put("dispatchingGroup", Integer.valueOf(AppGlobals.commPrefs.getString("dispatchingGroup", "1")));
                        vehiclesCollection.document(String.valueOf(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarId)).set(vehicle);
                    }
                } else {
                    log.debug("get failed with ", task1.getException());
                }
            });

            CheckForOrders();

        }
    }

    /**
     * Writes only the state field of vehicles/{CarId}/orders/{id}, using the strings the snapshot
     * listener compares against. Firestore's update fails if the document does not exist, and any
     * exception thrown here is only logged.
     */
    public void UpdateState(OrderWritable res) {
        try {
            if (fireStore != null) {
                CollectionReference vehiclesCollection = fireStore.collection("vehicles");
                DocumentReference vehicle1 = vehiclesCollection.document(String.valueOf(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarId));
                CollectionReference orders = vehicle1.collection("orders");
                DocumentReference orderReference = orders.document(String.valueOf(res.getId()));
                orderReference.update("state", OrderWritableStateToFireBaseState(res));
            }
        } catch (Exception e) {
            Log.wtf(TAG, e);
        }
    }

    /**
     * Sets dispatcherModified to false on the order document; the resulting change reaches
     * OrderListener through the snapshot listener.
     */
    public void UpdateModified(OrderWritable res) {
        try {
            if (fireStore != null) {
                CollectionReference vehiclesCollection = fireStore.collection("vehicles");
                DocumentReference vehicle1 = vehiclesCollection.document(String.valueOf(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarId));
                CollectionReference orders = vehicle1.collection("orders");
                DocumentReference orderReference = orders.document(String.valueOf(res.getId()));
                orderReference.update("dispatcherModified", false);
            }
        } catch (Exception e) {
            Log.wtf(TAG, e);
        }
    }

    /**
     * Maps the API's order state to the Firestore state strings; for example, accepted becomes
     * ACCEPTED_BY_DRIVER. A state not listed yields the empty string, and a null state makes the
     * switch throw NullPointerException.
     */
    protected String OrderWritableStateToFireBaseState(OrderWritable res) {
        String stateString = "";
        switch (res.getState()) {
            case waiting:
                stateString = "WAITING";
                break;
            case waitingForAccepting:
                stateString = "WAITING_FOR_DRIVER_ACCEPTION";
                break;
            case accepted:
                stateString = "ACCEPTED_BY_DRIVER";
                break;
            case canceled:
                stateString = "CANCELED";
                break;
            case started:
                stateString = "DRIVER_ON_THE_WAY";
                break;
            case vehicleArrivedToStartAddress:
                stateString = "ON_DEPARTURE";
                break;
            case onDrive:
                stateString = "ON_DRIVE";
                break;
            case customerNoShow:
                stateString = "NO_SHOW";
                break;
        }
        return stateString;
    }

    /**
     * Reads the orders collection once, adds the documents due within 72 hours to orders, and then
     * attaches the listeners if none exist yet, even when the read failed.
     */
    protected void CheckForOrders() {
        if (fireStore != null) {
            try {
                vehicle.collection("orders").get().addOnCompleteListener(task1 -> {
                    if (task1.isSuccessful()) {
                        QuerySnapshot document = task1.getResult();
                        for (int i = 0; i < document.getDocuments().size(); i++) {
                            Boolean IsSavedAlready = false;
                            // Both branches apply the same due-date test; the duplicate check is
                            // only needed once the list already holds entries.
                            if (!orders.isEmpty()) {
                                for (firebaseOrder previousOrder : orders) {
                                    if (previousOrder.getId().equals(document.getDocuments().get(i).getId())) {
                                        IsSavedAlready = true;
                                        break;
                                    }
                                }
                                if (!IsSavedAlready) {
                                    //CHECK ORDER TIME
                                    long extra72HoursMillis = 3 * 86400 * 1000;
                                    long NowPlus72Hours = System.currentTimeMillis() + extra72HoursMillis;
                                    Timestamp orderTimestamp = (Timestamp) document.getDocuments().get(i).get("duedate");
                                    if (orderTimestamp.toDate().getTime() <= NowPlus72Hours) {
                                        firebaseOrder order = new firebaseOrder(document.getDocuments().get(i).getId(), document.getDocuments().get(i).getData());
                                        orders.add(order);
                                    }
                                }
                            } else {
                                //CHECK ORDER TIME
                                long extra72HoursMillis = 3 * 86400 * 1000;
                                long NowPlus72Hours = System.currentTimeMillis() + extra72HoursMillis;
                                Timestamp orderTimestamp = (Timestamp) document.getDocuments().get(i).get("duedate");
                                if (orderTimestamp.toDate().getTime() <= NowPlus72Hours) {
                                    firebaseOrder order = new firebaseOrder(document.getDocuments().get(i).getId(), document.getDocuments().get(i).getData());
                                    orders.add(order);
                                }
                            }
                        }
                    } else {
                        Log.wtf("get  direct Order Collection Document failed with ", task1.getException());
                    }
                    // Runs after success or failure, so the listeners are attached whenever
                    // Firestore answers the read.
                    if (onlineOrdersListener == null) {
                        orderListener();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Requests a new JWT and Firebase custom token from the REST API, using the session's user id,
     * PIN and registration number plus the configured client secret; reading the configuration can
     * throw JSONException.
     */
    public void getNewDriverJWT() throws JSONException {
        AuthenticationApi auth = new AuthenticationApi();
        auth.setBasePath(AppGlobals.Conf.getString("API_SERVER_URL"));
        ApeComm comm = AppGlobals.Comm.get("apecomm0");
        ApeComm.SessionInfo si = comm.getSessionInfo();

        InlineObject2 AuthenticationCredentials = new InlineObject2();
        AuthenticationCredentials.setUsername(Integer.valueOf(si.UserId));
        AuthenticationCredentials.setPin(Integer.valueOf(si.UserPIN));
        AuthenticationCredentials.setRegNumber(si.CarRegNumber);
        AuthenticationCredentials.setDispatcher(true);
        AuthenticationCredentials.setSecret(AppGlobals.Conf.getString("CLIENT_SECRET"));
        Log.wtf(TAG, "GETTING NEW JWT TOKEN");
        try {
            auth.vehicleAuthenticationPost(AuthenticationCredentials, response -> {
                // Runs only when the response arrives, so a caller such as InitializeFireBase that
                // reads preferences right after this method returns still sees the old tokens.
                SharedPreferences.Editor editor = AppGlobals.commPrefs.edit();

                editor.putString("JWT", response.getJwt());
                editor.putString("fireBaseToken", response.getFirebase());
                editor.apply();
                // The dispatching group is taken from the dispatchingGroupId claim of the new JWT
                // and is later parsed as an Integer by vehicleLoginOnlineBooking.
                editor.putString("dispatchingGroup", new JWT(response.getJwt()).getClaim("dispatchingGroupId").asString());
                editor.commit();
                Log.wtf(TAG, "Vehicle auth post received");

            }, error -> {
                log.debug("error in retrieving JWT => " + error);
            });
        } catch (Exception e) {
            Log.wtf(TAG, e);
        }
    }

    public void checkJWTToken() throws JSONException {
        // Decides from the two tokens in preferences whether to call getNewDriverJWT, and makes at
        // most one call; this method only starts the refresh and does not wait for it.
        Boolean NewKeysNeeded = false;

        // A missing token, or one already expired allowing 10 seconds of leeway, marks new keys as
        // needed.
        if (AppGlobals.commPrefs.getString("JWT", null) != null) {
            JWT jwt = new JWT(AppGlobals.commPrefs.getString("JWT", null));
            Boolean isExpired = jwt.isExpired(10); // 10 seconds leeway
            if (isExpired) {
                NewKeysNeeded = true;
            } else {
                Date currentTime = Calendar.getInstance().getTime();
                Calendar jwtTime = Calendar.getInstance();
                jwtTime.setTime(jwt.getClaim("exp").asDate());
                jwtTime.add(Calendar.MINUTE, 15);
                if (jwtTime.after(currentTime)) {
                    NewKeysNeeded = true;
                }
            }
        } else {
            NewKeysNeeded = true;
        }
        // The Firebase custom token is decoded as a JWT and checked the same way as the API token.
        if (AppGlobals.commPrefs.getString("fireBaseToken", null) != null) {
            final JWT jwt = new JWT(AppGlobals.commPrefs.getString("fireBaseToken", null));
            Boolean isExpired = jwt.isExpired(10); // 10 seconds leeway
            if (isExpired) {
                NewKeysNeeded = true;
            } else {
                Date currentTime = Calendar.getInstance().getTime();
                Calendar jwtTime = Calendar.getInstance();
                jwtTime.setTime(jwt.getClaim("exp").asDate());
                jwtTime.add(Calendar.MINUTE, 15);
                if (jwtTime.after(currentTime)) {
                    NewKeysNeeded = true;
                }
            }
        } else {
            NewKeysNeeded = true;
        }
        if (NewKeysNeeded) {
            getNewDriverJWT();
        }
    }

}
