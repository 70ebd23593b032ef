package com.velnenia.erpandroid;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import cc.cylatro.bluetoothselector.b_2;

class PrinterSelectCallback extends b_2 {
    final JsBridge jsbridge;

    PrinterSelectCallback(JsBridge jsbridge) {
        this.jsbridge = jsbridge;
    }

    @Override
    public void a(BluetoothSocket socket, BluetoothDevice device, Exception e)
    {
        ((WebActivity) jsbridge.activity).sendClientMsg("printer", device.getAddress());
    }

    @Override
    public void b()
    {

    }
}
