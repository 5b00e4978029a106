// Stand-in for the GDT (Tencent YLH) ad SDK's NativeADUnifiedListener (not served by any registry): the native load
// result the app implements.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
