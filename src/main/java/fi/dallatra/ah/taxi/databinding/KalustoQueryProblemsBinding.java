/*
 * Holds typed references to the views of the kalusto_query_problems layout under a RelativeLayout
 * root: two buttons, their LinearLayout row, two EditText fields, a label and a message text view.
 * Callers either inflate the layout through one of the two inflate methods or bind a tree that is
 * already inflated. Both paths end in bind, which resolves all seven ids before it constructs the
 * holder. A missing id aborts with a NullPointerException that names it, and the cast in bind
 * fails if the root is not a RelativeLayout.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class KalustoQueryProblemsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button kalustoqueryProblemsBackButton;

  @NonNull
  public final LinearLayout kalustoqueryProblemsButtons;

  @NonNull
  public final EditText kalustoqueryProblemsDriverMessage;

  @NonNull
  public final EditText kalustoqueryProblemsKmEdit;

  @NonNull
  public final TextView kalustoqueryProblemsKmLabel;

  @NonNull
  public final TextView kalustoqueryProblemsMessage;

  @NonNull
  public final Button kalustoqueryProblemsSendButton;

  /**
   * Takes the root and the seven views in the same order bind looks them up. All are stored as
   * given and never reassigned.
   */
  private KalustoQueryProblemsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button kalustoqueryProblemsBackButton,
      @NonNull LinearLayout kalustoqueryProblemsButtons,
      @NonNull EditText kalustoqueryProblemsDriverMessage,
      @NonNull EditText kalustoqueryProblemsKmEdit, @NonNull TextView kalustoqueryProblemsKmLabel,
      @NonNull TextView kalustoqueryProblemsMessage,
      @NonNull Button kalustoqueryProblemsSendButton) {
    this.rootView = rootView;
    this.kalustoqueryProblemsBackButton = kalustoqueryProblemsBackButton;
    this.kalustoqueryProblemsButtons = kalustoqueryProblemsButtons;
    this.kalustoqueryProblemsDriverMessage = kalustoqueryProblemsDriverMessage;
    this.kalustoqueryProblemsKmEdit = kalustoqueryProblemsKmEdit;
    this.kalustoqueryProblemsKmLabel = kalustoqueryProblemsKmLabel;
    this.kalustoqueryProblemsMessage = kalustoqueryProblemsMessage;
    this.kalustoqueryProblemsSendButton = kalustoqueryProblemsSendButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KalustoQueryProblemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KalustoQueryProblemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only supplies layout params, and attaching, if
    // asked for, happens in the next step.
    View root = inflater.inflate(R.layout.kalusto_query_problems, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KalustoQueryProblemsBinding bind(@NonNull View rootView) {
    // On the first missing view, id is left holding that view's id for the error message.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with break,
    // skipping the constructor call at its end.
    missingId: {
      id = R.id.kalustoquery_problems_back_button;
      Button kalustoqueryProblemsBackButton = rootView.findViewById(id);
      if (kalustoqueryProblemsBackButton == null) {
        break missingId;
      }

      id = R.id.kalustoquery_problems_buttons;
      LinearLayout kalustoqueryProblemsButtons = rootView.findViewById(id);
      if (kalustoqueryProblemsButtons == null) {
        break missingId;
      }

      id = R.id.kalustoquery_problems_driver_message;
      // findViewById is generic, so assigning its result to an EditText casts it. A view of
      // another class under this id throws ClassCastException instead of reaching the null check.
      EditText kalustoqueryProblemsDriverMessage = rootView.findViewById(id);
      if (kalustoqueryProblemsDriverMessage == null) {
        break missingId;
      }

      id = R.id.kalustoquery_problems_km_edit;
      EditText kalustoqueryProblemsKmEdit = rootView.findViewById(id);
      if (kalustoqueryProblemsKmEdit == null) {
        break missingId;
      }

      id = R.id.kalustoquery_problems_km_label;
      TextView kalustoqueryProblemsKmLabel = rootView.findViewById(id);
      if (kalustoqueryProblemsKmLabel == null) {
        break missingId;
      }

      id = R.id.kalustoquery_problems_message;
      TextView kalustoqueryProblemsMessage = rootView.findViewById(id);
      if (kalustoqueryProblemsMessage == null) {
        break missingId;
      }

      id = R.id.kalustoquery_problems_send_button;
      Button kalustoqueryProblemsSendButton = rootView.findViewById(id);
      if (kalustoqueryProblemsSendButton == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views. If both the km edit and km
      // label ids were missing, the km edit id would be reported, because it is checked first.
      return new KalustoQueryProblemsBinding((RelativeLayout) rootView,
          kalustoqueryProblemsBackButton, kalustoqueryProblemsButtons,
          kalustoqueryProblemsDriverMessage, kalustoqueryProblemsKmEdit,
          kalustoqueryProblemsKmLabel, kalustoqueryProblemsMessage,
          kalustoqueryProblemsSendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
