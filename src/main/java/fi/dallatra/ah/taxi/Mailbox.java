/*
 * Acts as the adapter for an expandable message list, where each message is a group with exactly
 * one child. The child shows the body, the reply controls and a print icon. Entries arrive from
 * two sources: the comm message handlers installed by the constructor, and createMessage for local
 * notices. Both paths insert at index 0 on the UI thread, take the next id from counter and may
 * raise newMessageCount. When autoShow is on, a new entry plays a sound and pops up over
 * activeActivity unless the mailbox screen is flagged open. stop() detaches the handlers, releases
 * the sound pool and clears mActivity.
 */
package fi.dallatra.ah.taxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.comm.IApeCommHandler;
import fi.dallatra.ah.taxi.printer.ReceiptFormatter;
import fi.dallatra.ah.taxi.util.ApeUtil;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class Mailbox extends BaseExpandableListAdapter
{

    /**
     * Prefix that marks chat messages. Such messages are dropped while chatOn is false, and the
     * prefix is replaced with "<CHAT> " for display.
     */
    private static final String APECHAT = "{APECHAT}";
    private Activity mActivity;
    private Vector<IMsgEntry> messages;
    private DateFormat dateFormat;
    private boolean autoShow;
    private boolean chatOn;
    /**
     * Popup lifetime in seconds, re-read from settings on each closePopup(long) call.
     */
    private int messageTime;
    /**
     * Wall-clock milliseconds at the last showMessage call, compared by closePopup(long).
     */
    private long popupTime;

    /**
     * Holds only the most recently built watcher. Each reply field keeps its own watcher in its
     * view tag, which is what getChildView removes.
     */
    private TextWatcher tw = null;

    private SharedPreferences appSettings;

    /**
     * Next message id; the built-in help entry takes 1.
     */
    private long counter = 1;
    private int newMessageCount=0;
    private PopupWindow popUp = null;
    private Activity activeActivity = null;
    public boolean IsCurrentlyOpen = false;

    private SoundPool soundPool;
    private int soundID;
    /**
     * Set by the load-complete callback. Until then playSound stays silent.
     */
    boolean soundPoolLoaded = false;

    private Logger log = Logger.getLogger("Mailbox");

    /**
     * replyOn decides whether the child view shows reply controls. msgRead is set when the group
     * is expanded. apecomm names the comm that a reply is sent through.
     */
    class IMsgEntry
    {
        public long MsgId;
        public String SenderUid;
        public String SenderName;
        public Date Timestamp;
        public String MessageBody;
        public String replyText;
        public boolean msgRead;
        public boolean replyOn;
        public String apecomm;
        public boolean RequireAck;
    }

    /**
     * Seeds the list with the help text as an unread entry with id 1, so newMessageCount starts at
     * 1. Handlers are installed only on the comms present in AppGlobals.Comm at construction time.
     */
    public Mailbox(Activity parentActivity)
    {
        appSettings = parentActivity.getSharedPreferences("appSettings", Context.MODE_PRIVATE);
        mActivity = parentActivity;
        autoShow = true;
        chatOn = true;
        dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        messages = new Vector<IMsgEntry>();
        IMsgEntry msgtest = new IMsgEntry();
        msgtest.MsgId = counter++;
        msgtest.MessageBody = mActivity.getApplicationContext().getString( R.string.mailbox_help );
        msgtest.SenderName = "APE";
        msgtest.Timestamp = new Date();
        msgtest.SenderUid = "0001";
        msgtest.replyText = "";
        msgtest.msgRead = false;
        msgtest.replyOn = false;
        messages.add(msgtest);
        newMessageCount++;
        log.debug("Mailbox initialized.");

        closePopup();

        // Up to 10 simultaneous streams on the music stream. The ding is loaded asynchronously,
        // and playSound checks soundPoolLoaded before playing.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        soundPool.setOnLoadCompleteListener( new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPoolLoaded = true;
            }
        });
        soundID =soundPool.load(mActivity, R.raw.aiwha_ding, 1);
        setIMsgHandler();
    }

    private void setIMsgHandler() {

        for (ApeComm comm : AppGlobals.Comm.values()) {
            comm.setImsgHandler(new IApeCommHandler() {
                @Override
                public void handleIMsg ( boolean requireAck, String senderUid, String senderName, String messageBody )
                {
                    // Non-chat messages are always accepted. Chat messages are accepted only while
                    // chatOn. For example, "{APECHAT}hi" is stored as "<CHAT> hi", and replace
                    // swaps every occurrence of the marker.
                    if (chatOn||!messageBody.startsWith(APECHAT)) {
                        IMsgEntry me = new IMsgEntry();
                        String s;
                        if (messageBody.startsWith(APECHAT)) {
                            s = messageBody.replace(APECHAT, "<CHAT> ");
                        } else {
                            s = messageBody;
                        }
                        me.Timestamp = new Date();
                        me.MessageBody = s;
                        me.SenderName = senderName;
                        me.SenderUid = senderUid;
                        me.RequireAck = requireAck;
                        me.replyText = "";
                        me.apecomm = comm.getCommName();
                        me.replyOn = true;
                        // Messages sent by this device's own short user id on apecomm0 are stored
                        // as already read. A sender uid that is not numeric makes Integer.valueOf
                        // throw.
                        if (Integer.valueOf(me.SenderUid) != AppGlobals.Comm.get("apecomm0").getSessionInfo().ShortUserId) {
                            me.msgRead = false;
                        } else {
                            me.msgRead = true;
                        }

                        // Sound plays on the handler's thread before the entry reaches the list.
                        if (autoShow) {
                                playSound();
                        }
                        // The id, unread count and list change all run on the UI thread, which is
                        // the same thread where the list view reads the adapter and
                        // notifyDataSetChanged is called.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                me.MsgId = counter++;
                                if (!me.msgRead) {
                                    newMessageCount++;
                                }
                                messages.insertElementAt(me, 0);
                                log.trace("notifyDataSetChanged");
                                notifyDataSetChanged();
                                if (autoShow) {
                                    if(!AppGlobals.Mailbox.IsCurrentlyOpen) {
                                        showMessage(me);
                                    }
                                    else
                                    {
                                        Log.d("Mailbox","Not showing because already open");
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    } // setImsgHandler
    
    /**
     * After this, showMailbox returns early because mActivity is null.
     */
    public void stop()
    {
        for (ApeComm comm : AppGlobals.Comm.values()) {
            comm.setImsgHandler(null);
        }
        soundPool.release();
        mActivity = null;
        log.debug("Mailbox stopped.");
    }
    
    public boolean isAutoShowNewMessage()
    {
        return autoShow;
    }
    public void setAutoShowNewMessage(boolean autoShowFlag)
    {
        autoShow = autoShowFlag;
    }

    public void setApeChat(boolean state){
        chatOn = state;
    }
    public boolean isChatOn(){
        return chatOn;
    }

    /**
     * Opens MailboxActivity, reusing it if it is already on top. It sets IsCurrentlyOpen, which
     * suppresses popups until something sets the flag back to false.
     */
    public void showMailbox(boolean autoExpandNewest)
    {

        if (mActivity == null) {
            log.error("Eh? mActivity == null");
            return;
        }
        log.trace("start MailboxActivity");
        Intent intent = new Intent(mActivity.getApplicationContext(), MailboxActivity.class);
        intent.putExtra("autoExpandNewest", autoExpandNewest);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mActivity.startActivity(intent);
        AppGlobals.Mailbox.IsCurrentlyOpen = true;
    }

    /**
     * Only one popup exists at a time: any visible one is dismissed first. popupTime is recorded
     * even when activeActivity is null and nothing is shown. Theme 1 selects the night layout.
     * Exceptions are logged and swallowed.
     */
    public void showMessage(IMsgEntry message)
    {
        try {
            if (popUp != null && popUp.isShowing())
                popUp.dismiss();

            popupTime = System.currentTimeMillis();

            if (activeActivity != null) {

                LayoutInflater layoutInflater = (LayoutInflater) activeActivity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View popupView;
                // theme 1 = night theme
                if ( ApeUtil.getTheme() == 1 )
                    popupView = layoutInflater.inflate(R.layout.popup_mailbox_message, null);
                else
                    popupView = layoutInflater.inflate(R.layout.popup_mailbox_message_day, null);

                popUp = new PopupWindow(popupView,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        false);

                popUp.setOutsideTouchable(true);
                popUp.setContentView(popupView);

                TextView tv = popupView.findViewById(R.id.message_popup);
                tv.setText(Html.fromHtml("<b>" + message.SenderName + ":</b> " + message.MessageBody));

                // Tapping the popup text dismisses the popup and opens the mailbox with the newest
                // entry expanded.
                tv.setOnClickListener((View v) ->
                        activeActivity.runOnUiThread(() -> {
                            popUp.dismiss();
                            showMailbox(true);
                        })
                );

                // The popup drops down under the mailbox_message_anchor view of the active
                // activity, so that activity's layout must contain the anchor.
                activeActivity.runOnUiThread(() -> popUp.showAsDropDown(activeActivity.findViewById(R.id.mailbox_message_anchor), 0, 0)
                );
            }

        } catch (Exception e ) {
            log.error(e);
        }
    }

    @Override
    public int getGroupCount()
    {
        return messages.size();
    }

    /**
     * Every message has exactly one child, and getChild returns the same entry as getGroup.
     */
    @Override
    public int getChildrenCount(int groupPosition)
    {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return messages.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return messages.get(groupPosition);
    }

    /**
     * The group id is the message id. hasStableIds is false, so the list does not rely on these
     * ids across data changes.
     */
    @Override
    public long getGroupId(int groupPosition)
    {
        IMsgEntry me = messages.get(groupPosition);
        return me.MsgId;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return 1;   // Each message group has a single child
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    /**
     * Rendering an expanded group marks its message read. This does not lower newMessageCount,
     * which callers reset through setNewMessageCount. A collapsed group shows the body as a
     * preview; an expanded one shows only the "∇" marker.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
            IMsgEntry msg = (IMsgEntry)getGroup(groupPosition);

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_group, null);
            }

            TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
            lblListHeader.setText(msg.SenderName);
            TextView lblListHeaderTime = (TextView) convertView.findViewById(R.id.lblListHeaderTime);
            lblListHeaderTime.setTypeface(null, Typeface.BOLD);

            lblListHeaderTime.setText(dateFormat.format(msg.Timestamp));

            TextView lblListHeaderExtra = (TextView) convertView.findViewById(R.id.lblListHeaderExtra);
            ImageView unreadMessageIcon = (ImageView) convertView.findViewById(R.id.customer_status_image);
            unreadMessageIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.mail_unread));

            if (msg.msgRead==false) {
                unreadMessageIcon.setVisibility(View.VISIBLE);
            } else {
                unreadMessageIcon.setVisibility(View.INVISIBLE);
            }


            if (isExpanded) {
                if (msg.msgRead==false) {
                    msg.msgRead = true;
                    unreadMessageIcon.setVisibility(View.INVISIBLE);
                }
                convertView.setBackgroundColor(mActivity.getResources().getColor(ApeUtil.getTheme() == 1 ? R.color.apeLVItemBackgroundBright : R.color.apeLVItemBackgroundBright_Day));
                lblListHeaderExtra.setText("\u2207");
            } else {
                convertView.setBackgroundColor(mActivity.getResources().getColor(ApeUtil.getTheme() == 1 ? R.color.apeLVItemBackground : R.color.apeLVItemBackground_Dark));
                lblListHeaderExtra.setText(msg.MessageBody);
            }
        return convertView;
    }

    /**
     * Views are recycled, so the watcher stored in the tag, which is bound to the previously shown
     * message, is removed first. setText runs before the new watcher is attached, so filling the
     * field does not write into either message's replyText. After that, typing updates this
     * message's replyText.
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             final ViewGroup parent) {

        IMsgEntry msg = (IMsgEntry)getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (ApeUtil.getTheme() == 1)
                convertView = inflater.inflate(R.layout.list_item, null);
            else
                convertView = inflater.inflate(R.layout.list_item_day, null);
        }

        final TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);

        final Button replyButton = (Button)convertView.findViewById(R.id.mailbox_reply_button);
        final EditText replyText = (EditText)convertView.findViewById(R.id.mailbox_reply_field);
        final TextView emptyButton = (TextView) convertView.findViewById(R.id.mailbox_emptyreply_button);


        if (msg.replyOn) {
            replyButton.setVisibility(View.VISIBLE);
            replyText.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.VISIBLE);
            replyText.removeTextChangedListener((TextWatcher) replyText.getTag(R.id.mailbox_reply_field));
            tw = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    msg.replyText = s.toString();
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            replyText.setText(msg.replyText);

            replyText.addTextChangedListener(tw);
            replyText.setTag(R.id.mailbox_reply_field, tw);

            emptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    replyText.setText("");
                }
            });

            final View finalConvertView = convertView;


            replyButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // A blank reply only shows a toast. Otherwise the text is multicast through
                    // the message's comm to the sender and to this device's own short user id on
                    // apecomm0. The keyboard is hidden and the field cleared only if sending does
                    // not throw.
                    if (replyText.getText().toString().trim().equals("")) {
                        Toast.makeText(mActivity.getApplicationContext(), mActivity.getString(R.string.message_empty), Toast.LENGTH_SHORT).show();

                    }  else {
                        try {
                            AppGlobals.Comm.get(msg.apecomm).sendMulticastMsg(new String[] { msg.SenderUid,
                                    String.valueOf(AppGlobals.Comm.get("apecomm0").getSessionInfo().ShortUserId)  }, replyText.getText().toString());
                            InputMethodManager imm = (InputMethodManager) parent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(finalConvertView.getWindowToken(), 0);

                            replyText.setText("");
                        } catch (Exception e) {
                            log.error("replyMessage", e);
                            Toast.makeText(mActivity, R.string.imsg_error_sendfailed, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
        else
        {
            replyButton.setVisibility(View.INVISIBLE);
            replyText.setVisibility(View.INVISIBLE);
            emptyButton.setVisibility(View.INVISIBLE);
        }
        // Prints the child's body text in big font, then feeds 3 lines, and sends it to both
        // printer targets held in AppGlobals. An IOException shows a printer toast; the debug log
        // line runs either way.
        ImageView printerIcon = (ImageView) convertView.findViewById(R.id.mailbox_printer_icon);
        printerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ReceiptFormatter rf = ReceiptFormatter.getForModel(AppGlobals.Conf.optString("BT.Printer.Model"));
                    rf.enableBigFont(true);
                    rf.load(txtListChild.getText().toString());
                    rf.feed(3);
                    rf.sendToPrinter(AppGlobals.Printer);
                    rf.sendToNetsPrinter(AppGlobals.NetsPCI);
                } catch (IOException e) {
                    log.error ("PrintReceipt", e);
                    Toast.makeText(mActivity.getApplicationContext(), R.string.printer_bt_error, Toast.LENGTH_LONG).show();
                }
                Log.d("testi", txtListChild.getText().toString());
            }
        });
        txtListChild.setText(msg.MessageBody);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }
    
    /**
     * Local notices come from "APE" with uid "0001" and cannot be replied to. Unlike incoming
     * messages, the sound plays only when the popup is actually shown. mActivity must be set, so
     * this cannot be used after stop().
     */
    public void createMessage(String messageText)
    {
        IMsgEntry msg = new IMsgEntry();
        msg.MessageBody = messageText;
        msg.SenderName = "APE";
        msg.Timestamp = new Date();
        msg.SenderUid = "0001";
        msg.replyText = "";
        msg.msgRead = false;
        msg.replyOn = false;

        mActivity.runOnUiThread(new Runnable() {
                      public void run()
                         {
                        msg.MsgId = counter++;
                        messages.add(0,msg);
                        newMessageCount++;
                        notifyDataSetChanged();
                        if (autoShow)
                        {

                            if(!AppGlobals.Mailbox.IsCurrentlyOpen) {
                                showMessage(msg);
                                playSound();
                            }
                             else
                            {
                                Log.d("Mailbox","Not showing because already open");
                            }
                        }
                    }
        });
    }

    public int getNewMessageCount()
    {
        return newMessageCount;
    }

    public void setNewMessageCount ( int count )
    {
        newMessageCount = count;
    }

    public Vector<IMsgEntry> getMessages ()
    {
        return messages;
    }

    public void setActiveActivity ( Activity activity )
    {
        activeActivity = activity;
    }


    /**
     * time is in milliseconds, and both times are cut to whole seconds before comparing. With
     * messageTime 5 and popupTime 10000, a time of 16500 gives 16 − 10 = 6 > 5, so the popup is
     * dismissed; 15999 gives 5, so it stays.
     */
    public void closePopup( long time ) {

        messageTime = appSettings.getInt("messageTime", 5);

        if (popUp != null && popUp.isShowing() && TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MILLISECONDS.toSeconds(popupTime) > messageTime) {
            popUp.dismiss();
        }
    }

    public void closePopup() {
        if (popUp != null && popUp.isShowing()) {
            popUp.dismiss();
        }
    }

    public interface NewMailEventListener {
        void newIMsgReceived(IMsgEntry message);
    }

    /**
     * Plays at the music stream's current fraction of its maximum on both channels, for example
     * 6/15 = 0.4. The "messageSound" setting defaults to on.
     */
    private void playSound() {

        if (appSettings.getBoolean("messageSound", true)) {

            AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
            float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = actualVolume / maxVolume;

            if (soundPoolLoaded)
                soundPool.play(soundID, volume, volume, 1, 0, 1f);
        }
    }
}
