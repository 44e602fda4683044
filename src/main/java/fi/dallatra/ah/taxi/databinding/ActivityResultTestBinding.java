/*
 * Holds typed references to the activity_result_test layout, whose root is a LinearLayout
 * containing a ListView with the platform ID android.R.id.list. bind checks only that one ID; the
 * other field is the root itself.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityResultTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView list;

  /**
   * Same object as the root view; bind assigns the root to it.
   */
  @NonNull
  public final LinearLayout resultGrid;

  private ActivityResultTestBinding(@NonNull LinearLayout rootView, @NonNull ListView list,
      @NonNull LinearLayout resultGrid) {
    this.rootView = rootView;
    this.list = list;
    this.resultGrid = resultGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_result_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A platform ID from android.R, not the app's R, so the layout must give the list that
      // framework ID.
      id = android.R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // No lookup here: the root itself is taken, so this step cannot miss, but the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout resultGrid = (LinearLayout) rootView;

      return new ActivityResultTestBinding((LinearLayout) rootView, list, resultGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
