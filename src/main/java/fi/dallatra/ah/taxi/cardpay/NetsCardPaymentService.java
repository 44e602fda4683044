/*
 * Drives a Bluetooth card payment terminal through one static BaxiCtrl shared by every instance.
 * open() creates and configures that controller on first use, picks the single paired reader and
 * opens it, then starts a background thread that sends stored transactions once per calendar day.
 * doPay, doPayOffline and doRefund each pass a TransferAmountArgs to transferAmount and return at
 * once; the outcome comes back later through the inner event listener, which calls the registered
 * listener, collects receipt text and keeps the latest display text. The connected flag is written
 * both by Bluetooth link broadcasts and by controller callbacks, and isConnected() uses it to
 * decide when repairConnection() should close and reopen everything on its own thread.
 */
package fi.dallatra.ah.taxi.cardpay;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import eu.quamera.baxi.client.AdministrationArgs;
import eu.quamera.baxi.client.BarcodeReaderEventArgs;
import eu.quamera.baxi.client.BaxiCtrl;
import eu.quamera.baxi.client.BaxiCtrlEventListener;
import eu.quamera.baxi.client.BaxiErrorEventArgs;
import eu.quamera.baxi.client.DisplayTextEventArgs;
import eu.quamera.baxi.client.JsonReceivedEventArgs;
import eu.quamera.baxi.client.LastFinancialResultEventArgs;
import eu.quamera.baxi.client.LocalModeEventArgs;
import eu.quamera.baxi.client.PrintTextEventArgs;
import eu.quamera.baxi.client.SendJsonArgs;
import eu.quamera.baxi.client.StdRspReceivedEventArgs;
import eu.quamera.baxi.client.TLDReceivedEventArgs;
import eu.quamera.baxi.client.TerminalReadyEventArgs;
import eu.quamera.baxi.client.TransferAmountArgs;
import eu.quamera.baxi.pcl.PCLDevice;
import eu.quamera.baxi.pcl.PCLReader;

import fi.dallatra.ah.taxi.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONObject;

public class NetsCardPaymentService {

    /**
     * Number of isConnected() calls in a row that may find the link down before a repair starts;
     * also the value the counter is reset to.
     */
    static final int RECONNECT_PAYMENT_TERMINAL_INTERVAL = 60;
    private int reconnectPaymentTerminalCounter = RECONNECT_PAYMENT_TERMINAL_INTERVAL;
    private String btDeviceId;
    /**
     * Static, so every instance and the repair thread share one controller; close() sets it to
     * null and the next open() builds and configures a new one.
     */
    public static BaxiCtrl BAXI = null;
    private BluetoothDevice device = null;
    private int versionInfo;
    private String carIdentRegNumber = null;
    private int carIdentInfo;
    /**
     * Set by the Bluetooth receiver and by OnConnected/OnDisconnected, cleared by open() and
     * close(); it also decides how OnLocalMode and OnBaxiError read their results.
     */
    private boolean connected = false;
    /**
     * Set when a LocalMode result other than 1 arrives before the link is up; only open() clears
     * it again.
     */
    private boolean failedFatally = false;
    private Context ctx;
    private PaymentTerminalInfoPackage ptip = null;
    /**
     * Holds "N/A" until the first outcome; an empty string means the last terminal call or
     * connection succeeded.
     */
    private String lastError = "N/A";
    private IPaymentTransactionListener listener = null;
    private int lastPaymentAmountCents = 0;

    private Logger log;
    /**
     * Polled by the transaction send thread between its sleeps; close() and the repair thread set
     * it, open() clears it.
     */
    private boolean stopThreads = false;
    private Thread transactionsSendThread = null;
    /**
     * Gathers every OnPrintText chunk until popReceiptBuffer() hands the text out and empties it.
     */
    private StringBuilder sbReceiptBuffer;
    private String lastDisplay = "";

    private Thread repairThread = null;
    private boolean repairInProgress = false;
    /**
     * Guards registerReceiver() against registering twice and close() against unregistering a
     * receiver that isn't registered, which Android rejects with an exception.
     */
    private boolean receiverRegistered = false;
    private SharedPreferences prefs;

