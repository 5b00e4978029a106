// Stand-in for the iQiyi SSP ad SDK's QyAdSlot (not served by any registry): the banner request the app builds.
package com.mcto.sspsdk;

/**
 * Builder setters fill one slot that build() returns as is, so a setter called after build changes
 * that slot.
 */
public class QyAdSlot {
    private String codeId;
    private long channelId;
    private QyBannerStyle bannerStyle;
    private boolean supportDeeplink;

    public static Builder newQyAdSlot() {
        return new Builder();
    }

    public String getCodeId() {
        return codeId;
    }

    public QyBannerStyle getBannerStyle() {
        return bannerStyle;
    }

    public static class Builder {
        private final QyAdSlot slot = new QyAdSlot();

        public Builder codeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder channelId(long channelId) {
            slot.channelId = channelId;
            return this;
        }

        public Builder bannerStyle(QyBannerStyle style) {
            slot.bannerStyle = style;
            return this;
        }

        public Builder supportDeeplink(boolean support) {
            slot.supportDeeplink = support;
            return this;
        }

        public QyAdSlot build() {
            return slot;
        }
    }
}
