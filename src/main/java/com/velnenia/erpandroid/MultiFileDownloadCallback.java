/*
 * Tracks a batch download started by JsBridge.downloadAndShareFiles. A progress dialog shows while
 * files arrive and is dismissed on success or failure. On success, the files go to MediaScanner
 * together with a new MediaScanCallback, which does the share for the chosen mode.
 */
package com.velnenia.erpandroid;

import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import app.image.ImageDownloader;
import app.image.MediaScanner;
import app.image.ProgressDialogUtil;

import java.util.ArrayList;

class MultiFileDownloadCallback implements ImageDownloader.DownloadCallback {
    final JsBridge bridge;
    final int mode;
    final int taskCount;
    final String text;

    MultiFileDownloadCallback(JsBridge bridge, int mode, int taskCount, String text) {
        this.bridge = bridge;
        this.mode = mode;
        this.taskCount = taskCount;
        this.text = text;
    }

    @Override
    public void onSuccess(String[] filePath, String[] mimeType) {
               Log.i("注意","下载成功");
        ProgressDialogUtil.dismissProgressDialog();

        // Only mode 0, plain saving, announces success; the sharing modes go straight to scanning.
        if (this.mode==0) this.bridge.activity.showToastRes(R.string.download_success, Toast.LENGTH_LONG);

        int videocount = 0;

        // Counts entries whose MIME type contains "video"; for image/jpeg, video/mp4 and
        // video/3gpp the count is 2.
        for(int i = 0;i<mimeType.length;i++) {
            if(mimeType[i].contains("video")) videocount++;
        }

        // Created fresh on each success, so every batch starts counting from zero.
        Integer[] fileCount = { 0 };
        ArrayList<Uri> files = new ArrayList<>();

        MediaScanner mediaScanner = new MediaScanner(this.bridge.activity);
        mediaScanner.scanFiles(filePath,mimeType, new MediaScanCallback(this,fileCount,files,videocount));
    }

    @Override
    public void onFailure() {
        Log.i("注意", "下载失败");
        ProgressDialogUtil.dismissProgressDialog();
        this.bridge.activity.showToastRes(R.string.download_error, Toast.LENGTH_LONG);
    }

    @Override
    public void onProgress(int progress) {
        Log.i("注意", progress + "%");
            // Called on every progress update, not only the first.
            ProgressDialogUtil.showProgressDialog(this.bridge.activity,this.bridge.resources.getString(R.string.downloading));
    }
}
