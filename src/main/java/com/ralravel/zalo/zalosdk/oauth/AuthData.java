/*
 * Holds the outcome of one authorization: user, access token, auth code, session, error text,
 * granted scopes and extra key-value pairs, all read through getters. Only the auth code, error
 * message, scopes and token type can be set here.
 */
package com.ralravel.zalo.zalosdk.oauth;

import java.util.Map;

public class AuthData {
    private String userId;
    private String accessToken;
    private String authCode;
    private String errorMessage;
    private String sessionId;
    private String tokenType;

    private Map<String, String> extras;
    private String[] scopes;

    /**
     * Starts the five string fields as empty text, so their getters return "" rather than null
     * before anything is set; authCode, scopes and extras stay null.
     */
    public AuthData() {
        this.accessToken = "";
        this.userId = "";
        this.tokenType = "";
        this.sessionId = "";
        this.errorMessage = "";
    }
    public String getUserId() {
        return this.userId;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String[] getScopes() {
        return this.scopes;
    }

    public String getTokenType() {
        return this.tokenType;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    /**
     * This class has no setter for the map, so a new instance returns null here.
     */
    public Map<String, String> getExtras() { return this.extras; }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setErrorMessage(String value) {
        this.errorMessage = value;
    }

    public void setScopes(String[] value) {
        this.scopes = value;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
