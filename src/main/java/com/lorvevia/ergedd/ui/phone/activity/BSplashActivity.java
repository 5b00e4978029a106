/*
 * Splash screen shown at launch. It sizes and loads a splash ad, picks whether a channel image
 * shows, plays an intro sound, reports launch settings and finished-download counts, and after a
 * 2-second countdown opens BMainActivity and finishes. The countdown starts in onResume and is
 * cancelled in onPause. The resumed flag, shared by onResume, onPause and goToMain, decides
 * whether a finished countdown navigates at once or waits for the next resume. Two static requests
 * fetch ad availability and ad settings and write the results into AppPreferences.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvevia.ergedd.AppContext;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ServerApi;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.helper.AdHelper;
import com.lorvevia.ergedd.helper.JsonParser;
import com.lorvevia.ergedd.helper.SplashAdLoader;
import com.lorvevia.ergedd.model.AdSettingModel;
import com.lorvevia.ergedd.model.AdStatusModel;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.util.AdManager2;
import com.lorvevia.ergedd.AppConfig;
import com.lorvevia.ergedd.util.AppUtil;
import com.lorvevia.ergedd.util.EventTracker;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class BSplashActivity extends BaseActivity {
    /**
     * Countdown length in milliseconds before goToMain runs; a quarter of it is also used as the
     * tick interval.
     */
    private final long delayMillis = 2000;
    /**
     * Width-to-height ratio of the ad image; adjustAdHeight divides the screen width by it, so the
     * image ends up taller than it is wide.
     */
    private final float imageRatio = 0.64f;
    private RoundCornerNetworkImageView advertisementImage;
    private RelativeLayout adContainer;
    /**
     * True while the activity is between onResume and onPause. goToMain also sets it when called
     * while paused, so the next onResume navigates straight away.
     */
    public boolean resumed = false;
    private SoundPool soundPool = null;
    private ImageView debutImage;
    private int soundId;
    private SplashAdLoader adLoader;
    private CountDownTimer countDownTimer;
    /**
     * Lets the rest screen be launched at most once from this instance.
     */
    private boolean restPending = true;

    /**
     * Start BSplashActivity
     *
     * @param context Context
     */
    public static void start(Context context) {
        // A null context is ignored, so calling this has no effect instead of throwing.
        if (context != null) {
            context.startActivity(new Intent(context, BSplashActivity.class));
        }
    }

    /**
     * 是否有广告
     */
    public static void requestAdvertisement() {
        ServerApi.requestHaveAdvertisement(new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Starts false, so an unreadable response is stored as "no ad".
                boolean hasAd = false;
                try {
                    AdStatusModel adStatusModel = JsonParser.fromJson(response, AdStatusModel.class);
                    hasAd = adStatusModel.getRecord().getAdvertisement();
                } catch (Exception e) {
                    // keep the default
                } finally {
                    // Runs on success and on parse failure alike, so a reply with content always
                    // overwrites the stored flag.
                    saveHaveAdvertisement(hasAd);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // A network error also stores false, so ads are off until a later request
                // succeeds.
                saveHaveAdvertisement(false);
            }
        });
    }

    private static void saveHaveAdvertisement(boolean have) {
        AppPreferences.getInstance(AppContext.getContext()).setHaveAdvertisement(have);
    }

    /**
     * 获取baidu广告设置
     */
    public static void requestAdSetting() {
        ServerApi.requestAdvertisementSetting(new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AdSettingModel.AdSetting adSetting = null;
                try {
                    AdSettingModel settingModel = JsonParser.fromJson(response, AdSettingModel.class);
                    adSetting = settingModel.getRecord().getAdsetting();
                } catch (Exception e) {
                    // keep the default
                } finally {
                    // A parse failure leaves adSetting null, and saveAdSetting then keeps the
                    // values already stored.
                    saveAdSetting(adSetting);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Errors are ignored here, so the previously saved settings stay in effect.
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

            }
        });
    }

    private static void saveAdSetting(AdSettingModel.AdSetting setting) {
        // All three limits are written together or not at all.
        if (setting != null) {
            AppPreferences.getInstance(AppContext.getContext()).setBaiduBannerShowLimit(setting.getBaidu_banner_show_limit());
            AppPreferences.getInstance(AppContext.getContext()).setBaiduBannerClickTimeSpan(setting.getBaidu_banner_click_time_span());
            AppPreferences.getInstance(AppContext.getContext()).setBaiduBannerShowStartSeconds(setting.getBaidu_banner_show_start_seconds());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        initViews();
        initAds();
        initSound();
        reportLaunchSettings();
        StorageUtils.checkSDDownloadFile(getApplication());

        // Show the rest screen at launch when it is due
        if (AppUtil.isRestEnabled(mContext)) {
            // The rest screen is started over the splash; the splash's own countdown still runs.
            if (AppUtil.shouldRest(mContext) && restPending) {
                RestActivity.start(mContext, 2);
                restPending = false;
            }
        }
    }

    private void initViews() {
        advertisementImage = (RoundCornerNetworkImageView) findViewById(R.id.img_phone_splash_advertisement);
        adContainer = (RelativeLayout) findViewById(R.id.rlayout_phone_splash_container);
        debutImage = (ImageView) findViewById(R.id.debut);
    }

    private void initAds() {
        // Must run before the loader fills advertisementImage, so the image gets its final height
        // first.
        adjustAdHeight();
        AdHelper.AdListener listener = new AdHelper.AdListener() {
        };
        adLoader = new SplashAdLoader();
        adLoader.load(advertisementImage, adContainer, mContext, listener);

        // The channel image is hidden whenever the intro is enabled. Otherwise, with channel
        // images on, only the "qihu" channel shows it; when neither flag is set, the layout's
        // default visibility stays.
        if (AppContext.isIntroEnabled()) {
            debutImage.setVisibility(View.INVISIBLE);
        } else if (AppContext.showsChannelDebut()) {
            if ("qihu".equals(AppConfig.getChannel())) {
                debutImage.setImageResource(R.drawable.debut360);
                debutImage.setVisibility(View.VISIBLE);
            } else {
                debutImage.setVisibility(View.INVISIBLE);
            }
        }
        // Both requests only update preferences and do not delay the countdown or navigation.
        requestAdvertisement();
        requestAdSetting();

        AdManager2.getInstance().preload();
    }

    private void adjustAdHeight() {
        WindowManager windowManager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        // Cast truncates. Example: a 720-pixel-wide screen gives 720 / 0.64 = 1125 pixels of
        // height.
        int optimalHeight = (int) (width / imageRatio);
        advertisementImage.getLayoutParams().height = optimalHeight;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtil.isNetworkUnavailable(mContext)) {
            AppUtil.showToast(this, "亲，您没开启网络！", Toast.LENGTH_LONG);
        }

        // A fresh timer is created on every resume, so after a pause the full 2 seconds restart.
        startCountdown();
        // True here only when goToMain ran while the activity was not resumed, so navigation
        // happens immediately.
        if (resumed) goToMain();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling keeps onFinish from calling goToMain while the screen is in the background.
        cancelCountdown();
        resumed = false;
    }

    private void startCountdown() {
        // Ticks every 500 ms are ignored; only onFinish matters.
        countDownTimer = new CountDownTimer(delayMillis, delayMillis / 4) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                goToMain();
            }
        };
        countDownTimer.start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the reference makes a second call a no-op.
            countDownTimer = null;
        }
    }

    private void goToMain() {
        // Navigates only while the activity is in the foreground. If it is not, the request is
        // kept by setting resumed, and onResume acts on it.
        if (resumed) {
            BMainActivity.start(mContext);
            finish();
        } else {
            resumed = true;
        }
    }

    private void initSound() {
        try {
            // At most one stream plays at a time, on the music stream.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundId = soundPool.load(mContext, R.raw.ergedd_introduce, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // The sound is always loaded but plays only when the intro is enabled, once
                    // loading finishes.
                    if (AppContext.isIntroEnabled()) {
                        soundPool.play(soundId, 1, 1, 0, 0, 1);
                    }
                }
            });
        } catch (Exception e) {
            // A failure here leaves soundPool null or partly set up; onDestroy checks for null
            // before releasing.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (soundPool != null) {
            // The pool is released and nulled so a later callback cannot use it.
            if (soundId >= 0) {
                soundPool.stop(soundId);
            }
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }

    private void reportLaunchSettings() {
        // Values are phrased as feature usage: "yes" means not Wi-Fi-only. In the quality line
        // below, "yes" means not low quality.
        EventTracker.track("app.launch", "setting_using.4g.wifi", AppPreferences.getInstance(getApplication()).isWifiOnly() ? "no" : "yes", 1);
        EventTracker.track("app.launch", "setting_download.during.play", AppPreferences.getInstance(getApplication()).isDownloadDuringPlay() ? "yes" : "no", 1);
        EventTracker.track("app.launch", "setting_high.quality.video", AppPreferences.getInstance(getApplication()).isLowQualityVideo() ? "no" : "yes", 1);
        EventTracker.track("app.launch", "setting_daily.schedule", AppPreferences.getInstance(getApplication()).isDailyScheduleEnabled() ? "yes" : "no", 1);

        //report downloaded video count
        List<Object> downloadedVideos = new ArrayList<>();
        // Only finished downloads count. The collected view models are used just for their number.
        List<VideoDownloadInfo> downloadInfos = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForAll();
        if (null != downloadInfos && !downloadInfos.isEmpty()) {
            for (VideoDownloadInfo info : downloadInfos) {
                if (info.is_finished()) {
                    downloadedVideos.add(info.getViewModel());
                }
            }
        }
        // Sent as a string count, for example "3" when three videos have finished.
        EventTracker.track("app.launch", "downloaded.video.count", String.valueOf(downloadedVideos.size()), 1);

        //report downloaded audio count
        List<Object> downloadedAudios = new ArrayList<>();
        // Same counting as for videos, applied to audio downloads.
        List<AudioDownloadInfo> audioDownloadInfos = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForAll();
        if (null != audioDownloadInfos && !audioDownloadInfos.isEmpty()) {
            for (AudioDownloadInfo info : audioDownloadInfos) {
                if (info.is_finished()) {
                    downloadedAudios.add(info.getAudioModel());
                }
            }
        }
        EventTracker.track("app.launch", "downloaded.audio.count", String.valueOf(downloadedAudios.size()), 1);
    }
}
