/*
 * Screen where the user chooses a metered fare or a fixed contract price for the reservation
 * passed in the intent, then moves to MeterActivity. The two check boxes act as a radio pair.
 * Clicking either box, its surrounding area or the sum field checks one box, unchecks the other
 * and greys out the unchosen area. OK dispatches on the checked box. Both trip starters mark the
 * trip as started, then open MeterActivity and close this screen.
 */
package fi.dallatra.ah.taxi.tds;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import fi.dallatra.ah.taxi.ApeLocationService;
import fi.dallatra.ah.taxi.AppGlobals;
import fi.dallatra.ah.taxi.BaseActivity;
import fi.dallatra.ah.taxi.FeeTable;
import fi.dallatra.ah.taxi.MeterActivity;
import fi.dallatra.ah.taxi.R;
import fi.dallatra.ah.taxi.util.ApeAndroid;

import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ChooseMeterContractActivity extends BaseActivity {

	private Button okButton;
	private Button passengersButton;
	private CheckBox meterButton;
	private CheckBox contractButton;

	private RelativeLayout meterArea;
	private RelativeLayout contractArea;
	private Logger log;

	/**
	 * Index into FeeTable.getFeeLabels(); the default 0 matches the label shown at start.
	 */
	private int passengers = 0;
	/**
	 * Read from the intent in onCreate; the trip starters use its id, apecomm and exportSystemId.
	 */
	private Reservation reservation;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		
		setContentView( R.layout.activity_choose_meter_contract );
		
		
		meterButton       = (CheckBox) findViewById( R.id.choose_meter_radio );
		contractButton    = (CheckBox) findViewById( R.id.choose_contract_radio );
		passengersButton  = (Button) findViewById( R.id.choose_passengercount_button );
		okButton          = (Button) findViewById( R.id.choose_ok_button );

		meterArea = (RelativeLayout) findViewById(R.id.choose_meter_layout);
		contractArea = (RelativeLayout) findViewById(R.id.choose_contract_area);
		final EditText contractSumValue = (EditText) findViewById( R.id.choose_contractsum_value );

		log = LogManager.getLogger( "ChooseMeterContract" );
		
		reservation = (Reservation) getIntent().getSerializableExtra("reservation");

		// Only the colours are set here; the starting check states come from the layout.
		contractArea.setBackgroundColor(Color.GRAY);
		
		// Tapping anywhere in an area forwards to its check box, so the box listeners below hold
		// the one selection logic.
		meterArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				meterButton.performClick();
			}
		});
		contractArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				contractButton.performClick();
			}
		});
		
		
		passengersButton.setText( FeeTable.getFeeLabels().get( 0 ));
		
		okButton.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// Meter wins if both boxes are somehow checked; with neither checked the click
				// does nothing.
				if( meterButton.isChecked() )
				{
					beginMeterTrip();
				}
				else if( contractButton.isChecked() )
				{
					try
					{
						// Float.valueOf throws on empty or non-numeric text, and the catch shows a
						// toast without starting the trip; "12.50" becomes 12.5f.
						float sum = Float.valueOf( contractSumValue.getText().toString() );
						reservation.contractPrice = sum;
						
						beginContractTrip();
					}
					catch(Exception ex)
					{
						Toast toast = Toast.makeText(getApplicationContext(), R.string.insert_fixed_sum, Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}
		});
		
		// CheckBox toggles itself before this listener runs, so setChecked(true) keeps the box
		// checked when the user taps an already checked box.
		meterButton.setOnClickListener( new View.OnClickListener() {
			
			public void onClick(View arg0) {
				meterButton.setChecked(true);
				contractButton.setChecked(false);
				meterArea.setBackgroundColor(Color.TRANSPARENT);
				contractArea.setBackgroundColor(Color.GRAY);	
				hideKeyboard();
			}
		});

		contractButton.setOnClickListener( new View.OnClickListener() {
	
			public void onClick(View arg0) {
				meterButton.setChecked(false);
				contractButton.setChecked(true);
				meterArea.setBackgroundColor(Color.GRAY);
				contractArea.setBackgroundColor(Color.TRANSPARENT);
				hideKeyboard();
			}
		});
			
	    // Selects contract mode but leaves the keyboard up, since the user is about to type the
	    // sum.
	    contractSumValue.setOnClickListener( new View.OnClickListener() {
			public void onClick(View arg0) {
				meterButton.setChecked(false);
				contractButton.setChecked(true);
				meterArea.setBackgroundColor(Color.GRAY);
				contractArea.setBackgroundColor(Color.TRANSPARENT);
				contractSumValue.setCursorVisible( true );
			}
		});
	    
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	/**
	 * Passes the fixed price and contract=true to MeterActivity along with the reservation.
	 */
	private void beginContractTrip()
	{
		Intent intent = new Intent( getApplicationContext(), MeterActivity.class );
		intent.putExtra("id", reservation.id );
		intent.putExtra("reservation", reservation );
		intent.putExtra("price", reservation.contractPrice);
		intent.putExtra("contract", true );
		intent.putExtra("alv", "perus" );										
		
		// An empty exportSystemId selects the locally stored order path; any other value takes the
		// reservation path.
		if( reservation.exportSystemId.equals( "" ) )
		{
			try
			{
				// The name is built as order_<id>_<apecomm>.sto, so id 42 with apecomm 1 opens
				// "order_42_1.sto".
				Document doc = AppGlobals.AFS.storageOpenXmlFile( "order_" + reservation.id + "_" + reservation.apecomm +".sto" );

				// Päivitä tilatieto dokumenttiin
				Element state = (Element) doc.getElementsByTagName("STATE").item(0);
				// The document's state changes first, then the server is told, then the file is
				// saved. If a step fails, the error is logged and the trip still opens below.
				state.setTextContent(TDS.ORDER_STATUS_TRIPSTARTED);
		
				// Lähetä signaloinnit serverille
				AppGlobals.Comm.get(reservation.apecomm).sendOrderStateInfoToServer( reservation.id, TDS.ORDER_STATUS_TRIPSTARTED, ApeLocationService.latitude, ApeLocationService.longitude );
										
				// Tallenna dokumentti
				AppGlobals.AFS.storageSaveFile("order_", reservation.id, doc, reservation.apecomm);
				log.info( "Order " + reservation.id + " started." );
			}
			catch( Exception ex )
			{
				ex.printStackTrace();	
				log.error( "Order " + reservation.id + " could not be started.", ex );
			}
		}
		else
		{
			// This path has no stored document; only the server and the in-memory reservation are
			// updated.
			AppGlobals.Comm.get( reservation.apecomm ).sendReservationStateInfoToServer( reservation.exportSystemId, TDS.RESERVATION_STATUS_TRIPSTARTED );
			reservation.setState(TDS.RESERVATION_STATUS_TRIPSTARTED);
		}
		
		// If MeterActivity is already in the back stack, the activities above it are cleared.
		// finish() then drops this screen, so Back does not return here.
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		
		startActivity( intent );
		finish();
		
	}
	
	/**
	 * Same start sequence as beginContractTrip, but it passes the passenger index instead of a
	 * price.
	 */
	private void beginMeterTrip()
	{
		Intent intent = new Intent( getApplicationContext(), MeterActivity.class );
		intent.putExtra("id", reservation.id );
		intent.putExtra("reservation", reservation );
		intent.putExtra("contract", false );
		intent.putExtra("passengers", passengers );
		

		if( reservation.exportSystemId.equals( "" ) )
		{
			try
			{
				Document doc = AppGlobals.AFS.storageOpenXmlFile( "order_" + reservation.id + "_" + reservation.apecomm +".sto" );

				// Päivitä tilatieto dokumenttiin
				Element state = (Element) doc.getElementsByTagName("STATE").item(0);
				state.setTextContent(TDS.ORDER_STATUS_TRIPSTARTED);
		
				// Lähetä signaloinnit serverille
				AppGlobals.Comm.get(reservation.apecomm).sendOrderStateInfoToServer( reservation.id, TDS.ORDER_STATUS_TRIPSTARTED, ApeLocationService.latitude, ApeLocationService.longitude );
										
				// Tallenna dokumentti
				AppGlobals.AFS.storageSaveFile("order_", reservation.id, doc, reservation.apecomm);
				log.info( "Order " + reservation.id + " started." );
			}
			catch( Exception ex )
			{
				ex.printStackTrace();	
				log.error( "Order " + reservation.id + " could not be started.", ex );
			}
		}
		else
		{
			AppGlobals.Comm.get( reservation.apecomm ).sendReservationStateInfoToServer( reservation.exportSystemId, TDS.RESERVATION_STATUS_TRIPSTARTED );
			reservation.setState(TDS.RESERVATION_STATUS_TRIPSTARTED);
		}
		
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		
		startActivity( intent );
		finish();
		
	}

	private void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) this.getSystemService( Context.INPUT_METHOD_SERVICE );
		try 
		{
			// getCurrentFocus() can be null when no view has focus; the resulting exception is
			// caught and only logged.
			imm.hideSoftInputFromWindow( this.getCurrentFocus().getWindowToken(), 0 );
		} catch (Exception e) 
		{
			log.error( "Keyboard hide function errored out, problem with android versions?" );
		}
	}
	
	/**
	 * Its (View) signature is the form Android uses for a layout's onClick handler.
	 */
	public void onPassengersClicked( View view )
	{
		final List<String> feeLabels = FeeTable.getFeeLabels();

		ApeAndroid.showDialogList(R.string.choose_passenger_count, feeLabels, this, 
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						passengersButton.setText( feeLabels.get(which));
						// which is the list position, so picking the third label sets passengers
						// to 2.
						passengers = which;
					}
				});

	}

}
