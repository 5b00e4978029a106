/*
 * Shows the piggy-bank coin screen: each resume asks FindCoinUtil for today's coins, builds one
 * Coin per unit of the result's random count into coinList and hands them to the CoinView, which
 * reports taps back through clickCoin. Tapped coins pile up in collectedCoins and are sent in a
 * signed request on every pause, and the list is emptied only when the server accepts them.
 * coinResult holds the last loaded result and is changed locally as coins are tapped or a share
 * reports a new total. A lottery button is shown or hidden from the exchange-list response, and
 * share, shop and back actions come in through CoinView callbacks, click bindings and activity
 * results.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.event.ShareResultEvent;
import com.lorvevia.ergedd.event.ShareSuccessEvent;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.IntegralAPI;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.api.WelfareAPI;
import com.lorvevia.ergedd.data.CarouseBannerData;
import com.lorvevia.ergedd.data.Coin;
import com.lorvevia.ergedd.data.CoinResult;
import com.lorvevia.ergedd.data.ExchangeList;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.FindCoinUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.share.QQClient;
import com.lorvevia.ergedd.view.ShareBottomPop;
import com.lorvevia.ergedd.view.coin.CoinView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import annotation.PageTrack;

import v1.AppContextHolder;
import common.AppSettings;

import coin.CoinManager;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;

/**
 * 小猪存钱罐，掉落。
 */
