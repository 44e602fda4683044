/*
 * Binds the list_customer_item_day layout to a holder of thirteen final view fields under a
 * RelativeLayout root. It uses the same ids, types and lookup order as ListCustomerItemBinding,
 * and only the layout resource it inflates differs. Either inflate method builds the tree and
 * hands it to bind, or callers pass an existing tree to bind directly. bind walks the ids in field
 * declaration order and returns the holder when all thirteen are present; otherwise it throws a
 * NullPointerException naming the first id that findViewById could not find.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ListCustomerItemDayBinding implements ViewBinding {
  /**
   * Returned by getRoot. The public fields all point at views found inside this root.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by id anywhere under the root, including the root itself, as findViewById does.
   */
  @NonNull
  public final LinearLayout customerlistButtons;

  @NonNull
  public final Button customerlistChangeokButton;

  @NonNull
  public final TableLayout customerlistCustomers;

  @NonNull
  public final Button customerlistDestinationButton;

  @NonNull
  public final TextView customerlistDistancetext;

  @NonNull
  public final Button customerlistExportallButton;

  @NonNull
  public final Button customerlistFoodOnboardButton;

  @NonNull
  public final TextView customerlistItem;

  @NonNull
  public final Button customerlistNavibutton;

  @NonNull
  public final Button customerlistNewpickupButton;

  @NonNull
  public final Button customerlistNotokButton;

  @NonNull
  public final Button customerlistOkButton;

  @NonNull
  public final TextView customerlistSuperinfo;

  /**
   * Callers cannot construct this directly. bind supplies the root and the thirteen views in the
   * order their fields are declared.
   */
  private ListCustomerItemDayBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout customerlistButtons, @NonNull Button customerlistChangeokButton,
      @NonNull TableLayout customerlistCustomers, @NonNull Button customerlistDestinationButton,
      @NonNull TextView customerlistDistancetext, @NonNull Button customerlistExportallButton,
      @NonNull Button customerlistFoodOnboardButton, @NonNull TextView customerlistItem,
      @NonNull Button customerlistNavibutton, @NonNull Button customerlistNewpickupButton,
      @NonNull Button customerlistNotokButton, @NonNull Button customerlistOkButton,
      @NonNull TextView customerlistSuperinfo) {
    this.rootView = rootView;
    this.customerlistButtons = customerlistButtons;
    this.customerlistChangeokButton = customerlistChangeokButton;
    this.customerlistCustomers = customerlistCustomers;
    this.customerlistDestinationButton = customerlistDestinationButton;
    this.customerlistDistancetext = customerlistDistancetext;
    this.customerlistExportallButton = customerlistExportallButton;
    this.customerlistFoodOnboardButton = customerlistFoodOnboardButton;
    this.customerlistItem = customerlistItem;
    this.customerlistNavibutton = customerlistNavibutton;
    this.customerlistNewpickupButton = customerlistNewpickupButton;
    this.customerlistNotokButton = customerlistNotokButton;
    this.customerlistOkButton = customerlistOkButton;
    this.customerlistSuperinfo = customerlistSuperinfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Gives back the RelativeLayout passed to bind, typed more narrowly than the View that
    // ViewBinding requires.
    return rootView;
  }

  @NonNull
  public static ListCustomerItemDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached with no parent; add the returned root to a container
    // yourself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListCustomerItemDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so that the returned View is the layout root. Passing parent still
    // lets the inflater derive layout params from it.
    View root = inflater.inflate(R.layout.list_customer_item_day, parent, false);
    // If attachToParent is true and parent is null, this fails with a NullPointerException when
    // addView is called on the null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListCustomerItemDayBinding bind(@NonNull View rootView) {
    // On the first missing view, id is left holding that view's id for the error message.
    int id;
    // Each check breaks out on null, so the constructor at the end of the block runs only when
    // every id resolved. For example, a tree lacking only customerlist_ok_button passes eleven
    // checks and reports that id at the twelfth.
    missingId: {
      id = R.id.customerlist_buttons;
      LinearLayout customerlistButtons = rootView.findViewById(id);
      if (customerlistButtons == null) {
        break missingId;
      }

      id = R.id.customerlist_changeok_button;
      Button customerlistChangeokButton = rootView.findViewById(id);
      if (customerlistChangeokButton == null) {
        break missingId;
      }

      id = R.id.customerlist_customers;
      TableLayout customerlistCustomers = rootView.findViewById(id);
      if (customerlistCustomers == null) {
        break missingId;
      }

      id = R.id.customerlist_destination_button;
      Button customerlistDestinationButton = rootView.findViewById(id);
      if (customerlistDestinationButton == null) {
        break missingId;
      }

      id = R.id.customerlist_distancetext;
      TextView customerlistDistancetext = rootView.findViewById(id);
      if (customerlistDistancetext == null) {
        break missingId;
      }

      id = R.id.customerlist_exportall_button;
      Button customerlistExportallButton = rootView.findViewById(id);
      if (customerlistExportallButton == null) {
        break missingId;
      }

      id = R.id.customerlist_food_onboard_button;
      // The lookup also casts to Button, so a view of another class under this id throws
      // ClassCastException before the null check.
      Button customerlistFoodOnboardButton = rootView.findViewById(id);
      if (customerlistFoodOnboardButton == null) {
        break missingId;
      }

      id = R.id.customerlist_item;
      TextView customerlistItem = rootView.findViewById(id);
      if (customerlistItem == null) {
        break missingId;
      }

      id = R.id.customerlist_navibutton;
      Button customerlistNavibutton = rootView.findViewById(id);
      if (customerlistNavibutton == null) {
        break missingId;
      }

      id = R.id.customerlist_newpickup_button;
      Button customerlistNewpickupButton = rootView.findViewById(id);
      if (customerlistNewpickupButton == null) {
        break missingId;
      }

      id = R.id.customerlist_notok_button;
      Button customerlistNotokButton = rootView.findViewById(id);
      if (customerlistNotokButton == null) {
        break missingId;
      }

      id = R.id.customerlist_ok_button;
      Button customerlistOkButton = rootView.findViewById(id);
      if (customerlistOkButton == null) {
        break missingId;
      }

      id = R.id.customerlist_superinfo;
      TextView customerlistSuperinfo = rootView.findViewById(id);
      if (customerlistSuperinfo == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the inflated or supplied tree is not a
      // RelativeLayout.
      return new ListCustomerItemDayBinding((RelativeLayout) rootView, customerlistButtons,
          customerlistChangeokButton, customerlistCustomers, customerlistDestinationButton,
          customerlistDistancetext, customerlistExportallButton, customerlistFoodOnboardButton,
          customerlistItem, customerlistNavibutton, customerlistNewpickupButton,
          customerlistNotokButton, customerlistOkButton, customerlistSuperinfo);
    }
    // Converts the numeric id into its full resource name so the message identifies the view in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
