/*
 * Application subclass that holds the app id as text; ZaloSdkManager parses it into a number.
 */
package com.ralravel.zalo.zalosdk.oauth;

import android.app.Application;

public class ZaloSdkApplication extends Application {
    protected static String appId;
}
