/*
 * Wraps the activity_login layout in an object with typed fields, including a nested toolbar that
 * is itself wrapped in a LoginToolbarBinding. inflate builds the view tree and passes it to bind.
 * bind finds 14 views by id in a fixed order and throws on the first missing one. Otherwise it
 * builds the holder through the private constructor.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fi.dallatra.ah.taxi.R;

/**
 * Objects are created only through bind, so every field below is non-null on any instance.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * bind casts the given view to ConstraintLayout, so a layout with another root type fails with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The capitalized name matches the view id LoginCredentialsConstraintLayout as it stands; it is
   * a field, not a type.
   */
  @NonNull
  public final ConstraintLayout LoginCredentialsConstraintLayout;

  @NonNull
  public final MaterialButton btnExitAPE;

  @NonNull
  public final MaterialButton btnLoginOK;

  /**
   * Each TextInputEditText and its TextInputLayout are looked up separately, so nothing checks
   * that one sits inside the other.
   */
  @NonNull
  public final TextInputEditText editTextCarReg;

  @NonNull
  public final TextInputLayout editTextCarRegLabel;

  @NonNull
  public final TextInputEditText editTextUserId;

  @NonNull
  public final TextInputLayout editTextUserIdLabel;

  @NonNull
  public final TextInputEditText editTextUserPIN;

  @NonNull
  public final TextInputLayout editTextUserPINLabel;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView helsinkiLimoImage;

  @NonNull
  public final ConstraintLayout innerLoginConstraintLayout;

  @NonNull
  public final ScrollView loginScrollView;

  /**
   * Holds the binding of the included toolbar, not its raw view, so callers reach the toolbar's
   * parts through this object.
   */
  @NonNull
  public final LoginToolbarBinding toolbarLogin;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout LoginCredentialsConstraintLayout,
      @NonNull MaterialButton btnExitAPE, @NonNull MaterialButton btnLoginOK,
      @NonNull TextInputEditText editTextCarReg,
      @NonNull TextInputLayout editTextCarRegLabel,
      @NonNull TextInputEditText editTextUserId, @NonNull TextInputLayout editTextUserIdLabel,
      @NonNull TextInputEditText editTextUserPIN,
      @NonNull TextInputLayout editTextUserPINLabel, @NonNull Guideline guideline,
      @NonNull ImageView helsinkiLimoImage, @NonNull ConstraintLayout innerLoginConstraintLayout,
      @NonNull ScrollView loginScrollView, @NonNull LoginToolbarBinding toolbarLogin) {
    this.rootView = rootView;
    this.LoginCredentialsConstraintLayout = LoginCredentialsConstraintLayout;
    this.btnExitAPE = btnExitAPE;
    this.btnLoginOK = btnLoginOK;
    this.editTextCarReg = editTextCarReg;
    this.editTextCarRegLabel = editTextCarRegLabel;
    this.editTextUserId = editTextUserId;
    this.editTextUserIdLabel = editTextUserIdLabel;
    this.editTextUserPIN = editTextUserPIN;
    this.editTextUserPINLabel = editTextUserPINLabel;
    this.guideline = guideline;
    this.helsinkiLimoImage = helsinkiLimoImage;
    this.innerLoginConstraintLayout = innerLoginConstraintLayout;
    this.loginScrollView = loginScrollView;
    this.toolbarLogin = toolbarLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the layout root itself. Attaching happens afterwards
    // if requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All inflate paths end here, so the missing-view checks always run.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A full pass returns from inside this block, so the code after it runs only through a break.
    missingId: {
      id = R.id.LoginCredentialsConstraintLayout;
      ConstraintLayout LoginCredentialsConstraintLayout = rootView.findViewById(id);
      if (LoginCredentialsConstraintLayout == null) {
        break missingId;
      }

      // Each lookup casts to its declared type, so a view with this id but another class throws a
      // ClassCastException rather than being reported as missing.
      id = R.id.btnExitAPE;
      MaterialButton btnExitAPE = rootView.findViewById(id);
      if (btnExitAPE == null) {
        break missingId;
      }

      id = R.id.btnLoginOK;
      MaterialButton btnLoginOK = rootView.findViewById(id);
      if (btnLoginOK == null) {
        break missingId;
      }

      id = R.id.editTextCarReg;
      TextInputEditText editTextCarReg = rootView.findViewById(id);
      if (editTextCarReg == null) {
        break missingId;
      }

      id = R.id.editTextCarReg_label;
      TextInputLayout editTextCarRegLabel = rootView.findViewById(id);
      if (editTextCarRegLabel == null) {
        break missingId;
      }

      id = R.id.editTextUserId;
      TextInputEditText editTextUserId = rootView.findViewById(id);
      if (editTextUserId == null) {
        break missingId;
      }

      id = R.id.editTextUserId_label;
      TextInputLayout editTextUserIdLabel = rootView.findViewById(id);
      if (editTextUserIdLabel == null) {
        break missingId;
      }

      id = R.id.editTextUserPIN;
      TextInputEditText editTextUserPIN = rootView.findViewById(id);
      if (editTextUserPIN == null) {
        break missingId;
      }

      id = R.id.editTextUserPIN_label;
      TextInputLayout editTextUserPINLabel = rootView.findViewById(id);
      if (editTextUserPINLabel == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.helsinkiLimoImage;
      ImageView helsinkiLimoImage = rootView.findViewById(id);
      if (helsinkiLimoImage == null) {
        break missingId;
      }

      id = R.id.innerLoginConstraintLayout;
      ConstraintLayout innerLoginConstraintLayout = rootView.findViewById(id);
      if (innerLoginConstraintLayout == null) {
        break missingId;
      }

      id = R.id.loginScrollView;
      ScrollView loginScrollView = rootView.findViewById(id);
      if (loginScrollView == null) {
        break missingId;
      }

      id = R.id.toolbar_login;
      // Looked up as a plain View and checked only for presence; its type is left to
      // LoginToolbarBinding.bind on the next line.
      View toolbarLogin = rootView.findViewById(id);
      if (toolbarLogin == null) {
        break missingId;
      }
      // The constructor receives the result of LoginToolbarBinding.bind, not the raw included
      // view.
      LoginToolbarBinding binding_toolbarLogin = LoginToolbarBinding.bind(toolbarLogin);

      // The arguments follow the constructor's order, which is also the lookup order above.
      return new ActivityLoginBinding((ConstraintLayout) rootView, LoginCredentialsConstraintLayout,
          btnExitAPE, btnLoginOK, editTextCarReg, editTextCarRegLabel, editTextUserId,
          editTextUserIdLabel, editTextUserPIN, editTextUserPINLabel, guideline, helsinkiLimoImage,
          innerLoginConstraintLayout, loginScrollView, binding_toolbarLogin);
    }
    // Example: if editTextUserPIN is absent while every earlier view exists, id still holds
    // R.id.editTextUserPIN and its resource name becomes <package>:id/editTextUserPIN.
    String missingId = rootView.getResources().getResourceName(id);
    // A single exception is thrown, naming only the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
