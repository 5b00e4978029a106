// Stand-in for the Umeng common SDK's UMConfigure (not served by any registry): init is kept locally in memory;
// nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

import standin.LocalRecord;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        LocalRecord.add("Umeng", "init", appKey, channel, deviceType);
    }
}
