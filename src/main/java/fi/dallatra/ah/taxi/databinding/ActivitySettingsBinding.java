/*
 * Holds typed references to the views of the activity_settings layout, whose root is a
 * RelativeLayout: two buttons, a check box, a text view and a ScrollView. Both inflate methods end
 * in bind. bind looks up the five views by ID in a fixed order and throws a NullPointerException
 * naming the first one not found.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button appsettingsDecreaseMessagetime;

  @NonNull
  public final Button appsettingsIncreaseMessagetime;

  @NonNull
  public final CheckBox appsettingsMessagesound;

  @NonNull
  public final TextView appsettingsMessagetime;

  /**
   * Typed as ScrollView, so the view with ID appsettings_table must be a ScrollView or a subclass;
   * otherwise the assignment from findViewById throws ClassCastException.
   */
  @NonNull
  public final ScrollView appsettingsTable;

  private ActivitySettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button appsettingsDecreaseMessagetime,
      @NonNull Button appsettingsIncreaseMessagetime, @NonNull CheckBox appsettingsMessagesound,
      @NonNull TextView appsettingsMessagetime, @NonNull ScrollView appsettingsTable) {
    this.rootView = rootView;
    this.appsettingsDecreaseMessagetime = appsettingsDecreaseMessagetime;
    this.appsettingsIncreaseMessagetime = appsettingsIncreaseMessagetime;
    this.appsettingsMessagesound = appsettingsMessagesound;
    this.appsettingsMessagetime = appsettingsMessagetime;
    this.appsettingsTable = appsettingsTable;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, never by the inflater, and a non-null parent only
    // provides layout params. When attachToParent is true, parent must be non-null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // id keeps the ID of the current lookup. For example, with both buttons present and
    // appsettings_messagesound missing, the break leaves id on that check box's ID.
    int id;
    missingId: {
      id = R.id.appsettings_decrease_messagetime;
      Button appsettingsDecreaseMessagetime = rootView.findViewById(id);
      if (appsettingsDecreaseMessagetime == null) {
        break missingId;
      }

      id = R.id.appsettings_increase_messagetime;
      Button appsettingsIncreaseMessagetime = rootView.findViewById(id);
      if (appsettingsIncreaseMessagetime == null) {
        break missingId;
      }

      id = R.id.appsettings_messagesound;
      CheckBox appsettingsMessagesound = rootView.findViewById(id);
      if (appsettingsMessagesound == null) {
        break missingId;
      }

      id = R.id.appsettings_messagetime;
      TextView appsettingsMessagetime = rootView.findViewById(id);
      if (appsettingsMessagetime == null) {
        break missingId;
      }

      id = R.id.appsettings_table;
      ScrollView appsettingsTable = rootView.findViewById(id);
      if (appsettingsTable == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((RelativeLayout) rootView, appsettingsDecreaseMessagetime,
          appsettingsIncreaseMessagetime, appsettingsMessagesound, appsettingsMessagetime,
          appsettingsTable);
    }
    // Only a break reaches this line, and id then names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
