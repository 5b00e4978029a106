// Stand-in for the GDT (Tencent YLH) ad SDK's NativeUnifiedAD (not served by any registry): loadData answers
// onADLoaded on the main thread with one plain ad for the position id.
package com.qq.e.ads.nativ;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.MainThread;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                List<NativeUnifiedADData> ads = new ArrayList<>();
                ads.add(new PlainNativeUnifiedADData(posId));
                listener.onADLoaded(ads);
            }
        });
    }
}
