// Stand-in for the GrowingIO SDK's GrowingIO (not served by any registry): start is kept locally in memory; nothing
// is collected or sent.
package com.growingio.android.sdk.collection;

import android.app.Application;

import standin.LocalRecord;

public class GrowingIO {
    private static GrowingIO instance;

    private GrowingIO() {
    }

    public static synchronized GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        if (instance == null) {
            instance = new GrowingIO();
        }
        LocalRecord.add("GrowingIO", "start", configuration.channel, configuration.useId,
                configuration.trackAllFragments);
        return instance;
    }
}
