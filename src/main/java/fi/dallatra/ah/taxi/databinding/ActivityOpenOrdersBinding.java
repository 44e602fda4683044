/*
 * Holds the three views of the activity_open_orders layout: a plain View anchor, a ListView and a
 * TextView. inflate builds the layout and hands its root to bind, which finds each id in turn and
 * throws at the first missing one, naming it by resource name. Otherwise bind wraps the three
 * views with the root in a new instance.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityOpenOrdersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so a view of any type with id mailbox_message_anchor satisfies bind, and
   * this field offers no widget-specific methods.
   */
  @NonNull
  public final View mailboxMessageAnchor;

  @NonNull
  public final ListView openOrdersListview;

  @NonNull
  public final TextView openOrdersTimer;

  private ActivityOpenOrdersBinding(@NonNull RelativeLayout rootView,
      @NonNull View mailboxMessageAnchor, @NonNull ListView openOrdersListview,
      @NonNull TextView openOrdersTimer) {
    this.rootView = rootView;
    this.mailboxMessageAnchor = mailboxMessageAnchor;
    this.openOrdersListview = openOrdersListview;
    this.openOrdersTimer = openOrdersTimer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_open_orders, parent, false);
    // A true attachToParent needs a non-null parent. The view is attached after inflation and
    // before bind, so bind receives a root that already sits in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenOrdersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mailbox_message_anchor;
      View mailboxMessageAnchor = rootView.findViewById(id);
      if (mailboxMessageAnchor == null) {
        break missingId;
      }

      id = R.id.open_orders_listview;
      ListView openOrdersListview = rootView.findViewById(id);
      if (openOrdersListview == null) {
        break missingId;
      }

      id = R.id.open_orders_timer;
      TextView openOrdersTimer = rootView.findViewById(id);
      if (openOrdersTimer == null) {
        break missingId;
      }

      return new ActivityOpenOrdersBinding((RelativeLayout) rootView, mailboxMessageAnchor,
          openOrdersListview, openOrdersTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
