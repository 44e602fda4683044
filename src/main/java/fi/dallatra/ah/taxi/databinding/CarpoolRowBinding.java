/*
 * Wraps one inflated carpool_row layout, whose root must be a TableRow, and exposes its four
 * TextViews and its pay Button as public final fields so callers do not search the tree again.
 * Both inflate overloads end in bind, which resolves every child once and either returns a
 * complete instance or throws, so no instance ever holds a missing view.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class CarpoolRowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView carpoolRowCustomers;

  @NonNull
  public final TextView carpoolRowDestination;

  @NonNull
  public final TextView carpoolRowDistance;

  @NonNull
  public final Button carpoolRowPaybutton;

  @NonNull
  public final TextView carpoolRowSum;

  /**
   * Private, so instances come only from bind, after all five lookups have returned non-null
   * views.
   */
  private CarpoolRowBinding(@NonNull TableRow rootView, @NonNull TextView carpoolRowCustomers,
      @NonNull TextView carpoolRowDestination, @NonNull TextView carpoolRowDistance,
      @NonNull Button carpoolRowPaybutton, @NonNull TextView carpoolRowSum) {
    this.rootView = rootView;
    this.carpoolRowCustomers = carpoolRowCustomers;
    this.carpoolRowDestination = carpoolRowDestination;
    this.carpoolRowDistance = carpoolRowDistance;
    this.carpoolRowPaybutton = carpoolRowPaybutton;
    this.carpoolRowSum = carpoolRowSum;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static CarpoolRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the root's layout_ attributes into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarpoolRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout parameters, and
    // the addView below does any attaching; attachToParent true therefore requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.carpool_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarpoolRowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed; this
      // fixed order decides which view is reported when several are absent.
      id = R.id.carpool_row_customers;
      TextView carpoolRowCustomers = rootView.findViewById(id);
      if (carpoolRowCustomers == null) {
        break missingId;
      }

      id = R.id.carpool_row_destination;
      TextView carpoolRowDestination = rootView.findViewById(id);
      if (carpoolRowDestination == null) {
        break missingId;
      }

      id = R.id.carpool_row_distance;
      TextView carpoolRowDistance = rootView.findViewById(id);
      if (carpoolRowDistance == null) {
        break missingId;
      }

      id = R.id.carpool_row_paybutton;
      Button carpoolRowPaybutton = rootView.findViewById(id);
      if (carpoolRowPaybutton == null) {
        break missingId;
      }

      id = R.id.carpool_row_sum;
      TextView carpoolRowSum = rootView.findViewById(id);
      if (carpoolRowSum == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a TableRow, so another root type throws
      // ClassCastException here even after all five children were found.
      return new CarpoolRowBinding((TableRow) rootView, carpoolRowCustomers, carpoolRowDestination,
          carpoolRowDistance, carpoolRowPaybutton, carpoolRowSum);
    }
    // Example: a row without carpool_row_destination leaves the block with id set to that id, so
    // the message ends with a name of the form package:id/carpool_row_destination.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
