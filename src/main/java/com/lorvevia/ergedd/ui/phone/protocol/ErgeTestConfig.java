/*
 * Holds remote switches and limits as plain strings, which Gson fills from a JSON object whose
 * keys match the field names, except the two fields renamed with @SerializedName. Each value stays
 * raw text, so callers parse or compare it themselves. A key missing from the JSON leaves its
 * field null, apart from ad_float_show, which starts as "1". The nested xiaomi_test object is read
 * into its own XiaoMiTestConfig type. The getters and setters only read and write fields, with no
 * checks or conversion.
 */
package com.lorvevia.ergedd.ui.phone.protocol;

import com.google.gson.annotations.SerializedName;

/**
 * Relies on the implicit no-argument constructor: Gson uses it when it exists, and that is what
 * runs the ad_float_show initializer; with only constructors that take parameters, Gson would
 * create the object without running field initializers.
 */
public class ErgeTestConfig {
    /**
     * Fields without an annotation are matched to the JSON key spelled exactly like them, so
     * renaming one of these fields stops it from being filled and leaves it null.
     */
    private String splash_clickarea_limit;
    private String video_lock_ad_click_switch;
    private String home_recommend_switch;
    private String information_flow_switch;
    private String sensor_test_switch;
    private String coin_animation_switch;
    /**
     * The JSON key anmiter_star_switch is read into and written from this field, so the Java name
     * can change as long as the annotation stays.
     */
    @SerializedName("anmiter_star_switch")
    private String animate_start_switch;
    /**
     * Filled from the ebook_switch key only; a JSON key named book_switch would be ignored.
     */
    @SerializedName("ebook_switch")
    private String book_switch;
    /**
     * Starts as "1" so there is a value when the JSON omits ad_float_show; every other string
     * field starts as null.
     */
    private String ad_float_show = "1";
    /**
     * The before and last values come from separate keys, and nothing here ties one to the other.
     */
    private String distribute_calculate_before;
    private String distribute_calculate_last;
    private String push_switch;
    private String diyou_test;
    private String ad_mine_switch;
    private String use_new_search_switch;
    private String ad_timeout_request;
    private String audio_category_switch;
    private String ad_show_limit;
    private String permission_switch;
    private String oppo_splash_show;
    /**
     * The baidu-prefixed limits come from their own keys and are independent of
     * splash_clickarea_limit and splash_download_dialog_limit, so JSON that sets only one group
     * leaves the other null.
     */
    private String baidu_splash_clickarea_limit;
    private String baidu_splash_dianjing_limit;
    private String baidu_splash_download_dialog_limit;
    private String splash_download_dialog_limit;
    private String reward_video_show;
    private String reward_video_v1_show;
    private String features_report;
    private String ad_animation;
    private String exit_ad_show;
    /**
     * Gson builds this from a nested JSON object under xiaomi_test; it stays null when that key is
     * absent, and a non-object value there makes parsing fail.
     */
    private XiaoMiTestConfig xiaomi_test;

    public String getAd_animation() {
        return ad_animation;
    }

    public void setAd_animation(String ad_animation) {
        this.ad_animation = ad_animation;
    }

    public String getBaidu_splash_clickarea_limit() {
        return this.baidu_splash_clickarea_limit;
    }

    public void setBaidu_splash_clickarea_limit(String baidu_splash_clickarea_limit) {
        this.baidu_splash_clickarea_limit = baidu_splash_clickarea_limit;
    }

    public String getBaidu_splash_dianjing_limit() {
        return this.baidu_splash_dianjing_limit;
    }

    public void setBaidu_splash_dianjing_limit(String baidu_splash_dianjing_limit) {
        this.baidu_splash_dianjing_limit = baidu_splash_dianjing_limit;
    }

    public String getBaidu_splash_download_dialog_limit() {
        return this.baidu_splash_download_dialog_limit;
    }

    public void setBaidu_splash_download_dialog_limit(String baidu_splash_download_dialog_limit) {
        this.baidu_splash_download_dialog_limit = baidu_splash_download_dialog_limit;
    }

    public String getSplash_download_dialog_limit() {
        return this.splash_download_dialog_limit;
    }

    public void setSplash_download_dialog_limit(String splash_download_dialog_limit) {
        this.splash_download_dialog_limit = splash_download_dialog_limit;
    }

    public String getOppo_splash_show() {
        return this.oppo_splash_show;
    }

    public void setOppo_splash_show(String oppo_splash_show) {
        this.oppo_splash_show = oppo_splash_show;
    }

    public String getDiyou_test() {
        return this.diyou_test;
    }

    public void setDiyou_test(String diyou_test) {
        this.diyou_test = diyou_test;
    }

    public String getDistribute_calculate_before() {
        return this.distribute_calculate_before;
    }

    public void setDistribute_calculate_before(String distribute_calculate_before) {
        this.distribute_calculate_before = distribute_calculate_before;
    }

