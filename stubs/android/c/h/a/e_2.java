/* Stand-in (see b_2): link and notification events of one connection. */
package c.h.a;

import android.bluetooth.BluetoothGattCharacteristic;

public interface e_2 {
    /** The link is up. */
    void m(d_2 device);

    /** A characteristic sent a notification. */
    void e(d_2 device, byte[] value, BluetoothGattCharacteristic characteristic, h_2 status);
}
