/*
 * Binds the list_item layout, a LinearLayout, to typed fields for a label, an image, a button, an
 * edit field and one more text view. The inflate methods produce the tree and bind resolves all
 * five children by id. A holder is returned only when every child is found. Otherwise bind throws
 * a NullPointerException naming the first missing id.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

/**
 * Holds a LinearLayout root and five children; the private constructor leaves bind as the only way
 * to create an instance.
 */
public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblListItem;

  @NonNull
  public final TextView mailboxEmptyreplyButton;

  @NonNull
  public final ImageView mailboxPrinterIcon;

  @NonNull
  public final Button mailboxReplyButton;

  @NonNull
  public final EditText mailboxReplyField;

  private ListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView lblListItem,
      @NonNull TextView mailboxEmptyreplyButton, @NonNull ImageView mailboxPrinterIcon,
      @NonNull Button mailboxReplyButton, @NonNull EditText mailboxReplyField) {
    this.rootView = rootView;
    this.lblListItem = lblListItem;
    this.mailboxEmptyreplyButton = mailboxEmptyreplyButton;
    this.mailboxPrinterIcon = mailboxPrinterIcon;
    this.mailboxReplyButton = mailboxReplyButton;
    this.mailboxReplyField = mailboxReplyField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false yields layout parameters for parent without adding the view. The
    // add below happens only when attachToParent is true and then requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each id is saved before its lookup so a break reports the right view. The order starts at
    // lblListItem, so that label is named first when several views are missing.
    missingId: {
      id = R.id.lblListItem;
      TextView lblListItem = rootView.findViewById(id);
      if (lblListItem == null) {
        break missingId;
      }

      id = R.id.mailbox_emptyreply_button;
      TextView mailboxEmptyreplyButton = rootView.findViewById(id);
      if (mailboxEmptyreplyButton == null) {
        break missingId;
      }

      id = R.id.mailbox_printer_icon;
      ImageView mailboxPrinterIcon = rootView.findViewById(id);
      if (mailboxPrinterIcon == null) {
        break missingId;
      }

      id = R.id.mailbox_reply_button;
      Button mailboxReplyButton = rootView.findViewById(id);
      if (mailboxReplyButton == null) {
        break missingId;
      }

      id = R.id.mailbox_reply_field;
      EditText mailboxReplyField = rootView.findViewById(id);
      if (mailboxReplyField == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ListItemBinding((LinearLayout) rootView, lblListItem, mailboxEmptyreplyButton,
          mailboxPrinterIcon, mailboxReplyButton, mailboxReplyField);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
