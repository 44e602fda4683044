/*
 * Binds the dialog_share_payment layout to typed fields. The inflate overloads build the tree and
 * pass its root to bind. bind finds four radio buttons, a RadioGroup, two buttons and a sum entry
 * field by id, and stores them with the LinearLayout root. The binding holds the radio buttons and
 * the group as separate fields and does not link them, so reading a choice is up to the caller.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogSharePaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioShare2;

  @NonNull
  public final RadioButton radioShare3;

  @NonNull
  public final RadioButton radioShare4;

  @NonNull
  public final RadioButton radioShare5;

  @NonNull
  public final RadioGroup radioShareGroup;

  @NonNull
  public final Button shareDialogCancel;

  @NonNull
  public final Button shareDialogOk;

  @NonNull
  public final EditText shareSumField;

  private DialogSharePaymentBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioShare2, @NonNull RadioButton radioShare3,
      @NonNull RadioButton radioShare4, @NonNull RadioButton radioShare5,
      @NonNull RadioGroup radioShareGroup, @NonNull Button shareDialogCancel,
      @NonNull Button shareDialogOk, @NonNull EditText shareSumField) {
    this.rootView = rootView;
    this.radioShare2 = radioShare2;
    this.radioShare3 = radioShare3;
    this.radioShare4 = radioShare4;
    this.radioShare5 = radioShare5;
    this.radioShareGroup = radioShareGroup;
    this.shareDialogCancel = shareDialogCancel;
    this.shareDialogOk = shareDialogOk;
    this.shareSumField = shareSumField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSharePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means layout_ attributes on the root of dialog_share_payment are not applied,
    // since no container supplies layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSharePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root, which bind needs; a true value
    // would return the parent instead. parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.dialog_share_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSharePaymentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.radioShare2;
      RadioButton radioShare2 = rootView.findViewById(id);
      if (radioShare2 == null) {
        break missingId;
      }

      id = R.id.radioShare3;
      RadioButton radioShare3 = rootView.findViewById(id);
      if (radioShare3 == null) {
        break missingId;
      }

      id = R.id.radioShare4;
      RadioButton radioShare4 = rootView.findViewById(id);
      if (radioShare4 == null) {
        break missingId;
      }

      id = R.id.radioShare5;
      RadioButton radioShare5 = rootView.findViewById(id);
      if (radioShare5 == null) {
        break missingId;
      }

      id = R.id.radioShareGroup;
      RadioGroup radioShareGroup = rootView.findViewById(id);
      if (radioShareGroup == null) {
        break missingId;
      }

      id = R.id.shareDialogCancel;
      Button shareDialogCancel = rootView.findViewById(id);
      if (shareDialogCancel == null) {
        break missingId;
      }

      id = R.id.shareDialogOk;
      Button shareDialogOk = rootView.findViewById(id);
      if (shareDialogOk == null) {
        break missingId;
      }

      id = R.id.shareSumField;
      EditText shareSumField = rootView.findViewById(id);
      if (shareSumField == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException here
      // even when all eight views were found.
      return new DialogSharePaymentBinding((LinearLayout) rootView, radioShare2, radioShare3,
          radioShare4, radioShare5, radioShareGroup, shareDialogCancel, shareDialogOk, shareSumField);
    }
    // For example, if radioShareGroup is missing, the four radio button lookups pass and id stops
    // at radioShareGroup. The three views after it are never looked up, and the exception text
    // carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
