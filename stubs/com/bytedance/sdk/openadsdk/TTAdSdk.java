// Stand-in for the Pangle (CSJ) ad SDK's TTAdSdk (not served by any registry): init marks the SDK ready (nothing is
// contacted); getAdManager gives the stand-in loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static volatile boolean initSuccess;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context) {
        initSuccess = context != null;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
