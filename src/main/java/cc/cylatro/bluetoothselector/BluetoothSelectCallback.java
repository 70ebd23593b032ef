package cc.cylatro.bluetoothselector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

/** What BluetoothSelector reports. */
public abstract class BluetoothSelectCallback extends BluetoothSelectorBase {
    /**
     * A device was chosen: socket is its SPP link, or null with e when connecting failed. The
     * socket is closed once this returns.
     */
    public abstract void onSelected(BluetoothSocket socket, BluetoothDevice device, Exception e);

    /** The choice was cancelled. */
    public abstract void onCancelled();
}
