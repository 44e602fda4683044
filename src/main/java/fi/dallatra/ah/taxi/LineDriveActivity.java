/*
 * Sells fixed-fare line tickets. It loads a fare table from an XML resource and looks up the fare
 * for the selected passenger type and the typed kilometer value, then shows the price and enables
 * OK only when a fare is found. OK hands a FeeCounter to PaymentActivity. When the returned
 * counter is fully paid, onActivityResult queues a travel event and offers to print a ticket using
 * the fields set in onOkClicked. The fixed-price buttons, the extra-button dialogs and the others
 * fields go through selectPaymentType and doExtraFeatureTicket instead. These queue one travel and
 * one payment event per passenger, print receipts and then print one ticket.
 */
package fi.dallatra.ah.taxi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import fi.dallatra.ah.taxi.printer.ReceiptFormatter;
import fi.dallatra.ah.taxi.util.ApeAndroid;
import fi.dallatra.ah.taxi.util.ApeFormat;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Activity whose price display and OK button are driven by two listeners, one on the passenger
 * radio group and one on the kilometer text, which share the same lookup and enable rules.
 */
public class LineDriveActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult in onOkClicked and checked again in
     * onActivityResult before any travel event is written.
     */
    private static final int ACTIVITYRESULT_PAYMENT = 1;

    /**
     * These values are indexes into passengerTypes of the first price group, and onOkClicked's
     * switch maps them to the printed passenger label.
     */
    private static final int PASSENGER_ADULT = 0;
    private static final int PASSENGER_CHILD = 1;
    private static final int PASSENGER_ARMYMAN = 2;
    private static final int PASSENGER_GROUP = 3;

    /**
     * Starts at adult, matching PASSENGER_ADULT.
     */
    private int checkedGroup = 0;

    private RadioGroup passengerRadios;
    private RadioButton adultRadio, childRadio, armyManRadio, groupRadio;
    private EditText kilometers;
    private TextView price;

    private Button button0, button1, button2, button4, okButton;

    /**
     * type, distance and sum are filled in onOkClicked and read again after PaymentActivity
     * returns, when the ticket is printed, so they must survive the round trip through the payment
     * screen.
     */
    private String type;
    private float distance;
    private float sum;

    /**
     * Created lazily in onOkClicked, replaced by the counter read back from the payment result,
     * and set back to null once fully paid so the next sale starts fresh.
     */
    private FeeCounter counter = null;

    // Extra button features
    private LinearLayout extraButtons;
    private Button kuuselaButton, eetilaButton, toimkeskusButton, asiointiButton;

    // Price list and log manager
    private PriceList priceList;
    /**
     * Used only to record printer IOExceptions from the two print methods.
     */
    Logger log;

    // Others view fields
    private EditText othersAmount, othersPrice;
    private Button othersOK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_drive);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        log = LogManager.getLogger("LineDrive");

        priceList = new PriceList();

        // The fare table is read from the class path, not through Android resources; if reading or
        // loading throws, only the message is logged and the screen still opens.
        InputStream in =  getClassLoader().getResourceAsStream("res/raw/linee.xml");

        try {
            org.w3c.dom.Document doc = AppGlobals.AFS.readXmlDocument(in);
            priceList.load(doc);
        } catch(Exception ex) {
            Log.d("testi", ex.getMessage());
        }

        adultRadio = (RadioButton)findViewById(R.id.linedrive_adult_radio);
        childRadio = (RadioButton)findViewById(R.id.linedrive_child_radio);
        armyManRadio = (RadioButton)findViewById(R.id.linedrive_armyman_radio);
        groupRadio = (RadioButton)findViewById(R.id.linedrive_group_radio);

        kilometers = (EditText)findViewById(R.id.linedrive_kms_value);
        price = (TextView)findViewById(R.id.linedrive_price_value);
        price.setText(String.format("%.2f", 0.0f) + " €");

        button0 = (Button)findViewById(R.id.linedrive_0_button);
        button1 = (Button)findViewById(R.id.linedrive_1_button);
        button2 = (Button)findViewById(R.id.linedrive_2_button);
        button4 = (Button)findViewById(R.id.linedrive_4_button);
        okButton = (Button)findViewById(R.id.linedrive_ok_button);

        extraButtons = (LinearLayout)findViewById(R.id.linedrive_extrabuttons);
        kuuselaButton = (Button)findViewById(R.id.linedrive_kuusela_button);
        eetilaButton = (Button)findViewById(R.id.linedrive_eetila_button);
        toimkeskusButton = (Button)findViewById(R.id.linedrive_toimkeskus_button);
        asiointiButton = (Button)findViewById(R.id.linedrive_asiointi_button);

        // Extra buttons stay hidden unless the configuration flag linedriveExtraButtons is true.
        if(!AppGlobals.Conf.optBoolean("linedriveExtraButtons")) {
            extraButtons.setVisibility(View.GONE);
        } else {
            extraButtons.setVisibility(View.VISIBLE);
        }


        // Others Amount/Price view fields
        othersAmount = (EditText)findViewById(R.id.linedrive_others_amount_edit);
        othersPrice = (EditText)findViewById(R.id.linedrive_others_price_edit);
        othersOK = (Button)findViewById(R.id.linedrive_others_ok_button);

        othersOK.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                // Amount must parse as an integer above zero before the price is checked, and the
                // price must parse as a float that is not negative. For example, amount "3" and
                // price "2.50" call selectPaymentType(2.5, 3, ", matkustajia 3"). Text that is not
                // a number in either field throws NumberFormatException, and that exception gives
                // the generic input error.
                if(!othersAmount.getText().toString().isEmpty() && Integer.valueOf(othersAmount.getText().toString()) > 0) {
                    if(!othersPrice.getText().toString().isEmpty() && !(Float.valueOf(othersPrice.getText().toString()) < 0)) {
                        selectPaymentType(Float.valueOf(othersPrice.getText().toString()), Integer.valueOf(othersAmount.getText().toString()), ", matkustajia " + othersAmount.getText().toString());
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.check_price), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.check_amount), Toast.LENGTH_SHORT).show();
                }
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.input_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Radios to choose passenger type
        passengerRadios = (RadioGroup)findViewById(R.id.linedrive_radiogroup);

        // Changing the passenger type recomputes the fare for the kilometers already typed, so the
        // shown price and OK state always match the current radio choice.
        passengerRadios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.linedrive_adult_radio:
                        checkedGroup = PASSENGER_ADULT;
                        break;
                    case R.id.linedrive_child_radio:
                        checkedGroup = PASSENGER_CHILD;
                        break;
                    case R.id.linedrive_armyman_radio:
                        checkedGroup = PASSENGER_ARMYMAN;
                        break;
                    case R.id.linedrive_group_radio:
                        checkedGroup = PASSENGER_GROUP;
                        break;
                }
                if(!kilometers.getText().toString().trim().equals("")) {
                    // Fares are keyed by the kilometer text exactly as typed, so "5" and "5.0" are
                    // different keys and only text matching a table key gives a price.
                    if(priceList.priceGroups.get(0).passengerTypes.get(checkedGroup).prices.get(kilometers.getText().toString()) != null) {
                        // The numeric check is reached only when the text is already a table key;
                        // a negative key still shows zero and keeps OK disabled.
                        if(Float.valueOf(kilometers.getText().toString()) >= 0) {
                            price.setText(String.format("%.2f", priceList.priceGroups.get(0).passengerTypes.get(checkedGroup).prices.get(kilometers.getText().toString())) + " €");
                            okButton.setEnabled(true);
                        } else {
                            price.setText(String.format("%.2f", 0.0f) + " €");
                            okButton.setEnabled(false);
                        }
                    } else {
                        price.setText(String.format("%.2f", 0.0f) + " €");
                        okButton.setEnabled(false);
                    }
                } else {
                    price.setText(String.format("%.2f", 0.0f) + " €");
                    okButton.setEnabled(false);
                }
            }
        });

        // Only onTextChanged does work; it repeats the radio listener's rule so typing and
        // switching passenger type give the same result.
        kilometers.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!kilometers.getText().toString().trim().equals("")) {
                    if (priceList.priceGroups.get(0).passengerTypes.get(checkedGroup).prices.get(kilometers.getText().toString()) != null) {
                        if (Float.valueOf(kilometers.getText().toString()) >= 0) {
                            price.setText(String.format("%.2f", priceList.priceGroups.get(0).passengerTypes.get(checkedGroup).prices.get(kilometers.getText().toString())) + " €");
                            okButton.setEnabled(true);
                        } else {
                            price.setText(String.format("%.2f", 0.0f) + " €");
                            okButton.setEnabled(false);
                        }
                    } else {
                        price.setText(String.format("%.2f", 0.0f) + " €");
                        okButton.setEnabled(false);
                    }
                } else {
                    price.setText(String.format("%.2f", 0.0f) + " €");
                    okButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The quick buttons sell one ticket at the price shown on the button (0, 1, 2 or 4) with
        // no description suffix; for example, button2 calls selectPaymentType(2, 1, "").
        button0.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPaymentType(0, 1, "");
            }
        });

        button1.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPaymentType(1, 1, "");
            }
        });

        button2.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPaymentType(2, 1, "");
            }
        });

        button4.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPaymentType(4, 1, "");
            }
        });

        // OK is enabled only after a successful fare lookup, which onOkClicked repeats.
        okButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClicked();
            }
        });

        // Each extra button opens the same dialog; its label becomes the dialog title and is
        // appended to the payment description as ", " plus the label.
        kuuselaButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExtraButtonDialog("Kuusela");
            }
        });

        eetilaButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExtraButtonDialog("Eetilä");
            }
        });

        toimkeskusButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExtraButtonDialog("Toimintakeskus");
            }
        });

        asiointiButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExtraButtonDialog("Asiointi");
            }
        });

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so it closes only through cancel or
     * a valid OK. It stays open on bad input so the values can be corrected.
     */
    private void showExtraButtonDialog(final String type) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_linedrive_extras);

        dialog.setCancelable(false);
        dialog.setTitle(type);

        Button cancel = (Button) dialog.findViewById(R.id.dialog_linedrive_extras_cancel);
        Button okButton = (Button) dialog.findViewById(R.id.dialog_linedrive_extras_ok);
        EditText price = (EditText) dialog.findViewById(R.id.dialog_linedrive_extras_price_edit);
        EditText amount = (EditText) dialog.findViewById(R.id.dialog_linedrive_extras_amount_edit);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Price must be non-empty and at least zero, and amount must be at least one.
                    // Any parse exception is caught below and shows the same input error.
                    if (price.getText().toString().trim().isEmpty() || Double.valueOf(price.getText().toString()) < 0) {
                        Toast.makeText(LineDriveActivity.this, getString(R.string.input_error), Toast.LENGTH_SHORT).show();
                    } else if (amount.getText().toString().trim().isEmpty() || Integer.valueOf(amount.getText().toString()) < 1) {
                        Toast.makeText(LineDriveActivity.this, getString(R.string.input_error), Toast.LENGTH_SHORT).show();
                    } else {
                        selectPaymentType(Float.valueOf(price.getText().toString()), Integer.valueOf(amount.getText().toString()), ", " + type);
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Toast.makeText(LineDriveActivity.this, getString(R.string.input_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

    /**
     * When showLineDriveOnCustomerList is set, the driver picks cash (positive button) or card
     * (negative button). Otherwise the sale is recorded as cash without asking.
     */
    private void selectPaymentType(final float price, final int amount, final String selite) {
        if (AppGlobals.Conf.optBoolean("showLineDriveOnCustomerList")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setMessage("Valitse maksutapa");
            builder.setTitle("Maksutavan valinta");
            builder.setCancelable(false);

            builder.setPositiveButton("Käteinen", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doExtraFeatureTicket(price, amount, selite, true);
                }
            });

            builder.setNegativeButton("Kortti", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    doExtraFeatureTicket(price, amount, selite, false);
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            doExtraFeatureTicket(price, amount, selite, true);
        }
    }

    /**
     * Writes one travel event and one payment event per passenger, each payment for the unit
     * price. A receipt is printed on each pass and shows the first payment id and the whole batch
     * total. For example, amount 3 at 2.50 gives three travel and three payment events of 2.50
     * each, plus three receipts each showing 7.50. One ticket for the batch is printed afterwards.
     */
    private void doExtraFeatureTicket(final float price, final int amount, String selite, boolean isCash) {

        // Receipts of the whole batch carry the first payment id
        ID firstPid = null;
        for (int i = 0; i < amount; i++) {
            // The travel id is taken first because the payment event below references it through
            // tid.
            ID tid = AppGlobals.TPM.nextTravelId();
            String travelXml = AppGlobals.TPM.createTravelEvent(tid, new Date(),
                    new Date(), 0, AppGlobals.Comm.get("apecomm0").getSessionInfo().UserId,
                    AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber,
                    "matkahuolto", "", "", ApeLocationService.latitude, ApeLocationService.longitude);

            AppGlobals.Comm.get("apecomm0").queueSaveFile_QSEND("travel_", String.valueOf(tid.Id), travelXml);

            ID pid = AppGlobals.TPM.nextPaymentId();
            // Only the first pass stores its payment id, so every receipt in the batch prints the
            // same receipt number.
            if (firstPid == null) {
                firstPid = pid;
            }

            // The receipt text returned here is stored inside the payment event of the same pass.
            String receipt = printReceipt(firstPid, price, amount, isCash);

            String paymentXml;

            // Cash and card payment events differ only in the payment method string.
            if (isCash) {
                paymentXml = AppGlobals.TPM.createPaymentEvent(pid, new Date(),
                        price, 0f, price, price, 0f,
                        "kateinen", "Linja-ajo" + selite, tid,
                        "", Alv.getAlv1().floatValue(), 0,
                        "0", ApeLocationService.latitude, ApeLocationService.longitude, receipt);
            } else {
                paymentXml = AppGlobals.TPM.createPaymentEvent(pid, new Date(),
                        price, 0f, price, price, 0f,
                        "Korttimaksu", "Linja-ajo" + selite, tid,
                        "", Alv.getAlv1().floatValue(), 0,
                        "0", ApeLocationService.latitude, ApeLocationService.longitude, receipt);
            }

            AppGlobals.Comm.get("apecomm0").queueSaveFile_QSEND("payment_", String.valueOf(pid.Id), paymentXml);
        }

        // The ticket dialog cannot be cancelled, so its only button always prints the ticket. The
        // ticket is printed with distance 0, so no kilometer line appears, and with an empty
        // passenger label.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setMessage("Tulostetaan matkalippu seuraavaksi");
        builder.setTitle("Matkalipun tulostus");
        builder.setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                printMatkahuoltolippu(price, amount, 0f, "");
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds and prints a receipt whose totals are amount times price, then returns its text. VAT
     * is extracted from a VAT-inclusive total as rate / (rate + 100) × total; for example, at rate
     * 24 and total 7.50 the tax is about 1.45 and the net price about 6.05. Exceptions while
     * adding lines are ignored, so a partial receipt is still sent.
     */
    private String printReceipt(ID pid, float price, int amount, boolean isCash) {
        // Set up the receipt formatter and its values
        ReceiptFormatter receipt = ReceiptFormatter.getForModel(AppGlobals.Conf.optString("BT.Printer.Model"));
        receipt.printL("KUITTI");
        String paymentType = "";

        if (isCash) {
            paymentType = "KÄTEINEN";
        } else {
            paymentType = "KORTTI";
        }

        try {
            receipt.printL(AppGlobals.Conf.getString("cCompanyName"));
            receipt.printL(AppGlobals.Conf.getString("cCompanyId"));

            receipt.printL(AppGlobals.Conf.getString("cPhone"));
            receipt.printL(AppGlobals.Conf.getString("cEmail"));
            receipt.feed(1);

            receipt.printLR("Auto", AppGlobals.Conf.getString("carReg"));
            receipt.printLR("Kuljettaja", String.valueOf(AppGlobals.Comm.get("apecomm0").getSessionInfo().ShortUserId));
            receipt.feed(1);

            receipt.printLR("Lähtöaika", ApeFormat.dateTimeFormat().format(new Date()));
            receipt.printLR("Kuitti numero", pid.FullId);
            receipt.printLR("Sopimusajo", ApeFormat.moneyFormat().format(amount * price));

            receipt.feed(1);
            receipt.printLR("SUMMA", ApeFormat.moneyFormat().format(amount * price));
            receipt.printLR(paymentType, ApeFormat.moneyFormat().format(amount * price));
            float tax = (Alv.getAlv1().floatValue() / (Alv.getAlv1().floatValue() + 100f)) * price * amount;
            receipt.printLR("Sis.ALV " + Alv.getAlv1().floatValue() + "%", ApeFormat.moneyFormat().format(tax));
            receipt.printLR("Veroton hinta", ApeFormat.moneyFormat().format((amount * price) - tax));
            receipt.printLR("Maksuaika", ApeFormat.dateTimeFormat().format(new Date()));
            receipt.feed(2);
        } catch (Exception ex) {
        }

        try {
            // If the first printer throws IOException, the Nets printer is not tried and an error
            // dialog is shown instead.
            receipt.sendToPrinter(AppGlobals.Printer);
            receipt.sendToNetsPrinter(AppGlobals.NetsPCI);
        } catch (IOException ex) {
            log.error("PrintReceipt: " + ex.getMessage());
            ApeAndroid.showDialogOk(R.string.error_title, R.string.printer_bt_error,
                    this);
        }

        return receipt.toString();
    }

    /**
     * Prints a ticket that is not stored anywhere. The kilometer line appears only when distance
     * is above zero, and a " x amount" suffix appears only when amount is above one. The VAT line
     * truncates the rate to an integer in its label but uses the full rate in the sum.
     */
    private void printMatkahuoltolippu(float price, int amount, float distance, String type) {
        // Set up the receipt formatter and its values
        ReceiptFormatter receipt = ReceiptFormatter.getForModel(AppGlobals.Conf.optString("BT.Printer.Model"));
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

        try {
            receipt.printL(AppGlobals.Conf.getString("cCompanyName"));
            receipt.printL("Linjaliikennepalvelu");
            receipt.printL(sdf.format(new Date()));
            receipt.feed(1);

            if (distance > 0) {
                receipt.printL(distance + " km");
            }

            // For example, price 2.50 with amount 3 prints the unit price followed by " x 3",
            // while amount 1 prints only the price.
            if (amount > 1) {
                receipt.printLR(type, ApeFormat.moneyFormat().format(price) + " x " + amount);
            } else {
                receipt.printLR(type, ApeFormat.moneyFormat().format(price));
            }

            receipt.printL("ALV rek " + (int) Alv.getAlv1().floatValue() + "% = " + ApeFormat.moneyFormat().format(amount * price * Alv.getAlv1().floatValue() / (Alv.getAlv1().floatValue() + 100f)));
            receipt.feed(1);
            receipt.printLR("Puhelin: ", AppGlobals.Conf.getString("cPhone"));
            receipt.printLR("Yritys: ", AppGlobals.Conf.getString("cCompanyName"));
            receipt.printLR("Y-tunnus: ", AppGlobals.Conf.getString("cCompanyId"));
            receipt.feed(2);
        } catch (Exception ex) {
            // Build errors are printed but not rethrown, so whatever was added is still sent to
            // the printers below.
            ex.printStackTrace();
        }

        try {
            receipt.sendToPrinter(AppGlobals.Printer);
            receipt.sendToNetsPrinter(AppGlobals.NetsPCI);
        } catch (IOException ex) {
            log.error("PrintTicket: " + ex.getMessage());
            ApeAndroid.showDialogOk(R.string.error_title, R.string.printer_bt_error, this);
        }
    }

    /**
     * Repeats the fare lookup that enabled OK and stores the fare, distance and label for use
     * after payment. The label defaults to the adult text for any unexpected group value.
     */
    public void onOkClicked() {
        sum = priceList.priceGroups.get(0).passengerTypes.get(checkedGroup).prices.get(kilometers.getText().toString());
        distance = Float.valueOf(kilometers.getText().toString());
        type = "";

        try {
            switch (checkedGroup) {
                case PASSENGER_ADULT:
                    type = "Aikuinen";
                    break;
                case PASSENGER_CHILD:
                    type = "Lapsi";
                    break;
                case PASSENGER_ARMYMAN:
                    type = "Varusmies";
                    break;
                case PASSENGER_GROUP:
                    type = "Ryhmä";
                    break;
                default:
                    type = "Aikuinen";
            }

            // One counter is reused until a payment completes. Removing it from location updates
            // keeps it from counting driven distance, because the fare is fixed as a contract
            // price.
            if (counter == null) {
                counter = new FeeCounter(false, 0);
            }
            ApeLocationService.removeListener(counter);
            counter.setContractAmount(sum);
            counter.setIsContractPrice(true);
            // The brief joins the passenger label and the raw kilometer text, for example
            // "Linja-ajo:Lapsi 12".
            counter.setBrief("Linja-ajo:" + type + " " + kilometers.getText().toString());


            Intent intent = new Intent(this, PaymentActivity.class);
            intent.putExtra("feeCounter", counter);
            intent.putExtra("linjaPayment", true);
            // The counter goes out as an intent extra, and the paid state comes back as a
            // FeeCounter in the result intent.
            startActivityForResult(intent, ACTIVITYRESULT_PAYMENT);

        } catch (Exception ex) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Without a counter in the result, nothing is recorded and the current counter is kept for
        // the next attempt.
        if (data == null || data.getSerializableExtra("feeCounter") == null) {
            return;
        }
        counter = (FeeCounter)data.getSerializableExtra("feeCounter");

        if(requestCode == ACTIVITYRESULT_PAYMENT) {
            // Anything under one cent remaining counts as paid, which tolerates float rounding;
            // for example, 0.004 remaining is paid, while 0.01 is not and nothing is written.
            if(counter.getAmountRemaining() < 0.01f) {
                String travelXml = AppGlobals.TPM.createTravelEvent(counter.getTravelId(), new Date(),
                        new Date(), 0, AppGlobals.Comm.get("apecomm0").getSessionInfo().UserId,
                        AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber,
                        "matkahuolto", "", "", ApeLocationService.latitude, ApeLocationService.longitude);

                // The travel event uses the travel id carried by the returned counter, not a new
                // one.
                AppGlobals.Comm.get("apecomm0").queueSaveFile_QSEND("travel_", String.valueOf(counter.getTravelId().Id), travelXml);

                counter = null;

                AlertDialog.Builder builder = new AlertDialog.Builder(LineDriveActivity.this, R.style.MyAlertDialogStyle);
                builder.setMessage("Tulostetaan matkalippu seuraavaksi");
                builder.setTitle("Matkalipun tulostus");
                builder.setCancelable(false);

                // The label is captured now, while sum and distance are read from the fields when
                // OK is pressed.
                final String finalType = type;
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        printMatkahuoltolippu(sum, 1, distance, finalType);
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    /**
     * Has the View-argument signature of a layout click handler and simply closes the screen.
     */
    public void close(View view) {
        finish();
    }
}
