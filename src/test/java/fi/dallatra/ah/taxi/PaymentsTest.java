/*
 * Runs full payment flows from a meter's end button, through PaymentActivity and card, cash,
 * billing, tax or no-show dialogs, to Receipt and back to MeterActivity. Each test closes every
 * payment with back(), which builds the Receipt and returns the payment screen's result to the
 * meter against the request saved by end(). acknowledged() then waits until the session server has
 * counted the expected QSEND events and the apecomm0 queue is empty. Card tests start a terminal
 * server, and tearDown stops it only when it was set.
 */
package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import fi.dallatra.ah.taxi.cardpay.NetsCardPaymentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openapitools.client.model.OrderWritable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.terminal.TerminalServer;

/**
 * Payments of a meter drive through PaymentActivity after login: each opens Receipt, which queues
 * the payment event, the meter queues the travel event at the last one, and the dispatch stand-in
 * receives and acknowledges both.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    /**
     * Session started in setUp and stopped in tearDown. It provides the main activity, the
     * server's received messages and the text of queued events by prefix.
     */
    private final TestSession session = new TestSession();
    private MainActivity main;
    private MeterActivity meter;
    /**
     * The request from the latest end(). back() needs its intent so that the meter's receiveResult
     * matches the activity it started for a result.
     */
    private ShadowActivity.IntentForResult request;
    private TerminalServer terminal;

    @Before
    public void setUp() throws Exception {
        session.start();
        main = session.openMain().get();
        // The static listener list is cleared before the meter is built and again in tearDown, so
        // a meter from an earlier test leaves no listener behind.
        ApeLocationService.listener.clear();
        meter = Robolectric.buildActivity(MeterActivity.class, new Intent(main, MeterActivity.class).putExtra("passengers", 0))
                .setup().get();
    }

    @After
    public void tearDown() throws Exception {
        if (terminal != null)
            TestSession.stopTerminal(terminal);
        ApeLocationService.listener.clear();
        session.stop();
    }

    @Test
    public void cashInTwoSharesQueuesTwoPaymentsAndTheTravel() throws Exception {
        // The total is read before the meter ends. After the first of two equal shares is paid,
        // the remaining amount should be half of it: a total of 20 leaves 10.
        float total = meter.feeCounter.getTotalSum();
        PaymentActivity pay = end();
        pay.findViewById(R.id.paymentTotalSum).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.radioShare2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shareDialogOk).performClick();
        cash(pay);
        back(pay);
        // The meter stays open while money is still due; it finishes only after the second share.
        assertFalse(meter.isFinishing());
        assertEquals(total / 2, meter.feeCounter.getAmountRemaining(), 0.01f);

        cash(pay = end());
        back(pay);
        assertTrue(meter.isFinishing());
        // Two payment events and exactly one travel event, sent at the last payment.
        acknowledged(2);
        assertTrue(session.events("travel_").contains("<payment_code>normaali</payment_code>"));
    }

    @Test
    public void partsPaidInCashSendTheMoneyTakenAndASplitSumGivenAgainReplacesTheFirst() throws Exception {
        float total = meter.feeCounter.getTotalSum();
        PaymentActivity pay = end();
        // Two split sums are given, 3 and then 2. The second one replaces the first, so the first
        // cash payment sends 2 and not 3.
        for (String sum : new String[] {"3", "2"}) {
            pay.findViewById(R.id.paymentTotalSum).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.shareSumField)).setText(sum);
            ShadowDialog.getLatestDialog().findViewById(R.id.shareDialogOk).performClick();
        }
        cash(pay);
        back(pay);
        // Less cash than the sum due is a part payment, also after an equal split in 2 shares
        pay = end();
        pay.findViewById(R.id.paymentTotalSum).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.radioShare2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shareDialogOk).performClick();
        pay.findViewById(R.id.cashButton).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.cashField)).setText("1");
        ShadowDialog.getLatestDialog().findViewById(R.id.cashDialogOk).performClick();
        back(pay);
        assertFalse(meter.isFinishing());
        cash(pay = end());
        back(pay);
        acknowledged(3);
        // Every summa value of the payment events is collected in the order the events were sent.
        Matcher sums = Pattern.compile("<summa>([^<]*)</summa>").matcher(session.events("payment_"));
        List<Float> sent = new ArrayList<>();
        while (sums.find())
            sent.add(Float.parseFloat(sums.group(1)));
        assertEquals(Arrays.asList(2f, 1f), sent.subList(0, 2));
        // With a total of 20 the sent sums are 2, 1 and 17. The part payments 2 and 1 add up to
        // the 3 subtracted from the total.
        assertEquals(total - 3f, sent.get(2), 0.01f);
    }

    @Test
    public void cardApprovedByTheTerminal() throws Exception {
        terminal = session.startTerminal();
        PaymentActivity pay = end();
        NetsCardPaymentActivity card = card(pay);
        // The card activity runs against the terminal on another thread, so the test polls for
        // completion before it finishes the activity.
        TestSession.waitFor(() -> card.complete);
        card.onOKFinish(null);
        // PaymentActivity only sees the card result once it is delivered by hand against the card
        // activity's start intent.
        shadowOf(pay).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        back(pay);
        assertTrue(meter.isFinishing());
        acknowledged(1);
        assertTrue(session.events("payment_").contains("<maksutapa>Korttimaksu</maksutapa>"));
        assertTrue(session.events("payment_").contains("STAN 000001"));
    }

    /** The sum changed to 12,99 €, which the terminal declines online. */
    private NetsCardPaymentActivity declined(PaymentActivity pay) throws Exception {
        terminal = session.startTerminal();
        pay.findViewById(R.id.changeSumButton).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.change_contractsum_valuefield)).setText("12.99");
        ShadowDialog.getLatestDialog().findViewById(R.id.change_contractsum_ok).performClick();
        NetsCardPaymentActivity card = card(pay);
        // A sum of 12.99 reaches the card activity as 1299 cents, which is 12.99 times 100.
        assertEquals(1299, card.amountCents);
        // Polls until the terminal's reply has enabled the OK button and the display reads
        // DECLINED.
        TestSession.waitFor(() -> card.btnOK.isEnabled() && card.tvDisplay.getText().toString().equals("DECLINED"));
        return card;
    }

    @Test
    public void declinedSaleIsApprovedOfflineWithAnAuthCode() throws Exception {
        PaymentActivity pay = end();
        NetsCardPaymentActivity card = declined(pay);
        // Forcing offline with an auth code and pressing OK again sends the sale once more. The
        // receipts returned then carry AUTH 4321.
        card.findViewById(R.id.nets_card_payment_forceoffline).performClick();
        ((EditText) card.findViewById(R.id.nets_card_payment_authcode)).setText("4321");
        card.onOK(null);
        TestSession.waitFor(() -> card.complete);
        card.onOKFinish(null);
        assertTrue(shadowOf(card).getResultIntent().getStringExtra(NetsCardPaymentActivity.RESULT_RECEIPTS).contains("AUTH 4321"));
        shadowOf(pay).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        back(pay);
        acknowledged(1);
        assertTrue(session.events("payment_").contains("<summa>12.99</summa>"));
        assertTrue(session.events("payment_").contains("<maksutapa>Korttimaksu</maksutapa>"));
    }

    @Test
    public void changedSumDeclinedByTheTerminalIsThenPaidInCash() throws Exception {
        PaymentActivity pay = end();
        NetsCardPaymentActivity card = declined(pay);
        // After cancelling, the payment screen stays open with the changed sum of 12.99, so it can
        // still be paid in cash.
        card.onCancel(null);
        shadowOf(pay).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertFalse(pay.isFinishing());

        cash(pay);
        back(pay);
        acknowledged(1);
        assertTrue(session.events("payment_").contains("<summa>12.99</summa>"));
        assertTrue(session.events("payment_").contains("<maksutapa>kateinen</maksutapa>"));
    }

    @Test
    public void billedToACustomerOfTheCustomerTable() throws Exception {
        // The update asked for in onCreate can answer before onResume sets the import handler: asked again
        shadowOf(main).clickMenuItem(R.id.action_manualsqliteupdate);
        // Polls until the customer table has rows, because the billing spinner is filled from it.
        TestSession.waitFor(() -> AppGlobals.Database.getDatabase().rawQuery("SELECT * FROM customer_companies2", null).getCount() > 0);
        PaymentActivity pay = end();
        pay.findViewById(R.id.billingButton).performClick();
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.billing_custom_customer_spinner)).setSelection(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.billing_custom_ok).performClick();
        back(pay);
        acknowledged(1);
        assertTrue(session.events("payment_").contains("<maksutapa>laskutus</maksutapa>"));
        assertTrue(session.events("payment_").contains("<customer_id>77</customer_id>"));
    }

    @Test
    public void increasedTaxClass() throws Exception {
        PaymentActivity pay = end();
        pay.findViewById(R.id.taxButton).performClick();
        // Item 1 of the tax class list is expected to put 10.00 in vero_pros.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        cash(pay);
        back(pay);
        acknowledged(1);
        assertTrue(session.events("payment_").contains("<vero_pros>10.00</vero_pros>"));
    }

    @Test
    public void noShowOfAnOrder() throws Exception {
        // A fresh counter that does not come from the meter, paired with an order whose id is
        // 5005, takes the no-show path. No travel event is expected, so the test waits on its own
        // condition instead of acknowledged().
        FeeCounter counter = new FeeCounter(false, 0);
        counter.setFeeType(1);
        OrderWritable order = new OrderWritable();
        order.setId(5005);
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, new Intent(main, PaymentActivity.class)
                .putExtra("feeCounter", counter).putExtra("reservation", order)).setup().get();
        pay.findViewById(R.id.paymentScreenNoShowButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's pending tasks before Receipt's intent is read from the payment
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(Receipt.class, shadowOf(pay).getNextStartedActivity()).setup();
        TestSession.waitFor(() -> session.events("payment_").contains("<maksutapa>noshow</maksutapa>") && queued() == 0);
    }

    /** The meter ended: its payment screen. */
    private PaymentActivity end() {
        meter.findViewById(R.id.buttonEnd).performClick();
        // The request is kept in a field for back(), and its intent starts the payment screen.
        request = shadowOf(meter).getNextStartedActivityForResult();
        return Robolectric.buildActivity(PaymentActivity.class, request.intent).setup().get();
    }

    private static void cash(PaymentActivity pay) {
        pay.findViewById(R.id.cashButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cashDialogOk).performClick();
    }

    private static NetsCardPaymentActivity card(PaymentActivity pay) {
        pay.findViewById(R.id.cardButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cardDialogOk).performClick();
        // The card dialog's OK starts NetsCardPaymentActivity for a result, and that intent is
        // built into the activity returned here.
        return Robolectric.buildActivity(NetsCardPaymentActivity.class, shadowOf(pay).getNextStartedActivityForResult().intent)
                .setup().get();
    }

    /** The payment's receipt opened, and the payment screen's result given to the meter. */
    private void back(PaymentActivity pay) {
        // Building Receipt from the payment screen's last started intent queues that payment's
        // event. Only after that does the meter get the payment screen's result.
        Robolectric.buildActivity(Receipt.class, shadowOf(pay).getNextStartedActivity()).setup();
        shadowOf(meter).receiveResult(request.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    /** The server got the payment events and the travel event, and nothing is left unacknowledged. */
    private void acknowledged(int payments) throws Exception {
        // Every call expects exactly one travel event, so it only fits once the meter has ended
        // its drive.
        TestSession.waitFor(() -> count("payment_") == payments && count("travel_") == 1 && queued() == 0);
    }

    private int count(String prefix) {
        int n = 0;
        // Each received QSEND is an array of fields, and field 1 holds the event name that is
        // matched by its prefix.
        for (String[] f : session.server.received("QSEND"))
            if (f[1].startsWith(prefix))
                n++;
        return n;
    }

    private static int queued() {
        // Queue files that apecomm0 can still pull, which are events not yet acknowledged.
        return AppGlobals.Comm.get("apecomm0").listPullableQueueFiles().length;
    }
}
