/*
 * Checks the report screens reached from the main screen against the dispatch server that
 * TestSession runs and against WebStandIn, building each screen under Robolectric from the intent
 * its button starts. Setup opens the main screen and puts a BluetoothService subclass into
 * AppGlobals.Printer. That subclass claims a connection and writes every sent byte array into one
 * buffer, so a test asserts a print by decoding the buffer as ISO-8859-1. recordTrip queues a
 * travel event and a payment event and waits until the server has the payment, so reports and
 * lists requested afterwards include them. Teardown clears the global printer before stopping the
 * servers.
 */
package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import fi.dallatra.ah.taxi.bt.BluetoothService;
import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.tds.ReceiptArchiveNew;
import fi.dallatra.ah.taxi.util.ReceiptView;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.web.WebStandIn;

/**
 * Reports after login against the dispatch and web stand-ins: the settlement report, fuel card and
 * tariff sheet, the latest travels and the receipt archive, each printed where the screen prints.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private final TestSession session = new TestSession();
    /**
     * Every print in a test lands here in order, so a test that prints twice resets the buffer
     * between prints.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private WebStandIn web;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        session.start();
        web = WebStandIn.start();
        main = session.openMain().get();
        // Reporting a connected end point lets the print code send without any Bluetooth device,
        // and send copies each byte array into the buffer.
        AppGlobals.Printer = new BluetoothService("Printer") {
            @Override
            public boolean isEndPointConnected() {
                return true;
            }

            @Override
            public void send(byte[] data) {
                printed.write(data, 0, data.length);
            }
        };
    }

    @After
    public void tearDown() {
        // AppGlobals.Printer is static, so it is cleared here or a later test would still print
        // into this buffer.
        AppGlobals.Printer = null;
        web.stop();
        session.stop();
    }

    @Test
    public void settlementFuelCardAndTariffsArePrinted() throws Exception {
        View reports = main.findViewById(R.id.main_account_viewer_button);
        // The tariff sheet later reads FeeTable, so the wait covers the fee table being loaded as
        // well as the button being enabled.
        TestSession.waitFor(() -> reports.isEnabled() && FeeTable.getFeeTable() != null);
        AccountViewerActivity screen = (AccountViewerActivity) open(reports, AccountViewerActivity.class);
        TextView info = screen.findViewById(R.id.account_infofield);
        View print = screen.findViewById(R.id.account_print_button);

        // The report range becomes 1 to 31 January 2025, which is what the server must receive.
        pickDate(screen.findViewById(R.id.account_startdate_value), 1);
        pickDate(screen.findViewById(R.id.account_enddate_value), 31);
        ((EditText) screen.findViewById(R.id.account_pin_value)).setText("9999");
        // A PIN other than TestSession.USER_PIN produces the text awaited below and leaves
        // printing disabled.
        screen.findViewById(R.id.account_getinfo_button).performClick();
        TestSession.waitFor(() -> info.getText().toString().equals("Väärä PIN-koodi"));
        assertFalse(print.isEnabled());
        // The rejected request still reached the server. Fields 4 and 5 of the first
        // GET_ACCOUNTREPORT are the picked dates in yyyy-MM-dd form.
        String[] asked = session.server.received("GET_ACCOUNTREPORT").get(0);
        assertEquals("2025-01-01 2025-01-31", asked[4] + " " + asked[5]);

        ((EditText) screen.findViewById(R.id.account_pin_value)).setText(TestSession.USER_PIN);
        screen.findViewById(R.id.account_getinfo_button).performClick();
        // Printing becomes possible only once a report for the right PIN has arrived.
        TestSession.waitFor(() -> print.isEnabled());
        assertTrue(info.getText().toString().contains("Testi Kuljettaja"));
        print.performClick();
        assertTrue(printed.toString("ISO-8859-1").contains("Testi Kuljettaja"));

        screen.findViewById(R.id.account_polttoaine).performClick();
        TestSession.waitFor(() -> info.getText().toString().startsWith("Polttoainekortti"));
        assertFalse(print.isEnabled()); // the fuel card text gets no print listener (AccountViewerActivity:321)

        screen.findViewById(R.id.account_fees_button).performClick();
        assertTrue(info.getText().toString().startsWith("TAKSAT"));
        // The buffer is cleared so startsWith checks the tariff print itself, not the settlement
        // report still held in the buffer.
        printed.reset();
        print.performClick();
        assertTrue(printed.toString("ISO-8859-1").startsWith("TAKSAT"));
    }

    @Test
    public void accountReportSumsTheCarsPaymentsOfTheDays() throws Exception {
        // Three trips of 12.5 km each are recorded. Cash is 10 + 20.50 = 30.50, card is 30.00, the
        // total is 60.50, and the productive distance is 37.5 km.
        recordTrip(10f, TravelPaymentManager.PAYMENT_CASH, "");
        recordTrip(20.5f, TravelPaymentManager.PAYMENT_CASH, "");
        recordTrip(30f, TravelPaymentManager.PAYMENT_CARD, "");
        View reports = main.findViewById(R.id.main_account_viewer_button);
        TestSession.waitFor(reports::isEnabled);
        AccountViewerActivity screen = (AccountViewerActivity) open(reports, AccountViewerActivity.class);
        TextView info = screen.findViewById(R.id.account_infofield);
        // The dates are today's at first
        ((EditText) screen.findViewById(R.id.account_pin_value)).setText(TestSession.USER_PIN);
        screen.findViewById(R.id.account_getinfo_button).performClick();
        TestSession.waitFor(() -> info.getText().toString().contains("Käteinen"));
        // The [,.] class accepts either decimal separator. The VAT-free 55.00 is 60.50 / 1.10,
        // which fits the 10 that recordTrip passes in each payment event.
        assertTrue(info.getText().toString().matches("(?s).*Tuottava +37[,.]5 km\n.*Käteinen +30[,.]50\n *Kortit +30[,.]00\n"
                + " *Laskutus +0[,.]00\n.*Yhteensä +60[,.]50\n *Summa ALV 0% +55[,.]00\n"));

        // The trips are dated now, so the January 2025 range sums to zero on every line.
        pickDate(screen.findViewById(R.id.account_startdate_value), 1);
        pickDate(screen.findViewById(R.id.account_enddate_value), 31);
        screen.findViewById(R.id.account_getinfo_button).performClick();
        TestSession.waitFor(() -> info.getText().toString().matches("(?s).*Tuottava +0[,.]0 km\n.*Käteinen +0[,.]00\n *Kortit +0[,.]00\n.*"));

        // With the connection stopped the request fails at once, so the error text is already
        // there without waiting.
        AppGlobals.Comm.get("apecomm0").stop(0); // offline
        screen.findViewById(R.id.account_getinfo_button).performClick();
        assertEquals(screen.getString(R.string.reports_get_error), info.getText().toString());
    }

    @Test
    public void latestTravelShowsItsDetails() throws Exception {
        // Row 0 of the list is this paid trip, and row 1 is the travel queued below with no end
        // time.
        recordTrip(23.4f, TravelPaymentManager.PAYMENT_CASH, "KUITTI");
        // A travel the server lists without an end time
        ApeComm.SessionInfo si = AppGlobals.Comm.get("apecomm0").getSessionInfo();
        ID open = AppGlobals.TPM.nextTravelId();
        // The regex empties finish_time, so the queued travel event carries a start but no end.
        AppGlobals.Comm.get("apecomm0").queueSaveFile_QSEND("travel_", String.valueOf(open.Id), AppGlobals.TPM.createTravelEvent(open,
                new Date(), new Date(), 1f, si.UserId, si.CarRegNumber, TravelPaymentManager.TRAVEL_METER, "", "", 0, 0)
                .replaceAll("<finish_time>[^<]*", "<finish_time>"));
        // Waiting for this QSEND makes sure the server has the travel before the list asks for it.
        TestSession.waitFor(() -> session.server.received("QSEND").stream().anyMatch(f -> f[1].equals("travel_" + open.Id)));
        main.launchLatestTravels(null);
        Activity screen = Robolectric.buildActivity(LatestTravelsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.latest_travels_listview);

        ((EditText) screen.findViewById(R.id.latest_travels_pin_edit)).setText(TestSession.USER_PIN);
        screen.findViewById(R.id.latest_travels_pin_send).performClick();
        TestSession.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getCount());
        // A ListView creates its row views only during layout, and without that step getChildAt
        // returns null.
        layout(screen);
        // The travel without a finish time shows an empty end-time field.
        assertEquals("", ((TextView) list.getChildAt(1).findViewById(R.id.prev_travels_endtime)).getText().toString());
        list.getChildAt(0).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        // Formatting 23.4f with %.2f in the default locale gives the expected sum text, whichever
        // decimal separator that locale uses.
        assertEquals(String.format("%.2f", 23.4f), ((TextView) details.findViewById(R.id.dialog_prev_travel_sum)).getText().toString());
        assertEquals(TravelPaymentManager.TRAVEL_METER, ((TextView) details.findViewById(R.id.dialog_prev_travel_type)).getText().toString());
    }

    @Test
    public void archivedReceiptIsPrintedAndMailed() throws Exception {
        // The last argument is the receipt text, which the archive must show unchanged.
        String pid = recordTrip(15f, TravelPaymentManager.PAYMENT_CASH, "Kuitti numero 7\nSUMMA 15,00");
        main.openReceiptList(null);
        Activity archive = Robolectric.buildActivity(ReceiptArchiveNew.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = archive.findViewById(R.id.receipts_listview);

        ((EditText) archive.findViewById(R.id.receipt_archive_pin_edit)).setText(TestSession.USER_PIN);
        archive.findViewById(R.id.receipt_archive_pin_send).performClick();
        TestSession.waitFor(() -> list.getAdapter() != null);
        // The rows exist only after layout, for the same reason as in the latest-travels test.
        layout(archive);
        list.getChildAt(0).performClick();
        // The intent is kept so that a second ReceiptView can be built from it for printing after
        // the mailing.
        Intent shown = shadowOf(archive).getNextStartedActivity();
        Activity view = Robolectric.buildActivity(ReceiptView.class, shown).setup().get();
        assertEquals("Kuitti numero 7\nSUMMA 15,00", ((TextView) view.findViewById(R.id.receiptLabel)).getText().toString());

        view.findViewById(R.id.button).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.send_email_address)).setText("asiakas@example.com");
        mail.findViewById(R.id.email_dialog_send).performClick();
        TestSession.waitFor(() -> !web.receipts.isEmpty());
        JsonObject sent = web.receipts.get(0);
        assertEquals("asiakas@example.com", sent.get("recipientEmailAddress").getAsString());
        // An archived receipt is mailed with the payment's FullId as its order id.
        assertEquals(pid, sent.get("orderId").getAsString());

        view = Robolectric.buildActivity(ReceiptView.class, shown).setup().get();
        view.findViewById(R.id.receipt_print_button).performClick();
        // This uses assertEquals rather than contains: the print is exactly the stored receipt
        // text, and nothing else went to the printer during the test.
        assertEquals("Kuitti numero 7\nSUMMA 15,00", printed.toString("ISO-8859-1"));
        // Printing closes the receipt screen.
        assertTrue(view.isFinishing());
    }

    /** A paid meter trip as the meter and Receipt queue it; returns the payment id once the stand-in has it. */
    private String recordTrip(float sum, String paymentType, String receipt) throws Exception {
        ApeComm comm = AppGlobals.Comm.get("apecomm0");
        ApeComm.SessionInfo si = comm.getSessionInfo();
        TravelPaymentManager tpm = AppGlobals.TPM;
        // Fresh ids come from the travel payment manager, and the payment refers back to its
        // travel through tid.
        ID tid = tpm.nextTravelId();
        ID pid = tpm.nextPaymentId();
        // The 12.5 is the figure the settlement report adds up as productive kilometres, so three
        // trips give 37.5.
        comm.queueSaveFile_QSEND("travel_", String.valueOf(tid.Id), tpm.createTravelEvent(tid, new Date(), new Date(),
                12.5f, si.UserId, si.CarRegNumber, TravelPaymentManager.TRAVEL_METER, "", "", 0, 0));
        comm.queueSaveFile_QSEND("payment_", String.valueOf(pid.Id), tpm.createPaymentEvent(pid, new Date(), sum,
                0, 0, sum, 0, paymentType, "", tid, "", 10, 0, "0", 0, 0, receipt));
        // The method returns only once the server has the payment file, so any report requested
        // afterwards includes it.
        TestSession.waitFor(() -> session.server.received("QSEND").stream().anyMatch(f -> f[1].equals("payment_" + pid.Id)));
        // FullId, not Id, is the value a mailed receipt carries as orderId.
        return pid.FullId;
    }

    private static void pickDate(View field, int dayOfJanuary2025) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January for the DatePicker.
        picker.updateDate(2025, 0, dayOfJanuary2025);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date listener posted to the main looper before the caller reads or sends
        // the dates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity open(View button, Class<? extends Activity> screen) {
        button.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The assertion names the wrong screen at once instead of failing later at the cast.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // An EXACTLY 480 by 800 measure gives the window a fixed size, so the ListView has room to
        // lay out its first rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
