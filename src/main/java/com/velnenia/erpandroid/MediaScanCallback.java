/*
 * Gathers media-scanner results for one batch download. When the scanned count reaches taskCount,
 * it sends the collected URIs down the share route that the download mode picks. A single instance
 * receives every file's scan, so counter and files build up across calls.
 */
package com.velnenia.erpandroid;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.core.common.image.ShareUtil;

import com.velnenia.erpandroid.helper.WechatShareHelper;

import java.util.ArrayList;
import java.util.Locale;

class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    final MultiFileDownloadCallback callback;

    /**
     * A one-element array that serves as a mutable count kept between scan callbacks.
     */
    final Integer[] counter;

    final ArrayList<Uri> files;

    final int videoCount;

    MediaScanCallback(MultiFileDownloadCallback callback, Integer[] counter, ArrayList<Uri> files, int videoCount) {
        this.callback = callback;
        this.counter = counter;
        this.files = files;
        this.videoCount = videoCount;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        counter[0] = counter[0] + 1;
        files.add(uri);

        // With taskCount 3, the first two scans only add URIs and the third one dispatches. If
        // fewer scans complete, nothing is dispatched, and mode 0 falls through to default.
        if (counter[0].equals(callback.taskCount)) {
            Uri[] fileArray = new Uri[callback.taskCount];

            switch (this.callback.mode) {
                default:
                    break;

                case 99:
                    String albumPath = this.callback.bridge
                            .resources.getString(R.string.share_photo);
                    ShareUtil.shareUris(this.callback.bridge.activity,files.toArray(fileArray),albumPath);
                    break;

                case 2:
                    WechatShareHelper.shareImages(this.callback.bridge.activity, files.toArray(fileArray));
                    break;

                case 1:
                    // A locale language of "vi" sends the post to Zalo; any other language, such
                    // as "en", goes to WeChat moments.
                    String language = Locale.getDefault().getLanguage();
                    if (language.startsWith("vi"))
                    {
                        this.callback.bridge.shareToZaloMoments(callback.text, callback.taskCount, videoCount);
                    }
                    else {
                        this.callback.bridge.shareToMoments(callback.text, callback.taskCount, videoCount);
                    }
                    break;
            }
        }
    }
}
