/*
 * Exposes the views of the activity_online_order_private layout as final fields, so code can reach
 * them without doing its own lookups. Both inflate overloads inflate that layout and hand its root
 * to bind, which also works on a view inflated elsewhere. bind looks up every id in a fixed order
 * and stops at the first one the layout lacks, throwing an exception that names it; otherwise it
 * passes all the views to the private constructor. Since only bind calls that constructor, every
 * public field of an instance is non-null and fixed for its lifetime. There is no nested binding
 * here, so each field is a direct view of the layout tree.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import fi.dallatra.ah.taxi.R;

public final class ActivityOnlineOrderPrivateBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to ConstraintLayout. A layout whose root is another type
   * fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is assigned once in the constructor from the bind lookup of the id
   * with the same spelling, for example AddressTitle from R.id.AddressTitle, including its capital
   * letter.
   */
  @NonNull
  public final TextView AddressTitle;

  /**
   * Required like every other field: if the layout has no view with id CancelledOrder, bind throws
   * instead of leaving this field null.
   */
  @NonNull
  public final ConstraintLayout CancelledOrder;

  @NonNull
  public final MaterialButton ConfirmCancelledButton;

  @NonNull
  public final TextView InformationCustomerAddress;

  @NonNull
  public final TextView InformationCustomerName;

  @NonNull
  public final TextView InformationOrderId;

  @NonNull
  public final TextView InformationTitle;

  @NonNull
  public final TextView TimerText;

  /**
   * Declared as CardView, so the view with id WaitingCardView must be a CardView or a subclass.
   * findViewById casts its generic result at the assignment, so a different widget type fails with
   * ClassCastException.
   */
  @NonNull
  public final CardView WaitingCardView;

  @NonNull
  public final MaterialButton acceptOnlineBookingButton;

  @NonNull
  public final TextView customerNameTitle;

  @NonNull
  public final MaterialButton declineOnlineBookingButton;

  @NonNull
  public final TextView directOrderTitle;

  /**
   * guideline2 through guideline7 are ConstraintLayout Guideline helpers that draw nothing, yet
   * bind requires all six to be present.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final ConstraintLayout informationContainer;

  @NonNull
  public final ConstraintLayout informationContainerCancelled;

  @NonNull
  public final ConstraintLayout loadingBarConstraintLayout;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ConstraintLayout waitingConstraintLayout;

  /**
   * The constructor is private and its parameters follow the field order and the argument list at
   * the end of bind. A view added to this binding must go into all three places at the same
   * position, or values land in the wrong fields.
   */
  private ActivityOnlineOrderPrivateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView AddressTitle, @NonNull ConstraintLayout CancelledOrder,
      @NonNull MaterialButton ConfirmCancelledButton,
      @NonNull TextView InformationCustomerAddress, @NonNull TextView InformationCustomerName,
      @NonNull TextView InformationOrderId, @NonNull TextView InformationTitle,
      @NonNull TextView TimerText, @NonNull CardView WaitingCardView,
      @NonNull MaterialButton acceptOnlineBookingButton, @NonNull TextView customerNameTitle,
      @NonNull MaterialButton declineOnlineBookingButton, @NonNull TextView directOrderTitle,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull Guideline guideline4,
      @NonNull Guideline guideline5, @NonNull Guideline guideline6, @NonNull Guideline guideline7,
      @NonNull ConstraintLayout informationContainer,
      @NonNull ConstraintLayout informationContainerCancelled,
      @NonNull ConstraintLayout loadingBarConstraintLayout, @NonNull TextView textView2,
      @NonNull ConstraintLayout waitingConstraintLayout) {
    this.rootView = rootView;
    this.AddressTitle = AddressTitle;
    this.CancelledOrder = CancelledOrder;
    this.ConfirmCancelledButton = ConfirmCancelledButton;
    this.InformationCustomerAddress = InformationCustomerAddress;
    this.InformationCustomerName = InformationCustomerName;
    this.InformationOrderId = InformationOrderId;
    this.InformationTitle = InformationTitle;
    this.TimerText = TimerText;
    this.WaitingCardView = WaitingCardView;
    this.acceptOnlineBookingButton = acceptOnlineBookingButton;
    this.customerNameTitle = customerNameTitle;
    this.declineOnlineBookingButton = declineOnlineBookingButton;
    this.directOrderTitle = directOrderTitle;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.informationContainer = informationContainer;
    this.informationContainerCancelled = informationContainerCancelled;
    this.loadingBarConstraintLayout = loadingBarConstraintLayout;
    this.textView2 = textView2;
    this.waitingConstraintLayout = waitingConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnlineOrderPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is neither attached nor given layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnlineOrderPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent only informs the layout params, and the explicit
    // addView below attaches the root so that the inflated root itself, not the parent, goes to
    // bind.
    View root = inflater.inflate(R.layout.activity_online_order_private, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnlineOrderPrivateBinding bind(@NonNull View rootView) {
    int id;
    // Each miss breaks out of this labeled block while id still holds the failing id. For example,
    // if guideline4 is missing, id was last set to R.id.guideline4 and no later lookup runs. The
    // message then names guideline4 even if later views are missing too, so only the first gap in
    // this order is reported.
    missingId: {
      id = R.id.AddressTitle;
      TextView AddressTitle = rootView.findViewById(id);
      if (AddressTitle == null) {
        break missingId;
      }

      id = R.id.CancelledOrder;
      ConstraintLayout CancelledOrder = rootView.findViewById(id);
      if (CancelledOrder == null) {
        break missingId;
      }

      id = R.id.ConfirmCancelledButton;
      MaterialButton ConfirmCancelledButton = rootView.findViewById(id);
      if (ConfirmCancelledButton == null) {
        break missingId;
      }

      id = R.id.InformationCustomerAddress;
      TextView InformationCustomerAddress = rootView.findViewById(id);
      if (InformationCustomerAddress == null) {
        break missingId;
      }

      id = R.id.InformationCustomerName;
      TextView InformationCustomerName = rootView.findViewById(id);
      if (InformationCustomerName == null) {
        break missingId;
      }

      id = R.id.InformationOrderId;
      TextView InformationOrderId = rootView.findViewById(id);
      if (InformationOrderId == null) {
        break missingId;
      }

      id = R.id.InformationTitle;
      TextView InformationTitle = rootView.findViewById(id);
      if (InformationTitle == null) {
        break missingId;
      }

      id = R.id.TimerText;
      TextView TimerText = rootView.findViewById(id);
      if (TimerText == null) {
        break missingId;
      }

      id = R.id.WaitingCardView;
      CardView WaitingCardView = rootView.findViewById(id);
      if (WaitingCardView == null) {
        break missingId;
      }

      id = R.id.acceptOnlineBookingButton;
      MaterialButton acceptOnlineBookingButton = rootView.findViewById(id);
      if (acceptOnlineBookingButton == null) {
        break missingId;
      }

      id = R.id.customerNameTitle;
      TextView customerNameTitle = rootView.findViewById(id);
      if (customerNameTitle == null) {
        break missingId;
      }

      id = R.id.declineOnlineBookingButton;
      MaterialButton declineOnlineBookingButton = rootView.findViewById(id);
      if (declineOnlineBookingButton == null) {
        break missingId;
      }

      id = R.id.directOrderTitle;
      TextView directOrderTitle = rootView.findViewById(id);
      if (directOrderTitle == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = rootView.findViewById(id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = rootView.findViewById(id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = rootView.findViewById(id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = rootView.findViewById(id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.informationContainer;
      ConstraintLayout informationContainer = rootView.findViewById(id);
      if (informationContainer == null) {
        break missingId;
      }

      id = R.id.informationContainerCancelled;
      ConstraintLayout informationContainerCancelled = rootView.findViewById(id);
      if (informationContainerCancelled == null) {
        break missingId;
      }

      id = R.id.loadingBarConstraintLayout;
      ConstraintLayout loadingBarConstraintLayout = rootView.findViewById(id);
      if (loadingBarConstraintLayout == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.waitingConstraintLayout;
      ConstraintLayout waitingConstraintLayout = rootView.findViewById(id);
      if (waitingConstraintLayout == null) {
        break missingId;
      }

      // This is reached only when all lookups found their views; the values are passed in
      // constructor parameter order.
      return new ActivityOnlineOrderPrivateBinding((ConstraintLayout) rootView, AddressTitle,
          CancelledOrder, ConfirmCancelledButton, InformationCustomerAddress,
          InformationCustomerName, InformationOrderId, InformationTitle, TimerText, WaitingCardView,
          acceptOnlineBookingButton, customerNameTitle, declineOnlineBookingButton,
          directOrderTitle, guideline2, guideline3, guideline4, guideline5, guideline6, guideline7,
          informationContainer, informationContainerCancelled, loadingBarConstraintLayout,
          textView2, waitingConstraintLayout);
    }
    // getResourceName converts the failing int id into its package:type/entry name, so the error
    // identifies the absent view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind and both inflate overloads either return a complete binding or
    // fail, and never return null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
