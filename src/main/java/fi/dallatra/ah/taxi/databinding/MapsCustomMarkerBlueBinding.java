/*
 * Binds the blue marker layout: a RelativeLayout root holding one required TextView,
 * mapsMarkerLabel. Callers inflate it, or bind an existing root, and then set the label text
 * through the public field.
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

public final class MapsCustomMarkerBlueBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mapsMarkerLabel;

  private MapsCustomMarkerBlueBinding(@NonNull RelativeLayout rootView,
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
  public static MapsCustomMarkerBlueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapsCustomMarkerBlueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.maps_custom_marker_blue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapsCustomMarkerBlueBinding bind(@NonNull View rootView) {
    // This is the same id the green, red and white marker bindings look up, so the label is
    // reached in the same way for every colour.
    int id = R.id.maps_marker_label;
    TextView mapsMarkerLabel = rootView.findViewById(id);
    if (mapsMarkerLabel == null) {
      // With only one required view there is nothing to collect, so the check throws directly and
      // names the id.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The RelativeLayout cast follows the label check, so a wrong root type throws
    // ClassCastException only when the label exists.
    return new MapsCustomMarkerBlueBinding((RelativeLayout) rootView, mapsMarkerLabel);
  }
}
