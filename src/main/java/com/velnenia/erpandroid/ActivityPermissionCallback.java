/*
 * Turns scanner connection events into on-screen notices. When the barcode scanner becomes ready
 * or stops, the owning WebActivity shows a short connected or disconnected toast.
 */
package com.velnenia.erpandroid;

import android.widget.Toast;

import app.scanner.ScannerCallback;

class ActivityPermissionCallback extends ScannerCallback {
    final WebActivity activity;

    ActivityPermissionCallback(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady()
    {
        activity.showToastRes(R.string.barcodescanner_connected, Toast.LENGTH_SHORT);
    }

    @Override
    public void onStopped()
    {
        activity.showToastRes(R.string.barcodescanner_disconnected, Toast.LENGTH_SHORT);
    }
}
