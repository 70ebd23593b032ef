/*
 * Exposes native features to JavaScript running in the app's WebView: QR and Bluetooth barcode
 * scanning, printer selection and printing, file downloads, WeChat and Zalo sharing, and a few
 * preference flags. Each @JavascriptInterface method is an entry point that WebView calls on a
 * background thread. Entry points that open UI post a Runnable to the main looper. Those that
 * write files first go through PermissionHelper.requestStoragePermission with a local callback.
 * Bluetooth actions request Bluetooth permissions and check the adapter before acting. Batch
 * downloads hand off to MultiFileDownloadCallback and MediaScanCallback, which call back into
 * shareToMoments or shareToZaloMoments.
 */
package com.velnenia.erpandroid;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import c.g.a.b_2;

import app.image.AccessibilityUtil;
import app.image.AppUtil;
import app.image.BluetoothUtil;
import app.image.ImageDownloader;
import app.image.ImagePicker;
import app.core.common.image.PermissionUtil;
import app.image.PreferenceHelper;
import app.ui.ToastActivity;

import cc.cylatro.bluetoothselector.BluetoothSelector;

import com.alibaba.fastjson.JSON;
import com.ralravel.zalo.zalosdk.oauth.AuthData;
import com.ralravel.zalo.zalosdk.oauth.ZaloShare;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnenia.androidcommon.entity.DownloadBatchTask;
import com.velnenia.androidcommon.interfaces.onStoragePermissionCheck;
import com.velnenia.erpandroid.helper.PermissionHelper;
import com.velnenia.erpandroid.helper.WechatShareHelper;
import com.velnenia.localprint.LocalPrinter;

public final class JsBridge
{
    /**
     * Toasts, permission prompts and started activities all go through this screen. Methods that
     * cast it to WebActivity throw ClassCastException if the bridge was built with any other
     * ToastActivity.
     */
    ToastActivity activity;
    final Resources resources;

    public JsBridge(ToastActivity activity)
    {
        this.activity = activity;
        // Kept for the download callbacks, which read the progress text and the share-album text
        // from it.
        this.resources = AppUtil.getAppResources(activity);
        // Every new bridge overwrites the static WechatShareHelper.wxApi, so the most recently
        // built bridge decides which instance is stored there.
        WechatShareHelper.wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
    }

    /**
     * Requests camera permission, then starts QRScanner with the ZXing scan action, limited to QR,
     * Code 39, Code 93 and Code 128. Request code 201 routes the result to the activity's
     * onActivityResult. A denial shows a toast, and an error from the request is only printed.
     */
    public void startQRScan() {
        new b_2(activity).l(Manifest.permission.CAMERA).v(granted -> {
            if (granted) {
                Intent intent = new Intent(activity, QRScanner.class);
                intent.setAction("com.google.zxing.client.android.SCAN");
                intent.putExtra("SCAN_FORMATS", "QR_CODE,CODE_39,CODE_93,CODE_128");
                activity.startActivityForResult(intent, 201);
            } else {
                activity.showToastRes(R.string.permission_request_denied, Toast.LENGTH_LONG);
            }
        }, Throwable::printStackTrace);
    }



    @JavascriptInterface
    public void scanQRCode()
    {
        class ScanQRCodeRunnable implements Runnable
        {
            @Override
            public void run() { startQRScan(); }
        }
        // Bridge calls arrive on a WebView background thread, so the camera flow is posted to the
        // main looper.
        new Handler(Looper.getMainLooper()).post(new ScanQRCodeRunnable());
    }


    /**
     * Requests Bluetooth permissions first and checks the adapter only afterwards, which is the
     * reverse of selectPrinter. If both pass, the picker opens with a BarcodeScannerSelectCallback
     * that stores the chosen device and starts the scanner.
     */
    private void selectBarcodeScanner()
    {
        // 申请权限
        b_2 rxPermissions = new b_2(activity);
        rxPermissions.l(PermissionUtil.getBluetoothPermissions())
                .v(granted -> {
                    if (granted) {
                        // Any result other than 1 ends the flow here without showing the picker or
                        // any message.
                        if (BluetoothUtil.ensureBluetoothEnabled(activity) != 1) return;
                        BluetoothSelector.show(activity, new BarcodeScannerSelectCallback(JsBridge.this), Boolean.TRUE);
                    } else {
                        // 权限被拒绝
                        activity.showToastRes(R.string.permission_request_denied, Toast.LENGTH_LONG);
                    }
                }, Throwable::printStackTrace);
    }

