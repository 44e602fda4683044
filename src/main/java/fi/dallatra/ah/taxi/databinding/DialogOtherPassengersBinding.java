/*
 * Wraps the dialog_other_passengers layout, whose root LinearLayout is the only bound view. The
 * inflate methods build the layout and pass its root to bind, which performs no child lookups.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogOtherPassengersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogOtherPassengersLayout;

  private DialogOtherPassengersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogOtherPassengersLayout) {
    this.rootView = rootView;
    this.dialogOtherPassengersLayout = dialogOtherPassengersLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOtherPassengersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOtherPassengersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_other_passengers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOtherPassengersBinding bind(@NonNull View rootView) {
    // This explicit null check is the only validation, since no child views are looked up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself serves as dialogOtherPassengersLayout. Both fields therefore refer to the
    // same object, and the cast throws ClassCastException if the root is not a LinearLayout.
    LinearLayout dialogOtherPassengersLayout = (LinearLayout) rootView;

    return new DialogOtherPassengersBinding((LinearLayout) rootView,
        dialogOtherPassengersLayout);
  }
}
