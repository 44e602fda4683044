/*
 * Wraps the views of the activity_main layout in one object with a typed, non-null field for each
 * required view, so callers look each one up only once. The inflate methods build the view tree
 * and pass its root to bind. Bind checks every id in a fixed order and throws a
 * NullPointerException naming the first id that is absent. Two nested regions, messageContainer
 * and toolbar_main, are handed to their own binding classes, and the root view is cast to
 * ConstraintLayout, so the layout's root must be that type.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import fi.dallatra.ah.taxi.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout and returned from getRoot; every other field
   * is a view found inside this tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline25;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final MaterialButton logoutButton;

  @NonNull
  public final View mailboxMessageAnchor;

  @NonNull
  public final MaterialButton mainAccountViewerButton;

  @NonNull
  public final MaterialButton mainBulletinsButton;

  @NonNull
  public final MaterialButton mainReservationsButton;

  @NonNull
  public final MaterialButton materialButton;

  /**
   * Holds a binding wrapped around the included view rather than the view itself, so the views
   * inside it are reached through that binding's own fields.
   */
  @NonNull
  public final ImportantmessageincludeBinding messageContainer;

  @NonNull
  public final Button newOrder;

  @NonNull
  public final MaterialButton reservationsSchoolDrives;

  @NonNull
  public final ScrollView scrollView2;

  /**
   * Like messageContainer, this is a nested binding built from the view with id toolbar_main.
   */
  @NonNull
  public final MainToolbarBinding toolbarMain;

  /**
   * Private, so an instance comes only from bind, after every lookup has succeeded; each field is
   * stored exactly as passed.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull Guideline guideline10,
      @NonNull Guideline guideline2, @NonNull Guideline guideline25, @NonNull Guideline guideline3,
      @NonNull MaterialButton logoutButton, @NonNull View mailboxMessageAnchor,
      @NonNull MaterialButton mainAccountViewerButton, @NonNull MaterialButton mainBulletinsButton,
      @NonNull MaterialButton mainReservationsButton, @NonNull MaterialButton materialButton,
      @NonNull ImportantmessageincludeBinding messageContainer, @NonNull Button newOrder,
      @NonNull MaterialButton reservationsSchoolDrives, @NonNull ScrollView scrollView2,
      @NonNull MainToolbarBinding toolbarMain) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.guideline10 = guideline10;
    this.guideline2 = guideline2;
    this.guideline25 = guideline25;
    this.guideline3 = guideline3;
    this.logoutButton = logoutButton;
    this.mailboxMessageAnchor = mailboxMessageAnchor;
    this.mainAccountViewerButton = mainAccountViewerButton;
    this.mainBulletinsButton = mainBulletinsButton;
    this.mainReservationsButton = mainReservationsButton;
    this.materialButton = materialButton;
    this.messageContainer = messageContainer;
    this.newOrder = newOrder;
    this.reservationsSchoolDrives = reservationsSchoolDrives;
    this.scrollView2 = scrollView2;
    this.toolbarMain = toolbarMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the result is detached and the layout root's own layout attributes
   * have no parent to resolve against.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root gets matching layout params; attaching
   * is done separately with addView, because inflating with attach set to true would return the
   * parent instead of the layout's root, and bind needs that root.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast on the first absent id, so a binding never holds a null field. A lookup matches
   * views anywhere in rootView's subtree, including rootView itself.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The checks run in this order, which decides which id is reported: if both guideline2 and
      // newOrder are absent, the exception names guideline2.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.guideline10;
      Guideline guideline10 = rootView.findViewById(id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline25;
      Guideline guideline25 = rootView.findViewById(id);
      if (guideline25 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      MaterialButton logoutButton = rootView.findViewById(id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.mailbox_message_anchor;
      View mailboxMessageAnchor = rootView.findViewById(id);
      if (mailboxMessageAnchor == null) {
        break missingId;
      }

      id = R.id.main_account_viewer_button;
      MaterialButton mainAccountViewerButton = rootView.findViewById(id);
      if (mainAccountViewerButton == null) {
        break missingId;
      }

      id = R.id.main_bulletins_button;
      MaterialButton mainBulletinsButton = rootView.findViewById(id);
      if (mainBulletinsButton == null) {
        break missingId;
      }

      id = R.id.main_reservations_button;
      MaterialButton mainReservationsButton = rootView.findViewById(id);
      if (mainReservationsButton == null) {
        break missingId;
      }

      id = R.id.materialButton;
      MaterialButton materialButton = rootView.findViewById(id);
      if (materialButton == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      View messageContainer = rootView.findViewById(id);
      if (messageContainer == null) {
        break missingId;
      }
      // The nested bind runs only after the container is found, and it can itself throw for views
      // missing inside the included layout.
      ImportantmessageincludeBinding binding_messageContainer = ImportantmessageincludeBinding.bind(messageContainer);

      id = R.id.newOrder;
      Button newOrder = rootView.findViewById(id);
      if (newOrder == null) {
        break missingId;
      }

      id = R.id.reservations_school_drives;
      MaterialButton reservationsSchoolDrives = rootView.findViewById(id);
      if (reservationsSchoolDrives == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = rootView.findViewById(id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      View toolbarMain = rootView.findViewById(id);
      if (toolbarMain == null) {
        break missingId;
      }
      MainToolbarBinding binding_toolbarMain = MainToolbarBinding.bind(toolbarMain);

      // The cast needs the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityMainBinding((ConstraintLayout) rootView, constraintLayout, guideline10,
          guideline2, guideline25, guideline3, logoutButton, mailboxMessageAnchor,
          mainAccountViewerButton, mainBulletinsButton, mainReservationsButton, materialButton,
          binding_messageContainer, newOrder, reservationsSchoolDrives, scrollView2,
          binding_toolbarMain);
    }
    // Reached only through a break, with id still holding the failed lookup; getResourceName
    // returns the full "package:type/entry" form, such as fi.dallatra.ah.taxi:id/newOrder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
