/*
 * Hosts an HTML5 coin game in a GameWebView and connects it to native coin accounting. On each
 * resume, unless launched in play-game mode, it fetches the coin balance through FindCoinUtil,
 * builds a local coin list sized by the server's random count, and pushes the balance and
 * remaining count to the page as Native2JSCoinModel messages of type 1 and 2; type 3 carries the
 * share-button visibility. JSON commands from the page arrive in commonJS2Native and
 * dispatchJsAction routes them to harvest, shop, share, rule and mouse actions. Each harvest
 * raises the balance locally and adds to receivedCounter, and onPause sends the pending total in
 * one signed receiveCoin request. The webview is built in initView, loaded in initData and torn
 * down in onDestroyView, which also reports the play time measured by lifecycleTimer.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.event.CoinRefreshEvent;
import com.lorvevia.ergedd.event.ShareCompleteEvent;
import com.lorvevia.ergedd.event.ShareSuccessEvent;
import de.greenrobot.event.EventBus;
import app.audio.Stopwatch;
import v1.AppContextHolder;
import common.AppSettings;
import app.statistics.AppConfig2;
import app.statistics.EventKeys;

import com.blankj.utilcode.util.GsonUtils;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.IntegralAPI;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.data.Coin;
import com.lorvevia.ergedd.data.CoinResult;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.game.JSBridgeModel;
import com.lorvevia.ergedd.data.game.Native2JSCoinModel;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.activity.CoinPigGameWebActivity;
import com.lorvevia.ergedd.ui.phone.activity.IntegralExchangeActivity;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.CoinPigHelper;
import com.lorvevia.ergedd.util.FindCoinUtil;
import com.lorvevia.ergedd.util.Network;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.track.TrackerBE;
import com.lorvevia.ergedd.view.GameExitConfirmDialog;
import com.lorvevia.ergedd.view.GameWebView;
import com.lorvevia.ergedd.view.ShareBottomPop;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as the webview listener and as the share and coin-click listener that the CoinPigHelper
 * singleton and ShareBottomPop call back into.
 */
public class CoinPigGameWebFragment extends UIBaseFragment implements GameWebView.WebViewListener, CoinPigHelper.IShareListener, ShareBottomPop.IShareClickListener, CoinPigHelper.ICoinClickListener {

    /**
     * Argument keys read in initView; a missing URL makes onViewCreated finish the hosting
     * activity.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    /**
     * When true, onResume skips the coin fetch, and exitWindow asks for confirmation before
     * finishing.
     */
    public static final String KEY_PLAY_GAME = "play_game";
    private final String pageKey = "coin";
    /**
     * Rebuilt on every successful fetch. Only its size is used here, as the harvest limit and as
     * the stayCoin value sent to the page.
     */
    private List<Coin> coins;
    private GameWebView webView;
    private FrameLayout webViewContainer;
    private GameLoadedListener gameLoadedListener;
    /**
     * Last balance pushed to the page; onShare adds share rewards to it.
     */
    private long coinTotal;
    private String gameUrl;
    private GameExitConfirmDialog exitDialog;
    private ImageView placeholderImage;
    private ProgressBar networkErrorProgress;
    private ImageView networkErrorImage;
    private TextView networkErrorTitle;
    /**
     * Result of the latest successful fetch, null until then. A harvest returns early while it is
     * null, and the shop receives a score of 0.
     */
    private CoinResult coinResult;
    private final Stopwatch lifecycleTimer = new Stopwatch();//统计游戏可玩的时间
    private String pageId;
    private String pageName;
    private boolean playGame;
    /**
     * Makes the "already collected" toast in loadCoinResult appear at most once per fragment
     * instance.
     */
    private boolean showExitTip = true;
    /**
     * Counts harvests not yet reported; a failed report adds its count back. It is compared
     * against coins.size() and sent as the coin amount in reportCoinsReceived.
     */
    private final AtomicInteger receivedCounter = new AtomicInteger(0);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_webview_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Registered with the singleton helper here and set back to null in onDestroyView, so the
        // helper holds no reference to a destroyed fragment.
        CoinPigHelper.getInstance().setCoinClickListener(this);
        initView(view);
        // initView must run first because it reads gameUrl from the arguments.
        if (!TextUtils.isEmpty(gameUrl)) {
            initData();
        } else {
            mActivity.finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onViewCreated and onResume fill it.
        coins = new ArrayList<>();
        // Matched by unregister in onDestroy; the onEventMainThread methods below are the
        // subscribers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        if (exitDialog != null && exitDialog.isShowing()) {
            // The exit listener is cleared before dismissing, so the closing dialog cannot call
            // back into a fragment whose view is going away.
            exitDialog.setListener(null);
            exitDialog.dismiss();
        }
        CoinPigHelper.getInstance().setCoinClickListener(null);
        try {
            // Play time is reported only while the timer runs. Any exception from the timer or the
            // report is swallowed so the webview teardown below still happens.
            if (lifecycleTimer.isRunning()) {
                lifecycleTimer.refreshElapsedTime();
                reportPlayTime(lifecycleTimer.getElapsedTime());
            }
            lifecycleTimer.reset();
        } catch (Exception ignore) {}

