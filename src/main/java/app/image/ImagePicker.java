package app.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

public class ImagePicker {
    /** Opens the system picker for up to count images of the given type. */
    public static void pickImages(Activity activity, int count, int requestCode, String mimeType) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            if (count > 1) {
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, Math.min(count, MediaStore.getPickImagesMaxLimit()));
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        }
        intent.setType(mimeType);
        activity.startActivityForResult(intent, requestCode);
    }
}
