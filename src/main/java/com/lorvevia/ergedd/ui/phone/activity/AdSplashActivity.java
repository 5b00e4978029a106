/*
 * Shows the launch splash: a cached background image if one is stored, then a splash ad run by
 * AdSplashManager, and afterwards either opens the home screen or simply closes. onCreate sets up
 * a full-screen window, binds the views, builds the manager from those views with a listener whose
 * onNextPage calls proceedToNextPage, and then runs init. The hasResumed flag is set by onResume
 * and proceedToNextPage and cleared by onPause, so leaving the screen waits until the activity is
 * in the foreground. The navigateToMainPage extra decides between launching home and a plain
 * finish.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobads.sdk.api.SplashAd;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.AdSplashManager;
import com.lorvevia.ergedd.advertisement.BaiduNewAdUtil;
import com.lorvevia.ergedd.base.AdSplashCancelInterface;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.AppManager;
import com.lorvevia.ergedd.util.ImageDisplayer;

import v1.AppContextHolder;
import common.AppSettings;

public class AdSplashActivity extends UIBaseActivity implements AdSplashCancelInterface {

    /**
     * Delay before the ad request when a cached splash image was shown; only loadSplashAd uses it.
     */
    public final long delayMillis = 1000;

    @BindView(R.id.img_phone_splash_advertisement)
    ImageView mSplashImageView;
    @BindView(R.id.img_phone_splash_bg)
    ImageView mSplashBgImageView;
    @BindView(R.id.rlayout_phone_splash_container)
    RelativeLayout mADContainerLayout;
    @BindView(R.id.img_phone_splash_logo)
    ImageView mLogo;

    @BindView(R.id.rlayout_jump_splash)
    LinearLayout rlayoutJumpSplash;
    @BindView(R.id.tv_ad_logo)
    TextView adLogo;
    @BindView(R.id.rlayout_jump_splash_text)
    TextView rlayoutJumpSplashText;
    @BindView(R.id.splash_ad_tips)
    TextView tipsView;
    @BindView(R.id.splash_adLogo_layout)
    RelativeLayout adLogoLayout;
    @BindView(R.id.ad_fullscreen_splash)
    RelativeLayout adFullScreenLayout;
    /**
     * Read from NAVIGATION_MAIN_PAGE_EXTRA in onCreate and defaults to false; when false,
     * proceedToNextPage only finishes, which returns to the caller.
     */
    public boolean navigateToMainPage;

    /**
     * Set by loadCachedSplash, which init runs before loadSplashAd, so the delay decision already
     * sees it.
     */
    public boolean hasCachedSplash = false;
    public AdSplashManager splashManager;
    public String splashPlacement = "btfsplash";

    public static final String NAVIGATION_MAIN_PAGE_EXTRA = "intent_navigation_main_page";

    public static void start(Activity fromActivity, boolean toMainPage) {
        Intent intent = new Intent(fromActivity, AdSplashActivity.class);
        intent.putExtra(NAVIGATION_MAIN_PAGE_EXTRA, toMainPage);
        fromActivity.startActivity(intent);
        // Passing zero for both resources turns off the enter and exit animations for this launch.
        fromActivity.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same getDianJingLimit check that proceedToNextPage uses to pick the finishAndJump path;
        // window features must be requested before setContentView, which is why these calls come
        // first.
        if (BaiduNewAdUtil.getInstance().getDianJingLimit(this)) {
            requestWindowFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 透明状态栏并全屏显示
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_advertisement);

        ButterKnife.bind(this);
        navigateToMainPage = getIntent().getBooleanExtra(NAVIGATION_MAIN_PAGE_EXTRA, false);
        initImmersionBar();
        // The manager receives the bound views, so ButterKnife.bind must run before this; its
        // onNextPage callback hands the end of the ad flow to proceedToNextPage.
        splashManager = new AdSplashManager(this, splashPlacement,
                mSplashImageView, mADContainerLayout,
                adFullScreenLayout, rlayoutJumpSplash, adLogo,
                adLogoLayout, mLogo, mSplashBgImageView, rlayoutJumpSplashText, tipsView,
                new AdSplashManager.OnSplashAdListener() {
                    @Override
                    public void onNextPage() {
                        proceedToNextPage();
                    }
                });
        // init runs after initImmersionBar, so loadCachedSplash can hide the logo that
        // initImmersionBar may have just made visible.
        init();
    }

    @Override
    public void onDestroy() {
        // The manager is told before super.onDestroy, while the activity is still intact.
        splashManager.onDestory();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes BACK, and HOME when it reaches this activity, so the default
        // handling, such as back finishing the activity, does not run; other keys fall through.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean hasResumed = false;

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that a proceedToNextPage call arriving while paused only records the request.
        hasResumed = false;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // hasResumed is false at first start and after onPause, so it is true here only if
        // proceedToNextPage ran in the meantime; for example, if the ad ends while the app is in
        // the background, the pending navigation happens on return.
        if (hasResumed) {
            proceedToNextPage();
        }
        hasResumed = true;
    }

    public final void init() {
        //加载缓存的启动图
        loadCachedSplash();
        //加载闪屏广告
        loadSplashAd();
    }

    public final void loadSplashAd() {
        // With a cached image, the ad request starts delayMillis (1000 ms) later; otherwise it
        // starts at once.
        if (hasCachedSplash) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    splashManager.requestSplashAd();
                }
            }, delayMillis);
        } else {
            splashManager.requestSplashAd();
        }
    }


    public final void proceedToNextPage() {
        // 页面不在前台时只记录状态，回到前台后再跳转
        if (!hasResumed) {
            hasResumed = true;
            return;
        }
        if (navigateToMainPage) {
            SplashAd splashAd = BaiduNewAdUtil.getInstance().getSplashAd();
            // This path needs both the limit flag and a non-null SplashAd. It passes the home
            // intent, with the manager's splash focus model added, to finishAndJump, whose
            // callback finishes this activity, and then destroys the ad.
            if (BaiduNewAdUtil.getInstance().getDianJingLimit(this)
                    && splashAd != null) {
                //得到首页的Intent
                Intent intent = AppManager.getInstance().getIntentForCheckHomeAction(mActivity);
                intent.putExtra("intent_splash_focus", splashManager.getSplashFocusModel());
                splashAd.finishAndJump(intent, new SplashAd.OnFinishListener() {
                    @Override
                    public void onFinishActivity() {
                        AdSplashActivity.this.finish();
                    }
                });
                splashAd.destroy();
            } else {
                // Otherwise AppManager starts the home flow itself and this activity finishes
                // immediately.
                AppManager.getInstance().checkHomeAction(mActivity);
                finish();
            }
        } else {
            finish();
        }
    }

    public final void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .statusBarColor(R.color.white)
                .statusBarColor(R.color.white).
                init();
        // Shows the logo when shouldShowLogo is true; loadCachedSplash may hide it again later in
        // onCreate.
        if (AppContextHolder.shouldShowLogo()) {
            mLogo.setVisibility(View.VISIBLE);
        }
    }

    public final void loadCachedSplash() {
        String cachedSplash = AppSettings.getInstance(this).getCachedSplashImage();
        // A null or empty path means there is no cached image: the background view is left
        // untouched and the ad is requested without delay.
        if (!TextUtils.isEmpty(cachedSplash)) {
            hasCachedSplash = true;
            ImageDisplayer.displayImage(cachedSplash, mSplashBgImageView,
                    ImageView.ScaleType.CENTER_CROP, R.drawable.splash_phone_top);
            if (AppContextHolder.shouldShowLogo()) {
                mLogo.setVisibility(View.GONE);
            }
        }
    }

}
