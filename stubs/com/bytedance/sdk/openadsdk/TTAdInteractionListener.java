// Stand-in for the Pangle (CSJ) ad SDK's TTAdInteractionListener (not served by any registry): only passed through
// by the app.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface TTAdInteractionListener {
    void onAdEvent(int code, Map<String, Object> map);
}
