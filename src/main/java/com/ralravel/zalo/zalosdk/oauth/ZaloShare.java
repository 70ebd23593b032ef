package com.ralravel.zalo.zalosdk.oauth;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/** Shares to the Zalo app: the link getAuthCode(), the text getTokenType(), the title getScopes()[0]. */
public class ZaloShare {
    public void share(Context context, AuthData data, AuthListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.zing.zalo");
        intent.putExtra(Intent.EXTRA_SUBJECT, data.getScopes() == null ? "" : data.getScopes()[0]);
        intent.putExtra(Intent.EXTRA_TEXT, data.getTokenType() + "\n" + data.getAuthCode());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onAuthResult(false, -1, e.getMessage(), data.getAuthCode());
            }
        }
    }
}
