/*
 * Lets the user pick a paired Bluetooth device and returns its address to the calling activity as
 * a result. onCreate builds the list and either asks the system to turn Bluetooth on or fills the
 * list at once. onActivityResult fills the list after the user agrees, or finishes if they
 * decline. Rows come from the inner adapter, which also ends the activity: tapping any row puts
 * that row's address under RESULT_DEVICE_ADDRESS and returns RESULT_OK. The disable row is added
 * after the paired devices and carries an empty address, so choosing it returns an empty string.
 */
package fi.dallatra.ah.taxi.bt;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import fi.dallatra.ah.taxi.R;
import fi.dallatra.ah.taxi.util.ApeAndroid;

import java.util.ArrayList;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This activity requests information from a person whether
 *  - to enable bluetooth, if it has not been enabled by the user
 *  - select one of the paired bluetooth devices.
 * <p>
 * This activity returns to the calling activity the selected bluetooth device address.
 *  <p/>
 */

public class BluetoothActivity extends AppCompatActivity
{
    /**
     * Optional string extra from the caller; when present, it is formatted into the heading label
     * through the bluetooth_select_device string.
     */
    public static final String EXTRA_QUERY_DEVICE_PURPOSE =
            "BluetoothActivity.EXTRA_QUERY_DEVICE_TYPE";
    /**
     * Key of the result extra that holds the tapped row's address, which is the empty string for
     * the disable row.
     */
    public static final String RESULT_DEVICE_ADDRESS =
            "BluetoothActivity.RESULT_DEVICE_ADDRESS";
    private BTDevListAdapter devListAdapter;
    private BluetoothAdapter btAdapter;
    private ListView lvDevList;
    /**
     * Request code for the system enable prompt; onActivityResult matches it.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private Logger log;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);

        MaterialToolbar toolbar = findViewById(R.id.toolbar_login);
        setSupportActionBar(toolbar);
        // After setSupportActionBar, the action bar is the toolbar, so these calls configure the
        // toolbar's Up arrow and hide its title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        log = Logger.getLogger("BTA");

        lvDevList = (ListView) findViewById(R.id.bluetooth_devlist);
        devListAdapter = new BTDevListAdapter(this);
        lvDevList.setAdapter(devListAdapter);

        btAdapter = BluetoothAdapter.getDefaultAdapter();

        // getDefaultAdapter returns null on hardware without Bluetooth; the list then stays empty,
        // without even the disable row, and the user can only leave with Up or Back.
        if (btAdapter != null) {
            // Check if bt is enabled.
            if (!btAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The list stays empty until the user answers this prompt; it is filled in
                // onActivityResult.
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                log.debug("Adapter is already enabled");
                getPairedDeviceList();
            }
        } else {
            log.debug("Bluetooth: adapter is disabled");
        }

        // Without the extra, the label keeps the text from the layout.
        if (getIntent().getStringExtra(EXTRA_QUERY_DEVICE_PURPOSE) != null) {
            String purpose = getIntent().getStringExtra(EXTRA_QUERY_DEVICE_PURPOSE);
            TextView tvBTLabel = (TextView) findViewById(R.id.bluetooth_label);
            tvBTLabel.setText(getString(R.string.bluetooth_select_device, purpose));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result other than RESULT_OK, such as the user declining, finishes without calling
        // setResult, so the caller receives RESULT_CANCELED.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                log.debug("BT enabled by user " + resultCode);
                getPairedDeviceList();
            } else {
                log.debug("BT enable canceled by " + resultCode);
                finish();
            }
        }
    }

    /**
     * Adds the paired BT devices to the list, and a disable item at the bottom.
     */

    private void getPairedDeviceList()
    {
        // Get paired devices
        Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
        // Devices are added in the set's iteration order, and each add refreshes the list.
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                devListAdapter.add(new BTListItem(device.getName(), device.getAddress(), false));
            }
        }
        // The disable row is drawn with the backspace icon and has an empty address; tapping it
        // returns "" to the caller like any other row.
        devListAdapter.add(new BTListItem(getString(R.string.disable), "", true));
        log.debug("BT paired devices added: " + pairedDevices.size());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bluetooth, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.action_bluetooth_help) {
            int title = R.string.activity_bluetooth_help;
            int message = R.string.activity_bluetooth_help_text;
            ApeAndroid.showDialogOk(title, message, this);
            return true;
        } else if (id == android.R.id.home) {
            // Up cancels explicitly, so the caller gets no address.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

// -------------------------------------------------------------------------------------------------

    public class BTDevListAdapter extends BaseAdapter
    {
        /**
         * Rows in display order; a row's position is its index here, and getItemId reuses that
         * index.
         */
        private ArrayList<BTListItem> listdevices;
        private Activity activity;

        public BTDevListAdapter(Activity activity)
        {
            this.activity = activity;
            listdevices = new ArrayList<BTListItem>();
        }

        public void add(BTListItem dev)
        {
            listdevices.add(dev);
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return listdevices.size();
        }

        @Override
        public Object getItem(int position)
        {
            return listdevices.get(position);    // listdevices is a list of BTListItem
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Calls the enclosing activity's setResult and finish, which the non-static inner class
         * can reach; the activity closes right after a tap.
         */
        public void onDeviceSelected(String address)
        {
            Intent intent = new Intent();
            // Return address: MAC address of the selected bluetooth device.
            intent.putExtra(BluetoothActivity.RESULT_DEVICE_ADDRESS, address);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;

            // Views are recycled, so every field below is reset on each bind rather than only when
            // the view is inflated.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_bluetooth, null);
            }

            TextView listItemText = (TextView) view.findViewById(R.id.list_item_bt_name);
            listItemText.setText(listdevices.get(position).BTName);

            TextView listitemAddress = (TextView) view.findViewById(R.id.list_item_bt_address);
            listitemAddress.setText(listdevices.get(position).BTAddress);

            ImageView listitemIcon = (ImageView) view.findViewById(R.id.list_item_bt_icon);
            // Device rows clear the image, so a recycled view that last showed the disable row
            // does not keep its icon.
            if (listdevices.get(position).IsDisable)
                listitemIcon.setImageResource(R.drawable.ic_action_backspace);
            else
                listitemIcon.setImageResource(android.R.color.transparent);

            // Save Device-Address as view identifier to click handler

            view.setTag(listdevices.get(position).BTAddress);
            // The address tag is set again on every bind, so a recycled view returns the address
            // of the row it now shows, not the row it was built for.
            view.setClickable(true);

            // A new listener replaces the old one on each bind; it reads the address from the tag
            // at click time, not from the position.
            view.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    String btosoite = (String) v.getTag();
                    log.debug("Select device address to return: " + btosoite);
                    onDeviceSelected(btosoite);
                }
            });

            return view;
        }

    }

// -------------------------------------------------------------------------------------------------

    private class BTListItem
    {
        final String BTName;
        final String BTAddress;
        /**
         * True only for the disable row, which shows a different icon and uses an empty address.
         */
        final boolean IsDisable; // either BTName or disable button

        public BTListItem(String name, String address, boolean isDisable)
        {
            BTName = name;
            BTAddress = address;
            IsDisable = isDisable;
        }
    }

}
