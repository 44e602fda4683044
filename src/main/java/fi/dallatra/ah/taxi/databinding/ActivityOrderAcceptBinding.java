/*
 * Holds typed references to the views of R.layout.activity_order_accept, so callers reach the
 * accept, decline and close buttons, the passenger, customer and address texts and the timer
 * without repeated lookups. Either inflate overload inflates the layout and passes its root to
 * bind; bind can also be called directly on a view already inflated from that layout. bind looks
 * up each child by id in a fixed order and hands them all to the private constructor. All fields
 * are final, and every public field is non-null, because the constructor is reached only after
 * each lookup succeeded.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityOrderAcceptBinding implements ViewBinding {
  /**
   * The layout's root, exposed only through getRoot; bind casts it to ConstraintLayout, so the
   * layout's top-level element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Buttons found by the accept, close and decline ids; nothing here sets listeners on them, so
   * any click handling is attached by whoever holds the binding.
   */
  @NonNull
  public final Button activityOrderacceptAcceptbtn;

  @NonNull
  public final Button activityOrderacceptClosebtn;

  @NonNull
  public final Button activityOrderacceptDeclinebtn;

  /**
   * The divider ids are typed as plain View, so bind accepts any view class for them and only
   * checks that each is present.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider10;

  @NonNull
  public final View divider11;

  @NonNull
  public final View divider2;

  /**
   * Guidelines are held like any other view, although a Guideline only positions other views
   * inside the ConstraintLayout.
   */
  @NonNull
  public final Guideline guideline34;

  @NonNull
  public final Guideline guideline36;

  @NonNull
  public final Guideline guideline37;

  @NonNull
  public final TextView orderAcceptCustomerCompanyInfo;

  @NonNull
  public final TextView orderAcceptPassengerCompanyInfo;

  @NonNull
  public final TextView orderAcceptPassengerName;

  @NonNull
  public final TextView orderAcceptPassengerPhone;

  @NonNull
  public final TextView orderInfo;

  @NonNull
  public final TextView orderacceptAddress;

  @NonNull
  public final TextView orderacceptCustname;

  @NonNull
  public final TextView orderacceptCustomerCount;

  @NonNull
  public final TextView orderacceptCustphone;

  @NonNull
  public final TextView orderacceptDestAddress;

  @NonNull
  public final TextView orderacceptDriversExtraInfo;

  @NonNull
  public final TextView orderacceptDuedate;

  @NonNull
  public final TextView orderacceptTimer;

  @NonNull
  public final TextView orderacceptTitleId;

  /**
   * These fields keep their layout ids as they stand, and bind requires each one to exist just
   * like the named views.
   */
  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView28;

  private ActivityOrderAcceptBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button activityOrderacceptAcceptbtn, @NonNull Button activityOrderacceptClosebtn,
      @NonNull Button activityOrderacceptDeclinebtn, @NonNull View divider,
      @NonNull View divider10, @NonNull View divider11, @NonNull View divider2,
      @NonNull Guideline guideline34, @NonNull Guideline guideline36, @NonNull Guideline guideline37,
      @NonNull TextView orderAcceptCustomerCompanyInfo,
      @NonNull TextView orderAcceptPassengerCompanyInfo,
      @NonNull TextView orderAcceptPassengerName, @NonNull TextView orderAcceptPassengerPhone,
      @NonNull TextView orderInfo, @NonNull TextView orderacceptAddress,
      @NonNull TextView orderacceptCustname, @NonNull TextView orderacceptCustomerCount,
      @NonNull TextView orderacceptCustphone, @NonNull TextView orderacceptDestAddress,
      @NonNull TextView orderacceptDriversExtraInfo, @NonNull TextView orderacceptDuedate,
      @NonNull TextView orderacceptTimer, @NonNull TextView orderacceptTitleId,
      @NonNull TextView textView13, @NonNull TextView textView14, @NonNull TextView textView22,
      @NonNull TextView textView23, @NonNull TextView textView24, @NonNull TextView textView25,
      @NonNull TextView textView27, @NonNull TextView textView28) {
    this.rootView = rootView;
    this.activityOrderacceptAcceptbtn = activityOrderacceptAcceptbtn;
    this.activityOrderacceptClosebtn = activityOrderacceptClosebtn;
    this.activityOrderacceptDeclinebtn = activityOrderacceptDeclinebtn;
    this.divider = divider;
    this.divider10 = divider10;
    this.divider11 = divider11;
    this.divider2 = divider2;
    this.guideline34 = guideline34;
    this.guideline36 = guideline36;
    this.guideline37 = guideline37;
    this.orderAcceptCustomerCompanyInfo = orderAcceptCustomerCompanyInfo;
    this.orderAcceptPassengerCompanyInfo = orderAcceptPassengerCompanyInfo;
    this.orderAcceptPassengerName = orderAcceptPassengerName;
    this.orderAcceptPassengerPhone = orderAcceptPassengerPhone;
    this.orderInfo = orderInfo;
    this.orderacceptAddress = orderacceptAddress;
    this.orderacceptCustname = orderacceptCustname;
    this.orderacceptCustomerCount = orderacceptCustomerCount;
    this.orderacceptCustphone = orderacceptCustphone;
    this.orderacceptDestAddress = orderacceptDestAddress;
    this.orderacceptDriversExtraInfo = orderacceptDriversExtraInfo;
    this.orderacceptDuedate = orderacceptDuedate;
    this.orderacceptTimer = orderacceptTimer;
    this.orderacceptTitleId = orderacceptTitleId;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView27 = textView27;
    this.textView28 = textView28;
  }

  /**
   * Returns the same root view that bind received rather than a new one, so attaching it to a
   * window or parent brings along all the referenced children.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderAcceptBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater gives the root no layout parameters taken from a parent, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderAcceptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, which bind needs, while a
    // non-null parent still supplies layout parameters; attaching through the inflater would
    // return the parent instead.
    View root = inflater.inflate(R.layout.activity_order_accept, parent, false);
    // Attaching is done by hand after inflation, so passing true with a null parent fails here
    // with a NullPointerException; a parent is required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already in the parent when bind runs, so if a child view is missing the
    // exception comes after the root has been added.
    return bind(root);
  }

  /**
   * Resolves each required child under rootView with findViewById, which searches the view and its
   * descendants; the result is cast to each local's declared type, so a view with the right id but
   * the wrong class fails with ClassCastException instead of the missing-view error below.
   */
  @NonNull
  public static ActivityOrderAcceptBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still set for the error below.
    int id;
    // The labeled block lets any failed lookup skip the return at its end and fall through to the
    // throw; the block can't end normally because its last statement returns.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so with both divider and
      // divider10 absent only divider is reported.
      id = R.id.activity_orderaccept_acceptbtn;
      Button activityOrderacceptAcceptbtn = rootView.findViewById(id);
      if (activityOrderacceptAcceptbtn == null) {
        break missingId;
      }

      id = R.id.activity_orderaccept_closebtn;
      Button activityOrderacceptClosebtn = rootView.findViewById(id);
      if (activityOrderacceptClosebtn == null) {
        break missingId;
      }

      id = R.id.activity_orderaccept_declinebtn;
      Button activityOrderacceptDeclinebtn = rootView.findViewById(id);
      if (activityOrderacceptDeclinebtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider10;
      View divider10 = rootView.findViewById(id);
      if (divider10 == null) {
        break missingId;
      }

      id = R.id.divider11;
      View divider11 = rootView.findViewById(id);
      if (divider11 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.guideline34;
      Guideline guideline34 = rootView.findViewById(id);
      if (guideline34 == null) {
        break missingId;
      }

      id = R.id.guideline36;
      Guideline guideline36 = rootView.findViewById(id);
      if (guideline36 == null) {
        break missingId;
      }

      id = R.id.guideline37;
      Guideline guideline37 = rootView.findViewById(id);
      if (guideline37 == null) {
        break missingId;
      }

      id = R.id.order_accept_customer_company_info;
      TextView orderAcceptCustomerCompanyInfo = rootView.findViewById(id);
      if (orderAcceptCustomerCompanyInfo == null) {
        break missingId;
      }

      id = R.id.order_accept_passenger_company_info;
      TextView orderAcceptPassengerCompanyInfo = rootView.findViewById(id);
      if (orderAcceptPassengerCompanyInfo == null) {
        break missingId;
      }

      id = R.id.order_accept_passenger_name;
      TextView orderAcceptPassengerName = rootView.findViewById(id);
      if (orderAcceptPassengerName == null) {
        break missingId;
      }

      id = R.id.order_accept_passenger_phone;
      TextView orderAcceptPassengerPhone = rootView.findViewById(id);
      if (orderAcceptPassengerPhone == null) {
        break missingId;
      }

      id = R.id.order_info;
      TextView orderInfo = rootView.findViewById(id);
      if (orderInfo == null) {
        break missingId;
      }

      id = R.id.orderaccept_address;
      TextView orderacceptAddress = rootView.findViewById(id);
      if (orderacceptAddress == null) {
        break missingId;
      }

      id = R.id.orderaccept_custname;
      TextView orderacceptCustname = rootView.findViewById(id);
      if (orderacceptCustname == null) {
        break missingId;
      }

      // This id keeps its mixed case, R.id.orderaccept_CustomerCount, so renaming it in the layout
      // changes the constant this line needs.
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

      id = R.id.orderaccept_dest_address;
      TextView orderacceptDestAddress = rootView.findViewById(id);
      if (orderacceptDestAddress == null) {
        break missingId;
      }

      id = R.id.orderaccept_drivers_extra_info;
      TextView orderacceptDriversExtraInfo = rootView.findViewById(id);
      if (orderacceptDriversExtraInfo == null) {
        break missingId;
      }

      id = R.id.orderaccept_duedate;
      TextView orderacceptDuedate = rootView.findViewById(id);
      if (orderacceptDuedate == null) {
        break missingId;
      }

      id = R.id.orderaccept_timer;
      TextView orderacceptTimer = rootView.findViewById(id);
      if (orderacceptTimer == null) {
        break missingId;
      }

      id = R.id.orderaccept_title_id;
      TextView orderacceptTitleId = rootView.findViewById(id);
      if (orderacceptTitleId == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = rootView.findViewById(id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = rootView.findViewById(id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = rootView.findViewById(id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = rootView.findViewById(id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = rootView.findViewById(id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = rootView.findViewById(id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = rootView.findViewById(id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = rootView.findViewById(id);
      if (textView28 == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast throws ClassCastException if rootView is
      // not a ConstraintLayout, which bind never checks beforehand.
      return new ActivityOrderAcceptBinding((ConstraintLayout) rootView, activityOrderacceptAcceptbtn,
          activityOrderacceptClosebtn, activityOrderacceptDeclinebtn, divider, divider10, divider11,
          divider2, guideline34, guideline36, guideline37, orderAcceptCustomerCompanyInfo,
          orderAcceptPassengerCompanyInfo, orderAcceptPassengerName, orderAcceptPassengerPhone,
          orderInfo, orderacceptAddress, orderacceptCustname, orderacceptCustomerCount,
          orderacceptCustphone, orderacceptDestAddress, orderacceptDriversExtraInfo,
          orderacceptDuedate, orderacceptTimer, orderacceptTitleId, textView13, textView14,
          textView22, textView23, textView24, textView25, textView27, textView28);
    }
    // id still holds the constant that failed, and getResourceName turns it into the full
    // package:type/entry name; for example, a missing timer view yields a name ending in
    // id/orderaccept_timer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of a null or partial binding being returned, so
    // callers never receive an object with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
