/*
 * Holds typed references to the views of the activity_school_reservation_list layout, whose root
 * is a ConstraintLayout. The views are an ExpandableListView, an image, a guideline, an anchor
 * view, a text view and a nested MainToolbarBinding. Both inflate methods end in bind, which looks
 * up six IDs in a fixed order. It throws a NullPointerException naming the first absent one, and
 * otherwise returns a binding whose final fields stay fixed.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivitySchoolReservationListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Matches the layout ID SchoolReservationListView, capital letter included.
   */
  @NonNull
  public final ExpandableListView SchoolReservationListView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final View mailboxMessageAnchor;

  @NonNull
  public final TextView reservationListNoOrdersTV;

  @NonNull
  public final MainToolbarBinding toolbarMain;

  private ActivitySchoolReservationListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableListView SchoolReservationListView,
      @NonNull ImageView backgroundImage, @NonNull Guideline guideline10,
      @NonNull View mailboxMessageAnchor, @NonNull TextView reservationListNoOrdersTV,
      @NonNull MainToolbarBinding toolbarMain) {
    this.rootView = rootView;
    this.SchoolReservationListView = SchoolReservationListView;
    this.backgroundImage = backgroundImage;
    this.guideline10 = guideline10;
    this.mailboxMessageAnchor = mailboxMessageAnchor;
    this.reservationListNoOrdersTV = reservationListNoOrdersTV;
    this.toolbarMain = toolbarMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySchoolReservationListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySchoolReservationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent only supplies the root's layout params. When
    // attachToParent is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_school_reservation_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySchoolReservationListBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so a break leaves it on the first missing view. If
    // SchoolReservationListView is absent, nothing else is looked up and the message names it.
    int id;
    missingId: {
      id = R.id.SchoolReservationListView;
      ExpandableListView SchoolReservationListView = rootView.findViewById(id);
      if (SchoolReservationListView == null) {
        break missingId;
      }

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

      id = R.id.reservationListNoOrdersTV;
      TextView reservationListNoOrdersTV = rootView.findViewById(id);
      if (reservationListNoOrdersTV == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      View toolbarMain = rootView.findViewById(id);
      if (toolbarMain == null) {
        break missingId;
      }
      // Runs only after the null check on toolbar_main; anything MainToolbarBinding.bind throws is
      // not caught here.
      MainToolbarBinding binding_toolbarMain = MainToolbarBinding.bind(toolbarMain);

      return new ActivitySchoolReservationListBinding((ConstraintLayout) rootView,
          SchoolReservationListView, backgroundImage, guideline10, mailboxMessageAnchor,
          reservationListNoOrdersTV, binding_toolbarMain);
    }
    // Only a break reaches this line; the ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
