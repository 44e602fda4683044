/*
 * Builds an OrderWritable from the vehicle's current position, the place picked in the
 * autocomplete search, the customer count field and, for contract drives, the entered price. It
 * posts the order with PrivateOrderApi and closes the screen once the server accepts it. The
 * MakeOrder handler reads queriedLocation and destinationAddress, which only the place-selection
 * listener writes. The count and price buttons edit the same text fields that the handler parses.
 * The meter and contract radio buttons decide both which branch the handler takes and whether the
 * price field is visible. A failed post keeps the screen open and shows an error dialog so the
 * driver can retry.
 */
package fi.dallatra.ah.taxi.tds;

import android.app.AlertDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import fi.dallatra.ah.taxi.ApeLocationService;
import fi.dallatra.ah.taxi.AppGlobals;
import fi.dallatra.ah.taxi.BaseActivity;
import fi.dallatra.ah.taxi.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.openapitools.client.api.PrivateOrderApi;
import org.openapitools.client.model.OrderWritable;

/**
 * Screen where the driver starts a drive from the vehicle, either on the meter or at an agreed
 * contract price, and posts it as an order through PrivateOrderApi. queriedLocation and
 * destinationAddress keep null and "" until a place is picked. errorDialog holds
 * whichever error dialog was shown last, and each dialog's close button cancels that field.
 */
