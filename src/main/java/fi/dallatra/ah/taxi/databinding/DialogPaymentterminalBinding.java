/*
 * Gives typed access to the dialog_paymentterminal layout: cancel and ok buttons, three radio
 * buttons, two test buttons and an amount EditText. The inflate methods build the layout and pass
 * its root to bind. bind looks up all eight child views by id in a fixed order, fails on the first
 * that is absent, and hands them with the root to the private constructor. The instance keeps
 * these references unchanged, so it reflects the tree only as it was when bind ran.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

public final class DialogPaymentterminalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button paymentterminalDlgCancel;

  @NonNull
  public final Button paymentterminalDlgOk;

  @NonNull
  public final RadioButton paymentterminalExternal;

  @NonNull
  public final RadioButton paymentterminalIzettle;

  @NonNull
  public final RadioButton paymentterminalNets;

  @NonNull
  public final Button paymentterminalTest;

  @NonNull
  public final EditText paymentterminalTestAmt;

  @NonNull
  public final Button paymentterminalTestPrinter;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private DialogPaymentterminalBinding(@NonNull LinearLayout rootView,
      @NonNull Button paymentterminalDlgCancel, @NonNull Button paymentterminalDlgOk,
      @NonNull RadioButton paymentterminalExternal, @NonNull RadioButton paymentterminalIzettle,
      @NonNull RadioButton paymentterminalNets, @NonNull Button paymentterminalTest,
      @NonNull EditText paymentterminalTestAmt, @NonNull Button paymentterminalTestPrinter) {
    this.rootView = rootView;
    this.paymentterminalDlgCancel = paymentterminalDlgCancel;
    this.paymentterminalDlgOk = paymentterminalDlgOk;
    this.paymentterminalExternal = paymentterminalExternal;
    this.paymentterminalIzettle = paymentterminalIzettle;
    this.paymentterminalNets = paymentterminalNets;
    this.paymentterminalTest = paymentterminalTest;
    this.paymentterminalTestAmt = paymentterminalTestAmt;
    this.paymentterminalTestPrinter = paymentterminalTestPrinter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentterminalBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent. The root is not attached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentterminalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, as bind requires. If it
    // were true, the parent would be returned instead.
    View root = inflater.inflate(R.layout.dialog_paymentterminal, parent, false);
    if (attachToParent) {
      // Manual attaching after inflation. A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentterminalBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Each missing view stops the checks at that point. For example, if the cancel, ok and first
    // radio button views are found but paymentterminal_izettle is missing, id holds that id, and
    // the nets, test, amount and printer views are never searched.
    missingId: {
      id = R.id.paymentterminal_dlg_cancel;
      Button paymentterminalDlgCancel = rootView.findViewById(id);
      if (paymentterminalDlgCancel == null) {
        break missingId;
      }

      id = R.id.paymentterminal_dlg_ok;
      Button paymentterminalDlgOk = rootView.findViewById(id);
      if (paymentterminalDlgOk == null) {
        break missingId;
      }

      id = R.id.paymentterminal_external;
      RadioButton paymentterminalExternal = rootView.findViewById(id);
      if (paymentterminalExternal == null) {
        break missingId;
      }

      id = R.id.paymentterminal_izettle;
      RadioButton paymentterminalIzettle = rootView.findViewById(id);
      if (paymentterminalIzettle == null) {
        break missingId;
      }

      id = R.id.paymentterminal_nets;
      RadioButton paymentterminalNets = rootView.findViewById(id);
      if (paymentterminalNets == null) {
        break missingId;
      }

      id = R.id.paymentterminal_test;
      Button paymentterminalTest = rootView.findViewById(id);
      if (paymentterminalTest == null) {
        break missingId;
      }

      // The amount field is required just like the buttons, so removing it from the layout makes
      // every bind call throw.
      id = R.id.paymentterminal_test_amt;
      EditText paymentterminalTestAmt = rootView.findViewById(id);
      if (paymentterminalTestAmt == null) {
        break missingId;
      }

      id = R.id.paymentterminal_test_printer;
      Button paymentterminalTestPrinter = rootView.findViewById(id);
      if (paymentterminalTestPrinter == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. A root that is not a LinearLayout causes a
      // ClassCastException here.
      return new DialogPaymentterminalBinding((LinearLayout) rootView, paymentterminalDlgCancel,
          paymentterminalDlgOk, paymentterminalExternal, paymentterminalIzettle, paymentterminalNets,
          paymentterminalTest, paymentterminalTestAmt, paymentterminalTestPrinter);
    }
    // Executed only after a break, so id names the first missing view. getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
