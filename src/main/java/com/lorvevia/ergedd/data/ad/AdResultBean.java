/*
 * Holds one ad result: text and image fields (adLogo, brandLogo, image, title, desc), banner id
 * and sdk type, bid floor and price as longs, a counter key with its total, and the category, tag,
 * style and interval fields also found in AdParamsBean. The class has no logic or validation. ints
 * and longs start at 0, and strings start at null until set.
 */
package com.lorvevia.ergedd.data.ad;

public class AdResultBean {
    private String adLogo;
    private int ads_category;
    private String bannerId;
    /**
     * bidfloor and price are long, like the same-named fields in AdDefaultParamsBean and
     * AdShowLimitBean. Here they have no explicit initial value, so both read 0 until set.
     */
    private long bidfloor;
    private String brandLogo;
    private int brand_tag;
    private int close_botton;
    /**
     * counter_key and total match AdCountBean's two fields in name and type. Nothing in this class
     * fills them from one, so the caller has to copy them across.
     */
    private String counter_key;
    private String desc;
    private String image;
    private long interval_time;
    private long price;
    private int reportWH;
    private int sdk_style;
    private String sdk_type;
    private int show_tag;
    private String title;
    private int total;

    public String getAdLogo() {
        return adLogo;
    }

    public int getAds_category() {
        return ads_category;
    }

    public String getBannerId() {
        return bannerId;
    }

    public long getBidfloor() {
        return bidfloor;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public int getBrand_tag() {
        return brand_tag;
    }

    public int getClose_botton() {
        return close_botton;
    }

    public String getCounter_key() {
        return counter_key;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public long getInterval_time() {
        return interval_time;
    }

    public long getPrice() {
        return price;
    }

    public int getReportWH() {
        return reportWH;
    }

    public int getSdk_style() {
        return sdk_style;
    }

    public String getSdk_type() {
        return sdk_type;
    }

    public int getShow_tag() {
        return show_tag;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public void setAdLogo(String adLogo) {
        this.adLogo = adLogo;
    }

    public void setAds_category(int ads_category) {
        this.ads_category = ads_category;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setBidfloor(long bidfloor) {
        this.bidfloor = bidfloor;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public void setBrand_tag(int brand_tag) {
        this.brand_tag = brand_tag;
    }

    public void setClose_botton(int close_botton) {
        this.close_botton = close_botton;
    }

    public void setCounter_key(String counter_key) {
        this.counter_key = counter_key;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInterval_time(long interval_time) {
        this.interval_time = interval_time;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setReportWH(int reportWH) {
        this.reportWH = reportWH;
    }

    public void setSdk_style(int sdk_style) {
        this.sdk_style = sdk_style;
    }

    public void setSdk_type(String sdk_type) {
        this.sdk_type = sdk_type;
    }

    public void setShow_tag(int show_tag) {
        this.show_tag = show_tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
