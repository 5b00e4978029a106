/*
 * Exposes a single static initSDK method that accepts an Android Context.
 */
package com.lorvevia.ergedd.advertisement.utils;

import android.content.Context;

public final class AdSDKInitUtil {
    public static void initSDK(Context context) {
    }

}
