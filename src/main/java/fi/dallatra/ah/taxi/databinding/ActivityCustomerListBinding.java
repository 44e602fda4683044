/*
 * Binds a layout holding an expandable list and two anchor views under a RelativeLayout root. bind
 * looks up the list and both anchors by id and reuses the root itself as one more field. It then
 * either returns the binding or throws, naming the first id it did not find. The inflate overloads
 * only build the hierarchy and hand it to bind.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityCustomerListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class with this id passes the lookup. The same holds for
   * mailboxMessageAnchor.
   */
  @NonNull
  public final View clockAnchor;

  @NonNull
  public final ExpandableListView customerListview;

  /**
   * Holds the same object as rootView, so this field and getRoot() act on one view.
   */
  @NonNull
  public final RelativeLayout customerlistLayout;

  @NonNull
  public final View mailboxMessageAnchor;

  private ActivityCustomerListBinding(@NonNull RelativeLayout rootView, @NonNull View clockAnchor,
      @NonNull ExpandableListView customerListview, @NonNull RelativeLayout customerlistLayout,
      @NonNull View mailboxMessageAnchor) {
    this.rootView = rootView;
    this.clockAnchor = clockAnchor;
    this.customerListview = customerListview;
    this.customerlistLayout = customerlistLayout;
    this.mailboxMessageAnchor = mailboxMessageAnchor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root, which bind casts. Attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_customer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.clock_anchor;
      View clockAnchor = rootView.findViewById(id);
      if (clockAnchor == null) {
        break missingId;
      }

      id = R.id.customer_listview;
      ExpandableListView customerListview = rootView.findViewById(id);
      if (customerListview == null) {
        break missingId;
      }

      // No lookup is done here. The root is cast and reused, so this field can never take the
      // missing-id path, and id still holds the list's id at this point.
      RelativeLayout customerlistLayout = (RelativeLayout) rootView;

      id = R.id.mailbox_message_anchor;
      View mailboxMessageAnchor = rootView.findViewById(id);
      if (mailboxMessageAnchor == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as customerlistLayout.
      return new ActivityCustomerListBinding((RelativeLayout) rootView, clockAnchor,
          customerListview, customerlistLayout, mailboxMessageAnchor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
