/*
 * Binds the dialog_change_contract_sum layout, a RelativeLayout with one edit field, three text
 * views and two buttons, to typed fields. inflate creates the tree and passes it to bind, and bind
 * can also wrap a tree inflated elsewhere. bind checks the six ids one after another and reaches
 * the constructor only when each lookup returned a view, so all fields are non-null for the life
 * of the object; on the first missing id it throws instead.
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

public final class DialogChangeContractSumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button changeContractsumCancel;

  @NonNull
  public final TextView changeContractsumLabel;

  @NonNull
  public final TextView changeContractsumNewvaluelabel;

  @NonNull
  public final Button changeContractsumOk;

  @NonNull
  public final TextView changeContractsumOldvalue;

  @NonNull
  public final EditText changeContractsumValuefield;

  /**
   * Private, leaving bind as the single place where instances are made and where the null checks
   * happen.
   */
  private DialogChangeContractSumBinding(@NonNull RelativeLayout rootView,
      @NonNull Button changeContractsumCancel, @NonNull TextView changeContractsumLabel,
      @NonNull TextView changeContractsumNewvaluelabel, @NonNull Button changeContractsumOk,
      @NonNull TextView changeContractsumOldvalue,
      @NonNull EditText changeContractsumValuefield) {
    this.rootView = rootView;
    this.changeContractsumCancel = changeContractsumCancel;
    this.changeContractsumLabel = changeContractsumLabel;
    this.changeContractsumNewvaluelabel = changeContractsumNewvaluelabel;
    this.changeContractsumOk = changeContractsumOk;
    this.changeContractsumOldvalue = changeContractsumOldvalue;
    this.changeContractsumValuefield = changeContractsumValuefield;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeContractSumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller then decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeContractSumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so this call returns the RelativeLayout root that bind
    // expects, while the parent, if any, still shapes its layout params.
    View root = inflater.inflate(R.layout.dialog_change_contract_sum, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeContractSumBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The order here decides which id is reported: if change_contractsum_ok and
      // change_contractsum_valuefield were both missing, the fourth check breaks first and names
      // change_contractsum_ok.
      id = R.id.change_contractsum_cancel;
      Button changeContractsumCancel = rootView.findViewById(id);
      if (changeContractsumCancel == null) {
        break missingId;
      }

      id = R.id.change_contractsum_label;
      TextView changeContractsumLabel = rootView.findViewById(id);
      if (changeContractsumLabel == null) {
        break missingId;
      }

      id = R.id.change_contractsum_newvaluelabel;
      TextView changeContractsumNewvaluelabel = rootView.findViewById(id);
      if (changeContractsumNewvaluelabel == null) {
        break missingId;
      }

      id = R.id.change_contractsum_ok;
      Button changeContractsumOk = rootView.findViewById(id);
      if (changeContractsumOk == null) {
        break missingId;
      }

      id = R.id.change_contractsum_oldvalue;
      TextView changeContractsumOldvalue = rootView.findViewById(id);
      if (changeContractsumOldvalue == null) {
        break missingId;
      }

      id = R.id.change_contractsum_valuefield;
      // The single EditText of this binding; a view of another type registered under this id
      // throws ClassCastException at this assignment rather than failing the null check.
      EditText changeContractsumValuefield = rootView.findViewById(id);
      if (changeContractsumValuefield == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; otherwise ClassCastException
      // follows even after all six lookups succeeded.
      return new DialogChangeContractSumBinding((RelativeLayout) rootView, changeContractsumCancel,
          changeContractsumLabel, changeContractsumNewvaluelabel, changeContractsumOk,
          changeContractsumOldvalue, changeContractsumValuefield);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, e.g.
    // fi.dallatra.ah.taxi:id/change_contractsum_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
