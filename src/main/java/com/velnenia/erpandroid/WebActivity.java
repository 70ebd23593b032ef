package com.velnenia.erpandroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.common.image.PermissionUtil;
import app.image.PreferenceHelper;
import app.scanner.BarcodeScanner;
import app.ui.ToastActivity;

import c.g.a.b_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.velnenia.erpandroid.entity.ClientMsg;
import com.velnenia.erpandroid.entity.ResultJson;
import com.velnenia.erpandroid.helper.ImageHashMatcher;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: the ERP page in a WebView with JsBridge. Everything for the page goes to its
 * function onClientMsg as a ClientMsg in JSON.
 */
public class WebActivity extends ToastActivity {
    static final int REQUEST_SCAN = 201;
    static final int REQUEST_PICK_IMAGES = 401;
    static final long IMAGE_HASH_THRESHOLD = 10;

    public boolean acceptBarcode = false;
    WebView webView;
    private ActivityPermissionCallback scannerCallback;

    private final BroadcastReceiver barcodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            byte[] barcode = intent.getByteArrayExtra("barcode");
            if (acceptBarcode && barcode != null) {
                sendClientMsg("barcode", new String(barcode, 0, intent.getIntExtra("length", barcode.length)).trim());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsBridge(this), "JsBridge");
        setContentView(webView);

        IntentFilter filter = new IntentFilter("android.intent.ACTION_DECODE_DATA");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(barcodeReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(barcodeReceiver, filter);
        }
        loadPage();

        BarcodeScanner.deviceName = new PreferenceHelper(this).getString(BarcodeScannerSelectCallback.KEY_BARCODE_SCANNER, BarcodeScanner.deviceName);
        new b_2(this).l(PermissionUtil.getBluetoothPermissions()).v(granted -> {
            if (granted) {
                startBarcodeScanner();
            }
        }, Throwable::printStackTrace);
    }

    /** The page at server_url, with the page version from the server as ?v=. */
    private void loadPage() {
        String url = AppManager.getInstance().serverUrl;
        AppManager.getInstance().noneUserService.getH5version().enqueue(new Callback<ResultJson<String>>() {
            @Override
            public void onResponse(Call<ResultJson<String>> call, Response<ResultJson<String>> response) {
                ResultJson<String> result = response.body();
                webView.loadUrl(result != null && result.code == 0 ? url + "?v=" + result.data : url);
            }

            @Override
            public void onFailure(Call<ResultJson<String>> call, Throwable t) {
                webView.loadUrl(url);
            }
        });
    }

    void startBarcodeScanner() {
        scannerCallback = new ActivityPermissionCallback(this);
        BarcodeScanner.startScan(getApplicationContext(), scannerCallback);
    }

    void sendClientMsg(String msgtype, String data) {
        ClientMsg msg = new ClientMsg();
        msg.msgtype = msgtype;
        msg.data = data;
        msg.time = String.valueOf(System.currentTimeMillis());
        runOnUiThread(() -> webView.evaluateJavascript("onClientMsg(" + JSON.toJSONString(msg) + ")", null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_SCAN) {
            sendClientMsg("qrcode", data.getStringExtra("SCAN_RESULT"));
        } else if (requestCode == REQUEST_PICK_IMAGES) {
            List<Uri> uris = new ArrayList<>();
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            String hashRecords = new PreferenceHelper(this).getString("IMG_HASH_LIST", "");
            new Thread(() -> sendClientMsg("imghash", JSON.toJSONString(
                    ImageHashMatcher.matchProductsFromUris(this, uris, hashRecords, IMAGE_HASH_THRESHOLD),
                    SerializerFeature.DisableCircularReferenceDetect))).start();
        }
    }

    /** Closes the page with its work committed. */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    public void finishWithoutCommit() {
        setResult(RESULT_CANCELED);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (scannerCallback != null) {
            BarcodeScanner.stopScan(getApplicationContext(), scannerCallback);
        }
        unregisterReceiver(barcodeReceiver);
        webView.destroy();
        super.onDestroy();
    }
}
