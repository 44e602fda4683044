/*
 * Binds R.layout.activity_payment into one object with typed references to its payment-choice
 * buttons, total and tax texts, card views, guidelines, a nested ConstraintLayout and the embedded
 * toolbar. The inflate overloads create the view tree and call bind. bind finds each child by id
 * in a fixed order, wraps the toolbar view in its own MainToolbarBinding and passes everything to
 * the private constructor. A missing id ends in a NullPointerException naming it, so a returned
 * binding never has a null field.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityPaymentBinding implements ViewBinding {
  /**
   * The layout's top element, exposed through getRoot; bind casts it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button billingButton;

  @NonNull
  public final Button cardButton;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final CardView cardView3;

  @NonNull
  public final Button cashButton;

  @NonNull
  public final Button changeSumButton;

  @NonNull
  public final TextView excessShare;

  @NonNull
  public final Guideline guideline13;

  @NonNull
  public final Guideline guideline16;

  @NonNull
  public final Guideline guideline17;

  @NonNull
  public final Button paymentBackButton;

  @NonNull
  public final Button paymentSchoolButton;

  @NonNull
  public final Button paymentScreenNoShowButton;

  @NonNull
  public final TextView paymentTaxText;

  @NonNull
  public final TextView paymentTotalSum;

  @NonNull
  public final Button prepaidButton;

  @NonNull
  public final Button taxButton;

  /**
   * A nested ConstraintLayout inside the root, held so callers can act on that whole group through
   * one reference.
   */
  @NonNull
  public final ConstraintLayout taxConstraint;

  /**
   * Holds the toolbar's own binding rather than a view, so the toolbar's children are reached
   * through toolbarMain.
   */
  @NonNull
  public final MainToolbarBinding toolbarMain;

  /**
   * Called only from bind after every lookup succeeded; many parameters share the Button type, so
   * swapping two in a call would compile and silently mix up the buttons.
   */
  private ActivityPaymentBinding(@NonNull ConstraintLayout rootView, @NonNull Button billingButton,
      @NonNull Button cardButton, @NonNull CardView cardView2, @NonNull CardView cardView3,
      @NonNull Button cashButton, @NonNull Button changeSumButton, @NonNull TextView excessShare,
      @NonNull Guideline guideline13, @NonNull Guideline guideline16,
      @NonNull Guideline guideline17, @NonNull Button paymentBackButton,
      @NonNull Button paymentSchoolButton, @NonNull Button paymentScreenNoShowButton,
      @NonNull TextView paymentTaxText, @NonNull TextView paymentTotalSum,
      @NonNull Button prepaidButton, @NonNull Button taxButton,
      @NonNull ConstraintLayout taxConstraint, @NonNull MainToolbarBinding toolbarMain) {
    this.rootView = rootView;
    this.billingButton = billingButton;
    this.cardButton = cardButton;
    this.cardView2 = cardView2;
    this.cardView3 = cardView3;
    this.cashButton = cashButton;
    this.changeSumButton = changeSumButton;
    this.excessShare = excessShare;
    this.guideline13 = guideline13;
    this.guideline16 = guideline16;
    this.guideline17 = guideline17;
    this.paymentBackButton = paymentBackButton;
    this.paymentSchoolButton = paymentSchoolButton;
    this.paymentScreenNoShowButton = paymentScreenNoShowButton;
    this.paymentTaxText = paymentTaxText;
    this.paymentTotalSum = paymentTotalSum;
    this.prepaidButton = prepaidButton;
    this.taxButton = taxButton;
    this.taxConstraint = taxConstraint;
    this.toolbarMain = toolbarMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root given to bind, which is the view to show or attach.
    return rootView;
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent-derived layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root that bind expects, while a given
    // parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    // Passing true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup is cast to its local's type, so a matching id on a view of another class throws
   * ClassCastException rather than reporting a missing view.
   */
  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still set for the error below.
    int id;
    missingId: {
      // The order of lookups decides which id is named when several are missing: a layout lacking
      // both billingButton and taxButton reports only billingButton.
      id = R.id.billingButton;
      Button billingButton = rootView.findViewById(id);
      if (billingButton == null) {
        break missingId;
      }

      id = R.id.cardButton;
      Button cardButton = rootView.findViewById(id);
      if (cardButton == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = rootView.findViewById(id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.cardView3;
      CardView cardView3 = rootView.findViewById(id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.cashButton;
      Button cashButton = rootView.findViewById(id);
      if (cashButton == null) {
        break missingId;
      }

      id = R.id.changeSumButton;
      Button changeSumButton = rootView.findViewById(id);
      if (changeSumButton == null) {
        break missingId;
      }

      id = R.id.excess_share;
      TextView excessShare = rootView.findViewById(id);
      if (excessShare == null) {
        break missingId;
      }

      id = R.id.guideline13;
      Guideline guideline13 = rootView.findViewById(id);
      if (guideline13 == null) {
        break missingId;
      }

      id = R.id.guideline16;
      Guideline guideline16 = rootView.findViewById(id);
      if (guideline16 == null) {
        break missingId;
      }

      id = R.id.guideline17;
      Guideline guideline17 = rootView.findViewById(id);
      if (guideline17 == null) {
        break missingId;
      }

      id = R.id.paymentBackButton;
      Button paymentBackButton = rootView.findViewById(id);
      if (paymentBackButton == null) {
        break missingId;
      }

      id = R.id.payment_school_button;
      Button paymentSchoolButton = rootView.findViewById(id);
      if (paymentSchoolButton == null) {
        break missingId;
      }

      id = R.id.paymentScreenNoShowButton;
      Button paymentScreenNoShowButton = rootView.findViewById(id);
      if (paymentScreenNoShowButton == null) {
        break missingId;
      }

      id = R.id.paymentTaxText;
      TextView paymentTaxText = rootView.findViewById(id);
      if (paymentTaxText == null) {
        break missingId;
      }

      id = R.id.paymentTotalSum;
      TextView paymentTotalSum = rootView.findViewById(id);
      if (paymentTotalSum == null) {
        break missingId;
      }

      id = R.id.prepaidButton;
      Button prepaidButton = rootView.findViewById(id);
      if (prepaidButton == null) {
        break missingId;
      }

      id = R.id.taxButton;
      Button taxButton = rootView.findViewById(id);
      if (taxButton == null) {
        break missingId;
      }

      id = R.id.taxConstraint;
      ConstraintLayout taxConstraint = rootView.findViewById(id);
      if (taxConstraint == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      // The toolbar is looked up as a plain View and is bound only once it is known to exist.
      View toolbarMain = rootView.findViewById(id);
      if (toolbarMain == null) {
        break missingId;
      }
      // Any exception from MainToolbarBinding.bind propagates out of this method unchanged,
      // bypassing the missing-id message below, because this call is not guarded by a check that
      // breaks to the label.
      MainToolbarBinding binding_toolbarMain = MainToolbarBinding.bind(toolbarMain);

      // Reached only when every view was found; the cast requires the layout's top element to be a
      // ConstraintLayout.
      return new ActivityPaymentBinding((ConstraintLayout) rootView, billingButton, cardButton,
          cardView2, cardView3, cashButton, changeSumButton, excessShare, guideline13, guideline16,
          guideline17, paymentBackButton, paymentSchoolButton, paymentScreenNoShowButton,
          paymentTaxText, paymentTotalSum, prepaidButton, taxButton, taxConstraint,
          binding_toolbarMain);
    }
    // id is the constant that failed, turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
