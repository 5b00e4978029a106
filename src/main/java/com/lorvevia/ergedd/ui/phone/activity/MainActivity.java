/*
 * Hosts the phone home screen: five tab fragments share one container and are switched by hide and
 * show, while the screen also drives startup dialogs, deeplinks and the exit flow. onCreate binds
 * views, builds the fragments in initMainContent, picks the first tab from the "tabName" extra and
 * only then installs the tab listener. It also starts the signed network requests for the
 * campaign, welfare, publicity and coin data. Every later tab change goes through showFragment,
 * which keeps currentFragment, currentTab and currentTabName in step and reports the page to
 * SourceManager. Pending deeplink data lives in static AppConfig2 fields and in the static
 * pendingTabRefresh flag, and clearPendingState resets those fields when the activity is
 * destroyed. Back presses pass through an optional exit ad and then a two-press confirmation
 * before stopApp runs.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorvevia.ergedd.event.AudioRequestEvent;
import com.lorvevia.ergedd.event.CoinResultEvent;
import com.lorvevia.ergedd.event.DeleteActionEvent;
import com.lorvevia.ergedd.event.ShareSuccessEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.abtest.ABStatusManager;
import com.lorvevia.ergedd.abtest.ABTestingManager;
import com.lorvevia.ergedd.advertisement.AdsModel;
import com.lorvevia.ergedd.advertisement.BaiduNewAdUtil;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.IntegralAPI;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.base.NetworkReceiver;
import com.lorvevia.ergedd.data.ActiviyDialogInfo;
import com.lorvevia.ergedd.data.CoinResult;
import com.lorvevia.ergedd.data.PublicityActivityInfo;
import com.lorvevia.ergedd.data.ShareCoinInfo;
import com.lorvevia.ergedd.data.SplashFocusModel;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.VipWelfareInfo;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.data.mipush.MiPushModel;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.service.PlayService;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.MBAgent;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.fragment.AnimatedStarFragment;
import com.lorvevia.ergedd.ui.phone.fragment.NewAudioFragment;
import com.lorvevia.ergedd.ui.phone.fragment.ProfileFragment;
import com.lorvevia.ergedd.ui.phone.fragment.StudyFragment;
import com.lorvevia.ergedd.ui.phone.fragment.VideoFragmentV3;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.DownloadManagerUtils;
import com.lorvevia.ergedd.util.FindCoinUtil;
import com.lorvevia.ergedd.util.GlideCacheUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.Magnet.MagnetUtils;
import com.lorvevia.ergedd.util.ProxyCacheUtils;
import com.lorvevia.ergedd.util.ScreenUtils;
import com.lorvevia.ergedd.util.SoundTool;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.ToastUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.UpgradeUtility;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.ValidityAlbumUtil;
import com.lorvevia.ergedd.util.WebViewCacheManager;
import com.lorvevia.ergedd.util.permission.IPermissionListener;
import com.lorvevia.ergedd.util.permission.PermissionManager2;
import com.lorvevia.ergedd.view.ExitDialog;
import com.lorvevia.ergedd.view.FestivalDialog;
import com.lorvevia.ergedd.view.PrivacyDialog;
import com.lorvevia.ergedd.view.audio.AudioMediaController;
import com.lorvevia.ergedd.view.dialog.NewYearActivityDialog;
import com.lorvevia.ergedd.view.dialog.PublicityActivityDialog;
import com.lorvevia.ergedd.view.dialog.VipFreeDialogFragment;
import com.lorvevia.ergedd.view.floatingview.FloatingView;
import com.lorvevia.ergedd.view.monkey.MonkeyManager;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;
import java.util.TreeMap;

import app.ads.AdRequestManager2;
import v1.AppContextHolder;
import common.AppSettings;
import app.statistics.AppConfig2;
import app.statistics.EventKeys;
import de.greenrobot.event.EventBus;
import app.audio.PlayerLauncher;
import annotation.PageTrack;

/**
 * Tabs are indexed 0 video, 1 audio, 2 mine, 3 study and 4 the animated star tab, whose name is
 * "parentr". currentTab, updateSourcePage, saveCurrentTab, selectTabFromIntent and loadFindCoin
 * all rely on this numbering, so a new tab has to be added to every one of them. The
 * IPermissionListener callbacks are requestOtherPerSuccess, requestOtherPerFailure and
 * discardPermissions.
 */
@PageTrack({"home", "home/:tabName"})
public class MainActivity extends UIBaseActivity implements IPermissionListener {
    // Extra holding a SplashFocusModel, read in onCreate only when getDianJingLimit returns true
    // for this activity.
    public static final String INTENT_SPLASH_FOCUS = "intent_splash_focus";
    /**
     * 上一次返回键按下的时间
     */
    public long lastBackPressTime = 0L;
    // Registered in registerNetworkReceiver and unregistered in onDestroy only when it is
    // non-null.
    public NetworkReceiver networkReceiver;
    public IntentFilter intentFilter;
    public RadioGroup tabGroup;
    // The stub is inflated at most once, in showPlayHistory; until then playHistoryText and
    // playHistoryClose stay null, which is why hidePlayHistory null-checks both.
    public ViewStub playHistoryStub;
    public TextView playHistoryText;
    public ImageView playHistoryClose;
    public RadioButton animatedStarButton;
    // All five fragment fields are created in initMainContent. showFragment, loadFindCoin and the
    // CoinResultEvent handler tell the tabs apart by comparing these references, not by type or
    // tag.
    public UIBaseFragment videoFragment;
    public UIBaseFragment audioFragment;
    public UIBaseFragment mineFragment;
    public UIBaseFragment studyFragment;
    public UIBaseFragment animatedStarFragment;
    // Five-second timer started only by startHideTimer; cancelHideTimer cancels it and sets it
    // back to null.
    public CountDownTimer hideTimer;
    // Written by showFragment, with values 0–4 as listed on the class; saveCurrentTab persists it
    // in onStop and updateSourcePage maps it back to a report page in onResume.
    public int currentTab = 0;
    public View divider;
    // Cached by updatePlayHistoryMargin from the stub; only its topMargin is changed.
    public RelativeLayout.LayoutParams playHistoryLayoutParams;
    // Extra holding a target scheme string, written by startMainFromPush and opened by
    // handleIntentParam through Utility.parseTargetUrl.
    public static final String PARAM_DATA = "PARAM_DATA";
    // When this boolean extra is true, initMainContent writes 0 (video) as the saved last tab.
    public static final String STAY_HOME_BBK = "STAY_HOME_BBK";
    // Page name given to TrackUtil at page view, on resume and on pause.
    public final String pageName = "main";
    public ABTestingManager.ABTag abTag;
    // Becomes true once an exit-ad request fails or yields no usable ad; after that, onBackPressed
    // skips the request and goes straight to the two-press check.
    public boolean exitAdShown = false;
    // Only the values "main_christmas_dialog" and "banner_christmas" make the ShareSuccessEvent
    // handler claim the share coin, and that handler resets the field to empty.
    public String dialogSource = "";
    // Used with festivalDialog.isShowing() in checkActivityInfo so a second FestivalDialog is not
    // opened over one that is still on screen.
    public boolean festivalShowing = false;
    public FestivalDialog festivalDialog;
    // Also used as the fragment tag in showFragment, so each tab's fragment is looked up under
    // "video", "audio", "mine", "study" or "parentr".
    public String currentTabName = null;
    // Static so startMainWithRefresh can set it before the running instance resumes; onResume
    // reads it, re-selects the tab and clears it.
    public static boolean pendingTabRefresh;

