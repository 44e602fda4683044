/*
 * Binds the red marker layout: a RelativeLayout root plus its single required TextView,
 * mapsMarkerLabel. Both inflate paths end in bind, which returns a binding only when the label is
 * present.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class MapsCustomMarkerRedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mapsMarkerLabel;

  private MapsCustomMarkerRedBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mapsMarkerLabel) {
    this.rootView = rootView;
    this.mapsMarkerLabel = mapsMarkerLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapsCustomMarkerRedBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapsCustomMarkerRedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.maps_custom_marker_red, parent, false);
    // A true flag with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapsCustomMarkerRedBinding bind(@NonNull View rootView) {
    // The label id is shared with the blue, green and white marker bindings.
    int id = R.id.maps_marker_label;
    TextView mapsMarkerLabel = rootView.findViewById(id);
    if (mapsMarkerLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The cast to RelativeLayout comes last; a root of another type throws ClassCastException once
    // the label has been found.
    return new MapsCustomMarkerRedBinding((RelativeLayout) rootView, mapsMarkerLabel);
  }
}
