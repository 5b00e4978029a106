// Stand-in for the Weibo SDK's (3.x) WeiboMultiMessage (not served by any registry): a share's text and picture.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
