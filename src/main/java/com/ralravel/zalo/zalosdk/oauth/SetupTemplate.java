/*
 * The constructor runs the private defaults first, then the onSetup hook, which subclasses may
 * override.
 */
package com.ralravel.zalo.zalosdk.oauth;

public class SetupTemplate {

    public SetupTemplate() {
        this.setupDefaults();
        this.onSetup();
    }

    private void setupDefaults() {
    }

    protected void onSetup() {
    }
}
