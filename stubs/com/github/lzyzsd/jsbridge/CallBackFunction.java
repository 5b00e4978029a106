// Stand-in for JsBridge's CallBackFunction (com.github.lzyzsd:jsbridge, not served by any registry): the reply to a
// bridge call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