    /**
     * 现在选择的Fragment
     */
    public Fragment currentFragment = null;

    // Resolves in order: a current fragment that implements ControllerListener decides; otherwise
    // the controller shows while audio is playing; otherwise it shows only when the report page is
    // BBT. For example, with the mine fragment shown, nothing playing and page MINE, the result is
    // INVISIBLE.
    @Override
    public int audioDefaultVisibility() {
        if (currentFragment != null && currentFragment instanceof AudioMediaController.ControllerListener) {
            return ((AudioMediaController.ControllerListener) currentFragment).audioDefaultVisibility();
        }
        if (AudioPlayerService.isPlaying()) {
            return View.VISIBLE;
        }
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        switch (page) {
            case BBT:
                return View.VISIBLE;
            case BBK:
            default:
                return View.INVISIBLE;
        }
    }

    // Names the data by the checked tab button. Any other id, including the study button and -1
    // when nothing is checked, falls back to the superclass name.
    @Override
    public String getDataName() {
        String name = null;
        switch (tabGroup.getCheckedRadioButtonId()) {
            case R.id.btn_phone_main_video:
                name = "video";
                break;
            case R.id.btn_phone_main_audio:
                name = "audio";
                break;
            case R.id.btn_phone_main_profile:
                name = "mine";
                break;
            case R.id.btn_phone_main_animated_star:
                name = "parentr";
                break;
            default:
                return super.getDataName();
        }
        return name;
    }

    // Same precedence as audioDefaultVisibility without the playing check: the current listener
    // fragment first, then true for page BBT, otherwise the superclass answer.
    @Override
    public boolean audioMediaHasAllShow() {
        if (currentFragment != null && currentFragment instanceof AudioMediaController.ControllerListener) {
            return ((AudioMediaController.ControllerListener) currentFragment).audioMediaHasAllShow();
        }
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        switch (page) {
            case BBT:
                return true;
            case BBK:
            default:
                return super.audioMediaHasAllShow();
        }
    }

    // When the current fragment does not supply a margin, 50 dp is converted to pixels; at density
    // 3 that is 150 px.
    @Override
    public int audioMarginBottom() {
        if (currentFragment != null && currentFragment instanceof AudioMediaController.ControllerListener) {
            return ((AudioMediaController.ControllerListener) currentFragment).audioMarginBottom();
        }
        return Utility.dp2px(50);
    }

