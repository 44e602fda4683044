/*
 * Gives typed access to the views of the dialog_nameboard_selection layout: two toggle buttons, a
 * LinearLayout, and the same cancel, color, ok and text views as the plain nameboard dialog. The
 * inflate methods build the layout and pass its root to bind. bind looks up all thirteen child
 * views by id, fails on the first that is absent, and passes them with the root to the private
 * constructor. The ids are shared with the other nameboard binding, but findViewById searches only
 * the subtree under the given root, so the two bindings never pick up each other's views.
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
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogNameboardSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToggleButton dialogNameboardSelectionToggleButton1;

  @NonNull
  public final ToggleButton dialogNameboardSelectionToggleButton2;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Button nameboardCancel;

  @NonNull
  public final RadioButton nameboardColorBlack;

  @NonNull
  public final RadioButton nameboardColorBlue;

  @NonNull
  public final RadioButton nameboardColorCyan;

  @NonNull
  public final RadioButton nameboardColorGreen;

  @NonNull
  public final RadioButton nameboardColorPurple;

  @NonNull
  public final RadioButton nameboardColorRed;

  @NonNull
  public final RadioGroup nameboardColors;

  @NonNull
  public final Button nameboardOk;

  @NonNull
  public final EditText nameboardText;

  /**
   * Only bind calls this, so every field is non-null once an instance exists.
   */
  private DialogNameboardSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ToggleButton dialogNameboardSelectionToggleButton1,
      @NonNull ToggleButton dialogNameboardSelectionToggleButton2,
      @NonNull LinearLayout linearLayout, @NonNull Button nameboardCancel,
      @NonNull RadioButton nameboardColorBlack, @NonNull RadioButton nameboardColorBlue,
      @NonNull RadioButton nameboardColorCyan, @NonNull RadioButton nameboardColorGreen,
      @NonNull RadioButton nameboardColorPurple, @NonNull RadioButton nameboardColorRed,
      @NonNull RadioGroup nameboardColors, @NonNull Button nameboardOk,
      @NonNull EditText nameboardText) {
    this.rootView = rootView;
    this.dialogNameboardSelectionToggleButton1 = dialogNameboardSelectionToggleButton1;
    this.dialogNameboardSelectionToggleButton2 = dialogNameboardSelectionToggleButton2;
    this.linearLayout = linearLayout;
    this.nameboardCancel = nameboardCancel;
    this.nameboardColorBlack = nameboardColorBlack;
    this.nameboardColorBlue = nameboardColorBlue;
    this.nameboardColorCyan = nameboardColorCyan;
    this.nameboardColorGreen = nameboardColorGreen;
    this.nameboardColorPurple = nameboardColorPurple;
    this.nameboardColorRed = nameboardColorRed;
    this.nameboardColors = nameboardColors;
    this.nameboardOk = nameboardOk;
    this.nameboardText = nameboardText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNameboardSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching. The root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNameboardSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the call returns the layout's root, which bind needs. If the
    // parent were attached here, the parent would be returned instead.
    View root = inflater.inflate(R.layout.dialog_nameboard_selection, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation. A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNameboardSelectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The order of lookups decides which id is reported. For example, if both toggle buttons are
    // found but linearLayout is absent, id stays at linearLayout's id, and the cancel and later
    // views are never searched.
    missingId: {
      id = R.id.dialog_nameboard_selection_toggleButton1;
      ToggleButton dialogNameboardSelectionToggleButton1 = rootView.findViewById(id);
      if (dialogNameboardSelectionToggleButton1 == null) {
        break missingId;
      }

      id = R.id.dialog_nameboard_selection_toggleButton2;
      ToggleButton dialogNameboardSelectionToggleButton2 = rootView.findViewById(id);
      if (dialogNameboardSelectionToggleButton2 == null) {
        break missingId;
      }

      // findViewById also matches the root itself, so linearLayout is satisfied by any view
      // carrying this id within the tree, including the root.
      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.nameboard_cancel;
      Button nameboardCancel = rootView.findViewById(id);
      if (nameboardCancel == null) {
        break missingId;
      }

      id = R.id.nameboard_color_black;
      RadioButton nameboardColorBlack = rootView.findViewById(id);
      if (nameboardColorBlack == null) {
        break missingId;
      }

      id = R.id.nameboard_color_blue;
      RadioButton nameboardColorBlue = rootView.findViewById(id);
      if (nameboardColorBlue == null) {
        break missingId;
      }

      id = R.id.nameboard_color_cyan;
      RadioButton nameboardColorCyan = rootView.findViewById(id);
      if (nameboardColorCyan == null) {
        break missingId;
      }

      id = R.id.nameboard_color_green;
      RadioButton nameboardColorGreen = rootView.findViewById(id);
      if (nameboardColorGreen == null) {
        break missingId;
      }

      id = R.id.nameboard_color_purple;
      RadioButton nameboardColorPurple = rootView.findViewById(id);
      if (nameboardColorPurple == null) {
        break missingId;
      }

      id = R.id.nameboard_color_red;
      RadioButton nameboardColorRed = rootView.findViewById(id);
      if (nameboardColorRed == null) {
        break missingId;
      }

      id = R.id.nameboard_colors;
      RadioGroup nameboardColors = rootView.findViewById(id);
      if (nameboardColors == null) {
        break missingId;
      }

      id = R.id.nameboard_ok;
      Button nameboardOk = rootView.findViewById(id);
      if (nameboardOk == null) {
        break missingId;
      }

      id = R.id.nameboard_text;
      EditText nameboardText = rootView.findViewById(id);
      if (nameboardText == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeeded. The cast fails with ClassCastException
      // if the root is not a RelativeLayout.
      return new DialogNameboardSelectionBinding((RelativeLayout) rootView,
          dialogNameboardSelectionToggleButton1, dialogNameboardSelectionToggleButton2, linearLayout,
          nameboardCancel, nameboardColorBlack, nameboardColorBlue, nameboardColorCyan,
          nameboardColorGreen, nameboardColorPurple, nameboardColorRed, nameboardColors, nameboardOk,
          nameboardText);
    }
    // Runs only after a break, so id names the first missing view. getResourceName turns it into a
    // readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
