/*
 * Binds the green marker layout, which has a RelativeLayout root and exactly one required child,
 * the TextView mapsMarkerLabel. inflate builds the tree and bind checks the label before returning
 * a binding.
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

public final class MapsCustomMarkerGreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mapsMarkerLabel;

  private MapsCustomMarkerGreenBinding(@NonNull RelativeLayout rootView,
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
  public static MapsCustomMarkerGreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapsCustomMarkerGreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that bind gets the marker root itself; attaching, when
    // asked for, is done afterwards with addView on the required non-null parent.
    View root = inflater.inflate(R.layout.maps_custom_marker_green, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapsCustomMarkerGreenBinding bind(@NonNull View rootView) {
    // The green, blue, red and white marker bindings all use this same label id.
    int id = R.id.maps_marker_label;
    TextView mapsMarkerLabel = rootView.findViewById(id);
    if (mapsMarkerLabel == null) {
      // A layout without the label fails here with its resource name instead of yielding a binding
      // whose field is null.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new MapsCustomMarkerGreenBinding((RelativeLayout) rootView, mapsMarkerLabel);
  }
}
