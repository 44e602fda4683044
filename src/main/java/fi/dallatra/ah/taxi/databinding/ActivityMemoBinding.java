/*
 * Wraps the views of the activity_memo layout in an object with one typed, non-null field per
 * required view. Inflate builds the tree and passes its root to bind, which looks up eight ids in
 * a fixed order. Bind throws a NullPointerException naming the first id it cannot find, and it
 * casts the root to RelativeLayout, so the layout's root must be that type.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityMemoBinding implements ViewBinding {
  /**
   * The view given to bind, cast to RelativeLayout; getRoot returns it, and all other fields are
   * views found within it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View mailboxMessageAnchor;

  @NonNull
  public final Button memoBackButton;

  @NonNull
  public final LinearLayout memoBottomButtons;

  @NonNull
  public final Button memoDate;

  @NonNull
  public final Button memoDeleteButton;

  @NonNull
  public final Button memoPrintButton;

  @NonNull
  public final Button memoSaveButton;

  @NonNull
  public final EditText memoTextarea;

  /**
   * Private, so instances exist only after bind has found every required view; fields are stored
   * as given.
   */
  private ActivityMemoBinding(@NonNull RelativeLayout rootView,
      @NonNull View mailboxMessageAnchor, @NonNull Button memoBackButton,
      @NonNull LinearLayout memoBottomButtons, @NonNull Button memoDate,
      @NonNull Button memoDeleteButton, @NonNull Button memoPrintButton,
      @NonNull Button memoSaveButton, @NonNull EditText memoTextarea) {
    this.rootView = rootView;
    this.mailboxMessageAnchor = mailboxMessageAnchor;
    this.memoBackButton = memoBackButton;
    this.memoBottomButtons = memoBottomButtons;
    this.memoDate = memoDate;
    this.memoDeleteButton = memoDeleteButton;
    this.memoPrintButton = memoPrintButton;
    this.memoSaveButton = memoSaveButton;
    this.memoTextarea = memoTextarea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, giving a detached tree whose root has no parent layout
   * params.
   */
  @NonNull
  public static ActivityMemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; adding the root with addView
   * afterwards keeps the inflated root, not the parent, as the view handed to bind.
   */
  @NonNull
  public static ActivityMemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_memo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches rootView and its descendants. The first null result ends the block, so at
   * most one missing id is reported even if several are absent.
   */
  @NonNull
  public static ActivityMemoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The order fixes which id is named: with memo_date and memo_textarea both absent, the
      // message names memo_date.
      id = R.id.mailbox_message_anchor;
      View mailboxMessageAnchor = rootView.findViewById(id);
      if (mailboxMessageAnchor == null) {
        break missingId;
      }

      id = R.id.memo_back_button;
      Button memoBackButton = rootView.findViewById(id);
      if (memoBackButton == null) {
        break missingId;
      }

      id = R.id.memo_bottom_buttons;
      LinearLayout memoBottomButtons = rootView.findViewById(id);
      if (memoBottomButtons == null) {
        break missingId;
      }

      id = R.id.memo_date;
      Button memoDate = rootView.findViewById(id);
      if (memoDate == null) {
        break missingId;
      }

      id = R.id.memo_delete_button;
      Button memoDeleteButton = rootView.findViewById(id);
      if (memoDeleteButton == null) {
        break missingId;
      }

      id = R.id.memo_print_button;
      Button memoPrintButton = rootView.findViewById(id);
      if (memoPrintButton == null) {
        break missingId;
      }

      id = R.id.memo_save_button;
      Button memoSaveButton = rootView.findViewById(id);
      if (memoSaveButton == null) {
        break missingId;
      }

      id = R.id.memo_textarea;
      EditText memoTextarea = rootView.findViewById(id);
      if (memoTextarea == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even when every lookup
      // succeeded.
      return new ActivityMemoBinding((RelativeLayout) rootView, mailboxMessageAnchor, memoBackButton,
          memoBottomButtons, memoDate, memoDeleteButton, memoPrintButton, memoSaveButton,
          memoTextarea);
    }
    // id still holds the lookup that failed, and its full resource name, in the form
    // fi.dallatra.ah.taxi:id/memo_date, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
