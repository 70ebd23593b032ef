/*
 * Asks for storage permission on the main thread and calls the callback only when it is granted.
 */
package com.velnenia.erpandroid.helper;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.ui.ToastActivity;
import app.core.common.image.PermissionUtil;

import c.g.a.b_2;

import com.velnenia.androidcommon.interfaces.onStoragePermissionCheck;
import com.velnenia.erpandroid.R;

public class PermissionHelper {
    /**
     * The request is posted to the main looper, so this can be called from any thread and returns
     * before the user answers. A denial shows a long toast instead of calling back, and request
     * errors are only printed.
     */
    public static void requestStoragePermission(ToastActivity toastActivity, onStoragePermissionCheck onStoragePermissionCheck){
        class StoragePermissionRunnable implements Runnable{
            @Override
            public void run() {
                // 请求存储权限
                b_2 rxPermissions = new b_2(toastActivity);
                // Below API 30 only write access to external storage is requested.
                String[] permissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}:PermissionUtil.getStoragePermissions();
                rxPermissions.l(permissions).v(granted -> {
                    if (granted) {
                        onStoragePermissionCheck.onSuccess();
                    } else {
                        // 用户拒绝了该权限
                        toastActivity.showToastRes(R.string.permission_request_denied, Toast.LENGTH_LONG);
                    }
                }, Throwable::printStackTrace);
            }
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new StoragePermissionRunnable());
    }
}
