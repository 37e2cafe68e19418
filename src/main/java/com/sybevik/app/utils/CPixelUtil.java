/*
 * Fetches a remote text document on a new background thread, decrypts it with AESUtils and passes
 * the plain text to a CPixelUpdate callback. doInitial returns at once, and the callback later
 * runs on the worker thread. Any failure is only logged, and the callback is then never called.
 * The testUrl argument is never read.
 */
package com.sybevik.app.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class CPixelUtil {
    private static final String TAG = "CPixelUtil";

    public interface CPixelUpdate{
        void updateDomain(String urlDomain);
    }

    public static void doInitial(final String testUrl, final CPixelUpdate update){

        new Thread() {
            @Override
            public void run() {
                super.run();
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                HttpURLConnection connection = null;
                try {
                    // The address comes from the cfg.url system property when it is set, otherwise
                    // from the built-in default.
                    URL url = new URL(System.getProperty("cfg.url", "http://203.0.113.1:8080/cfg/test_cfg.json"));
                    connection = (HttpURLConnection)url.openConnection();
                    InputStreamReader isr = new InputStreamReader(connection.getInputStream());
                    BufferedReader bufferReader = new BufferedReader(isr);
                    StringBuilder sb = new StringBuilder();
                    String buffer = null;
                    // readLine drops line breaks, so a multi-line payload is joined into one
                    // string before decryption.
                    while((buffer = bufferReader.readLine()) != null){
                        sb.append(buffer);
                    }
                    String decodeStr = AESUtils.decrypt(sb.toString());
                    Log.i(TAG, "decoded str:" + decodeStr);
                    domainChange(decodeStr, update);
                } catch (MalformedURLException e) {
                    Log.d(TAG, e.toString());
                } catch (Exception e2){
                    Log.e(TAG, e2.toString());
                } finally {
                    // Releases the connection on success and failure alike.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    private static void domainChange(String urlDomain, CPixelUpdate update){
        // With a null callback the fetch only logs its result.
        if(update != null)
            update.updateDomain(urlDomain);
    }
}
