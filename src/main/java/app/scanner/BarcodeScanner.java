/*
 * Keeps one process-wide scanner session in static fields. startScan builds a b_2 on the main
 * looper with scanCallback once, then passes Q an array holding only deviceName. scanCallback.g
 * compares each result's name with deviceName and hands a match, with notifyCallback, to F. Its b
 * records the device, passes the characteristic from the two UUIDs to H0, and reports onReady.
 * notifyCallback.e turns bytes that arrive with SUCCESS status into an ACTION_DECODE_DATA
 * broadcast. stopScan calls X and, only if a device was recorded, calls S on it, clears it and
 * reports onStopped.
 */
package app.scanner;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import c.h.a.b_2;
import c.h.a.c_2;
import c.h.a.d_2;
import c.h.a.e_2;
import c.h.a.h_2;
import c.h.a.i_2;

import java.util.UUID;

public class BarcodeScanner {
    public static String logTag = "BLE_READ";
    /**
     * Both UUIDs use the Bluetooth base UUID form. They are passed together to j0, whose result is
     * a BluetoothGattCharacteristic.
     */
    public final static UUID serviceUuid = UUID.fromString("0000feea-0000-1000-8000-00805f9b34fb");
    public final static UUID characteristicUuid = UUID.fromString("00002aa1-0000-1000-8000-00805f9b34fb");
    /**
     * Set by whichever of startScan or stopScan runs first. appContext then keeps that first
     * context, and ctx in later calls is ignored.
     */
    private static Boolean initialized = false;
    /**
     * Used both in the array given to Q and in the case-insensitive match in g, so changing it
     * affects both.
     */
    public static String deviceName = "BarCode ScannerBLE";
    private static d_2 connectedDevice = null;
    private static b_2 bleManager;
    private static Context appContext;
    /**
     * Replaced on every startScan or stopScan call. onReady and onStopped are called on it with no
     * null check, so cb must not be null.
     */
    private static ScannerCallback callback = null;

    public static void startScan(Context ctx, ScannerCallback cb) {
        if (!initialized) {
            initialized = true;
            appContext = ctx;
            initManager();
        }
        callback = cb;
        bleManager.Q(new String[]{deviceName});
    }

    public static void stopScan(Context ctx, ScannerCallback cb) {
        if (!initialized) {
            initialized = true;
            appContext = ctx;
            initManager();
        }
        callback = cb;
        bleManager.X();
        // If a device is connected, disconnect
        if (connectedDevice != null) {
            connectedDevice.S();
            connectedDevice = null;
            callback.onStopped();
        }
    }

    private static void initManager() {
        if (bleManager == null) {
            bleManager = new b_2(appContext, scanCallback, new Handler(Looper.getMainLooper()));
        }
    }

    static c_2 scanCallback = new c_2() {
        @Override
        public void b(d_2 device) {
            connectedDevice = device;

            BluetoothGattCharacteristic characteristic = device.j0(serviceUuid, characteristicUuid);
            if (characteristic != null) {
                device.H0(characteristic, true);
            }

            callback.onReady();
        }

        @Override
        public void e(d_2 device, i_2 status) {
            if (connectedDevice != null) {
                // Until b has recorded a device this does nothing; afterwards it passes the device
                // and notifyCallback to z.
                bleManager.z(device, notifyCallback);
            }
        }

        @Override
        public void g(d_2 bleDevice, ScanResult result) {
            String name = bleDevice.n0();
            Log.i(logTag, "bluetoothDevice name  " + name);
            // The string from n0 is compared without regard to case; a null value would throw
            // NullPointerException here.
            if (!name.equalsIgnoreCase(deviceName)) {
                // 如果蓝牙名称非指定值，则跳过该设备
                return;
            }
            Log.i(logTag, "已找到指定蓝牙设备，该设备MAC=" + bleDevice.h0());
            bleManager.F(bleDevice, notifyCallback);
            bleManager.X();
        }
    };

    static e_2 notifyCallback = new e_2() {
        @Override
        public void e(d_2 bleDevice, byte[] bytes, BluetoothGattCharacteristic bluetoothGattCharacteristic, h_2 bleStatus) {
            if (bleStatus != h_2.SUCCESS) {
                return;
            }

            // The trimmed, space-free string is only logged, and the broadcast below carries the
            // raw bytes. new String(bytes) decodes with the platform default charset.
            String value = new String(bytes).trim().replace(" ", "");
            Log.i(logTag, "=====>读取到 value =" + value);

            // Forward the scanned barcode as a decode broadcast
            Intent decodeIntent = new Intent("android.intent.ACTION_DECODE_DATA");
            decodeIntent.putExtra("barcode", bytes);
            // length always equals the array length, so receivers get the byte count alongside the
            // array itself.
            decodeIntent.putExtra("length", bytes.length);

            appContext.sendBroadcast(decodeIntent);
        }

        @Override
        public void m(d_2 bleDevice) {
            bleDevice.D0(185);
        }
    };
}
