/*
 * Manages a shared taxi ride in which several groups each have their own trip, fare and payment.
 * The add dialog collects customer count, destination and distance. addCustomer turns these into a
 * Trip with its own FeeCounter, and updateTable rebuilds one row per trip, each with a pay button.
 * Paying opens PaymentActivity with the trip's counter, and onActivityResult stores the returned
 * counter, queueing a travel event once the trip is paid. Back, home and the back button all go
 * through closeActivity, which asks for confirmation while any trip is unpaid.
 */
package fi.dallatra.ah.taxi;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import fi.dallatra.ah.taxi.util.ApeAndroid;

import java.util.ArrayList;
import java.util.Date;

public class CarpoolActivity extends BaseActivity {

    // Request codes
    private int selectedTrip;
    /**
     * Request code for PaymentActivity; selectedTrip records which row started the payment,
     * because the result does not carry the index.
     */
    private final int ACTIVITYRESULT_PAYMENT = 1;

    /**
     * One group's part of the ride; customerCount is the raw picker value, while the fee class
     * derived from it is kept only inside the counter.
     */
    private class Trip {
        FeeCounter counter;
        int customerCount;
        String destination;
        float distance;
        Trip (FeeCounter feeCounter, int customerCount, String destination, float distance) {
            counter = feeCounter;
            this.customerCount = customerCount;
            this.destination = destination;
            this.distance = distance;
        }
    }

