// Stand-in for the Weibo SDK's (3.x) BaseResponse (not served by any registry). The app reads the result code under
// the obfuscated field name b: 0 success, 1 cancelled, 2 failed.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public String transaction;
    /** The result code: 0 success, 1 cancelled, 2 failed. */
    public int b;
    public String errMsg;
}
