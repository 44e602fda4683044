/*
 * Wraps the dialog_logout_kms layout, a LinearLayout root with a label, an OK button and a text
 * input, behind typed final fields. Inflation through either inflate overload ends in bind, which
 * checks all three views in order and throws naming the first that is absent. A returned binding
 * therefore never holds a null field.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogLogoutKmsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView logoutKmsLabel;

    @NonNull
    public final Button logoutKmsOk;

    @NonNull
    public final EditText logoutKmsValue;

    /**
     * Private so that a binding can be created only by bind, after every lookup has succeeded.
     */
    private DialogLogoutKmsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView logoutKmsLabel, @NonNull Button logoutKmsOk,
            @NonNull EditText logoutKmsValue) {
        this.rootView = rootView;
        this.logoutKmsLabel = logoutKmsLabel;
        this.logoutKmsOk = logoutKmsOk;
        this.logoutKmsValue = logoutKmsValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLogoutKmsBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and no attach; the caller decides where the
        // returned root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLogoutKmsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so root is the layout's own LinearLayout rather than parent;
        // attaching afterwards still gives the view parent-based layout params.
        View root = inflater.inflate(R.layout.dialog_logout_kms, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here, so both must be supplied
            // together.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLogoutKmsBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up so that, after a break, the error path knows which view was
        // missing.
        int id;
        missingId: {
            id = R.id.logout_kms_label;
            TextView logoutKmsLabel = rootView.findViewById(id);
            if (logoutKmsLabel == null) {
                break missingId;
            }

            id = R.id.logout_kms_ok;
            Button logoutKmsOk = rootView.findViewById(id);
            if (logoutKmsOk == null) {
                break missingId;
            }

            id = R.id.logout_kms_value;
            EditText logoutKmsValue = rootView.findViewById(id);
            if (logoutKmsValue == null) {
                break missingId;
            }

            // Requires the root view to be a LinearLayout; bind on a tree with another root type
            // throws ClassCastException.
            return new DialogLogoutKmsBinding((LinearLayout) rootView, logoutKmsLabel, logoutKmsOk,
                    logoutKmsValue);
        }
        // Converts the missing ID into its resource name so the exception names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
