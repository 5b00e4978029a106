/*
 * Shows a lottery page in a WebView, loaded either from a URL or from an HTML string passed in the
 * intent. The static start methods build the intent. onCreate reads the extras, wires the toolbar
 * buttons, sets up the WebView with its clients and a JavaScript bridge named "native", and then
 * loads the page. The API-key and device-id headers, and the token JSON the page can ask for, are
 * only handed out when checkURL accepts the host. The activity hands RESULT_OK back to its caller
 * whenever it ends through backResult.
 */
package com.lorvevia.ergedd.ui.phone;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.H5ParamsInfo;
import com.lorvevia.ergedd.data.Tokens;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.JSONUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import v1.AppContextHolder;

import coin.CoinManager;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;

public class LotteryWebActivity extends UIBaseActivity {
    /**
     * Request codes for onActivityResult: 1 delivers a picked file to the pending upload callback,
     * and 2 reloads the page.
     */
    public static final int REQUEST_FILE_CHOOSER = 1;
    public static final int REQUEST_REFRESH = 2;
    /**
     * Intent extra keys read in onCreate. When both are non-empty, the launch URL takes precedence
     * over extra_content.
     */
    public static final String KEY_LAUNCH_URL = "LAUNCH_URL";
    public static final String KEY_PARAM_TITLE = "PARAM_TITLE";
    public static final String KEY_PARAM_SOURCE = "PARAM_SOURCE";

    public static final String KEY_EXTRA_CONTENT = "extra_content";
    public static final String KEY_EXTRA_SOURCE = "extra_source";

    public WebView webView;
    public Context context;
    public IWXAPI wxApi;
    /**
     * Set when a 100% progress callback first starts the coin status check. onProgressChanged
     * reaches 100 on every load and reload, and this flag keeps the check to once per activity
     * instance.
     */
    public boolean bindRequested = false;
    /**
     * API-key and device-id headers, filled in onCreate. They are attached only to loads whose
     * host passes checkURL; other loads get an empty map.
     */
    public HashMap<String, String> headers = new HashMap<>();
    /**
     * Pending upload callbacks from the WebView file chooser. onActivityResult answers whichever
     * is set and then clears both.
     */
    public ValueCallback<Uri[]> filePathCallbacks;
    public ValueCallback<Uri> filePathCallback;
    public String launchUrl;
    public String content;
    public String trackPage = "web";
    public ImageView backButton;
    public ImageView closeButton;
    public TextView messageView;
    public boolean pendingSuccess = false;
    public TextView titleView;
    /**
     * Read from KEY_EXTRA_SOURCE. When true, the coin status check runs after the first full page
     * load.
     */
    public boolean fromSource = false;
    public ProgressBar progressBar;
    /**
     * Read from KEY_PARAM_SOURCE. The value "FESTIVAL_DIALOG" turns on the festival lottery open
     * and draw events.
     */
    public String source = "";

    /**
     * Passes an empty title, so the title bar keeps its layout text until the page reports one.
     */
    public static void start(Context context, String url) {
        start(context, url, "");
    }

    /**
     * Opens the activity on an HTML string instead of a URL. onCreate only renders it when no
     * launch URL is present.
     */
    public static void startActivity(Context context, String content, String title) {
        if (context != null) {
            Intent intent = new Intent(context, LotteryWebActivity.class);
            intent.putExtra(KEY_EXTRA_CONTENT,content);
            // Starting an activity from a non-Activity context such as the application context
            // needs a new task.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(KEY_PARAM_TITLE, title);
            context.startActivity(intent);
        }
    }

