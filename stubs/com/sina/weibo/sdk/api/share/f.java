// Stand-in for the Weibo SDK's (3.x) IWeiboHandler under the obfuscated name the app's WeiboClient uses
// (com.sina.weibo.sdk.api.share.f, not served by any registry): f.b is its Response.
package com.sina.weibo.sdk.api.share;

public interface f {
    interface b extends IWeiboHandler.Response {
    }
}