    private void selectPrinter()
    {
        // This check runs before the permission request, so a result other than 1 returns before
        // any permission prompt appears.
        if (BluetoothUtil.ensureBluetoothEnabled(activity) != 1) return;
        // 申请权限
        b_2 rxPermissions = new b_2(activity);
        rxPermissions.l(PermissionUtil.getBluetoothPermissions())
                .v(granted -> {
                    if (granted) {
                        // PrinterSelectCallback forwards the chosen device's address to the
                        // activity.
                        BluetoothSelector.show(activity, new PrinterSelectCallback(JsBridge.this), Boolean.FALSE);
                    } else {
                        // ❌ 权限被拒绝
                        activity.showToastRes(R.string.permission_request_denied, Toast.LENGTH_LONG);
                    }
                }, Throwable::printStackTrace);
    }

    @JavascriptInterface
    public void showBarcodeScannerSetup()
    {
        class BarcodeScannerSetupRunnable implements Runnable
        {
            @Override
            public void run()
            {
                selectBarcodeScanner();
            }
        }
        // Posted to the main looper because the permission prompt and the picker are UI.
        new Handler(Looper.getMainLooper()).post(new BarcodeScannerSetupRunnable());
    }

    @JavascriptInterface
    public void showPrinterSetup()
    {
        class PrinterSetupRunnable implements Runnable
        {
            @Override
            public void run()
            {
                selectPrinter();
            }
        }
        // Moved to the main thread in the same way as the scanner setup.
        new Handler(Looper.getMainLooper()).post(new PrinterSetupRunnable());
    }

    /**
     * Nothing is downloaded until the storage check reports success; the local callback captures
     * the URL.
     */
    @JavascriptInterface
    public void download(String downloadFileUrl)
    {
        class DownloadStorageCheck implements onStoragePermissionCheck
        {
            @Override
            public void onSuccess()
            {
                downloadFile(downloadFileUrl);
            }
        }
        PermissionHelper.requestStoragePermission(activity,new DownloadStorageCheck());
    }

    @JavascriptInterface
    public void shareVideo(String videoFullUrl, String shareVideoThumbUrl, String shareDescription)
    {
        WechatShareHelper.shareVideo(activity, videoFullUrl, shareVideoThumbUrl, shareDescription);
    }

    @JavascriptInterface
    public void notifyAcceptBarcode()
    {
        ((WebActivity)activity).acceptBarcode = true;
    }

    @JavascriptInterface
    public void notifyNotAcceptBarcode()
    {
        ((WebActivity)activity).acceptBarcode = false;
    }

    @JavascriptInterface
    public void webFinish(int iscommit)
    {
        // Only 1 commits and calls finish(); 0, negative numbers and any other value go to
        // finishWithoutCommit.
        if(iscommit==1) {
            activity.finish();
        }
        else {
            ((WebActivity)activity).finishWithoutCommit();
        }
    }

    @JavascriptInterface
    public void checkAndroidUpdate()
    {
        checkUpdateManually();
    }

    @JavascriptInterface
    public void acceptPrivacyPolicy()
    {
        acceptPrivacy();
    }

    @JavascriptInterface
    public void rejectPrivacyPolicy()
    {
        rejectPrivacy();
    }

    @JavascriptInterface
    public void notifySoftwareversion(String Softwareversion)
    {
        saveSoftwareVersion(Softwareversion);
    }

    @JavascriptInterface
    public void pickImgByHash(int count, String imgHashList)
    {
        pickImagesForHashMatch(count,imgHashList);
    }

    @JavascriptInterface
    public void shareImgbyUrl(String ImgUrl)
    {
        shareImgByUrl(ImgUrl);
    }

    /**
     * Downloads into Documents/AppShare and shares the file under filename, but only after the
     * storage check succeeds.
     */
    @JavascriptInterface
    public void shareFilebyUrl(String filename,String FileUrl)
    {
        class ShareFilebyUrlStorageCheck implements onStoragePermissionCheck
        {
            @Override
            public void onSuccess()
            {
                downloadAndOpenDocument(filename,FileUrl);
            }
        }
        PermissionHelper.requestStoragePermission(activity, new ShareFilebyUrlStorageCheck());
    }

    @JavascriptInterface
    public void printDoc(String pdfUrl, int copies, String jobName, String printerMac)
    {
        class PrintDocRunnable implements Runnable
        {
            @Override
            public void run() { printDocument(pdfUrl, copies, jobName, printerMac); }
        }
        // Printing can raise permission prompts, so it runs on the main looper.
        new Handler(Looper.getMainLooper()).post(new PrintDocRunnable());
    }

    @JavascriptInterface
    public void printImg(String imgUrl, int copies, String jobName, String printerMac)
    {
        // The bitmap is fetched on the calling bridge thread before anything is posted, which
        // keeps the network download off the main thread; the Runnable prints the captured final
        // local.
        final Bitmap bitmap = ImageDownloader.downloadBitmap(imgUrl);
        class PrintImgRunnable implements Runnable
        {
            @Override
            public void run() { printImage(bitmap, copies, jobName, printerMac); }
        }
        new Handler(Looper.getMainLooper()).post(new PrintImgRunnable());
    }

