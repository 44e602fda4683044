/*
 * Wraps the activity_mailbox layout in an object holding a ViewPager, a TabLayout, a background
 * image and an included toolbar wrapped in a MainToolbarBinding. inflate builds the tree and calls
 * bind. bind looks up each id, throws on the first one that is missing, and otherwise constructs
 * the holder.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fi.dallatra.ah.taxi.R;

public final class ActivityMailboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager activityMailboxViewpager;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Holds the binding of the included toolbar, not the toolbar view itself.
   */
  @NonNull
  public final MainToolbarBinding toolbarMailboxInclude;

  private ActivityMailboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager activityMailboxViewpager, @NonNull ImageView backgroundImage,
      @NonNull TabLayout tabLayout, @NonNull MainToolbarBinding toolbarMailboxInclude) {
    this.rootView = rootView;
    this.activityMailboxViewpager = activityMailboxViewpager;
    this.backgroundImage = backgroundImage;
    this.tabLayout = tabLayout;
    this.toolbarMailboxInclude = toolbarMailboxInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMailboxBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. If attachToParent is true, the root is added to parent, which then must
    // not be null.
    View root = inflater.inflate(R.layout.activity_mailbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMailboxBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ids are checked in the order pager, background, tabs, toolbar. The first absent one stops
    // the search and is named in the exception below.
    missingId: {
      id = R.id.activity_mailbox_viewpager;
      ViewPager activityMailboxViewpager = rootView.findViewById(id);
      if (activityMailboxViewpager == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_mailbox_include;
      View toolbarMailboxInclude = rootView.findViewById(id);
      if (toolbarMailboxInclude == null) {
        break missingId;
      }
      // The found view is passed to MainToolbarBinding.bind, and that binding is stored instead of
      // the view.
      MainToolbarBinding binding_toolbarMailboxInclude = MainToolbarBinding.bind(toolbarMailboxInclude);

      // Reached only after all four lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivityMailboxBinding((ConstraintLayout) rootView, activityMailboxViewpager,
          backgroundImage, tabLayout, binding_toolbarMailboxInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout without tab_layout gives a message ending with its resource name, such as
    // <package>:id/tab_layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
