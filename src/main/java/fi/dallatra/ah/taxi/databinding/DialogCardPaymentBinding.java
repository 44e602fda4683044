/*
 * Binds the dialog_card_payment layout, a RelativeLayout with two buttons, two text views and no
 * input field, to typed fields. Both inflate overloads end in bind, which can also be used on an
 * existing tree, and it returns an instance only after finding each of the four views.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogCardPaymentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cardDialogCancel;

  @NonNull
  public final Button cardDialogOk;

  @NonNull
  public final TextView cardTotalSum;

  @NonNull
  public final TextView cardTotalSumLabel;

  /**
   * Private, so instances come from bind alone and never carry a null view.
   */
  private DialogCardPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cardDialogCancel, @NonNull Button cardDialogOk,
      @NonNull TextView cardTotalSum, @NonNull TextView cardTotalSumLabel) {
    this.rootView = rootView;
    this.cardDialogCancel = cardDialogCancel;
    this.cardDialogOk = cardDialogOk;
    this.cardTotalSum = cardTotalSum;
    this.cardTotalSumLabel = cardTotalSumLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCardPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCardPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, is what bind receives; the
    // parent still provides layout params.
    View root = inflater.inflate(R.layout.dialog_card_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCardPaymentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups run in declaration order; if cardDialogOk and cardTotalSum were both missing, the
      // error would name only cardDialogOk.
      id = R.id.cardDialogCancel;
      Button cardDialogCancel = rootView.findViewById(id);
      if (cardDialogCancel == null) {
        break missingId;
      }

      id = R.id.cardDialogOk;
      Button cardDialogOk = rootView.findViewById(id);
      if (cardDialogOk == null) {
        break missingId;
      }

      id = R.id.cardTotalSum;
      TextView cardTotalSum = rootView.findViewById(id);
      if (cardTotalSum == null) {
        break missingId;
      }

      id = R.id.cardTotalSumLabel;
      TextView cardTotalSumLabel = rootView.findViewById(id);
      if (cardTotalSumLabel == null) {
        break missingId;
      }

      return new DialogCardPaymentBinding((RelativeLayout) rootView, cardDialogCancel,
          cardDialogOk, cardTotalSum, cardTotalSumLabel);
    }
    // getResourceName maps the id left over from the failed lookup back to its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
