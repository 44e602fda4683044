/*
 * Binds the dialog_cash_payment layout, a RelativeLayout with one edit field, five text views and
 * two buttons, to typed fields. Callers get an instance from inflate, which creates the tree, or
 * from bind on an existing tree; bind checks the eight ids in order and creates the object only
 * when all are found. A missing view yields a NullPointerException naming it, so callers never see
 * a partly bound dialog.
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

public final class DialogCashPaymentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cashBackLabel;

  @NonNull
  public final TextView cashBackSum;

  @NonNull
  public final Button cashDialogCancel;

  @NonNull
  public final Button cashDialogOk;

  @NonNull
  public final EditText cashField;

  @NonNull
  public final TextView cashLabel;

  @NonNull
  public final TextView cashTotalSum;

  @NonNull
  public final TextView cashTotalSumLabel;

  /**
   * Private; bind passes only non-null views, which keeps every public field usable without
   * checks.
   */
  private DialogCashPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cashBackLabel, @NonNull TextView cashBackSum,
      @NonNull Button cashDialogCancel, @NonNull Button cashDialogOk, @NonNull EditText cashField,
      @NonNull TextView cashLabel, @NonNull TextView cashTotalSum,
      @NonNull TextView cashTotalSumLabel) {
    this.rootView = rootView;
    this.cashBackLabel = cashBackLabel;
    this.cashBackSum = cashBackSum;
    this.cashDialogCancel = cashDialogCancel;
    this.cashDialogOk = cashDialogOk;
    this.cashField = cashField;
    this.cashLabel = cashLabel;
    this.cashTotalSum = cashTotalSum;
    this.cashTotalSumLabel = cashTotalSumLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCashPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root's layout_ attributes produce no layout params until
    // the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCashPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot fixed at false, inflate returns the RelativeLayout root, which is the view
    // bind casts; letting LayoutInflater attach would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_cash_payment, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCashPaymentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The order of checks decides which id is reported: with cashField and cashTotalSum both
      // absent, the fifth check fails first and cashField is named.
      id = R.id.cashBackLabel;
      TextView cashBackLabel = rootView.findViewById(id);
      if (cashBackLabel == null) {
        break missingId;
      }

      id = R.id.cashBackSum;
      TextView cashBackSum = rootView.findViewById(id);
      if (cashBackSum == null) {
        break missingId;
      }

      id = R.id.cashDialogCancel;
      Button cashDialogCancel = rootView.findViewById(id);
      if (cashDialogCancel == null) {
        break missingId;
      }

      id = R.id.cashDialogOk;
      Button cashDialogOk = rootView.findViewById(id);
      if (cashDialogOk == null) {
        break missingId;
      }

      id = R.id.cashField;
      // findViewById's generic result is cast to EditText, so a view of another type under this id
      // throws ClassCastException here.
      EditText cashField = rootView.findViewById(id);
      if (cashField == null) {
        break missingId;
      }

      id = R.id.cashLabel;
      TextView cashLabel = rootView.findViewById(id);
      if (cashLabel == null) {
        break missingId;
      }

      id = R.id.cashTotalSum;
      TextView cashTotalSum = rootView.findViewById(id);
      if (cashTotalSum == null) {
        break missingId;
      }

      id = R.id.cashTotalSumLabel;
      TextView cashTotalSumLabel = rootView.findViewById(id);
      if (cashTotalSumLabel == null) {
        break missingId;
      }

      // A root of a type other than RelativeLayout throws ClassCastException at this cast.
      return new DialogCashPaymentBinding((RelativeLayout) rootView, cashBackLabel, cashBackSum,
          cashDialogCancel, cashDialogOk, cashField, cashLabel, cashTotalSum, cashTotalSumLabel);
    }
    // The message carries the full resource name, e.g. fi.dallatra.ah.taxi:id/cashField.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
