/*
 * Wraps the dialog_logo_screen layout, a ConstraintLayout root holding four TextViews, one
 * ImageView and three Guidelines, behind typed final fields. The inflate overloads inflate the
 * layout and hand it to bind, and bind can also be called directly on a tree inflated elsewhere.
 * bind looks up all eight children in a fixed order and either builds the binding or throws on the
 * first one missing, so callers get either every reference or none.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

/**
 * Exposes the dialog's children as fields so callers can update texts and the image without
 * repeated findViewById calls.
 */
public final class DialogLogoScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView dateText;

    /**
     * The Guidelines are looked up and required like the visible views, so deleting one from the
     * layout makes bind throw even if no code uses its field.
     */
    @NonNull
    public final Guideline guideline18;

    @NonNull
    public final Guideline guideline19;

    @NonNull
    public final Guideline guideline20;

    @NonNull
    public final TextView logoDistanceText;

    @NonNull
    public final ImageView logoScreenImg;

    @NonNull
    public final TextView logoSpeedText;

    @NonNull
    public final TextView timeText;

    private DialogLogoScreenBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dateText,
            @NonNull Guideline guideline18, @NonNull Guideline guideline19,
            @NonNull Guideline guideline20, @NonNull TextView logoDistanceText,
            @NonNull ImageView logoScreenImg, @NonNull TextView logoSpeedText,
            @NonNull TextView timeText) {
        this.rootView = rootView;
        this.dateText = dateText;
        this.guideline18 = guideline18;
        this.guideline19 = guideline19;
        this.guideline20 = guideline20;
        this.logoDistanceText = logoDistanceText;
        this.logoScreenImg = logoScreenImg;
        this.logoSpeedText = logoSpeedText;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLogoScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, leaving the returned root detached for the
        // caller to place, for example as a dialog's content.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLogoScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that root is the layout's ConstraintLayout; with attach
        // set to true, LayoutInflater.inflate would return parent instead.
        View root = inflater.inflate(R.layout.dialog_logo_screen, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLogoScreenBinding bind(@NonNull View rootView) {
        // Keeps the most recent ID outside the block so the failure path below can name the view
        // whose lookup returned null.
        int id;
        missingId: {
            // findViewById searches rootView and all its descendants, so these IDs may sit at any
            // depth in the layout.
            id = R.id.dateText;
            TextView dateText = rootView.findViewById(id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.guideline18;
            Guideline guideline18 = rootView.findViewById(id);
            if (guideline18 == null) {
                break missingId;
            }

            id = R.id.guideline19;
            Guideline guideline19 = rootView.findViewById(id);
            if (guideline19 == null) {
                break missingId;
            }

            id = R.id.guideline20;
            Guideline guideline20 = rootView.findViewById(id);
            if (guideline20 == null) {
                break missingId;
            }

            id = R.id.logo_distanceText;
            TextView logoDistanceText = rootView.findViewById(id);
            if (logoDistanceText == null) {
                break missingId;
            }

            id = R.id.logoScreen_img;
            ImageView logoScreenImg = rootView.findViewById(id);
            if (logoScreenImg == null) {
                break missingId;
            }

            id = R.id.logo_speedText;
            TextView logoSpeedText = rootView.findViewById(id);
            if (logoSpeedText == null) {
                break missingId;
            }

            id = R.id.timeText;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after all
            // eight lookups have already succeeded.
            return new DialogLogoScreenBinding((ConstraintLayout) rootView, dateText, guideline18,
                    guideline19, guideline20, logoDistanceText, logoScreenImg, logoSpeedText,
                    timeText);
        }
        // Only reached by a break; turns the failing ID into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
