// Stand-in for the ZX (Zhuoxin) device-id SDK's ZXManager (not served by any registry): makes the stand-in API.
package com.zx.sdk.api;

public final class ZXManager {
    private ZXManager() {
    }

    public static ZXApi newSDK(String appId) {
        return new ZXApi(appId);
    }
}
