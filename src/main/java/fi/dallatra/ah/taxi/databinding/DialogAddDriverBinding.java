/*
 * Binds the dialog_add_driver layout, whose root must be a RelativeLayout, to fifteen typed child
 * views: two Buttons, eight TextViews, four EditTexts and one plain View. Inflation through either
 * inflate overload ends in bind, and bind can also wrap a tree inflated by other code. bind
 * resolves each child by id in a fixed order and constructs the instance only after every lookup
 * succeeds. Otherwise it throws with the resource name of the first missing id. Callers then read
 * the public final fields instead of searching the tree again.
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

public final class DialogAddDriverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button dialogAddDriverCancel;

  @NonNull
  public final TextView dialogAddDriverEmail;

  @NonNull
  public final EditText dialogAddDriverEmailEdit;

  @NonNull
  public final TextView dialogAddDriverForename;

  @NonNull
  public final EditText dialogAddDriverForenameEdit;

  @NonNull
  public final TextView dialogAddDriverId;

  /**
   * Bound as a TextView, not an EditText, as is dialogAddDriverPinValue, unlike the email,
   * forename, lastname and phone fields ending in Edit.
   */
  @NonNull
  public final TextView dialogAddDriverIdValue;

  @NonNull
  public final TextView dialogAddDriverLastname;

  @NonNull
  public final EditText dialogAddDriverLastnameEdit;

  @NonNull
  public final TextView dialogAddDriverPhone;

  @NonNull
  public final EditText dialogAddDriverPhoneEdit;

  @NonNull
  public final TextView dialogAddDriverPin;

  @NonNull
  public final TextView dialogAddDriverPinValue;

  @NonNull
  public final Button dialogAddDriverSave;

  /**
   * Typed only as View, so any narrower use needs a cast by the caller.
   */
  @NonNull
  public final View dialogAddDriverStrut;

  /**
   * Private, so the only way to get an instance is bind, after all fifteen views were found.
   */
  private DialogAddDriverBinding(@NonNull RelativeLayout rootView,
      @NonNull Button dialogAddDriverCancel, @NonNull TextView dialogAddDriverEmail,
      @NonNull EditText dialogAddDriverEmailEdit, @NonNull TextView dialogAddDriverForename,
      @NonNull EditText dialogAddDriverForenameEdit, @NonNull TextView dialogAddDriverId,
      @NonNull TextView dialogAddDriverIdValue, @NonNull TextView dialogAddDriverLastname,
      @NonNull EditText dialogAddDriverLastnameEdit, @NonNull TextView dialogAddDriverPhone,
      @NonNull EditText dialogAddDriverPhoneEdit, @NonNull TextView dialogAddDriverPin,
      @NonNull TextView dialogAddDriverPinValue, @NonNull Button dialogAddDriverSave,
      @NonNull View dialogAddDriverStrut) {
    this.rootView = rootView;
    this.dialogAddDriverCancel = dialogAddDriverCancel;
    this.dialogAddDriverEmail = dialogAddDriverEmail;
    this.dialogAddDriverEmailEdit = dialogAddDriverEmailEdit;
    this.dialogAddDriverForename = dialogAddDriverForename;
    this.dialogAddDriverForenameEdit = dialogAddDriverForenameEdit;
    this.dialogAddDriverId = dialogAddDriverId;
    this.dialogAddDriverIdValue = dialogAddDriverIdValue;
    this.dialogAddDriverLastname = dialogAddDriverLastname;
    this.dialogAddDriverLastnameEdit = dialogAddDriverLastnameEdit;
    this.dialogAddDriverPhone = dialogAddDriverPhone;
    this.dialogAddDriverPhoneEdit = dialogAddDriverPhoneEdit;
    this.dialogAddDriverPin = dialogAddDriverPin;
    this.dialogAddDriverPinValue = dialogAddDriverPinValue;
    this.dialogAddDriverSave = dialogAddDriverSave;
    this.dialogAddDriverStrut = dialogAddDriverStrut;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddDriverBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes do not become layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; a given parent only supplies layout
    // parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_add_driver, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddDriverBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      // Each step first stores the id it is about to look up, so a break leaves id naming the view
      // that failed; the alphabetical order of ids decides which view is reported when several are
      // absent.
      id = R.id.dialog_add_driver_cancel;
      // The generic findViewById result is cast to Button on assignment, so a view with this id
      // but of a different type throws ClassCastException instead of breaking out.
      Button dialogAddDriverCancel = rootView.findViewById(id);
      if (dialogAddDriverCancel == null) {
        break missingId;
      }

      id = R.id.dialog_add_driver_email;
      TextView dialogAddDriverEmail = rootView.findViewById(id);
      if (dialogAddDriverEmail == null) {
        break missingId;
      }

      id = R.id.dialog_add_driver_email_edit;
      EditText dialogAddDriverEmailEdit = rootView.findViewById(id);
      if (dialogAddDriverEmailEdit == null) {
        break missingId;
      }

      id = R.id.dialog_add_driver_forename;
      TextView dialogAddDriverForename = rootView.findViewById(id);
      if (dialogAddDriverForename == null) {
        break missingId;
      }

      id = R.id.dialog_add_driver_forename_edit;
      EditText dialogAddDriverForenameEdit = rootView.findViewById(id);
      if (dialogAddDriverForenameEdit == null) {
        break missingId;
      }

      id = R.id.dialog_add_driver_id;
      TextView dialogAddDriverId = rootView.findViewById(id);
      if (dialogAddDriverId == null) {
        break missingId;
      }

      // dialog_add_driver_id_value is a separate id from dialog_add_driver_id, and both are
      // required, so a layout holding only one of them fails at one of these two steps.
      id = R.id.dialog_add_driver_id_value;
      TextView dialogAddDriverIdValue = rootView.findViewById(id);
      if (dialogAddDriverIdValue == null) {
        break missingId;
      }

      id = R.id.dialog_add_driver_lastname;
      TextView dialogAddDriverLastname = rootView.findViewById(id);
      if (dialogAddDriverLastname == null) {
        break missingId;
      }

      id = R.id.dialog_add_driver_lastname_edit;
      EditText dialogAddDriverLastnameEdit = rootView.findViewById(id);
      if (dialogAddDriverLastnameEdit == null) {
        break missingId;
      }

      id = R.id.dialog_add_driver_phone;
      TextView dialogAddDriverPhone = rootView.findViewById(id);
      if (dialogAddDriverPhone == null) {
        break missingId;
      }

      id = R.id.dialog_add_driver_phone_edit;
      EditText dialogAddDriverPhoneEdit = rootView.findViewById(id);
      if (dialogAddDriverPhoneEdit == null) {
        break missingId;
      }

      id = R.id.dialog_add_driver_pin;
      TextView dialogAddDriverPin = rootView.findViewById(id);
      if (dialogAddDriverPin == null) {
        break missingId;
      }

      id = R.id.dialog_add_driver_pin_value;
      TextView dialogAddDriverPinValue = rootView.findViewById(id);
      if (dialogAddDriverPinValue == null) {
        break missingId;
      }

      id = R.id.dialog_add_driver_save;
      Button dialogAddDriverSave = rootView.findViewById(id);
      if (dialogAddDriverSave == null) {
        break missingId;
      }

      id = R.id.dialog_add_driver_strut;
      View dialogAddDriverStrut = rootView.findViewById(id);
      if (dialogAddDriverStrut == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException unless
      // the root passed in is a RelativeLayout.
      return new DialogAddDriverBinding((RelativeLayout) rootView, dialogAddDriverCancel,
          dialogAddDriverEmail, dialogAddDriverEmailEdit, dialogAddDriverForename,
          dialogAddDriverForenameEdit, dialogAddDriverId, dialogAddDriverIdValue,
          dialogAddDriverLastname, dialogAddDriverLastnameEdit, dialogAddDriverPhone,
          dialogAddDriverPhoneEdit, dialogAddDriverPin, dialogAddDriverPinValue, dialogAddDriverSave,
          dialogAddDriverStrut);
    }
    // Example: if dialog_add_driver_id_value is absent, id still holds that id when the block
    // exits, and getResourceName turns it into a name of the form
    // package:id/dialog_add_driver_id_value for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
