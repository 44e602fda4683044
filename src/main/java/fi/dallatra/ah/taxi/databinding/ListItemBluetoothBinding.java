/*
 * Wraps one inflated list_item_bluetooth row and hands out typed references to its RelativeLayout
 * root and its three children: two TextViews and an ImageView. Both inflate overloads end in bind.
 * bind looks up every child by ID once, so callers can read the public fields afterwards instead
 * of searching the view tree again.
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

public final class ListItemBluetoothBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView listItemBtAddress;

  @NonNull
  public final ImageView listItemBtIcon;

  @NonNull
  public final TextView listItemBtName;

  private ListItemBluetoothBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView listItemBtAddress, @NonNull ImageView listItemBtIcon,
      @NonNull TextView listItemBtName) {
    this.rootView = rootView;
    this.listItemBtAddress = listItemBtAddress;
    this.listItemBtIcon = listItemBtIcon;
    this.listItemBtName = listItemBtName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters from it. Attaching
    // happens separately below, so a null parent combined with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.list_item_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBluetoothBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the error path with id still holding
    // the missing ID. For example, if list_item_bt_icon is absent, the exception names that
    // resource in package:id/entry form.
    missingId: {
      id = R.id.list_item_bt_address;
      TextView listItemBtAddress = rootView.findViewById(id);
      if (listItemBtAddress == null) {
        break missingId;
      }

      id = R.id.list_item_bt_icon;
      ImageView listItemBtIcon = rootView.findViewById(id);
      if (listItemBtIcon == null) {
        break missingId;
      }

      id = R.id.list_item_bt_name;
      TextView listItemBtName = rootView.findViewById(id);
      if (listItemBtName == null) {
        break missingId;
      }

      // The cast requires the view passed in to be a RelativeLayout itself, matching the type
      // getRoot returns.
      return new ListItemBluetoothBinding((RelativeLayout) rootView, listItemBtAddress,
          listItemBtIcon, listItemBtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
