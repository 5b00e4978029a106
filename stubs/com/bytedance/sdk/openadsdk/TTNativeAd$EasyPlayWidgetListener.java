// Stand-in for the Pangle (CSJ) ad SDK's TTNativeAd.EasyPlayWidgetListener (not served by any registry); the app
// imports it under this flat name, so it is a top-level type here. Only passed through.
package com.bytedance.sdk.openadsdk;

public interface TTNativeAd$EasyPlayWidgetListener {
}
