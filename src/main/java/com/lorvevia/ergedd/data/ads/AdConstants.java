/*
 * Groups the integer and string codes the ad layer uses for ad slot types, click and store jump
 * targets, display media, categories, network stream groups and external ad sources. Each enum
 * stores its code in a field set by its constructor and exposes it through a getter.
 * ExternalAdsCategory alone can also map a code string back to a constant, through a linear scan
 * that falls back to UNKNOWN.
 */
package com.lorvevia.ergedd.data.ads;

import android.text.TextUtils;

public class AdConstants {

    /**
     * Codes start at 1, so here a constant's code is its ordinal plus one. Read it through
     * getAdType rather than ordinal(), which would give 0 for FLOAT_AD.
     */
    public enum AdType {
        FLOAT_AD(1), DISTRIBUTE_AD(2), FLOWINFO_AD(3), PASTER_AD(4), VIDEO_BACK_AD(5), SPLASH_AD(6), NAMING_VIDEO_AD(7), NAMING_CATEGROY_AD(8), BANNER_AD(9), EXIT_AD(10), COMPUTE_AD(11), H5_AD(12), AUDIO_BACK_AD(13);
        private int adType;

        private AdType(int adType) {
            this.adType = adType;
        }

        public int getAdType() {
            return adType;
        }
    }

    /**
     * Codes are not contiguous: they run 0 to 14, and then VLOG jumps to 100. From 11 on, the same
     * number means different constants here and in AdVipType: 11 is API here but ACTIVITY there,
     * and 13 is VLOG_AD here but LOTTER there. So a code must be read against the enum it came
     * from.
     */
    public enum AdJumpType {
        NOTHING(0), INNER(1), OUTER(2), WXMIN(3), TAOBAO(4), TIMAO(5), H5(6), MARTKET(7), DOWNLOAD(8), JINGDONG(9), COMMON(10), API(11), OUTER_WEB(12), VLOG_AD(13), LOTTER(14),
        VLOG(100);

        int type = 0;

        AdJumpType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum AdVipType {
        NOTHING(0), INNER(1), OUTER(2), WXMIN(3), TAOBAO(4), TIMAO(5), H5(6), MARTKET(7), DOWNLOAD(8), JINGDONG(9), COMMON(10), ACTIVITY(11), OUTER_WEB(12), LOTTER(13);

        int type = 0;

        AdVipType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * A subset of the jump codes that keeps their numbers, so 2, 7 and 8 have no constant here.
     */
    public enum StoreJumpType {
        NOTHING(0), INNER(1), WXMIN(3), TAOBAO(4), TIMAO(5), H5(6), JINGDONG(9), COMMON(10);
        int type = 0;

        StoreJumpType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum AdDisplay {
        UNKOWN(1), VIDEO(2), PICTURE(3), AUDIO(4);

        private int adType;

        private AdDisplay(int adType) {
            this.adType = adType;
        }

        public int getAdType() {
            return adType;
        }
    }

    public enum AdsCategory {
        NOVEL(1),
        VIDEO(2),
        GAME(3),
        CUSTOME(4),
        THIRD(5);

        private int adType;

        private AdsCategory(int adType) {
            this.adType = adType;
        }

        public int getAdType() {
            return adType;
        }
    }

    public enum AdsGroupCategory {
        BAIDU_STREAM("baidu_stream"),
        GDT_STREAM("gdt_stream"),
        CSJ_STREAM("csj_stream"),
        XIAOMI_STREAM("xiaomi_stream"),
        KUAISHOU_STREAM("kuaishou_stream"),
        OPPO_STREAM("oppo_stream"),
        HUAWEI_STREAM("huawei_stream"),
        VIVO_STREAM("vivo_stream");

        private String adType;

        private AdsGroupCategory(String adType) {
            this.adType = adType;
        }

        public String getAdType() {
            return adType;
        }
    }

    /**
     * 平台广告物料类型
     */
    public enum InfoAdsCategory {
        YINGTAO(1),
        PINDU(2);

        private int adType;

        private InfoAdsCategory(int adType) {
            this.adType = adType;
        }

        public int getAdType() {
            return adType;
        }
    }

    /**
     * 外部广告类型
     */
    public enum ExternalAdsCategory {
        UNKNOWN("", "未定义"),
        CUSTOM("1", "自定义"),
        BAIDU("2", "百度广告"),
        GDT("3", "广点通广告"),
        CSJ("4", "穿山甲广告"),
        XINGU("5", "鑫谷广告"),
        SIMENG("6", "思盟广告"),
        INMOBI("7", "inmobi广告"),
        YIDIAN("8", "一点广告"),
        HUDONGTONG("9", "互动通"),
        WANYU("11", "万裕"),
        YUNQING("12", "云蜻（亿典）"),
        XIAOMI("15", "小米"),
        KUAISHOU("16", "快手"),
        OPPO("19", "oppo"),
        VIVO("21", "vivo"),
        ;

        private String adType;
        private String adName;

        private ExternalAdsCategory(String adType, String adName) {
            this.adType = adType;
            this.adName = adName;
        }

        /**
         * Matches by exact, case-sensitive string equality with no trimming, scanning values() in
         * declaration order. Null or empty input returns UNKNOWN before the scan, and any unlisted
         * code also falls through to it: "4" gives CSJ, while "10" or " 4" give UNKNOWN.
         */
        public static ExternalAdsCategory getExternalAdsCategoryByAdType(String adType) {
            if (TextUtils.isEmpty(adType)) {
                return UNKNOWN;
            }
            for (ExternalAdsCategory adsCategory : ExternalAdsCategory.values()) {
                if (adType.equals(adsCategory.adType)) {
                    return adsCategory;
                }
            }
            return UNKNOWN;
        }

        public String getAdName() {
            return adName;
        }

        public String getAdType() {
            return adType;
        }
    }
}
