package app.image;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class AppUtil {
    public static Resources getAppResources(Context context) {
        return context.getApplicationContext().getResources();
    }

    /** Empties Download/AppShare/Temp, where shared batches are downloaded. */
    public static void clearTempDir(Context context) {
        File[] files = FileUtil.getExternalDir("Download/AppShare/Temp").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static void startActivityDelayed(Context context, Intent intent, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> context.startActivity(intent), delayMillis);
    }

    /** Starts the app's launcher screen; nothing happens when the app isn't installed. */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
