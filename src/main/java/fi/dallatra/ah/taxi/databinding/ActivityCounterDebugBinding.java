/*
 * Binds a one-view debug layout. inflate builds the hierarchy, and bind finds the single required
 * text view under a RelativeLayout root, then either returns a binding or throws with the missing
 * id's resource name.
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

public final class ActivityCounterDebugBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView counterDebug;

  private ActivityCounterDebugBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView counterDebug) {
    this.rootView = rootView;
    this.counterDebug = counterDebug;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCounterDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCounterDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, so the returned view is always the layout root
    // that bind expects. Asking to attach with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_counter_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCounterDebugBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // With only one lookup, id can hold nothing but this value when the break is taken, so any
      // failure message names this id.
      id = R.id.counterDebug;
      TextView counterDebug = rootView.findViewById(id);
      if (counterDebug == null) {
        break missingId;
      }

      // Throws a ClassCastException if the view passed to bind is not a RelativeLayout.
      return new ActivityCounterDebugBinding((RelativeLayout) rootView, counterDebug);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
