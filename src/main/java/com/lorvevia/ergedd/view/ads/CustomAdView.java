package com.lorvevia.ergedd.view.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitTestAdapter;
import com.lorvevia.ergedd.api.SwooleAPI;
import com.lorvevia.ergedd.data.LocationData;
import com.lorvevia.ergedd.ui.phone.CustomJsWebViewActivity;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

import v1.AppContextHolder;
import common.AppSettings;

public class CustomAdView extends RelativeLayout {

    @BindView(R.id.custom_ad)
    WebView mCustomWebview;
    /**
     * Bound to the main looper, so Task runs on the UI thread where it changes visibility and
     * flags.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by onReceivedError and cleared by onPageStarted, so at onPageFinished it tells whether
     * the current load failed.
     */
    private boolean isError;
    /**
     * True from the moment a web ad is requested or a page starts loading until hideWebAD or an
     * error clears it; while true, fallbacks to requestAd are skipped.
     */
    private boolean isShowing;
    /**
     * Guards against scheduling a second Task for one showing; only hideWebAD resets it.
     */
    private boolean isStartTask;
    private Task task;
    /**
     * May be null; every use checks it first.
     */
    private IQequestAdListener listener;

    public CustomAdView(Context context) {
        super(context);
        init();
    }

    public CustomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private String formatParam(String param) {
        // Null or empty becomes "0", so "" goes out as "0" while "116.4" is sent unchanged.
        return TextUtils.isEmpty(param) ? "0" : param;
    }

    private void init() {
        // Inflation must come before binding, and binding before initWebView, because
        // mCustomWebview comes from the inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_ad, this);
        ButterKnife.bind(this);
        initWebView();
    }

