// Stand-in for the iQiyi SSP ad SDK's QyClient (not served by any registry): keeps the client info and makes the
// stand-in banner loaders.
package com.mcto.sspsdk;

import android.content.Context;

public class QyClient {
    private QyClientInfo clientInfo;

    QyClient() {
    }

    public void setClientInfo(QyClientInfo info) {
        this.clientInfo = info;
    }

    public QyClientInfo getClientInfo() {
        return clientInfo;
    }

    public IQYNative createAdNative(Context context) {
        return new IQYNative(context);
    }
}
