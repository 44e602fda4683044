/*
 * Binds the email_badge_layout tree, a RelativeLayout root with a text view and an image view, to
 * typed fields. The inflate overloads build the tree from that layout and hand the root to bind,
 * which finds both views by id. If either view is missing, bind throws with that view's resource
 * name.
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

public final class EmailBadgeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionbarNotifcationTextview;

  @NonNull
  public final ImageView emailImage;

  private EmailBadgeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView actionbarNotifcationTextview, @NonNull ImageView emailImage) {
    this.rootView = rootView;
    this.actionbarNotifcationTextview = actionbarNotifcationTextview;
    this.emailImage = emailImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailBadgeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_ attributes on the badge root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailBadgeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the badge root rather than the parent. The root is
    // then added by hand, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.email_badge_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailBadgeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      // actionbar_notifcation_textview is looked up before email_image, so if both are missing,
      // only this id is reported.
      id = R.id.actionbar_notifcation_textview;
      TextView actionbarNotifcationTextview = rootView.findViewById(id);
      if (actionbarNotifcationTextview == null) {
        break missingId;
      }

      id = R.id.email_image;
      ImageView emailImage = rootView.findViewById(id);
      if (emailImage == null) {
        break missingId;
      }

      // The cast expects a RelativeLayout root and throws ClassCastException for any other root
      // type.
      return new EmailBadgeLayoutBinding((RelativeLayout) rootView, actionbarNotifcationTextview,
          emailImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
