package com.velnenia.erpandroid;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.image.PreferenceHelper;

import com.velnenia.erpandroid.entity.ResultJson;
import com.velnenia.erpandroid.entity.WechatStep;
import com.velnenia.erpandroid.entity.WechatresVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts to WeChat Moments for JsBridge.shareToMoments: while YaoqiServiceStatus is
 * InSharetoMoments, each event from WeChat takes the next WechatStep once its view is on screen.
 * A step's view is found by its view id (WeChat's ids differ by version, so they come from
 * findWechatres) or else by its text; a step with reftext types it, the others click.
 */
public class WechatHelperService extends AccessibilityService {
    public static boolean isServiceRunning = false;
    static final int PICTURE_STEP = 4;
    final Map<String, String> resids = new HashMap<>();
    private List<WechatStep> steps;
    private int current;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        isServiceRunning = true;
        int versionCode;
        try {
            versionCode = getPackageManager().getPackageInfo(getString(R.string.wechat_packagename), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        AppManager.getInstance().noneUserService.findWechatres(versionCode).enqueue(new Callback<ResultJson<List<WechatresVO>>>() {
            @Override
            public void onResponse(Call<ResultJson<List<WechatresVO>>> call, Response<ResultJson<List<WechatresVO>>> response) {
                if (response.body() != null && response.body().data != null) {
                    for (WechatresVO res : response.body().data) {
                        resids.put(res.key, res.value);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultJson<List<WechatresVO>>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private String resid(String key) {
        String value = resids.get(key);
        return value == null ? "" : value;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        PreferenceHelper preferences = new PreferenceHelper(this);
        if (!"InSharetoMoments".equals(preferences.getString("YaoqiServiceStatus", ""))) {
            steps = null;
            return;
        }
        if (steps == null) {
            current = 0;
            steps = Arrays.asList(
                    new WechatStep(0, "", "发现", ""),
                    new WechatStep(1, "", "朋友圈", ""),
                    new WechatStep(2, resid("moments_camera"), "拍照分享", ""),
                    new WechatStep(3, "", "从相册选择", ""),
                    new WechatStep(PICTURE_STEP, resid("album_check"), "", ""),
                    new WechatStep(5, "", "完成", ""),
                    new WechatStep(6, resid("moments_text"), "", preferences.getString("NewMomentText", "")),
                    new WechatStep(7, "", "发表", ""));
        }
        WechatStep step = steps.get(current);
        List<AccessibilityNodeInfo> nodes = new ArrayList<>();
        find(getRootInActiveWindow(), step, nodes);
        if (nodes.isEmpty()) {
            return;
        }
        if (!step.mReftext.isEmpty()) {
            Bundle arguments = new Bundle();
            arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, step.mReftext);
            nodes.get(0).performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments);
        } else {
            int count = step.mOrder == PICTURE_STEP ? preferences.getInt("MediaCount", 0) : 1;
            for (int i = 0; i < count && i < nodes.size(); i++) {
                click(nodes.get(i));
            }
        }
        if (++current == steps.size()) {
            preferences.putString("YaoqiServiceStatus", "");
            steps = null;
        }
    }

    private static void find(AccessibilityNodeInfo node, WechatStep step, List<AccessibilityNodeInfo> found) {
        if (node == null) {
            return;
        }
        boolean match = step.mResid.isEmpty()
                ? (node.getText() != null && node.getText().toString().contains(step.mText))
                || (node.getContentDescription() != null && node.getContentDescription().toString().contains(step.mText))
                : step.mResid.equals(node.getViewIdResourceName());
        if (match) {
            found.add(node);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            find(node.getChild(i), step, found);
        }
    }

    private static void click(AccessibilityNodeInfo node) {
        while (node != null && !node.isClickable()) {
            node = node.getParent();
        }
        if (node != null) {
            node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        isServiceRunning = false;
        return super.onUnbind(intent);
    }
}
