package app.image;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtil {
    public static File getExternalDir(String dir) {
        return new File(Environment.getExternalStorageDirectory(), dir);
    }

    /** A file Uri becomes the FileProvider's content Uri; any other Uri stays as it is. */
    public static Uri getFileUri(Context context, Uri uri) {
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? getUriForFile(context, uri.getPath()) : uri;
    }

    public static Uri getUriForFile(Context context, String filePath) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
    }
}
