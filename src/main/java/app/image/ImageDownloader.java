package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.velnenia.androidcommon.entity.DownloadBatchTask;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads into external storage/&lt;dir&gt;, named by the URL's last path segment, off the main
 * thread; the callback runs on the main thread.
 */
public class ImageDownloader {
    public interface DownloadCallback {
        void onSuccess(String[] filePaths, String[] mimeTypes);

        void onFailure();

        void onProgress(int progress);
    }

    private static final OkHttpClient client = new OkHttpClient();
    private static ImageDownloader instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ImageDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDownloader();
        }
        return instance;
    }

    /** Keeps a file of that name that is already there. */
    public void download(Context context, String url, String dir, DownloadCallback callback) {
        downloadAll(Collections.singletonList(url), dir, callback, false);
    }

    public void downloadSingle(Context context, String url, String dir, DownloadCallback callback, boolean replace) {
        downloadAll(Collections.singletonList(url), dir, callback, replace);
    }

    public void downloadBatch(Context context, DownloadBatchTask batch, String dir, DownloadCallback callback, boolean replace) {
        downloadAll(batch.urllist, dir, callback, replace);
    }

    private void downloadAll(List<String> urls, String dir, DownloadCallback callback, boolean replace) {
        new Thread(() -> {
            String[] paths = new String[urls.size()];
            String[] mimeTypes = new String[urls.size()];
            try {
                File folder = FileUtil.getExternalDir(dir);
                folder.mkdirs();
                for (int i = 0; i < urls.size(); i++) {
                    File file = new File(folder, Uri.parse(urls.get(i)).getLastPathSegment());
                    String mimeType = URLConnection.guessContentTypeFromName(file.getName());
                    if (replace || !file.exists()) {
                        MediaType type = downloadFile(urls.get(i), file);
                        mimeType = type == null ? mimeType : type.type() + "/" + type.subtype();
                    }
                    paths[i] = file.getPath();
                    mimeTypes[i] = mimeType == null ? "application/octet-stream" : mimeType;
                    int progress = (i + 1) * 100 / urls.size();
                    handler.post(() -> callback.onProgress(progress));
                }
                handler.post(() -> callback.onSuccess(paths, mimeTypes));
            } catch (Exception e) {
                e.printStackTrace();
                handler.post(callback::onFailure);
            }
        }).start();
    }

    /** Saves the URL's body to file, whole or not at all, and gives its content type. */
    public static MediaType downloadFile(String url, File file) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            File part = new File(file.getPath() + ".part");
            try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                sink.writeAll(response.body().source());
            }
            if (!part.renameTo(file)) {
                throw new IOException("Can't write " + file);
            }
            return response.body().contentType();
        }
    }

    /** Synchronous; null when the image can't be fetched or decoded. */
    public static Bitmap downloadBitmap(String url) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
