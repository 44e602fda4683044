/*
 * Binds the prev_travel_row layout: a LinearLayout root and four TextViews, for the customer,
 * start time, end time and id fields. Build an instance with inflate, which loads the layout and
 * passes it to bind, or call bind on a row view that already exists. bind looks up the four
 * children in alphabetical order of their ids and returns a binding only when all are present.
 * Each public field is therefore non-null.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class PrevTravelRowBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the row's root must be that type, or
   * ClassCastException is thrown.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView prevTravelsCustomer;

  @NonNull
  public final TextView prevTravelsEndtime;

  @NonNull
  public final TextView prevTravelsId;

  @NonNull
  public final TextView prevTravelsStarttime;

  private PrevTravelRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView prevTravelsCustomer, @NonNull TextView prevTravelsEndtime,
      @NonNull TextView prevTravelsId, @NonNull TextView prevTravelsStarttime) {
    this.rootView = rootView;
    this.prevTravelsCustomer = prevTravelsCustomer;
    this.prevTravelsEndtime = prevTravelsEndtime;
    this.prevTravelsId = prevTravelsId;
    this.prevTravelsStarttime = prevTravelsStarttime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrevTravelRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, the inflater uses it only for the root's layout parameters. addView then
   * attaches the row if attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static PrevTravelRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.prev_travel_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrevTravelRowBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    // The order of the checks decides which id is reported. If both prev_travels_endtime and
    // prev_travels_starttime are missing, the exception names prev_travels_endtime, because it is
    // checked first.
    missingId: {
      id = R.id.prev_travels_customer;
      TextView prevTravelsCustomer = rootView.findViewById(id);
      if (prevTravelsCustomer == null) {
        break missingId;
      }

      id = R.id.prev_travels_endtime;
      TextView prevTravelsEndtime = rootView.findViewById(id);
      if (prevTravelsEndtime == null) {
        break missingId;
      }

      id = R.id.prev_travels_id;
      TextView prevTravelsId = rootView.findViewById(id);
      if (prevTravelsId == null) {
        break missingId;
      }

      id = R.id.prev_travels_starttime;
      TextView prevTravelsStarttime = rootView.findViewById(id);
      if (prevTravelsStarttime == null) {
        break missingId;
      }

      return new PrevTravelRowBinding((LinearLayout) rootView, prevTravelsCustomer, prevTravelsEndtime, prevTravelsId, prevTravelsStarttime);
    }
    // Only a break reaches this point. The integer id of the first missing view becomes its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