    public static void start(Context context, String url, String title) {
        if (context != null) {
            Intent intent = new Intent(context, LotteryWebActivity.class);
            intent.putExtra(KEY_LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(KEY_PARAM_TITLE, title);
            context.startActivity(intent);
        }
    }

    /**
     * Starts for a result, so the caller must be an Activity. It later receives the RESULT_OK from
     * backResult under requestCode.
     */
    public static void start(Context context, String url, String source, int requestCode) {
        if (context != null) {
            Intent intent = new Intent(context, LotteryWebActivity.class);
            intent.putExtra(KEY_LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(KEY_PARAM_SOURCE, source);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Like the URL-and-title start, but for a result. It also passes the fromSource flag that
     * enables the coin check.
     */
    public static void start(Context context, String url, String title, int requestCode, boolean fromSource) {
        if (context != null) {
            Intent intent = new Intent(context, LotteryWebActivity.class);
            intent.putExtra(KEY_LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(KEY_PARAM_TITLE, title);
            intent.putExtra(KEY_EXTRA_SOURCE, fromSource);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Ends the activity with RESULT_OK and an empty intent. Four paths end this way: the close
     * button, the page's onResult call, and a back press before a page has loaded cleanly.
     */
    public final void backResult() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    public final boolean checkURL(String urlStr) {
        try {
            URL url = new URL(urlStr);
            String host = url.getHost();
            if (host.equals("songs-app.example") || host.endsWith(".songs-app.example")) return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Called from the JavaScript bridge thread, where WebView methods must not run. It posts the
     * getUrl lookup to the UI thread as a FutureTask and blocks on get until that finishes. When
     * called on the UI thread itself, runOnUiThread runs the task at once. It returns null if
     * there is no WebView or the wait fails.
     */
    private String currentPageUrl() {
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                return webView != null ? webView.getUrl() : null;
            }
        });
        runOnUiThread(task);
        try {
            return task.get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the H5ParamsInfo JSON that clientToH5 returns. sid is the token type and access token
     * joined by a space, e.g. "Bearer abc". With no tokens, sid is a lone " ", and uid stays empty
     * with no current user. Any exception yields "".
     */
    public final String formatJson() {
        String accessToken = "";
        String tokenType = "";
        try {
            Tokens tokens = User.getTokens();
            if (tokens != null) {
                accessToken = tokens.getAccess_token();
                tokenType = tokens.getToken_type();
            }
            String sid = tokenType + " " + accessToken;
            User user = User.getCurrent();
            String uid = "";
            if (user != null) {
                uid = user.getUid();
            }
            H5ParamsInfo info = new H5ParamsInfo();
            info.setSid(sid);
            info.setUid(uid);
            info.setOs("android");
            info.setVersion(ChannelUtil.getVersion());
            info.setUser_agent(AppConfig2.USER_AGENT);
            info.setDevice_key(DeviceUtils.getDeviceId(AppContextHolder.getContext()));
            info.setAuthorization(ChannelUtil.getAPIKEY() + ":Android");
            info.setChannel(ChannelUtil.getChannel());
            return JSONUtil.toJSON(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Shared by the toolbar back button, the back key and onBackPressed. While pageLoaded is false
     * it calls backResult. It then invokes the page's that.goBack(), and the returned value is
     * ignored.
     */
    public final void goBack() {
        if (!pageLoaded){
            backResult();
        }
        webView.evaluateJavascript("javascript:that.goBack()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or missing data sends null, which the WebView takes as a cancelled
        // upload. The array-style callback receives a one-element array.
        if (requestCode == REQUEST_FILE_CHOOSER) {
            Uri fileUri = null;
            if (data != null && resultCode == RESULT_OK) {
                fileUri = data.getData();
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(fileUri);
            }
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(fileUri != null ? new Uri[]{fileUri} : null);
            }
            // Both callbacks are cleared so the next chooser request starts fresh.
            filePathCallback = null;
            filePathCallbacks = null;
            // onPause set this flag when the picker opened. Clearing it here, before onResume,
            // stops the page from reloading and losing the pending upload.
            paused = false;
        } else if (requestCode == REQUEST_REFRESH) {
            if (webView != null) {
                webView.reload();
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Headers are computed once per creation and reused for every accepted load.
        headers.put("api-key", ChannelUtil.getAPIKEY());
        headers.put("device-key", DeviceUtils.getDeviceId(this));
        content = getIntent().getStringExtra(KEY_EXTRA_CONTENT);
        launchUrl = getIntent().getStringExtra(KEY_LAUNCH_URL);
        setContentView(R.layout.activity_lottery_web);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent(trackPage, "lottery.exit");
                backResult();
            }
        });
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.pbar_network_error_loading);
        messageView = findViewById(R.id.lottery_message);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent(trackPage, "lottery.message");
                webView.evaluateJavascript("javascript:that.reqDataAwardRecord()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });
        titleView = (TextView) findViewById(R.id.title);
        // The title from the intent is applied only when non-empty. onReceivedTitle or setTitleH5
        // can replace it later.
        String param = getIntent().getStringExtra(KEY_PARAM_TITLE);
        if (!TextUtils.isEmpty(param)) {
            titleView.setText(param);
        }
        fromSource = getIntent().getBooleanExtra(KEY_EXTRA_SOURCE, false);
        source = getIntent().getStringExtra(KEY_PARAM_SOURCE);
        if (!TextUtils.isEmpty(source) && source.equals("FESTIVAL_DIALOG")) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_LOTTERY_OPEN, null);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setBlockNetworkImage(false);
        // Exposes JsInterface as window.native. Any page loaded in this WebView can call its
        // methods, which is why clientToH5 checks the current page URL first.
        webView.addJavascriptInterface(new JsInterface(), "native");
        webView.setWebViewClient(new WebViewClient() {
            // URL of the latest onPageStarted. It is used to spot a navigation back to the same
            // URL.
            private String pageUrl;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once hasLoadError has been set, pageLoaded stays false, so goBack keeps calling
                // backResult.
                if (hasLoadError) {
                    pageLoaded = false;
                } else {
                    pageLoaded = true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation to the current page's URL is reloaded here so the headers go out
                // again when its host passes checkURL. Other navigations take the default path,
                // without the extra headers.
                if (pageUrl != null && pageUrl.equals(url)) {
                    view.loadUrl(url, checkURL(url) ? headers : new HashMap<String, String>());
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This callback fires for any failed resource, not only the main frame. So one
                // failing subresource also marks the load as errored.
                hasLoadError = true;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // For .apk links on accepted hosts, the code first looks up a saved path stored in
                // Hawk under the URL. If that file still exists it installs it; otherwise it
                // downloads and installs the APK and shows a toast. Every other download goes to
                // an external ACTION_VIEW handler.
                if (url.endsWith(".apk") && checkURL(url)) {
                    String savePath = (String) Hawk.get(url);
                    if (!TextUtils.isEmpty(savePath) && new File(savePath).exists()) {
                        Utility.installAPK(LotteryWebActivity.this, savePath);
                    } else {
                        Utility.downloadAndInstallApk(LotteryWebActivity.this, url, null);
                        ToastUtils.showShort("开始下载App");
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            // These openFileChooser variants carry no @Override. They are matched by signature on
            // older WebView versions that predate onShowFileChooser.
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                filePathCallback = uploadFile;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_CHOOSER);
            }

            public void openFileChooser(ValueCallback uploadFile, String acceptType) {
                filePathCallback = uploadFile;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Only this variant allows any type; the others ask for images.
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), REQUEST_FILE_CHOOSER);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                filePathCallback = uploadFile;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_CHOOSER);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Runs each time a load reaches 100%. The coin check happens at most once, and the
                // loading bar is hidden.
                if (newProgress == 100) {
                    if (fromSource && !bindRequested) {
                        bindRequested = true;
                        CoinManager.getInstance().checkCoinStatus(LotteryWebActivity.this, new CoinManager.BindCallback() {
                            @Override
                            public void onBind() {
                                if (webView != null) {
                                    webView.reload();
                                }
                            }
                        });
                    }
                    if (pendingSuccess) {
                        pendingSuccess = false;
                        updateView(pendingSuccess);
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }

            // fileChooserParams is ignored and an image picker is always opened. Returning true
            // commits to calling the callback, which onActivityResult does.
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {

                filePathCallbacks = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_CHOOSER);
                return true;
            }
        });

        // The launch URL wins. HTML content is used only when there is no URL, and with neither
        // the WebView stays blank.
        if (!TextUtils.isEmpty(launchUrl)) {

            webView.loadUrl(launchUrl, checkURL(launchUrl) ? headers : new HashMap<String, String>());
        }else if (!TextUtils.isEmpty(content)){
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
    }

    public boolean pageLoaded;
    public boolean hasLoadError;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to goBack, the same as the toolbar button.
        if (keyCode == event.KEYCODE_BACK) {
            goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes the next onResume reload the page, refreshing it after the user returns.
        // onActivityResult clears the flag when returning from the file chooser.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            webView.reload();
        }
    }

    public boolean paused = false;

    /**
     * Pushes the sid ("type token") into the page by calling its onNativeCallback function. The
     * value is placed inside a single-quoted JavaScript string.
     */
    public void setAccessToken() {
        try {
            String accessToken = "";
            String tokenType = "";
            Tokens tokens = User.getTokens();
            if (tokens != null) {
                accessToken = tokens.getAccess_token();
                tokenType = tokens.getToken_type();
            }
            String sid = tokenType + " " + accessToken;
            webView.evaluateJavascript("javascript:onNativeCallback('" + sid + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the back button icon on the UI thread. Success shows the finish icon; otherwise the
     * normal back icon is shown.
     */
    public final void updateView(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    backButton.setImageResource(R.drawable.integral_exchange_success_finish);
                } else {
                    backButton.setImageResource(R.drawable.icon_common_back);
                }
            }
        });
    }


    /**
     * Bridge methods run on a WebView background thread. That is why view changes are posted to
     * the views and the URL lookup goes through currentPageUrl.
     */
    public class JsInterface {
        @JavascriptInterface
        public void onResult() {
            TrackUtil.trackEvent(trackPage, "lottery.exit");
            backResult();
        }

        @JavascriptInterface
        public String clientToH5() {
            TrackUtil.trackEvent(trackPage, "client.h5");
            if (!checkURL(currentPageUrl())) {
                return "";
            }
            return formatJson();
        }

        @JavascriptInterface
        public void reportWarehouseAll(String eventId, String categoryId) {
            StaticsEventUtil.statisCommonTdEvent(eventId, categoryId);
        }

        @JavascriptInterface
        public void showButtonH5(String button, final boolean show) {
            // Only the "lottery_message" button name is handled; any other name is ignored.
            if (button.equals("lottery_message")) {
                messageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (show) {
                            messageView.setVisibility(View.VISIBLE);
                        } else {
                            messageView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void setTitleH5(final String titleStr) {
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    titleView.setText(titleStr);
                }
            });

        }

        @JavascriptInterface
        public void tdDataH5(String tag, String params) {
            TrackUtil.trackEvent(tag, params);
        }

        @JavascriptInterface
        public void reportTd(String tag) {
            TrackUtil.trackEvent(tag);
        }

        @JavascriptInterface
        public void dmDataH5(String tag, String params) {
            // Only tag "script" with params "draw1", opened from the festival dialog, records the
            // draw event. Every other combination is ignored.
            if (tag.equals("script")) {
                if (params.equals("draw1")) {
                    if (!TextUtils.isEmpty(source) && source.equals("FESTIVAL_DIALOG")) {
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_LOTTERY_DRAW, null);
                    }
                }
            }
        }

        @JavascriptInterface
        public void toCopy(String params) {
            // Copies the page-supplied text to the clipboard and confirms it with a long toast.
            ClipboardManager systemService = (ClipboardManager) LotteryWebActivity.this.getSystemService(LotteryWebActivity.this.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", params);
            systemService.setPrimaryClip(clip);
            ToastUtils.showLong("操作成功");
        }


    }
}
