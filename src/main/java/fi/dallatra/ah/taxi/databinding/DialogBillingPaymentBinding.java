/*
 * Binds the dialog_billing_payment layout, whose root is a RelativeLayout, to fourteen typed
 * fields: one edit field, eleven text views and two buttons. inflate builds the tree and passes it
 * to bind, and bind may also be called on a tree inflated elsewhere. bind looks the views up one
 * by one in field order and constructs the object only after all fourteen are present, so a caller
 * can use any field without a null check. When a view is missing, no object is created and the
 * error names the first absent id.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogBillingPaymentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The single editable view of this binding; every other field is a TextView or a Button.
   */
  @NonNull
  public final EditText billingBriefField;

  @NonNull
  public final TextView billingBriefLabel;

  @NonNull
  public final TextView billingCustomerNameLabel;

  @NonNull
  public final TextView billingCustomerNameValue;

  @NonNull
  public final TextView billingCustomerNumberLabel;

  @NonNull
  public final TextView billingCustomerNumberValue;

  @NonNull
  public final Button billingDialogCancel;

  @NonNull
  public final Button billingDialogOk;

  @NonNull
  public final TextView billingOrderNumberLabel;

  @NonNull
  public final TextView billingOrderNumberValue;

  @NonNull
  public final TextView billingPayerInfo;

  @NonNull
  public final TextView billingSumLabel;

  @NonNull
  public final TextView billingSumValue;

  @NonNull
  public final TextView billingTripInfo;

  /**
   * Private; bind is the sole caller, so the non-null annotations hold for every instance.
   */
  private DialogBillingPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText billingBriefField, @NonNull TextView billingBriefLabel,
      @NonNull TextView billingCustomerNameLabel, @NonNull TextView billingCustomerNameValue,
      @NonNull TextView billingCustomerNumberLabel, @NonNull TextView billingCustomerNumberValue,
      @NonNull Button billingDialogCancel, @NonNull Button billingDialogOk,
      @NonNull TextView billingOrderNumberLabel, @NonNull TextView billingOrderNumberValue,
      @NonNull TextView billingPayerInfo, @NonNull TextView billingSumLabel,
      @NonNull TextView billingSumValue, @NonNull TextView billingTripInfo) {
    this.rootView = rootView;
    this.billingBriefField = billingBriefField;
    this.billingBriefLabel = billingBriefLabel;
    this.billingCustomerNameLabel = billingCustomerNameLabel;
    this.billingCustomerNameValue = billingCustomerNameValue;
    this.billingCustomerNumberLabel = billingCustomerNumberLabel;
    this.billingCustomerNumberValue = billingCustomerNumberValue;
    this.billingDialogCancel = billingDialogCancel;
    this.billingDialogOk = billingDialogOk;
    this.billingOrderNumberLabel = billingOrderNumberLabel;
    this.billingOrderNumberValue = billingOrderNumberValue;
    this.billingPayerInfo = billingPayerInfo;
    this.billingSumLabel = billingSumLabel;
    this.billingSumValue = billingSumValue;
    this.billingTripInfo = billingTripInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBillingPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, for callers that add the root to a window or
    // container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBillingPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so LayoutInflater returns the layout's RelativeLayout root;
    // with true it would return the parent, and bind would cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_billing_payment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBillingPaymentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The checks run in this order and stop at the first null, so if both
      // billingOrderNumberValue and billingTripInfo were absent, the tenth check breaks first and
      // only billingOrderNumberValue is reported.
      id = R.id.billingBriefField;
      // The result of findViewById is cast to the declared type, so a view with this id that is
      // not an EditText throws ClassCastException here instead of reaching the null check.
      EditText billingBriefField = rootView.findViewById(id);
      if (billingBriefField == null) {
        break missingId;
      }

      id = R.id.billingBriefLabel;
      TextView billingBriefLabel = rootView.findViewById(id);
      if (billingBriefLabel == null) {
        break missingId;
      }

      id = R.id.billingCustomerNameLabel;
      TextView billingCustomerNameLabel = rootView.findViewById(id);
      if (billingCustomerNameLabel == null) {
        break missingId;
      }

      id = R.id.billingCustomerNameValue;
      TextView billingCustomerNameValue = rootView.findViewById(id);
      if (billingCustomerNameValue == null) {
        break missingId;
      }

      id = R.id.billingCustomerNumberLabel;
      TextView billingCustomerNumberLabel = rootView.findViewById(id);
      if (billingCustomerNumberLabel == null) {
        break missingId;
      }

      id = R.id.billingCustomerNumberValue;
      TextView billingCustomerNumberValue = rootView.findViewById(id);
      if (billingCustomerNumberValue == null) {
        break missingId;
      }

      id = R.id.billingDialogCancel;
      Button billingDialogCancel = rootView.findViewById(id);
      if (billingDialogCancel == null) {
        break missingId;
      }

      id = R.id.billingDialogOk;
      Button billingDialogOk = rootView.findViewById(id);
      if (billingDialogOk == null) {
        break missingId;
      }

      id = R.id.billingOrderNumberLabel;
      TextView billingOrderNumberLabel = rootView.findViewById(id);
      if (billingOrderNumberLabel == null) {
        break missingId;
      }

      id = R.id.billingOrderNumberValue;
      TextView billingOrderNumberValue = rootView.findViewById(id);
      if (billingOrderNumberValue == null) {
        break missingId;
      }

      id = R.id.billingPayerInfo;
      TextView billingPayerInfo = rootView.findViewById(id);
      if (billingPayerInfo == null) {
        break missingId;
      }

      id = R.id.billingSumLabel;
      TextView billingSumLabel = rootView.findViewById(id);
      if (billingSumLabel == null) {
        break missingId;
      }

      id = R.id.billingSumValue;
      TextView billingSumValue = rootView.findViewById(id);
      if (billingSumValue == null) {
        break missingId;
      }

      id = R.id.billingTripInfo;
      TextView billingTripInfo = rootView.findViewById(id);
      if (billingTripInfo == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a RelativeLayout; each found view is
      // passed in the same order as the constructor parameters.
      return new DialogBillingPaymentBinding((RelativeLayout) rootView, billingBriefField,
          billingBriefLabel, billingCustomerNameLabel, billingCustomerNameValue,
          billingCustomerNumberLabel, billingCustomerNumberValue, billingDialogCancel,
          billingDialogOk, billingOrderNumberLabel, billingOrderNumberValue, billingPayerInfo,
          billingSumLabel, billingSumValue, billingTripInfo);
    }
    // getResourceName gives the package:type/name form, e.g.
    // fi.dallatra.ah.taxi:id/billingSumValue, which ends up in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Because nothing is constructed before this point, a failed bind never leaves a partly filled
    // binding behind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
