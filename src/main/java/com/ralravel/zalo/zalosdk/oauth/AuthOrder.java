/*
 * Two orders for trying app login and web login in turn.
 */
package com.ralravel.zalo.zalosdk.oauth;

public enum AuthOrder {
    AppThenWeb,
    WebThenApp
}
