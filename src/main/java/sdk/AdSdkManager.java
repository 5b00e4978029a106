package sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Entry to the Pangle ad SDK: an ad loader for the screen.
 */
public class AdSdkManager {

    private static final AdSdkManager INSTANCE = new AdSdkManager();

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public TTAdNative createAdNative(Context context) {
        if (!TTAdSdk.isInitSuccess()) {
            TTAdSdk.init(context.getApplicationContext());
        }
        return TTAdSdk.getAdManager().createAdNative(context);
    }
}
