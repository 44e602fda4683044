/*
 * Binds the popup_mailbox_message_day layout: a RelativeLayout root with one TextView under the
 * message_popup id, the same id the popup_mailbox_message binding uses. inflate loads
 * popup_mailbox_message_day and passes the result to bind; bind can also be called directly on any
 * view with that child. bind throws when the child is absent, so messagePopup is non-null in every
 * instance.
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

/**
 * Only bind can create an instance, and bind has already checked that the root is a RelativeLayout
 * and that its text child exists.
 */
public final class PopupMailboxMessageDayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView messagePopup;

  private PopupMailboxMessageDayBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView messagePopup) {
    this.rootView = rootView;
    this.messagePopup = messagePopup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMailboxMessageDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMailboxMessageDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater. The parent only supplies layout parameters here, and
    // addView attaches the root if requested.
    View root = inflater.inflate(R.layout.popup_mailbox_message_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMailboxMessageDayBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the missing view.
    int id;
    missingId: {
      id = R.id.message_popup;
      TextView messagePopup = rootView.findViewById(id);
      if (messagePopup == null) {
        break missingId;
      }

      return new PopupMailboxMessageDayBinding((RelativeLayout) rootView, messagePopup);
    }
    // The missing id is reported by resource name, not by its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
