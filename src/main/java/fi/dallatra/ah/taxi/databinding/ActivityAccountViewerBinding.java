/*
 * Holds typed references to the views of the activity_account_viewer layout. inflate creates the
 * layout and hands its root to bind. bind looks up eighteen child ids in a fixed order, wraps the
 * included toolbar in its own binding and constructs the holder. The first id not found aborts
 * with a NullPointerException naming that resource, so after bind returns each view reference is
 * non-null and lies inside getRoot().
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityAccountViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountEnddateLabel;

  @NonNull
  public final TextView accountEnddateValue;

  @NonNull
  public final Button accountFeesButton;

  @NonNull
  public final Button accountGetinfoButton;

  @NonNull
  public final TextView accountInfofield;

  @NonNull
  public final TextView accountPinLabel;

  /**
   * The only editable widget in this holder; its text is read and written through the widget
   * itself.
   */
  @NonNull
  public final EditText accountPinValue;

  @NonNull
  public final Button accountPolttoaine;

  @NonNull
  public final Button accountPrintButton;

  @NonNull
  public final TextView accountStartdateLabel;

  @NonNull
  public final TextView accountStartdateValue;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * Guidelines carry no content, but bind requires them like any other child, so removing one from
   * the layout breaks binding.
   */
  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final Guideline guideline12;

  @NonNull
  public final Guideline guideline23;

  /**
   * Typed only as View, so any widget class can sit under this id.
   */
  @NonNull
  public final View mailboxMessageAnchor;

  @NonNull
  public final ScrollView scrollView3;

  /**
   * Holds a binding for the included toolbar layout instead of a raw view; the toolbar's own
   * children are reached through it.
   */
  @NonNull
  public final MainToolbarBinding toolbarMain;

  /**
   * Private, so instances come only from bind, which has already checked every view argument for
   * null.
   */
  private ActivityAccountViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountEnddateLabel, @NonNull TextView accountEnddateValue,
      @NonNull Button accountFeesButton, @NonNull Button accountGetinfoButton,
      @NonNull TextView accountInfofield, @NonNull TextView accountPinLabel,
      @NonNull EditText accountPinValue, @NonNull Button accountPolttoaine,
      @NonNull Button accountPrintButton, @NonNull TextView accountStartdateLabel,
      @NonNull TextView accountStartdateValue, @NonNull ImageView backgroundImage,
      @NonNull Guideline guideline11, @NonNull Guideline guideline12,
      @NonNull Guideline guideline23, @NonNull View mailboxMessageAnchor,
      @NonNull ScrollView scrollView3, @NonNull MainToolbarBinding toolbarMain) {
    this.rootView = rootView;
    this.accountEnddateLabel = accountEnddateLabel;
    this.accountEnddateValue = accountEnddateValue;
    this.accountFeesButton = accountFeesButton;
    this.accountGetinfoButton = accountGetinfoButton;
    this.accountInfofield = accountInfofield;
    this.accountPinLabel = accountPinLabel;
    this.accountPinValue = accountPinValue;
    this.accountPolttoaine = accountPolttoaine;
    this.accountPrintButton = accountPrintButton;
    this.accountStartdateLabel = accountStartdateLabel;
    this.accountStartdateValue = accountStartdateValue;
    this.backgroundImage = backgroundImage;
    this.guideline11 = guideline11;
    this.guideline12 = guideline12;
    this.guideline23 = guideline23;
    this.mailboxMessageAnchor = mailboxMessageAnchor;
    this.scrollView3 = scrollView3;
    this.toolbarMain = toolbarMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes from the XML are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater does not attach. The parent is still used to build
    // layout params, and attachment is done below by hand.
    View root = inflater.inflate(R.layout.activity_account_viewer, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountViewerBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    // The labeled block lets each failed lookup jump past the return while id still holds the id
    // that was being searched.
    missingId: {
      id = R.id.account_enddate_label;
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth.
      TextView accountEnddateLabel = rootView.findViewById(id);
      if (accountEnddateLabel == null) {
        break missingId;
      }

      id = R.id.account_enddate_value;
      TextView accountEnddateValue = rootView.findViewById(id);
      if (accountEnddateValue == null) {
        break missingId;
      }

      id = R.id.account_fees_button;
      Button accountFeesButton = rootView.findViewById(id);
      if (accountFeesButton == null) {
        break missingId;
      }

      id = R.id.account_getinfo_button;
      Button accountGetinfoButton = rootView.findViewById(id);
      if (accountGetinfoButton == null) {
        break missingId;
      }

      id = R.id.account_infofield;
      TextView accountInfofield = rootView.findViewById(id);
      if (accountInfofield == null) {
        break missingId;
      }

      id = R.id.account_pin_label;
      TextView accountPinLabel = rootView.findViewById(id);
      if (accountPinLabel == null) {
        break missingId;
      }

      id = R.id.account_pin_value;
      EditText accountPinValue = rootView.findViewById(id);
      if (accountPinValue == null) {
        break missingId;
      }

      id = R.id.account_polttoaine;
      Button accountPolttoaine = rootView.findViewById(id);
      if (accountPolttoaine == null) {
        break missingId;
      }

      id = R.id.account_print_button;
      Button accountPrintButton = rootView.findViewById(id);
      if (accountPrintButton == null) {
        break missingId;
      }

      id = R.id.account_startdate_label;
      TextView accountStartdateLabel = rootView.findViewById(id);
      if (accountStartdateLabel == null) {
        break missingId;
      }

      id = R.id.account_startdate_value;
      TextView accountStartdateValue = rootView.findViewById(id);
      if (accountStartdateValue == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.guideline11;
      Guideline guideline11 = rootView.findViewById(id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.guideline12;
      Guideline guideline12 = rootView.findViewById(id);
      if (guideline12 == null) {
        break missingId;
      }

      id = R.id.guideline23;
      Guideline guideline23 = rootView.findViewById(id);
      if (guideline23 == null) {
        break missingId;
      }

      id = R.id.mailbox_message_anchor;
      View mailboxMessageAnchor = rootView.findViewById(id);
      if (mailboxMessageAnchor == null) {
        break missingId;
      }

      id = R.id.scrollView3;
      ScrollView scrollView3 = rootView.findViewById(id);
      if (scrollView3 == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      // The include root is fetched as a plain View and wrapped below; any exception from that
      // nested bind passes to the caller unchanged.
      View toolbarMain = rootView.findViewById(id);
      if (toolbarMain == null) {
        break missingId;
      }
      MainToolbarBinding binding_toolbarMain = MainToolbarBinding.bind(toolbarMain);

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, and it
      // happens only after all lookups succeed.
      return new ActivityAccountViewerBinding((ConstraintLayout) rootView, accountEnddateLabel,
          accountEnddateValue, accountFeesButton, accountGetinfoButton, accountInfofield,
          accountPinLabel, accountPinValue, accountPolttoaine, accountPrintButton,
          accountStartdateLabel, accountStartdateValue, backgroundImage, guideline11, guideline12,
          guideline23, mailboxMessageAnchor, scrollView3, binding_toolbarMain);
    }
    // Example: if guideline12 is absent, the first thirteen lookups succeed, id is
    // R.id.guideline12, and the message ends with its full package:id/guideline12 resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a partly filled holder is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
