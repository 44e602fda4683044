/*
 * Lists the stored receipt files whose names start with "receipt_", newest first, and opens a
 * chosen one in ReceiptView. The adapter's constructor reads each file once and takes the receipt
 * number and the sum from matching lines, with the file's modification time as its creation time.
 * Tapping a row rereads the whole file, inserts a copy notice after the first line and passes the
 * text as an intent extra. The purge button asks for confirmation, deletes old receipt files with
 * the current time as the cutoff and closes the screen.
 */
package fi.dallatra.ah.taxi.tds;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import fi.dallatra.ah.taxi.AppGlobals;
import fi.dallatra.ah.taxi.BaseActivity;
import fi.dallatra.ah.taxi.R;
import fi.dallatra.ah.taxi.util.ApeAndroid;
import fi.dallatra.ah.taxi.util.ApeFormat;
import fi.dallatra.ah.taxi.util.ApeUtil;
import fi.dallatra.ah.taxi.util.ReceiptView;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Scanner;

public class ReceiptArchive extends BaseActivity {


	private final String TAG = "ReceiptList";

	private ArrayList<Receipt> receipts;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receipt_archive);

		// The list must exist before the adapter is created, because the adapter's constructor
		// fills it.
		receipts = new ArrayList<>();
		listView = (ListView) findViewById(R.id.receipts_listview);
		listView.setAdapter(new ReceiptListAdapter(this));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * The View parameter is not used, and the signature matches a click callback.
	 */
	public void purgeReceipts(View v) {
		ApeAndroid.showDialog2Input(getString(R.string.receipt_view_purge_title),
				getString(R.string.receipt_view_purge_prompt), this, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The current time is passed as the cutoff, and purgeOldFiles decides
						// which files are removed.
						AppGlobals.AFS.purgeOldFiles("receipt_", new Date());
						finish();
					}
				});
	}

	public void close(View v) {
		finish();
	}

	/**
	 * The number and the sum stay null when the file has no matching line, and the row then shows
	 * empty text.
	 */
	class Receipt {
		File f;
		String receiptNumber;
		Date creationTime;
		String sum;
	}


	public class ReceiptListAdapter extends BaseAdapter {
		private Activity mActivity;
		private Scanner sc = null;

		public ReceiptListAdapter(Activity activity) {
			mActivity = activity;
			String[] receiptFileNames = AppGlobals.AFS.storageListFiles("receipt_");
			Log.d("testiii", "length: " + receiptFileNames.length);
			// With no files, the no-receipts text is shown and the purge button is disabled, which
			// works because setContentView ran before the adapter was built.
			if (receiptFileNames.length == 0) {
				((TextView) findViewById(R.id.receipts_no_receipts_text))
						.setText(getString(R.string.no_receipts));
				findViewById(R.id.receipts_empty_button).setEnabled(false);
			}


			for (int i = 0; i < receiptFileNames.length; i++) {
				// The listed names are relative to the app's files directory.
				File f = new File(getApplication().getFilesDir().getPath() + "/" + receiptFileNames[i]);
				Receipt r = new Receipt();
				r.f = f;
				try {
					sc = new Scanner(f);
					r.creationTime = new Date(f.lastModified());
					while (sc.hasNextLine()) {
						String line = sc.nextLine();
						// For example "Kuitti numero 123" gives "123", and "SUMMA 12,50" skips the
						// keyword plus one character to give "12,50". A later matching line
						// overwrites an earlier one.
						if (line.startsWith("Kuitti numero")) r.receiptNumber = line.substring("Kuitti numero".length()).trim();
						else if (line.startsWith("SUMMA")) r.sum = line.substring("SUMMA".length() + 1);
					}
				} catch (FileNotFoundException e) {
					Log.d(TAG, e.getMessage());
				} finally {
					if (sc != null) sc.close();
				}

				receipts.add(r);
			}

			// Sorts by descending modification time so the newest receipt comes first.
			Collections.sort(receipts, new Comparator<Receipt>() {
				@Override
				public int compare(Receipt lhs, Receipt rhs) {
					return rhs.creationTime.compareTo(lhs.creationTime);
				}
			});
		}

		@Override
		public int getCount() {
			return receipts.size();
		}

		@Override
		public Object getItem(int position) {
			return receipts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			SimpleDateFormat sdf = ApeFormat.dateTimeFormat();

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mActivity
						.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (ApeUtil.getTheme() == 1)
					convertView = inflater.inflate(R.layout.list_group, null);
				else convertView = inflater.inflate(R.layout.list_group_day, null);
			}
			TextView lblListHeader = (TextView) convertView
					.findViewById(R.id.lblListHeader);
			lblListHeader.setText(receipts.get(position).receiptNumber);

			TextView lblListHeaderTime = (TextView) convertView
					.findViewById(R.id.lblListHeaderTime);
			lblListHeaderTime.setText(sdf.format(receipts.get(position).creationTime));

			TextView lblListHeaderExtra = (TextView) convertView
					.findViewById(R.id.lblListHeaderExtra);
			lblListHeaderExtra.setText(receipts.get(position).sum);

			// The listener is set again on every bind, so a recycled row opens the receipt at its
			// current position.
			convertView.setClickable(true);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showReceipt(position);
				}
			});
			return convertView;
		}

		private void showReceipt(int pos) {
			StringBuilder sb = new StringBuilder();
			// A linenum of 1 inserts the copy text after the first line, so "A\nB" becomes
			// "A\n<copy text>\nB\n".
			int linenum = 1;
			try {
				Scanner sc = new Scanner(receipts.get(pos).f);
				while (sc.hasNextLine()) {
					String line = sc.nextLine();
					sb.append(line);
					sb.append('\n');
					if (linenum == 1) {
						sb.append(getString(R.string.receipt_copytext));
						sb.append('\n');
					}
					++linenum;
				}
				sc.close();
			} catch (FileNotFoundException e) {
				// If the file is missing, the viewer still opens, with whatever text was read
				// (possibly none).
				e.printStackTrace();
			}

			Intent intent = new Intent(getApplicationContext(), ReceiptView.class);
			intent.putExtra("receipt", sb.toString());
			startActivity(intent);
		}
	}
}
