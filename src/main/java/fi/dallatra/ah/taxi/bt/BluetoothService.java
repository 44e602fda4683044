/*
 * Keeps an RFCOMM serial link to one remote Bluetooth device, sends queued byte arrays to it, and
 * reads text lines back. start launches two threads that share the socket and the connected flag.
 * The TX thread opens the connection and reopens it after failures, then drains the send queue
 * about once a second. The RX thread waits until connected and splits incoming bytes into
 * newline-terminated messages for processMessage. close clears running and closes the socket so
 * both loops wind down; send may be called at any time, and data waits in the queue until a
 * connection exists.
 */
package fi.dallatra.ah.taxi.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A service for sending and receiving messages over bluetooth serial connection.
 */

public class BluetoothService
{
    private static final String TAG = "BTS";
    private BluetoothAdapter adapter;
    /**
     * Service UUID passed to createRfcommSocketToServiceRecord when the TX thread builds the
     * socket.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private String printerAddress = null;
    private BluetoothDevice btdev = null;
    /**
     * Volatile because the TX thread replaces or nulls it while the RX thread and close read it.
     */
    private volatile BluetoothSocket btdevSocket = null;
    private Thread thread = null;
    private Thread rthread = null;
    private volatile boolean running = false;
    private String name = "";
    private volatile boolean connected = false;

    /**
     * Filled by send on the caller's thread and drained by the TX thread; an entry is removed only
     * after its write and flush succeed.
     */
    private Vector<byte[]> sendQueue;
    private Object queueLock = new Object();
    private long lastRxTimestamp = 0;
    private Logger log;

    public BluetoothService(String serviceName)
    {
        name = serviceName;
        adapter = BluetoothAdapter.getDefaultAdapter();
        log = Logger.getLogger(TAG);
        log.debug("Service " + name + " adapter " + adapter);

        sendQueue = new Vector<byte[]>();
    }

    /**
     * Only queues the data; the write happens on the TX thread, within about a second once a
     * connection is up.
     */
    public void send(byte[] data)
    {
        sendQueue.add(data);
    }


    /**
     * Resets connected so the TX thread connects before it sends; the RX thread idles in 5-second
     * sleeps until then.
     */
    public void start(String btDeviceAddress)
    {
        log.debug("Starting " + btDeviceAddress);

        printerAddress = btDeviceAddress;
        running = true;
        connected = false;

        thread = new Thread(new TXThread(), "BTTXThread");
        thread.start();
        rthread = new Thread(new RXThread(), "BTRXThread");
        rthread.start();
    }

    public boolean isEndPointConnected()
    {
        return connected;
    }

    /**
     * Closing the socket interrupts a blocking connect or read, which throws IOException; with
     * running now false, both loops exit after their current sleep.
     */
    public void close()
    {
        try {
            log.debug("Closing " + name);
            running = false;

            if (btdevSocket != null) {
                btdevSocket.close();
                btdevSocket = null;
            }
        } catch (Exception ex) {
        }
        connected = false;
    }

    /**
     * Processes a message received from the bluetooth device.
     */

    private void processMessage(String msgline)
    {
        log.debug(msgline);
    }

