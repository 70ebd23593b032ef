/*
 * Stand-in for the BLE library that BarcodeScanner was built with (no registry serves it), written
 * over Android's BluetoothLeScanner and BluetoothGatt. b_2 is its manager: Q scans, X stops the
 * scan, F connects, z reconnects. Every callback is posted to the handler given.
 */
package c.h.a;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;

public class b_2 {
    private final Context context;
    private final c_2 callback;
    private final Handler handler;
    private ScanCallback scanCallback;

    public b_2(Context context, c_2 callback, Handler handler) {
        this.context = context;
        this.callback = callback;
        this.handler = handler;
    }

    private static BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getBluetoothLeScanner();
    }

    /** Scans for devices; the caller picks by name, so every device found is reported. */
    public void Q(String[] names) {
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            return;
        }
        X();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                handler.post(() -> callback.g(new d_2(result.getDevice()), result));
            }
        };
        scanner.startScan(scanCallback);
    }

    public void X() {
        BluetoothLeScanner scanner = scanner();
        if (scanCallback != null && scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }

    public void F(d_2 device, e_2 notifyCallback) {
        connect(device, notifyCallback, false);
    }

    public void z(d_2 device, e_2 notifyCallback) {
        if (device.gatt != null) {
            device.gatt.close();
        }
        connect(device, notifyCallback, true);
    }

    private void connect(d_2 device, e_2 notifyCallback, boolean autoConnect) {
        device.gatt = device.device.connectGatt(context, autoConnect, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    handler.post(() -> notifyCallback.m(device));
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    handler.post(() -> callback.e(device, new i_2(status)));
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                handler.post(() -> callback.b(device));
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
                handler.post(() -> notifyCallback.e(device, value, characteristic, h_2.SUCCESS));
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                byte[] value = characteristic.getValue();
                handler.post(() -> notifyCallback.e(device, value, characteristic, h_2.SUCCESS));
            }
        });
    }
}
