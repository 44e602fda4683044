/*
 * Requests pre-orders over the "apecomm0" connection and shows them in an expandable list, with
 * one group per order and a single detail child under each group. The adapter's constructor
 * registers a response handler and then sends the request. The handler parses the
 * semicolon-separated reply into a local list and posts it to the list view's thread. Only that
 * posted task adds to the shared preOrders list before the adapter is refreshed. At most one group
 * stays expanded, and destroying the activity detaches the handler.
 */
package fi.dallatra.ah.taxi.tds;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import fi.dallatra.ah.taxi.AppGlobals;
import fi.dallatra.ah.taxi.BaseActivity;
import fi.dallatra.ah.taxi.R;
import fi.dallatra.ah.taxi.comm.ApeCommException;
import fi.dallatra.ah.taxi.comm.IApeCommHandler;
import fi.dallatra.ah.taxi.util.ApeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class PreOrdersActivity extends BaseActivity {

	/**
	 * Each entry is a raw reply line with at least six semicolon fields: 0-5 are shown, 6 is a
	 * comma-separated token list and 7 is an optional start address.
	 */
	private ArrayList<String> preOrders = new ArrayList<>();
	private ExpandableListView listView;
	private TextView waitText;
	private Logger log;

	/**
	 * -1 means no group has been expanded yet, so the first expansion collapses nothing.
	 */
	private int lastExpandedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_orders);

		log = LogManager.getLogger("PreOrders");
		waitText = (TextView) findViewById(R.id.preorders_wait_text);
		waitText.setText(getString(R.string.please_wait));
		listView = (ExpandableListView) findViewById(R.id.preorders_listview);
		// The adapter sends the request from its constructor and its handler posts through
		// listView, so listView must be assigned before this line.
		listView.setAdapter(new PreOrdersListAdapter(this));

		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// make sure only one group expanded at a time
				if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition)
					listView.collapseGroup(lastExpandedPosition);
				// For example, expanding group 2 and then group 5 collapses 2 and stores 5 here.
				lastExpandedPosition = groupPosition;
			}
		});

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the handler so a response arriving after the screen is destroyed no longer updates
		// this activity's views.
		AppGlobals.Comm.get("apecomm0").setPreOrdersHandler(null);
	}

	public class PreOrdersListAdapter extends BaseExpandableListAdapter {

		/**
		 * Used to reach the inflater service and colour resources when building rows.
		 */
		private final Activity mActivity;

		public PreOrdersListAdapter(Activity activity) {
			mActivity = activity;
			// A failed request is only printed, so the list stays empty and the wait text stays on
			// screen.
			try {
				getPreOrders();
			} catch (ApeCommException e) {
				e.printStackTrace();
			}
		}

		private void getPreOrders() throws ApeCommException {
			AppGlobals.Comm.get("apecomm0").setPreOrdersHandler(new IApeCommHandler() {
				@Override
				public void handlePreOrders(final String preOrdersString) {
					BufferedReader br = new BufferedReader(new StringReader(preOrdersString));
					String line;
					// Parsing goes into a local list so the shared preOrders list is only changed
					// inside the posted task.
					final ArrayList<String> parsed = new ArrayList<>();
					try {
						// Lines are appended to whatever the list already holds. An empty response
						// adds nothing. Lines under six fields are skipped, as the views read fields 0-5.
						while ((line = br.readLine()) != null) {
							if (line.split(";").length > 5)
								parsed.add(line);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

					// The view updates and the list change run through post, on the list view's
					// thread.
					listView.post(new Runnable() {
						@Override
						public void run() {
							// The check is on the raw reply, so a non-empty reply whose lines all
							// have fewer than six fields clears the message but adds no groups.
							if (preOrdersString.isEmpty()) {
								((TextView) findViewById(R.id.preorders_noorders_text))
										.setText("Ei ennakkotilauksia.");

							} else {
								((TextView) findViewById(R.id.preorders_noorders_text))
										.setText("");
							}

							waitText.setText("");
							preOrders.addAll(parsed);
							notifyDataSetChanged();
						}
					});
				}
			});
			AppGlobals.Comm.get("apecomm0").getPreOrders();
		}

		@Override
		public int getGroupCount() {
			return preOrders.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each order has exactly one child, which shows all of its details.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return preOrders.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return preOrders.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is, and a new row uses the list_group layout when the
			// theme is 1 and the day layout otherwise.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mActivity
						.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (ApeUtil.getTheme() == 1)
					convertView = inflater.inflate(R.layout.list_group, null);
				else convertView = inflater.inflate(R.layout.list_group_day, null);
			}

			// For example "A1;12:00;11:30;Keskusta;Asema;2;Inva,TX" gives the time "12:00", the
			// header "Keskusta", the extra text "Asema", the pax text "2 hlö" and both token
			// images.
			String[] pre = preOrders.get(groupPosition).split(";");
			for (int i = 0; i < pre.length; i++)
				Log.d("testiii", "pre" + i + ": " + pre[i]);
			List<String> tokens = new ArrayList<>();

			TextView lblListHeaderTime = (TextView) convertView
					.findViewById(R.id.lblListHeaderTime);

			TextView lblListHeader = (TextView) convertView
					.findViewById(R.id.lblListHeader);

			TextView lblListHeaderExtra = (TextView) convertView
					.findViewById(R.id.lblListHeaderExtra);

			TextView lblListPax = (TextView) convertView
					.findViewById(R.id.preorder_pax);

			ImageView token1 = (ImageView) convertView
					.findViewById(R.id.preorders_token1);

			ImageView token2 = (ImageView) convertView
					.findViewById(R.id.preorders_token2);

			// default on for both tokens
			token1.setVisibility(View.VISIBLE);
			token2.setVisibility(View.VISIBLE);

			if (pre.length > 0) {
				lblListHeaderTime.setText(pre[1]);

				// Field 7 replaces field 3 as the header only when the config flag is on and field
				// 7 exists and is non-empty.
				if (AppGlobals.Conf.optBoolean("showStartAddressInLists") && pre.length > 7 && pre[7] != null && !pre[7].isEmpty()) {
					lblListHeader.setText(pre[7]);
				} else {
					lblListHeader.setText(pre[3]);
				}

				lblListHeaderExtra.setText(pre[4]);

				lblListPax.setVisibility(View.VISIBLE);
				lblListPax.setText(pre[5] + " hl\u00f6");
			}
			// Tokens are split on commas and later matched exactly, so "Inva" and "TX" are
			// case-sensitive and cannot have surrounding spaces.
			if (pre.length > 6) {
				tokens = Arrays.asList(pre[6].split(","));
			}

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mActivity
						.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (ApeUtil.getTheme() == 1)
					convertView = inflater.inflate(R.layout.list_preorder_item, null);
				else convertView = inflater.inflate(R.layout.list_preorder_item_day, null);
			}

			if (tokens.contains("Inva")) {
				token1.setImageResource(R.drawable.token_inva);
			} else token1.setImageResource(R.drawable.token_blank);

			if (tokens.contains("TX")) {
				token2.setImageResource(R.drawable.token_tx);
			} else token2.setImageResource(R.drawable.token_blank);

			if (isExpanded) {
				convertView.setBackgroundColor(mActivity.getResources().getColor(
						ApeUtil.getTheme() == 1 ? R.color.apeLVItemBackgroundBright : R.color.apeLVItemBackgroundBright_Day));
				lblListHeaderExtra.setText("\u2207");
			} else {
				convertView.setBackgroundColor(mActivity.getResources().getColor(
						ApeUtil.getTheme() == 1 ? R.color.apeLVItemBackground : R.color.apeLVItemBackground_Dark));
				lblListHeaderExtra.setText(pre[4]);
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
								 ViewGroup parent) {

			// The line is split again on every bind because only raw lines are stored.
			String[] pre = preOrders.get(groupPosition).split(";");

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mActivity
						.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (ApeUtil.getTheme() == 1)
					convertView = inflater.inflate(R.layout.list_preorder_item, null);
				else convertView = inflater.inflate(R.layout.list_preorder_item_day, null);
			}

			TextView txtListChild = (TextView) convertView
					.findViewById(R.id.preorderListItemLabel);

			TextView txtListChildValue = (TextView) convertView
					.findViewById(R.id.preorderListItemValue);

			// This uses the same rule as the group header, so the fourth value is either the start
			// address (field 7) or field 3, each with its own label.
			if (AppGlobals.Conf.optBoolean("showStartAddressInLists") && pre.length > 7 && pre[7] != null && !pre[7].isEmpty()) {
				txtListChild.setText("Tunniste:\nHakuaika:\nKiertoon:\nNouto:\nKohde:\npax:");
				txtListChildValue.setText(pre[0] + "\n" + pre[1] + "\n" + pre[2] + "\n" + pre[7] + "\n" + pre[4] + "\n" + pre[5]);
			} else {
				txtListChild.setText("Tunniste:\nHakuaika:\nKiertoon:\nAlue:\nKohde:\npax:");
				txtListChildValue.setText(pre[0] + "\n" + pre[1] + "\n" + pre[2] + "\n" + pre[3] + "\n" + pre[4] + "\n" + pre[5]);
			}

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Detail rows only display text and cannot be selected.
			return false;
		}
	}
}
