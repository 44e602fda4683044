/*
 * Lists open orders and lets the driver pick one. While the screen is started, a one-second timer
 * counts down and periodically asks the apecomm0 connection for the listing, after registering a
 * handler for the reply. The reply XML is handed to OpenOrdersListAdapter on the UI thread, which
 * parses it and shows one row per Order element. Tapping a row returns that order's id attribute
 * to the caller under ORDER_ID and closes the screen. onStop cancels the timer and removes the
 * handler.
 */
package fi.dallatra.ah.taxi.tds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fi.dallatra.ah.taxi.AppGlobals;
import fi.dallatra.ah.taxi.BaseActivity;
import fi.dallatra.ah.taxi.R;
import fi.dallatra.ah.taxi.comm.ApeCommException;
import fi.dallatra.ah.taxi.comm.IApeCommHandler;
import fi.dallatra.ah.taxi.util.ApeUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OpenOrdersActivity extends BaseActivity {

	/**
	 * Intent extra key under which the tapped order's id attribute is returned to the caller.
	 */
	public static final String RESULT_ORDERID = "ORDER_ID";

	private static final String TAG = "OpenOrders";

	private Logger log;
	/**
	 * Seconds left until the next fetch. Starting at 0 makes the first tick, which fires at once,
	 * drop below zero and fetch immediately.
	 */
	private int updateTimeLeft = 0;

	/**
	 * The timer is created in onStart and cancelled in onStop, so the countdown runs only while
	 * the screen is started.
	 */
	private Timer updateTimer;

	private DateFormat SQL_DATEFORMAT;
	private DateFormat df;

	private ListView listView;
	private TextView tvTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_orders);

		log = LogManager.getLogger(TAG);
		SQL_DATEFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		df = DateFormat.getTimeInstance(DateFormat.SHORT);

		listView = (ListView) findViewById(R.id.open_orders_listview);
		OpenOrdersListAdapter adapter = new OpenOrdersListAdapter(OpenOrdersActivity.this);
		listView.setAdapter(adapter);
		tvTimer = (TextView) findViewById(R.id.open_orders_timer);
		tvTimer.setText(R.string.please_wait);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	} // onCreate

	@Override
	public void onStart() {
		super.onStart();
		updateTimer = new Timer();
		// Ticks every 1000 ms on the timer's own thread. Trace: 0 drops to -1, which fetches and
		// resets the countdown to 15. The display then counts 14 down to 0, and the next tick
		// reaches -1 and fetches again, so fetches come about every 16 s.
		updateTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				try {
					updateTimeLeft--;
					if (updateTimeLeft < 0) {
						Log.d(TAG, "Haetaan avoimet...");
						updateTimeLeft = 15;
						getOpenOrders();
					}
					// The label is posted to the UI thread because the tick runs on the timer
					// thread.
					tvTimer.post(new Runnable() {
						public void run() {
							tvTimer.setText(updateTimeLeft + " s");
						}
					});
				} catch (Exception ex) {
					// An exception escaping run would stop the java.util.Timer for good, so errors
					// are only logged and the countdown carries on.
					Log.e(TAG, "autoupdate", ex);
				}
			}
		}, 0, 1000);

	}

	@Override
	public void onStop() {
		super.onStop();
		updateTimer.cancel();
		// Clearing the handler keeps open-order replies that arrive after stop from reaching this
		// list.
		AppGlobals.Comm.get("apecomm0").setOpenOrdersHandler(null);
		log.debug("STOP OpenOrders updater");
	}

	private void getOpenOrders() throws ApeCommException {

		// The handler is installed again before every request, replacing the previous one. The
		// adapter update is posted to the list view so that it runs on the UI thread.
		AppGlobals.Comm.get("apecomm0").setOpenOrdersHandler(new IApeCommHandler() {
			@Override
			public void handleOpenOrders(final String openOrdersXml) {
				Log.d(TAG, "Got OO listing");
				listView.post(new Runnable() {
					@Override
					public void run() {
						((OpenOrdersListAdapter) listView.getAdapter()).setXmlSource(openOrdersXml);
					}
				});
			}
		});
		AppGlobals.Comm.get("apecomm0").getOpenOrders();
	}

	private void onTakeOrderClicked(View v) {
		Log.d(TAG, "LV click " + v.getTag());
		final Intent intent = new Intent();
		// The tag holds the row's id attribute, set in getView. Concatenating it with "" turns it
		// into a String.
		intent.putExtra(RESULT_ORDERID, "" + v.getTag());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	public class OpenOrdersListAdapter extends BaseAdapter {

		private Document document = null;
		private final Activity mActivity;

		public OpenOrdersListAdapter(Activity activity) {
			mActivity = activity;
		}

		/**
		 * Parses the whole listing and refreshes the rows. On a parse failure the previous
		 * document, and so the previous rows, stay shown.
		 */
		public void setXmlSource(String xml) {
			try {
				document = AppGlobals.AFS.readXmlDocument(xml);
				notifyDataSetChanged();
			} catch (Exception ex) {
				Log.e(TAG, "Failed xml", ex);
			}
		}

		@Override
		public boolean hasStableIds() {
			// Stable ids rely on each Order's numeric id attribute, which getItemId reads.
			return true;
		}

		@Override
		public int getCount() {
			if (document == null) return 0;
			// Each Order element at any depth under the root is one row, since
			// getElementsByTagName searches all descendants.
			return document.getDocumentElement().getElementsByTagName("Order").getLength();
		}

		@Override
		public Object getItem(int position) {
			if (document == null) return null;
			return document.getDocumentElement().getElementsByTagName("Order").item(position);
		}

		@Override
		public long getItemId(int position) {
			if (document == null) return 0;
			// Throws NumberFormatException if an id attribute is empty or not a number.
			return Long.valueOf(((Element) getItem(position)).getAttribute("id"));
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			try {
				Element el = (Element) getItem(position);
				if (v == null) {
					LayoutInflater inflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Theme 1 selects openorders_list_group and any other value selects the _day
					// layout. A recycled view keeps the layout it was first inflated with.
					if (ApeUtil.getTheme() == 1) {
					v = inflater.inflate(R.layout.openorders_list_group, null);} else {
						v = inflater.inflate(R.layout.openorders_list_group_day, null);
					}

				}
				String toks = el.getAttribute("tokens");
				TextView temp = (TextView) v.findViewById(R.id.oolg_clocktime);
				temp.setText(el.getAttribute("duedate"));
				// The start address replaces the area only when the showStartAddressInLists flag
				// is set and osoite is non-empty.
				if (AppGlobals.Conf.optBoolean("showStartAddressInLists") && el.getAttribute("osoite") != null && !el.getAttribute("osoite").isEmpty()) {
					temp = (TextView) v.findViewById(R.id.oolg_area);
					temp.setText(el.getAttribute("osoite"));
				} else {
					temp = (TextView) v.findViewById(R.id.oolg_area);
					temp.setText(el.getAttribute("area"));
				}
				temp = (TextView) v.findViewById(R.id.oolg_desc);
				temp.setText(el.getAttribute("selite"));
				temp = (TextView) v.findViewById(R.id.oolg_persons);
				temp.setText(el.getAttribute("count") + " hl\u00f6");

				ImageView iv = (ImageView) v.findViewById(R.id.oolg_token1);
				ImageView iv2 = (ImageView) v.findViewById(R.id.oolg_token2);
				ImageView iv3 = (ImageView) v.findViewById(R.id.oolg_token3);
				// Each token slot is set in both cases because a recycled row would otherwise
				// still show the previous order's icons. The checks are substring matches on the
				// tokens attribute.
				if (toks.contains("Inva")) {
					iv.setImageResource(R.drawable.token_inva);
				} else {
					iv.setImageResource(R.drawable.token_blank);
				}
				if (toks.contains("TX")) {
					iv2.setImageResource(R.drawable.token_tx);
				} else {
					iv2.setImageResource(R.drawable.token_blank);
				}
				if (toks.contains("Neppari")) {
					iv3.setImageResource(R.drawable.token_4p);
				} else {
					iv3.setImageResource(R.drawable.token_blank);
				}

				// This tag is the value onTakeOrderClicked returns as the result.
				v.setTag(el.getAttribute("id"));
				v.setClickable(true);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onTakeOrderClicked(v);
					}
				});
			} catch (Exception ex) {
				// A row that fails is only logged, and the view is returned filled as far as it
				// got.
				Log.e(TAG, "getView", ex);
			}
			return v;
		}

	} // class OpenOrdersListAdapter

}
