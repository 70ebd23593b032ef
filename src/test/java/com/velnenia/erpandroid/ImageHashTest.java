/*
 * Tests the perceptual-hash matching of picked photos against product records. Records are strings
 * of the form "id,prodid,hash", joined by "|". product draws synthetic photos whose pattern
 * depends on a period, so equal periods hash alike and distant periods do not. photo writes such a
 * bitmap as a PNG file and returns its file Uri for the picker result and for direct matching.
 */
package com.velnenia.erpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import app.core.common.image.PermissionUtil;
import app.image.FileUtil;

import com.alibaba.fastjson.JSON;
import com.common.imagehash.compare.HashComparator;
import com.velnenia.erpandroid.entity.ProdMediaVO;
import com.velnenia.erpandroid.helper.ImageHashMatcher;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class ImageHashTest extends AppTestBase {
    /** A product photo: soft spots whose size is period. */
    private static Bitmap product(int period) {
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 100; x++) {
                // grey stays within 135 ± 90, that is 45 to 225. Blue is 255 - grey / 2, so a grey
                // of 135 gives a blue of 188.
                int grey = (int) (135 + 90 * Math.sin(x * 2 * Math.PI / period) * Math.cos(y * 2 * Math.PI / (period + 10)));
                bitmap.setPixel(x, y, Color.rgb(grey, grey, 255 - grey / 2));
            }
        }
        return bitmap;
    }

    private static Uri photo(String name, Bitmap bitmap) throws IOException {
        File file = FileUtil.getExternalDir("DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream output = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void pickedPicturesAreMatchedToTheLastRecordToo() throws Exception {
        grant(PermissionUtil.getBluetoothPermissions());
        WebActivity activity = startPage();
        // The record for period 50 comes last in the string, which the title refers to.
        String records = "7,P-100," + ImageHashMatcher.hashBitmap(product(30)) + "|8,P-200," + ImageHashMatcher.hashBitmap(product(50));
        bridge(activity).pickImgByHash(3, records);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.getAction());
        assertEquals("image/jpeg", pick.intent.getType());
        assertEquals(3, pick.intent.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
        // The picker is for JPEG images, with at most the number passed to pickImgByHash.
        assertEquals(401, pick.requestCode);

        ClipData picked = ClipData.newRawUri(null, photo("bag.png", product(50)));
        // The period-400 photo is expected to match neither record, so only the two period-50
        // photos yield results.
        picked.addItem(new ClipData.Item(photo("sky.png", product(400))));
        picked.addItem(new ClipData.Item(photo("bag-side.png", product(50))));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, result);
        await(() -> lastClientMsg(activity) != null);
        assertEquals("imghash", lastClientMsg(activity).msgtype);
        // Both results are the same record. Without "$ref" in the JSON, the repeated record was
        // written out in full rather than as a fastjson reference.
        assertFalse(lastClientMsg(activity).data.contains("$ref"));
        List<ProdMediaVO> found = JSON.parseArray(lastClientMsg(activity).data, ProdMediaVO.class);
        assertEquals(2, found.size());
        for (ProdMediaVO record : found) {
            assertEquals("8", record.id);
            assertEquals("P-200", record.prodid);
        }
    }

    @Test
    public void nearestRecordWithinTheThresholdWins() {
        // The hashes are 16 hex digits. Against 0000000000000000 they differ by 4 bits (f), 2 bits
        // (3) and 64 bits (all f).
        List<ProdMediaVO> records = ImageHashMatcher.parseHashRecords("1,A,000000000000000f|2,B,0000000000000003|3,C,ffffffffffffffff");
        // With a threshold of 10, both A (4) and B (2) are within it, and the nearer one, B, wins.
        assertEquals("B", ImageHashMatcher.findMatchingProduct("0000000000000000", records, 10).prodid);
        // With a threshold of 1, even B at distance 2 is too far, so there is no match.
        assertNull(ImageHashMatcher.findMatchingProduct("0000000000000000", records, 1));
        // An empty hash matches nothing, and an empty record string parses to an empty list.
        assertNull(ImageHashMatcher.findMatchingProduct("", records, 10));
        assertTrue(ImageHashMatcher.parseHashRecords("").isEmpty());
    }

    @Test
    public void framedPictureMatchesOnceItsDarkBorderIsCropped() throws Exception {
        Bitmap product = product(40);
        Bitmap framed = Bitmap.createBitmap(180, 80, Bitmap.Config.ARGB_8888);
        framed.eraseColor(Color.BLACK);
        // The product sits at x = 40 in a 180-wide black frame, which leaves a 40-pixel dark band
        // on each side, since 40 + 100 + 40 = 180.
        new Canvas(framed).drawBitmap(product, 40, 0, null);
        String hash = ImageHashMatcher.hashBitmap(product);
        // The raw framed image is more than the threshold of 10 away from the product hash. So the
        // match that follows only works because matchProductsFromUris removes the border first.
        assertTrue(HashComparator.distance(ImageHashMatcher.hashBitmap(framed), hash) > 10);
        List<ProdMediaVO> found = ImageHashMatcher.matchProductsFromUris(app,
                Collections.singletonList(photo("framed.png", framed)), "5,P-500," + hash, 10);
        assertEquals("P-500", found.get(0).prodid);
    }
}
