/*
 * Runs a card payment or refund dialog for an amount in cents passed in the launching intent. It
 * drives the shared AppGlobals.NetsPCI object and gets progress back through the listener
 * callbacks. onCreate registers this activity as that object's listener and onDestroy clears it
 * again. A transaction starts in startit, either automatically on first creation or from the OK
 * button. Callbacks may arrive off the UI thread, so each one posts its view changes through
 * runOnUiThread, and a success keeps the archive code and receipts for onOKFinish to return.
 */
package fi.dallatra.ah.taxi.cardpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import fi.dallatra.ah.taxi.AppGlobals;
import fi.dallatra.ah.taxi.R;

import org.apache.log4j.Logger;

public class NetsCardPaymentActivity extends Activity implements IPaymentTransactionListener {
	/**
	 * The EXTRA_ keys are read from the launching intent; the RESULT_ keys name extras of the
	 * result intent built in onCardPaymentFinished.
	 */
	public static final String EXTRA_PAYMENT_AMOUNT = "NetsCardPaymentActivity.Amt";
	public static final String RESULT_RECEIPTS = "NetsCardPaymentActivity.ResultRec";
	public static final String RESULT_ARCHIVE_ID = "NetsCardPaymentActivity.ResultArch";
	public static final String EXTRA_IS_AUTOSTART_PAYMENT = "NetsCardPaymentActivity.Auto";
	public static final String EXTRA_IS_REFUND = "NetsCardPaymentActivity.Refund";
	public static final String EXTRA_IS_TEST_PAYMENT = "NetsCardPaymentActivity.TestPmt";
	
	public ImageView ivConnStat;
	public TextView tvConnStat, tvAmount, tvDisplay, tvTermInfo;
	public Button btnOK;
	public int amountCents;
	public CheckBox cbOffline;
	public ViewGroup grpOfflines;
	/**
	 * Set only by a successful finish callback; it survives recreation through the saved state and
	 * keeps the offline checkbox hidden once the terminal reports ready.
	 */
	public boolean complete=false;
	private Logger log;
	
