/*
 * Sets up a logged-in session with Bluetooth enabled and one bonded printer, then tests printer
 * selection, printing on the card terminal and the Bluetooth service's error logging. choose()
 * walks the real UI: the main menu opens BluetoothActivity, a list row is picked, and its result
 * goes back to MainActivity, which shows the receipt formatter dialog. The tests then read the
 * outcome from AppGlobals.Conf, client.conf, the bytes printed, the terminal server's print log or
 * a log4j appender.
 */
package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.widget.ListView;

import fi.dallatra.ah.taxi.bt.BluetoothActivity;
import fi.dallatra.ah.taxi.bt.BluetoothService;
import fi.dallatra.ah.taxi.printer.ReceiptFormatter;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import stub.terminal.TerminalServer;

/**
 * Printing after login: the Bluetooth printer picked in BluetoothActivity and its model in the
 * receipt formatter dialog (Conf BT.Printer.Model), the bytes its RFCOMM socket receives, iWL250
 * receipts printed on the card terminal, and a Bluetooth error that does not make the TX thread spin.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {

    private static final String PRINTER = "00:11:22:33:44:77";
    private final TestSession session = new TestSession();
    private MainActivity main;
    private TerminalServer terminal;

    @Before
    public void setUp() throws Exception {
        session.start();
        main = session.openMain().get();
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the adapter is used, and the printer is added as the
        // only bonded device named MPT-II, so BluetoothActivity lists it in row 0.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PRINTER);
        shadowOf(printer).setName("MPT-II");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(printer)));
    }

    @After
    public void tearDown() throws Exception {
        if (terminal != null)
            TestSession.stopTerminal(terminal);
        session.stop();
    }

    @Test
    public void printerPickedInBluetoothActivityAndItsModelInTheDialog() throws Exception {
        choose(0, R.id.receiptformatter_mtpii2);
        // Row 0 is the printer, so its address is stored as BT.Printer, and the test checks that
        // the printer received the text TULOSTIN KYTKETTY.
        assertEquals(PRINTER, AppGlobals.Conf.getString("BT.Printer"));
        assertTrue(TestSession.printed(AppGlobals.Printer, "TULOSTIN KYTKETTY\n").length() > 0);
        // The chosen model is also written into client.conf in the files directory.
        assertTrue(new String(Files.readAllBytes(new File(session.ctx.getFilesDir(), "client.conf").toPath()), "UTF-8")
                .contains("MPT-II 2"));

        Object[][] models = {{R.id.receiptformatter_mtpii, "MPTIIReceiptFormatter"},
                {R.id.receiptformatter_mtpii3, "MPTIIReceiptFormatter3"}, {R.id.receiptformatter_mtp40, "MTP40ReceiptFormatter"},
                {R.id.receiptformatter_iwl250, "IWL250ReceiptFormatter"}};
        // Each model is chosen together with the disable row, which empties BT.Printer. The model
        // setting still changes and maps to the listed formatter class.
        for (Object[] m : models) {
            choose(1, (Integer) m[0]); // the disable row
            assertEquals("", AppGlobals.Conf.getString("BT.Printer"));
            assertEquals(m[1], ReceiptFormatter.getForModel(AppGlobals.Conf.optString("BT.Printer.Model")).getClass().getSimpleName());
        }
        // The MPT-II 2 model from the first choice maps to its own formatter class.
        assertEquals("MPTIIReceiptFormatter2", ReceiptFormatter.getForModel("MPT-II 2").getClass().getSimpleName());
    }

    @Test
    public void iwl250ReceiptIsPrintedOnTheTerminal() throws Exception {
        // With the Bluetooth printer disabled and the iWL250 model chosen, the receipt print
        // button sends the receipt to the terminal server. The terminal server's print log should
        // then hold exactly one print, containing KUITTI.
        choose(1, R.id.receiptformatter_iwl250);
        terminal = session.startTerminal();
        FeeCounter counter = new FeeCounter(false, 0);
        counter.setFeeType(1);
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(session.ctx, PaymentActivity.class).putExtra("feeCounter", counter)).setup().get();
        pay.findViewById(R.id.cashButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cashDialogOk).performClick();
        Receipt receipt = Robolectric.buildActivity(Receipt.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        receipt.findViewById(R.id.receipt_print_button).performClick();
        TestSession.waitFor(() -> terminal.printed.size() == 1);
        assertTrue(terminal.printed.get(0).contains("KUITTI"));
    }

    @Test
    public void txThreadWaitsAfterAnError() throws Exception {
        AtomicInteger errors = new AtomicInteger();
        // Counts only ERROR events on the BTS logger. It is removed after the test, so other tests
        // do not add to the count.
        AppenderSkeleton counter = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                if (event.getLevel() == Level.ERROR)
                    errors.incrementAndGet();
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        };
        Logger.getLogger("BTS").addAppender(counter);
        BluetoothService service = new BluetoothService("Printer");
        // An address that cannot be parsed makes the service fail. Over the two-second sleep,
        // exactly one error must be logged, not one per turn of the TX thread.
        service.start("not an address");
        Thread.sleep(2000);
        service.close();
        Logger.getLogger("BTS").removeAppender(counter);
        assertEquals(1, errors.get());
    }

    /** Printer row picked in BluetoothActivity from the menu, then the model in the dialog. */
    private void choose(int row, int model) {
        shadowOf(main).clickMenuItem(R.id.action_bluetooth);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        BluetoothActivity picker = Robolectric.buildActivity(BluetoothActivity.class, pick.intent).setup().get();
        ListView list = picker.findViewById(R.id.bluetooth_devlist);
        // Two rows: the bonded printer and the disable row.
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(row, null, list).performClick();
        // The picker's result is handed to MainActivity, which then shows the model dialog that is
        // read as the latest dialog.
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Dialog models = ShadowDialog.getLatestDialog();
        models.findViewById(model).performClick();
        models.findViewById(R.id.receiptformatter_okbtn).performClick();
    }
}
