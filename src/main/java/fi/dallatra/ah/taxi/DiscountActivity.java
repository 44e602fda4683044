/*
 * Discount entry screen: it takes the trip total from the launching intent, lets the driver type a
 * discount as a percent or in euros, and previews the discounted sum on every keystroke. Each edit
 * recomputes the sum and then re-checks whether the discount is above 20% of the total, which
 * shows or hides a reason field and sets infoNeeded. OK validates the discount and hands it back
 * through the activity result, and cancel returns RESULT_CANCELED.
 */
package fi.dallatra.ah.taxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import fi.dallatra.ah.taxi.util.ApeUtil;

import java.math.BigDecimal;

public class DiscountActivity extends Activity {

	private EditText discountAmount;
	private TextView discountSum;
	private float totalSum;
	private TextView totalSumText;
	private Button unitButton;
	/**
	 * True while the typed amount is read as a percent, false while it is read as euros.
	 */
	private boolean unitPercent = true;
	private Button okButton;
	private TextView discountInfoLabel;
	private EditText discountInfo;
	/**
	 * Set by checkDiscountPercent when the discount is over 20%; okClicked then demands a reason.
	 */
	private boolean infoNeeded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApeUtil.onActivityCreateSetTheme(this);
		setContentView(R.layout.activity_discount);

		discountAmount = (EditText) findViewById(R.id.discountAmount);
		discountSum = (TextView) findViewById(R.id.discountSum);
		// Defaults to 0 when the caller passes no total.
		totalSum = getIntent().getFloatExtra("totalSum", 0.0f);
		totalSumText = (TextView) findViewById(R.id.discountTotalSum);
		totalSumText.setText(String.format("%.2f", totalSum) + " €");
		// Before any input, the discounted sum equals the full total.
		discountSum.setText(String.format("%.2f", totalSum) + " €");
		unitButton = (Button) findViewById(R.id.discountUnitButton);
		okButton = (Button) findViewById(R.id.discountOkButton);
		discountInfoLabel = (TextView) findViewById(R.id.discountInfoLabel);
		discountInfo = (EditText) findViewById(R.id.discountInfo);

		discountAmount.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every character change, so the preview and the reason field stay in step
				// with the text.
				changeSum();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	@Override 
	public void onBackPressed(){
		// Back is consumed without calling super, so the screen can only be left through OK or
		// cancel.
		return;
	}
	
	/*with unit button you change percent / money*/
	public void changeUnit(View v){
		if(unitPercent){
			unitPercent = false;
			unitButton.setText("€");
		}
		else{
			unitPercent = true;
			unitButton.setText("%");
		}
		changeSum();
		
		//ask reason for giving discount (if over 20% of total sum)
		if(discountAmount.length() > 0){
			try {
				checkDiscountPercent();
			} catch (NumberFormatException e) {
			}
		}
	}

	/**
	 * Shows the discounted sum. In percent mode, 25 on a 40.00 total gives (100 - 25) / 100 =
	 * 0.75, then 40 × 0.75 = 30.00, rounded half-up to two decimals. In euro mode the amount is
	 * subtracted from the total. Either result is clamped at 0. Text that does not parse is only
	 * logged, and the previous preview stays.
	 */
	private void changeSum() {
		try {
			if (discountAmount.length() > 0) {
				float remaining = 100.0f
						- Float.valueOf(String.valueOf(discountAmount.getText()));
				if (unitPercent) {
					remaining /= 100.0f;
					float temp = (totalSum * remaining);
					if (temp < 0.0f) {
						temp = 0.0f;
					} else {
						BigDecimal rounded = new BigDecimal(Float.toString(temp));
						rounded = rounded.setScale(2, BigDecimal.ROUND_HALF_UP);
						temp = rounded.floatValue();
					}
					discountSum.setText(String.format("%.2f", temp) + " €");

				} else {
					float temp = totalSum
							- Float.valueOf(String.valueOf(discountAmount
									.getText()));
					if (temp < 0.0f) {
						temp = 0.0f;
					}
					discountSum.setText(String.format("%.2f", temp) + " €");
				}
				checkDiscountPercent();
			} else {
				// Empty input clears the reason requirement and restores the full total.
				discountInfoLabel.setVisibility(View.INVISIBLE);
				discountInfo.setVisibility(View.INVISIBLE);
				infoNeeded = false;
				discountSum.setText(String.format("%.2f", totalSum) + " €");
			}
		} catch (Exception e) {
			Log.d("testi", e.getMessage());
		}
	}

	public void okClicked(View v) {

		// Unparsable or empty text leaves the value at 0, which ends as a cancel below.
		float discountValue = 0;
		try {
			discountValue = Float.valueOf(String.valueOf(discountAmount
					.getText()));
		} catch (Exception e) {

		}
		
		if (unitPercent) {
			if (discountValue > 100) {
				Toast.makeText(this, "Alennus ei voi olla yli 100%", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			// A euro amount above the total is refused with the same message as a percent over
			// 100.
			if (discountValue > totalSum) {
				Toast.makeText(this, "Alennus ei voi olla yli 100%", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		// When a reason is required, it must be at least 10 characters after trimming.
		if(infoNeeded && discountInfo.getText().toString().trim().length() < 10){
			Toast.makeText(this, R.string.discount_info_needed, Toast.LENGTH_SHORT).show();
			return;
		}

		Intent returnIntent = new Intent();
		// Only a positive discount is returned as RESULT_OK with its amount, unit and reason; zero
		// or less returns RESULT_CANCELED.
		if (discountValue > 0) {
			returnIntent.putExtra("discount", discountValue);
			returnIntent.putExtra("unitPercent", unitPercent);
			returnIntent.putExtra("brief", discountInfo.getText().toString());

			setResult(RESULT_OK, returnIntent);

			finish();

		} else {
			setResult(RESULT_CANCELED, returnIntent);
			finish();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_discount, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The threshold is 20% in both units. A euro amount is first converted, for example 12 € on a
	 * 50.00 total gives 12 / 50 × 100 = 24%, so a reason is required. Text that does not parse
	 * throws NumberFormatException to the caller.
	 */
	public void checkDiscountPercent() {

		if (unitPercent) {
			float entered = Float.valueOf(String.valueOf(discountAmount.getText()));
			if (entered > 20.0f) {
				
					discountInfoLabel.setVisibility(View.VISIBLE);
					discountInfo.setVisibility(View.VISIBLE);
					infoNeeded = true;
				
			} else {
				discountInfoLabel.setVisibility(View.INVISIBLE);
				discountInfo.setVisibility(View.INVISIBLE);
				infoNeeded = false;
			}

		} else {
			float entered = Float.valueOf(String.valueOf(discountAmount.getText()));
			float discount = entered / totalSum * 100.0f;
			if (discount > 20) {
				
				discountInfoLabel.setVisibility(View.VISIBLE);
				discountInfo.setVisibility(View.VISIBLE);
				infoNeeded = true;

			} else {
				discountInfoLabel.setVisibility(View.INVISIBLE);
				discountInfo.setVisibility(View.INVISIBLE);
				infoNeeded = false;
			}
		}
	}
	
	public void cancel(View v){
		setResult(RESULT_CANCELED, new Intent());
		finish();
		
	}

}
