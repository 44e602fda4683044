/*
 * Turns the dialog_prev_travel_info layout into an object holding typed references to its root
 * ScrollView, one close Button and twelve TextViews. Both inflate overloads inflate the layout and
 * pass the result to bind. bind looks up every child by id and only then calls the private
 * constructor, so an instance exists only with all fields filled. A layout lacking any of the
 * thirteen ids makes bind throw instead of returning an object with gaps. The fields are final, so
 * a binding keeps pointing at the same views for its whole life.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogPrevTravelInfoBinding implements ViewBinding {
  /**
   * The top-level view of the layout, kept private and handed out only through getRoot; typed as
   * ScrollView because bind casts the root to that class.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The public final fields let callers reach the dialog's views directly; bind finds each one
   * under the id of the matching name, and none can be null once the object exists.
   */
  @NonNull
  public final Button dialogPrevTravelClose;

  @NonNull
  public final TextView dialogPrevTravelCustCount;

  @NonNull
  public final TextView dialogPrevTravelCustomer;

  @NonNull
  public final TextView dialogPrevTravelDestinationAddress;

  @NonNull
  public final TextView dialogPrevTravelDuedate;

  @NonNull
  public final TextView dialogPrevTravelEndtime;

  @NonNull
  public final TextView dialogPrevTravelId;

  @NonNull
  public final TextView dialogPrevTravelOrderId;

  @NonNull
  public final TextView dialogPrevTravelPhone;

  @NonNull
  public final TextView dialogPrevTravelPickupAddress;

  @NonNull
  public final TextView dialogPrevTravelSelite;

  @NonNull
  public final TextView dialogPrevTravelStarttime;

  @NonNull
  public final TextView dialogPrevTravelSum;

  @NonNull
  public final TextView dialogPrevTravelType;

  private DialogPrevTravelInfoBinding(@NonNull ScrollView rootView,
      @NonNull Button dialogPrevTravelClose, @NonNull TextView dialogPrevTravelCustCount,
      @NonNull TextView dialogPrevTravelCustomer,
      @NonNull TextView dialogPrevTravelDestinationAddress,
      @NonNull TextView dialogPrevTravelDuedate, @NonNull TextView dialogPrevTravelEndtime,
      @NonNull TextView dialogPrevTravelId, @NonNull TextView dialogPrevTravelOrderId,
      @NonNull TextView dialogPrevTravelPhone, @NonNull TextView dialogPrevTravelPickupAddress,
      @NonNull TextView dialogPrevTravelSelite, @NonNull TextView dialogPrevTravelStarttime,
      @NonNull TextView dialogPrevTravelSum, @NonNull TextView dialogPrevTravelType) {
    this.rootView = rootView;
    this.dialogPrevTravelClose = dialogPrevTravelClose;
    this.dialogPrevTravelCustCount = dialogPrevTravelCustCount;
    this.dialogPrevTravelCustomer = dialogPrevTravelCustomer;
    this.dialogPrevTravelDestinationAddress = dialogPrevTravelDestinationAddress;
    this.dialogPrevTravelDuedate = dialogPrevTravelDuedate;
    this.dialogPrevTravelEndtime = dialogPrevTravelEndtime;
    this.dialogPrevTravelId = dialogPrevTravelId;
    this.dialogPrevTravelOrderId = dialogPrevTravelOrderId;
    this.dialogPrevTravelPhone = dialogPrevTravelPhone;
    this.dialogPrevTravelPickupAddress = dialogPrevTravelPickupAddress;
    this.dialogPrevTravelSelite = dialogPrevTravelSelite;
    this.dialogPrevTravelStarttime = dialogPrevTravelStarttime;
    this.dialogPrevTravelSum = dialogPrevTravelSum;
    this.dialogPrevTravelType = dialogPrevTravelType;
  }

  /**
   * Returns the same ScrollView passed to the constructor; this is the view to show in a dialog or
   * add to a parent.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a view with no parent: the layout gets no layout params from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static DialogPrevTravelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent only supplies layout params during inflation, and the view joins it afterwards
   * only when attachToParent is true. Passing true with a null parent fails at addView with a
   * NullPointerException.
   */
  @NonNull
  public static DialogPrevTravelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout's own root rather than the parent, and
    // bind needs that root as its starting point.
    View root = inflater.inflate(R.layout.dialog_prev_travel_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the thirteen ids, not only one made by inflate. The view
   * itself must be a ScrollView, or the cast at the end throws ClassCastException after every
   * lookup has passed.
   */
  @NonNull
  public static DialogPrevTravelInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // Each lookup stores its id first, so when a null result breaks out of the block, id still
    // names the missing view. The lookups run in the order below and the first missing one is
    // reported: if both the close button and the phone text are absent, only
    // dialog_prev_travel_close appears in the message.
    missingId: {
      id = R.id.dialog_prev_travel_close;
      Button dialogPrevTravelClose = rootView.findViewById(id);
      if (dialogPrevTravelClose == null) {
        break missingId;
      }

      id = R.id.dialog_prev_travel_cust_count;
      TextView dialogPrevTravelCustCount = rootView.findViewById(id);
      if (dialogPrevTravelCustCount == null) {
        break missingId;
      }

      id = R.id.dialog_prev_travel_customer;
      TextView dialogPrevTravelCustomer = rootView.findViewById(id);
      if (dialogPrevTravelCustomer == null) {
        break missingId;
      }

      id = R.id.dialog_prev_travel_destination_address;
      TextView dialogPrevTravelDestinationAddress = rootView.findViewById(id);
      if (dialogPrevTravelDestinationAddress == null) {
        break missingId;
      }

      id = R.id.dialog_prev_travel_duedate;
      TextView dialogPrevTravelDuedate = rootView.findViewById(id);
      if (dialogPrevTravelDuedate == null) {
        break missingId;
      }

      id = R.id.dialog_prev_travel_endtime;
      TextView dialogPrevTravelEndtime = rootView.findViewById(id);
      if (dialogPrevTravelEndtime == null) {
        break missingId;
      }

      id = R.id.dialog_prev_travel_id;
      TextView dialogPrevTravelId = rootView.findViewById(id);
      if (dialogPrevTravelId == null) {
        break missingId;
      }

      id = R.id.dialog_prev_travel_order_id;
      TextView dialogPrevTravelOrderId = rootView.findViewById(id);
      if (dialogPrevTravelOrderId == null) {
        break missingId;
      }

      id = R.id.dialog_prev_travel_phone;
      TextView dialogPrevTravelPhone = rootView.findViewById(id);
      if (dialogPrevTravelPhone == null) {
        break missingId;
      }

      id = R.id.dialog_prev_travel_pickup_address;
      TextView dialogPrevTravelPickupAddress = rootView.findViewById(id);
      if (dialogPrevTravelPickupAddress == null) {
        break missingId;
      }

      id = R.id.dialog_prev_travel_selite;
      TextView dialogPrevTravelSelite = rootView.findViewById(id);
      if (dialogPrevTravelSelite == null) {
        break missingId;
      }

      id = R.id.dialog_prev_travel_starttime;
      TextView dialogPrevTravelStarttime = rootView.findViewById(id);
      if (dialogPrevTravelStarttime == null) {
        break missingId;
      }

      id = R.id.dialog_prev_travel_sum;
      TextView dialogPrevTravelSum = rootView.findViewById(id);
      if (dialogPrevTravelSum == null) {
        break missingId;
      }

      id = R.id.dialog_prev_travel_type;
      TextView dialogPrevTravelType = rootView.findViewById(id);
      if (dialogPrevTravelType == null) {
        break missingId;
      }

      return new DialogPrevTravelInfoBinding((ScrollView) rootView, dialogPrevTravelClose,
          dialogPrevTravelCustCount, dialogPrevTravelCustomer, dialogPrevTravelDestinationAddress,
          dialogPrevTravelDuedate, dialogPrevTravelEndtime, dialogPrevTravelId,
          dialogPrevTravelOrderId, dialogPrevTravelPhone, dialogPrevTravelPickupAddress,
          dialogPrevTravelSelite, dialogPrevTravelStarttime, dialogPrevTravelSum,
          dialogPrevTravelType);
    }
    // getResourceName turns the numeric id into its package:type/entry name. A layout without the
    // phone view gives a message ending in id/dialog_prev_travel_phone.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
