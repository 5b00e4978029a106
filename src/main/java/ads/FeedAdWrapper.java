/*
 * Extends the native-ad wrapper with the feed-specific size, video and reward calls, each passed
 * unchanged to the wrapped SDK feed ad.
 */
package ads;

import com.bytedance.sdk.openadsdk.TTFeedAd;

public class FeedAdWrapper extends NativeAdWrapper implements TTFeedAd {
    public final TTFeedAd feedAd;

    public FeedAdWrapper(TTFeedAd sdkAd, String placementId, int slotIndex) {
        super(sdkAd, placementId, slotIndex);
        // The constructor argument is kept again because the inherited sdkAd field is typed only
        // as TTNativeAd, which lacks the feed methods used below.
        this.feedAd = sdkAd;
    }

    public void setVideoRewardListener(TTFeedAd.VideoRewardListener listener) {
        feedAd.setVideoRewardListener(listener);
    }

    @Override
    public int getAdViewHeight() {
        return feedAd.getAdViewHeight();
    }

    @Override
    public int getAdViewWidth() {
        return feedAd.getAdViewWidth();
    }

    @Override
    public CustomizeVideo getCustomVideo() {
        return feedAd.getCustomVideo();
    }

    @Override
    public double getVideoDuration() {
        return feedAd.getVideoDuration();
    }

    @Override
    public void setVideoAdListener(VideoAdListener listener) {
        feedAd.setVideoAdListener(listener);
    }
}
