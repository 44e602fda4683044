/*
 * Holds typed references to the views of the activity_bluetooth layout: a list, a label and an
 * included toolbar wrapped in its own binding. inflate builds the layout and passes the root to
 * bind. bind looks up the three ids in order and throws a NullPointerException naming the first
 * one missing, and the root must be a ConstraintLayout for the final cast.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityBluetoothBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView bluetoothDevlist;

  @NonNull
  public final TextView bluetoothLabel;

  @NonNull
  public final LoginToolbarBinding toolbarLogin;

  private ActivityBluetoothBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView bluetoothDevlist, @NonNull TextView bluetoothLabel,
      @NonNull LoginToolbarBinding toolbarLogin) {
    this.rootView = rootView;
    this.bluetoothDevlist = bluetoothDevlist;
    this.bluetoothLabel = bluetoothLabel;
    this.toolbarLogin = toolbarLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The parent only supplies layout params, and addView below
    // attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.bluetooth_devlist;
      ListView bluetoothDevlist = rootView.findViewById(id);
      if (bluetoothDevlist == null) {
        break missingId;
      }

      id = R.id.bluetooth_label;
      TextView bluetoothLabel = rootView.findViewById(id);
      if (bluetoothLabel == null) {
        break missingId;
      }

      id = R.id.toolbar_login;
      // Fetched as a plain View because it is the root of an included layout, then wrapped by the
      // nested binding.
      View toolbarLogin = rootView.findViewById(id);
      if (toolbarLogin == null) {
        break missingId;
      }
      LoginToolbarBinding binding_toolbarLogin = LoginToolbarBinding.bind(toolbarLogin);

      return new ActivityBluetoothBinding((ConstraintLayout) rootView, bluetoothDevlist,
          bluetoothLabel, binding_toolbarLogin);
    }
    // Example: with bluetooth_label absent, the list lookup succeeds, id holds
    // R.id.bluetooth_label, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
