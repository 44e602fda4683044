/*
 * Binds the views of the dialog_chauffeursettings layout to typed public fields, so callers reach
 * the two buttons, five edit fields and the text view without doing their own lookups. Either
 * inflate overload builds the view tree and passes its root to bind. bind looks up each required
 * child by ID and either returns a filled binding or throws, naming the first view it could not
 * find. Each field is final and set once in the private constructor, so a binding keeps pointing
 * at the tree it was built from.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogChauffeursettingsBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the given view to TableLayout, so a root of any other
   * type fails with ClassCastException, but only after every child lookup has succeeded.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final Button chauffeurCancelBtn;

  @NonNull
  public final EditText chauffeurCemail;

  @NonNull
  public final EditText chauffeurCid;

  @NonNull
  public final EditText chauffeurCname;

  @NonNull
  public final EditText chauffeurCphone;

  @NonNull
  public final EditText chauffeurDiscount;

  @NonNull
  public final Button chauffeurOkBtn;

  @NonNull
  public final TextView chauffeurTravelpaymentid;

  /**
   * Only bind calls this, and it passes only views it has already checked for null, which is what
   * backs the NonNull marks on the fields.
   */
  private DialogChauffeursettingsBinding(@NonNull TableLayout rootView,
      @NonNull Button chauffeurCancelBtn, @NonNull EditText chauffeurCemail,
      @NonNull EditText chauffeurCid, @NonNull EditText chauffeurCname,
      @NonNull EditText chauffeurCphone, @NonNull EditText chauffeurDiscount,
      @NonNull Button chauffeurOkBtn, @NonNull TextView chauffeurTravelpaymentid) {
    this.rootView = rootView;
    this.chauffeurCancelBtn = chauffeurCancelBtn;
    this.chauffeurCemail = chauffeurCemail;
    this.chauffeurCid = chauffeurCid;
    this.chauffeurCname = chauffeurCname;
    this.chauffeurCphone = chauffeurCphone;
    this.chauffeurDiscount = chauffeurDiscount;
    this.chauffeurOkBtn = chauffeurOkBtn;
    this.chauffeurTravelpaymentid = chauffeurTravelpaymentid;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given here, so the root is left unattached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static DialogChauffeursettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChauffeursettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root, but attaching
    // is left to the addView below. A null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.dialog_chauffeursettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChauffeursettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each step sets id before searching, so when a break leaves the block, id still names the
    // view that was missing. For example, if the cancel button and e-mail field are found but
    // chauffeur_cid is not, the exception reports chauffeur_cid and the later lookups never run.
    missingId: {
      id = R.id.chauffeur_cancelBtn;
      Button chauffeurCancelBtn = rootView.findViewById(id);
      if (chauffeurCancelBtn == null) {
        break missingId;
      }

      id = R.id.chauffeur_cemail;
      EditText chauffeurCemail = rootView.findViewById(id);
      if (chauffeurCemail == null) {
        break missingId;
      }

      id = R.id.chauffeur_cid;
      EditText chauffeurCid = rootView.findViewById(id);
      if (chauffeurCid == null) {
        break missingId;
      }

      id = R.id.chauffeur_cname;
      EditText chauffeurCname = rootView.findViewById(id);
      if (chauffeurCname == null) {
        break missingId;
      }

      id = R.id.chauffeur_cphone;
      EditText chauffeurCphone = rootView.findViewById(id);
      if (chauffeurCphone == null) {
        break missingId;
      }

      id = R.id.chauffeur_discount;
      EditText chauffeurDiscount = rootView.findViewById(id);
      if (chauffeurDiscount == null) {
        break missingId;
      }

      id = R.id.chauffeur_okBtn;
      Button chauffeurOkBtn = rootView.findViewById(id);
      if (chauffeurOkBtn == null) {
        break missingId;
      }

      id = R.id.chauffeur_travelpaymentid;
      TextView chauffeurTravelpaymentid = rootView.findViewById(id);
      if (chauffeurTravelpaymentid == null) {
        break missingId;
      }

      return new DialogChauffeursettingsBinding((TableLayout) rootView, chauffeurCancelBtn,
          chauffeurCemail, chauffeurCid, chauffeurCname, chauffeurCphone, chauffeurDiscount,
          chauffeurOkBtn, chauffeurTravelpaymentid);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // shows the layout ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
