// Stand-in for the GDT (Tencent YLH) ad SDK's UnifiedBannerADListener (not served by any registry): the banner
// callbacks the app implements.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
