/*
 * Covers two home-screen features after a login that setUp performs through TestSession.openMain.
 * The memo test saves a note for today, prints it through a test printer, and uses the Caldroid
 * calendar to switch dates. It then deletes the note after confirming. Notes are stored in the
 * "calendar" preferences keyed by the formatted date. The name board test enters text and a colour
 * in the dialog and checks the SignActivity it starts.
 */
package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.roomorama.caldroid.CalendarHelper;
import com.roomorama.caldroid.CaldroidFragment;

import fi.dallatra.ah.taxi.bt.BluetoothService;
import fi.dallatra.ah.taxi.util.ApeFormat;
import fi.dallatra.ah.taxi.util.AutoResizeTextView;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The memo (a note per date, with its calendar) and the name board, opened from the home screen after login. */
@RunWith(RobolectricTestRunner.class)
public class MemoNameBoardTest {

    private final TestSession session = new TestSession();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        session.start();
        main = session.openMain().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void memoIsSavedMarkedPrintedAndDeleted() throws Exception {
        // The printer gets its own address here; MessagingTest uses a different one.
        BluetoothService printer = TestSession.startPrinter("00:11:22:33:44:58");
        main.launchMemo(null);
        MemoActivity memo = Robolectric.buildActivity(MemoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Notes are keyed by ApeFormat's date format, so today's key is computed the same way.
        String today = ApeFormat.dateFormat().format(new Date());
        TextView date = memo.findViewById(R.id.memo_date);
        EditText text = memo.findViewById(R.id.memo_textarea);

        text.setText("Renkaat vaihdettava");
        memo.findViewById(R.id.memo_save_button).performClick();
        assertEquals("Renkaat vaihdettava", memo.getSharedPreferences("calendar", Context.MODE_PRIVATE).getString(today, ""));
        memo.findViewById(R.id.memo_print_button).performClick();
        // Fails unless the printer receives output containing the note text.
        TestSession.printed(printer, "Renkaat vaihdettava");

        // Clicking the date shows the calendar fragment under the tag "TAG". Idling lets the
        // fragment transaction commit before the lookup.
        date.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CaldroidFragment calendar = (CaldroidFragment) memo.getSupportFragmentManager().findFragmentByTag("TAG");
        // A date with a saved note gets a background entry, so today must be in the map.
        assertTrue(calendar.getBackgroundForDateTimeMap().containsKey(CalendarHelper.convertDateToDateTime(new Date())));
        // Calls the listener directly. A date without a note shows its date and an empty text
        // area.
        calendar.getCaldroidListener().onSelectDate(ApeFormat.dateFormat().parse("01.01.2025"), null);
        assertEquals("01.01.2025", date.getText().toString());
        assertEquals("", text.getText().toString());

        date.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        calendar = (CaldroidFragment) memo.getSupportFragmentManager().findFragmentByTag("TAG");
        // Reselecting today reloads the saved note into the text area.
        calendar.getCaldroidListener().onSelectDate(new Date(), null);
        assertEquals("Renkaat vaihdettava", text.getText().toString());
        memo.findViewById(R.id.memo_delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(memo.getSharedPreferences("calendar", Context.MODE_PRIVATE).contains(today));
    }

    @Test
    public void nameBoardShowsTextInChosenColour() {
        // The view argument is unused here, so null is passed.
        main.onNameBoardClicked(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nameboard_text)).setText("Virtanen");
        ((RadioGroup) dialog.findViewById(R.id.nameboard_colors)).check(R.id.nameboard_color_red);
        dialog.findViewById(R.id.nameboard_ok).performClick();

        SignActivity sign = Robolectric.buildActivity(SignActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AutoResizeTextView board = sign.findViewById(R.id.sign_text);
        assertEquals("Virtanen", board.getText().toString());
        // The red radio choice must reach SignActivity as Color.RED on the sign text.
        assertEquals(Color.RED, board.getCurrentTextColor());
        // The sign screen passes if it has no action bar or hides it.
        assertTrue(sign.getActionBar() == null || !sign.getActionBar().isShowing());
    }
}
