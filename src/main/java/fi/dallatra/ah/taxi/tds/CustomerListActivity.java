/*
 * Shows one reservation's route points as an expandable list: each group header is a route point,
 * and its single child holds details and, while driving, the buttons or per-customer rows that
 * change the point's state string. A state change is applied to the shared reservation.routePoints
 * list, sent through the comm layer, written to the local SQLite table, and then
 * openNextRoutepoint scrolls to and expands the next pending point after a delay. Points with an
 * empty destinationExportId are destination points whose state checkSchoolState derives from the
 * customer points that name them. The comm sync callback and the periodic updateBGStuff also
 * mutate the same list, and syncObject guards the callback and listReady. When no point is pending
 * or aboard, a one-time dialog returns the reservation as the result and finishes.
 */
package fi.dallatra.ah.taxi.tds;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import fi.dallatra.ah.taxi.ApeLocationService;
import fi.dallatra.ah.taxi.AppGlobals;
import fi.dallatra.ah.taxi.BaseActivity;
import fi.dallatra.ah.taxi.LineDriveActivity;
import fi.dallatra.ah.taxi.MapsActivity;
import fi.dallatra.ah.taxi.R;
import fi.dallatra.ah.taxi.comm.IApeCommHandler;
import fi.dallatra.ah.taxi.util.ApeAndroid;
import fi.dallatra.ah.taxi.util.ApeFormat;
import fi.dallatra.ah.taxi.util.ApeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

public class CustomerListActivity extends BaseActivity {
	/**
	 * Used as both the smooth-scroll duration and the delay before the next group is expanded in
	 * openNextRoutepoint, so the scroll and the expansion end together.
	 */
	private final static int NEXT_ITEM_DELAY = 2000; // Kuinka monen millisekunnin päästä siirrytään seuraavaan kohteeseen
	/**
	 * updateBGStuff compares the measured distance against this value: a distance greater than
	 * this clears inPOI, and anything within it sets inPOI, which switches which buttons
	 * getChildView shows.
	 */
	private final static int IN_POI_METERS = 100; // Kuinka monen metrin päähän kohteesta tavoitellaan

	private ExpandableListView listView;
	private CustomerListAdapter cListAdapter;
	/**
	 * Read from the "driving" intent extra, defaulting to false; it gates the action buttons, the
	 * clock menu item, the distance tracking and whether a result is returned on exit.
	 */
	private boolean driving;
	private Logger log;
	/**
	 * Deserialized from the intent in onCreate and then mutated in place by every handler; the
	 * same object is put back into the result intent on exit, so the caller receives the updated
	 * states.
	 */
	private Reservation reservation;
	/**
	 * Reassigned on every child bind to that child's distance label; updateBGStuff writes the live
	 * distance into whichever label was bound last, normally the one open group.
	 */
	private TextView distanceItem;
	/**
	 * Hidden in onCreateOptionsMenu; its check state is toggled on selection but nothing in this
	 * class reads it.
	 */
	private MenuItem autoExpand;
	/**
	 * -1 means no group has been expanded yet; updateBGStuff tracks distance only to the point at
	 * this position, so it must stay a valid index into routePoints.
	 */
	private int lastExpandedPosition = -1;
	/**
	 * Shared application database, used by updateLocalDB; updateAddressCoordinates fetches its own
	 * reference from the same source.
	 */
	private SQLiteDatabase db;
	/**
	 * The clock menu item and the popup fields below are built by setupClock and
	 * onCreateOptionsMenu; the popup text is refreshed by updateIcons only while it is showing.
	 */
	private MenuItem clock = null;
	private PopupWindow clockPopup = null;
	private View clockView = null;
	private TextView clockText = null;
	/**
	 * Pattern in which route point times are stored and sent; getGroupView parses with it and
	 * re-formats with sdf, so a stored time of 07:45:00 is shown as 07:45.
	 */
	private SimpleDateFormat origFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	/**
	 * Created in onCreate before the comm handler is registered, because the handler locks on it;
	 * listReady locks the same object so the ready check and a sync callback do not interleave.
	 */
	private Object syncObject = null;
	/**
	 * Keeps the "list ready" dialog from stacking up on repeated listReady calls; it is cleared
	 * again as soon as any point becomes pending or aboard.
	 */
	private boolean readyDialogShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before listView is looked up below, and clock_anchor in it is
		// what the clock popup drops down from.
		setContentView(R.layout.activity_customer_list);
		syncObject = new Object();
		db = AppGlobals.Database.getDatabase();
		log = Logger.getLogger(getLocalClassName());
		// Every later step dereferences reservation, so the starting intent must carry a
		// "reservation" extra; the adapter constructor below already reads its area and route
		// points.
		reservation = (Reservation) getIntent().getSerializableExtra("reservation");

		if (getActionBar() != null)
			getActionBar().setDisplayHomeAsUpEnabled(true);

		listView = (ExpandableListView) findViewById(R.id.customer_listview);

		cListAdapter = new CustomerListAdapter(this);
		listView.setAdapter(cListAdapter);

		// Built here so the popup exists before the clock menu item can be tapped; showClockPopup
		// does nothing while clockPopup is null.
		setupClock();
		driving = getIntent().getBooleanExtra("driving", false);
		// Keeps the list as an accordion: expanding a group collapses the previously open one and
		// scrolls the new one to the top.
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(final int groupPosition) {
				// Re-expanding the group that is already recorded skips the collapse, otherwise
				// the group would be closed right after opening.
				if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
					listView.collapseGroup(lastExpandedPosition);
				}

				// Posted so the scroll runs after the expansion has been laid out; selecting
				// immediately would use the pre-expansion layout.
				listView.post(new Runnable() {
					@Override
					public void run() {
						listView.setSelectionFromTop(groupPosition, 0);
					}
				});

