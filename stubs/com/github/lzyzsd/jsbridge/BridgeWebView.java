// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd:jsbridge, not served by any registry): a WebView with a
// two-way message bridge over a JavascriptInterface. When a page has loaded (BridgeWebViewClient.onPageFinished)
// the page gets window.WebViewJavascriptBridge with callHandler(name, data, callback), registerHandler(name, fn),
// init(fn) (its default handler), send(data, callback), and the event "WebViewJavascriptBridgeReady". Native code
// registers handlers (registerHandler / setDefaultHandler) the page calls, and calls the page's handlers with
// callHandler / send; calls made before the page is ready wait for it. Handlers and callbacks run on the main thread.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView in which the page and native code call each other's named handlers, with each reply
 * matched to its call by a callback id. Unlike the library, which carries page messages through a
 * custom URL scheme that its WebViewClient intercepts, this stub receives them through a
 * JavascriptInterface and sends native messages with evaluateJavascript.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {
    static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";
    static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0,defaultHandler=null,n=window." + NATIVE_NAME + ";"
            + "function callHandler(name,data,cb){var id='';if(cb){id='js_cb_'+(++uid);callbacks[id]=cb;}"
            + "n.callNative(name||'',data==null?'':String(data),id);}"
            + "function send(data,cb){callHandler('',data,cb);}"
            + "function registerHandler(name,fn){handlers[name]=fn;}"
            + "function init(fn){defaultHandler=fn;}"
            + "function handle(m){if(m.responseId){var cb=callbacks[m.responseId];"
            + "if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
            + "var respond=m.callbackId?function(d){n.response(m.callbackId,d==null?'':String(d));}:function(){};"
            + "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;if(h){h(m.data,respond);}}"
            + "window.WebViewJavascriptBridge={callHandler:callHandler,send:send,registerHandler:registerHandler,"
            + "init:init,_handleMessageFromNative:handle};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<JSONObject> startupMessages = new ArrayList<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        // A new BridgeWebViewClient is set directly, so overriding generateBridgeWebViewClient has
        // no effect here, whereas the library's init installs whatever that method returns.
        super.setWebViewClient(new BridgeWebViewClient(this));
    }

    /** The client a bridge view uses; subclasses may give their own (a BridgeWebViewClient). */
    protected BridgeWebViewClient generateBridgeWebViewClient() {
        return new BridgeWebViewClient(this);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        handlers.remove(handlerName);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        doSend(handlerName, data, callback);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    private void doSend(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            message.put("data", data == null ? "" : data);
            if (callback != null) {
                String id = "native_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(id, callback);
                message.put("callbackId", id);
            }
        } catch (JSONException e) {
            return;
        }
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatch(message);
        }
    }

    private void dispatch(JSONObject message) {
        evaluateJavascript("window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._handleMessageFromNative("
                + message + ");", null);
    }

    /** Called by BridgeWebViewClient when a page has finished loading: the page gets the bridge. */
    void onBridgePageFinished() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
        List<JSONObject> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (JSONObject message : waiting) {
                dispatch(message);
            }
        }
    }

    private void respond(String callbackId, String data) {
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", callbackId);
            message.put("responseData", data == null ? "" : data);
        } catch (JSONException e) {
            return;
        }
        dispatch(message);
    }

    /** What the page's script calls; runs the work on the main thread. */
    private final class NativeSide {
        @JavascriptInterface
        public void callNative(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlerName == null || handlerName.isEmpty()
                            ? defaultHandler : handlers.get(handlerName);
                    if (handler == null) {
                        return;
                    }
                    CallBackFunction reply = callbackId == null || callbackId.isEmpty()
                            ? new CallBackFunction() {
                                @Override
                                public void onCallBack(String d) {
                                }
                            }
                            : new CallBackFunction() {
                                @Override
                                public void onCallBack(String d) {
                                    respond(callbackId, d);
                                }
                            };
                    handler.handler(data, reply);
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callback = responseCallbacks.remove(callbackId);
                    if (callback != null) {
                        callback.onCallBack(data);
                    }
                }
            });
        }
    }
}
