package com.lorvevia.ergedd.data.ads;

/**
 * Keyword for the Baidu ads.
 */
public class BaiduKeywordData {
    private String imp;

    public String getImp() {
        return imp;
    }
}
