/*
 * Binds the views of the dialog_limo_extras layout to typed fields. There are three edit fields
 * for hours, minutes and kilometres, two table rows, and OK and Cancel buttons. inflate creates
 * the tree, optionally adds it to a parent, and then calls bind. bind fetches all seven views by
 * ID, in the order the fields are declared. It returns a binding only when every one exists, else
 * it throws with the name of the first ID not found. The table rows are bound as their own fields
 * next to the edit fields, so a caller can reach a row as a whole.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogLimoExtrasBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so the layout's top element must be of that type or
   * a ClassCastException follows the lookups.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogLimoCancel;

  @NonNull
  public final EditText dialogLimoExtrasH;

  @NonNull
  public final TableRow dialogLimoExtrasHoursrow;

  @NonNull
  public final EditText dialogLimoExtrasKm;

  @NonNull
  public final TableRow dialogLimoExtrasKmrow;

  @NonNull
  public final EditText dialogLimoExtrasMin;

  @NonNull
  public final Button dialogLimoOk;

  /**
   * Private; instances come only from bind, which checks every view before calling this.
   */
  private DialogLimoExtrasBinding(@NonNull LinearLayout rootView, @NonNull Button dialogLimoCancel,
      @NonNull EditText dialogLimoExtrasH, @NonNull TableRow dialogLimoExtrasHoursrow,
      @NonNull EditText dialogLimoExtrasKm, @NonNull TableRow dialogLimoExtrasKmrow,
      @NonNull EditText dialogLimoExtrasMin, @NonNull Button dialogLimoOk) {
    this.rootView = rootView;
    this.dialogLimoCancel = dialogLimoCancel;
    this.dialogLimoExtrasH = dialogLimoExtrasH;
    this.dialogLimoExtrasHoursrow = dialogLimoExtrasHoursrow;
    this.dialogLimoExtrasKm = dialogLimoExtrasKm;
    this.dialogLimoExtrasKmrow = dialogLimoExtrasKmrow;
    this.dialogLimoExtrasMin = dialogLimoExtrasMin;
    this.dialogLimoOk = dialogLimoOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, giving an unattached root with no parent-derived layout
   * parameters.
   */
  @NonNull
  public static DialogLimoExtrasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLimoExtrasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees the parent only for layout parameters. Attaching happens through addView
    // below when asked, and a null parent with attaching requested fails there.
    View root = inflater.inflate(R.layout.dialog_limo_extras, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLimoExtrasBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is assigned before each lookup and survives the break, so the throw below reports the
    // view that failed. For example, if the cancel button, hours field and hours row are found but
    // dialog_limo_extras_km is not, the fourth check breaks and that ID is named.
    missingId: {
      id = R.id.dialog_limo_cancel;
      Button dialogLimoCancel = rootView.findViewById(id);
      if (dialogLimoCancel == null) {
        break missingId;
      }

      id = R.id.dialog_limo_extras_h;
      EditText dialogLimoExtrasH = rootView.findViewById(id);
      if (dialogLimoExtrasH == null) {
        break missingId;
      }

      id = R.id.dialog_limo_extras_hoursrow;
      TableRow dialogLimoExtrasHoursrow = rootView.findViewById(id);
      if (dialogLimoExtrasHoursrow == null) {
        break missingId;
      }

      id = R.id.dialog_limo_extras_km;
      EditText dialogLimoExtrasKm = rootView.findViewById(id);
      if (dialogLimoExtrasKm == null) {
        break missingId;
      }

      id = R.id.dialog_limo_extras_kmrow;
      TableRow dialogLimoExtrasKmrow = rootView.findViewById(id);
      if (dialogLimoExtrasKmrow == null) {
        break missingId;
      }

      id = R.id.dialog_limo_extras_min;
      EditText dialogLimoExtrasMin = rootView.findViewById(id);
      if (dialogLimoExtrasMin == null) {
        break missingId;
      }

      id = R.id.dialog_limo_ok;
      Button dialogLimoOk = rootView.findViewById(id);
      if (dialogLimoOk == null) {
        break missingId;
      }

      return new DialogLimoExtrasBinding((LinearLayout) rootView, dialogLimoCancel, dialogLimoExtrasH,
          dialogLimoExtrasHoursrow, dialogLimoExtrasKm, dialogLimoExtrasKmrow, dialogLimoExtrasMin,
          dialogLimoOk);
    }
    // getResourceName maps the kept ID to its full resource name so the message points at the
    // layout entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