    private void initWebView() {
        mCustomWebview.getSettings().setJavaScriptEnabled(true);
        mCustomWebview.getSettings().setDomStorageEnabled(true);
        mCustomWebview.getSettings().setAllowFileAccess(false);
        mCustomWebview.getSettings().setUseWideViewPort(true);
        mCustomWebview.getSettings().setLoadWithOverviewMode(true);
        mCustomWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mCustomWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mCustomWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        mCustomWebview.getSettings().setBlockNetworkImage(false);
        mCustomWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("web->", "onPageFinished");
                if (!isError) {
                    Log.d("web->", "!onError");
                    setVisibility(VISIBLE);
                    TrackUtil.trackEvent("customAd","onExposure");
                    // Later onPageFinished calls during the same showing neither reset the show
                    // time nor add another Task.
                    if (!isStartTask) {
                        Log.d("web->", "startTask");
                        isStartTask = true;
                        AppSettings.getInstance(getContext()).setCustomAdShowTime(System.currentTimeMillis());
                        task = new Task();
                        // 30 * 1000 = 30000 ms of display before Task hides the ad.
                        handler.postDelayed(task, 30 * 1000);
                    }
                } else {
                    Log.d("web->", "onError");
                    TrackUtil.trackEvent("customAd","onError");
                    isShowing = false;
                    // hideWebAD also cancels any pending Task and resets isStartTask, so a later
                    // load can schedule a fresh one.
                    hideWebAD();
                    if (listener != null) {
                        listener.requestAd();
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("web->", "onPageStarted");
                isShowing = true;
                isError = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.d("web->", "onReceivedError");
                isError = true;
                // Hides at once; the fallback to the regular ad happens in onPageFinished, which
                // sees isError set.
                setVisibility(GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("web->", "shouldOverrideUrlLoading");
                // A non-empty URL opens in CustomJsWebViewActivity, and returning true keeps this
                // WebView from navigating away from the ad.
                if (!TextUtils.isEmpty(url)) {
                    TrackUtil.trackEvent("customAd","onClick");
                    CustomJsWebViewActivity.start(getContext(), url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mCustomWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }

        });
    }

    /**
     * A null context counts as finished. Otherwise the context is cast to Activity, so this view
     * assumes it was created with an Activity context.
     */
    private boolean isFinished() {
        if (getContext() == null) {
            return true;
        }
        return ((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed();
    }

    private void loadLocation() {
        // Coordinates come from settings through the application context; missing values are sent
        // as "0".
        String lon = formatParam(AppSettings.getInstance(AppContextHolder.getContext()).getLongitude());
        String lat = formatParam(AppSettings.getInstance(AppContextHolder.getContext()).getLatitude());
        RetrofitTestAdapter.getInstance().create(SwooleAPI.class).getLocation(lon, lat)
                .enqueue(new BaseApiListener<LocationData>() {

                    @Override
                    public void onApiSuccess(LocationData data) {
                        // A null body is treated like a refusal and falls back to the regular ad
                        // unless a web ad is already showing.
                        if (data == null) {
                            if (listener != null && !isShowing()) {
                                Log.d("web->", "loadAd");
                                listener.requestAd();
                            }
                            return;
                        }
                        // All four must hold: the app is in the foreground, no web ad is showing,
                        // the last load had no error, and the server returned res 1.
                        if (AppContextHolder.isAppInForeground() && !isShowing() && !isError() && 1 == data.getRes()) {
                            Log.d("web->", "loadWebAD");
                            // Set before loading, so that concurrent fallback paths see a web ad
                            // in progress and skip requestAd.
                            isShowing = true;
                            if (listener != null) {
                                listener.cancelOriginalAd();
                            }
                            // The WebView is sized to 320 by 48 dp, with an 80 dp left margin,
                            // converted to pixels for this context.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    Utility.dp2px(getContext(), 320),
                                    Utility.dp2px(getContext(), 48));
                            layoutParams.leftMargin = Utility.dp2px(getContext(), 80);
                            mCustomWebview.setLayoutParams(layoutParams);
                            String jsScript = "<script type=\"text/javascript\" src=\""
                                    + "https://www.auspiciousvp.com/zzym/js/zz.js"
                                    + "\"></script>";
                            // The page is just a script tag that pulls in the external ad script;
                            // a null encoding makes loadData treat the data as plain, not base64,
                            // text.
                            mCustomWebview.loadData(jsScript, "text/html;charset=UTF-8", null);
                            // Tracked when loading is requested, before the page has finished or
                            // shown anything.
                            TrackUtil.trackEvent("customAd","onReady");
                        } else {
                            if (listener != null && !isShowing()) {
                                Log.d("web->", "loadAd");
                                listener.requestAd();
                            }
                        }

                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        // A failed request falls back to the regular ad, unless a web ad is
                        // already showing.
                        if (listener != null && !isShowing()) {
                            Log.d("web->", "loadAd");
                            listener.requestAd();
                        }
                    }
                });
    }

    /**
     * Destroys the WebView, so it can't load again afterwards; the flags are left as they were. It
     * is called when the view detaches from the window.
     */
    public void exitAD() {
        if (mCustomWebview != null) {
            mCustomWebview.destroy();
        }
        setVisibility(GONE);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    /**
     * Resets isShowing and isStartTask, so that a later loadWebAD and onPageFinished can show the
     * ad and schedule its timer again.
     */
    public void hideWebAD() {
        setVisibility(GONE);
        isStartTask = false;
        isShowing = false;
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    public boolean isError() {
        return isError;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void loadWebAD() {
        // Without a wifi or cellular connection, nothing is requested.
        if(!Utility.isWifiOk(getContext()) && !Utility.isCellOk(getContext())){
            return;
        }
        // Because the outer test already needs a non-VIP user, the inner test passes only when ads
        // are not disabled in settings.
        if(!ADUtil.isVip() && ADUtil.isReachLimit()){
            if(ADUtil.isVip() || !AppSettings.getInstance(getContext()).isAdDisabled()){
                loadLocation();
            }
        }
    }

    // Hides the web ad once its display time is over and asks for the regular ad again.
    public class Task implements Runnable {
        @Override
        public void run() {
            // Skipped once the host Activity is finishing or destroyed, so no fallback ad is
            // requested for a closing screen.
            if (!isFinished()) {
                isShowing = false;
                hideWebAD();
                if (listener != null) {
                    listener.requestAd();
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window tears the ad down, and no timer survives the detach.
        exitAD();
    }

    public void setListener(IQequestAdListener listener) {
        this.listener = listener;
    }

    /**
     * requestAd asks the host to load its regular ad; cancelOriginalAd is called just before a web
     * ad loads, so both don't show at once.
     */
    public interface IQequestAdListener {
        void requestAd();

        void cancelOriginalAd();
    }
}
