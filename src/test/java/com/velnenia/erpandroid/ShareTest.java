/*
 * Robolectric tests of the page's download and share calls. Before each test the Bluetooth and
 * storage permissions are granted, a 300x200 red JPEG and a small fake PDF are written to the
 * folder the test server serves, and the page is started. Each test calls a bridge method and then
 * checks the intents it started, the toasts, the files under external storage and the paths given
 * to the media scanner. WeChat intents are found by their component's package, Zalo by its package
 * and the chooser by its action. The scanned helper calls MediaScanCallback directly, so the
 * sharing that follows a batch scan is tested without any download.
 */
package com.velnenia.erpandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import app.core.common.image.PermissionUtil;
import app.image.BitmapUtils;
import app.image.FileUtil;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.velnenia.erpandroid.helper.WechatShareHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ShareTest extends AppTestBase {
    /**
     * Each test gets a new page from openPage.
     */
    private WebActivity activity;

    @Before
    public void openPage() throws Exception {
        grant(PermissionUtil.getBluetoothPermissions());
        grant(PermissionUtil.getStoragePermissions());
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream output = new FileOutputStream(files.newFile("photo.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, output);
        }
        // The content is plain text, so the download test can compare the saved file as a string.
        Files.write(files.newFile("order-42.pdf").toPath(), "%PDF-1.4 order 42".getBytes());
        activity = startPage();
    }

    private Intent wechat() {
        // The null check is needed because implicit intents, such as the chooser, have no
        // component.
        return started(intent -> intent.getComponent() != null && "com.tencent.mm".equals(intent.getComponent().getPackageName()));
    }

    private static byte[] thumbnail(Intent wechat) {
        return wechat.getByteArrayExtra("_wxobject_thumbdata");
    }

    @Test
    public void downloadLandsInAppShareOrShowsTheError() throws Exception {
        // A finished download is saved under Download/AppShare with the file name from the URL.
        bridge(activity).download(server.url() + "files/order-42.pdf");
        await(() -> app.getString(R.string.download_success).equals(toast()));
        assertEquals("%PDF-1.4 order 42", Files.readString(FileUtil.getExternalDir("Download/AppShare/order-42.pdf").toPath()));
        // A URL the server has no file for must end in the error toast, not the success toast.
        bridge(activity).download(server.url() + "files/missing.pdf");
        await(() -> app.getString(R.string.download_error).equals(toast()));
    }

    @Test
    public void refusedStorageShowsTheToast() {
        // This undoes the storage grant from openPage, so the bridge must ask and refuse can
        // answer no.
        shadowOf(app).denyPermissions(PermissionUtil.getStoragePermissions());
        bridge(activity).download(server.url() + "files/order-42.pdf");
        refuse(activity);
        assertEquals(app.getString(R.string.permission_request_denied), toast());
    }

    @Test
    public void fileAndImageGoToWechatThroughTheFileProvider() {
        bridge(activity).shareFilebyUrl("出库单 42.pdf", server.url() + "files/order-42.pdf");
        Intent file = wechat();
        assertEquals("出库单 42.pdf", file.getStringExtra("_wxobject_title"));
        // WeChat is given a FileProvider URI for the copy under Documents/AppShare, not the server
        // URL.
        assertEquals(FileUtil.getUriForFile(app, FileUtil.getExternalDir("Documents/AppShare/order-42.pdf").getPath()).toString(),
                file.getStringExtra("_wxfileobject_filePath"));

        // Robolectric's PNG encoder doesn't compress, so a photo's thumbnail is past the SDK's size
        // limit: the request is taken where the SDK would check and send it.
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // The proxy records each sendReq call and answers true. Any other call answers false and
        // does nothing.
        WechatShareHelper.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((SendMessageToWX.Req) args[0]));
        bridge(activity).shareImgbyUrl(server.url() + "files/photo.jpg");
        await(() -> !sent.isEmpty());
        WXImageObject image = (WXImageObject) sent.get(0).message.mediaObject;
        // The image is saved under Download/Northwind and handed over as a FileProvider URI.
        assertEquals(FileUtil.getUriForFile(app, FileUtil.getExternalDir("Download/Northwind/photo.jpg").getPath()).toString(), image.imagePath);
        Bitmap thumb = BitmapFactory.decodeByteArray(sent.get(0).message.thumbData, 0, sent.get(0).message.thumbData.length);
        // The 300x200 photo becomes a 150x150 thumbnail, so the thumbnail is square whatever the
        // photo's proportions.
        assertEquals(150, thumb.getWidth());
        assertEquals(150, thumb.getHeight());
    }

    @Test
    public void videoAndMiniProgramWithoutThumbnailUseTheIcon() {
        // The raw bytes of the ele_icon resource are the thumbnail expected when no thumbnail is
        // given.
        byte[] icon = BitmapUtils.streamToBytes(app.getResources().openRawResource(R.drawable.ele_icon));
        // The empty second argument is the missing thumbnail.
        bridge(activity).shareVideo("https://video.example/a.mp4", "", "新款展示");
        Intent video = wechat();
        assertEquals("https://video.example/a.mp4", video.getStringExtra("_wxvideoobject_videoUrl"));
        assertEquals("新款展示", video.getStringExtra("_wxobject_title"));
        assertArrayEquals(icon, thumbnail(video));

        // The path has a scene query and an empty third argument, and it goes to WeChat with the
        // icon as its thumbnail.
        bridge(activity).shareMiniApp("pages/goods/detail?scene=42", "新品上架", "");
        Intent miniProgram = wechat();
        assertEquals("pages/goods/detail?scene=42", miniProgram.getStringExtra("_wxminiprogram_path"));
        assertEquals("新品上架", miniProgram.getStringExtra("_wxobject_title"));
        assertArrayEquals(icon, thumbnail(miniProgram));
    }

    @Test
    public void miniAppWithoutSceneIsSharedToZalo() {
        // With a plain https link, the assertions show a Zalo ACTION_SEND whose subject is the
        // third argument and whose text is the title, a newline and the link.
        bridge(activity).shareMiniApp("https://erp.example/s/42", "新品上架，欢迎选购", "新品");
        Intent zalo = started(intent -> "com.zing.zalo".equals(intent.getPackage()));
        assertEquals(Intent.ACTION_SEND, zalo.getAction());
        assertEquals("新品", zalo.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("新品上架，欢迎选购\nhttps://erp.example/s/42", zalo.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void batchIsDownloadedScannedAndToasted() throws Exception {
        // A file left in the Temp folder, used to show that mode 2 clears that folder before it
        // downloads.
        File stale = FileUtil.getExternalDir("Download/AppShare/Temp/old.jpg");
        stale.getParentFile().mkdirs();
        assertTrue(stale.createNewFile());
        // The task JSON gives a count of 2 and the two URLs to fetch.
        String tasks = "{\"taskcount\":2,\"urllist\":[\"" + server.url() + "files/photo.jpg\",\"" + server.url() + "files/order-42.pdf\"]}";
        // Mode 0 saves into Download/AppShare, passes each file to the media scanner, closes the
        // dialog and shows the success toast.
        bridge(activity).shareMultiFile("", tasks, 0);
        await(() -> app.getString(R.string.download_success).equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(FileUtil.getExternalDir("Download/AppShare/photo.jpg").getPath()));

        // Mode 2 downloads into Download/AppShare/Temp, and the missing old.jpg shows the folder's
        // earlier files are removed.
        bridge(activity).shareMultiFile("", tasks, 2);
        await(() -> ShadowMediaScannerConnection.getSavedPaths().contains(FileUtil.getExternalDir("Download/AppShare/Temp/order-42.pdf").getPath()));
        assertFalse(stale.exists());
    }

    /** The system's media scanner answers each file; then the batch is shared as mode says. */
    private void scanned(int mode, String text) {
        // The callback is built with mode and text from the caller and a batch of 2. The two scan
        // results below supply the two content URIs, which the test below finds as 2 EXTRA_STREAM
        // entries.
        MediaScanCallback scan = new MediaScanCallback(new MultiFileDownloadCallback(bridge(activity), mode, 2, text),
                new Integer[]{0}, new ArrayList<>(), 0);
        scan.onScanCompleted("/a.jpg", Uri.parse("content://media/external/images/media/1"));
        scan.onScanCompleted("/b.jpg", Uri.parse("content://media/external/images/media/2"));
    }

    @Test
    public void scannedBatchGoesToWechatOrTheChooser() {
        // Mode 2 wraps an intent for WeChat's ShareImgUI in a chooser.
        scanned(2, "");
        Intent wechat = started(intent -> Intent.ACTION_CHOOSER.equals(intent.getAction())).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", wechat.getComponent().getClassName());
        assertEquals(2, wechat.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Mode 99 falls back to a generic chooser titled with share_photo.
        scanned(99, "");
        Intent chooser = started(intent -> Intent.ACTION_CHOOSER.equals(intent.getAction()));
        assertEquals(app.getString(R.string.share_photo), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(2, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Outside an activity the chooser starts in a task of its own.
        WechatShareHelper.shareImages(app, new Uri[]{Uri.parse("content://media/external/images/media/1")});
        started(intent -> Intent.ACTION_CHOOSER.equals(intent.getAction()));
    }

    /**
     * In the Vietnamese locale, mode 1 with text goes to Zalo.
     */
    @Test
    @Config(qualifiers = "vi")
    public void momentsInVietnameseCopyTheTextAndOpenZalo() {
        // Zalo is installed so that an explicit intent to it can be started.
        install("com.zing.zalo", 1);
        // The text is put on the clipboard, and Zalo is opened by an explicit intent.
        scanned(1, "Hàng mới về");
        assertEquals("com.zing.zalo", started(intent -> intent.getComponent() != null).getComponent().getPackageName());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hàng mới về", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
