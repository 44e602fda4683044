/*
 * Binds the list_group_reservationlist_day layout to typed fields. The inflate methods create the
 * view tree and hand it to bind. bind treats the root itself as the first child and then looks up
 * five text views by id. A holder is returned only when all five are found. Otherwise bind throws
 * a NullPointerException that names the first id not found.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

/**
 * Holds the ConstraintLayout root plus six fields. One of those fields is the root again, so the
 * holder references five distinct children.
 */
public final class ListGroupReservationlistDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set to the same object as rootView, because bind casts the root instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout listReservationsConstraintLayout;

  @NonNull
  public final TextView reservationListHeaderExtra;

  @NonNull
  public final TextView reservationListStatus;

  @NonNull
  public final TextView reservationListTime;

  @NonNull
  public final TextView reservationlistChooseButton;

  @NonNull
  public final TextView reservationlistChooseButtonAtCustomer;

  private ListGroupReservationlistDayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout listReservationsConstraintLayout,
      @NonNull TextView reservationListHeaderExtra, @NonNull TextView reservationListStatus,
      @NonNull TextView reservationListTime, @NonNull TextView reservationlistChooseButton,
      @NonNull TextView reservationlistChooseButtonAtCustomer) {
    this.rootView = rootView;
    this.listReservationsConstraintLayout = listReservationsConstraintLayout;
    this.reservationListHeaderExtra = reservationListHeaderExtra;
    this.reservationListStatus = reservationListStatus;
    this.reservationListTime = reservationListTime;
    this.reservationlistChooseButton = reservationlistChooseButton;
    this.reservationlistChooseButtonAtCustomer = reservationlistChooseButtonAtCustomer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGroupReservationlistDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root carries no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGroupReservationlistDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout parameters for it. The view is added below
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.list_group_reservationlist_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGroupReservationlistDayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any missing view is reported. It needs no null check because the
      // root is always present.
      ConstraintLayout listReservationsConstraintLayout = (ConstraintLayout) rootView;

      // From here each id is stored before its search, so a break leaves id holding the lookup
      // that failed.
      id = R.id.reservationListHeaderExtra;
      TextView reservationListHeaderExtra = rootView.findViewById(id);
      if (reservationListHeaderExtra == null) {
        break missingId;
      }

      id = R.id.reservationListStatus;
      TextView reservationListStatus = rootView.findViewById(id);
      if (reservationListStatus == null) {
        break missingId;
      }

      id = R.id.reservationListTime;
      TextView reservationListTime = rootView.findViewById(id);
      if (reservationListTime == null) {
        break missingId;
      }

      id = R.id.reservationlist_choose_button;
      TextView reservationlistChooseButton = rootView.findViewById(id);
      if (reservationlistChooseButton == null) {
        break missingId;
      }

      id = R.id.reservationlist_choose_button_at_customer;
      TextView reservationlistChooseButtonAtCustomer = rootView.findViewById(id);
      if (reservationlistChooseButtonAtCustomer == null) {
        break missingId;
      }

      // Reached only when all five text views exist. The root is passed twice, once as rootView
      // and once as listReservationsConstraintLayout, so both fields refer to the same view.
      return new ListGroupReservationlistDayBinding((ConstraintLayout) rootView,
          listReservationsConstraintLayout, reservationListHeaderExtra, reservationListStatus,
          reservationListTime, reservationlistChooseButton, reservationlistChooseButtonAtCustomer);
    }
    // Converts the failing id into its resource name so the exception states which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
