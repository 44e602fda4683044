/*
 * Dialog that asks for a car registration number and PIN and hands both to a listener. newInstance
 * stores the starting values in the arguments, and onCreateDialog prefills the registration field
 * from them. The check button passes the typed registration and PIN to the listener given to
 * setListener, then closes the dialog. The registration field is normalised with formatRegNumber
 * whenever it loses focus.
 */
package fi.dallatra.ah.taxi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.button.MaterialButton;

public class CarRegPinFragment extends DialogFragment {
    private static final String ARG_CAR_REG = "CarReg";
    private static final String ARG_CAR_PIN = "CarPin";

    private String TAG = "CarRegPinFragment";

    private String mCarReg;
    private String mCarPIN;
    private OnFragmentInteractionListener mListener = null;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param carReg car reg number.
     * @param carPin car PIN.
     * @return A new instance of fragment CarRegPinFragment.
     */
    static CarRegPinFragment newInstance(String carReg, String carPin) {
        // Values go into the arguments bundle so they are kept when the system recreates the
        // fragment.
        CarRegPinFragment fragment = new CarRegPinFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CAR_REG, carReg);
        args.putString(ARG_CAR_PIN, carPin);
        fragment.setArguments(args);
        return fragment;
    }

    // Fragment Communication Interface:
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String reg, String pin);
    }

    /**
     * Method to set Listener
     * @param listner
     */
    public void setListener(CarRegPinFragment.OnFragmentInteractionListener listner){
        // Optional; with no listener set, the check button only closes the dialog and the typed
        // values are dropped.
        mListener = listner;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.carRegFullScreen_light);
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_car_reg_pin, null);

        // Set car reg number from the calling activity
        ((EditText)view.findViewById(R.id.fragCarRegPinReg)).setText(getArguments().getString(ARG_CAR_REG));
        
        // Formatting (capitalising, hyphen) the registration number to a dash number
        ((EditText)view.findViewById(R.id.fragCarRegPinReg)).setOnFocusChangeListener((v, hasFocus) -> {
            // Runs only on focus loss, so the text is not rewritten while the user is typing.
            if (!hasFocus) { ((EditText) v).setText(formatRegNumber(((EditText)v).getText().toString())); }
        });
        builder.setView(view);
        Dialog dialog = builder.create();

        MaterialButton cancelCarRegistrationCheck = (MaterialButton) view.findViewById(R.id.cancel_car_reg_check);
        MaterialButton carRegistrationCheck = (MaterialButton) view.findViewById(R.id.check_car_reg);

        carRegistrationCheck.setOnClickListener(v -> {
                    // Read from the dialog at click time, so the registration is passed exactly as
                    // shown; if the field still has focus it has not been formatted yet.
                    String regNumber = ((EditText)getDialog().findViewById(R.id.fragCarRegPinReg)).getText().toString();
                    String pin = ((EditText)getDialog().findViewById(R.id.fragCarRegPinPIN)).getText().toString();
                    if (mListener != null) {
                        mListener.onFragmentInteraction(regNumber, pin);
                    }
                    dialog.cancel();
                }
        );
        cancelCarRegistrationCheck.setOnClickListener(v -> dialog.cancel());




        return dialog;

    }

    /**
     * Removes all whitespace and uppercases. A result of four or more characters without a hyphen
     * gets one after the third character, so "abc 123" becomes "ABC-123" and "ab1234" becomes
     * "AB1-234". Shorter strings and strings that already contain a hyphen are only uppercased, so
     * "abc-1" becomes "ABC-1". Null input throws.
     */
    public static String formatRegNumber(String regNumber) {
        String tempCarReg = regNumber.replaceAll("\\s+","");
        if (tempCarReg.length() < 4) return tempCarReg.toUpperCase();
        else if(tempCarReg.indexOf('-') == -1){
            return tempCarReg.substring(0, 3).toUpperCase() + "-" + tempCarReg.substring(3).toUpperCase();
        }
        else return tempCarReg.toUpperCase();
    }

}
