/*
 * Binds the fragment_car_reg_pin layout to typed fields. The inflate overloads build the tree and
 * give its root to bind. bind finds nine views by id, in field order, and stores them with the
 * ConstraintLayout root. They are an image, two buttons, two TextInputEditText fields, a
 * Guideline, a TextView and two TextInputLayouts. If any view is missing, bind throws and no
 * binding is returned.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fi.dallatra.ah.taxi.R;

public final class FragmentCarRegPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final Button cancelCarRegCheck;

  @NonNull
  public final Button checkCarReg;

  @NonNull
  public final TextInputEditText fragCarRegPinPIN;

  @NonNull
  public final TextInputEditText fragCarRegPinReg;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextInputLayout userCarpinLabel;

  @NonNull
  public final TextInputLayout userPinLabel;

  private FragmentCarRegPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull Button cancelCarRegCheck,
      @NonNull Button checkCarReg, @NonNull TextInputEditText fragCarRegPinPIN,
      @NonNull TextInputEditText fragCarRegPinReg, @NonNull Guideline guideline8,
      @NonNull TextView textView11, @NonNull TextInputLayout userCarpinLabel,
      @NonNull TextInputLayout userPinLabel) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.cancelCarRegCheck = cancelCarRegCheck;
    this.checkCarReg = checkCarReg;
    this.fragCarRegPinPIN = fragCarRegPinPIN;
    this.fragCarRegPinReg = fragCarRegPinReg;
    this.guideline8 = guideline8;
    this.textView11 = textView11;
    this.userCarpinLabel = userCarpinLabel;
    this.userPinLabel = userPinLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarRegPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means layout_ attributes on the fragment root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarRegPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false so it returns the layout root for bind. When attachToParent is
    // true the root is added by hand, so parent must not be null then.
    View root = inflater.inflate(R.layout.fragment_car_reg_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarRegPinBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      // Nine lookups run in the order below, and the first null stops the rest.
      id = R.id.backgroundImage;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.cancel_car_reg_check;
      Button cancelCarRegCheck = rootView.findViewById(id);
      if (cancelCarRegCheck == null) {
        break missingId;
      }

      id = R.id.check_car_reg;
      Button checkCarReg = rootView.findViewById(id);
      if (checkCarReg == null) {
        break missingId;
      }

      id = R.id.fragCarRegPinPIN;
      TextInputEditText fragCarRegPinPIN = rootView.findViewById(id);
      if (fragCarRegPinPIN == null) {
        break missingId;
      }

      id = R.id.fragCarRegPinReg;
      TextInputEditText fragCarRegPinReg = rootView.findViewById(id);
      if (fragCarRegPinReg == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = rootView.findViewById(id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = rootView.findViewById(id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.user_carpin_label;
      TextInputLayout userCarpinLabel = rootView.findViewById(id);
      if (userCarpinLabel == null) {
        break missingId;
      }

      // user_pin_label is the ninth and last lookup. If only it is missing, the eight before it
      // pass and the exception names user_pin_label.
      id = R.id.user_pin_label;
      TextInputLayout userPinLabel = rootView.findViewById(id);
      if (userPinLabel == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root. Any other root type throws ClassCastException
      // here, even after all nine views were found.
      return new FragmentCarRegPinBinding((ConstraintLayout) rootView, backgroundImage,
          cancelCarRegCheck, checkCarReg, fragCarRegPinPIN, fragCarRegPinReg, guideline8, textView11,
          userCarpinLabel, userPinLabel);
    }
    // Resolves id, still set to the failed lookup, into a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
