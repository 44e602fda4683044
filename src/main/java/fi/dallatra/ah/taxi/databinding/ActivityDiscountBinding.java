/*
 * Binds a discount form with two edit boxes, six text views and two buttons under a RelativeLayout
 * root. The inflate overloads build the hierarchy and pass it to bind. bind looks up the ten views
 * in a fixed order, then either constructs the binding or throws with the resource name of the
 * first id it could not find. Every field is final and non-null once built, so the binding holds
 * exactly the views found at bind time.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityDiscountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText discountAmount;

  @NonNull
  public final TextView discountAmountText;

  @NonNull
  public final TextView discountHeading;

  @NonNull
  public final EditText discountInfo;

  @NonNull
  public final TextView discountInfoLabel;

  @NonNull
  public final Button discountOkButton;

  /**
   * discountSum, discountSumText and discountTotalSum are typed TextView. Because EditText and
   * Button both extend TextView, a view of either type with these ids also passes the lookup. The
   * EditText and Button fields are stricter.
   */
  @NonNull
  public final TextView discountSum;

  @NonNull
  public final TextView discountSumText;

  @NonNull
  public final TextView discountTotalSum;

  @NonNull
  public final Button discountUnitButton;

  /**
   * Only bind calls this, after all ten lookups have succeeded. Each argument is stored unchanged.
   */
  private ActivityDiscountBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText discountAmount, @NonNull TextView discountAmountText,
      @NonNull TextView discountHeading, @NonNull EditText discountInfo,
      @NonNull TextView discountInfoLabel, @NonNull Button discountOkButton,
      @NonNull TextView discountSum, @NonNull TextView discountSumText,
      @NonNull TextView discountTotalSum, @NonNull Button discountUnitButton) {
    this.rootView = rootView;
    this.discountAmount = discountAmount;
    this.discountAmountText = discountAmountText;
    this.discountHeading = discountHeading;
    this.discountInfo = discountInfo;
    this.discountInfoLabel = discountInfoLabel;
    this.discountOkButton = discountOkButton;
    this.discountSum = discountSum;
    this.discountSumText = discountSumText;
    this.discountTotalSum = discountTotalSum;
    this.discountUnitButton = discountUnitButton;
  }

  /**
   * Returns the root stored at construction, which is the view bind was called with.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the layout with no parent and without attaching. The caller decides where getRoot()
   * goes.
   */
  @NonNull
  public static ActivityDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so it returns the layout's own root rather than
    // parent. With attachToParent true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view is reported after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDiscountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup and left unchanged by a failed one, so a break leaves it
    // holding the missing id. Because checks run in this order, if both discountInfo and
    // discountOkButton are absent, only discountInfo is named.
    missingId: {
      id = R.id.discountAmount;
      // The assignment casts findViewById's generic result. A view with this id of another type
      // throws ClassCastException here, not the missing-id exception.
      EditText discountAmount = rootView.findViewById(id);
      if (discountAmount == null) {
        break missingId;
      }

      id = R.id.discountAmountText;
      TextView discountAmountText = rootView.findViewById(id);
      if (discountAmountText == null) {
        break missingId;
      }

      id = R.id.discountHeading;
      TextView discountHeading = rootView.findViewById(id);
      if (discountHeading == null) {
        break missingId;
      }

      id = R.id.discountInfo;
      EditText discountInfo = rootView.findViewById(id);
      if (discountInfo == null) {
        break missingId;
      }

      id = R.id.discountInfoLabel;
      TextView discountInfoLabel = rootView.findViewById(id);
      if (discountInfoLabel == null) {
        break missingId;
      }

      id = R.id.discountOkButton;
      Button discountOkButton = rootView.findViewById(id);
      if (discountOkButton == null) {
        break missingId;
      }

      id = R.id.discountSum;
      TextView discountSum = rootView.findViewById(id);
      if (discountSum == null) {
        break missingId;
      }

      id = R.id.discountSumText;
      TextView discountSumText = rootView.findViewById(id);
      if (discountSumText == null) {
        break missingId;
      }

      id = R.id.discountTotalSum;
      TextView discountTotalSum = rootView.findViewById(id);
      if (discountTotalSum == null) {
        break missingId;
      }

      id = R.id.discountUnitButton;
      Button discountUnitButton = rootView.findViewById(id);
      if (discountUnitButton == null) {
        break missingId;
      }

      // Reached only when all ten views were found. The root must be a RelativeLayout, or this
      // cast throws a ClassCastException.
      return new ActivityDiscountBinding((RelativeLayout) rootView, discountAmount,
          discountAmountText, discountHeading, discountInfo, discountInfoLabel, discountOkButton,
          discountSum, discountSumText, discountTotalSum, discountUnitButton);
    }
    // For example, a missing discountUnitButton is reported as
    // fi.dallatra.ah.taxi:id/discountUnitButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
