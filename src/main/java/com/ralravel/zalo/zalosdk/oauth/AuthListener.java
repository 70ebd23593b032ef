/*
 * Callback that receives one authorization result, with its error details and auth code.
 */
package com.ralravel.zalo.zalosdk.oauth;

public interface AuthListener {
    void onAuthResult(boolean success, int errorCode, String errorMessage, String authCode);
}
