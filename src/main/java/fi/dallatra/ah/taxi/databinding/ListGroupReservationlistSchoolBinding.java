/*
 * Binds the list_group_reservationlist_school layout to typed fields. Both inflate paths end in
 * bind. bind checks two guidelines and seven text views by id and reuses the root itself as
 * listReservationsConstraintLayout. The holder is built only when every lookup succeeds; otherwise
 * a NullPointerException names the first missing id. The root and every child stay fixed for the
 * holder's lifetime, because all fields are final.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

/**
 * Holds a ConstraintLayout root and ten fields. One of them is the root again, so there are nine
 * distinct children; the private constructor leaves bind as the only factory.
 */
public final class ListGroupReservationlistSchoolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline32;

  @NonNull
  public final Guideline guideline39;

  /**
   * The same object as rootView, because bind fills it with the cast root rather than with a
   * looked-up child.
   */
  @NonNull
  public final ConstraintLayout listReservationsConstraintLayout;

  @NonNull
  public final TextView reservationListOrderId;

  @NonNull
  public final TextView reservationListStartAddress;

  @NonNull
  public final TextView reservationListStartAddressHeader;

  @NonNull
  public final TextView reservationListStartTime;

  @NonNull
  public final TextView reservationListStartTimeHeader;

  @NonNull
  public final TextView reservationListStatus;

  @NonNull
  public final TextView reservationListStatusHeader;

  private ListGroupReservationlistSchoolBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline32, @NonNull Guideline guideline39,
      @NonNull ConstraintLayout listReservationsConstraintLayout,
      @NonNull TextView reservationListOrderId, @NonNull TextView reservationListStartAddress,
      @NonNull TextView reservationListStartAddressHeader,
      @NonNull TextView reservationListStartTime,
      @NonNull TextView reservationListStartTimeHeader, @NonNull TextView reservationListStatus,
      @NonNull TextView reservationListStatusHeader) {
    this.rootView = rootView;
    this.guideline32 = guideline32;
    this.guideline39 = guideline39;
    this.listReservationsConstraintLayout = listReservationsConstraintLayout;
    this.reservationListOrderId = reservationListOrderId;
    this.reservationListStartAddress = reservationListStartAddress;
    this.reservationListStartAddressHeader = reservationListStartAddressHeader;
    this.reservationListStartTime = reservationListStartTime;
    this.reservationListStartTimeHeader = reservationListStartTimeHeader;
    this.reservationListStatus = reservationListStatus;
    this.reservationListStatusHeader = reservationListStatusHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGroupReservationlistSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no container layout parameters reach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGroupReservationlistSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater uses parent only to create layout parameters. The add below happens
    // only when attachToParent is true and then requires a non-null parent.
    View root = inflater.inflate(R.layout.list_group_reservationlist_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGroupReservationlistSchoolBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is assigned before each search, so a break keeps the failing id. The guidelines are
    // checked first: if guideline39 and reservation_list_status are both absent, guideline39 is
    // reported.
    missingId: {
      id = R.id.guideline32;
      Guideline guideline32 = rootView.findViewById(id);
      if (guideline32 == null) {
        break missingId;
      }

      id = R.id.guideline39;
      Guideline guideline39 = rootView.findViewById(id);
      if (guideline39 == null) {
        break missingId;
      }

      // The cast comes after the guideline checks, so a missing guideline is reported before a
      // root of the wrong type causes ClassCastException.
      ConstraintLayout listReservationsConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.reservation_list_order_id;
      TextView reservationListOrderId = rootView.findViewById(id);
      if (reservationListOrderId == null) {
        break missingId;
      }

      id = R.id.reservation_list_start_address;
      TextView reservationListStartAddress = rootView.findViewById(id);
      if (reservationListStartAddress == null) {
        break missingId;
      }

      id = R.id.reservation_list_start_address_header;
      TextView reservationListStartAddressHeader = rootView.findViewById(id);
      if (reservationListStartAddressHeader == null) {
        break missingId;
      }

      id = R.id.reservation_list_start_time;
      TextView reservationListStartTime = rootView.findViewById(id);
      if (reservationListStartTime == null) {
        break missingId;
      }

      id = R.id.reservation_list_start_time_header;
      TextView reservationListStartTimeHeader = rootView.findViewById(id);
      if (reservationListStartTimeHeader == null) {
        break missingId;
      }

      id = R.id.reservation_list_status;
      TextView reservationListStatus = rootView.findViewById(id);
      if (reservationListStatus == null) {
        break missingId;
      }

      id = R.id.reservation_list_status_header;
      TextView reservationListStatusHeader = rootView.findViewById(id);
      if (reservationListStatusHeader == null) {
        break missingId;
      }

      // Reached only once all nine lookups have succeeded. The root is passed both as rootView and
      // as listReservationsConstraintLayout.
      return new ListGroupReservationlistSchoolBinding((ConstraintLayout) rootView, guideline32,
          guideline39, listReservationsConstraintLayout, reservationListOrderId,
          reservationListStartAddress, reservationListStartAddressHeader, reservationListStartTime,
          reservationListStartTimeHeader, reservationListStatus, reservationListStatusHeader);
    }
    // Resolves the failing id to its resource name so the exception identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
