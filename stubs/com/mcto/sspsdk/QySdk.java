// Stand-in for the iQiyi SSP ad SDK's QySdk (not served by any registry): init keeps the config (nothing is
// contacted); getAdClient gives the one stand-in client.
package com.mcto.sspsdk;

import android.content.Context;

public final class QySdk {
    private static final QyClient CLIENT = new QyClient();
    private static QySdkConfig config;

    private QySdk() {
    }

    public static void init(Context context, QySdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static QyClient getAdClient() {
        return CLIENT;
    }
}