@PageTrack({"coin_pig", "coinPig/:route"})
public class CoinPigActivity extends UIBaseActivity implements CoinView.ICoinClickListener,
        CoinView.IShareListener {
    // Intent extra telling whether the page was opened for the lottery: false from startCoinPig,
    // true from startCoinPigForLottery.
    public static final String LOTTERY_TYPE_KEY = "LOTTERY_TYPE";

    // Falling-coin view; it receives the coin list and score from finCoins and calls this activity
    // back through the coin-click and share listener interfaces.
    @BindView(R.id.wv_water)
    CoinView mWaterView;

    @BindView(R.id.pbar_network_error_loading)
    ProgressBar mLoading;

    @BindView(R.id.img_network_error_default)
    ImageView mErrorView;

    @BindView(R.id.network_error_title)
    TextView mErrorTextView;

    @BindView(R.id.bg_container)
    ScrollView mBgContainer;

    @BindView(R.id.coin_pig_tips)
    ImageView coinPigTips;

    @BindView(R.id.integral_lottery)
    SVGAImageView integralLottery;

    @BindView(R.id.btn_coin_shop)
    ImageView mShopBtn;

    @BindView(R.id.btn_coin_share)
    ImageView mShareBtn;
    // Last result loaded by finCoins; null until the first successful load, which is why clickCoin
    // and clickEnterShop check it before use.
    public CoinResult coinResult;

    @BindView(R.id.score_tx)
    TextView mScore;
    // Coins for the current load; cleared and refilled on every successful finCoins and then
    // passed to the CoinView.
    public List<Coin> coinList = null;

    @BindView(R.id.top_view)
    RelativeLayout mTopView;
    // Coins tapped since the last accepted receive; its size is the amount receiveCoins sends on
    // pause.
    public ArrayList<Coin> collectedCoins;

    // Starts true and is set false after the first "already collected today" toast in finCoins, so
    // repeated resumes with zero coins show that toast once per activity instance.
    public boolean toastShown = true;

    public long startTime;//进入该页的时间
    // Stamped in onResume and passed to the view-delay statistic in onPause; null before the first
    // resume.
    public Long resumeTime;

    // Given to CoinView as the share dialog's dismiss callback so the immersion bar settings are
    // applied again once the dialog closes.
    private void onDialogDismissed(DialogInterface dialogInterface) {
        setupImmersionBar();
    }

    // Builds the intent from the application context with FLAG_ACTIVITY_NEW_TASK and the lottery
    // flag false, then starts it from the given activity.
    public static void startCoinPig(Activity context) {
        Intent intent = new Intent(AppContextHolder.getContext(), CoinPigActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(LOTTERY_TYPE_KEY, false);
        context.startActivity(intent);
    }

    // Same launch as startCoinPig but with the lottery flag true; a null context is ignored.
    public static void startCoinPigForLottery(Activity context){
        if(context == null){
            return;
        }
        Intent intent = new Intent(AppContextHolder.getContext(), CoinPigActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(LOTTERY_TYPE_KEY, true);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_pig);
        // Binding has to happen here, before the lines below, because every one of them uses a
        // @BindView field.
        ButterKnife.bind(this);
        coinList = new ArrayList<>();
        mWaterView.setCoinClickListener(this);
        mWaterView.handShopClick(mShopBtn);
        mWaterView.handShareClick(mShareBtn, this::onDialogDismissed);
        collectedCoins = new ArrayList<>();
        // Registers the lottery click handler and starts the exchange-list request whose answer
        // later shows or hides the lottery button; coins themselves are loaded in onResume, not
        // here.
        setupLottery();
        // Start of the visit, measured against in onDestroy.
        startTime = System.currentTimeMillis();
        setupImmersionBar();
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    public final void setupImmersionBar() {
        // Transparent status and navigation bars with mTopView as the title bar, navigation bar
        // hidden; also re-run when a share dialog is dismissed.
        ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().titleBar(mTopView).transparentBar()
                .keyboardEnable(true)
                .navigationBarColor(R.color.black)
                .statusBarColor(R.color.white)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    /**
     * 获取轮播图
     */
    public final void requestCarouselBanner() {
        if (mWaterView != null) {
            mWaterView.setSourceState(false);
        }
        User current = User.getCurrent();
        // Signed-out users send an empty uid; the same fallback is used by every request in this
        // class.
        String uid = current != null ? current.getUid() : "";
        RetrofitIntegralAdapter.getInstance().create(WelfareAPI.class).requestCarouseBanner(1, uid, AppConfig2.BANNER_POSITION)
                .enqueue(new BaseApiListener<CarouseBannerData>() {
            @Override
            public void onApiSuccess(CarouseBannerData data) {
                if (data != null && data.getPromotion() != null && data.getPromotion().size() != 0) {
                    String imgUrl = data.getPromotion().get(0).getImage();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
            }
        });
    }

    // Static accessors that take the activity explicitly; the anonymous callbacks below use them
    // to reach the enclosing instance's fields.
    public static List getCoinList(CoinPigActivity coinPigActivity){
        return coinPigActivity.coinList;
    }

    public static Activity getActivity(CoinPigActivity coinPigActivity){
        return coinPigActivity.mActivity;
    }

    // Stores the result on the activity and returns it unchanged, so the call can be used inline.
    public static CoinResult setCoinResult(CoinPigActivity coinPigActivity,CoinResult coinResult){
        coinPigActivity.coinResult = coinResult;
        return coinResult;
    }

    public static ArrayList getCollectedCoins(CoinPigActivity coinPigActivity){
        return coinPigActivity.collectedCoins;
    }
    /**
     * 获取兑换配置
     */
    public final void requestExchangeList() {
        User current = User.getCurrent();
        String uid = current != null ? current.getUid() : "";
        RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class).getV2IntegralExchangeList(uid)
                .enqueue(new BaseApiListener<ExchangeList>() {
            @Override
            public void onApiSuccess(ExchangeList data) {
                if (data != null) {
                    // awards_open 0 hides the lottery button and 1 loads and shows its animation;
                    // any other value, a null body or a failure leaves the button as the layout
                    // set it.
                    if (data.getAwards_open() == 0) {
                        integralLottery.setVisibility(View.GONE);
                    }else if (data.getAwards_open() == 1){
                        showLotteryAnimation(CoinPigActivity.this);
                    }
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
            }
        });
    }

    public final void setupLottery() {
        requestExchangeList();
        integralLottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks the button for one second so a double tap does not open the lottery
                // twice.
                Utility.disableFor1Second(integralLottery);
                triggerLottery(CoinPigActivity.this);
            }
        });
    }

    public static void triggerLottery(CoinPigActivity coinPigActivity){
        coinPigActivity.openLottery();
    }

    public final void openLottery() {
        Utility.goLottery(mActivity, "", "testlottery");
        StaticsEventUtil.statisCommonTdEvent("Popup.main.lottery.coin.pig.click.action", null);
    }

    /**
     * 领取金币
     */
    public final void receiveCoins(int coin_size) {
        // Nothing is sent for zero coins or when no device id is stored; collectedCoins is then
        // left as it is and sent again on the next pause.
        if (coin_size == 0)
            return;
        String did = AppSettings.getInstance(this).getDid();
        if (TextUtils.isEmpty(did))
            return;
        User current = User.getCurrent();
        String uid = current != null ? current.getUid() : "";

        // Random value that goes both into the signed map and into the request itself.
        String rand_str = Utility.getRandomParam();

        // TreeMap keeps the keys sorted (coin, did, rand_str, uid), so getSignString sees the
        // parameters in a fixed order; the same four values are sent alongside the signature.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("rand_str", rand_str);
        params.put("did", did);
        params.put("coin", coin_size);
        String sign_str = Utility.getSignString(this, params);
        RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class).receiveCoin(did, uid, coin_size, rand_str, sign_str)
                .enqueue(new BaseApiListener<CoinResult>() {
            // On success the tapped count is reported to two statistics calls and only then is
            // collectedCoins cleared; on failure the list is kept, so the next pause sends the
            // accumulated count again.
            @Override
            public void onApiSuccess(CoinResult data) {
                TrackUtil.trackEvent("coin", "receive.click",
                        "" + CoinPigActivity.getCollectedCoins(CoinPigActivity.this).size(), "");
                StaticsEventUtil.statisCredit("" + CoinPigActivity.getCollectedCoins(CoinPigActivity.this).size(),
                        StatisBusiness.Source.coin_1.toString(), StatisBusiness.Event.add);
                CoinPigActivity.getCollectedCoins(CoinPigActivity.this).clear();
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
            }
        });
    }

    @OnClick(R.id.back)
    public void back() {
        StaticsEventUtil.statisCommonTdEvent(EventKeys.o_coin_rollback, null);
        exitPage();
    }

    @Override
    public void changeScore(String score) {
        mScore.setText(score);
    }

    @Override
    public void changeShareStatus(boolean status) {
        // The enabled state swaps the icon and turns clicking on or off together.
        mShareBtn.setImageResource(status ? R.drawable.coin_share_btn : R.drawable.core_share_btn_disable);
        mShareBtn.setClickable(status);
    }

    @Override
    public void clickCoin(Coin coin) {
        // Every tap is recorded first; once the tapped count reaches the loaded count, e.g. 3
        // tapped of 3 loaded, the "already collected today" toast appears.
        collectedCoins.add(coin);
        if (collectedCoins.size() >= coinList.size()) {
            ToastUtils.toastShow(mActivity, "今日已领取，明日再来哦~", 0);
        }
        // Without a loaded result the tap is still recorded for receiveCoins, but the shown score
        // is not changed.
        if (coinResult == null) {
            return;
        }
        // The local total grows by one per tap before the server has confirmed anything.
        coinResult.setCoin(coinResult.getCoin() + 1);
        mWaterView.setCoinScore(coinResult.getCoin());
    }

    /**
     * 兑换商城
     */
    @Override
    public void clickEnterShop() {
        TrackUtil.trackEvent("ddmall#bank.tab");

        // Opens the exchange shop with the local coin total (0 if nothing is loaded) under request
        // code 256, which onActivityResult checks to decide whether to reload coins.
        Intent intent = new Intent(this, IntegralExchangeActivity.class);
        intent.putExtra("score", coinResult != null ? coinResult.getCoin() : 0L);
        intent.putExtra("PIGGY_BANK_SOURCE", true);
        startActivityForResult(intent, 256);
    }

    public final void finCoins() {
        // The spinner is shown first; every path below hides it and shows either the error views
        // (no device id, failure or null result) or the coin area.
        mLoading.setVisibility(View.VISIBLE);
        String did = AppSettings.getInstance(this).getDid();
        if (TextUtils.isEmpty(did)) {
            mLoading.setVisibility(View.GONE);
            mBgContainer.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorTextView.setVisibility(View.VISIBLE);
            return;
        }
        FindCoinUtil.getInstance().FindConin(this, new FindCoinUtil.FindResult() {
            @Override
            public void onFailed(ApiErrorMessage error) {
                mLoading.setVisibility(View.GONE);
                mBgContainer.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mErrorTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(CoinResult coinResult) {
                mLoading.setVisibility(View.GONE);
                // Old coins are dropped before the new count is added, so the list reflects only
                // the latest result.
                getCoinList(CoinPigActivity.this).clear();
                if (coinResult != null) {
                    if (coinResult.getRandom() == 0) {
                        //没有可领取的金币时，只提示一次"今日已领取，明日再来哦~"
                        if(CoinPigActivity.this.toastShown){
                            ToastUtils.toastShow(CoinPigActivity.getActivity(CoinPigActivity.this), "今日已领取，明日再来哦~", 0);
                            CoinPigActivity.this.toastShown = false;
                        }
                    }
                    setCoinResult(CoinPigActivity.this,coinResult);
                    int coinCount = coinResult.getRandom();
                    for (int i = 0; i < coinCount; i++) {
                        // pos is i plus a whole random offset of 0 to 3: for i = 2 and
                        // Math.random() = 0.6, 2 + 2.4 truncates to 4.
                        int pos = (int) (i + (Math.random() * (4 - 0)));
                        getCoinList(CoinPigActivity.this).add(new Coin(pos, "item" + i));
                    }
                    mBgContainer.setVisibility(View.VISIBLE);
                    mErrorView.setVisibility(View.GONE);
                    mErrorTextView.setVisibility(View.GONE);

                    // The CoinView gets the list, the total and the full result only after the
                    // coin area has been made visible.
                    mWaterView.setWaters(getCoinList(CoinPigActivity.this));
                    mWaterView.setCoinScore(coinResult.getCoin());
                    mWaterView.setFindInfo(coinResult);
                } else {
                    mBgContainer.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorTextView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * 正常登录
     */
    public final void loginSuccess(User user) {
        // Records a WeChat login and makes the user current before asking CoinManager to check
        // coin status, then posts a Message with what = 10 on the greenrobot EventBus.
        AppSettings.getInstance(AppContextHolder.getContext()).setLoginType("微信");
        User.setCurrent(user);
        CoinManager.getInstance().checkCoinStatus(this, null);
        Message message = new Message();
        message.what = 10;
        de.greenrobot.event.EventBus.getDefault().post(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the QQ client first, whatever the request code, so QQ share
        // callbacks are not lost.
        com.lorvevia.ergedd.util.share.QQClient.getInstance().onActivityResult(requestCode, resultCode, data);
        // Coins are reloaded only when the shop (code 256) returns RESULT_OK with isChange true.
        if (requestCode == 256 && resultCode == RESULT_OK && data != null) {
            if (data.getBooleanExtra("isChange", false)) {
                finCoins();
            }
        }
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.page_coin);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        long stopTime = System.currentTimeMillis();
        // Visit length in whole seconds; stays under one second are not reported, e.g. 800 ms
        // gives 0.
        long time = (stopTime - startTime) / 1000;
        if (time > 0) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.o_coin_time, String.valueOf(time));
        }
    }

    // Delivered on the main thread; a success event finishes the share only if one is in progress,
    // whereas ShareResultEvent below finishes it unconditionally.
    public void onEventMainThread(ShareSuccessEvent event) {
        if (mWaterView != null) {
            mWaterView.onResume();
            if (mWaterView.isSharing()) {
                mWaterView.setSharing(false);
                mWaterView.shareSucc(this);
            }
        }
    }

    public void onEventMainThread(ShareResultEvent event) {
        if (mWaterView != null) {
            mWaterView.setSharing(false);
            mWaterView.shareSucc(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for the back key, so the default back handling never runs: a visit
        // from a deeplink source exits through the deeplink path, otherwise the page finishes with
        // RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.o_coin_button_rollback, null);
            if (Utility.isBackSoureApp()) {
                StaticsEventUtil.statisCommonTdEvent("deeplink.phone.back.click", AppConfig2.DEEPLINK_BACK_VALUE);
                Utility.deeplinkExitApp(mActivity);
                return false;
            }
            exitPage();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        ToastUtils.toastStop();
        // Tapped coins are sent every time the screen leaves the foreground, before the CoinView
        // is paused.
        receiveCoins(collectedCoins.size());
        if (mWaterView != null) {
            mWaterView.onPause();
        }
        StaticsEventUtil.statisCoinViewDelay(resumeTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        // Coins are reloaded on every resume, so coming back from the shop, a share or another
        // screen refreshes the count.
        finCoins();
        if (mWaterView != null) {
            mWaterView.onResume();
            // WeChat shares are finished here when the page comes back; other targets are finished
            // through the share events above.
            if (mWaterView.isSharing() && mWaterView.getShareTarget() == ShareBottomPop.Target.WECHAT) {
                mWaterView.setSharing(false);
                mWaterView.shareSucc(this);
            }
        }
    }

    public final void exitPage() {
        TrackUtil.trackEvent("coin", "back");
        Intent intent = new Intent();
        // The caller always gets RESULT_OK with an empty intent.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onShare(long coin) {
        // Replaces the local total with the value reported after sharing; ignored if no result has
        // been loaded yet.
        if (coinResult != null) {
            coinResult.setCoin(coin);
        }
    }

    /**
     * 点击进入金币规则H5页
     */
    @OnClick(R.id.coin_pig_tips)
    public void pigTops() {
        String url;
        // Debug builds open the test rules page, others the normal one.
        if (AppContextHolder.isDebug()) {
            url = AppConfig2.INTEGRAL_RULE_URL_TEST;
        } else {
            url = AppConfig2.INTEGRAL_RULE_URL;
        }
        WebActivity.start(this, url, getString(R.string.integral_rule));
        StaticsEventUtil.statisCommonTdEvent("pointmall_integral_rules_click", null);
        StaticsEventUtil.statisCommonTdEvent("pointmall_integral_rules_show", null);
    }

    public static void showLotteryAnimation(CoinPigActivity coinPigActivity) {
        coinPigActivity.loadLotteryAnimation();
    }

    public final void loadLotteryAnimation() {
        // Parses the SVGA asset and, once it is ready, shows the button playing it scaled to fill;
        // a parse error leaves the button untouched and exceptions during setup are only printed.
        try {
            SVGAParser svgaParser = new SVGAParser(getApplicationContext());
            svgaParser.t("icon_lottery_anim.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    integralLottery.setImageDrawable(drawable);
                    integralLottery.y();
                    integralLottery.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
