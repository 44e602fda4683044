/*
 * Wraps the kalusto_query layout, whose root is a RelativeLayout, and exposes its button row,
 * three buttons, list view and message text view as final fields filled once. The one-argument
 * inflate delegates with no parent. The three-argument inflate inflates without attaching and
 * then, if asked, adds the root to the parent itself; both end in bind. bind looks up the six ids
 * one by one and returns a holder only when all are found. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class KalustoQueryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id through findViewById on the root, so it may sit at any depth below it; the same
   * holds for every public view field here.
   */
  @NonNull
  public final LinearLayout kalustoqueryButtons;

  @NonNull
  public final Button kalustoqueryContinueButton;

  @NonNull
  public final ListView kalustoqueryListview;

  @NonNull
  public final TextView kalustoqueryMessage;

  @NonNull
  public final Button kalustoqueryOkButton;

  @NonNull
  public final Button kalustoqueryProblemsButton;

  private KalustoQueryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout kalustoqueryButtons, @NonNull Button kalustoqueryContinueButton,
      @NonNull ListView kalustoqueryListview, @NonNull TextView kalustoqueryMessage,
      @NonNull Button kalustoqueryOkButton, @NonNull Button kalustoqueryProblemsButton) {
    this.rootView = rootView;
    this.kalustoqueryButtons = kalustoqueryButtons;
    this.kalustoqueryContinueButton = kalustoqueryContinueButton;
    this.kalustoqueryListview = kalustoqueryListview;
    this.kalustoqueryMessage = kalustoqueryMessage;
    this.kalustoqueryOkButton = kalustoqueryOkButton;
    this.kalustoqueryProblemsButton = kalustoqueryProblemsButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KalustoQueryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KalustoQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kalusto_query, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KalustoQueryBinding bind(@NonNull View rootView) {
    // On the first missing view, id is left holding that view's id for the error message.
    int id;
    missingId: {
      id = R.id.kalustoquery_buttons;
      LinearLayout kalustoqueryButtons = rootView.findViewById(id);
      if (kalustoqueryButtons == null) {
        break missingId;
      }

      id = R.id.kalustoquery_continue_button;
      Button kalustoqueryContinueButton = rootView.findViewById(id);
      if (kalustoqueryContinueButton == null) {
        break missingId;
      }

      id = R.id.kalustoquery_listview;
      ListView kalustoqueryListview = rootView.findViewById(id);
      if (kalustoqueryListview == null) {
        break missingId;
      }

      id = R.id.kalustoquery_message;
      TextView kalustoqueryMessage = rootView.findViewById(id);
      if (kalustoqueryMessage == null) {
        break missingId;
      }

      id = R.id.kalustoquery_ok_button;
      Button kalustoqueryOkButton = rootView.findViewById(id);
      if (kalustoqueryOkButton == null) {
        break missingId;
      }

      id = R.id.kalustoquery_problems_button;
      Button kalustoqueryProblemsButton = rootView.findViewById(id);
      if (kalustoqueryProblemsButton == null) {
        break missingId;
      }

      return new KalustoQueryBinding((RelativeLayout) rootView, kalustoqueryButtons,
          kalustoqueryContinueButton, kalustoqueryListview, kalustoqueryMessage,
          kalustoqueryOkButton, kalustoqueryProblemsButton);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message names
    // a layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
