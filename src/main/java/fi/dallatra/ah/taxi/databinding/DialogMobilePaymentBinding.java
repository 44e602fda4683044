/*
 * Wraps the dialog_mobile_payment layout, a LinearLayout root with two buttons and one TextView,
 * behind typed final fields. Both inflate overloads build the view tree and pass it to bind, which
 * also serves trees inflated elsewhere. bind requires all three views and either returns a
 * complete binding or throws, naming the first view it could not find.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

/**
 * All three public fields are guaranteed non-null because construction happens only inside bind
 * after each lookup succeeds.
 */
public final class DialogMobilePaymentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button dialogMobilePaymentCancel;

    @NonNull
    public final Button dialogMobilePaymentInfo;

    @NonNull
    public final TextView dialogMobilePaymentSum;

    private DialogMobilePaymentBinding(@NonNull LinearLayout rootView,
            @NonNull Button dialogMobilePaymentCancel, @NonNull Button dialogMobilePaymentInfo,
            @NonNull TextView dialogMobilePaymentSum) {
        this.rootView = rootView;
        this.dialogMobilePaymentCancel = dialogMobilePaymentCancel;
        this.dialogMobilePaymentInfo = dialogMobilePaymentInfo;
        this.dialogMobilePaymentSum = dialogMobilePaymentSum;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMobilePaymentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the returned root is standalone.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMobilePaymentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so root is the layout's own LinearLayout; with attach true,
        // LayoutInflater.inflate returns parent instead.
        View root = inflater.inflate(R.layout.dialog_mobile_payment, parent, false);
        if (attachToParent) {
            // attachToParent true is valid only with a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMobilePaymentBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up ID so the code after the block can report which view was
        // missing.
        int id;
        missingId: {
            id = R.id.dialog_mobile_payment_cancel;
            Button dialogMobilePaymentCancel = rootView.findViewById(id);
            if (dialogMobilePaymentCancel == null) {
                break missingId;
            }

            id = R.id.dialog_mobile_payment_info;
            Button dialogMobilePaymentInfo = rootView.findViewById(id);
            if (dialogMobilePaymentInfo == null) {
                break missingId;
            }

            id = R.id.dialog_mobile_payment_sum;
            // The assignment casts the found view to TextView, so a different view class under
            // this ID throws ClassCastException instead of breaking out.
            TextView dialogMobilePaymentSum = rootView.findViewById(id);
            if (dialogMobilePaymentSum == null) {
                break missingId;
            }

            // Casting the root requires a LinearLayout; a layout with another root type fails
            // here.
            return new DialogMobilePaymentBinding((LinearLayout) rootView, dialogMobilePaymentCancel,
                    dialogMobilePaymentInfo, dialogMobilePaymentSum);
        }
        // Converts the failing ID into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
