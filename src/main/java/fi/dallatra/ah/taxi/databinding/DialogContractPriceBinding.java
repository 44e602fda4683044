/*
 * Binds the views of the dialog_contract_price layout, which holds two tax radio buttons, a price
 * field, a grid and OK and Cancel buttons, to typed fields on one object. Inflating and binding
 * follow a fixed order: inflate builds the tree, attaches it to a parent only on request, then
 * calls bind. bind looks up each view in turn and builds the binding only when all six are found.
 * Otherwise it throws with the resource name of the first absent view.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogContractPriceBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout. A layout whose top element has a different type
   * therefore fails with ClassCastException once the lookups are done.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton contractDefaultTaxRadio;

  @NonNull
  public final RadioButton contractIncreasedTaxRadio;

  @NonNull
  public final Button contractPriceCancelButton;

  @NonNull
  public final EditText contractPriceField;

  @NonNull
  public final GridView contractPriceGrid;

  @NonNull
  public final Button contractPriceOkButton;

  private DialogContractPriceBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton contractDefaultTaxRadio,
      @NonNull RadioButton contractIncreasedTaxRadio,
      @NonNull Button contractPriceCancelButton, @NonNull EditText contractPriceField,
      @NonNull GridView contractPriceGrid, @NonNull Button contractPriceOkButton) {
    this.rootView = rootView;
    this.contractDefaultTaxRadio = contractDefaultTaxRadio;
    this.contractIncreasedTaxRadio = contractIncreasedTaxRadio;
    this.contractPriceCancelButton = contractPriceCancelButton;
    this.contractPriceField = contractPriceField;
    this.contractPriceGrid = contractPriceGrid;
    this.contractPriceOkButton = contractPriceOkButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching. The caller is expected to place the
   * root itself, for instance as a dialog's content.
   */
  @NonNull
  public static DialogContractPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContractPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not passed to the inflater. Adding the view happens below, so
    // a caller asking to attach must also supply a non-null parent.
    View root = inflater.inflate(R.layout.dialog_contract_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContractPriceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The lookups run in the order the fields are declared. The first null jumps past the return
    // to the throw below with id still holding the failed ID. If the two radio buttons exist but
    // contractPriceCancelButton does not, for example, the error names that button.
    missingId: {
      id = R.id.contractDefaultTaxRadio;
      RadioButton contractDefaultTaxRadio = rootView.findViewById(id);
      if (contractDefaultTaxRadio == null) {
        break missingId;
      }

      id = R.id.contractIncreasedTaxRadio;
      RadioButton contractIncreasedTaxRadio = rootView.findViewById(id);
      if (contractIncreasedTaxRadio == null) {
        break missingId;
      }

      id = R.id.contractPriceCancelButton;
      Button contractPriceCancelButton = rootView.findViewById(id);
      if (contractPriceCancelButton == null) {
        break missingId;
      }

      id = R.id.contractPriceField;
      EditText contractPriceField = rootView.findViewById(id);
      if (contractPriceField == null) {
        break missingId;
      }

      id = R.id.contractPriceGrid;
      GridView contractPriceGrid = rootView.findViewById(id);
      if (contractPriceGrid == null) {
        break missingId;
      }

      id = R.id.contractPriceOkButton;
      Button contractPriceOkButton = rootView.findViewById(id);
      if (contractPriceOkButton == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views, so none of the fields can be
      // null.
      return new DialogContractPriceBinding((LinearLayout) rootView, contractDefaultTaxRadio,
          contractIncreasedTaxRadio, contractPriceCancelButton, contractPriceField,
          contractPriceGrid, contractPriceOkButton);
    }
    // Converts the remembered ID into a readable resource name before throwing, so the failure
    // points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
