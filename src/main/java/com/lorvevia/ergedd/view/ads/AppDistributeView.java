/*
 * Shows an ad page in a WebView and turns clicks reported by the page's script into native jumps.
 * reloadView stores the load callback, builds a report id, reads the background audio URL from the
 * ad's extra config and loads the click URL. The page calls adJumpWithType on the bridge exposed
 * as "native". The view drops repeat clicks within one second, records events, URL-decodes the
 * data and, when the parent-unlock setting is "1", shows a parent prompt first. parseScheme then
 * opens VLOG targets itself and sends all other targets to AdClickManager.dealCustomAd.
 */
package com.lorvevia.ergedd.view.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.DistributeBean;
import com.lorvevia.ergedd.data.ad.AdExtraBean;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.phone.activity.VlogWebActivity;
import com.lorvevia.ergedd.ui.phone.protocol.DistributeWebListener;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.UnlockUtil;
import com.lorvevia.ergedd.view.MyWebView;

import java.net.URLDecoder;
import java.util.HashMap;

import v1.AppContextHolder;
import common.AppSettings;

public class AppDistributeView extends RelativeLayout {

    private Context mContext;
    @BindView(R.id.distribute_webview)
    MyWebView mCustomWebview;

    /**
     * Passed to DistributeWebListener and used as the tracking category for page clicks.
     */
    private String pv = "distribute_web";
    /**
     * Empty until reloadView sets it to "customer_<stuff_id>_<ads_category>", so stuff 42 in
     * category 3 gives "customer_42_3"; clicks before that report an empty id.
     */
    private String reportId = "";
    /**
     * Time of the last accepted click, in milliseconds. It starts at 0, so the first click passes
     * the one-second throttle.
     */
    private long mLastTimeEnter = 0;
    /**
     * Set from the ad's extra config in reloadView and handed to VlogWebActivity for VLOG targets;
     * it stays null when no config supplies a value.
     */
    private String background_audio_url = null;

    public AppDistributeView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public AppDistributeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public AppDistributeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public interface LoadCallback {
        void defaultImgShow(boolean show);
    }

    private LoadCallback loadCallback;

