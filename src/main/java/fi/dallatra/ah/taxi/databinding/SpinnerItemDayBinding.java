/*
 * Wraps the spinner_item_day layout, whose root is itself a TextView with no children to look up.
 * inflate loads the layout and passes it to bind. bind rejects null and casts the view.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class SpinnerItemDayBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerItemDayBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, a non-null parent is needed for addView. The inflater is always
   * told not to attach.
   */
  @NonNull
  public static SpinnerItemDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_item_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There are no child ids to check. Instead, bind fails on null with an explicit
   * NullPointerException, and a non-TextView root fails the cast with ClassCastException.
   */
  @NonNull
  public static SpinnerItemDayBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SpinnerItemDayBinding((TextView) rootView);
  }
}
