/*
 * Binds the dialog_vip_card layout to typed fields. The inflate overloads build the tree and pass
 * its root to bind. bind finds two buttons, a card number entry field and a text view by id, and
 * keeps them with the RelativeLayout root. If any of the four is missing, bind throws instead of
 * returning a partial binding.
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

public final class DialogVipCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button dialogVipCancel;

  @NonNull
  public final Button dialogVipOk;

  @NonNull
  public final EditText vipDialogCardnumberEdit;

  @NonNull
  public final TextView vipDialogText;

  private DialogVipCardBinding(@NonNull RelativeLayout rootView,
      @NonNull Button dialogVipCancel, @NonNull Button dialogVipOk,
      @NonNull EditText vipDialogCardnumberEdit, @NonNull TextView vipDialogText) {
    this.rootView = rootView;
    this.dialogVipCancel = dialogVipCancel;
    this.dialogVipOk = dialogVipOk;
    this.vipDialogCardnumberEdit = vipDialogCardnumberEdit;
    this.vipDialogText = vipDialogText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root of dialog_vip_card without container layout parameters, so
    // layout_ attributes on that root are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind gets the layout root; the root is added to parent by
    // hand afterward. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_vip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.dialog_vip_cancel;
      Button dialogVipCancel = rootView.findViewById(id);
      if (dialogVipCancel == null) {
        break missingId;
      }

      id = R.id.dialog_vip_ok;
      Button dialogVipOk = rootView.findViewById(id);
      if (dialogVipOk == null) {
        break missingId;
      }

      // The entry field is found third. If it is missing, both buttons have already been found,
      // and the exception names vip_dialog_cardnumber_edit.
      id = R.id.vip_dialog_cardnumber_edit;
      EditText vipDialogCardnumberEdit = rootView.findViewById(id);
      if (vipDialogCardnumberEdit == null) {
        break missingId;
      }

      id = R.id.vip_dialog_text;
      TextView vipDialogText = rootView.findViewById(id);
      if (vipDialogText == null) {
        break missingId;
      }

      // The cast expects a RelativeLayout root and throws ClassCastException for any other type.
      return new DialogVipCardBinding((RelativeLayout) rootView, dialogVipCancel, dialogVipOk,
          vipDialogCardnumberEdit, vipDialogText);
    }
    // Resolves the int id held at the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
