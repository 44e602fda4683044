/*
 * Holds final references to the views of the openorders_list_group layout: a RelativeLayout root,
 * four TextViews and four ImageViews. Callers either inflate the layout through one of the inflate
 * methods, which pass the new view to bind, or call bind on a view that already exists. bind looks
 * up each child by id in a fixed order and either returns a fully filled binding or throws.
 * Because of this, every public field of an instance is non-null.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class OpenordersListGroupBinding implements ViewBinding {
  /**
   * bind casts the view it receives to RelativeLayout, so a layout whose root is a different type
   * fails with ClassCastException before any binding is built.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView oolgArea;

  @NonNull
  public final TextView oolgClocktime;

  @NonNull
  public final TextView oolgDesc;

  @NonNull
  public final TextView oolgPersons;

  @NonNull
  public final ImageView oolgToken1;

  @NonNull
  public final ImageView oolgToken2;

  @NonNull
  public final ImageView oolgToken3;

  @NonNull
  public final ImageView oolgToken4;

  private OpenordersListGroupBinding(@NonNull RelativeLayout rootView, @NonNull TextView oolgArea,
      @NonNull TextView oolgClocktime, @NonNull TextView oolgDesc, @NonNull TextView oolgPersons,
      @NonNull ImageView oolgToken1, @NonNull ImageView oolgToken2, @NonNull ImageView oolgToken3,
      @NonNull ImageView oolgToken4) {
    this.rootView = rootView;
    this.oolgArea = oolgArea;
    this.oolgClocktime = oolgClocktime;
    this.oolgDesc = oolgDesc;
    this.oolgPersons = oolgPersons;
    this.oolgToken1 = oolgToken1;
    this.oolgToken2 = oolgToken2;
    this.oolgToken3 = oolgToken3;
    this.oolgToken4 = oolgToken4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so no container is available to resolve the root's layout parameters
   * against, and nothing is attached.
   */
  @NonNull
  public static OpenordersListGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenordersListGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the inflater's caller. Passing parent still lets the inflater
    // build layout parameters for the root. If attachToParent is true, parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.openorders_list_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenordersListGroupBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.oolg_area;
      TextView oolgArea = rootView.findViewById(id);
      if (oolgArea == null) {
        break missingId;
      }

      id = R.id.oolg_clocktime;
      TextView oolgClocktime = rootView.findViewById(id);
      if (oolgClocktime == null) {
        break missingId;
      }

      id = R.id.oolg_desc;
      TextView oolgDesc = rootView.findViewById(id);
      if (oolgDesc == null) {
        break missingId;
      }

      id = R.id.oolg_persons;
      TextView oolgPersons = rootView.findViewById(id);
      if (oolgPersons == null) {
        break missingId;
      }

      id = R.id.oolg_token1;
      ImageView oolgToken1 = rootView.findViewById(id);
      if (oolgToken1 == null) {
        break missingId;
      }

      id = R.id.oolg_token2;
      ImageView oolgToken2 = rootView.findViewById(id);
      if (oolgToken2 == null) {
        break missingId;
      }

      id = R.id.oolg_token3;
      ImageView oolgToken3 = rootView.findViewById(id);
      if (oolgToken3 == null) {
        break missingId;
      }

      id = R.id.oolg_token4;
      ImageView oolgToken4 = rootView.findViewById(id);
      if (oolgToken4 == null) {
        break missingId;
      }

      return new OpenordersListGroupBinding((RelativeLayout) rootView, oolgArea, oolgClocktime,
          oolgDesc, oolgPersons, oolgToken1, oolgToken2, oolgToken3, oolgToken4);
    }
    // This is reached only by a break, with id still holding the lookup that returned null. For
    // example, if oolg_area and oolg_clocktime are found but oolg_desc is not, id is
    // R.id.oolg_desc. getResourceName then turns it into its full package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
