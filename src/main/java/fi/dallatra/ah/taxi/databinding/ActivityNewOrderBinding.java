/*
 * Wraps the views of the activity_new_order layout in one object so callers reach them as final
 * fields instead of doing their own lookups. Both inflate overloads inflate that layout and pass
 * its root to bind, and bind can also be called on a view inflated elsewhere. bind looks up each
 * required child id in a fixed order and stops at the first one the layout lacks by throwing. It
 * then wraps the toolbar_main view in a nested MainToolbarBinding, and only after that calls the
 * private constructor, so none of the looked-up view fields of a built instance is null.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import fi.dallatra.ah.taxi.R;

public final class ActivityNewOrderBinding implements ViewBinding {
  /**
   * Holds the view given to bind. The cast there means a layout whose top element is not a
   * ConstraintLayout fails with ClassCastException instead of producing a binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is set once in the constructor from the bind lookup of the matching
   * id, for example addressNumberLabel from R.id.address_number_label. Because bind throws on any
   * miss, these fields are never null after it returns.
   */
  @NonNull
  public final ConstraintLayout ChooseTypeConstraintLayout;

  @NonNull
  public final MaterialButton MakeOrder;

  @NonNull
  public final TextView addressNumberLabel;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final RadioButton contract;

  @NonNull
  public final ConstraintLayout contractPriceContainer;

  @NonNull
  public final TextView contractPriceLabel;

  @NonNull
  public final EditText contractrPrice;

  @NonNull
  public final EditText customerCount;

  @NonNull
  public final TextView customerCountLabel;

  @NonNull
  public final TextView editText;

  /**
   * guideline33 and guideline35 are ConstraintLayout Guideline helpers that draw nothing, but bind
   * still requires both to exist in the layout.
   */
  @NonNull
  public final Guideline guideline33;

  @NonNull
  public final Guideline guideline35;

  @NonNull
  public final RadioButton meter;

  @NonNull
  public final MaterialButton minusIncrement;

  @NonNull
  public final MaterialButton minusIncrementPrice;

  @NonNull
  public final MaterialButton positiveIncrement;

  @NonNull
  public final MaterialButton positiveIncrementPrice;

  @NonNull
  public final RadioGroup selectDriveType;

  /**
   * Unlike the other fields, this holds a nested binding rather than a view, built by passing the
   * toolbar_main view to MainToolbarBinding.bind.
   */
  @NonNull
  public final MainToolbarBinding toolbarMain;

  /**
   * The constructor is private, so instances come only from bind after every lookup has succeeded.
   * The parameter order mirrors the field order and the call at the end of bind, so a new view
   * must be added in all three places at the same position.
   */
  private ActivityNewOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ChooseTypeConstraintLayout, @NonNull MaterialButton MakeOrder,
      @NonNull TextView addressNumberLabel, @NonNull MaterialButton closeButton,
      @NonNull RadioButton contract, @NonNull ConstraintLayout contractPriceContainer,
      @NonNull TextView contractPriceLabel, @NonNull EditText contractrPrice,
      @NonNull EditText customerCount, @NonNull TextView customerCountLabel,
      @NonNull TextView editText, @NonNull Guideline guideline33, @NonNull Guideline guideline35,
      @NonNull RadioButton meter, @NonNull MaterialButton minusIncrement,
      @NonNull MaterialButton minusIncrementPrice, @NonNull MaterialButton positiveIncrement,
      @NonNull MaterialButton positiveIncrementPrice, @NonNull RadioGroup selectDriveType,
      @NonNull MainToolbarBinding toolbarMain) {
    this.rootView = rootView;
    this.ChooseTypeConstraintLayout = ChooseTypeConstraintLayout;
    this.MakeOrder = MakeOrder;
    this.addressNumberLabel = addressNumberLabel;
    this.closeButton = closeButton;
    this.contract = contract;
    this.contractPriceContainer = contractPriceContainer;
    this.contractPriceLabel = contractPriceLabel;
    this.contractrPrice = contractrPrice;
    this.customerCount = customerCount;
    this.customerCountLabel = customerCountLabel;
    this.editText = editText;
    this.guideline33 = guideline33;
    this.guideline35 = guideline35;
    this.meter = meter;
    this.minusIncrement = minusIncrement;
    this.minusIncrementPrice = minusIncrementPrice;
    this.positiveIncrement = positiveIncrement;
    this.positiveIncrementPrice = positiveIncrementPrice;
    this.selectDriveType = selectDriveType;
    this.toolbarMain = toolbarMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params derived from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only lets the inflater build fitting layout
    // params, and attaching happens explicitly below so the inflated root itself can go to bind.
    View root = inflater.inflate(R.layout.activity_new_order, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below while id still holds
    // the failing id. For example, if MakeOrder is absent, id equals R.id.MakeOrder when the block
    // exits and no later lookup runs.
    missingId: {
      id = R.id.ChooseTypeConstraintLayout;
      ConstraintLayout ChooseTypeConstraintLayout = rootView.findViewById(id);
      if (ChooseTypeConstraintLayout == null) {
        break missingId;
      }

      id = R.id.MakeOrder;
      MaterialButton MakeOrder = rootView.findViewById(id);
      if (MakeOrder == null) {
        break missingId;
      }

      id = R.id.address_number_label;
      TextView addressNumberLabel = rootView.findViewById(id);
      if (addressNumberLabel == null) {
        break missingId;
      }

      id = R.id.closeButton;
      MaterialButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.contract;
      RadioButton contract = rootView.findViewById(id);
      if (contract == null) {
        break missingId;
      }

      id = R.id.contractPriceContainer;
      ConstraintLayout contractPriceContainer = rootView.findViewById(id);
      if (contractPriceContainer == null) {
        break missingId;
      }

      id = R.id.contract_price_label;
      TextView contractPriceLabel = rootView.findViewById(id);
      if (contractPriceLabel == null) {
        break missingId;
      }

      id = R.id.contractrPrice;
      EditText contractrPrice = rootView.findViewById(id);
      if (contractrPrice == null) {
        break missingId;
      }

      id = R.id.customerCount;
      EditText customerCount = rootView.findViewById(id);
      if (customerCount == null) {
        break missingId;
      }

      id = R.id.customer_count_label;
      TextView customerCountLabel = rootView.findViewById(id);
      if (customerCountLabel == null) {
        break missingId;
      }

      id = R.id.editText;
      TextView editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.guideline33;
      Guideline guideline33 = rootView.findViewById(id);
      if (guideline33 == null) {
        break missingId;
      }

      id = R.id.guideline35;
      Guideline guideline35 = rootView.findViewById(id);
      if (guideline35 == null) {
        break missingId;
      }

      id = R.id.meter;
      RadioButton meter = rootView.findViewById(id);
      if (meter == null) {
        break missingId;
      }

      id = R.id.minusIncrement;
      MaterialButton minusIncrement = rootView.findViewById(id);
      if (minusIncrement == null) {
        break missingId;
      }

      id = R.id.minusIncrementPrice;
      MaterialButton minusIncrementPrice = rootView.findViewById(id);
      if (minusIncrementPrice == null) {
        break missingId;
      }

      id = R.id.positiveIncrement;
      MaterialButton positiveIncrement = rootView.findViewById(id);
      if (positiveIncrement == null) {
        break missingId;
      }

      id = R.id.positiveIncrementPrice;
      MaterialButton positiveIncrementPrice = rootView.findViewById(id);
      if (positiveIncrementPrice == null) {
        break missingId;
      }

      id = R.id.selectDriveType;
      RadioGroup selectDriveType = rootView.findViewById(id);
      if (selectDriveType == null) {
        break missingId;
      }

      // toolbar_main is fetched as a plain View because it is used only to build the nested
      // binding. That binding is made only after every earlier lookup has passed.
      id = R.id.toolbar_main;
      View toolbarMain = rootView.findViewById(id);
      if (toolbarMain == null) {
        break missingId;
      }
      MainToolbarBinding binding_toolbarMain = MainToolbarBinding.bind(toolbarMain);

      return new ActivityNewOrderBinding((ConstraintLayout) rootView, ChooseTypeConstraintLayout,
          MakeOrder, addressNumberLabel, closeButton, contract, contractPriceContainer,
          contractPriceLabel, contractrPrice, customerCount, customerCountLabel, editText,
          guideline33, guideline35, meter, minusIncrement, minusIncrementPrice, positiveIncrement,
          positiveIncrementPrice, selectDriveType, binding_toolbarMain);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // absent view rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws rather than returning null, so callers of bind and inflate never need to
    // null-check the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
