/*
 * Binds the list_group_reservationlist layout, whose root is a ConstraintLayout, to typed fields.
 * The inflate methods create the layout and hand its root to bind. bind looks up a button, two
 * guidelines and six text views by id, then builds the holder. Guidelines are views in the tree
 * and are checked like the rest, so a layout without either one cannot be bound. A missing child
 * ends binding with a NullPointerException that names the first id not found.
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

/**
 * Holds a ConstraintLayout root and nine descendants; bind is the only way to create one, since
 * the constructor is private.
 */
public final class ListGroupReservationlistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button OrderAcceptButton;

  /**
   * Guidelines are found by id like any other view, so they are required to be in the layout even
   * when callers never touch them.
   */
  @NonNull
  public final Guideline guideline26;

  @NonNull
  public final Guideline guideline27;

  @NonNull
  public final TextView reservationListHeaderExtra;

  @NonNull
  public final TextView reservationListStatus;

  @NonNull
  public final TextView reservationListTime;

  @NonNull
  public final TextView reservationListTimeTitle;

  @NonNull
  public final TextView reservationlistTitleStartAddress;

  @NonNull
  public final TextView reservationliststatusTitle;

  private ListGroupReservationlistBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button OrderAcceptButton, @NonNull Guideline guideline26,
      @NonNull Guideline guideline27, @NonNull TextView reservationListHeaderExtra,
      @NonNull TextView reservationListStatus, @NonNull TextView reservationListTime,
      @NonNull TextView reservationListTimeTitle,
      @NonNull TextView reservationlistTitleStartAddress,
      @NonNull TextView reservationliststatusTitle) {
    this.rootView = rootView;
    this.OrderAcceptButton = OrderAcceptButton;
    this.guideline26 = guideline26;
    this.guideline27 = guideline27;
    this.reservationListHeaderExtra = reservationListHeaderExtra;
    this.reservationListStatus = reservationListStatus;
    this.reservationListTime = reservationListTime;
    this.reservationListTimeTitle = reservationListTimeTitle;
    this.reservationlistTitleStartAddress = reservationlistTitleStartAddress;
    this.reservationliststatusTitle = reservationliststatusTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root typed as ConstraintLayout, the type bind casts it to.
    return rootView;
  }

  @NonNull
  public static ListGroupReservationlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout detached and with no parent, so no container layout parameters are
    // applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGroupReservationlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed so the inflater can create layout parameters for it, but with false so the
    // view is not added there. The explicit addView below runs only for attachToParent true, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.list_group_reservationlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGroupReservationlistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is written before each search, so leaving the block early keeps the failing id for the
    // message below. Checks run in field order starting with OrderAcceptButton, so that button is
    // reported first when several views are missing.
    missingId: {
      id = R.id.OrderAcceptButton;
      Button OrderAcceptButton = rootView.findViewById(id);
      if (OrderAcceptButton == null) {
        break missingId;
      }

      id = R.id.guideline26;
      Guideline guideline26 = rootView.findViewById(id);
      if (guideline26 == null) {
        break missingId;
      }

      id = R.id.guideline27;
      Guideline guideline27 = rootView.findViewById(id);
      if (guideline27 == null) {
        break missingId;
      }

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

      id = R.id.reservationListTimeTitle;
      TextView reservationListTimeTitle = rootView.findViewById(id);
      if (reservationListTimeTitle == null) {
        break missingId;
      }

      id = R.id.reservationlistTitleStartAddress;
      TextView reservationlistTitleStartAddress = rootView.findViewById(id);
      if (reservationlistTitleStartAddress == null) {
        break missingId;
      }

      id = R.id.reservationliststatusTitle;
      TextView reservationliststatusTitle = rootView.findViewById(id);
      if (reservationliststatusTitle == null) {
        break missingId;
      }

      // Reached only once all nine children are found. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ListGroupReservationlistBinding((ConstraintLayout) rootView, OrderAcceptButton,
          guideline26, guideline27, reservationListHeaderExtra, reservationListStatus,
          reservationListTime, reservationListTimeTitle, reservationlistTitleStartAddress,
          reservationliststatusTitle);
    }
    // Resolves the id to its resource name for the error text, e.g. a missing guideline27 is
    // reported by its full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
