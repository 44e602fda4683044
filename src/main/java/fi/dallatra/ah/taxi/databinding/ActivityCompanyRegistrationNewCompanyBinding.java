/*
 * Gives callers typed access to the views of a company registration form, so they can use its edit
 * boxes, labels, city spinner, error text and save button without looking anything up themselves.
 * Both inflate overloads build the view hierarchy and pass it to bind. bind looks up every
 * required view under the given root in a fixed order. It then either builds the binding through
 * the private constructor or throws, naming the first id it could not find. The root must be a
 * ScrollView, and getRoot returns it. All fields are final and set once, so a binding stays tied
 * to the views it was built from.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityCompanyRegistrationNewCompanyBinding implements ViewBinding {
  /**
   * This is kept private and reached only through getRoot. It is typed ScrollView because bind
   * casts whatever root it receives to that type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field holds a view that bind found under the root. None of them can be null after
   * construction, because bind throws before calling the constructor if any lookup fails.
   */
  @NonNull
  public final TextView companyregChooseCityText;

  @NonNull
  public final EditText companyregCityEdit;

  @NonNull
  public final Spinner companyregCitySpinner;

  @NonNull
  public final TextView companyregCityText;

  @NonNull
  public final EditText companyregContactPhoneEdit;

  @NonNull
  public final TextView companyregContactPhoneText;

  @NonNull
  public final EditText companyregDiscountEdit;

  @NonNull
  public final TextView companyregDiscountText;

  @NonNull
  public final EditText companyregEmailEdit;

  @NonNull
  public final TextView companyregEmailText;

  @NonNull
  public final TextView companyregErrorText;

  @NonNull
  public final EditText companyregFirstnameEdit;

  @NonNull
  public final TextView companyregFirstnameText;

  @NonNull
  public final EditText companyregIdEdit;

  @NonNull
  public final TextView companyregIdText;

  @NonNull
  public final EditText companyregLastnameEdit;

  @NonNull
  public final TextView companyregLastnameText;

  @NonNull
  public final EditText companyregNameEdit;

  @NonNull
  public final TextView companyregNameText;

  @NonNull
  public final EditText companyregPhoneEdit;

  @NonNull
  public final TextView companyregPhoneText;

  @NonNull
  public final Button companyregSaveButton;

  @NonNull
  public final EditText companyregStreetEdit;

  @NonNull
  public final TextView companyregStreetText;

  @NonNull
  public final EditText companyregZipEdit;

  @NonNull
  public final TextView companyregZipText;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded. It stores each
   * argument as given, so adding a view to the layout means adding a field, a parameter and a
   * lookup in bind together.
   */
  private ActivityCompanyRegistrationNewCompanyBinding(@NonNull ScrollView rootView,
      @NonNull TextView companyregChooseCityText, @NonNull EditText companyregCityEdit,
      @NonNull Spinner companyregCitySpinner, @NonNull TextView companyregCityText,
      @NonNull EditText companyregContactPhoneEdit,
      @NonNull TextView companyregContactPhoneText, @NonNull EditText companyregDiscountEdit,
      @NonNull TextView companyregDiscountText, @NonNull EditText companyregEmailEdit,
      @NonNull TextView companyregEmailText, @NonNull TextView companyregErrorText,
      @NonNull EditText companyregFirstnameEdit, @NonNull TextView companyregFirstnameText,
      @NonNull EditText companyregIdEdit, @NonNull TextView companyregIdText,
      @NonNull EditText companyregLastnameEdit, @NonNull TextView companyregLastnameText,
      @NonNull EditText companyregNameEdit, @NonNull TextView companyregNameText,
      @NonNull EditText companyregPhoneEdit, @NonNull TextView companyregPhoneText,
      @NonNull Button companyregSaveButton, @NonNull EditText companyregStreetEdit,
      @NonNull TextView companyregStreetText, @NonNull EditText companyregZipEdit,
      @NonNull TextView companyregZipText) {
    this.rootView = rootView;
    this.companyregChooseCityText = companyregChooseCityText;
    this.companyregCityEdit = companyregCityEdit;
    this.companyregCitySpinner = companyregCitySpinner;
    this.companyregCityText = companyregCityText;
    this.companyregContactPhoneEdit = companyregContactPhoneEdit;
    this.companyregContactPhoneText = companyregContactPhoneText;
    this.companyregDiscountEdit = companyregDiscountEdit;
    this.companyregDiscountText = companyregDiscountText;
    this.companyregEmailEdit = companyregEmailEdit;
    this.companyregEmailText = companyregEmailText;
    this.companyregErrorText = companyregErrorText;
    this.companyregFirstnameEdit = companyregFirstnameEdit;
    this.companyregFirstnameText = companyregFirstnameText;
    this.companyregIdEdit = companyregIdEdit;
    this.companyregIdText = companyregIdText;
    this.companyregLastnameEdit = companyregLastnameEdit;
    this.companyregLastnameText = companyregLastnameText;
    this.companyregNameEdit = companyregNameEdit;
    this.companyregNameText = companyregNameText;
    this.companyregPhoneEdit = companyregPhoneEdit;
    this.companyregPhoneText = companyregPhoneText;
    this.companyregSaveButton = companyregSaveButton;
    this.companyregStreetEdit = companyregStreetEdit;
    this.companyregStreetText = companyregStreetText;
    this.companyregZipEdit = companyregZipEdit;
    this.companyregZipText = companyregZipText;
  }

  /**
   * Returns the view that bind was called with, stored at construction.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The caller places getRoot() wherever it wants
   * afterwards.
   */
  @NonNull
  public static ActivityCompanyRegistrationNewCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. If attachToParent is true and parent is
   * null, the addView call below throws a NullPointerException.
   */
  @NonNull
  public static ActivityCompanyRegistrationNewCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when the caller asked to attach, so the inflater returns the layout's
    // own root rather than parent. A non-null parent can still supply layout parameters. Attaching
    // is then done by hand, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_company_registration_new_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach. If a required view is missing, the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * bind accepts any view whose hierarchy holds all the required ids, not only one fresh from
   * inflate. findViewById searches the root and its descendants. The root itself must be a
   * ScrollView, or the cast in the return throws a ClassCastException.
   */
  @NonNull
  public static ActivityCompanyRegistrationNewCompanyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup and is not changed by a failed one, so after a break it still
    // holds the id that was not found. Lookups run in this listed order, so only the first missing
    // view is reported. For example, if both the city spinner and the zip text are absent, the
    // message names the spinner's id.
    missingId: {
      id = R.id.companyreg_choose_city_text;
      TextView companyregChooseCityText = rootView.findViewById(id);
      if (companyregChooseCityText == null) {
        break missingId;
      }

      id = R.id.companyreg_city_edit;
      EditText companyregCityEdit = rootView.findViewById(id);
      if (companyregCityEdit == null) {
        break missingId;
      }

      id = R.id.companyreg_city_spinner;
      // findViewById is generic, so assigning its result to a Spinner inserts a cast. A view with
      // this id that is not a Spinner throws ClassCastException here instead of taking the
      // missing-id path.
      Spinner companyregCitySpinner = rootView.findViewById(id);
      if (companyregCitySpinner == null) {
        break missingId;
      }

      id = R.id.companyreg_city_text;
      TextView companyregCityText = rootView.findViewById(id);
      if (companyregCityText == null) {
        break missingId;
      }

      id = R.id.companyreg_contact_phone_edit;
      EditText companyregContactPhoneEdit = rootView.findViewById(id);
      if (companyregContactPhoneEdit == null) {
        break missingId;
      }

      id = R.id.companyreg_contact_phone_text;
      TextView companyregContactPhoneText = rootView.findViewById(id);
      if (companyregContactPhoneText == null) {
        break missingId;
      }

      id = R.id.companyreg_discount_edit;
      EditText companyregDiscountEdit = rootView.findViewById(id);
      if (companyregDiscountEdit == null) {
        break missingId;
      }

      id = R.id.companyreg_discount_text;
      TextView companyregDiscountText = rootView.findViewById(id);
      if (companyregDiscountText == null) {
        break missingId;
      }

      id = R.id.companyreg_email_edit;
      EditText companyregEmailEdit = rootView.findViewById(id);
      if (companyregEmailEdit == null) {
        break missingId;
      }

      id = R.id.companyreg_email_text;
      TextView companyregEmailText = rootView.findViewById(id);
      if (companyregEmailText == null) {
        break missingId;
      }

      id = R.id.companyreg_error_text;
      TextView companyregErrorText = rootView.findViewById(id);
      if (companyregErrorText == null) {
        break missingId;
      }

      id = R.id.companyreg_firstname_edit;
      EditText companyregFirstnameEdit = rootView.findViewById(id);
      if (companyregFirstnameEdit == null) {
        break missingId;
      }

      id = R.id.companyreg_firstname_text;
      TextView companyregFirstnameText = rootView.findViewById(id);
      if (companyregFirstnameText == null) {
        break missingId;
      }

      id = R.id.companyreg_id_edit;
      EditText companyregIdEdit = rootView.findViewById(id);
      if (companyregIdEdit == null) {
        break missingId;
      }

      id = R.id.companyreg_id_text;
      TextView companyregIdText = rootView.findViewById(id);
      if (companyregIdText == null) {
        break missingId;
      }

      id = R.id.companyreg_lastname_edit;
      EditText companyregLastnameEdit = rootView.findViewById(id);
      if (companyregLastnameEdit == null) {
        break missingId;
      }

      id = R.id.companyreg_lastname_text;
      TextView companyregLastnameText = rootView.findViewById(id);
      if (companyregLastnameText == null) {
        break missingId;
      }

      id = R.id.companyreg_name_edit;
      EditText companyregNameEdit = rootView.findViewById(id);
      if (companyregNameEdit == null) {
        break missingId;
      }

      id = R.id.companyreg_name_text;
      TextView companyregNameText = rootView.findViewById(id);
      if (companyregNameText == null) {
        break missingId;
      }

      id = R.id.companyreg_phone_edit;
      EditText companyregPhoneEdit = rootView.findViewById(id);
      if (companyregPhoneEdit == null) {
        break missingId;
      }

      id = R.id.companyreg_phone_text;
      TextView companyregPhoneText = rootView.findViewById(id);
      if (companyregPhoneText == null) {
        break missingId;
      }

      id = R.id.companyreg_save_button;
      // Like every other typed lookup, this fails with a ClassCastException, not the missing-id
      // message, if the id belongs to a view of an incompatible type.
      Button companyregSaveButton = rootView.findViewById(id);
      if (companyregSaveButton == null) {
        break missingId;
      }

      id = R.id.companyreg_street_edit;
      EditText companyregStreetEdit = rootView.findViewById(id);
      if (companyregStreetEdit == null) {
        break missingId;
      }

      id = R.id.companyreg_street_text;
      TextView companyregStreetText = rootView.findViewById(id);
      if (companyregStreetText == null) {
        break missingId;
      }

      id = R.id.companyreg_zip_edit;
      EditText companyregZipEdit = rootView.findViewById(id);
      if (companyregZipEdit == null) {
        break missingId;
      }

      id = R.id.companyreg_zip_text;
      TextView companyregZipText = rootView.findViewById(id);
      if (companyregZipText == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeed. The arguments are positional and mostly share
      // the types EditText and TextView, so swapping two of them would still compile but bind a
      // field to the wrong view.
      return new ActivityCompanyRegistrationNewCompanyBinding((ScrollView) rootView,
          companyregChooseCityText, companyregCityEdit, companyregCitySpinner, companyregCityText,
          companyregContactPhoneEdit, companyregContactPhoneText, companyregDiscountEdit,
          companyregDiscountText, companyregEmailEdit, companyregEmailText, companyregErrorText,
          companyregFirstnameEdit, companyregFirstnameText, companyregIdEdit, companyregIdText,
          companyregLastnameEdit, companyregLastnameText, companyregNameEdit, companyregNameText,
          companyregPhoneEdit, companyregPhoneText, companyregSaveButton, companyregStreetEdit,
          companyregStreetText, companyregZipEdit, companyregZipText);
    }
    // Turns the numeric id into its full resource name, for example
    // fi.dallatra.ah.taxi:id/companyreg_zip_text, so the message names the layout entry rather than
    // a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, upholds the @NonNull contract on bind and on
    // every field. The message is the fixed prefix followed by the resource name of the missing
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
