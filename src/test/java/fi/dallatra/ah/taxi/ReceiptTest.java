/*
 * Pays one order in advance with a bonus card under Robolectric and follows the receipt that this
 * payment produces. Setup logs in to the main screen. The test builds a PaymentActivity from a
 * FeeCounter and an OrderWritable, fills in the bonus card dialog, and builds the Receipt screen
 * from the intent the payment started. The checks follow the receipt through its label, its saved
 * file, its events reaching the server, its Bluetooth print and its e-mail posted to WebStandIn.
 * Teardown closes the printer and clears AppGlobals.Printer before stopping the session.
 */
package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import fi.dallatra.ah.taxi.bt.BluetoothService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openapitools.client.model.OrderWritable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.web.WebStandIn;

/**
 * The receipt of an order paid with a bonus card after login: shown, saved, queued with its
 * payment and bonus card events, printed on the Bluetooth printer and sent by e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {

    private final TestSession session = new TestSession();
    /**
     * The test sets this field, so teardown closes the printer only when the test got as far as
     * starting it.
     */
    private BluetoothService printer;

    @Before
    public void setUp() throws Exception {
        session.start();
        session.loginToMain();
    }

    @After
    public void tearDown() {
        if (printer != null)
            printer.close();
        AppGlobals.Printer = null;
        session.stop();
    }

    @Test
    public void bonusCardReceiptIsShownSavedQueuedPrintedAndMailed() throws Exception {
        WebStandIn web = WebStandIn.start();
        printer = TestSession.startPrinter("00:11:22:33:44:66");
        FeeCounter counter = new FeeCounter(false, 0);
        counter.setFeeType(1);
        counter.setIsContractPrice(true);
        counter.setContractAmount(2.35f); // 234.99998 cents as a float
        OrderWritable order = new OrderWritable();
        order.setId(6006);
        order.setCustomerEmail("asiakas@example.com");
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, new Intent(session.ctx, PaymentActivity.class)
                .putExtra("feeCounter", counter).putExtra("reservation", order)).setup().get();
        pay.findViewById(R.id.prepaidButton).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        ((EditText) card.findViewById(R.id.payment_bonuscard_number)).setText("600123");
        ((EditText) card.findViewById(R.id.payment_bonuscard_code)).setText("4242");
        card.findViewById(R.id.payment_bonuscard_ok).performClick();
        // The payment starts Receipt itself, and building the screen from that intent gives it the
        // payment's extras.
        Receipt receipt = Robolectric.buildActivity(Receipt.class, shadowOf(pay).getNextStartedActivity()).setup().get();

        String text = ((TextView) receipt.findViewById(R.id.receiptLabel)).getText().toString();
        assertTrue(text.contains("KUITTI") && text.contains("ennakkomaksu"));
        // Exactly one receipt_ file must exist after this single payment.
        assertEquals(1, AppGlobals.AFS.storageListFiles("receipt_").length);
        // The pb_ event must carry 235: 2.35f times 100 is 234.99998, which rounds to 235 but
        // would truncate to 234. An empty pullable queue means every queued event has gone out.
        TestSession.waitFor(() -> session.events("pb_").contains("<cardcode>4242</cardcode>")
                && session.events("pb_").contains("<amount>235</amount>")
                && session.events("payment_").contains("<maksutapa>ennakkomaksu</maksutapa>")
                && AppGlobals.Comm.get("apecomm0").listPullableQueueFiles().length == 0);

        receipt.findViewById(R.id.receipt_print_button).performClick();
        assertTrue(TestSession.printed(printer, "ennakkomaksu").contains("KUITTI"));

        // This button opens the e-mail dialog, already filled in with the order's customer
        // address.
        receipt.findViewById(R.id.button).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        assertEquals("asiakas@example.com", ((EditText) mail.findViewById(R.id.send_email_address)).getText().toString());
        mail.findViewById(R.id.email_dialog_send).performClick();
        TestSession.waitFor(() -> web.receipts.size() == 1);
        // The order id 6006 is sent as a string.
        assertEquals("6006", web.receipts.get(0).get("orderId").getAsString());
        assertEquals("asiakas@example.com", web.receipts.get(0).get("recipientEmailAddress").getAsString());
    }
}
