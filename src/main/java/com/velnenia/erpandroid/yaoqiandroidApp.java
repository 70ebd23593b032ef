/*
 * The application class keeps a static app context and watches the system's list of enabled
 * accessibility services. Each change seen while WechatHelperService is enabled schedules a
 * ServiceStatusCheckThread 600 ms later. On termination, the temp directory is cleared and the
 * observer is unregistered.
 */
package com.velnenia.erpandroid;

import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import app.image.AccessibilityUtil;
import app.image.AppUtil;

public class yaoqiandroidApp extends Application {

    public static ContentObserver accessibilityObserver;
    public static Context appContext;

    public static Context getAppContext()
    {
        return appContext;
    }

    public static void registerAccessibilityObserver()
    {
        // The no-argument Handler binds to the calling thread's looper; onCreate calls this method
        // on the main thread.
        accessibilityObserver = new ContentObserver(new Handler()) {

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                if (AccessibilityUtil.isServiceEnabled(appContext, WechatHelperService.class)) {
                    new Handler().postDelayed(new ServiceStatusCheckThread(appContext), 600L);
                }
            }
        };

        Uri uri = Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        appContext.getContentResolver().registerContentObserver(uri, true, accessibilityObserver);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Must be set before registerAccessibilityObserver, because both registration and onChange
        // use appContext.
        appContext = getApplicationContext();
        AppManager.getInstance().init(this);
        registerAccessibilityObserver();
    }

    @Override
    public void onTerminate()
    {
        AppUtil.clearTempDir(this);
        if (accessibilityObserver != null) {
            appContext.getContentResolver().unregisterContentObserver(accessibilityObserver);
        }
        super.onTerminate();
    }
}
