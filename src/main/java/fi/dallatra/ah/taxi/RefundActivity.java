/*
 * Refunds a receipt of this car, either as cash or to a card. onMakeRefund checks the input,
 * registers a receipt handler on the shared connection and asks for the receipt "carId/number".
 * The handler either enables the button again when nothing is found or goes on to
 * makeRefundPhase2. A cash refund writes a negative payment event at once. A card refund first
 * runs the card payment activity and writes the event in onActivityResult, and only on success.
 */
package fi.dallatra.ah.taxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import fi.dallatra.ah.taxi.cardpay.NetsCardPaymentActivity;
import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.comm.IApeCommHandler;
import fi.dallatra.ah.taxi.util.ApeAndroid;

import java.util.Date;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class RefundActivity extends BaseActivity {

    private Button btnMakeRefund;
    private EditText etReceiptId;
    private EditText etComment;
    private TextView tvReceiptPrefix;
    private RadioButton rbCard;
    private RadioButton rbCash;
    /**
     * Starts as the session's car id and is replaced by the saved value when the activity is
     * recreated.
     */
    private int my_carId;
    private Logger log;
    private ApeComm comm;

    /**
     * Request code used to start the card refund activity.
     */
    private int ACTIVITYRESULT_CARDREFUND = 10;

    // Hyvitetyn kuitin tiedot
    private String mPaymentId = null;
    /**
     * Travel id and sum are set only for card refunds and read back in onActivityResult; they are
     * kept in saved state so a recreated activity still has them.
     */
    private String mTravelId = null;
    private int mPID = 0;
    private float mSum = 0.0f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        log = LogManager.getLogger("RefundActivity");
        comm = AppGlobals.Comm.get("apecomm0");
        my_carId = comm.getSessionInfo().CarId;
        rbCard = (RadioButton) findViewById(R.id.refund_card);
        rbCash = (RadioButton) findViewById(R.id.refund_cash);
        etReceiptId = (EditText) findViewById(R.id.refund_receipt_id);
        tvReceiptPrefix = (TextView) findViewById(R.id.refund_receipt_id_prefix);
        btnMakeRefund = (Button) findViewById(R.id.refund_make_button);
        etComment = (EditText) findViewById(R.id.refund_brief);

        // The prefix is written from the session car id before any saved value is restored.
        tvReceiptPrefix.setText(String.format("Kuitti numero %d/", my_carId));

        if (savedInstanceState != null) {
            my_carId = savedInstanceState.getInt("my_carId");
            mPaymentId = savedInstanceState.getString("mPaymentId");
            mTravelId = savedInstanceState.getString("mTravelId");
            mPID = savedInstanceState.getInt("mPID");
            mSum = savedInstanceState.getFloat("mSum");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("my_carId", my_carId);
        outState.putString("mPaymentId", mPaymentId);
        outState.putString("mTravelId", mTravelId);
        outState.putInt("mPID", mPID);
        outState.putFloat("mSum", mSum);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            // app icon in action bar clicked; go home
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    public void onMakeRefund(View view) {

        // A one-element array lets the anonymous handler read the refund type, which is chosen
        // after the handler is created.
        final String rtype[] = new String[1];

        int kuittiId = 0;

        // Muodosta kuittitunniste
        try {
            // Empty or non-numeric input stops here with a toast, before anything is sent.
            kuittiId = Integer.parseInt(etReceiptId.getText().toString());
        } catch (Exception e){
            Toast.makeText(RefundActivity.this, "VIRHE: Syötä kuitin numero", Toast.LENGTH_SHORT).show();
            return;
        }

        // Käteisen hyvityksen selvitysvaatimus
        if (rbCash.isChecked() && etComment.getText().length() < 10) {
            // Cash refunds need an explanation of at least 10 characters; card refunds need none.
            Toast.makeText(RefundActivity.this, "VIRHE: Käteishyvitystä varten tulee kirjoittaa selvitys hyvityksen syystä!", Toast.LENGTH_LONG).show();
            return;
        }


        // The handler is set before the request so the reply is handled. It is replaced on each
        // press and cleared in onDestroy.
        comm.setGetReceiptHandler(new IApeCommHandler() {
            @Override
            public void handleGetReceipt(final String travelId, final float sum) {
                log.debug("handleGetReceipt: " + travelId + " " + sum);
                // The literal NOTFOUND in place of a travel id means no receipt matched.
                if(!travelId.equals("NOTFOUND")) {
                    // Jatketaan hyvityksen juoksua
                    makeRefundPhase2(travelId, sum, rtype[0]);
                } else {
                    // Kuittia ei löytynyt.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            btnMakeRefund.setEnabled(true);
                            Toast.makeText(getApplicationContext(),"Kuittia ei löytynyt annetulla ID:llä.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });


        try {
            // With car 12 and receipt 345, the id sent is "12/345".
            mPaymentId = String.format("%d/%d", my_carId, kuittiId);
            mPID = kuittiId;

            if(rbCard.isChecked()) {
                // Kortilla selvitettävä hyvitys.
                // Kortin hyvityksessä kuitti kirjataan takaisin järjestelmään vasta kun
                // kortin hyvitys on onnistunut.
                rtype[0] = "Korttimaksu";
                comm.GetReceipt(mPaymentId, rtype[0]);
            }
            else if(rbCash.isChecked()) {
                // Käteishyvitys.
                rtype[0] = "kateinen";
                comm.GetReceipt(mPaymentId, rtype[0]);
            }
            else throw new Exception("Valitse hyvityksen tyyppi");

            // The button is disabled only after a request has gone out. If no type is chosen, the
            // exception skips this line and the button stays enabled; the callbacks enable it
            // again on failure.
            btnMakeRefund.setEnabled(false);
        } catch (Exception ex) {
            log.error("refund", ex);
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }



    }


    /**
     * Called from the receipt handler; changes to the UI go through runOnUiThread.
     */
    private void makeRefundPhase2(String travelId, float sum, String type) {
        if(type.equals("kateinen")) {
            // Hyvitetään käteisenä.
            log.debug("Hyvitetaan kateinen " + travelId + " " + sum);


            // -- Muodosta hyvityksestä TPM events-tiedosto --

            ID id = new ID(my_carId, mPID, "H");

            // The refund is recorded as a payment of -sum, with the cash type and the user's
            // comment.
            String eventXml = AppGlobals.TPM.createPaymentEvent(
                    id.FullId, new Date(), -sum, 0.0f, 0.0f, 0.0f, 0.0f, "kateinen",
                    etComment.getText().toString(),
                    travelId, "",
                    Alv.getAlv1().floatValue(), 0,
                    "", 0.0f, 0.0f, "");

            // Queued as a file with the payment_ prefix; onActivityResult uses the same naming for
            // card refunds.
            comm.queueSaveFile_QSEND("payment_", id.Id + "H", eventXml);

            final Activity activity = this;
            runOnUiThread(new Runnable() {
                public void run() {
                    // Tyhjennetään syöttökenttä
                    etReceiptId.setText("");
                    etComment.setText("");
                    // Ilmoitetaan onnistuneesta palautuksesta.
                    ApeAndroid.showDialogOk("Käteishyvitys",
                            "Käteishyvitys suoritettu onnistuneesti.",
                            activity);
                }});


        }
        else if(type.equals("Korttimaksu")) {
            // Kortti on valittu hyvitykselle!

            // Onko kortinlukija käytössä?
            if(AppGlobals.NetsPCI != null) {
                // Stored in fields because the event is written later, in onActivityResult, after
                // the card activity returns.
                mTravelId = travelId;
                mSum = sum;

                // Rounded, so 1.15 (114.99998 as float) is 115 cents
                int sumCents = Math.round(sum * 100.0f);

                // Asks the card activity for a refund of sumCents, starting the card flow
                // automatically.
                Intent paymentIntent = new Intent(getApplicationContext(), NetsCardPaymentActivity.class);
                paymentIntent.putExtra(NetsCardPaymentActivity.EXTRA_IS_REFUND, true);
                paymentIntent.putExtra(NetsCardPaymentActivity.EXTRA_IS_AUTOSTART_PAYMENT, true);
                paymentIntent.putExtra(NetsCardPaymentActivity.EXTRA_PAYMENT_AMOUNT, sumCents);

                startActivityForResult(paymentIntent, ACTIVITYRESULT_CARDREFUND);
            } else {
                // Without a card reader the refund cannot go on, so the button is enabled again.
                runOnUiThread(new Runnable() {
                    public void run() {
                        btnMakeRefund.setEnabled(true);
                        Toast.makeText(getApplicationContext(), "Kortinlukija ei ole käytössä.", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }
    }







    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK writes the event; any other result, including a cancel, just enables the
        // button again.
        if (resultCode == RESULT_OK) {
            try {
                // Kortin hyvitys onnistunut. Tehdään kuitille maksutieto.
                log.debug("Hyvitetty korttimaksu " + mTravelId + " " + mSum);

                // Builds the same negative event as the cash path, but from the stored mTravelId
                // and mSum and with the card type.
                ID id = new ID(my_carId, mPID, "H");
                String eventXml = AppGlobals.TPM.createPaymentEvent(
                        id.FullId, new Date(), -mSum, 0.0f, 0.0f, 0.0f, 0.0f, "Korttimaksu",
                        etComment.getText().toString(),
                        mTravelId, "",
                        Alv.getAlv1().floatValue(), 0,
                        "", 0.0f, 0.0f, "");

                comm.queueSaveFile_QSEND("payment_", id.Id + "H", eventXml);

                // The activity closes only after the event is queued; if an exception occurs, it
                // is logged and the screen stays open.
                finish();
            } catch(Exception ex) {
                log.error("writing cardpayment refund payment", ex);
            }
        } else {
            log.warn("Card refund did not succeed.");

            btnMakeRefund.setEnabled(true);
        }
    }


    public void onClose(View view) {
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the handler so a late reply does not touch this finished activity.
        comm.setGetReceiptHandler(null);
    }


}
