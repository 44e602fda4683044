/*
 * Holds typed references to the views of the activity_online_booking layout so callers can reach
 * them without looking each one up by id. The flow runs inflate, then bind, then the private
 * constructor: inflate builds the view tree from R.layout.activity_online_booking, and bind finds
 * every required child under that tree by id. Only when every lookup succeeds does bind hand all
 * of them to the constructor. If any lookup returns null, bind throws a NullPointerException
 * naming the first missing id, so a binding never exists with some of its fields unset.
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
import com.google.android.material.textview.MaterialTextView;

import fi.dallatra.ah.taxi.R;

/**
 * Implements ViewBinding so generic code can reach the top view through getRoot. The constructor
 * is private, so the static bind method, reached directly or through either inflate overload, is
 * the only way to get an instance. Every field is final and set exactly once in the constructor.
 */
public final class ActivityOnlineBookingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as ConstraintLayout because bind
   * casts the view it is given to that type; a layout whose top element is something else would
   * fail in bind rather than here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field from here down holds the view found under the R.id entry of the same name.
   * Every field is non-null, because bind refuses to build a binding when any lookup returns null.
   * The references are final, but the views they point to can still be changed freely.
   */
  @NonNull
  public final CardView AcceptedCardView;

  @NonNull
  public final ConstraintLayout AcceptedConstraintLayout;

  @NonNull
  public final ConstraintLayout AddAddressAndPrice;

  @NonNull
  public final ConstraintLayout AddAddressAndPriceContainer;

  @NonNull
  public final ConstraintLayout AddAddressAndPriceContainerDuration;

  @NonNull
  public final ConstraintLayout AddAddressAndPriceContainerEndAddress;

  @NonNull
  public final ConstraintLayout AddAddressAndPriceContainerPickupAddress;

  @NonNull
  public final ConstraintLayout AddAddressAndPriceContainerPrice;

  @NonNull
  public final ConstraintLayout AddAddressAndPriceContainerTime;

  /**
   * Declared as a plain TextView while several neighbours are MaterialTextView. A MaterialTextView
   * in the layout would still fit this field because it extends TextView. The reverse does not
   * hold: turning a MaterialTextView field's element into a plain TextView would make the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final TextView AddressTitle;

  @NonNull
  public final TextView AddressTitleAccepted;

  @NonNull
  public final ConstraintLayout CancelledOrder;

  /**
   * The layout element with this id must be a MaterialButton or a subclass of it; any other view
   * type makes the typed assignment in bind fail with ClassCastException.
   */
  @NonNull
  public final MaterialButton ConfirmAddAddressButton;

  @NonNull
  public final MaterialButton ConfirmCancelledButton;

  @NonNull
  public final MaterialTextView DurationKM;

  @NonNull
  public final MaterialTextView DurationKMText;

  @NonNull
  public final MaterialTextView DurationTime;

  @NonNull
  public final MaterialTextView DurationTimeText;

  @NonNull
  public final TextView InformationCustomerAddress;

  /**
   * Paired with InformationCustomerAddress above. Each field of the pair is bound to its own id,
   * so text set on one never shows in the other; code that updates both must set each separately.
   */
  @NonNull
  public final TextView InformationCustomerAddressAccepted;

  @NonNull
  public final TextView InformationCustomerName;

  @NonNull
  public final TextView InformationCustomerNameAccepted;

  @NonNull
  public final TextView InformationOrderId;

  @NonNull
  public final TextView InformationTitle;

  @NonNull
  public final MaterialTextView PriceEstimateText;

  @NonNull
  public final MaterialTextView PriceTitle;

  @NonNull
  public final MaterialTextView SearchEndAddressTitle;

  @NonNull
  public final MaterialTextView StartAddressTitleAddAddressScreen;

  @NonNull
  public final MaterialTextView StartAddressTitleAddAddressScreenText;

  @NonNull
  public final MaterialButton StartOnlineBookingOrder;

  @NonNull
  public final TextView TimerText;

  @NonNull
  public final CardView WaitingCardView;

  @NonNull
  public final MaterialButton acceptOnlineBookingButton;

  @NonNull
  public final MaterialButton atDeparturePointButton;

  @NonNull
  public final MaterialButton confirmAddAddressAndStartDrive;

  @NonNull
  public final TextView customerNameTitle;

  @NonNull
  public final TextView customerNameTitleAccepted;

  @NonNull
  public final MaterialButton declineOnlineBookingButton;

  @NonNull
  public final TextView directOrderTitle;

  @NonNull
  public final TextView directOrderTitleAccepted;

  /**
   * Guideline is a ConstraintLayout helper that draws nothing and only serves as a constraint
   * anchor. Each one is still a required lookup in bind, so deleting one from the layout breaks
   * binding even if no code reads the field.
   */
  @NonNull
  public final Guideline guideline13;

  @NonNull
  public final Guideline guideline14;

  @NonNull
  public final Guideline guideline15;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline5Accepted;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline6Accepted;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final Guideline guideline7Accepted;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final Guideline guideline9;

  @NonNull
  public final ConstraintLayout informationContainer;

  @NonNull
  public final ConstraintLayout informationContainerAccepted;

  @NonNull
  public final ConstraintLayout informationContainerCancelled;

  @NonNull
  public final ConstraintLayout loadingBarConstraintLayout;

  @NonNull
  public final TextView textView2;

  /**
   * Last of the bound views and the last lookup in bind; its id is reported only when every
   * earlier id was found.
   */
  @NonNull
  public final ConstraintLayout waitingConstraintLayout;

  /**
   * Called only from bind, after every argument has been checked for null. The parameter order
   * must match the argument list at the end of bind exactly, since many adjacent parameters share
   * a type and a swap would compile without error.
   */
  private ActivityOnlineBookingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView AcceptedCardView, @NonNull ConstraintLayout AcceptedConstraintLayout,
      @NonNull ConstraintLayout AddAddressAndPrice,
      @NonNull ConstraintLayout AddAddressAndPriceContainer,
      @NonNull ConstraintLayout AddAddressAndPriceContainerDuration,
      @NonNull ConstraintLayout AddAddressAndPriceContainerEndAddress,
      @NonNull ConstraintLayout AddAddressAndPriceContainerPickupAddress,
      @NonNull ConstraintLayout AddAddressAndPriceContainerPrice,
      @NonNull ConstraintLayout AddAddressAndPriceContainerTime, @NonNull TextView AddressTitle,
      @NonNull TextView AddressTitleAccepted, @NonNull ConstraintLayout CancelledOrder,
      @NonNull MaterialButton ConfirmAddAddressButton,
      @NonNull MaterialButton ConfirmCancelledButton, @NonNull MaterialTextView DurationKM,
      @NonNull MaterialTextView DurationKMText, @NonNull MaterialTextView DurationTime,
      @NonNull MaterialTextView DurationTimeText, @NonNull TextView InformationCustomerAddress,
      @NonNull TextView InformationCustomerAddressAccepted,
      @NonNull TextView InformationCustomerName, @NonNull TextView InformationCustomerNameAccepted,
      @NonNull TextView InformationOrderId, @NonNull TextView InformationTitle,
      @NonNull MaterialTextView PriceEstimateText, @NonNull MaterialTextView PriceTitle,
      @NonNull MaterialTextView SearchEndAddressTitle,
      @NonNull MaterialTextView StartAddressTitleAddAddressScreen,
      @NonNull MaterialTextView StartAddressTitleAddAddressScreenText,
      @NonNull MaterialButton StartOnlineBookingOrder, @NonNull TextView TimerText,
      @NonNull CardView WaitingCardView, @NonNull MaterialButton acceptOnlineBookingButton,
      @NonNull MaterialButton atDeparturePointButton,
      @NonNull MaterialButton confirmAddAddressAndStartDrive, @NonNull TextView customerNameTitle,
      @NonNull TextView customerNameTitleAccepted,
      @NonNull MaterialButton declineOnlineBookingButton, @NonNull TextView directOrderTitle,
      @NonNull TextView directOrderTitleAccepted, @NonNull Guideline guideline13,
      @NonNull Guideline guideline14, @NonNull Guideline guideline15, @NonNull Guideline guideline2,
      @NonNull Guideline guideline3, @NonNull Guideline guideline4, @NonNull Guideline guideline5,
      @NonNull Guideline guideline5Accepted, @NonNull Guideline guideline6,
      @NonNull Guideline guideline6Accepted, @NonNull Guideline guideline7,
      @NonNull Guideline guideline7Accepted, @NonNull Guideline guideline8,
      @NonNull Guideline guideline9, @NonNull ConstraintLayout informationContainer,
      @NonNull ConstraintLayout informationContainerAccepted,
      @NonNull ConstraintLayout informationContainerCancelled,
      @NonNull ConstraintLayout loadingBarConstraintLayout, @NonNull TextView textView2,
      @NonNull ConstraintLayout waitingConstraintLayout) {
    // Plain field assignments with no copying or checks; the views passed in are the same objects
    // that live in the inflated tree.
    this.rootView = rootView;
    this.AcceptedCardView = AcceptedCardView;
    this.AcceptedConstraintLayout = AcceptedConstraintLayout;
    this.AddAddressAndPrice = AddAddressAndPrice;
    this.AddAddressAndPriceContainer = AddAddressAndPriceContainer;
    this.AddAddressAndPriceContainerDuration = AddAddressAndPriceContainerDuration;
    this.AddAddressAndPriceContainerEndAddress = AddAddressAndPriceContainerEndAddress;
    this.AddAddressAndPriceContainerPickupAddress = AddAddressAndPriceContainerPickupAddress;
    this.AddAddressAndPriceContainerPrice = AddAddressAndPriceContainerPrice;
    this.AddAddressAndPriceContainerTime = AddAddressAndPriceContainerTime;
    this.AddressTitle = AddressTitle;
    this.AddressTitleAccepted = AddressTitleAccepted;
    this.CancelledOrder = CancelledOrder;
    this.ConfirmAddAddressButton = ConfirmAddAddressButton;
    this.ConfirmCancelledButton = ConfirmCancelledButton;
    this.DurationKM = DurationKM;
    this.DurationKMText = DurationKMText;
    this.DurationTime = DurationTime;
    this.DurationTimeText = DurationTimeText;
    this.InformationCustomerAddress = InformationCustomerAddress;
    this.InformationCustomerAddressAccepted = InformationCustomerAddressAccepted;
    this.InformationCustomerName = InformationCustomerName;
    this.InformationCustomerNameAccepted = InformationCustomerNameAccepted;
    this.InformationOrderId = InformationOrderId;
    this.InformationTitle = InformationTitle;
    this.PriceEstimateText = PriceEstimateText;
    this.PriceTitle = PriceTitle;
    this.SearchEndAddressTitle = SearchEndAddressTitle;
    this.StartAddressTitleAddAddressScreen = StartAddressTitleAddAddressScreen;
    this.StartAddressTitleAddAddressScreenText = StartAddressTitleAddAddressScreenText;
    this.StartOnlineBookingOrder = StartOnlineBookingOrder;
    this.TimerText = TimerText;
    this.WaitingCardView = WaitingCardView;
    this.acceptOnlineBookingButton = acceptOnlineBookingButton;
    this.atDeparturePointButton = atDeparturePointButton;
    this.confirmAddAddressAndStartDrive = confirmAddAddressAndStartDrive;
    this.customerNameTitle = customerNameTitle;
    this.customerNameTitleAccepted = customerNameTitleAccepted;
    this.declineOnlineBookingButton = declineOnlineBookingButton;
    this.directOrderTitle = directOrderTitle;
    this.directOrderTitleAccepted = directOrderTitleAccepted;
    this.guideline13 = guideline13;
    this.guideline14 = guideline14;
    this.guideline15 = guideline15;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline5Accepted = guideline5Accepted;
    this.guideline6 = guideline6;
    this.guideline6Accepted = guideline6Accepted;
    this.guideline7 = guideline7;
    this.guideline7Accepted = guideline7Accepted;
    this.guideline8 = guideline8;
    this.guideline9 = guideline9;
    this.informationContainer = informationContainer;
    this.informationContainerAccepted = informationContainerAccepted;
    this.informationContainerCancelled = informationContainerCancelled;
    this.loadingBarConstraintLayout = loadingBarConstraintLayout;
    this.textView2 = textView2;
    this.waitingConstraintLayout = waitingConstraintLayout;
  }

  /**
   * Returns the same object bind received and cast, so for an inflated binding it is the top view
   * produced by inflate. Activities pass this to setContentView or add it to a parent themselves.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent. Passing a null parent and false means the root gets
   * no layout params from a container, and nothing is attached; the caller must place the returned
   * root view.
   */
  @NonNull
  public static ActivityOnlineBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with attachToParent false, which keeps the null parent from reaching the addView
    // call in the other overload.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step. When attachToParent is true, parent must be
   * non-null, because the code calls addView on it directly; with false, parent may be null.
   */
  @NonNull
  public static ActivityOnlineBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. With a non-null
    // parent and false, LayoutInflater uses the parent only to build layout params for the root,
    // so the returned value is the layout's own root rather than the parent. That matters because
    // bind needs the layout root itself for its cast and lookups.
    View root = inflater.inflate(R.layout.activity_online_booking, parent, false);
    // Attaching happens after inflation as a separate addView, which puts the root at the end of
    // the parent's child list with the layout params made during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws only once the root is already inside
    // the parent.
    return bind(root);
  }

  /**
   * Checks every required id in a fixed sequence and builds the binding only when all are present.
   * It can be called on any view tree that already contains this layout, not only on one made by
   * inflate. The rootView must itself be a ConstraintLayout, or the cast at the end throws
   * ClassCastException after all lookups succeed.
   */
  @NonNull
  public static ActivityOnlineBookingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // A labelled block rather than a loop. Each failed lookup jumps past the return to the error
    // path, and id is set before each lookup so the error path knows which one failed.
    missingId: {
      // The lookup sequence decides which id is reported when several are missing. For example, if
      // both TimerText and textView2 were gone, TimerText is tried first, so its id is the one
      // named in the exception, and textView2 is never tried.
      id = R.id.AcceptedCardView;
      // findViewById searches rootView and its descendants and returns null when no view carries
      // the id. A view with the id but of an incompatible type does not return null; the typed
      // assignment throws ClassCastException instead, which the labelled block does not catch.
      CardView AcceptedCardView = rootView.findViewById(id);
      if (AcceptedCardView == null) {
        // Exits the whole labelled block at once; none of the later lookups run, and id keeps the
        // value just assigned.
        break missingId;
      }

      id = R.id.AcceptedConstraintLayout;
      ConstraintLayout AcceptedConstraintLayout = rootView.findViewById(id);
      if (AcceptedConstraintLayout == null) {
        break missingId;
      }

      id = R.id.AddAddressAndPrice;
      ConstraintLayout AddAddressAndPrice = rootView.findViewById(id);
      if (AddAddressAndPrice == null) {
        break missingId;
      }

      id = R.id.AddAddressAndPriceContainer;
      ConstraintLayout AddAddressAndPriceContainer = rootView.findViewById(id);
      if (AddAddressAndPriceContainer == null) {
        break missingId;
      }

      id = R.id.AddAddressAndPriceContainerDuration;
      ConstraintLayout AddAddressAndPriceContainerDuration = rootView.findViewById(id);
      if (AddAddressAndPriceContainerDuration == null) {
        break missingId;
      }

      id = R.id.AddAddressAndPriceContainerEndAddress;
      ConstraintLayout AddAddressAndPriceContainerEndAddress = rootView.findViewById(id);
      if (AddAddressAndPriceContainerEndAddress == null) {
        break missingId;
      }

      id = R.id.AddAddressAndPriceContainerPickupAddress;
      ConstraintLayout AddAddressAndPriceContainerPickupAddress = rootView.findViewById(id);
      if (AddAddressAndPriceContainerPickupAddress == null) {
        break missingId;
      }

      id = R.id.AddAddressAndPriceContainerPrice;
      ConstraintLayout AddAddressAndPriceContainerPrice = rootView.findViewById(id);
      if (AddAddressAndPriceContainerPrice == null) {
        break missingId;
      }

      id = R.id.AddAddressAndPriceContainerTime;
      ConstraintLayout AddAddressAndPriceContainerTime = rootView.findViewById(id);
      if (AddAddressAndPriceContainerTime == null) {
        break missingId;
      }

      id = R.id.AddressTitle;
      TextView AddressTitle = rootView.findViewById(id);
      if (AddressTitle == null) {
        break missingId;
      }

      id = R.id.AddressTitleAccepted;
      TextView AddressTitleAccepted = rootView.findViewById(id);
      if (AddressTitleAccepted == null) {
        break missingId;
      }

      id = R.id.CancelledOrder;
      ConstraintLayout CancelledOrder = rootView.findViewById(id);
      if (CancelledOrder == null) {
        break missingId;
      }

      id = R.id.ConfirmAddAddressButton;
      MaterialButton ConfirmAddAddressButton = rootView.findViewById(id);
      if (ConfirmAddAddressButton == null) {
        break missingId;
      }

      id = R.id.ConfirmCancelledButton;
      MaterialButton ConfirmCancelledButton = rootView.findViewById(id);
      if (ConfirmCancelledButton == null) {
        break missingId;
      }

      id = R.id.DurationKM;
      MaterialTextView DurationKM = rootView.findViewById(id);
      if (DurationKM == null) {
        break missingId;
      }

      id = R.id.DurationKMText;
      MaterialTextView DurationKMText = rootView.findViewById(id);
      if (DurationKMText == null) {
        break missingId;
      }

      id = R.id.DurationTime;
      MaterialTextView DurationTime = rootView.findViewById(id);
      if (DurationTime == null) {
        break missingId;
      }

      id = R.id.DurationTimeText;
      MaterialTextView DurationTimeText = rootView.findViewById(id);
      if (DurationTimeText == null) {
        break missingId;
      }

      id = R.id.InformationCustomerAddress;
      TextView InformationCustomerAddress = rootView.findViewById(id);
      if (InformationCustomerAddress == null) {
        break missingId;
      }

      id = R.id.InformationCustomerAddressAccepted;
      TextView InformationCustomerAddressAccepted = rootView.findViewById(id);
      if (InformationCustomerAddressAccepted == null) {
        break missingId;
      }

      id = R.id.InformationCustomerName;
      TextView InformationCustomerName = rootView.findViewById(id);
      if (InformationCustomerName == null) {
        break missingId;
      }

      id = R.id.InformationCustomerNameAccepted;
      TextView InformationCustomerNameAccepted = rootView.findViewById(id);
      if (InformationCustomerNameAccepted == null) {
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

      id = R.id.PriceEstimateText;
      MaterialTextView PriceEstimateText = rootView.findViewById(id);
      if (PriceEstimateText == null) {
        break missingId;
      }

      id = R.id.PriceTitle;
      MaterialTextView PriceTitle = rootView.findViewById(id);
      if (PriceTitle == null) {
        break missingId;
      }

      id = R.id.SearchEndAddressTitle;
      MaterialTextView SearchEndAddressTitle = rootView.findViewById(id);
      if (SearchEndAddressTitle == null) {
        break missingId;
      }

      id = R.id.StartAddressTitleAddAddressScreen;
      MaterialTextView StartAddressTitleAddAddressScreen = rootView.findViewById(id);
      if (StartAddressTitleAddAddressScreen == null) {
        break missingId;
      }

      id = R.id.StartAddressTitleAddAddressScreenText;
      MaterialTextView StartAddressTitleAddAddressScreenText = rootView.findViewById(id);
      if (StartAddressTitleAddAddressScreenText == null) {
        break missingId;
      }

      // A MaterialButton lookup in the middle of the sequence; it follows the same rule as every
      // step: set id, look up, and leave the block on null.
      id = R.id.StartOnlineBookingOrder;
      MaterialButton StartOnlineBookingOrder = rootView.findViewById(id);
      if (StartOnlineBookingOrder == null) {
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

      id = R.id.atDeparturePointButton;
      MaterialButton atDeparturePointButton = rootView.findViewById(id);
      if (atDeparturePointButton == null) {
        break missingId;
      }

      id = R.id.confirmAddAddressAndStartDrive;
      MaterialButton confirmAddAddressAndStartDrive = rootView.findViewById(id);
      if (confirmAddAddressAndStartDrive == null) {
        break missingId;
      }

      id = R.id.customerNameTitle;
      TextView customerNameTitle = rootView.findViewById(id);
      if (customerNameTitle == null) {
        break missingId;
      }

      id = R.id.customerNameTitleAccepted;
      TextView customerNameTitleAccepted = rootView.findViewById(id);
      if (customerNameTitleAccepted == null) {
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

      id = R.id.directOrderTitleAccepted;
      TextView directOrderTitleAccepted = rootView.findViewById(id);
      if (directOrderTitleAccepted == null) {
        break missingId;
      }

      // The Guideline lookups run in the sequence guideline13, 14, 15, then 2 through 9. So if
      // both guideline2 and guideline13 were missing, guideline13 would be the one reported.
      id = R.id.guideline13;
      Guideline guideline13 = rootView.findViewById(id);
      if (guideline13 == null) {
        break missingId;
      }

      id = R.id.guideline14;
      Guideline guideline14 = rootView.findViewById(id);
      if (guideline14 == null) {
        break missingId;
      }

      id = R.id.guideline15;
      Guideline guideline15 = rootView.findViewById(id);
      if (guideline15 == null) {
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

      id = R.id.guideline5Accepted;
      Guideline guideline5Accepted = rootView.findViewById(id);
      if (guideline5Accepted == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = rootView.findViewById(id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline6Accepted;
      Guideline guideline6Accepted = rootView.findViewById(id);
      if (guideline6Accepted == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = rootView.findViewById(id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.guideline7Accepted;
      Guideline guideline7Accepted = rootView.findViewById(id);
      if (guideline7Accepted == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = rootView.findViewById(id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.guideline9;
      Guideline guideline9 = rootView.findViewById(id);
      if (guideline9 == null) {
        break missingId;
      }

      id = R.id.informationContainer;
      ConstraintLayout informationContainer = rootView.findViewById(id);
      if (informationContainer == null) {
        break missingId;
      }

      id = R.id.informationContainerAccepted;
      ConstraintLayout informationContainerAccepted = rootView.findViewById(id);
      if (informationContainerAccepted == null) {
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

      // Final check; reaching the return below means every one of the lookups returned a non-null
      // view of a compatible type.
      id = R.id.waitingConstraintLayout;
      ConstraintLayout waitingConstraintLayout = rootView.findViewById(id);
      if (waitingConstraintLayout == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after all lookups, so a wrong root type surfaces
      // as ClassCastException and not as a missing-id error. The argument order must match the
      // constructor's parameter list one for one.
      return new ActivityOnlineBookingBinding((ConstraintLayout) rootView, AcceptedCardView,
          AcceptedConstraintLayout, AddAddressAndPrice, AddAddressAndPriceContainer,
          AddAddressAndPriceContainerDuration, AddAddressAndPriceContainerEndAddress,
          AddAddressAndPriceContainerPickupAddress, AddAddressAndPriceContainerPrice,
          AddAddressAndPriceContainerTime, AddressTitle, AddressTitleAccepted, CancelledOrder,
          ConfirmAddAddressButton, ConfirmCancelledButton, DurationKM, DurationKMText, DurationTime,
          DurationTimeText, InformationCustomerAddress, InformationCustomerAddressAccepted,
          InformationCustomerName, InformationCustomerNameAccepted, InformationOrderId,
          InformationTitle, PriceEstimateText, PriceTitle, SearchEndAddressTitle,
          StartAddressTitleAddAddressScreen, StartAddressTitleAddAddressScreenText,
          StartOnlineBookingOrder, TimerText, WaitingCardView, acceptOnlineBookingButton,
          atDeparturePointButton, confirmAddAddressAndStartDrive, customerNameTitle,
          customerNameTitleAccepted, declineOnlineBookingButton, directOrderTitle,
          directOrderTitleAccepted, guideline13, guideline14, guideline15, guideline2, guideline3,
          guideline4, guideline5, guideline5Accepted, guideline6, guideline6Accepted, guideline7,
          guideline7Accepted, guideline8, guideline9, informationContainer, informationContainerAccepted,
          informationContainerCancelled, loadingBarConstraintLayout, textView2, waitingConstraintLayout);
    }
    // Here id still holds the last id tried, which is the first one that came back null.
    // getResourceName gives the full "package:type/entry" form, e.g. a missing TimerText is
    // reported as "fi.dallatra.ah.taxi:id/TimerText".
    String missingId = rootView.getResources().getResourceName(id);
    // The local String missingId shares its name with the block label, which Java allows because
    // labels and variables live in separate namespaces. getResourceName throws
    // Resources.NotFoundException if the id is unknown to the resources, but every id here comes
    // from R.id, so that does not arise for a binding built against the same resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
