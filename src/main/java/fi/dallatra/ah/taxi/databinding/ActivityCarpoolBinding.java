/*
 * Turns the activity_carpool layout into a typed holder for its root RelativeLayout and four child
 * views. Both inflate overloads pass the inflated tree to bind. bind looks up each child by ID
 * once, so later code reads the fields instead of calling findViewById again. Every field is final
 * and is set only in the private constructor. A binding is therefore obtained only through inflate
 * or bind, and only when all four views exist.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityCarpoolBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button carpoolAddButton;

  @NonNull
  public final Button carpoolBackButton;

  @NonNull
  public final TableLayout carpoolTripsTable;

  /**
   * Typed as a plain View, so the layout may put any view class under this ID and the binding
   * still accepts it.
   */
  @NonNull
  public final View mailboxMessageAnchor;

  private ActivityCarpoolBinding(@NonNull RelativeLayout rootView, @NonNull Button carpoolAddButton,
      @NonNull Button carpoolBackButton, @NonNull TableLayout carpoolTripsTable,
      @NonNull View mailboxMessageAnchor) {
    this.rootView = rootView;
    this.carpoolAddButton = carpoolAddButton;
    this.carpoolBackButton = carpoolBackButton;
    this.carpoolTripsTable = carpoolTripsTable;
    this.mailboxMessageAnchor = mailboxMessageAnchor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarpoolBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarpoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the root
    // from parent, while this method decides on its own whether to attach.
    View root = inflater.inflate(R.layout.activity_carpool, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarpoolBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.carpool_add_button;
      Button carpoolAddButton = rootView.findViewById(id);
      if (carpoolAddButton == null) {
        break missingId;
      }

      id = R.id.carpool_back_button;
      Button carpoolBackButton = rootView.findViewById(id);
      if (carpoolBackButton == null) {
        break missingId;
      }

      id = R.id.carpool_trips_table;
      TableLayout carpoolTripsTable = rootView.findViewById(id);
      if (carpoolTripsTable == null) {
        break missingId;
      }

      id = R.id.mailbox_message_anchor;
      View mailboxMessageAnchor = rootView.findViewById(id);
      if (mailboxMessageAnchor == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, for example when
      // bind is called on a child view instead of the root of activity_carpool.
      return new ActivityCarpoolBinding((RelativeLayout) rootView, carpoolAddButton,
          carpoolBackButton, carpoolTripsTable, mailboxMessageAnchor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
