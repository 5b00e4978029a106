// Stand-in for the Pangle (CSJ) ad SDK's TTFeedAd (not served by any registry): a feed ad, a TTNativeAd with the
// video members the app's feed wrapper forwards.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
    void setVideoRewardListener(VideoRewardListener listener);

    int getAdViewHeight();

    int getAdViewWidth();

    CustomizeVideo getCustomVideo();

    double getVideoDuration();

    void setVideoAdListener(VideoAdListener listener);

    interface CustomizeVideo {
        String getVideoUrl();
    }

    /** Only passed through by the app. */
    interface VideoRewardListener {
    }

    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
