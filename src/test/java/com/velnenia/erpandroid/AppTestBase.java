/*
 * Shared setup for app-level Robolectric tests. Before each test it starts ErpServerStub under a
 * fresh temporary folder, points the server_url preference at it and initializes AppManager; after
 * each test it stops the server. The helpers drive the UI through shadows. Most of them idle the
 * main looper first, so work that was posted there is visible before they check state. await is
 * the polling loop that the others use to wait for results from background threads.
 */
package com.velnenia.erpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.core.content.FileProvider;

import app.image.PreferenceHelper;

import com.alibaba.fastjson.JSON;
import com.velnenia.erpandroid.entity.ClientMsg;

import erpserver.ErpServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Each test: the ERP server stand-in, server_url pointed at it, and the app started on it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder files = new TemporaryFolder();
    protected ErpServerStub server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // The stub gets the temporary folder as its root, so files it keeps are discarded with
        // each test.
        server = new ErpServerStub(0, files.getRoot().toPath());
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the folders of the first test's app; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // The preference is written before AppManager is initialized, so the app starts against
        // this test's server URL.
        new PreferenceHelper(app).putString("server_url", server.url());
        AppManager.getInstance().init(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A WebActivity is only returned once its WebView has loaded some URL.
     */
    protected WebActivity startPage() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        await(() -> shadowOf(activity.webView).getLastLoadedUrl() != null);
        return activity;
    }

    protected void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    /** The first activity started from now on that matches, waiting for it. */
    protected Intent started(Predicate<Intent> matches) {
        // A one-element array holds the result because the lambda can only capture effectively
        // final variables.
        Intent[] found = new Intent[1];
        await(() -> {
            // Every activity start that does not match is taken off the queue and discarded. If
            // none matches before await times out, the test fails, so a returned Intent is never
            // null.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (matches.test(next)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** An app with a launcher screen, such as WeChat or Zalo. */
    protected void install(String packageName, int versionCode) {
        // The package gets one activity with a MAIN/LAUNCHER filter, so launcher queries for the
        // package resolve to it.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        packages.installPackage(info);
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    protected static JsBridge bridge(WebActivity activity) {
        // Returns the object the page registered under the JavaScript name "JsBridge", so tests
        // can call the page's entry points directly.
        return (JsBridge) shadowOf(activity.webView).getJavascriptInterface("JsBridge");
    }

    /** The user refuses the permissions that were asked for last. */
    protected static void refuse(WebActivity activity) {
        // Idling first lets a pending permission request be recorded. The request is then answered
        // with PERMISSION_DENIED for every permission it named.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
    }

    /** The device list titled by titleRes is showing; the user picks its first device. */
    protected void pickFirstDevice(int titleRes) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails if the latest dialog is a different one, so the click cannot land on the wrong
        // list.
        assertEquals(app.getString(titleRes), shadowOf(dialog).getTitle());
        shadowOf(dialog).clickOnItem(0);
    }

    protected String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds, for work that ends on other threads. */
    protected static void await(BooleanSupplier condition) {
        // The deadline is 10 seconds of wall time, with 20 ms sleeps between rounds. The condition
        // is checked before the deadline, so a condition that holds when time runs out still
        // passes.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The last ClientMsg that the page's onClientMsg got, or null. */
    protected static ClientMsg lastClientMsg(WebActivity activity) {
        String js = shadowOf(activity.webView).getLastEvaluatedJavascript();
        if (js == null) {
            return null;
        }
        // The evaluated script has the form onClientMsg(<json>). Cutting off the leading
        // "onClientMsg(" and the final character leaves only the JSON, so "onClientMsg({...})"
        // becomes "{...}".
        return JSON.parseObject(js.substring("onClientMsg(".length(), js.length() - 1), ClientMsg.class);
    }
}