    class TXThread implements Runnable
    {
        @Override
        public void run()
        {
            int numFailures = 0;
            while (running) {
                try {
                    // A disabled adapter is polled every 10 seconds and does not count as a
                    // failure.
                    if (!adapter.isEnabled()) {
                        Log.d(TAG, "BT is disabled");
                        Thread.sleep(10 * 1000);
                        continue;
                    }

                    // The remote device is looked up once and kept across reconnects; only the
                    // socket is rebuilt after I/O errors.
                    if (btdev == null) {
                        // Connect BT Device
                        btdev = adapter.getRemoteDevice(printerAddress);
                        Log.d(TAG, "RemoteDev found: " + btdev.getName());
                    }
                    if (btdevSocket == null) {
                        // Prepare the socket connection
                        btdevSocket = btdev.createRfcommSocketToServiceRecord(SPP_UUID);
                    }

                    if (!connected) {
                        // Connect the socket
                        adapter.cancelDiscovery();
                        Log.d(TAG, "Connect..");
                        btdevSocket.connect();        // Connect the socket to the device
                        log.debug("Connected successfully.");
                        connected = true;
                        numFailures = 0;
                    }

                    OutputStream os = btdevSocket.getOutputStream();
                    // Peek, write, then remove: if write fails, the element stays at the head and
                    // is sent again after reconnecting.
                    while (sendQueue.size() > 0) {
                        byte[] data = sendQueue.firstElement();
                        os.write(data);
                        os.flush();
                        sendQueue.remove(0);
                    }

                    // Data queued during this pause waits for the next pass.
                    Thread.sleep(1000);

                } catch (IOException ex) {
                    // Ignore most of the occassional IO problems
                    if (++numFailures == 1 || (numFailures % 300) == 0) {
                        log.error("BT I/O failure number " + numFailures + ": ", ex);
                    }
                    connected = false;
                    try {
                        if (btdevSocket != null) {
                            btdevSocket.close();
                        }
                        Thread.sleep(5 * 1000);
                    } catch (Exception exe) {
                    }
                    // Discarding the socket makes the next pass create a new one and reconnect.
                    btdevSocket = null;
                } catch (Exception ex) {
                    log.error("TXThread", ex);
                    connected = false;
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException ie) {
                    }
                }
            }

            // Runs once running is false, releasing the socket the loop may still hold.
            try {
                if (btdevSocket != null) {
                    btdevSocket.close();
                }
            } catch (IOException e) {
            }
            log.debug("TX disconnected");
        }
    };

    // -------------------------------------------------------------------------------------------------

    class RXThread implements Runnable
    {
        @Override
        public void run()
        {
            int nbytes;

            StringBuilder sb = new StringBuilder(512);
            byte[] buffer = new byte[512];

            while (running) {
                try {
                    // A local copy is taken because the TX thread or close may null the field
                    // while this read is in progress.
                    BluetoothSocket socket = btdevSocket;
                    if (!connected || socket == null) {
                        Thread.sleep(5000);
                        continue;
                    }

                    InputStream inputStream = socket.getInputStream();
                    nbytes = inputStream.read(buffer, 0, buffer.length);    // read stream
                    // Zero bytes is treated as unexpected; it is logged with a stack trace after a
                    // short pause.
                    if (nbytes == 0) {
                        Thread.sleep(200);
                        log.error("IMPOSSIBLE -- this shouldn't happen (TM)!!!", new Exception());
                    } else if (nbytes < 0) {
                        throw new IOException("inputStream EOF reached");
                    } else {
                        // Set on every non-empty read, but nothing here reads it.
                        lastRxTimestamp = System.currentTimeMillis();
                        // Bytes are decoded with the platform default charset; an unfinished line
                        // stays in sb until its newline arrives in a later read.
                        sb.append(new String(buffer, 0, nbytes));
                        String sbstring = sb.toString();
                        int newLinePos;
                        // For buffered text "a\nbc", "a" is processed and "bc" stays buffered;
                        // text is passed on without its trailing newline.
                        while ((newLinePos = sbstring.indexOf("\n")) != -1) {
                            // remove that string from buffer and process it
                            sb.delete(0, newLinePos + 1);
                            processMessage(sbstring.substring(0, newLinePos));
                            sbstring = sb.toString();
                        }
                    }
                } catch (InterruptedException ex) {
                    log.warn("RX int", ex);
                } catch (IOException ex) {
                    // Clearing connected makes the TX thread's next write fail or reconnect; the
                    // RX thread waits until connected is set again.
                    log.error("RX: " + ex.getMessage());
                    try {
                        connected = false;
                        Thread.sleep(2000);
                    } catch (InterruptedException ie) {
                    }
                }
            }
            log.debug("RX disconnected");
        }
    };

// -------------------------------------------------------------------------------------------------

    class BluetoothNonFatalException extends Exception
    {

        public BluetoothNonFatalException(String s)
        {
            super(s);
        }

    }

}
