/*
 * Binds the toolbar layout whose root is a MaterialToolbar and holds its four required children:
 * two TextViews (VersionTextMain and VersionTextMainDriverInfo), a Guideline and the
 * helsinkiLimoImageContainerMain ImageView. Either inflate overload passes the new root to bind.
 * bind finds each child in a fixed order and either builds the binding or throws naming the first
 * missing id.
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

public final class MainToolbarBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  /**
   * This field and the three view fields below are final and non-null once bind returns, so
   * callers can update the text views without null checks.
   */
  @NonNull
  public final TextView VersionTextMain;

  @NonNull
  public final TextView VersionTextMainDriverInfo;

  @NonNull
  public final Guideline guideline29;

  @NonNull
  public final ImageView helsinkiLimoImageContainerMain;

  private MainToolbarBinding(@NonNull MaterialToolbar rootView, @NonNull TextView VersionTextMain,
      @NonNull TextView VersionTextMainDriverInfo, @NonNull Guideline guideline29,
      @NonNull ImageView helsinkiLimoImageContainerMain) {
    this.rootView = rootView;
    this.VersionTextMain = VersionTextMain;
    this.VersionTextMainDriverInfo = VersionTextMainDriverInfo;
    this.guideline29 = guideline29;
    this.helsinkiLimoImageContainerMain = helsinkiLimoImageContainerMain;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static MainToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the toolbar root rather than the parent; the
    // parent, if any, still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.main_toolbar, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainToolbarBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with id holding that view's ID.
    int id;
    missingId: {
      // The four lookups run in this order, and the first one that returns null ends the search,
      // so only that id reaches the error message.
      id = R.id.VersionTextMain;
      TextView VersionTextMain = rootView.findViewById(id);
      if (VersionTextMain == null) {
        break missingId;
      }

      id = R.id.VersionTextMainDriverInfo;
      TextView VersionTextMainDriverInfo = rootView.findViewById(id);
      if (VersionTextMainDriverInfo == null) {
        break missingId;
      }

      id = R.id.guideline29;
      Guideline guideline29 = rootView.findViewById(id);
      if (guideline29 == null) {
        break missingId;
      }

      id = R.id.helsinkiLimoImageContainerMain;
      ImageView helsinkiLimoImageContainerMain = rootView.findViewById(id);
      if (helsinkiLimoImageContainerMain == null) {
        break missingId;
      }

      // The MaterialToolbar cast happens only after every child is found; a root of another type
      // then fails with ClassCastException.
      return new MainToolbarBinding((MaterialToolbar) rootView, VersionTextMain,
          VersionTextMainDriverInfo, guideline29, helsinkiLimoImageContainerMain);
    }
    // The resource name, ending in something like id/guideline29, makes the error readable instead
    // of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
