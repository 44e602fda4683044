/*
 * Runs NetsCardPaymentActivity in autostart mode against a TerminalServer, which the @Before opens
 * as AppGlobals.NetsPCI through TestSession.openTerminal and the @After closes. Each test builds
 * the screen from an Intent carrying the amount in cents and pumps the main looper until the
 * screen reports completion or a decline. The outcome is read from the screen's result Intent, its
 * fields, or the service's receipt buffer.
 */
package fi.dallatra.ah.taxi.cardpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import fi.dallatra.ah.taxi.AppGlobals;
import fi.dallatra.ah.taxi.TestSession;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.terminal.TerminalServer;

/**
 * Card purchases through NetsCardPaymentActivity and NetsCardPaymentService against the stand-in
 * terminal, which declines amounts whose cents end in 99.
 */
@RunWith(RobolectricTestRunner.class)
public class NetsCardPaymentTest {
    private TerminalServer terminal;
    private NetsCardPaymentService service;

    @Before
    public void openTerminal() throws Exception {
        // A fresh terminal server for each test; both approved tests expect archive id 000001 from
        // their single purchase.
        terminal = TestSession.openTerminal();
        service = AppGlobals.NetsPCI;
    }

    @After
    public void closeTerminal() throws Exception {
        TestSession.stopTerminal(terminal);
    }

    @Test
    public void approvedPurchase() throws Exception {
        NetsCardPaymentActivity activity = pay(1250);
        // complete turns true once the purchase is approved; onOKFinish then sets the result read
        // below.
        waitFor(() -> activity.complete);
        activity.onOKFinish(null);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("000001", result.getStringExtra(NetsCardPaymentActivity.RESULT_ARCHIVE_ID));
        // 1250 cents is shown on the receipt as 12.50 EUR.
        assertTrue(result.getStringExtra(NetsCardPaymentActivity.RESULT_RECEIPTS).contains("TOTAL 12.50 EUR"));
    }

    @Test
    public void recreatedScreenKeepsItsPurchaseAndDoesNotPayAgain() throws Exception {
        ActivityController<NetsCardPaymentActivity> screen = Robolectric.buildActivity(NetsCardPaymentActivity.class,
                payment(1250)).setup();
        waitFor(() -> screen.get().complete);
        // After recreation the screen is still complete and its archive id is still 000001, so the
        // result is that of the first purchase.
        screen.recreate();
        NetsCardPaymentActivity again = screen.get();
        assertTrue(again.complete);
        again.onOKFinish(null);
        assertEquals("000001", shadowOf(again).getResultIntent().getStringExtra(NetsCardPaymentActivity.RESULT_ARCHIVE_ID));
    }

    @Test
    public void declinedPurchase() throws Exception {
        // 1299 ends in 99 cents, so the terminal declines it.
        NetsCardPaymentActivity activity = pay(1299);
        // A decline re-enables OK and shows DECLINED while complete stays false and no receipt is
        // buffered.
        waitFor(() -> activity.btnOK.isEnabled() && "DECLINED".equals(activity.tvDisplay.getText().toString()));

        assertFalse(activity.complete);
        assertEquals("", service.popReceiptBuffer());
    }

    private NetsCardPaymentActivity pay(int cents) throws Exception {
        return Robolectric.buildActivity(NetsCardPaymentActivity.class, payment(cents)).setup().get();
    }

    private static Intent payment(int cents) {
        return new Intent(RuntimeEnvironment.getApplication(), NetsCardPaymentActivity.class)
                .putExtra(NetsCardPaymentActivity.EXTRA_IS_AUTOSTART_PAYMENT, true)
                .putExtra(NetsCardPaymentActivity.EXTRA_PAYMENT_AMOUNT, cents);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails after 10 s; unlike TestSession.waitFor it idles the main looper before each sleep.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
