/*
 * Hosts a WebView that loads either a launch URL or raw HTML from intent extras, and connects the
 * page to native features through a JavaScript bridge registered under the name "native". Bridge
 * callbacks start login, WeChat payment, VIP purchase, parental math checks, ad jumps and
 * navigation. Native code answers by evaluating named page functions such as onNativeCallback,
 * getIndexSidAndUid and loginAppSuccess. The isOpen, isStore and isPay flags are set before a
 * login dialog or the pay screen opens, and loginSuccess and the VipUpdateEvent handler read them
 * to decide what happens next. The static start overloads write the extras that onCreate reads
 * back.
 */
package com.lorvevia.ergedd.ui.phone;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.event.CoinEvent;
import com.lorvevia.ergedd.event.LoginSuccessEvent;
import com.lorvevia.ergedd.event.PayDoneEvent;
import com.lorvevia.ergedd.event.VipUpdateEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.base.LoginSuccess;
import com.lorvevia.ergedd.data.CoinResult;
import com.lorvevia.ergedd.data.DistributeBean;
import com.lorvevia.ergedd.data.H5ParamsInfo;
import com.lorvevia.ergedd.data.Tokens;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.WXOrderInfo;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.statistics.VipSourceManager;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.activity.IntegralExchangeActivity;
import com.lorvevia.ergedd.ui.phone.activity.LogoutActivity;
import com.lorvevia.ergedd.ui.phone.activity.WelfarePayStatusActivity;
import com.lorvevia.ergedd.ui.phone.activity.PayActivity;
import com.lorvevia.ergedd.ui.phone.fragment.CoinWishFragment;
import com.lorvevia.ergedd.ui.phone.protocol.WebListener;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.FindCoinUtil;
import com.lorvevia.ergedd.util.JSONUtil;
import com.lorvevia.ergedd.util.MyDialogFragment;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.UnlockUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.share.WeChatClient;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.ads.AdClickManager;
import com.lorvevia.ergedd.view.dialog.TaoBaoStoreDialog;
import com.lorvevia.ergedd.view.login.LoginDialog;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

import annotation.PageTrack;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;
import v1.BuildFlags;

import coin.CoinManager;

import app.ads.AppJumper;
import app.statistics.AppConfig2;
import app.statistics.EventKeys;

/**
 * Implements OnGlobalLayoutListener so that changes in the WebView's hit rect or the window's
 * visible frame are sent to the page through heightChange.
 */