    // tracks the Bluetooth link state of the selected payment terminal
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice broadcastDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Only broadcasts about the chosen terminal count; until open() has picked a device,
            // device is null and every broadcast is ignored.
            if (device != null && device.getAddress().equals(broadcastDevice.getAddress())) {
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    Log.wtf("netstesti", "connect device address: " + device.getAddress());
                    Log.wtf("netstesti", "connect broadcast address: " + broadcastDevice.getAddress());
                    log.debug("BAXI OnConnected!");
                    lastError = "";
                    connected = true;
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    Log.wtf("netstesti", "disconnect device address: " + device.getAddress());
                    Log.wtf("netstesti", "disconnect broadcast address: " + broadcastDevice.getAddress());
                    log.debug("BAXI disconnect broadcast received!");
                    connected = false;
                }
            }
        }
    };

    private static final String VENDOR_STRING_PREFIX = "VER;Ape;";

    private static final String OPER_ID = "0000";                    // always 0000

    /**
     * Makes the terminal info report go out at most once per instance, however many times the
     * terminal reports ready.
     */
    private boolean reportSent;
    private static final String URL_REPORT_PAYMENT = "https://reports.example/paycardservice/";
    /**
     * The placeholders are filled in OnTerminalReady with the car ident, terminal ID, serial
     * number and software version.
     */
    private static final String URL_REPORT_SERVICE = URL_REPORT_PAYMENT + "?a=TermInfo&carId=%d&tid=%s&tsn=%s&ver=%s&c=SERVICE_KEY";

    private ReportServiceTask loginTask;

    public boolean isRepairInProgress() {
        return repairInProgress;
    }

    /**
     * The receiver is registered here already, so link changes are tracked before open() is
     * called; open() registers it again after a close().
     */
    public NetsCardPaymentService(Context ctx, String btdev, int vinfo, int carIdent)  {
        this.btDeviceId = btdev;
        this.carIdentInfo = carIdent;
        this.ctx = ctx;
        this.versionInfo = vinfo;
        this.log =  LogManager.getLogger("NETSS");
        this.sbReceiptBuffer = new StringBuilder();
        this.reportSent = false;

        // This preference file keeps lastTransactionDay, the day of year of the last successful
        // transaction send.
        prefs = ctx.getSharedPreferences("NETSShared", Context.MODE_PRIVATE);

        registerReceiver();
    }

    /** Listens to the terminal's Bluetooth link, once; close() unregisters it again. */
    private void registerReceiver() {
        if (receiverRegistered) return;
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        this.ctx.registerReceiver(this.mReceiver, filter);
        receiverRegistered = true;
    }


    /**
     * Starts a thread that waits until the terminal is connected, then asks it to send stored
     * transactions and records today as done. If the stored day matches today nothing starts, so
     * several open() calls on one day send only once.
     */
    private void sendTransactionsTimer() {
        final int thisTransDay = new GregorianCalendar().get(Calendar.DAY_OF_YEAR);
        // The default 0 never equals a DAY_OF_YEAR value, which runs from 1 to 366, so the first
        // run on a device always sends.
        final int lastTransDay = prefs.getInt("lastTransactionDay", 0);
        log.debug("EMVTIMER: sending transaction if needed. Last send was day: " + lastTransDay + "   Today is: " + thisTransDay);
        if (lastTransDay == thisTransDay) {
            log.debug("Transactions already sent today.");
            return;
        }

        transactionsSendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int counter = 1;

                try {
                    // The 30 second wait is split into three 10 second sleeps so that a set
                    // stopThreads is noticed within about 10 seconds; an interrupt from close()
                    // ends the thread sooner through the InterruptedException catch.
                    while (!stopThreads) {
                        Thread.sleep(10 * 1000);
                        if (stopThreads) return;
                        Thread.sleep(10 * 1000);
                        if (stopThreads) return;
                        Thread.sleep(10 * 1000);
                        if (stopThreads) return;

                        // While the link is down the loop just waits another 30 second round
                        // without calling the terminal.
                        if (!connected) continue;

                        log.info("EMVTIMER: Starting transactions send " + thisTransDay);

                        Thread.sleep(2000);

                        AdministrationArgs adminArgs = new AdministrationArgs(12600, OPER_ID, "");
                        int rc =  BAXI.administration(adminArgs);
                        // A return value of 0 means the call was rejected. Each failure waits
                        // longer: 60 s after the first, 120 s after the second, 180 s after the
                        // third, plus the 30 s round and 2 s pause before the next try.
                        if (rc == 0) {
                            log.error("EMVTIMER: Sending transactions failed, retry soon. Error was: " +BAXI.getMethodRejectCode() + BAXI.getMethodRejectInfo());
                            Thread.sleep( 60 * 1000 * counter++);        // retry in longer delays
                        } else {
                            log.debug("EMVTIMER: Sending transactions " + thisTransDay + " succeeded.");
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("lastTransactionDay", thisTransDay);
                            // The day is stored only after success, so a thread stopped or failed
                            // earlier leaves the send for the next open().
                            editor.commit();
                            return;
                        }
                    }
                } catch (InterruptedException ignored) {
                } catch (Exception ex) {
                    log.error("EMVTIMER", ex);
                    return;
                }
            }
        });
        transactionsSendThread.start();
    }


    /**
     * Throws when no reader or more than one reader is paired. A failing setCurrentReader or
     * BAXI.open() is only logged, so callers learn of it through connected, failedFatally and
     * lastError.
     */
    public void open() throws Exception {
        log.info("*** NetsCardPaymentService open ***");

        // The settings below are applied only when the controller is created; reopening an
        // existing one keeps them. With versionInfo 12 and carIdentInfo 345 the vendor string
        // becomes "VER;Ape;12;345;".
        if (BAXI == null) {
            BAXI = new BaxiCtrl(ctx);
            BAXI.addBaxiCtrlEventListener(new BaxiEventListener());
            BAXI.setLogFilePrefix("baxi");
            BAXI.setLogAutoDeleteDays(4);
            BAXI.setTraceLevel(1);
            BAXI.setPowerCycleCheck(0);
            BAXI.setTidSupervision(0);
            BAXI.setHostIpAddress("91.102.24.142");
            BAXI.setHostPort(9670);
            BAXI.setPrinterWidth(24);
            BAXI.setDisplayWidth(40);
            BAXI.setUseExtendedLocalMode(1);
            BAXI.setSerialDriver("ingenico");
            BAXI.setAlwaysUseTotalAmountInExtendedLM(1);

            String myVendorString = VENDOR_STRING_PREFIX + versionInfo + ";" + carIdentInfo + ";" ;
            log.debug("NETSS Vendor Info: " + myVendorString);
            BAXI.setVendorInfoExtended(myVendorString);
        }

        // An already open controller returns here, before the receiver, flags and send thread are
        // touched.
        if (BAXI.isOpen()) {
            log.error("BAXI is already open");
            return;
        }

        // close() unregisters the receiver, so a reopen has to register it again.
        registerReceiver();

        stopThreads = false;
        failedFatally = false;
        connected = false;

        PCLReader brg = new PCLReader(ctx);

        // The chosen device survives close(), so a repair reopens the same terminal without
        // reading the pairing list again.
        if (device == null) {
            List<PCLDevice> btl = brg.getPairedReaders();
            if (btl != null) {
                log.info("Number PCLDevices found: " + btl.size());
                if (btl.size() != 1) {
                    if (btl.size() == 0) {
                        throw new  Exception(ctx.getString(R.string.nets_no_payment_terminals));
                    } else {
                        throw new  Exception(ctx.getString(R.string.nets_multiple_payment_terminals));
                    }
                }
                device = btl.get(0).getDevice();
            }
        }

        // Reached with device still null when getPairedReaders() returned null.
        if (device == null) {
            log.info("No Paired Device available");
            throw new Exception("Yht\u00e4\u00e4n Ingenico Bluetooth p\u00e4\u00e4tett\u00e4 ei ole paritettuna laitteen kanssa!");
        }

        log.info("Opening Terminal " + device.getName() + " address: " + device.getAddress());

        // When setCurrentReader() fails, BAXI.open() is skipped without an error, yet the send
        // thread below still starts.
        if (brg.setCurrentReader(device.getAddress())) {
            if (BAXI.open() != 1) {
                log.error("BAXI.open() failed! Method Reject: " + BAXI.getMethodRejectCode() + " " +  BAXI.getMethodRejectInfo());
            } else {
                log.info("BAXI opened using APIv " + BAXI.getVersion());
            }
        }

        // Returns without a thread when today's transactions were already sent.
        sendTransactionsTimer();            // start daily sending of transactions
    }

    public void close()  {
        // The static field is read once into a local, so the check and close() act on the same
        // controller.
        BaxiCtrl btcl = BAXI;
        log.debug("Closing BAXI...");
        if (btcl != null) {
            btcl.close();
            BAXI = null;

            log.info("BAXI closed.");
            connected = false;
        }

        if (receiverRegistered) {
            ctx.unregisterReceiver(mReceiver);
            receiverRegistered = false;
        }

        // The send thread is stopped both by the flag and by an interrupt that cuts its current
        // sleep short.
        stopThreads = true;
        if (transactionsSendThread != null) transactionsSendThread.interrupt();
    }


    /**
     *
     * @param amountCents  Amount in cents
     * @return true if payment started ok, and waiting for data
     */
    public boolean doPay(int amountCents)   {
        // open() must have created the controller first, or the call below throws
        // NullPointerException. True means only that the request was accepted; the result arrives
        // in OnLocalMode as onCardPaymentFinished.
        lastPaymentAmountCents = amountCents;

        TransferAmountArgs taArgs = new TransferAmountArgs();
        taArgs.setOperID(OPER_ID);
        taArgs.setType1(48);
        taArgs.setAmount1(amountCents);
        taArgs.setType2(48);                // 2) not in use
        taArgs.setAmount2(0);
        taArgs.setType3(48);                // 3) not in use
        taArgs.setAmount3(0);
        taArgs.setHostData("");
        taArgs.setArticleDetails("");
        taArgs.setPaymentConditionCode("");
        taArgs.setAuthCode("");

        int result = BAXI.transferAmount(taArgs);

        // On rejection lastError holds the reject code followed directly by its info text, with no
        // separator.
        if (result == 0) {
            lastError = BAXI.getMethodRejectCode() + BAXI.getMethodRejectInfo();
            return false;
        } else {
            lastError = "";
            return true;
        }
    }

    /**
     * Sends the administration code that stops a running payment; its return value is ignored and
     * any exception is only logged.
     */
    public void cancelPayment() {
        AdministrationArgs aargs = new AdministrationArgs();
        aargs.AdmCode = 12594;
        try {
            BAXI.administration(aargs);
        } catch (Exception ex) {
            log.debug("Error canceling card payment: " + ex.getMessage());
        }
    }

    /**
     * Same flow as doPay, but a different type code and the given stanCode passed as the auth
     * code.
     */
    public boolean doPayOffline(int amountCents, String stanCode)   {
        lastPaymentAmountCents = amountCents;

        TransferAmountArgs taArgs = new TransferAmountArgs();
        taArgs.setOperID(OPER_ID);
        taArgs.setType1(64);
        taArgs.setAmount1(amountCents);
        taArgs.setType2(48);                //Unused
        taArgs.setAmount2(0);
        taArgs.setType3(48);                //Unused
        taArgs.setAmount3(0);
        taArgs.setHostData("");
        taArgs.setArticleDetails("");
        taArgs.setPaymentConditionCode("");
        taArgs.setAuthCode(stanCode);

        int result = BAXI.transferAmount(taArgs);

        if (result == 0) {
            lastError = BAXI.getMethodRejectCode() + BAXI.getMethodRejectInfo();
            return false;
        } else {
            lastError = "";
            return true;
        }
    }

    public boolean doRefund(int amountCents)   {
        // Stored with a minus sign, so a 500 cent refund records -500 while the terminal is sent a
        // positive 500.
        lastPaymentAmountCents = -amountCents;

        TransferAmountArgs taArgs = new TransferAmountArgs();
        taArgs.setOperID(OPER_ID);
        taArgs.setType1(50);
        taArgs.setAmount1(amountCents);
        taArgs.setType2(48);
        taArgs.setAmount2(0);
        taArgs.setType3(48);
        taArgs.setAmount3(0);
        taArgs.setHostData("");
        taArgs.setArticleDetails("");
        taArgs.setPaymentConditionCode("");
        taArgs.setAuthCode("");

        int result = BAXI.transferAmount(taArgs);

        if (result == 0) {
            lastError = BAXI.getMethodRejectCode() + BAXI.getMethodRejectInfo();
            return false;
        } else {
            lastError = "";
            return true;
        }
    }


    public void setListener(IPaymentTransactionListener lst) {
        this.listener = lst;
    }

    /**
     * Synchronized together with the flag, so isConnected() and a 7012 error calling at once start
     * at most one repair thread.
     */
    public synchronized void repairConnection() {
        if (repairInProgress) return;
        repairInProgress = true;

        // Resetting the counter stops isConnected() from asking for another repair straight away.
        reconnectPaymentTerminalCounter = RECONNECT_PAYMENT_TERMINAL_INTERVAL;
        repairThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    repairInProgress = true;
                    // Stops the transaction send thread before close() tears the controller down.
                    stopThreads = true;

                    Thread.sleep(1500);

                    log.warn("ERR_UNEXPECTED_TERMINAL_FRAME received. Attempting to close and reopen BAXI...");

                    close();
                    log.debug("close() finished");
                } catch (Exception ex) {
                    log.error("BAXI REPAIR THREAD FAILED. Unable to reset payment terminal!", ex);
                }

                // Runs even when the close step failed, 7 seconds after it, so a reopen is always
                // tried; the whole repair takes at least 8.5 seconds.
                try {
                    Thread.sleep(7000);
                    log.info("Reopen BAXI...");
                    open();
                } catch (Exception ex) {
                    log.error("BAXI REPAIR THREAD FAILED. Unable to reset payment terminal!", ex);
                }

                log.debug("Repair thread ends.");
                // Cleared even after failures, so a later trigger can start another repair.
                repairInProgress = false;
           }
        });
        repairThread.start();
    }


    public PaymentTerminalInfoPackage getTerminalInfoPackage(){ return ptip; }

    /**
     * Each call counts: 60 calls in a row with the link down start repairConnection(), and any
     * call while connected resets the count. If callers poll once a second that is about a minute
     * of downtime.
     */
    public boolean isConnected() {
        Log.wtf("netstesti", "repair in progress: " + repairInProgress);
        if (!connected) {
            reconnectPaymentTerminalCounter--;
        } else {
            reconnectPaymentTerminalCounter = RECONNECT_PAYMENT_TERMINAL_INTERVAL;
        }
        Log.wtf("netstesti", "counter: " + reconnectPaymentTerminalCounter);
        if (reconnectPaymentTerminalCounter <= 0) {   // repair the connection if disconnected for too long
            reconnectPaymentTerminalCounter = RECONNECT_PAYMENT_TERMINAL_INTERVAL;
            repairConnection();
        }
        return connected;
    }

    public boolean failedFatally() {
        return failedFatally;
    }

    public String getLastError() {
        return lastError;
    }

    /**
     * Returns the gathered receipt text and empties the buffer, so each chunk is handed out once.
     */
    public String popReceiptBuffer() {
        String temppi = sbReceiptBuffer.toString();
        sbReceiptBuffer.setLength(0);
        return temppi;
    }

    public String getLastDisplay() {
        return lastDisplay;
    }

    /**
     * Results are only logged; callers get no return value and must not start a second JSON
     * operation while one is running.
     */
    public void sendJson(String jsonData) {
        Log.d("NETSS", jsonData);
        Log.d("NETSS", "sendJson: " + jsonData.length() + " chars...");

        int rv = BAXI.sendJson(new SendJsonArgs(jsonData));

        try {
            if (rv == 0) {
                int mrc = BAXI.getMethodRejectCode();
                log.error("sendJson: " + mrc + BAXI.getMethodRejectInfo());

                if (mrc == 7100) {         // 7100: a Json operation is already running
                    log.warn("Cannot send JSON because previous operation is in progress still.");
                }
            } else {
                Log.wtf("netstesti", "sendjson succeeded");
                Log.d("BAXI", "sendJson succeeded");
            }
        } catch (Exception ex) {
            log.error("Error sending JSON: " + ex);
        }
    }

    /**
     * Asks the terminal for the card's track 2 data; the reply comes back through OnJsonReceived.
     */
    public void readMagCardTrack2() {
        int rv = BAXI.sendJson(new SendJsonArgs("{\"cardinfo\":{\"ver\":\"1.00\",\"track2\":\"?\"}}"));

        if (rv == 0) {
           log.error("readMagCardTrack2: " + BAXI.getMethodRejectCode() + BAXI.getMethodRejectInfo());
        } else {
            Log.d("BAXI", "sendJson succeeded");
        }
    }


    /**
     * Its callbacks update the outer fields and pass payment results and display text on to the
     * registered listener.
     */
    private class BaxiEventListener implements BaxiCtrlEventListener {

        /* Response to any standard method call: STDRSP */
        public void OnStdRspReceived(StdRspReceivedEventArgs e) { }

        /**
         * Receipts, thermal printer. Collect all char data here and print out as receipt at once.
         */
        public void OnPrintText(PrintTextEventArgs e) {
            log.info("PRINT: " + e.getPrintText());
            // Chunks are appended without separators, so the printed text must carry its own line
            // breaks.
            sbReceiptBuffer.append(e.getPrintText());

        }

        /**
         * This is the screen to be shown in the taxi to indicate messages from terminal.
         * Receipts are handled with PrintText
         */
        public void OnDisplayText(DisplayTextEventArgs e) {
            log.info("TERMINAL: " + e.getDisplayText());
            lastDisplay = e.getDisplayText();
            if (listener != null) listener.onDisplayCardPaymentText(e.getDisplayText());
        }

        public void OnLocalMode(LocalModeEventArgs e) {
            log.info("--- LocalMode ---");
            int res = e.getResult();
            log.info("Result: " +  res);

            // Before the link is up, the LocalMode result is read as the connection outcome: 1 is
            // success, any other value sets failedFatally.
            if (!connected) {
                if (res == 1) {
                    log.info("BAXI connection succeeded!");
                } else {
                    log.error("********************************");
                    log.error("BAXI connection failed: " + res);
                    log.error("********************************");
                    failedFatally = true;
                }
            }


            // Runs after the check above: 0 reports success with the STAN/auth value, 1 reports
            // nothing to the listener, and 2 or any other value reports failure with an empty
            // string.
            if (res == 0) {             // Financial transaction

                log.debug("Financial transaction OK amt " + e.getTotalAmount() + " / " + e.getStanAuth());
                if (listener != null) listener.onCardPaymentFinished(true, e.getStanAuth());

            } else if (res == 1) {
                log.debug("Administrative transaction OK");
            } else if (res == 2) {
                log.error("OnLocalMode reported failure. Result: " + res +  ": " + e.getRejectionReason());

                if (listener != null) listener.onCardPaymentFinished(false, "");
            }
            else {                      // Error or rejected
                log.error("LocalMode fail result is: " + res + ": " + e.getRejectionReason());

                if (listener != null) listener.onCardPaymentFinished(false, "");
            }
        }


        public void OnTerminalReady(TerminalReadyEventArgs e) {
            try {
                log.info("--- TerminalReady ---");
                // A new package replaces the old one on each ready event, so
                // getTerminalInfoPackage() returns the latest values or null before the first one.
                ptip = new PaymentTerminalInfoPackage();
                ptip.TerminalID = BAXI.getTerminalID();
                ptip.TerminalSerialNo = BAXI.getTerminalSerialNumber();
                ptip.TerminalVersion = BAXI.getTerminalSwcVersion();
                log.info("Terminal Info: " + ptip.toString());

                if (listener != null) listener.onTerminalReady();

                // The report goes out only when ID and serial number are both longer than 2
                // characters; reportSent is set once the task starts, not after it succeeds.
                if (!reportSent && ptip.TerminalID != null && ptip.TerminalSerialNo != null && ptip.TerminalID.length() > 2 && ptip.TerminalSerialNo.length() > 2) {
                    new ReportServiceTask().execute(String.format(URL_REPORT_SERVICE, carIdentInfo, ptip.TerminalID, ptip.TerminalSerialNo, ptip.TerminalVersion));
                    reportSent = true;
                }

            } catch (Exception ex) {
                log.error("OnTerminalReady: " + ex.getMessage());
            }
        }

        public void OnTLDReceived(TLDReceivedEventArgs e) { }

        public void OnLastFinancialResult(LastFinancialResultEventArgs e) { }

        public void OnConnected() {
            log.debug("BAXI OnConnected!");
            lastError = "";
            connected = true;
        }

        public void OnDisconnected() {
            log.debug("BAXI OnDisconnected!");
            Log.wtf("netstesti", "BAXI disconnect detected!!!");

            connected = false;
        }

        @Override
        public void OnBaxiError(BaxiErrorEventArgs e)  {
            // Code and text are joined with no separator, as in the transfer methods.
            lastError = e.getErrorCode() + e.getErrorString();
            // A 7012 error triggers a repair only while connected; before that all errors are only
            // logged.
            if (!connected ) {
                log.error("BAXI Init Error: " + lastError);

            } else {
                log.error("BAXI Transaction Error: " + lastError);

                if (e.getErrorCode() == 7012) {     // unexpected terminal frame
                    repairConnection();
                }
            }
        }

        @Override
        public void OnJsonReceived(JsonReceivedEventArgs e) {
            try {
                log.debug("OnJsonReceived: " + (e.getJsonData() == null ? 0 : e.getJsonData().length()) + " chars");
                // The parsed object is discarded; malformed data only shows up as a logged
                // exception.
                new JSONObject(e.getJsonData());        // parsed only to check the data
            } catch (Exception ex) {
                log.error("handle onjsonreceived", ex);
            }
        }

        @Override
        public void OnBarcodeReader(BarcodeReaderEventArgs e) { }
    }



}
