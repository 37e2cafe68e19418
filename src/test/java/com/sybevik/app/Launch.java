/*
 * Starts the app twice under Robolectric and prints what the WebView loads. The first start uses
 * the url property as its target. The second start has no target, so it shows which home page the
 * config fetch stored in between.
 */
package com.sybevik.app;

import com.sybevik.app.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start on Robolectric: mvn -q test -Dtest=Launch [-Durl=...] [-Dcfg.url=...] */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws InterruptedException {
        System.out.println("WebView loaded: " + MainActivityTest.loadedUrl(MainActivityTest.start(System.getProperty("url"))));
        Config config = MainActivityTest.config();
        // Polls every 100 ms, at most 30 times, until a home page type is stored. On timeout it
        // goes on and prints whatever is there.
        for (int i = 0; i < 30 && config.getHomePageType().isEmpty(); i++) Thread.sleep(100);
        System.out.println("Config home page: " + config.getHomePage());
        System.out.println("Next start, WebView loaded: " + MainActivityTest.loadedUrl(MainActivityTest.start(null)));
    }
}
