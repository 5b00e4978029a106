/*
 * Shows a web page inside a WebView, loaded either from a URL or from an HTML string passed in the
 * launching intent; the URL wins when both are set. The static start methods build the intent, and
 * onCreate reads the extras, sets up the WebView and its "native" JavaScript bridge, then loads
 * the page. Requests to hosts that checkURL accepts carry the api-key and device-key headers, and
 * all others carry none. A file pick goes out through startActivityForResult and comes back in
 * onActivityResult through two shared callback fields. Back and the close button first step back
 * through the web history, and only then finish and post a WebUnlockClosedEvent.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvevia.ergedd.event.WebUnlockClosedEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.protocol.WebUnlockListener;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.net.URL;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * Implements OnGlobalLayoutListener so onCreate can register the activity itself on the WebView's
 * view tree and learn about size changes.
 */
public class WebUnLockActivity extends UIBaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    public static  final  String EXTRA_CONTENT = "extra_content";
    public static  final  String EXTRA_LAUNCH_URL = "LAUNCH_URL";
    public static  final  String EXTRA_PARAM_TITLE = "PARAM_TITLE";
    public Context context;
    public WebView webView;
    public String htmlContent;
    /**
     * Filled once in onCreate. For allowed hosts this same map is passed by reference to every
     * loadUrl call.
     */
    public HashMap<String, String> headers = new HashMap<>();
    public String pageName="webunlock";
    /**
     * Set by the legacy openFileChooser overloads and cleared in onActivityResult after each pick.
     */
    public ValueCallback<Uri> filePathCallback;
    public ProgressBar progressBar;
    /**
     * Set by onShowFileChooser and cleared with filePathCallback, so each pick answers at most one
     * pending request.
     */
    public ValueCallback<Uri[]> filePathCallbackLollipop;
    public ImageView closeButton;
    public static final int REQUEST_FILE_CHOOSER = 1;

    /**
     * Delegates with an empty title.
     */
    public static void start(Context context, String url) {
        start(context, url, "");
    }

    /**
     * Stores HTML content instead of a URL. onCreate renders it only when no launch URL is
     * present. A null context starts nothing, and a non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void startActivity(Context context, String content, String title) {
        if (context != null) {
            Intent intent = new Intent(context, WebUnLockActivity.class);
            intent.putExtra(EXTRA_CONTENT, content);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PARAM_TITLE, title);
            context.startActivity(intent);
        }
    }
    /**
     * 判断当前URl是否在允许的URL范围内
     *
     * @param url
     * @return true为一致
     */
    public final boolean checkURL(String url) {
        boolean isAvailable = false;
        try {
            // A null or malformed URL throws, and the catch leaves the result false. The suffix
            // test needs the leading dot, so a host that only ends with the domain's letters, with
            // no dot before them, is rejected.
            URL tempURL = (new URL(url));
            String host = tempURL.getHost();
            if (host.equals("ergedd.com") || host.endsWith(".ergedd.com")) {
                isAvailable = true;
            }
        } catch (Exception e) {
        }
        return isAvailable;
    }
    /**
     * Read from EXTRA_LAUNCH_URL in onCreate and checked before htmlContent.
     */
    public String launchUrl;


    public static void start(Context context, String url,String title) {
        if (context != null) {
            Intent intent = new Intent(context, WebUnLockActivity.class);
            intent.putExtra(EXTRA_LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PARAM_TITLE, title);
            context.startActivity(intent);
        }
    }

    public IWXAPI wxApi;

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        TrackUtil.trackEvent(pageName,  "VipKid_Video_Show");
        // The headers must exist before any load, because both the first load and every later
        // navigation read this map.
        headers.put("api-key", ChannelUtil.getAPIKEY());
        headers.put("device-key", DeviceUtils.getDeviceId(this));
        htmlContent = getIntent().getStringExtra(EXTRA_CONTENT);
        launchUrl=getIntent().getStringExtra(EXTRA_LAUNCH_URL);
        setContentView(R.layout.activity_web_unlock);


        closeButton=findViewById(R.id.web_unlock_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the page history first and closes only when there is nothing
                // left to go back to, the same as onBackPressed.
                if (WebUnLockActivity.this.webView!=null && WebUnLockActivity.this.webView.canGoBack()){

                    WebUnLockActivity.this.webView.goBack();
                }else{
                    finish();
                    EventBus.getDefault().post(new WebUnlockClosedEvent());
                }

            }
        });

        this.webView = findViewById(R.id.webview);
        progressBar=findViewById(R.id.pbar_network_error_loading);


        // From here on, onGlobalLayout runs on every layout pass of the window.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true); //开启本地文件加载
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false); //禁止file script跨域
        // Registered before any page loads, so scripts on the first page can already reach
        // WebUnlockListener through the name "native".
        webView.addJavascriptInterface(new WebUnlockListener(this,pageName), "native");
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient() {

            // These overloads carry no @Override. They only run if the WebView calls them by their
            // exact signature.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                filePathCallback = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                filePathCallback = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // Unlike the other chooser paths, this overload asks for any MIME type instead of
                // images only.
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_FILE_CHOOSER);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                filePathCallback = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the result will come later through the
                // stored callback.
                filePathCallbackLollipop = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden once a load reports 100. Nothing in this code makes it visible
                // again.
                if (newProgress==100){
                    progressBar.setVisibility(View.GONE);
                }
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }


        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is reloaded by hand so that headers can be attached. Returning
                // true stops the WebView's own load, and hosts that fail checkURL get an empty
                // header map.
                HashMap<String, String> tempHeaders = new HashMap<>();
                if (checkURL(url)) {
                    tempHeaders = headers;
                }
                view.loadUrl(url, tempHeaders);
                return true;
            }
        });

        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // An APK from an allowed host is first looked up in Hawk under its URL. If a saved
                // path still points to an existing file, that file is installed and nothing is
                // downloaded. Any other download is passed to an external app through ACTION_VIEW.
                if (url.endsWith(".apk") && checkURL(url)) {
                    String apkPath = (String) Hawk.get(url);
                    if (!TextUtils.isEmpty(apkPath)) {
                        File file = new File(apkPath);
                        if (file.exists()) {
                            Utility.installAPK(WebUnLockActivity.this, apkPath);
                            return;
                        }
                    }
                    Utility.downloadAndInstallApk(WebUnLockActivity.this, url,null);
                    ToastUtils.showShort("开始下载App");
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
        // If both the URL and the content are empty, nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(launchUrl)) {
            HashMap<String, String> tempHeaders = new HashMap<>();
            if (checkURL(launchUrl)) {
                tempHeaders = headers;
            }
            webView.loadUrl(launchUrl, tempHeaders);
        } else if (!TextUtils.isEmpty(htmlContent)) {
            // A null base URL means the HTML gets no origin of its own to resolve relative links
            // against.
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
        }
    }
    /**
     * Both heights start at 0, so the first layout always differs from them and is reported to the
     * page.
     */
    public int lastViewHeight = 0;
    public int lastWindowHeight = 0;

    @Override
    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        Rect hitRect = new Rect();
        webView.getWindowVisibleDisplayFrame(visibleFrame);
        webView.getHitRect(hitRect);
        int viewHeight = (hitRect.bottom - hitRect.top);
        int visibleHeight = (visibleFrame.bottom - visibleFrame.top);
        // Skips the script call when neither height changed, since layout passes repeat often.
        // Example: a keyboard opens and shrinks the visible frame from 1920 to 1100 while the view
        // stays 1800 tall, so heightChange(1800 , 1100) is sent.
        boolean h5Layout = (viewHeight == lastViewHeight && lastWindowHeight == visibleHeight);
        if (h5Layout) {
            return;
        }
        lastViewHeight = viewHeight;
        lastWindowHeight = visibleHeight;
        // The page must define a global heightChange function to receive these values.
        final  String H5 =
                "javascript:heightChange(%1$d , %2$d)";
        String h5Script = String.format(H5, viewHeight, visibleHeight);
        webView.loadUrl(h5Script);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER) {
            Uri result = null;
            // A cancelled pick or a missing intent leaves result null, and that null is what gets
            // delivered.
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(result);
            }
            if (filePathCallbackLollipop != null) {
                // The array callback receives a one-element array for a pick, or null when nothing
                // was picked.
                filePathCallbackLollipop.onReceiveValue(result != null ? new Uri[]{result} : null);
            }
            // Both callbacks are cleared so that a later chooser request cannot receive this
            // result.
            filePathCallback = null;
            filePathCallbackLollipop = null;
        }
    }

 
    @Override
    public void onBackPressed() {
        // Walks the page history before leaving. The close event is posted only when the activity
        // actually closes.
        if (webView!=null && webView.canGoBack()){

            webView.goBack();
        }else{
            super.onBackPressed();
            EventBus.getDefault().post(new WebUnlockClosedEvent());
        }
    }
}
