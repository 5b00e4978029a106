// Stand-in for the Weibo SDK's (3.x) WeiboShareSDK under the obfuscated name the app uses
// (com.sina.weibo.sdk.api.share.r, not served by any registry): a(context, appKey) makes the share API.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public final class r {
    private r() {
    }

    public static g a(Context context, String appKey) {
        return new g(context, appKey);
    }
}
