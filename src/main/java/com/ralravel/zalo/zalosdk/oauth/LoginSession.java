/*
 * Session type that adds nothing to the shared session storage it extends.
 */
package com.ralravel.zalo.zalosdk.oauth;

public class LoginSession extends lib.shared.core.auth.internal.storage.SessionStorage {
}
