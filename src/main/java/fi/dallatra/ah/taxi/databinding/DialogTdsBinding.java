/*
 * Binds the dialog_tds layout, a LinearLayout root holding four buttons, to typed fields. The
 * inflate overloads build the tree from that layout and give its root to bind. bind finds the
 * buttons by id in a fixed order and returns them with the root. It throws if any button is
 * missing, so a successful result has all four fields set.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogTdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogTdsOpenordersButton;

  @NonNull
  public final Button dialogTdsPreordersButton;

  @NonNull
  public final Button dialogTdsReservationlistButton;

  @NonNull
  public final Button dialogTdsStationinfoButton;

  private DialogTdsBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogTdsOpenordersButton, @NonNull Button dialogTdsPreordersButton,
      @NonNull Button dialogTdsReservationlistButton, @NonNull Button dialogTdsStationinfoButton) {
    this.rootView = rootView;
    this.dialogTdsOpenordersButton = dialogTdsOpenordersButton;
    this.dialogTdsPreordersButton = dialogTdsPreordersButton;
    this.dialogTdsReservationlistButton = dialogTdsReservationlistButton;
    this.dialogTdsStationinfoButton = dialogTdsStationinfoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the root of dialog_tds are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false so it returns the layout root, not the parent. When
    // attachToParent is true the root is added by hand, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.dialog_tds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTdsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookups run in field order. The first null ends the search, so a layout missing both the
      // preorders and stationinfo buttons reports only the preorders id.
      id = R.id.dialog_tds_openorders_button;
      Button dialogTdsOpenordersButton = rootView.findViewById(id);
      if (dialogTdsOpenordersButton == null) {
        break missingId;
      }

      id = R.id.dialog_tds_preorders_button;
      Button dialogTdsPreordersButton = rootView.findViewById(id);
      if (dialogTdsPreordersButton == null) {
        break missingId;
      }

      id = R.id.dialog_tds_reservationlist_button;
      Button dialogTdsReservationlistButton = rootView.findViewById(id);
      if (dialogTdsReservationlistButton == null) {
        break missingId;
      }

      id = R.id.dialog_tds_stationinfo_button;
      Button dialogTdsStationinfoButton = rootView.findViewById(id);
      if (dialogTdsStationinfoButton == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root and throws ClassCastException for any other root
      // type.
      return new DialogTdsBinding((LinearLayout) rootView, dialogTdsOpenordersButton,
          dialogTdsPreordersButton, dialogTdsReservationlistButton, dialogTdsStationinfoButton);
    }
    // id still holds the failed lookup, so the exception names the missing button, not the last
    // one in the list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
