/*
 * Holds typed references to the views of the activity_receipt layout, whose root is a
 * ConstraintLayout, and wraps the included toolbar in a nested MainToolbarBinding. Both inflate
 * methods end in bind. bind looks up six views and then the toolbar view by ID in a fixed order,
 * and throws a NullPointerException naming the first ID that is absent. The toolbar is bound only
 * after its own view has been found.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityReceiptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final Button button;

  @NonNull
  public final Guideline guideline14;

  @NonNull
  public final Button receiptCloseButton;

  @NonNull
  public final TextView receiptLabel;

  @NonNull
  public final Button receiptPrintButton;

  /**
   * A binding object, not a View: bind builds it with MainToolbarBinding.bind from the view with
   * ID toolbar_main.
   */
  @NonNull
  public final MainToolbarBinding toolbarMain;

  private ActivityReceiptBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull Button button, @NonNull Guideline guideline14,
      @NonNull Button receiptCloseButton, @NonNull TextView receiptLabel,
      @NonNull Button receiptPrintButton, @NonNull MainToolbarBinding toolbarMain) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.button = button;
    this.guideline14 = guideline14;
    this.receiptCloseButton = receiptCloseButton;
    this.receiptLabel = receiptLabel;
    this.receiptPrintButton = receiptPrintButton;
    this.toolbarMain = toolbarMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; a non-null parent only supplies layout params for
    // the root. When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReceiptBinding bind(@NonNull View rootView) {
    // id is set before each lookup, and a break leaves it on the missing one. For example, if the
    // first three views exist but receipt_close_button does not, the message names
    // receipt_close_button.
    int id;
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.guideline14;
      Guideline guideline14 = rootView.findViewById(id);
      if (guideline14 == null) {
        break missingId;
      }

      id = R.id.receipt_close_button;
      Button receiptCloseButton = rootView.findViewById(id);
      if (receiptCloseButton == null) {
        break missingId;
      }

      id = R.id.receiptLabel;
      TextView receiptLabel = rootView.findViewById(id);
      if (receiptLabel == null) {
        break missingId;
      }

      id = R.id.receipt_print_button;
      Button receiptPrintButton = rootView.findViewById(id);
      if (receiptPrintButton == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      View toolbarMain = rootView.findViewById(id);
      if (toolbarMain == null) {
        break missingId;
      }
      // Runs only after the null check, so MainToolbarBinding.bind never gets null here; no
      // exception it throws is caught by this block.
      MainToolbarBinding binding_toolbarMain = MainToolbarBinding.bind(toolbarMain);

      return new ActivityReceiptBinding((ConstraintLayout) rootView, backgroundImage, button,
          guideline14, receiptCloseButton, receiptLabel, receiptPrintButton, binding_toolbarMain);
    }
    // Only a break reaches this line, and id then holds the first ID that findViewById did not
    // find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
