/*
 * Binds a list_reservation_error layout: a ConstraintLayout root with one TextView, textView12.
 * Inflating through either overload leads to bind, which throws with the resource name if
 * textView12 cannot be found.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ListReservationErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textView12;

  private ListReservationErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textView12) {
    this.rootView = rootView;
    this.textView12 = textView12;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListReservationErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListReservationErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that the inflated view, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.list_reservation_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListReservationErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child, so a missing textView12 is the only way the error path
      // below is reached.
      id = R.id.textView12;
      TextView textView12 = rootView.findViewById(id);
      if (textView12 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ListReservationErrorBinding((ConstraintLayout) rootView, textView12);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
