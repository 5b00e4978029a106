/*
 * Holds one ad SDK configuration entry as a mutable, Serializable data object. Each field has a
 * getter and a setter, and getIs_volume is the only accessor that transforms its value. All other
 * getters return the stored value as is, so a field that was never set reads as Java's default: 0
 * for the numeric fields, and null for the String fields and backoff_time_list.
 */
package com.lorvevia.ergedd.data.ad;

import java.io.Serializable;
import java.util.List;

public class SdkConfigBean implements Serializable {
    /**
     * Setters accept null for this and every other String field, so readers such as getAds_id() or
     * getSdk_type() callers must handle a missing value.
     */
    private String sdk_firm_type;
    private String ads_id;
    private int total;
    private long refresh_time;
    private int request_count;
    private int brand_tag; // 品牌广告标签
    private long splash_backoff_time;
    private int close_botton;//关闭按钮
    private int show_tag;
    private long retry_time;
    private long interval_time;
    private long request_delay;
    private String sdk_type;
    private String counter_key;
    private int m;
    private long n;
    /**
     * Stored and returned by reference: setBackoff_time_list keeps the caller's list, and
     * getBackoff_time_list hands out that same list, so a change made through either side is seen
     * by both.
     */
    private List<Long> backoff_time_list;
    /**
     * Kept as the raw int; only getIs_volume turns it into a yes/no answer.
     */
    private int is_volume;
    private String display_model;
    private int sdk_style;
    private String extra;
    private String reportId;
    private String sdk_id;
    private int videoId;
    private String videoName;
    private int clickCount;
    private String albumName;
    private int reportWH;
    private int width; // 广告宽度
    private int height; // 广告高度

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getReportWH() {
        return reportWH;
    }

    public void setReportWH(int reportWH) {
        this.reportWH = reportWH;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        // Plain stored value: setClickCount replaces it, and nothing in this class increments it.
        this.clickCount = clickCount;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getM() {
        return m;
    }

    public void setM(int m) {
        this.m = m;
    }

    public long getN() {
        return n;
    }

    public void setN(long n) {
        this.n = n;
    }

    public String getSdk_id() {
        return sdk_id;
    }

    public void setSdk_id(String sdk_id) {
        this.sdk_id = sdk_id;
    }

    public String getSdk_type() {
        return sdk_type;
    }

    public void setSdk_type(String sdk_type) {
        this.sdk_type = sdk_type;
    }

    public String getAds_id() {
        return ads_id;
    }

    public void setAds_id(String ads_id) {
        this.ads_id = ads_id;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    public int getRequest_count() {
        return request_count;
    }

    public void setRequest_count(int request_count) {
        this.request_count = request_count;
    }


    public long getSplash_backoff_time() {
        return splash_backoff_time;
    }

    public void setSplash_backoff_time(long splash_backoff_time) {
        this.splash_backoff_time = splash_backoff_time;
    }

    public int getClose_botton() {
        return close_botton;
    }

    public void setClose_botton(int close_botton) {
        this.close_botton = close_botton;
    }

    public int getShow_tag() {
        return show_tag;
    }

    public void setShow_tag(int show_tag) {
        this.show_tag = show_tag;
    }

    public long getRetry_time() {
        return retry_time;
    }

    public void setRetry_time(long retry_time) {
        this.retry_time = retry_time;
    }

    public long getInterval_time() {
        return interval_time;
    }

    public void setInterval_time(long interval_time) {
        this.interval_time = interval_time;
    }

    public long getRequest_delay() {
        return request_delay;
    }

    public void setRequest_delay(long request_delay) {
        this.request_delay = request_delay;
    }

    public String getSdk_firm_type() {
        return sdk_firm_type;
    }

    public void setSdk_firm_type(String sdk_firm_type) {
        this.sdk_firm_type = sdk_firm_type;
    }

    public long getRefresh_time() {
        return refresh_time;
    }

    public void setRefresh_time(long refresh_time) {
        this.refresh_time = refresh_time;
    }
    public int getBrand_tag() {
        return brand_tag;
    }

    public void setBrand_tag(int brand_tag) {
        this.brand_tag = brand_tag;
    }
    public String getCounter_key() {
        return counter_key;
    }

    public void setCounter_key(String counter_key) {
        this.counter_key = counter_key;
    }
    public List<Long> getBackoff_time_list() {
        return backoff_time_list;
    }

    /**
     * No copy is made, and null is accepted, in which case getBackoff_time_list returns null.
     */
    public void setBackoff_time_list(List<Long> backoff_time_list) {
        this.backoff_time_list = backoff_time_list;
    }

    public String getDisplay_model() {
        return display_model;
    }

    public void setDisplay_model(String display_model) {
        this.display_model = display_model;
    }

    /**
     * Converts the stored int to a boolean: 1 gives true, and any other value, such as 0, 2, -1 or
     * the default 0 when never set, gives false.
     */
    public boolean getIs_volume() {
        return is_volume==1?true:false;
    }

    /**
     * Accepts any int, but since getIs_volume reads back only 1 as true, callers should pass 1 or
     * 0 to keep the meaning clear.
     */
    public void setIs_volume(int is_volume) {
        this.is_volume = is_volume;
    }

    public int getSdk_style() {
        return sdk_style;
    }

    public void setSdk_style(int sdk_style) {
        this.sdk_style = sdk_style;
    }

    /**
     * Returned exactly as stored; this class does not parse or check its contents.
     */
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }



}
