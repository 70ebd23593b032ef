package com.velnenia.erpandroid;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import cc.cylatro.bluetoothselector.b_2;

class PrinterSelectCallback extends b_2 {
    PrinterSelectCallback(JsBridge jsbridge) {
    }

    @Override
    public void a(BluetoothSocket socket, BluetoothDevice device, Exception e)
    {

    }

    @Override
    public void b()
    {

    }
}
