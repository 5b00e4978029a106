// Stand-in for the Pangle (CSJ) ad SDK's TTAdNative (not served by any registry): each load answers through the
// listener the app passes, on the main thread, with one plain ad made from the AdSlot (see PlainNativeAd).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.MainThread;

/**
 * The SDK reports failures through onError, but these loaders never call onError. Each load
 * succeeds with one ad, posted to the main thread, so the listener runs after the load call has
 * returned.
 */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                ads.add(new TTNativeExpressAd(context, slot));
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                List<TTNativeAd> ads = new ArrayList<>();
                ads.add(new PlainNativeAd(context, slot));
                listener.onNativeAdLoad(ads);
            }
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                List<TTFeedAd> ads = new ArrayList<>();
                ads.add(new PlainNativeAd(context, slot));
                listener.onFeedAdLoad(ads);
            }
        });
    }

    /**
     * timeoutMs is ignored, and onTimeout is never called.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMs) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(context, slot));
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                TTRewardVideoAd ad = new TTRewardVideoAd(slot);
                listener.onRewardVideoAdLoad(ad);
                // Both cached callbacks follow the load at once, because there is nothing to
                // download.
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
