/*
 * A JavaScript-bridge WebView that hosts a web game and passes calls between the page and a native
 * WebViewListener. init sets the user agent, the settings and the two clients. injectJs registers
 * the exitGame and js2Native handlers, and native2JS calls the page's native2Js handler. Each
 * listener callback is posted to the view's queue and wrapped in a catch that only prints. Every
 * URL load, whether from loadUrl or from an in-page navigation, first sets app cookies for
 * matching hosts and reports the URL to an IntercepterUrlListener, while the clients track load
 * errors and report progress.
 */
package com.lorvevia.ergedd.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.GsonUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.WebViewJavascriptBridge;
import com.lorvevia.ergedd.util.DeviceUtils;
import v1.AppContextHolder;

import java.net.URL;
import java.net.URLEncoder;

public class GameWebView extends BridgeWebView implements WebViewJavascriptBridge {
    private static final String TAG = GameWebView.class.getSimpleName();
    private MyWebViewClient myWebViewClient;
    private Context mContext;
    private ProgressBar progressbar;
    private Activity mActivity;
    private WebViewListener mWebViewListener;
    private IntercepterUrlListener mIntercepterUrlListener;
    private boolean isHideProgressBar = false;
    private boolean loadError;

    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameWebView(Context context) {
        super(context);
        init(context);
    }