	/**
	 * Result intent, null until a successful payment callback fills it.
	 */
	private Intent reti = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nets_card_payment);
		log = Logger.getLogger(NetsCardPaymentActivity.class.getSimpleName());
		 
		// Falls back to 1 cent when the extra is missing.
		amountCents = getIntent().getIntExtra(EXTRA_PAYMENT_AMOUNT, 1);
		
		ivConnStat = (ImageView) findViewById(R.id.nets_card_payment_connicon);
		tvConnStat = (TextView) findViewById(R.id.nets_card_payment_conntext);
		tvAmount = (TextView) findViewById(R.id.nets_card_payment_amount);
		tvDisplay = (TextView) findViewById(R.id.nets_card_payment_display);
		tvTermInfo = (TextView) findViewById(R.id.nets_card_payment_terminfo);
		btnOK = (Button) findViewById(R.id.nets_card_payment_ok);
		cbOffline = (CheckBox) findViewById(R.id.nets_card_payment_forceoffline);
		grpOfflines = (ViewGroup) findViewById(R.id.nets_card_payment_offlinegroup);
		

		try {
			// Converts cents to euros with two decimals, so 1250 becomes 12.50 with the default
			// locale's decimal separator.
			tvAmount.setText(String.format("%.2f", (float) amountCents/100f)+" €");
			
			if (getIntent().getBooleanExtra(EXTRA_IS_TEST_PAYMENT, false))
				tvTermInfo.setText(""+AppGlobals.NetsPCI.getTerminalInfoPackage());
			else 
				tvTermInfo.setVisibility(View.GONE);
			
			if (AppGlobals.NetsPCI.isConnected()) {
				tvConnStat.setText("Yhteys OK");
				ivConnStat.setImageResource(R.drawable.check);
				log.debug("MPT Yhteys OK");
			} else {
				tvConnStat.setText("Ei yhteyttä maksupäätteeseen");
				ivConnStat.setImageResource(R.drawable.close_button);
				log.debug("MPT Yhteys EI OK: "+AppGlobals.NetsPCI.getLastError());
			}
			
		} catch (Exception ex) {
			// A failure in this view setup is only logged, so the listener registration and
			// autostart below still run.
			log.error("init paska", ex);
		}
		
		// Registered before startit can run, so callbacks from a transaction it starts reach this
		// activity.
		AppGlobals.NetsPCI.setListener(this);
		
		// On recreation the saved state is used instead of autostart, so a rotated dialog does not
		// start a second transaction, and a completed payment gets its finished button layout
		// back.
		if (savedInstanceState != null) {
			complete = savedInstanceState.getBoolean("complete", false);
			reti = savedInstanceState.getParcelable("reti");
			if (complete) {
				findViewById(R.id.nets_card_payment_ok_success).setVisibility(View.VISIBLE);
				findViewById(R.id.nets_card_payment_ok).setVisibility(View.GONE);
				findViewById(R.id.nets_card_payment_canc).setVisibility(View.GONE);
				findViewById(R.id.nets_card_payment_forceoffline).setVisibility(View.GONE);
			}
		} else if (getIntent().getBooleanExtra(EXTRA_IS_AUTOSTART_PAYMENT, false)) 
			startit();

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("complete", complete);
		outState.putParcelable("reti", reti);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		log.debug("Listener unregistered.");
		AppGlobals.NetsPCI.setListener(null);
	}
	
	public void onOK(View v) {
		startit();
	}

	/**
	 * Chooses refund or payment from the intent extra; for a payment, the offline checkbox selects
	 * doPayOffline with the typed auth code. If the start call returns false, the last error is
	 * shown and OK stays enabled for a retry; otherwise OK is disabled until onTerminalReady
	 * enables it.
	 */
	private void startit() {
		try {
			log.debug("doPay " + amountCents);
			
			boolean startresult;
			if (getIntent().getBooleanExtra(EXTRA_IS_REFUND, false)) {
				if (!(startresult=AppGlobals.NetsPCI.doRefund(amountCents))) {
					tvDisplay.setText("Virhe hyvityksen aloituksessa. Syy: "+
							AppGlobals.NetsPCI.getLastError());
					btnOK.setEnabled(true);
				} else {
					tvDisplay.setText("");
					btnOK.setEnabled(false);
				}
			} else {
				CheckBox cbOFL = (CheckBox) findViewById(R.id.nets_card_payment_forceoffline);
				if (cbOFL.isChecked()) {
					EditText etAuthCode = (EditText) findViewById(R.id.nets_card_payment_authcode);
					// Word characters are masked in the log, so a code 1234 is logged as ****.
					log.debug("offline it is, then. Using authCode: "+etAuthCode.getText().toString().replaceAll("\\w", "*"));
					// A code shorter than four characters throws, and the catch below shows the
					// message as a toast without starting a payment.
					if (etAuthCode.getText().toString().length() < 4)
						throw new Exception(
								"Tarkista henkilöllisyys ja syötä henkilötunnuksen loppuosa");
					startresult = AppGlobals.NetsPCI.doPayOffline(amountCents,
							etAuthCode.getText().toString());

				} else
					startresult = AppGlobals.NetsPCI.doPay(amountCents);

				if (!startresult) {
					tvDisplay.setText("Virhe maksun aloituksessa. Syy: "+
							AppGlobals.NetsPCI.getLastError());
					btnOK.setEnabled(true);
				} else {
					tvDisplay.setText("");
					btnOK.setEnabled(false);
				}
			}
		} catch (Exception ex) {
			log.error("doPay", ex);
			Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Asks the terminal to cancel and closes with RESULT_CANCELED and no data.
	 */
	public void onCancel(View v){
		log.debug("Payment canceled.");
		AppGlobals.NetsPCI.cancelPayment();
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
		public void onBackPressed() {
			// back is ignored while the payment dialog is open
		}
	
	
	@Override
	public void onCardPaymentFinished(final boolean success, final String archiveCode) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (success) {
					complete = true;
					findViewById(R.id.nets_card_payment_ok_success).setVisibility(View.VISIBLE);
					findViewById(R.id.nets_card_payment_ok).setVisibility(View.GONE);
					findViewById(R.id.nets_card_payment_canc).setVisibility(View.GONE);
					findViewById(R.id.nets_card_payment_forceoffline).setVisibility(View.GONE);
					reti = new Intent();
					reti.putExtra(RESULT_ARCHIVE_ID, archiveCode);
					// Receipts are taken from NetsPCI at this moment and stored next to the
					// archive code.
					reti.putExtra(RESULT_RECEIPTS, AppGlobals.NetsPCI.popReceiptBuffer());
				}
			}
		});
	}
	
	/**
	 * Returns RESULT_OK with reti, which is still null if no successful payment callback arrived.
	 */
	public void onOKFinish(View v) {
		log.debug("[OK - tulosta asiakkaan kuitti]");
		setResult(RESULT_OK,reti);
		finish();
	}


	@Override
	public void onDisplayCardPaymentText(final String displayText) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				tvDisplay.setText(displayText);
			}
		});
	}

	@Override
	public void onTerminalReady() {
		Log.d("NCPA", "TerminalReady received. Payment complete: "+complete);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				btnOK.setEnabled(true);
				// After a completed payment only OK is enabled again; the offline option stays
				// hidden.
				if (!complete)
					cbOffline.setVisibility(View.VISIBLE);
			}
			});

	}

	/**
	 * The offline auth code group is visible only while the checkbox is checked.
	 */
	public void OnOfflineCBClicked(View v) {
	CheckBox cb = (CheckBox) v;
	if (cb.isChecked())
		grpOfflines.setVisibility(View.VISIBLE);
	else
		grpOfflines.setVisibility(View.GONE);
}}
