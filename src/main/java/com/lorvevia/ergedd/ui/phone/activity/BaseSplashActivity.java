/*
 * Runs the launch screen: it sets up a full-screen window, binds the views, and hands them to an
 * AdSplashManager whose next-page callback is routed to the overridable onSplashNextPage hook.
 * Startup waits behind the privacy gate in showPrivacyDialog, which leads to startMainFlow and
 * then to init. init prepares local state and then either pauses for RestActivity or calls
 * initSdks and starts the ad manager's default timer; onActivityResult resumes that second half
 * when RestActivity returns. initSdks fires many asynchronous requests whose callbacks write
 * results into AppSettings and static AppConfig2 fields that other screens read later.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.AlbumCoverLoadEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.AdSplashManager;
import com.lorvevia.ergedd.advertisement.BaiduNewAdUtil;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.ConfigAPI;
import com.lorvevia.ergedd.api.LocationAPI;
import com.lorvevia.ergedd.api.OldAPI;
import com.lorvevia.ergedd.api.RecordListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.RetrofitAdapterForOldAPI;
import com.lorvevia.ergedd.api.RetrofitTestAdapter;
import com.lorvevia.ergedd.api.SearchAPI;
import com.lorvevia.ergedd.api.SwooleAPI;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.base.OaidCompleteListener;
import com.lorvevia.ergedd.cooperate.ActionRule;
import com.lorvevia.ergedd.data.AppConfig;
import com.lorvevia.ergedd.data.AudioPlayerState;
import com.lorvevia.ergedd.data.Banner;
import com.lorvevia.ergedd.data.ClientReportInfo;
import com.lorvevia.ergedd.data.IsNewUser;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.LocationData;
import com.lorvevia.ergedd.data.Reference;
import com.lorvevia.ergedd.data.SplashFocusModel;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.audio.AudioRecommendModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.statistics.StatisSDK;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.ApplistReportUtil;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.IjkHelper;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.LoginUtil;
import com.lorvevia.ergedd.util.MacUtils;
import com.lorvevia.ergedd.util.SdkInitManagerUtil;
import com.lorvevia.ergedd.util.SensorManagerHelper;
import com.lorvevia.ergedd.util.SoundTool;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.util.StringUtils;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.permission.IPermissionListener;
import com.lorvevia.ergedd.util.permission.PermissionManager2;
import com.lorvevia.ergedd.view.PrivacyDialog;
import com.umeng.analytics.MobclickAgent;
import com.zx.sdk.api.Callback;
import com.zx.sdk.api.ZXApi;
import com.zx.sdk.api.ZXID;
import com.zx.sdk.api.ZXIDListener;
import com.zx.sdk.api.ZXManager;

import app.playback.PlaybackManager;

import app.shield.BlockListManager;

import app.audio.DefaultPlayerStrategy;

import p2.AppServiceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import v1.AppContextHolder;
import common.AppSettings;

import app.ads.AdConfigManager;
import app.ads.BaiduKeywordManager;

import coin.CoinManager;

import app.statistics.AppConfig2;

public class BaseSplashActivity extends UIBaseActivity implements IPermissionListener {

    public final long splashDelayMillis = 1000;
    public ImageView bgImageView;
    public RelativeLayout containerLayout;
    public ImageView logoImageView;
    public ImageView adImageView;
    /**
     * Request code for RestActivity; onActivityResult ignores results carrying any other code.
     */
    public static final int REST_REQUEST_CODE = 1;
    /**
     * Set true at the end of every onResume and false in onPause, so onResume calls
     * onSplashNextPage only when onPause has not run since the previous onResume.
     */
    public boolean hasResumed = false;
    /**
     * Created only when the intro sound setting is on, and released and nulled in onDestroy.
     */
    public SoundPool soundPool = null;
    public int soundId;
    /**
     * Keeps RestActivity from being launched twice, because init can run from startMainFlow,
     * requestOtherPerSuccess and discardPermissions.
     */
    public boolean shouldShowRest = true;
    /**
     * Owns the splash ad display and its timers; it is created in onCreate after binding and
     * cleaned up in onDestroy.
     */
    public AdSplashManager adSplashManager;

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before that call, so
     * they can only be used after it.
     */
    @BindView(R.id.rlayout_jump_splash)
    LinearLayout rlayoutJumpSplash;
    @BindView(R.id.tv_ad_logo)
    TextView adLogo;
    @BindView(R.id.ad_fullscreen_splash)
    RelativeLayout adFullScreenLayout;
    @BindView(R.id.splash_adLogo_layout)
    RelativeLayout adLogoLayout;
    @BindView(R.id.splash_ad_tips)
    TextView tipsView;
    @BindView(R.id.rlayout_jump_splash_text)
    TextView rlayoutJumpSplashText;
    /**
     * Page key used for page tracking and passed to AdSplashManager, so tracking and ad events
     * share one name.
     */
    public String pageName = "splash";
    /**
     * Set true only when loadSplashImage finds a stored non-empty splash image URL.
     */
    public boolean imageLoaded = false;
    /**
     * Counts shakes between two onReport callbacks; the count is sent as a string and then reset
     * to zero.
     */
    public int shakeCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this and the no-title
        // request have to stay above it.
        if (BaiduNewAdUtil.getInstance().getDianJingLimit(this)) {
            requestWindowFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing the translucent flag and drawing the bar backgrounds lets the transparent
        // status bar colour take effect while the layout extends behind it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Binding has to come before AdSplashManager is built, because the manager receives the
        // bound fields; initViews fills the findViewById fields it also needs.
        ButterKnife.bind(this);
        initViews();
        adSplashManager = new AdSplashManager(this, pageName, adImageView, containerLayout, adFullScreenLayout, rlayoutJumpSplash
                , adLogo, adLogoLayout, logoImageView, bgImageView, rlayoutJumpSplashText, tipsView, new AdSplashManager.OnSplashAdListener() {
            @Override
            public void onNextPage() {
                onSplashNextPage();
            }
        });
        // Runs last, because every later startup step runs from the privacy dialog's callback or,
        // when consent was already given, from the direct call there.
        showPrivacyDialog();
    }

    /**
     * Called from init and from onActivityResult, in both cases only after initSdks has run.
     */
    private void startDefaultTimer() {
        adSplashManager.loadDefaultTimer();
    }

    private void initViews() {
        // Configures the system bars: white status bar with dark icons, black navigation bar, and
        // content not fitted to system windows.
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).init();
        bgImageView = (ImageView) findViewById(R.id.img_phone_splash_bg);
        adImageView = (ImageView) findViewById(R.id.img_phone_splash_advertisement);
        containerLayout = (RelativeLayout) findViewById(R.id.rlayout_phone_splash_container);
        logoImageView = (ImageView) findViewById(R.id.img_phone_splash_logo);
        AppSettings settings = AppSettings.getInstance(this);
        // The intro sound starts during view setup, before the privacy gate, but only when the
        // stored setting enables it.
        if (settings.isIntroSoundEnabled()) {
            playIntroSound();
        }
        // On pads the logo is shown here; loadSplashImage hides it again if a remote splash image
        // replaces the background.
        if (AppContextHolder.isPadDevice()) {
            logoImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the stored splash image over the background with center-crop, using the bundled
     * drawable while it loads; with no stored URL the layout's own background stays.
     */
    private void loadSplashImage() {
        String url = AppSettings.getInstance(this).getSplashImageUrl();
        if (!TextUtils.isEmpty(url)) {
            imageLoaded = true;
            ImageDisplayer.displayImage(url, bgImageView, ImageView.ScaleType.CENTER_CROP,
                    R.drawable.splash_phone_top);
            if (AppContextHolder.isPadDevice()) {
                logoImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static, so it keeps no reference to the activity; both callbacks store a referer key in
     * AppSettings, so a value is always written once a response or failure arrives.
     */
    public static void fetchRefererKey() {
        RetrofitAdapterForOldAPI.getInstance().create(OldAPI.class).getRefererKey()
                .enqueue(new RecordListener<Reference>() {
            @Override
            public void onApiSuccess(Reference response) {
                // falls back to the default referer when the key can't be read
                String refererKey = "http://www.app-referer.example";
                try {
                    refererKey = response.getRefererKey();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block writes whatever value refererKey holds, so an exception
                    // inside the try stores the fallback instead of leaving the setting unchanged.
                    AppSettings.getInstance(AppContextHolder.getAppContext()).setRefererKey(refererKey);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                AppSettings.getInstance(AppContextHolder.getAppContext()).setRefererKey("http://www.app-referer.example");
            }
        });
    }

    /**
     * Runs the local setup first (splash image, statistics, database repair when a helper exists,
     * storage checks, sound resources) and then either stops for RestActivity or continues with
     * initSdks and the default timer.
     */
    private void init() {
        loadSplashImage();
        initStatistics();
        if (LocalDatabaseHelper.getHelper() != null) {
            LocalDatabaseHelper.getHelper().fixDataBase();
        }
        //检查sd卡文件位置
        StorageUtils.checkSDDownloadFile(getApplication());

        StorageUtils.clearMediaCache(true);

        SoundTool.initResource();

        // In sleep mode, when a check is due, init returns before initSdks and the timer; startup
        // then resumes only through onActivityResult. A later init call in the same state also
        // returns here without relaunching RestActivity.
        if (Utility.isSleepMode(mActivity)) {
            if (Utility.isSleepModeCheckNeeded(mActivity)) {
                if (shouldShowRest) {
                    Intent intent = new Intent(mActivity, RestActivity.class);
                    intent.putExtra("mode", 2);
                    startActivityForResult(intent, REST_REQUEST_CODE);
                    // Cleared after launching so that repeated init calls cannot stack a second
                    // RestActivity.
                    shouldShowRest = false;
                }
                return;
            }
        }
        initSdks();
        startDefaultTimer();
    }

    /**
     * Empty hook that runs when the ad manager finishes and on a repeated onResume; subclasses
     * override it to move on from the splash.
     */
    public void onSplashNextPage() {

    }

    /**
     * Entry point of startup after consent: it starts report initialisation in the main process,
     * records the page view and a notifications-off event when notifications are disabled, and
     * then runs init and the last-init report.
     */
    public final void startMainFlow() {
        if (App.inMainProcess) {
            SdkInitManagerUtil.getInstance().initReport(getApplicationContext(), ChannelUtil.getChannel());
        }
        TrackUtil.trackPageView(pageName);
        TrackUtil.trackEvent(pageName, "view");
        if (!AppSettings.getInstance(getApplicationContext()).isNotificationEnabled()) {
            StaticsEventUtil.statisCommonTdEvent("notification_close", "1");
        }
        init();
        reportAppLastInit();
    }

    public final void playIntroSound() {
        try {
            // A single-stream pool is enough for one intro clip; load is asynchronous, so playback
            // happens in the completion listener instead of right after load.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundId = soundPool.load(getApplicationContext(), R.raw.ergedd_introduce, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Checked at load time, so the global sound switch can still silence the clip
                    // after the setting enabled it.
                    if (AppContextHolder.isSoundOn()) {
                        soundPool.play(soundId, 1, 1, 0, 0, 1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void reportDeviceInfo(Context context) {
        String ua = DeviceUtils.getUserAgent(context);
        if (TextUtils.isEmpty(ua)) {
            ua = "N/A";
        }
        String ip = DeviceUtils.getIp_address();
        if (TextUtils.isEmpty(ip)) {
            ip = "0.0.0.0";
        }
        String model = DeviceUtils.getModel();
        String macFromHardware = MacUtils.getMacFromHardware(context);
        if (TextUtils.isEmpty(macFromHardware)) {
            macFromHardware = "";
        }
        String android_id = DeviceUtils.getAndroidId(context);
        if (TextUtils.isEmpty(android_id)) {
            android_id = "";
        }
        String imei = DeviceUtils.getImei(context);
        if (TextUtils.isEmpty(imei)) {
            imei = "";
        }
        String oaid = DeviceUtils.getOaid();
        if (TextUtils.isEmpty(oaid)) {
            oaid = "";
        }

        String url = "ua=" + ua + "&" + "model=" + model + "&" +
                "ip=" + ip + "&" + "mac=" + macFromHardware + "&" +
                "os=" + "0" + "&" + "imei=" + imei + "&" +
                "oaid=" + oaid + "&" + "android_id=" + android_id;

        RetrofitTestAdapter.getInstance().create(SwooleAPI.class)
                .diyouReport(ua, model, ip, macFromHardware, "0", imei, oaid, android_id)
                .enqueue(new BaseApiListener<ClientReportInfo>() {
            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                errorMessage.getMessage();
                // The query string built above is only used here, saved as a local event of type 2
                // when the request fails.
                StatisSDK.getInstance().getDb().addEvent(url, 2);
            }

            @Override
            public void onApiSuccess(ClientReportInfo response) {
                if (response != null) {
                    // A null response leaves any earlier AppConfig2.clientReportInfo in place.
                    AppConfig2.clientReportInfo = response;
                }
            }
        });
    }

    /**
     * Wrapped so that a statistics failure cannot break the startup paths that call it last.
     */
    public final void reportAppLastInit() {
        try {
            StaticsEventUtil.statisAppLastInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the player names in priority order, drops "ijk" when DefaultPlayerStrategy's device
     * check matches, and loads the ijk native library only when "ijk" is still first and not yet
     * loaded. By default the first entry is "ijk", so it loads; on matching devices the list
     * becomes exo then original, and nothing is loaded.
     */
    public final void loadPlayerLibraries() {
        String[] strings = {"ijk", "exo", "original"};
        List<String> arraysList = new ArrayList<>();
        arraysList.addAll(Arrays.asList(strings));
        if (DefaultPlayerStrategy.isMeizuDevice()) {
            for (int i = 0; i < strings.length; i++) {
                String item = strings[i];
                if (TextUtils.equals(item, "ijk")) {
                    arraysList.remove(item);
                }
            }
        }
        if (!arraysList.isEmpty()) {
            String firStr = arraysList.get(0);
            if (TextUtils.equals("ijk", firStr)) {
                if (!IjkHelper.isSoLoaded) {
                    IjkHelper.loadIjkSoLibrary();
                }
            }
        }
    }

    public final void fetchLocation() {
        // Seeds the static values from the cached settings, so readers have the last known
        // location flags before the request returns; a failed request leaves these cached values
        // in place.
        AppConfig2.overseasFlag = AppSettings.getInstance(mActivity).getOverseasFlag();
        AppConfig2.areaCode = AppSettings.getInstance(mActivity).getAreaCode();

        RetrofitTestAdapter.getInstance().create(LocationAPI.class).getOverseas()
                .enqueue(new BaseApiListener<LocationData>() {
            @Override
            public void onApiSuccess(LocationData response) {
                if (response != null) {
                    AppConfig2.overseasFlag = response.getIs_oversea();
                    AppConfig2.areaCode = response.getArea_code();
                    //持久化
                    AppSettings.getInstance(mActivity).setOverseas(AppConfig2.overseasFlag);
                    AppSettings.getInstance(mActivity).setAreaCode(AppConfig2.areaCode);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                errorMessage.getMessage();
                errorMessage.getCode();
            }
        });
    }

    public final void fetchRecommendAudio() {
        // The recommendation request is made only when no audio is current, so it never replaces
        // playback that is already set up.
        if (AudioPlayerState.getCurrent() == null) {
            RetrofitAdapter.getInstance().create(SearchAPI.class).getRecommendAudio(2)
                    .enqueue(new BaseApiListener<AudioRecommendModel[]>() {
                @Override
                public void onApiSuccess(AudioRecommendModel[] response) {
                    playRecommendAudio(response);
                }

                @Override
                public void onApiFailure(ApiErrorMessage errorMessage) {
                    errorMessage.getMessage();
                }
            });
        }
    }

    /**
     * Turns the recommendations into a playlist, skipping null items, picks a random start index,
     * and starts playback through AudioPlayerService. It then posts an AlbumCoverLoadEvent with
     * the same list, index and playlist data. With three items, nextInt(3) picks index 0, 1 or 2;
     * when the chosen audio has no playlist, the name is "" and the id is 0.
     */
    public final void playRecommendAudio(AudioRecommendModel[] response) {
        if (response != null && response.length != 0) {
            List<AudioRecommendModel> list = Arrays.asList(response);
            if (list == null || list.size() == 0) {
                return;
            }
            List<AudioModel> audioList = new ArrayList<>();
            for (AudioRecommendModel item : list) {
                if (item != null) {
                    audioList.add(item.getAudio());
                }
            }

            int index = new Random().nextInt(audioList.size());
            AudioPlaylistModel playListModel = audioList.get(index).getPlaylists();
            String playlistName = "";
            int playlistId = 0;
            if (playListModel != null) {
                playlistName = playListModel.getName();
                playlistId = playListModel.getId();
            }
            AlbumCoverLoadEvent event = new AlbumCoverLoadEvent(audioList, index, playlistName, playlistId);
            AudioPlayerService.setPlaylistAndPlay(audioList, index, playlistName, playlistId, true);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * A stored first-launch time of -1 marks the first launch: newUserState becomes 2, the
     * new-user check runs and the current time is saved, so every later launch takes the else
     * branch and gets state 3.
     */
    public final void checkFirstLaunch() {
        if (AppSettings.getInstance(AppContextHolder.getAppContext()).getFirstLaunchTime() == -1) {
            AppConfig2.newUserState = 2;
            checkNewUser();
            AppSettings.getInstance(AppContextHolder.getAppContext()).setFirstLaunchTime(System.currentTimeMillis());
            if (StorageUtils.hasSdcard()) {
                long space = StorageUtils.getSDAvailableSize(this, "video-cache", Boolean.TRUE);
                //get SDCard available size
                long space2 = StorageUtils.getSDAvailableSize(this, "video-cache", Boolean.FALSE);
                // 500 * 1024 * 1024 is 524,288,000 bytes and fits in an int. Video cache is
                // enabled only when the FALSE-flag size is below that and the TRUE-flag size is
                // above it; for example 2 GiB and 100 MiB enable it, while both above the limit
                // disable it.
                if (space2 < 500 * 1024 * 1024 && space > 500 * 1024 * 1024) {
                    AppSettings.getInstance(AppContextHolder.getAppContext()).setVideoCacheEnabled(true);
                } else {
                    AppSettings.getInstance(AppContextHolder.getAppContext()).setVideoCacheEnabled(false);
                }
            } else {
                AppSettings.getInstance(AppContextHolder.getAppContext()).setVideoCacheEnabled(false);
            }
        } else {
            AppConfig2.newUserState = 3;
        }
    }

    /**
     * Counts the start of the permission step. If any permission is denied, this activity becomes
     * the listener of the permission request; otherwise it goes straight to the success path,
     * which runs init.
     */
    public final void requestPermissions() {
        StaticsEventUtil.statisCommonCounter(StatisBusiness.PermissionOp.START, null);
        if (PermissionManager2.getInstance().hasDeniPermis(getApplicationContext())) {
            PermissionManager2.getInstance().setListener(this);
            PermissionManager2.getInstance().startRequestPermission(this);
        } else {
            requestOtherPerSuccess();
        }
    }

    /**
     * Everything in the App.inMainProcess block is skipped when App.inMainProcess is false. Each
     * call that can throw is wrapped separately, so one failure does not stop the rest of startup.
     */
    public final void initSdks() {
        if (App.inMainProcess) {
            PlaybackManager.getInstance().init();
            try {
                BlockListManager.getSharedInstance().loadBlocks(getApplicationContext(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SdkInitManagerUtil.getInstance().initPush(getApplicationContext());
            SdkInitManagerUtil.getInstance().initAd(getApplicationContext());
            //提前获取AB
            SdkInitManagerUtil.getInstance().requestAB(getApplicationContext());

            // 延时初始化日志上报sdk
            SdkInitManagerUtil.getInstance().delayToRepost(getApplicationContext());

            try {
                AppServiceManager.getInstance().start();
            } catch (Exception e) {
                e.printStackTrace();
            }

            initAdSdk(this);
            BaiduKeywordManager.getInstance().fetchKeyword();
        }

        // From here on the steps run in every process; most only start asynchronous requests, so
        // their results arrive after this method returns.
        checkFirstLaunch();
        fetchPromotions(this);
        initDeviceInfoAndSync(this);
        fetchRefererKey();
        fetchRecommendAudio();
        checkStorageSpace();
        // Marks that a launch has reached SDK initialisation.
        AppSettings.getInstance(mActivity).setLaunchFlag(Boolean.TRUE);

        loadConfigs();

        // The native player library is loaded here, before PlaybackManager.attach below, which
        // runs after init at the top of the main-process block.
        loadPlayerLibraries();

        requestUserInfo();

        fetchLocation();

        try {
            ApplistReportUtil.getInstance().reportReady(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PlaybackManager.getInstance().attach(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //检测如果重新打包了，程序直接不可用
        if (Utility.isReplublish(mActivity)) {
            // The process ends right here, after all earlier requests were started, whenever
            // Utility.isReplublish returns true.
            System.exit(-1);
        }
    }

    /**
     * Reads the ZX_APPID value from the application's manifest meta-data and initialises the SDK
     * with it; any exception, including missing meta-data, is printed and leads to null.
     */
    @Nullable
    public final ZXApi createZxApi(Context context) {
        try {
            ZXApi zxApi = ZXManager.newSDK(context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("ZX_APPID"));
            if (zxApi != null) {
                zxApi.init(context);
                return zxApi;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every branch ends by calling listener.complete, whether a cached value exists, the SDK
     * cannot be created, or the lookup fails or succeeds. Callers can therefore chain work on
     * completion without knowing whether a new value was found.
     */
    public final void requestOaid(Context context, final OaidCompleteListener listener) {
        final String localOaid = DeviceUtils.getOaid();
        if (!TextUtils.isEmpty(localOaid)) {
            if (listener != null) {
                listener.complete();
            }
            return;
        }
        ZXApi zxApi = createZxApi(context);
        if (zxApi == null) {
            if (listener != null) {
                listener.complete();
            }
            return;
        }
        zxApi.getOpenID(new Callback() {
            @Override
            public void onFailed(int i, String s) {
                Log.i("OAID", "卓信获取到的oaid 错误码:i" + i + "错误信息：" + s);
                if (listener != null) {
                    listener.complete();
                }
            }

            @Override
            public void onSuccess(String openID) {
                Log.i("OAID", "卓信获取到的oaid:$openid");
                if (!TextUtils.isEmpty(openID)) {
                    // Only a non-empty result replaces the stored value, which reportDeviceInfo
                    // and later requestOaid calls read through DeviceUtils.getOaid.
                    DeviceUtils.setOaid(openID);
                }
                if (listener != null) {
                    listener.complete();
                }
            }
        }, context);

        // The result of this second lookup is only logged and stored nowhere.
        zxApi.getZXID(new ZXIDListener() {
            @Override
            public void onSuccess(ZXID p0) {
                Log.i("OAID", "卓信获取到的zxid:${p0.value}zxid:${p0.openid}");
            }

            @Override
            public void onFailed(int i, String s) {
            }
        });

    }

    /**
     * Starts the device-identifier collection, sends system info once the identifier request
     * completes (main process only), marks device info as collected, records whether the device
     * counts as a pad or phone, and sets up shake statistics.
     */
    public final void initStatistics() {
        final Context context = this;
        collectIpAndOaid(context);

        if (App.inMainProcess) {
            requestOaid(context, new OaidCompleteListener() {
                @Override
                public void complete() {
                    StaticsEventUtil.statisSysInfo();
                }
            });
        }

        AppSettings.getInstance(context.getApplicationContext()).setDeviceInfoCollected(true);
        StaticsEventUtil.statisCommonTdEvent("Equipment.category",
                DeviceUtils.isTablet(mActivity) ? "pad" : "phone");
        initShakeListener(context);
    }

    /**
     * Stores the first banner's image URL for the "init_page" slot; an empty or null response
     * stores "" and so clears the earlier promotion, while a failed request keeps the old one.
     */
    public final void fetchPromotions(final Context context) {
        RetrofitAdapter.getInstance().create(ConfigAPI.class).promotions("init_page")
                .enqueue(new BaseApiListener<Banner[]>() {
            @Override
            public void onApiSuccess(Banner[] response) {
                if (response == null || response.length == 0) {
                    AppSettings.getInstance(context).setPromotionImageUrl("");
                    return;
                }
                Banner banner = response[0];
                String imageUrl = banner == null ? "" : banner.getImage_url();
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = "";
                }
                AppSettings.getInstance(context).setPromotionImageUrl(imageUrl);
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
            }
        });
    }

    public final void initAdSdk(Context context) {
        AdConfigManager.getInstance().fetchConfigs(context);
    }

    /**
     * With a stored login token, coins are allocated at once; without one, device info is
     * registered first and allocation runs only on success, so a failed registration skips
     * allocation for this launch.
     */
    public final void initDeviceInfoAndSync(Context context) {
        if (!TextUtils.isEmpty(AppSettings.getInstance(AppContextHolder.getAppContext().getApplicationContext()).getLoginToken())) {
            CoinManager.getInstance().allocateCoin2();
        } else {
            LoginUtil.initDeviceInfo(context.getApplicationContext(), new LoginUtil.DeviceResult() {
                @Override
                public void onSuccess() {
                    CoinManager.getInstance().allocateCoin2();
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    public final void collectIpAndOaid(final Context context) {
        // Pads skip both the IP lookup and the identifier report.
        if (AppContextHolder.isPadDevice()) {
            return;
        }
        DeviceUtils.getIpAddressByCommon(context, new DeviceUtils.IpResult() {
            @Override
            public void onSuccess(String ip) {
                TextUtils.isEmpty(ip);
            }
        });
        // A stored -1 means no request was made yet. The time is saved before requesting, so the
        // report runs only on the first such launch, even if that request fails.
        if (AppSettings.getInstance(AppContextHolder.getAppContext()).getOaidRequestTime() == -1) {
            AppSettings.getInstance(AppContextHolder.getAppContext()).setOaidRequestTime(System.currentTimeMillis());
            requestOaid(context, new OaidCompleteListener() {
                @Override
                public void complete() {
                    // The report runs after the identifier request completes, so it includes the
                    // identifier whenever one was obtained.
                    reportDeviceInfo(context);
                }
            });
        }
    }

    public final void initShakeListener(final Context context) {
        // Reads a separate switch for pads and phones; only the exact string "1" enables the shake
        // listener.
        String isOpen = AppContextHolder.isPadDevice() ? AppSettings.getInstance(context).getShakeSwitchPad() : AppSettings.getInstance(context).getShakeSwitchPhone();
        if ("1".equals(isOpen)) {
            SensorManagerHelper sensorHelper = new SensorManagerHelper(context);
            sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                @Override
                public void onShake(double accvalue) {
                    shakeCount++;
                }

                @Override
                public void onReport() {
                    StaticsEventUtil.statisSensorEvent(shakeCount + "");
                    shakeCount = 0;
                }

            });
        }
    }

    public final void checkNewUser() {
        RetrofitTestAdapter.getInstance().create(UserAPI.class).isNewUser()
                .enqueue(new BaseApiListener<IsNewUser>() {
            @Override
            public void onApiSuccess(IsNewUser response) {
                // New users get the guide flag false and returning users get it true.
                boolean isNewUser = response.isIs_new();
                AppSettings.getInstance(mActivity).setNewUser(isNewUser);
                if (isNewUser) {
                    AppSettings.getInstance(mActivity).setShowNewUserGuide(false);
                } else {
                    AppSettings.getInstance(mActivity).setShowNewUserGuide(true);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                // A failed check shows the error text to the user and leaves both flags unchanged.
                ToastUtils.showLong(errorMessage.toString());
            }
        });
    }

    /**
     * Only the first config entry is used. The daily display count is saved outside the try, but
     * the remaining fields are inside it, so one bad value stops the ones after it. For example, a
     * sensitive_show_limit of "abc" throws after the duration is saved, and the action rules are
     * then skipped.
     */
    public void fetchAppConfig() {
        RetrofitAdapter.getInstance().create(ConfigAPI.class).appConfig()
                .enqueue(new BaseApiListener<AppConfig[]>() {
            @Override
            public void onApiSuccess(AppConfig[] response) {
                if (response == null || response.length == 0) {
                    return;
                }
                int gdtDailyMaxDisplayCount = response[0].getGdt_daily_max_display_count();
                AppSettings.getInstance(AppContextHolder.getAppContext()).setGdtDailyMaxDisplayCount(gdtDailyMaxDisplayCount);
                try {
                    String backAppShowHomeDuration = response[0].getBack_app_show_home_duration();
                    float duration = StringUtils.str2float(backAppShowHomeDuration);
                    AppSettings.getInstance(AppContextHolder.getAppContext()).setBackAppShowHomeDuration(duration);
                    String sensitiveShowLimitStr = response[0].getSensitive_show_limit();
                    // An empty or missing limit string stores 0.
                    int sensitiveShowLimit = 0;
                    if (!TextUtils.isEmpty(sensitiveShowLimitStr)) {
                        sensitiveShowLimit = Integer.parseInt(sensitiveShowLimitStr);
                    }
                    AppSettings.getInstance(AppContextHolder.getAppContext()).setSensitiveShowLimit(sensitiveShowLimit);
                    final List<ActionRule> actionRules = response[0].getAction_rules();
                    // An empty or null rule list keeps the previously stored rules.
                    if (null != actionRules && actionRules.size() > 0) {
                        AppSettings.getInstance(AppContextHolder.getAppContext()).setActionRules(actionRules);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
            }
        });
    }

    /**
     * Local configs are refreshed first, with any failure swallowed, so the remote fetch still
     * starts.
     */
    public void loadConfigs() {
        try {
            AppSettings.getInstance(AppContextHolder.getAppContext()).refreshConfigs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fetchAppConfig();
    }

    public SplashFocusModel getSplashFocusModel() {
        return adSplashManager.getSplashFocusModel();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed so the splash cannot be left by key presses; other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-end tracking runs only after privacy consent, matching the page-start condition in
        // onResume.
        if (AppSettings.getInstance(AppContextHolder.getAppContext()).isPrivacyAgreed()) {
            TrackUtil.onPageEnd(this, pageName);
        }
        hasResumed = false;
    }

    public final void showPrivacyDialog() {
        if (!AppSettings.getInstance(AppContextHolder.getAppContext()).isPrivacyAgreed()) {
            // The callBack passed here is what continues startup into startMainFlow, and it
            // reports the time elapsed since AppConfig2.appStartTime.
            PrivacyDialog privacyDialog = new PrivacyDialog(this, new PrivacyDialog.ICallbackListener() {
                @Override
                public void callBack() {
                    startMainFlow();
                    StaticsEventUtil.statisAppInitEnd(System.currentTimeMillis() - AppConfig2.appStartTime);
                }
            });
            //处理回调，传递监听事件实现
            privacyDialog.setOnButtonClickListener(new PrivacyDialog.OnButtonClickListener() {
                @Override
                public void OnDisAgree() {
                    // Refusing consent finishes the activity, tells the analytics agent the
                    // process is ending, and exits the process, so no startup work runs.
                    finish();
                    MobclickAgent.onKillProcess(AppContextHolder.getAppContext());
                    System.exit(0);
                }

                @Override
                public void onAgree() {
                    // Consent starts SDK initialisation and records the agree click.
                    SdkInitManagerUtil.getInstance().startInit(getApplicationContext());
                    StaticsEventUtil.statisCommonTdEvent("Main_privacy_agree_click", null);
                }
            });
            privacyDialog.show();
        } else {
            startMainFlow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (AppSettings.getInstance(AppContextHolder.getAppContext()).isPrivacyAgreed()) {
            TrackUtil.onPageStart(this, pageName);
        }

        if (Utility.isNetWorkError(mActivity)) {
            // A network problem only shows a toast; startup goes on anyway.
            ToastUtils.showLong("亲，您没开启网络！");
        }

        if (hasResumed) {
            onSplashNextPage();
        }
        hasResumed = true;
    }

    /**
     * Records the permission-success events only when a dynamic request was in progress and clears
     * that flag so they are counted once, then clears the pending state and continues startup.
     */
    @Override
    public void requestOtherPerSuccess() {
        if (PermissionManager2.getInstance().isDynamicRequest()) {
            TrackUtil.trackEvent("permission", "all.permission.success");
            PermissionManager2.getInstance().setDynamicRequest(false);
            StaticsEventUtil.statisPermission(StatisBusiness.UserTag.e);
        }
        AppSettings.getInstance(getApplicationContext()).setPermissionPending(false);
        init();
        reportAppLastInit();
    }

    @Override
    public void requestOtherPerFailure() {

    }

    /**
     * Declined permissions still continue startup through init, but without the last-init report
     * that the success path sends.
     */
    @Override
    public void discardPermissions() {
        AppSettings.getInstance(getApplicationContext()).setPermissionPending(false);
        init();
    }

    public final void checkStorageSpace() {
        long space = StorageUtils.getSDAvailableSize(mActivity, "Movies");
        // 150 * 1024 * 1024 is 157,286,400 bytes; at or below that free space a cleanup warning is
        // shown.
        if (space <= 150 * 1024 * 1024) {
            ToastUtils.showLong("快没存储空间了，请清理 SD 卡或者内存。");
        }
    }

    @Override
    public void onDestroy() {
        // The sound pool exists only if playIntroSound ran, so the null check covers launches with
        // the intro sound disabled.
        if (null != soundPool) {
            if (soundId >= 0) {
                soundPool.stop(soundId);
            }
            soundPool.release();
            soundPool.setOnLoadCompleteListener(null);
            soundPool = null;
        }
        // The ad manager is cleaned up before super.onDestroy, while the activity and its views
        // are still in place.
        adSplashManager.onDestory();
        super.onDestroy();
    }

    /**
     * A successful lookup stores the login type and sets User's current user; a failure changes
     * nothing.
     */
    public final void requestUserInfo() {
        LoginUtil.requestUserInfo(this, new LoginUtil.LoginResult() {
            @Override
            public void onSuccess(User user) {
                AppSettings.getInstance(AppContextHolder.getAppContext()).setLoginType("微信");
                User.setCurrent(user);
                //登录信息
            }

            @Override
            public void onFailed(ApiErrorMessage errorMessage) {
                //获取登录信息失败
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RestActivity result that is OK and carries data resumes the startup that init
        // stopped; any other result leaves the SDKs uninitialised and the default timer stopped.
        if (requestCode != REST_REQUEST_CODE) {
            return;
        }

        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        if (null == data) {
            return;
        }

        initSdks();

        startDefaultTimer();
    }
}
