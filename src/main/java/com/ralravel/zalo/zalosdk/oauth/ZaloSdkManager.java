/*
 * Single shared entry point for login. startLogin checks initialization, then hands off to the
 * login strategy with the app-or-web method, and activity results go to the same strategy. It also
 * exposes the app id, device id, session and a fixed SDK version string.
 */
package com.ralravel.zalo.zalosdk.oauth;

import android.app.Activity;
import android.content.Intent;

public class ZaloSdkManager {
    public static ZaloSdkManager instance = new ZaloSdkManager();
    private LoginStrategy loginStrategy;
    private LoginSession session;
    private boolean initialized;

    /**
     * A SetupTemplate is built only for the setup steps in its constructor, and the object is then
     * discarded.
     */
    ZaloSdkManager() {
        this.initialized = false;
        new SetupTemplate();
    }

    protected void startLogin(Activity activity, String jsonData, LoginOptions options) {
        this.checkInitialized();
        this.loginStrategy.startLogin(activity, AuthMethod.APP_OR_WEB, jsonData, true, options);
    }

    /**
     * Throws the SDK-not-initialized exception whenever the initialized flag is false; startLogin
     * calls this first.
     */
    public void checkInitialized() {
        if (!this.initialized) {
            throw new lib.shared.core.auth.internal.errors.SdkNotInitializedException("Missing call declare com.ralravel.zalo.zalosdk.oauth.ZaloSDKApplication in Application or call wrap init");
        }
    }

    /**
     * A null or non-numeric appId, such as "abc", makes parseLong throw, so the method returns 0.
     */
    public long getAppId() {
        long id;
        try {
            id = Long.parseLong(ZaloSdkApplication.appId);
        }
        catch (Exception ex) {
            id = 0L;
        }
        return id;
    }

    public String getDeviceId() {
        return lib.shared.core.device.DeviceInfo.getInstance().getDeviceId();
    }

    public LoginSession getSession() {
        return this.session;
    }

    public String getSdkVersion() {
        return "4.2.0313";
    }

    public final boolean handleActivityResult(Activity activityContext, int requestCode, int resultCode, Intent data) {
        return this.loginStrategy.onActivityResult(activityContext, requestCode, resultCode, data);
    }
}
