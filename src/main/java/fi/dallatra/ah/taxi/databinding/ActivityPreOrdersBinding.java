/*
 * Binds R.layout.activity_pre_orders, whose root is a RelativeLayout, to references to an
 * expandable list, two status text views and an anchor view. The inflate overloads inflate the
 * layout and call bind, which requires all four views and throws a NullPointerException naming the
 * first one absent.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityPreOrdersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View mailboxMessageAnchor;

  @NonNull
  public final ExpandableListView preordersListview;

  @NonNull
  public final TextView preordersNoordersText;

  @NonNull
  public final TextView preordersWaitText;

  private ActivityPreOrdersBinding(@NonNull RelativeLayout rootView,
      @NonNull View mailboxMessageAnchor, @NonNull ExpandableListView preordersListview,
      @NonNull TextView preordersNoordersText, @NonNull TextView preordersWaitText) {
    this.rootView = rootView;
    this.mailboxMessageAnchor = mailboxMessageAnchor;
    this.preordersListview = preordersListview;
    this.preordersNoordersText = preordersNoordersText;
    this.preordersWaitText = preordersWaitText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root rather than the parent;
    // passing attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pre_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreOrdersBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still set for the error below.
    int id;
    // If preorders_listview is absent, the block breaks before the text views are checked, and the
    // message names only preorders_listview.
    missingId: {
      id = R.id.mailbox_message_anchor;
      View mailboxMessageAnchor = rootView.findViewById(id);
      if (mailboxMessageAnchor == null) {
        break missingId;
      }

      id = R.id.preorders_listview;
      // The cast to ExpandableListView happens on assignment, so a plain ListView with this id
      // throws ClassCastException rather than the missing-view error.
      ExpandableListView preordersListview = rootView.findViewById(id);
      if (preordersListview == null) {
        break missingId;
      }

      id = R.id.preorders_noorders_text;
      TextView preordersNoordersText = rootView.findViewById(id);
      if (preordersNoordersText == null) {
        break missingId;
      }

      id = R.id.preorders_wait_text;
      TextView preordersWaitText = rootView.findViewById(id);
      if (preordersWaitText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a RelativeLayout.
      return new ActivityPreOrdersBinding((RelativeLayout) rootView, mailboxMessageAnchor,
          preordersListview, preordersNoordersText, preordersWaitText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
