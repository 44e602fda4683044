/*
 * Binds the dialog_begin_drive layout, a LinearLayout holding three buttons, to typed fields.
 * Callers obtain an instance from inflate, which creates the view tree, or from bind, which takes
 * a tree that already exists; either way every button has been found before the object is made.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogBeginDriveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogBeginDriveContractbutton;

  @NonNull
  public final Button dialogBeginDriveLinebutton;

  @NonNull
  public final Button dialogBeginDriveMeterbutton;

  /**
   * Private so that the only way in is bind, which has already checked each argument against null.
   */
  private DialogBeginDriveBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogBeginDriveContractbutton, @NonNull Button dialogBeginDriveLinebutton,
      @NonNull Button dialogBeginDriveMeterbutton) {
    this.rootView = rootView;
    this.dialogBeginDriveContractbutton = dialogBeginDriveContractbutton;
    this.dialogBeginDriveLinebutton = dialogBeginDriveLinebutton;
    this.dialogBeginDriveMeterbutton = dialogBeginDriveMeterbutton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBeginDriveBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, LayoutInflater builds no layout params for the root, so the code that
    // later places this view decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBeginDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; the manual addView below keeps the
    // return value as the layout's own root, which bind needs for its lookups and cast.
    View root = inflater.inflate(R.layout.dialog_begin_drive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBeginDriveBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.dialog_begin_drive_contractbutton;
      Button dialogBeginDriveContractbutton = rootView.findViewById(id);
      if (dialogBeginDriveContractbutton == null) {
        break missingId;
      }

      id = R.id.dialog_begin_drive_linebutton;
      Button dialogBeginDriveLinebutton = rootView.findViewById(id);
      if (dialogBeginDriveLinebutton == null) {
        break missingId;
      }

      id = R.id.dialog_begin_drive_meterbutton;
      Button dialogBeginDriveMeterbutton = rootView.findViewById(id);
      if (dialogBeginDriveMeterbutton == null) {
        break missingId;
      }

      // Only this line casts the root, so a root of another type fails with ClassCastException
      // after the three lookups have passed.
      return new DialogBeginDriveBinding((LinearLayout) rootView, dialogBeginDriveContractbutton,
          dialogBeginDriveLinebutton, dialogBeginDriveMeterbutton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
