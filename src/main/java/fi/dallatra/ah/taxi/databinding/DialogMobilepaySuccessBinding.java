/*
 * Wraps the dialog_mobilepay_success layout, a TableLayout root with four TextViews, three
 * TableRows and one button, behind typed final fields. The inflate overloads inflate the layout
 * and pass it to bind, which can also be called directly on an existing tree. bind resolves all
 * eight views in a fixed order and throws on the first one missing, so a returned binding holds
 * every reference. Each TableRow is bound alongside the text fields, giving callers a handle on
 * the row containers as well as their texts.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

/**
 * Exposes the result dialog's texts, rows and OK button as fields, set once in the constructor and
 * never reassigned.
 */
public final class DialogMobilepaySuccessBinding implements ViewBinding {
    @NonNull
    private final TableLayout rootView;

    @NonNull
    public final TextView dialogMobilepayDiscountCode;

    /**
     * The row views are required just like the texts, so removing a row from the layout makes bind
     * throw even if its text views stay.
     */
    @NonNull
    public final TableRow dialogMobilepayDiscountCodeRow;

    @NonNull
    public final TextView dialogMobilepayDiscountSum;

    @NonNull
    public final TableRow dialogMobilepayDiscountSumRow;

    @NonNull
    public final Button dialogMobilepayOk;

    @NonNull
    public final TextView dialogMobilepaySum;

    @NonNull
    public final TextView dialogMobilepaySumPaid;

    @NonNull
    public final TableRow dialogMobilepaySumRow;

    /**
     * Parameter order must match the argument list in bind; several neighbouring parameters share
     * a type, so a swap would compile unnoticed.
     */
    private DialogMobilepaySuccessBinding(@NonNull TableLayout rootView,
            @NonNull TextView dialogMobilepayDiscountCode,
            @NonNull TableRow dialogMobilepayDiscountCodeRow,
            @NonNull TextView dialogMobilepayDiscountSum,
            @NonNull TableRow dialogMobilepayDiscountSumRow, @NonNull Button dialogMobilepayOk,
            @NonNull TextView dialogMobilepaySum, @NonNull TextView dialogMobilepaySumPaid,
            @NonNull TableRow dialogMobilepaySumRow) {
        this.rootView = rootView;
        this.dialogMobilepayDiscountCode = dialogMobilepayDiscountCode;
        this.dialogMobilepayDiscountCodeRow = dialogMobilepayDiscountCodeRow;
        this.dialogMobilepayDiscountSum = dialogMobilepayDiscountSum;
        this.dialogMobilepayDiscountSumRow = dialogMobilepayDiscountSumRow;
        this.dialogMobilepayOk = dialogMobilepayOk;
        this.dialogMobilepaySum = dialogMobilepaySum;
        this.dialogMobilepaySumPaid = dialogMobilepaySumPaid;
        this.dialogMobilepaySumRow = dialogMobilepaySumRow;
    }

    @Override
    @NonNull
    public TableLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMobilepaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, returning a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMobilepaySuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so that root is the layout's TableLayout; attaching with the inflater
        // would make it return parent instead.
        View root = inflater.inflate(R.layout.dialog_mobilepay_success, parent, false);
        if (attachToParent) {
            // Requires parent to be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMobilepaySuccessBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup so that, after a break, the error message can name
        // it.
        int id;
        // The first null lookup breaks out, so only one missing ID is reported even if several are
        // absent.
        missingId: {
            id = R.id.dialog_mobilepay_discount_code;
            TextView dialogMobilepayDiscountCode = rootView.findViewById(id);
            if (dialogMobilepayDiscountCode == null) {
                break missingId;
            }

            id = R.id.dialog_mobilepay_discount_code_row;
            // Casts to TableRow on assignment; a view of another class with this ID throws
            // ClassCastException here.
            TableRow dialogMobilepayDiscountCodeRow = rootView.findViewById(id);
            if (dialogMobilepayDiscountCodeRow == null) {
                break missingId;
            }

            id = R.id.dialog_mobilepay_discount_sum;
            TextView dialogMobilepayDiscountSum = rootView.findViewById(id);
            if (dialogMobilepayDiscountSum == null) {
                break missingId;
            }

            id = R.id.dialog_mobilepay_discount_sum_row;
            TableRow dialogMobilepayDiscountSumRow = rootView.findViewById(id);
            if (dialogMobilepayDiscountSumRow == null) {
                break missingId;
            }

            id = R.id.dialog_mobilepay_ok;
            Button dialogMobilepayOk = rootView.findViewById(id);
            if (dialogMobilepayOk == null) {
                break missingId;
            }

            id = R.id.dialog_mobilepay_sum;
            TextView dialogMobilepaySum = rootView.findViewById(id);
            if (dialogMobilepaySum == null) {
                break missingId;
            }

            id = R.id.dialog_mobilepay_sum_paid;
            TextView dialogMobilepaySumPaid = rootView.findViewById(id);
            if (dialogMobilepaySumPaid == null) {
                break missingId;
            }

            id = R.id.dialog_mobilepay_sum_row;
            TableRow dialogMobilepaySumRow = rootView.findViewById(id);
            if (dialogMobilepaySumRow == null) {
                break missingId;
            }

            // The root must be a TableLayout for this cast to succeed.
            return new DialogMobilepaySuccessBinding((TableLayout) rootView,
                    dialogMobilepayDiscountCode, dialogMobilepayDiscountCodeRow,
                    dialogMobilepayDiscountSum, dialogMobilepayDiscountSumRow, dialogMobilepayOk,
                    dialogMobilepaySum, dialogMobilepaySumPaid, dialogMobilepaySumRow);
        }
        // Reached only after a break; getResourceName turns the numeric ID into its resource name
        // for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
