/*
 * Gives typed access to the views of the dialog_nameboard layout so callers do not have to look
 * each one up. Either inflate method builds the layout and passes its root to bind. bind finds ten
 * child views by id, stops at the first one that is absent, and hands the root and all ten views
 * to the private constructor. The resulting object holds final references, so it reflects the view
 * tree only as it was when bind ran.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogNameboardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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
   * Private, so bind is the only way to create an instance, and every instance has passed bind's
   * presence check for each view.
   */
  private DialogNameboardBinding(@NonNull RelativeLayout rootView,
      @NonNull Button nameboardCancel, @NonNull RadioButton nameboardColorBlack,
      @NonNull RadioButton nameboardColorBlue, @NonNull RadioButton nameboardColorCyan,
      @NonNull RadioButton nameboardColorGreen, @NonNull RadioButton nameboardColorPurple,
      @NonNull RadioButton nameboardColorRed, @NonNull RadioGroup nameboardColors,
      @NonNull Button nameboardOk, @NonNull EditText nameboardText) {
    this.rootView = rootView;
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
  public static DialogNameboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNameboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are resolved against it.
    // attachToRoot is always false, so LayoutInflater returns the layout's own root rather than
    // the parent, and that root is what bind expects.
    View root = inflater.inflate(R.layout.dialog_nameboard, parent, false);
    if (attachToParent) {
      // Attaching happens here, after inflation. Calling with attachToParent true requires a
      // non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNameboardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in a fixed order and stop at the first absent view. For example, if
    // nameboard_color_black is found but nameboard_color_blue is not, id is left holding the blue
    // id and the later ids are never checked.
    missingId: {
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

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new DialogNameboardBinding((RelativeLayout) rootView, nameboardCancel,
          nameboardColorBlack, nameboardColorBlue, nameboardColorCyan, nameboardColorGreen,
          nameboardColorPurple, nameboardColorRed, nameboardColors, nameboardOk, nameboardText);
    }
    // Turns the numeric id into its full resource name for the message. This line runs only after
    // a break, so id is always the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
