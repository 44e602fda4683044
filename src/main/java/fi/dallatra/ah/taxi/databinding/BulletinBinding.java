/*
 * Binds the bulletin layout's two buttons and two text views to typed fields, through inflate,
 * which inflates the layout and may attach it, or through bind on an existing root; bind requires
 * all four views and throws NullPointerException naming the first one absent.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class BulletinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button bulletinsDelete;

  @NonNull
  public final Button bulletinsHide;

  @NonNull
  public final TextView bulletinsMessage;

  @NonNull
  public final TextView bulletinsTime;

  private BulletinBinding(@NonNull RelativeLayout rootView, @NonNull Button bulletinsDelete,
      @NonNull Button bulletinsHide, @NonNull TextView bulletinsMessage,
      @NonNull TextView bulletinsTime) {
    this.rootView = rootView;
    this.bulletinsDelete = bulletinsDelete;
    this.bulletinsHide = bulletinsHide;
    this.bulletinsMessage = bulletinsMessage;
    this.bulletinsTime = bulletinsTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BulletinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BulletinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand when attachToParent is true, so the returned root stays
    // the layout's own view rather than the parent; a null parent with attachToParent true makes
    // addView throw.
    View root = inflater.inflate(R.layout.bulletin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BulletinBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order delete, hide, message, time, and the first null breaks out with id
    // left on that ID; an absent bulletins_message, for example, makes the message end with
    // id/bulletins_message.
    missingId: {
      id = R.id.bulletins_delete;
      Button bulletinsDelete = rootView.findViewById(id);
      if (bulletinsDelete == null) {
        break missingId;
      }

      id = R.id.bulletins_hide;
      Button bulletinsHide = rootView.findViewById(id);
      if (bulletinsHide == null) {
        break missingId;
      }

      id = R.id.bulletins_message;
      TextView bulletinsMessage = rootView.findViewById(id);
      if (bulletinsMessage == null) {
        break missingId;
      }

      id = R.id.bulletins_time;
      TextView bulletinsTime = rootView.findViewById(id);
      if (bulletinsTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a RelativeLayout.
      return new BulletinBinding((RelativeLayout) rootView, bulletinsDelete, bulletinsHide,
          bulletinsMessage, bulletinsTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
