// Stand-in for the TalkingData SDK's TCAgent (not served by any registry): every call is kept locally in memory;
// nothing is sent.
package com.tendcloud.tenddata;

import android.content.Context;

import standin.LocalRecord;

public final class TCAgent {
    private TCAgent() {
    }

    public static void onEvent(Context context, String eventId, String label) {
        LocalRecord.add("TalkingData", "onEvent", eventId, label);
    }

    public static void onResume(Context context) {
        LocalRecord.add("TalkingData", "onResume", context == null ? null : context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        LocalRecord.add("TalkingData", "onPause", context == null ? null : context.getClass().getSimpleName());
    }
}
