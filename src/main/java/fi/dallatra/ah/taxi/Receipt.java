/*
 * Builds a text receipt for a taxi trip payment, shows it on screen, saves a local copy and queues
 * a payment event for sending. onCreate reads an isSchoolDrive flag from the intent and then loads
 * its fee counter and reservation either as school-drive types or as the regular FeeCounter and
 * OrderWritable types. The two branches write the same receipt layout, line by line, into a
 * ReceiptFormatter chosen for the configured printer model. The finished formatter text is then
 * reused for the on-screen label, the stored file, the payment event and later printing, so every
 * print call has to come before those uses. Menu and button handlers let the user print the stored
 * receipt, email it through a Volley request, or close the activity.
 */
package fi.dallatra.ah.taxi;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.MaterialToolbar;

import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.printer.ReceiptFormatter;
import fi.dallatra.ah.taxi.schoolDrives.SchoolFeeCounter;
import fi.dallatra.ah.taxi.tds.Reservation;
import fi.dallatra.ah.taxi.util.ApeAndroid;
import fi.dallatra.ah.taxi.util.ApeFormat;
import fi.dallatra.ah.taxi.util.ApeUtil;
import fi.dallatra.ah.taxi.util.TimeSpan;
import fi.dallatra.ah.taxi.volley.VolleyRequests;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.openapitools.client.model.OrderWritable;

/**
 * Expects the launching intent to carry a serialized counter and reservation under the keys
 * counter and reservation, with the types that match the isSchoolDrive extra.
 */
public class Receipt extends AppCompatActivity {
    private TextView receiptLabel;
    private Logger log;
    /**
     * Set only for regular drives; it stays null when isSchoolDrive is true.
     */
    private FeeCounter counter;
    /**
     * Set only for school drives; it stays null for regular drives.
     */
    private SchoolFeeCounter schoolFeeCounter;
    private OrderWritable reservation;
    private Reservation schoolReservation;
    /**
     * Holds the text built in onCreate; onPrintReceipt sends this same instance to the printers,
     * so it must be filled before any print button is used.
     */
    private ReceiptFormatter receipt;
    private Boolean isSchoolDrive = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, so the inflated views pick it up.
        ApeUtil.onActivityCreateSetTheme(this);

        setContentView(R.layout.activity_receipt);

