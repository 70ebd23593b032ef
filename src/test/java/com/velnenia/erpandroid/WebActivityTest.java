/*
 * Checks that starting the page loads the server URL with the v=20261201 query and registers a
 * JsBridge under the name JsBridge.
 */
package com.velnenia.erpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class WebActivityTest extends AppTestBase {
    @Test
    public void startLoadsThePageWithTheBridge() {
        WebActivity activity = startPage();
        assertEquals(server.url() + "?v=20261201", shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(shadowOf(activity.webView).getJavascriptInterface("JsBridge") instanceof JsBridge);
    }
}
