/*
 * Converts either a Bitmap or a whole InputStream into an in-memory byte array. Neither method
 * keeps any state between calls.
 */
package app.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle)
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling runs only after compress has written every pixel into output, so the returned
        // PNG bytes stay valid. When needRecycle is true, the caller must not use the bitmap
        // afterwards.
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static byte[] streamToBytes(InputStream stream)
    {
        try
        {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int ch;
            while ((ch = stream.read()) != -1) {
                byteArrayOutputStream.write(ch);
            }
            byte[] buffer = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return buffer;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
