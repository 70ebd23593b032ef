package com.velnenia.erpandroid;

import app.scanner.ScannerCallback;

class ActivityPermissionCallback extends ScannerCallback {
    ActivityPermissionCallback(WebActivity activity) {
    }

    @Override
    public void onReady()
    {

    }

    @Override
    public void onStopped()
    {

    }
}
