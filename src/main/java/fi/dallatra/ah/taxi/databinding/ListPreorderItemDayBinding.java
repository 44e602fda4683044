/*
 * Binds a list_preorder_item_day row: a RelativeLayout root with a label TextView and a value
 * TextView. These use the same IDs as ListPreorderItemBinding, and only the inflated layout
 * differs. The inflate overloads create the row and hand it to bind, which fills both fields or
 * throws naming the first ID it could not find.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ListPreorderItemDayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView preorderListItemLabel;

  @NonNull
  public final TextView preorderListItemValue;

  private ListPreorderItemDayBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView preorderListItemLabel, @NonNull TextView preorderListItemValue) {
    this.rootView = rootView;
    this.preorderListItemLabel = preorderListItemLabel;
    this.preorderListItemValue = preorderListItemValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPreorderItemDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPreorderItemDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent only shapes the layout parameters and the row stays
    // detached. With true, the row is added by addView, and parent must then be non-null.
    View root = inflater.inflate(R.layout.list_preorder_item_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPreorderItemDayBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run label first, then value. The first null breaks out with id still naming that
    // view, and the code after the block turns it into the exception.
    missingId: {
      id = R.id.preorderListItemLabel;
      TextView preorderListItemLabel = rootView.findViewById(id);
      if (preorderListItemLabel == null) {
        break missingId;
      }

      id = R.id.preorderListItemValue;
      TextView preorderListItemValue = rootView.findViewById(id);
      if (preorderListItemValue == null) {
        break missingId;
      }

      // The passed view must itself be a RelativeLayout, or this cast fails after both children
      // were found.
      return new ListPreorderItemDayBinding((RelativeLayout) rootView, preorderListItemLabel,
          preorderListItemValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
