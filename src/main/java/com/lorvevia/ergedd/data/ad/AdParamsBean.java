/*
 * Describes one ad slot's parameters: category, album and video names and id, position (x, y),
 * size (width, height), padding, color, several tag and flag ints, an interval, the sdk style, and
 * a list of SdkConfigBean entries. The class has no logic. ints start at 0, interval_time is the
 * one long, and the strings and list start at null. Many of these fields share a name and type
 * with fields of AdShowLimitBean and AdResultBean, although nothing here copies values between
 * them.
 */
package com.lorvevia.ergedd.data.ad;

import java.util.List;

public class AdParamsBean {
    private int ads_category;
    private String albumName;
    private int brand_tag;
    /**
     * The name is used as spelled. Accessors follow it, as getClose_botton and setClose_botton, so
     * any code that maps fields by name must use this spelling too.
     */
    private int close_botton;
    private String color;
    private int height;
    private long interval_time;
    private String materialSid;
    private int padding;
    private int reportWH;
    /**
     * The setter stores the caller's List reference and the getter returns that same reference. A
     * change to the list through either side is therefore seen by both, and a null set here comes
     * back as null.
     */
    private List<SdkConfigBean> sdk_config;
    private int sdk_style;
    private int show_tag;
    private int videoId;
    private String videoName;
    private int width;
    private int x;
    private int y;

    public int getAds_category() {
        return ads_category;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getBrand_tag() {
        return brand_tag;
    }

    public int getClose_botton() {
        return close_botton;
    }

    public String getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }

    public long getInterval_time() {
        return interval_time;
    }

    public String getMaterialSid() {
        return materialSid;
    }

    public int getPadding() {
        return padding;
    }

    public int getReportWH() {
        return reportWH;
    }

    public List<SdkConfigBean> getSdk_config() {
        return sdk_config;
    }

    public int getSdk_style() {
        return sdk_style;
    }

    public int getShow_tag() {
        return show_tag;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setAds_category(int ads_category) {
        this.ads_category = ads_category;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setBrand_tag(int brand_tag) {
        this.brand_tag = brand_tag;
    }

    public void setClose_botton(int close_botton) {
        this.close_botton = close_botton;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setInterval_time(long interval_time) {
        this.interval_time = interval_time;
    }

    public void setMaterialSid(String materialSid) {
        this.materialSid = materialSid;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setReportWH(int reportWH) {
        this.reportWH = reportWH;
    }

    public void setSdk_config(List<SdkConfigBean> sdk_config) {
        this.sdk_config = sdk_config;
    }

    public void setSdk_style(int sdk_style) {
        this.sdk_style = sdk_style;
    }

    public void setShow_tag(int show_tag) {
        this.show_tag = show_tag;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
