/*
 * Wraps the dialog_meter_actions layout, a ScrollView root whose descendants are thirteen buttons
 * and one plain View, behind typed final fields. Both inflate overloads inflate the layout and
 * pass it to bind, the same method used for trees inflated elsewhere. bind finds every child with
 * findViewById, which searches the whole hierarchy, so the buttons may sit inside the ScrollView's
 * single child at any depth. A missing view stops bind at the first absent ID and throws;
 * otherwise all fields are set once and never change.
 */
package fi.dallatra.ah.taxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.R;

/**
 * Gives callers one reference per action button so click handlers can be attached without separate
 * lookups.
 */
public final class DialogMeterActionsBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button meterActionsBulletin;

    @NonNull
    public final Button meterActionsCancelTrip;

    @NonNull
    public final Button meterActionsChangeReservation;

    @NonNull
    public final Button meterActionsCloseButton;

    @NonNull
    public final Button meterActionsDrivelist;

    @NonNull
    public final Button meterActionsLinedrive;

    @NonNull
    public final Button meterActionsLinjakilpi;

    @NonNull
    public final Button meterActionsNameboard;

    @NonNull
    public final Button meterActionsNaviButton;

    @NonNull
    public final Button meterActionsOpenorders;

    @NonNull
    public final Button meterActionsPreorders;

    @NonNull
    public final Button meterActionsStationinfo;

    /**
     * Typed as plain View rather than Button, so the layout may use any view class for it; it is
     * still required, and removing it from the XML makes bind throw.
     */
    @NonNull
    public final View meterActionsStrut;

    @NonNull
    public final Button meterActionsTripInfo;

    /**
     * Takes thirteen Button arguments in a row, so the compiler cannot catch two swapped
     * positions; the call in bind must list them in exactly this order.
     */
    private DialogMeterActionsBinding(@NonNull ScrollView rootView,
            @NonNull Button meterActionsBulletin, @NonNull Button meterActionsCancelTrip,
            @NonNull Button meterActionsChangeReservation, @NonNull Button meterActionsCloseButton,
            @NonNull Button meterActionsDrivelist, @NonNull Button meterActionsLinedrive,
            @NonNull Button meterActionsLinjakilpi, @NonNull Button meterActionsNameboard,
            @NonNull Button meterActionsNaviButton, @NonNull Button meterActionsOpenorders,
            @NonNull Button meterActionsPreorders, @NonNull Button meterActionsStationinfo,
            @NonNull View meterActionsStrut, @NonNull Button meterActionsTripInfo) {
        this.rootView = rootView;
        this.meterActionsBulletin = meterActionsBulletin;
        this.meterActionsCancelTrip = meterActionsCancelTrip;
        this.meterActionsChangeReservation = meterActionsChangeReservation;
        this.meterActionsCloseButton = meterActionsCloseButton;
        this.meterActionsDrivelist = meterActionsDrivelist;
        this.meterActionsLinedrive = meterActionsLinedrive;
        this.meterActionsLinjakilpi = meterActionsLinjakilpi;
        this.meterActionsNameboard = meterActionsNameboard;
        this.meterActionsNaviButton = meterActionsNaviButton;
        this.meterActionsOpenorders = meterActionsOpenorders;
        this.meterActionsPreorders = meterActionsPreorders;
        this.meterActionsStationinfo = meterActionsStationinfo;
        this.meterActionsStrut = meterActionsStrut;
        this.meterActionsTripInfo = meterActionsTripInfo;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMeterActionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached; the caller owns placing the returned ScrollView, for example as a
        // dialog's content.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMeterActionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps root as the layout's ScrollView, since with attach
        // true LayoutInflater.inflate returns parent instead, which bind would then cast and fail
        // on.
        View root = inflater.inflate(R.layout.dialog_meter_actions, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, because it is dereferenced here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMeterActionsBinding bind(@NonNull View rootView) {
        // Declared before the labeled block so its last value survives a break and identifies the
        // failed lookup.
        int id;
        // Lookups run in a fixed order; if several IDs are absent, only the first in this order
        // appears in the exception.
        missingId: {
            id = R.id.meter_actions_bulletin;
            // Assigning findViewById's result to Button casts it, so a view with this ID that is
            // not a Button throws ClassCastException here rather than breaking out.
            Button meterActionsBulletin = rootView.findViewById(id);
            if (meterActionsBulletin == null) {
                break missingId;
            }

            id = R.id.meter_actions_cancel_trip;
            Button meterActionsCancelTrip = rootView.findViewById(id);
            if (meterActionsCancelTrip == null) {
                break missingId;
            }

            id = R.id.meter_actions_change_reservation;
            Button meterActionsChangeReservation = rootView.findViewById(id);
            if (meterActionsChangeReservation == null) {
                break missingId;
            }

            id = R.id.meter_actions_close_button;
            Button meterActionsCloseButton = rootView.findViewById(id);
            if (meterActionsCloseButton == null) {
                break missingId;
            }

            id = R.id.meter_actions_drivelist;
            Button meterActionsDrivelist = rootView.findViewById(id);
            if (meterActionsDrivelist == null) {
                break missingId;
            }

            id = R.id.meter_actions_linedrive;
            Button meterActionsLinedrive = rootView.findViewById(id);
            if (meterActionsLinedrive == null) {
                break missingId;
            }

            id = R.id.meter_actions_linjakilpi;
            Button meterActionsLinjakilpi = rootView.findViewById(id);
            if (meterActionsLinjakilpi == null) {
                break missingId;
            }

            id = R.id.meter_actions_nameboard;
            Button meterActionsNameboard = rootView.findViewById(id);
            if (meterActionsNameboard == null) {
                break missingId;
            }

            id = R.id.meter_actions_navi_button;
            Button meterActionsNaviButton = rootView.findViewById(id);
            if (meterActionsNaviButton == null) {
                break missingId;
            }

            id = R.id.meter_actions_openorders;
            Button meterActionsOpenorders = rootView.findViewById(id);
            if (meterActionsOpenorders == null) {
                break missingId;
            }

            id = R.id.meter_actions_preorders;
            Button meterActionsPreorders = rootView.findViewById(id);
            if (meterActionsPreorders == null) {
                break missingId;
            }

            id = R.id.meter_actions_stationinfo;
            Button meterActionsStationinfo = rootView.findViewById(id);
            if (meterActionsStationinfo == null) {
                break missingId;
            }

            id = R.id.meter_actions_strut;
            View meterActionsStrut = rootView.findViewById(id);
            if (meterActionsStrut == null) {
                break missingId;
            }

            id = R.id.meter_actions_trip_info;
            Button meterActionsTripInfo = rootView.findViewById(id);
            if (meterActionsTripInfo == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order exactly; the cast requires the
            // root to be a ScrollView.
            return new DialogMeterActionsBinding((ScrollView) rootView, meterActionsBulletin,
                    meterActionsCancelTrip, meterActionsChangeReservation, meterActionsCloseButton,
                    meterActionsDrivelist, meterActionsLinedrive, meterActionsLinjakilpi,
                    meterActionsNameboard, meterActionsNaviButton, meterActionsOpenorders,
                    meterActionsPreorders, meterActionsStationinfo, meterActionsStrut,
                    meterActionsTripInfo);
        }
        // Reached only through a break; resolves the numeric ID to its resource name for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
