// Stand-in for the OPPO (HeyTap) ad SDK's NativeAdvanceAd (not served by any registry): loadAd answers onAdSuccess on
// the main thread with one plain ad for the position id.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.PlainNativeAdvanceData;

import java.util.ArrayList;
import java.util.List;

import standin.MainThread;

public class NativeAdvanceAd {
    private final String posId;
    private INativeAdvanceLoadListener listener;
    private PlainNativeAdvanceData loaded;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                loaded = new PlainNativeAdvanceData(posId);
                List<INativeAdvanceData> ads = new ArrayList<>();
                ads.add(loaded);
                listener.onAdSuccess(ads);
            }
        });
    }

    public void destroyAd() {
        listener = null;
        if (loaded != null) {
            loaded.destroy();
        }
    }
}
