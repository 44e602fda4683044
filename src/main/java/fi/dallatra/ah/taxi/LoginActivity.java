package fi.dallatra.ah.taxi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.comm.ApeCommException;
import fi.dallatra.ah.taxi.databinding.ActivityLoginBinding;
import fi.dallatra.ah.taxi.databinding.DialogLogoutKmsBinding;
import fi.dallatra.ah.taxi.util.ApeAndroid;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Launcher. An unregistered company goes to CompanyRegistration first. Otherwise the driver logs
 * in on every configured connection; MainActivity opens when apecomm0 accepts the login.
 */
public class LoginActivity extends AppCompatActivity implements CarRegPinFragment.OnFragmentInteractionListener {

    private static final int REQUEST_MAIN = 1;
    private Logger log;
    private ActivityLoginBinding binding;
    private String loginCarReg;
    private String loginUserId;
    private String loginPIN;
    private String carPIN;
    private int kms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigureLog4J.configure();
        log = Logger.getLogger("LoginActivity");
        // Loads Conf and creates the connections; no reconnect, TDS or Mailbox for LoginActivity.
        AppGlobals.initialize(this);

        // Same preferences file CompanyRegistration writes the flag to.
        if (!getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("companyRegistered", false)) {
            startActivity(new Intent(this, CompanyRegistration.class));
            finish();
            return;
        }

        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbarLogin.getRoot());
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        binding.toolbarLogin.VersionText.setText("V" + BuildConfig.VERSION_CODE);

        // The last login is offered again, except the PIN.
        carPIN = AppGlobals.commPrefs.getString("carPIN", "");
        kms = AppGlobals.commPrefs.getInt("kms", 0);
        binding.editTextCarReg.setText(AppGlobals.commPrefs.getString("carRegNumber", ""));
        binding.editTextUserId.setText(AppGlobals.commPrefs.getString("userId", ""));

        // Car registration and car PIN are entered together in CarRegPinFragment.
        binding.editTextCarReg.setFocusable(false);
        binding.editTextCarReg.setOnClickListener(v -> {
            CarRegPinFragment fragment = CarRegPinFragment.newInstance(binding.editTextCarReg.getText().toString(), carPIN);
            fragment.setListener(this);
            fragment.show(getFragmentManager(), "CarRegPinFragment");
        });

        binding.btnLoginOK.setOnClickListener(v -> login());
        binding.btnExitAPE.setOnClickListener(v -> {
            AppGlobals.deinitialize();
            finish();
        });
    }

    @Override
    public void onFragmentInteraction(String reg, String pin) {
        binding.editTextCarReg.setText(CarRegPinFragment.formatRegNumber(reg));
        carPIN = pin;
    }

    private void login() {
        loginCarReg = CarRegPinFragment.formatRegNumber(binding.editTextCarReg.getText().toString());
        loginUserId = binding.editTextUserId.getText().toString().trim();
        loginPIN = binding.editTextUserPIN.getText().toString().trim();

        if (loginCarReg.isEmpty() || loginUserId.isEmpty() || loginPIN.isEmpty()) {
            Toast.makeText(this, getString(R.string.fill_all_info), Toast.LENGTH_SHORT).show();
            return;
        }
        if (AppGlobals.Comm.get("apecomm0") == null) {
            showLoginError(errorText(ApeCommException.APECOMM_NOTCONNECTED));
            return;
        }

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.please_wait_a_moment));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Error texts of the connections that refused; loginState[0] = connections still to answer,
        // loginState[1] = 1 once apecomm0 has accepted.
        ArrayList<String> errors = new ArrayList<>();
        int[] loginState = {AppGlobals.Comm.size(), 0};

        for (ApeComm comm : new ArrayList<>(AppGlobals.Comm.values())) {
            comm.setConnHandler(new LoginClickConnectionHandler(this, comm, progressDialog, errors, loginState, this));
            try {
                comm.start(loginUserId, loginCarReg, carPIN, kms, loginPIN);
            } catch (Exception e) {
                log.error("login " + comm.getCommName(), e);
                handleLoginResult(comm, progressDialog, errors, loginState, this, false, e.getMessage());
            }
        }
    }

    /**
     * Connection event of one connection's login (LoginClickConnectionHandler). The result is
     * decided when every connection has answered once.
     */
    public void handleLoginResult(final ApeComm comm, final ProgressDialog progressDialog, final ArrayList errors,
                                  final int[] loginState, final Activity activity, final boolean success, final String message) {
        // Only the first event of an attempt counts, as in AppGlobals' reconnect.
        comm.setConnHandler(null);
        activity.runOnUiThread(() -> {
            log.debug(comm.getCommName() + " login: " + success + " " + message);
            if (success) {
                if (comm == AppGlobals.Comm.get("apecomm0"))
                    loginState[1] = 1;
            } else {
                comm.stop(0);
                errors.add(errorText(message));
            }
            if (--loginState[0] > 0)
                return;

            progressDialog.dismiss();
            if (loginState[1] == 1) {
                loginAccepted();
            } else {
                for (ApeComm c : AppGlobals.Comm.values()) {
                    if (c.isConnected())
                        c.stop(0);
                }
                showLoginError(TextUtils.join("\n", errors));
            }
        });
    }

    private void loginAccepted() {
        // The keys AppGlobals.initialize reconnects with after a restart.
        SharedPreferences.Editor editor = AppGlobals.commPrefs.edit();
        editor.putString("userId", loginUserId);
        editor.putString("carRegNumber", loginCarReg);
        editor.putString("carPIN", carPIN);
        editor.putInt("kms", kms);
        editor.putString("pin", loginPIN);
        editor.commit();

        ApeComm.SessionInfo SI = AppGlobals.Comm.get("apecomm0").getSessionInfo();
        SI.logOutKilometers = 0;
        AppGlobals.TPM = new TravelPaymentManager(getApplicationContext(), SI.CarId, SI.TravelBaseID + AppGlobals.AFS.getNumOfTravelFilesAtStartup(), SI.ReceiptBaseID + AppGlobals.AFS.getNumOfPaymentFilesAtStartup(), SI.YID);

        startActivityForResult(new Intent(this, MainActivity.class), REQUEST_MAIN);
    }

    /**
     * The home screen's logout stops the services and returns here; the connections log out here,
     * with the odometer reading when Conf logoutKm asks for it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_MAIN)
            return;
        // Back from the home screen: the next driver gives his own PIN.
        binding.editTextUserPIN.setText("");
        if (!AppGlobals.Conf.optBoolean("logoutKm")) {
            logout(0);
            return;
        }
        DialogLogoutKmsBinding kmsBinding = DialogLogoutKmsBinding.inflate(getLayoutInflater());
        Dialog dlg = new Dialog(this);
        dlg.setContentView(kmsBinding.getRoot());
        dlg.setCancelable(false);
        kmsBinding.logoutKmsOk.setOnClickListener(v -> {
            String km = kmsBinding.logoutKmsValue.getText().toString().trim();
            if (km.isEmpty())
                return;
            dlg.dismiss();
            logout(Integer.parseInt(km));
        });
        dlg.show();
    }

    private void logout(int km) {
        for (ApeComm comm : AppGlobals.Comm.values()) {
            if (comm.getSessionInfo() != null)
                comm.getSessionInfo().logOutKilometers = km;
            comm.stop(km);
        }
        // Stopped by the logout; the next login's home screen makes new ones.
        AppGlobals.Mailbox = null;
        AppGlobals.TDS = null;
    }

    /**
     * ApeCommException keys are string names; any other message is shown as it is.
     */
    private String errorText(String message) {
        int res = message == null ? 0 : getResources().getIdentifier(message, "string", getPackageName());
        return res != 0 ? getString(res) : String.valueOf(message);
    }

    private void showLoginError(String text) {
        ApeAndroid.showDialogOk(getString(R.string.error_title), text, this);
    }
}
