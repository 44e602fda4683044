/*
 * Wraps one bonded Bluetooth device that PCLReader recognised by its name as a card reader.
 */
package eu.quamera.baxi.pcl;

import android.bluetooth.BluetoothDevice;

public class PCLDevice {
    private final BluetoothDevice device;

    public PCLDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
