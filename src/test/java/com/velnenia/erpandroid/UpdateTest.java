/*
 * Tests of the update, privacy and finish calls on the bridge. notifySoftwareversion sets the name
 * that checkAndroidUpdate asks the test server about. As the server answers, "erp" offers a
 * cancelable update, "erp-forced" a dialog that cannot be cancelled, "erp-current" the up-to-date
 * toast and "unknown" the error toast. Accepting the update downloads the APK and opens the
 * installer. The privacy choice is stored as "1" or "0", and webFinish finishes the page with
 * RESULT_OK only for 1 in the cases shown.
 */
package com.velnenia.erpandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import app.image.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.nio.file.Files;

public class UpdateTest extends AppTestBase {
    /**
     * The check answers asynchronously, so the helper waits for the dialog to exist before
     * returning it.
     */
    private AlertDialog checkUpdate(WebActivity activity, String softwareversion) {
        bridge(activity).notifySoftwareversion(softwareversion);
        bridge(activity).checkAndroidUpdate();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // The served APK's bytes are compared after install, which shows the file was downloaded
        // in full.
        Files.write(files.newFile("erp-2.apk").toPath(), "apk of v2".getBytes());
        WebActivity activity = startPage();
        AlertDialog dialog = checkUpdate(activity, "erp");
        // The dialog shows the release notes the server sent for this version.
        assertEquals("1. 标签打印更快", shadowOf(dialog).getMessage());
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The installer is an ACTION_VIEW intent with the APK MIME type, and its data URI reads
        // back the downloaded bytes.
        Intent install = started(intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (InputStream apk = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals("apk of v2".getBytes(), apk.readAllBytes());
        }
    }

    @Test
    public void forcedUpdateCannotBeCancelled() {
        assertFalse(shadowOf(checkUpdate(startPage(), "erp-forced")).isCancelable());
    }

    @Test
    public void upToDateOrServerErrorIsToasted() {
        WebActivity activity = startPage();
        bridge(activity).notifySoftwareversion("erp-current");
        bridge(activity).checkAndroidUpdate();
        await(() -> app.getString(R.string.update_latest).equals(toast()));
        // A version name the server cannot answer for ends in the error toast.
        bridge(activity).notifySoftwareversion("unknown");
        bridge(activity).checkAndroidUpdate();
        await(() -> app.getString(R.string.update_error).equals(toast()));
    }

    @Test
    public void privacyChoiceIsSaved() {
        WebActivity activity = startPage();
        bridge(activity).acceptPrivacyPolicy();
        // A new PreferenceHelper reads the stored value, so the choice is saved to preferences and
        // not only held in memory.
        assertEquals("1", new PreferenceHelper(app).getString("Key_PrivacyPolicy", null));
        bridge(activity).rejectPrivacyPolicy();
        assertEquals("0", new PreferenceHelper(app).getString("Key_PrivacyPolicy", null));
    }

    @Test
    public void webFinishCommitsOnlyWithOne() {
        WebActivity committed = startPage();
        bridge(committed).webFinish(1);
        assertTrue(committed.isFinishing());
        // webFinish(1) sets RESULT_OK before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(committed).getResultCode());
        WebActivity discarded = startPage();
        bridge(discarded).webFinish(0);
        assertTrue(discarded.isFinishing());
        // webFinish(0) finishes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(discarded).getResultCode());
    }
}
