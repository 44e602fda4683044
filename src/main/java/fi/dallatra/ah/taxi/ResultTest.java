/*
 * Shows a trip's fare breakdown as a plain text list, built once in onCreate from a FeeCounter
 * passed as the serializable extra "counter". Each line pairs a label with a formatted value.
 * Optional lines appear only when their amount is non-zero.
 */
package fi.dallatra.ah.taxi;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ResultTest extends ListActivity {
	
	ArrayList<String> list = new ArrayList<String>();
	ArrayAdapter<String> adapter ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_test);
		
		FeeCounter counter = (FeeCounter)getIntent().getSerializableExtra("counter");
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		list.add("L\u00e4ht\u00f6aika " + sdf.format(counter.getDepartTime()));
		list.add("Matka " + String.format("%.1f", counter.getTripDistance()) + " km");
		list.add("Perusmaksu " + String.format("%.2f", counter.getInitialPrice()) + " \u20ac");
		FeeCounter.FarePart[] fares = counter.getFares();
		for (int i = 0; i < fares.length; ++i) {
			// Fare parts with neither price nor distance are left out; the lines are numbered from
			// 1 by array position.
			if (fares[i].price > 0 || fares[i].distance > 0)
				list.add("Taksa" + (i + 1) + " " + String.format("%.1f", fares[i].distance) + "km " + String.format("%.2f", fares[i].price));
		}
		if (counter.getPriceSlow() > 0)
			list.add("Hidasajo " + (int)Math.ceil(counter.getSecondsSlow() / 60.0) + "min " + String.format("%.2f", counter.getPriceSlow()));
		if (counter.getPriceWait() > 0)
			list.add("Odotus " + (int)Math.ceil(counter.getSecondsWait() / 60.0) + "min " + String.format("%.2f", counter.getPriceWait()));
		FeeCounter.Extra[] extras = counter.getExtras();
		for (int i = 0; i < extras.length; i++) {
			// Labels are looked up by the same index as the extras array, so both must keep the
			// same order.
			if (extras[i].count > 0)
				list.add(FeeTable.getExtraLabels().get(i) +  " " + String.format("%.2f", extras[i].count * extras[i].unitPrice));
				
		}
		// Amounts smaller than one cent in either direction are not shown.
		if (Math.abs(counter.getDiscountAmount()) >= 0.01f)
			list.add("Alennus/py\u00f6ristys" + String.format("%.2f", counter.getDiscountAmount()));
		list.add("--------------------");
		// The total is treated as including tax: the tax share is percent / (percent + 100) of it,
		// and the price without tax is what remains.
		float tax = counter.getTaxPercent() / (counter.getTaxPercent() + 100) * counter.getTotalSum();
		list.add("SUMMA " + String.format("%.2f", counter.getTotalSum()));
		list.add("Sis.ALV " + String.valueOf(counter.getTaxPercent()) + "% " + String.format("%.2f", tax));
		list.add("Veroton hinta " + String.format("%.2f", counter.getTotalSum() - tax));
		list.add("Maksuaika " + sdf.format(counter.getEndTime()));
		
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
		setListAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_result_test, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// The settings item is consumed without doing anything.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