				// Recorded after the collapse so the collapse above targets the previous group,
				// not this one.
				lastExpandedPosition = groupPosition;
			}
		});

		// The comm layer calls this on every synced change. Only changes for this reservation's
		// exportSystemId are applied. The reload, school recalculation, title and list refresh
		// are all posted to the UI thread.
		AppGlobals.Comm.get(reservation.apecomm).setChangeUpdateSqliteHandler(new IApeCommHandler() {
			@Override
			public void handleChangeUpdateSqlite(String exportId) {
				synchronized (syncObject) {
					// Callbacks for other reservations sharing the same comm channel are ignored
					// here and only return.
					if (reservation.exportSystemId.equals(exportId)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								checkListChanges();
								checkAllSchoolsStates();
								setTitle(reservation.area + " (" + countCustomersInCar(reservation.routePoints) + " kyydissä)");
								cListAdapter.notifyDataSetChanged();
							}
						});
					}
					return;

				}
			}
		});
		// Initial pass before the first draw: reload and mark changed points, then derive each
		// destination point's state from its customers so the colours and title are correct from
		// the start.
		checkListChanges();
		checkAllSchoolsStates();
		// onCreate already runs on the UI thread, so this executes at once; it forces the adapter
		// to redraw with the states computed just above.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cListAdapter.notifyDataSetChanged();
			}
		});

		// Starting while driving opens the first pending point from the top of the list with no
		// animation delay.
		if (driving)
			openNextRoutepoint(0, 0);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_customer_list, menu);
		// Looked up so onOptionsItemSelected can toggle it, but it is kept hidden.
		autoExpand = menu.findItem(R.id.customerlist_menu_autoexpand);
		autoExpand.setVisible(false);

		// The line-drive shortcut appears only when the configuration enables it; it is otherwise
		// left as the menu resource declares it.
		if (AppGlobals.Conf.optBoolean("showLineDriveOnCustomerList"))
			menu.findItem(R.id.action_lineDriveOpen).setVisible(true);

		// The clock is only offered while driving, and the address cache action is hidden while
		// driving, so the two flags below are complementary.
		clock = menu.findItem(R.id.action_clock);
		if (!driving)
			clock.setVisible(false);

		if (driving)
			menu.findItem(R.id.action_empty_addresscache).setVisible(false);

		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		// Up navigation behaves like the back key: when driving, the updated reservation is handed
		// back as RESULT_OK; when not driving, no result is set before finishing.
		if (id == android.R.id.home) {
			if (driving) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("reservation", reservation);
				setResult(RESULT_OK, returnIntent);
			}
			finish();
			return true;
		}

		// Flips the check mark by hand, since a checkable menu item does not toggle itself on
		// selection.
		if (id == R.id.customerlist_menu_autoexpand) {
			if (autoExpand.isChecked())
				autoExpand.setChecked(false);
			else
				autoExpand.setChecked(true);
			return true;
		}

		if (id == R.id.action_clock) {
			showClockPopup();
			return true;
		}

		// This branch has no return, so after starting the activity the id is compared with the
		// map item and then handed to the superclass.
		if (id == R.id.action_lineDriveOpen) {
			Intent intent = new Intent(getApplicationContext(), LineDriveActivity.class);
			startActivity(intent);
		}

		// The map screen receives the current in-memory reservation, including any unsaved inPOI
		// or actualTime stamps.
		if (id == R.id.customerlist_map) {
			Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
			intent.putExtra("reservation", reservation);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Same result handling as the Up action, so the caller gets the mutated reservation back
		// whichever way the driver leaves.
		if (driving) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("reservation", reservation);
			setResult(RESULT_OK, returnIntent);
		}
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A popup still showing when its activity is destroyed leaks its window, so it is
		// dismissed here.
		if (clockPopup != null && clockPopup.isShowing())
			clockPopup.dismiss();
	}


	/**
	 * Recursively detaches background drawable callbacks and empties each view group, skipping
	 * AdapterView because removeAllViews throws UnsupportedOperationException there.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			if (!(view instanceof AdapterView)) {
				((ViewGroup) view).removeAllViews();
			}
		}
	}

	/**
	 * Writes the route point at pos back to vehicle_reservations_routepoints, matched on both the
	 * route point id and the reservation's export id. SQLiteStatement.bindString throws on null,
	 * so pointState, id and exportSystemId must be non-null; the other optional fields are bound
	 * as SQL NULL when absent.
	 */
	private void updateLocalDB(Reservation r, int pos) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SQLiteStatement statement = db.compileStatement("UPDATE vehicle_reservations_routepoints SET routepoints_actual_time = ?," +
				"routepoints_point_state = ?," +
				"routepoints_actual_lat = ?," +
				"routepoints_actual_lon = ?," +
				"routepoints_actual_brief = ?," +
				"routepoints_error_message = ?," +
				"routepoints_actual_starttime = ?," +
				"routepoints_actual_stoptime = ? " +
				"WHERE routepoints_id = ? AND reservations_export_system_id = ?");
		try {

			// A missing actual time is stored as the fixed epoch-start timestamp string, produced
			// by parsing and re-formatting that literal, instead of NULL.
			if (r.routePoints.get(pos).actualTime == null)
				statement.bindString(1, sdf.format(sdf.parse("1970-01-01 00:00:00")));
			else
				statement.bindString(1, r.routePoints.get(pos).actualTime);
			// Bound without a null check, so a route point reaching this method must carry a
			// pointState.
			statement.bindString(2, r.routePoints.get(pos).pointState);

			if (r.routePoints.get(pos).actualLat == null)
				statement.bindNull(3);
			else
				statement.bindString(3, r.routePoints.get(pos).actualLat);

			if (r.routePoints.get(pos).actualLon == null)
				statement.bindNull(4);
			else
				statement.bindString(4, r.routePoints.get(pos).actualLon);

			if (r.routePoints.get(pos).actualBrief == null)
				statement.bindNull(5);
			else
				statement.bindString(5, r.routePoints.get(pos).actualBrief);

			if (r.routePoints.get(pos).errorMessage == null)
				statement.bindNull(6);
			else
				statement.bindString(6, r.routePoints.get(pos).errorMessage);

			// Start and stop times are parsed and re-formatted with the same pattern, which
			// normalizes them; a value that does not parse throws ParseException, the catch skips
			// execute(), and nothing is written for the point.
			if (r.routePoints.get(pos).actualStartTime == null)
				statement.bindNull(7);
			else
				statement.bindString(7, sdf.format(sdf.parse(r.routePoints.get(pos).actualStartTime)));

			if (r.routePoints.get(pos).actualStopTime == null)
				statement.bindNull(8);
			else
				statement.bindString(8, sdf.format(sdf.parse(r.routePoints.get(pos).actualStopTime)));

			statement.bindString(9, r.routePoints.get(pos).id);
			statement.bindString(10, r.exportSystemId);

			statement.execute();

		} catch (ParseException e) {
			e.printStackTrace();
		} finally {
			// Closed in finally so the compiled statement is released even when a timestamp fails
			// to parse.
			statement.close();
		}
	}

	/**
	 * True when at least one customer point whose destinationExportId matches rp.exportId is in
	 * state "3" (counted as aboard by countCustomersInCar). Example: customers with states "1",
	 * "3" and "2" → true on the second; customers with "1" and "2" → false.
	 */
	private boolean exportAllEnabled(RoutePoint rp) {

		for (int i = 0; i < reservation.routePoints.size(); i++) {
			if (reservation.routePoints.get(i).destinationExportId.equals(rp.exportId)) {
				if (reservation.routePoints.get(i).pointState.equals("3"))
					return true;
			}
		}
		return false;
	}


	/**
	 * Maps each route point to one group with exactly one child. getGroup and getChild return null
	 * because both view methods read reservation.routePoints by position directly, so the list
	 * size must not change without notifyDataSetChanged.
	 */
	public class CustomerListAdapter extends BaseExpandableListAdapter {

		private Activity mActivity = null;


		public CustomerListAdapter(Activity activity) {
			mActivity = activity;
			// Sets the initial title: the area followed by the count of points in state "3".
			setTitle(reservation.area + " (" + countCustomersInCar(reservation.routePoints) + " kyydissä)");

		}


		@Override
		public int getGroupCount() {
			return reservation.routePoints.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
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
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			// A fresh view is inflated only when none is recycled, using the night layout for
			// theme 1 and the day layout otherwise; a recycled view keeps its old flags and
			// colours, which is why every branch below resets them.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (ApeUtil.getTheme() == 1)
					convertView = inflater.inflate(R.layout.list_group, null);
				else
					convertView = inflater.inflate(R.layout.list_group_day, null);
			}
			try {
				TextView lblListHeaderTime = (TextView) convertView.findViewById(R.id.lblListHeaderTime);
				TextView lblListHeaderTime2 = (TextView) convertView.findViewById(R.id.lblListHeaderTime2);

				// Time errors are contained here, so an unparseable or missing time leaves the
				// labels as they were and the rest of the header is still filled in.
				try {
					lblListHeaderTime.setText(sdf.format(origFormat.parse(reservation.routePoints.get(groupPosition).time)));

					// The " - end time" suffix is shown only for type 0 points that have a
					// destination time; otherwise the label is hidden but keeps its space.
					if (!reservation.routePoints.get(groupPosition).destinationTime.isEmpty() && reservation.routePoints.get(groupPosition).routePointType == 0) {
						lblListHeaderTime2.setVisibility(View.VISIBLE);
						lblListHeaderTime2.setText(" - " + sdf.format(origFormat.parse(reservation.routePoints.get(groupPosition).destinationTime)));
					} else {
						lblListHeaderTime2.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);


				// The prefix marks the point type, "N " for type 0 and "P " for any other type.
				String type = "";
				if (reservation.routePoints.get(groupPosition).routePointType == 0)
					type = "N ";
				else
					type = "P ";

				String count = "";
				// A count is appended only above one, so pointCount 3 gives "name (3)" and
				// pointCount 1 gives just the name.
				if (reservation.routePoints.get(groupPosition).pointCount > 1)
					count = " (" + String.valueOf(reservation.routePoints.get(groupPosition).pointCount) + ")";
				else
					count = "";

				lblListHeader.setText(type + reservation.routePoints.get(groupPosition).customerName + count);

				ImageView customerStatusImage = (ImageView) convertView.findViewById(R.id.customer_status_image);

				ImageView customerNotificationImage = (ImageView) convertView.findViewById(R.id.customer_notification_image);


				TextView lblListHeaderExtra = (TextView) convertView.findViewById(R.id.lblListHeaderExtra);

				// Expanded headers get the highlight colour and a marker glyph instead of the
				// address; collapsed headers show street and city.
				if (isExpanded) {
					convertView.setBackgroundColor(mActivity.getResources().getColor((ApeUtil.getTheme() == 1) ? R.color.apeLVItemBackgroundDarkGray : R.color.apeLVItemBackgroundBright_Day));
					lblListHeaderExtra.setText("\u2207");
				} else {
					convertView.setBackgroundColor(mActivity.getResources().getColor((ApeUtil.getTheme() == 1) ? R.color.apeLVItemBackground : R.color.apeLVItemBackground_Dark));
					if (driving) {
						if (ApeLocationService.hasGPSFix) {
							lblListHeaderExtra.setText(reservation.routePoints.get(groupPosition).street + ", " + reservation.routePoints.get(groupPosition).city);
						} else {
							lblListHeaderExtra.setText(reservation.routePoints.get(groupPosition).street + ", " + reservation.routePoints.get(groupPosition).city);

						}
					} else
						lblListHeaderExtra.setText(reservation.routePoints.get(groupPosition).street + ", " + reservation.routePoints.get(groupPosition).city);
				}

				// changed and changeInfo are filled by checkListChanges; tapping the icon shows
				// the change description as a short toast.
				if (reservation.routePoints.get(groupPosition).changed) {
					customerNotificationImage.setVisibility(View.VISIBLE);
					customerNotificationImage.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Toast.makeText(getApplicationContext(), reservation.routePoints.get(groupPosition).changeInfo, Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					customerNotificationImage.setVisibility(View.GONE);
				}

				// State colours: "2" and "-1" get the no-entry icon, strike-through and red; "3"
				// blue with the bus icon; "1" green with a check; other states hide the icon. The
				// strike flag is cleared explicitly in the other branches because recycled views
				// may still carry it.
				if (reservation.routePoints.get(groupPosition).pointState.equals("2") || reservation.routePoints.get(groupPosition).pointState.equals("-1")) {
					customerStatusImage.setVisibility(View.VISIBLE);
					customerStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.no_entry));
					lblListHeader.setPaintFlags(lblListHeader.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					convertView.setBackgroundColor((ApeUtil.getTheme() == 1) ? getResources().getColor(R.color.apeCustomerListRed) : getResources().getColor(R.color.apeCustomerListRed_Day));

				} else if (reservation.routePoints.get(groupPosition).pointState.equals("3")) {
					customerStatusImage.setVisibility(View.VISIBLE);
					customerStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.schoolbus));
					lblListHeader.setPaintFlags(lblListHeader.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
					convertView.setBackgroundColor((ApeUtil.getTheme() == 1) ? getResources().getColor(R.color.apeCustomerListBlue) : getResources().getColor(R.color.apeCustomerListBlue_Day));
				} else if (reservation.routePoints.get(groupPosition).pointState.equals("1")) {
					customerStatusImage.setVisibility(View.VISIBLE);
					customerStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.check));
					lblListHeader.setPaintFlags(lblListHeader.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
					convertView.setBackgroundColor((ApeUtil.getTheme() == 1) ? getResources().getColor(R.color.apeCustomerListGreen) : getResources().getColor(R.color.apeCustomerListGreen_Day));
				} else {
					customerStatusImage.setVisibility(View.INVISIBLE);
					lblListHeader.setPaintFlags(lblListHeader.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
				}
			} catch (Exception e) {
				Log.e("apeerror", e.getMessage());
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// Builds the details text and the action controls for one route point; customer points
			// (non-empty destinationExportId) return after their button setup, and destination
			// points continue to the food button or the per-customer rows.
			String childText = "";
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				if (ApeUtil.getTheme() == 1)
					convertView = inflater.inflate(R.layout.list_customer_item, null);
				else
					convertView = inflater.inflate(R.layout.list_customer_item_day, null);
			}

			try {
				// The distance label is reset to the bare caption on each bind; updateBGStuff
				// fills in the number later.
				distanceItem = (TextView) convertView.findViewById(R.id.customerlist_distancetext);
				distanceItem.setText("Matka:");

				TextView superInfo = (TextView) convertView.findViewById(R.id.customerlist_superinfo);

				// A new animator is created per bind. Without super info it is stopped and
				// detached and the label hidden; with super info the label pulses between white
				// and red once a second, reversing and repeating indefinitely.
				final ValueAnimator colorAnim = ObjectAnimator.ofInt(null, "textColor", Color.WHITE, Color.RED);

				if (reservation.routePoints.get(groupPosition).superInfo == null || reservation.routePoints.get(groupPosition).superInfo.equals("")) {
					colorAnim.end();
					colorAnim.cancel();
					colorAnim.setTarget(null);
					superInfo.setVisibility(View.GONE);
				} else {
					superInfo.setVisibility(View.VISIBLE);
					superInfo.setText(reservation.routePoints.get(groupPosition).superInfo);
					colorAnim.setTarget(superInfo);
					colorAnim.setDuration(1000);
					colorAnim.setEvaluator(new ArgbEvaluator());
					colorAnim.setRepeatCount(ValueAnimator.INFINITE);
					colorAnim.setRepeatMode(ValueAnimator.REVERSE);
					colorAnim.start();
				}


				TextView customerItem = (TextView) convertView.findViewById(R.id.customerlist_item);

				childText = "Lisätiedot:\n";
				String info = reservation.routePoints.get(groupPosition).info;
				// info is trimmed without a null check, so a point reaching here needs a non-null
				// info; blank info is shown as "-".
				if (info.trim().equals(""))
					childText += "-";
				else
					childText += info;

				childText += "\n\nOsoite: " + reservation.routePoints.get(groupPosition).street + ", " + reservation.routePoints.get(groupPosition).city;

				childText += "\nPuh: " + reservation.routePoints.get(groupPosition).phone;
				// The second phone number is appended only when it is present and non-empty.
				if (!(reservation.routePoints.get(groupPosition).phone2 == null) && !reservation.routePoints.get(groupPosition).phone2.isEmpty())
					childText += ", " + reservation.routePoints.get(groupPosition).phone2;

				// Destination name and phone are added only for type 0 customer points that have a
				// destination.
				if (!reservation.routePoints.get(groupPosition).destinationExportId.isEmpty() && !(reservation.routePoints.get(groupPosition).destinationExportId == null) && reservation.routePoints.get(groupPosition).routePointType == 0) {
					childText += "\n\nKohde: " + reservation.routePoints.get(groupPosition).destination;
					childText += ", " + reservation.routePoints.get(groupPosition).destinationPhone;
				}


				customerItem.setText(childText);

				final Button destinationButton = (Button) convertView.findViewById(R.id.customerlist_destination_button);
				final Button notOkButton = (Button) convertView.findViewById(R.id.customerlist_notok_button);
				final Button okButton = (Button) convertView.findViewById(R.id.customerlist_ok_button);
				final Button changeOkToNotOkButton = (Button) convertView.findViewById(R.id.customerlist_changeok_button);
				final Button rePickButton = (Button) convertView.findViewById(R.id.customerlist_newpickup_button);
				final TableLayout customerTable = (TableLayout) convertView.findViewById(R.id.customerlist_customers);

				final Button exportAllButton = (Button) convertView.findViewById(R.id.customerlist_exportall_button);
				final Button naviButton = (Button) convertView.findViewById(R.id.customerlist_navibutton);
				final Button foodButton = (Button) convertView.findViewById(R.id.customerlist_food_onboard_button); // Nappi ruokakuljetuksen ottamiseen kyytiin

				// Optional controls are hidden at the start of every bind so a recycled view does
				// not keep controls from another point.
				exportAllButton.setVisibility(View.GONE);
				customerTable.removeAllViews();
				customerTable.setVisibility(View.GONE);
				foodButton.setVisibility(View.GONE);

				// Starts turn-by-turn navigation to the point's stored coordinates through a
				// google.navigation URI, addressed directly to the Google Maps app class.
				naviButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new android.content.Intent(Intent.ACTION_VIEW,
								Uri.parse("google.navigation:q=" + reservation.routePoints.get(groupPosition).lat + "," + reservation.routePoints.get(groupPosition).lon));
						intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

						startActivity(intent);
					}
				});

				if (driving) {
					// The navigation button disappears once the driver is within IN_POI_METERS of
					// the point.
					if (reservation.routePoints.get(groupPosition).inPOI)
						naviButton.setVisibility(View.GONE);
					else
						naviButton.setVisibility(View.VISIBLE);
					// Manual arrival for when automatic range detection does not fire: the driver
					// confirms, and the dialog text includes the distance in kilometres to one
					// decimal when there is a GPS fix, e.g. 2345 m gives 2.3 (the decimal mark
					// follows the device locale).
					destinationButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							String message;
							if (!ApeLocationService.hasGPSFix)
								message = getString(R.string.gps_not_working) + " ";
							else
								message = getString(R.string.gps_distance_to_address) + " " + String.format("%.1f", reservation.routePoints.get(groupPosition).distanceTo / 1000) + " km. ";

							// The first listener records the arrival; the second listener is
							// empty.
							ApeAndroid.showDialog2Input(getString(R.string.caution),
									message + getString(R.string.arrival_verification), CustomerListActivity.this,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(final DialogInterface dialog, int which) {
											RoutePoint rp = reservation.routePoints.get(groupPosition);
											log.debug("{ " + rp.id + " " + rp.pointState + " } " + (getString(R.string.in_destination)));
											reservation.routePoints.get(groupPosition).actualTime = origFormat.format(new Date()); // Syötetään itse annettu aika
											destinationButton.setVisibility(View.GONE);
											naviButton.setVisibility(View.GONE);
											// For a customer point: if several points share its
											// location, the customer table is shown and the
											// arrival time is copied to the other points in
											// samePointIds; otherwise the OK button, plus not-OK
											// for type 0, is shown directly.
											if (!(reservation.routePoints.get(groupPosition).destinationExportId.isEmpty()) && reservation.routePoints.get(groupPosition).destinationExportId != null) {
												if (reservation.routePoints.get(groupPosition).samePointIds.size() > 1) {
													customerTable.setVisibility(View.VISIBLE); // Poimitaan asiakkaat kyytiin ruksin joukosta
													for (int i = 0; i < reservation.routePoints.get(groupPosition).samePointIds.size(); i++) {
														if (reservation.routePoints.get(groupPosition).samePointIds.get(i) != groupPosition) {
															reservation.routePoints.get(reservation.routePoints.get(groupPosition).samePointIds.get(i)).actualTime = reservation.routePoints.get(groupPosition).actualTime; // Liitetään myös kaikille muille samassa paikassa oleville ylläannettu aika
														}
													}
												} else {
													if (reservation.routePoints.get(groupPosition).routePointType == 0)
														notOkButton.setVisibility(View.VISIBLE);
													else
														notOkButton.setVisibility(View.GONE);

													okButton.setVisibility(View.VISIBLE); // Laitetaan nuppi näkyviin purkua varten
												}

											} else {
												// For a destination point, the customer table is
												// shown, and a type 1 destination also gets the
												// export-all button when exportAllEnabled finds a
												// customer aboard for it.
												customerTable.setVisibility(View.VISIBLE);
												if (reservation.routePoints.get(groupPosition).routePointType == 1) {
													if (exportAllEnabled(reservation.routePoints.get(groupPosition)))
														exportAllButton.setVisibility(View.VISIBLE);
													else
														exportAllButton.setVisibility(View.GONE);
												} else {
													exportAllButton.setVisibility(View.GONE);
												}
											}

											// With a GPS fix, the driver is also offered to save
											// the current position as this address's coordinates
											// through updateAddressCoordinates.
											if (ApeLocationService.hasGPSFix) {

												ApeAndroid.showDialog2Input(getString(R.string.caution),
														getString(R.string.current_location_as_address), CustomerListActivity.this,
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(final DialogInterface dialog, int which) {
																updateAddressCoordinates(reservation.routePoints.get(groupPosition));
																destinationButton.setVisibility(View.GONE);
															}
														});

											}
										}
									},
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									});
						}
					});

					// Button visibility for customer points follows their state and whether they
					// share a location with other points.
					if (!reservation.routePoints.get(groupPosition).destinationExportId.isEmpty()) {

						String redState = "-1";
						String notOkState = "2";


						// A single point at its location uses the OK, not-OK, re-pick and change
						// buttons; shared locations use the table rows built further down.
						if (reservation.routePoints.get(groupPosition).samePointIds.size() == 1) {
							// State "0" (pending): within range with a fix the OK button, plus
							// not-OK for type 0, replaces the arrival button; out of range only
							// type 0 gets the manual arrival button.
							if (reservation.routePoints.get(groupPosition).pointState.equals("0")) {

								if (reservation.routePoints.get(groupPosition).inPOI && ApeLocationService.hasGPSFix) {
									destinationButton.setVisibility(View.GONE);
									okButton.setVisibility(View.GONE);

									if (reservation.routePoints.get(groupPosition).routePointType == 0) {
										notOkButton.setVisibility(View.VISIBLE);
										okButton.setVisibility(View.VISIBLE);
									} else {
										notOkButton.setVisibility(View.GONE);
										if (reservation.routePoints.get(groupPosition).pointState.equals("3"))
											okButton.setVisibility(View.VISIBLE);
									}

									rePickButton.setVisibility(View.GONE);
									changeOkToNotOkButton.setVisibility(View.GONE);
								} else {
									int visibility = View.GONE;
									if (reservation.routePoints.get(groupPosition).routePointType == 0)
										visibility = View.VISIBLE;
									destinationButton.setVisibility(visibility);
									notOkButton.setVisibility(View.GONE);
									okButton.setVisibility(View.GONE);
									rePickButton.setVisibility(View.GONE);
									changeOkToNotOkButton.setVisibility(View.GONE);
								}
							} else if (reservation.routePoints.get(groupPosition).pointState.equals(notOkState) || reservation.routePoints.get(groupPosition).pointState.equals(redState)) {
								destinationButton.setVisibility(View.GONE);
								notOkButton.setVisibility(View.GONE);
								okButton.setVisibility(View.GONE);
								if (reservation.routePoints.get(groupPosition).routePointType == 0)
									rePickButton.setVisibility(View.VISIBLE);
								else
									rePickButton.setVisibility(View.GONE);
								changeOkToNotOkButton.setVisibility(View.GONE);
							} else if (reservation.routePoints.get(groupPosition).pointState.equals("3")) {

								if (reservation.routePoints.get(groupPosition).routePointType == 0) {
									destinationButton.setVisibility(View.GONE);
									okButton.setVisibility(View.GONE);
								} else {
									if (reservation.routePoints.get(groupPosition).inPOI && ApeLocationService.hasGPSFix) {
										destinationButton.setVisibility(View.GONE);
										okButton.setVisibility(View.VISIBLE);
									} else {
										destinationButton.setVisibility(View.VISIBLE);
										okButton.setVisibility(View.GONE);
									}
								}
								notOkButton.setVisibility(View.GONE);
								rePickButton.setVisibility(View.GONE);

								if (reservation.routePoints.get(groupPosition).routePointType == 0)
									changeOkToNotOkButton.setVisibility(View.VISIBLE);
								else
									changeOkToNotOkButton.setVisibility(View.GONE);
							} else if (reservation.routePoints.get(groupPosition).pointState.equals("1")) {
								destinationButton.setVisibility(View.GONE);
								notOkButton.setVisibility(View.GONE);
								okButton.setVisibility(View.GONE);
								rePickButton.setVisibility(View.GONE);
								changeOkToNotOkButton.setVisibility(View.GONE);
							}


							// Type 0 OK: the point moves to "3", recording start and stop time,
							// position and the odometer in startKms. The state must change before
							// openNextRoutepoint runs, because that method skips points that are
							// no longer pending.
							if (reservation.routePoints.get(groupPosition).routePointType == 0) {
								okButton.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										RoutePoint rp = reservation.routePoints.get(groupPosition);
										log.debug("{ " + rp.id + " " + rp.pointState + " } " + ("Nouto kodista"));
										reservation.routePoints.get(groupPosition).actualBrief = "Noudettu";
										reservation.routePoints.get(groupPosition).actualLat = String.valueOf(ApeLocationService.latitude);
										reservation.routePoints.get(groupPosition).actualLon = String.valueOf(ApeLocationService.longitude);

										reservation.routePoints.get(groupPosition).actualStartTime = origFormat.format(new Date());
										reservation.routePoints.get(groupPosition).startKms = ApeLocationService.totalDistance;
										reservation.routePoints.get(groupPosition).actualStopTime = origFormat.format(new Date());
										reservation.routePoints.get(groupPosition).pointState = "3";

										openNextRoutepoint(groupPosition, NEXT_ITEM_DELAY);
										AppGlobals.Comm.get(reservation.apecomm).sendRoutePointStateInfoStart(reservation.routePoints.get(groupPosition).id, reservation.routePoints.get(groupPosition).pointState, reservation.routePoints.get(groupPosition).actualLat, reservation.routePoints.get(groupPosition).actualLon, reservation.routePoints.get(groupPosition).actualTime, reservation.routePoints.get(groupPosition).actualStartTime, reservation.routePoints.get(groupPosition).actualBrief);

										updateLocalDB(reservation, groupPosition);
										setTitle(reservation.area + " (" + countCustomersInCar(reservation.routePoints) + " kyydissä)");
									}

								});
							} else if (reservation.routePoints.get(groupPosition).routePointType == 1) {
								// Type 1 OK: the point moves to "1" and totalKms is the distance
								// driven since pickup, e.g. totalDistance 57.4 minus startKms 42.1
								// gives 15.3 in the units totalDistance uses.
								okButton.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										RoutePoint rp = reservation.routePoints.get(groupPosition);
										log.debug("{ " + rp.id + " " + rp.pointState + " } " + ("Purku kotiin"));
										reservation.routePoints.get(groupPosition).actualBrief = "OK";
										reservation.routePoints.get(groupPosition).pointState = "1";
										reservation.routePoints.get(groupPosition).actualStopTime = origFormat.format(new Date());
										reservation.routePoints.get(groupPosition).actualLat = String.valueOf(ApeLocationService.latitude);
										reservation.routePoints.get(groupPosition).actualLon = String.valueOf(ApeLocationService.longitude);
										reservation.routePoints.get(groupPosition).totalKms = ApeLocationService.totalDistance - reservation.routePoints.get(groupPosition).startKms;

										openNextRoutepoint(groupPosition, NEXT_ITEM_DELAY);
										AppGlobals.Comm.get(reservation.apecomm).sendRoutePointStateInfoStop(reservation.routePoints.get(groupPosition).id, reservation.routePoints.get(groupPosition).pointState, reservation.routePoints.get(groupPosition).actualLat, reservation.routePoints.get(groupPosition).actualLon, reservation.routePoints.get(groupPosition).actualStopTime, String.valueOf(reservation.routePoints.get(groupPosition).totalKms), reservation.routePoints.get(groupPosition).actualBrief);
										updateLocalDB(reservation, groupPosition);
										setTitle(reservation.area + " (" + countCustomersInCar(reservation.routePoints) + " kyydissä)");

									}

								});
							}


						} else {
							notOkButton.setVisibility(View.GONE);
							okButton.setVisibility(View.GONE);
							rePickButton.setVisibility(View.GONE);
							changeOkToNotOkButton.setVisibility(View.GONE);
							addTableRow(customerTable, groupPosition, reservation.routePoints.get(groupPosition).routePointType, reservation.routePoints.get(groupPosition).samePointIds);
							for (int i = 0; i < reservation.routePoints.get(groupPosition).samePointIds.size(); i++) {

								if (reservation.routePoints.get(groupPosition).samePointIds.get(i) != groupPosition)
									addTableRow(customerTable, reservation.routePoints.get(groupPosition).samePointIds.get(i).intValue(), reservation.routePoints.get(reservation.routePoints.get(groupPosition).samePointIds.get(i)).routePointType, reservation.routePoints.get(groupPosition).samePointIds);
							}

							// The customer table is shown only within range with a GPS fix; until
							// then the arrival button is shown instead.
							if (reservation.routePoints.get(groupPosition).inPOI && ApeLocationService.hasGPSFix) {
								customerTable.setVisibility(View.VISIBLE); // Poimitaan asiakkaat kyytiin ruksin joukosta
								destinationButton.setVisibility(View.GONE);
							} else {
								customerTable.setVisibility(View.GONE);
								destinationButton.setVisibility(View.VISIBLE);
							}
						}
					}


					// Re-pick puts the point back to "0" after confirmation, and if its
					// destination point (destinationPosition) is no longer "0" it is reset to "0"
					// and sent, so the destination becomes pending again.
					rePickButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							ApeAndroid.showDialog2Input(getString(R.string.caution),
									getString(R.string.repick_verification) + " " + reservation.routePoints.get(groupPosition).customerName + " " + getString(R.string.repick_verification_2), CustomerListActivity.this,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(final DialogInterface dialog, int which) {
											RoutePoint rp = reservation.routePoints.get(groupPosition);
											log.debug("{ " + rp.id + " " + rp.pointState + " } " + ("Uusi nouto"));
											reservation.routePoints.get(groupPosition).actualBrief = "Toimittamatta";
											reservation.routePoints.get(groupPosition).pointState = "0";
											AppGlobals.Comm.get(reservation.apecomm).sendRoutePointStateInfoStart(reservation.routePoints.get(groupPosition).id, reservation.routePoints.get(groupPosition).pointState, reservation.routePoints.get(groupPosition).actualLat, reservation.routePoints.get(groupPosition).actualLon, reservation.routePoints.get(groupPosition).actualTime, reservation.routePoints.get(groupPosition).actualStartTime, reservation.routePoints.get(groupPosition).actualBrief);
											updateLocalDB(reservation, groupPosition);
											setTitle(reservation.area + " (" + countCustomersInCar(reservation.routePoints) + " kyydissä)");

											if (!getSchoolStatus(reservation.routePoints.get(groupPosition).destinationPosition).equals("0")) {
												setSchoolStatus(reservation.routePoints.get(groupPosition).destinationPosition, "0");
											}
											CustomerListAdapter.this.notifyDataSetChanged();
										}
									}
							);

						}
					});

					// Not-OK needs no confirmation: the point moves to "2" with current time and
					// position, then its destination's state is recomputed before advancing.
					notOkButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							RoutePoint rp = reservation.routePoints.get(groupPosition);
							log.debug("{ " + rp.id + " " + rp.pointState + " } " + ("-> Ei ok"));
							reservation.routePoints.get(groupPosition).actualBrief = "EI OK";
							reservation.routePoints.get(groupPosition).actualLat = String.valueOf(ApeLocationService.latitude);
							reservation.routePoints.get(groupPosition).actualLon = String.valueOf(ApeLocationService.longitude);
							reservation.routePoints.get(groupPosition).actualStartTime = origFormat.format(new Date());
							reservation.routePoints.get(groupPosition).actualStopTime = origFormat.format(new Date());
							reservation.routePoints.get(groupPosition).pointState = "2";

							checkSchoolState(reservation.routePoints.get(groupPosition).destinationPosition);
							openNextRoutepoint(groupPosition, NEXT_ITEM_DELAY);
							AppGlobals.Comm.get(reservation.apecomm).sendRoutePointStateInfoStart(reservation.routePoints.get(groupPosition).id, reservation.routePoints.get(groupPosition).pointState, reservation.routePoints.get(groupPosition).actualLat, reservation.routePoints.get(groupPosition).actualLon, reservation.routePoints.get(groupPosition).actualTime, reservation.routePoints.get(groupPosition).actualStartTime, reservation.routePoints.get(groupPosition).actualBrief);
							updateLocalDB(reservation, groupPosition);
							setTitle(reservation.area + " (" + countCustomersInCar(reservation.routePoints) + " kyydissä)");

						}
					});

					// Reverses a pickup after confirmation: the point moves to "2", and the comm
					// call sends zero coordinates and the epoch-start time in place of the stored
					// location and start time, while the local record keeps its stored values.
					changeOkToNotOkButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							ApeAndroid.showDialog2Input(getString(R.string.caution),
									"Tämä toiminto muuttaa oppilaan " + reservation.routePoints.get(groupPosition).customerName + " OK tilasta -> EI OK tilaan."
											+ " Hyväksy tämä ainoastaan jos olet vahingossa kuitannut henkilön kyytiin noudon yhteydessä, vaikka hän ei oikeasti tullut kyytiin."
											+ " Hyväksytäänkö muutos?", CustomerListActivity.this,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(final DialogInterface dialog, int which) {
											RoutePoint rp = reservation.routePoints.get(groupPosition);
											log.debug("{ " + rp.id + " " + rp.pointState + " } " + ("Muutettu Ei OK -tilaan"));
											reservation.routePoints.get(groupPosition).actualBrief = "Muutettu EI OK -tilaan";
											reservation.routePoints.get(groupPosition).pointState = "2"; // Muutetaan Ei OK -tilaan
											AppGlobals.Comm.get(reservation.apecomm).sendRoutePointStateInfoStart(reservation.routePoints.get(groupPosition).id, reservation.routePoints.get(groupPosition).pointState, "0", "0", reservation.routePoints.get(groupPosition).actualTime, "1970-01-01 00:00:00", reservation.routePoints.get(groupPosition).actualBrief);
											checkSchoolState(reservation.routePoints.get(groupPosition).destinationPosition);
											updateLocalDB(reservation, groupPosition);
											setTitle(reservation.area + " (" + countCustomersInCar(reservation.routePoints) + " kyydissä)");
											CustomerListAdapter.this.notifyDataSetChanged();
											// Advancing is skipped when listReady reports
											// completion, since that call has already shown the
											// closing dialog.
											if (!listReady())
												openNextRoutepoint(groupPosition, NEXT_ITEM_DELAY);
										}
									}
							);
						}
					});
				}
				// Customer points end here; only destination points, and points whose
				// destinationExportId is null, continue to the code below.
				if (reservation.routePoints.get(groupPosition).destinationExportId != null)
					if (!reservation.routePoints.get(groupPosition).destinationExportId.isEmpty())
						return convertView;

				destinationButton.setVisibility(View.GONE);
				okButton.setVisibility(View.GONE);
				notOkButton.setVisibility(View.GONE);
				foodButton.setVisibility(View.GONE);

				// With reservation.ruokakuljetus set while driving, a destination point shows only
				// the food button instead of the customer table.
				if (reservation.ruokakuljetus && driving) {
					naviButton.setVisibility(View.GONE);
					customerTable.setVisibility(View.GONE);
					foodButton.setVisibility(View.VISIBLE);

					foodButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							// Every type 1 point not already in "3" moves to "3", taking this
							// destination's arrival time, the current position and the odometer as
							// startKms, and each is sent and written individually.
							for (int i = 0; i < reservation.routePoints.size(); i++) {
								RoutePoint rp = reservation.routePoints.get(i);
								if (rp.routePointType == 1)
									if (!rp.pointState.equals("3")) {
										log.debug("{ " + rp.id + " " + rp.pointState + " } " + ("Ruoka noudettu"));
										rp.actualBrief = "Noudettu";
										rp.pointState = "3";
										rp.actualStartTime = origFormat.format(new Date());
										rp.startKms = ApeLocationService.totalDistance;
										rp.actualTime = reservation.routePoints.get(groupPosition).actualTime; // Käytetään koulukyydin alkuajan kanssa samaa aikaa
										rp.actualLat = String.valueOf(ApeLocationService.latitude);
										rp.actualLon = String.valueOf(ApeLocationService.longitude);
										AppGlobals.Comm.get(reservation.apecomm).sendRoutePointStateInfoStart(rp.id, rp.pointState, rp.actualLat, rp.actualLon, rp.actualTime, rp.actualStartTime, rp.actualBrief);
										updateLocalDB(reservation, i);
									}
							}

							// Advances when the destination's derived state becomes "1" or "-1";
							// the second checkSchoolState call re-derives the same state, and a
							// state that has not changed is not sent again.
							if (checkSchoolState(groupPosition).equals("1")) {
								openNextRoutepoint(groupPosition, NEXT_ITEM_DELAY);
							} else if (checkSchoolState(groupPosition).equals("-1")) {
								openNextRoutepoint(groupPosition, NEXT_ITEM_DELAY);
							}
						}
					});
					return convertView;
				}


				// In range, the customer table is shown; out of range while driving, the arrival
				// button is shown instead; when not driving the table is always shown as a
				// read-only list.
				if (reservation.routePoints.get(groupPosition).inPOI) {
					customerTable.setVisibility(View.VISIBLE);
					destinationButton.setVisibility(View.GONE);
				} else {
					if (driving) {
						customerTable.setVisibility(View.GONE);
						destinationButton.setVisibility(View.VISIBLE);
					} else {
						customerTable.setVisibility(View.VISIBLE);
						destinationButton.setVisibility(View.GONE);
					}
				}

				rePickButton.setVisibility(View.GONE);
				changeOkToNotOkButton.setVisibility(View.GONE);

				// One row is built for each customer point whose destinationExportId matches this
				// point's exportId; i, the route point index, is stored as the view id of the name
				// and OK labels so click handlers can read it back.
				for (int i = 0; i < reservation.routePoints.size(); i++) {
					if (reservation.routePoints.get(i).destinationExportId.equals(reservation.routePoints.get(groupPosition).exportId)) {

						TableRow row = new TableRow(getApplicationContext());
						final TextView tv = new TextView(getApplicationContext());
						tv.setId(i);
						final TextView tvOK = new TextView(getApplicationContext());
						final TextView tvNotOK = new TextView(getApplicationContext());
						tvOK.setId(i);
						tv.setBackgroundResource(R.drawable.textarea);
						tv.setPadding(10, 10, 10, 10);
						tvOK.setPadding(40, 10, 40, 10);
						tvNotOK.setPadding(30, 10, 30, 10);

						if (ApeUtil.getTheme() == 1) {
							tv.setTextColor(getResources().getColor(R.color.apeTextDarker));
						} else {
							tv.setTextColor(getResources().getColor(R.color.apeTextDarker_Day));
						}

						// Tapping a customer's name expands that customer's own group, which also
						// collapses this one through the expand listener.
						tv.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								listView.expandGroup(tv.getId());
							}
						});

						String greenState = "1";
						String redState = "-1";
						String notOkState = "2";


						// The row colour follows the same state mapping as the group headers; a
						// customer already in "1" has the OK label made invisible and not-OK
						// removed.
						if (reservation.routePoints.get(i).pointState.equals(notOkState) || reservation.routePoints.get(i).pointState.equals(redState)) {
							tv.setBackgroundColor((ApeUtil.getTheme() == 1) ? getResources().getColor(R.color.apeCustomerListRed) : getResources().getColor(R.color.apeCustomerListRed_Day));
						} else if (reservation.routePoints.get(i).pointState.equals("3")) {
							tv.setBackgroundColor((ApeUtil.getTheme() == 1) ? getResources().getColor(R.color.apeCustomerListBlue) : getResources().getColor(R.color.apeCustomerListBlue_Day));
						} else if (reservation.routePoints.get(i).pointState.equals(greenState)) {
							tv.setBackgroundColor((ApeUtil.getTheme() == 1) ? getResources().getColor(R.color.apeCustomerListGreen) : getResources().getColor(R.color.apeCustomerListGreen_Day));
							tvOK.setVisibility(View.INVISIBLE);
							tvNotOK.setVisibility(View.GONE);
						}

						tv.setText(reservation.routePoints.get(i).customerName);
						tv.setTextSize(20);
						tvOK.setTextSize(20);
						tvNotOK.setTextSize(20);
						tvOK.setText("OK");
						tvNotOK.setText("Ei OK");
						tvNotOK.setTextColor(Color.RED);
						tvOK.setTextColor(Color.GREEN);
						tvOK.setBackgroundResource(R.drawable.textarea);
						tvNotOK.setBackgroundResource(R.drawable.textarea);

						// Rows under a type 0 destination can mark each customer picked up or
						// not-OK; both handlers ignore repeated taps by checking the current state
						// first.
						if (reservation.routePoints.get(groupPosition).routePointType == 0) {
							tvNotOK.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {


									RoutePoint rp = reservation.routePoints.get(tvOK.getId());
									if (!rp.pointState.equals("2")) {
										log.debug("{ " + rp.id + " " + rp.pointState + " } " + ("-> Ei ok"));
										reservation.routePoints.get(tvOK.getId()).actualBrief = "EI OK";
										reservation.routePoints.get(tvOK.getId()).pointState = "2";
										reservation.routePoints.get(tvOK.getId()).actualStartTime = origFormat.format(new Date());
										reservation.routePoints.get(tvOK.getId()).actualStopTime = origFormat.format(new Date());
										// The customer's actual time is copied from this
										// destination point's arrival time, not taken from the
										// clock.
										reservation.routePoints.get(tvOK.getId()).actualTime = reservation.routePoints.get(groupPosition).actualTime;
										reservation.routePoints.get(tvOK.getId()).actualLat = String.valueOf(ApeLocationService.latitude);
										reservation.routePoints.get(tvOK.getId()).actualLon = String.valueOf(ApeLocationService.longitude);
										AppGlobals.Comm.get(reservation.apecomm).sendRoutePointStateInfoStart(reservation.routePoints.get(tvOK.getId()).id, reservation.routePoints.get(tvOK.getId()).pointState, reservation.routePoints.get(tvOK.getId()).actualLat, reservation.routePoints.get(tvOK.getId()).actualLon, reservation.routePoints.get(tvOK.getId()).actualTime, reservation.routePoints.get(tvOK.getId()).actualStartTime, reservation.routePoints.get(tvOK.getId()).actualBrief);
										updateLocalDB(reservation, tvOK.getId());

										tv.post(new Runnable() {
											@Override
											public void run() {
												setTitle(reservation.area + " (" + countCustomersInCar(reservation.routePoints) + " kyydissä)");
												tv.setBackgroundColor((ApeUtil.getTheme() == 1) ? getResources().getColor(R.color.apeCustomerListRed) : getResources().getColor(R.color.apeCustomerListRed_Day));
											}
										});
										// After the change the destination's state is re-derived,
										// and the list advances once it is resolved as "1" or
										// "-1".
										if (checkSchoolState(groupPosition).equals("1")) {
											openNextRoutepoint(groupPosition, NEXT_ITEM_DELAY);
										} else if (checkSchoolState(groupPosition).equals("-1")) {
											openNextRoutepoint(groupPosition, NEXT_ITEM_DELAY);
										}
									}
								}
							});

							tvOK.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {

									RoutePoint rp = reservation.routePoints.get(tvOK.getId());
									// Pickup from the destination row: the customer moves to "3"
									// with the current odometer as startKms, which a later
									// drop-off subtracts from.
									if (!rp.pointState.equals("3")) {
										log.debug("{ " + rp.id + " " + rp.pointState + " } " + ("Noudettu koulusta"));
										reservation.routePoints.get(tvOK.getId()).actualBrief = "Noudettu";
										reservation.routePoints.get(tvOK.getId()).pointState = "3";
										reservation.routePoints.get(tvOK.getId()).actualStartTime = origFormat.format(new Date());
										reservation.routePoints.get(tvOK.getId()).startKms = ApeLocationService.totalDistance;
										reservation.routePoints.get(tvOK.getId()).actualTime = reservation.routePoints.get(groupPosition).actualTime;
										reservation.routePoints.get(tvOK.getId()).actualLat = String.valueOf(ApeLocationService.latitude);
										reservation.routePoints.get(tvOK.getId()).actualLon = String.valueOf(ApeLocationService.longitude);
										AppGlobals.Comm.get(reservation.apecomm).sendRoutePointStateInfoStart(reservation.routePoints.get(tvOK.getId()).id, reservation.routePoints.get(tvOK.getId()).pointState, reservation.routePoints.get(tvOK.getId()).actualLat, reservation.routePoints.get(tvOK.getId()).actualLon, reservation.routePoints.get(tvOK.getId()).actualTime, reservation.routePoints.get(tvOK.getId()).actualStartTime, reservation.routePoints.get(tvOK.getId()).actualBrief);
										updateLocalDB(reservation, tvOK.getId());
										tv.post(new Runnable() {
											@Override
											public void run() {
												tv.setBackgroundColor((ApeUtil.getTheme() == 1) ? getResources().getColor(R.color.apeCustomerListBlue) : getResources().getColor(R.color.apeCustomerListBlue_Day));
												setTitle(reservation.area + " (" + countCustomersInCar(reservation.routePoints) + " kyydissä)");
											}
										});

										if (checkSchoolState(groupPosition).equals("1")) {
											openNextRoutepoint(groupPosition, NEXT_ITEM_DELAY);
										} else if (checkSchoolState(groupPosition).equals("-1")) {
											openNextRoutepoint(groupPosition, NEXT_ITEM_DELAY);
										}
									}
								}
							});
						} else if (reservation.routePoints.get(groupPosition).routePointType == 1) {


							// Export-all drops off every customer of this destination that is
							// aboard ("3"), moving each to "1" with its own totalKms, then
							// advances once the destination's state becomes "1".
							exportAllButton.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									for (int i = 0; i < reservation.routePoints.size(); i++) {
										if (reservation.routePoints.get(i).destinationExportId.equals(reservation.routePoints.get(groupPosition).exportId))
											if (reservation.routePoints.get(i).pointState.equals("3")) {
												RoutePoint rp = reservation.routePoints.get(i);
												log.debug("{ " + rp.id + " " + rp.pointState + " } " + ("Purku kouluun"));
												reservation.routePoints.get(i).actualBrief = "OK";
												reservation.routePoints.get(i).pointState = "1";
												reservation.routePoints.get(i).actualStopTime = origFormat.format(new Date());
												reservation.routePoints.get(i).actualLat = String.valueOf(ApeLocationService.latitude);
												reservation.routePoints.get(i).actualLon = String.valueOf(ApeLocationService.longitude);
												reservation.routePoints.get(i).totalKms = ApeLocationService.totalDistance - reservation.routePoints.get(i).startKms;
												AppGlobals.Comm.get(reservation.apecomm).sendRoutePointStateInfoStop(reservation.routePoints.get(i).id, reservation.routePoints.get(i).pointState, reservation.routePoints.get(i).actualLat, reservation.routePoints.get(i).actualLon, reservation.routePoints.get(i).actualStopTime, String.valueOf(reservation.routePoints.get(i).totalKms), reservation.routePoints.get(i).actualBrief);

												updateLocalDB(reservation, i);
												setTitle(reservation.area + " (" + countCustomersInCar(reservation.routePoints) + " kyydissä)");

											}
									}


									if (checkSchoolState(groupPosition).equals("1")) {
										openNextRoutepoint(groupPosition, NEXT_ITEM_DELAY);
									}
								}
							});

							// Only while this destination is not already "1": export-all needs the
							// destination unresolved, a customer aboard and the driver in range;
							// this condition also calls checkSchoolState, which may update and
							// send the destination's state.
							if (!reservation.routePoints.get(groupPosition).pointState.equals(greenState)) {
								if (!checkSchoolState(groupPosition).equals(greenState) && exportAllEnabled(reservation.routePoints.get(groupPosition)) && reservation.routePoints.get(groupPosition).inPOI)
									exportAllButton.setVisibility(View.VISIBLE);
								else
									exportAllButton.setVisibility(View.GONE);


								// Single drop-off from a row: the customer moves to "1" with
								// totalKms, then the row turns green and its OK label is removed.
								tvOK.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										RoutePoint rp = reservation.routePoints.get(tvOK.getId());
										log.debug("{ " + rp.id + " " + rp.pointState + " } " + ("Purku kouluun"));
										reservation.routePoints.get(tvOK.getId()).actualBrief = "OK";
										reservation.routePoints.get(tvOK.getId()).pointState = "1";
										reservation.routePoints.get(tvOK.getId()).actualStopTime = origFormat.format(new Date());
										reservation.routePoints.get(tvOK.getId()).actualLat = String.valueOf(ApeLocationService.latitude);
										reservation.routePoints.get(tvOK.getId()).actualLon = String.valueOf(ApeLocationService.longitude);
										reservation.routePoints.get(tvOK.getId()).totalKms = ApeLocationService.totalDistance - reservation.routePoints.get(tvOK.getId()).startKms;
										AppGlobals.Comm.get(reservation.apecomm).sendRoutePointStateInfoStop(reservation.routePoints.get(tvOK.getId()).id, reservation.routePoints.get(tvOK.getId()).pointState, reservation.routePoints.get(tvOK.getId()).actualLat, reservation.routePoints.get(tvOK.getId()).actualLon, reservation.routePoints.get(tvOK.getId()).actualStopTime, String.valueOf(reservation.routePoints.get(tvOK.getId()).totalKms), reservation.routePoints.get(tvOK.getId()).actualBrief);

										if (checkSchoolState(groupPosition).equals("1")) {
											openNextRoutepoint(groupPosition, NEXT_ITEM_DELAY);
										}
										updateLocalDB(reservation, tvOK.getId());

										tv.post(new Runnable() {
											@Override
											public void run() {
												tv.setBackgroundColor((ApeUtil.getTheme() == 1) ? getResources().getColor(R.color.apeCustomerListGreen) : getResources().getColor(R.color.apeCustomerListGreen_Day));
												tvOK.setVisibility(View.GONE);
												setTitle(reservation.area + " (" + countCustomersInCar(reservation.routePoints) + " kyydissä)");
											}
										});

									}
								});
							}
						}
						// Actions are attached only while driving: type 0 destination rows get
						// not-OK and OK, and type 1 rows get OK only for customers aboard ("3");
						// otherwise the row shows just the name.
						row.addView(tv);
						if (driving) {
							if (reservation.routePoints.get(groupPosition).routePointType == 0) {
								row.addView(tvNotOK);
								row.addView(tvOK);
							} else if (reservation.routePoints.get(groupPosition).routePointType == 1) {
								if (reservation.routePoints.get(i).pointState.equals("3"))
									row.addView(tvOK);
							}
						}
						customerTable.addView(row);
					}
				}
				// Checked after each destination bind, so a list whose points are all resolved
				// shows the closing dialog at this point when driving.
				listReady();
			} catch (Exception e) {
				Log.e("apeerror", e.getMessage());
			}

			return convertView;
		}
	}


	/**
	 * Returns false as soon as any point is "0" or "3", and clears readyDialogShown; otherwise
	 * returns true and, when driving, shows the closing dialog once. Example: states "1", "2",
	 * "-1" give true; "1", "3" give false.
	 */
	private boolean listReady() {

		synchronized (syncObject) {
			for (int i = 0; i < reservation.routePoints.size(); i++) {

				if (reservation.routePoints.get(i).pointState.equals("3") || reservation.routePoints.get(i).pointState.equals("0")) {
					readyDialogShown = false;
					return false;
				}
			}
			if (driving && !readyDialogShown) {
				readyDialogShown = true;
				ApeAndroid.showDialogOk("Lista valmis", "Ajolista valmis, suljetaan listanäkymä.", this, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Confirming returns the mutated reservation as RESULT_OK, matching the
						// Back and Up paths.
						Intent returnIntent = new Intent();
						returnIntent.putExtra("reservation", reservation);
						setResult(RESULT_OK, returnIntent);
						dialog.dismiss();
						finish();
					}
				});
			}
			return true;
		}
	}

	/**
	 * Reloads the route points and flags differences against originalRoutePoints by id: new
	 * points, customer points changed to "-1", customer points returned from "-1" to "0", and
	 * changed pickup times. changeInfo is rebuilt from empty on each call, while changed is only
	 * ever set to true here.
	 */
	private void checkListChanges() {
		try {
			reservation.loadCursor(null); // jos päivittynyt varauslistaa

			ArrayList<String> originalIds = new ArrayList<String>();

			for (int i = 0; i < reservation.originalRoutePoints.size(); i++)
				originalIds.add(reservation.originalRoutePoints.get(i).id);

			for (int i = 0; i < reservation.routePoints.size(); i++) {
				RoutePoint rp = reservation.routePoints.get(i);
				reservation.routePoints.get(i).changeInfo = "";

				// An id missing from the original list marks a newly added point; the state and
				// time comparisons apply only to ids found there.
				if (!originalIds.contains(reservation.routePoints.get(i).id)) {
					reservation.routePoints.get(i).changed = true;
					reservation.routePoints.get(i).changeInfo += "Uusi oppilaan nouto";
					log.debug("{ " + rp.id + " " + rp.pointState + " } " + ("Uusi nouto"));
				} else {
					if (!reservation.originalRoutePoints.get(originalIds.indexOf(reservation.routePoints.get(i).id)).pointState.equals(reservation.routePoints.get(i).pointState)) {
						// Cancellation and restoration are reported only for customer points;
						// destination points change state through checkSchoolState and are not
						// flagged.
						if (reservation.routePoints.get(i).pointState.equals("-1") && !reservation.routePoints.get(i).destinationExportId.isEmpty()) {
							reservation.routePoints.get(i).changed = true;
							reservation.routePoints.get(i).changeInfo += "Oppilaan nouto peruttu";
							log.debug("{ " + rp.id + " " + rp.pointState + " } " + ("Nouto peruttu"));
						} else if (reservation.routePoints.get(i).pointState.equals("0")) {
							if (reservation.originalRoutePoints.get(originalIds.indexOf(reservation.routePoints.get(i).id)).pointState.equals("-1")) {
								if (!reservation.routePoints.get(i).destinationExportId.isEmpty()) {
									reservation.routePoints.get(i).changed = true;
									reservation.routePoints.get(i).changeInfo += "Oppilaan tila muuttunut noudettavaksi";
									log.debug("{ " + rp.id + " " + rp.pointState + " } " + ("Tila muuttunut noudettavaksi"));
								}
							}

						}
					}
					// A time change is appended on a new line when another note exists, formatted
					// as old and new clock times, e.g. 07:30 -> 07:45; an unparseable time leaves
					// changed set without the time note.
					if (!reservation.originalRoutePoints.get(originalIds.indexOf(reservation.routePoints.get(i).id)).time.equals(reservation.routePoints.get(i).time)) {
						reservation.routePoints.get(i).changed = true;
						try {
							if (!reservation.routePoints.get(i).changeInfo.isEmpty())
								reservation.routePoints.get(i).changeInfo += "\n";

							reservation.routePoints.get(i).changeInfo += "Noutoaika muuttunut " + ApeFormat.clockFormat().format(ApeFormat.sqlDateTimeFormat().parse(reservation.originalRoutePoints.get(originalIds.indexOf(reservation.routePoints.get(i).id)).time)) + " -> " + ApeFormat.clockFormat().format(ApeFormat.sqlDateTimeFormat().parse(reservation.routePoints.get(i).time));
							log.debug("{ " + rp.id + " " + rp.pointState + " } " + ("Noutoaika muuttunut"));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Finds the first point from pos onwards that is pending ("0") or a type 1 point still aboard,
	 * collapses pos, scrolls to the found point over delay ms and expands it after delay. If
	 * nothing qualifies from pos on, the scan restarts from the top, e.g. pos 4 with only index 2
	 * pending opens index 2.
	 */
	private void openNextRoutepoint(final int pos, final int delay) {

		try {
			// A finished list is not advanced; listReady has already shown the closing dialog if
			// driving.
			if (listReady())
				return;

			boolean nextFound = false;
			for (int i = pos; i < reservation.routePoints.size(); i++) {
				if (reservation.routePoints.get(i).pointState.equals("0") || (reservation.routePoints.get(i).pointState.equals("3") && reservation.routePoints.get(i).routePointType == 1)) {
					// An already expanded target is left alone, but it still counts as found so
					// the wrap-around search is skipped.
					if (!listView.isGroupExpanded(i)) {
						// The Handler binds to the calling thread's looper, so this method must be
						// called from a looper thread such as the UI thread; with delay 0 the
						// expansion still runs on the next loop pass.
						final Handler handler = new Handler();
						final int finalI = i;
						listView.collapseGroup(pos);

						listView.post(new Runnable() {
							@Override
							public void run() {
								listView.smoothScrollToPositionFromTop(finalI, 0, delay);
							}
						});
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								listView.expandGroup(finalI);
							}
						}, delay);

					}
					nextFound = true;
					break;
				}
			}


			if (nextFound)
				return;

			// Wrap-around pass from the top for pending points that lie before pos; it uses the
			// same criteria and timing as the forward pass.
			for (int i = 0; i < reservation.routePoints.size(); i++) {
				if (reservation.routePoints.get(i).pointState.equals("0") || (reservation.routePoints.get(i).pointState.equals("3") && reservation.routePoints.get(i).routePointType == 1)) {
					if (!listView.isGroupExpanded(i)) {
						final Handler handler = new Handler();
						final int finalI = i;
						listView.collapseGroup(pos);

						listView.post(new Runnable() {
							@Override
							public void run() {
								listView.smoothScrollToPositionFromTop(finalI, 0, delay);
							}
						});
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								listView.expandGroup(finalI);
							}
						}, delay);

					}
					break;
				}
			}

		} catch (Exception e) {
			Log.e("apeerror", e.getMessage());
		}
	}

	/**
	 * Saves the current GPS position as the coordinates of rp's street and city in addresscache,
	 * provided there is a fix and neither coordinate is exactly zero; otherwise it only shows a
	 * toast.
	 */
	private void updateAddressCoordinates(RoutePoint rp) {
		if (ApeLocationService.hasGPSFix) {
			if (ApeLocationService.latitude != 0 && ApeLocationService.longitude != 0) {
				String lat = String.valueOf(ApeLocationService.latitude);
				String lon = String.valueOf(ApeLocationService.longitude);

				SQLiteDatabase db = AppGlobals.Database.getDatabase();
				// REPLACE inserts the row or replaces an existing one that conflicts on the
				// table's unique constraints; bindString throws on null, so street and city must
				// be set.
				SQLiteStatement statement = db.compileStatement("REPLACE INTO addresscache(street, city, latitude, longitude, flag, sent, timestamp) VALUES (?,?,?,?,?,?,?);");
				statement.bindString(1, rp.street);
				statement.bindString(2, rp.city);
				statement.bindString(3, lat);
				statement.bindString(4, lon);
				statement.bindString(5, "1");
				statement.bindString(6, "0");
				statement.bindString(7, ApeFormat.sqlDateTimeFormat().format(new Date()));

				statement.execute();
				statement.close();
				log.info(rp.street + ", " + rp.city + " updated.");
				// Reloads the route points so coordinates derived from the cache can take effect
				// in this list.
				checkListChanges();

				Toast.makeText(getApplicationContext(), "Koordinaatit päivitetty.", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(getApplicationContext(), "Koordinaattien päivitystä ei tapahtunut. GPS-yhteyskatko?", Toast.LENGTH_SHORT).show();

			}
		} else {
			Toast.makeText(getApplicationContext(), "Koordinaattien päivitystä ei tapahtunut. GPS-yhteyskatko?", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Builds one table row for the point at index id, a member of a shared-location group given by
	 * ids. The name, OK and not-OK labels all carry id as their view id, and the three labels are
	 * always added; visibility decides which show.
	 */
	private void addTableRow(TableLayout customerTable, final int id, int type, final ArrayList<Integer> ids) {
		TableRow row = new TableRow(getApplicationContext());
		final TextView tv = new TextView(getApplicationContext());
		final TextView tvOK = new TextView(getApplicationContext());
		final TextView tvNotOK = new TextView(getApplicationContext());
		tvOK.setId(id);
		tv.setId(id);
		tvNotOK.setId(id);
		tv.setBackgroundResource(R.drawable.textarea);
		tv.setPadding(10, 10, 10, 10);
		tvOK.setPadding(40, 10, 40, 10);
		tvNotOK.setPadding(30, 10, 30, 10);

		if (ApeUtil.getTheme() == 1) {
			tv.setTextColor(getResources().getColor(R.color.apeTextDarker));
		} else {
			tv.setTextColor(getResources().getColor(R.color.apeTextDarker_Day));

		}

		// Tapping the name expands the customer's own group.
		tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listView.expandGroup(tv.getId());
			}
		});


			/*
				"3" = On kyydissä. Varmistuskilometrin otto napista.
				"2" = Oppilaan noudossa ilmoitettu ELI OK.
				"1" = Purkupisteen paikka purettu.
				"0" = Lataamatta.
				"-1" = Oppilaan nouto peruutettu

			 */


		if (reservation.routePoints.get(id).pointState.equals("2") || reservation.routePoints.get(id).pointState.equals("-1")) {
			tv.setBackgroundColor((ApeUtil.getTheme() == 1) ? getResources().getColor(R.color.apeCustomerListRed) : getResources().getColor(R.color.apeCustomerListRed_Day));
		} else if (reservation.routePoints.get(id).pointState.equals("3")) {
			tv.setBackgroundColor((ApeUtil.getTheme() == 1) ? getResources().getColor(R.color.apeCustomerListBlue) : getResources().getColor(R.color.apeCustomerListBlue_Day));
		} else if (reservation.routePoints.get(id).pointState.equals("1")) {
			tv.setBackgroundColor((ApeUtil.getTheme() == 1) ? getResources().getColor(R.color.apeCustomerListGreen) : getResources().getColor(R.color.apeCustomerListGreen_Day));
			tvOK.setVisibility(View.INVISIBLE);
			tvNotOK.setVisibility(View.GONE);

		}


		tv.setText(reservation.routePoints.get(id).customerName);
		tv.setTextSize(20);
		tvOK.setTextSize(20);
		tvNotOK.setTextSize(20);
		tvOK.setText("OK");
		tvNotOK.setText("Ei OK");
		tvNotOK.setTextColor(Color.RED);
		tvOK.setTextColor(Color.GREEN);
		tvOK.setBackgroundResource(R.drawable.textarea);
		tvNotOK.setBackgroundResource(R.drawable.textarea);

		row.addView(tv);
		row.addView(tvNotOK);
		row.addView(tvOK);


		// Type 1 rows never show not-OK; OK stays invisible for states "2", "-1" and "0", so only
		// points that are aboard or in another state get a drop-off handler.
		if (type == 1) {
			tvNotOK.setVisibility(View.GONE);

			if (reservation.routePoints.get(id).pointState.equals("2") || reservation.routePoints.get(id).pointState.equals("-1") || reservation.routePoints.get(id).pointState.equals("0")) {
				tvOK.setVisibility(View.INVISIBLE);
			} else {
				tvOK.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Drop-off from a shared-location row: state "1" with totalKms measured
						// from the pickup startKms, then the group is checked as a whole.
						reservation.routePoints.get(tvOK.getId()).actualBrief = "OK";
						reservation.routePoints.get(tvOK.getId()).pointState = "1";
						reservation.routePoints.get(tvOK.getId()).actualStopTime = origFormat.format(new Date());
						reservation.routePoints.get(tvOK.getId()).actualLat = String.valueOf(ApeLocationService.latitude);
						reservation.routePoints.get(tvOK.getId()).actualLon = String.valueOf(ApeLocationService.longitude);
						reservation.routePoints.get(tvOK.getId()).totalKms = ApeLocationService.totalDistance - reservation.routePoints.get(tvOK.getId()).startKms;
						AppGlobals.Comm.get(reservation.apecomm).sendRoutePointStateInfoStop(reservation.routePoints.get(tvOK.getId()).id, reservation.routePoints.get(tvOK.getId()).pointState, reservation.routePoints.get(tvOK.getId()).actualLat, reservation.routePoints.get(tvOK.getId()).actualLon, reservation.routePoints.get(tvOK.getId()).actualStopTime, String.valueOf(reservation.routePoints.get(tvOK.getId()).totalKms), reservation.routePoints.get(tvOK.getId()).actualBrief);

						updateLocalDB(reservation, tvOK.getId());

						tv.post(new Runnable() {
							@Override
							public void run() {
								tv.setBackgroundColor((ApeUtil.getTheme() == 1) ? getResources().getColor(R.color.apeCustomerListGreen) : getResources().getColor(R.color.apeCustomerListGreen_Day));
								tvOK.setVisibility(View.GONE);
								setTitle(reservation.area + " (" + countCustomersInCar(reservation.routePoints) + " kyydissä)");
							}
						});
						// The list advances only when the whole shared-location group is done,
						// measured from its first member's position.
						if (pointsReady(ids)) {
							openNextRoutepoint(ids.get(0), NEXT_ITEM_DELAY);
						}

					}
				});
			}
		} else if (type == 0) {
			// Type 0 rows pick the customer up (state "3") or mark them not-OK (state "2"); both
			// ignore taps that would repeat the current state.
			tvOK.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					RoutePoint rp = reservation.routePoints.get(tvOK.getId());
					if (!rp.pointState.equals("3")) {
						log.debug("{ " + rp.id + " " + rp.pointState + " } " + ("Nouto kodista"));
						reservation.routePoints.get(tvOK.getId()).actualBrief = "Noudettu";
						reservation.routePoints.get(tvOK.getId()).pointState = "3";
						reservation.routePoints.get(tvOK.getId()).actualStartTime = origFormat.format(new Date());
						reservation.routePoints.get(tvOK.getId()).startKms = ApeLocationService.totalDistance;
						// id and tvOK.getId() are the same index here, so the point keeps the
						// arrival time already stored for it when the location was reached.
						reservation.routePoints.get(tvOK.getId()).actualTime = reservation.routePoints.get(id).actualTime;
						reservation.routePoints.get(tvOK.getId()).actualLat = String.valueOf(ApeLocationService.latitude);
						reservation.routePoints.get(tvOK.getId()).actualLon = String.valueOf(ApeLocationService.longitude);
						AppGlobals.Comm.get(reservation.apecomm).sendRoutePointStateInfoStart(reservation.routePoints.get(tvOK.getId()).id, reservation.routePoints.get(tvOK.getId()).pointState, reservation.routePoints.get(tvOK.getId()).actualLat, reservation.routePoints.get(tvOK.getId()).actualLon, reservation.routePoints.get(tvOK.getId()).actualTime, reservation.routePoints.get(tvOK.getId()).actualStartTime, reservation.routePoints.get(tvOK.getId()).actualBrief);
						updateLocalDB(reservation, tvOK.getId());
						tv.post(new Runnable() {
							@Override
							public void run() {
								tv.setBackgroundColor((ApeUtil.getTheme() == 1) ? getResources().getColor(R.color.apeCustomerListBlue) : getResources().getColor(R.color.apeCustomerListBlue_Day));
								setTitle(reservation.area + " (" + countCustomersInCar(reservation.routePoints) + " kyydissä)");
							}
						});

						// Picking up a customer changes what its destination point's derived state
						// should be, so it is recomputed through destinationPosition.
						checkSchoolState(reservation.routePoints.get(tvOK.getId()).destinationPosition);

						if (pointsReady(ids)) {
							openNextRoutepoint(ids.get(0), NEXT_ITEM_DELAY);
						}
					}
				}
			});

			tvNotOK.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					RoutePoint rp = reservation.routePoints.get(tvOK.getId());
					if (!rp.pointState.equals("2")) {
						log.debug("{ " + rp.id + " " + rp.pointState + " } " + ("-> Ei ok"));
						reservation.routePoints.get(tvOK.getId()).actualBrief = "EI OK";
						reservation.routePoints.get(tvOK.getId()).pointState = "2";
						reservation.routePoints.get(tvOK.getId()).actualStartTime = origFormat.format(new Date());
						reservation.routePoints.get(tvOK.getId()).actualStopTime = origFormat.format(new Date());
						reservation.routePoints.get(tvOK.getId()).actualTime = reservation.routePoints.get(id).actualTime;
						reservation.routePoints.get(tvOK.getId()).actualLat = String.valueOf(ApeLocationService.latitude);
						reservation.routePoints.get(tvOK.getId()).actualLon = String.valueOf(ApeLocationService.longitude);
						AppGlobals.Comm.get(reservation.apecomm).sendRoutePointStateInfoStart(reservation.routePoints.get(tvOK.getId()).id, reservation.routePoints.get(tvOK.getId()).pointState, reservation.routePoints.get(tvOK.getId()).actualLat, reservation.routePoints.get(tvOK.getId()).actualLon, reservation.routePoints.get(tvOK.getId()).actualTime, reservation.routePoints.get(tvOK.getId()).actualStartTime, reservation.routePoints.get(tvOK.getId()).actualBrief);
						updateLocalDB(reservation, tvOK.getId());
						tv.post(new Runnable() {
							@Override
							public void run() {
								tv.setBackgroundColor((ApeUtil.getTheme() == 1) ? getResources().getColor(R.color.apeCustomerListRed) : getResources().getColor(R.color.apeCustomerListRed_Day));
								setTitle(reservation.area + " (" + countCustomersInCar(reservation.routePoints) + " kyydissä)");
							}
						});

						checkSchoolState(reservation.routePoints.get(tvOK.getId()).destinationPosition);

						if (pointsReady(ids)) {
							openNextRoutepoint(ids.get(0), NEXT_ITEM_DELAY);
						}
					}
				}
			});
		}
		customerTable.addView(row);
	}

	/**
	 * A shared-location group is done when none of its members is "0" and no type 1 member is
	 * still "3"; any lookup failure counts as not done. Example: "3", "2" on type 0 points gives
	 * true; a type 1 member at "3" gives false.
	 */
	private boolean pointsReady(ArrayList<Integer> ids) {
		try {
			for (int i = 0; i < ids.size(); i++) {
				if (reservation.routePoints.get(ids.get(i)).pointState.equals("0")) {
					return false;
				}
				if (reservation.routePoints.get(ids.get(i)).routePointType == 1 && reservation.routePoints.get(ids.get(i)).pointState.equals("3"))
					return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Counts points in state "3"; this number is shown in the title after the area.
	 */
	private int countCustomersInCar(ArrayList<RoutePoint> routePoints) {
		int count = 0;
		for (int i = 0; i < routePoints.size(); i++) {
			if (routePoints.get(i).pointState.equals("3"))
				count++;
		}

		return count;
	}

	/**
	 * Reads the state of the point at pos directly; an index outside routePoints throws.
	 */
	private String getSchoolStatus(int pos) {
		return reservation.routePoints.get(pos).pointState;

	}

	/**
	 * Sets the point's state, sends it together with its start and stop times, and writes it
	 * locally; a failure is only logged, so the in-memory state may already have changed even when
	 * sending or writing failed.
	 */
	private void setSchoolStatus(int pos, String status) {
		try{
			reservation.routePoints.get(pos).pointState = status;
			AppGlobals.Comm.get(reservation.apecomm).sendRoutePointStateInfoSchool(reservation.routePoints.get(pos).id,
					reservation.routePoints.get(pos).pointState,
					reservation.routePoints.get(pos).actualLat,
					reservation.routePoints.get(pos).actualLon,
					reservation.routePoints.get(pos).actualTime,
					reservation.routePoints.get(pos).actualStartTime,
					reservation.routePoints.get(pos).actualStopTime,
					reservation.routePoints.get(pos).actualBrief);

			updateLocalDB(reservation, pos);
		}catch (Exception e) {
		log.error("error setting school status: " + e.getMessage());

	}

	}


	/**
	 * The popup is created non-focusable and dismisses on outside touches; dragging moves it: on
	 * down, the touch offset inside the view is stored, and on move the popup is placed at the raw
	 * pointer minus that offset, so the grabbed spot stays under the finger. Example: grabbed at
	 * 20,10 with the finger at 300,500 puts the popup at 280,490.
	 */
	private void setupClock() {
		LayoutInflater clockLayoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		clockView = clockLayoutInflater.inflate(R.layout.popup_clock, null);
		clockPopup = new PopupWindow(clockView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		clockPopup.setOutsideTouchable(true);
		clockPopup.setContentView(clockView);
		clockText = (TextView) clockView.findViewById(R.id.clock_popup);
		// Kelloa voi raahata ruudulla
		clockView.setOnTouchListener(new View.OnTouchListener() {
			int orgX, orgY;
			int offsetX, offsetY;

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						orgX = (int) event.getX();
						orgY = (int) event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						offsetX = (int) event.getRawX() - orgX;
						offsetY = (int) event.getRawY() - orgY;
						// Width and height -1 keep the popup's current size, so only its position
						// changes.
						clockPopup.update(offsetX, offsetY, -1, -1, true);
						break;
				}
				return true;
			}
		});
	}

	/**
	 * Toggles the clock: a second tap dismisses it. The text is set once on opening and later
	 * refreshed by updateIcons.
	 */
	private void showClockPopup() {
		if (clockPopup != null)
			runOnUiThread(new Runnable() {
				public void run() {
					if (clockPopup.isShowing()) {
						clockPopup.dismiss();
					} else {
						// The popup is placed at half the screen width and 100 px down, anchored
						// to clock_anchor at the top of the screen. Older platforms use a fixed
						// 100 px offset.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
							Display display = getWindowManager().getDefaultDisplay();
							Point size = new Point();
							display.getSize(size);
							int width = size.x;
							int height = size.y;

							clockPopup.showAsDropDown(findViewById(R.id.clock_anchor), width / 2, 100);
						} else {
							clockPopup.showAsDropDown(findViewById(R.id.clock_anchor), 100, 100);
						}
						clockText.setText(ApeFormat.clockFormat().format(new Date()));
						Toast.makeText(getApplicationContext(), "Voit siirtää kelloa raahaamalla haluamaasi paikkaan", Toast.LENGTH_LONG).show();
					}
				}
			});
	}


	/**
	 * Keeps the clock text current, but only while the popup is showing.
	 */
	@Override
	protected void updateIcons() {
		super.updateIcons();
		if (clockPopup != null && clockPopup.isShowing()) {
			clockText.setText(ApeFormat.clockFormat().format(new Date()));
		}
	}

	/**
	 * While driving with a group open, measures the distance from the current fix to that point,
	 * updates inPOI and the distance label, and redraws the list only when inPOI changed, so
	 * buttons switch exactly when the range boundary is crossed.
	 */
	@Override
	protected void updateBGStuff() {
		super.updateBGStuff();

		try {
			if (driving && lastExpandedPosition != -1) {
				boolean lastState = reservation.routePoints.get(lastExpandedPosition).inPOI;

				if (ApeLocationService.hasGPSFix) {
					Location locA = new Location("locA");
					Location locB = new Location("locB");
					locA.setLatitude(ApeLocationService.latitude);
					locA.setLongitude(ApeLocationService.longitude);
					// The point's coordinates are stored as strings and parsed here; a value that
					// does not parse throws, which the catch below absorbs, leaving inPOI
					// unchanged.
					locB.setLatitude(Float.valueOf(reservation.routePoints.get(lastExpandedPosition).lat));
					locB.setLongitude(Float.valueOf(reservation.routePoints.get(lastExpandedPosition).lon));
					reservation.routePoints.get(lastExpandedPosition).distanceTo = locA.distanceTo(locB);

					if (reservation.routePoints.get(lastExpandedPosition).distanceTo > IN_POI_METERS || !ApeLocationService.hasGPSFix) {
						reservation.routePoints.get(lastExpandedPosition).inPOI = false;
					} else if (ApeLocationService.hasGPSFix) {

						// For a customer point, every point in samePointIds is marked in range,
						// and each one receives an automatic arrival time only the first time it
						// enters.
						if (!(reservation.routePoints.get(lastExpandedPosition).destinationExportId.isEmpty()) && reservation.routePoints.get(lastExpandedPosition).destinationExportId != null) {


							for (int i = 0; i < reservation.routePoints.get(lastExpandedPosition).samePointIds.size(); i++) {

								RoutePoint rp = reservation.routePoints.get(reservation.routePoints.get(lastExpandedPosition).samePointIds.get(i));
								if (!rp.inPOI)
									rp.actualTime = origFormat.format(new Date()); // Syötetään automaattinen ajoitus
								rp.inPOI = true;

							}


						} else {
							// A destination point stamps its own arrival time on entry, which the
							// customer rows later copy into their actualTime.
							if (!reservation.routePoints.get(lastExpandedPosition).inPOI)
								reservation.routePoints.get(lastExpandedPosition).actualTime = origFormat.format(new Date()); // Aika talteen

							reservation.routePoints.get(lastExpandedPosition).inPOI = true;
						}
					}
					// Shown in km to one decimal, e.g. 84.0 m gives 0.1 km.
					distanceItem.setText("Matka: " + String.format("%.1f", (reservation.routePoints.get(lastExpandedPosition).distanceTo / 1000)) + " km");
				} else {

					distanceItem.setText("Matka: Ei gps-yhteyttä");

				}


				// Comparing against the value read before the update limits redraws to range
				// changes instead of every location tick.
				if (lastState != reservation.routePoints.get(lastExpandedPosition).inPOI) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							cListAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Re-derives the state of every destination point, i.e. each point whose destinationExportId
	 * is empty.
	 */
	private void checkAllSchoolsStates() {
		for (int i = 0; i < reservation.routePoints.size(); i++) {
			RoutePoint rp = reservation.routePoints.get(i);
			if (rp.destinationExportId.isEmpty() || rp.destinationExportId == null)

				checkSchoolState(i);

		}
	}


	/**
	 * Derives a destination point's state from its customers (points whose destinationExportId
	 * equals its exportId) and sends it when it changes. For type 0 the scan stops at the next
	 * later occurrence of the same exportId; a customer at "0" gives "0", one at "3" or "1" gives
	 * "1", and only "2"/"-1" customers, or none, give "-1".
	 */
	private String checkSchoolState(int pos) {


		RoutePoint rp = reservation.routePoints.get(pos);

		try {
			boolean allNotOK = true;
			String oldState = rp.pointState;

			if (rp.routePointType == 0) {
				for (int i = 0; i < reservation.routePoints.size(); i++) {
					RoutePoint rp2 = reservation.routePoints.get(i);
					if (rp2.exportId.equals(rp.exportId) && i > pos)
						break;

					if (rp2.destinationExportId.equals(rp.exportId)) {
						if (rp2.pointState.equals("0")) {
							// A pending customer decides the result at once, even if an earlier
							// customer had already set "1".
							rp.pointState = "0";
							allNotOK = false;
							break;
						} else if (rp2.pointState.equals("3") || rp2.pointState.equals("1")) {
							rp.pointState = "1";
							allNotOK = false;
						}
					}
				}
			} else {
				// For type 1, if the same destination appears again later, only customers listed
				// before this position count; otherwise the whole list is scanned.
				int point;
				if (sameSchoolLater(pos)) {
					point = pos;
				} else {
					point = reservation.routePoints.size();
				}
				for (int i = 0; i < (point); i++) {
					RoutePoint rp2 = reservation.routePoints.get(i);
					if (rp2.destinationExportId.equals(rp.exportId)) {
						// A customer still pending or aboard keeps the drop-off destination at
						// "0"; e.g. customers "1", "2", "3" give "0", while "1", "2" give "1".
						if (rp2.pointState.equals("0") || rp2.pointState.equals("3")) {
							rp.pointState = "0";
							allNotOK = false;
							break;
						} else if (rp2.pointState.equals("1")) {
							rp.pointState = "1";
							allNotOK = false;
						}

					}
				}

			}
			// With no qualifying customer the point goes to "-1" unless it is already "-1";
			// otherwise a changed state gets fresh start and stop times and is sent. An unchanged
			// state sends nothing.
			if (allNotOK && !rp.pointState.equals("-1"))
				setSchoolStatus(pos, "-1");
			else if (!oldState.equals(rp.pointState)) {
				rp.actualStartTime = ApeFormat.sqlDateTimeFormat().format(new Date());
				rp.actualStopTime = ApeFormat.sqlDateTimeFormat().format(new Date());
				setSchoolStatus(pos, rp.pointState);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rp.pointState;
	}

	/**
	 * True when any point after pos has the same exportId, meaning this destination is visited
	 * again later in the route. Example: exportIds A, B, A with pos 0 → true; with pos 2 → false.
	 */
	private boolean sameSchoolLater(int pos) {
		for (int i = pos + 1; i < reservation.routePoints.size(); i++) {
			if (reservation.routePoints.get(i).exportId.equals(reservation.routePoints.get(pos).exportId)) {
				return true;
			}
		}
		return false;
	}

}
