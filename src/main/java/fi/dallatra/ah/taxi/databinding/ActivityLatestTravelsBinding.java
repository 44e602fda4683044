/*
 * Binds a layout of recent travels with a close button, a headings row, a list, a PIN entry box
 * with its container and send button, and an anchor view, all under a RelativeLayout root. The
 * inflate overloads build the hierarchy and pass it to bind. bind looks up the seven views in a
 * fixed order, then either returns a binding or throws naming the first id it did not find. Fields
 * are final and non-null, so the binding stays tied to the views found at bind time.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class ActivityLatestTravelsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button latestTravelsClose;

  @NonNull
  public final LinearLayout latestTravelsHeadings;

  @NonNull
  public final ListView latestTravelsListview;

  @NonNull
  public final EditText latestTravelsPinEdit;

  /**
   * bind looks up the PIN edit box and this container separately. It checks only that each lies
   * somewhere under the root, not that the edit box sits inside this container.
   */
  @NonNull
  public final LinearLayout latestTravelsPinLayout;

  @NonNull
  public final Button latestTravelsPinSend;

  /**
   * The same id is used by the customer list layout. Each binding looks it up only within its own
   * root, so each inflated layout yields its own anchor view.
   */
  @NonNull
  public final View mailboxMessageAnchor;

  private ActivityLatestTravelsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button latestTravelsClose, @NonNull LinearLayout latestTravelsHeadings,
      @NonNull ListView latestTravelsListview, @NonNull EditText latestTravelsPinEdit,
      @NonNull LinearLayout latestTravelsPinLayout, @NonNull Button latestTravelsPinSend,
      @NonNull View mailboxMessageAnchor) {
    this.rootView = rootView;
    this.latestTravelsClose = latestTravelsClose;
    this.latestTravelsHeadings = latestTravelsHeadings;
    this.latestTravelsListview = latestTravelsListview;
    this.latestTravelsPinEdit = latestTravelsPinEdit;
    this.latestTravelsPinLayout = latestTravelsPinLayout;
    this.latestTravelsPinSend = latestTravelsPinSend;
    this.mailboxMessageAnchor = mailboxMessageAnchor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLatestTravelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLatestTravelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so it returns the layout root that bind casts. With
    // attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_latest_travels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing view is reported after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityLatestTravelsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the lookup currently being tried, so after a break it names the missing view.
    // Checks run in this order, so if both the list and the send button are absent, only the
    // list's id is reported.
    missingId: {
      id = R.id.latest_travels_close;
      Button latestTravelsClose = rootView.findViewById(id);
      if (latestTravelsClose == null) {
        break missingId;
      }

      id = R.id.latest_travels_headings;
      LinearLayout latestTravelsHeadings = rootView.findViewById(id);
      if (latestTravelsHeadings == null) {
        break missingId;
      }

      id = R.id.latest_travels_listview;
      ListView latestTravelsListview = rootView.findViewById(id);
      if (latestTravelsListview == null) {
        break missingId;
      }

      id = R.id.latest_travels_pin_edit;
      EditText latestTravelsPinEdit = rootView.findViewById(id);
      if (latestTravelsPinEdit == null) {
        break missingId;
      }

      id = R.id.latest_travels_pin_layout;
      LinearLayout latestTravelsPinLayout = rootView.findViewById(id);
      if (latestTravelsPinLayout == null) {
        break missingId;
      }

      id = R.id.latest_travels_pin_send;
      Button latestTravelsPinSend = rootView.findViewById(id);
      if (latestTravelsPinSend == null) {
        break missingId;
      }

      // Typed as plain View, so any view class with this id passes.
      id = R.id.mailbox_message_anchor;
      View mailboxMessageAnchor = rootView.findViewById(id);
      if (mailboxMessageAnchor == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The root must be a RelativeLayout, or this
      // cast throws a ClassCastException.
      return new ActivityLatestTravelsBinding((RelativeLayout) rootView, latestTravelsClose,
          latestTravelsHeadings, latestTravelsListview, latestTravelsPinEdit,
          latestTravelsPinLayout, latestTravelsPinSend, mailboxMessageAnchor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull contract. The message is the fixed
    // prefix followed by the resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
