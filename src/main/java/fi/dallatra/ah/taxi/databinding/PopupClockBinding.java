/*
 * Binds the popup_clock layout: a RelativeLayout root that holds a single TextView. Instances come
 * from inflate, which loads the layout and passes it to bind, or from bind on an existing view.
 * bind throws when the TextView is not found, so clockPopup is never null.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class PopupClockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView clockPopup;

  private PopupClockBinding(@NonNull RelativeLayout rootView, @NonNull TextView clockPopup) {
    this.rootView = rootView;
    this.clockPopup = clockPopup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the new root is neither attached nor sized against a container.
   */
  @NonNull
  public static PopupClockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupClockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. If attachToParent is true, it is added with addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_clock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupClockBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the missing view.
    int id;
    missingId: {
      id = R.id.clock_popup;
      TextView clockPopup = rootView.findViewById(id);
      if (clockPopup == null) {
        break missingId;
      }

      return new PopupClockBinding((RelativeLayout) rootView, clockPopup);
    }
    // Reached only when clock_popup was not found under rootView. The message carries the resource
    // name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
