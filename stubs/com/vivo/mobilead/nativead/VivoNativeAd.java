// Stand-in for the vivo ad SDK's VivoNativeAd (not served by any registry): loadAd answers onADLoaded on the main
// thread with one plain ad for the position id.
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.nativead.PlainNativeResponse;

import java.util.ArrayList;
import java.util.List;

import standin.MainThread;

public class VivoNativeAd {
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                List<NativeResponse> ads = new ArrayList<>();
                ads.add(new PlainNativeResponse(params.getPositionId(), listener));
                listener.onADLoaded(ads);
            }
        });
    }
}
