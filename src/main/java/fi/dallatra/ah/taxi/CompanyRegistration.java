/*
 * Lets the user enter a registration code on the first setup screen and, for a recognized code,
 * fills the shared AppGlobals.Conf map with fixed module flags, company contact details, server
 * addresses and billing options. The save button's listener calls saveExistingCompany, which
 * checks the field, picks a branch with a string switch, saves the config through
 * AppGlobals.saveClientConf and then calls apeContinue. apeContinue marks the company as
 * registered in private SharedPreferences, opens LoginActivity and finishes this activity, so the
 * screen is left only after the config has been saved. An unknown code or a thrown exception shows
 * a dialog and keeps the user here, while openNewCompanyRegistration leads to a separate screen
 * for new companies.
 */
package fi.dallatra.ah.taxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import fi.dallatra.ah.taxi.util.ApeAndroid;

import java.util.HashSet;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 
 * Ensimmäisiä Activityjä, jossa yritys rekisteröidään
 */
public class CompanyRegistration extends Activity {

	/**
	 * Assigned at the end of onCreate and used only in the catch block of saveExistingCompany,
	 * which runs from a click and therefore after onCreate has finished.
	 */
	private Logger log;
	
	private Button saveRegButton;
	
	/**
	 * Opened in onCreate; apeContinue writes the registration flag into it, so onCreate must have
	 * run before any save.
	 */
	private SharedPreferences prefs;
	
