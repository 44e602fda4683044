/*
 * Binds the views of the dialog_custom_billing_payment layout to typed fields. These are a
 * customer search field and spinner, a brief-text field, paired labels and value text views for
 * sum and paid amounts, and OK and Cancel buttons. inflate creates the view tree from the layout
 * and optionally adds it to a parent, then hands the root to bind. bind resolves all eleven child
 * views by ID, one after another. It returns a binding only if none is missing; otherwise it
 * throws, naming the first ID it failed to find. The private constructor just stores what bind
 * found, so every binding comes from a successful bind.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogCustomBillingPaymentBinding implements ViewBinding {
  /**
   * Top of the layout. getRoot returns it so callers can show the whole dialog, and bind requires
   * it to be a ScrollView, casting the given view to that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText billingCustomBriefField;

  @NonNull
  public final TextView billingCustomBriefLabel;

  @NonNull
  public final Button billingCustomCancel;

  @NonNull
  public final TextView billingCustomCustomerLabel;

  @NonNull
  public final Spinner billingCustomCustomerSpinner;

  @NonNull
  public final Button billingCustomOk;

  @NonNull
  public final TextView billingCustomPaidLabel;

  @NonNull
  public final TextView billingCustomPaidValue;

  @NonNull
  public final TextView billingCustomSumLabel;

  @NonNull
  public final TextView billingCustomSumValue;

  /**
   * Bound last in bind, so if several views are missing, this one is reported only when all ten
   * before it were found.
   */
  @NonNull
  public final EditText billingCustomerSearch;

  /**
   * Private, so the only way to get an instance is through bind or the inflate methods that call
   * it.
   */
  private DialogCustomBillingPaymentBinding(@NonNull ScrollView rootView,
      @NonNull EditText billingCustomBriefField, @NonNull TextView billingCustomBriefLabel,
      @NonNull Button billingCustomCancel, @NonNull TextView billingCustomCustomerLabel,
      @NonNull Spinner billingCustomCustomerSpinner, @NonNull Button billingCustomOk,
      @NonNull TextView billingCustomPaidLabel, @NonNull TextView billingCustomPaidValue,
      @NonNull TextView billingCustomSumLabel, @NonNull TextView billingCustomSumValue,
      @NonNull EditText billingCustomerSearch) {
    this.rootView = rootView;
    this.billingCustomBriefField = billingCustomBriefField;
    this.billingCustomBriefLabel = billingCustomBriefLabel;
    this.billingCustomCancel = billingCustomCancel;
    this.billingCustomCustomerLabel = billingCustomCustomerLabel;
    this.billingCustomCustomerSpinner = billingCustomCustomerSpinner;
    this.billingCustomOk = billingCustomOk;
    this.billingCustomPaidLabel = billingCustomPaidLabel;
    this.billingCustomPaidValue = billingCustomPaidValue;
    this.billingCustomSumLabel = billingCustomSumLabel;
    this.billingCustomSumValue = billingCustomSumValue;
    this.billingCustomerSearch = billingCustomerSearch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, which leaves the root free to be handed to a
   * dialog or another container later.
   */
  @NonNull
  public static DialogCustomBillingPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomBillingPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters. Attaching is done by hand
    // below, which avoids adding the view twice. A null parent combined with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.dialog_custom_billing_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomBillingPaymentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is written before each lookup and left unchanged on a break, so after leaving the block
    // it identifies the missing view. For example, with the brief field, brief label and cancel
    // button present but billing_custom_customer_label absent, the third check passes and the
    // fourth breaks, so the message names that label.
    missingId: {
      id = R.id.billing_custom_brief_field;
      EditText billingCustomBriefField = rootView.findViewById(id);
      if (billingCustomBriefField == null) {
        break missingId;
      }

      id = R.id.billing_custom_brief_label;
      TextView billingCustomBriefLabel = rootView.findViewById(id);
      if (billingCustomBriefLabel == null) {
        break missingId;
      }

      id = R.id.billing_custom_cancel;
      Button billingCustomCancel = rootView.findViewById(id);
      if (billingCustomCancel == null) {
        break missingId;
      }

      id = R.id.billing_custom_customer_label;
      TextView billingCustomCustomerLabel = rootView.findViewById(id);
      if (billingCustomCustomerLabel == null) {
        break missingId;
      }

      id = R.id.billing_custom_customer_spinner;
      Spinner billingCustomCustomerSpinner = rootView.findViewById(id);
      if (billingCustomCustomerSpinner == null) {
        break missingId;
      }

      id = R.id.billing_custom_ok;
      Button billingCustomOk = rootView.findViewById(id);
      if (billingCustomOk == null) {
        break missingId;
      }

      id = R.id.billing_custom_paid_label;
      TextView billingCustomPaidLabel = rootView.findViewById(id);
      if (billingCustomPaidLabel == null) {
        break missingId;
      }

      id = R.id.billing_custom_paid_value;
      TextView billingCustomPaidValue = rootView.findViewById(id);
      if (billingCustomPaidValue == null) {
        break missingId;
      }

      id = R.id.billing_custom_sum_label;
      TextView billingCustomSumLabel = rootView.findViewById(id);
      if (billingCustomSumLabel == null) {
        break missingId;
      }

      id = R.id.billing_custom_sum_value;
      TextView billingCustomSumValue = rootView.findViewById(id);
      if (billingCustomSumValue == null) {
        break missingId;
      }

      id = R.id.billing_customer_search;
      EditText billingCustomerSearch = rootView.findViewById(id);
      if (billingCustomerSearch == null) {
        break missingId;
      }

      // Every view passed here has passed its null check, so all eleven fields of the new binding
      // are non-null.
      return new DialogCustomBillingPaymentBinding((ScrollView) rootView, billingCustomBriefField,
          billingCustomBriefLabel, billingCustomCancel, billingCustomCustomerLabel,
          billingCustomCustomerSpinner, billingCustomOk, billingCustomPaidLabel,
          billingCustomPaidValue, billingCustomSumLabel, billingCustomSumValue, billingCustomerSearch);
    }
    // getResourceName gives the full name of the ID, such as package, type and entry, which makes
    // the thrown message point at the layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
