package fi.dallatra.ah.taxi;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Debug screen that shows the inspected counter's toStringDbg() as HTML, refreshed every second.
 */
public class CounterDebug extends Activity {
	static private final String TAG = "CounterDebug";
	
	/**
	 * Static, so it must be set via setCounterToInspect before this screen opens. It stays
	 * referenced after the activity closes.
	 */
	private static FeeCounter counter;
	TextView counterDebug;
	Timer timer;
	
	public static void setCounterToInspect(FeeCounter fc) {
		counter = fc;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_counter_debug);
		
		counterDebug = (TextView)findViewById(R.id.counterDebug);
		updateTimer();

		getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	private void updateTimer() {
		timer = new Timer();
	
		// Runs on the timer thread, starting at once and repeating every 1000 ms. The text update
		// is posted to the view so it runs on the UI thread. Ticks are skipped while no counter is
		// set.
		timer.scheduleAtFixedRate(new TimerTask() {			
			@Override
			public void run() {
				if (counter == null) return;
				counterDebug.post(new Runnable() {
					@Override
					public void run() {
						counterDebug.setText(Html.fromHtml(counter.toStringDbg()));
					}
				});
			}
		}, 0, 1000);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "Dbg timer stop");
		// Without this, the timer keeps posting updates after the activity is destroyed.
		timer.cancel();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_counter_debug, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}
		
		if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
