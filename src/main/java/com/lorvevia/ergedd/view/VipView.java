/*
 * Renders a membership card whose look depends on the current user: not logged in, ordinary,
 * lapsed member, member or super member. It loads a promo image and a banner carousel through
 * BannerUtil, and on "mine" pages an app-distribution ad. Card taps go through one click handler
 * to payment, exchange, asset, welfare, login or web screens. When the lock_show attribute is set,
 * each entry first goes through an UnlockUtil challenge. The source attribute ("mine", "setting"
 * or anything else) picks event keys, banner position codes and whether init renders at once. A
 * login completed from the card calls render again, subject to its 500 ms throttle, and reloads
 * the coin count.
 */
package com.lorvevia.ergedd.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.AdsModel;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.base.LoginSuccess;
import com.lorvevia.ergedd.data.CarouseBannerData;
import com.lorvevia.ergedd.data.CoinResult;
import com.lorvevia.ergedd.data.PointData;
import com.lorvevia.ergedd.data.RecommendRightData;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.statistics.VipSourceManager;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.activity.IntegralExchangeActivity;
import com.lorvevia.ergedd.ui.phone.activity.PayActivity;
import com.lorvevia.ergedd.ui.phone.adapter.RecommendRightsAdapter;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.AppManager;
import com.lorvevia.ergedd.util.BannerUtil;
import com.lorvevia.ergedd.util.FindCoinUtil;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.MathUnitUtil;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.UnlockUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.ads.AdClickManager;
import com.lorvevia.ergedd.view.ads.AppDistributeView;
import com.lorvevia.ergedd.view.login.LoginDialog;

import java.util.List;

import app.ads.AdRequestManager2;

import www.linwg.org.lib.LCardView;

import coin.CoinManager;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;
import v1.AppContextHolder;

/**
 * State lives in plain fields read by every handler. lock_show and source are fixed in init; ptype
 * and isMainClickLogin are rewritten by the layout and login methods. All work runs in callbacks
 * on this view, so the bound views must exist before any layout method runs.
 */
public class VipView extends RelativeLayout {
    /**
     * Context passed to the constructor; used for web screens, coin lookups and building Intents.
     */
    private Context mContext;
    /**
     * Activity unwrapped from the constructor context; it can be null, in which case payActivity
     * and loginOrMyVipActivity do nothing.
     */
    private Activity mActivity;
    /**
     * Page tag passed to TrackUtil and AdClickManager so their events are grouped under this card.
     */
    private String pv = "vip.view";
    /**
     * Read from styleable index 0; when true, every click destination is reached only through
     * UnlockUtil.setMineUnlock.
     */
    private boolean lock_show = false;
    /**
     * Read from styleable index 1. "mine" and "setting" choose event keys, banner slots and
     * tracking labels; any other value, including the empty default, takes the non-"mine"
     * branches.
     */
    private String source = "";
    @BindView(R.id.vip_card_cv)
    LCardView cardView;
    @BindView(R.id.vip_card)
    RelativeLayout vipCard;
    @BindView(R.id.vip_card_status)
    LinearLayout vipCardStatus;
    @BindView(R.id.vip_card_bottom_ad)
    RelativeLayout vipCardBottomAd;
    @BindView(R.id.vip_status_warn)
    TextView vipStatusWarn;
    @BindView(R.id.vip_status_desc)
    TextView vipStatusDesc;
    @BindView(R.id.vip_status_arrow)
    ImageView vipStatusArrow;
    @BindView(R.id.vip_open)
    ImageView vipOpen;
    @BindView(R.id.vip_my_assets)
    TextView vipMyAssets;
    @BindView(R.id.vip_my_coin)
    TextView vipMyCoin;
    @BindView(R.id.vip_my_assets_layout)
    LinearLayout vipMyAssetsLayout;
    @BindView(R.id.vip_new_assets_icon)
    ImageView vipNewAssetsIcon;
    @BindView(R.id.vip_welfare_layout)
    LinearLayout vipWelfareLayout;
    @BindView(R.id.vip_coin_layout)
    LinearLayout vipCoinLayout;
    @BindView(R.id.svip_icon)
    ImageView svipIcon;
    @BindView(R.id.vip_content_layout)
    LinearLayout vipContentLayout;
    @BindView(R.id.vip_more_layout)
    LinearLayout vipMoreLayout;
    @BindView(R.id.vip_more_text)
    TextView vipMoreText;
    @BindView(R.id.vip_more_img)
    ImageView vipMoreImg;
    @BindView(R.id.vip_recommend_layout)
    RelativeLayout recommendLayout;
    @BindView(R.id.banner_container)
    XBanner bannerContainer;
    @BindView(R.id.vip_recommend_distribute_view)
    AppDistributeView appDistributeView;
    @BindView(R.id.vip_distribute_layout)
    FrameLayout appDistributeLayout;
    @BindView(R.id.vip_distribute_image)
    ImageView appDistributeImage;
    private RecommendRightsAdapter rightsAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Promotion checked by the bottom-ad click; while it is null, that click falls back to
     * reportLookData and the default welfare page.
     */
    private RecommendRightData.PromotionBean promotion;
    /**
     * Set by loginOrMyVipActivity before the login dialog opens: true only for source "mine". The
     * dialog callback reads it to choose between refreshing this card and calling the external
     * loginSuccess.
     */
    private boolean isMainClickLogin = false;

