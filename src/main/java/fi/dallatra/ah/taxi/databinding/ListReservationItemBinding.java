/*
 * Binds a list_reservation_item row and exposes its views as final fields: a RelativeLayout root,
 * a LinearLayout named as a button row, a TableLayout and three Buttons. Rows come from either
 * inflate overload or from an existing view passed to bind. bind resolves the five child IDs in a
 * fixed order, so a returned binding always has every field set. A missing view stops the search
 * and raises an exception naming it.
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

public final class ListReservationItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * findViewById searches the root's whole subtree, so this and the following views need not be
   * direct children of the root.
   */
  @NonNull
  public final LinearLayout reservationListButtonrow;

  @NonNull
  public final Button reservationListNavibutton;

  @NonNull
  public final Button reservationlistChildLimoBeginbutton;

  @NonNull
  public final TableLayout reservationlistChildTable;

  @NonNull
  public final Button reservationlistSigntablebutton;

  private ListReservationItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout reservationListButtonrow, @NonNull Button reservationListNavibutton,
      @NonNull Button reservationlistChildLimoBeginbutton,
      @NonNull TableLayout reservationlistChildTable,
      @NonNull Button reservationlistSigntablebutton) {
    this.rootView = rootView;
    this.reservationListButtonrow = reservationListButtonrow;
    this.reservationListNavibutton = reservationListNavibutton;
    this.reservationlistChildLimoBeginbutton = reservationlistChildLimoBeginbutton;
    this.reservationlistChildTable = reservationlistChildTable;
    this.reservationlistSigntablebutton = reservationlistSigntablebutton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListReservationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the row is returned on its own without
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListReservationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false lets the inflater read layout parameters from
    // parent yet still return the row itself. Attaching is done below only on request, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.list_reservation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListReservationItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching, so a break carries the ID that failed. For
    // example, if reservationlist_child_table is missing, the first three lookups succeed, the
    // fourth breaks, and reservationlist_signtablebutton is never looked up.
    missingId: {
      id = R.id.reservation_list_buttonrow;
      LinearLayout reservationListButtonrow = rootView.findViewById(id);
      if (reservationListButtonrow == null) {
        break missingId;
      }

      id = R.id.reservation_list_navibutton;
      Button reservationListNavibutton = rootView.findViewById(id);
      if (reservationListNavibutton == null) {
        break missingId;
      }

      id = R.id.reservationlist_child_limo_beginbutton;
      Button reservationlistChildLimoBeginbutton = rootView.findViewById(id);
      if (reservationlistChildLimoBeginbutton == null) {
        break missingId;
      }

      id = R.id.reservationlist_child_table;
      // The view under this ID must be a TableLayout or a subclass, or the assignment fails with a
      // cast error rather than the missing-view exception.
      TableLayout reservationlistChildTable = rootView.findViewById(id);
      if (reservationlistChildTable == null) {
        break missingId;
      }

      id = R.id.reservationlist_signtablebutton;
      Button reservationlistSigntablebutton = rootView.findViewById(id);
      if (reservationlistSigntablebutton == null) {
        break missingId;
      }

      // The passed view must itself be a RelativeLayout; any other root type fails at this cast.
      return new ListReservationItemBinding((RelativeLayout) rootView, reservationListButtonrow,
          reservationListNavibutton, reservationlistChildLimoBeginbutton, reservationlistChildTable,
          reservationlistSigntablebutton);
    }
    // The failing numeric ID is turned into its package:id/entry name, so the NullPointerException
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
