/*
 * Gives typed access to the views of the list_group_day layout. The two inflate methods create the
 * layout, and bind then resolves nine children by id into final fields. A holder is produced only
 * when every child is present; otherwise bind throws before any object exists. The root is exposed
 * through getRoot, and each child through a public field.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

/**
 * Wraps one RelativeLayout tree and nine of its children. Instances exist only through bind,
 * because the constructor is private.
 */
public final class ListGroupDayBinding implements ViewBinding {
  /**
   * Returned as a RelativeLayout by getRoot, so a caller can add it to a container or set it as
   * content.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView customerNotificationImage;

  @NonNull
  public final ImageView customerStatusImage;

  @NonNull
  public final TextView lblListHeader;

  @NonNull
  public final TextView lblListHeaderExtra;

  @NonNull
  public final TextView lblListHeaderTime;

  @NonNull
  public final TextView lblListHeaderTime2;

  @NonNull
  public final TextView preorderPax;

  @NonNull
  public final ImageView preordersToken1;

  @NonNull
  public final ImageView preordersToken2;

  private ListGroupDayBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView customerNotificationImage, @NonNull ImageView customerStatusImage,
      @NonNull TextView lblListHeader, @NonNull TextView lblListHeaderExtra,
      @NonNull TextView lblListHeaderTime, @NonNull TextView lblListHeaderTime2,
      @NonNull TextView preorderPax, @NonNull ImageView preordersToken1,
      @NonNull ImageView preordersToken2) {
    this.rootView = rootView;
    this.customerNotificationImage = customerNotificationImage;
    this.customerStatusImage = customerStatusImage;
    this.lblListHeader = lblListHeader;
    this.lblListHeaderExtra = lblListHeaderExtra;
    this.lblListHeaderTime = lblListHeaderTime;
    this.lblListHeaderTime2 = lblListHeaderTime2;
    this.preorderPax = preorderPax;
    this.preordersToken1 = preordersToken1;
    this.preordersToken2 = preordersToken2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGroupDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach, which leaves the root without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGroupDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to produce matching layout parameters. The view is added
    // afterwards, and only when attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.list_group_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGroupDayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each id is set before its lookup, so a break carries out exactly the id that was not found.
    // The order decides which missing view is reported: with both preorder tokens absent, only
    // preorders_token1 is named.
    missingId: {
      id = R.id.customer_notification_image;
      ImageView customerNotificationImage = rootView.findViewById(id);
      if (customerNotificationImage == null) {
        break missingId;
      }

      id = R.id.customer_status_image;
      ImageView customerStatusImage = rootView.findViewById(id);
      if (customerStatusImage == null) {
        break missingId;
      }

      id = R.id.lblListHeader;
      TextView lblListHeader = rootView.findViewById(id);
      if (lblListHeader == null) {
        break missingId;
      }

      id = R.id.lblListHeaderExtra;
      TextView lblListHeaderExtra = rootView.findViewById(id);
      if (lblListHeaderExtra == null) {
        break missingId;
      }

      id = R.id.lblListHeaderTime;
      TextView lblListHeaderTime = rootView.findViewById(id);
      if (lblListHeaderTime == null) {
        break missingId;
      }

      id = R.id.lblListHeaderTime2;
      TextView lblListHeaderTime2 = rootView.findViewById(id);
      if (lblListHeaderTime2 == null) {
        break missingId;
      }

      id = R.id.preorder_pax;
      TextView preorderPax = rootView.findViewById(id);
      if (preorderPax == null) {
        break missingId;
      }

      id = R.id.preorders_token1;
      ImageView preordersToken1 = rootView.findViewById(id);
      if (preordersToken1 == null) {
        break missingId;
      }

      id = R.id.preorders_token2;
      ImageView preordersToken2 = rootView.findViewById(id);
      if (preordersToken2 == null) {
        break missingId;
      }

      // Reached only after all nine children were found. The cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new ListGroupDayBinding((RelativeLayout) rootView, customerNotificationImage,
          customerStatusImage, lblListHeader, lblListHeaderExtra, lblListHeaderTime,
          lblListHeaderTime2, preorderPax, preordersToken1, preordersToken2);
    }
    // Resolves the failing id to its resource name so the exception text names the missing view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
