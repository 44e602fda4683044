/*
 * Holds typed references to the views of the activity_refund layout, whose root is a TableLayout:
 * two text inputs, two radio buttons, a button, a text view and a plain anchor view. The inflate
 * methods inflate the layout and hand its root to bind. bind looks up the seven views by ID and
 * returns the binding only if all of them are present. Otherwise it throws a NullPointerException
 * that names the first missing ID.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityRefundBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final View mailboxMessageAnchor;

  @NonNull
  public final EditText refundBrief;

  /**
   * refundCard and refundCash are held separately; nothing here groups them or reads their checked
   * state.
   */
  @NonNull
  public final RadioButton refundCard;

  @NonNull
  public final RadioButton refundCash;

  @NonNull
  public final Button refundMakeButton;

  @NonNull
  public final EditText refundReceiptId;

  @NonNull
  public final TextView refundReceiptIdPrefix;

  private ActivityRefundBinding(@NonNull TableLayout rootView, @NonNull View mailboxMessageAnchor,
      @NonNull EditText refundBrief, @NonNull RadioButton refundCard,
      @NonNull RadioButton refundCash, @NonNull Button refundMakeButton,
      @NonNull EditText refundReceiptId, @NonNull TextView refundReceiptIdPrefix) {
    this.rootView = rootView;
    this.mailboxMessageAnchor = mailboxMessageAnchor;
    this.refundBrief = refundBrief;
    this.refundCard = refundCard;
    this.refundCash = refundCash;
    this.refundMakeButton = refundMakeButton;
    this.refundReceiptId = refundReceiptId;
    this.refundReceiptIdPrefix = refundReceiptIdPrefix;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRefundBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, no attaching, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params, because the inflater is told not
    // to attach. When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_refund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRefundBinding bind(@NonNull View rootView) {
    // Lookups follow a fixed order, from mailbox_message_anchor first to refund_receipt_id_prefix
    // last, and id is left on whichever one was not found.
    int id;
    missingId: {
      id = R.id.mailbox_message_anchor;
      View mailboxMessageAnchor = rootView.findViewById(id);
      if (mailboxMessageAnchor == null) {
        break missingId;
      }

      id = R.id.refund_brief;
      EditText refundBrief = rootView.findViewById(id);
      if (refundBrief == null) {
        break missingId;
      }

      id = R.id.refund_card;
      RadioButton refundCard = rootView.findViewById(id);
      if (refundCard == null) {
        break missingId;
      }

      id = R.id.refund_cash;
      RadioButton refundCash = rootView.findViewById(id);
      if (refundCash == null) {
        break missingId;
      }

      id = R.id.refund_make_button;
      Button refundMakeButton = rootView.findViewById(id);
      if (refundMakeButton == null) {
        break missingId;
      }

      id = R.id.refund_receipt_id;
      EditText refundReceiptId = rootView.findViewById(id);
      if (refundReceiptId == null) {
        break missingId;
      }

      id = R.id.refund_receipt_id_prefix;
      TextView refundReceiptIdPrefix = rootView.findViewById(id);
      if (refundReceiptIdPrefix == null) {
        break missingId;
      }

      // The cast to TableLayout needs a root of that type, such as one inflated from
      // activity_refund; any other root type throws ClassCastException.
      return new ActivityRefundBinding((TableLayout) rootView, mailboxMessageAnchor, refundBrief,
          refundCard, refundCash, refundMakeButton, refundReceiptId, refundReceiptIdPrefix);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
