/*
 * Binds the activity_company_registration layout, whose root is a ScrollView, to a holder with two
 * buttons and one EditText. inflate creates the tree and passes it to bind. bind resolves the
 * three IDs in order and throws NullPointerException naming the first one missing. A returned
 * binding therefore always has every field set, and callers read the views only through those
 * fields.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityCompanyRegistrationBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot hands callers the scroll container without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button companyregNewcompanyButton;

  /**
   * An EditText holding user input. The binding does not read or check its text.
   */
  @NonNull
  public final EditText companyregRegcode;

  @NonNull
  public final Button companyregSaveregButton;

  private ActivityCompanyRegistrationBinding(@NonNull ScrollView rootView,
      @NonNull Button companyregNewcompanyButton, @NonNull EditText companyregRegcode,
      @NonNull Button companyregSaveregButton) {
    this.rootView = rootView;
    this.companyregNewcompanyButton = companyregNewcompanyButton;
    this.companyregRegcode = companyregRegcode;
    this.companyregSaveregButton = companyregSaveregButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompanyRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanyRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_company_registration, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanyRegistrationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.companyreg_newcompany_button;
      Button companyregNewcompanyButton = rootView.findViewById(id);
      if (companyregNewcompanyButton == null) {
        break missingId;
      }

      id = R.id.companyreg_regcode;
      EditText companyregRegcode = rootView.findViewById(id);
      if (companyregRegcode == null) {
        break missingId;
      }

      id = R.id.companyreg_savereg_button;
      Button companyregSaveregButton = rootView.findViewById(id);
      if (companyregSaveregButton == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ScrollView; any other root type throws
      // ClassCastException.
      return new ActivityCompanyRegistrationBinding((ScrollView) rootView,
          companyregNewcompanyButton, companyregRegcode, companyregSaveregButton);
    }
    // The message gives the full resource name of the first absent view, for example one ending in
    // id/companyreg_regcode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
