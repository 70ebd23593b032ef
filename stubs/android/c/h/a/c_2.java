/* Stand-in (see b_2): scan and connection events of the BLE library. */
package c.h.a;

import android.bluetooth.le.ScanResult;

public interface c_2 {
    /** A device was found by the scan. */
    void g(d_2 device, ScanResult result);

    /** The device is connected and its services are discovered. */
    void b(d_2 device);

    /** The device was disconnected. */
    void e(d_2 device, i_2 status);
}
