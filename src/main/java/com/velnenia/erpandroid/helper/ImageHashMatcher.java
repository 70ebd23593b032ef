/*
 * Matches photos to stored product image hashes. matchProductsFromUris parses the record string,
 * hashes the central region of each image and keeps the nearest record by HashComparator.distance,
 * within a fixed cap and the caller's threshold. An image with no match is tried once more after
 * cropDarkBorder strips a near-black frame. All methods are static and keep no state.
 */
package com.velnenia.erpandroid.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.common.app.util.BitmapLoader;
import app.image.FileUtil;
import com.common.imagehash.compare.HashComparator;
import com.common.imagehash.encode.ImageHasher;

import com.velnenia.erpandroid.entity.ProdMediaVO;

import java.util.ArrayList;
import java.util.List;

public class ImageHashMatcher
{
    /**
     * Pixels come back as packed ARGB ints in row-major order, so pixel (x, y) is at index y *
     * width + x.
     */
    public static int[] toPixels(Bitmap bitmap)
    {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /**
     * Returns a copy without a near-black frame, or null when no edge is found. Top and bottom are
     * searched only if no left edge was found. A line counts as an edge when all its tested pixels
     * have red, green and blue at most darkLimit.
     */
    public static Bitmap cropDarkBorder(Bitmap bitmap)
    {
        // 裁剪深色边框
        int darkLimit = 30;// 各通道均不大于此值时视为边框
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = toPixels(bitmap);

        int left = 0;
        int top = 0;
        int right = width;
        int bottom = height;

        // Walks left from 40% of the width down to column 0; left stays 0 if no column is dark.
        for (int x = (int) (0.4 * width); x > -1; x--)
        {
            boolean darkColumn = true;

            // Only rows from 30% to 70% of the height are tested, which is rows 30 to 69 for
            // height 100.
            for (int y = (int) (0.3 * height); y < (int) (0.7 * height); y++)
            {
                int pixel = pixels[y * width + x];
                int r = (pixel & 0x00ff0000) >> 16;
                int g = (pixel & 0x0000ff00) >> 8;
                int b = (pixel & 0x000000ff);
                if (r > darkLimit || g > darkLimit || b > darkLimit)
                {
                    darkColumn = false;
                    break;
                }
            }

            if (darkColumn)
            {
                // The first all-dark column to the left marks the frame, and the crop starts just
                // inside it. For width 100 with dark columns at 9 and 90, left is 10 and right is
                // 90 (exclusive), so the crop is 80 wide.
                left = x + 1;
                break;
            }
        }

        // Mirror of the left scan, walking right from 60% of the width; the first dark column is
        // the exclusive right edge.
        for (int x = (int) (0.6 * width); x < width; x++)
        {
            boolean darkColumn = true;

            for (int y = (int) (0.3 * height); y < (int) (0.7 * height); y++)
            {
                int pixel = pixels[y * width + x];
                int r = (pixel & 0x00ff0000) >> 16;
                int g = (pixel & 0x0000ff00) >> 8;
                int b = (pixel & 0x000000ff);
                if (r > darkLimit || g > darkLimit || b > darkLimit)
                {
                    darkColumn = false;
                    break;
                }
            }

            if (darkColumn)
            {
                right = x;
                break;
            }
        }
        //无左边框时，按上下裁剪
        if (left == 0)
        {
            // Rows are tested across the full width, walking up from 40% of the height; any right
            // edge found earlier is kept.
            for (int y = (int) (0.4 * height); y > -1; y--)
            {
                boolean darkRow = true;

                for (int x = 0; x < width; x++)
                {
                    int pixel = pixels[y * width + x];
                    int r = (pixel & 0x00ff0000) >> 16;
                    int g = (pixel & 0x0000ff00) >> 8;
                    int b = (pixel & 0x000000ff);
                    if (r > darkLimit || g > darkLimit || b > darkLimit)
                    {
                        darkRow = false;
                        break;
                    }
                }

                if (darkRow)
                {
                    top = y + 1;
                    break;
                }
            }

            for (int y = (int) (0.6 * height); y < height; y++)
            {
                boolean darkRow = true;

                for (int x = 0; x < width; x++)
                {
                    int pixel = pixels[y * width + x];
                    int r = (pixel & 0x00ff0000) >> 16;
                    int g = (pixel & 0x0000ff00) >> 8;
                    int b = (pixel & 0x000000ff);
                    if (r > darkLimit || g > darkLimit || b > darkLimit)
                    {
                        darkRow = false;
                        break;
                    }
                }

                if (darkRow)
                {
                    bottom = y;
                    break;
                }
            }
        }
        // 无边框，或扣边失败，不做处理
        if (left == 0 && right == width && top == 0 && bottom == height)
        {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    /**
     * Keeps the record with the smallest distance below 30, keeps the earlier record on ties, and
     * stops at distance 0. The best score must also be at most threshold, and an empty list gives
     * null.
     */
    public static ProdMediaVO findMatchingProduct(String imagehash, List<ProdMediaVO> prodmedias, long threshold)
    {
        long score = 30;//越小越好
        ProdMediaVO found = null;
        for (ProdMediaVO prodmedia : prodmedias)
        {
            long distance = HashComparator.distance(imagehash, prodmedia.imghashstr);
            if (distance < score)
            {
                score = distance;
                found = prodmedia;
            }
            if (distance == 0)
            {
                break;
            }
        }
        // Distances 25, 12 and 12 give score 12 from the second record: a threshold of 15 returns
        // it, a threshold of 10 returns null.
        return score <= threshold ? found : null;
    }

    /**
     * Returns at most one record per image, in image order, and skips images that match nothing.
     * hashRecords must not be null, while a null imageUris gives an empty list.
     */
    public static List<ProdMediaVO> matchProductsFromUris(Context context, List<Uri> imageUris, String hashRecords, long threshold)
    {
        List<ProdMediaVO> prodmedias = parseHashRecords(hashRecords);
        List<ProdMediaVO> found = new ArrayList<>();
        if (imageUris != null)
        {
            for (int i = 0; i < imageUris.size(); i++)
            {
                Uri uri = FileUtil.getFileUri(context, imageUris.get(i));
                // An unreadable image hashes to the empty string, which is still compared.
                ProdMediaVO f = findMatchingProduct(hashBitmapFromUri(context, uri), prodmedias, threshold);
                if (f != null)
                {
                    found.add(f);
                }
                else
                {
                    // The second try reloads the image and runs only when cropDarkBorder finds a
                    // frame.
                    Bitmap bitmap = BitmapLoader.loadBitmap(context, uri);
                    if (bitmap != null)
                    {
                        Bitmap newBitmap = cropDarkBorder(bitmap);
                        if (newBitmap != null)
                        {
                            f = findMatchingProduct(hashBitmap(newBitmap), prodmedias, threshold);
                            if (f != null)
                            {
                                found.add(f);
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * Unreadable images give the empty string, not null.
     */
    public static String hashBitmapFromUri(Context context, Uri uri)
    {
        Bitmap bitmap = BitmapLoader.loadBitmap(context, uri);
        if (bitmap == null)
        {
            return "";
        }
        return hashBitmap(bitmap);
    }

    public static String hashBitmap(Bitmap bitmap)
    {
        // A 10% margin is dropped on each side, so a 1000x800 bitmap is hashed from the 800x640
        // region at (100, 80).
        bitmap = Bitmap.createBitmap(bitmap, (int) (bitmap.getWidth() * 0.1), (int) (bitmap.getHeight() * 0.1), (int) (bitmap.getWidth() * 0.8), (int) (bitmap.getHeight() * 0.8));
        int[] pixels = toPixels(bitmap);
        return ImageHasher.hash(pixels, bitmap.getWidth(), bitmap.getHeight());
    }

    public static String hashBitmapFile(String bitmapFilePath)
    {
        return hashBitmap(BitmapFactory.decodeFile(bitmapFilePath));
    }

    // 每条记录为 id,prodid,imghashstr，记录之间以 | 分隔
    public static List<ProdMediaVO> parseHashRecords(String imghashrecords)
    {
        // The pipe is escaped because split takes a regular expression, and an empty string gives
        // no records. For 1,7,abc|2,9,def the result holds two records, the second with id 2,
        // prodid 9 and hash def.
        String[] parts = imghashrecords.isEmpty() ? new String[0] : imghashrecords.split("\\|");
        List<ProdMediaVO> found = new ArrayList<>();
        // Each record needs at least three comma-separated fields; any extra fields are ignored.
        for (int i = 0; i < parts.length; i++)
        {
            String[] fields = parts[i].split(",");
            ProdMediaVO pm = new ProdMediaVO();
            pm.id = fields[0];
            pm.prodid = fields[1];
            pm.imghashstr = fields[2];
            found.add(pm);
        }
        return found;
    }

}