	private HashSet<String> enabledModules;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_registration);
		
		// Cleared before the rest of the setup; nothing in this activity sets it again.
		AppGlobals.initializeDoneHandle = null;

		prefs = getSharedPreferences("", Context.MODE_PRIVATE);

		saveRegButton = (Button) findViewById(R.id.companyreg_savereg_button);
		// The boolean result of saveExistingCompany is ignored here, so the user's only feedback
		// is the toast or dialog that method shows.
		saveRegButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveExistingCompany();
			}
		});

		log = LogManager.getLogger("CompanyRegistrationActivity");
	
		enabledModules = new HashSet<String>();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_company_registration, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns false when the field is empty or an exception is thrown, and true otherwise,
	 * including for an unrecognized code, which only shows the error dialog. For example, an empty
	 * field gives a short toast and false without touching AppGlobals.Conf, while the code ORANKI
	 * writes its entries, saves them and moves on to login.
	 */
	public boolean saveExistingCompany() {
		EditText regCodeEdit = (EditText) findViewById(R.id.companyreg_regcode);
		if (regCodeEdit.getText().length() == 0) {
			Toast.makeText(this, R.string.companyreg_regcode, Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		try {
			String regCode = regCodeEdit.getText().toString();
			// Matching is exact and case-sensitive because a String switch compares with equals,
			// so a lowercase or space-padded code falls to default. In every branch the save call
			// comes after all of that branch's puts.
			switch (regCode) {
			case "ORANKI":
				// oranki:
				AppGlobals.Conf.put("REG_CODE", regCode);
				AppGlobals.Conf.put("EMOD_METER", true);
				AppGlobals.Conf.put("EMOD_TDS", true);
				AppGlobals.Conf.put("EMOD_IMSG", true);
                AppGlobals.Conf.put("cCompanyName", "Example Company Ltd");
                AppGlobals.Conf.put("cCompanyId", "1234567-8");
                AppGlobals.Conf.put("cPhone", "000-0000000");
                AppGlobals.Conf.put("cEmail", "support@company.example");
                // Two addresses in one string separated by a semicolon; the host names in the
                // other branches use the same format.
                AppGlobals.Conf.put("tmcpAddrs", "10.10.85.55;203.0.113.10");
                AppGlobals.Conf.put("customBilling", true);  // Väkisin pakotettuna taulusta
                AppGlobals.Conf.put("logoutKm", true);  // Väkisin pakotettuna taulusta
                AppGlobals.Conf.put("initialFeeType", 0); // 0 = normaali laskutus, 1 = käytä maaritettyä alkuveloitusmäärää, 2 = ajo laskuttaa normaalisti, mutta uutena ajoon lisätään initialFee suuruinen alkuirtisanoveloitus
                AppGlobals.Conf.put("autoAccept", true);
				AppGlobals.saveClientConf();
				apeContinue();
				break;
			case "TAKSIDATA":
				AppGlobals.Conf.put("REG_CODE", regCode);
				AppGlobals.Conf.put("EMOD_METER", true);
				AppGlobals.Conf.put("EMOD_TDS", true);
				AppGlobals.Conf.put("EMOD_IMSG", true);
                AppGlobals.Conf.put("cCompanyName", "Yritys Oy");
                AppGlobals.Conf.put("cCompanyId", "Y-tunnus");
                AppGlobals.Conf.put("cPhone", "puh.");
                AppGlobals.Conf.put("cEmail", " ");
				AppGlobals.Conf.put("tmcpAddrs", "primary.dispatch.example;secondary.dispatch.example");
				AppGlobals.Conf.put("https", "https://public.service.example");
                AppGlobals.Conf.put("customBilling", true);  // Väkisin pakotettuna taulusta
                AppGlobals.Conf.put("logoutKm", true);  // Väkisin pakotettuna taulusta
				AppGlobals.saveClientConf();
				apeContinue();
				break;
            // Differs from the TAKSIDATA branch only by also setting autoAccept to true.
            case "TAKSIDATA1299":
                AppGlobals.Conf.put("REG_CODE", regCode);
                AppGlobals.Conf.put("EMOD_METER", true);
                AppGlobals.Conf.put("EMOD_TDS", true);
                AppGlobals.Conf.put("EMOD_IMSG", true);
                AppGlobals.Conf.put("cCompanyName", "Yritys Oy");
                AppGlobals.Conf.put("cCompanyId", "Y-tunnus");
                AppGlobals.Conf.put("cPhone", "puh.");
                AppGlobals.Conf.put("cEmail", " ");
                AppGlobals.Conf.put("tmcpAddrs", "primary.dispatch.example;secondary.dispatch.example");
                AppGlobals.Conf.put("https", "https://public.service.example");
                AppGlobals.Conf.put("customBilling", true);  // Väkisin pakotettuna taulusta
                AppGlobals.Conf.put("logoutKm", true);  // Väkisin pakotettuna taulusta
                AppGlobals.Conf.put("autoAccept", true);
                AppGlobals.saveClientConf();
                apeContinue();
                break;
			case "SINTTI":
				AppGlobals.Conf.put("REG_CODE", regCode);
				AppGlobals.Conf.put("EMOD_METER", true);
				AppGlobals.Conf.put("EMOD_TDS", true);
				AppGlobals.Conf.put("EMOD_IMSG", true);
                AppGlobals.Conf.put("cCompanyName", "Yritys Oy");
                AppGlobals.Conf.put("cCompanyId", "Y-tunnus");
                AppGlobals.Conf.put("cPhone", "puh.");
                AppGlobals.Conf.put("cEmail", " ");
				// This branch stores a single address with no semicolon.
				AppGlobals.Conf.put("tmcpAddrs", "node.service.example");
				AppGlobals.Conf.put("https", "https://node.service.example");
				AppGlobals.Conf.put("customBilling", true);  // Väkisin pakotettuna taulusta
				AppGlobals.Conf.put("logoutKm", true);  // Väkisin pakotettuna taulusta
				AppGlobals.saveClientConf();
				apeContinue();
				break;
			case "KAJONAPE":
				AppGlobals.Conf.put("REG_CODE", regCode);
				AppGlobals.Conf.put("EMOD_METER", true);
				AppGlobals.Conf.put("EMOD_TDS", true);
				AppGlobals.Conf.put("EMOD_IMSG", true);
				AppGlobals.Conf.put("cCompanyName", "Sample Transport Ltd");
				AppGlobals.Conf.put("cCompanyId", "7654321-0");
				AppGlobals.Conf.put("cPhone", "000-1111111");
				AppGlobals.Conf.put("cEmail", " ");
				AppGlobals.Conf.put("tmcpAddrs", "primary.dispatch.example;secondary.dispatch.example");
				// Unlike the other branches, this one sets customBilling to false and
				// initialFeeType to 2.
				AppGlobals.Conf.put("customBilling", false); // Väkisin pakotettuna taulusta
				AppGlobals.Conf.put("logoutKm", true); // Väkisin pakotettuna taulusta
				AppGlobals.Conf.put("initialFeeType", 2); // 0 = normaali laskutus, 1 = käytä maaritettyä alkuveloitusmäärää, 2 = ajo laskuttaa normaalisti, mutta uutena ajoon lisätään initialFee suuruinen alkuirtisanoveloitus
				AppGlobals.saveClientConf();
				apeContinue();
				// Returns directly instead of breaking out of the switch; the caller gets the same
				// true as after a break.
				return true;
                case "TESTI1234":
                    AppGlobals.Conf.put("REG_CODE", regCode);
                    AppGlobals.Conf.put("EMOD_METER", true);
                    AppGlobals.Conf.put("EMOD_TDS", true);
                    AppGlobals.Conf.put("EMOD_IMSG", true);
                    AppGlobals.Conf.put("cCompanyName", "Example Company Ltd");
                    AppGlobals.Conf.put("cCompanyId", "1234567-8");
                    AppGlobals.Conf.put("cPhone", "000-0000000");
                    AppGlobals.Conf.put("cEmail", "support@company.example");
                    AppGlobals.Conf.put("tmcpAddrs", "10.10.85.55;203.0.113.10");
                    // Besides tmcpAddrs, this branch also stores a second address list under its
                    // own key.
                    AppGlobals.Conf.put("tmcpAddrs2", "primary.dispatch.example;secondary.dispatch.example");
                    AppGlobals.Conf.put("customBilling", true);  // Väkisin pakotettuna taulusta
                    AppGlobals.Conf.put("logoutKm", true);  // Väkisin pakotettuna taulusta
                    AppGlobals.saveClientConf();
                    apeContinue();
                    break;
			default:
				// Any other non-empty code lands here: nothing is written to Conf and the activity
				// stays open so the user can retry.
				ApeAndroid.showDialogOk("Virhe!",
						"Virheellinen rekisteröintikoodi!", CompanyRegistration.this);
				return true;
			}
		} catch (Exception e) {
			// Any exception from the puts, the save or apeContinue is logged under this tag and
			// reported with a generic dialog; nothing here undoes the puts already made.
			log.error("onExistingCompanySave", e);
			ApeAndroid
					.showDialogOk(
							getString(R.string.companyreg_dlg_title),
							getString(R.string.companyreg_dlg_error_unknown),
							CompanyRegistration.this);
			return false;
		}
		return true;
	}

	/**
	 * Called only after saveClientConf has returned. commit writes synchronously, so the flag is
	 * stored before LoginActivity starts, and finish then removes this screen so Back from login
	 * does not return to it.
	 */
	private void apeContinue() {
		SharedPreferences.Editor settings = prefs.edit();
		// Set "companyRegistered" to true
		settings.putBoolean("companyRegistered", true);
		// Commit the prefs
		settings.commit();
		// Start LoginActivity
		Intent i0 = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(i0);
		// Close this activity
		finish();
	}

	/**
	 * Public with a single View parameter, which is the signature a layout onClick attribute
	 * needs; it starts the new-company screen without finishing this one, so the user can come
	 * back.
	 */
	public void openNewCompanyRegistration(View v) {
		Intent intent = new Intent(this, CompanyRegistrationNewCompany.class);
		startActivity(intent);
	}

}
