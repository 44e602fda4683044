/*
 * Binds the dialog_send_sms layout to typed fields. The inflate overloads build the view tree from
 * that layout and hand its root to bind. bind finds a label, a phone entry field and two buttons
 * by id, and keeps them with the root. A caller may also call bind on a tree it inflated itself,
 * as long as the root is a RelativeLayout holding all four ids.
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

public final class DialogSendSmsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView sendSmsPhonelabel;

  @NonNull
  public final EditText sendSmsPhonevalue;

  @NonNull
  public final Button smsDialogCancel;

  @NonNull
  public final Button smsDialogSend;

  private DialogSendSmsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView sendSmsPhonelabel, @NonNull EditText sendSmsPhonevalue,
      @NonNull Button smsDialogCancel, @NonNull Button smsDialogSend) {
    this.rootView = rootView;
    this.sendSmsPhonelabel = sendSmsPhonelabel;
    this.sendSmsPhonevalue = sendSmsPhonevalue;
    this.smsDialogCancel = smsDialogCancel;
    this.smsDialogSend = smsDialogSend;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a container, so layout_
    // attributes on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSendSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root rather than the parent for
    // bind to use. When attachToParent is true the root is added by hand instead, so parent must
    // then be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_send_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSendSmsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.send_sms_phonelabel;
      TextView sendSmsPhonelabel = rootView.findViewById(id);
      if (sendSmsPhonelabel == null) {
        break missingId;
      }

      id = R.id.send_sms_phonevalue;
      EditText sendSmsPhonevalue = rootView.findViewById(id);
      if (sendSmsPhonevalue == null) {
        break missingId;
      }

      id = R.id.sms_dialog_cancel;
      Button smsDialogCancel = rootView.findViewById(id);
      if (smsDialogCancel == null) {
        break missingId;
      }

      id = R.id.sms_dialog_send;
      Button smsDialogSend = rootView.findViewById(id);
      if (smsDialogSend == null) {
        break missingId;
      }

      // The cast expects a RelativeLayout root; any other root type throws ClassCastException
      // here, after all four lookups have passed.
      return new DialogSendSmsBinding((RelativeLayout) rootView, sendSmsPhonelabel,
          sendSmsPhonevalue, smsDialogCancel, smsDialogSend);
    }
    // id still holds the lookup that failed. If only sms_dialog_send is absent, the first three
    // pass and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
