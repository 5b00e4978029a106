/*
 * Hosts a WebView page and answers its bridge calls. The activity implements
 * VlogWebListener.VlogAction and passes itself to the VlogWebListener exposed to page script as
 * "native". Each action takes a messageId and replies through sendToJs as JSON carrying that id.
 * Uploads run from uploadImage or uploadVideo through the storage permission, the Matisse picker,
 * onActivityResult and uploadFile to UploadTokenCallback and UploadProgressListener. They end in
 * onUploadSuccess or resetUploadState, and sendUploadResult uses pendingUploadType to pick the
 * stored messageId. Other state covers the error page, the progress bar, back navigation, share
 * replies driven by event handlers, optional audio playback and cleanup in onDestroy.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.ShareCancelEvent;
import com.lorvevia.ergedd.event.ShareSuccessEvent;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.FileAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.DynamicPosition;
import com.lorvevia.ergedd.data.Share;
import com.lorvevia.ergedd.data.ShareChannel;
import com.lorvevia.ergedd.data.Tokens;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.media.player.IMediaPlayer;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.AppManager;
import com.lorvevia.ergedd.util.BitmapUtil;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.MyDialogFragment;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.util.ToastUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.WebViewCacheManager;
import com.lorvevia.ergedd.util.fileup.filter.VideoSizeFilter;
import com.lorvevia.ergedd.util.permission.PermissionManager2;
import com.lorvevia.ergedd.util.share.QQClient;
import com.lorvevia.ergedd.util.share.WeChatClient;
import com.lorvevia.ergedd.view.ShareBottomPop;
import com.lorvevia.ergedd.view.ads.AdClickManager;
import com.lorvevia.ergedd.view.dialog.FileUploadProgressDialogFragment;
import com.lorvevia.ergedd.view.login.LoginDialog;
import com.lorvevia.ergedd.view.vlog.dialog.VlogBindPhoneDialog;
import com.lorvevia.ergedd.view.vlog.listener.VlogWebListener;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhihu.matisse.MimeType;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;

import audio.AudioPlayerManager;

import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import com.zhihu.matisse.Matisse;

import v1.AppContextHolder;
import common.AppSettings;

/**
 * The layout listener reports WebView height changes to the page. VlogAction is the bridge entry
 * surface. DismissListener lets the upload dialog mark the upload cancelled.
 */
public class VlogWebActivity extends UIBaseActivity implements ViewTreeObserver.OnGlobalLayoutListener, VlogWebListener.VlogAction, FileUploadProgressDialogFragment.DismissListener {

    /**
     * LAUNCH_URL, PARAM_TITLE and extra_content are read in onCreate, and audio is read in
     * playAudioFromIntent.
     */
    public static final String LAUNCH_URL_KEY = "LAUNCH_URL";
    public static final String PARAM_TITLE_KEY = "PARAM_TITLE";
    public static final String EXTRA_CONTENT_KEY = "extra_content";
    public static final String EXTRA_SOURCE_KEY = "extra_source";
    public static final String SOURCE_KEY = "source";
    public static final String EXCHANGE_GOODS_ID_KEY = "exchange_goods_id";
    public static final String PIGGY_BANK_SOURCE_KEY = "PIGGY_BANK_SOURCE";
    public static final String AUDIO_KEY = "audio";

    public RelativeLayout topPanel;
    /**
     * Shared with UploadTokenCallback, which may also create this dialog and is the one that shows
     * it. The dialog is reused across uploads.
     */
    public FileUploadProgressDialogFragment uploadDialog;
    public String audioUrl;
    /**
     * Set by the main-frame error callback and turned into the error page in onPageFinished, which
     * then clears it. showErrorPage also writes this flag.
     */
    public boolean isNetworkError;
    /**
     * True only when onCreate found no network and skipped loadPage. The retry click then calls
     * loadPage, because there is nothing to reload.
     */
    public boolean networkErrorShown;
    public WebView webView;