public class NewOrderActivity extends BaseActivity {
    /**
     * Destination coordinates; while this is null the order is sent with destination 0,0.
     */
    LatLng queriedLocation = null;
    String destinationAddress = "";
    AlertDialog errorDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);

        Toolbar toolbar = findViewById(R.id.toolbar_main);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            setToolbarInfo();
        }

        // The price field starts hidden and only reappears when the contract radio button becomes
        // checked, through the listeners at the end of onCreate.
        findViewById(R.id.contractPriceContainer).setVisibility(View.GONE);

        // Initialize the SDK
        Places.initialize(getApplicationContext(), "YOUR_PLACES_API_KEY");
        // Create a new PlacesClient instance
        Places.createClient(this);

        findViewById(R.id.closeButton).setOnClickListener(v -> finish());

        // Each tap builds and posts a fresh order, reading the count, the price, the picked place
        // and the current position at that moment.
        findViewById(R.id.MakeOrder).setOnClickListener(v -> {
            Geocoder geoCoder = new Geocoder(NewOrderActivity.this);
            Address address= null;
            List<Address> list = null;
            try {
                // Reverse-geocodes the current position into at most one address. An IOException
                // is only printed, which leaves list null so the start address falls back to
                // UNKNOWN.
                list = geoCoder.getFromLocation(ApeLocationService.latitude, ApeLocationService.longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (list != null && !list.isEmpty()) {
                address = list.get(0);
            }

            // The branch below is chosen by contract.isChecked() alone, so any other state takes
            // the meter path.
            RadioButton meter = findViewById(R.id.meter);
            RadioButton contract = findViewById(R.id.contract);
            EditText ContractPriceEdit = findViewById(R.id.contractrPrice);
            EditText customerCount = findViewById(R.id.customerCount);
            // An empty count field counts as 1, as the count buttons treat it.
            if (customerCount.getText().length() == 0) customerCount.setText("1");
            // An empty contract price counts as 0, which the contract path refuses.
            double contractPrice = ContractPriceEdit.getText().length() == 0 ? 0 : Double.parseDouble(String.valueOf(ContractPriceEdit.getText()));

            if (contract.isChecked()) {
                if (contractPrice == 0) {
                    // A zero contract price, which includes an empty field, is refused with a
                    // dialog that cannot be dismissed by back or outside taps. Nothing is posted
                    // and the screen stays open.
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewOrderActivity.this, R.style.MyAlertDialogStyle);
                    builder
                            .setMessage("Et voi tehd\u00e4 sopimusta hintaan 0,00")
                            .setTitle("Sopimus Luo virhe")
                            .setCancelable(false)
                            .setNegativeButton("Kiinni",
                                    (dialog, id) -> errorDialog.cancel());
                    errorDialog = builder.create();
                    errorDialog.show();
                } else {
                    // Contract order: driver id and vehicle id come from the session of the
                    // apecomm0 connection. The fields other than price, position, destination,
                    // count and the info texts are the same fixed values the meter branch uses.
                    OrderWritable order = new OrderWritable();
                    order.setDriverId(AppGlobals.Comm.get("apecomm0").getSessionInfo().ShortUserId);
                    order.setCustomerName("Pickup Customer");
                    order.setCustomerId(102);
                    order.setPaymentType(OrderWritable.PaymentTypeEnum.selfpay);
                    // The double goes through its string form into a Float, e.g. 25.5 becomes
                    // "25.5" and then 25.5f. Driver price and contract price both get this value.
                    order.setDriverPrice(Float.valueOf(String.valueOf(contractPrice)));
                    order.setContractPrice(Float.valueOf(String.valueOf(contractPrice)));
                    order.setState(OrderWritable.StateEnum.onDrive);
                    order.setDuedate(new Date());
                    // A position of exactly 0,0 is sent as 0,0; any other position is sent as
                    // ApeLocationService holds it.
                    order.setStartLat(ApeLocationService.latitude == 0f && ApeLocationService.longitude ==0f ? 0f: ApeLocationService.latitude);
                    order.setStartLon( ApeLocationService.latitude == 0f && ApeLocationService.longitude ==0f ? 0f: ApeLocationService.longitude);
                    order.setStartAddress(address != null ? address.getAddressLine(0) : "UNKNOWN");

                    // Without a picked place the destination is 0,0 and the address is UNKNOWN.
                    order.setDestinationLon((float) (queriedLocation != null ? queriedLocation.longitude : 0.0));
                    order.setDestinationLat((float) (queriedLocation != null ? queriedLocation.latitude : 0.0));
                    order.setDestinationAddress(!destinationAddress.isEmpty() ? destinationAddress : "UNKNOWN");

                    // Start time and end time both get the moment of submission.
                    order.setActualStartTime(new Date());
                    order.setActualEndTime(new Date());
                    order.setPrepaid(false);
                    order.setCustomerEmail("@");
                    order.setVehicleTypeId(0);
                    order.setConfirmationEmailCustomer(false);
                    order.setConfirmationEmailPassenger(false);
                    order.setConfirmationSmsCustomer(false);
                    order.setConfirmationSmsPassenger(false);
                    order.setCustomerPhone("0");
                    order.setPostReportCustomer(false);
                    order.setPostReportPassenger(false);
                    order.setLanguage(OrderWritable.LanguageEnum.fi);
                    order.setAreaId(0);
                    // Log.wtf records the count at the highest log priority. The parse throws
                    // NumberFormatException if the field holds anything other than an integer.
                    Log.wtf("CC", Integer.valueOf(String.valueOf(customerCount.getText())).toString());
                    // The customer count is parsed once for the log line above and again here.
                    order.setCustomerCount(Integer.valueOf(String.valueOf(customerCount.getText())));
                    order.setDispatcherInfo("DRIVE STARTED FROM VEHICLE CONTRACT");
                    order.setInfo("DRIVE STARTED FROM VEHICLE CONTRACT");
                    order.setDuration(90);
                    order.setPreOrder(false);
                    order.setFeetableTagId(0);
                    order.setVatTypeId(2);

                    order.setVehicleId(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarId);


                    PrivateOrderApi privateOrder = new PrivateOrderApi();

                    // If the configuration has no API_SERVER_URL, the JSONException is only
                    // printed and the client keeps its default base path.
                    try {
                        privateOrder.setBasePath(AppGlobals.Conf.getString("API_SERVER_URL"));
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }

                    // The stored JWT is sent in an api_key header; when no JWT is stored, null is
                    // passed as the value.
                    privateOrder.addHeader("api_key",  AppGlobals.commPrefs.getString("JWT", null));

                    // The post completes asynchronously. Success closes the screen, while failure
                    // logs the error and shows a retry dialog over the still-open screen.
                    privateOrder.orderWritablePost( order,response -> {
                        finish();

                    },error -> {
                        Log.wtf("ERROR", error.toString() + " | ", error);
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewOrderActivity.this, R.style.MyAlertDialogStyle);
                        builder
                                .setMessage("Tilauksen luominen ep\u00e4onnistui. Tarkista Internet-yhteys ja yrit\u00e4 uudelleen.")
                                .setTitle("Luo tilausvirhe")
                                .setCancelable(false)
                                .setNegativeButton("kiinni",
                                        (dialog, id) -> errorDialog.cancel());
                        // errorDialog must be assigned before the dialog can be closed, because
                        // the close button cancels whatever errorDialog refers to when it is
                        // pressed.
                        errorDialog = builder.create();
                        errorDialog.show();
                    });

                }
            }
            else {
                // Meter order: the fields are the same as in the contract branch, except that both
                // prices are 0 and the info texts name the meter.
                OrderWritable order = new OrderWritable();
                order.setDriverId(AppGlobals.Comm.get("apecomm0").getSessionInfo().ShortUserId);
                order.setCustomerName("Pickup Customer");
                order.setCustomerId(102);
                order.setPaymentType(OrderWritable.PaymentTypeEnum.selfpay);
                order.setDriverPrice(Float.valueOf("0"));
                order.setContractPrice(Float.valueOf("0"));
                order.setState(OrderWritable.StateEnum.onDrive);
                order.setDuedate(new Date());
                order.setStartLat(ApeLocationService.latitude == 0f && ApeLocationService.longitude ==0f ? 0f: ApeLocationService.latitude);
                order.setStartLon( ApeLocationService.latitude == 0f && ApeLocationService.longitude ==0f ? 0f: ApeLocationService.longitude);
                order.setStartAddress(address != null ? address.getAddressLine(0) : "UNKNOWN");

                order.setDestinationLon((float) (queriedLocation != null ? queriedLocation.longitude : 0.0));
                order.setDestinationLat((float) (queriedLocation != null ? queriedLocation.latitude : 0.0));
                // Unlike the contract branch, a missing destination address is sent here as an
                // empty string rather than UNKNOWN.
                order.setDestinationAddress(!destinationAddress.isEmpty() ? destinationAddress : "");

                order.setActualStartTime(new Date());
                order.setActualEndTime(new Date());
                order.setPrepaid(false);
                order.setCustomerEmail("@");
                order.setVehicleTypeId(0);
                order.setConfirmationEmailCustomer(false);
                order.setConfirmationEmailPassenger(false);
                order.setConfirmationSmsCustomer(false);
                order.setConfirmationSmsPassenger(false);
                order.setCustomerPhone("0");
                order.setPostReportCustomer(false);
                order.setPostReportPassenger(false);
                order.setLanguage(OrderWritable.LanguageEnum.fi);
                order.setAreaId(0);
                Log.wtf("CC", Integer.valueOf(String.valueOf(customerCount.getText())).toString());
                order.setCustomerCount(Integer.valueOf(String.valueOf(customerCount.getText())));
                order.setDispatcherInfo("DRIVE STARTED FROM VEHICLE METER");
                order.setInfo("DRIVE STARTED FROM VEHICLE METER");
                order.setDuration(90);
                order.setPreOrder(false);
                order.setFeetableTagId(0);
                order.setVatTypeId(2);

                order.setVehicleId(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarId);


                PrivateOrderApi privateOrder = new PrivateOrderApi();

                try {
                    privateOrder.setBasePath(AppGlobals.Conf.getString("API_SERVER_URL"));
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }

                privateOrder.addHeader("api_key", AppGlobals.commPrefs.getString("JWT", null));

                // As in the contract branch, only a successful response finishes the activity.
                privateOrder.orderWritablePost(order, response -> {
                    finish();

                }, error -> {
                    Log.wtf("ERROR", error.toString() + " | ", error);
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewOrderActivity.this, R.style.MyAlertDialogStyle);
                    builder
                            .setMessage("Tilauksen luominen ep\u00e4onnistui. Tarkista Internet-yhteys ja yrit\u00e4 uudelleen.")
                            .setTitle("Luo tilausvirhe")
                            .setCancelable(false)
                            .setNegativeButton("kiinni",
                                    (dialog, id) -> errorDialog.cancel());
                    errorDialog = builder.create();
                    errorDialog.show();
                });
            }
        });
        // The fragment is found through the platform fragment manager, so the layout must declare
        // it under place_autocomplete_fragment.
        AutocompleteFragment autocompleteFragment = (AutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);

        autocompleteFragment.getView().setBackgroundColor(getResources().getColor(R.color.background_dark));
        // Suggestions are restricted to places in Finland.
        autocompleteFragment.setCountry("FI");

        // ADDRESS and LAT_LNG are requested because onPlaceSelected copies exactly those two
        // values into destinationAddress and queriedLocation.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG));

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                Log.d("Places", "Place: " + place.getName() + ", " + place.getId());
                destinationAddress = place.getAddress();
                queriedLocation = place.getLatLng();
                View searchInput = autocompleteFragment.getView().findViewById(R.id.places_autocomplete_search_input);
                // The search input is lightened once a place is chosen, against the dark
                // background set on the fragment above.
                searchInput.setBackgroundColor(getResources().getColor(R.color.background_light));
                View QuerryClear = autocompleteFragment.getView().findViewById(R.id.places_autocomplete_clear_button);
            }

            // A failed lookup changes nothing, so any earlier pick stays the destination.
            @Override
            public void onError(Status status) {
            }
        });

        Button minusIncrement = findViewById(R.id.minusIncrement);
        // Decrements the count but never below 1: "3" becomes "2", "1" stays "1", and an empty
        // field becomes "1".
        minusIncrement.setOnClickListener(v -> {
            EditText customerCount = findViewById(R.id.customerCount);
            // All three checks test the same thing, an empty field.
            if (customerCount.getText().toString().isEmpty() || customerCount.getText().toString().length() == 0 || customerCount.getText().toString().equals("")
            ) {
                customerCount.setText("1");
            } else {
                Integer count = Integer.valueOf(customerCount.getText().toString());
                count = count >= 2 ? --count : count;
                customerCount.setText(count.toString());
            }


        });
        Button positiveIncrement = findViewById(R.id.positiveIncrement);
        // Increments the count, treating an empty field as 1, so empty becomes "2" and "4" becomes
        // "5".
        positiveIncrement.setOnClickListener(v -> {
            EditText customerCount = findViewById(R.id.customerCount);
            if (customerCount.getText().toString().isEmpty() || customerCount.getText().toString().length() == 0 || customerCount.getText().toString().equals("")
            ) {
                Integer count = 1;
                customerCount.setText(Integer.valueOf(++count).toString());
            } else {
                Integer count = Integer.valueOf(customerCount.getText().toString());
                customerCount.setText(Integer.valueOf(++count).toString());
            }


        });

        Button minusIncrementPrice = findViewById(R.id.minusIncrementPrice);
        // Lowers the price by 10 only when at least 10 remains. For example "25.0" becomes "15.0",
        // "5.0" stays as it is, and an empty field is left empty.
        minusIncrementPrice.setOnClickListener(v -> {
            EditText ContractPriceEdit = findViewById(R.id.contractrPrice);
            if (!ContractPriceEdit.getText().toString().isEmpty() && ContractPriceEdit.getText().toString().length() != 0 && !ContractPriceEdit.getText().toString().equals("")
            ) {
                Double ContractPriceValue = Double.valueOf(ContractPriceEdit.getText().toString());
                ContractPriceValue = ContractPriceValue >= 10 ? ContractPriceValue - 10 : ContractPriceValue;
                // Double.toString writes the value back with a decimal part, e.g. "15.0", which
                // the order handler parses again with parseDouble.
                ContractPriceEdit.setText(ContractPriceValue.toString());
            }


        });
        Button positiveIncrementPrice = findViewById(R.id.positiveIncrementPrice);
        // Raises the price by 10, starting from 0 when the field is empty: empty becomes "10.0"
        // and "10.0" becomes "20.0".
        positiveIncrementPrice.setOnClickListener(v -> {
            EditText ContractPriceEdit = findViewById(R.id.contractrPrice);
            if (!ContractPriceEdit.getText().toString().isEmpty() && ContractPriceEdit.getText().toString().length() != 0 && !ContractPriceEdit.getText().toString().equals("")
            ) {
                Double ContractPriceValue = Double.valueOf(ContractPriceEdit.getText().toString());
                ContractPriceEdit.setText(Double.valueOf(ContractPriceValue + 10).toString());
            } else {
                Double ContractPriceValue = 0.0;
                ContractPriceEdit.setText(Double.valueOf(ContractPriceValue + 10).toString());
            }


        });
        RadioButton meter = (RadioButton) findViewById(R.id.meter);
        RadioButton contract = (RadioButton) findViewById(R.id.contract);

        // In each listener only the checked case acts, so the newly checked button decides whether
        // the price field is shown.
        meter.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                findViewById(R.id.contractPriceContainer).setVisibility(View.GONE);
            }
        });
        contract.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                findViewById(R.id.contractPriceContainer).setVisibility(View.VISIBLE);
            }
        });

    }


}
