/*
 * Binds one school-reservation list item whose root is a ConstraintLayout. It holds eight
 * TextViews in title/data pairs for contract price, order id, starting address and starting time,
 * plus two MaterialButtons and a Guideline. Inflating always goes through bind, which checks all
 * eleven children before building the instance and throws on the first one it cannot find. Callers
 * fill the data views and set listeners on the two buttons through the public fields.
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

import com.google.android.material.button.MaterialButton;

import fi.dallatra.ah.taxi.R;

public final class ListSchoolReservationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contractPriceData;

  @NonNull
  public final TextView contractPriceTitle;

  /**
   * A Guideline only positions other views inside a ConstraintLayout, yet bind still treats it as
   * required and throws if the layout drops it.
   */
  @NonNull
  public final Guideline guideline44;

  @NonNull
  public final TextView orderIdData;

  @NonNull
  public final TextView orderIdTitle;

  @NonNull
  public final MaterialButton showSchoolList;

  @NonNull
  public final MaterialButton startSchoolDrive;

  @NonNull
  public final TextView startingAddressData;

  @NonNull
  public final TextView startingAddressTitle;

  @NonNull
  public final TextView startingTimeData;

  @NonNull
  public final TextView startingTimeTitle;

  /**
   * Only bind calls this, so the root and every child reach it already found and non-null.
   */
  private ListSchoolReservationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contractPriceData, @NonNull TextView contractPriceTitle,
      @NonNull Guideline guideline44, @NonNull TextView orderIdData,
      @NonNull TextView orderIdTitle, @NonNull MaterialButton showSchoolList,
      @NonNull MaterialButton startSchoolDrive, @NonNull TextView startingAddressData,
      @NonNull TextView startingAddressTitle, @NonNull TextView startingTimeData,
      @NonNull TextView startingTimeTitle) {
    this.rootView = rootView;
    this.contractPriceData = contractPriceData;
    this.contractPriceTitle = contractPriceTitle;
    this.guideline44 = guideline44;
    this.orderIdData = orderIdData;
    this.orderIdTitle = orderIdTitle;
    this.showSchoolList = showSchoolList;
    this.startSchoolDrive = startSchoolDrive;
    this.startingAddressData = startingAddressData;
    this.startingAddressTitle = startingAddressTitle;
    this.startingTimeData = startingTimeData;
    this.startingTimeTitle = startingTimeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSchoolReservationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so the root's layout_ attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSchoolReservationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater: with true it would return the parent, and bind must
    // receive the item's own root.
    View root = inflater.inflate(R.layout.list_school_reservation_item, parent, false);
    // A null parent with attachToParent set to true fails here on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSchoolReservationItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with id holding that view's ID.
    int id;
    // Every path out of this block other than the return is a break, so the throw below runs only
    // for a missing view.
    missingId: {
      // The order of checks below decides which id is reported when more than one view is absent;
      // a layout missing both title views names contract_price_data's partner contract_price_title
      // only if contract_price_data exists.
      id = R.id.contract_price_data;
      TextView contractPriceData = rootView.findViewById(id);
      if (contractPriceData == null) {
        break missingId;
      }

      id = R.id.contract_price_title;
      TextView contractPriceTitle = rootView.findViewById(id);
      if (contractPriceTitle == null) {
        break missingId;
      }

      id = R.id.guideline44;
      Guideline guideline44 = rootView.findViewById(id);
      if (guideline44 == null) {
        break missingId;
      }

      id = R.id.order_id_data;
      TextView orderIdData = rootView.findViewById(id);
      if (orderIdData == null) {
        break missingId;
      }

      id = R.id.order_id_title;
      TextView orderIdTitle = rootView.findViewById(id);
      if (orderIdTitle == null) {
        break missingId;
      }

      id = R.id.show_school_list;
      MaterialButton showSchoolList = rootView.findViewById(id);
      if (showSchoolList == null) {
        break missingId;
      }

      id = R.id.start_school_drive;
      MaterialButton startSchoolDrive = rootView.findViewById(id);
      if (startSchoolDrive == null) {
        break missingId;
      }

      id = R.id.starting_address_data;
      TextView startingAddressData = rootView.findViewById(id);
      if (startingAddressData == null) {
        break missingId;
      }

      id = R.id.starting_address_title;
      TextView startingAddressTitle = rootView.findViewById(id);
      if (startingAddressTitle == null) {
        break missingId;
      }

      id = R.id.starting_time_data;
      TextView startingTimeData = rootView.findViewById(id);
      if (startingTimeData == null) {
        break missingId;
      }

      id = R.id.starting_time_title;
      TextView startingTimeTitle = rootView.findViewById(id);
      if (startingTimeTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last, so a wrong root type shows up as ClassCastException
      // only when all eleven children exist.
      return new ListSchoolReservationItemBinding((ConstraintLayout) rootView, contractPriceData,
          contractPriceTitle, guideline44, orderIdData, orderIdTitle, showSchoolList,
          startSchoolDrive, startingAddressData, startingAddressTitle, startingTimeData,
          startingTimeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, which keeps bind's @NonNull contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
