/*
 * Binds the views of the activity_nets_card_payment layout to typed, non-null fields. inflate
 * creates the view tree and delegates to bind, which finds each of the eleven required child views
 * by id and hands them, with the root, to the private constructor. If any id is absent, bind stops
 * at the first one and throws a NullPointerException naming it, so a partly filled binding is
 * never returned.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

/**
 * Every field is final and set once by the private constructor, so each instance holds one fixed
 * set of references into a single inflated tree.
 */
public final class ActivityNetsCardPaymentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView netsCardPaymentAmount;

  @NonNull
  public final EditText netsCardPaymentAuthcode;

  @NonNull
  public final Button netsCardPaymentCanc;

  @NonNull
  public final ImageView netsCardPaymentConnicon;

  @NonNull
  public final TextView netsCardPaymentConntext;

  @NonNull
  public final TextView netsCardPaymentDisplay;

  @NonNull
  public final CheckBox netsCardPaymentForceoffline;

  @NonNull
  public final LinearLayout netsCardPaymentOfflinegroup;

  @NonNull
  public final Button netsCardPaymentOk;

  @NonNull
  public final Button netsCardPaymentOkSuccess;

  @NonNull
  public final TextView netsCardPaymentTerminfo;

  /**
   * Only bind calls this, after it has checked that every argument exists; the values are stored
   * unchanged.
   */
  private ActivityNetsCardPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView netsCardPaymentAmount, @NonNull EditText netsCardPaymentAuthcode,
      @NonNull Button netsCardPaymentCanc, @NonNull ImageView netsCardPaymentConnicon,
      @NonNull TextView netsCardPaymentConntext, @NonNull TextView netsCardPaymentDisplay,
      @NonNull CheckBox netsCardPaymentForceoffline,
      @NonNull LinearLayout netsCardPaymentOfflinegroup, @NonNull Button netsCardPaymentOk,
      @NonNull Button netsCardPaymentOkSuccess, @NonNull TextView netsCardPaymentTerminfo) {
    this.rootView = rootView;
    this.netsCardPaymentAmount = netsCardPaymentAmount;
    this.netsCardPaymentAuthcode = netsCardPaymentAuthcode;
    this.netsCardPaymentCanc = netsCardPaymentCanc;
    this.netsCardPaymentConnicon = netsCardPaymentConnicon;
    this.netsCardPaymentConntext = netsCardPaymentConntext;
    this.netsCardPaymentDisplay = netsCardPaymentDisplay;
    this.netsCardPaymentForceoffline = netsCardPaymentForceoffline;
    this.netsCardPaymentOfflinegroup = netsCardPaymentOfflinegroup;
    this.netsCardPaymentOk = netsCardPaymentOk;
    this.netsCardPaymentOkSuccess = netsCardPaymentOkSuccess;
    this.netsCardPaymentTerminfo = netsCardPaymentTerminfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetsCardPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to inflate; attaching is done by hand so the returned
   * view is the layout root that bind expects, not the parent. attachToParent true needs a
   * non-null parent, since addView is called on it.
   */
  @NonNull
  public static ActivityNetsCardPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_nets_card_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetsCardPaymentBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup; when a lookup returns null, the break leaves it pointing
    // at the missing view.
    int id;
    missingId: {
      id = R.id.nets_card_payment_amount;
      TextView netsCardPaymentAmount = rootView.findViewById(id);
      if (netsCardPaymentAmount == null) {
        break missingId;
      }

      id = R.id.nets_card_payment_authcode;
      EditText netsCardPaymentAuthcode = rootView.findViewById(id);
      if (netsCardPaymentAuthcode == null) {
        break missingId;
      }

      id = R.id.nets_card_payment_canc;
      Button netsCardPaymentCanc = rootView.findViewById(id);
      if (netsCardPaymentCanc == null) {
        break missingId;
      }

      id = R.id.nets_card_payment_connicon;
      ImageView netsCardPaymentConnicon = rootView.findViewById(id);
      if (netsCardPaymentConnicon == null) {
        break missingId;
      }

      id = R.id.nets_card_payment_conntext;
      TextView netsCardPaymentConntext = rootView.findViewById(id);
      if (netsCardPaymentConntext == null) {
        break missingId;
      }

      id = R.id.nets_card_payment_display;
      TextView netsCardPaymentDisplay = rootView.findViewById(id);
      if (netsCardPaymentDisplay == null) {
        break missingId;
      }

      id = R.id.nets_card_payment_forceoffline;
      CheckBox netsCardPaymentForceoffline = rootView.findViewById(id);
      if (netsCardPaymentForceoffline == null) {
        break missingId;
      }

      id = R.id.nets_card_payment_offlinegroup;
      LinearLayout netsCardPaymentOfflinegroup = rootView.findViewById(id);
      if (netsCardPaymentOfflinegroup == null) {
        break missingId;
      }

      id = R.id.nets_card_payment_ok;
      Button netsCardPaymentOk = rootView.findViewById(id);
      if (netsCardPaymentOk == null) {
        break missingId;
      }

      id = R.id.nets_card_payment_ok_success;
      Button netsCardPaymentOkSuccess = rootView.findViewById(id);
      if (netsCardPaymentOkSuccess == null) {
        break missingId;
      }

      id = R.id.nets_card_payment_terminfo;
      TextView netsCardPaymentTerminfo = rootView.findViewById(id);
      if (netsCardPaymentTerminfo == null) {
        break missingId;
      }

      // Reached only if all eleven lookups returned a view.
      return new ActivityNetsCardPaymentBinding((RelativeLayout) rootView, netsCardPaymentAmount,
          netsCardPaymentAuthcode, netsCardPaymentCanc, netsCardPaymentConnicon,
          netsCardPaymentConntext, netsCardPaymentDisplay, netsCardPaymentForceoffline,
          netsCardPaymentOfflinegroup, netsCardPaymentOk, netsCardPaymentOkSuccess,
          netsCardPaymentTerminfo);
    }
    // Example: a layout without nets_card_payment_ok fails after the first eight lookups succeed,
    // with id equal to R.id.nets_card_payment_ok and the message ending in
    // id/nets_card_payment_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
