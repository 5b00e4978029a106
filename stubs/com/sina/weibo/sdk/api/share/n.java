// Stand-in for the Weibo SDK's (3.x) SendMultiMessageToWeiboRequest under the obfuscated name the app uses
// (com.sina.weibo.sdk.api.share.n, not served by any registry): a is the transaction, c the message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class n {
    public String a;
    public WeiboMultiMessage c;
}
