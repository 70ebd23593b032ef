package com.velnenia.androidcommon.interfaces;

public interface onStoragePermissionCheck {
    void onSuccess();
}
