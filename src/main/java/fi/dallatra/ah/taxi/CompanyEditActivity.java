/*
 * Lets the user view and edit one company's contact person, drivers and cars, with each change
 * sent to a remote service. It starts from a JSON array passed in the intent: element 0 holds the
 * contact fields and element 1 the available tokens. It then fetches the driver and car lists and
 * builds table rows whose edit buttons open the same dialogs used for adding. Every exchange goes
 * through JSONAsyncTask, which sends a JSON array as a GET query parameter and picks what to do
 * with the reply by the URL it was given. A successful driver or car save triggers a refetch that
 * rebuilds the matching table, and the dialogs treat an id of "0" as a new record.
 */
package fi.dallatra.ah.taxi;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import fi.dallatra.ah.taxi.util.ApeAndroid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyEditActivity extends Activity {
	/**
	 * These constants double as case labels in JSONAsyncTask, so they must stay compile-time
	 * constants and distinct from one another; the task tells replies apart only by which of them
	 * it was given.
	 */
	private static final String URL_GET_CARS= "https://dispatch.example/intra/ajax/kunta/hae_kalusto.php";
	private static final String URL_GET_DRIVERS = "https://dispatch.example/intra/ajax/kunta/hae_kuljettajat.php";
	private static final String URL_SEND_DRIVER_INFO = "https://dispatch.example/intra/ajax/kunta/kasittele_kuljettaja.php";
	private static final String URL_SEND_CONTACT_INFO = "https://dispatch.example/intra/ajax/kunta/kasittele_yhteyshenkilo.php";
	private static final String URL_SEND_CAR_INFO = "https://dispatch.example/intra/ajax/kunta/kasittele_kalusto.php";
	
	private TextView contactName;
	private TextView contactPhone;
	private Button editContactButton;
	private Button addNewButton;
	private RadioGroup radioGroup;
	private TableLayout driversTable;
	private TableLayout carsTable;
	private String jsonData;
	/**
	 * Maps token key to display label, copied from element 1 of the intent JSON. The car dialog
	 * shows one checkbox per label and maps checked labels back to keys through getKeyFromValue.
	 */
	private HashMap<String, String> tokensAvailable = new HashMap<String, String>();
	/**
	 * Both lists are replaced with new empty lists each time their table is rebuilt from a server
	 * reply.
	 */
	private ArrayList<Driver> driversList;
	private ArrayList<Car> carsList;
	
	/**
	 * Taken from the intent and sent with every request under both "0" and "master".
	 */
	private String regCode;
	/**
	 * These three mirror the current contact. getContactInfo seeds them, the contact dialog
	 * overwrites them on save and reads them to prefill its fields, and onPostExecute copies them
	 * into the header after a successful send.
	 */
	private String contactForeNameValue;
	private String contactLastNameValue;
	private String contactPhoneValue;
	private Logger log;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_edit);
	    getActionBar().setDisplayHomeAsUpEnabled(true);
		log = Logger.getLogger("CompanyEdit");
		contactName = (TextView)findViewById(R.id.companyedit_contact_name_value);
		contactPhone = (TextView)findViewById(R.id.companyedit_contact_phone_value);
		driversTable = (TableLayout)findViewById(R.id.companyedit_drivers_table);
		carsTable = (TableLayout)findViewById(R.id.companyedit_cars_table);
		addNewButton = (Button)findViewById(R.id.companyedit_addnew_button);
		// The checked radio button decides what gets added. A Driver or Car with id "0" and empty
		// fields puts the dialog into add mode; if neither button is checked, the click does
		// nothing.
		addNewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(radioGroup.getCheckedRadioButtonId() == R.id.companyedit_drivers_check) {
					addPersonDialog(new Driver("0","","","","","",""));
				}
				else if(radioGroup.getCheckedRadioButtonId() == R.id.companyedit_cars_check) {
					addCarDialog(new Car("0","","","","","","",new HashMap<String, String>(), ""));

				}
				
			}
		});
		
		editContactButton = (Button)findViewById(R.id.companyedit_contact_editbutton);
		editContactButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editContactDialog();
				
			}
		});
		
		// jsonData is parsed here for the tokens and again in getContactInfo for the contact, so
		// both read the same intent string.
		jsonData = getIntent().getStringExtra("company_json");
		regCode = getIntent().getStringExtra("company_regcode");
		JSONArray array;
		try {
			array = new JSONArray(jsonData);
			// Element 1 is a flat object whose every key/value pair goes into tokensAvailable. If
			// parsing fails, the stack trace is printed and the map stays empty, so the car dialog
			// shows no token checkboxes.
			JSONObject json = array.getJSONObject(1);
			Iterator<String> iter = json.keys();
			while (iter.hasNext()) {
			    String key = iter.next();
			    tokensAvailable.put(key, json.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Needs contactName and contactPhone, which are looked up above, to be set before it runs.
		getContactInfo();
		this.radioGroup = (RadioGroup)findViewById(R.id.companyedit_radiogroup);
		// Exactly one of the two list views is visible at a time, switched by the checked button.
		this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.companyedit_drivers_check) {
					findViewById(R.id.companyedit_drivers_view).setVisibility(View.VISIBLE);
					findViewById(R.id.companyedit_cars_view).setVisibility(View.GONE);
				}
				else if(checkedId == R.id.companyedit_cars_check) {
					findViewById(R.id.companyedit_drivers_view).setVisibility(View.GONE);
					findViewById(R.id.companyedit_cars_view).setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Two independent requests, each with its own progress dialog; their replies may arrive in
		// either order because each rebuilds only its own table.
		getDrivers();
		getCars();
		

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_company_edit, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without any action, while Home closes the activity.
		if (id == R.id.action_settings) {
			return true;
		}
		if (id == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}
	
	//add/edit person dialog
	private void addPersonDialog(final Driver driver) {
		// One dialog serves both add and edit. An id of "0" means a new driver, so the login id
		// and PIN rows are hidden and the title says add. Back and outside touches cannot close
		// the dialog; only Cancel or a successful Save does.
		final Dialog dialog = new Dialog(CompanyEditActivity.this);
		dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_driver);
        TextView id = (TextView) dialog.findViewById(R.id.dialog_add_driver_id_value);
        TextView pin = (TextView) dialog.findViewById(R.id.dialog_add_driver_pin_value);
        TextView idText = (TextView) dialog.findViewById(R.id.dialog_add_driver_id);
        TextView pinText = (TextView) dialog.findViewById(R.id.dialog_add_driver_pin);
        if(driver.id.equals("0")) {
			dialog.setTitle(getString(R.string.add_person));
	        id.setVisibility(View.GONE);
	        pin.setVisibility(View.GONE);
	        idText.setVisibility(View.GONE);
	        pinText.setVisibility(View.GONE);
        }
        else {
			dialog.setTitle(getString(R.string.edit_person));
        }
        
        // The soft keyboard is kept hidden only when editing, so an existing record opens without
        // covering the fields.
        if(!driver.id.equals("0")) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
		
		final EditText foreName = (EditText)dialog.findViewById(R.id.dialog_add_driver_forename_edit);
		final EditText lastName = (EditText)dialog.findViewById(R.id.dialog_add_driver_lastname_edit);
		final EditText phone = (EditText)dialog.findViewById(R.id.dialog_add_driver_phone_edit);
		final EditText email = (EditText)dialog.findViewById(R.id.dialog_add_driver_email_edit);
		
		foreName.setText(driver.forename);
		lastName.setText(driver.surename);
		phone.setText(driver.phone);
		email.setText(driver.email);
		// The id and PIN views only display the driver's userId and pin; neither is sent back on
		// save.
		id.setText(driver.userId);
		pin.setText(driver.pin);

		final Button cancel = (Button)dialog.findViewById(R.id.dialog_add_driver_cancel);
		
		cancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.cancel();			
			}
		});
		
		final Button saveButton = (Button)dialog.findViewById(R.id.dialog_add_driver_save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// All four fields are required; on a blank field a toast is shown and the dialog
				// stays open for correction.
				if(foreName.getText().toString().isEmpty() || lastName.getText().toString().isEmpty() || phone.getText().toString().isEmpty() || email.getText().toString().isEmpty()) {
					Toast.makeText(CompanyEditActivity.this, getString(R.string.fill_all_info), Toast.LENGTH_SHORT).show();
					return;
				}
				JSONArray array = new JSONArray();
				JSONObject object = new JSONObject();
				try {					
					// Each value is sent twice, under a numeric index and a named key. For a new
					// driver, "1" and "henkiloId" are both "0".
					object.put("0", regCode);
					object.put("master", regCode);
					object.put("1", driver.id);
					object.put("henkiloId", driver.id);
					object.put("2", foreName.getText().toString());
					object.put("kul_forename", foreName.getText().toString());
					object.put("3", lastName.getText().toString());
					object.put("kul_surename", lastName.getText().toString());
					object.put("4", phone.getText().toString());
					object.put("kul_phone_number", phone.getText().toString());
					object.put("5", email.getText().toString());
					object.put("kul_email", email.getText().toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				array.put(object);
				// Parameters go as body first, URL second, which is the order doInBackground reads
				// them. The dialog closes without waiting for the reply; on success the task
				// refetches drivers and rebuilds the table.
				new JSONAsyncTask().execute(array.toString(),URL_SEND_DRIVER_INFO);
				
				
				dialog.dismiss();
				
			}
		});
		dialog.show();
	}
	

	
	/**
	 * Add/edit dialog for a car, also keyed on id "0" for a new record. It fills a type spinner
	 * from a fixed key-to-label map and builds one checkbox per available token, then on save
	 * sends the car fields plus the checked tokens.
	 */
	private void addCarDialog(final Car car) {
		final Dialog dialog = new Dialog(CompanyEditActivity.this);
		dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_car);
        TextView pin = (TextView) dialog.findViewById(R.id.dialog_add_car_pin_value);
        TextView pinText = (TextView) dialog.findViewById(R.id.dialog_add_car_pin);
        if(car.id.equals("0")) {

			dialog.setTitle(getString(R.string.add_car));
	        pin.setVisibility(View.GONE);
	        pinText.setVisibility(View.GONE);
        }
        else {
			dialog.setTitle(getString(R.string.car_info));
        }
        
        if(!car.id.equals("0")) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        
		final EditText reg = (EditText)dialog.findViewById(R.id.dialog_add_car_reg_edit);
		final EditText phone = (EditText)dialog.findViewById(R.id.dialog_add_car_phone_edit);

		final Spinner typeSpinner = (Spinner)dialog.findViewById(R.id.dialog_add_car_type_spinner);
		final EditText pax = (EditText)dialog.findViewById(R.id.dialog_add_car_pax_edit);
		final EditText wheelchairs = (EditText)dialog.findViewById(R.id.dialog_add_car_wheelchairs_edit);
		final EditText paxWithWheels = (EditText)dialog.findViewById(R.id.dialog_add_car_passengers_with_wheelchairs_edit);
		
		// This first instance is never added to a view; the loop below replaces it with a new
		// checkbox for each row.
		CheckBox checkBox = new CheckBox(CompanyEditActivity.this);
		// The AllCaps filter upper-cases registration text as it is typed.
		reg.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
		
		// Maps type key to label. The spinner shows labels, the stored and sent value is the key:
		// car.type "6" preselects "Tx", and choosing "D" sends "4".
		final HashMap<String, String> carTypes = new HashMap<String, String>();
		carTypes.put("2","D1");
		carTypes.put("4","D");
		carTypes.put("6","Tx");
		carTypes.put("8","B");
	
		
		// The adapter's order follows the HashMap's value iteration order, so selections are found
		// through getPosition rather than fixed indexes.
		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(this, R.layout.spinner_item_day, carTypes.values().toArray());
		
		reg.setText(car.carReg);
		phone.setText(car.phone);
		pin.setText(car.pin);
		
		typeSpinner.setAdapter(adapter);
		
		// Only an existing car gets a preselected type; a new car keeps the spinner's first item.
		if(!car.id.equals("0")) {		
			typeSpinner.setSelection(adapter.getPosition(carTypes.get(car.type)));
		}
		
		pax.setText(car.pax);
		wheelchairs.setText(car.wheelchairs);
		paxWithWheels.setText(car.paxWheelchairs);
		
		TableLayout tokensTable = (TableLayout)dialog.findViewById(R.id.dialog_add_car_tokens);
		// Each row holds its checkbox as child 0, which the save loop relies on when it reads the
		// rows back. A box starts checked when the car's token map contains that label as a value.
		for(String string : tokensAvailable.values()) {
			TableRow row = new TableRow(CompanyEditActivity.this);
			checkBox = new CheckBox(CompanyEditActivity.this);
			checkBox.setText(string);
			checkBox.setTextSize(COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.global_text_size_dlg));
			row.addView(checkBox);
			if(car.tokens.containsValue(string)) {
				checkBox.setChecked(true);
			}
			tokensTable.addView(row);
		}
		final Button save = (Button)dialog.findViewById(R.id.dialog_add_car_save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the driver and contact dialogs, this save sends the fields as typed,
				// without checking for empty ones.
				JSONArray array = new JSONArray();
				JSONObject object = new JSONObject();
				JSONObject tokensObj = new JSONObject();
				
				try {
					object.putOpt("0", regCode);
					object.put("master", regCode);
					object.put("1",car.id);
					object.put("autoId", car.id);
					// "2" and "kaytossa" are always sent as "1".
					object.put("2","1");
					object.put("kaytossa","1");
					// The spinner holds labels, so getKeyFromValue turns the selected label back
					// into its type key.
					object.put("3",getKeyFromValue(carTypes, typeSpinner.getSelectedItem().toString()));
					object.put("car_type", getKeyFromValue(carTypes, typeSpinner.getSelectedItem().toString()));
					object.put("4",reg.getText().toString());
					object.put("car_rek",reg.getText().toString());
					object.put("5",pax.getText().toString());
					object.put("car_pax",pax.getText().toString());
					object.put("6",wheelchairs.getText().toString());
					object.put("car_whelnum",wheelchairs.getText().toString());
					object.put("7",paxWithWheels.getText().toString());
					object.put("car_whelcustnum",paxWithWheels.getText().toString());
					object.put("8",phone.getText().toString());
					object.put("car_phone",phone.getText().toString());

					// Builds checked token key to label from the rows. With tokensAvailable
					// {"7":"X"} and X checked, tokensObj becomes {"7":"X"}.
					for(int i = 0; i < tokensTable.getChildCount(); i++) {
						CheckBox box = (CheckBox)((TableRow)tokensTable.getChildAt(i)).getChildAt(0);
						if(box.isChecked())
							tokensObj.put(String.valueOf(getKeyFromValue(tokensAvailable, box.getText().toString())), box.getText().toString());
					}
					
					array.put(object);
					// The car request is always a two-element array: the car fields first, then
					// the token object. The token object is empty when no token is checked.
					array.put(tokensObj);
					
				} catch (Exception e) {
				}
				
				
				
				// On success the task calls getCars, so the table is rebuilt from the server's
				// data.
				new JSONAsyncTask().execute(array.toString(),URL_SEND_CAR_INFO);
				
				dialog.dismiss();

			}
		});
		
		
		final Button cancel = (Button)dialog.findViewById(R.id.dialog_add_car_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.cancel();			
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Unlike the add/edit dialogs, this one keeps the default cancelable behaviour, so Back also
	 * closes it. It opens prefilled from the contact fields with the keyboard hidden.
	 */
	private void editContactDialog() {
		final Dialog dialog = new Dialog(CompanyEditActivity.this);

		dialog.setTitle(getString(R.string.company_contact));
        dialog.setContentView(R.layout.dialog_edit_contact);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		final EditText foreNameField = (EditText)dialog.findViewById(R.id.dialog_contact_forename_edit);
		final EditText lastNameField = (EditText)dialog.findViewById(R.id.dialog_contact_lastname_edit);
		final EditText phoneField = (EditText)dialog.findViewById(R.id.dialog_contact_phone_edit);

		
		final Button cancelButton = (Button)dialog.findViewById(R.id.dialog_contact_cancel);
		final Button saveButton = (Button)dialog.findViewById(R.id.dialog_contact_save);
		
		foreNameField.setText(contactForeNameValue);
		lastNameField.setText(contactLastNameValue);
		phoneField.setText(contactPhoneValue);
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				
			}
		});
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// All three fields are required; on a blank field a toast is shown and the dialog
				// stays open.
				if(foreNameField.getText().toString().isEmpty() || lastNameField.getText().toString().isEmpty() || phoneField.getText().toString().isEmpty()) {
					Toast.makeText(CompanyEditActivity.this, getString(R.string.fill_all_info), Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The values are stored before sending. The header is updated only on success in
				// onPostExecute, but the next dialog opens with these edited values either way.
				contactForeNameValue = foreNameField.getText().toString();
				contactLastNameValue = lastNameField.getText().toString();
				contactPhoneValue = phoneField.getText().toString();
					
				
				JSONArray array = new JSONArray();
				JSONObject object = new JSONObject();
				try {
										
					// Same dual-key layout as the other requests: registration code, then the
					// three contact values.
					object.put("0", regCode);
					object.put("master", regCode);
					object.put("1", contactForeNameValue);
					object.put("yh_etunimi", contactForeNameValue);
					object.put("2",contactLastNameValue);
					object.put("yh_sukunimi", contactLastNameValue);
					object.put("3",contactPhoneValue);
					object.put("yh_puhelin", contactPhoneValue);
					
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				array.put(object);
				new JSONAsyncTask().execute(array.toString(),URL_SEND_CONTACT_INFO);
				dialog.dismiss();
				
			}
		});

		dialog.show();
	}

	/**
	 * Requests the driver list with only the registration code; the reply, a JSON array, goes to
	 * updateDriversTable.
	 */
	private  void getDrivers() {	
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		try {										
			object.put("0", regCode);
			object.put("master", regCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		array.put(object);
		new JSONAsyncTask().execute(array.toString(),URL_GET_DRIVERS);
	}
	
	/**
	 * Requests the car list with only the registration code; the reply, an object with "kalusto"
	 * and "tokens" arrays, goes to updateCarsTable.
	 */
	private void getCars() {	
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		try {										
			object.put("0", regCode);
			object.put("master", regCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		array.put(object);
		new JSONAsyncTask().execute(array.toString(),URL_GET_CARS);
	}
	
	/**
	 * Runs on the UI thread and rebuilds both driversList and the table from scratch. Each element
	 * becomes a Driver and a row of surname, forename and an edit button. Because the try is
	 * inside the loop, an element missing any key is skipped while the rest still appear.
	 */
	private void updateDriversTable(JSONArray array) {
		driversTable.removeAllViews();
		driversList = new ArrayList<>();
		
		
		for(int i = 0;i<array.length();i++) {
			try {
				JSONObject obj = array.getJSONObject(i);
				final Driver d = new Driver(obj.getString("henkiloId"), obj.getString("etunimi"), obj.getString("sukunimi"), obj.getString("puhelin"), obj.getString("email"),obj.getString("kayttajaTunnus"),obj.getString("salasana"));
				driversList.add(d);
				TableRow row = new TableRow(CompanyEditActivity.this);
				TextView forename = new TextView(CompanyEditActivity.this);
				forename.setPadding(0, 0, 25, 0);
				TextView surename = new TextView(CompanyEditActivity.this);
				surename.setPadding(0, 0, 25, 0);
				Button editDriverButton = new Button(CompanyEditActivity.this);
				editDriverButton.setText(getString(R.string.edit));
				editDriverButton.setTextSize(COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.global_text_size_dlg));
				editDriverButton.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						// Each button captures its own final Driver, so it opens the dialog for
						// that row's data.
						addPersonDialog(d);
					}
				});
				forename.setTextSize(COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.global_text_size_dlg));
				surename.setTextSize(COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.global_text_size_dlg));
				forename.setText(obj.getString("etunimi"));
				surename.setText(obj.getString("sukunimi"));
				row.addView(surename);
				row.addView(forename);
				row.addView(editDriverButton);
				driversTable.addView(row);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs on the UI thread and rebuilds carsList and the table. Each "kalusto" entry becomes a
	 * Car, shown as a row of registration, phone and an edit button.
	 */
	private void updateCarsTable(final JSONObject carsObject) {
		carsTable.removeAllViews();
		carsList = new ArrayList<>();
		// A single try covers the whole loop, so a malformed car entry stops it, leaving only the
		// rows already added.
		try {
			JSONArray array = carsObject.getJSONArray("kalusto");
			JSONArray tokens = carsObject.getJSONArray("tokens");
			for(int i = 0;i<array.length();i++) {
				HashMap<String, String> carTokens = new HashMap<String, String>();
				JSONObject carObject = array.getJSONObject(i);
				// A token object belongs to a car when its "rekkari" equals the car's
				// "rekisterinumero". Only the first match is used, and all its keys are copied,
				// including "rekkari" itself. A car with no match gets an empty map, so none of
				// its token boxes start checked.
				for(int j = 0;j<tokens.length();j++) {
					JSONObject tokensObject = tokens.getJSONObject(j);
					if(tokensObject.getString("rekkari").equals(carObject.getString("rekisterinumero"))) {
						Iterator<String> iter = tokensObject.keys();
						while (iter.hasNext()) {
						    String key = iter.next();
						    carTokens.put(key, tokensObject.getString(key));
						}
						break;
					}
				}
				final Car c = new Car(carObject.getString("autoId"), carObject.getString("rekisterinumero"), carObject.getString("puhelinnumero"), carObject.getString("autoTyyppiId"),carObject.getString("pax"), carObject.getString("ptuoliMaara"),carObject.getString("ptuoliKanssaIhmisia"), carTokens,carObject.getString("pin"));
				carsList.add(c);
				TableRow row = new TableRow(CompanyEditActivity.this);
				TextView carReg = new TextView(CompanyEditActivity.this);
				carReg.setPadding(0, 0, 25, 0);
				TextView carPhone = new TextView(CompanyEditActivity.this);
				Button editCarButton = new Button(CompanyEditActivity.this);
				editCarButton.setText(getString(R.string.edit));
				editCarButton.setTextSize(COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.global_text_size_dlg));
				editCarButton.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						addCarDialog(c);
					}
				});
				carReg.setTextSize(COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.global_text_size_dlg));
				carPhone.setTextSize(COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.global_text_size_dlg));
				carReg.setText(c.carReg);
				carPhone.setText(c.phone);
				row.addView(carReg);
				row.addView(carPhone);
				row.addView(editCarButton);
				carsTable.addView(row);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the header and the three contact fields from element 0 of the intent JSON. If a key is
	 * missing, the exception is printed and the fields set so far stay as they are.
	 */
	private void getContactInfo() {
		JSONObject json;
		JSONArray array;
		try {
			array = new JSONArray(jsonData);
			json = array.getJSONObject(0);
			contactName.setText(json.getString("yh_etunimi") +" "+json.getString("yh_sukunimi"));
			contactPhone.setText(json.getString("yh_puhelin"));
			contactForeNameValue = json.getString("yh_etunimi");
			contactLastNameValue = json.getString("yh_sukunimi");
			contactPhoneValue = json.getString("yh_puhelin");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Linear scan that returns the first key whose value equals the given string, in the map's
	 * iteration order, or null when none matches. For example, carTypes with "Tx" gives "6".
	 */
	public Object getKeyFromValue(HashMap hm, String value) {
	    for (Object o : hm.keySet()) {
	      if (hm.get(o).equals(value)) {
	        return o;
	      }
	    }
	    return null;
	  }
	
	
	/**
	 * Holds one car as received from the server, every field a string. Its tokens map comes from
	 * the matching token object in updateCarsTable and is used only to pre-check checkboxes.
	 */
	class Car {
		String id;
		String carReg; 
		String phone;
		String type;
		String pax; 
		String wheelchairs;
		String paxWheelchairs;
		HashMap<String, String> tokens;
		String pin; 
		
		public Car(String id, String carReg, String phone, String type, String pax, String wheelchairs, String paxWheelchairs, HashMap<String, String> tokens, String pin) {
			this.id = id;
			this.carReg = carReg;
			this.phone = phone;
			this.type = type;
			this.pax = pax;
			this.wheelchairs = wheelchairs;
			this.paxWheelchairs = paxWheelchairs;
			this.tokens =  tokens; 
			this.pin = pin;
		}
	} 
	
	/**
	 * Holds one driver. userId and pin are only displayed in the edit dialog and are never sent
	 * back.
	 */
	class Driver {
		String id;
		String forename;
		String surename;
		String phone;
		String email;
		String userId;
		String pin;
		public Driver(String id, String forename, String surename, String phone, String email, String userId, String pin) {
			this.id = id;
			this.forename = forename;
			this.surename = surename;
			this.phone = phone;
			this.email = email;
			this.userId = userId;
			this.pin = pin;
		}		
	}
	

	/**
	 * Takes two parameters: params[0] is the JSON body and params[1] the URL. The url field is set
	 * in the background and read in onPostExecute to choose the follow-up. As with any AsyncTask,
	 * each instance runs only once, so every request creates a new one.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		ProgressDialog progress;
		String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress field is read in onPostExecute. Cancelling the dialog only closes it;
			// the request keeps running.
			runOnUiThread(new Runnable() {
				public void run() {
					progress = new ProgressDialog(CompanyEditActivity.this);
					progress.setCancelable(true);
					progress.setMessage(getString(R.string.wait_a_moment));
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.show();
				}
			});
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progress.dismiss();

			// Only the three send URLs report an outcome to the user; the fetches show nothing,
			// since their tables simply refresh. A successful contact send also copies the stored
			// values into the header.
			switch (url) {
			case URL_SEND_DRIVER_INFO:
				if (result) {
					ApeAndroid.showDialogOk("Info", getString(R.string.info_updated), CompanyEditActivity.this);					
				} else {
					ApeAndroid.showDialogOk(getString(R.string.error_title),getString(R.string.error_sending_data), CompanyEditActivity.this);
				}
				break;
			case URL_SEND_CAR_INFO:
				if (result) {
					ApeAndroid.showDialogOk("Info", getString(R.string.info_updated), CompanyEditActivity.this);					
				} else {
					ApeAndroid.showDialogOk(getString(R.string.error_title),getString(R.string.error_sending_data), CompanyEditActivity.this);
				}
				break;
			case URL_SEND_CONTACT_INFO:
				if (result) {
					ApeAndroid.showDialogOk("Info", getString(R.string.info_updated), CompanyEditActivity.this);
					contactPhone.setText(contactPhoneValue);
					contactName.setText(contactForeNameValue+" "+contactLastNameValue);
				} else {
					ApeAndroid.showDialogOk(getString(R.string.error_title),getString(R.string.error_sending_data), CompanyEditActivity.this);
				}
				break;
			default:
				break;
			}

		}

		@Override
		protected Boolean doInBackground(String... params) {
			HttpClient client = new DefaultHttpClient();
			try {
				List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
				// The whole JSON text goes as one form-encoded "json" query parameter, so brackets
				// and quotes are percent-escaped before being added after "?".
				urlParams.add(new BasicNameValuePair("json", params[0]));
				String paramString = URLEncodedUtils.format(urlParams, "utf-8");
				// Stored on the task so onPostExecute can tell which request finished.
				url = params[1];
				HttpGet get = new HttpGet(url + "?" + paramString);
				HttpResponse response = client.execute(get);

				// Only status 200 counts as success; the reply body of a send is not read. For
				// fetches, the JSON is parsed here in the background, and the table is rebuilt
				// through runOnUiThread because views may only be touched on the UI thread.
				if (response.getStatusLine().getStatusCode() == 200) {

					switch (url) {
					
					case URL_GET_DRIVERS:
						 HttpEntity entity = response.getEntity();
						 String data = EntityUtils.toString(entity);
						 // A body that is not a valid array throws JSONException, which the outer
						 // catch turns into false.
						 final JSONArray array = new JSONArray(data);
						 runOnUiThread(new Runnable() {			
							@Override
							public void run() {
								updateDriversTable(array);								
							}
						});
						break;
						
					case URL_GET_CARS:
						 HttpEntity carsEntity = response.getEntity();
						 String carsData = EntityUtils.toString(carsEntity);
						 final JSONObject carsObject = new JSONObject(carsData);
						 runOnUiThread(new Runnable() {			
							@Override
							public void run() {
								updateCarsTable(carsObject);								
							}
						});
						break;
						
					case URL_SEND_CAR_INFO:
						// Starts a new task to refetch the list, which shows its own progress
						// dialog.
						getCars();	
						
						break;
						
					case URL_SEND_DRIVER_INFO:
						getDrivers();						
						break;

					default:
						break;
					}

					// Any 200 reply returns true, whatever the URL.
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				// Each task creates its own client and shuts down its connection manager, whether
				// the request succeeded or failed.
				client.getConnectionManager().shutdown();
			}

		}

	}

}
