/*
 * Tests that scanQRCode starts QRScanner for result with request code 201 and the four barcode
 * formats once the camera is granted. A cancelled result sends nothing to the page, while an OK
 * result's SCAN_RESULT is sent as a "qrcode" message. If the camera was never granted and the
 * request is refused, the denied toast appears.
 */
package com.velnenia.erpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class QrScanTest extends AppTestBase {
    @Test
    public void scannedTextReachesThePageAndACancelSendsNothing() {
        grant(Manifest.permission.CAMERA);
        WebActivity activity = startPage();
        bridge(activity).scanQRCode();
        // Runs the work queued on the main thread before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QRScanner.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals("QR_CODE,CODE_39,CODE_93,CODE_128", scan.intent.getStringExtra("SCAN_FORMATS"));
        assertEquals(201, scan.requestCode);

        // The cancel comes first, so a null message proves that a cancel sends nothing before the
        // OK result sets one.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertNull(lastClientMsg(activity));
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SO-20261217-0042"));
        assertEquals("qrcode", lastClientMsg(activity).msgtype);
        assertEquals("SO-20261217-0042", lastClientMsg(activity).data);
    }

    @Test
    public void refusedCameraShowsTheToast() {
        // The camera is not granted in this test, so the bridge has to ask, and refuse answers no.
        WebActivity activity = startPage();
        bridge(activity).scanQRCode();
        refuse(activity);
        assertEquals(app.getString(R.string.permission_request_denied), toast());
    }
}
