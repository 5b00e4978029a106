// Stand-in for the Weibo SDK's (3.x) TextObject (not served by any registry): the text of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
