package com.lorvevia.sdk.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvevia.sdk.base.ad.BaseAd;
import com.lorvevia.sdk.interfaces.STTAdError;
import com.lorvevia.sdk.interfaces.STTBaseListener;
import com.lorvevia.sdk.interfaces.STTVideoConfig;
import com.lorvevia.sdk.interfaces.banner.STTBannerAdListener;
import com.lorvevia.sdk.interfaces.dl.STTDownloadConfirmListener;
import com.lorvevia.sdk.interfaces.feedlist.STTAdSize;
import com.lorvevia.sdk.interfaces.feedlist.STTFeedListAdListener;
import com.lorvevia.sdk.interfaces.feedlist.STTFeedListNativeAdListener;
import com.lorvevia.sdk.interfaces.interstitial.STTInterstitialAdListener;
import com.lorvevia.sdk.interfaces.splash.STTSplashAdListener;

/**
 * One ad request of the SDK, for a code id with its display settings. The SDK's ad service
 * (the server protocol that fills a request) is not part of the sources, so a request is
 * answered "no ad" (code 2): the listener's onAdError runs on the main thread, unless the
 * request was recycled first. This is a plain stand-in that lets the app's ad code run.
 */
public class AdRequest extends BaseAd {

    /** "No ad" error of the requests. */
    public static final int ERROR_NO_AD = 2;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String codeId;

    private AdRequest(AdRequestBuilder builder) {
        this.codeId = builder.codeId;
    }

    /** A native (feed) ad request. */
    public void load(STTFeedListNativeAdListener listener) {
        answerNoAd(listener);
    }

    /** A template (express) feed ad request. */
    public void load(STTFeedListAdListener listener) {
        answerNoAd(listener);
    }

    /** A splash ad request that loads and shows. */
    public void loadAd(final STTSplashAdListener listener) {
        loadAd(listener, false);
    }

    /** A splash ad request; onlyLoadData: load only, the client shows it later. */
    public void loadAd(final STTSplashAdListener listener, boolean onlyLoadData) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!isRecycled() && listener != null) {
                    listener.onAdError(noAd());
                }
            }
        });
    }

    public void loadAd(STTInterstitialAdListener listener) {
        answerNoAd(listener);
    }

    public void loadBannerAd(STTBannerAdListener listener) {
        answerNoAd(listener);
    }

    private void answerNoAd(final STTBaseListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!isRecycled() && listener != null) {
                    listener.onAdError(noAd());
                }
            }
        });
    }

    private STTAdError noAd() {
        return new STTAdError(ERROR_NO_AD, "无广告!", codeId);
    }

    /** Settings of a request. */
    public static class AdRequestBuilder {
        private final Context context;
        private String codeId;
        private boolean supportVideo;
        private int requestCount = 1;
        private STTVideoConfig videoConfig = STTVideoConfig.DEFAULT;
        private STTDownloadConfirmListener downloadConfirmListener = STTDownloadConfirmListener.EMPTY;
        private int timeout;
        private View skipContainer;
        private FrameLayout.LayoutParams skipContainerLayoutParams;
        private ViewGroup container;
        private STTAdSize adSize;
        private boolean videoMute;

        public AdRequestBuilder(Context context) {
            this.context = context;
        }

        public AdRequestBuilder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public AdRequestBuilder setSupportVideo(boolean supportVideo) {
            this.supportVideo = supportVideo;
            return this;
        }

        public AdRequestBuilder setRequestCount(int requestCount) {
            this.requestCount = requestCount;
            return this;
        }

        public AdRequestBuilder setVideoConfig(STTVideoConfig videoConfig) {
            this.videoConfig = videoConfig != null ? videoConfig : STTVideoConfig.DEFAULT;
            return this;
        }

        public AdRequestBuilder setDownloadConfirmListener(STTDownloadConfirmListener listener) {
            this.downloadConfirmListener = listener != null ? listener : STTDownloadConfirmListener.EMPTY;
            return this;
        }

        public AdRequestBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public AdRequestBuilder setSkipContainer(View skipContainer, FrameLayout.LayoutParams layoutParams) {
            this.skipContainer = skipContainer;
            this.skipContainerLayoutParams = layoutParams;
            return this;
        }

        public AdRequestBuilder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public AdRequestBuilder setAdContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public AdRequestBuilder setAdSize(STTAdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public AdRequestBuilder setVideoMute(boolean mute) {
            this.videoMute = mute;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
