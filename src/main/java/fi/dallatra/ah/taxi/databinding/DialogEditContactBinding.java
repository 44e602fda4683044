/*
 * Binds the views of the dialog_edit_contact layout to typed fields. It covers labels and edit
 * fields for forename, last name and phone, save and cancel buttons, and a view called
 * dialogContactStrut. The inflate overloads create the tree from the layout resource and route it
 * into bind. bind checks nine IDs in a fixed order and stops at the first one not present. When
 * all are found, it stores them with the RelativeLayout root in a new binding. Otherwise it throws
 * a NullPointerException whose message is the missing view's resource name.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogEditContactBinding implements ViewBinding {
  /**
   * bind casts its argument to RelativeLayout. A root of another type throws ClassCastException
   * after all nine lookups pass.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button dialogContactCancel;

  @NonNull
  public final TextView dialogContactForename;

  @NonNull
  public final EditText dialogContactForenameEdit;

  @NonNull
  public final TextView dialogContactLastname;

  @NonNull
  public final EditText dialogContactLastnameEdit;

  @NonNull
  public final TextView dialogContactPhone;

  @NonNull
  public final EditText dialogContactPhoneEdit;

  @NonNull
  public final Button dialogContactSave;

  /**
   * Declared only as View, so the lookup accepts whatever view type carries this ID and no
   * narrower cast is made.
   */
  @NonNull
  public final View dialogContactStrut;

  /**
   * Called only from bind with views that were each checked for null, so the NonNull marks on the
   * fields hold.
   */
  private DialogEditContactBinding(@NonNull RelativeLayout rootView,
      @NonNull Button dialogContactCancel, @NonNull TextView dialogContactForename,
      @NonNull EditText dialogContactForenameEdit, @NonNull TextView dialogContactLastname,
      @NonNull EditText dialogContactLastnameEdit, @NonNull TextView dialogContactPhone,
      @NonNull EditText dialogContactPhoneEdit, @NonNull Button dialogContactSave,
      @NonNull View dialogContactStrut) {
    this.rootView = rootView;
    this.dialogContactCancel = dialogContactCancel;
    this.dialogContactForename = dialogContactForename;
    this.dialogContactForenameEdit = dialogContactForenameEdit;
    this.dialogContactLastname = dialogContactLastname;
    this.dialogContactLastnameEdit = dialogContactLastnameEdit;
    this.dialogContactPhone = dialogContactPhone;
    this.dialogContactPhoneEdit = dialogContactPhoneEdit;
    this.dialogContactSave = dialogContactSave;
    this.dialogContactStrut = dialogContactStrut;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root unattached, for callers that place the root
   * themselves.
   */
  @NonNull
  public static DialogEditContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept out of the inflater call and applied after, so the caller's flag
    // alone decides whether addView runs; it needs a non-null parent when true.
    View root = inflater.inflate(R.layout.dialog_edit_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditContactBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each check stores the ID first and breaks on a null result, carrying that ID to the throw.
    // For example, if the cancel button and forename label are found but
    // dialog_contact_forename_edit is not, the third check breaks and the message names that edit
    // field.
    missingId: {
      id = R.id.dialog_contact_cancel;
      Button dialogContactCancel = rootView.findViewById(id);
      if (dialogContactCancel == null) {
        break missingId;
      }

      id = R.id.dialog_contact_forename;
      TextView dialogContactForename = rootView.findViewById(id);
      if (dialogContactForename == null) {
        break missingId;
      }

      id = R.id.dialog_contact_forename_edit;
      EditText dialogContactForenameEdit = rootView.findViewById(id);
      if (dialogContactForenameEdit == null) {
        break missingId;
      }

      id = R.id.dialog_contact_lastname;
      TextView dialogContactLastname = rootView.findViewById(id);
      if (dialogContactLastname == null) {
        break missingId;
      }

      id = R.id.dialog_contact_lastname_edit;
      EditText dialogContactLastnameEdit = rootView.findViewById(id);
      if (dialogContactLastnameEdit == null) {
        break missingId;
      }

      id = R.id.dialog_contact_phone;
      TextView dialogContactPhone = rootView.findViewById(id);
      if (dialogContactPhone == null) {
        break missingId;
      }

      id = R.id.dialog_contact_phone_edit;
      EditText dialogContactPhoneEdit = rootView.findViewById(id);
      if (dialogContactPhoneEdit == null) {
        break missingId;
      }

      id = R.id.dialog_contact_save;
      Button dialogContactSave = rootView.findViewById(id);
      if (dialogContactSave == null) {
        break missingId;
      }

      // Last lookup. A layout missing only the strut still fails to bind, even though every
      // labelled field and button is present.
      id = R.id.dialog_contact_strut;
      View dialogContactStrut = rootView.findViewById(id);
      if (dialogContactStrut == null) {
        break missingId;
      }

      return new DialogEditContactBinding((RelativeLayout) rootView, dialogContactCancel,
          dialogContactForename, dialogContactForenameEdit, dialogContactLastname,
          dialogContactLastnameEdit, dialogContactPhone, dialogContactPhoneEdit, dialogContactSave,
          dialogContactStrut);
    }
    // Resolves the numeric ID to its resource name so the exception message identifies which
    // layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
