/*
 * Holds one ad as a mutable, Serializable set of fields with plain getters and setters, so it can
 * travel inside objects such as AudioModel that are written out with Java serialization.
 * cloneObject builds a field-by-field copy that keeps every scalar and string but starts with an
 * empty third-party config list, and toString prints every field. No method checks or converts
 * values: sizes, positions, padding and duration stay as strings and are parsed, if at all, by the
 * caller.
 */
package com.lorvevia.ergedd.data.ads;

import com.lorvevia.ergedd.data.ad.SdkConfigBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告数据实体，即一个广告对象
 */
public class UnionBean implements Serializable {
    /**
     * 广告所属大类
     */
    private int ads_category;
    /**
     * 广告内容
     */
    private String ads_content;
    /**
     * 广告展示样式
     */
    private String ads_style;
    /**
     * 广告标题
     */
    private String ads_title;
    /**
     * 广告打标标识
     */
    private int brand_tag;
    /**
     * 点击跳转URL
     */
    private String click_url;
    /**
     * 关闭按钮样式
     */
    private int close_botton;
    /**
     * Kept as an opaque string; nothing here parses it, and cloneObject copies it by reference.
     */
    private String extra_config;
    /**
     * 颜色
     */
    private String color;
    /**
     * Stored as text rather than a number, so callers decide how to read it and must handle null
     * or non-numeric values themselves.
     */
    private String duration;
    /**
     * 高度
     */
    private String height;
    /**
     * A primitive long, so an ad whose data never set it reports 0; this class does not fix a unit
     * for it.
     */
    private long interval_time;    //两次投放的时间间隔
    /**
     * 内边距
     */
    private String padding;
    /**
     * Not used for equality: two beans with the same plan_id are still distinct, since the class
     * overrides neither equals nor hashCode.
     */
    private String plan_id;         // 广告计划的id
    /**
     * A plain string that cloneObject copies as-is and toString prints; no other logic here reads
     * it.
     */
    private String screen_image;
    /**
     * 第三方广告配置
     */
    private List<SdkConfigBean> sdk_config;
    /**
     * An integer style code with no matching enum in this class; its default of 0 cannot be told
     * apart from an explicit 0.
     */
    private int sdk_style;
    /**
     * Like source_type and target, an unchecked int code; nothing here validates it against a set
     * of allowed values.
     */
    private int serving_type;
    /**
     * 广告展示标签
     */
    private int show_tag;
    /**
     * 广告来源类型
     */
    private int source_type;
    /**
     * 广告物料URL
     */
    private String source_url;
    /**
     * 物料标识
     */
    private String stuff_id;
    /**
     * 广告投放目标
     */
    private int target;
    /**
     * 宽度
     */
    private String width;
    /**
     * 具体位置
     */
    private String x;
    /**
     * 具体位置
     */
    private String y;

    /**
     * Leaves strings and sdk_config null and numbers at 0, and is the starting point for
     * cloneObject.
     */
    public UnionBean() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * 复制各字段，sdk_config 置为新的空列表
     */
    public UnionBean cloneObject() {
        // Each field is copied through its getter and setter pair, so a field added to the class
        // keeps its default in copies unless a line is added here. Strings are shared references,
        // which does no harm because String is immutable.
        UnionBean unionBean = new UnionBean();
        unionBean.setPlan_id(this.getPlan_id());
        unionBean.setInterval_time(this.getInterval_time());
        unionBean.setX(this.getX());
        unionBean.setY(this.getY());
        unionBean.setWidth(this.getWidth());
        unionBean.setHeight(this.getHeight());
        unionBean.setPadding(this.getPadding());
        unionBean.setColor(this.getColor());
        unionBean.setSdk_style(this.getSdk_style());
        unionBean.setClose_botton(this.getClose_botton());
        unionBean.setBrand_tag(this.getBrand_tag());
        unionBean.setShow_tag(this.getShow_tag());
        unionBean.setStuff_id(this.getStuff_id());
        unionBean.setAds_category(this.getAds_category());
        unionBean.setAds_title(this.getAds_title());
        unionBean.setAds_content(this.getAds_content());
        unionBean.setTarget(this.getTarget());
        unionBean.setAds_style(this.getAds_style());
        unionBean.setSource_url(this.getSource_url());
        unionBean.setScreen_image(this.getScreen_image());
        unionBean.setClick_url(this.getClick_url());
        unionBean.setDuration(this.getDuration());
        unionBean.setServing_type(this.getServing_type());
        unionBean.setSource_type(this.getSource_type());
        unionBean.setExtra_config(this.getExtra_config());
        // Gives the copy its own list instead of the source's, so adding configs to the copy never
        // changes the original and vice versa; a source with three configs yields a copy with
        // none.
        unionBean.setSdk_config(new ArrayList<>());
        return unionBean;
    }

    /**
     * 广告所属大类
     *
     * @return ads_category
     */
    public int getAds_category() {
        return ads_category;
    }

    /**
     * @return ads_content
     */
    public String getAds_content() {
        return ads_content;
    }

    /**
     * 广告展示样式
     *
     * @return ads_style
     */
    public String getAds_style() {
        return ads_style;
    }

    /**
     * 广告标题
     *
     * @return ads_title
     */
    public String getAds_title() {
        return ads_title;
    }

    /**
     * 打标标识
     */
    public int getBrand_tag() {
        return brand_tag;
    }

