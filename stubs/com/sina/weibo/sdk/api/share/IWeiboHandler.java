// Stand-in for the Weibo SDK's (3.x) IWeiboHandler (not served by any registry): Response is told the result of a
// share.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
