/*
 * Binds the white marker layout: a RelativeLayout root whose only required child is the TextView
 * mapsMarkerLabel. bind, which both inflate methods call, checks that child before it builds the
 * binding.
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

public final class MapsCustomMarkerWhiteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mapsMarkerLabel;

  private MapsCustomMarkerWhiteBinding(@NonNull RelativeLayout rootView,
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
  public static MapsCustomMarkerWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapsCustomMarkerWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the inflater never attaches, so the
    // returned view is always the marker root that bind expects.
    View root = inflater.inflate(R.layout.maps_custom_marker_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapsCustomMarkerWhiteBinding bind(@NonNull View rootView) {
    // This is the same id the blue, green and red marker bindings use for their labels.
    int id = R.id.maps_marker_label;
    TextView mapsMarkerLabel = rootView.findViewById(id);
    if (mapsMarkerLabel == null) {
      // Throws with the id's resource name instead of returning null, which keeps bind's @NonNull
      // contract.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new MapsCustomMarkerWhiteBinding((RelativeLayout) rootView, mapsMarkerLabel);
  }
}
