/*
 * Screen for editing two values stored in the private "appSettings" preferences: the message time,
 * a number from 1 to 10 changed with plus and minus buttons, and a message sound checkbox.
 * onCreate loads both values into the views, and saveSettings writes them back and closes the
 * screen.
 */
package fi.dallatra.ah.taxi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsActivity extends BaseActivity
{
	private CheckBox messageSoundCheck;
	private TextView messageTime;
	private SharedPreferences prefs; 
	private SharedPreferences.Editor editor;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
	       super.onCreate(savedInstanceState);	     
	        setContentView(R.layout.activity_settings);
	        
	        prefs = getSharedPreferences("appSettings", MODE_PRIVATE);
	        // One editor is created here and reused by saveSettings, so nothing is written until
	        // commit is called.
	        editor = prefs.edit();	        	        	        
	        
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        
	        messageTime = (TextView)findViewById(R.id.appsettings_messagetime);
	        // The default is 5 when no value is stored, and it is shown as two digits, so 5
	        // appears as "05".
	        messageTime.setText(String.format("%02d",prefs.getInt("messageTime", 5)));
	        
	        messageSoundCheck = (CheckBox)findViewById(R.id.appsettings_messagesound);
	        messageSoundCheck.setChecked(prefs.getBoolean("messageSound", true));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// No items are inflated, so the menu stays empty.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		int itemId = menuItem.getItemId();
		switch(itemId)
		{
		// The up arrow enabled in onCreate closes the screen.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return true;
	}
	

	
	public void saveSettings(View v)
	{
		// Parses the two-digit text back to a number, so "05" is stored as 5.
		editor.putInt("messageTime", Integer.valueOf(messageTime.getText().toString()));
		editor.putBoolean("messageSound", messageSoundCheck.isChecked());
		
		// commit writes synchronously before the toast and finish.
		editor.commit();
		
		Toast.makeText(this, getString(R.string.settings_saved), Toast.LENGTH_SHORT).show();
		
		finish();
	}
	
	public void increaseMessageTime(View v)
	{
		Integer mTime = Integer.parseInt(messageTime.getText().toString());
		// Caps the value at 10: "10" stays "10", and "09" becomes "10".
		if(mTime < 10)
			mTime++;
		
		messageTime.setText(String.format("%02d",mTime));
	}
	
	public void decreaseMessageTime(View v)
	{
		Integer mTime = Integer.parseInt(messageTime.getText().toString());
		// Keeps the value at 1 or more: "01" stays "01".
		if(mTime > 1)
			mTime--;
		
		messageTime.setText(String.format("%02d",mTime));
	}
	
	public void close(View v)
	{
		finish();
	}
	
}
