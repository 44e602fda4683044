/*
 * Builds and sends a company registration to a server. On creation a background task fetches a
 * city list and fills the spinner; picking a city stores its id in cityId and shows or hides the
 * address and contact rows. saveSettings checks the required fields, packs the form into a
 * one-object JSON array and sends it as the "json" query parameter of a GET request on another
 * task. The settings menu item asks for a registration code, fetches master data for it and opens
 * CompanyEditActivity with the answer. Network calls run in doInBackground, and UI updates happen
 * in onPostExecute.
 */
package fi.dallatra.ah.taxi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import fi.dallatra.ah.taxi.databinding.DialogRegcodeBinding;
import fi.dallatra.ah.taxi.util.ApeAndroid;

import java.util.ArrayList;
import java.util.HashMap;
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
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyRegistrationNewCompany extends Activity {

	private Logger log;
	private Spinner citySpinner;
	/**
	 * The server answers with a JSON array of objects, each holding "nimi" and "id";
	 * JSONAsyncGetKunnat parses this shape.
	 */
	private String urlGetKunnat = "https://registry.example/intra/ajax/kunta/hae_kuntatiedot.php";
	/**
	 * JSONAsyncSendNewCompany appends "?" to this field the first time it runs, and the query
	 * string follows directly.
	 */
	private String urlSendNewCompany = "https://registry.example/intra/ajax/kunta/tallenna_hakemus.php";
	private String urlSendMaster = "https://registry.example/intra/ajax/kunta/hae_mastertiedot.php";
	/**
	 * Holds the id of the city chosen in the spinner, looked up from the name in cityMap; it stays
	 * null until the spinner listener first runs.
	 */
	private String cityId;
	/**
	 * Compared as a string with cityId; a match hides the address and contact rows and blanks
	 * those values in the payload.
	 */
	private static String BUSSILIITTO_CODE="5002";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_registration_new_company);
		log =  LogManager.getLogger("CompanyRegistrationActivity");
		
		if (getActionBar() != null)
		{
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		// The spinner stays empty until JSONAsyncGetKunnat fills it. The next statements add an
		// asterisk to the labels of the three fields that companyInfoOk requires.
		citySpinner = (Spinner) findViewById(R.id.companyreg_city_spinner);
		
		((TextView)findViewById(R.id.companyreg_name_text)).setText
		(((TextView)findViewById(R.id.companyreg_name_text)).getText().toString()+"*");
		
		((TextView)findViewById(R.id.companyreg_id_text)).setText
		(((TextView)findViewById(R.id.companyreg_id_text)).getText().toString()+"*");
		
		((TextView)findViewById(R.id.companyreg_email_text)).setText
		(((TextView)findViewById(R.id.companyreg_email_text)).getText().toString()+"*");

		
		// The city list is fetched on every onCreate; if it fails, the error dialog's button
		// finishes this activity.
		new JSONAsyncGetKunnat().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_company_registration_new_company, menu);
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
			// In this activity the settings item opens the registration-code dialog in
			// editCompany.
			editCompany();
			return true;
		}

		if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void saveSettings(View view)
	{
		// Only name, business id and email are required; the other fields may be sent empty.
		if (companyInfoOk()) 
		{
			//Send JSON
			JSONArray outerJson = new JSONArray();
			
			// Each value is stored twice, under a numeric key and a named key. For example, the
			// company name goes under both "0" and "nimi", and the email under "6" and "email".
			JSONObject payload = new JSONObject();
			try 
			{
				payload.put("0", ((EditText)findViewById(R.id.companyreg_name_edit)).getText().toString());
				payload.put("nimi", ((EditText)findViewById(R.id.companyreg_name_edit)).getText().toString());
				payload.put("1", ((EditText)findViewById(R.id.companyreg_id_edit)).getText().toString());
				payload.put("y_tunn", ((EditText)findViewById(R.id.companyreg_id_edit)).getText().toString());
				payload.put("2", ((EditText)findViewById(R.id.companyreg_phone_edit)).getText().toString());
				payload.put("puh", ((EditText)findViewById(R.id.companyreg_phone_edit)).getText().toString());
				payload.put("6", ((EditText)findViewById(R.id.companyreg_email_edit)).getText().toString());
				payload.put("email", ((EditText)findViewById(R.id.companyreg_email_edit)).getText().toString());
				payload.put("11", cityId);
				payload.put("kohdeYritys", cityId);

				// For BUSSILIITTO_CODE the hidden fields are still sent, but as empty strings, so
				// the server always gets the same key set.
				if(!cityId.equals(BUSSILIITTO_CODE))
				{
					payload.put("3", ((EditText)findViewById(R.id.companyreg_street_edit)).getText().toString());
					payload.put("katuosoite", ((EditText)findViewById(R.id.companyreg_street_edit)).getText().toString());
					payload.put("4", ((EditText)findViewById(R.id.companyreg_zip_edit)).getText().toString());
					payload.put("postinumero", ((EditText)findViewById(R.id.companyreg_zip_edit)).getText().toString());
					payload.put("5", ((EditText)findViewById(R.id.companyreg_city_edit)).getText().toString());
					payload.put("postipaikka", ((EditText)findViewById(R.id.companyreg_city_edit)).getText().toString());
					payload.put("7", ((EditText)findViewById(R.id.companyreg_firstname_edit)).getText().toString());
					payload.put("yh_etunimi", ((EditText)findViewById(R.id.companyreg_firstname_edit)).getText().toString());
					payload.put("8", ((EditText)findViewById(R.id.companyreg_lastname_edit)).getText().toString());
					payload.put("yh_sukunimi", ((EditText)findViewById(R.id.companyreg_lastname_edit)).getText().toString());
					payload.put("9", ((EditText)findViewById(R.id.companyreg_contact_phone_edit)).getText().toString());
					payload.put("yh_puhelin", ((EditText)findViewById(R.id.companyreg_contact_phone_edit)).getText().toString());
					payload.put("10", ((EditText)findViewById(R.id.companyreg_discount_edit)).getText().toString());
					payload.put("alennus", ((EditText)findViewById(R.id.companyreg_discount_edit)).getText().toString());
				}
				else
				{
					payload.put("3", "");
					payload.put("katuosoite", "");
					payload.put("4", "");
					payload.put("postinumero", "");
					payload.put("5", "");
					payload.put("postipaikka", "");
					payload.put("7", "");
					payload.put("yh_etunimi", "");
					payload.put("8", "");
					payload.put("yh_sukunimi", "");
					payload.put("9", "");
					payload.put("yh_puhelin", "");
					payload.put("10", "");
					payload.put("alennus", "");
				}
			} 
			catch (JSONException e) 
			{
				// After a JSONException the payload is still sent with whatever keys were already
				// put.
				e.printStackTrace();
			}
	
			// The server receives an array that holds this single object.
			outerJson.put(payload);
			
			new JSONAsyncSendNewCompany().execute(outerJson.toString());
		}
	}
	
	private boolean companyInfoOk()
	{
		// isEmpty rejects only zero-length text, so a field of spaces passes this check.
		if(((EditText)findViewById(R.id.companyreg_name_edit)).getText().toString().isEmpty() 
				|| ((EditText)findViewById(R.id.companyreg_id_edit)).getText().toString().isEmpty()
				|| ((EditText)findViewById(R.id.companyreg_email_edit)).getText().toString().isEmpty())
		{
			Toast.makeText(this, getString(R.string.fill_at_least_needed_info), Toast.LENGTH_SHORT).show();
			return false;
		}
		else
			return true;
	}
	
	/**
	 * Asks for a registered company's code, fetches its master data (contact, token names) and
	 * opens CompanyEditActivity with them.
	 */
	private void editCompany()
	{
		final Dialog dialog = new Dialog(this);
		final DialogRegcodeBinding binding = DialogRegcodeBinding.inflate(getLayoutInflater());
		dialog.setContentView(binding.getRoot());
		binding.dialogRegcodeCancel.setOnClickListener(v -> dialog.cancel());
		// OK closes the dialog and passes the typed code unchanged, even when empty; Cancel starts
		// no request.
		binding.dialogRegcodeOk.setOnClickListener(v -> {
			dialog.dismiss();
			new JSONAsyncGetMaster().execute(binding.dialogRegcodeEdit.getText().toString());
		});
		dialog.show();
	}

	/**
	 * Sends [{"0":code,"master":code}] as query parameter "json" to urlSendMaster. The result is
	 * the answer body on HTTP 200, otherwise null.
	 */
	class JSONAsyncGetMaster extends AsyncTask<String, Void, String>
	{
		/**
		 * Kept from the background call so that onPostExecute can hand the code to
		 * CompanyEditActivity.
		 */
		String regCode;

		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				regCode = params[0];
				JSONObject payload = new JSONObject();
				payload.put("0", regCode);
				payload.put("master", regCode);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("json", new JSONArray().put(payload).toString()));
				// The array is URL-encoded into the query. For code "A1", the text
				// [{"0":"A1","master":"A1"}] becomes the percent-encoded value of json.
				HttpResponse response = new DefaultHttpClient().execute(new HttpGet(urlSendMaster + "?" + URLEncodedUtils.format(nameValuePairs, "utf-8")));
				// Any other status falls through to return null, as does an exception once it is
				// logged.
				if(response.getStatusLine().getStatusCode()==200)
					return EntityUtils.toString(response.getEntity());
			}
			catch (Exception e)
			{
				log.error(e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			// A null result covers both a non-200 answer and a failed request, so the user gets
			// one error message for both.
			if(result == null)
			{
				ApeAndroid.showDialogOk("", getString(R.string.error_retrieving_data), CompanyRegistrationNewCompany.this);
				return;
			}
			Intent intent = new Intent(CompanyRegistrationNewCompany.this, CompanyEditActivity.class);
			// The raw response body is passed on unparsed; CompanyEditActivity receives it as a
			// string extra.
			intent.putExtra("company_json", result);
			intent.putExtra("company_regcode", regCode);
			startActivity(intent);
		}
	}

	class JSONAsyncSendNewCompany extends AsyncTask<String, Void, Boolean>
	{
		ProgressDialog progress;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progress = new ProgressDialog(CompanyRegistrationNewCompany.this);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setMessage(getString(R.string.wait_a_moment));
			progress.show();
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			// The spinner dialog is closed before the result dialog is shown.
			progress.dismiss();
			if(result)
			{
				ApeAndroid.showDialogOk("", getString(R.string.data_sent), CompanyRegistrationNewCompany.this);
			}
			else
			{
				ApeAndroid.showDialogOk("", getString(R.string.error_sending_data), CompanyRegistrationNewCompany.this);
			}
		}
		
		@Override
		protected Boolean doInBackground(String... params) 
		{
			try
			{
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("json", params[0]));
				// The "?" is added to the field itself, so it persists across runs; the endsWith
				// check stops a second one on later sends.
				if (!urlSendNewCompany.endsWith("?")) urlSendNewCompany += "?";
	            String paramString = URLEncodedUtils.format(nameValuePairs, "utf-8");
	            HttpClient client = new DefaultHttpClient();
				try
				{
					HttpResponse response = client.execute(new HttpGet(urlSendNewCompany + paramString));
					// The body is consumed and ignored because only the status code decides the
					// result.
					if (response.getEntity() != null)
						response.getEntity().consumeContent();
					
					if(response.getStatusLine().getStatusCode()==200)
						return true;
					else
						return false;
				}
				finally
				{
					// Runs on both return paths and on exceptions, so each send shuts down its own
					// client.
					client.getConnectionManager().shutdown();
				}
			}
			catch (Exception e)
			{
				log.error(e.getMessage());
				// Any exception, including a network failure, is reported to the user as a send
				// error.
				return false;
			}
		}
	}

	
	class JSONAsyncGetKunnat extends AsyncTask<String, Void, Boolean>
	{

		ProgressDialog progress;
		HttpClient client;
		HttpResponse response;
		int status;
		/**
		 * Names in server order, used as the spinner items.
		 */
		ArrayList<String> cityArray = new ArrayList<String>();
		/**
		 * Maps a city name to its id. With a duplicate name the later id wins, while the list
		 * shows the name twice.
		 */
		HashMap<String, String> cityMap = new HashMap<String, String>();


		@Override
		protected void onPreExecute() 
		{

			progress = new ProgressDialog(CompanyRegistrationNewCompany.this);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The user cannot dismiss the dialog while the list loads; only onPostExecute closes
			// it.
			progress.setCancelable(false);
			progress.setMessage("Odota hetki...");
			progress.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) 
		{
			try 
			{
				client = new DefaultHttpClient();
				response = client.execute(new HttpGet(urlGetKunnat));
				status = response.getStatusLine().getStatusCode();
				if(status==200)
				{
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);

					// A missing "nimi" or "id" in any entry throws and ends in false, even if
					// earlier entries were already added.
					JSONArray cities = new JSONArray(data);
					for (int i = 0; i < cities.length(); i++) {
						JSONObject city = cities.getJSONObject(i);
						cityArray.add(city.getString("nimi"));
						cityMap.put(city.getString("nimi"), city.getString("id"));
					}
					return true;
				}	
			} 
			catch (Exception e)
			{
				log.error(e.getMessage());
			}
	
			// Reached on a non-200 status or after an exception.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			progress.dismiss();
			if(result)
			{
				// The adapter wraps cityArray directly, so spinner positions match the server
				// order.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item_day,cityArray);
				citySpinner.setAdapter(adapter);
				citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
					{
						String selectedCity = citySpinner.getSelectedItem().toString();
						cityId = cityMap.get(selectedCity);
						
						// The label and edit views of seven fields are hidden or shown together,
						// so each label follows its field.
						if(cityId.equals(BUSSILIITTO_CODE))
						{
							findViewById(R.id.companyreg_street_edit).setVisibility(View.GONE);
							findViewById(R.id.companyreg_zip_edit).setVisibility(View.GONE);
							findViewById(R.id.companyreg_city_edit).setVisibility(View.GONE);
							findViewById(R.id.companyreg_firstname_edit).setVisibility(View.GONE);
							findViewById(R.id.companyreg_lastname_edit).setVisibility(View.GONE);
							findViewById(R.id.companyreg_contact_phone_edit).setVisibility(View.GONE);
							findViewById(R.id.companyreg_discount_edit).setVisibility(View.GONE);

							findViewById(R.id.companyreg_street_text).setVisibility(View.GONE);
							findViewById(R.id.companyreg_zip_text).setVisibility(View.GONE);
							findViewById(R.id.companyreg_city_text).setVisibility(View.GONE);
							findViewById(R.id.companyreg_firstname_text).setVisibility(View.GONE);
							findViewById(R.id.companyreg_lastname_text).setVisibility(View.GONE);
							findViewById(R.id.companyreg_contact_phone_text).setVisibility(View.GONE);
							findViewById(R.id.companyreg_discount_text).setVisibility(View.GONE);
						}
						else 
						{
							findViewById(R.id.companyreg_street_edit).setVisibility(View.VISIBLE);
							findViewById(R.id.companyreg_zip_edit).setVisibility(View.VISIBLE);
							findViewById(R.id.companyreg_city_edit).setVisibility(View.VISIBLE);
							findViewById(R.id.companyreg_firstname_edit).setVisibility(View.VISIBLE);
							findViewById(R.id.companyreg_lastname_edit).setVisibility(View.VISIBLE);
							findViewById(R.id.companyreg_contact_phone_edit).setVisibility(View.VISIBLE);
							findViewById(R.id.companyreg_discount_edit).setVisibility(View.VISIBLE);

							findViewById(R.id.companyreg_street_text).setVisibility(View.VISIBLE);
							findViewById(R.id.companyreg_zip_text).setVisibility(View.VISIBLE);
							findViewById(R.id.companyreg_city_text).setVisibility(View.VISIBLE);
							findViewById(R.id.companyreg_firstname_text).setVisibility(View.VISIBLE);
							findViewById(R.id.companyreg_lastname_text).setVisibility(View.VISIBLE);
							findViewById(R.id.companyreg_contact_phone_text).setVisibility(View.VISIBLE);
							findViewById(R.id.companyreg_discount_text).setVisibility(View.VISIBLE);
						}
	
	
					}
	
					@Override
					public void onNothingSelected(AdapterView<?> parent) 
					{
					}
	
				});
	
			}
			else
			{
				// Without the city list no cityId can be chosen, so the dialog's button closes the
				// activity.
				log.error("Virhe kuntien haussa!");
				ApeAndroid.showDialogOk("Virhe", "Virhe kuntien haussa. Verkkoyhteyskatko?", CompanyRegistrationNewCompany.this,
						new DialogInterface.OnClickListener() {
	
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								finish();	
							}
						});
			}
	
	
		}
	}
}
