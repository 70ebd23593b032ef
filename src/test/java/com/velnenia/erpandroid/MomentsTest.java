/*
 * Tests sharing a post through the accessibility service WechatHelperService. shareToMoments
 * stores the post text, the media count and a status in preferences. If the service is not
 * running, it sends the user to the accessibility settings; otherwise it brings up the installed
 * package. The second test plays that package's screens one at a time to the service. It checks
 * that the service acts on each screen in turn and clears the status at the end.
 */
package com.velnenia.erpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.core.common.image.PermissionUtil;
import app.image.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Collections;

public class MomentsTest extends AppTestBase {
    private boolean started(String action) {
        // Advances the main looper by two seconds of fake time, so delayed launches have run
        // before the next started activity is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && action.equals(next.getAction());
    }

    @Test
    public void shareToMomentsOpensTheServiceSettingsUntilItRunsThenWechat() {
        grant(PermissionUtil.getBluetoothPermissions());
        install("com.tencent.mm", 2680);
        JsBridge bridge = bridge(startPage());
        // The status, text and media count are saved to preferences before the toast and the
        // settings screen are checked.
        bridge.shareToMoments("新品到店", 2, 0);
        PreferenceHelper preferences = new PreferenceHelper(app);
        assertEquals("InSharetoMoments", preferences.getString("YaoqiServiceStatus", ""));
        assertEquals("新品到店", preferences.getString("NewMomentText", ""));
        assertEquals(2, preferences.getInt("MediaCount", 0));
        assertEquals(app.getString(R.string.need_start_service), toast());
        assertTrue(started(Settings.ACTION_ACCESSIBILITY_SETTINGS));

        // Turning the service on in the settings brings WeChat up, through the app's observer.
        WechatHelperService.isServiceRunning = true;
        // Marking the service as enabled in secure settings triggers the app's observer, which
        // starts the launcher activity.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, WechatHelperService.class).flattenToString());
        assertTrue(started(Intent.ACTION_MAIN));
        bridge.shareToMoments("新品到店", 2, 0);
        assertTrue(started(Intent.ACTION_MAIN));

        // Once the service has stopped, a new share shows a different toast from the first one and
        // opens the settings again.
        WechatHelperService.isServiceRunning = false;
        bridge.shareToMoments("新品到店", 2, 0);
        assertEquals(app.getString(R.string.need_start_service_again), toast());
        assertTrue(started(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    private static AccessibilityNodeInfo node(String text, String id) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(text);
        // A null id leaves the node without a view id; otherwise the id gets the package's ":id/"
        // prefix.
        node.setViewIdResourceName(id == null ? null : "com.tencent.mm:id/" + id);
        node.setClickable(true);
        return node;
    }

    /** WeChat shows these views and sends an event; true when the service acted on the first. */
    private static boolean show(WechatHelperService service, AccessibilityNodeInfo... nodes) {
        // The nodes become children of a new root window, followed by a content-changed event,
        // which is what the service reacts to.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        for (AccessibilityNodeInfo node : nodes) {
            shadowOf(root).addChild(node);
        }
        shadowOf(service).setRootInActiveWindow(root);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED));
        return !shadowOf(nodes[0]).getPerformedActions().isEmpty();
    }

    @Test
    public void serviceWalksWechatToThePost() {
        install("com.tencent.mm", 2680);
        PreferenceHelper preferences = new PreferenceHelper(app);
        // These preferences are what a share would have stored before the service runs.
        preferences.putString("YaoqiServiceStatus", "InSharetoMoments");
        preferences.putString("NewMomentText", "新品到店，欢迎选购");
        preferences.putInt("MediaCount", 2);
        WechatHelperService service = Robolectric.setupService(WechatHelperService.class);
        service.onServiceConnected();
        assertTrue(WechatHelperService.isServiceRunning);
        // The service fills resids after it connects, so the walk only starts once that list is
        // non-empty.
        await(() -> !service.resids.isEmpty());

        assertTrue(show(service, node("发现", null)));
        assertTrue(show(service, node("朋友圈", null)));
        assertTrue(show(service, node(null, "moments_camera")));
        assertTrue(show(service, node("从相册选择", null)));
        AccessibilityNodeInfo third = node(null, "album_check");
        assertTrue(show(service, node(null, "album_check"), node(null, "album_check"), third));
        // With a media count of 2, only the first two check boxes are ticked, and the third is
        // left untouched.
        assertTrue(shadowOf(third).getPerformedActions().isEmpty());
        assertTrue(show(service, node("完成(2/9)", null)));
        AccessibilityNodeInfo text = node(null, "moments_text");
        assertTrue(show(service, text));
        // The text field receives a set-text action carrying the stored post text.
        assertEquals("新品到店，欢迎选购", shadowOf(text).getPerformedActionsWithArgs().get(0).second
                .getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE));
        AccessibilityNodeInfo post = node("发表", null);
        assertTrue(show(service, post));
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(post).getPerformedActions());
        // After the final click, the status is cleared to "", so later events no longer drive a
        // share.
        assertEquals("", preferences.getString("YaoqiServiceStatus", null));
    }
}
