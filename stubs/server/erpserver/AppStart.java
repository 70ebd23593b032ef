/*
 * The README's start: the ERP server stand-in on port 8080 (or -Derp.port), server_url pointed at
 * it, then yaoqiandroidApp and the launcher WebActivity under Robolectric. Prints the page loaded.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package erpserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.image.PreferenceHelper;

import com.velnenia.erpandroid.AppManager;
import com.velnenia.erpandroid.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ErpServerStub server = new ErpServerStub(Integer.getInteger("erp.port", 8080), Files.createTempDirectory("erp-files"));
        System.out.println("ERP server stand-in: " + server.url());
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putString("server_url", server.url());
        AppManager.getInstance().init(RuntimeEnvironment.getApplication());
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getSimpleName()
                + " and " + activity.getClass().getSimpleName());
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 500 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Page loaded: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("JsBridge added: " + shadowOf(webView).getJavascriptInterface("JsBridge"));
        server.stop();
    }
}
