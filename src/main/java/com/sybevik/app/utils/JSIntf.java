/*
 * Exposes two methods to page JavaScript that open WebActivity. Both behave the same: the title
 * goes to WEB_TITLE and param01 to WEB_URL, while the action, event and param02 arguments are
 * ignored.
 */
package com.sybevik.app.utils;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.sybevik.app.view.WebActivity;

/**
 * Javascript interface
 */

public class JSIntf {
    private Context mContext = null;

    public  JSIntf(Context context){
        mContext = context;
    }

    @JavascriptInterface
    public void callAndroid(String actionType, String title, String param01, String param02){
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("WEB_TITLE", title);
        intent.putExtra("WEB_URL", param01);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void callAndroidWithEnvent(String enventType, String actionType, String title, String param01, String param02){
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("WEB_TITLE", title);
        intent.putExtra("WEB_URL", param01);
        mContext.startActivity(intent);
    }
}