    /**
     * The layout must be inflated before ButterKnife binds mCustomWebview, so that initWebView can
     * use the bound field; all three constructors run this.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_distribute_webview, this);
        ButterKnife.bind(this);
        initWebView();
    }

    private void initWebView() {
        // Some settings are set twice, and the later call wins: the layout algorithm ends as
        // NARROW_COLUMNS, not SINGLE_COLUMN.
        mCustomWebview.getSettings().setJavaScriptEnabled(true);
        mCustomWebview.getSettings().setDomStorageEnabled(true);
        mCustomWebview.getSettings().setAllowFileAccess(false);
        mCustomWebview.getSettings().setUseWideViewPort(true);
        mCustomWebview.getSettings().setLoadWithOverviewMode(true);
        mCustomWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mCustomWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mCustomWebview.getSettings().setMixedContentMode(0);
        mCustomWebview.getSettings().setBlockNetworkImage(false);

        mCustomWebview.getSettings().setGeolocationEnabled(true);

        mCustomWebview.getSettings().setLoadWithOverviewMode(true);
        mCustomWebview.getSettings().setUseWideViewPort(true);
        mCustomWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        mCustomWebview.requestFocus();

        // Exposes the bridge to page scripts under the name "native", and the page reports ad
        // clicks through adJumpWithType.
        mCustomWebview.addJavascriptInterface(new DistributeWebListener(mContext, pv, new DistributeWebListener.Callback() {
            @Override
            public void adJumpWithType(String data) {
                long nowTime = System.currentTimeMillis();
                // Drops a click that arrives less than 1000 ms after the last accepted one, so
                // clicks at t=5000 and t=5600 keep only the first. A dropped click is neither
                // tracked nor opened.
                if ((nowTime - mLastTimeEnter) < 1000) return;
                mLastTimeEnter = nowTime;
                StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.dd, StatisBusiness.AdPosition.sp6, StatisBusiness.Event.c, StatisBusiness.Action.c);
                TrackUtil.trackEvent(pv, "h5.ad.click", reportId, -1L);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // If decoding fails, the error is logged and the undecoded data is still
                        // passed to startJump.
                        data = URLDecoder.decode(data, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startJump(data);
                }
            }
        }), "native");

        mCustomWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (null != handler) {
                    handler.cancel();//证书校验失败时不继续加载
                }
            }
        });

        mCustomWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only a progress of exactly 100 hides the default image and makes the view
                // visible, so a load that never completes leaves both unchanged.
                if (newProgress == 100) {
                    setDefaultImgShow(false);
                    setVisibility(VISIBLE);
                }
            }

            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                return true;//拦截H5文件选择，不做处理
            }
        });
    }

    private boolean isShowCalculate() {
        // Reads the Mb flag when isMbApp is true and the normal flag otherwise, and returns true
        // only for the exact string "1"; null or any other value skips the parent prompt.
        String lotteryCommodity = AppContextHolder.isMbApp() ? AppSettings.getInstance(mContext).getMbParentUnlock() : AppSettings.getInstance(mContext).getParentUnlock();
        return "1".equals(lotteryCommodity);
    }

    private void parseScheme(String data) {
        try {
            // The decoded data must be DistributeBean JSON. VLOG targets open VlogWebActivity with
            // the stored audio URL and record four enter-click events, and any other target goes
            // to AdClickManager.dealCustomAd with this view's context. Parse and launch errors are
            // caught and logged.
            DistributeBean distributeBean = new Gson().fromJson(data, new TypeToken<DistributeBean>() {
            }.getType());
            if (distributeBean != null) {
                int target = distributeBean.getTarget_type();
                String url = distributeBean.getClick_url();
                if (target == AdConstants.AdJumpType.VLOG.getType()) {
                    VlogWebActivity.launchWithAudio(getContext(), url, background_audio_url);
                    StaticsEventUtil.statisCommonTdEvent("vlog_mine_enter_click", null);
                    StaticsEventUtil.statisCommonTdEvent("vlog_all_enter_click", null);
                    TrackUtil.trackEvent("vlog_mine_enter_click");
                    TrackUtil.trackEvent("vlog_all_enter_click");
                } else {
                    AdClickManager.getInstance().dealCustomAd(getContext(), target, url, null, pv, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast means this view must be built with an Activity context. loadCallback is read when
     * the runnable runs on the UI thread, and a null callback is skipped.
     */
    private void setDefaultImgShow(boolean show) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadCallback != null) {
                    loadCallback.defaultImgShow(show);
                }
            }
        });
    }

    private void startJump(String data) {
        if (isShowCalculate()) {
            // parseScheme is wired to both the onShow and the onConceal listener, so either
            // callback from UnlockUtil leads to the jump.
            UnlockUtil.getInstance().setMineUnlock(mContext, "请确认您是家长", null, new UnlockUtil.OnShowListener() {
                @Override
                public void onShow() {
                    parseScheme(data);
                }
            }, new UnlockUtil.OnConcealListener() {
                @Override
                public void onConceal() {
                    parseScheme(data);
                }
            });
        } else {
            parseScheme(data);
        }
    }

    /**
     * 回调加载webview
     */
    public void reloadView(UnionBean aBoolean, LoadCallback callback) {
        // The bean must be non-null. The callback is stored before the load starts so that
        // onProgressChanged can reach it. A malformed extra config is logged and leaves
        // background_audio_url at its previous value.
        this.loadCallback = callback;
        reportId = "customer_" + aBoolean.getStuff_id() + "_" + aBoolean.getAds_category();

        try {
            AdExtraBean extraBean = new Gson().fromJson(aBoolean.getExtra_config(), new TypeToken<AdExtraBean>() {
            }.getType());
            if (extraBean != null) {
                background_audio_url = extraBean.getBackground_audio_url();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = aBoolean.getClick_url();
        // An empty click URL loads nothing and records no show events.
        if (!TextUtils.isEmpty(data)) {
            // Makes the WebView fill this layout before loading. The show events are recorded when
            // the load starts, not when it finishes.
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mCustomWebview.setLayoutParams(layoutParams);
            mCustomWebview.loadUrl(data, new HashMap<String, String>());
            StaticsEventUtil.statisCommonTdEvent("vlog_mine_enter_show", null);
            StaticsEventUtil.statisCommonTdEvent("vlog_all_enter_show", null);
            TrackUtil.trackEvent("vlog_mine_enter_show");
            TrackUtil.trackEvent("vlog_all_enter_show");

        }
    }
}
