/*
 * Wraps the dialog_linedrive_extras layout, a TableLayout root with two text inputs and two
 * buttons, in one object holding a typed reference to each. Both inflate overloads build the view
 * tree and pass it to bind, which is also the entry point for a tree inflated elsewhere. bind
 * looks up every required view once and either returns a fully filled binding or throws. The
 * fields are final, so each keeps pointing at the same view for as long as the binding is held.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

/**
 * Every public field is non-null once construction succeeds, because the private constructor is
 * reached only from bind after all four lookups found a view.
 */
public final class DialogLinedriveExtrasBinding implements ViewBinding {
    @NonNull
    private final TableLayout rootView;

    @NonNull
    public final EditText dialogLinedriveExtrasAmountEdit;

    @NonNull
    public final Button dialogLinedriveExtrasCancel;

    @NonNull
    public final Button dialogLinedriveExtrasOk;

    @NonNull
    public final EditText dialogLinedriveExtrasPriceEdit;

    private DialogLinedriveExtrasBinding(@NonNull TableLayout rootView,
            @NonNull EditText dialogLinedriveExtrasAmountEdit,
            @NonNull Button dialogLinedriveExtrasCancel,
            @NonNull Button dialogLinedriveExtrasOk,
            @NonNull EditText dialogLinedriveExtrasPriceEdit) {
        this.rootView = rootView;
        this.dialogLinedriveExtrasAmountEdit = dialogLinedriveExtrasAmountEdit;
        this.dialogLinedriveExtrasCancel = dialogLinedriveExtrasCancel;
        this.dialogLinedriveExtrasOk = dialogLinedriveExtrasOk;
        this.dialogLinedriveExtrasPriceEdit = dialogLinedriveExtrasPriceEdit;
    }

    @Override
    @NonNull
    public TableLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLinedriveExtrasBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the XML root's layout params are not resolved against any
        // container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLinedriveExtrasBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here: with attach set, LayoutInflater.inflate returns the parent
        // rather than the layout's own root, and bind would then search and cast the wrong view.
        // Attaching by hand below keeps root as the TableLayout while still letting parent shape
        // its layout params.
        View root = inflater.inflate(R.layout.dialog_linedrive_extras, parent, false);
        if (attachToParent) {
            // When attachToParent is true the caller must supply a non-null parent, since it is
            // dereferenced here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLinedriveExtrasBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the resource ID
        // of the lookup that failed.
        int id;
        // Each lookup breaks out at the first missing view, so only that one is reported even if
        // several are absent; the method returns from inside the block only when all are found.
        missingId: {
            id = R.id.dialog_linedrive_extras_amount_edit;
            EditText dialogLinedriveExtrasAmountEdit = rootView.findViewById(id);
            if (dialogLinedriveExtrasAmountEdit == null) {
                break missingId;
            }

            id = R.id.dialog_linedrive_extras_cancel;
            Button dialogLinedriveExtrasCancel = rootView.findViewById(id);
            if (dialogLinedriveExtrasCancel == null) {
                break missingId;
            }

            id = R.id.dialog_linedrive_extras_ok;
            Button dialogLinedriveExtrasOk = rootView.findViewById(id);
            if (dialogLinedriveExtrasOk == null) {
                break missingId;
            }

            id = R.id.dialog_linedrive_extras_price_edit;
            EditText dialogLinedriveExtrasPriceEdit = rootView.findViewById(id);
            if (dialogLinedriveExtrasPriceEdit == null) {
                break missingId;
            }

            // The cast requires the root to be a TableLayout; any other root type fails here with
            // ClassCastException instead of the missing-view error.
            return new DialogLinedriveExtrasBinding((TableLayout) rootView,
                    dialogLinedriveExtrasAmountEdit, dialogLinedriveExtrasCancel,
                    dialogLinedriveExtrasOk, dialogLinedriveExtrasPriceEdit);
        }
        // Reached only through a break; getResourceName turns the numeric ID into its resource
        // name so the message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
