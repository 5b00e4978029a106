// Stand-in for JsBridge's WebViewJavascriptBridge (not served by any registry): sending a message to the page's
// default handler.
package com.github.lzyzsd.jsbridge;

public interface WebViewJavascriptBridge {
    void send(String data);

    void send(String data, CallBackFunction responseCallback);
}
