package com.ralravel.zalo.zalosdk.oauth;

public interface AuthListener {
    void onAuthResult(boolean setting, int errorCode, String errorMessage, String authCode);
}
