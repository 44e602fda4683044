package eu.quamera.baxi.pcl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The card readers paired over Bluetooth: bonded devices whose name starts with a terminal model
 * (iWL250 and the other Ingenico names below), so a paired receipt printer is left out.
 */
public class PCLReader {
    private static final String[] READER_NAME_PREFIXES = {"iWL", "iCT", "iPP", "iSMP", "iCM", "iMP"};
    private final Context context;

    public PCLReader(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the device has no Bluetooth adapter.
     */
    public List<PCLDevice> getPairedReaders() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || adapter.getBondedDevices() == null) {
            return null;
        }
        List<PCLDevice> readers = new ArrayList<PCLDevice>();
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            String name = device.getName();
            for (String prefix : READER_NAME_PREFIXES) {
                if (name != null && name.startsWith(prefix)) {
                    readers.add(new PCLDevice(device));
                    break;
                }
            }
        }
        return readers;
    }

    /**
     * True if a paired reader has this address. The terminal is then reached through the bridge
     * that TerminalIO connects to.
     */
    public boolean setCurrentReader(String btAddr) {
        List<PCLDevice> readers = getPairedReaders();
        if (readers != null) {
            for (PCLDevice reader : readers) {
                if (reader.getDevice().getAddress().equals(btAddr)) {
                    return true;
                }
            }
        }
        return false;
    }
}