    /**
     * URL of the first page started. goBack finishes the activity when the current URL equals it,
     * even if history remains.
     */
    public String backUrl;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.shareBtn)
    ImageView mShareBtn;
    public ProgressBar progressBar;
    public View networkErrorView;

    public ImageView closeView;
    public TextView rightTextView;

    public Context activityContext;
    public MyDialogFragment dialogFragment;
    public String launchUrl;
    public String htmlContent;
    /**
     * Holds the api-key and device-key headers. They are sent only with a launch URL whose host
     * passes checkURL.
     */
    public HashMap<String, String> headerMap = new HashMap<>();
    /**
     * Maps page URL to page title, filled by onReceivedTitle and cleared in onDestroy.
     */
    public HashMap<String, String> titleMap = new HashMap<>();
    public IWXAPI iwxapi;
    public TextView titleView;
    /**
     * Set when the native share dialog opens, and cleared by the first share event afterwards.
     */
    public boolean isSharing;
    public String trackSource = "web";
    /**
     * goBack fires the exchange-back stat only when this equals "exchage". The empty default skips
     * it.
     */
    public String sourceType = "";

    /**
     * These hold the last heights sent to the page. Because they start at 0, the first layout pass
     * always reports.
     */
    public int previousHeight = 0;
    public int previousFrameHeight = 0;

    public AudioManager audioManager;
    public boolean isPageLoaded = false;
    public boolean hideStatusBar = false;

    public boolean isVideoUploading = false;
    /**
     * Mirrors onResume and onPause. focusListener re-requests audio focus only while paused.
     */
    public boolean isPaused = false;
    public boolean isAddressPage = false;
    /**
     * Host substrings. showClose hides the close button for any URL that contains one of them.
     */
    public String[] mWhiteHosts = new String[]{"vlogapp.example","vlogmirror.example"};

    /**
     * Passed as the argument of the page's navbarRightBtn call when the right text is tapped.
     */
    public String rightBtnValue = "";

    /**
     * Both share events call this. The success stat fires only for a share opened through
     * showShareDialog. isSharing is then cleared so later events do not repeat it.
     */
    public void onShareChannel(ShareChannel channel) {
        if (isSharing) {
            isSharing = false;
            //分享成功
            StaticsEventUtil.statisCommonTdEvent("vlog_share_active_success", channel != null ? channel.toString() : "");
        }
    }

    /**
     * userId is ignored. The reply is built on the UI thread from the current user.
     */
    @Override
    public void initialize(final int messageId, final String userId) {
        runOnUiThread(() -> replyUserInfo(messageId));
    }

    private void replyUserInfo(int messageId) {
        sendUserInfo(messageId);
    }

    /**
     * requestId is captured by both callbacks, so the page gets its reply either on login success
     * or when the dialog closes while still logged out.
     */
    private void openLoginDialog(int requestId) {
        new LoginDialog.Build()
                .setShowAnim(R.style.DlnaPopupWindowAnimation)
                .Cancelable(true)
                .setLoginSuccessCallback((resultCode, user) -> onLoginSuccess(requestId, resultCode, user))
                .setLoginDismissCallback(() -> onLoginDismissed(requestId))
                .builder();

    }

    private void showBindPhoneDialog(int requestId) {
        VlogBindPhoneDialog dialog = new VlogBindPhoneDialog();
        // The listener's Boolean becomes the user's phone-bind state.
        dialog.addListener((large) -> onPhoneBound(requestId, large));
        dialog.show(getSupportFragmentManager(), VlogBindPhoneDialog.class.getSimpleName());
    }

    /**
     * Returns Unit (null here) because the listener is a Kotlin function type. true becomes
     * mobile_bind "1" and false becomes "0" before sendUserInfo reads it into isAuthenticated.
     * Without a current user, nothing is sent.
     */
    private Unit onPhoneBound(int requestId, Boolean largeView) {
        User user = User.getCurrent();
        if (user != null) {
            user.setMobile_bind(largeView ? "1" : "0");
            sendUserInfo(requestId);
            if (largeView) {
                StaticsEventUtil.statisCommonTdEvent("vlog_bind_success", null);
            }
        }
        return null;
    }

    @Override
    public void report(int messageID, String eventID) {
        // eventID is not used; the call is only acknowledged.
        sendMessageId(messageID);
    }

    @Override
    public void jumpTo(int messageId, UnionBean unionBean) {
        runOnUiThread(() -> replyJumpTo(messageId, unionBean));
    }

    /**
     * Acknowledges first, then hands the bean to AdClickManager only when it has a non-empty click
     * URL.
     */
    private void replyJumpTo(int messageId, UnionBean bean) {
        sendMessageId(messageId);
        if (bean != null && !TextUtils.isEmpty(bean.getClick_url())) {
            AdClickManager.getInstance().dealClick(this, bean, "vlog", null);
        }
    }

    @Override
    public void showShareButton(int messageId, String data) {
        runOnUiThread(() -> replyShowShare(messageId));
    }

    @Override
    public void hideShareButton(int messageId, String data) {
        runOnUiThread(() -> replyHideShare(messageId));
    }

    /**
     * The share button only changes visibility; the page gets a bare acknowledgement.
     */
    private void replyShowShare(int messageId) {
        mShareBtn.setVisibility(View.VISIBLE);
        sendMessageId(messageId);
    }

    private void replyHideShare(int messageId) {
        mShareBtn.setVisibility(View.GONE);
        sendMessageId(messageId);
    }

    @Override
    public void showStatusBar(int messageId, String data) {
        runOnUiThread(() -> replyShowStatusBar(messageId));
    }

    @Override
    public void hideStatusBar(int messageId, String data) {
        runOnUiThread(() -> replyHideStatusBar(messageId));
    }

    /**
     * Showing the top panel restores a white status bar with a dark font. The hide variant below
     * switches to a black status bar.
     */
    private void replyShowStatusBar(int messageId) {
        topPanel.setVisibility(View.VISIBLE);
        sendMessageId(messageId);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).init();
    }

    private void replyHideStatusBar(int messageId) {
        topPanel.setVisibility(View.GONE);
        sendMessageId(messageId);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.black).statusBarDarkFont(true).navigationBarColor(R.color.white).init();
    }

    @Override
    public void realNameAuthenticate(int messageId, String data) {
        runOnUiThread(() -> showBindPhoneDialog(messageId));
    }

    @Override
    public void feedBack(int messageId, String data) {
        runOnUiThread(() -> openFeedback(messageId));
    }

    private void openFeedback(int messageId) {
        // Opens the feedback page in the generic WebActivity rather than in this activity.
        String feedBackUrl = Utility.getFeedBackUrl(mActivity);
        WebActivity.start(mActivity, feedBackUrl);
        sendMessageId(messageId);
    }

    @Override
    public void login(int messageId, String url) {
        runOnUiThread(() -> openLoginDialog(messageId));
    }

    @Override
    public void onUrlChange(int messageId, String info) {
        runOnUiThread(() -> replyNetworkStatus(messageId));
    }

    /**
     * Shows or hides the error page from the current network state. sendOfflineStatus then checks
     * the network again for its isOffline value.
     */
    private void replyNetworkStatus(int messageId) {
        if (Utility.isNetWorkError(activityContext)) {
            showErrorPage(true);
        } else {
            showErrorPage(false);
        }
        sendOfflineStatus(messageId);
    }

    /**
     * A failure reply carries no URL or MD5. Only isSuccessful=false plus the message id picked by
     * pendingUploadType.
     */
    private void sendEmptyUploadResult() {
        sendUploadResult("", false, null);
    }

    private void sendUploadSuccess(String filePath, String md5) {
        sendUploadResult(filePath, true, md5);
    }

    @Override
    public void uploadImage(int messageId, String url) {
        // The id is kept until the upload ends, so sendUploadResult can echo it. The url argument
        // is not used.
        imageMessageId = messageId;
        requestStorageForUpload(IMAGE_TYPE);
    }

    @Override
    public void uploadVideo(int messageId, String url) {
        videoMessageId = messageId;
        requestStorageForUpload(VIDEO_TYPE);
    }

    /**
     * A launch URL takes priority over inline HTML. Headers go only to app hosts. HTML loads with
     * a null base URL. If both are empty, nothing loads.
     */
    public final void loadPage() {
        if (!TextUtils.isEmpty(launchUrl)) {
            webView.loadUrl(launchUrl, checkURL(launchUrl) ? headerMap : new HashMap<>());
        } else if (!TextUtils.isEmpty(htmlContent)) {
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
        }
    }


    /**
     * Dispatches on the request code. After the switch, the result is passed to QQClient, except
     * on the empty-image branch, which returns early.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // Both callback styles are answered, with null on cancel, and then cleared. The
            // WebView expects every chooser callback to be answered before it opens another.
            case FILE_CHOOSER_REQUEST:
                Uri uri = null;
                if (intent != null && resultCode == RESULT_OK) {
                    uri = intent.getData();
                }
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(uri);
                }
                if (uploadCallbackArray != null) {
                    uploadCallbackArray.onReceiveValue(uri != null ? new Uri[]{uri} : null);
                }
                uploadCallback = null;
                uploadCallbackArray = null;
                break;
            case RELOAD_REQUEST:
                if (webView != null) {
                    webView.reload();
                }
                break;
            // Image and video picks share a branch. Images are decoded and re-encoded before
            // upload. Videos go straight to handleVideoResult with their local path.
            case IMAGE_PICK_REQUEST:
            case VIDEO_PICK_REQUEST:
                if (resultCode == RESULT_OK) {
                    if (requestCode == IMAGE_PICK_REQUEST) {
                        List<Uri> imgUris = Matisse.obtainResult(intent);
                        if (imgUris == null || imgUris.isEmpty()) {
                            // Nothing was selected, so no upload starts. The page's imageMessageId
                            // stays set and no reply is sent.
                            com.blankj.utilcode.util.ToastUtils.showShort("选择图片出错，未选中图片");
                            return;
                        }else{
                            Uri imgUri = imgUris.get(0);
                            if (imgUri != null) {
                                compressImageAndUpload(imgUri);
                            }
                        }
                    } if (requestCode == VIDEO_PICK_REQUEST) {
                        handleVideoResult(intent);
                    }
                }
                break;
            // The result is read from the "qr_scan_result" extra. Only http and https results open
            // a new VlogWebActivity; anything else shows an invalid-code toast.
            case 11002:
                if (resultCode == RESULT_OK) {
                    //扫描成功之后，会回调到这里
                    Bundle bundle = intent.getExtras();
                    String result = bundle.getString("qr_scan_result");
                    if (!TextUtils.isEmpty(result) && (result.startsWith("http://") || result.startsWith("https://"))) {
                        start(mActivity, result);
                    } else {
                        ToastUtils.showLong("二维码无效，请重试！");
                    }
                }
                break;
        }

        QQClient.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * When the app was opened from a deeplink source, back exits through Utility.deeplinkExitApp;
     * otherwise it follows goBack.
     */
    @Override
    public void onBackPressed() {
        if (Utility.isBackSoureApp()) {
            StaticsEventUtil.statisCommonTdEvent("deeplink.phone.back.click", AppConfig2.DEEPLINK_BACK_SOURCE);
            Utility.deeplinkExitApp(this);
        } else {
            goBack();
        }
    }

    /**
     * Finishes with RESULT_OK and an empty intent, so callers get no data back.
     */
    public final void backResult() {
        Intent result = new Intent();
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    @SuppressLint({"JavascriptInterface", "NewApi"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        // The headers must be filled before loadPage, which passes headerMap to the first load.
        headerMap.put("api-key", ChannelUtil.getAPIKEY());
        headerMap.put("device-key", DeviceUtils.getDeviceId(this));
        htmlContent = getIntent().getStringExtra(EXTRA_CONTENT_KEY);
        launchUrl = getIntent().getStringExtra(LAUNCH_URL_KEY);
        setContentView(R.layout.activity_vlog_web);
        ButterKnife.bind(this);

        // The page-show stat records the launch host, or "unknown" when only HTML content was
        // given.
        StaticsEventUtil.statisCommonTdEvent("web.page.show", TextUtils.isEmpty(launchUrl) ? "unknown" : Uri.parse(launchUrl).getHost());

        topPanel = (RelativeLayout) findViewById(R.id.topPanel);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).init();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        topPanel.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this::onBackClicked);
        mShareBtn.setOnClickListener(this::onShareClicked);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = findViewById(R.id.pbar_network_error_loading);
        networkErrorView = findViewById(R.id.img_network_error_default);
        closeView = (findViewById(R.id.web_close));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backResult();
            }
        });
        networkErrorView.setOnClickListener(this::onErrorRetryClicked);
        titleView = findViewById(R.id.title);
        rightTextView = findViewById(R.id.right_tv);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRightTv();
            }
        });

        // An empty title leaves the layout's default text. The received page title can replace it
        // later.
        String paramTitle = getIntent().getStringExtra(PARAM_TITLE_KEY);
        if (!TextUtils.isEmpty(paramTitle)) {
            titleView.setText(paramTitle);
            if ("收货信息".equals(paramTitle)) {
                isAddressPage = true;
            }else {
                isAddressPage = false;
            }
        }

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Registers onGlobalLayout so that height changes, such as the soft keyboard opening, are
        // sent to the page.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        File baseCacheFileBaseDir = WebViewCacheManager.getCacheFileBaseDir();
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath(baseCacheFileBaseDir != null ? baseCacheFileBaseDir.getAbsolutePath() : null);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Network images are blocked until onPageFinished unblocks them, so text renders first.
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.requestFocus();
        // The bridge object becomes window.native in page script, and calls back into this
        // activity's VlogAction methods.
        webView.addJavascriptInterface(new VlogWebListener(this, this), "native");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在这里来拦截url，判断url，执行自己的业务逻辑
                return false;
            }

            // The first started URL becomes backUrl. The close button is shown only on pages
            // outside mWhiteHosts.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (isFirstPage) {
                    backUrl = url;
                    isFirstPage = false;
                }

                if (showClose(url)) {
                    closeView.setVisibility(View.VISIBLE);
                } else {
                    closeView.setVisibility(View.GONE);
                }

                showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();
                if(!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                webView.getSettings().setBlockNetworkImage(false);
                if (isNetworkError) {
                    showErrorPage(true);
                } else {
                    showErrorPage(false);
                }
                isNetworkError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isNetworkError = true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // Any SSL error cancels the load instead of proceeding.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (handler != null) {
                    handler.cancel();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The framework's default for this newer callback forwards main-frame errors to
                // the older callback above. That is where the flag gets set.
                super.onReceivedError(view, request, error);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            // An .apk download from an app host installs a copy already saved in Hawk under its
            // URL, if that file still exists. Otherwise it starts a download. Every other download
            // is handed to an ACTION_VIEW intent.
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //开始下载
                if (url.endsWith(".apk") && checkURL(url)) {
                    String localPath = (String) Hawk.get(url);
                    if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                        Utility.installAPK(VlogWebActivity.this, localPath);
                    } else {
                        Utility.downloadAndInstallApk(VlogWebActivity.this, url, null);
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

            // The array callback is kept until onActivityResult answers it. Returning true tells
            // the WebView that the chooser is handled.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                uploadCallbackArray = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                VlogWebActivity.this.startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        FILE_CHOOSER_REQUEST);

                return true;
            }

            // Older WebView versions call these openFileChooser overloads without @Override. They
            // keep a single-Uri callback. Only the two-argument form accepts any MIME type.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                VlogWebActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                VlogWebActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILE_CHOOSER_REQUEST);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                VlogWebActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST);
            }

            @Override
            @Nullable
            public Bitmap getDefaultVideoPoster() {
                // Returns a 1x1 bitmap in place of the WebView's default video poster image.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // At 100% progress the spinner hides and the auth string is injected into the page
                // via setAccessToken.
                if (newProgress == 100) {
                    hideProgress();
                    setAccessToken();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d("title--->", title);
                if (!TextUtils.isEmpty(title)) {
                    // 当前url可能与title相等，所以进行如下判断
                    if (!view.getUrl().contains(title)) {
                        titleView.setText(title);
                        titleMap.put(view.getUrl(), title);
                    }
                }
            }

        });

        // When offline at start nothing loads, audio does not play, and startTime stays 0. The
        // retry click is what triggers the first load.
        if (Utility.isNetWorkError(activityContext)) {
            networkErrorShown = true;
            mShareBtn.setVisibility(View.GONE);
            showErrorPage(true);
        } else {
            startTime = System.currentTimeMillis();
            loadPage();
            playAudioFromIntent();
            StaticsEventUtil.statisCommonTdEvent("vlog_detail_show", SourceManager.getInstance().getReport().getPage().toString());
        }
    }

    private void onBackClicked(View v) {
        goBack();
    }

    private void onShareClicked(View v) {
        showShareDialog();
    }

    /**
     * Does nothing while still offline. Otherwise it either loads for the first time or reloads,
     * depending on networkErrorShown.
     */
    private void onErrorRetryClicked(View v) {
        if (!Utility.isNetWorkError(activityContext)) {
            isNetworkError = false;
            if (networkErrorShown) {
                loadPage();
            } else {
                webView.reload();
            }
        }
    }

    /**
     * Handles the back key here without calling super, using the same deeplink-or-goBack choice as
     * onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Utility.isBackSoureApp()) {
                StaticsEventUtil.statisCommonTdEvent("deeplink.phone.back.click", AppConfig2.DEEPLINK_BACK_SOURCE);
                Utility.deeplinkExitApp(this);
                return false;
            }
            goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The destination strings come from the page. An unknown value does nothing, which leaves
     * isSharePending set until a share event arrives.
     */
    public final void shareTo(String shareTo, Share shareData) {
        switch (shareTo) {
            case "wechatMoments":
                if (!WeChatClient.getInstance(mActivity).isWXAppInstalled()) {
                    Toast.makeText(mActivity, R.string.weixin_share_not_installed, Toast.LENGTH_SHORT).show();
                    return;
                }
                WeChatClient.getInstance(mActivity).share(shareData, true);
                break;
            case "wechatMessage":
                if (!WeChatClient.getInstance(mActivity).isWXAppInstalled()) {
                    Toast.makeText(mActivity, R.string.weixin_share_not_installed, Toast.LENGTH_SHORT).show();
                    return;
                }
                WeChatClient.getInstance(mActivity).share(shareData, false);
                break;
            case "QQMessage":
                if (!QQClient.isQQClientAvailable(mActivity)) {
                    Toast.makeText(mActivity, R.string.qq_share_not_installed, Toast.LENGTH_SHORT).show();
                    return;
                }
                QQClient.getInstance().shareToQQ(mActivity, shareData);
                break;
        }
    }

    /**
     * vlog：分享vlog
     */
    @Override
    public void shareVlog(final int msgId, final String data) {
        // With null data or no network, nothing is sent back. Otherwise the pending flag and id
        // are stored before parsing, so the share-success or share-cancel event can reply. Missing
        // JSON fields become "" through optString.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    return;
                }
                if (Utility.isNetWorkError(mActivity)) {
                    ToastUtils.showShort(mActivity.getString(R.string.net_work_share_button_error_title));
                    return;
                }

                isSharePending = true;
                shareMessageId = msgId;

                String destination = "";
                String linkURL = "";
                String imageURL = "";
                String title = "";
                String content = "";

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    destination = jsonObject.optString("destination");
                    linkURL = jsonObject.optString("linkURL");
                    imageURL = jsonObject.optString("imageURL");
                    title = jsonObject.optString("title");
                    content = jsonObject.optString("content");
                    Share shareContent = new Share();
                    shareContent.setTitle(title);
                    shareContent.setUrl(linkURL);
                    shareContent.setContent(content);
                    shareContent.setImageUrl(imageURL);
                    shareTo(destination, shareContent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Reply shape: {"messageID":id,"data":{"isSuccessful":true or false}}.
     */
    public final void sendBooleanResult(final int msgId, final boolean isSuccess) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("isSuccessful", isSuccess);
            jsonObject.put("messageID", msgId);
            jsonObject.put("data", data);
            sendToJs(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only installed clients are offered, so the list can be empty. The share content is fixed
     * apart from the launch URL.
     */
    public final void showShareDialog() {
        isSharing = true;
        List<ShareBottomPop.Target> targets = new ArrayList<>();
        if (WeChatClient.getInstance(VlogWebActivity.this).isWXAppInstalled()) {
            targets.add(ShareBottomPop.Target.WECHAT);
            targets.add(ShareBottomPop.Target.MOMNET);
        }
        if (QQClient.isQQClientAvailable(VlogWebActivity.this)) {
            targets.add(ShareBottomPop.Target.QQ);
        }
        Share share = buildShareContent();
        new ShareBottomPop(VlogWebActivity.this, share, targets, trackSource, false).show();
    }

    /**
     * These type values equal IMAGE_PICK_REQUEST (100) and VIDEO_PICK_REQUEST (101).
     */
    public final int VIDEO_TYPE = 101;
    public final int IMAGE_TYPE = 100;

    /**
     * The type is stored before the permission request because the grant callback reads it back.
     * On denial, a toast is shown and the page gets no reply.
     */
    public final void requestStorageForUpload(int type) {
        pendingUploadType = type;
        PermissionManager2.getInstance().requestStoragePermission(this, DynamicPosition.VLOG, new PermissionManager2.ICallListener() {
            @Override
            public void onFail() {
                ToastUtil.showMessage(VlogWebActivity.this, "请至权限中心打开本应用的媒体存储访问权限");
            }

            @Override
            public void onSuccess() {
                startPickerForType(pendingUploadType);
            }
        });
    }

    /**
     * Types other than IMAGE_TYPE and VIDEO_TYPE open nothing.
     */
    public final void startPickerForType(int pickerType) {
        switch (pickerType) {
            case IMAGE_TYPE:
                openImagePicker();
                break;
            case VIDEO_TYPE:
                openVideoPicker();
                break;
        }
    }


    /**
     * Single image, portrait-locked, with no size filter. The result arrives under
     * IMAGE_PICK_REQUEST.
     */
    public final void openImagePicker() {
        Matisse.from(this).choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showSingleMediaType(true)
                .originalEnable(false)
                .forResult(IMAGE_PICK_REQUEST);
    }

    /**
     * Same as openImagePicker, but with a size filter of 10 * 1024 * 1024 = 10485760 bytes.
     */
    public final void openImagePickerLimited() {
        Matisse.from(this).choose(MimeType.ofImage())
                //仅限10M以内
                .addFilter(new VideoSizeFilter(10 * 1024 * 1024))
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showSingleMediaType(true)
                .originalEnable(false)
                .forResult(IMAGE_PICK_REQUEST);
    }

    public final void openVideoPicker() {
        // The filter passes 500 * 1024 * 1024 = 524288000 bytes to VideoSizeFilter.
        Matisse.from(this).choose(MimeType.ofVideo())
                .addFilter(new VideoSizeFilter(500 * 1024 * 1024))
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showSingleMediaType(true)
                .originalEnable(false)
                .forResult(VIDEO_PICK_REQUEST);
    }

    public final void openVideoPickerLimited() {
        // Like openVideoPicker, but with a filter of 300 * 1024 * 1024 = 314572800 bytes.
        Matisse.from(this).choose(MimeType.ofVideo())
                .addFilter(new VideoSizeFilter(300 * 1024 * 1024))
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showSingleMediaType(true)
                .originalEnable(false)
                .forResult(VIDEO_PICK_REQUEST);
    }

    /**
     * Reply shape: {"messageID":id,"data":{"isOffline":bool}}, where the flag is read at send
     * time.
     */
    public final void sendOfflineStatus(int messageID) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();

            data.put("isOffline", Utility.isNetWorkError(activityContext));
            jsonObject.put("messageID", messageID);

            jsonObject.put("data", data);
            sendToJs(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * A bare acknowledgement containing only messageID, used by actions that return no data.
     */
    public final void sendMessageId(int messageID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageID", messageID);
            sendToJs(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Consumed by the first onPageStarted to record backUrl.
     */
    public boolean isFirstPage = true;
    /**
     * Set only when the page is loaded in onCreate. onDestroy measures the stay duration from it.
     */
    public long startTime = 0L;

    /**
     * The WebView and the error view swap visibility. On error, the title resets and a stat fires.
     * isNetworkError is kept in step with what is shown.
     */
    public final void showErrorPage(boolean isError) {
        webView.setVisibility(isError ? View.GONE : View.VISIBLE);
        networkErrorView.setVisibility(isError ? View.VISIBLE : View.GONE);

        if (isError) {
            titleView.setText(getResources().getString(R.string.vlog_title));
            StaticsEventUtil.statisCommonTdEvent("vlog_error_page", null);
        }
        isNetworkError = isError;
    }

    @Override
    public void dialogDismiss() {
        uploadCancelled = true;
    }

    /**
     * value is inserted as a raw JavaScript argument, so callers pass JSON object text. The
     * evaluation result is only logged.
     */
    public final void sendToJs(String value) {
        LogUtils.d("sendJsValue", "sendValue");
        webView.evaluateJavascript("javascript:window.JSBridge.webkitCallback(" + value + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("jsReveice-->", value);
            }
        });
    }


    /**
     * Reset to false by uploadFile. Set true by dialog dismissal and by resetUploadState.
     */
    public boolean uploadCancelled;
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * The pick codes deliberately match IMAGE_TYPE and VIDEO_TYPE. FILE_CHOOSER and RELOAD use 1
     * and 2.
     */
    public static final int FILE_CHOOSER_REQUEST = 1;
    public static final int RELOAD_REQUEST = 2;
    public static final int IMAGE_PICK_REQUEST = 100;
    public static final int VIDEO_PICK_REQUEST = 101;
    /**
     * -1 means no upload is in progress. The value picks which message id and which result keys
     * sendUploadResult uses.
     */
    public int pendingUploadType = -1;
    /**
     * -1 marks that no page request is waiting. Each id is cleared when its upload ends.
     */
    public int videoMessageId = -1;
    public int imageMessageId = -1;
    /**
     * isSharePending ensures a share event answers shareMessageId at most once.
     */
    public boolean isSharePending = false;
    public int shareMessageId = 0;

    /**
     * Player callbacks act only while a VlogWebActivity is the current activity. onPrepared then
     * starts playback at full volume.
     */
    public IMediaPlayer.MediaPlayerListener mediaListener = new IMediaPlayer.MediaPlayerListener() {
        @Override
        public void onPrepared() {
            if (!isCurrentActivity()) {
                return;
            }
            AudioPlayerManager.getInstance().getPlayer().start();
            AudioPlayerManager.getInstance().getPlayer().setVolume(1f);
        }

        @Override
        public void onCompletion() {

        }

        @Override
        public void updateCurrentPosition(int position) {

        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public boolean onInfo(int whatError, int extra) {
            return false;
        }

        @Override
        public boolean onError(int whatError, int extra, String errorString) {
            return false;
        }

        @Override
        public void statusChange(IMediaPlayer.MEDIA_TYPE status) {

        }

        @Override
        public IMediaPlayer.MediaPlayerResult getLocalPath(String url) {
            return null;
        }

        @Override
        public IMediaPlayer.MediaPlayerResult playAndCache() {
            IMediaPlayer.MediaPlayerResult result = new IMediaPlayer.MediaPlayerResult();
            if (!isCurrentActivity()) {
                result.status = "LISTENER_CONTINUE";
                return result;
            }
            result.status = "LISTENER_FINISH";
            result.value = AppSettings.getInstance(getApplicationContext()).isPlayCacheEnabled();
            return result;
        }

        @Override
        public IMediaPlayer.MediaPlayerResult proxyConvertVideoPathEmpty() {
            IMediaPlayer.MediaPlayerResult result = new IMediaPlayer.MediaPlayerResult();
            if (!isCurrentActivity()) {
                result.status = "LISTENER_CONTINUE";
                result.value = Boolean.TRUE;
                return result;
            }
            result.status = "LISTENER_FINISH";
            result.value = Boolean.TRUE;
            return result;
        }

        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {
            if (!isCurrentActivity()) {
                return;
            }
        }

        @Override
        public void cacheDownFinish(File file, String url) {
            if (!isCurrentActivity()) {
                return;
            }
        }

        @Override
        public void proxyError(Throwable e) {
            if (!isCurrentActivity()) {
                return;
            }
        }

        @Override
        public void focusPause() {

        }

        @Override
        public void focusPlay() {

        }
    };

    /**
     * True for any VlogWebActivity on top of AppManager's stack, not only this instance.
     */
    public final boolean isCurrentActivity() {
        if (AppManager.getInstance().currentActivity() instanceof VlogWebActivity) {
            return true;
        }
        return false;
    }

    /**
     * An empty path or a logged-out user returns without a reply. Otherwise the upload state is
     * reset and an upload token is requested asynchronously. UploadTokenCallback carries the file,
     * user and type forward.
     */
    public final void uploadFile(String filePath, int type) {

        if (TextUtils.isEmpty(filePath) || !Utility.getUserStatus()) {
            return;
        }

        uploadCancelled = false;
        pendingUploadType = type;
        File upLoadFile = new File(filePath);

        switch (type) {
            case IMAGE_TYPE:
                // Images use the page's spinner instead of the percentage dialog.
                showProgress();
                break;
            case VIDEO_TYPE:
                //更新UI
                if (uploadDialog == null) {
                    uploadDialog = new FileUploadProgressDialogFragment();
                    uploadDialog.setDismissListener(VlogWebActivity.this);
                }
                // A dialog still attached from an earlier upload is removed at once and reset to
                // 0. UploadTokenCallback shows it again once a token arrives.
                if (uploadDialog.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(uploadDialog).commitNow();
                    uploadDialog.initProgress(0);
                }
                break;
        }
        User user = User.getCurrent();
        FileAPI service = RetrofitAdapter.getInstance().create(FileAPI.class);
        service.getFileUpToken(user.getUid()).enqueue(new UploadTokenCallback(this, upLoadFile, user, type));
    }

    /**
     * Only the first picked video is uploaded. An empty Uri or path list shows a toast and sends
     * no reply.
     */
    public final void handleVideoResult(Intent data) {
        List<Uri> imageUris = Matisse.obtainResult(data);
        List<String> localPaths = Matisse.obtainPathResult(data);
        if (imageUris == null || imageUris.isEmpty() || localPaths == null || localPaths.isEmpty()) {
            ToastUtils.showShort("选中的视频错误，选中信息为空...");
            return;
        }
        LogUtils.d("fileUpInfo --> videoImgUri : " + imageUris.get(0) + " ; videoPath : " + localPaths.get(0));
        uploadFile(localPaths.get(0), VIDEO_TYPE);
    }

    /**
     * Returns 0 when no dialog exists.
     */
    public final int getUploadProgress() {
        if (uploadDialog != null) {
            return uploadDialog.getProgress();
        } else {
            return 0;
        }
    }

    /**
     * Only video uploads drive the dialog. Below 95 the value is shown as is; for example, 40
     * shows 40. From 95 on the back button is disabled and 100 is shown; for example, 97 and 100
     * both show 100.
     */
    public final void updateUploadPercent(int progress) {

        if (pendingUploadType != VIDEO_TYPE) {
            return;
        }

        if (progress < 95) {
            updateUploadProgress(progress);
        } else {
            int old = getUploadProgress();
            if (uploadDialog != null) {
                uploadDialog.setBackEnable(false);
            }
            if (progress <= 99) {
                updateUploadProgress(100);
            }
            if (progress >= 100) {
                updateUploadProgress(100);
            }
        }
    }

    public final void updateUploadProgress(int progress) {
        if (uploadDialog != null) {
            uploadDialog.initProgress(progress);
        }
    }

    /**
     * Clears the UI first, then replies. The reply reads pendingUploadType, so the ids and type
     * are cleared only afterwards. runOnUiThread runs the reply at once when already on the UI
     * thread.
     */
    public final void onUploadSuccess(String filePath, String md5Code) {
        //更新UI
        hideProgress();
        dismissUploadDialog();
        runOnUiThread(() -> this.sendUploadSuccess(filePath, md5Code));
        if (pendingUploadType == IMAGE_TYPE) {
            imageMessageId = -1;
        } else if (pendingUploadType == VIDEO_TYPE) {
            videoMessageId = -1;
        }
        pendingUploadType = -1;
    }

    /**
     * Mirrors onUploadSuccess but sends a failure reply. It also sets uploadCancelled, so
     * isCancelled on a running upload returns true.
     */
    public final void resetUploadState() {
        hideProgress();
        dismissUploadDialog();
        runOnUiThread(() -> this.sendEmptyUploadResult());
        if (pendingUploadType == IMAGE_TYPE) {
            imageMessageId = -1;
        } else if (pendingUploadType == VIDEO_TYPE) {
            videoMessageId = -1;
        }
        pendingUploadType = -1;
        uploadCancelled = true;
    }

    /**
     * Back is re-enabled and progress reset before dismiss, so a reused dialog starts clean. A
     * dialog that is not attached is left alone, and exceptions are swallowed.
     */
    public final void dismissUploadDialog() {
        try {
            if (uploadDialog != null && uploadDialog.isAdded()) {
                uploadDialog.setBackEnable(true);
                uploadDialog.initProgress(0);
                uploadDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The messageID is sent as a string built from the stored int, unlike the int ids in other
     * replies. An unknown type gives "" and only isSuccessful. A successful video reply carries
     * both videoURL and videoMD5; a successful image reply carries only imageURL.
     */
    public final void sendUploadResult(String filePath, boolean isSuccess, String md5Code) {
        String messageId = "";
        switch (pendingUploadType) {
            case IMAGE_TYPE:
                messageId = "" + imageMessageId;
                break;
            case VIDEO_TYPE:
                messageId = "" + videoMessageId;
                break;
        }

        JSONObject sendJsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("isSuccessful", isSuccess);
            if (isSuccess) {
                switch (pendingUploadType) {
                    case IMAGE_TYPE:
                        data.put("imageURL", filePath);
                        break;
                    case VIDEO_TYPE:
                        data.put("videoURL", filePath);
                        data.put("videoMD5", md5Code);
                        break;
                }
            }
            sendJsonObject.put("messageID", messageId);
            sendJsonObject.put("data", data);
            sendToJs(sendJsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Glide decodes the picked image to an ARGB_8888 bitmap. BitmapUtil writes it to a file in the
     * "video-cache" directory, and that file is uploaded as an image. If no file is produced,
     * nothing is uploaded and no reply is sent.
     */
    public final void compressImageAndUpload(Uri imgUri) {
        LogUtils.d("fileUpInfo --> selected Image : " + imgUri.toString());
        Glide.with(this)
                .asBitmap()
                .load(imgUri)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        File imgFile = BitmapUtil.bitmap2File(resource, StorageUtils.getFileDirectory(VlogWebActivity.this, "video-cache"));
                        if (imgFile != null) {
                            uploadFile(imgFile.getAbsolutePath(), IMAGE_TYPE);
                        }
                    }
                });
    }

    public final void callServerOrder(final String sid, final String uid) {
        try {
            // sid and uid are placed inside single quotes in the script text.
            webView.evaluateJavascript("javascript:getIndexSidAndUid('" + sid + "','" + uid + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final boolean checkURL(String url) {
        try {
            URL pathUrl = new URL(url);
            String host = pathUrl.getHost();
            return host.equals("vlogapp.example") || host.endsWith(".vlogapp.example");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tokens and sids are sent only while the current page passes this host check.
     */
    private boolean isAppHostPage() {
        return webView != null && checkURL(webView.getUrl());
    }

    /**
     * Passes an empty title, so onCreate keeps the layout's title until the page supplies one.
     */
    public static void start(Context context, String url) {
        start(context, url, "");
    }

    public static void start(Context context, String url, String title) {
        if (null == context) {
            return;
        }
        Intent i = new Intent(context, VlogWebActivity.class);
        i.putExtra(LAUNCH_URL_KEY, url);
        if (!(context instanceof Activity)) {
            // 如果是在Application中start 需要设置这个参数
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra(PARAM_TITLE_KEY, title);
        context.startActivity(i);
    }

    /**
     * Same as start, but with an audio URL instead of a title. playAudioFromIntent plays it once
     * the page loads.
     */
    public static void launchWithAudio(Context context, String url, String audio) {
        if (null == context) {
            return;
        }
        Intent i = new Intent(context, VlogWebActivity.class);
        i.putExtra(LAUNCH_URL_KEY, url);
        if (!(context instanceof Activity)) {
            // 如果是在Application中start 需要设置这个参数
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra(AUDIO_KEY, audio);
        context.startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        TrackUtil.onPageStart(this, trackSource);
        // An upload dialog still attached when the activity resumes is removed and reset to 0.
        if (uploadDialog != null && uploadDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(uploadDialog).commitNow();
            uploadDialog.initProgress(0);
        }
    }

    /**
     * Sends "type token" to the page's onNativeCallback, only on app hosts. With type "Bearer" and
     * token "abc" the argument is "Bearer abc". Without tokens it is a single space.
     */
    public void setAccessToken() {
        try {
            if (!isAppHostPage()) {
                return;
            }
            Tokens tokens = User.getTokens();
            String accessToken = tokens != null ? tokens.getAccess_token() : "";
            String tokenType = tokens != null ? tokens.getToken_type() : "";
            String authorization = tokenType + " " + accessToken;
            String evaluateStr = "javascript:onNativeCallback('" + authorization + "')";
            webView.evaluateJavascript(evaluateStr, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void showLoginDialog(String uid, boolean needSid) {
        // The dialog is kept so that onDestroy can dismiss it.
        dialogFragment = MyDialogFragment.newInstance(uid, needSid);
        dialogFragment.show(getSupportFragmentManager(), "dialogFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        TrackUtil.onPageEnd(this, trackSource);
        // Asks the page to pause its video whenever the activity pauses.
        clientToH5VideoPause();
    }

    public final void openVip() {
        // Opens the welfare URL in a new VlogWebActivity, not in this one.
        String welfareUrl = Utility.formatWelfareUrl("");
        start(mActivity, welfareUrl);
    }

    /**
     * Sends purchase stats by VIP state, then posts the auth string and uid to the page. The post
     * runs after the current UI work, and only if the page is on an app host.
     */
    public final void operaUserInfo(final User currentUser) {
        if (currentUser != null) {
            TrackUtil.trackEvent(trackSource, "welfare.login.success", Utility.getReportLable(), "");
            if ("1".equals(currentUser.getIs_vip())) {
                // 会员登陆
                TrackUtil.trackEvent("propaganda#login.member");
            } else {
                // 非会员登陆
                TrackUtil.trackEvent("propaganda#login.nonmember");
            }
            Tokens tokens = User.getTokens();
            String sid = "";
            String tokenType = "";
            if (tokens != null) {
                sid = tokens.getAccess_token();
                tokenType = tokens.getToken_type();
            }
            final String authorization = tokenType + " " + sid;
            final String uid = currentUser.getUid();
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (isAppHostPage()) {
                        callServerOrder(authorization, uid);
                    }
                }
            });
        }
    }

    /**
     * Back on the first page finishes the activity even when history exists. Other pages step back
     * in history. With no history, the activity finishes, reporting the exchange stat first when
     * sourceType matches.
     */
    public final void goBack() {
        reportBackTd();
        if (webView != null && webView.canGoBack()) {
            if (backUrl.equals(webView.getUrl())) {
                backResult();
            }else {
                webView.goBack();
            }
        } else {
            if (!TextUtils.isEmpty(sourceType) && "exchage".equals(sourceType)) {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.EXCHANGE_BACK, null);
            }
            backResult();
        }

    }

    public final boolean showClose(String url) {
        for(String white_host : mWhiteHosts){
            if (url.contains(white_host)){
                return false;
            }
        }
        return true;
    }

    /**
     * Sends a back stat only for three known page titles; other titles send nothing.
     */
    public final void reportBackTd() {
        if (webView != null) {
            String title = webView.getTitle();
            if ("我的资产".equals(title)) {
                TrackUtil.trackEvent("asset#top.return");
            }else if ("VIP".equals(title)) {
                TrackUtil.trackEvent("propaganda#top.return");
            } else if ("权益详情".equals(title)) {
                TrackUtil.trackEvent("rights#top.return");
            }
        }
    }

    public final void mathTopicCorrect(final String alertMessage) {
        try {
            // alertMessage is placed inside single quotes in the script text.
            webView.evaluateJavascript("javascript:cacluteOkToWeb('" + alertMessage + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public final void clientToH5VideoPause() {
        try {
            // Relies on the page exposing window.JSBridge.pauseVideo; the result is ignored.
            webView.evaluateJavascript("javascript:window.JSBridge.pauseVideo()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * With true, the back button shows the close icon and the separate close view hides; false
     * reverses both.
     */
    public final void updateView(final boolean showCloseIcon) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showCloseIcon) {
                    mBack.setImageResource(R.drawable.web_close_icon);
                    closeView.setVisibility(View.GONE);
                } else {
                    mBack.setImageResource(R.drawable.pink_finish_icon);
                    closeView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The listener is added before play so that onPrepared is received. With no audio extra,
     * nothing is played or registered.
     */
    public final void playAudioFromIntent() {
        audioUrl = getIntent().getStringExtra(AUDIO_KEY);
        if (!TextUtils.isEmpty(audioUrl)) {
            AudioPlayerManager.getInstance().getPlayer().addListener(mediaListener);
            AudioPlayerManager.getInstance().getPlayer().play(audioUrl);
        }
    }

    /**
     * Fixed title, text and image. The link is launchUrl, which is null when the page came from
     * inline HTML.
     */
    public Share buildShareContent() {
        Share share = new Share();
        share.setTitle("儿歌大全全网搜寻高质量人类幼崽，上传视频领100,000元奖金！");
        share.setContent("萌宝大赛火热进行中！！！");
        share.setImageUrl("https://static.vlogshare.example/vlog/share_kv_01.jpg");
        share.setUrl(launchUrl);
        return share;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
        if (titleMap != null) {
            titleMap.clear();
        }
        if (webView != null) {
            webView.destroy();
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            AudioPlayerManager.getInstance().getPlayer().removeListener(mediaListener);
            AudioPlayerManager.getInstance().getPlayer().stop();
            AudioPlayerManager.getInstance().getPlayer().reset();
        }
        //统计页面停留时长
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        // Duration in whole seconds. With startTime 10000 and a current time of 75500, the stat
        // reads "65s".
        StaticsEventUtil.statisCommonTdEvent("vlog_duration", duration + "s");

        // Clears the WebView cache folder, passing the current time to the cache manager.
        WebViewCacheManager.clearCacheFolder(WebViewCacheManager.getCacheFileBaseDir(), System.currentTimeMillis());
    }

    public final void showRightTv() {
        try{
            //埋点
            StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_order_page_fill_address_suc", null);
            // rightBtnValue is placed inside single quotes in the script text.
            webView.evaluateJavascript("javascript:"+"navbarRightBtn(" + "'" + rightBtnValue + "'" +")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGlobalLayout() {
        // Compares the WebView's own height with the visible window height. If the hit rect is
        // 1800 and the frame shrinks from 1800 to 1000 when the keyboard opens, the page gets
        // heightChange(1800 , 1000).
        Rect r = new Rect();
        Rect hitRect = new Rect();
        webView.getWindowVisibleDisplayFrame(r);
        webView.getHitRect(hitRect);
        int hitRectHeight = hitRect.bottom - hitRect.top;
        int frameHeight = r.bottom - r.top;

        // 高度有变化时才通知 H5
        if (hitRectHeight != previousHeight || previousFrameHeight != frameHeight) {
            previousHeight = hitRectHeight;
            previousFrameHeight = frameHeight;
            final String locationInfo = String.format(
                    "javascript:heightChange(%1$d , %2$d)",
                    hitRectHeight, frameHeight);
            webView.loadUrl(locationInfo);
        }
    }

    /**
     * Focus is re-requested only after a full loss that happens while the activity is paused.
     */
    public AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (isPaused && focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                requestAudioFocus();
            }
        }
    };

    public final void requestAudioFocus() {
        // Asks for transient music focus, with the same listener so that later changes come back
        // here.
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * Answers a pending page share once with true. The cancel handler below answers with false.
     */
    public void onEventMainThread(ShareSuccessEvent event) {
        if (isSharePending) {
            isSharePending = false;
            sendBooleanResult(shareMessageId, true);
        }
        onShareChannel(event.getChannel());
    }

    public void onEventMainThread(ShareCancelEvent event) {
        if (isSharePending) {
            isSharePending = false;
            sendBooleanResult(shareMessageId, false);
        }
        onShareChannel(event.getChannel());
    }

    /**
     * The user and tokens are stored before replying so that sendUserInfo reads the new login.
     */
    private void onLoginSuccess(int requestId, int resultCode, User user) {
        User.setCurrent(user);
        User.setTokens(user.getSid());
        sendUserInfo(requestId);
        StaticsEventUtil.statisCommonTdEvent("vlog_login_success", String.valueOf(resultCode));
    }

    /**
     * Replies only while still logged out, because the success path has already replied.
     */
    private void onLoginDismissed(int requestId) {
        if (!Utility.getUserStatus()) {
            //这里取消登录，应该回传回去
            sendUserInfo(requestId);
        }
    }

    /**
     * The sid is "type token" only on app hosts and "" elsewhere. For a logged-out user the fields
     * are set to null, and org.json put with null removes the key, so those keys are absent.
     * Device, version, channel and authorization are always included.
     */
    public final void sendUserInfo(int requestId) {
        try {
            JSONObject sendJsonObject = new JSONObject();
            sendJsonObject.put("messageID", requestId);
            JSONObject data = new JSONObject();
            boolean bindState = false;
            User user = User.getCurrent();
            if (user != null) {
                data.put("isLogined", true);
                data.put("userID", user.getUid());
                data.put("userAvatarURL", user.getAvatar_url());
                data.put("userName", user.getNickname());
                Tokens tokens = User.getTokens();
                String sid = tokens != null && isAppHostPage() ?
                        tokens.getToken_type() + " " + tokens.getAccess_token() : "";
                data.put("sid", sid);
                bindState = TextUtils.equals("1", user.getMobile_bind());
            } else {
                data.put("isLogined", false);
                data.put("userID", null);
                data.put("userAvatarURL", null);
                data.put("userName", null);
                data.put("sid", null);
            }
            data.put("isAuthenticated", bindState);

            data.put("deviceKey", DeviceUtils.getDeviceId(AppContextHolder.getContext()));
            data.put("version", RetrofitAdapter.getVersion());
            data.put("channel", ChannelUtil.getChannel());
            data.put("authorization",ChannelUtil.getAPIKEY() + ":Android");

            sendJsonObject.put("data", data);
            sendToJs(sendJsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
