/*
 * When the Bluetooth picker returns a printer, its hardware address goes to
 * WebActivity.sendClientMsg under "printer". The socket, the error and a cancel are all ignored.
 */
package com.velnenia.erpandroid;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import cc.cylatro.bluetoothselector.BluetoothSelectCallback;

class PrinterSelectCallback extends BluetoothSelectCallback {
    final JsBridge jsbridge;

    PrinterSelectCallback(JsBridge jsbridge) {
        this.jsbridge = jsbridge;
    }

    @Override
    public void onSelected(BluetoothSocket socket, BluetoothDevice device, Exception e)
    {
        ((WebActivity) jsbridge.activity).sendClientMsg("printer", device.getAddress());
    }

    @Override
    public void onCancelled()
    {

    }
}
