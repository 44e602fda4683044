/*
 * Binds the fragment_phonebook layout to typed fields. The inflate overloads build the tree and
 * give the root to bind. bind finds two EditText fields, a ListView and two buttons by id, and
 * keeps them with the RelativeLayout root. If any of the five is missing, bind throws with its
 * resource name rather than returning a partial binding.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class FragmentPhonebookBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText phonebookEdittext;

  @NonNull
  public final ListView phonebookListview;

  @NonNull
  public final EditText phonebookSearchfield;

  @NonNull
  public final Button phonebookSendButton;

  @NonNull
  public final Button phonebookSendchatButton;

  private FragmentPhonebookBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText phonebookEdittext, @NonNull ListView phonebookListview,
      @NonNull EditText phonebookSearchfield, @NonNull Button phonebookSendButton,
      @NonNull Button phonebookSendchatButton) {
    this.rootView = rootView;
    this.phonebookEdittext = phonebookEdittext;
    this.phonebookListview = phonebookListview;
    this.phonebookSearchfield = phonebookSearchfield;
    this.phonebookSendButton = phonebookSendButton;
    this.phonebookSendchatButton = phonebookSendchatButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhonebookBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_ attributes on the phonebook root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhonebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than the parent. The root is
    // added by hand afterward, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_phonebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhonebookBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookups run in field order, and the first null stops the rest. If both the list view and
      // the send chat button are missing, only phonebook_listview is reported.
      id = R.id.phonebook_edittext;
      EditText phonebookEdittext = rootView.findViewById(id);
      if (phonebookEdittext == null) {
        break missingId;
      }

      id = R.id.phonebook_listview;
      ListView phonebookListview = rootView.findViewById(id);
      if (phonebookListview == null) {
        break missingId;
      }

      id = R.id.phonebook_searchfield;
      EditText phonebookSearchfield = rootView.findViewById(id);
      if (phonebookSearchfield == null) {
        break missingId;
      }

      id = R.id.phonebook_send_button;
      Button phonebookSendButton = rootView.findViewById(id);
      if (phonebookSendButton == null) {
        break missingId;
      }

      id = R.id.phonebook_sendchat_button;
      Button phonebookSendchatButton = rootView.findViewById(id);
      if (phonebookSendchatButton == null) {
        break missingId;
      }

      // The cast expects a RelativeLayout root and throws ClassCastException for any other root
      // type.
      return new FragmentPhonebookBinding((RelativeLayout) rootView, phonebookEdittext,
          phonebookListview, phonebookSearchfield, phonebookSendButton, phonebookSendchatButton);
    }
    // id holds the lookup that failed, and its resource name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
