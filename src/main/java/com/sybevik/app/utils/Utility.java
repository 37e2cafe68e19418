/*
 * Static helpers that read an app manifest meta-data value, convert dp to pixels and build a
 * loading dialog from app resources.
 */
package com.sybevik.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sybevik.app.R;

public class Utility {
    public static String getMetaDataFromApp(Context context, String metaKey) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metaData bundle, missing key or unknown package all give an empty string,
            // never null; non-string values are returned through toString.
            Object obj = appInfo.metaData == null ? null : appInfo.metaData.get(metaKey);
            return obj == null ? "" : obj.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel; for example, 6
        // dp at density 2.75 gives 16.5 + 0.5, so 17 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static Dialog creatProgressDialog(Context context){
        // Only builds the dialog; the caller must show it.
        Dialog dialog= new Dialog(context, R.style.stdk_loadingStyle);
        dialog.setContentView(R.layout.loading_content);
        return dialog;
    }
}
