/*
 * Binds the dialog_regcode layout, a RelativeLayout holding an EditText and OK and Cancel Buttons.
 * bind looks up all three children by id and throws, naming the first missing one, before the
 * private constructor can run, so no field is null.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogRegcodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button dialogRegcodeCancel;

  /**
   * The only editable view in this binding. Nothing here reads, checks or clears its text.
   */
  @NonNull
  public final EditText dialogRegcodeEdit;

  @NonNull
  public final Button dialogRegcodeOk;

  private DialogRegcodeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button dialogRegcodeCancel, @NonNull EditText dialogRegcodeEdit,
      @NonNull Button dialogRegcodeOk) {
    this.rootView = rootView;
    this.dialogRegcodeCancel = dialogRegcodeCancel;
    this.dialogRegcodeEdit = dialogRegcodeEdit;
    this.dialogRegcodeOk = dialogRegcodeOk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRegcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the view to parent only if attachToParent is true. A
   * null parent combined with true fails inside addView.
   */
  @NonNull
  public static DialogRegcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_regcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, because it is cast to that class for the constructor.
   */
  @NonNull
  public static DialogRegcodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // Checked in the order cancel, edit, ok. id keeps the last value set, which is the missing
    // view's id whenever a break happens.
    missingId: {
      id = R.id.dialog_regcode_cancel;
      Button dialogRegcodeCancel = rootView.findViewById(id);
      if (dialogRegcodeCancel == null) {
        break missingId;
      }

      id = R.id.dialog_regcode_edit;
      EditText dialogRegcodeEdit = rootView.findViewById(id);
      if (dialogRegcodeEdit == null) {
        break missingId;
      }

      id = R.id.dialog_regcode_ok;
      Button dialogRegcodeOk = rootView.findViewById(id);
      if (dialogRegcodeOk == null) {
        break missingId;
      }

      return new DialogRegcodeBinding((RelativeLayout) rootView, dialogRegcodeCancel,
          dialogRegcodeEdit, dialogRegcodeOk);
    }
    // For example, a layout without dialog_regcode_edit produces a message ending in
    // id/dialog_regcode_edit, even if the ok button is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