    private ArrayList<Trip> trips = new ArrayList<>();
    /**
     * Reassigned each time the add dialog opens; addCustomer reads them, so it always works on the
     * fields of the most recently opened dialog.
     */
    private NumberPicker customerPicker;
    private EditText destinationEdit;
    private EditText distanceEdit;
    private TableLayout tripsTable;
    private Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpool);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tripsTable = (TableLayout) findViewById(R.id.carpool_trips_table);
        backButton = (Button) findViewById(R.id.carpool_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
    }


    public void addCustomerDialog(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle(getString(R.string.add_trip));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_grouptrip);
        destinationEdit = (EditText) dialog.findViewById(R.id.carpool_destination_edit);
        distanceEdit = (EditText) dialog.findViewById(R.id.carpool_distance_edit);
        customerPicker = (NumberPicker) dialog.findViewById(R.id.carpool_customercount_picker);
        customerPicker.setMinValue(1);
        // The picker allows two customers per fee class, which matches the halving below.
        customerPicker.setMaxValue(FeeTable.getFeeLabels().size() * 2);
        final Button cancelButton = (Button) dialog.findViewById(R.id.carpool_cancel_button);
        final Button addButton = (Button) dialog.findViewById(R.id.carpool_dialog_add_button);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adultCustomers = customerPicker.getValue();
                int childCustomers = customerPicker.getValue();
                // The fee class is the customer count halved and rounded up: 5 customers give 5/2
                // = 2 plus 5%2 = 1, so class 3. One customer gives class 1, and the maximum count
                // gives the last class.
                adultCustomers = childCustomers/2;
                int feeClass = adultCustomers + (childCustomers%2);
                addCustomer(view, feeClass, dialog);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Validates the dialog fields, then builds a fare for the entered distance and adds the trip.
     * On invalid input the dialog stays open so the user can correct it.
     */
    public void addCustomer(View view, int feeClass, Dialog dialog) {
        try {
            if (destinationEdit.getText().toString().isEmpty() || distanceEdit.getText().toString().isEmpty()) {
                Toast.makeText(this, getString(R.string.fill_all_info), Toast.LENGTH_SHORT).show();
                return;
            } else if (Float.valueOf(distanceEdit.getText().toString()) <= 0) {
                Toast.makeText(this, "Anna kelvollinen matkalukema!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Dismissed only after validation has passed.
            dialog.dismiss();
            FeeCounter feeCounter = new FeeCounter(false, 0);
            // The counter is detached from location updates right after it is created; its
            // distance comes only from the typed value added below.
            ApeLocationService.removeListener(feeCounter);
            feeCounter.setFeeType(feeClass);
            feeCounter.AddDistance(feeClass, Float.valueOf(distanceEdit.getText().toString()));
            feeCounter.setBrief("Kimppataksi");
            feeCounter.setIsContractPrice(false);
            // Each trip gets a 0.05 discount and is never a contract price.
            feeCounter.setDiscount(0.05f);
            Trip trip = new Trip(feeCounter, customerPicker.getValue(), destinationEdit.getText().toString(), Float.valueOf(distanceEdit.getText().toString()));
            trips.add(trip);
            updateTable();
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Anna kelvollinen matkalukema!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTIVITYRESULT_PAYMENT) {
            // The payment screen returns its own counter object, which replaces the trip's
            // counter.
            trips.get(selectedTrip).counter = (FeeCounter) data.getSerializableExtra("feeCounter");
            // Less than 0.01 remaining counts as paid. The travel event uses the current time for
            // both start and end, the typed distance and the session's user and car, and is queued
            // for sending under the travel id.
            if(trips.get(selectedTrip).counter.getAmountRemaining() < 0.01f){ // Trip fully paid, queue the travel event
                String travelXml = AppGlobals.TPM.createTravelEvent(trips.get(selectedTrip).counter.getTravelId(), new Date(), new Date(), trips.get(selectedTrip).distance,
                        AppGlobals.Comm.get("apecomm0").getSessionInfo().UserId, AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber, "kimppataksi",
                        "", "", ApeLocationService.latitude, ApeLocationService.longitude);
                AppGlobals.Comm.get("apecomm0").queueSaveFile_QSEND("travel_", String.valueOf(trips.get(selectedTrip).counter.getTravelId().Id), travelXml);
            }
            // Refreshes the rows so that paid amounts and the disabled state show.
            updateTable();
        }
    }

    private void updateTable() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes every child except the first, which stays as the table's top row.
                while (tripsTable.getChildCount() > 1) {
                    tripsTable.removeView(tripsTable.getChildAt(tripsTable.getChildCount() - 1));
                }
                for (int i = 0; i < trips.size(); i++) {
                    TableRow row = (TableRow) LayoutInflater.from(CarpoolActivity.this).inflate(R.layout.carpool_row, null);
                    TextView customers = (TextView) row.findViewById(R.id.carpool_row_customers);
                    customers.setText(String.valueOf(trips.get(i).customerCount));
                    TextView destination = (TextView) row.findViewById(R.id.carpool_row_destination);
                    destination.setText(trips.get(i).destination);
                    TextView distance = (TextView) row.findViewById(R.id.carpool_row_distance);
                    distance.setText(String.valueOf(trips.get(i).distance));
                    TextView price = (TextView) row.findViewById(R.id.carpool_row_sum);
                    // Equal remaining and total means nothing has been paid yet, so only the
                    // counter text shows; otherwise the total follows in parentheses with two
                    // decimals, as in "(12.50)".
                    if(trips.get(i).counter.getAmountRemaining() == trips.get(i).counter.getTotalSum()) { // no installments
                        price.setText(trips.get(i).counter.toString());
                    } else{
                        price.setText(trips.get(i).counter.toString() + " " + "(" + String.format("%.2f", trips.get(i).counter.getTotalSum()) + ")");
                    }
                    Button payButton = (Button) row.findViewById(R.id.carpool_row_paybutton);
                    payButton.setText(getString(R.string.pay_button));
                    // Copied to a final local so the listener keeps this row's index.
                    final int finalI = i;
                    payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(CarpoolActivity.this, PaymentActivity.class);
                            intent.putExtra("feeCounter", trips.get(finalI).counter);
                            // Remembered so onActivityResult knows which trip to update.
                            selectedTrip = finalI;
                            startActivityForResult(intent, ACTIVITYRESULT_PAYMENT);
                        }
                    });
                    // Rows with less than 0.001 left are shown disabled and can no longer be paid.
                    if (trips.get(i).counter.getAmountRemaining() < 0.001f) {
                        payButton.setEnabled(false);
                        customers.setEnabled(false);
                        destination.setEnabled(false);
                        distance.setEnabled(false);
                        price.setEnabled(false);
                    }
                    tripsTable.addView(row);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /* Close the activity if there's nothing unpaid. */
    private void closeActivity() {
        boolean allPaid = true;
        for (int i = 0; i < trips.size(); i++) {
            // The first trip with more than 0.001 left brings up one confirmation dialog, whose
            // click listener finishes the activity anyway; the break means only one dialog
            // appears.
            if (trips.get(i).counter.getAmountRemaining() > 0.001f) {
                ApeAndroid.showDialog2Input(
                        getString(R.string.huom),
                        getString(R.string.unpaid_grouptaxi_message),
                        CarpoolActivity.this,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                CarpoolActivity.this.finish();
                            }
                        }
                );
                allPaid = false;
                break;
            }
        }
        // With no trips, allPaid stays true and the activity finishes at once.
        if(allPaid){
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                closeActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
