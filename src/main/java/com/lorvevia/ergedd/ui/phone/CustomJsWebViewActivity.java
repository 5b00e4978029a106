/*
 * Shows either a web page or an HTML string in a WebView, with a title bar, a back button and a
 * progress bar. The static start helpers and startActivity put the URL or content, a title and an
 * optional source flag into an Intent. They add NEW_TASK when the caller is not an Activity, and
 * the request-code variants use startActivityForResult when it is. onCreate reads those extras,
 * wires the views, configures the WebView settings and clients, then loads the URL, falling back
 * to the content. Back navigation walks the web history before closing the screen.
 */
package com.lorvevia.ergedd.ui.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.TrackUtil;

/**
 * 加载h5
 **/

public class CustomJsWebViewActivity extends UIBaseActivity {
    /**
     * Intent extra keys that onCreate reads and the start helpers and startActivity write, so a
     * rename must change both sides.
     */
    public static final String EXTRA_LAUNCH_URL = "LAUNCH_URL";
    public static final String EXTRA_PARAM_TITLE = "PARAM_TITLE";
    public static final String EXTRA_CONTENT = "extra_content";
    public static final String EXTRA_SOURCE = "extra_source";
    public WebView webView;
    public ImageView backButton;
    public String mLaunchUrl;
    public TextView titleView;
    public ProgressBar progressBar;
    public String content;
    /**
     * When true, back skips the WebView history and closes the activity at once.
     */
    public boolean backDisabled = false;
    public boolean fromSource = false;

    /**
     * Passes an empty title, so onCreate keeps the layout's title text until the page reports one.
     */
    public static void start(Context context, String url) {
        start(context, url, "");
    }

    /**
     * Passes HTML content instead of a URL; it is shown only when no launch URL extra is present.
     */
    public static void startActivity(Context context, String content, String title) {
        if (context != null) {
            Intent intent = new Intent(context, CustomJsWebViewActivity.class);
            intent.putExtra(EXTRA_CONTENT, content);
            // A non-Activity context has no task to join, so NEW_TASK is needed for startActivity
            // to succeed.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PARAM_TITLE, title);
            context.startActivity(intent);
        }
    }

    public static void start(Context context, String url, String title) {
        if (context != null) {
            Intent intent = new Intent(context, CustomJsWebViewActivity.class);
            intent.putExtra(CustomJsWebViewActivity.EXTRA_LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PARAM_TITLE, title);
            context.startActivity(intent);
        }
    }

    /**
     * With an Activity caller, the result comes back to its onActivityResult under requestCode;
     * other contexts start without a result.
     */
    public static void start(Context context, String url, String title, int requestCode) {
        if (context != null) {
            Intent intent = new Intent(context, CustomJsWebViewActivity.class);
            intent.putExtra(CustomJsWebViewActivity.EXTRA_LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PARAM_TITLE, title);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    public static void start(Context context, String url, String title,int requestCode,boolean startSource) {
        if (context != null) {
            Intent intent = new Intent(context, CustomJsWebViewActivity.class);
            intent.putExtra(CustomJsWebViewActivity.EXTRA_LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PARAM_TITLE, title);
            // Stored as a boolean extra and read back into fromSource, defaulting to false.
            intent.putExtra(EXTRA_SOURCE, startSource);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent,requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through web history; only when there is none, or backDisabled is set,
        // does super finish the activity.
        if (webView != null && webView.canGoBack() && !backDisabled) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = getIntent().getStringExtra(EXTRA_CONTENT);
        mLaunchUrl = getIntent().getStringExtra(EXTRA_LAUNCH_URL);
        setContentView(R.layout.activity_web);
        // The event fires on every creation, including recreation after a configuration change.
        TrackUtil.trackEvent("custom.js", "show");
        backButton = (ImageView) findViewById(R.id.back);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.pbar_network_error_loading);
        titleView = (TextView) findViewById(R.id.title);
        String extraParamTitle = getIntent().getStringExtra(EXTRA_PARAM_TITLE);
        // An empty or missing title keeps the layout's default until onReceivedTitle supplies one.
        if (!TextUtils.isEmpty(extraParamTitle)) {
            titleView.setText(extraParamTitle);
        }
        fromSource = getIntent().getBooleanExtra(EXTRA_SOURCE,false);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the on-screen button through the same history-aware back logic as the
                // system key.
                onBackPressed();
            }
        });

        //开启JS
        webView.getSettings().setJavaScriptEnabled(true);
        //开启DOM
        webView.getSettings().setDomStorageEnabled(true);
        //关闭File域访问
        webView.getSettings().setAllowFileAccess(false);
        // file: URLs are refused, and pages loaded from them get no cross-origin access.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        //允许混合内容
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //允许加载网络图片
        webView.getSettings().setBlockNetworkImage(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar is hidden each time a page finishes loading.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty URL or a non-null hit-test result falls back to default handling.
                // Otherwise the URL is loaded in this same WebView, and returning true stops the
                // system from handling it.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (TextUtils.isEmpty(url) || hitTestResult != null) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title replaces the title taken from the extra; an empty page title leaves
                // the current text.
                if (!TextUtils.isEmpty(title)) {
                    (CustomJsWebViewActivity.this).titleView.setText(title);
                }
            }
            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> uploadMsgs,
                                             final FileChooserParams fileChooserParams) {
                // Returning true claims the request, so the WebView shows no chooser of its own.
                return true;
            }
        });

        // With no launch URL the content string, if any, is loaded as the page.
        if (!TextUtils.isEmpty(mLaunchUrl)) {
            // If both extras are set, the content is ignored; if neither is set, the WebView stays
            // blank.
            webView.loadUrl(mLaunchUrl);
        } else if (!TextUtils.isEmpty(content)) {
            // A null base URL gives the HTML an about:blank origin, so relative links have nothing
            // to resolve against.
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
    }


}
