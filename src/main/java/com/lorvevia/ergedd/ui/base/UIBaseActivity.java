/*
 * Serves as a base activity whose lifecycle callbacks manage shared state for each screen.
 * onResume and onPause attach and remove the shared AudioMediaController, onStart and onStop do
 * the same for FloatingView, and onCreate and onDestroy register and unregister with EventBus.
 * Statistics run only once privacy is agreed: page timing through MobclickAgent, plus background
 * and foreground detection through isActive and SessionManager. Top bar helpers look up views
 * lazily, cache them in fields and set their visibility, image, text and listeners. Back handling,
 * stopApp and the API level 26 orientation workaround decide how the screen leaves or is laid out.
 */
package com.lorvevia.ergedd.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.lorvevia.ergedd.event.PlayerStateEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.base.NetworkChangedEvent;
import com.lorvevia.ergedd.download.DownloadManager2;
import com.lorvevia.ergedd.pay.PurchaseManager2;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.AppManager;
import com.lorvevia.ergedd.util.AppUtils;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.audio.AudioMediaController;
import com.lorvevia.ergedd.view.floatingview.FloatingView;
import com.lorvevia.track.sdk.delegate.HookActivityDelegate;
import com.umeng.analytics.MobclickAgent;

import app.playback.MediaNotificationManager;

import lifecycle.ActivityLifecycleManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import session.SessionManager;

import v1.AppContextHolder;
import common.AppSettings;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;

import de.greenrobot.event.EventBus;

/**
 * BaseActivity
 */
