/*
 * Lets the driver settle a fare on a working copy of the fee counter passed in. The driver picks
 * cash, card, prepaid, billing, school billing or no-show, and can first change the discount, tax,
 * fixed sum or shares. Every counter call goes through small helpers that branch on isSchool,
 * because the school counter and FeeCounter are separate types with parallel methods. Each dialog
 * checks its input with parseSum, changes the working counter, and then either redraws the sums
 * with showSums or ends in pay. pay books the amount, starts Receipt with the extras the chosen
 * flow gathered, and finishes with the updated counter as the result.
 */
package fi.dallatra.ah.taxi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.viewbinding.ViewBinding;

import fi.dallatra.ah.taxi.cardpay.NetsCardPaymentActivity;
import fi.dallatra.ah.taxi.databinding.ActivityPaymentBinding;
import fi.dallatra.ah.taxi.databinding.DialogBillingPaymentBinding;
import fi.dallatra.ah.taxi.databinding.DialogBonusCardBinding;
import fi.dallatra.ah.taxi.databinding.DialogCardPaymentBinding;
import fi.dallatra.ah.taxi.databinding.DialogCashPaymentBinding;
import fi.dallatra.ah.taxi.databinding.DialogChangeContractSumBinding;
import fi.dallatra.ah.taxi.databinding.DialogCustomBillingPaymentBinding;
import fi.dallatra.ah.taxi.databinding.DialogOmavastuuBinding;
import fi.dallatra.ah.taxi.databinding.DialogSchoolPaymentBinding;
import fi.dallatra.ah.taxi.databinding.DialogSharePaymentBinding;
import fi.dallatra.ah.taxi.schoolDrives.SchoolFeeCounter;
import fi.dallatra.ah.taxi.tds.Reservation;
import fi.dallatra.ah.taxi.util.ApeFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.openapitools.client.model.OrderWritable;

/**
 * Takes one payment on the counter in "feeCounter" (a SchoolFeeCounter when "isSchoolFeeCounter"
 * is set, then "reservation" is a tds.Reservation, otherwise an OrderWritable). A payment opens
 * Receipt, which queues the payment event, and returns the counter with RESULT_OK. Back returns
 * the counter as it came with RESULT_CANCELED.
 */
