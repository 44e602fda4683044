/*
 * Shows a receipt text taken from the launching intent in a monospace label and offers three ways
 * out: close, print or mail. Printing reads the label's text back, formats it for the printer
 * model named in configuration and sends it to the two printer objects held in AppGlobals. Mailing
 * opens a modal dialog whose Send button asks the backend, through VolleyRequests.sendReceipt, to
 * mail the receipt named by the intent's receiptId extra.
 */
package fi.dallatra.ah.taxi.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;

import fi.dallatra.ah.taxi.AppGlobals;
import fi.dallatra.ah.taxi.R;
import fi.dallatra.ah.taxi.printer.ReceiptFormatter;
import fi.dallatra.ah.taxi.volley.VolleyRequests;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.json.JSONArray;

public class ReceiptView extends Activity {


	/**
	 * onPrintReceipt prints the text read back from this label rather than the intent extra, so
	 * what is printed is what the label shows.
	 */
	private TextView	receiptLabel;

	/**
	 * Assigned at the end of onCreate; the mail callbacks and the print error path log through it.
	 */
	private Logger	log;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApeUtil.onActivityCreateSetTheme(this);
		setContentView(R.layout.activity_receipt);
		
		receiptLabel = (TextView) findViewById(R.id.receiptLabel);
		receiptLabel.setTypeface(Typeface.MONOSPACE);
		// A missing receipt extra yields null, which TextView shows as empty text.
		receiptLabel.setText(getIntent().getStringExtra("receipt"));
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		log = Logger.getLogger("ReceiptView");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_receipt_view, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	
		// Up only finishes, so the user returns to whichever screen is below on the back stack.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		else 
			return super.onOptionsItemSelected(item);
	}
	
	public void close(View view) {
		finish();
	}

	/**
	 * 
	 * @param autoCloseActivity
	 *            - should this activity be closed after sending email?
	 */
	public void sendEmail(final boolean autoCloseActivity) {

		// Create custom dialog object
		final Dialog dialog = new Dialog(ReceiptView.this);
		// Include dialog.xml file
		dialog.setContentView(R.layout.dialog_send_receipt_email);
		// Set dialog title
		dialog.setTitle(R.string.send_as_email);

		// Back presses and outside taps do not close it; only the Send and Cancel buttons dismiss
		// it.
		dialog.setCancelable(false);

		final EditText etEmailAddy = (EditText) dialog
				.findViewById(R.id.send_email_address);
		
		etEmailAddy.setText("");

		final ReceiptView activity = this;
		Button sendButton = (Button) dialog.findViewById(R.id.email_dialog_send);
		Button cancelButton = (Button) dialog
				.findViewById(R.id.email_dialog_cancel);
		// if button is clicked, close the custom dialog
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String address = etEmailAddy.getText().toString();

				try {
					// As Receipt does: the backend mails the receipt; the callbacks only log.
					VolleyRequests.sendReceipt(new VolleyRequests.VolleyCallback() {
						@Override
						public void onSuccess(JSONArray result) {
							log.debug("Receipt sent to " + address);
						}

						@Override
						public void onError(VolleyError result) {
							log.error("Receipt not sent to " + address);
						}
					}, activity, getIntent().getStringExtra("receiptId"), address);
					// Dismissed as soon as the request is queued, before any answer arrives, so a
					// network failure is only logged by the callbacks and never shown to the user.
					dialog.dismiss();
					if (autoCloseActivity) {
						activity.finish();
					}
				} catch (Exception e) {
					// Reached only by exceptions thrown while building or queueing the request,
					// not by network failures.
					ApeAndroid.showDialogOk(
						ReceiptView.this.getString(R.string.error_title),
						ReceiptView.this
								.getString(R.string.dialog_email_senderror), activity);
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	public void sendReceiptByEmail(View v) {
		// true closes this screen as soon as the request is queued.
		sendEmail(true);
	}

	public void onPrintReceipt(View v) {
		try {
			ReceiptFormatter rf = ReceiptFormatter
					.getForModel(AppGlobals.Conf
							.optString("BT.Printer.Model"));
			rf.load(receiptLabel.getText().toString());
			// finish runs only if both sends complete; an IOException from either keeps the screen
			// open and shows the printer_bt_error dialog.
			rf.sendToPrinter(AppGlobals.Printer);
			rf.sendToNetsPrinter(AppGlobals.NetsPCI);
			finish();
		} catch (IOException ex) {
			log.error("onPrintReceipt", ex);
			ApeAndroid.showDialogOk(
					R.string.error_title,
					R.string.printer_bt_error, this);
		}

	}


}
