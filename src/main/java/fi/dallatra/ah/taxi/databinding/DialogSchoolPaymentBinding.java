/*
 * Binds the dialog_school_payment layout: a RelativeLayout holding ten TextViews, one EditText and
 * two Buttons. The inflate overloads inflate the layout and call bind. bind fetches the thirteen
 * children by id, in alphabetical order of their id names, and throws on the first one missing.
 * Only when all are found does it call the private constructor, so every public field is non-null.
 * The field order, the constructor parameters and the lookups in bind all follow that same
 * alphabetical sequence.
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

public final class DialogSchoolPaymentBinding implements ViewBinding {
  /**
   * Root of the layout, exposed through getRoot; its type must match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView schoolDialogBriefing;

  /**
   * schoolDialogBriefingValue is the only editable view; every other value holder in this binding
   * is a plain TextView.
   */
  @NonNull
  public final EditText schoolDialogBriefingValue;

  /**
   * schoolDialogCancel and schoolDialogOk are the two Buttons. The binding attaches no listeners
   * to them.
   */
  @NonNull
  public final Button schoolDialogCancel;

  @NonNull
  public final TextView schoolDialogDate;

  @NonNull
  public final TextView schoolDialogDateValue;

  @NonNull
  public final TextView schoolDialogListValue;

  @NonNull
  public final TextView schoolDialogListnumber;

  @NonNull
  public final TextView schoolDialogListnumberValue;

  @NonNull
  public final Button schoolDialogOk;

  @NonNull
  public final TextView schoolDialogSumList;

  @NonNull
  public final TextView schoolDialogSumTrip;

  @NonNull
  public final TextView schoolDialogSums;

  @NonNull
  public final TextView schoolDialogTripValue;

  /**
   * Ten TextView parameters are matched by position. When adding or removing a view, the field,
   * this parameter, its assignment and the matching lookup in bind must change together, because a
   * misplaced TextView argument still compiles and silently binds the wrong view.
   */
  private DialogSchoolPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView schoolDialogBriefing, @NonNull EditText schoolDialogBriefingValue,
      @NonNull Button schoolDialogCancel, @NonNull TextView schoolDialogDate,
      @NonNull TextView schoolDialogDateValue, @NonNull TextView schoolDialogListValue,
      @NonNull TextView schoolDialogListnumber, @NonNull TextView schoolDialogListnumberValue,
      @NonNull Button schoolDialogOk, @NonNull TextView schoolDialogSumList,
      @NonNull TextView schoolDialogSumTrip, @NonNull TextView schoolDialogSums,
      @NonNull TextView schoolDialogTripValue) {
    this.rootView = rootView;
    this.schoolDialogBriefing = schoolDialogBriefing;
    this.schoolDialogBriefingValue = schoolDialogBriefingValue;
    this.schoolDialogCancel = schoolDialogCancel;
    this.schoolDialogDate = schoolDialogDate;
    this.schoolDialogDateValue = schoolDialogDateValue;
    this.schoolDialogListValue = schoolDialogListValue;
    this.schoolDialogListnumber = schoolDialogListnumber;
    this.schoolDialogListnumberValue = schoolDialogListnumberValue;
    this.schoolDialogOk = schoolDialogOk;
    this.schoolDialogSumList = schoolDialogSumList;
    this.schoolDialogSumTrip = schoolDialogSumTrip;
    this.schoolDialogSums = schoolDialogSums;
    this.schoolDialogTripValue = schoolDialogTripValue;
  }

  /**
   * Returns the RelativeLayout given at construction, the view to place in the dialog.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static DialogSchoolPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent lets inflation build layout params for the root. The view is attached only
   * when attachToParent is true, and then parent must not be null or addView throws.
   */
  @NonNull
  public static DialogSchoolPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the layout's own root, which bind expects, rather than
    // the parent.
    View root = inflater.inflate(R.layout.dialog_school_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView may be any RelativeLayout containing the thirteen ids. A different root type passes
   * every lookup and then fails at the cast with ClassCastException.
   */
  @NonNull
  public static DialogSchoolPaymentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // Every lookup sets id before calling findViewById, so after a break the label's block leaves
    // id pointing at the missing view. With both school_dialog_date and school_dialog_sums absent,
    // only school_dialog_date is reported, because it is checked earlier.
    missingId: {
      id = R.id.school_dialog_briefing;
      TextView schoolDialogBriefing = rootView.findViewById(id);
      if (schoolDialogBriefing == null) {
        break missingId;
      }

      id = R.id.school_dialog_briefing_value;
      EditText schoolDialogBriefingValue = rootView.findViewById(id);
      if (schoolDialogBriefingValue == null) {
        break missingId;
      }

      id = R.id.school_dialog_cancel;
      Button schoolDialogCancel = rootView.findViewById(id);
      if (schoolDialogCancel == null) {
        break missingId;
      }

      id = R.id.school_dialog_date;
      TextView schoolDialogDate = rootView.findViewById(id);
      if (schoolDialogDate == null) {
        break missingId;
      }

      id = R.id.school_dialog_date_value;
      TextView schoolDialogDateValue = rootView.findViewById(id);
      if (schoolDialogDateValue == null) {
        break missingId;
      }

      id = R.id.school_dialog_list_value;
      TextView schoolDialogListValue = rootView.findViewById(id);
      if (schoolDialogListValue == null) {
        break missingId;
      }

      id = R.id.school_dialog_listnumber;
      TextView schoolDialogListnumber = rootView.findViewById(id);
      if (schoolDialogListnumber == null) {
        break missingId;
      }

      id = R.id.school_dialog_listnumber_value;
      TextView schoolDialogListnumberValue = rootView.findViewById(id);
      if (schoolDialogListnumberValue == null) {
        break missingId;
      }

      id = R.id.school_dialog_ok;
      Button schoolDialogOk = rootView.findViewById(id);
      if (schoolDialogOk == null) {
        break missingId;
      }

      id = R.id.school_dialog_sum_list;
      TextView schoolDialogSumList = rootView.findViewById(id);
      if (schoolDialogSumList == null) {
        break missingId;
      }

      id = R.id.school_dialog_sum_trip;
      TextView schoolDialogSumTrip = rootView.findViewById(id);
      if (schoolDialogSumTrip == null) {
        break missingId;
      }

      id = R.id.school_dialog_sums;
      TextView schoolDialogSums = rootView.findViewById(id);
      if (schoolDialogSums == null) {
        break missingId;
      }

      id = R.id.school_dialog_trip_value;
      TextView schoolDialogTripValue = rootView.findViewById(id);
      if (schoolDialogTripValue == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view.
      return new DialogSchoolPaymentBinding((RelativeLayout) rootView, schoolDialogBriefing,
          schoolDialogBriefingValue, schoolDialogCancel, schoolDialogDate, schoolDialogDateValue,
          schoolDialogListValue, schoolDialogListnumber, schoolDialogListnumberValue,
          schoolDialogOk, schoolDialogSumList, schoolDialogSumTrip, schoolDialogSums,
          schoolDialogTripValue);
    }
    // getResourceName gives the package:id/name form, so the message ends in id/ followed by the
    // id's name, such as school_dialog_trip_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