public class PaymentActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell the card
     * terminal's result from the discount screen's result.
     */
    private static final int ACTIVITYRESULT_CARDPAYMENT = 1;
    private static final int ACTIVITYRESULT_DISCOUNT = 2;
    // SummaryDriveActivity completes an order with an excess share on any other result code
    private static final int RESULT_CANCELED_EXCESS_SHARE = 6;

    private ActivityPaymentBinding binding;
    private Logger log;
    /**
     * Only the counter that matches isSchool is ever assigned; the other one stays null.
     */
    private boolean isSchool;
    private FeeCounter counter;
    private SchoolFeeCounter schoolCounter;
    /**
     * The counter exactly as it was received, handed back untouched by onBackPressed.
     */
    private Serializable original;
    /**
     * Stays null on school drives. That hides the no-show button and sends billing to the customer
     * table.
     */
    private OrderWritable order;
    /**
     * Null on non-school drives. When it is set, the school payment button is shown.
     */
    private Reservation schoolReservation;
    // Excess share (omavastuu) the customer pays himself; 0 when the order has none
    private float excessShare = 0f;
    /**
     * Becomes true once the driver confirms the share, so askExcessShare asks only once.
     */
    private boolean excessShareSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPaymentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbarMain.getRoot());
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setToolbarInfo();

        log = LogManager.getLogger("PaymentActivity");

        // The screen works on a copy, so back can return the counter untouched.
        isSchool = getIntent().getBooleanExtra("isSchoolFeeCounter", false);
        original = getIntent().getSerializableExtra("feeCounter");
        // After a restart, the saved working copy is reused, so edits such as a discount survive.
        // On first start, the received counter is deep-copied through a Parcel.
        Serializable working = savedInstanceState != null ? savedInstanceState.getSerializable("feeCounter") : copy(original);
        if (isSchool) {
            schoolCounter = (SchoolFeeCounter) working;
            schoolReservation = (Reservation) getIntent().getSerializableExtra("reservation");
        } else {
            counter = (FeeCounter) working;
            order = (OrderWritable) getIntent().getSerializableExtra("reservation");
            // The share is taken only when the order says it includes one and also gives an
            // amount. Otherwise excessShare stays 0, and every excess share branch is skipped.
            if (order != null && Boolean.TRUE.equals(order.getIncludesExcessShare()) && order.getExcessShareAmount() != null) {
                excessShare = order.getExcessShareAmount();
            }
        }

        // A line drive ticket is paid in cash or by card only.
        boolean linja = getIntent().getBooleanExtra("linjaPayment", false);
        boolean isMeter = getIntent().getBooleanExtra("isMeter", false);
        // Together with isMeter, this flag decides whether the sum may be changed by hand.
        boolean contract = isSchool ? schoolCounter.isContractPrice() : counter.isContractPrice();
        show(binding.billingButton, !linja);
        show(binding.prepaidButton, !linja);
        show(binding.taxButton, !linja);
        // The change sum button shows only for meter or contract prices, and never for a line
        // ticket.
        show(binding.changeSumButton, !linja && (isMeter || contract));
        show(binding.paymentSchoolButton, schoolReservation != null);
        // No-show needs an order, so school drives and drives without a reservation never offer
        // it.
        show(binding.paymentScreenNoShowButton, order != null);

        // Cash, card and prepaid each go through askExcessShare first. When there is no share to
        // ask about, it runs the chosen dialog straight away.
        binding.cashButton.setOnClickListener(v -> askExcessShare(this::showCashDialog));
        binding.cardButton.setOnClickListener(v -> askExcessShare(this::showCardDialog));
        binding.prepaidButton.setOnClickListener(v -> askExcessShare(this::showBonusCardDialog));
        // An order paid by billing uses its own customer data. Anything else, including school
        // drives where order is null, picks a customer from the table.
        binding.billingButton.setOnClickListener(v -> {
            if (order != null && order.getPaymentType() == OrderWritable.PaymentTypeEnum.billing) {
                showBillingDialog();
            } else {
                showCustomBillingDialog();
            }
        });
        binding.paymentSchoolButton.setOnClickListener(v -> showSchoolDialog());
        binding.changeSumButton.setOnClickListener(v -> showChangeSumDialog());
        binding.taxButton.setOnClickListener(v -> showTaxDialog());
        // After a yes, a no-show books the current amount to pay with the HUKKA method.
        binding.paymentScreenNoShowButton.setOnClickListener(v -> new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(R.string.no_show)
                .setMessage(R.string.no_show_message)
                .setPositiveButton(R.string.yes_button, (d, w) -> pay(FeeCounter.PayMethod.HUKKA, toPay(), new Intent()))
                .setNegativeButton(R.string.no_button, null)
                .show());
        // Line tickets get neither a share split nor a discount.
        if (!linja) {
            // Tapping the sum splits the payment into shares.
            binding.paymentTotalSum.setOnClickListener(v -> showShareDialog());
            // A long press on the sum gives a discount.
            binding.paymentTotalSum.setOnLongClickListener(v -> {
                // DiscountActivity receives the fare before any discount, so the euro value it
                // returns is measured against the undiscounted sum.
                startActivityForResult(new Intent(this, DiscountActivity.class).putExtra("totalSum",
                        isSchool ? schoolCounter.getTotalSumWithoutDiscount() : counter.getTotalSumWithoutDiscount()), ACTIVITYRESULT_DISCOUNT);
                return true;
            });
        }
        binding.paymentBackButton.setOnClickListener(v -> onBackPressed());

        // Fills the sum and tax texts once the buttons are wired. Every later change to the
        // counter calls it again.
        showSums();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the working copy rather than the original, so onCreate restores the edits made so
        // far.
        outState.putSerializable("feeCounter", counter());
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        result.putExtra("feeCounter", original);
        // The result code tells the caller whether the order carried an excess share. Either way,
        // the caller gets the counter exactly as it came.
        setResult(excessShare > 0f ? RESULT_CANCELED_EXCESS_SHARE : RESULT_CANCELED, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITYRESULT_CARDPAYMENT) {
            // NetsCardPaymentActivity gives data only for a completed payment
            if (resultCode == RESULT_OK && data != null) {
                // The archive id is noted in the brief as the STAN, and the receipts text is
                // passed on to Receipt.
                payCard(data.getStringExtra(NetsCardPaymentActivity.RESULT_ARCHIVE_ID), data.getStringExtra(NetsCardPaymentActivity.RESULT_RECEIPTS));
            } else {
                log.warn("Card payment did not succeed.");
                Toast.makeText(this, R.string.payment_card_failed, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == ACTIVITYRESULT_DISCOUNT && resultCode == RESULT_OK) {
            // Percent, or euros of the sum before discount
            float discount = data.getFloatExtra("discount", 0f);
            float total = isSchool ? schoolCounter.getTotalSumWithoutDiscount() : counter.getTotalSumWithoutDiscount();
            // Turns the value into a fraction. For example, 10 percent gives 0.10, and 5 euros off
            // a 50.00 fare gives 5 / 50 = 0.10 too.
            discount = data.getBooleanExtra("unitPercent", true) ? discount / 100f : discount / total;
            if (isSchool) schoolCounter.setDiscount(discount); else counter.setDiscount(discount);
            // Appends the discount's brief to any existing brief. The trim means an empty brief
            // leaves no leading space.
            setBrief((getBrief() + " " + data.getStringExtra("brief")).trim());
            showSums();
        }
    }

    private void showSums() {
        float tax = isSchool ? schoolCounter.getTaxPercent() : counter.getTaxPercent();
        binding.paymentTotalSum.setText(money(toPay()) + " €");
        // The tax included in a gross sum: 10 % of 22.00 is 10/110 x 22.00 = 2.00
        binding.paymentTaxText.setText(getString(R.string.payment_tax_text, money(tax), money(tax / (tax + 100f) * toPay())));
        // The excess share line is visible only while a share exists.
        show(binding.excessShare, excessShare > 0f);
        binding.excessShare.setText(getString(R.string.payment_excess_share, money(excessShare)));
    }

    /**
     * For an order with an excess share, the customer pays only that share; it is asked once before
     * the first cash, card or prepaid payment.
     */
    private void askExcessShare(final Runnable next) {
        // Runs the next step directly when there is no share, or when the share was already
        // confirmed.
        if (excessShare <= 0f || excessShareSet) {
            next.run();
            return;
        }
        // Offers the order's share in an editable field before the first payment.
        final DialogOmavastuuBinding b = DialogOmavastuuBinding.inflate(getLayoutInflater());
        final Dialog dialog = dialog(b);
        b.dialogOmavastuuSum.setText(money(excessShare));
        b.dialogOmavastuuOk.setOnClickListener(v -> {
            // An empty field keeps the offered share. Unreadable input gives -1, which the check
            // below rejects.
            float sum = parseSum(b.dialogOmavastuuSum, excessShare);
            // The share must be positive and no more than what remains. The 0.001 margin absorbs
            // float rounding, so a share equal to the remaining 12.30 is still accepted.
            if (sum <= 0f || sum > remaining() + 0.001f) {
                Toast.makeText(this, R.string.input_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // The confirmed value may be lower than the order's share, and it is what pay later
            // hands to Receipt.
            excessShare = sum;
            excessShareSet = true;
            // The share becomes the next amount to pay, so the dialog that follows charges only
            // the share.
            setShare(sum);
            dialog.dismiss();
            showSums();
            next.run();
        });
        // Cancel closes the dialog without running next. No payment starts, and the share stays
        // unconfirmed.
        b.dialogOmavastuuCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * The cash given can be exact, more (change is shown) or less (a partial payment).
     */
    private void showCashDialog() {
        final DialogCashPaymentBinding b = DialogCashPaymentBinding.inflate(getLayoutInflater());
        final Dialog dialog = dialog(b);
        // Change starts at 0, because an empty field counts as the exact sum.
        b.cashTotalSum.setText(money(toPay()) + " €");
        b.cashBackSum.setText(money(0f) + " €");
        b.cashField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                // Recomputed on each keystroke. For example, 20.00 given on 12.50 shows 7.50, and
                // unreadable input (-1) shows 0.
                b.cashBackSum.setText(money(Math.max(0f, parseSum(b.cashField, toPay()) - toPay())) + " €");
            }
        });
        b.cashDialogOk.setOnClickListener(v -> {
            // An empty field means the exact sum; less than the sum is a partial payment
            float cash = parseSum(b.cashField, toPay());
            // Catches both zero and unreadable input, since parseSum returns -1 for the latter.
            if (cash <= 0f) {
                Toast.makeText(this, R.string.input_error, Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            // A part payment is booked as a share of its own, so its event carries the cash taken
            if (cash < toPay() - 0.001f) setShare(cash);
            // pay receives the cash as typed, which can be more than the amount to pay when change
            // is due.
            pay(FeeCounter.PayMethod.CASH, cash, new Intent());
        });
        b.cashDialogCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void showCardDialog() {
        final DialogCardPaymentBinding b = DialogCardPaymentBinding.inflate(getLayoutInflater());
        final Dialog dialog = dialog(b);
        b.cardTotalSum.setText(money(toPay()) + " €");
        b.cardDialogOk.setOnClickListener(v -> {
            dialog.dismiss();
            // Only pciType 2 with NetsPCI set uses the integrated terminal. Any other setup books
            // the card payment on the driver's confirmation.
            if (AppGlobals.Conf.optInt("pciType", 0) == 2 && AppGlobals.NetsPCI != null) {
                Intent paymentIntent = new Intent(getApplicationContext(), NetsCardPaymentActivity.class);
                // Rounded, so 12.50 is 1250 cents
                paymentIntent.putExtra(NetsCardPaymentActivity.EXTRA_PAYMENT_AMOUNT, Math.round(toPay() * 100f));
                paymentIntent.putExtra(NetsCardPaymentActivity.EXTRA_IS_AUTOSTART_PAYMENT, true);
                // Nothing is booked here. The result arrives in onActivityResult under
                // ACTIVITYRESULT_CARDPAYMENT.
                startActivityForResult(paymentIntent, ACTIVITYRESULT_CARDPAYMENT);
            } else {
                // Another terminal: the driver confirms the card payment taken on it
                payCard(null, null);
            }
        });
        b.cardDialogCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void payCard(String stan, String cardReceipt) {
        // Without a terminal reference, the brief is left as it is.
        if (stan != null) {
            setBrief((getBrief() + " STAN " + stan).trim());
        }
        Intent receipt = new Intent();
        // Null when no integrated terminal was used.
        receipt.putExtra("cardReceipt", cardReceipt);
        pay(FeeCounter.PayMethod.CARD, toPay(), receipt);
    }

    private void showBonusCardDialog() {
        final DialogBonusCardBinding b = DialogBonusCardBinding.inflate(getLayoutInflater());
        final Dialog dialog = dialog(b);
        b.paymentBonuscardOk.setOnClickListener(v -> {
            dialog.dismiss();
            Intent receipt = new Intent();
            // The card number and code are trimmed and then passed to Receipt.
            receipt.putExtra("pbCardNumber", b.paymentBonuscardNumber.getText().toString().trim());
            receipt.putExtra("pbCardCode", b.paymentBonuscardCode.getText().toString().trim());
            pay(FeeCounter.PayMethod.PREPAID, toPay(), receipt);
        });
        b.paymentBonuscardCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** An order billed to its own customer. */
    private void showBillingDialog() {
        // Reached only when order is non-null and its payment type is billing.
        final DialogBillingPaymentBinding b = DialogBillingPaymentBinding.inflate(getLayoutInflater());
        final Dialog dialog = dialog(b);
        // text() turns missing order fields into empty strings, so neither the dialog nor the
        // receipt shows null.
        b.billingCustomerNameValue.setText(text(order.getCustomerName()));
        b.billingCustomerNumberValue.setText(text(order.getBillingAccountId()));
        b.billingOrderNumberValue.setText(text(order.getId()));
        b.billingPayerInfo.setText(text(order.getCustomerCompanyInfo()));
        b.billingTripInfo.setText(text(order.getStartAddress()) + " - " + text(order.getDestinationAddress()));
        b.billingSumValue.setText(money(toPay()) + " €");
        b.billingBriefField.setText(getBrief());
        b.billingDialogOk.setOnClickListener(v -> {
            dialog.dismiss();
            // The brief as edited in the dialog replaces the counter's brief before the payment is
            // booked.
            setBrief(b.billingBriefField.getText().toString());
            Intent receipt = new Intent();
            receipt.putExtra("customerName", text(order.getCustomerName()));
            receipt.putExtra("customerId", text(order.getBillingAccountId()));
            // laskutusnumero carries the order's billing reference number to Receipt.
            receipt.putExtra("laskutusnumero", text(order.getBillingReferanceNumber()));
            pay(FeeCounter.PayMethod.BILLING, toPay(), receipt);
        });
        b.billingDialogCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** Billing to a customer chosen from the customer table. */
    private void showCustomBillingDialog() {
        final DialogCustomBillingPaymentBinding b = DialogCustomBillingPaymentBinding.inflate(getLayoutInflater());
        final Dialog dialog = dialog(b);
        // Company ids, kept at the same positions as the names in the spinner adapter.
        final List<String> ids = new ArrayList<>();
        final ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        b.billingCustomCustomerSpinner.setAdapter(names);
        // Starts with an empty search, which builds the pattern %% and so lists every named
        // customer.
        loadCustomers("", ids, names);
        b.billingCustomerSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                // Each keystroke reruns the query and refills both lists together, so their
                // positions stay aligned.
                loadCustomers(s.toString().trim(), ids, names);
            }
        });
        b.billingCustomSumValue.setText(money(toPay()) + " €");
        b.billingCustomPaidValue.setText(money(isSchool ? schoolCounter.getAmountPaid() : counter.getAmountPaid()) + " €");
        b.billingCustomBriefField.setText(getBrief());
        b.billingCustomOk.setOnClickListener(v -> {
            int pos = b.billingCustomCustomerSpinner.getSelectedItemPosition();
            // Guards against no selection, and against a position that no longer exists after the
            // list shrank.
            if (pos == Spinner.INVALID_POSITION || pos >= ids.size()) {
                Toast.makeText(this, R.string.fill_all_info, Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            setBrief(b.billingCustomBriefField.getText().toString());
            Intent receipt = new Intent();
            // The name and the id are read at the same position, because loadCustomers appends
            // them row by row.
            receipt.putExtra("customerName", names.getItem(pos));
            receipt.putExtra("customerId", ids.get(pos));
            pay(FeeCounter.PayMethod.BILLING, toPay(), receipt);
        });
        b.billingCustomCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Both lists are cleared first, so each search replaces the previous result.
     */
    private void loadCustomers(String search, List<String> ids, ArrayAdapter<String> names) {
        ids.clear();
        names.clear();
        // DISTINCT drops duplicate customer rows. The search text is bound as a parameter, but any
        // % or _ the driver types still acts as a LIKE wildcard.
        Cursor c = AppGlobals.Database.getDatabase().rawQuery(
                "SELECT DISTINCT companies_id, companies_name FROM customer_companies2 WHERE companies_name LIKE ? ORDER BY companies_name",
                new String[]{"%" + search + "%"});
        while (c.moveToNext()) {
            ids.add(c.getString(0));
            names.add(c.getString(1));
        }
        c.close();
    }

    /** A school or list drive, billed to the reservation's customer. */
    private void showSchoolDialog() {
        // Reachable only when schoolReservation is set, because its button is hidden otherwise.
        final DialogSchoolPaymentBinding b = DialogSchoolPaymentBinding.inflate(getLayoutInflater());
        final Dialog dialog = dialog(b);
        // text() tolerates missing reservation fields.
        b.schoolDialogDateValue.setText(text(schoolReservation.dueDate));
        b.schoolDialogListnumberValue.setText(text(schoolReservation.exportSystemId));
        // Shows the counter's total next to the amount to pay now.
        b.schoolDialogListValue.setText(money(schoolCounter.getTotalSum()) + " €");
        b.schoolDialogTripValue.setText(money(toPay()) + " €");
        b.schoolDialogBriefingValue.setText(getBrief());
        b.schoolDialogOk.setOnClickListener(v -> {
            dialog.dismiss();
            setBrief(b.schoolDialogBriefingValue.getText().toString());
            Intent receipt = new Intent();
            receipt.putExtra("customerName", text(schoolReservation.customerName));
            receipt.putExtra("customerId", text(schoolReservation.customerId));
            receipt.putExtra("laskutusnumero", text(schoolReservation.exportSystemId));
            pay(FeeCounter.PayMethod.BILLING, toPay(), receipt);
        });
        b.schoolDialogCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void showShareDialog() {
        final DialogSharePaymentBinding b = DialogSharePaymentBinding.inflate(getLayoutInflater());
        final Dialog dialog = dialog(b);
        b.shareDialogOk.setOnClickListener(v -> {
            // A sum given is paid next; otherwise the remainder is split in equal shares
            float sum = parseSum(b.shareSumField, 0f);
            int checked = b.radioShareGroup.getCheckedRadioButtonId();
            // Maps the checked radio button to a share count. No choice gives 0.
            int shares = checked == b.radioShare2.getId() ? 2 : checked == b.radioShare3.getId() ? 3
                    : checked == b.radioShare4.getId() ? 4 : checked == b.radioShare5.getId() ? 5 : 0;
            // An empty field parses as 0, which means no fixed sum. A fixed sum must not exceed
            // what remains, and without one a share count is required. A negative sum also covers
            // unreadable input.
            if (sum < 0f || sum > remaining() + 0.001f || (sum == 0f && shares == 0)) {
                Toast.makeText(this, R.string.input_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // When both are given, a fixed sum wins over the radio choice.
            if (sum > 0f) {
                setShare(sum);
            } else {
                if (isSchool) schoolCounter.setNumberOfSharesPayment(shares); else counter.setNumberOfSharesPayment(shares);
            }
            dialog.dismiss();
            showSums();
        });
        b.shareDialogCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void showChangeSumDialog() {
        final DialogChangeContractSumBinding b = DialogChangeContractSumBinding.inflate(getLayoutInflater());
        final Dialog dialog = dialog(b);
        b.changeContractsumOldvalue.setText(money(isSchool ? schoolCounter.getTotalSum() : counter.getTotalSum()) + " €");
        b.changeContractsumOk.setOnClickListener(v -> {
            // Empty and unreadable input both give -1 here, so both are rejected, while 0 is
            // accepted as a new sum.
            float sum = parseSum(b.changeContractsumValuefield, -1f);
            if (sum < 0f) {
                Toast.makeText(this, R.string.input_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // The new sum replaces the fare
            if (isSchool) {
                schoolCounter.setContractAmount(sum);
                // A school counter records the edit with setPriceEdited; a plain counter is
                // switched to a contract price instead.
                schoolCounter.setPriceEdited(true);
            } else {
                counter.setContractAmount(sum);
                counter.setIsContractPrice(true);
            }
            dialog.dismiss();
            // The new sum shows at once. Nothing is booked until a payment method is picked.
            showSums();
        });
        b.changeContractsumCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void showTaxDialog() {
        // The item order fixes the mapping below: 0 is default, 1 is increased, and any other
        // index is zero tax.
        String[] items = {getString(R.string.payment_tax_default), getString(R.string.payment_tax_increased), getString(R.string.payment_tax_zero)};
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(R.string.payment_tax_title)
                .setItems(items, (d, which) -> {
                    if (which == 0) {
                        if (isSchool) schoolCounter.setDefaultTaxPercent(); else counter.setDefaultTaxPercent();
                    } else if (which == 1) {
                        if (isSchool) schoolCounter.setOtherTaxPercent(); else counter.setOtherTaxPercent();
                    } else {
                        if (isSchool) schoolCounter.setZeroTaxPercent(); else counter.setZeroTaxPercent();
                    }
                    // Redraws the sums, so the tax line shows the new rate.
                    showSums();
                })
                .show();
    }

    /**
     * Books the payment, opens Receipt with the flow's extras in receipt and returns the counter.
     */
    private void pay(FeeCounter.PayMethod method, float amount, Intent receipt) {
        log.info("Payment " + method + " " + amount);
        if (isSchool) {
            // The school counter has its own PayMethod enum, matched by constant name. Each
            // FeeCounter method used here must therefore exist there under the same name, or
            // valueOf throws.
            schoolCounter.setPayMethod(SchoolFeeCounter.PayMethod.valueOf(method.name()));
            schoolCounter.Pay(amount);
        } else {
            counter.setPayMethod(method);
            // Booking happens before Receipt starts, so the counter placed in the intent already
            // includes this payment.
            counter.Pay(amount);
        }
        if (excessShare > 0f) {
            receipt.putExtra("omavastuu", excessShare);
            // isOmavastuu is false for billing and true for every other method.
            receipt.putExtra("isOmavastuu", method != FeeCounter.PayMethod.BILLING);
        }
        receipt.setClass(getApplicationContext(), Receipt.class);
        receipt.putExtra("counter", counter());
        // The reservation extra is passed on as received, either an OrderWritable or a
        // Reservation.
        receipt.putExtra("reservation", getIntent().getSerializableExtra("reservation"));
        receipt.putExtra("isSchoolDrive", isSchool);
        // True when less than one cent remains after this payment, for example after paying 12.50
        // of 12.50.
        receipt.putExtra("endTravel", remaining() < 0.01f);
        // Flows without a customer still give Receipt an empty name and id rather than none at
        // all.
        if (!receipt.hasExtra("customerName")) receipt.putExtra("customerName", "");
        if (!receipt.hasExtra("customerId")) receipt.putExtra("customerId", "");
        startActivity(receipt);

        Intent result = new Intent();
        result.putExtra("feeCounter", counter());
        // Hands back the booked working copy, whereas back returns the original.
        setResult(RESULT_OK, result);
        finish();
    }

    /** The sum paid next, as the one share before the rest (setAmountToPay adds a share). */
    private void setShare(float sum) {
        if (isSchool) {
            // Called by the excess share, partial cash and fixed share flows.
            schoolCounter.setNumberOfSharesPayment(1);
            schoolCounter.setAmountToPay(sum);
        } else {
            counter.setNumberOfSharesPayment(1);
            counter.setAmountToPay(sum);
        }
    }

    private Serializable counter() {
        // Returns whichever counter is live, typed as Serializable so it can go straight into an
        // intent or a bundle.
        return isSchool ? schoolCounter : counter;
    }

    /**
     * The amount the next payment books, and the default sum of every payment dialog.
     */
    private float toPay() {
        return isSchool ? schoolCounter.getAmountToPay() : counter.getAmountToPay();
    }

    /**
     * Used as the upper bound for a share and to decide endTravel.
     */
    private float remaining() {
        return isSchool ? schoolCounter.getAmountRemaining() : counter.getAmountRemaining();
    }

    private String getBrief() {
        return isSchool ? schoolCounter.getBrief() : counter.getBrief();
    }

    private void setBrief(String brief) {
        if (isSchool) schoolCounter.setBrief(brief); else counter.setBrief(brief);
    }

    /**
     * A plain Dialog around the binding's root view; each caller wires its own buttons.
     */
    private Dialog dialog(ViewBinding b) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(b.getRoot());
        return dialog;
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden buttons take up no room.
     */
    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the app's shared money format; callers append the € sign themselves.
     */
    private static String money(float sum) {
        return ApeFormat.moneyFormat().format(sum);
    }

    /**
     * Null becomes empty; anything else uses its toString form.
     */
    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    /** Reads a sum typed with a dot or a comma; empty gives ifEmpty, anything unreadable -1. */
    private static float parseSum(EditText field, float ifEmpty) {
        // A comma decimal such as 12,50 becomes 12.50. A grouped value such as 1,234.50 becomes
        // 1.234.50 and parses as unreadable.
        String s = field.getText().toString().trim().replace(',', '.');
        if (s.isEmpty()) return ifEmpty;
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException ex) {
            // Every caller treats a value below zero as bad input. The ifEmpty argument decides
            // whether empty means the full sum, nothing or an error.
            return -1f;
        }
    }

    private static Serializable copy(Serializable value) {
        // Writing and reading back through a Parcel serialises the counter into a separate object
        // graph, so edits to the copy leave original unchanged.
        Parcel parcel = Parcel.obtain();
        parcel.writeSerializable(value);
        parcel.setDataPosition(0);
        Serializable copy = parcel.readSerializable();
        // The Parcel goes back to the pool once it has been read.
        parcel.recycle();
        return copy;
    }
}
