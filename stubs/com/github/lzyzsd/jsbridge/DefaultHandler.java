// Stand-in for JsBridge's DefaultHandler (not served by any registry): the handler for page messages sent without a
// handler name; it takes them and replies with an empty string.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
