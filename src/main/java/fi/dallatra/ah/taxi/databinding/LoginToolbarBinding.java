/*
 * Binds a toolbar layout whose root is a MaterialToolbar and exposes its three required children:
 * the VersionText TextView, a Guideline and the helsinkiLimoImageContainer ImageView. Both inflate
 * paths end in bind, which checks the children in order and throws on the first one it cannot
 * find.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

import fi.dallatra.ah.taxi.R;

public final class LoginToolbarBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot, typed as MaterialToolbar, so callers can use toolbar methods on
   * it without casting.
   */
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final TextView VersionText;

  @NonNull
  public final Guideline guideline28;

  @NonNull
  public final ImageView helsinkiLimoImageContainer;

  private LoginToolbarBinding(@NonNull MaterialToolbar rootView, @NonNull TextView VersionText,
      @NonNull Guideline guideline28, @NonNull ImageView helsinkiLimoImageContainer) {
    this.rootView = rootView;
    this.VersionText = VersionText;
    this.guideline28 = guideline28;
    this.helsinkiLimoImageContainer = helsinkiLimoImageContainer;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching, if requested,
    // happens by hand below so that bind receives the toolbar itself.
    View root = inflater.inflate(R.layout.login_toolbar, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginToolbarBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with id holding that view's ID.
    int id;
    missingId: {
      // Checked first, so if this view is missing it is the one named in the error, whatever else
      // is absent.
      id = R.id.VersionText;
      TextView VersionText = rootView.findViewById(id);
      if (VersionText == null) {
        break missingId;
      }

      id = R.id.guideline28;
      Guideline guideline28 = rootView.findViewById(id);
      if (guideline28 == null) {
        break missingId;
      }

      id = R.id.helsinkiLimoImageContainer;
      ImageView helsinkiLimoImageContainer = rootView.findViewById(id);
      if (helsinkiLimoImageContainer == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a root that is not a MaterialToolbar throws
      // ClassCastException only once all three children are found.
      return new LoginToolbarBinding((MaterialToolbar) rootView, VersionText, guideline28,
          helsinkiLimoImageContainer);
    }
    // Turns the id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
