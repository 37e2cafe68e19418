/*
 * Holds the fields Gson parses from the fetched configuration JSON. With no setters, Gson fills
 * the private fields directly, and absent keys stay null.
 */
package com.sybevik.app.utils;

/**
 * 页面相关信息实体
 */

public class PageBean {
    private String type;
    private String url;
    private String umengkey;
    private String umengchannel;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUmengkey() {
        return umengkey;
    }

    public String getUmengchannel() {
        return umengchannel;
    }
}
