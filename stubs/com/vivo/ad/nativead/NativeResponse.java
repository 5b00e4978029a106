// Stand-in for the vivo ad SDK's native NativeResponse (not served by any registry): a native ad as the app reads and
// registers it. PlainNativeResponse is the plain ad a stand-in load answers with.
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImgUrl();

    void registerView(VivoNativeAdContainer container, List<View> clickViews, View videoView);
}
