/*
 * Binds the dialog_bonus_card layout, a RelativeLayout with two edit fields and two buttons, to
 * typed fields. inflate creates the tree and hands it to bind; bind checks the four ids in turn
 * and builds the object only when none is missing, so all fields are non-null afterwards.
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

public final class DialogBonusCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button paymentBonuscardCancel;

  @NonNull
  public final EditText paymentBonuscardCode;

  @NonNull
  public final EditText paymentBonuscardNumber;

  @NonNull
  public final Button paymentBonuscardOk;

  private DialogBonusCardBinding(@NonNull RelativeLayout rootView,
      @NonNull Button paymentBonuscardCancel, @NonNull EditText paymentBonuscardCode,
      @NonNull EditText paymentBonuscardNumber, @NonNull Button paymentBonuscardOk) {
    this.rootView = rootView;
    this.paymentBonuscardCancel = paymentBonuscardCancel;
    this.paymentBonuscardCode = paymentBonuscardCode;
    this.paymentBonuscardNumber = paymentBonuscardNumber;
    this.paymentBonuscardOk = paymentBonuscardOk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBonusCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes get no layout params until the caller
    // adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBonusCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation, so the returned view is the RelativeLayout itself and not
    // the parent.
    View root = inflater.inflate(R.layout.dialog_bonus_card, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBonusCardBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.payment_bonuscard_cancel;
      Button paymentBonuscardCancel = rootView.findViewById(id);
      if (paymentBonuscardCancel == null) {
        break missingId;
      }

      id = R.id.payment_bonuscard_code;
      // The two EditText fields are told apart only by their ids, payment_bonuscard_code and
      // payment_bonuscard_number, so swapping those ids in the layout would swap the fields
      // without any error.
      EditText paymentBonuscardCode = rootView.findViewById(id);
      if (paymentBonuscardCode == null) {
        break missingId;
      }

      id = R.id.payment_bonuscard_number;
      EditText paymentBonuscardNumber = rootView.findViewById(id);
      if (paymentBonuscardNumber == null) {
        break missingId;
      }

      id = R.id.payment_bonuscard_ok;
      Button paymentBonuscardOk = rootView.findViewById(id);
      if (paymentBonuscardOk == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all four
      // lookups.
      return new DialogBonusCardBinding((RelativeLayout) rootView, paymentBonuscardCancel,
          paymentBonuscardCode, paymentBonuscardNumber, paymentBonuscardOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
