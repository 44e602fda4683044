/*
 * Binds the fragment_mailbox layout, a LinearLayout root holding one ExpandableListView, to typed
 * fields. The inflate overloads build the tree from that layout and pass its root to bind. bind
 * finds the list by id and throws if it is missing, so the binding is built only when the list
 * exists.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class FragmentMailboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView activityMailboxMessagelist;

  private FragmentMailboxBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView activityMailboxMessagelist) {
    this.rootView = rootView;
    this.activityMailboxMessagelist = activityMailboxMessagelist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMailboxBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means layout_ attributes on the root of fragment_mailbox are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching lets the inflater return the layout root for bind; the root is added by hand
    // afterward, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mailbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMailboxBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.activity_mailbox_messagelist;
      ExpandableListView activityMailboxMessagelist = rootView.findViewById(id);
      if (activityMailboxMessagelist == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root and throws ClassCastException for any other type,
      // even when the list was found.
      return new FragmentMailboxBinding((LinearLayout) rootView, activityMailboxMessagelist);
    }
    // With a single lookup, a failure here always names activity_mailbox_messagelist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
