/*
 * Handles the result of the Bluetooth device picker for the barcode scanner. The chosen device's
 * name becomes the scanner target, is saved to preferences, and the scanner is then started;
 * cancelling does nothing.
 */
package com.velnenia.erpandroid;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.widget.Toast;

import app.image.PreferenceHelper;
import app.scanner.BarcodeScanner;

import cc.cylatro.bluetoothselector.BluetoothSelectCallback;

class BarcodeScannerSelectCallback extends BluetoothSelectCallback {
    /**
     * Preference key that holds the selected scanner's device name.
     */
    static final String KEY_BARCODE_SCANNER = "Key_BarcodeScanner";
    final JsBridge jsbridge;

    BarcodeScannerSelectCallback(JsBridge jsbridge) {
        this.jsbridge = jsbridge;
    }

    @Override
    public void onSelected(BluetoothSocket socket, BluetoothDevice device, Exception e)
    {
        WebActivity activity = (WebActivity) jsbridge.activity;
        // The socket and the exception are ignored; only the device name is used.
        BarcodeScanner.deviceName = device.getName();
        new PreferenceHelper(activity).putString(KEY_BARCODE_SCANNER, BarcodeScanner.deviceName);
        activity.showToastRes(R.string.choose_barcodescanner_set_success, Toast.LENGTH_LONG);
        activity.startBarcodeScanner();
    }

    @Override
    public void onCancelled()
    {

    }

}