        MaterialToolbar mToolbarMain = (MaterialToolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(mToolbarMain);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Fills the app version and the driver/car text views inside the toolbar layout.
        if(getSupportActionBar() != null) {
            setToolbarInfo();
        }
        // Chooses which counter/reservation pair is read below and which receipt branch runs; a
        // missing extra counts as a regular drive.
        isSchoolDrive = getIntent().getBooleanExtra("isSchoolDrive", false);

        log = LogManager.getLogger("Receipt");
        // A payment id is requested on each onCreate; its FullId is printed as the receipt number,
        // and its Id names the queued payment and card-transaction files.
        ID pid = AppGlobals.TPM.nextPaymentId();
        receiptLabel = (TextView) findViewById(R.id.receiptLabel);
        log.info("Receipt opened for paymentId " + pid.FullId);

        if (isSchoolDrive) {
            // These casts rely on the sender having stored the school types under these keys; any
            // other type throws ClassCastException here.
            schoolFeeCounter = (SchoolFeeCounter) getIntent().getSerializableExtra("counter");
            schoolReservation = (Reservation) getIntent().getSerializableExtra("reservation");
        } else {
            counter = (FeeCounter) getIntent().getSerializableExtra("counter");
            reservation = (OrderWritable) getIntent().getSerializableExtra("reservation");
        }

        getIntent().getBooleanExtra("endTravel", false);

        SimpleDateFormat sdf = ApeFormat.dateTimeFormat();
        NumberFormat moneyf = ApeFormat.moneyFormat();
        NumberFormat kmf = ApeFormat.kilometerFormat();
        NumberFormat kmf2 = ApeFormat.kilometerFormatNoSpace2dec();

        // The formatter implementation depends on the configured printer model string; optString
        // does not throw on a missing key, unlike the getString calls below.
        receipt = ReceiptFormatter.getForModel(AppGlobals.Conf.optString("BT.Printer.Model"));

        // A card-terminal receipt passed in the intent goes above the taxi receipt, so both are
        // shown, stored and printed as one text.
        if (getIntent().getStringExtra("cardReceipt") != null) {
            receipt.printL(getIntent().getStringExtra("cardReceipt"));
        }

        receipt.printL("KUITTI");
        // All header lines share one try block, so the first missing config key makes getString
        // throw and skips the remaining header lines, including car and driver, while the rest of
        // the receipt is still built.
        try {
            receipt.printL(AppGlobals.Conf.getString("cCompanyName"));
            receipt.printL(AppGlobals.Conf.getString("cCompanyId"));
            receipt.printL(AppGlobals.Conf.getString("cPhone"));
            receipt.printL(AppGlobals.Conf.getString("cEmail"));
            receipt.feed(1);
            receipt.printLR("Auto", AppGlobals.Conf.getString("carReg"));
            receipt.printLR("Kuljettaja", String.valueOf(AppGlobals.Comm.get("apecomm0").getSessionInfo().ShortUserId));
        } catch (JSONException ex){
        }
        receipt.printLR("Lähtöaika",sdf.format((isSchoolDrive) ? schoolFeeCounter.getDepartTime() : counter.getDepartTime()));
        receipt.printLR("Kuitti numero", pid.FullId);
        receipt.printLR("Matka", kmf.format((isSchoolDrive) ? schoolFeeCounter.getTripDistance() : counter.getTripDistance()));


        // Contract and base fees are printed only when above 0.01, so float leftovers near zero do
        // not appear as empty charge lines.
        if (isSchoolDrive){
            if (schoolFeeCounter.getContractAmount() > 0.01f)
                receipt.printLR("Sopimusajo", moneyf.format((isSchoolDrive) ? schoolFeeCounter.getContractAmount() : counter.getContractAmount()));

            if (schoolFeeCounter.getInitialPrice() > 0.01f)
                receipt.printLR("Perusmaksu",  moneyf.format((isSchoolDrive) ? schoolFeeCounter.getInitialPrice() : counter.getInitialPrice()));

        } else {
            if (counter.getContractAmount() > 0.01f)
                receipt.printLR("Sopimusajo", moneyf.format((isSchoolDrive) ? schoolFeeCounter.getContractAmount() : counter.getContractAmount()));

            if (counter.getInitialPrice() > 0.01f)
                receipt.printLR("Perusmaksu",  moneyf.format((isSchoolDrive) ? schoolFeeCounter.getInitialPrice() : counter.getInitialPrice()));
        }

        if (isSchoolDrive) {
            // Fare parts, fee labels and fee classes are all read by the same index ffi, so the
            // three lists must keep the same order and the label and class lists must be at least
            // as long as the fares.
            SchoolFeeCounter.FarePart ff[] = schoolFeeCounter.getFares();
            for (int ffi = 0; ffi < ff.length; ffi++) {
                // A fare part with neither a price nor a distance is left off the receipt.
                if (ff[ffi].price > 0.00f || ff[ffi].distance > 0.00f) {
                    receipt.printLR("Taksa " + FeeTable.getFeeLabels().get(ffi) + " hlö", moneyf.format(ff[ffi].price));
                    // For meter type 2 the quantity is formatted and labelled per minute; any
                    // other meter type shows it per kilometre.
                    if (schoolFeeCounter.getMeterType() == 2) {
                        receipt.printL("   " + ApeFormat.minutesFormatNoSpace2dec().format(ff[ffi].distance) + " x " + schoolFeeCounter.getFeeClasses()[ffi].price + " €/min");
                    } else {
                        receipt.printL("   " + kmf2.format(ff[ffi].distance) + " x " + schoolFeeCounter.getFeeClasses()[ffi].price + " €/km");
                    }
                }
            }

            // Seconds are rounded up to whole minutes only for the label, so 61 s of slow driving
            // prints as 2min; the price shown comes straight from the counter.
            if (schoolFeeCounter.getPriceSlow() > 0) {
                receipt.printLR("Hidasajo " + (int) Math.ceil(schoolFeeCounter.getSecondsSlow() / 60.0) + "min", moneyf.format(schoolFeeCounter.getPriceSlow()));
            }

            if (schoolFeeCounter.getPriceWait() > 0) {
                receipt.printLR("Odotus " + (int) Math.ceil(schoolFeeCounter.getSecondsWait() / 60.0) + "min", moneyf.format(schoolFeeCounter.getPriceWait()));
            }

            // The per-second rate times 60 gives the per-minute rate shown, so 0.01 per second
            // prints as 0.60 €/min, with the decimal separator of the default locale.
            if (schoolFeeCounter.getPriceHourTax() > 0) {
                receipt.printLR("Aikaveloitus", moneyf.format(schoolFeeCounter.getPriceHourTax()));
                receipt.printL("   " + TimeSpan.FromSeconds(schoolFeeCounter.getSecondsHourTax()).toStringDisplayLong() + " x " + String.format("%.2f", schoolFeeCounter.getSecondPrice() * 60 ) + " €/min");
            }

            // Extras and their labels share the index eei; each printed amount is count ×
            // unitPrice, so 2 × 3.50 shows 7.00.
            SchoolFeeCounter.Extra ee[] = schoolFeeCounter.getExtras();

            for (int eei = 0; eei < ee.length; eei++) {
                if (ee[eei].count > 0) {
                    receipt.printLR(FeeTable.getExtraLabels().get(eei), moneyf.format(ee[eei].count * ee[eei].unitPrice));
                }
            }

            // The discount is multiplied by 100 for display, so 0.15 prints as 15 followed by a
            // percent sign; the amount line below appears for adjustments of at least one cent in
            // either direction.
            if (schoolFeeCounter.getDiscount() > 0.00f) {
                receipt.printLR("Alennus-%", moneyf.format(schoolFeeCounter.getDiscount() * 100) + "%");
            }
            if (Math.abs(schoolFeeCounter.getDiscountAmount()) >= 0.01f) {
                receipt.printLR("Alennus/pyöristys", moneyf.format(schoolFeeCounter.getDiscountAmount()));
            }

            // The difference between the amount paid and the latest payment is shown negated as
            // earlier shares, so with 30.00 paid and a latest payment of 10.00 the line shows
            // -20.00.
            if (schoolFeeCounter.getAmountPaid() - schoolFeeCounter.getSumOfLatestPayment() > 0.01f) {
                receipt.printLR("Maksetut osuudet"  , moneyf.format(-(schoolFeeCounter.getAmountPaid() - schoolFeeCounter.getSumOfLatestPayment())));
            }

            // The unpaid remainder is also printed negated and only when it exceeds one cent.
            if (schoolFeeCounter.getAmountRemaining() > 0.01f) {
                receipt.printLR("Maksamattomat osuudet"  , moneyf.format(-(schoolFeeCounter.getAmountRemaining())));
            }

            receipt.feed(1);

            // VAT is taken out of a tax-inclusive sum as p/(p+100) × gross, so 10 % on 22.00 gives
            // 2.00 tax and 20.00 for the net price line below.
            float costInclTax = schoolFeeCounter.getSumOfLatestPayment();
            float taxAmount = (schoolFeeCounter.getTaxPercent() / (schoolFeeCounter.getTaxPercent() + 100)) * costInclTax;

            receipt.printLR("SUMMA", moneyf.format(schoolFeeCounter.getSumOfLatestPayment()));

            // Cash given is always printed for cash payments, but change only when it exceeds one
            // cent, so 25.00 given on 22.00 shows TAKAISIN 3.00.
            if (schoolFeeCounter.getPayMethod() == SchoolFeeCounter.PayMethod.CASH) {
                receipt.printLR("KÄTEINEN", moneyf.format(schoolFeeCounter.getLatestCash()));
                if (schoolFeeCounter.getLatestCash() - schoolFeeCounter.getSumOfLatestPayment()>0.01f) {
                    receipt.printLR("TAKAISIN", moneyf.format(schoolFeeCounter.getLatestCash() - schoolFeeCounter.getSumOfLatestPayment()));
                }
            }
            receipt.printLR("Sis.ALV " + schoolFeeCounter.getTaxPercent() + "%", moneyf.format(taxAmount));
            receipt.printLR("Veroton hinta", moneyf.format(schoolFeeCounter.getSumOfLatestPayment() - taxAmount));
            receipt.printLR("Maksuaika", sdf.format(schoolFeeCounter.getEndTime()));
            receipt.feed(1);

            // maksutapa is the payment type sent in the event; it is built from fixed strings,
            // separate from the localized label printed on the receipt.
            String maksutapa = "";
            String commId = "apecomm0";
            // When isOmavastuu is set, "oma " is prefixed to the event's payment type, but not to
            // the printed label.
            Boolean isOmavastuu = getIntent().getBooleanExtra("isOmavastuu", false);
            String omavastuuStr = "";

            if(isOmavastuu)
                omavastuuStr = "oma ";

            // The leading "\n" adds a blank line before the payment-method label; the default case
            // sends only the prefix, which is empty when isOmavastuu is false.
            switch (schoolFeeCounter.getPayMethod()) {
                case CASH         : receipt.printLR("\nMaksutapa", getResources().getString(R.string.cash_button)); maksutapa = omavastuuStr + "kateinen"; break;
                case CARD         :
                    receipt.printLR("\nMaksutapa", getResources().getString(R.string.card_button)); maksutapa = omavastuuStr + "Korttimaksu";
                    break;
                case BILLING      : receipt.printLR("\nMaksutapa", getResources().getString(R.string.billing_button)); maksutapa = omavastuuStr + "laskutus"; break;
                case PREPAID      : receipt.printLR("\nMaksutapa", "ennakkomaksu"); maksutapa = omavastuuStr + "ennakkomaksu"; break;
                case MOBILE       :
                    // For mobile payments, a non-empty paymentType extra gives both the printed
                    // label and the event type; otherwise "mobile" is used for both.
                    if(getIntent().getStringExtra("paymentType") != null && !getIntent().getStringExtra("paymentType").isEmpty()) {
                        receipt.printLR("\nMaksutapa", getIntent().getStringExtra("paymentType"));
                        maksutapa = omavastuuStr + getIntent().getStringExtra("paymentType");
                    } else {
                        receipt.printLR("\nMaksutapa", "mobile");
                        maksutapa = omavastuuStr + "mobile";
                    }
                    break;
                case SVEA: receipt.printLR("\nMaksutapa", getResources().getString(R.string.svea)); maksutapa = omavastuuStr + "svea"; break;
                default           : receipt.printLR("\nMaksutapa", getResources().getString(R.string.unknown)); maksutapa = omavastuuStr; break;
            }

            // Sent as 1 or 0 in the payment event; for billing with a school reservation it takes
            // that reservation's listType.
            boolean laskutusKuitattu = false;
            if (schoolFeeCounter.getPayMethod() == SchoolFeeCounter.PayMethod.BILLING) {
                receipt.feed(1);
                // The billed customer's name comes from the school reservation when one exists,
                // and otherwise from the customerName intent extra.
                if(schoolReservation != null) {
                    laskutusKuitattu = schoolReservation.listType;
                    log.debug("Payment laskutuslupa: " + schoolReservation.payment_type);
                    if (schoolReservation.customerName != null) {
                        receipt.printLR("Laskutettava:", schoolReservation.customerName);
                    }
                } else if(!getIntent().getStringExtra("customerName").equals("")) {
                    receipt.printLR("Laskutettava:", getIntent().getStringExtra("customerName"));
                }

                // The billing number is printed only when non-empty; the payment event below sends
                // an empty string when the extra is absent.
                if(getIntent().getStringExtra("laskutusnumero") != null && !getIntent().getStringExtra("laskutusnumero").isEmpty()) {
                    receipt.printLR("Laskutusnro:", getIntent().getStringExtra("laskutusnumero"));
                }

                // Billing summary: Maksamatta is the total minus earlier shares, so a total of
                // 50.00 with 20.00 paid earlier leaves 30.00.
                float totalAmount = schoolFeeCounter.getTotalSum();
                float amountPaid = schoolFeeCounter.getAmountPaid() - schoolFeeCounter.getSumOfLatestPayment();
                receipt.printLR("Summa yhteensä", moneyf.format(totalAmount));
                receipt.printLR("Maksetut osuudet", moneyf.format(-(amountPaid)));
                receipt.printLR("Maksamatta", moneyf.format(totalAmount - amountPaid));

                // The omavastuu note is printed only for amounts of at least one cent; the default
                // 0.00 means no note.
                float omavastuu = getIntent().getFloatExtra("omavastuu", 0.00f);
                if(omavastuu >= 0.01f) {
                    receipt.feed(1);
                    receipt.printL("Tähän maksuun liittyy omavastuu " + ApeFormat.moneyFormat().format(omavastuu) + " EUR.");
                    receipt.printLR("Summa+omavastuu", ApeFormat.moneyFormat().format(totalAmount));
                }
            }

            // The explanation is printed only when it contains non-blank text.
            if (!schoolFeeCounter.getBrief().trim().equals("")) {
                receipt.feed(1);
                receipt.printLR("Selvitys:", schoolFeeCounter.getBrief());
            }
            // Underlined blank fields follow for handwritten route, purpose, user and signature,
            // and four blank lines end the text.
            receipt.feed(1);
            receipt.printUnderline();
            receipt.printL("Mistä");
            receipt.printUnderline();
            receipt.printL("Mihin");
            receipt.printUnderline();
            receipt.printL("Ajon tarkoitus");
            receipt.printUnderline();
            receipt.printL("Auton käyttäjä");
            receipt.printUnderline();
            receipt.printL("Kuittaus");
            receipt.feed(4);


            // A monospace font keeps the formatter's left/right column alignment readable on
            // screen.
            receiptLabel.setTypeface(Typeface.MONOSPACE);
            receiptLabel.setText(receipt.toString());
            // The local copy is named by its prefix and the current time in milliseconds,
            // independently of the payment id.
            AppGlobals.AFS.storageSaveFile("receipt_", String.valueOf(System.currentTimeMillis()), receipt.toString());

            ID tid = schoolFeeCounter.getTravelId();

            // The event carries the cost without discount and the discount separately, the initial
            // price as the contract price, distance fares plus slow, waiting and time charges as
            // the fare part, the last known location and, last, the full receipt text.
            String pxml = AppGlobals.TPM.createPaymentEvent(
                    pid, // id
                    new Date(), // pTime
                    schoolFeeCounter.getSumOfLatestPaymentWithoutDiscount(), //cost
                    schoolFeeCounter.getDiscount(), // paymentDiscount
                    schoolFeeCounter.getInitialPrice(), // paymentContractPrice
                    schoolFeeCounter.getTotalFarePart() + schoolFeeCounter.getPriceSlow() + schoolFeeCounter.getPriceWait() + schoolFeeCounter.getPriceHourTax(), // paymentFarePart
                    schoolFeeCounter.getTotalExtras(), // paymentOtherFees
                    maksutapa, // paymentType
                    schoolFeeCounter.getBrief(), // paymentBrief
                    tid, // travelId
                    (getIntent().getStringExtra("laskutusnumero") != null) ? getIntent().getStringExtra("laskutusnumero") : "",
                    schoolFeeCounter.getTaxPercent(),
                    (laskutusKuitattu) ? 1 : 0,
                    getIntent().getStringExtra("customerId"),
                    ApeLocationService.latitude,
                    ApeLocationService.longitude,
                    receipt.toString()
            );

            // The payment event is queued on the apecomm0 connection under the prefix payment_ and
            // the payment id.
            if(schoolReservation != null) {
                AppGlobals.Comm.get(commId).queueSaveFile_QSEND("payment_", String.valueOf(pid.Id), pxml);
            } else {
                AppGlobals.Comm.get(commId).queueSaveFile_QSEND("payment_", String.valueOf(pid.Id), pxml);
            }

            // A card transaction event is built only when both the card number and the card code
            // are non-empty; the tax percent is passed truncated to an int.
            if(getIntent().getStringExtra("pbCardNumber") != null && getIntent().getStringExtra("pbCardCode") != null && !getIntent().getStringExtra("pbCardNumber").isEmpty() && !getIntent().getStringExtra("pbCardCode").isEmpty()) {
                // Amounts are in cents, rounded to the nearest cent, so 12.50 becomes 1250.
                String pbXML = AppGlobals.TPM.createPbTransactionEvent(
                        getIntent().getStringExtra("pbCardNumber"),
                        "Esko Esimerkki", //fullname
                        "", //email
                        AppGlobals.Comm.get(commId).getSessionInfo().CarRegNumber, //carreg
                        "", //Address
                        getIntent().getStringExtra("pbCardCode"),
                        String.valueOf(System.currentTimeMillis()), //transactionId
                        Math.round(schoolFeeCounter.getLatestCash() * 100),
                        (int) schoolFeeCounter.getTaxPercent(),
                        Math.round(schoolFeeCounter.getLatestCash() * 100),
                        "",
                        0,
                        "",
                        ""
                );

                // The whole transaction text is written to the log before queueing.
                log.info(pbXML);

                if(schoolReservation != null) {
                    AppGlobals.Comm.get(commId).queueSaveFile_QSEND("pb_", String.valueOf(pid.Id), pbXML);
                } else {
                    AppGlobals.Comm.get(commId).queueSaveFile_QSEND("pb_", String.valueOf(pid.Id), pbXML);
                }
            }

        } else {
            // Regular drives repeat the school-drive layout using FeeCounter, so a change to
            // receipt content usually has to be made in both branches.
            String commId = "apecomm0";
            String perMinUnit = " €/min";
            FeeCounter.FarePart ff[] = counter.getFares();
            for (int ffi = 0; ffi < ff.length; ffi++) {
                if (ff[ffi].price > 0.00f || ff[ffi].distance > 0.00f) {
                    receipt.printLR("Taksa " + FeeTable.getFeeLabels().get(ffi) + " hlö", moneyf.format(ff[ffi].price));
                    if (counter.getMeterType() == 2) {
                        receipt.printL("   " + ApeFormat.minutesFormatNoSpace2dec().format(ff[ffi].distance) + " x " + counter.getFeeClasses()[ffi].price + perMinUnit);
                    } else {
                        receipt.printL("   " + kmf2.format(ff[ffi].distance) + " x " + counter.getFeeClasses()[ffi].price + " €/km");
                    }
                }
            }

            if (counter.getPriceSlow() > 0) {
                receipt.printLR("Hidasajo " + (int) Math.ceil(counter.getSecondsSlow() / 60.0) + "min", moneyf.format(counter.getPriceSlow()));
            }

            if (counter.getPriceWait() > 0) {
                receipt.printLR("Odotus " + (int) Math.ceil(counter.getSecondsWait() / 60.0) + "min", moneyf.format(counter.getPriceWait()));
            }

            if (counter.getPriceHourTax() > 0) {
                receipt.printLR("Aikaveloitus", moneyf.format(counter.getPriceHourTax()));
                receipt.printL("   " + TimeSpan.FromSeconds(counter.getSecondsHourTax()).toStringDisplayLong() + " x " + String.format("%.2f", counter.getSecondPrice() * 60 ) + perMinUnit);
            }

            FeeCounter.Extra ee[] = counter.getExtras();

            for (int eei = 0; eei < ee.length; eei++) {
                if (ee[eei].count > 0) {
                    receipt.printLR(FeeTable.getExtraLabels().get(eei), moneyf.format(ee[eei].count * ee[eei].unitPrice));
                }
            }

            if (counter.getDiscount() > 0.00f) {
                receipt.printLR("Alennus-%", moneyf.format(counter.getDiscount() * 100) + "%");
            }
            if (Math.abs(counter.getDiscountAmount()) >= 0.01f) {
                receipt.printLR("Alennus/pyöristys", moneyf.format(counter.getDiscountAmount()));
            }

            if (counter.getAmountPaid() - counter.getSumOfLatestPayment() > 0.01f) {
                receipt.printLR("Maksetut osuudet"  , moneyf.format(-(counter.getAmountPaid() - counter.getSumOfLatestPayment())));
            }

            if (counter.getAmountRemaining() > 0.01f) {
                receipt.printLR("Maksamattomat osuudet"  , moneyf.format(-(counter.getAmountRemaining())));
            }

            receipt.feed(1);

            float costInclTax = counter.getSumOfLatestPayment();
            // Same inclusive-VAT split as for school drives: 24 % on 12.40 gives 2.40 tax and
            // 10.00 net.
            float taxAmount = (counter.getTaxPercent() / (counter.getTaxPercent() + 100)) * costInclTax;

            receipt.printLR("SUMMA", moneyf.format(counter.getSumOfLatestPayment()));

            if (counter.getPayMethod() == FeeCounter.PayMethod.CASH) {
                receipt.printLR("KÄTEINEN", moneyf.format(counter.getLatestCash()));
                if (counter.getLatestCash() - counter.getSumOfLatestPayment()>0.01f) {
                    receipt.printLR("TAKAISIN", moneyf.format(counter.getLatestCash() - counter.getSumOfLatestPayment()));
                }
            }
            receipt.printLR("Sis.ALV " + counter.getTaxPercent() + "%", moneyf.format(taxAmount));
            receipt.printLR("Veroton hinta", moneyf.format(counter.getSumOfLatestPayment() - taxAmount));
            receipt.printLR("Maksuaika", sdf.format(counter.getEndTime()));
            receipt.feed(1);

            String maksutapa = "";
            Boolean isOmavastuu = getIntent().getBooleanExtra("isOmavastuu", false);
            String omavastuuStr = "";

            if(isOmavastuu)
                omavastuuStr = "oma ";

            switch (counter.getPayMethod()) {
                case CASH         : receipt.printLR("\nMaksutapa", getResources().getString(R.string.cash_button)); maksutapa = omavastuuStr + "kateinen"; break;
                case CARD         :
                    receipt.printLR("\nMaksutapa", getResources().getString(R.string.card_button)); maksutapa = omavastuuStr + "Korttimaksu";
                    break;
                case BILLING      : receipt.printLR("\nMaksutapa", getResources().getString(R.string.billing_button)); maksutapa = omavastuuStr + "laskutus"; break;
                case PREPAID      : receipt.printLR("\nMaksutapa", "ennakkomaksu"); maksutapa = omavastuuStr + "ennakkomaksu"; break;
                case MOBILE       :
                    if(getIntent().getStringExtra("paymentType") != null && !getIntent().getStringExtra("paymentType").isEmpty()) {
                        receipt.printLR("\nMaksutapa", getIntent().getStringExtra("paymentType"));
                        maksutapa = omavastuuStr + getIntent().getStringExtra("paymentType");
                    } else {
                        receipt.printLR("\nMaksutapa", "mobile");
                        maksutapa = omavastuuStr + "mobile";
                    }
                    break;
                case SVEA: receipt.printLR("\nMaksutapa", getResources().getString(R.string.svea)); maksutapa = omavastuuStr + "svea"; break;
                // HUKKA is handled only for regular drives; it is printed and sent as noshow.
                case HUKKA: receipt.printLR("\nMaksutapa", "noshow"); maksutapa = omavastuuStr + "noshow"; break;
                default           : receipt.printLR("\nMaksutapa", getResources().getString(R.string.unknown)); maksutapa = omavastuuStr; break;
            }

            boolean laskutusKuitattu = false;
            if (counter.getPayMethod() == FeeCounter.PayMethod.BILLING) {
                receipt.feed(1);
                // The billed name comes from the order when one was passed, and otherwise from the
                // customerName extra.
                if(reservation != null) {
                    log.debug("Payment laskutuslupa: " + reservation.getPaymentType());
                    if (reservation.getCustomerName() != null) {
                        receipt.printLR("Laskutettava:", reservation.getCustomerName());
                    }
                } else if(!getIntent().getStringExtra("customerName").equals("")) {
                    receipt.printLR("Laskutettava:", getIntent().getStringExtra("customerName"));
                }

                if(getIntent().getStringExtra("laskutusnumero") != null && !getIntent().getStringExtra("laskutusnumero").isEmpty()) {
                    receipt.printLR("Laskutusnro:", getIntent().getStringExtra("laskutusnumero"));
                }

                // Same billing summary as for school drives, taken from the regular counter.
                float totalAmount = counter.getTotalSum();
                float amountPaid = counter.getAmountPaid() - counter.getSumOfLatestPayment();
                receipt.printLR("Summa yhteensä", moneyf.format(totalAmount));
                receipt.printLR("Maksetut osuudet", moneyf.format(-(amountPaid)));
                receipt.printLR("Maksamatta", moneyf.format(totalAmount - amountPaid));

                float omavastuu = getIntent().getFloatExtra("omavastuu", 0.00f);
                if(omavastuu >= 0.01f) {
                    receipt.feed(1);
                    receipt.printL("Tähän maksuun liittyy omavastuu " + ApeFormat.moneyFormat().format(omavastuu) + " EUR.");
                    receipt.printLR("Summa+omavastuu", ApeFormat.moneyFormat().format(totalAmount));
                }
            }

            if (!counter.getBrief().trim().equals("")) {
                receipt.feed(1);
                receipt.printLR("Selvitys:", counter.getBrief());
            }
            receipt.feed(1);
            receipt.printUnderline();
            receipt.printL("Mistä");
            receipt.printUnderline();
            receipt.printL("Mihin");
            receipt.printUnderline();
            receipt.printL("Ajon tarkoitus");
            receipt.printUnderline();
            receipt.printL("Auton käyttäjä");
            receipt.printUnderline();
            receipt.printL("Kuittaus");
            receipt.feed(4);


            receiptLabel.setTypeface(Typeface.MONOSPACE);
            receiptLabel.setText(receipt.toString());
            AppGlobals.AFS.storageSaveFile("receipt_", String.valueOf(System.currentTimeMillis()), receipt.toString());

            ID tid = counter.getTravelId();

            // Same payment event fields as the school branch, taken from the regular counter.
            String pxml = AppGlobals.TPM.createPaymentEvent(
                    pid, // id
                    new Date(), // pTime
                    counter.getSumOfLatestPaymentWithoutDiscount(), //cost
                    counter.getDiscount(), // paymentDiscount
                    counter.getInitialPrice(), // paymentContractPrice
                    counter.getTotalFarePart() + counter.getPriceSlow() + counter.getPriceWait() + counter.getPriceHourTax(), // paymentFarePart
                    counter.getTotalExtras(), // paymentOtherFees
                    maksutapa, // paymentType
                    counter.getBrief(), // paymentBrief
                    tid, // travelId
                    (getIntent().getStringExtra("laskutusnumero") != null) ? getIntent().getStringExtra("laskutusnumero") : "",
                    counter.getTaxPercent(),
                    (laskutusKuitattu) ? 1 : 0,
                    getIntent().getStringExtra("customerId"),
                    ApeLocationService.latitude,
                    ApeLocationService.longitude,
                    receipt.toString()
            );

            if(reservation != null) {
                AppGlobals.Comm.get(commId).queueSaveFile_QSEND("payment_", String.valueOf(pid.Id), pxml);
            } else {
                AppGlobals.Comm.get(commId).queueSaveFile_QSEND("payment_", String.valueOf(pid.Id), pxml);
            }

            if(getIntent().getStringExtra("pbCardNumber") != null && getIntent().getStringExtra("pbCardCode") != null && !getIntent().getStringExtra("pbCardNumber").isEmpty() && !getIntent().getStringExtra("pbCardCode").isEmpty()) {
                // Cash amounts go in cents here too, so 7.80 becomes 780.
                String pbXML = AppGlobals.TPM.createPbTransactionEvent(
                        getIntent().getStringExtra("pbCardNumber"),
                        "Esko Esimerkki", //fullname
                        "", //email
                        AppGlobals.Comm.get(commId).getSessionInfo().CarRegNumber, //carreg
                        "", //Address
                        getIntent().getStringExtra("pbCardCode"),
                        String.valueOf(System.currentTimeMillis()), //transactionId
                        Math.round(counter.getLatestCash() * 100),
                        (int) counter.getTaxPercent(),
                        Math.round(counter.getLatestCash() * 100),
                        "",
                        0,
                        "",
                        ""
                );

                log.info(pbXML);

                if(reservation != null) {
                    AppGlobals.Comm.get(commId).queueSaveFile_QSEND("pb_", String.valueOf(pid.Id), pbXML);
                } else {
                    AppGlobals.Comm.get(commId).queueSaveFile_QSEND("pb_", String.valueOf(pid.Id), pbXML);
                }
            }

        }

        // After the receipt has been built, stored and queued, a limoFinland extra or a session
        // with hidePrices finishes the activity at once, so the receipt is never shown to the
        // user.
        if(getIntent().getBooleanExtra("limoFinland", false)) {
            close(null);
        } else if (AppGlobals.Comm.get("apecomm0").getSessionInfo().hidePrices) {
            close(null);
        }
    }

