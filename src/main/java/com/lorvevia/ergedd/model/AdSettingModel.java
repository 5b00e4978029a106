package com.lorvevia.ergedd.model;

/**
 * Response of the ad settings request (old API): the Baidu banner limits.
 */
public class AdSettingModel {
    private Record record;

    public Record getRecord() {
        return record;
    }

    public class Record {
        private AdSetting adsetting;

        public AdSetting getAdsetting() {
            return adsetting;
        }
    }

    /**
     * Limits of the Baidu banner ad.
     */
    public static class AdSetting {
        private int baidu_banner_show_limit;
        private int baidu_banner_click_time_span;
        private int baidu_banner_show_start_seconds;

        public int getBaidu_banner_show_limit() {
            return baidu_banner_show_limit;
        }

        public int getBaidu_banner_click_time_span() {
            return baidu_banner_click_time_span;
        }

        public int getBaidu_banner_show_start_seconds() {
            return baidu_banner_show_start_seconds;
        }
    }
}
