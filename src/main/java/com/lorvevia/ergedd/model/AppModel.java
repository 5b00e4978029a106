/*
 * Holds one promoted app's details, exposed only through getters; AppPromotionModel.filterApp
 * reads the platform and app key to choose which apps show.
 */
package com.lorvevia.ergedd.model;

/**
 * An app promoted on the start screen. platform 0 means every platform.
 */
public class AppModel {
    private String app_key;
    private String app_name;
    private String phone_splash_image_url;
    private int download_type;
    private String download_link;
    /**
     * filterApp keeps the app when this is 0 or equals the requested platform.
     */
    private int platform;

    public String getApp_key() {
        return app_key;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getPhone_splash_image_url() {
        return phone_splash_image_url;
    }

    public int getDownload_type() {
        return download_type;
    }

    public String getDownload_link() {
        return download_link;
    }

    public int getPlatform() {
        return platform;
    }
}
