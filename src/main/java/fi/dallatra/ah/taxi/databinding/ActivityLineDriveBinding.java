/*
 * Wraps the activity_line_drive layout in an object with one typed field per view it needs. Both
 * inflate overloads build the view tree and pass it to bind, and callers can also call bind on a
 * tree they already have. bind looks up 26 child views by id in a fixed order and stops at the
 * first one that is absent, reporting it by resource name. Otherwise it hands every found view to
 * the private constructor. The object only holds references to the views and keeps no other state.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

/**
 * Instances can only come from bind, so every public field below is non-null on any object a
 * caller holds.
 */
public final class ActivityLineDriveBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the view it is given to RelativeLayout, so a layout whose
   * root is another type fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button linedrive0Button;

  @NonNull
  public final Button linedrive1Button;

  @NonNull
  public final Button linedrive2Button;

  @NonNull
  public final Button linedrive4Button;

  /**
   * The radio fields and linedriveRadiogroup are looked up separately by id, and nothing here
   * checks that the radios sit inside that group.
   */
  @NonNull
  public final RadioButton linedriveAdultRadio;

  @NonNull
  public final RadioButton linedriveArmymanRadio;

  @NonNull
  public final Button linedriveAsiointiButton;

  @NonNull
  public final RadioButton linedriveChildRadio;

  @NonNull
  public final Button linedriveEetilaButton;

  /**
   * Typed as LinearLayout, so the view with this id must be a LinearLayout or a subclass, or bind
   * fails with a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final LinearLayout linedriveExtrabuttons;

  @NonNull
  public final RadioButton linedriveGroupRadio;

  @NonNull
  public final TextView linedriveKmsLabel;

  @NonNull
  public final EditText linedriveKmsValue;

  @NonNull
  public final Button linedriveKuuselaButton;

  @NonNull
  public final Button linedriveOkButton;

  @NonNull
  public final EditText linedriveOthersAmountEdit;

  @NonNull
  public final TextView linedriveOthersAmountLabel;

  @NonNull
  public final Button linedriveOthersOkButton;

  @NonNull
  public final EditText linedriveOthersPriceEdit;

  @NonNull
  public final TextView linedriveOthersPriceLabel;

  @NonNull
  public final TextView linedrivePriceLabel;

  @NonNull
  public final TextView linedrivePriceValue;

  @NonNull
  public final RadioGroup linedriveRadiogroup;

  @NonNull
  public final Button linedriveToimkeskusButton;

  /**
   * Declared as a plain View, so a view of any class with this id is accepted and only its
   * presence is checked.
   */
  @NonNull
  public final View mailboxMessageAnchor;

  /**
   * Like mailboxMessageAnchor, checked only for presence and not for type.
   */
  @NonNull
  public final View strut;

  /**
   * The arguments are in the same order as the lookups in bind. Adding a view means changing the
   * fields, this signature, the assignments and the call in bind together.
   */
  private ActivityLineDriveBinding(@NonNull RelativeLayout rootView,
      @NonNull Button linedrive0Button, @NonNull Button linedrive1Button,
      @NonNull Button linedrive2Button, @NonNull Button linedrive4Button,
      @NonNull RadioButton linedriveAdultRadio, @NonNull RadioButton linedriveArmymanRadio,
      @NonNull Button linedriveAsiointiButton, @NonNull RadioButton linedriveChildRadio,
      @NonNull Button linedriveEetilaButton, @NonNull LinearLayout linedriveExtrabuttons,
      @NonNull RadioButton linedriveGroupRadio, @NonNull TextView linedriveKmsLabel,
      @NonNull EditText linedriveKmsValue, @NonNull Button linedriveKuuselaButton,
      @NonNull Button linedriveOkButton, @NonNull EditText linedriveOthersAmountEdit,
      @NonNull TextView linedriveOthersAmountLabel, @NonNull Button linedriveOthersOkButton,
      @NonNull EditText linedriveOthersPriceEdit, @NonNull TextView linedriveOthersPriceLabel,
      @NonNull TextView linedrivePriceLabel, @NonNull TextView linedrivePriceValue,
      @NonNull RadioGroup linedriveRadiogroup, @NonNull Button linedriveToimkeskusButton,
      @NonNull View mailboxMessageAnchor, @NonNull View strut) {
    // These are plain assignments with no checks, so the non-null guarantee rests on bind having
    // tested each lookup.
    this.rootView = rootView;
    this.linedrive0Button = linedrive0Button;
    this.linedrive1Button = linedrive1Button;
    this.linedrive2Button = linedrive2Button;
    this.linedrive4Button = linedrive4Button;
    this.linedriveAdultRadio = linedriveAdultRadio;
    this.linedriveArmymanRadio = linedriveArmymanRadio;
    this.linedriveAsiointiButton = linedriveAsiointiButton;
    this.linedriveChildRadio = linedriveChildRadio;
    this.linedriveEetilaButton = linedriveEetilaButton;
    this.linedriveExtrabuttons = linedriveExtrabuttons;
    this.linedriveGroupRadio = linedriveGroupRadio;
    this.linedriveKmsLabel = linedriveKmsLabel;
    this.linedriveKmsValue = linedriveKmsValue;
    this.linedriveKuuselaButton = linedriveKuuselaButton;
    this.linedriveOkButton = linedriveOkButton;
    this.linedriveOthersAmountEdit = linedriveOthersAmountEdit;
    this.linedriveOthersAmountLabel = linedriveOthersAmountLabel;
    this.linedriveOthersOkButton = linedriveOthersOkButton;
    this.linedriveOthersPriceEdit = linedriveOthersPriceEdit;
    this.linedriveOthersPriceLabel = linedriveOthersPriceLabel;
    this.linedrivePriceLabel = linedrivePriceLabel;
    this.linedrivePriceValue = linedrivePriceValue;
    this.linedriveRadiogroup = linedriveRadiogroup;
    this.linedriveToimkeskusButton = linedriveToimkeskusButton;
    this.mailboxMessageAnchor = mailboxMessageAnchor;
    this.strut = strut;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root view the binding was created from.
    return rootView;
  }

  @NonNull
  public static ActivityLineDriveBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root gets no layout parameters from a container and is
    // not attached to anything.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is then added with
   * parent.addView.
   */
  @NonNull
  public static ActivityLineDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout's
    // own root and not the parent. Passing parent still lets that root receive layout parameters
    // suited to the container.
    View root = inflater.inflate(R.layout.activity_line_drive, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root pointing at the layout root, which bind needs for its
      // cast.
      parent.addView(root);
    }
    // Every inflate path ends in bind, so the same missing-view checks apply however the tree was
    // created.
    return bind(root);
  }

  @NonNull
  public static ActivityLineDriveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each check breaks out of the block on failure, and a full pass returns from inside it. The
    // throw after the block therefore runs only after a break.
    missingId: {
      // id is assigned before any possible break, which keeps it definitely assigned for the error
      // path after the block.
      id = R.id.linedrive_0_button;
      // findViewById searches rootView and its descendants and casts the result to the declared
      // type. A view with the right id but another class raises a ClassCastException here.
      Button linedrive0Button = rootView.findViewById(id);
      // A null ends the search, so views later in the order are never checked and only the first
      // absent one is reported.
      if (linedrive0Button == null) {
        break missingId;
      }

      id = R.id.linedrive_1_button;
      Button linedrive1Button = rootView.findViewById(id);
      if (linedrive1Button == null) {
        break missingId;
      }

      id = R.id.linedrive_2_button;
      Button linedrive2Button = rootView.findViewById(id);
      if (linedrive2Button == null) {
        break missingId;
      }

      id = R.id.linedrive_4_button;
      Button linedrive4Button = rootView.findViewById(id);
      if (linedrive4Button == null) {
        break missingId;
      }

      id = R.id.linedrive_adult_radio;
      RadioButton linedriveAdultRadio = rootView.findViewById(id);
      if (linedriveAdultRadio == null) {
        break missingId;
      }

      id = R.id.linedrive_armyman_radio;
      RadioButton linedriveArmymanRadio = rootView.findViewById(id);
      if (linedriveArmymanRadio == null) {
        break missingId;
      }

      id = R.id.linedrive_asiointi_button;
      Button linedriveAsiointiButton = rootView.findViewById(id);
      if (linedriveAsiointiButton == null) {
        break missingId;
      }

      id = R.id.linedrive_child_radio;
      RadioButton linedriveChildRadio = rootView.findViewById(id);
      if (linedriveChildRadio == null) {
        break missingId;
      }

      id = R.id.linedrive_eetila_button;
      Button linedriveEetilaButton = rootView.findViewById(id);
      if (linedriveEetilaButton == null) {
        break missingId;
      }

      id = R.id.linedrive_extrabuttons;
      LinearLayout linedriveExtrabuttons = rootView.findViewById(id);
      if (linedriveExtrabuttons == null) {
        break missingId;
      }

      id = R.id.linedrive_group_radio;
      RadioButton linedriveGroupRadio = rootView.findViewById(id);
      if (linedriveGroupRadio == null) {
        break missingId;
      }

      id = R.id.linedrive_kms_label;
      TextView linedriveKmsLabel = rootView.findViewById(id);
      if (linedriveKmsLabel == null) {
        break missingId;
      }

      id = R.id.linedrive_kms_value;
      EditText linedriveKmsValue = rootView.findViewById(id);
      if (linedriveKmsValue == null) {
        break missingId;
      }

      id = R.id.linedrive_kuusela_button;
      Button linedriveKuuselaButton = rootView.findViewById(id);
      if (linedriveKuuselaButton == null) {
        break missingId;
      }

      id = R.id.linedrive_ok_button;
      Button linedriveOkButton = rootView.findViewById(id);
      if (linedriveOkButton == null) {
        break missingId;
      }

      id = R.id.linedrive_others_amount_edit;
      EditText linedriveOthersAmountEdit = rootView.findViewById(id);
      if (linedriveOthersAmountEdit == null) {
        break missingId;
      }

      id = R.id.linedrive_others_amount_label;
      TextView linedriveOthersAmountLabel = rootView.findViewById(id);
      if (linedriveOthersAmountLabel == null) {
        break missingId;
      }

      id = R.id.linedrive_others_ok_button;
      Button linedriveOthersOkButton = rootView.findViewById(id);
      if (linedriveOthersOkButton == null) {
        break missingId;
      }

      id = R.id.linedrive_others_price_edit;
      EditText linedriveOthersPriceEdit = rootView.findViewById(id);
      if (linedriveOthersPriceEdit == null) {
        break missingId;
      }

      id = R.id.linedrive_others_price_label;
      TextView linedriveOthersPriceLabel = rootView.findViewById(id);
      if (linedriveOthersPriceLabel == null) {
        break missingId;
      }

      id = R.id.linedrive_price_label;
      TextView linedrivePriceLabel = rootView.findViewById(id);
      if (linedrivePriceLabel == null) {
        break missingId;
      }

      id = R.id.linedrive_price_value;
      TextView linedrivePriceValue = rootView.findViewById(id);
      if (linedrivePriceValue == null) {
        break missingId;
      }

      id = R.id.linedrive_radiogroup;
      RadioGroup linedriveRadiogroup = rootView.findViewById(id);
      if (linedriveRadiogroup == null) {
        break missingId;
      }

      id = R.id.linedrive_toimkeskus_button;
      Button linedriveToimkeskusButton = rootView.findViewById(id);
      if (linedriveToimkeskusButton == null) {
        break missingId;
      }

      // The lookups follow the id names alphabetically, which is why these two ids without the
      // linedrive prefix come last.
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

      // Reached only when all 26 lookups succeeded.
      return new ActivityLineDriveBinding((RelativeLayout) rootView, linedrive0Button,
          linedrive1Button, linedrive2Button, linedrive4Button, linedriveAdultRadio,
          linedriveArmymanRadio, linedriveAsiointiButton, linedriveChildRadio, linedriveEetilaButton,
          linedriveExtrabuttons, linedriveGroupRadio, linedriveKmsLabel, linedriveKmsValue,
          linedriveKuuselaButton, linedriveOkButton, linedriveOthersAmountEdit,
          linedriveOthersAmountLabel, linedriveOthersOkButton, linedriveOthersPriceEdit,
          linedriveOthersPriceLabel, linedrivePriceLabel, linedrivePriceValue, linedriveRadiogroup,
          linedriveToimkeskusButton, mailboxMessageAnchor, strut);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if linedrive_kms_value is absent but every view checked before it exists, the
    // message ends with that name, such as <package>:id/linedrive_kms_value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
