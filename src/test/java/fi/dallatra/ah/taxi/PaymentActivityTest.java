/*
 * Drives PaymentActivity under Robolectric with a FeeCounter built in setUp, clicking its buttons
 * and then reading the activity's result code, result intent and next started activity. setUp
 * fills the AppGlobals statics that the activity reads and installs a fixed fee table. tearDown
 * clears the comm map and the init handle so that each test starts from the same globals.
 */
package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import fi.dallatra.ah.taxi.comm.ApeComm;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A meter fare paid in cash comes back paid and opens Receipt; back returns it unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private FeeCounter fare;

    @Before
    public void setUp() throws Exception {
        AppGlobals.initializeDoneHandle = new Object();
        AppGlobals.Conf = new JSONObject();
        AppGlobals.TPM = new TravelPaymentManager(ctx, 1, 1, 1, "y");
        // Not started: BaseActivity only asks it for the connection icon
        AppGlobals.Comm.put("apecomm0", new ApeComm("127.0.0.1", 1, null, 1, ctx, "apecomm0"));
        // The table is written to the static feeTable field by reflection, since set is called
        // with a null target, so fares are priced from this JSON. tearDown does not reset it.
        Field table = FeeTable.class.getDeclaredField("feeTable");
        table.setAccessible(true);
        table.set(null, new JSONObject("{Fees:{Fee:[{id:taksa1,price:2.0,label:'1-4'}]},Extras:{Extra:[]},"
                + "InitialFees:{InitialFee:[{id:perus1,price:5.9},{id:perus2,price:8.9},{id:odotus,price:60}]}}"));
        // The asserted remaining amount above 20 makes sure each test checks a real sum: it must
        // drop below 0.01 when paid in cash and stay unchanged when the user goes back.
        fare = new FeeCounter(false, 0);
        fare.setFeeType(1);
        fare.AddDistance(1, 10f);
        assertTrue(fare.getAmountRemaining() > 20f);
    }

    @After
    public void tearDown() {
        AppGlobals.Comm.clear();
        AppGlobals.initializeDoneHandle = null;
    }

    private PaymentActivity open() {
        Intent intent = new Intent(ctx, PaymentActivity.class).putExtra("feeCounter", fare);
        // setup() takes the activity through create, start and resume, so its buttons can be
        // clicked at once.
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    @Test
    public void cashPaymentPaysAllAndOpensReceipt() {
        PaymentActivity activity = open();
        activity.findViewById(R.id.cashButton).performClick();
        // The latest dialog is the cash dialog that the cash button opened; its OK button is
        // clicked without entering an amount.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cashDialogOk).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        FeeCounter paid = (FeeCounter) shadowOf(activity).getResultIntent().getSerializableExtra("feeCounter");
        assertTrue(paid.getAmountRemaining() < 0.01f);
        assertEquals(FeeCounter.PayMethod.CASH, paid.getPayMethod());
        // Receipt reads the counter under the key "counter", while the result intent carries it as
        // "feeCounter".
        Intent receipt = shadowOf(activity).getNextStartedActivity();
        assertEquals(Receipt.class.getName(), receipt.getComponent().getClassName());
        assertTrue(((FeeCounter) receipt.getSerializableExtra("counter")).getAmountRemaining() < 0.01f);
    }

    @Test
    public void backLeavesItUnpaid() {
        PaymentActivity activity = open();
        activity.findViewById(R.id.paymentBackButton).performClick();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        FeeCounter back = (FeeCounter) shadowOf(activity).getResultIntent().getSerializableExtra("feeCounter");
        // The expected value is the fare object from setUp, so the counter returned must match the
        // amount remaining before any payment.
        assertEquals(fare.getAmountRemaining(), back.getAmountRemaining(), 0.001f);
        assertEquals(0f, back.getAmountPaid(), 0.001f);
        assertTrue(activity.isFinishing());
    }
}