    private void addProgressbar(Context context) {
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        mContext = context;
        addProgressbar(context);
        String ua = getSettings().getUserAgentString();
        // Appends a space, "yterge/" and the value of DeviceUtils.getAppName to the default user
        // agent, so every request from this view carries it.
        getSettings().setUserAgentString(ua + " yterge/" + DeviceUtils.getAppName(AppContextHolder.get()));
        WebSettings webSettings = getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // JavaScript must be on for the bridge handlers to work; file access stays enabled, while
        // universal access from file URLs is turned off further down.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setAllowFileAccess(true);
        // The WebViewClient must be the bridge client, because it routes bridge messages; a plain
        // client would cut the page off from the registered handlers.
        setWebViewClient(generateBridgeWebViewClient());
        setWebChromeClient(new MyWebChromeClient());
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Each try swallows Throwable, so a setting the running device rejects does not abort
        // init.
        try {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        } catch (Throwable e) {
        }
        try {
            // Content debugging is switched on only when the app's flags include FLAG_DEBUGGABLE.
            setWebContentsDebuggingEnabled(
                    (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Throwable e) {
        }
    }

    private boolean hasHoneycomb() {
        return true;
    }

    private boolean hasJellyBeanMR1() {
        return true;
    }

    @TargetApi(11)
    private boolean removeSearchBoxImpl() {
        if (hasHoneycomb() && !hasJellyBeanMR1()) {
            super.removeJavascriptInterface("searchBoxJavaBridge_");
            return true;
        }
        return false;
    }

    @Override
    public BridgeWebViewClient generateBridgeWebViewClient() {
        // Created once and cached, so every caller gets the same MyWebViewClient instance.
        if (myWebViewClient == null) {
            myWebViewClient = new MyWebViewClient(this);
        }
        return myWebViewClient;
    }

    public void injectJs() {
        // These page-to-native handlers exist only after injectJs has been called. exitGame
        // answers the page with an empty string straight away, before the posted exit request
        // reaches the listener.
        registerHandler("exitGame", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                nativeShowExitDialog();
                function.onCallBack("");
            }
        });
        registerHandler("js2Native", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // When no WebViewListener is set, the call is dropped and the page's callback is
                // never answered.
                if (mWebViewListener != null) {
                    commonJS2Native(data, function);
                }
            }
        });
    }

    //exit funtion
    public void nativeWebViewClose() {
        // Posted to the view's message queue, so the work runs on the UI thread whatever thread
        // the caller is on.
        post(new Runnable() {
            @Override
            public void run() {
                try {

                    // mActivity comes from setContext; if setContext was never called, the
                    // NullPointerException is caught and printed and nothing finishes.
                    mActivity.finish();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //backBtnClick
    public void nativeWebViewGoBack() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Steps back through the WebView's history first, and finishes the activity
                    // only when there is no earlier page.
                    if (canGoBack()) {
                        goBack();
                    } else {
                        mActivity.finish();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void native2JS(Object object) {

        try {
            // Serialises the object to JSON with Gson and sends it to the page's native2Js
            // handler. The page's reply goes to the listener's commonNative2JS on the UI thread
            // and is dropped when no listener is set; exceptions from serialising or calling are
            // swallowed.
            callHandler("native2Js", GsonUtils.toJson(object), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (mWebViewListener != null) {
                        commonNative2JS(data);
                    }
                }
            });
        } catch (Throwable e) {
        }
    }

    private void nativeShowExitDialog() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Copies the field into a local, so the null check and the call use the same
                    // listener reference.
                    WebViewListener webViewListener = mWebViewListener;
                    if (webViewListener != null) {
                        webViewListener.exitWindow();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void commonJS2Native(String data, CallBackFunction callback) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    WebViewListener webViewListener = mWebViewListener;
                    if (webViewListener != null) {
                        webViewListener.commonJS2Native(data, callback);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void commonNative2JS(String data) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    WebViewListener webViewListener = mWebViewListener;
                    if (webViewListener != null) {
                        webViewListener.commonNative2JS(data);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void send(String data) {

    }

    @Override
    public void send(String data, CallBackFunction callback) {

    }

    public static interface WebViewListener {
        public void exitWindow();

        public void commonJS2Native(String data, CallBackFunction callback);

        public void commonNative2JS(String data);

        void hideLoading();

        void onGameLoaded();
    }

    public static interface IntercepterUrlListener {
        public void intercepterUrl(String url);

        void onProgressChanged(WebView view, int newProgress);
    }

    public void setIntercepterUrlListener(IntercepterUrlListener intercepterUrlListener) {
        this.mIntercepterUrlListener = intercepterUrlListener;
    }

    public void setContext(Activity activity) {
        this.mActivity = activity;
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        this.mWebViewListener = webViewListener;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when the dimension is absent, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private static void setCookies(Context context, String url, String domain, String host_name) {
        // domain is the cookie value and host_name is the cookie name; a null or blank value sets
        // nothing. For example, setCookies(ctx, url, "android", "client_type") stores
        // "client_type=android" for url.
        if (domain != null && !domain.trim().equals("")) {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            String host_cookie = GameWebView.encodeCookieKV(host_name, domain);
            cookieManager.setCookie(url, host_cookie);
            // CookieSyncManager.getInstance only works after createInstance has run above; sync
            // then pushes the new cookie to storage.
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * encode key value for cookies
     *
     * @param k cookie key
     * @param v cookie value
     * @return result string
     */
    private static String encodeCookieKV(String k, String v) {
        // Both parts go through the one-argument URLEncoder.encode, which uses the platform
        // default charset and turns a space into "+", so "a b" is stored as "a+b".
        return URLEncoder.encode(k) + "=" + URLEncoder.encode(v);
    }

    private String getHost(String url) throws Exception {
        URL host = new URL(url);
        return host.getHost();
    }

    private void funSetCookie(String url, Context context) {
        String host = null;
        // A null or empty url, or one that java.net.URL cannot parse, leaves host null, and no
        // cookies are set.
        if (!TextUtils.isEmpty(url)) {

            try {
                host = getHost(url);
            } catch (Exception e) {
                host = null;
                e.printStackTrace();
            }

        }
        // Cookies go only to hosts whose name contains one of these five substrings; the match
        // uses contains, so the text can appear anywhere in the host name.
        if (!TextUtils.isEmpty(host)
                && (host.contains(".kidsite.example")
                || host.contains("kidsite-dev")
                || host.contains("kidsite-test")
                || host.contains(".shopsite.example") || host
                .contains("kidsite-fpm"))) {
            final String userToken = "YOUR_APP_ID";
            final String appId = "android";
            String versionName = DeviceUtils.getAppName(AppContextHolder.get());
            // Sets three cookies in turn: app_id from userToken, client_type as "android", and
            // app_version from DeviceUtils.getAppName, the same value used in the user agent.
            setCookies(context, url, userToken, "app_id");
            setCookies(context, url, appId, "client_type");
            setCookies(context, url, versionName, "app_version");
        }
    }

    @Override
    public void loadUrl(String url) {
        // Cookies are set before super.loadUrl so the first request already carries them, and the
        // URL listener hears about the load before it starts.
        funSetCookie(url, mContext);
        if (mIntercepterUrlListener != null) {
            mIntercepterUrlListener.intercepterUrl(url);
        }
        super.loadUrl(url);
    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            // Alerts are confirmed at once without any UI, so the page's alert call returns
            // immediately.
            result.confirm();
            return true;
        }

        @Override
        public final boolean onJsPrompt(WebView webView,
                                        String url,
                                        String message,
                                        String defaultMessage,
                                        JsPromptResult result) {
            // Prompts are cancelled without any UI, so prompt in the page returns null.
            result.cancel();
            return true;
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {


            if (!isHideProgressBar) {
                // onGameLoaded fires each time progress reports 100 while isHideProgressBar is
                // false; every progress value, not just 100, is also forwarded to the URL
                // listener.
                if (newProgress == 100&&mWebViewListener!=null) {
                    mWebViewListener.onGameLoaded();
                }
            }
            if (mIntercepterUrlListener != null) {
                mIntercepterUrlListener.onProgressChanged(view, newProgress);
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public final void onReceivedTitle(WebView webView, String title) {
            // A page title containing "error" in any letter case, such as "Server Error", marks
            // the load as failed.
            if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                loadError = true;
            }
        }

    }


    public class MyWebViewClient extends BridgeWebViewClient {
        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Applies the same cookie and listener steps as loadUrl to navigations the page starts
            // itself, then lets the bridge client decide whether the URL is overridden.
            funSetCookie(url, mContext);
            if (mIntercepterUrlListener != null) {
                mIntercepterUrlListener.intercepterUrl(url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadError = true;
        }

        @RequiresApi(api = 21)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            // Any response with status 400 or above sets loadError, and this callback also reports
            // subresources, so a 404 for a single image sets it too.
            if (errorResponse.getStatusCode() >= 400) {

                loadError = true;

            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the request, so the load never continues past a rejected
            // certificate.
            handler.cancel();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // loadError is cleared at the end of each page load, so a flag set by the error
            // callbacks above lasts only until onPageFinished.
            loadError = false;
        }
    }
}
