/*
 * Keeps the home page URL and its type in a private SharedPreferences file through one lazily
 * created, process-wide instance. getInstance keeps the application context rather than the
 * caller's, so passing an activity does not hold it. The first call opens the file, and later
 * calls reuse the same handles.
 */
package com.sybevik.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Config相关操作
 */

public class Config {
    /**
     * Created once under the class lock; the preference handles below are static and shared by
     * every caller.
     */
    private static Config sIntance;
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor mEditor;
    private static Context mContext;

    private final static String HOMEPAGEKEY = "home_page_key";
    private final static String HOMEPAGETYPEKEY="home_page_type_key";

    private Config(Context context){
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("stdk_sp", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    public static Config getInstance(Context context){
        synchronized (Config.class){
            if(sIntance == null){
                sIntance = new Config(context.getApplicationContext());
            }
            return sIntance;
        }
    }

    /**
     * 存储URL
     * @param homePage
     */
    public void setHomePage(String homePage){
        // commit writes synchronously, blocking the calling thread until the value is stored.
        mEditor.putString(HOMEPAGEKEY, homePage);
        mEditor.commit();
    }

    /**
     * 获取URL
     * @return
     */
    public String getHomePage(){
        // Returns an empty string when nothing has been stored yet, which MainActivity treats as
        // absent.
        return mSharedPreferences.getString(HOMEPAGEKEY, "");
    }

    public void setHomePageType(String homePageType) {
        mEditor.putString(HOMEPAGETYPEKEY, homePageType);
        mEditor.commit();
    }

    public String getHomePageType() {
        return mSharedPreferences.getString(HOMEPAGETYPEKEY, "");
    }
}
