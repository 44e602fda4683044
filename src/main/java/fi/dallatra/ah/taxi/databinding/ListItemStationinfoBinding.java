/*
 * Holds typed references to the views of a list_item_stationinfo row: a LinearLayout root, three
 * TextViews (silArea, silCount, silFirstcar) and three ImageViews (silToken1 to silToken3). The
 * inflate overloads create the row and delegate to bind. bind resolves the six child IDs in a
 * fixed order and either returns a binding with every field set or throws naming the first missing
 * ID.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ListItemStationinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView silArea;

  @NonNull
  public final TextView silCount;

  @NonNull
  public final TextView silFirstcar;

  @NonNull
  public final ImageView silToken1;

  @NonNull
  public final ImageView silToken2;

  @NonNull
  public final ImageView silToken3;

  private ListItemStationinfoBinding(@NonNull LinearLayout rootView, @NonNull TextView silArea,
      @NonNull TextView silCount, @NonNull TextView silFirstcar, @NonNull ImageView silToken1,
      @NonNull ImageView silToken2, @NonNull ImageView silToken3) {
    this.rootView = rootView;
    this.silArea = silArea;
    this.silCount = silCount;
    this.silFirstcar = silFirstcar;
    this.silToken1 = silToken1;
    this.silToken2 = silToken2;
    this.silToken3 = silToken3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemStationinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the row is built without a parent and left for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemStationinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Adding the row to the parent is done by the
    // addView call, and only when asked.
    View root = inflater.inflate(R.layout.list_item_stationinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemStationinfoBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that, after a break, it identifies the view that was
    // not found. For example, a layout holding sil_token1 and sil_token2 but no sil_token3 throws
    // with the resource name of sil_token3.
    missingId: {
      id = R.id.sil_area;
      TextView silArea = rootView.findViewById(id);
      if (silArea == null) {
        break missingId;
      }

      id = R.id.sil_count;
      TextView silCount = rootView.findViewById(id);
      if (silCount == null) {
        break missingId;
      }

      id = R.id.sil_firstcar;
      TextView silFirstcar = rootView.findViewById(id);
      if (silFirstcar == null) {
        break missingId;
      }

      id = R.id.sil_token1;
      ImageView silToken1 = rootView.findViewById(id);
      if (silToken1 == null) {
        break missingId;
      }

      id = R.id.sil_token2;
      ImageView silToken2 = rootView.findViewById(id);
      if (silToken2 == null) {
        break missingId;
      }

      id = R.id.sil_token3;
      ImageView silToken3 = rootView.findViewById(id);
      if (silToken3 == null) {
        break missingId;
      }

      return new ListItemStationinfoBinding((LinearLayout) rootView, silArea, silCount, silFirstcar,
          silToken1, silToken2, silToken3);
    }
    // getResourceName turns the numeric ID back into its package:id/entry name, so the exception
    // text shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
