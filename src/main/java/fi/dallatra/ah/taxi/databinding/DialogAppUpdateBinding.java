/*
 * Gives typed access to the views of the dialog_app_update layout: a LinearLayout root, one button
 * and two text views. Both inflate overloads end in bind, and bind is the only caller of the
 * private constructor, so an instance exists only once every view was found and all its fields are
 * non-null.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogAppUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button appUpdateOkbutton;

  @NonNull
  public final TextView appUpdateUrl;

  @NonNull
  public final TextView appUpdateVersionnum;

  private DialogAppUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull Button appUpdateOkbutton, @NonNull TextView appUpdateUrl,
      @NonNull TextView appUpdateVersionnum) {
    this.rootView = rootView;
    this.appUpdateOkbutton = appUpdateOkbutton;
    this.appUpdateUrl = appUpdateUrl;
    this.appUpdateVersionnum = appUpdateVersionnum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to LayoutInflater, because with attachToRoot true it would return
    // the parent and bind would then search and cast the wrong view; the parent is still passed so
    // the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.dialog_app_update, parent, false);
    // A true flag needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpdateBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.app_update_okbutton;
      Button appUpdateOkbutton = rootView.findViewById(id);
      if (appUpdateOkbutton == null) {
        break missingId;
      }

      id = R.id.app_update_url;
      TextView appUpdateUrl = rootView.findViewById(id);
      if (appUpdateUrl == null) {
        break missingId;
      }

      id = R.id.app_update_versionnum;
      TextView appUpdateVersionnum = rootView.findViewById(id);
      if (appUpdateVersionnum == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given tree's root is not a LinearLayout, even
      // when all three views were found.
      return new DialogAppUpdateBinding((LinearLayout) rootView, appUpdateOkbutton, appUpdateUrl,
          appUpdateVersionnum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
