/*
 * Binds the dialog_send_receipt_email layout: a RelativeLayout with Send and Cancel Buttons, an
 * EditText and a TextView label. inflate passes the new tree to bind, which requires all four ids
 * and throws naming the first absent one. Only then does the private constructor fill the final
 * fields.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogSendReceiptEmailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button emailDialogCancel;

  @NonNull
  public final Button emailDialogSend;

  /**
   * The single editable view of this dialog. The binding does not read, check or format its
   * content.
   */
  @NonNull
  public final EditText sendEmailAddress;

  /**
   * A plain TextView next to the input; it is bound like the others, so removing it from the
   * layout makes bind throw.
   */
  @NonNull
  public final TextView sendEmailLabel;

  private DialogSendReceiptEmailBinding(@NonNull RelativeLayout rootView,
      @NonNull Button emailDialogCancel, @NonNull Button emailDialogSend,
      @NonNull EditText sendEmailAddress, @NonNull TextView sendEmailLabel) {
    this.rootView = rootView;
    this.emailDialogCancel = emailDialogCancel;
    this.emailDialogSend = emailDialogSend;
    this.sendEmailAddress = sendEmailAddress;
    this.sendEmailLabel = sendEmailLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendReceiptEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, since addView is called on it after
   * inflation. Otherwise the parent only provides layout params.
   */
  @NonNull
  public static DialogSendReceiptEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_send_receipt_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, because the cast before the constructor requires it.
   */
  @NonNull
  public static DialogSendReceiptEmailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // Lookups run cancel, send, address, label. When one returns null, the break leaves id holding
    // that view's id for the message below.
    missingId: {
      id = R.id.email_dialog_cancel;
      Button emailDialogCancel = rootView.findViewById(id);
      if (emailDialogCancel == null) {
        break missingId;
      }

      id = R.id.email_dialog_send;
      Button emailDialogSend = rootView.findViewById(id);
      if (emailDialogSend == null) {
        break missingId;
      }

      id = R.id.send_email_address;
      EditText sendEmailAddress = rootView.findViewById(id);
      if (sendEmailAddress == null) {
        break missingId;
      }

      id = R.id.send_email_label;
      TextView sendEmailLabel = rootView.findViewById(id);
      if (sendEmailLabel == null) {
        break missingId;
      }

      return new DialogSendReceiptEmailBinding((RelativeLayout) rootView, emailDialogCancel,
          emailDialogSend, sendEmailAddress, sendEmailLabel);
    }
    // A layout missing only send_email_label yields a message ending in id/send_email_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
