/*
 * Binds a list_item_day row and exposes its views as final fields: a LinearLayout root holding a
 * label TextView, a second TextView named as a button, an ImageView, a Button and an EditText.
 * Callers either inflate through one of the two inflate overloads or pass an existing view to
 * bind. Both routes run the same ordered ID lookups, so an instance exists only when all five
 * children were found.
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

public final class ListItemDayBinding implements ViewBinding {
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

  private ListItemDayBinding(@NonNull LinearLayout rootView, @NonNull TextView lblListItem,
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
  public static ListItemDayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value the row itself, because inflating with
    // true would hand back the parent instead. parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.list_item_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDayBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first view not found, so only that one is
    // reported. For example, a layout lacking both mailbox_printer_icon and mailbox_reply_field
    // names only mailbox_printer_icon.
    missingId: {
      id = R.id.lblListItem;
      TextView lblListItem = rootView.findViewById(id);
      if (lblListItem == null) {
        break missingId;
      }

      // The view under this ID must be a TextView or a subclass of it, or the assignment fails
      // with a cast error.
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

      return new ListItemDayBinding((LinearLayout) rootView, lblListItem, mailboxEmptyreplyButton,
          mailboxPrinterIcon, mailboxReplyButton, mailboxReplyField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
