/*
 * Wraps the dialog_receiptformatter layout: a LinearLayout root holding five RadioButtons and an
 * OK Button. The inflate overloads build the view tree and hand it to bind. bind looks up all six
 * children by id and throws if any is absent, and only then does the private constructor store
 * them, so no field is ever null.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogReceiptformatterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * One public field for each radio option in the layout. The class keeps no record of the choice,
   * so which option is checked has to be read from these views.
   */
  @NonNull
  public final RadioButton receiptformatterIwl250;

  @NonNull
  public final RadioButton receiptformatterMtp40;

  @NonNull
  public final RadioButton receiptformatterMtpii;

  @NonNull
  public final RadioButton receiptformatterMtpii2;

  @NonNull
  public final RadioButton receiptformatterMtpii3;

  @NonNull
  public final Button receiptformatterOkbtn;

  /**
   * The five RadioButton parameters are matched by position. Reordering them compiles silently but
   * swaps which view each field holds.
   */
  private DialogReceiptformatterBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton receiptformatterIwl250, @NonNull RadioButton receiptformatterMtp40,
      @NonNull RadioButton receiptformatterMtpii, @NonNull RadioButton receiptformatterMtpii2,
      @NonNull RadioButton receiptformatterMtpii3, @NonNull Button receiptformatterOkbtn) {
    this.rootView = rootView;
    this.receiptformatterIwl250 = receiptformatterIwl250;
    this.receiptformatterMtp40 = receiptformatterMtp40;
    this.receiptformatterMtpii = receiptformatterMtpii;
    this.receiptformatterMtpii2 = receiptformatterMtpii2;
    this.receiptformatterMtpii3 = receiptformatterMtpii3;
    this.receiptformatterOkbtn = receiptformatterOkbtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReceiptformatterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, because addView is called on it after
   * inflation. Otherwise the parent serves only for layout params.
   */
  @NonNull
  public static DialogReceiptformatterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_receiptformatter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The given view must itself be a LinearLayout, or the cast before the constructor throws
   * ClassCastException even after every lookup has passed.
   */
  @NonNull
  public static DialogReceiptformatterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // Lookups run from receiptformatter_iwl250 to receiptformatter_okbtn. If several views are
    // missing, id holds the first one in that order when the block is left.
    missingId: {
      id = R.id.receiptformatter_iwl250;
      RadioButton receiptformatterIwl250 = rootView.findViewById(id);
      if (receiptformatterIwl250 == null) {
        break missingId;
      }

      id = R.id.receiptformatter_mtp40;
      RadioButton receiptformatterMtp40 = rootView.findViewById(id);
      if (receiptformatterMtp40 == null) {
        break missingId;
      }

      id = R.id.receiptformatter_mtpii;
      RadioButton receiptformatterMtpii = rootView.findViewById(id);
      if (receiptformatterMtpii == null) {
        break missingId;
      }

      id = R.id.receiptformatter_mtpii2;
      RadioButton receiptformatterMtpii2 = rootView.findViewById(id);
      if (receiptformatterMtpii2 == null) {
        break missingId;
      }

      id = R.id.receiptformatter_mtpii3;
      RadioButton receiptformatterMtpii3 = rootView.findViewById(id);
      if (receiptformatterMtpii3 == null) {
        break missingId;
      }

      id = R.id.receiptformatter_okbtn;
      Button receiptformatterOkbtn = rootView.findViewById(id);
      if (receiptformatterOkbtn == null) {
        break missingId;
      }

      return new DialogReceiptformatterBinding((LinearLayout) rootView, receiptformatterIwl250,
          receiptformatterMtp40, receiptformatterMtpii, receiptformatterMtpii2,
          receiptformatterMtpii3, receiptformatterOkbtn);
    }
    // Gives a message naming the resource, for example one ending in id/receiptformatter_okbtn
    // when only the OK button is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
