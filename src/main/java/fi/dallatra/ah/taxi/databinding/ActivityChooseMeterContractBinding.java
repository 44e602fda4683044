/*
 * Wraps the activity_choose_meter_contract layout in a binding that holds the root RelativeLayout
 * plus eleven child views. The inflate overloads create the view tree and hand it to bind. bind
 * resolves all eleven IDs in a fixed order and either returns a fully filled instance or throws,
 * so no field of a returned binding is null. Callers keep the binding, read views through its
 * public final fields, and use getRoot for the tree to display.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityChooseMeterContractBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout chooseContractArea;

  /**
   * Declared as a CheckBox, like chooseMeterRadio. The binding adds no link between the two, so
   * any rule about checking one or both lives in the code that uses them.
   */
  @NonNull
  public final CheckBox chooseContractRadio;

  @NonNull
  public final TextView chooseContractsumLabel;

  /**
   * An EditText, so the text is user input. The binding neither parses nor checks it, and callers
   * must handle empty or non-numeric content themselves.
   */
  @NonNull
  public final EditText chooseContractsumValue;

  @NonNull
  public final RelativeLayout chooseMeterLayout;

  @NonNull
  public final CheckBox chooseMeterRadio;

  @NonNull
  public final Button chooseOkButton;

  @NonNull
  public final Button choosePassengercountButton;

  @NonNull
  public final TextView choosePassengercountLabel;

  /**
   * Typed as a plain View, so any view class under this ID satisfies the binding.
   */
  @NonNull
  public final View mailboxMessageAnchor;

  /**
   * Also a plain View. The binding only requires that a view with this ID exists, whatever its
   * type.
   */
  @NonNull
  public final View strut;

  /**
   * Only bind calls this, and only after every lookup succeeded, so each argument is non-null.
   */
  private ActivityChooseMeterContractBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout chooseContractArea, @NonNull CheckBox chooseContractRadio,
      @NonNull TextView chooseContractsumLabel, @NonNull EditText chooseContractsumValue,
      @NonNull RelativeLayout chooseMeterLayout, @NonNull CheckBox chooseMeterRadio,
      @NonNull Button chooseOkButton, @NonNull Button choosePassengercountButton,
      @NonNull TextView choosePassengercountLabel, @NonNull View mailboxMessageAnchor,
      @NonNull View strut) {
    this.rootView = rootView;
    this.chooseContractArea = chooseContractArea;
    this.chooseContractRadio = chooseContractRadio;
    this.chooseContractsumLabel = chooseContractsumLabel;
    this.chooseContractsumValue = chooseContractsumValue;
    this.chooseMeterLayout = chooseMeterLayout;
    this.chooseMeterRadio = chooseMeterRadio;
    this.chooseOkButton = chooseOkButton;
    this.choosePassengercountButton = choosePassengercountButton;
    this.choosePassengercountLabel = choosePassengercountLabel;
    this.mailboxMessageAnchor = mailboxMessageAnchor;
    this.strut = strut;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseMeterContractBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseMeterContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params here; attaching is left to the next step.
    View root = inflater.inflate(R.layout.activity_choose_meter_contract, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the tree whether or not it was attached, so a missing view fails the same way
    // in both cases.
    return bind(root);
  }

  @NonNull
  public static ActivityChooseMeterContractBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // Lookups run in constructor field order, so when several views are missing the exception
      // names the first one. For example, with both choose_contract_area and strut absent, it
      // reports choose_contract_area.
      id = R.id.choose_contract_area;
      RelativeLayout chooseContractArea = rootView.findViewById(id);
      if (chooseContractArea == null) {
        break missingId;
      }

      id = R.id.choose_contract_radio;
      CheckBox chooseContractRadio = rootView.findViewById(id);
      if (chooseContractRadio == null) {
        break missingId;
      }

      id = R.id.choose_contractsum_label;
      TextView chooseContractsumLabel = rootView.findViewById(id);
      if (chooseContractsumLabel == null) {
        break missingId;
      }

      id = R.id.choose_contractsum_value;
      EditText chooseContractsumValue = rootView.findViewById(id);
      if (chooseContractsumValue == null) {
        break missingId;
      }

      id = R.id.choose_meter_layout;
      RelativeLayout chooseMeterLayout = rootView.findViewById(id);
      if (chooseMeterLayout == null) {
        break missingId;
      }

      id = R.id.choose_meter_radio;
      CheckBox chooseMeterRadio = rootView.findViewById(id);
      if (chooseMeterRadio == null) {
        break missingId;
      }

      id = R.id.choose_ok_button;
      Button chooseOkButton = rootView.findViewById(id);
      if (chooseOkButton == null) {
        break missingId;
      }

      id = R.id.choose_passengercount_button;
      Button choosePassengercountButton = rootView.findViewById(id);
      if (choosePassengercountButton == null) {
        break missingId;
      }

      id = R.id.choose_passengercount_label;
      TextView choosePassengercountLabel = rootView.findViewById(id);
      if (choosePassengercountLabel == null) {
        break missingId;
      }

      id = R.id.mailbox_message_anchor;
      View mailboxMessageAnchor = rootView.findViewById(id);
      if (mailboxMessageAnchor == null) {
        break missingId;
      }

      id = R.id.strut;
      View strut = rootView.findViewById(id);
      if (strut == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityChooseMeterContractBinding((RelativeLayout) rootView, chooseContractArea,
          chooseContractRadio, chooseContractsumLabel, chooseContractsumValue, chooseMeterLayout,
          chooseMeterRadio, chooseOkButton, choosePassengercountButton, choosePassengercountLabel,
          mailboxMessageAnchor, strut);
    }
    // getResourceName gives the full package:type/entry name, so for a missing strut the message
    // ends in id/strut.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
