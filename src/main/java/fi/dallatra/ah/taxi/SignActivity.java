/*
 * Full-screen sign that shows the text from the launching intent's "nameboardText" extra in the
 * colour from "textColor". It can close itself or open the reservation list with its button row
 * hidden.
 */
package fi.dallatra.ah.taxi;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import fi.dallatra.ah.taxi.tds.ReservationListActivity;
import fi.dallatra.ah.taxi.util.AutoResizeTextView;

public class SignActivity extends Activity
{
	private AutoResizeTextView text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_sign);
        
        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the theme has no action bar, so hide is called only when
        // one exists.
        if(actionBar != null)
        	actionBar.hide();
        
        text = (AutoResizeTextView)findViewById(R.id.sign_text);
        text.setText(getIntent().getStringExtra("nameboardText"));
        // Without the extra the colour is 0, which is transparent as an ARGB value.
        text.setTextColor(getIntent().getIntExtra("textColor", 0));
	}
	
	public void close(View v)
	{
		finish();
	}
	
	public void OnAjolistaClicked(View v)
	{
	        Intent resvIntent = new Intent(getApplicationContext(), ReservationListActivity.class);
	        resvIntent.putExtra("hideButtonRow", true);
	        
	        startActivity(resvIntent);
	}
	
}
