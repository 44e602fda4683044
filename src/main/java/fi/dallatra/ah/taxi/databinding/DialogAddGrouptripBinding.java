/*
 * Binds the dialog_add_grouptrip layout, whose root must be a ScrollView, to nine child views: two
 * Buttons, a LinearLayout, a NumberPicker, two EditTexts and three TextViews. The inflate
 * overloads build the tree and hand it to bind, which resolves the children in a fixed order. bind
 * returns an instance only if none of them is missing, and otherwise throws with the missing
 * view's resource name. Field names follow the view ids, which start with carpool even though the
 * layout is named dialog_add_grouptrip.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogAddGrouptripBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button carpoolCancelButton;

  /**
   * Only the LinearLayout itself is bound; views inside it have no fields in this class.
   */
  @NonNull
  public final LinearLayout carpoolCustomerLayout;

  /**
   * This class only finds the NumberPicker; its range and current value are not set here.
   */
  @NonNull
  public final NumberPicker carpoolCustomercountPicker;

  @NonNull
  public final TextView carpoolCustomercountText;

  @NonNull
  public final EditText carpoolDestinationEdit;

  @NonNull
  public final TextView carpoolDestinationText;

  @NonNull
  public final Button carpoolDialogAddButton;

  @NonNull
  public final EditText carpoolDistanceEdit;

  @NonNull
  public final TextView carpoolDistanceText;

  /**
   * Private, so instances come only from bind, once all nine lookups have returned non-null views.
   */
  private DialogAddGrouptripBinding(@NonNull ScrollView rootView,
      @NonNull Button carpoolCancelButton, @NonNull LinearLayout carpoolCustomerLayout,
      @NonNull NumberPicker carpoolCustomercountPicker, @NonNull TextView carpoolCustomercountText,
      @NonNull EditText carpoolDestinationEdit, @NonNull TextView carpoolDestinationText,
      @NonNull Button carpoolDialogAddButton, @NonNull EditText carpoolDistanceEdit,
      @NonNull TextView carpoolDistanceText) {
    this.rootView = rootView;
    this.carpoolCancelButton = carpoolCancelButton;
    this.carpoolCustomerLayout = carpoolCustomerLayout;
    this.carpoolCustomercountPicker = carpoolCustomercountPicker;
    this.carpoolCustomercountText = carpoolCustomercountText;
    this.carpoolDestinationEdit = carpoolDestinationEdit;
    this.carpoolDestinationText = carpoolDestinationText;
    this.carpoolDialogAddButton = carpoolDialogAddButton;
    this.carpoolDistanceEdit = carpoolDistanceEdit;
    this.carpoolDistanceText = carpoolDistanceText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddGrouptripBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddGrouptripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only shapes layout parameters; the addView below
    // attaches, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_add_grouptrip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddGrouptripBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      // findViewById searches all descendants, so these views may sit at any depth under the
      // ScrollView, which itself holds a single direct child.
      id = R.id.carpool_cancel_button;
      Button carpoolCancelButton = rootView.findViewById(id);
      if (carpoolCancelButton == null) {
        break missingId;
      }

      id = R.id.carpool_customer_layout;
      LinearLayout carpoolCustomerLayout = rootView.findViewById(id);
      if (carpoolCustomerLayout == null) {
        break missingId;
      }

      id = R.id.carpool_customercount_picker;
      // The assignment casts the generic result, so a view with this id that is not a NumberPicker
      // throws ClassCastException rather than breaking out.
      NumberPicker carpoolCustomercountPicker = rootView.findViewById(id);
      if (carpoolCustomercountPicker == null) {
        break missingId;
      }

      id = R.id.carpool_customercount_text;
      TextView carpoolCustomercountText = rootView.findViewById(id);
      if (carpoolCustomercountText == null) {
        break missingId;
      }

      id = R.id.carpool_destination_edit;
      EditText carpoolDestinationEdit = rootView.findViewById(id);
      if (carpoolDestinationEdit == null) {
        break missingId;
      }

      id = R.id.carpool_destination_text;
      TextView carpoolDestinationText = rootView.findViewById(id);
      if (carpoolDestinationText == null) {
        break missingId;
      }

      id = R.id.carpool_dialog_add_button;
      Button carpoolDialogAddButton = rootView.findViewById(id);
      if (carpoolDialogAddButton == null) {
        break missingId;
      }

      id = R.id.carpool_distance_edit;
      EditText carpoolDistanceEdit = rootView.findViewById(id);
      if (carpoolDistanceEdit == null) {
        break missingId;
      }

      id = R.id.carpool_distance_text;
      TextView carpoolDistanceText = rootView.findViewById(id);
      if (carpoolDistanceText == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the cast throws ClassCastException unless the
      // root passed in is a ScrollView.
      return new DialogAddGrouptripBinding((ScrollView) rootView, carpoolCancelButton,
          carpoolCustomerLayout, carpoolCustomercountPicker, carpoolCustomercountText,
          carpoolDestinationEdit, carpoolDestinationText, carpoolDialogAddButton,
          carpoolDistanceEdit, carpoolDistanceText);
    }
    // Example: if only carpool_distance_text is missing, the other eight lookups succeed first,
    // and the block exits with id set to it, so the message reads Missing required view with ID:
    // followed by package:id/carpool_distance_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
