/*
 * Shows one incoming direct order for this vehicle and lets the driver accept or decline it within
 * fifteen seconds, or acknowledge that the customer cancelled it. While the screen is open it
 * switches off 02Taksi and hotel order acceptance and registers a REST refresh handler on every
 * ApeComm link. Order data arrives only after binding to FireBaseBackgroundService: its Firestore
 * instance is used to watch vehicles/<CarId>/directOrder/<orderId>, and each snapshot's status
 * picks the waiting view, the cancelled view or closing the screen. Accept and decline write a new
 * status back only if the stored status is still WAITING. The static orderXmlSaveHandler turns an
 * XML order list into one stored file per order.
 */
package fi.dallatra.ah.taxi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.ListenerRegistration;

import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.comm.ApeCommException;
import fi.dallatra.ah.taxi.comm.IApeCommHandler;
import fi.dallatra.ah.taxi.volley.VolleyRequests;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OnlineBookingOrderActivityPrivate extends BaseActivity {

    private static final String TAG = "OnlineBookingOrderActivityPrivate";
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; the button handlers read its
     * fireStore directly, so they assume the binding is live.
     */
    FireBaseBackgroundService FireBaseService;

    boolean mBound = false;

    Logger log;
    /**
     * Snapshot registration for this screen's single order; removed on listener error, missing
     * document, unknown status, decline and in onDestroy.
     */
    private ListenerRegistration OnlineOrderActivityListener = null;
    /**
     * Fifteen-second accept timer; replaced on every WAITING snapshot and cancelled on
     * cancellation, decline, accept and destroy.
     */
    private CountDownTimer CountDown = null;

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // We've bound to FireBaseBackgroundService, cast the IBinder and get the service instance
            FireBaseBackgroundService.FireBaseBackgroundServiceBinder theBinder = (FireBaseBackgroundService.FireBaseBackgroundServiceBinder) service;
            FireBaseService = theBinder.getService();
            mBound = true;
            Log.wtf(TAG,"onServiceConnected call");
            // The service's general online-orders listener is removed while this screen listens to
            // the single order; onDestroy attaches it again.
            if(FireBaseService.onlineOrdersListener != null)
                FireBaseService.onlineOrdersListener.remove();
            AddActivityOrderListener(getIntent().getStringExtra("orderId"));
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            FireBaseService = null;
            mBound = false;
            Log.wtf(TAG,"onServiceDisconnected call");
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Intent serviceIntent = new Intent(this, FireBaseBackgroundService.class);
        // Flags 0 means no BIND_AUTO_CREATE: this bind does not create FireBaseBackgroundService,
        // so onServiceConnected, and with it the order listener, only runs while the service
        // exists.
        this.bindService(serviceIntent, connection, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (FireBaseService != null) {
            // The registration removed in onServiceConnected is dropped here before
            // orderListener() runs.
            FireBaseService.onlineOrdersListener = null;
            FireBaseService.orderListener();
        }
        try {
            // unbindService throws IllegalArgumentException for a connection that is not
            // registered; the failure is only printed so the cleanup below still runs.
            unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.wtf(TAG,"On Destory Called");
        if(OnlineOrderActivityListener != null)
            OnlineOrderActivityListener.remove();
        if(CountDown != null)
            CountDown.cancel();
        // Leaves the notification stream at half of its maximum after the screen closes, lowering
        // it from the maximum set by beepFull in onCreate.
        beepHalf();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        log = Logger.getLogger(TAG);

        try {
            // Turns off local acceptance of 02Taksi and hotel orders and tells the server on
            // apecomm0 the same while this order is pending; a failure is printed and the screen
            // still opens.
            AppGlobals.TDS.setAccepting02Taksi(false);
            AppGlobals.TDS.setAcceptingHotel(false);
            AppGlobals.Comm.get("apecomm0").sendAccept02Taksi(false);
            AppGlobals.Comm.get("apecomm0").sendAcceptHotels(false);
        } catch (ApeCommException e) {
            e.printStackTrace();
        }

        // From here on, every REST reservation update on any ApeComm link triggers
        // ordersDigestRest.
        SetHandlerForUpdateReservationListViaREST();

        beepFull();
        setContentView(R.layout.activity_online_order_private);
        MaterialButton directOrderDeclineButton = findViewById(R.id.declineOnlineBookingButton);
        MaterialButton directOrderAcceptButton = findViewById(R.id.acceptOnlineBookingButton);
        MaterialButton ConfirmCancelledButton = findViewById(R.id.ConfirmCancelledButton);

        // Decline and accept both finish the screen at once; the confirm button only deletes the
        // Firestore document.
        directOrderDeclineButton.setOnClickListener(v -> declineOrder());
        directOrderAcceptButton.setOnClickListener(v -> acceptOrder());
        ConfirmCancelledButton.setOnClickListener(v -> removeOrderFromFireStore());
    }

    /**
     * We have to wait for connection Service completion before adding listener
     * @param orderId - order from FireStore
     */
    protected void AddActivityOrderListener(String orderId){
        if(FireBaseService.fireStore != null) {
            // Path vehicles/<CarId of the apecomm0 session>/directOrder/<orderId from the intent>;
            // declineOrder, acceptOrder and removeOrderFromFireStore build the same reference.
            DocumentReference orderReference = FireBaseService.fireStore.collection("vehicles").document(String.valueOf(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarId)).collection("directOrder").document(orderId);
            // The callback runs for the initial state and for each later change, so every status
            // change re-runs the switch below.
            OnlineOrderActivityListener = orderReference.addSnapshotListener((snapshot, e) -> {
                // On a listener error the screen closes rather than showing an order it can no
                // longer follow.
                if (e != null) {
                    Log.wtf(TAG, "Listen failed.", e);
                    OnlineOrderActivityListener.remove();
                    Log.wtf(TAG, "Finish Listener null");
                    finish();
                    return;
                }

                if (snapshot != null && snapshot.exists()) {
                    Log.wtf(TAG, "Listening for statuses");

                    // A repeated WAITING snapshot calls SetupWaiting again, which restarts the
                    // timer at 15 seconds; any status other than WAITING or CANCELED, such as
                    // ACCEPTED or DECLINED, closes the screen.
                    switch (snapshot.getString("status")) {
                        case "WAITING":
                            SetupWaiting(snapshot);
                            break;
                        case "CANCELED":
                            SetupCancelled(snapshot);
                            break;
                        default:
                            OnlineOrderActivityListener.remove();
                            Log.wtf(TAG, "Finish Default");
                            finish();

                    }
                    Log.d(TAG, "Current data: " + snapshot.getId());
                } else {
                    // A deleted order ends here, which is how the screen closes after
                    // removeOrderFromFireStore.
                    OnlineOrderActivityListener.remove();
                    Log.wtf(TAG, "Finish Snapshot doesnt exist");
                    finish();
                    Log.d(TAG, "Current data: null");
                }
            });
        }else{
            // Without a Firestore instance there is nothing to show, so the screen closes at once.
            if (OnlineOrderActivityListener != null)
                OnlineOrderActivityListener.remove();
            Log.wtf(TAG, "Finish Online booking is null");
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the waiting panel with order id, customer name and departure address; the name falls
     * back to Unknown when missing, while the address is shown as read.
     */
    protected void SetupWaiting(DocumentSnapshot Snapshot){
        findViewById(R.id.CancelledOrder).setVisibility(View.GONE);
        findViewById(R.id.loadingBarConstraintLayout).setVisibility(View.GONE);
        findViewById(R.id.waitingConstraintLayout).setVisibility(View.VISIBLE);
        // Any previous timer is cancelled so only one can fire declineOrder.
        if(CountDown != null)
            CountDown.cancel();

        ((TextView) findViewById(R.id.InformationOrderId)).setText(Snapshot.exists() ? Snapshot.getId() : "Unknown");
        ((TextView) findViewById(R.id.InformationCustomerName)).setText(Snapshot.exists() && Snapshot.getString("customerName") != null ? Snapshot.getString("customerName") : "Unknown");
        ((TextView) findViewById(R.id.InformationCustomerAddress)).setText(Snapshot.exists() ? Snapshot.getString("departureAddress") : "Unknown");

        // show timer to accept/deny accept button


        CountDown =  new CountDownTimer(15000, 1000) {
            // Ticks once a second for 15000 ms. m is whole minutes and s the remaining seconds,
            // e.g. 12400 ms gives m = 0, s = 12 and shows 12s; the text is red below 10000 ms and
            // green before that.
            public void onTick(long millisUntilFinished) {
                long m = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                long s = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished - (m * 60 * 1000));
                ((TextView) findViewById(R.id.TimerText)).setText(s + "s");
                ((TextView) findViewById(R.id.TimerText)).setTextColor(Color.parseColor(millisUntilFinished < 10000 ? "#E80C15": "#3FB326"));
            }

            // When time runs out without a choice, the order is declined as if the driver had
            // pressed decline.
            public void onFinish() {
                declineOrder();
            }

        }.start();
    }

    /**
     * Every ApeComm link gets the handler, but the refresh always works with apecomm0 files and
     * data, whichever link fired.
     */
    private void SetHandlerForUpdateReservationListViaREST(){
        for (ApeComm comm: AppGlobals.Comm.values()) {
            comm.setUpdateReservationsRESTHandler(new IApeCommHandler() {
                @Override
                public void handleUpdateReservationsREST() {
                    Log.wtf(TAG,"CalledorderDigestRest");
                    ordersDigestRest();
                }
            });
        }
    }
    /**
     * Once the refetch succeeds, deletes every stored order file ending in apecomm0.sto before
     * saving, so the stored list matches the server.
     */
    private void ordersDigestRest() {

        // On error only a log line is written and stored order files are left as they were.
        VolleyRequests.getRestAjolista(new VolleyRequests.VolleyXMLCallback() {

            @Override
            public void onSuccess(String result ) {
                String[] files;

                files = AppGlobals.AFS.storageListFiles("order_");
                for(int j=0; j < files.length; j++){

                    if(files[j].endsWith("apecomm0.sto")){
                        // delete the file
                        AppGlobals.AFS.deleteFile( files[j] );
                    }
                }

                // Parses the fresh list and writes one file per order not already stored.
                orderXmlSaveHandler(result, OnlineBookingOrderActivityPrivate.this);
            }

            @Override
            public void onError(VolleyError result) {
                Log.wtf("testiii", "Error: " + result.toString());
            }
        }, this);

    }

    /**
     * Parses result, copies each ORDER element into its own document, tags it with _APE_DISCOUNT
     * and _APECOMM, and saves it as an apecomm0 order file unless one exists. Returns the names
     * saved in this call, in list order; e.g. three ORDERs with the second already stored give two
     * names. Any exception stops the loop and returns the names saved so far. Also switches off
     * 02Taksi and hotel acceptance in TDS, locally only.
     */
    public static ArrayList<String> orderXmlSaveHandler(String result, Context ctx) {

        Log.wtf(TAG,"orderXmlSaveHandler success: " + result.toString());

        int new_orders = 0;
        int state12_orders = 0;
        ArrayList<String> savedOrderFilenames = new ArrayList<>();

        try {
            AppGlobals.TDS.setAccepting02Taksi(false);
            AppGlobals.TDS.setAcceptingHotel(false);
        } catch (ApeCommException e) {
            e.printStackTrace();
        }

        try {

            // db only creates empty target documents; the input is parsed by AFS.readXmlDocument.
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();

            Document doc = AppGlobals.AFS.readXmlDocument(result);
            NodeList nlist = doc.getElementsByTagName("ORDER");

            int i = 0;

            while( i < nlist.getLength()) {

                Document newDoc = db.newDocument();
                // Deep clone then adopt, so the order element and its children become the root of
                // a document of their own and doc is left unchanged.
                newDoc.appendChild( newDoc.adoptNode(nlist.item( i ).cloneNode(true)) );


                // Lis\u00e4t\u00e4\u00e4n meterDiscount ja AhTaksi managelta tuleva comm id
                Element temp = newDoc.createElement("_APE_DISCOUNT");
                temp.setTextContent(String.valueOf(AppGlobals.Conf.optInt("meterDiscount")));
                newDoc.getDocumentElement().appendChild(temp);

                temp = newDoc.createElement("_APECOMM");
                temp.setTextContent("apecomm0");
                newDoc.getDocumentElement().appendChild(temp);



                String[] files;

                files = AppGlobals.AFS.storageListFiles("order_");
                for(int j=0; j < files.length; j++){

                    // Removes a file named order_<ID>.sto, a name without the _apecomm0 part,
                    // before the existence check below.
                    if(files[j].equals("order_" + newDoc.getElementsByTagName("ID").item(0).getTextContent() + ".sto")){
                        // delete the file
                        AppGlobals.AFS.deleteFile( files[j] );
                    }
                }

                // Orders that already have an apecomm0 file are skipped, so they are not re-sent,
                // re-saved or counted.
                if(!AppGlobals.AFS.storageFileExists("order_",newDoc.getElementsByTagName("ID").item(0).getTextContent(), "apecomm0") ) {

                    Log.d("tilanvaihto tilassa1", newDoc.getElementsByTagName("STATE").item(0).getTextContent());
                    // A new order in state 0 is reported to the server as state 1 with the current
                    // location, and the copy is saved with STATE 1.
                    if(newDoc.getElementsByTagName("STATE").item(0).getTextContent().equals("0")) {
                        AppGlobals.Comm.get("apecomm0").sendOrderStateInfoToServer(newDoc.getElementsByTagName("ID").item(0).getTextContent(), "1", ApeLocationService.latitude, ApeLocationService.longitude);
                        newDoc.getElementsByTagName("STATE").item(0).setTextContent("1");
                    }

                    if(newDoc.getElementsByTagName("STATE").item(0).getTextContent().equals("12")) {
                        state12_orders++;
                    }

                    Log.d("tilanvaihto tilassa2", newDoc.getElementsByTagName("STATE").item(0).getTextContent());
                    AppGlobals.AFS.storageSaveFile("order_",newDoc.getElementsByTagName("ID").item(0).getTextContent(), newDoc, "apecomm0");
                    // The recorded name follows order_<ID>_apecomm0.sto.
                    savedOrderFilenames.add("order_" + newDoc.getElementsByTagName("ID").item(0).getTextContent() + "_apecomm0.sto");
                    new_orders += 1;
                }

                i++;

            }

            // The mailbox message uses the singular wording for exactly one order and the other
            // wording for any higher count; with no new orders no message is created.
            if (new_orders > 0) {
                Log.d("ordersavehandler", "Offline orders added: " + String.valueOf(new_orders));

                if(new_orders == 1)
                    AppGlobals.Mailbox.createMessage(String.valueOf(new_orders) + " tilaus lis\u00e4tty.");
                else
                    AppGlobals.Mailbox.createMessage(String.valueOf(new_orders) + " tilausta lis\u00e4tty.");
            }

        } catch (Exception e){
            // Any parse, lookup or save failure, such as an ORDER without an ID or STATE element,
            // ends processing here and is only logged.
            Log.d("ordersDigest",e.toString());
        }
        return savedOrderFilenames;
    }

    /**
     * Shows the cancelled panel and stops the timer so a cancelled order is never auto-declined;
     * the driver closes it with the confirm button.
     */
    protected void SetupCancelled(DocumentSnapshot Snapshot){
        findViewById(R.id.CancelledOrder).setVisibility(View.VISIBLE);
        findViewById(R.id.loadingBarConstraintLayout).setVisibility(View.GONE);
        findViewById(R.id.waitingConstraintLayout).setVisibility(View.GONE);
        if(CountDown != null)
            CountDown.cancel();
    }

    public void declineOrder(){
        if(FireBaseService.fireStore != null) {
            // The listener is removed first so the DECLINED write does not come back through this
            // screen's own status switch.
            OnlineOrderActivityListener.remove();
            if(CountDown != null)
                CountDown.cancel();

            DocumentReference orderReference = FireBaseService.fireStore.collection("vehicles").document(String.valueOf(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarId)).collection("directOrder").document(getIntent().getStringExtra("orderId"));

            // Check if order still exists with status waiting before changing the status.
            orderReference
                    .get()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            // Status changes to DECLINED only if the document still exists with
                            // WAITING, so a cancelled or accepted order is left as is; the screen
                            // finishes without waiting for this read.
                            if(document.exists() && document.getString("status").equals("WAITING")){
                                orderReference.update("status", "DECLINED");
                            }
                        }
                    });
        }
        Log.wtf(TAG,"Finish Declined order");
        finish();
    }

    public void acceptOrder(){
        if(FireBaseService.fireStore  != null) {


            // Stops the timer so its onFinish cannot decline the order once it has been accepted.
            CountDown.cancel();

            DocumentReference orderReference = FireBaseService.fireStore.collection("vehicles").document(String.valueOf(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarId)).collection("directOrder").document(getIntent().getStringExtra("orderId"));
            // Check if order still exists with status waiting before changing the status.
            orderReference
                    .get()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            // Same WAITING check as declineOrder before writing ACCEPTED; the
                            // screen finishes without waiting for the result.
                            if(document.exists() && document.getString("status").equals("WAITING"))
                                orderReference.update("status", "ACCEPTED");
                        }
                    });

        }
        Log.wtf(TAG,"Finished Accepting order");
        finish();
    }

    public void removeOrderFromFireStore(){
        if(FireBaseService.fireStore != null){
            DocumentReference orderReference = FireBaseService.fireStore.collection("vehicles").document(String.valueOf(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarId)).collection("directOrder").document(getIntent().getStringExtra("orderId"));
            // No finish here: the deletion makes the snapshot listener see a missing document and
            // close the screen.
            orderReference.delete();

        }

    }

    /**
     * Back press does nothing, so the screen ends only through accept, decline, timer expiry or
     * the order listener.
     */
    @Override
    public void onBackPressed () {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Unmutes the system and notification streams and sets both to their maximum with the volume
     * UI shown, then plays raw resource onlinebookingstart; the inner try keeps a playback failure
     * apart from the volume changes.
     */
    private void beepFull(){
        try {
            AudioManager am;
            am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

            if(am != null) {
                am.setStreamMute(AudioManager.STREAM_SYSTEM, false);
                am.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
                am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), AudioManager.FLAG_SHOW_UI);
                am.setStreamVolume(AudioManager.STREAM_SYSTEM, am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM), AudioManager.FLAG_SHOW_UI);
            }

                    try {
                        Uri path = Uri.parse( "android.resource://" + getPackageName() + "/raw/" + "onlinebookingstart");
                        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), path);

                        r.play();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like beepFull without the sound: system stream at maximum, notification stream at half its
     * maximum by integer division, e.g. a maximum of 7 gives 3.
     */
    private void beepHalf(){
        try {
            AudioManager am;
            am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            if(am != null) {
                am.setStreamMute(AudioManager.STREAM_SYSTEM, false);
                am.setStreamVolume(AudioManager.STREAM_SYSTEM, am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM), AudioManager.FLAG_SHOW_UI);
                am.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
                am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION) / 2, AudioManager.FLAG_SHOW_UI);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
