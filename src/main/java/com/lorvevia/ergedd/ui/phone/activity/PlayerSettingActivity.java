/*
 * Shows and edits the player settings screen: each toggle starts from its saved value in
 * AppSettings, and its listener writes the new state back and logs analytics events. The network
 * toggle also updates static flags on AudioPlayerService and PlayerConstants. A cache section adds
 * up image, private media and audio/video cache sizes on an IO thread. A confirm dialog clears
 * those caches in the background, shows a loading overlay meanwhile, and then computes the size
 * again. onCreate must call initViews before bindListeners, because sdcardToggle is only looked up
 * in initViews and bindListeners attaches a listener to it.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.DeleteUtil;
import com.lorvevia.ergedd.util.GlideCacheUtil;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.ClearCacheLoadingView;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;
import com.lorvevia.ergedd.view.dialog.CacheClearDialogFragment;
import com.lorvevia.ergedd.view.togglebutton.ToggleButton;
import com.lorvevia.library.player.VideoPlayerStrategy;

import app.audio.PlayerConstants;
import app.statistics.EventKeys;

import io.reactivex.disposables.Disposable;

import v1.AppContextHolder;
import common.AppSettings;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

public class PlayerSettingActivity extends UIBaseActivity{

    @BindView(R.id.player_select_toggle)
    public ToggleButton mPlayerSelectToggleButton;

    @BindView(R.id.wifi_switch)
    public ToggleButton mWifiControllerToggleButton;

    @BindView(R.id.cache_switch)
    public ToggleButton mCacheControllerToggleButton;

    @BindView(R.id.player_select_view)
    public View mPlayerSelectView;

    @BindView(R.id.setting_sound_enable)
    ToggleButton mSoundToggleButton;
    @BindView(R.id.setting_clean_cache)
    RelativeLayout settingCleanCache;
    @BindView(R.id.player_setting_sound_layout)
    LinearLayout playerSettingSoundLayout;
    /**
     * Looked up by hand in initViews rather than bound by ButterKnife, so it stays null until
     * initViews runs.
     */
    public ToggleButton sdcardToggle;
    @BindView(R.id.setting_container)
    RelativeLayout settingContainer;
    /**
     * Overlay built in onCreate and added to settingContainer; showLoading and hideLoading switch
     * its visibility while caches are being cleared.
     */
    public ClearCacheLoadingView clearCacheLoading;
    @BindView(R.id.cache_clear_size_title)
    TextView cacheSizeTitle;

    @BindView(R.id.setting_unlock)
    ToggleButton mSettingUnlock;
    /**
     * Last size emitted by computeCacheSize. It stays 0 until the first computation succeeds, an
     * error does not change it, and the clean-cache click does nothing while it is 0.
     */
    public long cacheSize = 0L;
    /**
     * Assigned by both refreshCacheSize and the clear-cache flow, each replacing the previous
     * value; onDestroy disposes whichever one it holds at that point.
     */
    public Disposable sizeDisposable;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_setting);
        ButterKnife.bind(this);
        setActivityTitleColor(getResources().getColor(R.color.pink_80));
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).init();
        // The loading view must exist before any cache clear starts, since showLoading and
        // hideLoading dereference it.
        clearCacheLoading = new ClearCacheLoadingView(this);
        clearCacheLoading.setComVisibility(View.GONE);
        settingContainer.addView(clearCacheLoading);
        initViews();
        bindListeners();
        setActivityTitle(R.string.setting_function);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops Rx callbacks from reaching this destroyed activity's views if a size
        // computation or clear is still running.
        if (sizeDisposable != null && !sizeDisposable.isDisposed()) {
            sizeDisposable.dispose();
        }
    }

    public final void bindListeners() {
        mWifiControllerToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //是否wifi控制 true 2G/3G/4G网络也可使用
                boolean enableWifiController = mWifiControllerToggleButton.getToggleOn();
                // getToggleOn is read before the button changes, so true here means the user is
                // switching cellular playback off; this path saves wifi-only at once without
                // asking.
                if (enableWifiController) {
                    TrackUtil.trackEvent("setting#flow.close");
                    StaticsEventUtil.statisCommonTdEvent("setting_wlan_btn_click_close", null);
                    StaticsEventUtil.statisCommonTdEvent("funcSetting.wlan", String.valueOf(0));
                    mWifiControllerToggleButton.toggleOff();
                    AppSettings.getInstance(mActivity).setWifiOnly(true);
                    AudioPlayerService.cellularAllowed = false;
                    PlayerConstants.enabled = true;
                } else {
                    // Turning cellular playback on needs confirmation. The button and settings
                    // change only in the OK listener, while Cancel saves wifi-only again and
                    // leaves the button off.
                    new ZZOkCancelDialog.Build().setLayoutId(R.layout.dialog_content).setTitle("提醒").setMessage("2G/3G/4G网络播放会产生较多流量，确定使用").setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TrackUtil.trackEvent("setting#flow.open");
                            StaticsEventUtil.statisCommonTdEvent("setting_wlan_btn_click_open", null);
                            StaticsEventUtil.statisCommonTdEvent("funcSetting.wlan", String.valueOf(1));
                            mWifiControllerToggleButton.toggleOn();
                            AppSettings.getInstance(mActivity).setWifiOnly(false);
                            AudioPlayerService.cellularAllowed = true;
                        }
                    }).setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppSettings.getInstance(mActivity).setWifiOnly(true);
                            AudioPlayerService.cellularAllowed = false;
                        }
                    }).build(mActivity).show();
                }

            }
        });

        mCacheControllerToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean enableCacheController = mCacheControllerToggleButton.getToggleOn();
                // enableCacheController is the state before the click; the button is flipped by
                // hand and the saved value is its negation, e.g. on before the click stores false.
                if (enableCacheController) {
                    TrackUtil.trackEvent("setting#catch.close");
                    mCacheControllerToggleButton.toggleOff();
                    StaticsEventUtil.statisCommonTdEvent("funcSetting.playcache", String.valueOf(0));
                } else {
                    TrackUtil.trackEvent("setting#catch.open");
                    mCacheControllerToggleButton.toggleOn();
                    StaticsEventUtil.statisCommonTdEvent("funcSetting.playcache", String.valueOf(1));
                }
                AppSettings.getInstance(mActivity).setPlayCacheEnabled(!enableCacheController);
            }
        });

        // The toggle's on state means the non-original player, matching initViews, which shows it
        // on when isOriginalPlayer is false.
        mPlayerSelectToggleButton.setOnToggleChanged((enable) -> {
            savePlayerSelect(enable);
        });

        mSoundToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    TrackUtil.trackEvent("setting#bootmusic.open");
                    StaticsEventUtil.statisCommonTdEvent("funcSetting.voice", String.valueOf(1));
                } else {
                    TrackUtil.trackEvent("setting#bootmusic.close");
                    StaticsEventUtil.statisCommonTdEvent("funcSetting.voice", String.valueOf(0));
                }
                AppSettings.getInstance(mActivity).setBootSoundEnabled(on);
            }
        });
        mSettingUnlock.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isOn) {

                String lockDate = AppSettings.getInstance(mActivity).getLockDate();
                String nowDate = TimeUtils.format(System.currentTimeMillis(),"yyyy-MM-dd");
                // Turning the feature on while the stored lock date equals today's date in
                // yyyy-MM-dd form clears the lock date and the locked flag; an empty stored date
                // never matches.
                if (isOn && !TextUtils.isEmpty(lockDate) && lockDate.equals(nowDate)) {
                    AppSettings.getInstance(mActivity).setLockDate("");
                    AppSettings.getInstance(mActivity).setLocked(false);
                }
                // The used-time counter is reset to zero on every change, whether on or off.
                AppSettings.getInstance(mActivity).setUsedTime(0L);
                AppSettings.getInstance(mActivity).setUnlockEnabled(isOn);
                StaticsEventUtil.statisCommonTdEvent("funcSetting.calculate", isOn? "1" : "0");
            }
        });

        settingCleanCache.setOnClickListener(new View.OnClickListener() {
            public final long lastClickTime = 0L;

            @Override
            public void onClick(View view) {
                // No dialog opens while the size is still zero or unknown, because cacheSize
                // changes only when a computation emits.
                if (cacheSize == 0L) {
                    return;
                }
                Utility.disableFor1Second(view);
                trackEvent(EventKeys.CLEAR_CACHE_CLICK);
                CacheClearDialogFragment dialogFragment = new CacheClearDialogFragment();
                dialogFragment.setCacheListener(cacheClearListener);
                dialogFragment.show(getSupportFragmentManager(), "CacheClearDialogFragment");
            }
        });

        sdcardToggle.setOnToggleChanged((isChecked) -> {
            saveCacheWifiOnly(isChecked);
        });

    }

    /**
     * Called by CacheClearDialogFragment on confirm. The image memory cache is cleared first on
     * the calling thread, then the disk caches are cleared on an IO thread, and the results are
     * delivered on the main thread.
     */
    public final CacheClearDialogFragment.CacheClearListener cacheClearListener = new CacheClearDialogFragment.CacheClearListener() {
        @Override
        public void claerCache() {
            trackEvent(EventKeys.CLEAR_CACHE_CONFIRM);
            GlideCacheUtil.getInstance().clearImageMemoryCache(PlayerSettingActivity.this);
            // The empty error consumer in subscribe keeps a failed clear from reaching RxJava's
            // global error handler; doOnError has already hidden the overlay by then.
            sizeDisposable = Observable.<Long>create((e) -> clearCaches(e)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> onCacheCleared())
                    .doOnDispose(() -> onCacheClearDisposed())
                    .doOnError((e) -> onCacheClearError(e))
                    .doOnSubscribe((d) -> onCacheClearSubscribed(d))
                    .subscribe((v) -> { }, (t) -> { });
        }

        // Runs on the IO scheduler and emits no values; if any of the three clears throws,
        // onComplete is skipped and the error path runs instead.
        private void clearCaches(ObservableEmitter<Long> e) throws Exception {
            GlideCacheUtil.getInstance().clearImageAllCache(PlayerSettingActivity.this);
            StorageUtils.removePrivateMediaFile();
            deleteCacheFiles();
            e.onComplete();
        }

        // doOnSubscribe runs on the thread that subscribes, not on the main thread chosen by
        // observeOn.
        private void onCacheClearSubscribed(Disposable d) throws Exception {
            showLoading();
        }

        private void onCacheClearError(Throwable e) throws Exception {
            hideLoading();
        }

        private void onCacheClearDisposed() throws Exception {
            hideLoading();
        }

        // After success the size is computed again, and that replaces sizeDisposable with the new
        // size subscription.
        private void onCacheCleared() throws Exception {
            hideLoading();
            ToastUtils.show(PlayerSettingActivity.this, getString(R.string.clear_cache_success_title), R.layout.clear_cache_toast_layout, Toast.LENGTH_SHORT);
            refreshCacheSize();
            trackEvent(EventKeys.CLEAR_CACHE_SUCCESS);
        }
    };
    public final void deleteCacheFiles() {
        DeleteUtil.deleteCacheVideoAudio();
    }

    public final void hideLoading() {
        clearCacheLoading.setVisibility(View.GONE);
    }

    public final void showLoading() {
        clearCacheLoading.setVisibility(View.VISIBLE);
    }

    public void trackEvent(String event){
        StaticsEventUtil.statisCommonTdEvent(event, null);
    }

    /**
     * Reads each saved value from AppSettings; the wifi toggle shows on when wifi-only is off, so
     * on means cellular playback is allowed.
     */
    public final void initViews() {
        if (AppContextHolder.isSoundSettingHidden()) {
            playerSettingSoundLayout.setVisibility(View.GONE);
        } else {
            playerSettingSoundLayout.setVisibility(View.VISIBLE);
        }
        sdcardToggle = (ToggleButton) findViewById(R.id.setting_sdcard_enable);
        sdcardToggle.setToggle(AppSettings.getInstance(mActivity).isSdcardEnabled(), false);
        mWifiControllerToggleButton.setToggle(!AppSettings.getInstance(mActivity).isWifiOnly(), true);
        mCacheControllerToggleButton.setToggle(AppSettings.getInstance(mActivity).isPlayCacheEnabled(), true);
        mPlayerSelectToggleButton.setToggle(!AppSettings.getInstance(mActivity).isOriginalPlayer(), false);
        mSoundToggleButton.setToggle(AppSettings.getInstance(mActivity).isBootSoundEnabled(), true);
        mSettingUnlock.setToggle(AppSettings.getInstance(mActivity).isUnlockEnabled(), true);
        // The player choice row is hidden when VideoPlayerStrategy reports that the player cannot
        // be selected, though its toggle was still set above.
        if (!VideoPlayerStrategy.isPlayerSelectable()) {
            mPlayerSelectView.setVisibility(View.GONE);
        }
        View sdcard = findViewById(R.id.sdcard_view);
        if(StorageUtils.hasSdcard()){
            sdcard.setVisibility(View.VISIBLE);
        }else{
            sdcard.setVisibility(View.GONE);
        }
        refreshCacheSize();
    }

    /**
     * computeCacheSize runs on an IO thread and showCacheSize on the main thread; if the
     * computation throws, the label shows 0b and cacheSize keeps its previous value.
     */
    public final void refreshCacheSize() {
        sizeDisposable = Observable.<Long>create((e) -> computeCacheSize(e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((size) -> showCacheSize(size))
                .doOnError((e) -> showCacheSizeError(e))
                .subscribe((v) -> { }, (t) -> { });
    }

    private void showCacheSizeError(Throwable e) throws Exception {
        cacheSizeTitle.setText("0b");
    }

    private void showCacheSize(Long size) throws Exception {
        cacheSize = size.longValue();
        String text = GlideCacheUtil.getInstance().getFormatSize(size.longValue());
        cacheSizeTitle.setText(text);
    }

    /**
     * Adds the image, private media and audio/video cache sizes into one emitted value, e.g. 10 +
     * 20 + 30 gives 60.
     */
    private void computeCacheSize(ObservableEmitter<Long> e) throws Exception {
        long imageCacheSize = GlideCacheUtil.getInstance().getCacheSize(PlayerSettingActivity.this);
        long videoCacheSize = StorageUtils.getPrivateMediaFileSize();
        long audioCacheSize = StorageUtils.getRealAudioAndVideoCacheSize();
        e.onNext(Long.valueOf(imageCacheSize + videoCacheSize + audioCacheSize));
    }

    /**
     * Toggle on saves an empty player type; toggle off saves the ORIGINAL enum's name.
     */
    private void savePlayerSelect(boolean enable) {
        AppSettings.getInstance(mActivity).setPlayerType(!enable ? VideoPlayerStrategy.Player.ORIGINAL.name() : "");
    }

    /**
     * The toggle state is saved as the sdcard-enabled flag, which initViews reads back into
     * sdcardToggle.
     */
    private void saveCacheWifiOnly(boolean wifiOnly) {
        AppSettings.getInstance(mActivity).setSdcardEnabled(wifiOnly);
    }
}
