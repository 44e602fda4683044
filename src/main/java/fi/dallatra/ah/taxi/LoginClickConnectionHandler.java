/*
 * Turns a connection callback into a login result: the constructor stores six references, and
 * connectionEvent passes them unchanged to LoginActivity.handleLoginResult, together with the
 * event's success flag and message.
 */
package fi.dallatra.ah.taxi;

import android.app.Activity;
import android.app.ProgressDialog;

import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.comm.IConnectionHandler;

import java.util.ArrayList;

/**
 * Holds the login call's state so that a connection event reaches LoginActivity.handleLoginResult
 * with the same comm, progress dialog, errors, loginState and activity.
 */
public final class LoginClickConnectionHandler
        implements IConnectionHandler {

    @Override
    public final void connectionEvent(boolean success, String message) {
        // The event's success flag and message go last, after the six stored values.
        loginActivity.handleLoginResult(comm, progressDialog, errors, loginState, activity, success, message);
    }

    public final LoginActivity loginActivity;
    public final ApeComm comm;
    public final ProgressDialog progressDialog;
    public final ArrayList errors;
    /**
     * This is an array reference, so handleLoginResult can change its elements and every holder of
     * the same array sees the change.
     */
    public final int[] loginState;
    public final Activity activity;

    public LoginClickConnectionHandler(LoginActivity loginActivity, ApeComm comm, ProgressDialog progressDialog,
                                       ArrayList errors, int[] loginState, Activity activity) {
        this.loginActivity = loginActivity;
        this.comm = comm;
        this.progressDialog = progressDialog;
        this.errors = errors;
        this.loginState = loginState;
        this.activity = activity;
    }

}
