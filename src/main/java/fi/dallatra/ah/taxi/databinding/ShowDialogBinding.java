/*
 * Binds the show_dialog layout: a ConstraintLayout root with two Guidelines, a title TextView, a
 * message TextView and a MaterialButton. Instances are made by inflate, which loads the layout and
 * passes it to bind, or by bind on an existing view. bind checks every id, including the two
 * Guidelines, so a missing Guideline fails the binding just as a missing text or button view
 * would. As a result, every public field is non-null.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import fi.dallatra.ah.taxi.R;

public final class ShowDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are exposed like any other view, so callers can read or move them through this
   * field.
   */
  @NonNull
  public final Guideline guideline21;

  @NonNull
  public final Guideline guideline22;

  @NonNull
  public final TextView showDialogOkMessage;

  /**
   * The lookup result is assigned to a MaterialButton variable, so a view with this id that is not
   * a MaterialButton throws ClassCastException during bind.
   */
  @NonNull
  public final MaterialButton showDialogOkOkButton;

  @NonNull
  public final TextView showDialogOkTitle;

  private ShowDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline21,
      @NonNull Guideline guideline22, @NonNull TextView showDialogOkMessage,
      @NonNull MaterialButton showDialogOkOkButton, @NonNull TextView showDialogOkTitle) {
    this.rootView = rootView;
    this.guideline21 = guideline21;
    this.guideline22 = guideline22;
    this.showDialogOkMessage = showDialogOkMessage;
    this.showDialogOkOkButton = showDialogOkOkButton;
    this.showDialogOkTitle = showDialogOkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is never attached by the inflater. If attachToParent is true, addView does it, and
   * parent must be non-null.
   */
  @NonNull
  public static ShowDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.show_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    // The ids are checked in a fixed order, starting with guideline21. For example, if guideline22
    // and showDialogOkTitle are both missing, the exception names guideline22.
    missingId: {
      id = R.id.guideline21;
      Guideline guideline21 = rootView.findViewById(id);
      if (guideline21 == null) {
        break missingId;
      }

      id = R.id.guideline22;
      Guideline guideline22 = rootView.findViewById(id);
      if (guideline22 == null) {
        break missingId;
      }

      id = R.id.showDialogOkMessage;
      TextView showDialogOkMessage = rootView.findViewById(id);
      if (showDialogOkMessage == null) {
        break missingId;
      }

      id = R.id.showDialogOkOkButton;
      MaterialButton showDialogOkOkButton = rootView.findViewById(id);
      if (showDialogOkOkButton == null) {
        break missingId;
      }

      id = R.id.showDialogOkTitle;
      TextView showDialogOkTitle = rootView.findViewById(id);
      if (showDialogOkTitle == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ShowDialogBinding((ConstraintLayout) rootView, guideline21, guideline22,
          showDialogOkMessage, showDialogOkOkButton, showDialogOkTitle);
    }
    // Reached only by a break. id holds the first id whose lookup returned null, and its resource
    // name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
