package com.ralravel.zalo.zalosdk.oauth;

import android.app.Activity;
import android.content.Intent;

/**
 * Pluggable login flow; ZaloSdkManager forwards both login start and activity results to one
 * instance.
 */
public abstract class LoginStrategy {
    protected abstract boolean onActivityResult(Activity arg1, int arg2, int arg3, Intent arg4);

    abstract void startLogin(Activity arg1, AuthMethod arg2, String arg3, boolean arg4, LoginOptions arg5);
}
