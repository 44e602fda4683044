/*
 * Shows the shared mailbox adapter in an expandable list. When the fragment is created through
 * newInstance with auto-expand on, it opens the newest message.
 */
package fi.dallatra.ah.taxi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import fi.dallatra.ah.taxi.databinding.FragmentMailboxBinding;

/**
 * Inbox tab of MailboxActivity: the messages of AppGlobals.Mailbox, which is the list's adapter.
 */
public class MailboxFragment extends Fragment {

	/**
	 * Bundle key for the option. Arguments survive the fragment being recreated, while a plain
	 * field would not.
	 */
	private static final String ARG_AUTO_EXPAND = "autoExpandNewest";

	/**
	 * The system recreates the fragment through this empty constructor, so options must go through
	 * newInstance instead.
	 */
	public MailboxFragment() {

	}

	public static MailboxFragment newInstance(boolean autoExpandNewest) {
		MailboxFragment fragment = new MailboxFragment();
		Bundle args = new Bundle();
		args.putBoolean(ARG_AUTO_EXPAND, autoExpandNewest);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentMailboxBinding binding = FragmentMailboxBinding.inflate(inflater, container, false);

		// The fragment keeps no adapter of its own, so every instance shows the same
		// AppGlobals.Mailbox data.
		binding.activityMailboxMessagelist.setAdapter(AppGlobals.Mailbox);
		// The newest message is at index 0.
		if (getArguments() != null && getArguments().getBoolean(ARG_AUTO_EXPAND) && AppGlobals.Mailbox.getGroupCount() > 0)
			binding.activityMailboxMessagelist.expandGroup(0);

		return binding.getRoot();
	}
}
