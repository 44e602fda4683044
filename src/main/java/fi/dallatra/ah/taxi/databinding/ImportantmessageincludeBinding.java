/*
 * Inflates or wraps the importantmessageinclude layout and holds typed references to its dismiss
 * button, guideline and message text view, each looked up once by id. Both inflate overloads end
 * in bind. bind checks each required id in turn and then either builds the holder around a
 * ConstraintLayout root or throws, naming the first id it could not find.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ImportantmessageincludeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button dismissMessageButton;

  @NonNull
  public final Guideline guideline24;

  @NonNull
  public final TextView messageContent;

  /**
   * Private, so every instance comes through bind, which has already checked that no argument is
   * null.
   */
  private ImportantmessageincludeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button dismissMessageButton, @NonNull Guideline guideline24,
      @NonNull TextView messageContent) {
    this.rootView = rootView;
    this.dismissMessageButton = dismissMessageButton;
    this.guideline24 = guideline24;
    this.messageContent = messageContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImportantmessageincludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImportantmessageincludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching is
    // always done by hand below, so when attachToParent is true the parent must not be null.
    View root = inflater.inflate(R.layout.importantmessageinclude, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImportantmessageincludeBinding bind(@NonNull View rootView) {
    // On the first missing view, id is left holding that view's id for the error message.
    int id;
    // Lookups run in declaration order. If both guideline24 and messageContent are absent, the
    // exception names guideline24, because it is reached first.
    missingId: {
      id = R.id.dismissMessageButton;
      Button dismissMessageButton = rootView.findViewById(id);
      if (dismissMessageButton == null) {
        break missingId;
      }

      id = R.id.guideline24;
      Guideline guideline24 = rootView.findViewById(id);
      if (guideline24 == null) {
        break missingId;
      }

      id = R.id.messageContent;
      TextView messageContent = rootView.findViewById(id);
      if (messageContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ImportantmessageincludeBinding((ConstraintLayout) rootView, dismissMessageButton,
          guideline24, messageContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
