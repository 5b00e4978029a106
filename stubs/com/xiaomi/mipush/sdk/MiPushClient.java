// Stand-in for the Xiaomi MiPush SDK's MiPushClient (not served by any registry), with the obfuscated member names
// the app calls: a(context, appId, appKey) registers push and answers a registration id (made locally, kept in
// memory); g(context) unregisters. Nothing is sent.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.UUID;

import standin.LocalRecord;

public final class MiPushClient {
    private static String regId;

    private MiPushClient() {
    }

    /** Registers push for the app id and key; returns the registration id. */
    public static synchronized String a(Context context, String appId, String appKey) {
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        LocalRecord.add("MiPush", "registerPush", appId, regId);
        return regId;
    }

    /** Unregisters push. */
    public static synchronized void g(Context context) {
        LocalRecord.add("MiPush", "unregisterPush", regId);
        regId = null;
    }
}
