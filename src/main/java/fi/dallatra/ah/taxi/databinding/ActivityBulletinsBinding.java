/*
 * Holds typed references to the views of the activity_bulletins layout, including a list, a card
 * container and an included toolbar bound through its own binding. inflate creates the layout and
 * hands the root to bind. bind resolves five ids in a fixed order and either returns a holder
 * whose view fields are all non-null or throws a NullPointerException for the first id not found.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityBulletinsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ListView bulletinsListview;

  @NonNull
  public final CardView cardView4;

  /**
   * Typed as plain View, so the layout may use any widget class under this id.
   */
  @NonNull
  public final View mailboxMessageAnchor;

  @NonNull
  public final MainToolbarBinding toolbarMain;

  private ActivityBulletinsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ListView bulletinsListview,
      @NonNull CardView cardView4, @NonNull View mailboxMessageAnchor,
      @NonNull MainToolbarBinding toolbarMain) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.bulletinsListview = bulletinsListview;
    this.cardView4 = cardView4;
    this.mailboxMessageAnchor = mailboxMessageAnchor;
    this.toolbarMain = toolbarMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBulletinsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBulletinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater. Attachment, when requested, is done by addView below
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bulletins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBulletinsBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss, so only one missing id is ever
      // reported even if several are absent.
      id = R.id.backgroundImage;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.bulletins_listview;
      ListView bulletinsListview = rootView.findViewById(id);
      if (bulletinsListview == null) {
        break missingId;
      }

      id = R.id.cardView4;
      CardView cardView4 = rootView.findViewById(id);
      if (cardView4 == null) {
        break missingId;
      }

      id = R.id.mailbox_message_anchor;
      View mailboxMessageAnchor = rootView.findViewById(id);
      if (mailboxMessageAnchor == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      View toolbarMain = rootView.findViewById(id);
      if (toolbarMain == null) {
        break missingId;
      }
      // Any exception from the nested toolbar bind passes straight to the caller.
      MainToolbarBinding binding_toolbarMain = MainToolbarBinding.bind(toolbarMain);

      return new ActivityBulletinsBinding((ConstraintLayout) rootView, backgroundImage,
          bulletinsListview, cardView4, mailboxMessageAnchor, binding_toolbarMain);
    }
    // Example: if cardView4 is absent, the first two lookups succeed, id holds R.id.cardView4, and
    // the message ends with that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
