// Stand-in for the iQiyi SSP ad SDK's IQYNative (not served by any registry): loadBannerAd answers onBannerAdLoad on
// the main thread with one plain banner made from the slot.
package com.mcto.sspsdk;

import android.content.Context;

import standin.MainThread;

public class IQYNative {
    private final Context context;

    IQYNative(Context context) {
        this.context = context;
    }

    public void loadBannerAd(final QyAdSlot slot, final BannerAdListener listener) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoad(new IQyBanner(context, slot));
            }
        });
    }

    public interface BannerAdListener {
        void onError(int code);

        void onBannerAdLoad(IQyBanner banner);
    }
}