        if (webView != null) {
            // Clears the activity given in initView and detaches the view before stopping it,
            // disabling JavaScript and clearing it. destroy comes last and is wrapped in a
            // catch-all.
            webView.setContext(null);
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();

            try {
                webView.destroy();
            } catch (Throwable ex) {
                //ignore
            }
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started on each resume, refreshed on pause, and read and reset in onDestroyView.
        lifecycleTimer.start();
        trackPageStart();
        // In play-game mode only the progress indicator is hidden; otherwise each resume refetches
        // the coins.
        if (playGame) {
            networkErrorProgress.setVisibility(View.GONE);
        } else {
            loadCoinResult();
            // A WeChat share that is still flagged when the fragment resumes is treated as
            // finished. The flag is cleared first so later resumes do not call shareSucc again.
            if (CoinPigHelper.getInstance().isSharing() && CoinPigHelper.getInstance().getShareTarget() == ShareBottomPop.Target.WECHAT) {
                CoinPigHelper.getInstance().setSharing(false);
                CoinPigHelper.getInstance().shareSucc(this, mActivity);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ToastUtils.toastStop();
        lifecycleTimer.refreshElapsedTime();
        trackPageEnd();
        // Runs on every pause. The counter is zeroed as the report is sent, and a failed report
        // adds its count back, so it is sent again on the next pause with the larger total. A
        // count of zero sends nothing.
        reportCoinsReceived(receivedCounter.getAndSet(0));
    }

    public void setGameLoadedListener(GameLoadedListener gameLoadedListener) {
        this.gameLoadedListener = gameLoadedListener;
    }

    /**
     * Records the value as coinTotal and pushes a type 1 message. It needs a non-null webView, so
     * callers check for one or catch exceptions.
     */
    private void sendCoinToJs(long coin) {
        coinTotal = coin;
        Native2JSCoinModel data = new Native2JSCoinModel();
        data.type = 1;
        Native2JSCoinModel.Data d = new Native2JSCoinModel.Data();
        d.coin = coin;
        data.data = d;
        webView.native2JS(data);
    }

    @Override
    public void changeShareStatus(boolean showShare) {
        // Sends the visibility flag as a type 3 message; failures are swallowed.
        try {
            if(webView != null) {
                Native2JSCoinModel data = new Native2JSCoinModel();
                data.type = 3;
                Native2JSCoinModel.Data d = new Native2JSCoinModel.Data();
                d.show = showShare;
                data.data = d;
                webView.native2JS(data);
            }
        } catch (Exception e) {}
    }

    @Override
    public void onShare(long coinNum) {
        // Adds the reward to the displayed total, e.g. 10 coins plus a 5-coin reward sends 15 to
        // the page.
        coinTotal += coinNum;
        sendCoinToJs(coinTotal);
    }

    @Override
    public void onShareClick() {
        TrackUtil.trackEvent("bank.H5share.allshare.click");
        // Sets the flag that onResume and the ShareSuccessEvent handler check before completing a
        // share.
        CoinPigHelper.getInstance().setSharing(true);
    }

    public void initView(View view) {
        webViewContainer = view.findViewById(R.id.webview_container);
        networkErrorProgress = view.findViewById(R.id.pbar_network_error_loading);
        networkErrorImage = view.findViewById(R.id.img_network_error_default);
        networkErrorTitle = view.findViewById(R.id.network_error_title);

        Bundle args = getArguments();
        // With no arguments, gameUrl stays null and onViewCreated finishes the activity.
        if (args != null) {
            gameUrl = args.getString(KEY_URL);
            pageId = args.getString(KEY_ID);
            pageName = args.getString(KEY_NAME);
            playGame = args.getBoolean(KEY_PLAY_GAME);
        }
        // Keeps the screen on while this game window is shown.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            webViewContainer.removeAllViews();
        } catch (Exception e) {
            //ignore
        }
        // The webview is built with the application context, and the activity is attached
        // separately through setContext, which onDestroyView clears.
        webView = new GameWebView(AppContextHolder.get());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webViewContainer.addView(webView);
        webView.setContext(mActivity);
        webView.setWebViewListener(this);
        CoinPigHelper.getInstance().changeShareStatus();
    }

    public void initData() {
        // Loads the URL after appendChannelId adds the channel query, then sets the default bridge
        // handler and injects the JavaScript.
        webView.loadUrl(appendChannelId(gameUrl));
        webView.setDefaultHandler(new DefaultHandler());
        webView.injectJs();
    }

    @Override
    public void commonJS2Native(final String command, final CallBackFunction callback) {
        try {
            // The command is parsed as JSON; a parse failure or a null model is ignored, and the
            // page's callback then gets no reply.
            JSBridgeModel jsBridgeModel = GsonUtils.fromJson(command, JSBridgeModel.class);
            if (jsBridgeModel != null) {
                String type = jsBridgeModel.getType();
                String value = jsBridgeModel.getValue();
                dispatchJsAction(type, value, callback);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void commonNative2JS(String command) {

    }

    @Override
    public void onGameLoaded() {
        if (gameLoadedListener != null) {
            gameLoadedListener.onGameLoaded();
        }
    }

    @Override
    public void exitWindow() {
        // The casts below require the hosting activity to be a CoinPigGameWebActivity.
        if (playGame) {
            exitDialog = new GameExitConfirmDialog(mActivity);
            exitDialog.setListener(new GameExitConfirmDialog.OnExitDialogClickListener() {
                @Override
                public void exitApp() {
                    if (webView != null) {
                        // With a webview present, finishing is posted with a 100 ms delay on it.
                        // Otherwise the dialog is dismissed without its dismiss listener before
                        // finishing.
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((CoinPigGameWebActivity) mActivity).finishWithResult();
                            }
                        }, 100);
                    } else {
                        exitDialog.setOnDismissListener(null);
                        exitDialog.dismiss();
                        exitDialog = null;
                        ((CoinPigGameWebActivity) mActivity).finishWithResult();
                    }
                }
            });
            exitDialog.setPv("coin");
            exitDialog.setOnDismissListener(dismissListener);
            exitDialog.show();
        } else {
            ((CoinPigGameWebActivity) mActivity).finishWithResult();
        }
    }

    /**
     * Hides the system bars again after a dialog closes; it is shared by the exit dialog and the
     * share popup.
     */
    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            ImmersionBar.with(mActivity).hideBar(BarHide.FLAG_HIDE_BAR).init();
        }
    };


    /**
     * 获取金币数据，成功时显示游戏并同步金币，失败时显示网络错误页
     */
    private void loadCoinResult() {
        String deviceId = AppSettings.getInstance(mActivity).getDeviceId();
        // The progress indicator shows while loading. A missing device ID shows the error views at
        // once, without sending a request.
        networkErrorProgress.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(deviceId)) {
            networkErrorProgress.setVisibility(View.GONE);
            webViewContainer.setVisibility(View.GONE);
            networkErrorImage.setVisibility(View.VISIBLE);
            networkErrorTitle.setVisibility(View.VISIBLE);
            return;
        }
        FindCoinUtil.getInstance().FindConin(mActivity, new FindCoinUtil.FindResult() {
            @Override
            public void onFailed(ApiErrorMessage apiError) {
                networkErrorProgress.setVisibility(View.GONE);
                webViewContainer.setVisibility(View.GONE);
                networkErrorImage.setVisibility(View.VISIBLE);
                networkErrorTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(CoinResult coinResult) {
                networkErrorProgress.setVisibility(View.GONE);
                // Cleared before the rebuild so a refetch replaces the list rather than appending
                // to it; a null result leaves it empty.
                coins.clear();
                if (coinResult != null) {
                    // A random count of zero means no coins remain to collect, and the toast is
                    // shown once.
                    if (coinResult.getRandom() == 0 && showExitTip) {
                        ToastUtils.toastShow(mActivity,"今日已领取，明日再来哦~", 0);
                        showExitTip = false;
                    }
                    CoinPigGameWebFragment.this.coinResult = coinResult;
                    int length = coinResult.getRandom();
                    for (int i = 0; i < length; i++) {
                        // Each coin gets i plus a random value in [0,4), truncated; for i=2 that
                        // is 2 to 5. Only the list's size is read in this class.
                        coins.add(new Coin((int) (i + Math.random() * 4), "item" + i));
                    }
                    webViewContainer.setVisibility(View.VISIBLE);
                    networkErrorImage.setVisibility(View.GONE);
                    networkErrorTitle.setVisibility(View.GONE);
                    if (webView != null) {
                        try {
                            // The balance goes first as type 1, then the coin count as type 2,
                            // e.g. a random count of 3 sends stayCoin 3.
                            sendCoinToJs(coinResult.getCoin());
                            Native2JSCoinModel data = new Native2JSCoinModel();
                            data.type = 2;
                            Native2JSCoinModel.Data d = new Native2JSCoinModel.Data();
                            d.stayCoin = coins.size();
                            data.data = d;
                            webView.native2JS(data);
                        } catch (Exception e) {}
                    }
                } else {
                    webViewContainer.setVisibility(View.GONE);
                    networkErrorImage.setVisibility(View.VISIBLE);
                    networkErrorTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void hideLoading() {
    }

    public void dispatchJsAction(String type, String value, CallBackFunction callback) {
        switch (type) {
            // The case label matches the command text the page sends.
            case "haverstCoin":
                StaticsEventUtil.statisCommonTdEvent(EventKeys.COIN_HARVEST, null);
                // When offline, the harvest is refused with a false reply and nothing is counted.
                if (!Network.isConnected(getContext())) {
                    ToastUtils.show(getContext(), getResources().getString(R.string.check_network), Toast.LENGTH_SHORT);
                    respondToJs(false, callback);
                    return;
                }
                // The count rises before the coinResult check, so a harvest made before the first
                // fetch succeeds is still reported on pause. Because onPause zeroes the counter,
                // the comparison only covers harvests since the last pause: with 3 coins, the
                // third harvest gives 3 >= 3 and shows the toast.
                receivedCounter.incrementAndGet();
                if (receivedCounter.get() >= coins.size()) {
                    ToastUtils.toastShow(mActivity,"今日已领取，明日再来哦~", 0);
                }
                // Without a fetched result the callback gets no reply.
                if (coinResult == null) {
                    return;
                }
                // The balance rises by one locally; the server learns of it only through
                // reportCoinsReceived.
                coinResult.setCoin(coinResult.getCoin() + 1);
                sendCoinToJs(coinResult.getCoin());
                respondToJs(true, callback);
                break;
            case "shop":
                StaticsEventUtil.statisCommonTdEvent(EventKeys.SHOP_ENTER, null);
                TrackUtil.trackEvent("ddmall#bank.tab");
                Intent integral = new Intent(mActivity, IntegralExchangeActivity.class);
                // The exchange screen receives the current score, or 0 before any fetch.
                integral.putExtra("score", coinResult == null ? 0 : coinResult.getCoin());
                integral.putExtra("PIGGY_BANK_SOURCE", true);
                startActivityForResult(integral, 256);
                break;
            case "share":
                // Opens the share popup with the bar-hiding dismiss listener, then refreshes the
                // share status.
                CoinPigHelper.getInstance().share(dismissListener, mActivity, this);
                CoinPigHelper.getInstance().changeShareStatus();
                break;
            case "rule":
                // Debug builds open the test rules URL.
                String url = AppContextHolder.isDebug() ? AppConfig2.RULE_URL_TEST: AppConfig2.RULE_URL;
                WebActivity.start(mActivity, url, getString(R.string.integral_rule));
                StaticsEventUtil.statisCommonTdEvent("pointmall_integral_rules_click", null);
                StaticsEventUtil.statisCommonTdEvent("pointmall_integral_rules_show", null);
                break;
            case "mouse":
                // The value is passed as the URL for a new game activity in landscape.
                CoinPigGameWebActivity.startActivity(mActivity, value, "landscape");
                break;

        }
    }

    /**
     * Replies to the page with JSON in which only success is set. Nothing is sent when the webview
     * is gone, and exceptions are swallowed.
     */
    private void respondToJs(boolean success, CallBackFunction callback) {
        if (webView != null) {
            try {
                Native2JSCoinModel data = new Native2JSCoinModel();
                data.success = success;
                callback.onCallBack(GsonUtils.toJson(data));
            } catch (Exception e) {}
        }
    }

    /**
     * Back first steps through the webview history, then falls through to exitWindow. Other keys
     * return false so the caller can handle them.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWindow();
            return true;
        }
        return false;
    }

    public void trackPageEnd() {
        TrackUtil.onPageEnd(AppContextHolder.get(), pageKey);
    }

    public void trackPageStart() {
        TrackUtil.onPageStart(AppContextHolder.get(), pageKey);
    }

    /**
     * Only URLs ending in "/index.html" get the channel query, e.g. ".../index.html" becomes
     * ".../index.html?td_channelid=egdd_" followed by the channel. Null or empty input returns "".
     */
    private String appendChannelId(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith("/index.html")) {
                return url + "?td_channelid=egdd_"+ ChannelUtil.getChannel();
            }
            return url;
        }else {return "";}
    }

    /**
     * A zero count or a missing device ID returns without sending a request.
     */
    private void reportCoinsReceived(final int coinCount) {
        if (coinCount == 0) {
            return;
        }
        Context context = AppContextHolder.get();
        final String deviceId = AppSettings.getInstance(context).getDeviceId();
        if (TextUtils.isEmpty(deviceId)) return;
        User user = User.getCurrent();
        // Without a logged-in user the uid is sent as empty.
        String uuid = user != null ? user.getUid() : "";
        final String randStr = Utility.getRandomParam();
        // TreeMap iterates its keys in sorted order (coin, did, rand_str, uid) when the signature
        // is built.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.put("uid", uuid);
        treeMap.put("rand_str", randStr);
        treeMap.put("did", deviceId);
        treeMap.put("coin", coinCount);
        final String sgin = Utility.getSignString(AppContextHolder.get(), treeMap);
        IntegralAPI api = RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class);
        // Sends the same four values as request parameters, together with the signature computed
        // over them.
        api.receiveCoin(deviceId, uuid, coinCount, randStr, sgin).enqueue(new BaseApiListener<CoinResult>() {
            @Override
            public void onApiSuccess(CoinResult response) {
                // On success, both trackers record the count that was sent.
                TrackUtil.trackEvent("coin", "receive.click", coinCount + "", "");
                StaticsEventUtil.statisCredit(coinCount + "", StatisBusiness.Source.coin_1.toString(), StatisBusiness.Event.add);
                // The two trackers above use the count that was sent.
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // On failure the count is added back so the next pause retries it; e.g. a failed 3
                // plus 2 new harvests sends 5.
                receivedCounter.addAndGet(coinCount);
            }
        });
    }

    /**
     * Skips reporting when there is no page ID or the duration is not positive. Milliseconds are
     * converted to seconds, e.g. 90500 becomes 90.5.
     */
    private void reportPlayTime(long duration) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        if (duration <= 0) {
            return;
        }
        float du = duration / 1000.0f;
        if (du < 0) {
            du = 0;
        }
        // The page name falls back to "game" when empty.
        new TrackerBE.JOBuilder().add("page_id", pageId).add("page_name", TextUtils.isEmpty(pageName) ? "game" : pageName).add("play_at", du).build();
    }

    /**
     * Notified from onGameLoaded when the webview reports that the game has loaded.
     */
    public interface GameLoadedListener {
        void onGameLoaded();
    }

    public void onEventMainThread(ShareSuccessEvent shareSuccessEvent) {
        // Acts only while a share is flagged; the flag is cleared first so a later resume does not
        // complete the share again.
        if (CoinPigHelper.getInstance().isSharing()) {
            CoinPigHelper.getInstance().setSharing(false);
            CoinPigHelper.getInstance().shareSucc(this, mActivity);
        }
    }

    public void onEventMainThread(ShareCompleteEvent event) {
        // Completes the share whether or not the flag was set.
        CoinPigHelper.getInstance().setSharing(false);
        CoinPigHelper.getInstance().shareSucc(this, mActivity);
    }

    public void onEventMainThread(CoinRefreshEvent event) {
        // Refetches only when the event asks for it and the view exists, since loadCoinResult
        // updates views.
        if (event != null && event.refresh && getView() != null) {
            loadCoinResult();
        }
    }
}