public class UIBaseActivity
        extends HookActivityDelegate
        implements SessionManager.SessionListener, AudioMediaController.ControllerListener {
    /**
     * Set to this in onCreate and read by onBackPressed, onPause, onResume and stopApp, so it is
     * null before onCreate runs.
     */
    protected Activity mActivity;
    private String TAG = "MBAgent";
    /**
     * Starts true, so the first onResume does not count as a return to the foreground. onStop
     * clears it when the whole app goes to the background, and the next onResume sets it again and
     * reports reactivation.
     */
    private boolean isActive = true;
    /**
     * Set by stopApp before finishing, so onStop skips background bookkeeping during a deliberate
     * exit.
     */
    protected boolean isAppExit = false;
    /**
     * Lets hideTopBar and showTopBar touch the view only when the state actually changes.
     */
    private boolean mHideTopbar;
    /**
     * Defaults to true, so onBackPressed may exit to the source app unless a subclass turns this
     * off through setBackByDeeplink.
     */
    private boolean isBackByDeeplink = true;

    /**
     * Cached top bar views, each found on first use from the current layout. They stay null while
     * the layout lacks the id, and most setters then do nothing.
     */
    private ImageView mImageViewLeftTop;
    private TextView mTextViewTitle;
    private TextView mTextViewCounts;
    private TextView mTextViewRightTop;
    private ImageView mImageViewRightTop;

    private View mTopbar;
    private View mTopbarExtra;

    /**
     * Posted from onResume with a 200 ms delay on the decor view, so the controller is added after
     * the screen has laid out.
     */
    private void attachAudioController() {
        AudioMediaController.getInstance().addToActivity(this);
    }

    /**
     * Default answers for AudioMediaController.ControllerListener: audio is reported as not
     * enabled, visible, with a 70dp bottom margin converted to pixels by Utility.dp2px. Subclasses
     * override these per screen.
     */
    @Override
    public boolean audioMediaEnable() {
        return false;
    }

    @Override
    public int audioDefaultVisibility() {
        return View.VISIBLE;
    }

    @Override
    public int audioMarginBottom() {
        return Utility.dp2px(70);
    }

    @Override
    public boolean audioMediaHasAllShow() {
        return false;
    }

    /**
     * Left empty on purpose; screens that keep a timer override it.
     */
    @Override
    public void resumeTeaTimer() {
    }

    /**
     * Passes false to the same EyeModeUtil call that openEyeMode makes with true, then reports the
     * close click.
     */
    public void closeEyeMode() {
        EyeModeUtil.getInstance().openEyeMode(false, getWindow().getDecorView());
        StaticsEventUtil.statisCommonTdEvent(EventKeys.eyeModeActionCloseClick, null);
    }

    /**
     * Removes this activity from AppManager's list after super.finish, so the manager stops
     * tracking a screen that is going away.
     */
    @Override
    public void finish() {
        super.finish();
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * Returns the android.R.id.content container, which holds the layout given to setContentView.
     */
    public View getRootView() {

        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public String pageName() {
        return "";
    }

    /**
     * The page's description for the statistics. Empty by default; subclasses override it.
     */
    public String getDes() {
        return "";
    }

    /**
     * top_bar is looked up only as a guard; the red dot view is found again on each call, and
     * nothing changes when the layout has no top_bar.
     */
    public void hideRedPoint() {
        if (mTopbar == null) {
            mTopbar = findViewById(R.id.top_bar);
        }
        if (mTopbar != null) {
            findViewById(R.id.topbar_left_action_redview).setVisibility(View.GONE);
        }
    }

    /**
     * Acts on R.id.topbar, not on the cached top_bar view; the flag makes repeated calls no-ops.
     */
    public void hideTopBar() {
        if (!mHideTopbar) {
            mHideTopbar = true;
            findViewById(R.id.topbar).setVisibility(View.GONE);
        }
    }

    /**
     * Makes the content fit system windows, turns on automatic dark mode with a 0.2 factor, and
     * sets a white status bar with dark font and a black navigation bar. onCreate calls it when
     * isImmersionBarEnabled returns true.
     */
    public void initImmersion() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .autoDarkModeEnable(true, 0.2f)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.black)
                .statusBarColor(R.color.white)
                .init();
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isBackByDeeplink() {
        return isBackByDeeplink;
    }

    /**
     * True as soon as finish has been requested, not only after onDestroy.
     */
    public boolean isFinished() {
        return isFinishing() || isDestroyed();
    }

    @Override
    public void onBackPressed() {
        //需要返回来源应用时，直接退出
        if (isBackByDeeplink && Utility.isBackSoureApp()) {
            StaticsEventUtil.statisCommonTdEvent(
                    "deeplink.phone.back.click",
                    AppConfig2.DEEPLINK_BACK_PARAM);
            Utility.deeplinkExitApp(mActivity);
            return;
        }
        // Exceptions from the platform back handling are printed rather than allowed to crash the
        // screen.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the literal text "NULL", not a null reference.
     */
    public String getDataName() {
        return "NULL";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //设备旋转的重新处理
        AudioMediaController.getInstance().updateControllerUi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Android 8.0 上半透明或浮动窗口时，先重置当前activity的屏幕方向
        if (Build.VERSION.SDK_INT == 26) {
            if (isWindowTranslucent()) {
                resetScreenOrientation();
            }
        }

        super.onCreate(savedInstanceState);
        mActivity = this;
        // 子类支持沉浸式状态栏时才初始化
        if (isImmersionBarEnabled()) {
            initImmersion();
        }
        // Needed for onEventMainThread to receive NetworkChangedEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // 带有 FLAG_ACTIVITY_BROUGHT_TO_FRONT 启动时直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    /**
     * Subclasses return false to skip initImmersion.
     */
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Also takes this activity out of ActivityLifecycleManager after EventBus is released.
        ActivityLifecycleManager.getInstance().unregister(this, true);

    }

    // event bus 处理
    public void onEventMainThread(NetworkChangedEvent event) {
        onNetworkChanged(event.isConnected(), event.getNetType());
    }

    /**
     * No-op hook that subclasses override to react to connectivity changes.
     */
    public void onNetworkChanged(boolean connected, int netType) {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A failing key-up is printed and reported as not handled (false) instead of crashing.
        try {
            return super.onKeyUp(keyCode, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //暂停的时候，先移除音频播放器
        AudioMediaController.getInstance().removeToActivity(this);

        //根据appSettings里面加一个参数来获取用户是否同意条款，如果同意，则进行埋点等操作
        if (!AppSettings.getInstance(AppContextHolder.getContext()).isPrivacyAgreed()) {
            return;
        }
        //友盟页面统计结束
        MobclickAgent.onPageEnd(mActivity.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        //根据appSettings里面加一个参数来获取用户是否同意条款，如果同意，则进行埋点等操作
        if (!AppSettings.getInstance(AppContextHolder.getContext()).isPrivacyAgreed()) {
            return;
        }
        // A purchase still looks in flight when play was requested, payment started, no purchase
        // event was seen and the purchase is pending. The flags are cleared before the order
        // query, so a later restart does not query again.
        if (AudioPlayerService.isPlayRequested() && AudioPlayerService.isPayStarted()
                && !AudioPlayerService.isPurchaseEventSeen() && AudioPlayerService.isPurchasePending()) {
            AudioPlayerService.setPurchasePending(false);
            AudioPlayerService.setPayInProgress(false);
            PurchaseManager2.getInstance(UIBaseActivity.this).queryOrder(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //尝试添加到activity上面
        AudioMediaController.getInstance().setControllerListener(this);
        getWindow().getDecorView().postDelayed(this::attachAudioController, 200);

        //根据appSettings里面加一个参数来获取用户是否同意条款，如果同意，则进行埋点等操作
        if (!AppSettings.getInstance(AppContextHolder.getContext()).isPrivacyAgreed()) {
            return;
        }
        //友盟事件开始
        MobclickAgent.onPageStart(mActivity.getClass().getSimpleName());
        MobclickAgent.onResume(this);
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
        // Only a return from the background reaches this block, because onStop clears isActive. It
        // stores the last active time on App, registers with SessionManager and reports
        // reactivation.
        if (!isActive) {
            isActive = true;
            Log.d(TAG, "进入前台");
            ((App) AppContextHolder.getContext()).setLastActiveTime(System.currentTimeMillis());
            SessionManager.getInstance().addListener(this);
            SessionManager.getInstance().setForeground(false);
            StaticsEventUtil.statisAppReActive();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the detach in onStop, so the floating view follows the visible activity.
        FloatingView.get().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.get().detach(this);

        //根据appSettings里面加一个参数来获取用户是否同意条款，如果同意，则进行埋点等操作
        if (!AppSettings.getInstance(AppContextHolder.getContext()).isPrivacyAgreed()) {
            return;
        }
        // Counts as backgrounding only when no deliberate exit is running and AppUtils says the
        // app is no longer in the foreground. Switching between the app's own screens therefore
        // keeps the session running.
        if (!isAppExit && !AppUtils.isAppOnForeground(getApplicationContext())) {
            isActive = false;
            Log.d(TAG, "进入后台");
            StaticsEventUtil.statisAppDelay();
            SessionManager.getInstance().pauseSession();
        }
    }

    public void openEyeMode() {
        EyeModeUtil.getInstance().openEyeMode(true, getWindow().getDecorView());
        StaticsEventUtil.statisCommonTdEvent(EventKeys.eyeModeActionOpenClick, null);
    }

    /**
     * Changes the private mActivityInfo field of Activity through reflection so its orientation
     * becomes unspecified. Returns false, after printing the exception, when the field cannot be
     * read.
     */
    public final boolean resetScreenOrientation() {
        try {
            Field mActivityInfo = Activity.class.getDeclaredField("mActivityInfo");
            mActivityInfo.setAccessible(true);
            ActivityInfo info = (ActivityInfo) mActivityInfo.get(this);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            mActivityInfo.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        //8.0系统上半透明或浮动窗口时禁止设置屏幕方向
        if (Build.VERSION.SDK_INT == 26) {
            if (isWindowTranslucent()) {
                return;
            }
        }
        //其他情况，直接调用其方法
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Works on any image view by id without caching it. A drawableId above zero shows the image,
     * and zero or less hides the view; the listener is attached in both cases.
     */
    public void setRightAction(int id, int drawableId, View.OnClickListener l) {
        ImageView iv = findViewById(id);
        if (iv != null) {
            if (drawableId > 0) {
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(drawableId);
            } else {
                iv.setVisibility(View.GONE);
            }
            iv.setOnClickListener(l);
        }
    }

    public void setRightColor(int color) {
        if (mTextViewRightTop == null) {
            mTextViewRightTop = (TextView) findViewById(R.id.topbar_right_action_text);
        }
        // Caches the right text view on first use.
        mTextViewRightTop.setTextColor(color);
    }

    /**
     * Appends the 首 suffix, so "12" becomes "12首". isShown also checks parent views, so the view
     * is set to VISIBLE whenever it or an ancestor is hidden.
     */
    public void setSongCount(String counts) {
        if (mTextViewCounts == null) {
            mTextViewCounts = (TextView) findViewById(R.id.topbar_title_count);
        }
        if (mTextViewCounts != null) {
            if (!mTextViewCounts.isShown()) {
                mTextViewCounts.setVisibility(View.VISIBLE);
            }
            mTextViewCounts.setText(counts + "首");
        }
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        // Looks the title up again on each call and overwrites the cached field.
        mTextViewTitle = (TextView) findViewById(R.id.topbar_title);
        if (mTextViewTitle != null) {

            mTextViewTitle.setOnClickListener(listener);
        }
    }

    /**
     * Acts on R.id.topbar, the same view that hideTopBar and showTopBar toggle.
     */
    public void setTopbarAlpha(float alpha) {
        findViewById(R.id.topbar).setAlpha(alpha);
    }

    public void setTopbarBackground(int resId) {
        if (mTopbar == null) {
            mTopbar = findViewById(R.id.top_bar);
        }
        if (mTopbar != null) {
            mTopbar.setBackgroundResource(resId);
        }
    }

    /**
     * 设置返回按钮区域的View是不是显示出来，前提是View需要有当前界面添加了
     *
     * @param isShow 是否显示返回按钮
     */
    public void setBackButton(boolean isShow) {
        if (mImageViewLeftTop == null) {
            mImageViewLeftTop = findViewById(R.id.topbar_left_action_image);
        }
        if (mImageViewLeftTop != null) {
            // True shows the back icon, and its click goes through onBackPressed, so the deeplink
            // exit rule also applies to the on-screen button.
            mImageViewLeftTop.setVisibility(View.VISIBLE);
            if (isShow) {
                mImageViewLeftTop.setImageResource(R.drawable.icon_common_back);
                mImageViewLeftTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            } else {
                mImageViewLeftTop.setVisibility(View.GONE);
            }
        }
    }

    public void setBackByDeeplink(boolean isBackByDeeplink) {
        this.isBackByDeeplink = isBackByDeeplink;
    }

    public void setActivityTitle(String title) {
        if (mTextViewTitle == null) {
            mTextViewTitle = (TextView) findViewById(R.id.topbar_title);
        }
        if (mTextViewTitle != null) {
            mTextViewTitle.setText(title);
        }
    }

    public void setActivityTitle(@StringRes int rid) {
        if (mTextViewTitle == null) {
            mTextViewTitle = (TextView) findViewById(R.id.topbar_title);
        }
        if (mTextViewTitle != null) {
            mTextViewTitle.setText(rid);
        }
    }

    public void setActivityTitleColor(int color) {
        if (mTextViewTitle == null) {
            mTextViewTitle = (TextView) findViewById(R.id.topbar_title);
        }
        if (mTextViewTitle != null) {
            mTextViewTitle.setTextColor(color);
        }
    }

    /**
     * Same rule as setRightAction: a positive drawableId shows the image and any other value hides
     * it. The listener is set even while the image is hidden.
     */
    public void setTopbarLeftAction(int drawableId, View.OnClickListener onClickListener) {
        if (mImageViewLeftTop == null) {
            mImageViewLeftTop = (ImageView) findViewById(R.id.topbar_left_action_image);
        }
        if (mImageViewLeftTop != null) {
            if (drawableId > 0) {
                mImageViewLeftTop.setImageResource(drawableId);
                mImageViewLeftTop.setVisibility(View.VISIBLE);
            } else {
                mImageViewLeftTop.setVisibility(View.GONE);
            }
            mImageViewLeftTop.setOnClickListener(onClickListener);

        }
    }

    public void setTopbarLeftAction(int id, int drawableId, View.OnClickListener l) {
        // Overwrites the cached left image with the view for id, so later left action and back
        // button calls act on that view.
        mImageViewLeftTop = (ImageView) findViewById(id);
        if (mImageViewLeftTop != null) {
            if (drawableId > 0) {
                mImageViewLeftTop.setImageResource(drawableId);
                mImageViewLeftTop.setVisibility(View.VISIBLE);
            } else {
                mImageViewLeftTop.setVisibility(View.GONE);
            }
            mImageViewLeftTop.setOnClickListener(l);
        }
    }

    public void setTopbarRightAction(int drawableId, View.OnClickListener onClickListener) {
        if (mImageViewRightTop == null) {
            mImageViewRightTop = (ImageView) findViewById(R.id.topbar_right_action_image);
        }
        if (mImageViewRightTop != null) {
            if (drawableId > 0) {
                mImageViewRightTop.setVisibility(View.VISIBLE);
                mImageViewRightTop.setImageResource(drawableId);
            } else {
                mImageViewRightTop.setVisibility(View.GONE);
            }
            mImageViewRightTop.setOnClickListener(onClickListener);
        }
    }

    /**
     * A null name hides the text and an empty string keeps it visible but blank; the listener is
     * set either way.
     */
    public void setTopbarRightAction(String name, View.OnClickListener l) {
        if (mTextViewRightTop == null) {
            mTextViewRightTop = (TextView) findViewById(R.id.topbar_right_action_text);
        }
        if (mTextViewRightTop != null) {
            if (name != null) {
                mTextViewRightTop.setVisibility(View.VISIBLE);
                mTextViewRightTop.setText(name);
            } else {
                mTextViewRightTop.setVisibility(View.GONE);
            }
            mTextViewRightTop.setOnClickListener(l);
        }
    }

    /**
     * Changes only the right image and leaves its listener as it was.
     */
    public void setTopbarRightIcon(int iconId) {
        if (mImageViewRightTop == null) {
            mImageViewRightTop = (ImageView) findViewById(R.id.topbar_right_action_image);
        }
        if (mImageViewRightTop != null) {
            if (iconId > 0) {
                mImageViewRightTop.setVisibility(View.VISIBLE);
                mImageViewRightTop.setImageResource(iconId);
            } else {
                mImageViewRightTop.setVisibility(View.GONE);
            }
        }
    }

    public void setTopbarRightText(String text) {
        if (mTextViewRightTop == null) {
            mTextViewRightTop = (TextView) findViewById(R.id.topbar_right_action_text);
        }
        if (mTextViewRightTop != null) {
            if (text != null) {
                mTextViewRightTop.setVisibility(View.VISIBLE);
                mTextViewRightTop.setText(text);
            } else {
                mTextViewRightTop.setVisibility(View.GONE);
            }
        }
    }

    public void setTopbarTextColor(int color) {
        if (mTopbar == null) {
            mTopbar = findViewById(R.id.top_bar);
        }
        if (mTextViewRightTop == null) {
            mTextViewRightTop = (TextView) findViewById(R.id.topbar_right_action_text);
        }
        // The color is applied only when both the top bar and the right text are found in the
        // layout.
        if (mTopbar != null && mTextViewRightTop != null) {
            mTextViewRightTop.setTextColor(color);
        }
    }

    public void showExtraForMiui6(boolean show) {
        if (mTopbarExtra == null) {
            mTopbarExtra = findViewById(R.id.top_bar_extra);
        }
        if (mTopbarExtra != null) {
            // Shows or hides the extra strip under the top bar, when the layout has one.
            mTopbarExtra.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showRedPoint() {
        if (mTopbar == null) {
            mTopbar = findViewById(R.id.top_bar);
        }
        if (mTopbar != null) {
            findViewById(R.id.topbar_left_action_redview).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counterpart of hideTopBar; it does nothing unless the bar was hidden through that method.
     */
    public void showTopBar() {
        if (mHideTopbar) {
            mHideTopbar = false;
            findViewById(R.id.topbar).setVisibility(View.VISIBLE);
        }
    }

    public void stopApp() {
        // The exit flag is set first, so the onStop caused by finish skips background tracking.
        isAppExit = true;
        App.isRunning = false;
        StaticsEventUtil.statisAppDelay();
        AppSettings.getInstance(mActivity).setAppState(12);
        try {
            // A player state event is posted only when the media notification is not in the
            // foreground. Errors are printed so the exit continues.
            if (!MediaNotificationManager.getInstance().isForeground()) {
                EventBus.getDefault().post(new PlayerStateEvent(
                        11,
                        0,
                        0,
                        0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes the tracked activities, then this one, and may end the process before the session
        // is ended.
        AppManager.getInstance().AppExit();
        finish();
        exitIfNoNetworkOrAudio();
        SessionManager.getInstance().endSession();
    }

    /**
     * The process is killed when Wi-Fi is unavailable or a download is running, and the audio
     * service is not running. For example, with Wi-Fi on, no download and no audio service, the
     * process keeps running. If System.exit runs, stopApp never reaches endSession.
     */
    public final void exitIfNoNetworkOrAudio() {
        //如果没有Wifi网络或者正在下载，而且音频服务没有运行，在退出应用时杀掉进程。
        if ((!Utility.isWifiOk(AppContextHolder.getContext()) || DownloadManager2.getInstance()
                .isDownloading()) && !Utility.isAudioServiceRunning()) {
            MobclickAgent.onKillProcess(AppContextHolder.getContext());
            System.exit(0);
        }
    }

    //判断当前窗口是否为半透明窗口或者浮动窗口
    public final boolean isWindowTranslucent() {
        boolean result = false;
        try {
            int[] mAttrs = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            TypedArray typedArray = this.obtainStyledAttributes(mAttrs);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            result = (boolean) method.invoke(null, typedArray);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
