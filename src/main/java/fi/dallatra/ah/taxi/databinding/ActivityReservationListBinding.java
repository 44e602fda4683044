/*
 * Holds typed references to the views of the activity_reservation_list layout, whose root is a
 * ConstraintLayout. Among them are an ExpandableListView, a TextView, two buttons and a nested
 * MainToolbarBinding for the view with ID toolbar_main. Both inflate methods pass through bind,
 * which checks eight IDs in a fixed order. It either builds the binding or throws a
 * NullPointerException naming the first absent ID. Fields are final, so callers configure the
 * views through them but cannot swap them.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityReservationListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * A ConstraintLayout Guideline is held like any other view, and bind also fails if it is absent.
   */
  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final View mailboxMessageAnchor;

  @NonNull
  public final Button reservationListCloseButton;

  @NonNull
  public final TextView reservationListNoOrdersTV;

  @NonNull
  public final ExpandableListView reservationListView;

  @NonNull
  public final Button startOwnOrderButton;

  /**
   * Built from the toolbar_main view by MainToolbarBinding.bind, so the toolbar's own views are
   * reached through this object.
   */
  @NonNull
  public final MainToolbarBinding toolbarMain;

  private ActivityReservationListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull Guideline guideline10,
      @NonNull View mailboxMessageAnchor, @NonNull Button reservationListCloseButton,
      @NonNull TextView reservationListNoOrdersTV,
      @NonNull ExpandableListView reservationListView, @NonNull Button startOwnOrderButton,
      @NonNull MainToolbarBinding toolbarMain) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.guideline10 = guideline10;
    this.mailboxMessageAnchor = mailboxMessageAnchor;
    this.reservationListCloseButton = reservationListCloseButton;
    this.reservationListNoOrdersTV = reservationListNoOrdersTV;
    this.reservationListView = reservationListView;
    this.startOwnOrderButton = startOwnOrderButton;
    this.toolbarMain = toolbarMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReservationListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with a null parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReservationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, never by the inflater. A non-null parent still
    // lets the inflater build the root's layout params. With attachToParent true and parent null,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_reservation_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReservationListBinding bind(@NonNull View rootView) {
    // id follows each lookup. For example, if backgroundImage is found but guideline10 is not, the
    // break leaves id on R.id.guideline10 and the message names it.
    int id;
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.guideline10;
      Guideline guideline10 = rootView.findViewById(id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.mailbox_message_anchor;
      View mailboxMessageAnchor = rootView.findViewById(id);
      if (mailboxMessageAnchor == null) {
        break missingId;
      }

      id = R.id.reservationListCloseButton;
      Button reservationListCloseButton = rootView.findViewById(id);
      if (reservationListCloseButton == null) {
        break missingId;
      }

      id = R.id.reservationListNoOrdersTV;
      TextView reservationListNoOrdersTV = rootView.findViewById(id);
      if (reservationListNoOrdersTV == null) {
        break missingId;
      }

      id = R.id.reservationListView;
      ExpandableListView reservationListView = rootView.findViewById(id);
      if (reservationListView == null) {
        break missingId;
      }

      id = R.id.startOwnOrderButton;
      Button startOwnOrderButton = rootView.findViewById(id);
      if (startOwnOrderButton == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      View toolbarMain = rootView.findViewById(id);
      if (toolbarMain == null) {
        break missingId;
      }
      // Only reached once the toolbar view is known to be non-null; exceptions from
      // MainToolbarBinding.bind propagate unchanged.
      MainToolbarBinding binding_toolbarMain = MainToolbarBinding.bind(toolbarMain);

      return new ActivityReservationListBinding((ConstraintLayout) rootView, backgroundImage,
          guideline10, mailboxMessageAnchor, reservationListCloseButton, reservationListNoOrdersTV,
          reservationListView, startOwnOrderButton, binding_toolbarMain);
    }
    // The resource name gives a readable ID in the exception instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