    public String getDistribute_calculate_last() {
        return this.distribute_calculate_last;
    }

    public void setDistribute_calculate_last(String distribute_calculate_last) {
        this.distribute_calculate_last = distribute_calculate_last;
    }

    /**
     * Returns "1" until Gson reads a value from the ad_float_show key or the setter is called; the
     * setter also accepts null, and this getter then returns null.
     */
    public String getAd_float_show() {
        return this.ad_float_show;
    }

    public void setAd_float_show(String ad_float_show) {
        this.ad_float_show = ad_float_show;
    }

    /**
     * Returns the value read from the anmiter_star_switch key.
     */
    public String getAnimate_start_switch() {
        return this.animate_start_switch;
    }

    /**
     * When Gson serializes this object, the value is written under anmiter_star_switch, not under
     * the Java field name.
     */
    public void setAnimate_start_switch(String animate_start_switch) {
        this.animate_start_switch = animate_start_switch;
    }

    public String getCoin_animation_switch() {
        return this.coin_animation_switch;
    }

    public void setCoin_animation_switch(String coin_animation_switch) {
        this.coin_animation_switch = coin_animation_switch;
    }

    public String getSensor_test_switch() {
        return this.sensor_test_switch;
    }

    public void setSensor_test_switch(String sensor_test_switch) {
        this.sensor_test_switch = sensor_test_switch;
    }

    public String getInformation_flow_switch() {
        return this.information_flow_switch;
    }

    public void setInformation_flow_switch(String information_flow_switch) {
        this.information_flow_switch = information_flow_switch;
    }

    public String getHome_recommend_switch() {
        return this.home_recommend_switch;
    }

    public void setHome_recommend_switch(String home_recommend_switch) {
        this.home_recommend_switch = home_recommend_switch;
    }

    public String getSplash_clickarea_limit ()
    {
        return this.splash_clickarea_limit;
    }

    public void setSplash_clickarea_limit (String splash_clickarea_limit)
    {
        this.splash_clickarea_limit = splash_clickarea_limit;
    }

    public String getVideo_lock_ad_click_switch ()
    {
        return this.video_lock_ad_click_switch;
    }

    public void setVideo_lock_ad_click_switch (String video_lock_ad_click_switch)
    {
        this.video_lock_ad_click_switch = video_lock_ad_click_switch;
    }

    /**
     * Returns the value read from the ebook_switch key.
     */
    public String getBook_switch() {
        return this.book_switch;
    }

    public void setBook_switch(String book_switch) {
        this.book_switch = book_switch;
    }

    public String getPush_switch() {
        return this.push_switch;
    }

    public void setPush_switch(String push_switch) {
        this.push_switch = push_switch;
    }

    public String getAd_mine_switch() {
        return this.ad_mine_switch;
    }

    public void setAd_mine_switch(String ad_mine_switch) {
        this.ad_mine_switch = ad_mine_switch;
    }

    public String getUse_new_search_switch() {
        return this.use_new_search_switch;
    }

    public void setUse_new_search_switch(String use_new_search_switch) {
        this.use_new_search_switch = use_new_search_switch;
    }

    public String getAudio_category_switch() {
        return this.audio_category_switch;
    }

    public void setAudio_category_switch(String audio_category_switch) {
        this.audio_category_switch = audio_category_switch;
    }

    public String getAd_timeout_request() {
        return this.ad_timeout_request;
    }

    public void setAd_timeout_request(String ad_timeout_request) {
        this.ad_timeout_request = ad_timeout_request;
    }

    public String getAd_show_limit() {
        return this.ad_show_limit;
    }

    public void setAd_show_limit(String ad_show_limit) {
        this.ad_show_limit = ad_show_limit;
    }

    public String getPermission_switch() {
        return this.permission_switch;
    }

    public void setPermission_switch(String permission_switch) {
        this.permission_switch = permission_switch;
    }

    public String getReward_video_show() {
        return this.reward_video_show;
    }

    public void setReward_video_show(String reward_video_show) {
        this.reward_video_show = reward_video_show;
    }

    public String getReward_video_v1_show() {
        return this.reward_video_v1_show;
    }

    public void setReward_video_v1_show(String reward_video_v1_show) {
        this.reward_video_v1_show = reward_video_v1_show;
    }

    public String getFeatures_report() {
        return this.features_report;
    }

    public void setFeatures_report(String features_report) {
        this.features_report = features_report;
    }

    public String getExit_ad_show() {
        return this.exit_ad_show;
    }

    public void setExit_ad_show(String exit_ad_show) {
        this.exit_ad_show = exit_ad_show;
    }

    /**
     * Can return null, so check it before reading members of the nested config.
     */
    public XiaoMiTestConfig getXiaomi_test() {
        return this.xiaomi_test;
    }

    /**
     * Stores the reference as given, so later changes made through it are visible here.
     */
    public void setXiaomi_test(XiaoMiTestConfig xiaomi_test) {
        this.xiaomi_test = xiaomi_test;
    }

}
