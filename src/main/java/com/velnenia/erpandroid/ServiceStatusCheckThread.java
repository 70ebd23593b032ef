/*
 * Follows up after the WeChat helper accessibility service is enabled. If its running flag is set,
 * WeChat launches; otherwise accessibility settings reopen with a reminder toast. yaoqiandroidApp
 * posts this object to a Handler, so run() executes on that Handler's thread, not as a new thread.
 */
package com.velnenia.erpandroid;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import app.image.AppUtil;

class ServiceStatusCheckThread extends Thread {
        private Context context;

        public ServiceStatusCheckThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            if (WechatHelperService.isServiceRunning) {
                    AppUtil.launchApp(this.context,context.getResources().getString(R.string.wechat_packagename));
            }
            else {
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // It starts from the application context, which is why NEW_TASK is set.
                this.context.getApplicationContext().startActivity(intent);
                Toast.makeText(this.context,R.string.need_start_service_again,Toast.LENGTH_SHORT).show();
            }
        }
    }
