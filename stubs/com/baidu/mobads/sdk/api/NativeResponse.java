// Stand-in for the Baidu Mobads SDK's NativeResponse (not served by any registry): a native ad as the app reads and
// clicks it. XAdNativeResponse is the one plain ad a stand-in load answers with.
package com.baidu.mobads.sdk.api;

import android.view.View;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getImageUrl();

    String getBaiduLogoUrl();

    String getAdLogoUrl();

    void recordImpression(View view);

    void functionClick();

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int code);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }
}