    @Override
    public boolean audioMediaEnable() {
        return true;
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.page_des_main);
    }

    // Re-applies the report page from currentTab. It mirrors the mapping in showFragment, which
    // works from fragment identity, so both must be changed together; tab 2 also sets L1 to vc, as
    // showFragment does.
    public final void updateSourcePage() {
        if (currentTab == 0) {
            SourceManager.getInstance().getReport().setPage(AVSourceReport.PAGE.BBK);
        } else if (currentTab == 1) {
            SourceManager.getInstance().getReport().setPage(AVSourceReport.PAGE.BBT);
        } else if (currentTab == 3) {
            SourceManager.getInstance().getReport().setPage(AVSourceReport.PAGE.BBX);
        } else if (currentTab == 2) {
            SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.vc.toString());
            SourceManager.getInstance().getReport().setPage(AVSourceReport.PAGE.MINE);
        } else if (currentTab == 4) {
            SourceManager.getInstance().getReport().setPage(AVSourceReport.PAGE.ANIMATED_STAR);
        }
    }

    // Reports a festival-dialog show only when the item date equals one of two fixed strings. The
    // first date is split by channel into three event keys, the second has a single key, and any
    // other date reports nothing.
    public final void trackActivityDate(ActiviyDialogInfo info) {
        if (info.getDate().equals("2020-06-01")) {
            if (ChannelUtil.getChannel().equals("huawei")) {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_0601_SHOW_HUAWEI, null);
                TrackUtil.trackEvent(EventKeys.FESTIVAL_0601_SHOW_HUAWEI);
            } else if (ChannelUtil.getChannel().equals("oppo")) {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_0601_SHOW_OPPO, null);
                TrackUtil.trackEvent(EventKeys.FESTIVAL_0601_SHOW_OPPO);
            } else {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_0601_SHOW, null);
                TrackUtil.trackEvent(EventKeys.FESTIVAL_0601_SHOW);
            }
        } else if (info.getDate().equals("2020-06-02")) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_0602_SHOW, null);
            TrackUtil.trackEvent(EventKeys.FESTIVAL_0602_SHOW);
        }
    }

    // Requests campaign info when no check has ever succeeded. Once a check has succeeded, it
    // requests again only if a stored date exists and differs from today's "yyyy-MM-dd" string, so
    // an empty stored date suppresses the request. The success flag is set only in
    // checkActivityInfo's success callback.
    public final void checkActivityDialog() {
        boolean isSuccess = AppSettings.getInstance(mActivity).isActivityInfoChecked();
        String lastDate = AppSettings.getInstance(mActivity).getActivityInfoDate();
        if (isSuccess) {
            String todayDate = TimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
            if (!TextUtils.isEmpty(lastDate) && !(lastDate.equals(todayDate))) {
                checkActivityInfo();
            }
        } else {
            checkActivityInfo();
        }
    }

    // Builds the common signed request: a random string and user_type go into a TreeMap, so keys
    // are in sorted order, and getSignString turns that map into the sign sent with the same two
    // values. The dialog is shown only for a non-null response with a non-null type, and failures
    // are ignored.
    public final void showNewYearWelfare() {
        String rand_str = Utility.getRandomParam();
        TreeMap<String, Object> objectTreeMap = new TreeMap<>();
        objectTreeMap.put("user_type", AppConfig2.userType);
        objectTreeMap.put("rand_str", rand_str);
        String sign = Utility.getSignString(mActivity, objectTreeMap);
        RetrofitUserAdapter.getInstance().create(UserAPI.class).getWelfare(AppConfig2.userType, "20210101", rand_str, sign).enqueue(new BaseApiListener<VipWelfareInfo>() {

            @Override
            public void onApiSuccess(VipWelfareInfo data) {
                if (data == null || data.getType() == null) {
                    return;
                }
                NewYearActivityDialog dialog = new NewYearActivityDialog(MainActivity.this, mActivity, data);
                dialog.show();
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {

            }
        });
    }

    // FLAG_ACTIVITY_CLEAR_TOP finishes any activities stacked above an existing MainActivity in
    // the task.
    public static void startMain(@NonNull Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    // Extras are copied only when a bundle is given; a null bundle starts the screen like
    // startMain.
    public static void startMainWithBundle(@NonNull Context context, Bundle arguments) {
        Intent intent = new Intent(context, MainActivity.class);
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context. The push scheme is
    // stored under PARAM_DATA and is handled by handleIntentParam, in onCreate for a new instance
    // or in onNewIntent for an existing one.
    public static void startMainFromPush(@NonNull Context context, MiPushModel model) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (model != null) {
            intent.putExtra(PARAM_DATA, model.getScheme());
        }
        context.startActivity(intent);
    }

    // The flag is set before the intent is sent because the refresh happens later, in onResume,
    // not while handling the intent.
    public static void startMainWithRefresh(@NonNull Context context, boolean refresh) {
        Intent intent = new Intent(context, MainActivity.class);
        pendingTabRefresh = refresh;
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    // Asks the server for a welfare offer of the A/B dialog type and turns its type code into the
    // dialog state passed to VipFreeDialogFragment. The mapping is "1"→3, "2"→1, "3"→5, "4"→2 and
    // "5"→4. For example, type "4" logs VIP_FREE_DIALOG_SHOW with "2" and opens the dialog with
    // state 2.
    public final void showVipFreeWelfare() {
        String rand_str = Utility.getRandomParam();
        TreeMap<String, Object> objectTreeMap = new TreeMap<>();
        objectTreeMap.put("user_type", AppConfig2.userType);
        objectTreeMap.put("rand_str", rand_str);
        String sign = Utility.getSignString(mActivity, objectTreeMap);
        RetrofitUserAdapter.getInstance().create(UserAPI.class).getWelfare(AppConfig2.userType, Utility.getAbDialogType(), rand_str, sign).enqueue(new BaseApiListener<VipWelfareInfo>() {

            @Override
            public void onApiSuccess(VipWelfareInfo data) {
                if (data == null || data.getType() == null) {
                    return;
                }
                String type = data.getType();
                if (TextUtils.isEmpty(type)) {
                    return;
                }
                // -1 marks an unknown type code; the check below returns without showing anything
                // in that case.
                int typePass = -1;

                switch (type) {
                    case "1":
                        typePass = 3;
                        break;
                    case "2":
                        typePass = 1;
                        break;
                    case "3":
                        typePass = 5;
                        break;
                    case "4":
                        typePass = 2;
                        break;
                    case "5":
                        typePass = 4;
                        break;
                }
                if (typePass == -1) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("USER_VIP_STATE_TYPE", typePass);
                bundle.putSerializable("USER_VIP_INFO", data);
                StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_FREE_DIALOG_SHOW, String.valueOf(typePass));
                VipFreeDialogFragment fragment = new VipFreeDialogFragment();
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), VipFreeDialogFragment.class.getSimpleName());
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {

            }
        });
    }

    // Decides by the A/B tag whether to request the free-VIP dialog. A null tag or any tag not
    // listed requests it unconditionally; the three listed stages add their own limits.
    public final void handleVipGiveAb() {
        ABTestingManager.ABTag mABTag = ABStatusManager.getInstance().getmVipGiveState();
        if (mABTag == null) {
            showVipFreeWelfare();
        } else {
            switch (mABTag) {
                case android_newuser_stage130:
                    // Stage 130 allows one request per calendar day. The date is saved before the
                    // request, so a failed request still uses up the day; a stored day equal to
                    // today skips it.
                    String saveDate = AppSettings.getInstance(mActivity).getVipGiveDate();
                    String currentDate = TimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
                    if (TextUtils.isEmpty(saveDate)) {
                        AppSettings.getInstance(mActivity).saveVipGiveDate();
                        showVipFreeWelfare();
                    } else if (!saveDate.equals(currentDate)) {
                        AppSettings.getInstance(mActivity).saveVipGiveDate();
                        showVipFreeWelfare();
                    }
                    break;
                case android_newuser_stage148:
                    // Stage 148 requests only when there is no validity album.
                    if (ValidityAlbumUtil.getValidityAlbum() == null) {
                        showVipFreeWelfare();
                    }
                    break;
                case android_newuser_stage150:
                    // Stage 150 skips user type 2 and users with welfare disabled. It compares the
                    // date from currentUpdateFormat, not the device clock, with the saved dialog
                    // date; an empty current date skips it entirely.
                    if (AppConfig2.userType == 2) {
                        return;
                    }
                    if (AppSettings.getInstance(this).isWelfareDisabled()) {
                        return;
                    }
                    String saveDate2 = AppSettings.getInstance(mActivity).getVipDialogDate();
                    String currentDate2 = ValidityAlbumUtil.currentUpdateFormat("yyyy-MM-dd");
                    if (TextUtils.isEmpty(currentDate2)) {
                        return;
                    }
                    // The date is saved right after the request is queued, before any answer, so
                    // one attempt per date is made whether or not the dialog appears.
                    if (!currentDate2.equals(saveDate2)) {
                        showVipFreeWelfare();
                        AppSettings.getInstance(mActivity).setVipDialogDate(currentDate2);
                    }
                    break;
                default:
                    showVipFreeWelfare();
            }
        }
    }

    // Only the finish matters; the one-second ticks are ignored. showPlayHistory cancels any
    // earlier timer first, so at most one timer is pending.
    public final void startHideTimer() {
        hideTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                hidePlayHistory();
            }
        };
        hideTimer.start();
    }

    // Switches the container to the given tab fragment. First it sets the tab name and report page
    // for that fragment. The tab switch time is reset to 0 on every tab except mine.
    public final void showFragment(UIBaseFragment fragment) {
        try {
            if (fragment == videoFragment) {
                currentTabName = "video";
                SourceManager.getInstance().getReport().setPage(AVSourceReport.PAGE.BBK);
                AppSettings.getInstance(mActivity).setTabSwitchTime(0L);
            } else if (fragment == mineFragment) {
                currentTabName = "mine";
                SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.vc.toString());
                SourceManager.getInstance().getReport().setPage(AVSourceReport.PAGE.MINE);
            } else if (fragment == studyFragment) {
                currentTabName = "study";
                SourceManager.getInstance().getReport().setPage(AVSourceReport.PAGE.BBX);
                AppSettings.getInstance(mActivity).setTabSwitchTime(0L);
            } else if (fragment == audioFragment) {
                currentTabName = "audio";
                SourceManager.getInstance().getReport().setPage(AVSourceReport.PAGE.BBT);
                AppSettings.getInstance(mActivity).setTabSwitchTime(0L);
            } else if (fragment == animatedStarFragment) {
                currentTabName = "parentr";
                SourceManager.getInstance().getReport().setPage(AVSourceReport.PAGE.ANIMATED_STAR);
                AppSettings.getInstance(mActivity).setTabSwitchTime(0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added only when it is neither attached nor present under its tag;
        // otherwise the existing one is just shown. The tag check stops a second copy from being
        // added under the same tag.
        if (!fragment.isAdded() && getSupportFragmentManager().findFragmentByTag(currentTabName) == null) {
            if (currentFragment != null) {
                transaction.hide(currentFragment)
                        .add(R.id.rlayout_main_phone_container, fragment, currentTabName);
            } else {
                transaction.add(R.id.rlayout_main_phone_container, fragment, currentTabName);
            }

        } else {

            if (currentFragment != null) {
                transaction.hide(currentFragment).show(fragment);
            } else {
                transaction.show(fragment);
            }

        }
        // currentFragment is updated before the commit, and even when the commit is skipped, so
        // the audio controller methods above already consult the new fragment.
        currentFragment = fragment;
        // A finishing activity gets no commit. executePendingTransactions runs the transaction at
        // once instead of later, so the fragment is added before flushData is called on it.
        if (!isFinishing()) {
            transaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
        fragment.flushData();
        // Every tab switch posts a cancel for the video-and-audio history delete action to any
        // EventBus subscriber.
        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_CANCEL", -1, "VIDEO_AND_AUDIO", "TAG_HISTORY"));
        AudioMediaController.getInstance().addToActivity(this);
        // A second pass by identity sets currentTab, logs the view and persists the tab. The
        // divider shows only on the video and mine tabs. Every tab except video hides the
        // play-history banner.
        if (fragment == videoFragment) {
            currentTab = 0;
            TrackUtil.trackEvent("video.home", "view");
            divider.setVisibility(View.VISIBLE);
            AppSettings.getInstance(mActivity).setLastTab(currentTab);
        }

        if (fragment == audioFragment) {
            currentTab = 1;
            TrackUtil.trackEvent("audio.home", "view");
            divider.setVisibility(View.GONE);
            AppSettings.getInstance(mActivity).setLastTab(currentTab);
            hidePlayHistory();
        }

        if (fragment == studyFragment) {
            currentTab = 3;
            TrackUtil.trackEvent("BabyLearn.home", "view");
            divider.setVisibility(View.GONE);
            AppSettings.getInstance(mActivity).setLastTab(currentTab);
            hidePlayHistory();
        }

        if (fragment == animatedStarFragment) {
            currentTab = 4;
            TrackUtil.trackEvent("animate.home", "view");
            divider.setVisibility(View.GONE);
            AppSettings.getInstance(mActivity).setLastTab(currentTab);
            hidePlayHistory();
            StaticsEventUtil.statisCommonTdEvent("main.animated.star.tab.click", null);
            StaticsEventUtil.statisCommonTdEvent("main.animated_star.tab.show", null);
        }

        if (fragment == mineFragment) {
            currentTab = 2;
            TrackUtil.trackEvent("mine", "view");
            divider.setVisibility(View.VISIBLE);
            AppSettings.getInstance(mActivity).setLastTab(currentTab);

            // While privacy is not agreed, showing the mine tab opens the privacy dialog each
            // time. Both of its callbacks here only log a click event.
            if (AppSettings.getInstance(AppContextHolder.getContext()).isPrivacyAgreed() != true) {

                PrivacyDialog privacyDialog = new PrivacyDialog(this);

                privacyDialog.setOnButtonClickListener(new PrivacyDialog.OnButtonClickListener() {
                    @Override
                    public void onAgree() {
                        StaticsEventUtil.statisCommonTdEvent("Main_privacy_agree_click", null);

                    }

                    @Override
                    public void OnDisAgree() {
                        StaticsEventUtil.statisCommonTdEvent("Main_privacy_disagree_click", null);

                    }
                });

                privacyDialog.show();

            }

            hidePlayHistory();
        }
    }

    // Order matters. The fragments must exist before selectTabFromIntent calls showFragment, and
    // before any coin or welfare callback uses them. loadLastPlayed checks currentTab only after
    // the tab has been chosen, so the banner appears only on Wi-Fi with the video tab open.
    public final void initMainContent() {
        audioFragment = new NewAudioFragment();
        videoFragment = VideoFragmentFactory.create();
        mineFragment = new ProfileFragment();
        studyFragment = new StudyFragment();
        animatedStarFragment = new AnimatedStarFragment();
        checkActivityDialog();
        TrackUtil.trackEvent("main", "param", AppConfig2.publicityParam, -1L);
        StaticsEventUtil.statisCommonTdEvent("Publicity.param", AppConfig2.publicityParam);
        loadPublicityActivity();
        if (getIntent().getBooleanExtra(STAY_HOME_BBK, false)) {
            AppSettings.getInstance(mActivity).setLastTab(0);
        }
        selectTabFromIntent();
        if (Utility.isWifiOk(mActivity) && currentTab == 0) {
            loadLastPlayed();
        }
        loadFindCoin();
        handleVipGiveAb();
        checkDailyWelfare();
        // The deeplink is handled here only when no client report scheme is present; the awards
        // target is handled on its own in the next call.
        if (AppConfig2.clientReportInfo == null || TextUtils.isEmpty(AppConfig2.clientReportInfo.getScheme())) {
            handleDeeplink();
        }
        handleAwardsIntent();
    }

    // Acts only when the pending deeplink target is exactly "lorveviaAwards". The target is
    // cleared before the request, so the later call from onNewIntent does not repeat it. A
    // response with a non-empty click URL opens the vlog page together with its background audio
    // URL.
    public final void handleAwardsIntent() {
        StringBuilder builder = new StringBuilder();
        builder.append("onNewIntent获取：").append(AppConfig2.deeplinkTarget);
        final String rais = AppConfig2.deeplinkTarget;
        if (!"lorveviaAwards".equals(rais)) {
            return;
        }
        AppConfig2.deeplinkTarget = "";
        String rand_str = Utility.getRandomParam();
        TreeMap<String, Object> paramsMap = new TreeMap<>();
        paramsMap.put("user_type", AppConfig2.userType);
        paramsMap.put("rand_str", rand_str);
        String sign = Utility.getSignString(getApplicationContext(), paramsMap);
        RetrofitUserAdapter.getInstance().create(UserAPI.class).getWelfare(AppConfig2.userType, "ergedd_vlog_android", rand_str, sign).enqueue(new BaseApiListener<VipWelfareInfo>() {
            @Override
            public void onApiSuccess(VipWelfareInfo data) {
                if (data == null || data.getRules() == null) {
                    return;
                }
                VipWelfareInfo.RulesArrBean rulesArrBean = data.getRules();
                String click_url = rulesArrBean.getClick_url();
                String background_audio_url = rulesArrBean.getBackground_audio_url();
                if (!TextUtils.isEmpty(click_url)) {
                    VlogWebActivity.launchWithAudio(MainActivity.this, click_url, background_audio_url);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
            }
        });
    }

    // Runs at most once per calendar day. On the first run it saves the date and requests. On a
    // new day it also resets the share-coin-received flag, so the coin can be claimed again. For
    // example, a stored date of yesterday resets the flag, saves today and requests; a stored date
    // of today does nothing.
    public final void checkDailyWelfare() {
        String lastWelfareDate = AppSettings.getInstance(mActivity).getWelfareCheckDate();
        String currentDate = TimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
        if (TextUtils.isEmpty(lastWelfareDate)) {
            AppSettings.getInstance(mActivity).saveWelfareCheckDate();
            showNewYearWelfare();
        } else if (!lastWelfareDate.equals(currentDate)) {
            AppSettings.getInstance(mActivity).setShareCoinReceived(false);
            AppSettings.getInstance(mActivity).saveWelfareCheckDate();
            showNewYearWelfare();
        }
    }

    public final void handleDeeplink() {
        // "lorveviaAwards" is left to handleAwardsIntent, so the two paths never handle the same
        // target. The runnable reads deeplinkTarget when it fires 500 ms later, not when it is
        // posted.
        if (!TextUtils.isEmpty(AppConfig2.deeplinkTarget) && !"lorveviaAwards".equals(AppConfig2.deeplinkTarget)) {
            new Handler().postDelayed(() -> {
                openDeeplinkTarget();
            }, 500);
        }
        // Apart from any target, a launch that came from another app logs its source and shows the
        // floating back entry.
        if (Utility.isBackSoureApp()) {
            StaticsEventUtil.statisCommonTdEvent("deeplink.app.source", AppConfig2.deeplinkSource);
            TrackUtil.trackEvent("main", "deeplink.app.source", AppConfig2.deeplinkSource, -1L);
            Utility.showDeeplinkFloat(this);
        }
    }

    // Clears the shared target before parsing, so a later handleDeeplink or onNewIntent does not
    // open the same target again.
    private void openDeeplinkTarget() {
        String target = AppConfig2.deeplinkTarget;
        if (TextUtils.isEmpty(target)) {
            return;
        }
        AppConfig2.deeplinkTarget = "";
        Utility.parseTargetUrl(this, target);
    }

    /**
     * 检查当前运营活动
     */
    public final void checkActivityInfo() {
        // On success the check is marked done and dated today even when the response holds no
        // items, so an empty answer still counts as today's check. A failure changes nothing, so
        // checkActivityDialog retries on the next network change or launch.
        String rand_str = Utility.getRandomParam();
        TreeMap<String, Object> objectTreeMap = new TreeMap<>();
        objectTreeMap.put("rand_str", rand_str);
        String sign = Utility.getSignString(mActivity, objectTreeMap);
        RetrofitUserAdapter.getInstance().create(UserAPI.class).activityInfo(rand_str, sign).enqueue(new BaseApiListener<ActiviyDialogInfo>() {

            @Override
            public void onApiSuccess(ActiviyDialogInfo data) {
                AppSettings.getInstance(mActivity).setActivityInfoChecked(true);
                AppSettings.getInstance(mActivity).saveActivityInfoDate();
                if (data == null || data.getItem() == null || data.getItem().size() == 0) {
                    return;
                }
                // A new dialog opens unless one is recorded as showing and is still on screen.
                // festivalShowing alone is not enough because the dialog may have been dismissed.
                if (!MainActivity.this.festivalShowing || MainActivity.this.festivalDialog == null || !MainActivity.this.festivalDialog.isShowing()) {
                    MainActivity.this.festivalShowing = true;
                    MainActivity.this.festivalDialog = new FestivalDialog(MainActivity.this, mActivity, data);
                    MainActivity.this.festivalDialog.show();
                    trackActivityDate(data);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {

            }
        });
    }

    // Handles tab button changes. An already-added fragment gets onResume called directly before
    // it is shown, since hide and show alone do not run that callback. After the switch the banner
    // margin is recomputed. The animated star branch logs no events here; showFragment logs them.
    public final void setupTabListener() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.btn_phone_main_profile:
                        TrackUtil.trackEvent("bottom#tab" + ".mine");
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_TAB_CLICK, null);
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_TAB_SHOW, null);
                        showFragment(mineFragment);
                        updatePlayHistoryMargin();
                        ((ProfileFragment) mineFragment).renderVipView();
                        break;
                    case R.id.btn_phone_main_audio:
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_TAB_CLICK, null);
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_TAB_SHOW, null);
                        if (audioFragment.isAdded()) {
                            audioFragment.onResume();
                        }
                        showFragment(audioFragment);
                        updatePlayHistoryMargin();
                        break;
                    case R.id.btn_phone_main_video:
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.VIDEO_TAB_CLICK, null);
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.VIDEO_TAB_SHOW, null);
                        if (videoFragment.isAdded()) {
                            videoFragment.onResume();
                            // A video tab re-selection also posts a Message with what 200 on
                            // EventBus to its subscribers.
                            Message message = new Message();
                            message.what = 200;
                            EventBus.getDefault().post(message);
                        }
                        showFragment(videoFragment);
                        updatePlayHistoryMargin();
                        break;
                    case R.id.btn_phone_main_study:
                        TrackUtil.trackEvent(EventKeys.STUDY_TAB_CLICK);
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.STUDY_TAB_CLICK, null);
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.STUDY_TAB_SHOW, null);
                        if (studyFragment.isAdded()) {
                            studyFragment.onResume();
                        }
                        showFragment(studyFragment);
                        updatePlayHistoryMargin();
                        break;
                    case R.id.btn_phone_main_animated_star:
                        if (animatedStarFragment.isAdded()) {
                            animatedStarFragment.onResume();
                        }
                        showFragment(animatedStarFragment);
                        updatePlayHistoryMargin();
                        break;
                }
            }
        });

    }

    // Can run before the stub is inflated. After inflation, ViewStub.setVisibility applies to the
    // inflated view. Clicks are also disabled so the hidden banner cannot react.
    public final void hidePlayHistory() {
        if (playHistoryText != null) {
            playHistoryText.setClickable(false);
            playHistoryText.setLongClickable(false);
            playHistoryText.setVisibility(View.GONE);
        }
        if (playHistoryClose != null) {
            playHistoryClose.setClickable(false);
            playHistoryClose.setLongClickable(false);
            playHistoryClose.setVisibility(View.GONE);
        }
        if (playHistoryStub != null) {
            playHistoryStub.setVisibility(View.GONE);
        }
    }

    public final void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    // The top margin is 95 dp plus the status bar height; at density 3 with a 72 px bar that is
    // 285 + 72 = 357 px. The params object is changed in place without a layout request, so the
    // value takes effect on the next layout pass.
    public final void updatePlayHistoryMargin() {
        playHistoryLayoutParams = (RelativeLayout.LayoutParams) playHistoryStub.getLayoutParams();
        playHistoryLayoutParams.topMargin = ScreenUtils.dp2px(this, 95.0F) + ImmersionBar.getStatusBarHeight(this);
    }

    // Clears the static deeplink and publicity state first, so a later instance does not act on
    // it. The receiver, the MBAgent task and the web cache cleanup sit in one try block, so a
    // failure there still reaches super.onDestroy.
    @Override
    public void onDestroy() {
        clearPendingState();
        DownloadManagerUtils.getInstance().onDestroy(this);
        detachFragments();
        cancelHideTimer();
        SoundTool.releaseResource();
        try {
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
            }
            MBAgent.getInstance().cancelTask();
            WebViewCacheManager.clearFileAndDB(getApplicationContext(), WebViewCacheManager.getCacheFileBaseDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    // Four gates in order: some network, the exit-ad limit reached, a non-VIP user, and a switch
    // value of exactly "1". The exclusive edition reads its own switch. For example, a VIP user on
    // Wi-Fi past the limit logs "vip.limit" and gets false.
    public final boolean shouldShowExitAd(Context context) {
        if (!Utility.isWifiOk(context) && !Utility.isCellOk(context)) {
            TrackUtil.trackEvent("exit", "no.internet");
            return false;
        }
        if (!ADUtil.isReachExLimit()) {
            TrackUtil.trackEvent("exit", "no.reach.limit");
            return false;
        }
        if (ADUtil.isVip()) {
            TrackUtil.trackEvent("exit", "vip.limit");
            return false;
        }
        if (!"1".equals(AppContextHolder.isExclusiveEdition() ? AppSettings.getInstance(context).getExclusiveExitAdSwitch() : AppSettings.getInstance(context).getExitAdSwitch())) {
            return false;
        }
        return true;
    }

    // Continue does nothing and close stops the app. Hide sends a home intent, which puts the app
    // in the background without finishing it. exitDialogShown blocks a second dialog until the
    // first is dismissed.
    public final void showExitAd(UnionBean bean) {
        ExitDialog exitDialog = new ExitDialog(mActivity, R.style.ExitDialog, bean);
        exitDialog.setOnClickListener(new ExitDialog.onClickListener() {
            @Override
            public void onContinueClick() {
            }

            @Override
            public void onCloseClick() {
                stopApp();
            }

            @SuppressLint("UnsafeImplicitIntentLaunch")
            @Override
            public void onHideClick() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        });
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                exitDialogShown = false;
            }
        });
        if (!exitDialogShown) {
            exitDialog.show();
            exitDialogShown = true;
        }

    }

    // Set when the exit dialog is shown and cleared by its dismiss listener.
    public boolean exitDialogShown = false;

    // Removes the floating view and empties the shared publicity and deeplink fields in
    // AppConfig2.
    public final void clearPendingState() {
        FloatingView.get().remove();
        AppConfig2.publicityParam = "";
        AppConfig2.deeplinkTarget = "";
        AppConfig2.deeplinkSource = "";
        AppConfig2.deeplinkExtra = "";
        AppConfig2.deeplinkBackParam = "";
    }

    // Two presses within 2000 ms stop the app. For example, a press at 10000 ms shows the hint and
    // records the time; the next at 11500 ms (1500 apart) stops the app, while one at 12500 ms
    // (2500 apart) shows the hint again and restarts the window. Because lastBackPressTime starts
    // at 0, the first press always shows the hint.
    public final void handleExitPress() {
        // 处理返回键
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackPressTime) > 2000) {
            lastBackPressTime = currentTime;
            ToastUtils.show(mActivity, getString(R.string.exit_hint), Toast.LENGTH_SHORT);
        } else {
            stopApp();
        }
    }

    // Checked in order: a deeplink source containing the fixed channel substring, when the launch
    // came from another app, exits through deeplinkExitApp. A running monkey animation is removed
    // and uses up the press. Only after that does the exit-ad path run.
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(AppConfig2.deeplinkSource) && AppConfig2.deeplinkSource.contains("oppo")) {
            if (Utility.isBackSoureApp()) {
                StaticsEventUtil.statisCommonTdEvent("deeplink.phone.back.click", AppConfig2.publicityParam);
                Utility.deeplinkExitApp(mActivity);
                return;
            }
        }
        if (MonkeyManager.getInstance().isShowAnim()) {
            MonkeyManager.getInstance().removeAnim(this);
            return;
        }

        if (shouldShowExitAd(this)) {
            if (!exitAdShown) {
                // The request is asynchronous, so this press does not count toward the double
                // press unless the request ends without a usable ad.
                AdsModel.getInstance().requestExitAppAd(new AdRequestManager2.UnionAdCallback() {
                    @Override
                    public void onSuccess(List<UnionBean> unionBeans) {
                        // A null first element is handled like an empty list: logged as a failed
                        // ad and passed to the two-press check.
                        if (unionBeans != null && unionBeans.size() > 0) {
                            UnionBean mUnionBean = unionBeans.get(0);
                            if (mUnionBean == null) {
                                TrackUtil.trackEvent("main", "exit.ad.empty.obj");
                                StaticsEventUtil.statisAdActionInfo("customer__", StatisBusiness.AdType.dd, StatisBusiness.AdPosition.sp2, StatisBusiness.Event.f, StatisBusiness.Action.f);
                                exitAdShown = true;
                                handleExitPress();
                                return;
                            }
                            // After an ad is shown, exitAdShown stays false, so a later back press
                            // requests again; exitDialogShown stops a second dialog from opening
                            // on top.
                            showExitAd(mUnionBean);
                            TrackUtil.trackEvent("main", "exit.ad.show");
                        } else {
                            TrackUtil.trackEvent("main", "exit.ad.empty");
                            StaticsEventUtil.statisAdActionInfo("customer__", StatisBusiness.AdType.dd, StatisBusiness.AdPosition.sp2, StatisBusiness.Event.f, StatisBusiness.Action.f);
                            exitAdShown = true;
                            handleExitPress();
                        }
                    }

                    @Override
                    public void onFailure() {
                        TrackUtil.trackEvent("main", "exit.ad.failed");
                        StaticsEventUtil.statisAdActionInfo("customer__", StatisBusiness.AdType.dd, StatisBusiness.AdPosition.sp2, StatisBusiness.Event.f, StatisBusiness.Action.f);
                        exitAdShown = true;
                        handleExitPress();
                    }
                });
            } else {
                handleExitPress();
            }
        } else {
            handleExitPress();
        }
    }

    // ViewStub.inflate works only once per stub, so this must run at most once per instance; here
    // it is reached only through loadLastPlayed during initMainContent. The name is appended to
    // the layout's existing text, and the banner hides itself after five seconds.
    public final void showPlayHistory(final VideoModel model) {
        playHistoryStub.inflate();
        updatePlayHistoryMargin();
        playHistoryText = (TextView) findViewById(R.id.tv_play_history);
        playHistoryClose = (ImageView) findViewById(R.id.iv_play_history_close);
        if (!TextUtils.isEmpty(model.getName())) {
            playHistoryText.append(model.getName());
        } else {
            playHistoryText.append("");
        }
        playHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePlayHistory();
                // Hides the banner before playback starts; 7 is passed as the launcher's source
                // argument.
                PlayerLauncher.playVideo(mActivity, model, 7);
            }
        });
        playHistoryClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePlayHistory();
            }
        });
        cancelHideTimer();
        startHideTimer();
    }

    // Shows the banner only when a last played video is stored.
    public final void loadLastPlayed() {
        VideoModel model = AppSettings.getInstance(this).getLastPlayedVideo();
        if (model != null) {
            showPlayHistory(model);
        }
    }

    // Shown once per install. The shown flag is set only when the response has an image, so an
    // empty or failed response leads to another request on the next launch.
    public final void loadPublicityActivity() {
        if (AppSettings.getInstance(mActivity).isPublicityShown()) {
            return;
        }
        RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class)
                .getPublicityActivity(AppConfig2.publicityParam)
                .enqueue(new BaseApiListener<PublicityActivityInfo>() {

                    @Override
                    public void onApiSuccess(final PublicityActivityInfo data) {
                        if (data == null || TextUtils.isEmpty(data.getImg())) {
                            return;
                        }

                        TrackUtil.trackEvent("main", "dialog.show", AppConfig2.publicityParam, -1L);
                        StaticsEventUtil.statisCommonTdEvent("Publicity.main.dialog.show", null);
                        AppSettings.getInstance(mActivity).setPublicityShown(true);
                        PublicityActivityDialog dialog = new PublicityActivityDialog(MainActivity.this, mActivity, data);
                        dialog.show();
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        error.getMessage();
                    }
                });
    }

    // The pending refresh runs before updateSourcePage, so the report page matches the newly
    // selected tab.
    @Override
    public void onResume() {
        if (pendingTabRefresh) {
            selectTabFromIntent();
            pendingTabRefresh = false;
        }
        TrackUtil.onPageStart(this, pageName);
        updateSourcePage();
        StringBuilder builder = new StringBuilder();
        builder.append("onResume ").append(SourceManager.getInstance().getReport().getL1());
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageEnd(this, pageName);
    }

    // Turns off the permission prompt for later launches.
    @Override
    public void discardPermissions() {
        AppSettings.getInstance(getApplicationContext()).setNeedRequestPermission(false);
    }

    // Reached through requestOtherPerSuccess once permissions are settled; a failure in
    // statisAppLastInit is only printed.
    public final void initAnalytics() {
        initUmeng();
        try {
            StaticsEventUtil.statisAppLastInit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Used memory is total minus free; for example, 64 GB total and 20 GB free gives 44 GB. The
    // four sizes fill the formatted resource string for the event, and the same figures are logged
    // in full.
    public final void logMemoryInfo() {
        long phoneTotalMemory = StorageUtils.getPhoneMemoryOrSdSize();
        long phoneFreeMemory = StorageUtils.getPhoneFreeMemoryOrSdSize();
        long phoneUseMemory = phoneTotalMemory - phoneFreeMemory;
        long cacheMemory = StorageUtils.getAppCacheSize();

        String appInfo = getString(R.string.app_memory_info_title);
        String appInfoDetail = String.format(appInfo, GlideCacheUtil.getHundredFormatSize(phoneTotalMemory), GlideCacheUtil.getHundredFormatSize(phoneUseMemory), GlideCacheUtil.getHundredFormatSize(phoneFreeMemory), GlideCacheUtil.getHundredFormatSize(cacheMemory));
        StaticsEventUtil.statisCommonTdEvent("app.memory.info", appInfoDetail);
        StringBuilder builder = new StringBuilder();
        builder.append("手机总内存 : ").append(Formatter.formatFileSize(this, phoneTotalMemory))
                .append(" ; ")
                .append("手机剩余内存 : ").append(Formatter.formatFileSize(this, phoneFreeMemory))
                .append(" ; ")
                .append("手机使用内存 : ").append(Formatter.formatFileSize(this, phoneUseMemory))
                .append(" ; ")
                .append("点点内存 : ").append(Formatter.formatFileSize(this, cacheMemory));
        Log.e("cacheInfo", builder.toString());
        Log.e("cacheInfo", appInfoDetail);
    }

    // Each fragment is detached only if it exists and is attached. The commit allows state loss
    // because this runs in onDestroy and during a restoring onCreate.
    public final void detachFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (audioFragment != null && audioFragment.isAdded()) {
            transaction.detach(audioFragment);
        }
        if (videoFragment != null && videoFragment.isAdded()) {
            transaction.detach(videoFragment);
        }
        if (studyFragment != null && studyFragment.isAdded()) {
            transaction.detach(studyFragment);
        }
        if (mineFragment != null && mineFragment.isAdded()) {
            transaction.detach(mineFragment);
        }
        if (animatedStarFragment != null && animatedStarFragment.isAdded()) {
            transaction.detach(animatedStarFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onStop() {
        // Persists the tab before the activity stops.
        saveCurrentTab();
        super.onStop();
    }

    @Override
    public void requestOtherPerFailure() {
        // do nothing
    }

    // The mine tab is not restored for a user who has not agreed to privacy; 0 (video) is saved
    // instead.
    public final void saveCurrentTab() {
        if (currentTab == 2 && !AppSettings.getInstance(mActivity).isPrivacyAgreed()) {
            AppSettings.getInstance(mActivity).setLastTab(0);
        } else {
            AppSettings.getInstance(mActivity).setLastTab(currentTab);
        }
    }

    // Reached after a permission request, or directly when nothing is denied. It clears the
    // dynamic-request mark and records the need-permission flag as false, then starts analytics.
    @Override
    public void requestOtherPerSuccess() {
        if (PermissionManager2.getInstance().isDynamicRequest()) {
            TrackUtil.trackEvent("permission", "all.permission.success");
            PermissionManager2.getInstance().setDynamicRequest(false);
            StaticsEventUtil.statisPermission(StatisBusiness.UserTag.e);
        }
        AppSettings.getInstance(getApplicationContext()).setNeedRequestPermission(false);
        initAnalytics();
    }

    // Starts a permission request only when some permission is denied; otherwise it takes the
    // success path at once.
    public final void requestPermissions() {
        StaticsEventUtil.statisCommonCounter(StatisBusiness.PermissionOp.START, null);
        if (PermissionManager2.getInstance().hasDeniPermis(getApplicationContext())) {
            PermissionManager2.getInstance().setListener(this);
            PermissionManager2.getInstance().startRequestPermission(this);
        } else {
            requestOtherPerSuccess();
        }
    }

    // UMConfigure gets the application context, the channel's app key and the channel name for a
    // phone device, with no push secret.
    public final void initUmeng() {
        UMConfigure.init(getApplicationContext(), ChannelUtil.getUmengAppKey(), ChannelUtil.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    // The container's top margin equals the status bar height, because onCreate sets
    // fitsSystemWindows(false). The animated star button is made visible only when its switch is
    // "1". selectTabFromIntent reads that visibility, so this must run first.
    public final void bindViews() {
        RelativeLayout mainRl = (RelativeLayout) findViewById(R.id.rlayout_main_phone_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainRl.getLayoutParams();
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);
        tabGroup = (RadioGroup) findViewById(R.id.rgroup_main_phone_tab);
        playHistoryStub = (ViewStub) findViewById(R.id.play_history);
        divider = findViewById(R.id.diviver);
        animatedStarButton = (RadioButton) findViewById(R.id.btn_phone_main_animated_star);
        String open = AppSettings.getInstance(App.getInstance()).getAnimatedStarSwitch();
        if (!TextUtils.isEmpty(open) && "1".equals(open)) {
            animatedStarButton.setVisibility(View.VISIBLE);
        }
    }

    // Listens for connectivity, Wi-Fi state and network state changes. An exception is only
    // printed; the unregister in onDestroy sits inside a try block.
    public void registerNetworkReceiver() {
        try {
            intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            networkReceiver = new NetworkReceiver();
            registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11002 && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("qr_scan_result");
            if (!TextUtils.isEmpty(result) && (result.startsWith("http://") || result.startsWith("https://"))) {
                WebActivity.start(mActivity, result);
            } else {
                ToastUtils.showLong("二维码无效，请重试！");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // The window feature is requested before super.onCreate and setContentView, as
    // requestWindowFeature requires. setupTabListener runs after initMainContent, so the first
    // tabGroup.check does not fire the listener and show the tab twice.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (BaiduNewAdUtil.getInstance().getDianJingLimit(this)) {
            requestWindowFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_main);
        if (BaiduNewAdUtil.getInstance().getDianJingLimit(this)) {
            SplashFocusModel mSplashFocusModel = (SplashFocusModel) getIntent().getSerializableExtra(INTENT_SPLASH_FOCUS);
            BaiduNewAdUtil.getInstance().registerEnterTransition(this, mSplashFocusModel);
        }
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).init();
        TrackUtil.trackPageView(pageName);
        TrackUtil.trackEvent("main", "view");
        // On recreation the old fragments are detached; since onSaveInstanceState drops the saved
        // fragment entry, fresh fragments are built below.
        if (savedInstanceState != null) {
            detachFragments();
        }
        bindViews();
        initMainContent();
        setupTabListener();

        if (Utility.isWifiOk(mActivity) && (AppContextHolder.isStandardEdition() || AppContextHolder.isExclusiveEdition())) {
            UpgradeUtility.requestIsUpdateAPP(mActivity, false, "发现新版本,是否开始升级？");
        }

        handleIntentParam(getIntent());
        if (AppContextHolder.isStandardEdition()) {
            // In the standard edition, if MagnetUtils.getInstance() throws, Hawk is set up here
            // without encryption and with an empty log interceptor.
            try {
                MagnetUtils.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Hawk.init(AppContextHolder.getContext())
                            .setEncryption(new NoEncryption())
                            .setLogInterceptor(message -> logHawkMessage(message))
                            .build();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        AudioPlayerService.startAudioService(this);
        ProxyCacheUtils.cleanCache();
        registerNetworkReceiver();
        try {
            startService(new Intent(getApplicationContext(), PlayService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

        logMemoryInfo();
        // Started here and cancelled in onDestroy.
        com.lorvevia.ergedd.statistics.MBAgent.getInstance().startTask();
        AppSettings.getInstance(AppContextHolder.getContext()).markMainLaunched();

    }

    // Log interceptor for Hawk that discards every message.
    public static void logHawkMessage(String message) {
    }

    // The extra is read as a Serializable and cast to String. A missing value gives null, which is
    // skipped; a non-String value throws a ClassCastException that the catch swallows.
    public final void handleIntentParam(Intent intent) {
        try {
            String param = (String) intent.getSerializableExtra(PARAM_DATA);
            if (!TextUtils.isEmpty(param)) {
                StaticsEventUtil.statisCommonTdEvent("notification_click_open", null);
                Utility.parseTargetUrl(mActivity, param);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Runs the same three steps as the end of initMainContent, for the new intent. setIntent is
    // not called, so selectTabFromIntent, which reads getIntent(), still sees the intent the
    // activity was created with.
    @Override
    public void onNewIntent(Intent intent) {
        handleIntentParam(intent);
        if (AppConfig2.clientReportInfo == null || TextUtils.isEmpty(AppConfig2.clientReportInfo.getScheme())) {
            handleDeeplink();
        }
        handleAwardsIntent();
        super.onNewIntent(intent);
    }

    // Gives the coin result to the video, audio and animated star fragments when they have the
    // expected types. Only the tab currently shown redraws (icon or top bar); the study and mine
    // tabs receive nothing.
    public final void loadFindCoin() {
        FindCoinUtil.getInstance().FindConin(mActivity, new FindCoinUtil.FindResult() {
            @Override
            public void onSuccess(CoinResult data) {
                if (data != null) {
                    if (videoFragment != null && videoFragment instanceof VideoFragmentV3) {
                        ((VideoFragmentV3) videoFragment).setCoinResult(data);
                        if (currentTab == 0) {
                            ((VideoFragmentV3) videoFragment).renderCoinIcon(data);
                        }
                    }
                    if (audioFragment != null && audioFragment instanceof NewAudioFragment) {
                        ((NewAudioFragment) audioFragment).setCoinResult(data);
                        if (currentTab == 1) {
                            ((NewAudioFragment) audioFragment).renderCoinIcon(data);
                        }
                    }
                    if (animatedStarFragment != null && animatedStarFragment instanceof AnimatedStarFragment) {
                        ((AnimatedStarFragment) animatedStarFragment).setCoinResult(data);
                        if (currentTab == 4) {
                            ((AnimatedStarFragment) animatedStarFragment).renderTopBar(data);
                        }
                    }

                }
            }

            @Override
            public void onFailed(ApiErrorMessage error) {

            }
        });
    }

    // When the network comes back, the campaign check runs again, subject to checkActivityDialog's
    // date rules.
    @Override
    public void onNetworkChanged(boolean networkAvailable, int networkType) {
        super.onNetworkChanged(networkAvailable, networkType);
        if (networkAvailable) {
            checkActivityDialog();
        }
    }

    // Removes the entry saved under that key, so the fragment manager has nothing to restore there
    // and onCreate builds new fragments.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != outState) {
            outState.remove("android:support:fragments");
        }
    }

    // Maps the "tabName" extra to an index; empty, "video" or an unknown name gives 0. A "parentr"
    // request falls back to video when the animated star button is hidden. The local variable
    // shadows the currentTab field, which showFragment sets. When called from onResume, check()
    // also fires the installed listener if the selection changes.
    public final void selectTabFromIntent() {
        String tabName = getIntent().getStringExtra("tabName");
        int currentTab = 0;
        if (TextUtils.isEmpty(tabName) || "video".equals(tabName)) {
            currentTab = 0;
        } else if ("audio".equals(tabName)) {
            currentTab = 1;
        } else if ("mine".equals(tabName)) {
            currentTab = 2;
        } else if ("study".equals(tabName)) {
            currentTab = 3;
        } else if ("parentr".equals(tabName)) {
            currentTab = 4;
        }
        if (currentTab == 4 && animatedStarButton.getVisibility() != View.VISIBLE) {
            currentTab = 0;
        }
        if (currentTab == 0) {
            tabGroup.check(R.id.btn_phone_main_video);
            showFragment(videoFragment);
            StaticsEventUtil.statisCommonTdEvent(EventKeys.VIDEO_TAB_DEFAULT, null);
            StaticsEventUtil.statisCommonTdEvent(EventKeys.VIDEO_TAB_SHOW, null);
        }
        if (currentTab == 1) {
            tabGroup.check(R.id.btn_phone_main_audio);
            showFragment(audioFragment);
            StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_TAB_DEFAULT, null);
            StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_TAB_SHOW, null);
        }
        if (currentTab == 3) {
            tabGroup.check(R.id.btn_phone_main_study);
            showFragment(studyFragment);
            StaticsEventUtil.statisCommonTdEvent(EventKeys.STUDY_TAB_DEFAULT, null);
            StaticsEventUtil.statisCommonTdEvent(EventKeys.STUDY_TAB_SHOW, null);
        }
        if (currentTab == 4) {
            tabGroup.check(R.id.btn_phone_main_animated_star);
            showFragment(animatedStarFragment);
        }
        if (currentTab == 2) {
            tabGroup.check(R.id.btn_phone_main_profile);
            showFragment(mineFragment);
            StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_TAB_DEFAULT, null);
            StaticsEventUtil.statisCommonTdEvent(EventKeys.MINE_TAB_SHOW, null);
            ((ProfileFragment) mineFragment).renderVipView();
        }

    }

    // Claims the daily share coin, signing the device id, the user id ("" when logged out), "coin"
    // and a random string. On success the received flag is set and the mine view redrawn. A
    // failure whose message exactly matches the once-per-day text also sets the flag; any other
    // message is shown as a toast.
    public final void claimShareCoin() {
        User user = User.getCurrent();
        String uid = AppSettings.getInstance(mActivity).getDeviceId();
        String user_id = "";
        if (user != null) {
            user_id = user.getUid();
        }
        String randStr = Utility.getRandomParam();
        TreeMap<String, Object> shareMap = new TreeMap<>();
        shareMap.put("did", uid);
        shareMap.put("uid", user_id);
        shareMap.put("activity", "coin");
        shareMap.put("rand_str", randStr);
        final String sign = Utility.getSignString(mActivity, shareMap);
        RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class).getShareCoin(uid, user_id, "coin", randStr, sign).enqueue(new BaseApiListener<ShareCoinInfo>() {
            @Override
            public void onApiSuccess(ShareCoinInfo data) {
                if (data == null) {
                    return;
                }
                AppSettings.getInstance(mActivity).setShareCoinReceived(true);
                ((ProfileFragment) mineFragment).renderVipView();
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                if (error.getMessage().equals("每天只能领取一次")) {
                    ToastUtil.showMessage(mActivity, "您已经领取过");
                    AppSettings.getInstance(mActivity).setShareCoinReceived(true);
                } else {
                    ToastUtil.showMessage(mActivity, error.getMessage());
                }
            }
        });
    }

    // Checking the mine button fires the tab listener, which shows the mine fragment.
    public void onEventMainThread(AudioRequestEvent event) {
        RadioButton button = (RadioButton) tabGroup.findViewById(R.id.btn_phone_main_profile);
        button.setChecked(true);
    }

    // dialogSource is cleared before the claim, so a repeated share event does not claim twice.
    public void onEventMainThread(ShareSuccessEvent event) {
        if (TextUtils.isEmpty(dialogSource)) {
            return;
        }
        if (dialogSource.equals("main_christmas_dialog") || dialogSource.equals("banner_christmas")) {
            if (dialogSource.equals("main_christmas_dialog")) {
                StaticsEventUtil.statisCommonTdEvent("Christmas_alert_share_suc", null);
            } else {
                StaticsEventUtil.statisCommonTdEvent("Christmas_mine_share_suc", null);
            }
            dialogSource = "";
            claimShareCoin();
        }
    }

    // Only stores the new coin result in each fragment; unlike loadFindCoin, nothing is redrawn
    // here.
    public void onEventMainThread(CoinResultEvent event) {
        if (event.getCoinResult() != null) {
            if (videoFragment != null && videoFragment instanceof VideoFragmentV3) {
                ((VideoFragmentV3) videoFragment).setCoinResult(event.getCoinResult());
            }
            if (audioFragment != null && audioFragment instanceof NewAudioFragment) {
                ((NewAudioFragment) audioFragment).setCoinResult(event.getCoinResult());
            }
            if (animatedStarFragment != null && animatedStarFragment instanceof AnimatedStarFragment) {
                ((AnimatedStarFragment) animatedStarFragment).setCoinResult(event.getCoinResult());
            }
        }
    }
}
