// Stand-in for the ZX (Zhuoxin) device-id SDK's Callback (not served by any registry): the open id answer.
package com.zx.sdk.api;

public interface Callback {
    void onSuccess(String openId);

    void onFailed(int code, String msg);
}
