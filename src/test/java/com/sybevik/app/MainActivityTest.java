/*
 * Drives MainActivity and its WebView under Robolectric. Helpers start the activity with an
 * optional TARGET_URL_KEY extra and read the URL the WebView shadow last loaded. Tests call the
 * WebViewClient, WebChromeClient and JSIntf methods directly, because the shadow WebView never
 * really loads pages. Config tests point the cfg.url system property at a local HTTP server, start
 * the app so it fetches from there, and poll until the fetch has an effect. They then restore the
 * property, so later starts go back to the usual config address.
 */
package com.sybevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpServer;
import com.sybevik.app.ui.LoadingDrawable;
import com.sybevik.app.utils.Config;
import com.sybevik.app.utils.JSIntf;
import com.sybevik.app.utils.Utility;
import com.sybevik.app.view.WebActivity;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.CfgServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() drives the activity through create, start, postCreate, resume and visible, so the
     * views and the WebView's first load request exist when this returns.
     */
    static MainActivity start(String targetUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (targetUrl != null) intent.putExtra("TARGET_URL_KEY", targetUrl);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * The shadow records loadUrl calls instead of loading anything, so this is the URL requested
     * last.
     */
    static String loadedUrl(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void startOpensTargetUrlElseUrlTo() {
        assertEquals("https://example.org/x", loadedUrl(start("https://example.org/x")));
        assertEquals("https://example.com/", loadedUrl(start(null)));
        assertEquals("", Utility.getMetaDataFromApp(RuntimeEnvironment.getApplication(), "NO_SUCH_KEY"));
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        MainActivity activity = start(null);
        // The first back release returns true and only shows the toast. The second is sent right
        // away and finishes the activity.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出Sybevik", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingDialogShowsWhilePageLoads() {
        WebView webView = start(null).findViewById(R.id.web_view);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://example.com/", null);
        // Idling the main looper runs any UI work that was posted before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The drawable is read back from loading_view's background, where FragmentLoan set it, to
        // prove start() was called on it.
        assertTrue(((LoadingDrawable) dialog.findViewById(R.id.loading_view).getBackground()).isRunning());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://example.com/");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressBarShowsProgressAndHidesAtEnd() {
        MainActivity activity = start(null);
        WebView webView = activity.findViewById(R.id.web_view);
        ProgressBar bar = activity.findViewById(R.id.progress_bar);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void pageScriptOpensWebActivity() {
        WebView webView = start(null).findViewById(R.id.web_view);
        // The shadow hands back the object registered under "android", so its methods can be
        // called as page script would call them.
        JSIntf android = (JSIntf) shadowOf(webView).getJavascriptInterface("android");
        android.callAndroid("1", "Title", "https://example.org/a", "");
        assertOpensWebActivity("Title", "https://example.org/a");
        android.callAndroidWithEnvent("e", "1", "Other", "https://example.org/b", "");
        assertOpensWebActivity("Other", "https://example.org/b");
    }

    /**
     * Each call takes the next recorded launch in order. If no launch is left, the intent is null
     * and getComponent throws.
     */
    private static void assertOpensWebActivity(String title, String url) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("WEB_TITLE"));
        assertEquals(url, intent.getStringExtra("WEB_URL"));
    }

    @Test
    public void configFromServerOpensOnNextStart() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port. The socket is closed at once so
        // CfgServer can bind that same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        CfgServer.main(new String[]{"" + port, "{\"type\":\"1\",\"url\":\"https://example.net/a\"}"});
        // The wait ends once a home page type has been stored, which shows the encrypted reply was
        // decrypted and parsed.
        Config config = fetchConfigFrom(port, () -> !config().getHomePageType().isEmpty());
        try {
            assertEquals("https://example.net/a", config.getHomePage());
            assertEquals("https://example.net/a", loadedUrl(start(null)));
        } finally {
            config.setHomePage("");
            config.setHomePageType("");
        }
    }

    @Test
    public void plainConfigBodyKeepsUrlTo() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The JSON is served unencrypted, so decrypting it must fail.
        server.createContext("/cfg/test_cfg.json", exchange -> {
            // A length of 0 makes the server send the body in chunks, so its size need not be
            // known up front.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("{\"type\":\"1\",\"url\":\"https://example.net/a\"}".getBytes());
            exchange.close();
        });
        server.start();
        Config config = fetchConfigFrom(server.getAddress().getPort(),
                () -> ShadowLog.getLogsForTag("CPixelUtil").stream().anyMatch(log -> log.type == Log.ERROR));
        server.stop(0);
        assertEquals("", config.getHomePage());
        assertEquals("https://example.com/", loadedUrl(start(null)));
    }

    static Config config() {
        // Config is looked up through the application that Robolectric provides for this test, the
        // same one the started activity uses.
        return Config.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Starts the app with cfg.url at this port and waits until the fetch is done. */
    private static Config fetchConfigFrom(int port, BooleanSupplier done) throws InterruptedException {
        // setProperty returns the previous value, which is put back once the wait ends. The
        // property must be set before start, because that start triggers the fetch.
        String defaultUrl = System.setProperty("cfg.url", "http://127.0.0.1:" + port + "/cfg/test_cfg.json");
        start(null);
        // Polls up to 50 times at 100 ms, about five seconds. On timeout it returns anyway and the
        // caller's asserts report the failure.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) Thread.sleep(100);
        System.setProperty("cfg.url", defaultUrl);
        return config();
    }
}
