/*
 * Binds the activity_company_edit layout to a holder of its root RelativeLayout and fifteen child
 * views. Those views are a contact block of titles, values and an edit button, a radio group with
 * two radio buttons, two table and scroll-view pairs, and an add-new button. inflate builds the
 * tree and calls bind. bind finds each view by ID in a fixed order and throws on the first one
 * that is absent. Callers must get a binding through inflate or bind, because the constructor is
 * private. After that they work only with the final fields, which never change.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityCompanyEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button companyeditAddnewButton;

  /**
   * Stored apart from companyeditRadiogroup. The binding does not check that this button sits
   * inside that group, so any exclusive selection comes from the layout.
   */
  @NonNull
  public final RadioButton companyeditCarsCheck;

  /**
   * Kept as an independent reference next to companyeditCarsView. How the table and scroll view
   * nest is set by the layout, not by this class.
   */
  @NonNull
  public final TableLayout companyeditCarsTable;

  @NonNull
  public final ScrollView companyeditCarsView;

  @NonNull
  public final Button companyeditContactEditbutton;

  @NonNull
  public final RelativeLayout companyeditContactLayout;

  @NonNull
  public final TextView companyeditContactNameTitle;

  /**
   * Value view paired with companyeditContactNameTitle. The binding fills neither; callers set the
   * text.
   */
  @NonNull
  public final TextView companyeditContactNameValue;

  @NonNull
  public final TextView companyeditContactPhoneTitle;

  /**
   * Value view paired with companyeditContactPhoneTitle, left for callers to fill.
   */
  @NonNull
  public final TextView companyeditContactPhoneValue;

  @NonNull
  public final TextView companyeditContactTitle;

  /**
   * Same arrangement as companyeditCarsCheck: a separate reference, with group membership decided
   * by the layout.
   */
  @NonNull
  public final RadioButton companyeditDriversCheck;

  /**
   * Independent of companyeditDriversView, just as the cars table is independent of its scroll
   * view.
   */
  @NonNull
  public final TableLayout companyeditDriversTable;

  @NonNull
  public final ScrollView companyeditDriversView;

  /**
   * Bound as a RadioGroup, so callers can read the checked ID or listen for changes through it.
   */
  @NonNull
  public final RadioGroup companyeditRadiogroup;

  private ActivityCompanyEditBinding(@NonNull RelativeLayout rootView,
      @NonNull Button companyeditAddnewButton, @NonNull RadioButton companyeditCarsCheck,
      @NonNull TableLayout companyeditCarsTable, @NonNull ScrollView companyeditCarsView,
      @NonNull Button companyeditContactEditbutton,
      @NonNull RelativeLayout companyeditContactLayout,
      @NonNull TextView companyeditContactNameTitle, @NonNull TextView companyeditContactNameValue,
      @NonNull TextView companyeditContactPhoneTitle, @NonNull TextView companyeditContactPhoneValue,
      @NonNull TextView companyeditContactTitle, @NonNull RadioButton companyeditDriversCheck,
      @NonNull TableLayout companyeditDriversTable, @NonNull ScrollView companyeditDriversView,
      @NonNull RadioGroup companyeditRadiogroup) {
    this.rootView = rootView;
    this.companyeditAddnewButton = companyeditAddnewButton;
    this.companyeditCarsCheck = companyeditCarsCheck;
    this.companyeditCarsTable = companyeditCarsTable;
    this.companyeditCarsView = companyeditCarsView;
    this.companyeditContactEditbutton = companyeditContactEditbutton;
    this.companyeditContactLayout = companyeditContactLayout;
    this.companyeditContactNameTitle = companyeditContactNameTitle;
    this.companyeditContactNameValue = companyeditContactNameValue;
    this.companyeditContactPhoneTitle = companyeditContactPhoneTitle;
    this.companyeditContactPhoneValue = companyeditContactPhoneValue;
    this.companyeditContactTitle = companyeditContactTitle;
    this.companyeditDriversCheck = companyeditDriversCheck;
    this.companyeditDriversTable = companyeditDriversTable;
    this.companyeditDriversView = companyeditDriversView;
    this.companyeditRadiogroup = companyeditRadiogroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompanyEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanyEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here. Attaching happens in the next step so
    // the inflater never adds the view itself.
    View root = inflater.inflate(R.layout.activity_company_edit, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanyEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // findViewById searches the root and all its descendants, so views nested in the contact
      // layout or the scroll views are found without going through their containers.
      id = R.id.companyedit_addnew_button;
      Button companyeditAddnewButton = rootView.findViewById(id);
      if (companyeditAddnewButton == null) {
        break missingId;
      }

      id = R.id.companyedit_cars_check;
      RadioButton companyeditCarsCheck = rootView.findViewById(id);
      if (companyeditCarsCheck == null) {
        break missingId;
      }

      id = R.id.companyedit_cars_table;
      TableLayout companyeditCarsTable = rootView.findViewById(id);
      if (companyeditCarsTable == null) {
        break missingId;
      }

      id = R.id.companyedit_cars_view;
      ScrollView companyeditCarsView = rootView.findViewById(id);
      if (companyeditCarsView == null) {
        break missingId;
      }

      id = R.id.companyedit_contact_editbutton;
      Button companyeditContactEditbutton = rootView.findViewById(id);
      if (companyeditContactEditbutton == null) {
        break missingId;
      }

      id = R.id.companyedit_contact_layout;
      RelativeLayout companyeditContactLayout = rootView.findViewById(id);
      if (companyeditContactLayout == null) {
        break missingId;
      }

      id = R.id.companyedit_contact_name_title;
      TextView companyeditContactNameTitle = rootView.findViewById(id);
      if (companyeditContactNameTitle == null) {
        break missingId;
      }

      id = R.id.companyedit_contact_name_value;
      TextView companyeditContactNameValue = rootView.findViewById(id);
      if (companyeditContactNameValue == null) {
        break missingId;
      }

      id = R.id.companyedit_contact_phone_title;
      TextView companyeditContactPhoneTitle = rootView.findViewById(id);
      if (companyeditContactPhoneTitle == null) {
        break missingId;
      }

      id = R.id.companyedit_contact_phone_value;
      TextView companyeditContactPhoneValue = rootView.findViewById(id);
      if (companyeditContactPhoneValue == null) {
        break missingId;
      }

      id = R.id.companyedit_contact_title;
      TextView companyeditContactTitle = rootView.findViewById(id);
      if (companyeditContactTitle == null) {
        break missingId;
      }

      id = R.id.companyedit_drivers_check;
      RadioButton companyeditDriversCheck = rootView.findViewById(id);
      if (companyeditDriversCheck == null) {
        break missingId;
      }

      id = R.id.companyedit_drivers_table;
      TableLayout companyeditDriversTable = rootView.findViewById(id);
      if (companyeditDriversTable == null) {
        break missingId;
      }

      id = R.id.companyedit_drivers_view;
      ScrollView companyeditDriversView = rootView.findViewById(id);
      if (companyeditDriversView == null) {
        break missingId;
      }

      // This lookup comes last, so if both the group and an earlier view are missing, the message
      // names the earlier view.
      id = R.id.companyedit_radiogroup;
      RadioGroup companyeditRadiogroup = rootView.findViewById(id);
      if (companyeditRadiogroup == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, or ClassCastException is thrown.
      return new ActivityCompanyEditBinding((RelativeLayout) rootView, companyeditAddnewButton,
          companyeditCarsCheck, companyeditCarsTable, companyeditCarsView,
          companyeditContactEditbutton, companyeditContactLayout, companyeditContactNameTitle,
          companyeditContactNameValue, companyeditContactPhoneTitle, companyeditContactPhoneValue,
          companyeditContactTitle, companyeditDriversCheck, companyeditDriversTable,
          companyeditDriversView, companyeditRadiogroup);
    }
    // Throwing instead of returning null means callers never receive a partly filled binding. The
    // message carries the full resource name, for example one ending in id/companyedit_radiogroup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
