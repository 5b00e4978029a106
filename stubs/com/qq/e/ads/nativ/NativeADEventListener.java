// Stand-in for the GDT (Tencent YLH) ad SDK's NativeADEventListener (not served by any registry): the native ad
// events the app implements.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
