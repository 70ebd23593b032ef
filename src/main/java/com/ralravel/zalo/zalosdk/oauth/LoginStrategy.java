/*
 * Abstract login flow: startLogin begins a login in an activity, and onActivityResult returns
 * whether it handled a returned activity result.
 */
package com.ralravel.zalo.zalosdk.oauth;

import android.app.Activity;
import android.content.Intent;

public abstract class LoginStrategy {
    protected abstract boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    abstract void startLogin(Activity activity, AuthMethod method, String jsonData, boolean arg4, LoginOptions options);
}
