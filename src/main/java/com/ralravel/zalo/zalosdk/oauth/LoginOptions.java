/*
 * Empty options type that is passed through to a strategy's startLogin.
 */
package com.ralravel.zalo.zalosdk.oauth;

public class LoginOptions {
}