    private LoginSuccess loginSuccess;
    /**
     * Time in ms of the last render that passed the throttle. Starting at 0 lets the first call
     * through.
     */
    private long mLastTimeEnter = 0L;
    /**
     * Banner position code handed to BannerUtil. Each layout method sets it before calling
     * setCarouseBannerData, so it must not be read before one of them runs.
     */
    private int ptype = 0;

    /**
     * External callback used by the login dialog when the result is not handled by this card; it
     * may be null.
     */
    public LoginSuccess getLoginSuccess() {
        return loginSuccess;
    }

    public void setLoginSuccess(LoginSuccess loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    public VipView(Context context) {
        this(context, null);
    }

    public VipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The Activity is resolved before init because init may render at once, and rendering paths
     * can start screens through mActivity.
     */
    public VipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.mActivity = scanForActivity(context);
        init(attrs);
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until an Activity appears. For
     * example, a wrapper around a wrapper around an Activity returns that Activity. A chain that
     * ends in a non-wrapper, non-Activity context, such as an application context, yields null.
     */
    private static Activity scanForActivity(Context context) {
        if (context == null)
            return null;
        else if (context instanceof Activity)
            return (Activity) context;
        else if (context instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) context).getBaseContext());

        return null;
    }

    private void init(AttributeSet attrs) {

        // Even with null attrs this returns an array of defaults, so the null check only guards
        // against the platform returning null.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VipView, 0, 0);
        if (typedArray != null) {
            // source is read only when index 0 is present, so a layout that sets only the source
            // attribute leaves source at "". getString can return null here, which every
            // "mine".equals(source) check tolerates.
            if (typedArray.hasValue(0)) {
                lock_show = typedArray.getBoolean(0, false);
                source = typedArray.getString(1);
            }
            // The TypedArray must be recycled once both values are read; nothing reads it after
            // this line.
            typedArray.recycle();
        }


        // 布局
        LayoutInflater.from(getContext()).inflate(R.layout.layout_vip_card, this);

        // Binding has to follow the inflate, because the @BindView ids live in layout_vip_card,
        // which was just added to this view.
        ButterKnife.bind(this);

        // With source "mine", the card stays blank until render() is called from outside. Every
        // other source renders during construction.
        if (!"mine".equals(source)) {
            render();
        }
    }

    /**
     * Opens the coin exchange screen. The "mine" click event fires before any challenge. Both
     * UnlockUtil callbacks start the same activity, so either outcome it reports leads to the
     * exchange screen.
     */
    private void enterIntegralExchaActivit() {
        if ("mine".equals(source)) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_COIN_CLICK, null);
        }
        if (lock_show) {
            UnlockUtil.getInstance().setMineUnlock(mActivity, "输入答案进入", null, new UnlockUtil.OnShowListener() {
                @Override
                public void onShow() {
                    IntegralExchangeActivity.start(mActivity);

                }
            }, new UnlockUtil.OnConcealListener() {
                @Override
                public void onConceal() {
                    IntegralExchangeActivity.start(mActivity);

                }
            });
        } else {
            IntegralExchangeActivity.start(mActivity);

        }
    }

    /**
     * Tags the shared VipSourceManager report with a position for "mine" or "setting" before
     * statisVipInfo sends it. Any other source returns without reporting, so the report keeps its
     * previous L1.
     */
    private void reportLookData() {
        if ("mine".equals(source)) {
            VipSourceManager.getInstance().getReport().setL1(StatisBusiness.VipPosition.vipc6.toString());
            TrackUtil.trackEvent("mine#account.member");
        } else if ("setting".equals(source)) {
            VipSourceManager.getInstance().getReport().setL1(StatisBusiness.VipPosition.vipc7.toString());
        } else {
            return;
        }
        StaticsEventUtil.statisVipInfo();
    }

    /**
     * Same pattern as reportLookData, but with the "open" click keys and positions. It runs before
     * enterPayActivity, so the report is tagged before any challenge or payment screen appears.
     */
    private void reportOpenData() {
        if ("mine".equals(source)) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_VIP_OPEN_CLICK, null);
            VipSourceManager.getInstance().getReport().setL1(StatisBusiness.VipPosition.vipc8.toString());
            TrackUtil.trackEvent("mine#account.open");
        } else if ("setting".equals(source)) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.SETTING_VIP_OPEN_CLICK, null);
            VipSourceManager.getInstance().getReport().setL1(StatisBusiness.VipPosition.vipc9.toString());
        } else {
            return;
        }
        StaticsEventUtil.statisVipInfo();
    }

    /**
     * Opens the asset web page, directly or after the UnlockUtil challenge. Both challenge
     * callbacks lead to the same page.
     */
    private void enterMyAssetActivity() {
        if (lock_show) {
            UnlockUtil.getInstance().setMineUnlock(mActivity, "输入答案进入", null, new UnlockUtil.OnShowListener() {
                @Override
                public void onShow() {
                    myAssetActivity();

                }
            }, new UnlockUtil.OnConcealListener() {
                @Override
                public void onConceal() {
                    myAssetActivity();
                }
            });
        } else {
            myAssetActivity();

        }
    }

    /**
     * Builds the assets address from AppConfig2.USER_ASSETS_PATH through Utility.formatWelfareUrl
     * and opens it in WebActivity, logging a track event first.
     */
    private void myAssetActivity() {
        TrackUtil.trackEvent("member#account.asset");

        WebActivity.start(mContext, Utility.formatWelfareUrl(AppConfig2.USER_ASSETS_PATH));
    }

    /**
     * Opens the welfare page. The "mine" click event is sent before the challenge, so it counts
     * taps, not completed entries.
     */
    private void enterVipWelfare() {
        if ("mine".equals(source)) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_WELFARE_CLICK, null);
        }
        if (lock_show) {
            UnlockUtil.getInstance().setMineUnlock(mActivity, "输入答案进入", null, new UnlockUtil.OnShowListener() {
                @Override
                public void onShow() {
                    WebActivity.start(mContext, Utility.formatWelfareUrl(AppConfig2.VIP_WELFARE_PATH));
                }
            }, new UnlockUtil.OnConcealListener() {
                @Override
                public void onConceal() {
                    WebActivity.start(mContext, Utility.formatWelfareUrl(AppConfig2.VIP_WELFARE_PATH));
                }
            });
        } else {
            WebActivity.start(mContext, Utility.formatWelfareUrl(AppConfig2.VIP_WELFARE_PATH));

        }
    }

    /**
     * With lock_show on, the "caculate#open" and "caculate#all" events fire right after the
     * challenge is requested. The ".right" variants fire only in onShow and only for "mine", which
     * lets the two counts be compared.
     */
    private void enterPayActivity() {
        if (lock_show) {
            UnlockUtil.getInstance().setMineUnlock(mActivity, "输入答案进入", null, new UnlockUtil.OnShowListener() {
                @Override
                public void onShow() {
                    if ("mine".equals(source)) {
                        TrackUtil.trackEvent("caculate#open.right");
                        TrackUtil.trackEvent("caculate#all.right");
                    }
                    payActivity();

                }
            }, new UnlockUtil.OnConcealListener() {
                @Override
                public void onConceal() {
                    payActivity();
                }
            });
            if ("mine".equals(source)) {
                TrackUtil.trackEvent("caculate#open");
                TrackUtil.trackEvent("caculate#all");
            }
        } else {
            payActivity();

        }
    }

    /**
     * Starts PayActivity with a fixed source label and serverTime 0 as extras. It needs mActivity;
     * when the context could not be unwrapped, the tap is silently dropped.
     */
    private void payActivity() {
        Intent intent = new Intent(mContext, PayActivity.class);
        intent.putExtra("source", "设置会员立即续费入口");
        intent.putExtra("serverTime", 0);
        if (mActivity != null) {
            mActivity.startActivity(intent);
        }
    }

    /**
     * Sends a promotion or banner click to AdClickManager.vipAdvertise with a label that depends
     * on source; any non-"mine" source uses the setting label. Each path passes a LoginSuccess
     * that refreshes this card. In the lock_show path, url is tested with contains inside the
     * callbacks, so it must be non-null there.
     */
    private void enterVipActivity(String url, final int target_type, final int landscape_style) {
        if (lock_show) {
            UnlockUtil.getInstance().setMineUnlock(mActivity, "输入答案进入", null, new UnlockUtil.OnShowListener() {
                @Override
                public void onShow() {
                    if ("mine".equals(source)) {
                        TrackUtil.trackEvent("caculate#H5.right");
                        TrackUtil.trackEvent("caculate#all.right");
                        if (url.contains("api/coin/activity")) {
                            StaticsEventUtil.statisCommonTdEvent("Christmas_mine_calculate_suc", null);
                        }
                        AdClickManager.getInstance().vipAdvertise(mActivity, target_type, url, pv, "vip_advertise_mine", landscape_style, new LoginSuccess() {
                            @Override
                            public void onSuccess(User user) {
                                loginSuccess(user);
                            }
                        });

                    } else {
                        AdClickManager.getInstance().vipAdvertise(mActivity, target_type, url, pv, "vip_advertise_setting", landscape_style, new LoginSuccess() {
                            @Override
                            public void onSuccess(User user) {
                                loginSuccess(user);
                            }
                        });

                    }
                }
            }, new UnlockUtil.OnConcealListener() {
                @Override
                public void onConceal() {
                    if ("mine".equals(source)) {
                        AdClickManager.getInstance().vipAdvertise(mActivity, target_type, url, pv, "vip_advertise_mine", landscape_style, new LoginSuccess() {
                            @Override
                            public void onSuccess(User user) {
                                loginSuccess(user);
                            }
                        });

                    } else {
                        AdClickManager.getInstance().vipAdvertise(mActivity, target_type, url, pv, "vip_advertise_setting", landscape_style, new LoginSuccess() {
                            @Override
                            public void onSuccess(User user) {
                                loginSuccess(user);
                            }
                        });

                    }
                }
            });
            // Registered after setMineUnlock so the dismiss, error and show outcomes of this
            // challenge are logged. The events fire only when url contains "api/coin/activity".
            UnlockUtil.getInstance().setOnReadyListener(new UnlockUtil.OnReadyListener() {
                @Override
                public void onDismiss() {
                    if (url.contains("api/coin/activity")) {
                        StaticsEventUtil.statisCommonTdEvent("Christmas_mine_calculate_cancel", null);
                    }
                }

                @Override
                public void onUnlockError() {
                    if (url.contains("api/coin/activity")) {
                        StaticsEventUtil.statisCommonTdEvent("Christmas_mine_calculate_fail", null);
                        StaticsEventUtil.statisCommonTdEvent("Christmas_mine_calculate_wrong", null);
                    }
                }

                @Override
                public void onUnlockShow() {
                    if (url.contains("api/coin/activity")) {
                        StaticsEventUtil.statisCommonTdEvent("Christmas_mine_calculate_show", null);
                    }
                }
            });
            // These counters fire as soon as the challenge is requested. Their ".right"
            // counterparts fire inside onShow only.
            if ("mine".equals(source)) {
                TrackUtil.trackEvent("caculate#H5");
                TrackUtil.trackEvent("caculate#all");
            }
        } else {
            if ("mine".equals(source)) {
                AdClickManager.getInstance().vipAdvertise(mActivity, target_type, url, pv, "vip_advertise_mine", landscape_style, new LoginSuccess() {
                    @Override
                    public void onSuccess(User user) {
                        loginSuccess(user);
                    }
                });

            } else {
                AdClickManager.getInstance().vipAdvertise(mActivity, target_type, url, pv, "vip_advertise_setting", landscape_style, new LoginSuccess() {
                    @Override
                    public void onSuccess(User user) {
                        loginSuccess(user);
                    }
                });

            }
        }


    }

    /**
     * Single entry point for the six bound click targets.
     */
    @OnClick({R.id.vip_coin_layout, R.id.vip_my_assets_layout, R.id.vip_open, R.id.vip_card_status,
            R.id.vip_card_bottom_ad, R.id.vip_welfare_layout})
    public void onViewClicked(View view) {
        // The tapped view is disabled for a second first, so a double tap cannot start two screens
        // or two challenges.
        Utility.disableFor1Second(view);
        switch (view.getId()) {
            case R.id.vip_coin_layout:
                enterIntegralExchaActivit();
                break;
            case R.id.vip_my_assets_layout:
                enterMyAssetActivity();
                break;
            case R.id.vip_open:
                reportOpenData();
                enterPayActivity();
                break;
            case R.id.vip_card_status:
                vipClick();
                break;
            case R.id.vip_card_bottom_ad:
                // The promotion path is taken only when a promotion exists with an image, and
                // either target_type is 0 or a click URL is present. Within it, only a non-zero
                // target_type opens the ad. For example, an image with target_type 0 uses up the
                // tap without doing anything, while a null promotion falls to the else branch.
                if (promotion != null && !TextUtils.isEmpty(promotion.getImage()) && (promotion.getTarget_type() == 0 || !TextUtils.isEmpty(promotion.getClick_url()))) {
                    if (promotion.getTarget_type() != 0) {
                        enterVipActivity(promotion.getClick_url(), promotion.getTarget_type(), 0);
                    }
                } else {
                    // Fallback for the bottom area: tag the "look" report, then open the default
                    // welfare page.
                    reportLookData();
                    vipActivity();
                }
                break;
            case R.id.vip_welfare_layout:
                enterVipWelfare();
                break;
        }

    }

    /**
     * Both login-button events are sent on every tap whatever the source, before any challenge.
     * The actual action is loginOrMyVipActivity, reached directly or after the challenge.
     */
    private void vipClick() {


        StaticsEventUtil.statisCommonTdEvent("login.button.click", null);
        StaticsEventUtil.statisCommonTdEvent("Setting.login.button.click", null);
        if (lock_show) {
            UnlockUtil.getInstance().setMineUnlock(mActivity, "输入答案进入", null, new UnlockUtil.OnShowListener() {
                @Override
                public void onShow() {
                    if ("mine".equals(source)) {
                        TrackUtil.trackEvent("caculate#login.right");
                        TrackUtil.trackEvent("caculate#all.right");
                    }
                    loginOrMyVipActivity();

                }
            }, new UnlockUtil.OnConcealListener() {
                @Override
                public void onConceal() {
                    loginOrMyVipActivity();
                }
            });
            if ("mine".equals(source)) {
                TrackUtil.trackEvent("caculate#login");
                TrackUtil.trackEvent("caculate#all");
            }
        } else {
            loginOrMyVipActivity();

        }

    }

    /**
     * Opens the welfare page built from an empty path, directly or through the challenge. The
     * "caculate#H5" counters fire only for "mine".
     */
    private void vipActivity() {

        if (lock_show) {
            UnlockUtil.getInstance().setMineUnlock(mActivity, "输入答案进入", null, new UnlockUtil.OnShowListener() {
                @Override
                public void onShow() {
                    if ("mine".equals(source)) {
                        TrackUtil.trackEvent("caculate#H5.right");
                        TrackUtil.trackEvent("caculate#all.right");
                    }
                    String url = Utility.formatWelfareUrl("");
                    WebActivity.start(mContext, url);

                }
            }, new UnlockUtil.OnConcealListener() {
                @Override
                public void onConceal() {
                    String url = Utility.formatWelfareUrl("");
                    WebActivity.start(mContext, url);
                }
            });
            if ("mine".equals(source)) {
                TrackUtil.trackEvent("caculate#H5");
                TrackUtil.trackEvent("caculate#all");
            }
        } else {
            String url = Utility.formatWelfareUrl("");
            WebActivity.start(mContext, url);

        }

    }

    /**
     * When Utility.getUserStatus is false, a LoginDialog opens, but only if AppManager's current
     * activity is a UIBaseActivity, since its fragment manager hosts the dialog; otherwise the tap
     * does nothing. When the status is true, the "my VIP" web page opens instead.
     */
    private void loginOrMyVipActivity() {
        if (mActivity == null) return;
        if (!Utility.getUserStatus()) {

            TrackUtil.trackEvent("mine#account.login");
            if ("mine".equals(source)) {
                isMainClickLogin = true;
            } else {
                isMainClickLogin = false;
            }
            if (AppManager.getInstance().currentActivity() != null && AppManager.getInstance().currentActivity() instanceof UIBaseActivity) {
                UIBaseActivity mBaseActivity = (UIBaseActivity) AppManager.getInstance().currentActivity();
                new LoginDialog.Build().setShowAnim(R.style.DlnaPopupWindowAnimation)
                        .Cancelable(true)
                        .setLoginSuccessCallback((status, user) -> {
                            // A non-null user on a "mine" login refreshes this card. Otherwise the
                            // external loginSuccess, if set, gets the result, which includes a
                            // null user from any source.
                            if (user != null && isMainClickLogin) {
                                loginSuccess(user);
                            } else if (loginSuccess != null) {
                                loginSuccess.onSuccess(user);
                            }
                        })
                        .setFragmentManager(mBaseActivity.getSupportFragmentManager()).builder();
            }
        } else {
            WebActivity.start(mContext, Utility.formatWelfareUrl(AppConfig2.MY_VIP_PATH));

        }
    }

    /**
     * Called after a login through the dialog or an ad click. render may be skipped if another
     * render ran within 500 ms. Coins are reloaded only once CoinManager reports the account bound
     * through onBind.
     */
    private void loginSuccess(User user) {
        render();
        CoinManager.getInstance().checkCoinStatus(mContext, new CoinManager.BindCallback() {
            @Override
            public void onBind() {
                finCoins();
            }
        });
        TrackUtil.trackEvent(pv, "vip.login.success", Utility.getReportLable(), "");
    }

    public boolean isMainClickLogin() {
        return isMainClickLogin;
    }

    public void setMainClickLogin(boolean mainClickLogin) {
        isMainClickLogin = mainClickLogin;
    }

    /**
     * Rebuilds the card from User.getCurrent and is the only path to the four layout methods.
     */
    public void render() {
        // Ignore repeated renders within 500 ms
        long currentTimeMillis = System.currentTimeMillis();
        // Throttle example: a render accepted at 1000 ms causes one at 1300 ms to return (300 <
        // 500), while one at 1600 ms runs.
        if (currentTimeMillis - mLastTimeEnter < 500) {
            return;
        }
        // The timestamp is stored before the finishing and destroyed checks, so a call refused for
        // a dying Activity still starts a new 500 ms window.
        mLastTimeEnter = currentTimeMillis;
        Context context = getContext();
        // The finishing and destroyed checks run only when getContext() is itself an Activity; a
        // wrapped context skips them.
        if (context instanceof Activity) {
            Activity contextActivity = (Activity) context;
            if (contextActivity.isFinishing()) {
                return;
            }
            if (contextActivity.isDestroyed()) {
                return;
            }
        }

        User user = User.getCurrent();
        if (user == null) {
            setNotLoginLayout();
            return;
        }

        // A user object with an empty uid is treated like no user and gets the not-logged-in
        // layout.
        String uid = user.getUid();
        // 没绑定
        if (TextUtils.isEmpty(uid)) {
            setNotLoginLayout();
            return;
        }

        // 判断用户 vip 信息
        String vipDay = user.getVip_day();
        // Integer.parseInt throws on null, non-numeric or out-of-int-range text, and the catch
        // leaves the count at 0. For example, "15" gives 15, while "abc" or null gives 0 and
        // counts as never a member.
        long vipDayCount = 0;
        try {
            vipDayCount = Integer.parseInt(vipDay);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order of checks: is_svip equal to "1" wins first, then ADUtil.isVip(), then a positive
        // vip_day means lapsed, else ordinary. So a super member is shown as such even if
        // ADUtil.isVip() is false. Coins are loaded only for the two member layouts.
        if (("1".equals(user.getIs_svip()))) {
            finCoins();
            setVipLayout(user, "svip");
        } else if (ADUtil.isVip()) {
            finCoins();
            setVipLayout(user, "vip");
        } else if (vipDayCount > 0) {
            setVipOverdueLayout();
        } else {
            // 绑定了普通用户，非vip
            setNoVipLayout();
        }
    }

    /**
     * Lapsed-member layout. Banner slot is 10 for "mine" and 15 otherwise, and promo slot 42 feeds
     * setVipOpen. For "mine", showDistribute hides the banner and requests the distribution ad,
     * and setCarouseBannerData returns at once.
     */
    private void setVipOverdueLayout() {

        if ("mine".equals(source)) {
            showDistribute();
        } else {
            hideDistribute(false);
        }
        if ("mine".equals(source)) {
            ptype = 10;
        } else {
            ptype = 15;
        }
        // 加载轮播图
        if (bannerContainer != null) {
            setCarouseBannerData();
        }

        vipCard.setBackgroundResource(R.drawable.card_vip_overdue_bg);
        svipIcon.setVisibility(View.GONE);
        vipStatusWarn.setText(R.string.card_past_vip_status);
        vipStatusWarn.setTextColor(getResources().getColor(R.color.light_white));
        vipStatusArrow.setImageResource(R.drawable.card_info_vip_icon_white);
        vipStatusDesc.setText(R.string.card_past_vip);
        vipStatusDesc.setTextColor(getResources().getColor(R.color.light_white));

        setVipOpen(42);


        vipContentLayout.setVisibility(GONE);
    }

    /**
     * Ordinary logged-in layout, with banner slot 7 for "mine" and 12 otherwise, and promo slot
     * 39. It uses the same distribute-then-banner order as the other layouts, so ptype is set
     * before the banner request reads it.
     */
    private void setNoVipLayout() {

        if ("mine".equals(source)) {
            showDistribute();
        } else {
            hideDistribute(false);
        }
        if ("mine".equals(source)) {
            ptype = 7;
        } else {
            ptype = 12;
        }
        // 加载轮播图
        if (bannerContainer != null) {
            setCarouseBannerData();
        }
        vipCard.setBackgroundResource(R.drawable.card_not_vip_bg);
        vipStatusWarn.setText(R.string.card_not_vip_status);
        vipStatusWarn.setTextColor(getResources().getColor(R.color.color_text_27));
        svipIcon.setVisibility(View.GONE);
        vipStatusArrow.setImageResource(R.drawable.card_into_vip_icon);
        vipStatusDesc.setText(R.string.card_into_vip);
        vipStatusDesc.setTextColor(getResources().getColor(R.color.color_text_66));

        setVipOpen(39);

        vipContentLayout.setVisibility(GONE);
    }

    /**
     * Loads the promo image for the vipOpen button from the given slot. Success with a non-empty
     * image shows it and logs loaded and show events. An empty image, a failure or the
     * member-default callback all fall back to setDefaultData, so vipOpen always receives some
     * image request.
     */
    private void setVipOpen(int type) {
        BannerUtil.getInstance().setCarouseBaner(type, new BannerUtil.OnShowListener() {
            @Override
            public void onShowClick(CarouseBannerData data) {

                if ("mine".equals(source)) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_VIP_OPEN_LOADED, null);
                } else if ("setting".equals(source)) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.SETTING_VIP_OPEN_LOADED, null);
                }
                // Only the first promotion is used; the success data must carry at least one entry
                // or get(0) throws.
                String image_url = data.getPromotion().get(0).getImage();
                if (!TextUtils.isEmpty(image_url)) {

                    ImageDisplayer.displayImage(image_url, vipOpen);
                    if ("mine".equals(source)) {
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_VIP_OPEN_SHOW, null);

                    } else if ("setting".equals(source)) {
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.SETTING_VIP_OPEN_SHOW, null);
                    }
                } else {
                    setDefaultData();
                }
            }
        }, new BannerUtil.OnFailListener() {
            @Override
            public void onFailClick() {
                setDefaultData();
                if ("mine".equals(source)) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_VIP_OPEN_FAIL, null);

                } else if ("setting".equals(source)) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.SETTING_VIP_OPEN_FAIL, null);
                }
            }
        }, new BannerUtil.OnVipDefaultListener() {
            @Override
            public void OnVipDefaultClick() {
                setDefaultData();
            }
        });
    }

    /**
     * Chooses the local fallback drawable: renew art when ADUtil.isVip() or vip_day is positive,
     * open art otherwise. The remote address is the same in every branch, so only the drawable
     * argument differs. The null-user and empty-uid branches return early, so DEFAULT events are
     * logged only for bound users.
     */
    private void setDefaultData() {
        User user = User.getCurrent();
        if (user == null) {
            ImageDisplayer.displayImage("http://cn.bing.com/az/hprichbg/rb/Dongdaemun_ZH-CN10736487148", vipOpen, ImageView.ScaleType.CENTER_CROP, R.drawable.vip_card_open);
            return;
        } else {
            String uid = user.getUid();
            // 没绑定
            if (TextUtils.isEmpty(uid)) {
                ImageDisplayer.displayImage("http://cn.bing.com/az/hprichbg/rb/Dongdaemun_ZH-CN10736487148", vipOpen, ImageView.ScaleType.CENTER_CROP, R.drawable.vip_card_open);
                return;
            } else {
                // 判断用户 vip 信息
                String vipDay = user.getVip_day();
                // Same parse rule as render: unparsable or missing vip_day counts as 0, so such a
                // non-member gets the open art.
                long vipDayCount = 0;
                try {
                    vipDayCount = Integer.parseInt(vipDay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ADUtil.isVip()) {
                    ImageDisplayer.displayImage("http://cn.bing.com/az/hprichbg/rb/Dongdaemun_ZH-CN10736487148", vipOpen, ImageView.ScaleType.CENTER_CROP, R.drawable.vip_card_renew);
                } else if (vipDayCount > 0) {
                    ImageDisplayer.displayImage("http://cn.bing.com/az/hprichbg/rb/Dongdaemun_ZH-CN10736487148", vipOpen, ImageView.ScaleType.CENTER_CROP, R.drawable.vip_card_renew);
                } else {
                    // 绑定了普通用户，非vip
                    ImageDisplayer.displayImage("http://cn.bing.com/az/hprichbg/rb/Dongdaemun_ZH-CN10736487148", vipOpen, ImageView.ScaleType.CENTER_CROP, R.drawable.vip_card_open);
                }
            }
        }
        if ("mine".equals(source)) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_VIP_OPEN_DEFAULT, null);

        } else if ("setting".equals(source)) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.SETTING_VIP_OPEN_DEFAULT, null);
        }
    }

    /**
     * Picks the bottom-ad background by skin: the alternate drawable when
     * AppContextHolder.isAlternateSkin() is true.
     */
    private void setDefaultImage() {
        if (AppContextHolder.isAlternateSkin()) {
            vipCardBottomAd.setBackgroundResource(R.drawable.card_bottom_advertising_bb);
        } else {
            vipCardBottomAd.setBackgroundResource(R.drawable.card_bottom_advertising);
        }
    }

    /**
     * Requests the carousel for the current ptype, so a layout method must set ptype first. For
     * "mine" it returns before any request, leaving the banner as showDistribute left it.
     */
    private void setCarouseBannerData() {
        if ("mine".equals(source)) {
            return;
        }
        BannerUtil.getInstance().setCarouseBaner(bannerContainer, ptype,
                new BannerUtil.OnBannerClickListener() {
                    @Override
                    public void onBannerClick(String click_url, int target_type, int position, int advertise_id, int landscape_style, String stuff_id) {
                        if ("mine".equals(source)) {
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_BANNER_CLICK_PREFIX + position, stuff_id);
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_BANNER_CLICK, stuff_id);
                        } else if ("setting".equals(source)) {
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.SETTING_BANNER_CLICK_PREFIX + position, stuff_id);
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.SETTING_BANNER_CLICK, stuff_id);
                        }
                        if (target_type != 0) {
                            enterVipActivity(click_url, target_type, landscape_style);
                        }
                    }
                },
                new BannerUtil.OnDefaultListener() {
                    @Override
                    public void OnDefaultClick() {

                        reportLookData();
                        vipActivity();
                    }
                },
                new BannerUtil.OnBannerFailListener() {
                    @Override
                    public void onBannerFail() {
                        if ("mine".equals(source)) {
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_BANNER_FAIL, null);

                        } else if ("setting".equals(source)) {
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.SETTING_BANNER_FAIL, null);
                        }

                    }
                },
                new BannerUtil.OnBannerShowListener() {
                    @Override
                    public void onBannerShow(int position, String stuff_id) {
                        if ("mine".equals(source)) {
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_BANNER_SHOW_PREFIX + position, stuff_id);

                            StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_BANNER_SHOW, stuff_id);
                        } else if ("setting".equals(source)) {
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.SETTING_BANNER_SHOW_PREFIX + position, stuff_id);
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.SETTING_BANNER_SHOW, stuff_id);
                        }

                    }
                },
                new BannerUtil.OnSuccessListener() {
            @Override
            public void OnSuccessClick() {
                if ("mine".equals(source)) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_BANNER_SUCCESS, null);
                } else if ("setting".equals(source)) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.SETTING_BANNER_SUCCESS, null);
                }
            }

        });

    }

    /**
     * Not-logged-in layout, with banner slot 6 for "mine" and 11 otherwise, and promo slot 38. It
     * also serves an empty uid. The desc text is the same "into VIP" string as the ordinary
     * layout, with a different status text and arrow.
     */
    private void setNotLoginLayout() {
        if ("mine".equals(source)) {
            showDistribute();
        } else {
            hideDistribute(false);
        }
        if ("mine".equals(source)) {
            ptype = 6;
        } else {
            ptype = 11;
        }
        // 加载轮播图
        if (bannerContainer != null) {
            setCarouseBannerData();
        }

        vipCard.setBackgroundResource(R.drawable.card_not_vip_bg);
        svipIcon.setVisibility(View.GONE);
        vipStatusWarn.setText(R.string.card_not_login_status);
        vipStatusWarn.setTextColor(getResources().getColor(R.color.welfare_server_call));
        vipStatusArrow.setImageResource(R.drawable.card_info_vip_icon_red);
        vipStatusDesc.setText(R.string.card_into_vip);
        vipStatusDesc.setTextColor(getResources().getColor(R.color.color_text_66));

        setVipOpen(38);

        vipContentLayout.setVisibility(GONE);

    }

    /**
     * Member layout. hideDistribute(true) lets the card fill its parent, the banner slot is 9/14
     * for super members and 8/13 for members (mine/other), and promo slot 41 or 40 is used. The
     * content area with coins and assets is shown only here.
     */
    private void setVipLayout(User user, String type) {

        hideDistribute(true);

        if ("mine".equals(source)) {
            ptype = "svip".equals(type) ? 9 : 8;
        } else {
            ptype = "svip".equals(type) ? 14 : 13;
        }
        // 加载轮播图
        if (bannerContainer != null) {
            setCarouseBannerData();
        }
        vipCard.setBackgroundResource(R.drawable.card_vip);
        if ("svip".equals(type)) {
            vipStatusWarn.setText(R.string.card_svip_status);
            svipIcon.setVisibility(View.VISIBLE);
        } else {
            vipStatusWarn.setText(R.string.card_vip_status);
            svipIcon.setVisibility(View.GONE);
        }
        vipStatusWarn.setTextColor(getResources().getColor(R.color.light_white));
        vipStatusArrow.setImageResource(R.drawable.card_info_vip_icon_white);
        // vip_endtime is read as seconds and multiplied by 1000 for TimeUtils. For example,
        // "1700000000" becomes 1700000000000 ms, formatted as yyyy-MM-dd with " 到期" appended.
        // Missing or unparsable text passes 0, so whatever TimeUtils returns for 0 is shown.
        String vip_endtime = user.getVip_endtime();
        long endtime_num = 0;
        if (!TextUtils.isEmpty(vip_endtime)) {
            try {
                endtime_num = Long.parseLong(vip_endtime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String vip_endtime_str = TimeUtils.format(endtime_num * 1000, "yyyy-MM-dd");
        if (!TextUtils.isEmpty(vip_endtime_str)) {
            vipStatusDesc.setText(vip_endtime_str + " 到期");
        } else {
            vipStatusDesc.setText("");
        }
        vipStatusDesc.setTextColor(getResources().getColor(R.color.light_white));

        setVipOpen("svip".equals(type) ? 41 : 40);

        vipContentLayout.setVisibility(VISIBLE);
        PointData point_data = user.getPoint_data();
        // Assets default to "0" and the new-assets badge stays hidden when point_data is null;
        // only new_assets equal to 1 shows the badge.
        String assets_num = "0";
        int new_assets = 0;
        if (point_data != null) {
            assets_num = point_data.getAssets_num();
            point_data.getUser_point();
            new_assets = point_data.getNew_assets();
        }

        vipMyAssets.setText(assets_num);
        if (new_assets == 1) {
            vipNewAssetsIcon.setVisibility(View.VISIBLE);
        } else {
            vipNewAssetsIcon.setVisibility(View.GONE);
        }
        // The banner is hidden last, after hideDistribute and setCarouseBannerData made it
        // visible, so member layouts end with no carousel on screen.
        bannerContainer.setVisibility(GONE);

    }

    /**
     * Used only for "mine" in the non-member layouts. It fixes the card at 103 dp high, hides the
     * recommend area and banner, then asks for the distribution ad, whose result decides whether
     * appDistributeLayout appears.
     */
    private void showDistribute() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, Utility.dp2px(103));
        cardView.setLayoutParams(layoutParams);
        recommendLayout.setVisibility(View.GONE);
        bannerContainer.setVisibility(View.GONE);
        requestDistribute();
    }

    private void requestDistribute() {
        // Each outcome hides or shows appDistributeLayout itself. A failure, an empty or null
        // list, or a null first element hides it and logs a failure with the "customer__" id. Only
        // list element 0 is ever used.
        AdsModel.getInstance().requestDistributeAd(new AdRequestManager2.UnionAdCallback() {
            @Override
            public void onFailure() {
                TrackUtil.trackEvent(pv, "h5.ad.failed");
                appDistributeLayout.setVisibility(View.GONE);
                StaticsEventUtil.statisAdActionInfo("customer__", StatisBusiness.AdType.dd,
                        StatisBusiness.AdPosition.sp6, StatisBusiness.Event.f, StatisBusiness.Action.f);
            }

            @Override
            public void onSuccess(List<UnionBean> list) {
                if (list != null && list.size() > 0) {
                    UnionBean bean = list.get(0);
                    if (bean == null) {
                        TrackUtil.trackEvent(pv, "h5.ad.empty.obj");
                        StaticsEventUtil.statisAdActionInfo("customer__", StatisBusiness.AdType.dd,
                                StatisBusiness.AdPosition.sp6, StatisBusiness.Event.f, StatisBusiness.Action.f);
                        appDistributeLayout.setVisibility(View.GONE);
                        return;
                    }
                    // The callback toggles the fallback image according to what AppDistributeView
                    // reports after loading the bean.
                    appDistributeView.reloadView(bean, new AppDistributeView.LoadCallback() {
                        @Override
                        public void defaultImgShow(boolean show) {
                            if (show) {
                                appDistributeImage.setVisibility(View.VISIBLE);
                            } else {
                                appDistributeImage.setVisibility(View.GONE);
                            }
                        }
                    });
                    appDistributeLayout.setVisibility(View.VISIBLE);
                    // The view-event id joins stuff id and category; for example, stuff 12 with
                    // category 3 gives "customer_12_3".
                    StaticsEventUtil.statisAdActionInfo("customer_" + bean.getStuff_id() + "_" + bean.getAds_category(),
                            StatisBusiness.AdType.dd, StatisBusiness.AdPosition.sp6, StatisBusiness.Event.v,
                            StatisBusiness.Action.v);
                    TrackUtil.trackEvent(pv, "h5.ad.show");
                    return;
                }
                TrackUtil.trackEvent(pv, "h5.ad.empty");
                StaticsEventUtil.statisAdActionInfo("customer__", StatisBusiness.AdType.dd,
                        StatisBusiness.AdPosition.sp6, StatisBusiness.Event.f, StatisBusiness.Action.f);
                appDistributeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * has=true gives the card MATCH_PARENT height, used by member layouts; false gives
     * WRAP_CONTENT. Both restore the recommend area and banner and hide the distribution ad that
     * showDistribute may have shown.
     */
    private void hideDistribute(boolean has) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, has ? ConstraintLayout.LayoutParams.MATCH_PARENT : ConstraintLayout.LayoutParams.WRAP_CONTENT);
        cardView.setLayoutParams(layoutParams);
        recommendLayout.setVisibility(View.VISIBLE);
        bannerContainer.setVisibility(View.VISIBLE);
        appDistributeLayout.setVisibility(View.GONE);
    }

    /**
     * 计算金币
     */
    private void finCoins() {
        // Fetches the coin balance and writes it through MathUnitUtil.formatNum. A null result
        // shows 0. On failure the text keeps its previous value.
        FindCoinUtil.getInstance().FindConin(mContext, new FindCoinUtil.FindResult() {
            @Override
            public void onFailed(ApiErrorMessage errorMessage) {
                errorMessage.getMessage();
            }

            @Override
            public void onSuccess(CoinResult result) {
                long count = 0;
                if (result != null) {
                    count = result.getCoin();
                }
                vipMyCoin.setText(MathUnitUtil.formatNum(count));
            }
        });
    }

    public void destory() {
    }

    /**
     * Lets the host set the coin count directly, with the same formatting finCoins uses; vipMyCoin
     * must already be bound.
     */
    public void setCoin(long count) {
        vipMyCoin.setText(MathUnitUtil.formatNum(count));
    }
}
