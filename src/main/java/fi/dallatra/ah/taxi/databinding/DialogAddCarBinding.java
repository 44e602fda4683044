/*
 * Binds the dialog_add_car layout, whose root must be a RelativeLayout, to eighteen typed child
 * views: two Buttons, eight TextViews, five EditTexts, a Spinner, a TableLayout and one plain
 * View. The two inflate overloads build the view tree and pass it to bind, which also serves a
 * tree inflated by other code. bind looks up each child once in a fixed order and either builds
 * the object with all of them or throws naming the first id it could not find. As a result, every
 * public field of an instance is non-null.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogAddCarBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot; it is typed RelativeLayout because bind casts
   * the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button dialogAddCarCancel;

  @NonNull
  public final TextView dialogAddCarPassengersWithWheelchairs;

  @NonNull
  public final EditText dialogAddCarPassengersWithWheelchairsEdit;

  @NonNull
  public final TextView dialogAddCarPax;

  @NonNull
  public final EditText dialogAddCarPaxEdit;

  @NonNull
  public final TextView dialogAddCarPhone;

  @NonNull
  public final EditText dialogAddCarPhoneEdit;

  @NonNull
  public final TextView dialogAddCarPin;

  /**
   * Bound as a TextView rather than an EditText, unlike the fields ending in Edit.
   */
  @NonNull
  public final TextView dialogAddCarPinValue;

  @NonNull
  public final TextView dialogAddCarReg;

  @NonNull
  public final EditText dialogAddCarRegEdit;

  @NonNull
  public final Button dialogAddCarSave;

  /**
   * Held only as a plain View, so code needing a narrower type must cast it.
   */
  @NonNull
  public final View dialogAddCarStrut;

  /**
   * Only the TableLayout itself is bound; no views inside it have fields in this class.
   */
  @NonNull
  public final TableLayout dialogAddCarTokens;

  @NonNull
  public final TextView dialogAddCarType;

  /**
   * Binding only finds the Spinner; its adapter and selection are not set in this class.
   */
  @NonNull
  public final Spinner dialogAddCarTypeSpinner;

  @NonNull
  public final TextView dialogAddCarWheelchairs;

  @NonNull
  public final EditText dialogAddCarWheelchairsEdit;

  /**
   * Private, so instances come only from bind, after all eighteen lookups have succeeded.
   */
  private DialogAddCarBinding(@NonNull RelativeLayout rootView, @NonNull Button dialogAddCarCancel,
      @NonNull TextView dialogAddCarPassengersWithWheelchairs,
      @NonNull EditText dialogAddCarPassengersWithWheelchairsEdit, @NonNull TextView dialogAddCarPax,
      @NonNull EditText dialogAddCarPaxEdit, @NonNull TextView dialogAddCarPhone,
      @NonNull EditText dialogAddCarPhoneEdit, @NonNull TextView dialogAddCarPin,
      @NonNull TextView dialogAddCarPinValue, @NonNull TextView dialogAddCarReg,
      @NonNull EditText dialogAddCarRegEdit, @NonNull Button dialogAddCarSave,
      @NonNull View dialogAddCarStrut, @NonNull TableLayout dialogAddCarTokens,
      @NonNull TextView dialogAddCarType, @NonNull Spinner dialogAddCarTypeSpinner,
      @NonNull TextView dialogAddCarWheelchairs,
      @NonNull EditText dialogAddCarWheelchairsEdit) {
    this.rootView = rootView;
    this.dialogAddCarCancel = dialogAddCarCancel;
    this.dialogAddCarPassengersWithWheelchairs = dialogAddCarPassengersWithWheelchairs;
    this.dialogAddCarPassengersWithWheelchairsEdit = dialogAddCarPassengersWithWheelchairsEdit;
    this.dialogAddCarPax = dialogAddCarPax;
    this.dialogAddCarPaxEdit = dialogAddCarPaxEdit;
    this.dialogAddCarPhone = dialogAddCarPhone;
    this.dialogAddCarPhoneEdit = dialogAddCarPhoneEdit;
    this.dialogAddCarPin = dialogAddCarPin;
    this.dialogAddCarPinValue = dialogAddCarPinValue;
    this.dialogAddCarReg = dialogAddCarReg;
    this.dialogAddCarRegEdit = dialogAddCarRegEdit;
    this.dialogAddCarSave = dialogAddCarSave;
    this.dialogAddCarStrut = dialogAddCarStrut;
    this.dialogAddCarTokens = dialogAddCarTokens;
    this.dialogAddCarType = dialogAddCarType;
    this.dialogAddCarTypeSpinner = dialogAddCarTypeSpinner;
    this.dialogAddCarWheelchairs = dialogAddCarWheelchairs;
    this.dialogAddCarWheelchairsEdit = dialogAddCarWheelchairsEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddCarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so a parent, if given, only supplies layout parameters, and
    // the separate addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_add_car, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddCarBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      // The lookups run in alphabetical order of id, and id is reassigned before each one; after a
      // break it names the view that failed, so this order decides which one is reported when
      // several are absent.
      id = R.id.dialog_add_car_cancel;
      // findViewById's generic result is cast to Button on assignment, so a view with this id but
      // of another type throws ClassCastException rather than breaking out.
      Button dialogAddCarCancel = rootView.findViewById(id);
      if (dialogAddCarCancel == null) {
        break missingId;
      }

      id = R.id.dialog_add_car_passengers_with_wheelchairs;
      TextView dialogAddCarPassengersWithWheelchairs = rootView.findViewById(id);
      if (dialogAddCarPassengersWithWheelchairs == null) {
        break missingId;
      }

      id = R.id.dialog_add_car_passengers_with_wheelchairs_edit;
      EditText dialogAddCarPassengersWithWheelchairsEdit = rootView.findViewById(id);
      if (dialogAddCarPassengersWithWheelchairsEdit == null) {
        break missingId;
      }

      id = R.id.dialog_add_car_pax;
      TextView dialogAddCarPax = rootView.findViewById(id);
      if (dialogAddCarPax == null) {
        break missingId;
      }

      id = R.id.dialog_add_car_pax_edit;
      EditText dialogAddCarPaxEdit = rootView.findViewById(id);
      if (dialogAddCarPaxEdit == null) {
        break missingId;
      }

      id = R.id.dialog_add_car_phone;
      TextView dialogAddCarPhone = rootView.findViewById(id);
      if (dialogAddCarPhone == null) {
        break missingId;
      }

      id = R.id.dialog_add_car_phone_edit;
      EditText dialogAddCarPhoneEdit = rootView.findViewById(id);
      if (dialogAddCarPhoneEdit == null) {
        break missingId;
      }

      id = R.id.dialog_add_car_pin;
      TextView dialogAddCarPin = rootView.findViewById(id);
      if (dialogAddCarPin == null) {
        break missingId;
      }

      id = R.id.dialog_add_car_pin_value;
      TextView dialogAddCarPinValue = rootView.findViewById(id);
      if (dialogAddCarPinValue == null) {
        break missingId;
      }

      id = R.id.dialog_add_car_reg;
      TextView dialogAddCarReg = rootView.findViewById(id);
      if (dialogAddCarReg == null) {
        break missingId;
      }

      id = R.id.dialog_add_car_reg_edit;
      EditText dialogAddCarRegEdit = rootView.findViewById(id);
      if (dialogAddCarRegEdit == null) {
        break missingId;
      }

      id = R.id.dialog_add_car_save;
      Button dialogAddCarSave = rootView.findViewById(id);
      if (dialogAddCarSave == null) {
        break missingId;
      }

      // The strut is required like every other child, so a layout without it makes bind throw,
      // even though it is bound only as a View.
      id = R.id.dialog_add_car_strut;
      View dialogAddCarStrut = rootView.findViewById(id);
      if (dialogAddCarStrut == null) {
        break missingId;
      }

      id = R.id.dialog_add_car_tokens;
      TableLayout dialogAddCarTokens = rootView.findViewById(id);
      if (dialogAddCarTokens == null) {
        break missingId;
      }

      id = R.id.dialog_add_car_type;
      TextView dialogAddCarType = rootView.findViewById(id);
      if (dialogAddCarType == null) {
        break missingId;
      }

      id = R.id.dialog_add_car_type_spinner;
      Spinner dialogAddCarTypeSpinner = rootView.findViewById(id);
      if (dialogAddCarTypeSpinner == null) {
        break missingId;
      }

      id = R.id.dialog_add_car_wheelchairs;
      TextView dialogAddCarWheelchairs = rootView.findViewById(id);
      if (dialogAddCarWheelchairs == null) {
        break missingId;
      }

      id = R.id.dialog_add_car_wheelchairs_edit;
      EditText dialogAddCarWheelchairsEdit = rootView.findViewById(id);
      if (dialogAddCarWheelchairsEdit == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null; the cast throws
      // ClassCastException unless the root passed in is a RelativeLayout.
      return new DialogAddCarBinding((RelativeLayout) rootView, dialogAddCarCancel,
          dialogAddCarPassengersWithWheelchairs, dialogAddCarPassengersWithWheelchairsEdit,
          dialogAddCarPax, dialogAddCarPaxEdit, dialogAddCarPhone, dialogAddCarPhoneEdit,
          dialogAddCarPin, dialogAddCarPinValue, dialogAddCarReg, dialogAddCarRegEdit,
          dialogAddCarSave, dialogAddCarStrut, dialogAddCarTokens, dialogAddCarType,
          dialogAddCarTypeSpinner, dialogAddCarWheelchairs, dialogAddCarWheelchairsEdit);
    }
    // Example: a layout that holds every earlier view but lacks dialog_add_car_save exits with id
    // set to R.id.dialog_add_car_save, so the message names it as package:id/dialog_add_car_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
