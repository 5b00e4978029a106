/*
 * Runs the coin mall screen: it shows the user's coin balance and expiry notice, a flipping feed
 * of recent exchanges, an optional animated lottery icon, and a pager of store, exchange and, when
 * enabled, wish-list fragments. onCreate binds views, then initView wires the top bar, page
 * listener and tabs and starts the balance lookup, and initData fetches the exchange feed. Login
 * can start from the record button, and processLogin then decides whether to open the lottery, the
 * record web page or the exchange page, using the pendingTitle and lotteryPending flags set before
 * login. Returns from screens launched with requestCode, and pay or VIP events, reload the current
 * page and the balance. Leaving the screen goes through backResult, which reports the changed flag
 * both as an activity result and as an ExchangeChangedEvent.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.event.ExchangeChangedEvent;
import com.lorvevia.ergedd.event.PayDoneEvent;
import com.lorvevia.ergedd.event.VipUpdateEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.IntegralAPI;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.data.CoinFindExpireInfo;
import com.lorvevia.ergedd.data.CoinResult;
import com.lorvevia.ergedd.data.ExchangeList;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.adapter.IntegralExchangeVipAdapter;
import com.lorvevia.ergedd.ui.phone.fragment.CoinExchangeFragment;
import com.lorvevia.ergedd.ui.phone.fragment.CoinStoreFragment;
import com.lorvevia.ergedd.ui.phone.fragment.CoinWishFragment;
import com.lorvevia.ergedd.util.FindCoinUtil;
import com.lorvevia.ergedd.util.MathUnitUtil;
import com.lorvevia.ergedd.util.SmartTabLayoutUtils;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.RatioLayout;
import com.lorvevia.ergedd.view.SupportViewPagerFixed;
import com.lorvevia.ergedd.view.dialog.MoneyOverdueDialogFragment;
import com.lorvevia.ergedd.view.login.LoginDialog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.statistics.EventKeys;

import java.net.URL;
import java.util.List;

import annotation.PageTrack;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;
import v1.BuildFlags;

@PageTrack("integral_exhcange")
public class IntegralExchangeActivity extends UIBaseActivity implements View.OnClickListener {

    /**
     * Intent extra that carries the initial tab as a decimal string; start(Context, int) writes it
     * and initTabs parses it.
     */
    public static final String EXTRA_TAB_INDEX = "tab_index";
    /**
     * Page positions used by onPageSelected; they match the order in which initTabs adds pages,
     * and the TAB_WISH page exists only when the wish list is enabled.
     */
    public static final int TAB_STORE = 0;
    public static final int TAB_EXCHANGE = 1;
    public static final int TAB_WISH = 2;
    /**
     * Request code shared by the screens this activity launches for a result; onActivityResult
     * reacts only to this value with RESULT_OK. It is a mutable static, so a change to it affects
     * every instance.
     */
    public static int requestCode = 2;
    /**
     * Selected-indicator colors handed to the tab layout in initTabs.
     */
    public static final int[] indicatorColors = {0xFFFF8080, 0xFFFFB337, 0xFF53CDF8, 0xFFFF8080};
    @BindView(R.id.topbar_left_action_frame)
    RelativeLayout topbarLeftActionFrame;
    @BindView(R.id.topbar_left_action_image)
    ImageView topbarLeftActionImage;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.topbar_right_action_text)
    TextView topbarRightActionText;
    @BindView(R.id.top_bar_extra)
    View topBarExtra;
    @BindView(R.id.integral_exchange_available_text)
    TextView integralExchangeAvailableText;
    @BindView(R.id.integral_exchange_available_integral)
    TextView integralExchangeAvailableIntegral;
    @BindView(R.id.integral_exchange_help)
    TextView integralExchangeHelp;
    @BindView(R.id.integral_exchange_vf)
    ViewFlipper integralExchangeVf;
    @BindView(R.id.integral_exchange_history)
    LinearLayout integralExchangeHistory;
    @BindView(R.id.integral_exchange_subtitle)
    RatioLayout integralExchangeSubtitle;
    @BindView(R.id.topbar_left_action_redview)
    View topbarLeftActionRedview;
    @BindView(R.id.topbar_right_action_image)
    ImageView topbarRightActionImage;
    @BindView(R.id.topbar_right_action_frame)
    LinearLayout topbarRightActionFrame;
    @BindView(R.id.topbar_title_count)
    TextView topbarTitleCount;
    @BindView(R.id.top_bar)
    LinearLayout topBar;
    @BindView(R.id.exchange_tab_icon)
    LinearLayout exchangeTabIcon;
    @BindView(R.id.integral_lottery)
    SVGAImageView integralLottery;
    @BindView(R.id.exchange_top_bar)
    SmartTabLayout exchangeTopBar;
    @BindView(R.id.exchange_view_page)
    SupportViewPagerFixed exchangeViewPage;
    /**
     * Built in initTabs; the position lookups in refreshFragments, processLogin, onActivityResult
     * and the event handlers depend on the page order set there.
     */
    public FragmentPagerItemAdapter pagerAdapter;
    public String pageName = "integral_exchange";
    /**
     * Reported back in backResult, both as the isChange extra and inside ExchangeChangedEvent.
     */
    public boolean changed = false;
    /**
     * Holds the record title while a login started from the record button is pending. processLogin
     * compares against it to open the record page after login, and the login dismiss callback
     * clears it if the user is still logged out.
     */
    public String pendingTitle = "";
    public boolean isVip = false;
    public boolean checkPending = false;
    /**
     * Set when the lottery icon is tapped; the next processLogin consumes it and reopens the
     * lottery instead of any other post-login page.
     */
    public boolean lotteryPending = false;
    /**
     * Position of the visible page, updated in onPageSelected; it picks which fragment gets
     * reloaded or asked to open a page.
     */
    public int currentTab = 0;
    public TextView overdueText;
    /**
     * Static copy of the selected page, shared across instances and reset to 0 in onDestroy.
     */
    public static int selectedPage = 0;

    /**
     * Called after initView in onCreate, so the lottery icon and the flipper are bound before the
     * feed callback touches them.
     */
    public final void initData() {
        fetchExchangeList();
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound top bar, pager, tab and text
     * views.
     */
    public final void initView() {
        setActivityTitle(R.string.integral_exchange);
        setActivityTitleColor(getResources().getColor(R.color.pink_80));
        setRightColor(getResources().getColor(R.color.pink_80));
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backResult();
            }
        });

        // Keeps currentTab and the static selectedPage in step with the pager, logs a show event
        // for the first two positions and a click event for each known tab.
        exchangeViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
                currentTab = position;

                if(position == 0) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.STORE_TAB_SHOW, null);
                } else if (position == 1) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.EXCHANGE_TAB_SHOW, null);
                }

                // The switch uses the TAB_ constants, so it covers the same two positions as the
                // if chain above plus the wish tab; other positions log nothing here.
                switch (position) {
                    case TAB_STORE:
                        //点击商城的Tab
                        StaticsEventUtil.statisCommonTdEvent("Integral_store_tab_click", null);
                        break;
                    case TAB_EXCHANGE:
                        //点击兑换商品的Tab
                        StaticsEventUtil.statisCommonTdEvent("Integral_exchange_tab_click", null);
                        break;
                    case TAB_WISH:
                        //点击心愿单的Tab
                        StaticsEventUtil.statisCommonTdEvent("Integral_wishlist_tab_click", null);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Record button: when logged out it opens the login dialog and remembers the record title
        // so processLogin can open the record page once login succeeds; when logged in it opens
        // the record web page at once.
        setTopbarRightAction(getResources().getString(R.string.integral_record_text), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set before the login check so the post-login path in processLogin can see it.
                pendingTitle = getString(R.string.integral_record_text);
                //进入兑换记录前事件
                StaticsEventUtil.statisCommonTdEvent(EventKeys.RECORD_CLICK, null);
                if (!Utility.getUserStatus()) {
                    TrackUtil.trackEvent(pageName, "login.click");
                    //登录按钮点击事件
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.LOGIN_CLICK, null);
                    new LoginDialog.Build().setShowAnim(R.style.DlnaPopupWindowAnimation).Cancelable(true)
                            .setLoginSuccessCallback((type, user) -> {
                                // A null user ends the callback without logging success; a login
                                // of type 2 skips onLoginSuccess but still logs success.
                                if(user == null)
                                    return;
                                if (type != 2) {
                                    onLoginSuccess(user);
                                }
                                //登录成功事件
                                StaticsEventUtil.statisCommonTdEvent(EventKeys.LOGIN_SUCCESS, null);
                            }).setLoginDismissCallback(() -> {
                        // Runs when the dialog is dismissed; only if the user is still logged out
                        // is pendingTitle cleared, so a later unrelated login does not open the
                        // record page.
                        if (!Utility.getUserStatus()) {
                            pendingTitle = "";
                            //未登录事件
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.LOGIN_CANCEL, null);
                        }
                    }).setFragmentManager(getSupportFragmentManager()).builder();
                } else {
                    // Cleared because the page opens now rather than after a login.
                    pendingTitle = "";
                    // Passing requestCode means a RESULT_OK return reloads the visible page and
                    // the balance in onActivityResult.
                    openExchangeListWeb(mActivity, getString(R.string.integral_record_text), false, requestCode);
                }
            }
        });
        Intent intent = getIntent();
        long vipExpire = intent.getLongExtra("score", 0);

        // Starts the balance lookup; its result fills the available coin text and the expiry
        // notice.
        finCoins();
        integralExchangeHelp.setVisibility(View.GONE);
        initTabs();
        bindLotteryIcon();

        // The balance area is looked up by id rather than bound, and its taps go to this
        // activity's onClick.
        LinearLayout intergralLayout = (LinearLayout) findViewById(R.id.integral_exchange_available_integral_linear_layout);
        // showExpireInfo writes the expiry notice into this view.
        overdueText = (TextView) findViewById(R.id.integral_exchange_overdue);
        intergralLayout.setOnClickListener(this);
    }

    /**
     * Requests the exchange feed for the current user, sending an empty uid when nobody is logged
     * in. A non-null response decides whether the lottery icon shows and fills the marquee;
     * failures are ignored, leaving both untouched.
     */
    public final void fetchExchangeList() {
        String uid;
        User user = User.getCurrent();
        if (user != null) {
            uid = user.getUid();
        } else {
            uid = "";
        }

        RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class)
                .getV2IntegralExchangeList(uid)
                .enqueue(new BaseApiListener<ExchangeList>() {
                    @Override
                    public void onApiSuccess(ExchangeList exchangeList) {
                        if (exchangeList != null) {
                            // awards_open 0 hides the icon and 1 loads its animation; any other
                            // value leaves the icon's visibility unchanged.
                            if (exchangeList.getAwards_open() == 0) {
                                integralLottery.setVisibility(View.GONE);
                            } else if (exchangeList.getAwards_open() == 1) {
                                // A malformed awards_icon makes the URL constructor throw, which
                                // is caught and printed, and the icon then stays as it was.
                                try {
                                    SVGAParser parser = new SVGAParser(getApplicationContext());
                                    URL url = new URL(exchangeList.getAwards_icon());
                                    // The parse result arrives through the callback; only on
                                    // completion does the icon get the drawable and become
                                    // visible, while a parse error leaves it as it was.
                                    parser.x(url, new SVGAParser.ParseCompletion() {
                                        @Override
                                        public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                            // The drawable is cropped to fill the icon's bounds
                                            // before it is shown.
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

                            // Runs whatever the awards_open value is, as long as the response
                            // itself is non-null.
                            showExchangeMarquee(exchangeList.getExchange_list());

                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {

                    }
                });
    }

    /**
     * Called from the record button's login callback; it passes true as isNewUser and then
     * refreshes all pages so they reflect the new account.
     */
    public final void onLoginSuccess(User user) {
        processLogin(user, true);
        refreshFragments();
    }
    /**
     * Stores the user as current and records the login platform, then routes once: a pending
     * lottery wins, otherwise the record page opens if pendingTitle matches the record title, or
     * the exchange page opens when the visible page is a CoinExchangeFragment.
     */
    public final void processLogin(User user, boolean isNewUser) {
        AppSettings.getInstance(AppContextHolder.getContext()).setLoginPlatform("微信");
        User.setCurrent(user);
        // Reset before reopening, so a later login does not send the user to the lottery again.
        if (lotteryPending) {
            lotteryPending = false;
            TrackUtil.trackEvent(pageName, "lottery.login.success", Utility.getReportLable(), "");
            Utility.goLottery(mActivity, "INTEGRAL_EXCHANGE", "normal");
        } else {
            TrackUtil.trackEvent(pageName, "login.success", Utility.getReportLable(), "");

            // isVip copies a static flag held by IntegralExchangeVipAdapter.
            if (IntegralExchangeVipAdapter.vipExchangeEnabled) {
                isVip = true;
            } else {
                isVip = false;
            }

            // An empty or different pendingTitle means the login did not come from the record
            // button; if the visible page is not the exchange fragment, nothing opens.
            if (pendingTitle.isEmpty() || !pendingTitle.equals(getString(R.string.integral_record_text))) {
                Fragment fragment = pagerAdapter.getPage(currentTab);
                if (fragment instanceof CoinExchangeFragment) {
                    ((CoinExchangeFragment) fragment).openExchangePage(getString(R.string.integral_store_text), isNewUser);
                }
            } else {
                // Cleared before opening, so a later login does not open the record page a second
                // time.
                pendingTitle = "";
                // Opens with the store title and the given isNewUser value.
                openExchangeListWeb(mActivity, getString(R.string.integral_store_text), isNewUser, requestCode);
            }
        }
    }
    /**
     * Tapping the icon marks a lottery as pending before opening it, so if processLogin runs
     * afterwards it reopens the lottery.
     */
    public final void bindLotteryIcon() {
        integralLottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent(pageName, "lottery.icon");
                lotteryPending = true;
                Utility.goLottery(mActivity, "INTEGRAL_EXCHANGE", "normal");
                //Sensors Data Click 转盘幸运
                StaticsEventUtil.statisCommonTdEvent("shop.lottery.click.action", null);
            }
        });
    }

    /**
     * Refreshes the store, exchange and wish pages by fixed position, assuming the page order from
     * initTabs. A missing page or a failed cast throws, the exception is caught and printed, and
     * pages refreshed before it keep their refresh. With the wish list disabled, position 2 has no
     * page.
     */
    public final void refreshFragments() {
        if (pagerAdapter != null) {
            try {
                CoinStoreFragment storeFragment = ((CoinStoreFragment) pagerAdapter.getPage(0));
                storeFragment.refreshAdapters();
                CoinExchangeFragment exchangePage = ((CoinExchangeFragment) pagerAdapter.getPage(1));
                exchangePage.notifyAdapters();
                CoinWishFragment wishFragment = ((CoinWishFragment) pagerAdapter.getPage(2));
                wishFragment.refreshAdapter();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public final void hideProgress() {

    }

    /**
     * Adds one flipper child per entry, in list order. Each line shows the entry time, the name
     * and title wrapped in font tags, and a verb chosen by pay_type: 1 picks the exchange verb,
     * any other value the purchase verb. An empty list adds nothing.
     */
    public final void showExchangeMarquee(List<ExchangeList.ExchangeListBean> exchangeLists) {
        for (int i = 0; i < exchangeLists.size(); i++) {
            // getTime goes through formatBySecond with a full date and time pattern.
            String time = TimeUtils.formatBySecond(exchangeLists.get(i).getTime(), "yyyy-MM-dd HH:mm:ss");
            View view = View.inflate(mActivity, R.layout.integral_exchange, null);
            TextView textView = (TextView) view.findViewById(R.id.integral_exchange_scrolltv);
            String payType;
            if (exchangeLists.get(i).getPay_type() == 1) {
                payType = "兑换";
            } else {
                payType = "购买";
            }
            // Html.fromHtml turns the font tags into colored spans around the name and the title.
            textView.setText(Html.fromHtml(time + " " + "<font color=\"#ff8080\">" + exchangeLists.get(i).getName() +
                    "</font>" + payType + "了" +
                    "<font color=\"#ff8080\">" + exchangeLists.get(i).getTitle() + "</font>"));

            integralExchangeVf.addView(view);
        }
        // With exactly one entry there is nothing to flip to, so flipping is stopped and auto
        // start turned off; other sizes leave the flipper's flipping state unchanged.
        if (exchangeLists.size() == 1) {
            integralExchangeVf.stopFlipping();
            integralExchangeVf.setAutoStart(false);
        }
    }

    /**
     * Does nothing when the result or its expire info is null. The notice shows the expiring
     * points and date only for a logged-in user with a nonzero amount and is cleared otherwise.
     * The dialog never appears for a zero amount, and stops appearing once the user closes it or
     * taps use, since only those callbacks set the shown flag.
     */
    public final void showExpireInfo(CoinResult coinResult) {
        if ( coinResult != null && coinResult.getExpire() != null ) {
            CoinFindExpireInfo info = coinResult.getExpire();
            int money = info.getPoint();
            if ( Utility.getUserStatus() ) { // logged in
                if (money == 0) {
                    overdueText.setText("");
                } else {
                    // For example, point 30 fills the string's first argument with "30" and the
                    // second with the expiry date.
                    overdueText.setText(getString(R.string.integral_exchange_overdue_title, String.valueOf(money), info.getDate()));
                }
            } else {
                overdueText.setText("");
            }

            // A persisted flag keeps the dialog from reappearing; unlike the notice text, login
            // state is not checked here.
            boolean flag = AppSettings.getInstance(this).isOverdueDialogShown();
            if (flag) {
                return;
            }
            if (money == 0)
                return;

            MoneyOverdueDialogFragment overdueFragment = new MoneyOverdueDialogFragment();
            overdueFragment.setMoneyCount(money);
            overdueFragment.setListener(new MoneyOverdueDialogFragment.OverdueListener() {

                @Override
                public void close() {
                    AppSettings abstractAppSettings = AppSettings.getInstance(IntegralExchangeActivity.this);
                    abstractAppSettings.setOverdueDialogShown();
                    //币商城页 积分即将过期弹窗 积分mall_积分即将过期弹窗_关闭
                    StaticsEventUtil.statisCommonTdEvent("pointmall_willexpire_dialog_click_close", null);
                }

                @Override
                public void useAction() {
                    // Switches the pager to position 1, the exchange page, before recording the
                    // dialog as shown.
                    exchangeViewPage.setCurrentItem(1);
                    AppSettings abstractAppSettings = AppSettings.getInstance(IntegralExchangeActivity.this);
                    abstractAppSettings.setOverdueDialogShown();
                    //币商城页 积分即将过期弹窗 积分mall_积分即将过期弹窗_去使用
                    StaticsEventUtil.statisCommonTdEvent("pointmall_willexpire_dialog_click_open", null);
                }
            });
            // The class's simple name serves as the fragment tag.
            overdueFragment.show(getSupportFragmentManager(), MoneyOverdueDialogFragment.class.getSimpleName());
            //币商城页 积分即将过期弹窗 积分mall_积分即将过期弹窗_显示
            StaticsEventUtil.statisCommonTdEvent("pointmall_willexpire_dialog_show", null);
        }
    }

    public final void onDataCleared() {

    }

    /**
     * Builds the pager with three pages when the wish list is enabled and two otherwise, and gives
     * each fragment a bundle holding the piggy bank source flag from the intent. Matching icon
     * tabs are added to exchangeTabIcon in the same order, and the start page comes from
     * EXTRA_TAB_INDEX.
     */
    public final void initTabs() {
        Intent intent = getIntent();
        boolean fromPigBank = intent.getBooleanExtra("PIGGY_BANK_SOURCE", false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("PIGGY_BANK_SOURCE", fromPigBank);

        if ( AppContextHolder.isWishListEnabled() ) {
            pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                    FragmentPagerItems.with(this)
                            .add("商城", CoinStoreFragment.class, bundle)
                            .add("兑换商品", CoinExchangeFragment.class, bundle)
                            .add("心愿单", CoinWishFragment.class, bundle)
                            .create());
        } else {
            pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                    FragmentPagerItems.with(this)
                            .add("商城", CoinStoreFragment.class, bundle)
                            .add("兑换商品", CoinExchangeFragment.class, bundle)
                            .create());
        }

        exchangeViewPage.setAdapter(pagerAdapter);

        exchangeTopBar.setViewPager(exchangeViewPage);
        exchangeTopBar.setSelectedIndicatorColors(indicatorColors);
        // A weight of 1 on each icon tab makes them share the row's spare width equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        exchangeTopBar.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {

            }
        });
        SmartTabLayoutUtils.generateTabImageView(exchangeTabIcon, R.drawable.integral_exchange_store, layoutParams,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtil.trackEvent("ddmall#mall.malltab");
                        exchangeViewPage.setCurrentItem(0);
                    }
                });
        SmartTabLayoutUtils.generateTabImageView(exchangeTabIcon, R.drawable.integral_exchange_goods, layoutParams,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtil.trackEvent("ddmall#mall.exchangetab");
                        exchangeViewPage.setCurrentItem(1);
                    }
                });
        // The wish icon is added only together with the wish page, so icon positions stay aligned
        // with pager positions.
        if (AppContextHolder.isWishListEnabled()) {
            SmartTabLayoutUtils.generateTabImageView(exchangeTabIcon, R.drawable.integrak_exchange_wish, layoutParams,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //进入心愿单页面
                            StaticsEventUtil.statisCommonTdEvent("Integral.WishList.show", null);
                            exchangeViewPage.setCurrentItem(2);
                        }
                    });
        }

        // A missing extra gives null and a non-numeric one fails to parse; both throw inside the
        // try and leave index at 0. For example, start(context, 2) stores "2", which selects the
        // wish page when it exists.
        String tabIndex = getIntent().getStringExtra(EXTRA_TAB_INDEX);
        int index = 0;
        try {
            index = Integer.parseInt(tabIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        exchangeViewPage.setCurrentItem(index);
    }

    /**
     * Sets RESULT_OK with the isChange extra, posts ExchangeChangedEvent with the same value, then
     * finishes; the top bar's left action and both back paths call it.
     */
    public final void backResult() {
        //积分商城页关闭页面
        StaticsEventUtil.statisCommonTdEvent(EventKeys.PAGE_CLOSE, null);
        Intent data = new Intent();
        data.putExtra("isChange", changed);
        // The result is set before finish so the calling activity receives it.
        setResult(RESULT_OK, data);
        EventBus.getDefault().post(new ExchangeChangedEvent(changed));
        finish();
    }

    /**
     * Looks up the coin balance. On success a null result shows 0, otherwise the coin count
     * formatted by MathUnitUtil, and the expiry info is then applied; a failure only reads the
     * message and leaves the previous balance shown.
     */
    public final void finCoins() {
        FindCoinUtil.getInstance().FindConin(this, new FindCoinUtil.FindResult() {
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
                integralExchangeAvailableIntegral.setText(MathUnitUtil.formatNum(coin));
                showExpireInfo(coinResult);
            }
        });
    }

    /**
     * A null context is ignored; without EXTRA_TAB_INDEX the screen opens on page 0.
     */
    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, IntegralExchangeActivity.class));
        }
    }

    /**
     * The index is stored as a string because initTabs reads it with getStringExtra.
     */
    public static void start(Context context, int tabIndex) {
        if (context != null) {
            Intent intent = new Intent(context, IntegralExchangeActivity.class);
            intent.putExtra(EXTRA_TAB_INDEX, String.valueOf(tabIndex));
            context.startActivity(intent);
        }
    }


    /**
     * Builds the record page address from a base chosen by the debug flag: debug builds use the
     * test host with debug=1, release builds use debug=0. The query adds package name, debug and
     * uid, where uid is empty when logged out; for uid 42 in a release build it ends with
     * debug=0&uid=42. requestCode is passed on to WebActivity.
     */
    public static void openExchangeListWeb(Activity activity, String title, boolean isNew, int requestCode) {
        String uid;
        int debug = 0;
        User user = User.getCurrent();
        if (user != null) {
            uid = user.getUid();
        } else {
            uid = "";
        }
        String pkgName = AppContextHolder.getContext().getPackageName();
        String url;
        if (BuildFlags.debug) {
            debug = 1;
            url = "http://welfare-test.example/h5/exchange/list?";
        } else {
            url = "https://welfare.example/h5/exchange/list?";
        }
        url = url + "package=" + pkgName + "&debug=" + debug + "&uid=" + uid;
        WebActivity.start(activity, url, title, requestCode, isNew);
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.page_coin_shop);
    }

    /**
     * Only a RESULT_OK return for the shared requestCode reloads the visible page, picked by its
     * fragment type, and starts a new balance lookup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntegralExchangeActivity.requestCode && resultCode == RESULT_OK) {

            Fragment fragment = pagerAdapter.getPage(currentTab);

            if (fragment instanceof CoinStoreFragment) {
                ((CoinStoreFragment) fragment).loadStoreData();
            } else if (fragment instanceof CoinExchangeFragment) {
                ((CoinExchangeFragment) fragment).loadStoreGoods();
            } else if (fragment instanceof CoinWishFragment) {
                ((CoinWishFragment) fragment).loadWishData();
            }

            finCoins();
            StaticsEventUtil.statisCommonTdEvent(EventKeys.RESULT_REFRESH, null);
        }
    }

    /**
     * backResult sets the result and finishes before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        backResult();
        super.onBackPressed();
    }

    /**
     * Taps on the balance area open the detail activity with the shared requestCode, so an OK
     * return reloads the page and balance.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.integral_exchange_available_integral_linear_layout:
                //积分明细入口点击
                startActivityForResult(new Intent(this, IntegralSubsidiaryActivity.class), IntegralExchangeActivity.requestCode);
                StaticsEventUtil.statisCommonTdEvent("pointmall_integral_click", null);
                //点击后进入积分界面
                StaticsEventUtil.statisCommonTdEvent("pointmall_integral_show", null);
                break;
            default:
                break;
        }
    }

    /**
     * The layout must be set before ButterKnife.bind, and binding must happen before initView and
     * initData, because both use bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_integral_exchange);
        ButterKnife.bind(this);

        initView();
        initData();

        TrackUtil.trackEvent("ddmall#pageview");
        TrackUtil.trackEvent(pageName, "show");

        StaticsEventUtil.statisCommonTdEvent(EventKeys.PAGE_SHOW, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the static page so a later instance does not start with this one's selection.
        selectedPage = 0;
    }

    /**
     * EventBus delivers handlers with this name on the main thread; a finished payment triggers a
     * fresh balance lookup.
     */
    public void onEventMainThread(PayDoneEvent event) {
        finCoins();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to backResult and returns false instead of reaching super; other keys
        // keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backResult();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so page tracking covers only the time the screen is
        // in the foreground.
        TrackUtil.onPageEnd(this, pageName);
    }

    @Override
    public void onResume() {
        super.onResume();

        TrackUtil.onPageStart(this, pageName);
    }

    /**
     * Opens the help screen; the help view is set to GONE in initView.
     */
    @OnClick(R.id.integral_exchange_help)
    public void onViewClicked() {
        IntegralExchangeHelpActivity.start(this);
    }

    /**
     * On a VIP change the visible store or wish page reloads and the balance is fetched again; an
     * exchange page is not reloaded here.
     */
    public void onEventMainThread(VipUpdateEvent event) {

        Fragment fragment = pagerAdapter.getPage(currentTab);
        if (fragment instanceof CoinStoreFragment) {
            ((CoinStoreFragment) fragment).loadStoreData();
        } else if (fragment instanceof CoinWishFragment) {
            ((CoinWishFragment) fragment).loadWishData();
        }

        finCoins();
    }
}
