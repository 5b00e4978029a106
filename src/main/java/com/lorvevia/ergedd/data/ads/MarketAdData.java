/*
 * Holds one app market ad as parsed from the server, with no setters. It has two download URL
 * fields, a list of markets and two scheme forms: a plain scheme string, and scheme_mode2, which
 * names an activity and its extras. scheme_type and apk_download_mode are kept as strings and are
 * not interpreted here.
 */
package com.lorvevia.ergedd.data.ads;

import java.util.List;

/**
 * An app market ad: the app, how to download it, the markets to open, and the scheme that opens
 * the app.
 */
public class MarketAdData {
    private String app_package_name;
    private String app_name;
    private String apk_download_mode;
    private String app_download_url;
    private String apk_download_url;
    private List<String> markets;
    private String scheme_type;
    private String scheme;
    private MarketAdSchemeData scheme_mode2;

    public String getApp_package_name() {
        return app_package_name;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApk_download_mode() {
        return apk_download_mode;
    }

    public String getApp_download_url() {
        return app_download_url;
    }

    public String getApk_download_url() {
        return apk_download_url;
    }

    public List<String> getMarkets() {
        return markets;
    }

    public String getScheme_type() {
        return scheme_type;
    }

    public String getScheme() {
        return scheme;
    }

    public MarketAdSchemeData getScheme_mode2() {
        return scheme_mode2;
    }
}
