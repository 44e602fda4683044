package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.media.SoundPool;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import fi.dallatra.ah.taxi.bt.BluetoothService;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.dispatch.DispatchServer;

/**
 * Messaging after login against the stand-in dispatch server: an incoming message, the mailbox
 * screen, the phone book and the bulletins.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private final TestSession session = new TestSession();
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        session.start();
        // The static mailbox is cleared before login, so the counts read below come from the
        // mailbox this session creates.
        AppGlobals.Mailbox = null;
        mainController = session.openMain();
        main = mainController.get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void incomingMessagePopsUpWithSoundAndCounts() throws Exception {
        Mailbox mailbox = AppGlobals.Mailbox;
        // Reads the private soundPool by reflection and marks the ding as loaded, so the shadow
        // records the play.
        Field f = Mailbox.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        SoundPool sound = (SoundPool) f.get(mailbox);
        shadowOf(sound).notifyResourceLoaded(R.raw.aiwha_ding, true);
        int unread = mailbox.getNewMessageCount();

        // After the push the mailbox holds two groups, one from login and this message, and the
        // unread count rises by one.
        session.server.pushImsg(false, "4322", "Toinen", "Tule <i>asemalle</i>");
        TestSession.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals(2, mailbox.getGroupCount());
        assertEquals(unread + 1, mailbox.getNewMessageCount());
        TextView popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.message_popup);
        // The HTML tag is not shown: the popup reads "Toinen: Tule asemalle", with the sender's
        // name before the text.
        assertEquals("Toinen: Tule asemalle", popup.getText().toString());
        assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.aiwha_ding));

        // A body starting with {APECHAT} is stored as "<CHAT> moi". The newest message sits at
        // index 0.
        session.server.pushImsg(false, "4322", "Toinen", "{APECHAT}moi");
        TestSession.waitFor(() -> mailbox.getGroupCount() == 3);
        assertEquals("<CHAT> moi", mailbox.getMessages().get(0).MessageBody);
    }

    @Test
    public void mailboxReadsRepliesAndPrints() throws Exception {
        session.server.pushImsg(false, "4322", "Toinen", "Tule asemalle");
        TestSession.waitFor(() -> AppGlobals.Mailbox.getGroupCount() == 2);
        BluetoothService printer = TestSession.startPrinter("00:11:22:33:44:59");

        Activity mailboxScreen = openMailbox();
        ExpandableListView list = mailboxScreen.findViewById(R.id.activity_mailbox_messagelist);
        // Expanding the group and laying out the list marks the message read, so the unread count
        // drops to 0.
        list.expandGroup(0);
        layout(mailboxScreen);
        assertEquals(0, AppGlobals.Mailbox.getNewMessageCount());
        assertTrue(AppGlobals.Mailbox.getMessages().get(0).msgRead);

        ((EditText) list.findViewById(R.id.mailbox_reply_field)).setText("Tulossa");
        list.findViewById(R.id.mailbox_reply_button).performClick();
        String[] reply = sent("IMSG_MULTI").get(0);
        // The reply's second field lists the recipients; the third is an encoded text that
        // DispatchServer.text decodes.
        assertEquals("4322,4321", reply[1]);
        assertEquals("Tulossa", DispatchServer.text(reply[2]));

        list.findViewById(R.id.mailbox_printer_icon).performClick();
        TestSession.printed(printer, "Tule asemalle");
    }

    @Test
    public void phonebookSearchesAndSends() throws Exception {
        Activity mailboxScreen = openMailbox();
        ListView list = mailboxScreen.findViewById(R.id.phonebook_listview);
        // The phone book loads asynchronously, so the wait covers both the adapter and its three
        // entries.
        TestSession.waitFor(() -> list.getAdapter() != null && list.getCount() == 3);
        Button send = mailboxScreen.findViewById(R.id.phonebook_send_button);
        Button chat = mailboxScreen.findViewById(R.id.phonebook_sendchat_button);

        // Sending with an empty message only shows a toast.
        send.performClick();
        assertEquals(mailboxScreen.getString(R.string.message_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) mailboxScreen.findViewById(R.id.phonebook_searchfield)).setText("toinen");
        // The search filters the list down to the one matching entry.
        TestSession.waitFor(() -> list.getCount() == 1);
        layout(mailboxScreen);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // With an entry selected the chat button is disabled; the send goes to that entry and
        // closes the screen.
        assertFalse(chat.isEnabled());
        ((EditText) mailboxScreen.findViewById(R.id.phonebook_edittext)).setText("Hei");
        send.performClick();
        assertEquals("4322,4321", sent("IMSG_MULTI").get(0)[1]);
        assertTrue(mailboxScreen.isFinishing());

        // A second click on the same entry. The sends that follow go out as IMSG_BCAST, first
        // plain and then with the {APECHAT} prefix.
        list.performItemClick(list.getChildAt(0), 0, 0);
        send.performClick();
        chat.performClick();
        TestSession.waitFor(() -> session.server.received("IMSG_BCAST").size() == 2);
        List<String[]> all = session.server.received("IMSG_BCAST");
        assertEquals("Hei", DispatchServer.text(all.get(0)[1]));
        assertEquals("{APECHAT}Hei", DispatchServer.text(all.get(1)[1]));

        // Stopping the connection makes the send fail. The screen shows the send-failed toast and
        // stays open.
        AppGlobals.Comm.get("apecomm0").stop(0); // offline: the screen stays open with the text
        Activity offline = openMailbox();
        ((EditText) offline.findViewById(R.id.phonebook_edittext)).setText("Hei");
        offline.findViewById(R.id.phonebook_send_button).performClick();
        assertEquals(offline.getString(R.string.imsg_error_sendfailed), ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
    }

    @Test
    public void bulletinsHideDeleteRevertAndHomeCount() throws Exception {
        Button home = main.findViewById(R.id.main_bulletins_button);
        String label = main.getString(R.string.bulletins);
        TestSession.waitFor(() -> home.getText().toString().equals(label + " (1)"));

        home.performClick();
        BulletinsActivity screen = Robolectric.buildActivity(BulletinsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.bulletins_listview);
        TestSession.waitFor(() -> list.getCount() == 1);
        layout(screen);
        assertEquals("01.01.2025", ((TextView) list.findViewById(R.id.bulletins_time)).getText().toString());
        assertEquals("Tervetuloa testiympäristöön.", ((TextView) list.findViewById(R.id.bulletins_message)).getText().toString());

        // Hiding the bulletin removes it from the unread count, which the home button shows after
        // a pause and resume.
        list.findViewById(R.id.bulletins_hide).performClick();
        mainController.pause().resume();
        TestSession.waitFor(() -> home.getText().toString().equals(label));

        // the reload replaces the list off the UI thread; the adapter is told on the UI thread
        AtomicBoolean reloaded = new AtomicBoolean();
        // The observer records the adapter's change notice, so the wait knows the reloaded list is
        // in place before it counts rows.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded.set(true);
            }
        });
        shadowOf(screen).clickMenuItem(R.id.action_bulletins_revert);
        TestSession.waitFor(() -> reloaded.get() && list.getCount() == 1);
        layout(screen);
        // After revert the bulletin is shown again with its hide button, and the home count
        // returns to 1.
        assertEquals(View.VISIBLE, list.findViewById(R.id.bulletins_hide).getVisibility());
        mainController.pause().resume();
        TestSession.waitFor(() -> home.getText().toString().equals(label + " (1)"));

        list.findViewById(R.id.bulletins_delete).performClick();
        TestSession.waitFor(() -> list.getCount() == 0);
        mainController.pause().resume();
        TestSession.waitFor(() -> home.getText().toString().equals(label));
    }

    /** The options menu's mailbox item, as on every screen; returns the opened MailboxActivity. */
    private Activity openMailbox() throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_imsg);
        TestSession.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MailboxActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MailboxActivity.class, intent).setup().get();
        layout(screen);
        return screen;
    }

    /** The frames of one command the app has sent, waiting for the first. */
    private List<String[]> sent(String command) throws Exception {
        // Waits until at least one frame of the command has arrived, then returns every frame
        // received so far.
        TestSession.waitFor(() -> !session.server.received(command).isEmpty());
        return session.server.received(command);
    }

    /**
     * Measures and lays out the window at exactly 480 by 800. Without a layout pass the lists have
     * no child rows, so findViewById and getChildAt on them find nothing.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