    /**
     * Inflates the menu that holds the email action.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_receipt, menu);
        return true;
    }

    /**
     * Home finishes the activity; the email item opens the dialog without closing afterwards, then
     * falls through to the superclass call like any other item.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) { finish(); return true; }
        else if (id == R.id.receipt_email) { sendEmail(false); }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for an address in a dialog, pre-filled from the regular order's customer email, or
     * empty when no order was passed. Send passes the address through VolleyRequests.sendReceipt,
     * and the network result is only logged. An exception thrown while queueing leaves the dialog
     * open and shows an error dialog. When autoCloseActivity is true, the activity finishes after
     * a successful queue.
     */
    public void sendEmail(final boolean autoCloseActivity) {
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.dialog_send_receipt_email);
        dialog.setTitle(R.string.send_as_email);
        // Not cancelable, so the back key and outside taps do not close it; only the two buttons
        // do.
        dialog.setCancelable(false);

        final EditText etEmailAddy = (EditText) dialog.findViewById(R.id.send_email_address);
        String custEmail = (this.reservation != null) ? this.reservation.getCustomerEmail() : "";

        etEmailAddy.setText(custEmail);

        final Button sendButton = (Button) dialog.findViewById(R.id.email_dialog_send);
        final Button cancelButton = (Button) dialog.findViewById(R.id.email_dialog_cancel);

