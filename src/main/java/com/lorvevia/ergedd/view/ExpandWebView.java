/*
 * Shows an album introduction page in a WebView that starts collapsed to 300dp and switches to its
 * full content height when the load-more label is tapped. A caller picks the page family with
 * setmUrl(type), which also decides which click event is logged, then calls loadIntroduceUrl(id),
 * which appends the id to the chosen base URL. The WebViewClient clears the error flag when a page
 * starts. It raises the flag on a load error, or on a 404 or 500 response whose URL contains the
 * base URL. When the page finishes, it shows or hides the whole view and reports the flag to the
 * listener. reload() requests the last id again against the current base URL.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.Utility;

import v1.AppContextHolder;

import app.statistics.AppConfig2;

public class ExpandWebView extends RelativeLayout {

    @BindView(R.id.custom_webview)
    NestedScrollWebView mWebView;
    /**
     * The default matches type 1, so loadIntroduceUrl works even when setmUrl was never called.
     */
    String mUrl = AppContextHolder.isDebug() ? AppConfig2.ALBUM_INTRODUCE_URL_DEBUG : AppConfig2.ALBUM_INTRODUCE_URL;
    @BindView(R.id.load_more)
    TextView mLoadMore;
    private boolean isExpand;
    private Drawable drawable = null;
    /**
     * Collapsed height in pixels, converted once from 300dp.
     */
    private int minHeight = Utility.dp2px(300);
    /**
     * Last id passed to loadIntroduceUrl and reused by reload(); it stays 0 until the first load.
     */
    int id;
    /**
     * Stays 0 until setmUrl is called; only types 2 and 3 log a click event.
     */
    private int type;

    /**
     * Reset at each page start and set by the error callbacks, so it describes the current load
     * only.
     */
    private boolean isError;

    private boolean isShowing;
    public IWebViewListener listener;


    public ExpandWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ExpandWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Inflation must come before bind because the bound views live in this layout, and initWebview
     * needs mWebView already bound. collapse runs last so the view starts in the short state with
     * the "more" label.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_expand_webview, this);
        ButterKnife.bind(this);
        initWebview();
        collapse(mWebView);
        mLoadMore.setOnClickListener(v -> {
            if (isExpand) {
                collapse(mWebView);
            } else {
                expand(mWebView);
            }
            // Type 1 and any unlisted type log nothing; the toggle itself still happens.
            switch (type) {
                case 1:
                    break;
                case 2:
                    StaticsEventUtil.statisCommonTdEvent("bbx_video_album_introduce_ecllopose_expand_click", null);
                    break;
                case 3:
                    StaticsEventUtil.statisCommonTdEvent("bbx.book.album.introduce.ecllopose.expand.click", null);
                    break;
            }
        });
    }

    private void initWebview() {
        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setBlockNetworkImage(false);

        mWebView.setWebViewClient(new WebViewClient() {

            // Depends on the error callbacks having run before finish. A failed page hides this
            // whole view instead of leaving an empty box. The listener hears every finish, with
            // false on success.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isError) {
                    ExpandWebView.this.setVisibility(VISIBLE);
                } else {
                    isShowing = false;
                    ExpandWebView.this.setVisibility(GONE);
                }

                if (listener != null) {
                    listener.onPageError(isError);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                isError = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @RequiresApi(api = 21)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                try {
                    if (request.getUrl().toString().contains(mUrl) && (404 == statusCode || 500 == statusCode)) {
                        isError = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isShowing = true;
                isError = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    webView.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            // Returning true tells the WebView that the file chooser request is handled here.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * Fixes the height to minHeight and switches the label and arrow to the "more" state.
     * setBounds is needed because setCompoundDrawables draws using the bounds already set on the
     * drawable.
     */
    public void collapse(final View v) {
        v.getLayoutParams().height = minHeight;
        v.requestLayout();
        isExpand = false;
        mLoadMore.setText(getResources().getString(R.string.load_webview_more));
        drawable = getResources().getDrawable(R.drawable.iconn_webview_load_more);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mLoadMore.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Measures at the current width (exact) with an unspecified height to get the full content
     * height, then fixes that as the layout height. For example, at a width of 1080px with content
     * 2400px tall, the height becomes 2400.
     */
    public void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();
        v.getLayoutParams().height = targetHeight;
        v.requestLayout();
        isExpand = true;

        mLoadMore.setText(getResources().getString(R.string.load_webview_colopse));
        drawable = getResources().getDrawable(R.drawable.icon_collopse_arrow);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mLoadMore.setCompoundDrawables(null, null, drawable, null);
    }


    public boolean isError() {
        return isError;
    }


    /**
     * The id is appended as plain text, so id 42 loads mUrl followed by "42".
     */
    public void loadIntroduceUrl(int id) {
        this.id = id;
        String introduceUrl = mUrl + id;
        mWebView.loadUrl(mUrl + id);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        drawable = null;
    }


    /**
     * Uses the stored id, which is 0 if loadIntroduceUrl was never called, and skips the load when
     * mUrl is empty.
     */
    public void reload() {
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl + id);
        }
    }

    /**
     * Called once per finished page with that page's error flag.
     */
    public interface IWebViewListener {
        void onPageError(boolean isError);
    }

    public void setListener(IWebViewListener listener) {
        this.listener = listener;
    }

    /**
     * Picks the base URL from the type and the debug flag. Any other type keeps the current mUrl
     * but is still stored. Call this before loadIntroduceUrl for it to affect the first load.
     */
    public void setmUrl(int type) {
        this.type = type;
        switch (type) {
            case 1:
                mUrl = AppContextHolder.isDebug() ? AppConfig2.ALBUM_INTRODUCE_URL_DEBUG : AppConfig2.ALBUM_INTRODUCE_URL;
                break;
            case 2:
                mUrl = AppContextHolder.isDebug() ? AppConfig2.VIDEO_ALBUM_INTRODUCE_URL_DEBUG : AppConfig2.VIDEO_ALBUM_INTRODUCE_URL;
                break;
            case 3:
                mUrl = AppContextHolder.isDebug() ? AppConfig2.BOOK_ALBUM_INTRODUCE_URL_DEBUG : AppConfig2.BOOK_ALBUM_INTRODUCE_URL;
                break;
        }

    }
}
