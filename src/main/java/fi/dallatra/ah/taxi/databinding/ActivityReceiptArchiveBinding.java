/*
 * Holds typed references to the views of the activity_receipt_archive layout, whose root must be a
 * RelativeLayout. Both inflate methods end in bind, and a caller may also pass an already inflated
 * view straight to bind. bind looks up nine child views by ID in a fixed order and builds the
 * object only when every one is found. The first missing ID aborts with a NullPointerException
 * that names that resource. All fields are final, so a binding stays tied to the one view tree it
 * was built from.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityReceiptArchiveBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout rather
   * than plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View mailboxMessageAnchor;

  @NonNull
  public final EditText receiptArchivePinEdit;

  @NonNull
  public final LinearLayout receiptArchivePinLayout;

  @NonNull
  public final Button receiptArchivePinSend;

  @NonNull
  public final Button receiptsBackButton;

  @NonNull
  public final Button receiptsEmptyButton;

  @NonNull
  public final ListView receiptsListview;

  @NonNull
  public final TextView receiptsNoReceiptsText;

  @NonNull
  public final View strut;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityReceiptArchiveBinding(@NonNull RelativeLayout rootView,
      @NonNull View mailboxMessageAnchor, @NonNull EditText receiptArchivePinEdit,
      @NonNull LinearLayout receiptArchivePinLayout, @NonNull Button receiptArchivePinSend,
      @NonNull Button receiptsBackButton, @NonNull Button receiptsEmptyButton,
      @NonNull ListView receiptsListview, @NonNull TextView receiptsNoReceiptsText,
      @NonNull View strut) {
    this.rootView = rootView;
    this.mailboxMessageAnchor = mailboxMessageAnchor;
    this.receiptArchivePinEdit = receiptArchivePinEdit;
    this.receiptArchivePinLayout = receiptArchivePinLayout;
    this.receiptArchivePinSend = receiptArchivePinSend;
    this.receiptsBackButton = receiptsBackButton;
    this.receiptsEmptyButton = receiptsEmptyButton;
    this.receiptsListview = receiptsListview;
    this.receiptsNoReceiptsText = receiptsNoReceiptsText;
    this.strut = strut;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReceiptArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params from a parent
    // and the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceiptArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, but passing parent still lets it build the root's
    // layout params for that parent type. When attachToParent is true, parent must not be null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_receipt_archive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReceiptArchiveBinding bind(@NonNull View rootView) {
    // id always holds the last ID tried, so after a break it names the view that was not found.
    // Lookups run in this order, so if mailbox_message_anchor is present but both
    // receipt_archive_pin_edit and strut are missing, the message names receipt_archive_pin_edit.
    int id;
    missingId: {
      id = R.id.mailbox_message_anchor;
      View mailboxMessageAnchor = rootView.findViewById(id);
      if (mailboxMessageAnchor == null) {
        break missingId;
      }

      id = R.id.receipt_archive_pin_edit;
      EditText receiptArchivePinEdit = rootView.findViewById(id);
      if (receiptArchivePinEdit == null) {
        break missingId;
      }

      id = R.id.receipt_archive_pin_layout;
      LinearLayout receiptArchivePinLayout = rootView.findViewById(id);
      if (receiptArchivePinLayout == null) {
        break missingId;
      }

      id = R.id.receipt_archive_pin_send;
      Button receiptArchivePinSend = rootView.findViewById(id);
      if (receiptArchivePinSend == null) {
        break missingId;
      }

      id = R.id.receipts_back_button;
      Button receiptsBackButton = rootView.findViewById(id);
      if (receiptsBackButton == null) {
        break missingId;
      }

      id = R.id.receipts_empty_button;
      Button receiptsEmptyButton = rootView.findViewById(id);
      if (receiptsEmptyButton == null) {
        break missingId;
      }

      id = R.id.receipts_listview;
      ListView receiptsListview = rootView.findViewById(id);
      if (receiptsListview == null) {
        break missingId;
      }

      id = R.id.receipts_no_receipts_text;
      TextView receiptsNoReceiptsText = rootView.findViewById(id);
      if (receiptsNoReceiptsText == null) {
        break missingId;
      }

      id = R.id.strut;
      View strut = rootView.findViewById(id);
      if (strut == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // root passed in is not a RelativeLayout.
      return new ActivityReceiptArchiveBinding((RelativeLayout) rootView, mailboxMessageAnchor,
          receiptArchivePinEdit, receiptArchivePinLayout, receiptArchivePinSend, receiptsBackButton,
          receiptsEmptyButton, receiptsListview, receiptsNoReceiptsText, strut);
    }
    // Reached only through a break; the numeric ID is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
