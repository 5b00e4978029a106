/*
 * Holds the settings of one ad placement together with show-limit data: placement (x, y, width,
 * height, padding), category, banner id, sid, material sid, video and album data, price and bid
 * floor, a total, and refresh, fail and interval times. Apart from accessors, only getStatisAdData
 * derives a value. It joins the banner id or a fixed label with the material sid and category into
 * one string. Most field names and types repeat those of AdParamsBean and AdResultBean.
 */
package com.lorvevia.ergedd.data.ad;

public class AdShowLimitBean {

    private String sid;
    private int y;
    private int x;
    private int ads_category;
    private String bannerId;
    private long fail_time;
    private String type;
    private int width;
    private int videoId;
    private String materialSid;
    private int total;
    private long refresh_time;
    private long price;
    private int close_botton;
    private int padding;
    private String albumName;
    private long interval_time;
    /**
     * display_model is a String, unlike the int displayMode in AdDefaultParamsBean. Any code that
     * moves a value between the two classes must convert it.
     */
    private String display_model;
    private String videoName;
    private int brand_tag;
    private int show_tag;
    private String color;
    private int height;
    private int sdk_style;
    private long bidfloor;

    public String getSid() {
        return sid;
    }

    public int getY() {
        return y;
    }

    public int getX() {
        return x;
    }

    public int getAds_category() {
        return ads_category;
    }

    public String getBannerId() {
        return bannerId;
    }

    public long getFail_time() {
        return fail_time;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getMaterialSid() {
        return materialSid;
    }

    public int getTotal() {
        return total;
    }

    public long getRefresh_time() {
        return refresh_time;
    }

    public long getPrice() {
        return price;
    }

    public int getClose_botton() {
        return close_botton;
    }

    public int getPadding() {
        return padding;
    }

    public String getAlbumName() {
        return albumName;
    }

    public long getInterval_time() {
        return interval_time;
    }

    public String getDisplay_model() {
        return display_model;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getBrand_tag() {
        return brand_tag;
    }

    public int getShow_tag() {
        return show_tag;
    }

    public String getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }

    public int getSdk_style() {
        return sdk_style;
    }

    public long getBidfloor() {
        return bidfloor;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setAds_category(int ads_category) {
        this.ads_category = ads_category;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setFail_time(long fail_time) {
        this.fail_time = fail_time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setMaterialSid(String materialSid) {
        this.materialSid = materialSid;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setRefresh_time(long refresh_time) {
        this.refresh_time = refresh_time;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setClose_botton(int close_botton) {
        this.close_botton = close_botton;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setInterval_time(long interval_time) {
        this.interval_time = interval_time;
    }

    public void setDisplay_model(String display_model) {
        this.display_model = display_model;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setBrand_tag(int brand_tag) {
        this.brand_tag = brand_tag;
    }

    public void setShow_tag(int show_tag) {
        this.show_tag = show_tag;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSdk_style(int sdk_style) {
        this.sdk_style = sdk_style;
    }

    public void setBidfloor(long bidfloor) {
        this.bidfloor = bidfloor;
    }

    /**
     * Builds "<prefix>_<materialSid>_<ads_category>". The prefix is bannerId when ads_category is
     * 5 and the literal "customer" otherwise. For example, category 5 with bannerId "x1" and
     * materialSid "m9" gives "x1_m9_5", and category 3 with materialSid "m9" gives
     * "customer_m9_3". String concatenation turns null fields into "null", so category 5 with no
     * bannerId or materialSid gives "null_null_5".
     */
    public String getStatisAdData(){
        String  descStr = ads_category == 5 ? bannerId:"customer";
        descStr+="_";
        descStr+=materialSid;
        descStr+="_";
        descStr+=ads_category;
        return descStr;
    }

}