        // Kept so the inner listener can finish this activity and use it as the context for the
        // error dialog.
        final Receipt activity = this;
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String emailAddyText = etEmailAddy.getText().toString();
                log.debug("Queueing email to: " + emailAddyText);

                try {
                    VolleyRequests.VolleyCallback callback = new VolleyRequests.VolleyCallback() {
                        @Override
                        public void onSuccess(JSONArray result) {
                            Log.d("EmailReceiptSend", "Receipt send succesfully to API interface");
                        }

                        @Override
                        public void onError(VolleyError result) {
                            Log.d("EmailReceiptSend", "Error on sending receipt to API interface");
                        }
                    };

                    // The request identifies the receipt by the regular order's id and does not
                    // include the receipt text; the dialog is dismissed only after this call
                    // returns without throwing.
                    VolleyRequests.sendReceipt(callback, Receipt.this, String.valueOf(reservation.getId()), emailAddyText);
                    dialog.dismiss();

                    if(autoCloseActivity) {
                        activity.finish();
                    }
                } catch (Exception ex) {
                    log.error("Error queueing email", ex);
                    ApeAndroid.showDialogOk(getString(R.string.error_title), getString(R.string.dialog_email_senderror), activity);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Takes a View so it can serve as a layout click handler; onCreate calls it with null.
     */
    public void close(View v) {
        finish();
    }

    /**
     * Same email dialog, but the activity closes once the email has been queued.
     */
    public void sendReceiptByEmail(View v) {
        sendEmail(true);
    }


    /**
     * Sends the same formatter text to AppGlobals.Printer and then to the Nets terminal printer;
     * an IOException from the first skips the second and shows the printer error dialog.
     */
    public void onPrintReceipt(View v) {
        try {
            receipt.sendToPrinter(AppGlobals.Printer);
            receipt.sendToNetsPrinter(AppGlobals.NetsPCI);

        } catch(IOException ex) {
            log.error("PrintReceipt", ex);
            ApeAndroid.showDialogOk(R.string.error_title, R.string.printer_bt_error, this);
        }
    }

    /**
     * Shows the app's version code as "V" plus the number, and the session's car registration and
     * user id.
     */
    public void setToolbarInfo() {
        try {
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            int verCode = pInfo.versionCode;
            TextView versionNumberTextView = (TextView)findViewById(R.id.VersionTextMain);
            versionNumberTextView.setText("V" + verCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // The driver line is set only when the comm map, session and both fields are non-null;
            // any exception is printed and ignored so the activity still opens.
            if (AppGlobals.Comm != null && AppGlobals.Comm.get("apecomm0").getSessionInfo() != null && AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber != null && AppGlobals.Comm.get("apecomm0").getSessionInfo().UserId != null) {
                ((TextView)findViewById(R.id.VersionTextMainDriverInfo)).setText(AppGlobals.Comm.get("apecomm0").getSessionInfo().CarRegNumber + " | " + AppGlobals.Comm.get("apecomm0").getSessionInfo().UserId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
