/*
 * Gives typed, final references to the views of the activity_summary_drive layout, so callers do
 * not have to look them up themselves. Both inflate overloads end in bind, and bind can also be
 * applied to a view tree that was inflated elsewhere. bind resolves each ID under the root in a
 * fixed order and throws NullPointerException naming the first required ID it cannot find. Five
 * views are optional and may be left null: divider8 and guideline31, 40, 42 and 43. The toolbar
 * subtree is wrapped in its own MainToolbarBinding, and every field is final once the private
 * constructor has run.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivitySummaryDriveBinding implements ViewBinding {
  /**
   * The layout's outermost view, handed back unchanged by getRoot; bind fills it by casting the
   * view it receives, so it is always the same object the lookups searched.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView Extras;

  @NonNull
  public final ConstraintLayout ExtrasConstraint;

  @NonNull
  public final TextView TotalPrice;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CardView cardView6;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final View divider7;

  /**
   * One of the five views bind does not require; it stays null when the inflated tree has no view
   * with the divider8 ID, so callers must null-check it before use.
   */
  @Nullable
  public final View divider8;

  @NonNull
  public final View divider9;

  @NonNull
  public final Button driveSummaryDestinationReachedButton;

  @NonNull
  public final Button driveSummaryDrivelist;

  @NonNull
  public final Button driveSummaryPersonCount;

  @NonNull
  public final TextView extra1;

  @NonNull
  public final TextView extra2;

  @NonNull
  public final TextView extra3;

  @NonNull
  public final TextView extra4;

  @NonNull
  public final TextView extra5;

  @NonNull
  public final Button extrasButton;

  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline30;

  /**
   * Like divider8, guideline31, guideline40, guideline42 and guideline43 are looked up without a
   * check and may be null, so code that reads or moves them has to handle their absence.
   */
  @Nullable
  public final Guideline guideline31;

  @NonNull
  public final Guideline guideline38;

  @Nullable
  public final Guideline guideline40;

  @NonNull
  public final Guideline guideline41;

  @Nullable
  public final Guideline guideline42;

  @Nullable
  public final Guideline guideline43;

  @NonNull
  public final TextView orderacceptAddress;

  @NonNull
  public final TextView orderacceptCompanyInfo;

  @NonNull
  public final TextView orderacceptCompanyInfoLabel;

  @NonNull
  public final TextView orderacceptCustname;

  @NonNull
  public final TextView orderacceptCustomerCount;

  @NonNull
  public final TextView orderacceptCustphone;

  @NonNull
  public final TextView orderacceptDesc2;

  @NonNull
  public final TextView orderacceptDestAddress;

  @NonNull
  public final TextView orderacceptDuedate;

  @NonNull
  public final TextView orderacceptDuedateLabel;

  @NonNull
  public final TextView orderacceptPassengerCompanyInfo;

  @NonNull
  public final TextView orderacceptPassengerCompanyInfoLabel;

  @NonNull
  public final TextView orderacceptPassengerName;

  @NonNull
  public final TextView orderacceptPassengerPhone;

  @NonNull
  public final TextView orderacceptPaymentType;

  @NonNull
  public final TextView orderacceptPaymentTypeTitle;

  @NonNull
  public final ScrollView scrollView4;

  @NonNull
  public final Button showHideInformation;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  /**
   * A nested binding for the toolbar_main subtree rather than a view, built by
   * MainToolbarBinding.bind from the view found under that ID; toolbar children are reached
   * through toolbarMain's own fields.
   */
  @NonNull
  public final MainToolbarBinding toolbarMain;

  private ActivitySummaryDriveBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView Extras, @NonNull ConstraintLayout ExtrasConstraint,
      @NonNull TextView TotalPrice, @NonNull CardView cardView, @NonNull CardView cardView6,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ConstraintLayout constraintLayout3,
      @NonNull View divider, @NonNull View divider3, @NonNull View divider4, @NonNull View divider5,
      @NonNull View divider6, @NonNull View divider7, @Nullable View divider8, @NonNull View divider9,
      @NonNull Button driveSummaryDestinationReachedButton, @NonNull Button driveSummaryDrivelist,
      @NonNull Button driveSummaryPersonCount, @NonNull TextView extra1, @NonNull TextView extra2,
      @NonNull TextView extra3, @NonNull TextView extra4, @NonNull TextView extra5,
      @NonNull Button extrasButton, @NonNull Guideline guideline10, @NonNull Guideline guideline30,
      @Nullable Guideline guideline31, @NonNull Guideline guideline38, @Nullable Guideline guideline40,
      @NonNull Guideline guideline41, @Nullable Guideline guideline42, @Nullable Guideline guideline43,
      @NonNull TextView orderacceptAddress, @NonNull TextView orderacceptCompanyInfo,
      @NonNull TextView orderacceptCompanyInfoLabel, @NonNull TextView orderacceptCustname,
      @NonNull TextView orderacceptCustomerCount, @NonNull TextView orderacceptCustphone,
      @NonNull TextView orderacceptDesc2, @NonNull TextView orderacceptDestAddress,
      @NonNull TextView orderacceptDuedate, @NonNull TextView orderacceptDuedateLabel,
      @NonNull TextView orderacceptPassengerCompanyInfo,
      @NonNull TextView orderacceptPassengerCompanyInfoLabel,
      @NonNull TextView orderacceptPassengerName, @NonNull TextView orderacceptPassengerPhone,
      @NonNull TextView orderacceptPaymentType, @NonNull TextView orderacceptPaymentTypeTitle,
      @NonNull ScrollView scrollView4, @NonNull Button showHideInformation,
      @NonNull TextView textView, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7,
      @NonNull TextView textView8, @NonNull MainToolbarBinding toolbarMain) {
    this.rootView = rootView;
    this.Extras = Extras;
    this.ExtrasConstraint = ExtrasConstraint;
    this.TotalPrice = TotalPrice;
    this.cardView = cardView;
    this.cardView6 = cardView6;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.divider = divider;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.divider7 = divider7;
    // Stored as received, so null is kept when bind found no such view; the same holds for the
    // four nullable guidelines below.
    this.divider8 = divider8;
    this.divider9 = divider9;
    this.driveSummaryDestinationReachedButton = driveSummaryDestinationReachedButton;
    this.driveSummaryDrivelist = driveSummaryDrivelist;
    this.driveSummaryPersonCount = driveSummaryPersonCount;
    this.extra1 = extra1;
    this.extra2 = extra2;
    this.extra3 = extra3;
    this.extra4 = extra4;
    this.extra5 = extra5;
    this.extrasButton = extrasButton;
    this.guideline10 = guideline10;
    this.guideline30 = guideline30;
    this.guideline31 = guideline31;
    this.guideline38 = guideline38;
    this.guideline40 = guideline40;
    this.guideline41 = guideline41;
    this.guideline42 = guideline42;
    this.guideline43 = guideline43;
    this.orderacceptAddress = orderacceptAddress;
    this.orderacceptCompanyInfo = orderacceptCompanyInfo;
    this.orderacceptCompanyInfoLabel = orderacceptCompanyInfoLabel;
    this.orderacceptCustname = orderacceptCustname;
    this.orderacceptCustomerCount = orderacceptCustomerCount;
    this.orderacceptCustphone = orderacceptCustphone;
    this.orderacceptDesc2 = orderacceptDesc2;
    this.orderacceptDestAddress = orderacceptDestAddress;
    this.orderacceptDuedate = orderacceptDuedate;
    this.orderacceptDuedateLabel = orderacceptDuedateLabel;
    this.orderacceptPassengerCompanyInfo = orderacceptPassengerCompanyInfo;
    this.orderacceptPassengerCompanyInfoLabel = orderacceptPassengerCompanyInfoLabel;
    this.orderacceptPassengerName = orderacceptPassengerName;
    this.orderacceptPassengerPhone = orderacceptPassengerPhone;
    this.orderacceptPaymentType = orderacceptPaymentType;
    this.orderacceptPaymentTypeTitle = orderacceptPaymentTypeTitle;
    this.scrollView4 = scrollView4;
    this.showHideInformation = showHideInformation;
    this.textView = textView;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.toolbarMain = toolbarMain;
  }

  /**
   * Returns the single ConstraintLayout stored at construction, the same instance on every call,
   * which is the view callers place in a window or parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no LayoutParams built from its layout_ attributes and
   * nothing is attached; the caller has to add getRoot() somewhere itself.
   */
  @NonNull
  public static ActivitySummaryDriveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and attaches afterward, so the parent serves only to
   * build the root's LayoutParams; in every case bind then runs on the inflated root.
   */
  @NonNull
  public static ActivitySummaryDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_summary_drive, parent, false);
    // Attaching by hand keeps root as the layout's own view; inflating with attachToRoot true
    // would return the parent instead. With attachToParent true the parent must not be null, or
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every view under rootView in field order and builds the binding; any view tree that
   * contains these IDs will do, not only one inflated by this class.
   */
  @NonNull
  public static ActivitySummaryDriveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A required lookup that returns null leaves this labeled block with id still holding the ID
    // that failed, so the code after the block knows which view to report; reaching the return
    // means every required view was found.
    missingId: {
      id = R.id.Extras;
      CardView Extras = rootView.findViewById(id);
      if (Extras == null) {
        break missingId;
      }

      id = R.id.ExtrasConstraint;
      ConstraintLayout ExtrasConstraint = rootView.findViewById(id);
      if (ExtrasConstraint == null) {
        break missingId;
      }

      id = R.id.TotalPrice;
      TextView TotalPrice = rootView.findViewById(id);
      if (TotalPrice == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cardView6;
      CardView cardView6 = rootView.findViewById(id);
      if (cardView6 == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = rootView.findViewById(id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = rootView.findViewById(id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.divider;
      // findViewById checks rootView itself and then its descendants and returns the first match,
      // so if two views share an ID, the one reached first in that traversal is the one bound.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = rootView.findViewById(id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = rootView.findViewById(id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = rootView.findViewById(id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.divider7;
      View divider7 = rootView.findViewById(id);
      if (divider7 == null) {
        break missingId;
      }

      // No null check follows, so an absent divider8 travels on to the constructor as null instead
      // of ending the bind.
      id = R.id.divider8;
      View divider8 = rootView.findViewById(id);

      // divider9 is required again; among the dividers only divider8 may be absent.
      id = R.id.divider9;
      View divider9 = rootView.findViewById(id);
      if (divider9 == null) {
        break missingId;
      }

      id = R.id.drive_summary_destination_reached_button;
      Button driveSummaryDestinationReachedButton = rootView.findViewById(id);
      if (driveSummaryDestinationReachedButton == null) {
        break missingId;
      }

      id = R.id.drive_summary_drivelist;
      Button driveSummaryDrivelist = rootView.findViewById(id);
      if (driveSummaryDrivelist == null) {
        break missingId;
      }

      id = R.id.drive_summary_person_count;
      Button driveSummaryPersonCount = rootView.findViewById(id);
      if (driveSummaryPersonCount == null) {
        break missingId;
      }

      id = R.id.extra1;
      TextView extra1 = rootView.findViewById(id);
      if (extra1 == null) {
        break missingId;
      }

      id = R.id.extra2;
      TextView extra2 = rootView.findViewById(id);
      if (extra2 == null) {
        break missingId;
      }

      id = R.id.extra3;
      TextView extra3 = rootView.findViewById(id);
      if (extra3 == null) {
        break missingId;
      }

      id = R.id.extra4;
      TextView extra4 = rootView.findViewById(id);
      if (extra4 == null) {
        break missingId;
      }

      id = R.id.extra5;
      TextView extra5 = rootView.findViewById(id);
      if (extra5 == null) {
        break missingId;
      }

      id = R.id.extrasButton;
      Button extrasButton = rootView.findViewById(id);
      if (extrasButton == null) {
        break missingId;
      }

      id = R.id.guideline10;
      Guideline guideline10 = rootView.findViewById(id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.guideline30;
      Guideline guideline30 = rootView.findViewById(id);
      if (guideline30 == null) {
        break missingId;
      }

      // guideline31 is fetched without a check, as are guideline40, guideline42 and guideline43
      // below; each may reach the constructor as null.
      id = R.id.guideline31;
      Guideline guideline31 = rootView.findViewById(id);

      // guideline38, like guideline41 further on, is required even though its neighbours are
      // optional.
      id = R.id.guideline38;
      Guideline guideline38 = rootView.findViewById(id);
      if (guideline38 == null) {
        break missingId;
      }

      id = R.id.guideline40;
      Guideline guideline40 = rootView.findViewById(id);

      id = R.id.guideline41;
      Guideline guideline41 = rootView.findViewById(id);
      if (guideline41 == null) {
        break missingId;
      }

      id = R.id.guideline42;
      Guideline guideline42 = rootView.findViewById(id);

      id = R.id.guideline43;
      Guideline guideline43 = rootView.findViewById(id);

      id = R.id.orderaccept_address;
      TextView orderacceptAddress = rootView.findViewById(id);
      if (orderacceptAddress == null) {
        break missingId;
      }

      id = R.id.orderaccept_company_info;
      TextView orderacceptCompanyInfo = rootView.findViewById(id);
      if (orderacceptCompanyInfo == null) {
        break missingId;
      }

      id = R.id.orderaccept_company_info_label;
      TextView orderacceptCompanyInfoLabel = rootView.findViewById(id);
      if (orderacceptCompanyInfoLabel == null) {
        break missingId;
      }

      id = R.id.orderaccept_custname;
      TextView orderacceptCustname = rootView.findViewById(id);
      if (orderacceptCustname == null) {
        break missingId;
      }

      // The R.id name must match the layout's ID exactly, capitals included; renaming the ID in
      // the layout breaks compilation here until this reference is changed as well.
      id = R.id.orderaccept_CustomerCount;
      TextView orderacceptCustomerCount = rootView.findViewById(id);
      if (orderacceptCustomerCount == null) {
        break missingId;
      }

      id = R.id.orderaccept_custphone;
      TextView orderacceptCustphone = rootView.findViewById(id);
      if (orderacceptCustphone == null) {
        break missingId;
      }

      id = R.id.orderaccept_desc2;
      TextView orderacceptDesc2 = rootView.findViewById(id);
      if (orderacceptDesc2 == null) {
        break missingId;
      }

      id = R.id.orderaccept_dest_address;
      TextView orderacceptDestAddress = rootView.findViewById(id);
      if (orderacceptDestAddress == null) {
        break missingId;
      }

      id = R.id.orderaccept_duedate;
      TextView orderacceptDuedate = rootView.findViewById(id);
      if (orderacceptDuedate == null) {
        break missingId;
      }

      id = R.id.orderaccept_duedate_label;
      TextView orderacceptDuedateLabel = rootView.findViewById(id);
      if (orderacceptDuedateLabel == null) {
        break missingId;
      }

      id = R.id.orderaccept_passenger_company_info;
      TextView orderacceptPassengerCompanyInfo = rootView.findViewById(id);
      if (orderacceptPassengerCompanyInfo == null) {
        break missingId;
      }

      id = R.id.orderaccept_passenger_company_info_label;
      TextView orderacceptPassengerCompanyInfoLabel = rootView.findViewById(id);
      if (orderacceptPassengerCompanyInfoLabel == null) {
        break missingId;
      }

      id = R.id.orderaccept_passenger_name;
      TextView orderacceptPassengerName = rootView.findViewById(id);
      if (orderacceptPassengerName == null) {
        break missingId;
      }

      id = R.id.orderaccept_passenger_phone;
      TextView orderacceptPassengerPhone = rootView.findViewById(id);
      if (orderacceptPassengerPhone == null) {
        break missingId;
      }

      id = R.id.orderaccept_payment_type;
      TextView orderacceptPaymentType = rootView.findViewById(id);
      if (orderacceptPaymentType == null) {
        break missingId;
      }

      id = R.id.orderaccept_payment_type_title;
      TextView orderacceptPaymentTypeTitle = rootView.findViewById(id);
      if (orderacceptPaymentTypeTitle == null) {
        break missingId;
      }

      id = R.id.scrollView4;
      ScrollView scrollView4 = rootView.findViewById(id);
      if (scrollView4 == null) {
        break missingId;
      }

      id = R.id.showHideInformation;
      Button showHideInformation = rootView.findViewById(id);
      if (showHideInformation == null) {
        break missingId;
      }

      // The numbered text views start at textView3 after textView; if the layout has a textView2,
      // it is simply not bound.
      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      // Held as a plain View because at this level only its presence is checked; its children are
      // resolved inside MainToolbarBinding.bind.
      id = R.id.toolbar_main;
      View toolbarMain = rootView.findViewById(id);
      if (toolbarMain == null) {
        break missingId;
      }
      // The constructor stores this nested binding, not the raw view, in toolbarMain.
      MainToolbarBinding binding_toolbarMain = MainToolbarBinding.bind(toolbarMain);

      // The cast to ConstraintLayout runs only after every lookup has succeeded, and it throws
      // ClassCastException if the root is some other view type.
      return new ActivitySummaryDriveBinding((ConstraintLayout) rootView, Extras, ExtrasConstraint,
          TotalPrice, cardView, cardView6, constraintLayout2, constraintLayout3, divider, divider3,
          divider4, divider5, divider6, divider7, divider8, divider9,
          driveSummaryDestinationReachedButton, driveSummaryDrivelist, driveSummaryPersonCount,
          extra1, extra2, extra3, extra4, extra5, extrasButton, guideline10, guideline30,
          guideline31, guideline38, guideline40, guideline41, guideline42, guideline43,
          orderacceptAddress, orderacceptCompanyInfo, orderacceptCompanyInfoLabel,
          orderacceptCustname, orderacceptCustomerCount, orderacceptCustphone, orderacceptDesc2,
          orderacceptDestAddress, orderacceptDuedate, orderacceptDuedateLabel,
          orderacceptPassengerCompanyInfo, orderacceptPassengerCompanyInfoLabel,
          orderacceptPassengerName, orderacceptPassengerPhone, orderacceptPaymentType,
          orderacceptPaymentTypeTitle, scrollView4, showHideInformation, textView, textView3,
          textView4, textView5, textView6, textView7, textView8, binding_toolbarMain);
    }
    // getResourceName gives the fully qualified name in the form package:type/entry. Worked
    // example: every view up to extra2 is found but extra3 is not, so id is R.id.extra3 at the
    // break and the message ends with :id/extra3. Only the first absent ID in lookup order is
    // reported, even if later ones are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning means a caller never gets back a binding with a required
    // field set to null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
