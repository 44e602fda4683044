/*
 * Drives the app's ticket, group taxi, discount and refund screens end to end under Robolectric,
 * each test starting from the home screen TestSession.openMain opens against the DispatchServer.
 * Each flow builds the next activity from the Intent the previous one recorded, clicks through it,
 * and hands its result back with receiveResult, so the caller's onActivityResult runs as it would
 * on a device. What reached the server is read through TestSession.events over the recorded QSEND
 * documents. Waiting for an empty apecomm0 pullable queue ensures every queued event was sent and
 * acknowledged, and the printer and card terminal are opened only in the tests that use them.
 */
package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TextView;

import fi.dallatra.ah.taxi.cardpay.NetsCardPaymentActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.terminal.TerminalServer;

/**
 * After login: a line drive ticket priced from res/raw/linee.xml, paid and printed; a group taxi
 * of two trips each paid; a discount in percent and in euros; cash and card refunds of receipts.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketsAndRefundsTest {

    /**
     * One session per test instance; start in setUp and stop in tearDown bracket the server and
     * the app's globals around each test.
     */
    private final TestSession session = new TestSession();
    private MainActivity main;
    /**
     * Set only by the refund test; tearDown closes it only when set.
     */
    private TerminalServer terminal;

    @Before
    public void setUp() throws Exception {
        session.start();
        // Every test begins on MainActivity with the order service bound and the activities it
        // started at once already consumed, so getNextStartedActivity afterwards returns what the
        // test itself launched.
        main = session.openMain().get();
    }

    @After
    public void tearDown() throws Exception {
        if (terminal != null)
            TestSession.stopTerminal(terminal);
        session.stop();
    }

    @Test
    public void lineDriveTicketIsPricedPaidAndPrinted() throws Exception {
        // The printer runs before the ticket is paid, so the receipt goes to its socket and
        // printed can read it back.
        TestSession.startPrinter("00:11:22:33:44:66");
        main.onLineDriveClicked(null);
        LineDriveActivity line = Robolectric.buildActivity(LineDriveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) line.findViewById(R.id.linedrive_others_amount_edit)).setText("1");
        ((EditText) line.findViewById(R.id.linedrive_others_price_edit)).setText(".");
        // A lone "." as the other passengers' price is rejected with the input-error toast instead
        // of being taken as a number.
        line.findViewById(R.id.linedrive_others_ok_button).performClick();
        assertEquals(line.getString(R.string.input_error), ShadowToast.getTextOfLatestToast());
        ((EditText) line.findViewById(R.id.linedrive_kms_value)).setText("10");
        // For 10 km the price label shows 2.50 € for a child and 5.00 € for an adult; clicking a
        // radio button reprices at once, without OK.
        line.findViewById(R.id.linedrive_child_radio).performClick();
        assertEquals("2.50 €", ((TextView) line.findViewById(R.id.linedrive_price_value)).getText().toString());
        line.findViewById(R.id.linedrive_adult_radio).performClick();
        assertEquals("5.00 €", ((TextView) line.findViewById(R.id.linedrive_price_value)).getText().toString());

        // OK opens the payment screen for result; pay settles it in cash and returns its result to
        // the line drive screen.
        line.findViewById(R.id.linedrive_ok_button).performClick();
        pay(line, shadowOf(line).getNextStartedActivityForResult());
        // Confirms the alert shown after payment, before the printout is read.
        ok();
        // Reads the printer socket until "Aikuinen" has arrived, then checks the same printout
        // holds the service header.
        assertTrue(TestSession.printed(AppGlobals.Printer, "Aikuinen").contains("Linjaliikennepalvelu"));
        // One travel event with this payment code and one payment, both acknowledged; the payment
        // document carries the adult price 5.00.
        acknowledged(1, "matkahuolto");
        assertTrue(session.events("payment_").contains("<summa>5.00</summa>"));
    }

    @Test
    public void groupTaxiTripsArePaidEachWithTheirDiscount() throws Exception {
        // Turns group taxi on in the loaded configuration before the carpool screen is launched.
        AppGlobals.Conf.put("enableGroupTaxi", true);
        main.launchCarpool(null);
        CarpoolActivity pool = Robolectric.buildActivity(CarpoolActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        for (String destination : new String[] {"Kallio", "Pasila"}) {
            // Each add opens a trip dialog; destination, 4 km and two customers are filled in and
            // added as one trip row.
            pool.findViewById(R.id.carpool_add_button).performClick();
            Dialog trip = ShadowDialog.getLatestDialog();
            ((EditText) trip.findViewById(R.id.carpool_destination_edit)).setText(destination);
            ((EditText) trip.findViewById(R.id.carpool_distance_edit)).setText("4");
            ((NumberPicker) trip.findViewById(R.id.carpool_customercount_picker)).setValue(2);
            trip.findViewById(R.id.carpool_dialog_add_button).performClick();
        }
        // Runs work posted on the main looper so the table holds both trip rows before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        TableLayout trips = pool.findViewById(R.id.carpool_trips_table);
        // Three rows: row 0 is not paid, rows 1 and 2 are the Kallio and Pasila trips the loop
        // below pays in order.
        assertEquals(3, trips.getChildCount());
        for (int row = 1; row <= 2; row++) {
            View pay = trips.getChildAt(row).findViewById(R.id.carpool_row_paybutton);
            pay.performClick();
            ShadowActivity.IntentForResult request = shadowOf(pool).getNextStartedActivityForResult();
            // Each trip's FeeCounter reaches the payment screen with a 0.05 discount, compared
            // within 0.001.
            assertEquals(0.05f, ((FeeCounter) request.intent.getSerializableExtra("feeCounter")).getDiscount(), 0.001f);
            pay(pool, request);
            // Runs what the returned result posted before the next row's pay button is pressed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two travel events with the group taxi payment code and two payments, all acknowledged.
        acknowledged(2, "kimppataksi");
        pool.findViewById(R.id.carpool_back_button).performClick();
        // Back finishes the carpool screen once both trips are paid.
        assertTrue(pool.isFinishing());
    }

    @Test
    public void discountInPercentNeedsAReasonOver20AndInEurosOfTheSum() throws Exception {
        // A contract drive of 40.00 gives the fixed sum both discounts below are checked against.
        FeeCounter counter = new FeeCounter(false, 0);
        counter.setIsContractPrice(true);
        counter.setContractAmount(40f);
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(main, PaymentActivity.class).putExtra("feeCounter", counter)).setup().get();

        DiscountActivity discount = discount(pay);
        ((EditText) discount.findViewById(R.id.discountAmount)).setText("25");
        // A percent discount of 25 is over 20, so the reason field is shown.
        assertEquals(View.VISIBLE, discount.findViewById(R.id.discountInfo).getVisibility());
        discount.findViewById(R.id.discountOkButton).performClick();
        // With the reason still empty, OK leaves the discount screen open.
        assertFalse(discount.isFinishing());
        ((EditText) discount.findViewById(R.id.discountInfo)).setText("Vakioasiakas, sovittu");
        // With a reason the discount returns: 25 % off 40.00 gives 30.00.
        result(pay, discount);
        assertEquals("30.00 €", ((TextView) pay.findViewById(R.id.paymentTotalSum)).getText().toString());

        // A second discount screen opens from the same payment screen.
        discount = discount(pay);
        ((EditText) discount.findViewById(R.id.discountAmount)).setText(".");
        // The unit is switched while the amount is ".", so the switch runs on non-numeric input
        // before 4 is entered as euros.
        discount.findViewById(R.id.discountUnitButton).performClick();
        ((EditText) discount.findViewById(R.id.discountAmount)).setText("4");
        // A discount in euros asks for no reason.
        assertEquals(View.INVISIBLE, discount.findViewById(R.id.discountInfo).getVisibility());
        result(pay, discount);
        // 4 € off gives 36.00, not 26.00: the euro discount is taken from the contract sum 40.00
        // and replaces the 25 % one instead of adding to it.
        assertEquals("36.00 €", ((TextView) pay.findViewById(R.id.paymentTotalSum)).getText().toString());
    }

    @Test
    public void receiptsRefundedInCashAndByCardToTheCent() throws Exception {
        // The card terminal is opened first so the card refund can reach it.
        terminal = session.startTerminal();
        // Two separate cash receipts of 1.15; the first is refunded in cash, the second by card.
        String cash = paidReceipt(), card = paidReceipt();
        main.onRefund(null);
        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) refund.findViewById(R.id.refund_receipt_id)).setText(cash);
        refund.findViewById(R.id.refund_cash).performClick();
        ((EditText) refund.findViewById(R.id.refund_brief)).setText("Väärä hinta laskutettu");
        // The cash refund is sent as a payment event named after the receipt number with H
        // appended, its sum negated to -1.15.
        refund.findViewById(R.id.refund_make_button).performClick();
        TestSession.waitFor(() -> session.events("payment_" + cash + "H").contains("<summa>-1.15</summa>"));

        ((EditText) refund.findViewById(R.id.refund_receipt_id)).setText(card);
        refund.findViewById(R.id.refund_card).performClick();
        refund.findViewById(R.id.refund_make_button).performClick();
        // A one-element array lets the lambda keep the request it found, since a local assigned
        // inside it would not be effectively final.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Other started activities are skipped until the card payment screen is the one started.
        TestSession.waitFor(() -> (started[0] = shadowOf(refund).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent().getClassName().equals(NetsCardPaymentActivity.class.getName()));
        ShadowActivity.IntentForResult request = started[0];
        // 1.15 is 114.99999 cents as a float
        assertEquals(115, request.intent.getIntExtra(NetsCardPaymentActivity.EXTRA_PAYMENT_AMOUNT, 0));
        // The card screen runs the refund on the terminal; onOKFinish sets its result, which is
        // handed back to the refund screen.
        NetsCardPaymentActivity terminalScreen = Robolectric.buildActivity(NetsCardPaymentActivity.class, request.intent).setup().get();
        TestSession.waitFor(() -> terminalScreen.complete);
        terminalScreen.onOKFinish(null);
        shadowOf(refund).receiveResult(request.intent, shadowOf(terminalScreen).getResultCode(), shadowOf(terminalScreen).getResultIntent());
        // The card result finishes the refund screen.
        assertTrue(refund.isFinishing());
        // Waits until the refund event names the card payment method and the outgoing queue is
        // empty, then checks that the same event's sum is -1.15.
        TestSession.waitFor(() -> session.events("payment_" + card + "H").contains("<maksutapa>Korttimaksu</maksutapa>")
                && AppGlobals.Comm.get("apecomm0").listPullableQueueFiles().length == 0);
        assertTrue(session.events("payment_" + card + "H").contains("<summa>-1.15</summa>"));
    }

    /** A contract drive of 1.15 paid in cash: its receipt number. */
    private String paidReceipt() throws Exception {
        // A contract sum of 1.15 is used so the card refund has to turn the float 114.99999 cents
        // into 115.
        FeeCounter counter = new FeeCounter(false, 0);
        counter.setIsContractPrice(true);
        counter.setContractAmount(1.15f);
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(main, PaymentActivity.class).putExtra("feeCounter", counter)).setup().get();
        pay.findViewById(R.id.cashButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cashDialogOk).performClick();
        // The count is taken before the receipt is built, so get(before) is the first QSEND that
        // follows it.
        int before = session.server.received("QSEND").size();
        // Building the receipt activity is what leads to the payment event awaited next.
        Robolectric.buildActivity(Receipt.class, shadowOf(pay).getNextStartedActivity()).setup();
        TestSession.waitFor(() -> session.server.received("QSEND").size() > before);
        // The receipt number is read from the payment_no element of that document; for example
        // <payment_no>17</payment_no> gives "17".
        Matcher m = Pattern.compile("<payment_no>(\\d+)</payment_no>").matcher(
                stub.dispatch.DispatchServer.text(session.server.received("QSEND").get(before)[2]));
        assertTrue(m.find());
        return m.group(1);
    }

    /** Paid in cash on the payment screen the caller opened; its receipt opened and the result returned. */
    private static void pay(Activity caller, ShadowActivity.IntentForResult request) {
        // Settles in cash: the cash dialog is confirmed, the receipt it starts is built, then the
        // payment screen's result code and Intent go back to the caller's onActivityResult.
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, request.intent).setup().get();
        pay.findViewById(R.id.cashButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cashDialogOk).performClick();
        Robolectric.buildActivity(Receipt.class, shadowOf(pay).getNextStartedActivity()).setup();
        shadowOf(caller).receiveResult(request.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    private static DiscountActivity discount(PaymentActivity pay) {
        // A long click on the total sum opens the discount screen for result.
        pay.findViewById(R.id.paymentTotalSum).performLongClick();
        return Robolectric.buildActivity(DiscountActivity.class, shadowOf(pay).getNextStartedActivityForResult().intent)
                .setup().get();
    }

    private static void result(PaymentActivity pay, DiscountActivity discount) {
        // Confirms the discount, checks that its screen finished, and hands its result to the
        // payment screen, which then shows the new total.
        discount.findViewById(R.id.discountOkButton).performClick();
        assertTrue(discount.isFinishing());
        shadowOf(pay).receiveResult(discount.getIntent(), shadowOf(discount).getResultCode(), shadowOf(discount).getResultIntent());
    }

    private static void ok() {
        // Presses the positive button of the latest alert and runs the main looper so the action
        // it posted completes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server got the payments and as many travel events of the type, all acknowledged. */
    private void acknowledged(int n, String type) throws Exception {
        // Counts tags with split: text with two "<payment>" tags splits into three parts, giving
        // 2; the type must be followed by "<", so only an exact payment_code matches. It also
        // waits for the apecomm0 pullable queue to empty.
        TestSession.waitFor(() -> session.events("travel_").split("<payment_code>" + type + "<").length - 1 == n
                && session.events("payment_").split("<payment>").length - 1 == n
                && AppGlobals.Comm.get("apecomm0").listPullableQueueFiles().length == 0);
    }
}