    @JavascriptInterface
    public void shareMiniApp(String userName, String path, String title) {
        shareMiniAppTo(userName, path, title);
    }

    @JavascriptInterface
    public void shareMultiFile(final String text, final String taskListJson, final int mode) {
        class DownloadStorageCheck implements onStoragePermissionCheck {
            @Override
            public void onSuccess() {
                downloadAndShareFiles(text, taskListJson, mode);
            }
        }
        PermissionHelper.requestStoragePermission(activity, new DownloadStorageCheck());
    }

    /**
     * Runs in three steps: Bluetooth permissions, then the adapter check, then a LocalPrinter
     * built with this job's name, address and copies prints the PDF at pdfUrl. A result other than
     * 1 from the adapter check stops silently, and a denial shows a toast.
     */
    private void printDocument(String pdfUrl, int copies, String jobName, String printerMac)
    {
        // 申请权限
        b_2 rxPermissions = new b_2(activity);
        rxPermissions.l(PermissionUtil.getBluetoothPermissions())
                .v(granted -> {
                    if (granted) {
                        // 权限通过，执行打印逻辑
                        if (BluetoothUtil.ensureBluetoothEnabled(activity) != 1) return;
                        LocalPrinter printer = new LocalPrinter(activity, jobName, printerMac, copies);
                        printer.printDocument(pdfUrl);
                    } else {
                        // 权限被拒绝
                        activity.showToastRes(R.string.permission_request_denied, Toast.LENGTH_LONG);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Same flow as printDocument, but it prints a bitmap that was downloaded before this method
     * ran.
     */
    private void printImage(Bitmap bitmap, int copies, String jobName, String printerMac)
    {
        // 申请权限
        b_2 rxPermissions = new b_2(activity);
        rxPermissions.l(PermissionUtil.getBluetoothPermissions())
                .v(granted -> {
                    if (granted) {
                        // 权限通过，执行打印逻辑
                        if (BluetoothUtil.ensureBluetoothEnabled(activity) != 1) return;
                        LocalPrinter printer = new LocalPrinter(activity, jobName, printerMac, copies);
                        printer.printBitmap(bitmap);
                    } else {
                        // 权限被拒绝
                        activity.showToastRes(R.string.permission_request_denied, Toast.LENGTH_LONG);
                    }
                }, Throwable::printStackTrace);
    }

    private void downloadFile(String downloadFileUrl)
    {
        // Saves into Download/AppShare. Success and failure each show a toast, while progress is
        // only logged.
        ImageDownloader.getInstance(activity).downloadSingle(activity, downloadFileUrl, "Download/AppShare", new ImageDownloader.DownloadCallback() {
            @Override
            public void onSuccess(String[] filePath, String[] mimeType) {
                activity.showToastRes(R.string.download_success, Toast.LENGTH_LONG);
            }

            @Override
            public void onFailure() {
                Log.i("注意", "下载失败");
                activity.showToastRes(R.string.download_error, Toast.LENGTH_LONG);
            }

            @Override
            public void onProgress(int progress) {
                Log.i("注意", progress + "%");
            }
        },true);
    }

    /**
     * The JSON must parse into a DownloadBatchTask. Its taskcount becomes the number of scan
     * completions that MediaScanCallback waits for before sharing.
     */
    private void downloadAndShareFiles(final String text, final String taskListJson, final int mode) {
        final DownloadBatchTask batch = JSON.parseObject(taskListJson, DownloadBatchTask.class);
        final int totalCount = batch.taskcount;
        String baseDir = "Download/AppShare";

        // Mode 0 keeps the files in Download/AppShare. Any other mode, for example 2, uses
        // Download/AppShare/Temp and calls AppUtil.clearTempDir before the download starts.
        if (mode != 0) {
            baseDir += "/Temp";
            AppUtil.clearTempDir(activity);
        }

        ImageDownloader.getInstance(activity).downloadBatch(
                activity, batch, baseDir,
                new MultiFileDownloadCallback(this,mode,totalCount,text),
                true
        );
    }

    /**
     * Writes the pending share (a status marker, the text, the video count and the media count) to
     * preferences before anything opens. It then routes the user by the state of
     * WechatHelperService: if the service is not enabled, accessibility settings open; if it is
     * enabled and running, WeChat launches; if it is enabled but not running, settings open again.
     */
    final void shareToMoments(String newMomentText,int mediacount,int videoCount)
    {
        PreferenceHelper preferenceHelper = new PreferenceHelper(activity);
        preferenceHelper.putString("YaoqiServiceStatus", "InSharetoMoments");
        preferenceHelper.putString("NewMomentText", newMomentText);
        preferenceHelper.putInt("VideoCount", videoCount);
        preferenceHelper.putInt("MediaCount", mediacount);

        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // NEW_TASK starts settings as its own task, and REORDER_TO_FRONT brings an existing
        // instance forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        if (!AccessibilityUtil.isServiceEnabled(activity, WechatHelperService.class)) {
            activity.showToastRes(R.string.need_start_service, Toast.LENGTH_LONG);
            // Settings open 2000 ms after the toast, through AppUtil.startActivityDelayed.
            AppUtil.startActivityDelayed(activity, intent,2000);
        } else {
            Log.i("ServiceStatus",String.valueOf(WechatHelperService.isServiceRunning));
            if (WechatHelperService.isServiceRunning) {
                AppUtil.launchApp(activity,activity.getResources().getString(R.string.wechat_packagename));
            } else {
                activity.showToastRes(R.string.need_start_service_again, Toast.LENGTH_LONG);
                AppUtil.startActivityDelayed(activity, intent,2000);
            }
        }
    }

    /**
     * Copies shareText to the clipboard, skipping null or empty text, then launches Zalo by the
     * package name taken from resources. If the clipboard step fails, the error is logged and Zalo
     * still launches.
     */
    final void shareToZaloMoments(String shareText,int mediacount,int videoCount)
    {
            // 1. 先把文本存入剪贴板
            if (!TextUtils.isEmpty(shareText)) {
                try {
                    ClipboardManager clipboard =
                            (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, shareText);
                    clipboard.setPrimaryClip(clip);
                } catch (Exception e) {
                    Log.e("share2ZaloMoments", e.getMessage());
                }
            }

            // 2. 再启动 Zalo
            AppUtil.launchApp(activity,activity.getResources().getString(R.string.zalo_packagename));

        }

    public void downloadAndOpenDocument(String filename,String downloadFileUrl)
    {

        final String FILE_DIR = "Documents/AppShare";
        // Writes under Documents/AppShare; only a successful download leads to sharing, and a
        // failure is just logged.
        ImageDownloader.getInstance(activity).download(activity, downloadFileUrl, FILE_DIR, new ImageDownloader.DownloadCallback() {
            @Override
            public void onSuccess(String[] filePath, String[] mimeType) {
                // Only the first returned path is shared, and filename is passed along with it.
                String fname=filePath[0];
                Log.i("注意","下载成功");

                WechatShareHelper.shareFile(activity, fname,filename);
            }

            @Override
            public void onFailure() {
                Log.i("注意", "下载失败");
            }

            @Override
            public void onProgress(int progress) {
                Log.i("注意", progress + "%");
            }
        });
    }

    private void pickImagesForHashMatch(int count, String imgHashList)
    {
        PreferenceHelper preferenceHelper = new PreferenceHelper(activity);
        // The hash list is stored before the picker opens.
        preferenceHelper.putString("IMG_HASH_LIST", imgHashList);
        ImagePicker.pickImages(activity,count,401, "image/jpeg");
    }

    private void shareImgByUrl(String ImgUrl)
    {
        WechatShareHelper.shareImageWithPermission(activity, ImgUrl);
    }

    /**
     * A userName that contains "?scene=" anywhere, such as "abc?scene=5", goes to a WeChat
     * mini-program share. Any other value goes to Zalo: userName fills both the auth code and the
     * error message, path fills the token type, and title is the only scope.
     */
    private void shareMiniAppTo(String userName, String path, String title) {

        if(userName.indexOf("?scene=")>-1) {
            WechatShareHelper.shareMiniProgram(activity, userName, path, title);
        }
        else {
            AuthData authData = new AuthData();
            authData.setAuthCode(userName);
            authData.setTokenType(path);
            authData.setErrorMessage(userName);
            authData.setScopes(new String[]{title});
            new ZaloShare().share(activity, authData, null);
        }

        }


    /**
     * Called by checkAndroidUpdate; it passes true to checkUpdate.
     */
    public void checkUpdateManually() {
        new UpdateChecker(activity).checkUpdate(true);
    }

    private void saveSoftwareVersion(String Softwareversion)
    {
        new PreferenceHelper(activity).putString("Key_Softwareversion", Softwareversion);
    }

    /**
     * The decision is stored under Key_PrivacyPolicy as the string "1" for accept and "0" for
     * reject.
     */
    private void acceptPrivacy() {
        new PreferenceHelper(activity).putString("Key_PrivacyPolicy", "1");
    }

    private void rejectPrivacy() {
        new PreferenceHelper(activity).putString("Key_PrivacyPolicy", "0");
    }
}
