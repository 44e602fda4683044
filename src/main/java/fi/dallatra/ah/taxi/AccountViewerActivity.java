/*
 * Shows one of three texts in a monospace view: a driver account report, a fuel card reply, or the
 * fee table. Each can then be printed. The two date fields show dd.MM.yyyy, and requests convert
 * them to yyyy-MM-dd. Reports come back through handlers on the shared comm object "apecomm0", so
 * the handler is set before each request and results are posted back to the views. The print
 * button is enabled only after text has been built, and its listener prints the StringBuilder
 * captured at that moment.
 */
package fi.dallatra.ah.taxi;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.appbar.MaterialToolbar;

import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.comm.ApeCommException;
import fi.dallatra.ah.taxi.comm.IApeCommHandler;
import fi.dallatra.ah.taxi.printer.ReceiptFormatter;
import fi.dallatra.ah.taxi.util.ApeAndroid;
import fi.dallatra.ah.taxi.util.ApeFormat;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class AccountViewerActivity extends BaseActivity
{
	/**
	 * sdf is the yyyy-MM-dd form sent in requests; sdf2 is the dd.MM.yyyy form shown in the date
	 * fields and parsed back from them.
	 */
	private SimpleDateFormat sdf, sdf2;
	private DatePickerDialog datePicker;
	/**
	 * Shared by both pickers, and reset from the matching field each time a picker opens.
	 */
	private Calendar calendar;
	private TextView startDateValue;
	private TextView endDateValue;
	private TextView accountInfo;
	private EditText pinField;
	private Button printButton;
	private InputMethodManager imm;
	/**
	 * Left-justifies the label in 20 columns and right-justifies the value in 8, then adds the
	 * platform line separator, so amounts line up in the monospace view and on the receipt.
	 */
	String format = "%-20s %8s%n";
	String lformat = "%s%n";
	NumberFormat moneyf = ApeFormat.moneyFormat();
	NumberFormat kmf = ApeFormat.kilometerFormat();

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		setContentView (R.layout.activity_account_viewer);

		//ActionBar
		MaterialToolbar toolbar = findViewById (R.id.toolbar_main);
		setSupportActionBar (toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled (true);
		getSupportActionBar().setDisplayShowTitleEnabled (false);
		if (getSupportActionBar() != null)
			setToolbarInfo();

		calendar = Calendar.getInstance();
		sdf = new SimpleDateFormat ("yyyy-MM-dd");
		sdf2 = new SimpleDateFormat ("dd.MM.yyyy");

		startDateValue = findViewById (R.id.account_startdate_value);
		endDateValue = findViewById (R.id.account_enddate_value);
		accountInfo = findViewById (R.id.account_infofield);
		accountInfo.setTypeface (Typeface.MONOSPACE);
		pinField = findViewById (R.id.account_pin_value);
		printButton = findViewById (R.id.account_print_button);
		// Stays disabled until a report or fee table has produced text to print.
		printButton.setEnabled (false);

		imm = (InputMethodManager)getSystemService (Activity.INPUT_METHOD_SERVICE);

		// Both fields start at today, so a first request covers the current day only.
		startDateValue.setText (sdf2.format (new Date()));
		startDateValue.setOnClickListener (new View.OnClickListener()
		{
			@Override
			public void onClick (View view)
			{
				openStartDatePicker();
			}
		});

		endDateValue.setText (sdf2.format (new Date()));
		endDateValue.setOnClickListener (new View.OnClickListener()
		{
			@Override
			public void onClick (View view)
			{
				openEndDatePicker();
			}
		});

		// Debug trace of the start date in request format; a parse failure is only printed.
		try {
			Log.d ("testi", sdf.format (sdf2.parse (startDateValue.getText().toString())));
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	private void openStartDatePicker()
	{
		try {
			// If the text does not parse, the calendar keeps its previous value and the picker
			// opens there.
			Date date = sdf2.parse (startDateValue.getText().toString());
			calendar.setTime (date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		datePicker = new DatePickerDialog (this, startDatePickerListener,
				calendar.get (Calendar.YEAR),
				calendar.get (Calendar.MONTH),
				calendar.get (Calendar.DAY_OF_MONTH));

		// Not cancelable, so back or an outside touch cannot dismiss the dialog.
		datePicker.setCancelable (false);
		datePicker.setTitle (getString (R.string.choose_start_date));
		datePicker.show();
	}

	private void openEndDatePicker()
	{
		try {
			Date date = sdf2.parse (endDateValue.getText().toString());
			calendar.setTime (date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		datePicker = new DatePickerDialog (this, endDatePickerListener,
				calendar.get (Calendar.YEAR),
				calendar.get (Calendar.MONTH),
				calendar.get (Calendar.DAY_OF_MONTH));

		datePicker.setCancelable (false);
		datePicker.setTitle (getString (R.string.choose_end_date));
		datePicker.show();
	}

	private DatePickerDialog.OnDateSetListener startDatePickerListener = new DatePickerDialog.OnDateSetListener()
	{
		// when dialog choose is done
		@Override
		public void onDateSet (DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
		{
			try {
				// The picker's month is zero-based, hence the +1. Parsing and re-formatting
				// zero-pads the parts: day 5 with month index 2 becomes "5.3.yyyy" and then
				// "05.03.yyyy".
				Date date = sdf2.parse (String.valueOf (selectedDay) + "."
						+ String.valueOf (selectedMonth + 1) + "."
						+ String.valueOf (selectedYear));

				startDateValue.setText (sdf2.format (date));

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	private DatePickerDialog.OnDateSetListener endDatePickerListener = new DatePickerDialog.OnDateSetListener()
	{
		// when dialog choose is done
		@Override
		public void onDateSet (DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
		{
			try {
				Date date = sdf2.parse (String.valueOf (selectedDay) + "."
						+ String.valueOf (selectedMonth + 1) + "."
						+ String.valueOf (selectedYear));

				endDateValue.setText (sdf2.format (date));

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Sends the account report request and installs the handler that turns the XML reply into a
	 * fixed-width report.
	 */
	public void onGetInfoClicked (View view) throws ApeCommException
	{
		imm.hideSoftInputFromWindow (pinField.getWindowToken(), 0);
		accountInfo.setText ("Haetaan tietoja...");

		ApeComm ac = AppGlobals.Comm.get ("apecomm0");
		final String startText = startDateValue.getText().toString();
		final String endText = endDateValue.getText().toString();
		// The handler is replaced on every click, so only the latest one receives the reply.
		ac.setAccountReporthandler (new IApeCommHandler()
		{
			@Override
			public void handleAccountReport (final String reportXml)
			{
				Document doc;
				try {
					// Each value is read from the first element with its tag. A missing tag or
					// non-numeric text throws inside this try, and the catch below then shows the
					// raw reply instead.
					doc = AppGlobals.AFS.readXmlDocument (reportXml);
					final StringBuilder sb = new StringBuilder();
					sb.append (String.format (lformat, "TILITYSRAPORTTI"));
					sb.append (String.format (format, "Kuljettaja", AppGlobals.Comm.get ("apecomm0").getSessionInfo().UserId));
					sb.append (String.format (lformat, doc.getElementsByTagName ("kuljettaja_nimi").item (0).getTextContent()));
					// The dates are those in the fields when the request was sent.
					sb.append (String.format (format, "Alku", startText));
					sb.append (String.format (format, "Loppu", endText));
					sb.append (String.format (lformat, "KILOMETRIT"));
					// Values are parsed with Double.valueOf and formatted with the shared
					// kilometre or money format before padding.
					sb.append (String.format (format, "Tuottamaton", kmf.format (Double.valueOf (doc.getElementsByTagName ("tuottamattomat").item (0).getTextContent()))));
					sb.append (String.format (format, "Tuottava", kmf.format (Double.valueOf (doc.getElementsByTagName ("tuottavat").item (0).getTextContent()))));
					sb.append (String.format (format, "Oma-ajo", kmf.format (Double.valueOf (doc.getElementsByTagName ("omaajo").item (0).getTextContent()))));
					sb.append (String.format (lformat, "TILITETTÄVÄÄ"));
					sb.append (String.format (format, "Käteinen", moneyf.format (Double.valueOf (doc.getElementsByTagName ("kateiset").item (0).getTextContent()))));
					sb.append (String.format (format, "Kortit", moneyf.format (Double.valueOf (doc.getElementsByTagName ("korttimaksut").item (0).getTextContent()))));
					sb.append (String.format (format, "Laskutus", moneyf.format (Double.valueOf (doc.getElementsByTagName ("laskutukset").item (0).getTextContent()))));
					sb.append (String.format (format, "Ennakkomaksu", moneyf.format (Double.valueOf (doc.getElementsByTagName ("ennakkomaksut").item (0).getTextContent()))));
					sb.append (String.format (lformat, "------------------------------------"));
					sb.append (String.format (format, "Yhteensä", moneyf.format (Double.valueOf (doc.getElementsByTagName ("brutto").item (0).getTextContent()))));
					sb.append (String.format (format, "Summa ALV 0%", moneyf.format (Double.valueOf (doc.getElementsByTagName ("netto").item (0).getTextContent()))));

					// UI updates are posted so they run on the views' thread.
					accountInfo.post (new Runnable()
					{
						@Override
						public void run()
						{
							accountInfo.setText (sb);
						}
					});

					printButton.post (new Runnable()
					{
						@Override
						public void run()
						{
							printButton.setEnabled (true);
							// The listener is installed only after a successful parse, and it
							// prints the report text captured in sb.
							printButton.setOnClickListener (new View.OnClickListener()
							{
								@Override
								public void onClick (View v)
								{
									try {
										// The receipt formatter is chosen by the configured
										// printer model. The text is framed by one blank line
										// before and three after, then sent to the Bluetooth
										// printer and then the Nets printer. If the first send
										// throws, the second is skipped.
										ReceiptFormatter rf = ReceiptFormatter.getForModel (AppGlobals.Conf.optString ("BT.Printer.Model"));
										rf.feed (1);
										rf.load (sb.toString());
										rf.feed (3);
										rf.sendToPrinter (AppGlobals.Printer);
										rf.sendToNetsPrinter (AppGlobals.NetsPCI);
									} catch (IOException e) {
										Logger.getLogger ("AccountViewerActivity").error ("Print receipt", e);
										ApeAndroid.showDialogOk (R.string.error_title, R.string.printer_bt_error, AccountViewerActivity.this);
									}
								}
							});
						}
					});

				} catch (Exception e) {
					// On any parse or format failure the server's reply text is shown as is, and
					// printing is disabled.
					accountInfo.post (new Runnable()
					{
						@Override
						public void run()
						{
							accountInfo.setText (reportXml); // pass the server message
							printButton.setEnabled (false);
						}
					});
					e.printStackTrace();
				}
			}

		});

		try {
			// The short user id, PIN, YID and both dates converted to request format are passed.
			// If a date fails to parse, nothing is sent and "Haetaan tietoja..." stays shown.
			ac.getAccountReport (String.valueOf (AppGlobals.Comm.get ("apecomm0").getSessionInfo().ShortUserId),
					pinField.getText().toString(),
					AppGlobals.Comm.get ("apecomm0").getSessionInfo().YID,
					sdf.format (sdf2.parse (startDateValue.getText().toString())),
					sdf.format (sdf2.parse (endDateValue.getText().toString())));
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (ApeCommException e) {
			Log.e ("AVA", "onGetInfoClicked", e);
			accountInfo.setText (R.string.reports_get_error);
		}
	}

	/**
	 * Requests the fuel card text, which needs a non-empty PIN.
	 */
	public void onGetFuelCard (View view)
	{
		imm.hideSoftInputFromWindow (pinField.getWindowToken(), 0);
		if (pinField.getText().toString().isEmpty())
		{
			Toast.makeText (this, "Syötä PIN-koodi", Toast.LENGTH_SHORT).show();
			return;
		}

		// Printing stays disabled for the fuel card reply, because no listener is installed on
		// this path.
		printButton.setEnabled (false);
		accountInfo.setText ("Haetaan tietoja...");

		ApeComm comm = AppGlobals.Comm.get ("apecomm0");
		// The reply text is shown unchanged.
		comm.setFuelReportHandler (new IApeCommHandler()
		{
			@Override
			public void handleFuelReport (final String textOfReport)
			{
				accountInfo.post (new Runnable()
				{
					@Override
					public void run()
					{
						accountInfo.setText (textOfReport);
					}
				});
			}
		});
		try {
			comm.getFuelCard (pinField.getText().toString());
		} catch (ApeCommException e) {
			Log.e ("AVA", "onGetFuelCard", e);
			// A send failure replaces the waiting text with the error string.
			accountInfo.setText (R.string.reports_get_error);
		}
	}

	// shows taxi fees
	public void onGetFeesClicked (View view)
	{
		imm.hideSoftInputFromWindow (pinField.getWindowToken(), 0);
		// Built entirely from the local fee table and configuration, with no server request.
		final StringBuilder sb = new StringBuilder();
		sb.append (String.format (lformat, "TAKSAT"));
		sb.append (String.format (lformat, ""));

		JSONObject fees = FeeTable.getFeeTable();
		Log.d ("testi", fees.toString());
		JSONArray feearr;
		try {
			// The header note compares the config value as a string, while the interval below
			// reads it as an int.
			if (AppGlobals.Conf.has ("initialFeeType")) {
				if (AppGlobals.Conf.getString ("initialFeeType").equals ("1")) {
					sb.append (String.format (lformat, "Kerroin 4 taksaluokan välein"));
				} else if (AppGlobals.Conf.getString ("initialFeeType").equals ("2")) {
					sb.append (String.format (lformat, "Kerroin 2 taksaluokan välein"));
				}
			}
			// get initial fees' JSONArray
			feearr = fees.getJSONObject ("InitialFees").getJSONArray ("InitialFee");

			// Sets how many per-km rows share one multiplier step. 0 means no multiplier text is
			// added.
			int kerroinVali = 0;
			if (AppGlobals.Conf.has ("initialFeeType")) {
				if (AppGlobals.Conf.getInt ("initialFeeType") == 1) {
					kerroinVali = 4;
				} else if (AppGlobals.Conf.getInt ("initialFeeType") == 2) {
					kerroinVali = 2;
				} else if (AppGlobals.Conf.getInt ("initialFeeType") == 3) {
					kerroinVali = 2;
				}
			}

			// The initial fees are listed first, one padded row per entry with its label and
			// price.
			for (int i = 0; i < feearr.length(); i++) {
				sb.append (String.format (format, feearr.getJSONObject (i).getString ("label"), moneyf.format (feearr.getJSONObject (i).getDouble ("price"))));
			}

			sb.append (String.format (lformat, ""));
			sb.append (String.format (format, "HENKILÖT", "€/km"));

			// For type 1 (interval 4), rows 0–3 get no note, rows 4–7 get "x 2" and row 8 gets "x
			// 3". For type 2, rows 2–3 get "x 2" and row 4 gets "x 3". For type 3, the note starts
			// at row 4 and uses i/2 without the +1, so rows 4–5 get "x 2" and rows 6–7 get "x 3".
			feearr = fees.getJSONObject ("Fees").getJSONArray ("Fee");
			for (int i = 0; i < feearr.length(); i++) {
				String kerroinTeksti = "";
				if (kerroinVali != 0) {
					if (i / kerroinVali > 0) {
						if (AppGlobals.Conf.getInt ("initialFeeType") == 3) {
							if (i > 3)
								kerroinTeksti = " (Aloitus x "+ i / kerroinVali + ")";
						}
						else
							kerroinTeksti = " (Aloitus x "+ (i / kerroinVali + 1) + ")";
					}
				}
				sb.append (String.format (format, feearr.getJSONObject (i).getString ("label")+kerroinTeksti,
						moneyf.format (feearr.getJSONObject (i).getDouble ("price"))));
			}

			sb.append (String.format (lformat, ""));
			sb.append (String.format (lformat, "LISÄT"));
			// get 'Extra' fees' JSONArray
			feearr = fees.getJSONObject ("Extras").getJSONArray ("Extra");

			for (int i = 0; i < feearr.length(); i++) {
				sb.append (String.format (format, feearr.getJSONObject (i).getString ("label"), moneyf.format (feearr.getJSONObject (i).getDouble ("price"))));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			accountInfo.setText (getString (R.string.error_retrieving_data));
			printButton.setEnabled (false);
			return;
		}

		// The print listener here prints the full fee text in the same framed layout as the
		// report.
		printButton.setEnabled (true);
		printButton.setOnClickListener (new View.OnClickListener()
		{
			@Override
			public void onClick (View v)
			{
				try {
					ReceiptFormatter rf = ReceiptFormatter.getForModel (AppGlobals.Conf.optString ("BT.Printer.Model"));
					rf.feed (1);
					rf.load (sb.toString());
					rf.feed (3);
					rf.sendToPrinter (AppGlobals.Printer);
					rf.sendToNetsPrinter (AppGlobals.NetsPCI);
				} catch (IOException e) {
					Logger.getLogger ("AccountViewerActivity").error ("Print receipt", e);
					ApeAndroid.showDialogOk (R.string.error_title, R.string.printer_bt_error, AccountViewerActivity.this);
				}
			}
		});

		accountInfo.setText (sb.toString());
	}
}
