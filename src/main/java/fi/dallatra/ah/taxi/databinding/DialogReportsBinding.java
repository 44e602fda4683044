/*
 * Binds the dialog_reports layout, a LinearLayout with two Buttons. inflate builds the views and
 * passes them to bind, which requires both ids before constructing the object and otherwise throws
 * naming the absent one.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogReportsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both buttons are public and final. Click handling is left entirely to whoever holds the
   * binding.
   */
  @NonNull
  public final Button dialogReportsAccountinfoButton;

  @NonNull
  public final Button dialogReportsReceiptarchiveButton;

  private DialogReportsBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogReportsAccountinfoButton,
      @NonNull Button dialogReportsReceiptarchiveButton) {
    this.rootView = rootView;
    this.dialogReportsAccountinfoButton = dialogReportsAccountinfoButton;
    this.dialogReportsReceiptarchiveButton = dialogReportsReceiptarchiveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies only layout params unless attachToParent is true, in which case it must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static DialogReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any LinearLayout whose subtree has both ids. A root of another type fails at the cast
   * after the lookups.
   */
  @NonNull
  public static DialogReportsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // The account-info button is checked first, so if both buttons are missing, the error names
    // dialog_reports_accountinfo_button.
    missingId: {
      id = R.id.dialog_reports_accountinfo_button;
      Button dialogReportsAccountinfoButton = rootView.findViewById(id);
      if (dialogReportsAccountinfoButton == null) {
        break missingId;
      }

      id = R.id.dialog_reports_receiptarchive_button;
      Button dialogReportsReceiptarchiveButton = rootView.findViewById(id);
      if (dialogReportsReceiptarchiveButton == null) {
        break missingId;
      }

      return new DialogReportsBinding((LinearLayout) rootView, dialogReportsAccountinfoButton,
          dialogReportsReceiptarchiveButton);
    }
    // Converts the stored id into its full resource name so the exception shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
