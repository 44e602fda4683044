/*
 * Gives typed, direct access to the views of one reservation-day list item. Both inflate overloads
 * build the view tree and pass its root to bind. bind looks up ten required children (a
 * LinearLayout, eight Buttons and a TableLayout) and hands them, with the root, to the private
 * constructor. If any child is absent, bind throws, so a caller never gets a partly filled
 * binding.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ListReservationItemDayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is set once from a non-null lookup in bind, so it is never null on a
   * binding that was returned.
   */
  @NonNull
  public final LinearLayout reservationListButtonrow;

  @NonNull
  public final Button reservationListListbutton;

  @NonNull
  public final Button reservationListNavibutton;

  @NonNull
  public final Button reservationListReleaseButton;

  @NonNull
  public final Button reservationlistChildAtCustomer;

  @NonNull
  public final Button reservationlistChildBeginbutton;

  @NonNull
  public final Button reservationlistChildLimoToggleOrderStateButton;

  @NonNull
  public final TableLayout reservationlistChildTable;

  @NonNull
  public final Button reservationlistMapbutton;

  @NonNull
  public final Button reservationlistSigntablebutton;

  /**
   * Private, so bind is the only way to build an instance, and each argument has already been
   * null-checked there.
   */
  private ListReservationItemDayBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout reservationListButtonrow, @NonNull Button reservationListListbutton,
      @NonNull Button reservationListNavibutton, @NonNull Button reservationListReleaseButton,
      @NonNull Button reservationlistChildAtCustomer,
      @NonNull Button reservationlistChildBeginbutton,
      @NonNull Button reservationlistChildLimoToggleOrderStateButton,
      @NonNull TableLayout reservationlistChildTable, @NonNull Button reservationlistMapbutton,
      @NonNull Button reservationlistSigntablebutton) {
    this.rootView = rootView;
    this.reservationListButtonrow = reservationListButtonrow;
    this.reservationListListbutton = reservationListListbutton;
    this.reservationListNavibutton = reservationListNavibutton;
    this.reservationListReleaseButton = reservationListReleaseButton;
    this.reservationlistChildAtCustomer = reservationlistChildAtCustomer;
    this.reservationlistChildBeginbutton = reservationlistChildBeginbutton;
    this.reservationlistChildLimoToggleOrderStateButton = reservationlistChildLimoToggleOrderStateButton;
    this.reservationlistChildTable = reservationlistChildTable;
    this.reservationlistMapbutton = reservationlistMapbutton;
    this.reservationlistSigntablebutton = reservationlistSigntablebutton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListReservationItemDayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to resolve against, so items that
    // go into a ViewGroup should use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListReservationItemDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is wanted, because inflate with true
    // would return the parent instead of the item root that bind needs. The parent is still passed
    // so the root's layout parameters are built for it.
    View root = inflater.inflate(R.layout.list_reservation_item_day, parent, false);
    // A true flag needs a non-null parent, since addView is called on it; the view is added before
    // bind runs, so a missing child throws after the view is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListReservationItemDayBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with id holding that view's ID.
    int id;
    // The block ends in a return, so the lines after it are reached only through a break.
    missingId: {
      // Lookups run in this order and stop at the first miss, so if several views are absent only
      // the earliest one below is named.
      id = R.id.reservation_list_buttonrow;
      LinearLayout reservationListButtonrow = rootView.findViewById(id);
      if (reservationListButtonrow == null) {
        break missingId;
      }

      id = R.id.reservation_list_listbutton;
      Button reservationListListbutton = rootView.findViewById(id);
      if (reservationListListbutton == null) {
        break missingId;
      }

      id = R.id.reservation_list_navibutton;
      Button reservationListNavibutton = rootView.findViewById(id);
      if (reservationListNavibutton == null) {
        break missingId;
      }

      id = R.id.reservationListReleaseButton;
      Button reservationListReleaseButton = rootView.findViewById(id);
      if (reservationListReleaseButton == null) {
        break missingId;
      }

      id = R.id.reservationlist_child_atCustomer;
      Button reservationlistChildAtCustomer = rootView.findViewById(id);
      if (reservationlistChildAtCustomer == null) {
        break missingId;
      }

      id = R.id.reservationlist_child_beginbutton;
      Button reservationlistChildBeginbutton = rootView.findViewById(id);
      if (reservationlistChildBeginbutton == null) {
        break missingId;
      }

      id = R.id.reservationlist_child_limo_toggleOrderStateButton;
      Button reservationlistChildLimoToggleOrderStateButton = rootView.findViewById(id);
      if (reservationlistChildLimoToggleOrderStateButton == null) {
        break missingId;
      }

      id = R.id.reservationlist_child_table;
      TableLayout reservationlistChildTable = rootView.findViewById(id);
      if (reservationlistChildTable == null) {
        break missingId;
      }

      id = R.id.reservationlist_mapbutton;
      Button reservationlistMapbutton = rootView.findViewById(id);
      if (reservationlistMapbutton == null) {
        break missingId;
      }

      id = R.id.reservationlist_signtablebutton;
      Button reservationlistSigntablebutton = rootView.findViewById(id);
      if (reservationlistSigntablebutton == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a RelativeLayout
      // fails with ClassCastException rather than the missing-view error.
      return new ListReservationItemDayBinding((RelativeLayout) rootView,
          reservationListButtonrow, reservationListListbutton, reservationListNavibutton,
          reservationListReleaseButton, reservationlistChildAtCustomer,
          reservationlistChildBeginbutton, reservationlistChildLimoToggleOrderStateButton,
          reservationlistChildTable, reservationlistMapbutton, reservationlistSigntablebutton);
    }
    // Gives the full resource name, so the message ends in something like
    // id/reservationlist_mapbutton instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
