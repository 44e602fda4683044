/*
 * Feeds a ViewPager two fixed pages. Position 0 is a MailboxFragment that is told whether to
 * expand the newest message, and any other position is a PhonebookFragment. Page titles come from
 * string resources through the stored context.
 */
package fi.dallatra.ah.taxi.util;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import fi.dallatra.ah.taxi.MailboxFragment;
import fi.dallatra.ah.taxi.PhonebookFragment;
import fi.dallatra.ah.taxi.R;

/**
 * The two tabs of MailboxActivity: the inbox (AppGlobals.Mailbox) and the phone book for sending.
 */
public class MailboxTabsPagerAdapter extends FragmentPagerAdapter {

    private final boolean autoExpandNewest;
    private final Context context;

    public MailboxTabsPagerAdapter(FragmentManager fm, boolean autoExpandNewest, Context context) {
        // With this behavior only the page on screen is resumed, and the other page stays started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.autoExpandNewest = autoExpandNewest;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; the pager asks for one only when that page is not
        // already held by the FragmentManager.
        if (position == 0)
            return MailboxFragment.newInstance(autoExpandNewest);
        return new PhonebookFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.mailbox_tab_inbox : R.string.mailbox_tab_send);
    }
}
