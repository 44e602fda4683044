/*
 * Gives typed access to the one TextView of the activity_nfctest layout. inflate builds the layout
 * and passes its root to bind, which finds nfc_text, throws with its resource name if it is
 * absent, and otherwise stores it with the root in a new instance.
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

public final class ActivityNfctestBinding implements ViewBinding {
  /**
   * bind casts the view it receives to RelativeLayout, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nfcText;

  private ActivityNfctestBinding(@NonNull RelativeLayout rootView, @NonNull TextView nfcText) {
    this.rootView = rootView;
    this.nfcText = nfcText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNfctestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNfctestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_nfctest, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNfctestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nfc_text;
      TextView nfcText = rootView.findViewById(id);
      if (nfcText == null) {
        break missingId;
      }

      return new ActivityNfctestBinding((RelativeLayout) rootView, nfcText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