@PageTrack({"web", "web/:" + WebActivity.LAUNCH_URL})
public class WebActivity extends UIBaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    // Keys for intent extras. The start overloads write them and onCreate and other methods read
    // them; LAUNCH_URL is also used in the PageTrack route above.
    public static final String LAUNCH_URL = "LAUNCH_URL";
    public static final String PARAM_TITLE = "PARAM_TITLE";
    public static final String PARAM_ORIENTATION = "PARAM_ORIENTATION";
    public static final String PARAM_PINDU = "PARAM_PINDU";
    public static final String PIGGY_BANK_SOURCE = "PIGGY_BANK_SOURCE";
    public static final String PARAM_POSITION = "PARAM_POSITION";
    public static final String EXTRA_CONTENT = "extra_content";
    public static final String EXTRA_SOURCE = "extra_source";
    public static final String SOURCE = "source";
    public static final String EXCHANGE_GOODS_ID = "exchange_goods_id";
    // Request codes handled in onActivityResult; the QR scan result arrives there under the
    // literal code 11002 instead of a constant.
    private static final int FILECHOOSER_RESULTCODE = 1;
    private static final int INTEGRA_VIP_EXCHANGE = 2;
    // Holds the api-key and device-key headers, filled in onCreate. A load sends these only when
    // checkURL accepts its URL; any other load gets an empty map.
    private HashMap<String, String> header = new HashMap<>();
    // Maps a page URL to the title shown for it. onReceivedTitle fills it and onPageFinished reads
    // it back, so going back in history shows the earlier page's title again; onDestroy clears it.
    private HashMap<String, String> titleMap = new HashMap<>();
    // Analytics page names. bbwansha_pv is used with "_" and PARAM_POSITION appended when
    // PARAM_PINDU is set, e.g. position 3 gives "web_bbwansha_3".
    private String pv = "web";
    private String bbwansha_pv = "web_bbwansha";

    //H5 通知兑换成功
    private boolean ExchangeSuccess = false;

    private ImageView mBack;
    private TextView mRightTv;
    private Context mContext;
    private ProgressBar progressBar;
    // Set by the first progress-100 event of a login-source page, so checkCoinStatus runs at most
    // once for each activity instance even though later loads reach 100 again.
    public boolean flag = false;
    public boolean isLoginSource = false;//判断登录来源
    public boolean isShoppingMall = false;//商城

    // Both are overwritten in onCreate from the SOURCE and EXCHANGE_GOODS_ID extras and become
    // null when those extras are missing, so readers test them with TextUtils.isEmpty or call
    // equals on a literal.
    private String mSource = "", mGoodsId = "";    //来源

    private String mUrl;
    private String mContent;
    private WebView mWebView;
    private ImageView webClose, errorImage;
    private TextView title, errorText;
    // Makes the external app launch in onPageFinished happen at most once, even if the target URL
    // finishes loading several times.
    private boolean isEnterJd = false;
    // Callbacks waiting for a file chooser result: mUploadMessage holds one for the
    // openFileChooser variants and mUploadMessages one for onShowFileChooser. onActivityResult
    // answers both and then clears them.
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessages;

    // Last heights sent to the page. onGlobalLayout compares against them and sends nothing when
    // both are unchanged.
    private int lastHeight = 0;
    private int lastVisibleHeight = 0;
    // Set true by enterPayActivity and enterPayActivityForOpen and reset to false by startPay.
    // While true, the VipUpdateEvent handler does nothing, and loginSuccess does nothing in its
    // fallback branch.
    private boolean isPay = false;
    // isOpen marks a login started from welfareOpen and isStore a login started by the page's
    // onLogin. loginSuccess checks isOpen first, then isStore.
    private boolean isOpen = false;
    private boolean isStore = false;
    private IWXAPI api;
    private MyDialogFragment myDialogFragment;
    // Tracked by onPause and onResume; the audio focus listener asks for focus again only while
    // this is true.
    private boolean isPause = false;
    private boolean isOrderDetail = false;
    // Static, so shared by every instance of this activity. startPay sets these from the last
    // order, and the VipUpdateEvent handler passes them to WelfarePayStatusActivity.
    private static boolean isGifts;
    private static String orderId = "";
    private static String goods_id = "";
    // Come from PARAM_PINDU and PARAM_POSITION, which only the four-argument start(context, url,
    // orientation, pos) writes.
    private boolean isPinDu = false;
    private int pinduPos = 0;
    // Time of the last accepted adJumpWithType call. A call within 1000 ms of it is dropped:
    // accepted at 5000 ms, a call at 5800 is ignored and one at 6000 is accepted.
    private long mLastTimeEnter = 0L;

    // Bound by ButterKnife.bind in onCreate; taps on both views go to onViewClicked.
    @BindView(R.id.my_vip_qrcode)
    ImageView myVipQrcode;
    @BindView(R.id.my_vip_record)
    ImageView myVipRecord;
    /**
     * 只跳过这两个官方域名判断
     */
    private String[] filterHost = {
            "ergedd.com",
            "erge123.xyz"
    };

    // Reads the extras, lays out the screen for the requested orientation, configures the WebView,
    // registers the bridge and the clients, and then starts the load. setContentView has to come
    // before ButterKnife.bind and every findViewById. The offline check returns before any WebView
    // setup.
    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // These headers go only with loads whose URL passes checkURL; see header.
        header.put("api-key", ChannelUtil.getAPIKEY());
        header.put("device-key", DeviceUtils.getDeviceId(this));
        mContent = getIntent().getStringExtra(EXTRA_CONTENT);
        mUrl = getIntent().getStringExtra(LAUNCH_URL);
        try {
            // An optional vipPath query parameter in the launch URL is recorded as the L1 level of
            // the VIP source report and sent at once. Any exception while parsing is printed and
            // creation continues.
            Uri uri = Uri.parse(mUrl);
            String vipPath = uri.getQueryParameter("vipPath");
            if (!TextUtils.isEmpty(vipPath)) {
                VipSourceManager.getInstance().getReport().setL1(vipPath);
                StaticsEventUtil.statisVipInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set only by startForJD. onPageFinished launches the external app only when all three are
        // non-empty.
        final String jdPackageName = getIntent().getStringExtra(PARAM_JD_PACKAGENAME);
        final String jdParams = getIntent().getStringExtra(PARAM_JD_PARAMS);
        final String jdTargetUrl = getIntent().getStringExtra(PARAM_JD_TARGET_URL);

        mSource = getIntent().getStringExtra(SOURCE);
        mGoodsId = getIntent().getStringExtra(EXCHANGE_GOODS_ID);

        //心愿tag埋点
        if (!TextUtils.isEmpty(mSource) && mSource.equals(CoinWishFragment.wishTag)) {
            // Logged once on creation when the page was opened from the wish list tab, matched
            // against CoinWishFragment.wishTag.
            StaticsEventUtil.statisCommonTdEvent("Integral.WishList.details.show", null);
        }

        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // Picks the page-view name: "web_bbwansha_" plus the position for PINDU launches,
        // otherwise "web". onPause and onResume use the same choice.
        isPinDu = getIntent().getBooleanExtra(PARAM_PINDU, false);
        if (isPinDu) {
            pinduPos = getIntent().getIntExtra(PARAM_POSITION, 0);
            TrackUtil.trackPageView(bbwansha_pv + "_" + pinduPos);
        } else {
            TrackUtil.trackPageView(pv);
        }
        // The event label is "unknown" when there is no launch URL, as with the HTML content mode.
        // Uri.getHost can return null for a URL without an authority, and that null is then sent
        // as the label.
        String host = "unknown";
        if (!TextUtils.isEmpty(mUrl)) {
            Uri uri = Uri.parse(mUrl);
            host = uri.getHost();
        }
        StaticsEventUtil.statisCommonTdEvent("web.page.show", host);


        RelativeLayout topPanel = (RelativeLayout) findViewById(R.id.topPanel);
        ImageView iv_back = (ImageView) findViewById(R.id.landscape_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // Orientation 1 gives fullscreen sensor landscape and 2 gives fullscreen sensor portrait;
        // both hide the top panel and show landscape_back as the only back button. Any other
        // value, including the default 0, keeps the status bar with ImmersionBar, locks portrait
        // and shows the top panel.
        int orientation = getIntent().getIntExtra(PARAM_ORIENTATION, 0);
        if (1 == orientation) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            topPanel.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
        } else if (2 == orientation) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

            topPanel.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
        } else {
            ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).init();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            topPanel.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.GONE);
        }

        mBack = (ImageView) findViewById(R.id.back);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mWebView = (WebView) findViewById(R.id.webview);
        ImageView download = (ImageView) findViewById(R.id.download_default_img);
        progressBar = (ProgressBar) findViewById(R.id.pbar_network_error_loading);
        errorImage = (ImageView) findViewById(R.id.img_network_error_default);
        errorText = (TextView) findViewById(R.id.network_error_title);
        webClose = (ImageView) findViewById(R.id.web_close);
        webClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backResult();
            }
        });
        title = (TextView) findViewById(R.id.title);
        mRightTv = (TextView) findViewById(R.id.right_tv);
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRightTv();
            }
        });
        String tvTitle = getIntent().getStringExtra(PARAM_TITLE);
        if (!TextUtils.isEmpty(tvTitle)) {
            title.setText(tvTitle);
            // Turns on isOrderDetail when the caller passes this fixed title. onReceivedTitle then
            // keeps this title in place of whatever the page reports.
            if ("收货信息".equals(tvTitle)) {
                isOrderDetail = true;
            } else {
                isOrderDetail = false;
            }
        }
        // When the device is offline at creation, only the error page is shown. None of the
        // settings, bridge, clients or loads below are set up, and nothing later retries.
        if (Utility.isNetWorkError(mContext)) {
            title.setText("加载失败");
            showErrorPage();
            return;
        }
        isLoginSource = getIntent().getBooleanExtra(EXTRA_SOURCE, false);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Keeps the page told about height changes; see onGlobalLayout.
        mWebView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // File access and universal access from file URLs are switched off; JavaScript and DOM
        // storage are switched on because the page relies on the bridge and local storage.
        mWebView.getSettings().setAllowFileAccess(false);
        if (BuildFlags.DEBUG) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setGeolocationEnabled(true);

        // Overview mode with a wide viewport fits pages that declare a wider layout to the screen
        // width.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        mWebView.requestFocus();

        // Bridge object that the page reaches as window.native. The callbacks below that touch
        // views or call evaluateJavascript move to the UI thread with runOnUiThread or
        // mWebView.post first.
        mWebView.addJavascriptInterface(new WebListener(WebActivity.this, pv, new WebListener.ExchangeResult() {
            @Override
            public void setTitle(String name) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty name leaves the current title as it is.
                        if (!TextUtils.isEmpty(name)) {
                            title.setText(name);
                        }
                    }
                });
            }

            @Override
            public void onShowClose(boolean isShow) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isShow) {
                            webClose.setVisibility(View.VISIBLE);
                        } else {
                            webClose.setVisibility(View.GONE);
                        }
                    }
                });
                return;
            }

            @Override
            public void onShowStyle(String title, String titleColor, String callBackUrl) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty title hides the right button. Otherwise the button shows the
                        // title and callBackUrl is stored in rightBtnId, which showRightTv passes
                        // to navbarRightBtn when the button is tapped. "gray" selects the lighter
                        // pink, and any other value the normal one.
                        if (TextUtils.isEmpty(title)) {
                            mRightTv.setVisibility(View.GONE);
                        } else {
                            mRightTv.setVisibility(View.VISIBLE);
                            mRightTv.setText(title);
                            rightBtnId = callBackUrl;
                            if ("gray".equals(titleColor)) {
                                mRightTv.setTextColor(mActivity.getResources().getColor(R.color.pink_66_80));
                            } else {
                                mRightTv.setTextColor(mActivity.getResources().getColor(R.color.pink_80));
                            }
                        }

                    }
                });
            }

            @Override
            public void onShowRecord(boolean isShow) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isShow) {
                            myVipRecord.setVisibility(View.VISIBLE);
                        } else {
                            myVipRecord.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onOpen() {
                welfareOpen();
            }

            @Override
            public void onRenew() {
                enterPayActivity();
            }

            @Override
            public void onSuccess() {
                exchangeSuccess();
            }

            @Override
            public void showMathTopic(String mathStr) {
                // Posted to the WebView's thread because showMathTopicDialog may build a dialog or
                // call evaluateJavascript.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        showMathTopicDialog(mathStr);
                    }
                });
            }

            @Override
            public void goBack() {
                backResult();
            }

            @Override
            public void onPay(String data) {
                welfarePay(data);
            }

            @Override
            public void adJumpWithType(String jsonUrl) {
                // Drops a repeated tap: see mLastTimeEnter. The timestamp is updated only when a
                // call passes the check.
                long lastTime = System.currentTimeMillis();
                if (lastTime - mLastTimeEnter < 1000) {
                    return;
                }
                mLastTimeEnter = lastTime;

                if (!TextUtils.isEmpty(jsonUrl)) {
                    try {
                        // The page sends URL-encoded JSON. If decoding fails, the raw string is
                        // passed on to startJump and parsed as it is.
                        jsonUrl = URLDecoder.decode(jsonUrl, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startJump(jsonUrl);
                }
            }

            @Override
            public void bannerClick(int type, String target, int position) {
                // The login callback is left empty, so a login started from here does not notify
                // the page through this path.
                AdClickManager.getInstance().vipAdvertise(mActivity, type, target, pv, null, position, new LoginSuccess() {
                    @Override
                    public void onSuccess(User user) {

                    }
                });
            }

            @Override
            public void openNativePage(int type) {
                // Type 1 opens IntegralExchangeActivity on tab 0 and type 2 on tab 1; other types
                // are ignored.
                switch (type) {
                    case 1:
                        IntegralExchangeActivity.start(mActivity, 0);
                        break;
                    case 2:
                        IntegralExchangeActivity.start(mActivity, 1);
                        break;
                }
            }

            @Override
            public void onLogin() {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.STORE_LOGIN, null);
                // When logged out, isStore is set so that loginSuccess calls callBackStore after
                // the dialog. When already logged in, the page is told straight away.
                if (!Utility.getUserStatus()) {
                    TrackUtil.trackEvent("propaganda#login.notlogin");
                    isStore = true;
                    showLoginDialog(getString(R.string.login_dialog_defalut), true);
                } else {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            callBackStore();
                        }
                    });
                }
            }

            @Override
            public void onLogout() {
                logout();
            }

            @Override
            public String onClientToH5() {
                return formatJson();
            }

            @Override
            public void onVip() {
                enterPayActivityForOpen();
            }

            @Override
            public void onDialogShow() {
                // The shown flag is saved before the dialog appears, so the dialog appears once
                // per install whatever the user picks. Every later call goes straight to
                // skipToTaoBao, and onDisagree does nothing.
                if (!AppSettings.get(mContext).isStoreDialogShown()) {
                    AppSettings.get(mContext).setStoreDialogShown(true);
                    new TaoBaoStoreDialog(mActivity, new TaoBaoStoreDialog.OnButtonClickListener() {
                        @Override
                        public void onAgree() {
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    skipToTaoBao();
                                }
                            });
                        }

                        @Override
                        public void onDisagree() {

                        }
                    }).show();
                } else {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            skipToTaoBao();
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                backResult();
            }

            @Override
            public void onOpenThirdSite(String url) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Loads the URL in this same WebView with no header map, whatever its
                        // host.
                        mWebView.loadUrl(url);
                    }
                });
            }

        }), "native");

        mWebView.setWebViewClient(new WebViewClient() {
            // URL of the last onPageStarted. shouldOverrideUrlLoading compares against it to spot
            // a request for the page already loading.
            public String pageUrl;

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Only a main-frame failure swaps in the error page, so failed images or scripts
                // leave the page visible.
                if (webResourceRequest.isForMainFrame()) {
                    showErrorPage();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Restores the title recorded for this URL, e.g. after goBack returns to an
                // earlier page whose title onReceivedTitle stored.
                if (titleMap != null) {
                    final String web_title = titleMap.get(url);
                    if (!TextUtils.isEmpty(web_title)) {
                        title.setText(web_title);
                    }
                }

                // Requires all three JD extras, a finished URL that starts with the target URL and
                // the named package to be installed. The params are then appended to the app
                // scheme and started from the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK is needed.
                if (!TextUtils.isEmpty(jdTargetUrl) && !TextUtils.isEmpty(jdPackageName) && !TextUtils.isEmpty(jdParams)) {
                    if (!TextUtils.isEmpty(url) && url.startsWith(jdTargetUrl)) {
                        if (AppJumper.getInstance().isAppInstalled(AppContextHolder.getContext(), jdPackageName)) {
                            if (!isEnterJd) {
                                isEnterJd = true;
                                String jumpUrl = "openApp.jdMobile://virtual?params=" + jdParams;
                                Intent intent = new Intent();
                                intent.setData(Uri.parse(jumpUrl));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppContextHolder.getContext().startActivity(intent);
                            }
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Stored before the close button check so shouldOverrideUrlLoading can compare
                // against the page now loading.
                pageUrl = url;
                // showClose is a substring test on the whole URL, so a filterHost entry anywhere
                // in the URL hides the close button, not only in the host.
                if (showClose(url)) {
                    webClose.setVisibility(View.VISIBLE);
                } else {
                    webClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling refuses the load, so a page with a certificate error never shows.
                if (sslErrorHandler != null) {
                    sslErrorHandler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Special schemes are handled first. If that throws, the exception is printed and
                // true is returned, so nothing loads. A request for the URL that is already
                // loading is reloaded here so it gets the header map when checkURL allows.
                // Anything else falls to the default, which lets the WebView load it without
                // custom headers.
                boolean handled;
                try {
                    handled = systemOpera(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
                if (handled) {
                    return true;
                }
                if (pageUrl != null && pageUrl.equals(url)) {
                    view.loadUrl(url, checkURL(url) ? header : new HashMap<String, String>());
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            private boolean systemOpera(final String url) {
                if (url.startsWith("tel:")) {
                    Utility.callPhone(mActivity, url);
                    return true;
                }
                if (url.startsWith("mailto:")) {
                    Utility.sendEmail(mActivity, url);
                    return true;
                }
                if (url.startsWith("weixin://") ||
                        url.startsWith("alipays://")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // An .apk from an accepted host is installed from the path saved in Hawk under its
                // URL when that file still exists; otherwise it is downloaded again. Every other
                // download, including an .apk from another host, goes to an ACTION_VIEW intent.
                if (url.endsWith(".apk") && checkURL(url)) {
                    String savePath = Hawk.get(url);
                    if (TextUtils.isEmpty(savePath) || !new File(savePath).exists()) {
                        Utility.downloadAndInstallApk(WebActivity.this, url, null);
                        ToastUtils.showShort("开始下载App");
                    } else {
                        Utility.installAPK(WebActivity.this, savePath);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Progress can reach 100 more than once for a load, so each step here is guarded
                // or can be repeated. setAccessToken runs on each of them.
                if (progress == 100) {
                    if (isLoginSource) { //登录来源
                        if (!flag) {
                            flag = true;
                            CoinManager.getInstance().checkCoinStatus(WebActivity.this, new CoinManager.BindCallback() {
                                @Override
                                public void onBind() {
                                    if (mWebView != null) {
                                        mWebView.reload();
                                    }
                                }
                            });
                        }
                    }

                    // exchangeSuccess set the flag and showed the close icon. The next full load
                    // clears it and calls updateView(false), which restores the normal back icon
                    // and close button and lets goBack use the web history again.
                    if (ExchangeSuccess) { //兑换成功设置H5的页面状态
                        ExchangeSuccess = false;
                        updateView(ExchangeSuccess);
                    }
                    //关闭进度条
                    progressBar.setVisibility(View.GONE);
                    setAccessToken();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                if (!TextUtils.isEmpty(pageTitle)) {
                    // In order-detail mode the fixed title replaces the page's own title, and both
                    // cases are stored in titleMap under the current URL for onPageFinished.
                    if (isOrderDetail) {
                        title.setText("收货信息");
                        titleMap.put(view.getUrl(), "收货信息");
                    } else {
                        title.setText(pageTitle);
                        titleMap.put(view.getUrl(), pageTitle);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true means this activity now owns the callback and must answer it;
                // onActivityResult does so even on cancel by passing null. Only images are
                // offered.
                mUploadMessages = filePathCallback;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            // Declared without @Override. The two-argument form asks for any MIME type and the
            // other two ask for images; all three store the single-Uri callback and share
            // FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback uploadMsgs, String acceptType) {
                mUploadMessage = uploadMsgs;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                mUploadMessage = uploadMsg;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                super.onConsoleMessage(message, lineNumber, sourceID);
            }
        });
        // A launch URL takes priority over EXTRA_CONTENT. HTML content is loaded with a null base
        // URL, and with neither extra nothing is loaded.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl, checkURL(mUrl) ? header : new HashMap<String, String>());
        } else {
            if (!TextUtils.isEmpty(mContent)) {
                mWebView.loadDataWithBaseURL(null, mContent, "text/html", "UTF-8", null);
            }
        }
    }

    // Opened for a renewal from the page. isPay makes the VipUpdateEvent handler ignore updates
    // until startPay resets it. The INTEGRA_VIP_EXCHANGE result reloads the page whatever the
    // result code.
    private void enterPayActivity() {
        isPay = true;
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra(SOURCE, "亲子福利我的VIP入口");
        intent.putExtra("serverTime", 0);
        startActivityForResult(intent, INTEGRA_VIP_EXCHANGE);
    }

    // Same flow as enterPayActivity, but it also passes the goods id and the piggy bank flag this
    // activity was started with, plus match_topic set to true.
    private void enterPayActivityForOpen() {
        boolean isPigSource = getIntent().getBooleanExtra(WebActivity.PIGGY_BANK_SOURCE, false);
        isPay = true;
        // 会员兑换
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra(SOURCE, "存钱罐兑换入口");
        intent.putExtra("serverTime", 0);
        intent.putExtra("goods_id", mGoodsId);
        intent.putExtra("match_topic", true); //数学题
        intent.putExtra(WebActivity.PIGGY_BANK_SOURCE, isPigSource);
        startActivityForResult(intent, INTEGRA_VIP_EXCHANGE);
    }

    // A logged-out tap clears isOpen before showing the login dialog, so loginSuccess takes the
    // isStore or fallback branch; the fallback opens the exchange list unless isPay is set.
    private void enterRecord() {
        if (!Utility.getUserStatus()) {
            TrackUtil.trackEvent(pv, "login.click");
            isOpen = false;
            showLoginDialog(getString(R.string.login_dialog_defalut), false);
            return;
        }
        IntegralExchangeActivity.openExchangeListWeb(mActivity, "", true, -1);
    }

    // Sets the flag that makes goBack close the activity instead of stepping back in web history.
    // It also refreshes the coin balance and changes the back and close icons at once.
    private void exchangeSuccess() {
        ExchangeSuccess = true;
        finCoins();
        updateView(ExchangeSuccess);
    }

    private void finCoins() {
        // A successful lookup posts a CoinEvent with the balance, or 0 when the result is null. A
        // failure is only read and dropped, so no event is posted.
        FindCoinUtil.getInstance().FindConin(WebActivity.this, new FindCoinUtil.FindResult() {
            @Override
            public void onFailed(ApiErrorMessage errorMessage) {
                errorMessage.getMessage();
            }

            @Override
            public void onSuccess(CoinResult coinResult) {
                long coin = 0;
                if (coinResult != null) {
                    coin = coinResult.getCoin();
                }
                EventBus.getDefault().post(new CoinEvent(coin));
            }
        });
    }

    // Builds the JSON returned to the page by onClientToH5. sid joins the token type and access
    // token with a space, so type T and token K give "T K". Any exception gives an empty string.
    private String formatJson() {
        try {
            String token = "";
            String token_type = "";
            String uid = "";

            Tokens tokens = User.getTokens();
            if (tokens != null) {
                token = tokens.getAccess_token();
                token_type = tokens.getToken_type();
            }

            String sid = token_type + " " + token;
            User user = User.getCurrent();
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
            info.setAuthorization(ChannelUtil.getAPIKEY() + ":" + "Android");
            info.setChannel(ChannelUtil.getChannel());

            return JSONUtil.toJSON(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // Every close path ends here, so callers waiting for a result always get RESULT_OK with an
    // empty intent.
    private void backResult() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    // Steps back in web history while there is any and no exchange has just succeeded. Otherwise
    // it logs the back event for the "exchage" source and closes the activity with a result.
    private void goBack() {
        reportBackTd();
        if (mWebView != null && mWebView.canGoBack()
                && !ExchangeSuccess) {
            mWebView.goBack();
        } else {
            if (!TextUtils.isEmpty(mSource)) {
                if ("exchage".equals(mSource)) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.EXCHANGE_BACK, null);
                }
            }
            backResult();
        }
    }

    // true swaps the back icon to the close drawable and hides the separate close button; false
    // restores the back icon and shows it again. It runs on the UI thread because the bridge calls
    // it.
    private void updateView(final boolean flag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    mBack.setImageResource(R.drawable.web_close_icon);
                    webClose.setVisibility(View.GONE);
                } else {
                    mBack.setImageResource(R.drawable.pink_finish_icon);
                    webClose.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // Called from onPause so that media playing in the page stops while the activity is paused;
    // the page must define clientToH5VideoPause.
    private void clientToH5VideoPause() {
        try {
            mWebView.evaluateJavascript("javascript:clientToH5VideoPause()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Chooses the tracking event from the WebView's current document title; any other title logs
    // nothing.
    private void reportBackTd() {
        if (mWebView != null) {
            if ("我的资产".equals(mWebView.getTitle())) {
                TrackUtil.trackEvent("asset#top.return");
            } else if ("VIP".equals(mWebView.getTitle())) {
                TrackUtil.trackEvent("propaganda#top.return");
            } else if ("权益详情".equals(mWebView.getTitle())) {
                TrackUtil.trackEvent("rights#top.return");
            }
        }
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            Uri result;
            if (intent == null || resultCode != RESULT_OK) {
                result = null;
            } else {
                result = intent.getData();
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
            }
            if (mUploadMessages != null) {
                mUploadMessages.onReceiveValue(result == null ? null : new Uri[]{result});
            }
            mUploadMessage = null;
            mUploadMessages = null;
        } else if (requestCode == INTEGRA_VIP_EXCHANGE) {
            // Reloads after the pay screen whatever its result code, so the page shows any new VIP
            // state.
            if (mWebView != null) {
                mWebView.reload();
            }
        } else if (requestCode == 11002) {
            if (resultCode == RESULT_OK) {
                String result = intent.getExtras().getString("qr_scan_result");
                if (!TextUtils.isEmpty(result) && (result.startsWith("http://") || result.startsWith("https://"))) {
                    start(mActivity, result);
                } else {
                    ToastUtils.showLong("二维码无效，请重试！");
                }
            }
        }
    }

    // Accepts only the official domain itself or a subdomain of it. With D as that domain, "m.D"
    // passes while "xD" fails because the dot is required. A malformed URL gives false.
    private boolean checkURL(String url) {
        try {
            URL checkUrl = new URL(url);
            String host = checkUrl.getHost();
            return host.equals("ergedd.com") || host.endsWith(".ergedd.com");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The app's own pages: the official domain and the hosts of the app's page addresses
     * (AppConfig2), which the welfare and agreement pages are opened on.
     */
    private boolean isAppPage(String url) {
        // Used by setAccessToken to decide whether the page may receive the token. It also accepts
        // the exact hosts of AppConfig2.WELFARE_URL and FEEDBACK_URL, and any parse exception,
        // including one from a null URL, gives false.
        try {
            String host = new URL(url).getHost();
            return checkURL(url) || host.equals(new URL(AppConfig2.WELFARE_URL).getHost())
                    || host.equals(new URL(AppConfig2.FEEDBACK_URL).getHost());
        } catch (Exception e) {
            return false;
        }
    }

    // Returns false, which hides the close button, as soon as any filterHost entry appears
    // anywhere in the URL.
    private boolean showClose(String url) {
        for (String filter_host : filterHost) {
            if (url.contains(filter_host)) {
                return false;
            }
        }

        return true;
    }

    // Hides the WebView and shows the error image and text; the progress bar is left as it is.
    private void showErrorPage() {
        mWebView.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * 把登录令牌传给页面
     */
    public void setAccessToken() {
        try {
            // Stops when the current URL is not accepted by isAppPage, so other sites never get
            // the token.
            if (mWebView == null || !isAppPage(mWebView.getUrl())) {
                return;
            }
            String token = "";
            String token_type = "";
            Tokens tokens = User.getTokens();
            if (tokens != null) {
                token = tokens.getAccess_token();
                token_type = tokens.getToken_type();
            }
            // Same "type token" format as formatJson's sid, passed inside single quotes to
            // onNativeCallback.
            final String token_string = token_type + " " + token;
            mWebView.evaluateJavascript("javascript:onNativeCallback('" + token_string + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String ignored) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Runs the login callback's work on the UI thread. The coin status is checked on every login,
    // and the branch is then chosen in this order: isOpen sends the user info to the page and
    // posts LoginSuccessEvent, isStore tells the page, and otherwise the exchange list opens
    // unless isPay is set. isStore is never cleared in this class once set.
    public void loginSuccess(final User user) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CoinManager.getInstance().checkCoinStatus(WebActivity.this, null);
                if (isOpen) {
                    operaUserInfo(user);
                    EventBus.getDefault().post(new LoginSuccessEvent(user));
                } else if (isStore) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.STORE_LOGIN_SUCCESS, null);
                    callBackStore();
                } else {
                    if (isPay) {
                        return;
                    }
                    IntegralExchangeActivity.openExchangeListWeb(mActivity, "", true, -1);
                }
            }
        });
    }

    // Shows the dialog again with the relogin message. It passes false for isFromStrore, so
    // dismissing this second dialog logs no store event even in the store flow.
    public void loginFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoginDialog(getString(R.string.login_dialog_relogin), false);
                if (isStore) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.STORE_LOGIN_FAIL, null);
                }
            }
        });
    }

    // A null user does nothing. Otherwise it logs the member or non-member event and then hands
    // the authorization string and uid to the page through callServerOrder on the WebView's
    // thread.
    private void operaUserInfo(User user) {
        if (user != null) {
            TrackUtil.trackEvent(pv, "welfare.login.success", Utility.getReportLable(), "");
            if ("1".equals(user.getIs_vip())) {
                TrackUtil.trackEvent("propaganda#login.member");
            } else {
                TrackUtil.trackEvent("propaganda#login.nonmember");
            }
            String token = "";
            String token_type = "";

            Tokens tokens = User.getTokens();
            if (tokens != null) {
                token = tokens.getAccess_token();
                token_type = tokens.getToken_type();
            }
            final String authorization = token_type + " " + token;
            final String uid = user.getUid();
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    callServerOrder(authorization, uid);
                }
            });
        }
    }

    // Both values go inside single quotes in the page call getIndexSidAndUid.
    private void callServerOrder(String authorization, String uid) {
        try {
            mWebView.evaluateJavascript("javascript:getIndexSidAndUid('" + authorization + "','" + uid + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Tells the page that the login it asked for through onLogin has finished.
    private void callBackStore() {
        try {
            mWebView.evaluateJavascript("javascript:loginAppSuccess()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // isFromStrore only affects the dismiss event; success and failure always go to loginSuccess
    // and loginFail.
    private void showLoginDialog(String title, final boolean isFromStrore) {
        new LoginDialog.Build()
                .setShowAnim(R.style.DlnaPopupWindowAnimation)
                .Cancelable(true)
                .setLoginSuccessCallback((code, user) -> loginSuccess(user))
                .setLoginFailedCallback((code, message) -> loginFail())
                .setLoginDismissCallback(() -> {
                    if (isFromStrore) {
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.STORE_LOGIN_DISMISS, null);
                    }
                })
                .setFragmentManager(getSupportFragmentManager())
                .builder();
    }

    // A logged-out user gets the login dialog with isOpen set, so loginSuccess later runs
    // operaUserInfo; a logged-in user goes to operaUserInfo at once.
    private void welfareOpen() {
        if (!Utility.getUserStatus()) {
            TrackUtil.trackEvent("propaganda#login.notlogin");
            isOpen = true;
            showLoginDialog(getString(R.string.login_dialog_defalut), false);
            return;
        }
        User user = User.getCurrent();
        operaUserInfo(user);
    }

    // Opens the welfare page built by Utility.formatWelfareUrl in a new WebActivity.
    private void openVip() {
        String url = Utility.formatWelfareUrl("");
        start(mActivity, url);
    }

    // Parses the page's order JSON into WXOrderInfo and starts the WeChat payment. It then records
    // the goods id as the L2 level and a SUCCESS result in the VIP report. Empty input or a parse
    // error stops without paying.
    private void welfarePay(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            Gson gson = new Gson();
            WXOrderInfo wx_info = gson.fromJson(data, new TypeToken<WXOrderInfo>() {
            }.getType());
            if (wx_info != null) {
                startPay(wx_info);
                try {
                    VipSourceManager.getInstance().getReport().setL2(wx_info.getGoods_id());
                    VipSourceManager.getInstance().getReport().setLa(StatisBusiness.VipResult.SUCCESS);
                    StaticsEventUtil.statisVipInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Saves the order id, gift flag and goods id in the static fields and clears isPay, so the
    // VipUpdateEvent that follows the payment opens WelfarePayStatusActivity with them.
    private void startPay(WXOrderInfo info) {
        String appId = info.getAppid();
        String partnerId = info.getPartnerid();
        String prepayId = info.getPrepayid();
        String nonceStr = info.getNoncestr();
        String packageValue = info.getPackagevalue();
        String timestamp = info.getTimestamp();
        String sign = info.getSign();
        orderId = info.getOrderid();
        isGifts = info.isIs_gift();
        goods_id = info.getGoods_id();
        isPay = false;
        WeChatClient.getInstance(this).pay(appId, partnerId, prepayId, nonceStr, packageValue, timestamp, sign);
    }

    // Tells the page that the check for this math type has passed; the type goes inside single
    // quotes.
    private void mathTopicCorrect(String content) {
        try {
            mWebView.evaluateJavascript("javascript:cacluteOkToWeb('" + content + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Pages not opened from the piggy bank source pass at once. Otherwise UnlockDialog asks the
    // parent first, and both a correct answer and a skip notify the page. The show, error, correct
    // and cancel listeners only log events; "GiftOrder" and "goodsOrder" share the goods events
    // and "exchange" has its own.
    private void showMathTopicDialog(final String mathType) {
        // 非存钱罐来源直接通知页面
        if (!getIntent().getBooleanExtra(PIGGY_BANK_SOURCE, false)) {
            mathTopicCorrect(mathType);
            return;
        }
        UnlockDialog dialog = new UnlockDialog(this, "输入答案进入", "请确认是家长", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mathTopicCorrect(mathType);
                switch (mathType) {
                    case "GiftOrder":
                    case "goodsOrder":
                        StaticsEventUtil.statisCommonTdEvent("Integral_goods_caclute_dialog_success", null);
                        break;
                    case "exchange":
                        StaticsEventUtil.statisCommonTdEvent("Integral_exchange_caclute_dialog_success", null);
                        break;
                    default:
                        break;
                }
            }
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onDialogShow() {
                switch (mathType) {
                    case "GiftOrder":
                    case "goodsOrder":
                        StaticsEventUtil.statisCommonTdEvent("Integral_goods_caclute_dialog_show", null);
                        break;
                    case "exchange":
                        StaticsEventUtil.statisCommonTdEvent("Integral_exchange_caclute_dialog_show", null);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSkip() {
                mathTopicCorrect(mathType);
                switch (mathType) {
                    case "GiftOrder":
                    case "goodsOrder":
                        StaticsEventUtil.statisCommonTdEvent("Integral_goods_caclute_dialog_success", null);
                        break;
                    case "exchange":
                        StaticsEventUtil.statisCommonTdEvent("Integral_exchange_caclute_dialog_success", null);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setOnErrorListener(new UnlockDialog.OnErrorListener() {
            @Override
            public void onError() {
                switch (mathType) {
                    case "GiftOrder":
                    case "goodsOrder":
                        StaticsEventUtil.statisCommonTdEvent("Integral_goods_caclute_dialog_fail", null);
                        break;
                    case "exchange":
                        StaticsEventUtil.statisCommonTdEvent("Integral_exchange_caclute_dialog_fail", null);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setOnCorrectListener(new UnlockDialog.OnCorrectListener() {
            @Override
            public void OnCorrect() {
                switch (mathType) {
                    case "GiftOrder":
                    case "goodsOrder":
                        StaticsEventUtil.statisCommonTdEvent("Integral_goods_caclute_dialog_close", null);
                        break;
                    case "exchange":
                        StaticsEventUtil.statisCommonTdEvent("Integral_exchange_caclute_dialog_close", null);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setOnCancelListener(new UnlockDialog.OnCancelListener() {
            @Override
            public void OnCancel() {
                switch (mathType) {
                    case "GiftOrder":
                    case "goodsOrder":
                        StaticsEventUtil.statisCommonTdEvent("Integral_goods_caclute_dialog_cancel", null);
                        break;
                    case "exchange":
                        StaticsEventUtil.statisCommonTdEvent("Integral_exchange_caclute_dialog_cancel", null);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // Tells the page it may go on with its jump; called after the agreement dialog or directly
    // once that dialog has been shown.
    private void skipToTaoBao() {
        try {
            mWebView.evaluateJavascript("javascript:allowJumpTaoBaoToWeb()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Callback id from onShowStyle, sent back to the page when the right button is tapped.
    private String rightBtnId = "";

    // Logs the address event and hands rightBtnId to the page's navbarRightBtn.
    private void showRightTv() {
        try {
            StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_order_page_fill_address_suc", null);
            mWebView.evaluateJavascript("javascript:navbarRightBtn('" + rightBtnId + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When the app was entered through a deep link, back leaves the app through
        // Utility.deeplinkExitApp instead of stepping back in web history.
        if (Utility.isBackSoureApp()) {
            StaticsEventUtil.statisCommonTdEvent("deeplink.phone.back.click", AppConfig2.DEEPLINK_BACK_LABEL);
            Utility.deeplinkExitApp(this);
            return;
        }
        goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here on key down, with the same deep-link check as
        // onBackPressed, and super is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Utility.isBackSoureApp()) {
                StaticsEventUtil.statisCommonTdEvent("deeplink.phone.back.click", AppConfig2.DEEPLINK_BACK_LABEL);
                Utility.deeplinkExitApp(this);
                return false;
            } else {
                goBack();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleStatusRect = new Rect();
        Rect hitRect = new Rect();
        mWebView.getWindowVisibleDisplayFrame(visibleStatusRect);
        mWebView.getHitRect(hitRect);
        int visibleStatusHeight = hitRect.bottom - hitRect.top;
        int visibleDisplayHeight = visibleStatusRect.bottom - visibleStatusRect.top;
        // 高度未变化时不通知页面
        if (visibleStatusHeight == lastHeight && lastVisibleHeight == visibleDisplayHeight) {
            return;
        }

        lastHeight = visibleStatusHeight;
        lastVisibleHeight = visibleDisplayHeight;
        final String call = String.format("javascript:heightChange(%1$d , %2$d)", visibleStatusHeight, visibleDisplayHeight);
        // Loading a javascript: URL runs the call in the current page without navigating away.
        mWebView.loadUrl(call);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        if (isPinDu) {
            TrackUtil.onPageEnd(this, bbwansha_pv + "_" + pinduPos);
        } else {
            TrackUtil.onPageEnd(this, pv);
        }
        clientToH5VideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        if (isPinDu) {
            TrackUtil.onPageStart(this, bbwansha_pv + "_" + pinduPos);
        } else {
            TrackUtil.onPageStart(this, pv);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myDialogFragment != null) {
            myDialogFragment.dismiss();
            myDialogFragment = null;
        }

        if (titleMap != null) {
            titleMap.clear();
        }

        if (mWebView != null) {
            mWebView.destroy();
        }

        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    // Event handler that closes this screen when a PayDoneEvent arrives.
    public void onEventMainThread(PayDoneEvent event) {
        finish();
    }

    // Ignored while isPay is set. Otherwise it opens the pay status screen with the order fields
    // startPay saved, and also logs the wish list purchase when the page came from the wish list
    // tab.
    public void onEventMainThread(VipUpdateEvent event) {
        if (isPay) {
            return;
        }
        User user = event.getUser();
        String id = user != null ? user.getUid() : "";
        if (!TextUtils.isEmpty(mSource) && mSource.equals(CoinWishFragment.wishTag)) {
            StaticsEventUtil.statisCommonTdEvent("Integral.WishList.buy", null);
        }
        WelfarePayStatusActivity.launch(mActivity, orderId, id, isGifts, goods_id);
    }

    // The start overloads build the same basic intent, add FLAG_ACTIVITY_NEW_TASK when the context
    // is not an Activity, and each adds its own extras. A null context does nothing.
    public static void start(Context context, String url) {
        start(context, url, "");
    }

    // Passes an empty title, so the top panel shows whatever the page reports.
    public static void start(Context context, String url, int orientation) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(PARAM_TITLE, "");
            intent.putExtra(PARAM_ORIENTATION, orientation);
            context.startActivity(intent);
        }
    }

    public static void start(Context context, String url, String name) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(PARAM_TITLE, name);
            context.startActivity(intent);
        }
    }

    // This and the overloads that take a requestCode start through startActivityForResult on the
    // context cast to Activity, so the caller gets the RESULT_OK that backResult sets.
    public static void start(Context context, String url, String name, int requestCode) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(PARAM_TITLE, name);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public static void start(Context context, String url, String name, int requestCode, boolean isFromRecord) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(PARAM_TITLE, name);
            intent.putExtra(EXTRA_SOURCE, isFromRecord);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * @param isPigSource  区分存钱罐兑换
     */
    public static void start(Context context, String url, String name, int requestCode, boolean isFromRecord, String source, boolean isPigSource) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(PARAM_TITLE, name);
            intent.putExtra(EXTRA_SOURCE, isFromRecord);
            intent.putExtra(SOURCE, source);
            intent.putExtra(PIGGY_BANK_SOURCE, isPigSource);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public static void start(Context context, String url, String name, int requestCode, boolean isFromRecord, String source) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(PARAM_TITLE, name);
            intent.putExtra(EXTRA_SOURCE, isFromRecord);
            intent.putExtra(SOURCE, source);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public static void start(Context context, String url, String name, int requestCode, boolean isFromRecord, String source, String goods_id) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(PARAM_TITLE, name);
            intent.putExtra(EXTRA_SOURCE, isFromRecord);
            intent.putExtra(SOURCE, source);
            intent.putExtra(EXCHANGE_GOODS_ID, goods_id);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public static void start(Context context, String url, String name, int requestCode,
                             boolean isFromRecord, String source, String goods_id, boolean isPigSource) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(PARAM_TITLE, name);
            intent.putExtra(EXTRA_SOURCE, isFromRecord);
            intent.putExtra(SOURCE, source);
            intent.putExtra(EXCHANGE_GOODS_ID, goods_id);
            intent.putExtra(PIGGY_BANK_SOURCE, isPigSource);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    // The only launcher that sets PARAM_PINDU, which selects the position-suffixed page name.
    public static void start(Context context, String url, int orientation, int pos) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(PARAM_TITLE, "");
            intent.putExtra(PARAM_ORIENTATION, orientation);
            intent.putExtra(PARAM_POSITION, pos);
            intent.putExtra(PARAM_PINDU, true);
            context.startActivity(intent);
        }
    }

    // Launches with inline HTML and no URL, which onCreate loads with loadDataWithBaseURL.
    public static void startActivity(Context context, String html, String title) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(EXTRA_CONTENT, html);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(PARAM_TITLE, title);
            context.startActivity(intent);
        }
    }

    @OnClick({R.id.my_vip_qrcode, R.id.my_vip_record})
    public void onViewClicked(View view) {
        // Both buttons are disabled for one second after a tap to block double taps. The QR
        // button's scan result comes back to onActivityResult under code 11002.
        switch (view.getId()) {
            case R.id.my_vip_qrcode:
                Utility.disableFor1Second(view);
                Utility.startQrCode(this);
                break;
            case R.id.my_vip_record:
                Utility.disableFor1Second(view);
                enterRecord();
                break;
            default:
                break;
        }
    }

    private AudioManager mAudioManager;
    // While paused, losing focus for good makes it ask again at once for transient focus on the
    // music stream; any other change, or any change while resumed, is ignored.
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (isPause) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    requestAudioFocus();
                }
            }
        }
    };

    private void requestAudioFocus() {
        mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    // Extras read together in onCreate; see onPageFinished for the launch rule.
    public static final String PARAM_JD_PACKAGENAME = "PARAM_JD_PACKAGENAME";
    public static final String PARAM_JD_PARAMS = "PARAM_JD_PARAMS";
    public static final String PARAM_JD_TARGET_URL = "PARAM_JD_TARGET_URL";

    // Opens the URL and arranges for the external app to launch once a loaded URL starts with
    // jdTargetUrl.
    public static void startForJD(Context context, String url, String param, String packageName, String jdTargetUrl) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(PARAM_JD_PACKAGENAME, packageName);
            intent.putExtra(PARAM_JD_PARAMS, param);
            intent.putExtra(PARAM_JD_TARGET_URL, jdTargetUrl);
            context.startActivity(intent);
        }
    }

    // When the parental check setting is on, the jump waits behind UnlockUtil and runs once the
    // check is shown or concealed; otherwise it parses and runs the jump at once.
    private void startJump(String jsonUrl) {
        if (!isShowCalculate()) {  //当前关闭状态
            parseScheme(jsonUrl);
        } else {    //开启状态
            UnlockUtil.getInstance().setMineUnlock(mContext, "请确认您是家长", null, new UnlockUtil.OnShowListener() {
                @Override
                public void onShow() {
                    parseScheme(jsonUrl);
                }
            }, new UnlockUtil.OnConcealListener() {
                @Override
                public void onConceal() {
                    parseScheme(jsonUrl);
                }
            });
        }
    }

    // Reads the VIP check setting when AppContextHolder.isOverseas is true and the normal one
    // otherwise; only the value "1" turns the check on.
    private boolean isShowCalculate() {
        boolean isShow = AppContextHolder.isOverseas() ? "1".equals(AppSettings.get(mContext).getCalculateVipType()) :
                "1".equals(AppSettings.get(mContext).getCalculateNormalType());
        return isShow;
    }

    // Parses the decoded JSON into DistributeBean and passes its target type and click URL to
    // AdClickManager. Malformed JSON is printed and dropped.
    private void parseScheme(String jsonUrl) {
        try {
            Gson gson = new Gson();
            DistributeBean bean = gson.fromJson(jsonUrl, new TypeToken<DistributeBean>() {
            }.getType());
            if (bean != null) {
                int target_type = bean.getTarget_type();
                String click_url = bean.getClick_url();
                AdClickManager.getInstance().dealCustomAd(mContext, target_type, click_url, pv, null,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Opens the account deletion screen only for a logged-in user; otherwise it shows a toast.
    private void logout() {
        if (Utility.getUserStatus()) {
            LogoutActivity.start(mContext);
        } else {
            ToastUtils.showShort("暂未登录无法注销");
        }
    }
}
