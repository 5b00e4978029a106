// Stand-in for the ZX (Zhuoxin) device-id SDK's ZXIDListener (not served by any registry).
package com.zx.sdk.api;

public interface ZXIDListener {
    void onSuccess(ZXID zxid);

    void onFailed(int code, String msg);
}
