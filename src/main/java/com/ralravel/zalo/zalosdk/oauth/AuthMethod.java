/*
 * Choices for where login runs: in the app, on the web, or either.
 */
package com.ralravel.zalo.zalosdk.oauth;

public enum AuthMethod {
    APP,
    WEB,
    APP_OR_WEB
}
