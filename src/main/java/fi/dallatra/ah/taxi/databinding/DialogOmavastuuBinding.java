/*
 * Gives typed access to the dialog_omavastuu layout's two buttons and its EditText. The inflate
 * methods build the layout and pass its root to bind. bind finds the three views by id, fails on
 * the first one that is missing, and stores them with the root in a new instance.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogOmavastuuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogOmavastuuCancel;

  @NonNull
  public final Button dialogOmavastuuOk;

  @NonNull
  public final EditText dialogOmavastuuSum;

  private DialogOmavastuuBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogOmavastuuCancel, @NonNull Button dialogOmavastuuOk,
      @NonNull EditText dialogOmavastuuSum) {
    this.rootView = rootView;
    this.dialogOmavastuuCancel = dialogOmavastuuCancel;
    this.dialogOmavastuuOk = dialogOmavastuuOk;
    this.dialogOmavastuuSum = dialogOmavastuuSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOmavastuuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOmavastuuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this call returns the layout's own root. Attaching, when asked
    // for, is done separately below and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_omavastuu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOmavastuuBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Checks run cancel, ok, sum in that order. If the cancel view is present but the ok view is
    // not, the exception names the ok id, and sum is not checked.
    missingId: {
      id = R.id.dialog_omavastuu_cancel;
      Button dialogOmavastuuCancel = rootView.findViewById(id);
      if (dialogOmavastuuCancel == null) {
        break missingId;
      }

      id = R.id.dialog_omavastuu_ok;
      Button dialogOmavastuuOk = rootView.findViewById(id);
      if (dialogOmavastuuOk == null) {
        break missingId;
      }

      id = R.id.dialog_omavastuu_sum;
      EditText dialogOmavastuuSum = rootView.findViewById(id);
      if (dialogOmavastuuSum == null) {
        break missingId;
      }

      return new DialogOmavastuuBinding((LinearLayout) rootView, dialogOmavastuuCancel,
          dialogOmavastuuOk, dialogOmavastuuSum);
    }
    // Reached only through a break, so id is the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
