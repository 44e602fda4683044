/*
 * Hosts the mailbox screen. It applies the theme, loads the layout, initializes AppGlobals and
 * resets the new-message count. It then puts a MailboxTabsPagerAdapter into a ViewPager bound to a
 * TabLayout. The "autoExpandNewest" extra is read once and handed to that adapter. OnCloseClick
 * and onDestroy both clear AppGlobals.Mailbox.IsCurrentlyOpen, so the flag ends false whichever
 * way the screen is left.
 */
package fi.dallatra.ah.taxi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fi.dallatra.ah.taxi.util.ApeUtil;
import fi.dallatra.ah.taxi.util.MailboxTabsPagerAdapter;

import org.apache.log4j.Logger;

public class MailboxActivity extends BaseActivity {
	private final String TAG = "MailboxActivity";

    private ExpandableListView listview;
    private MailboxTabsPagerAdapter adapter;
    private ViewPager viewPager;
    private Logger log;
    private String[] tabs = {"Saapuneet", "Viestin lähetys"};
    /**
     * Set in onStart and cleared in onStop, so it is true only while the activity is started.
     */
    private boolean active = false;
    private boolean autoExpandNewest;

	private static final int ACTIVITYRESULT_BLUETOOTH = 101;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Runs before setContentView, because a theme set on an activity only affects views
        // inflated after it.
        ApeUtil.onActivityCreateSetTheme(this);
		setContentView(R.layout.activity_mailbox);
		AppGlobals.initialize(this);
        log = Logger.getLogger(this.getLocalClassName());

        // Defaults to false when the caller omits the extra.
        autoExpandNewest = getIntent().getBooleanExtra("autoExpandNewest", false );

        // clear notifications
		AppGlobals.Mailbox.setNewMessageCount(0);

        // Prepare toolbar
        final Toolbar toolbar = findViewById(R.id.toolbar_mailbox_include);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Initialize the ViewPager and set an adapter
        ViewPager viewPager = (ViewPager) findViewById(R.id.activity_mailbox_viewpager);
        MailboxTabsPagerAdapter adapter = new MailboxTabsPagerAdapter(getSupportFragmentManager(), autoExpandNewest, getApplicationContext());
        viewPager.setAdapter(adapter);

        // Bind the tabs to the ViewPager
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // setupWithViewPager builds one tab per adapter page and keeps tab selection and swiping
        // in step.
        tabLayout.setupWithViewPager(viewPager);

        backgroundTimer();
	}

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }
    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }
    // --------------------------------------------------------------------------------------------

    private void setOnClickListener()
	{

	    listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                int childPosition, long id) {

                // Returning false leaves the click unhandled, so the list keeps its default
                // behaviour.
                Log.d("MailboxActivity", "onChildClick: " + groupPosition + " id=" + id + " " + v);
                return false;
            }

        });

	}

	@Override
	protected void onNewIntent ( Intent intent)
	{
		super.onNewIntent(intent);
		Log.d("MailboxActivity", "MailboxActivity reopened (NewIntent)");
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Relies on the super call having added an item with this id; findItem returns null
		// otherwise and the call would throw.
		menu.findItem(R.id.action_imsg).setVisible(false);

		return true;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
	}

	public void OnCloseClick(View v)
	{
		Log.d("Mailbox", "OnClose");
		// Cleared before finish so the mailbox counts as closed at once; onDestroy clears it
		// again.
		AppGlobals.Mailbox.IsCurrentlyOpen = false;
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.d("Mailbox", "onDestroy");
		
		// Reset again on the way out, so a count raised while the screen was open does not outlive
		// it.
		AppGlobals.Mailbox.setNewMessageCount(0);
		AppGlobals.Mailbox.IsCurrentlyOpen = false;
	}

}