    /**
     * 点击跳转URL
     *
     * @return click_url
     */
    public String getClick_url() {
        return click_url;
    }

    /**
     * 关闭按钮样式
     *
     * @return close_botton
     */
    public int getClose_botton() {
        return close_botton;
    }

    public String getColor() {
        return color;
    }

    /**
     * @return duration
     */
    public String getDuration() {
        return duration;
    }

    public String getExtra_config() {
        return extra_config;
    }

    /**
     * 获取广告展示的高度
     *
     * @return height
     */
    public String getHeight() {
        // Returned as the raw stored string, as are width, x, y and padding; callers parse it and
        // must cope with null.
        return height;
    }

    public long getInterval_time() {
        return interval_time;
    }

    /**
     * 内边距值
     *
     * @return padding
     */
    public String getPadding() {
        return padding;
    }

    /**
     * 广告计划的id
     *
     * @return plan_id
     */
    public String getPlan_id() {
        return plan_id;
    }

    /**
     * @return screen_image
     */
    public String getScreen_image() {
        return screen_image;
    }

    /**
     * 第三方广告配置信息
     *
     * @return sdk_config
     */
    public List<SdkConfigBean> getSdk_config() {
        // Returns the stored list itself, not a copy, so changes a caller makes to it show up in
        // this bean; it stays null until a setter or cloneObject assigns one.
        return sdk_config;
    }

    /**
     * @return sdk_style
     */
    public int getSdk_style() {
        return sdk_style;
    }

    /**
     * @return serving_type
     */
    public int getServing_type() {
        return serving_type;
    }

    /**
     * 广告展示标签
     */
    public int getShow_tag() {
        return show_tag;
    }

    /**
     * 广告来源类型
     *
     * @return source_type
     */
    public int getSource_type() {
        return source_type;
    }

    /**
     * 广告物料URL
     *
     * @return source_url
     */
    public String getSource_url() {
        return source_url;
    }

    /**
     * 物料id
     *
     * @return stuff_id
     */
    public String getStuff_id() {
        return stuff_id;
    }

    /**
     * 广告投放目标
     *
     * @return target
     */
    public int getTarget() {
        return target;
    }

    /**
     * 获取广告的宽度
     *
     * @return width
     */
    public String getWidth() {
        return width;
    }

    /**
     * 获取广告的具体位置
     *
     * @return x
     */
    public String getX() {
        return x;
    }

    /**
     * 获取广告的具体位置
     *
     * @return y
     */
    public String getY() {
        return y;
    }

    public void setAds_category(int ads_category) {
        this.ads_category = ads_category;
    }

    public void setAds_content(String ads_content) {
        this.ads_content = ads_content;
    }

    public void setAds_style(String ads_style) {
        this.ads_style = ads_style;
    }

    public void setAds_title(String ads_title) {
        this.ads_title = ads_title;
    }

    public void setBrand_tag(int brand_tag) {
        this.brand_tag = brand_tag;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setClose_botton(int close_botton) {
        this.close_botton = close_botton;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setExtra_config(String extra_config) {
        this.extra_config = extra_config;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * @param interval_time 两次投放的时间间隔
     */
    public void setInterval_time(long interval_time) {
        this.interval_time = interval_time;
    }

    public void setPadding(String padding) {
        this.padding = padding;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public void setScreen_image(String screen_image) {
        this.screen_image = screen_image;
    }

    /**
     * Keeps the caller's list reference as-is, so this bean and the caller share one list
     * afterwards.
     */
    public void setSdk_config(List<SdkConfigBean> sdk_config) {
        this.sdk_config = sdk_config;
    }

    public void setSdk_style(int sdk_style) {
        this.sdk_style = sdk_style;
    }

    public void setServing_type(int serving_type) {
        this.serving_type = serving_type;
    }

    public void setShow_tag(int show_tag) {
        this.show_tag = show_tag;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public void setStuff_id(String stuff_id) {
        this.stuff_id = stuff_id;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }

    @Override
    public String toString() {
        // Concatenates every field, including the sdk_config list through its own toString, so the
        // output can be long. A null string prints as the word null inside the quotes, for example
        // plan_id='null'.
        return "UnionBean{"
                + "plan_id='" + plan_id + '\''
                + ", interval_time=" + interval_time
                + ", x='" + x + '\''
                + ", y='" + y + '\''
                + ", width='" + width + '\''
                + ", height='" + height + '\''
                + ", padding='" + padding + '\''
                + ", color='" + color + '\''
                + ", sdk_style=" + sdk_style
                + ", close_botton=" + close_botton
                + ", brand_tag=" + brand_tag
                + ", show_tag=" + show_tag
                + ", stuff_id='" + stuff_id + '\''
                + ", sdk_config=" + sdk_config
                + ", ads_category=" + ads_category
                + ", ads_title='" + ads_title + '\''
                + ", ads_content='" + ads_content + '\''
                + ", target=" + target
                + ", ads_style='" + ads_style + '\''
                + ", source_url='" + source_url + '\''
                + ", screen_image='" + screen_image + '\''
                + ", click_url='" + click_url + '\''
                + ", duration='" + duration + '\''
                + ", serving_type=" + serving_type
                + ", source_type=" + source_type
                + ", extra_config='" + extra_config + '\''
                + '}';
    }
}
