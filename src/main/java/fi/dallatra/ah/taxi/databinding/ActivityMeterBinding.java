/*
 * Binds the views of the activity_meter layout to typed, non-null fields, so callers reach them
 * without their own findViewById calls. Callers either inflate the layout through one of the
 * inflate methods, which then delegate to bind, or hand bind a root that is already inflated. bind
 * looks up every required view by id in a fixed order. On the first one it cannot find, it throws
 * a NullPointerException naming that id; otherwise it passes all the views to the private
 * constructor. The view with id toolbar_main is wrapped by MainToolbarBinding.bind rather than
 * stored directly, and the root itself doubles as meterLayout.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import fi.dallatra.ah.taxi.R;

/**
 * Instances only hold references: every field is final and set once by the private constructor, so
 * bind and inflate are the only ways to get one, and each field points to a view inside the tree
 * returned by getRoot.
 */
public final class ActivityMeterBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; it is typed as RelativeLayout because bind
   * casts the root to that type before storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TableLayout AddressInfo;

  @NonNull
  public final MaterialButton buttonEnd;

  @NonNull
  public final ToggleButton buttonHold;

  @NonNull
  public final Button buttonValimaksu;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final ImageView extra1Img;

  @NonNull
  public final TextView extra1Text;

  @NonNull
  public final ImageView extra2Img;

  @NonNull
  public final TextView extra2Text;

  @NonNull
  public final ImageView extra3Img;

  @NonNull
  public final TextView extra3Text;

  @NonNull
  public final ImageView extra4Img;

  @NonNull
  public final TextView extra4Text;

  @NonNull
  public final ImageView extra5Img;

  @NonNull
  public final TextView extra5Text;

  @NonNull
  public final Button extrasButton;

  @NonNull
  public final TableLayout extrasbox;

  @NonNull
  public final View mailboxMessageAnchor;

  @NonNull
  public final Button meterActions;

  @NonNull
  public final LinearLayout meterButtonRow;

  @NonNull
  public final MaterialButton meterCustomerlistButton;

  @NonNull
  public final TableRow meterDestaddressRow;

  @NonNull
  public final TextView meterDestinationAddress;

  /**
   * Same object as rootView: bind casts the root instead of searching for this view, so both
   * fields always refer to one view.
   */
  @NonNull
  public final RelativeLayout meterLayout;

  @NonNull
  public final Button meterLimoCustomerPickedBtn;

  @NonNull
  public final Button meterLimoDestinationbtn;

  @NonNull
  public final Button meterLimoNoShow;

  @NonNull
  public final TextView meterReservedHours;

  @NonNull
  public final TableRow meterReservedHoursRow;

  @NonNull
  public final TextView meterReservedKm;

  @NonNull
  public final TableRow meterReservedKmRow;

  @NonNull
  public final TextView meterStartAddress;

  @NonNull
  public final TableRow meterStartaddressRow;

  @NonNull
  public final TextView meterSumhiddenText;

  @NonNull
  public final TextView meterTripDuration;

  @NonNull
  public final Button noShowButton;

  @NonNull
  public final Button passengersButton;

  @NonNull
  public final Button paymentDbgButton;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final TextView sumDisplay;

  /**
   * A nested binding produced by MainToolbarBinding.bind from the view with id toolbar_main, not
   * that view itself.
   */
  @NonNull
  public final MainToolbarBinding toolbarMain;

  /**
   * Private, so bind is the single place that checks every view exists before an instance is made;
   * the constructor stores its arguments unchanged and validates nothing.
   */
  private ActivityMeterBinding(@NonNull RelativeLayout rootView, @NonNull TableLayout AddressInfo,
      @NonNull MaterialButton buttonEnd, @NonNull ToggleButton buttonHold,
      @NonNull Button buttonValimaksu, @NonNull TextView distanceText,
      @NonNull ImageView extra1Img, @NonNull TextView extra1Text, @NonNull ImageView extra2Img,
      @NonNull TextView extra2Text, @NonNull ImageView extra3Img, @NonNull TextView extra3Text,
      @NonNull ImageView extra4Img, @NonNull TextView extra4Text, @NonNull ImageView extra5Img,
      @NonNull TextView extra5Text, @NonNull Button extrasButton, @NonNull TableLayout extrasbox,
      @NonNull View mailboxMessageAnchor, @NonNull Button meterActions,
      @NonNull LinearLayout meterButtonRow, @NonNull MaterialButton meterCustomerlistButton,
      @NonNull TableRow meterDestaddressRow, @NonNull TextView meterDestinationAddress,
      @NonNull RelativeLayout meterLayout, @NonNull Button meterLimoCustomerPickedBtn,
      @NonNull Button meterLimoDestinationbtn, @NonNull Button meterLimoNoShow,
      @NonNull TextView meterReservedHours, @NonNull TableRow meterReservedHoursRow,
      @NonNull TextView meterReservedKm, @NonNull TableRow meterReservedKmRow,
      @NonNull TextView meterStartAddress, @NonNull TableRow meterStartaddressRow,
      @NonNull TextView meterSumhiddenText, @NonNull TextView meterTripDuration,
      @NonNull Button noShowButton, @NonNull Button passengersButton,
      @NonNull Button paymentDbgButton, @NonNull TextView speedText, @NonNull TextView sumDisplay,
      @NonNull MainToolbarBinding toolbarMain) {
    this.rootView = rootView;
    this.AddressInfo = AddressInfo;
    this.buttonEnd = buttonEnd;
    this.buttonHold = buttonHold;
    this.buttonValimaksu = buttonValimaksu;
    this.distanceText = distanceText;
    this.extra1Img = extra1Img;
    this.extra1Text = extra1Text;
    this.extra2Img = extra2Img;
    this.extra2Text = extra2Text;
    this.extra3Img = extra3Img;
    this.extra3Text = extra3Text;
    this.extra4Img = extra4Img;
    this.extra4Text = extra4Text;
    this.extra5Img = extra5Img;
    this.extra5Text = extra5Text;
    this.extrasButton = extrasButton;
    this.extrasbox = extrasbox;
    this.mailboxMessageAnchor = mailboxMessageAnchor;
    this.meterActions = meterActions;
    this.meterButtonRow = meterButtonRow;
    this.meterCustomerlistButton = meterCustomerlistButton;
    this.meterDestaddressRow = meterDestaddressRow;
    this.meterDestinationAddress = meterDestinationAddress;
    this.meterLayout = meterLayout;
    this.meterLimoCustomerPickedBtn = meterLimoCustomerPickedBtn;
    this.meterLimoDestinationbtn = meterLimoDestinationbtn;
    this.meterLimoNoShow = meterLimoNoShow;
    this.meterReservedHours = meterReservedHours;
    this.meterReservedHoursRow = meterReservedHoursRow;
    this.meterReservedKm = meterReservedKm;
    this.meterReservedKmRow = meterReservedKmRow;
    this.meterStartAddress = meterStartAddress;
    this.meterStartaddressRow = meterStartaddressRow;
    this.meterSumhiddenText = meterSumhiddenText;
    this.meterTripDuration = meterTripDuration;
    this.noShowButton = noShowButton;
    this.passengersButton = passengersButton;
    this.paymentDbgButton = paymentDbgButton;
    this.speedText = speedText;
    this.sumDisplay = sumDisplay;
    this.toolbarMain = toolbarMain;
  }

  /**
   * Returns exactly the view that bind received, which is what the ViewBinding contract asks for.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static ActivityMeterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Either form ends in bind, so a layout that lacks any required id fails at inflation time
   * instead of on first use of a field.
   */
  @NonNull
  public static ActivityMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: passing true would make LayoutInflater return the parent
    // instead of the inflated root, and bind needs the layout root. The parent is still passed so
    // the root's layout params are generated from it.
    View root = inflater.inflate(R.layout.activity_meter, parent, false);
    // Attaching by hand keeps the return value the layout root; attachToParent true requires a
    // non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding from a root already inflated from activity_meter. findViewById searches the
   * root and its descendants, and the lookups run in field order, stopping at the first absent
   * view. rootView must be a RelativeLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static ActivityMeterBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can still read it; each lookup first
    // stores its id here, so after a break it names the view that was missing.
    int id;
    // A null lookup breaks out of this block and skips the return, so falling past the closing
    // brace always means some view was not found.
    missingId: {
      id = R.id.AddressInfo;
      TableLayout AddressInfo = rootView.findViewById(id);
      if (AddressInfo == null) {
        break missingId;
      }

      id = R.id.buttonEnd;
      MaterialButton buttonEnd = rootView.findViewById(id);
      if (buttonEnd == null) {
        break missingId;
      }

      id = R.id.buttonHold;
      ToggleButton buttonHold = rootView.findViewById(id);
      if (buttonHold == null) {
        break missingId;
      }

      id = R.id.buttonValimaksu;
      Button buttonValimaksu = rootView.findViewById(id);
      if (buttonValimaksu == null) {
        break missingId;
      }

      id = R.id.distanceText;
      TextView distanceText = rootView.findViewById(id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.extra1Img;
      ImageView extra1Img = rootView.findViewById(id);
      if (extra1Img == null) {
        break missingId;
      }

      id = R.id.extra1Text;
      TextView extra1Text = rootView.findViewById(id);
      if (extra1Text == null) {
        break missingId;
      }

      id = R.id.extra2Img;
      ImageView extra2Img = rootView.findViewById(id);
      if (extra2Img == null) {
        break missingId;
      }

      id = R.id.extra2Text;
      TextView extra2Text = rootView.findViewById(id);
      if (extra2Text == null) {
        break missingId;
      }

      id = R.id.extra3Img;
      ImageView extra3Img = rootView.findViewById(id);
      if (extra3Img == null) {
        break missingId;
      }

      id = R.id.extra3Text;
      TextView extra3Text = rootView.findViewById(id);
      if (extra3Text == null) {
        break missingId;
      }

      id = R.id.extra4Img;
      ImageView extra4Img = rootView.findViewById(id);
      if (extra4Img == null) {
        break missingId;
      }

      id = R.id.extra4Text;
      TextView extra4Text = rootView.findViewById(id);
      if (extra4Text == null) {
        break missingId;
      }

      id = R.id.extra5Img;
      ImageView extra5Img = rootView.findViewById(id);
      if (extra5Img == null) {
        break missingId;
      }

      id = R.id.extra5Text;
      TextView extra5Text = rootView.findViewById(id);
      if (extra5Text == null) {
        break missingId;
      }

      id = R.id.extrasButton;
      Button extrasButton = rootView.findViewById(id);
      if (extrasButton == null) {
        break missingId;
      }

      id = R.id.extrasbox;
      TableLayout extrasbox = rootView.findViewById(id);
      if (extrasbox == null) {
        break missingId;
      }

      id = R.id.mailbox_message_anchor;
      View mailboxMessageAnchor = rootView.findViewById(id);
      if (mailboxMessageAnchor == null) {
        break missingId;
      }

      id = R.id.meter_actions;
      Button meterActions = rootView.findViewById(id);
      if (meterActions == null) {
        break missingId;
      }

      id = R.id.meterButtonRow;
      LinearLayout meterButtonRow = rootView.findViewById(id);
      if (meterButtonRow == null) {
        break missingId;
      }

      id = R.id.meter_customerlist_button;
      MaterialButton meterCustomerlistButton = rootView.findViewById(id);
      if (meterCustomerlistButton == null) {
        break missingId;
      }

      id = R.id.meter_destaddress_row;
      TableRow meterDestaddressRow = rootView.findViewById(id);
      if (meterDestaddressRow == null) {
        break missingId;
      }

      id = R.id.meter_destination_address;
      TextView meterDestinationAddress = rootView.findViewById(id);
      if (meterDestinationAddress == null) {
        break missingId;
      }

      // Taken from the root instead of searched for: the cast makes meterLayout the root object
      // itself, and it needs no null check because rootView is non-null.
      RelativeLayout meterLayout = (RelativeLayout) rootView;

      id = R.id.meter_limo_customer_picked_btn;
      Button meterLimoCustomerPickedBtn = rootView.findViewById(id);
      if (meterLimoCustomerPickedBtn == null) {
        break missingId;
      }

      id = R.id.meter_limo_destinationbtn;
      Button meterLimoDestinationbtn = rootView.findViewById(id);
      if (meterLimoDestinationbtn == null) {
        break missingId;
      }

      id = R.id.meter_limo_no_show;
      Button meterLimoNoShow = rootView.findViewById(id);
      if (meterLimoNoShow == null) {
        break missingId;
      }

      id = R.id.meter_reserved_hours;
      TextView meterReservedHours = rootView.findViewById(id);
      if (meterReservedHours == null) {
        break missingId;
      }

      id = R.id.meter_reserved_hours_row;
      TableRow meterReservedHoursRow = rootView.findViewById(id);
      if (meterReservedHoursRow == null) {
        break missingId;
      }

      id = R.id.meter_reserved_km;
      TextView meterReservedKm = rootView.findViewById(id);
      if (meterReservedKm == null) {
        break missingId;
      }

      id = R.id.meter_reserved_km_row;
      TableRow meterReservedKmRow = rootView.findViewById(id);
      if (meterReservedKmRow == null) {
        break missingId;
      }

      id = R.id.meter_start_address;
      TextView meterStartAddress = rootView.findViewById(id);
      if (meterStartAddress == null) {
        break missingId;
      }

      id = R.id.meter_startaddress_row;
      TableRow meterStartaddressRow = rootView.findViewById(id);
      if (meterStartaddressRow == null) {
        break missingId;
      }

      id = R.id.meter_sumhidden_text;
      TextView meterSumhiddenText = rootView.findViewById(id);
      if (meterSumhiddenText == null) {
        break missingId;
      }

      id = R.id.meter_trip_duration;
      TextView meterTripDuration = rootView.findViewById(id);
      if (meterTripDuration == null) {
        break missingId;
      }

      id = R.id.noShowButton;
      Button noShowButton = rootView.findViewById(id);
      if (noShowButton == null) {
        break missingId;
      }

      id = R.id.passengersButton;
      Button passengersButton = rootView.findViewById(id);
      if (passengersButton == null) {
        break missingId;
      }

      id = R.id.paymentDbgButton;
      Button paymentDbgButton = rootView.findViewById(id);
      if (paymentDbgButton == null) {
        break missingId;
      }

      id = R.id.speedText;
      TextView speedText = rootView.findViewById(id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.sumDisplay;
      TextView sumDisplay = rootView.findViewById(id);
      if (sumDisplay == null) {
        break missingId;
      }

      // Looked up as a plain View because it is handed to MainToolbarBinding.bind rather than
      // stored; this method only checks that it is present.
      id = R.id.toolbar_main;
      View toolbarMain = rootView.findViewById(id);
      if (toolbarMain == null) {
        break missingId;
      }
      MainToolbarBinding binding_toolbarMain = MainToolbarBinding.bind(toolbarMain);

      // Reached only when every lookup succeeded; passes the root, cast again, plus each found
      // view and the toolbar binding in constructor parameter order.
      return new ActivityMeterBinding((RelativeLayout) rootView, AddressInfo, buttonEnd,
          buttonHold, buttonValimaksu, distanceText, extra1Img, extra1Text, extra2Img, extra2Text,
          extra3Img, extra3Text, extra4Img, extra4Text, extra5Img, extra5Text, extrasButton,
          extrasbox, mailboxMessageAnchor, meterActions, meterButtonRow, meterCustomerlistButton,
          meterDestaddressRow, meterDestinationAddress, meterLayout, meterLimoCustomerPickedBtn,
          meterLimoDestinationbtn, meterLimoNoShow, meterReservedHours, meterReservedHoursRow,
          meterReservedKm, meterReservedKmRow, meterStartAddress, meterStartaddressRow,
          meterSumhiddenText, meterTripDuration, noShowButton, passengersButton, paymentDbgButton,
          speedText, sumDisplay, binding_toolbarMain);
    }
    // Reached only through a break. For example, if distanceText is absent, id equals
    // R.id.distanceText and the message ends with its full resource name in package:type/entry
    // form, ending in id/distanceText.
    String missingId = rootView.getResources().getResourceName(id);
    // The method therefore either returns a complete binding or throws; it never returns null or a
    // binding with some views unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
