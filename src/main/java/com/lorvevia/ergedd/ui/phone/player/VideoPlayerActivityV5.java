package com.lorvevia.ergedd.ui.phone.player;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.advertisement.view.AdView;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.VideoWarnModel;
import com.lorvevia.ergedd.data.video.PlayInfo;
import com.lorvevia.ergedd.data.video.RecommendInfoEntity;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.BufferReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoPlayerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.VideoRecommendAdapter;
import com.lorvevia.ergedd.util.DisposableCountDownTimer;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.SoundUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.animation.AnimationsContainer;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.ergedd.view.QualitySelectorView;
import com.lorvevia.ergedd.view.ShieldAlbumDialog;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.VideoMoreView;
import com.lorvevia.ergedd.view.VideoReportDialog;
import com.lorvevia.ergedd.view.VideoShareView;
import com.lorvevia.ergedd.view.VideoWarnAlertView;
import com.lorvevia.ergedd.view.VideoWarnToastView;
import com.lorvevia.ergedd.view.VideoWarnUnlockView;
import com.lorvevia.ergedd.view.ads.EmotionView;
import com.lorvevia.ergedd.view.ads.FlowAdView;
import com.lorvevia.ergedd.view.ads.FlowUnionAdView;
import com.lorvevia.ergedd.view.ads.SponsorAdView;
import com.lorvevia.ergedd.view.player.VideoPlayerContainerView;
import com.lorvevia.ergedd.view.purchase.PurchaseView;
import com.lorvevia.ergedd.view.video.VideoInteractionController;
import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.PlayerStateListener;
import com.lorvevia.library.player.VideoViewProxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import common.AppContextHolder;
import common.AppSettings;
import listener.ButtonActionHelper;
import app.audio.Stopwatch;

@annotations.RetainAnnotation
public class VideoPlayerActivityV5 extends UIBaseActivity implements VideoMoreView.IMoreActionListener,
        loader.PageLoader.LoadCallback, PlayerStateListener,
        IAdClickListener, AdView.onClickCloseListener, EmotionView.ICallbackListener, AudioFocusManager.AudioListener,
        FlowAdView.FlowAdClickListener, VideoPlayerContainerView.SeekTouchCallback, PlayerCallbacks.OnPlayErrorListener,
        VideoViewProxy.PlayingSecondListener,
        View.OnClickListener, VideoInteractionController.AnimDisableListener, IAdExposureListener {
    public static final String TAG = "VideoPlayerActivityV5";
    /**
     * 10000 ms is 10 seconds.
     */
    public static final int DEFAULT_TIMEOUT_MS = 10000;
    public static final int MILLIS_PER_SECOND = 1000;
    public static final String PARAM_ALBUM_KEY = "PARAM_ALBUM";
    public static final String EXTRA_VIDEO_IN_ALBUM_KEY = "EXTRA_VIDEO_IN_ALBUM";
    public static final String EXTRA_VIDEOS_KEY = "EXTRA_VIDEOS";
    public static final String EXTRA_INDEX_KEY = "EXTRA_INDEX";
    public static final String EXTRA_IS_COMPLETE_KEY = "EXTRA_IS_COMPLETE";
    public static final String EXTRA_SINGLE_VIDEO_DURATION_TRACK_KEY = "EXTRA_ENABLE_SINGLE_VIDEO_DURATION_TRACK";
    public static final String EXTRA_SUPPORT_DLNA = "extra_support_dlna";
    /**
     * Intent extras are matched by the exact string value, not by the constant name, so the value
     * must stay byte-for-byte as it is.
     */
    public static final String EXTRA_SOURCE_CACHE_KEY = "EXTRA_SOUCE_CACHE";
    public static final String TRACK_CATEGORY_PLAYER = "video.player";
    public static final String TRACK_CLICK_KEY = "tv.click";
    public static final String DURATION_TRACK_KEY = "tv.duration";
    public static final String DURATION_KEY = "duration";
    /**
     * This map is static, so every instance of the activity shares it, and values from one
     * playback stay until they are overwritten. The static block seeds each key with the text
     * "null", not a null reference.
     */
    public static final HashMap<String, String> extraInfoMap = new HashMap<>();
    public static boolean debugFlag;
    public static boolean defaultAutoPlay;
    public ImageView fullScreenButton;
    public VideoReportDialog reportDialog;
    public ImageView playButton;
    public LinearLayout warnTipLayout;
    public SeekBar seekBar;
    public TextView warnTipText;
    public TextView currentTimeText;
    public TextView warnActionText;
    public TextView audioTitleText;
    public TextView totalTimeText;
    public View warnMaskView;
    public TextView audioDurationText;
    public TextView videoNameText;
    public RelativeLayout audioPanel;
    public VideoShareView shareView;
    public ImageView audioPlayButton;
    public ImageView backButton;
    public boolean controlsVisible;
    public RelativeLayout overlayLayout;
    public ImageView favoriteButton;
    public boolean audioMode;
    public VideoMoreView moreView;
    public boolean overlayShowing;
    public RelativeLayout topBar;
    public ImageView shareButton;
    public PlayReport playReport;
    public View loadingView;
    public PlayReport previousPlayReport;
    public View bottomView;
    public PlayInfo playInfo;
    public View clarityTipView;
    public TextView clarityTipText;
    public float collapseScaleX;
    public boolean vibrated;
    public boolean shieldDialogShowing;
    public TextView clarityActionText;
    public float collapseScaleY;
    public Vibrator vibrator;
    public boolean purchaseShowing;
    public View networkTipView;
    public VideoWarnUnlockView unlockView;
    public TextView networkTipText;
    public VideoWarnAlertView alertView;
    public boolean warnShown;
    public CountDownTimer hideControlsTimer;
    public VideoWarnToastView warnToastView;
    public boolean warnUnlocked;
    public DisposableCountDownTimer countDownTimer;
    public ImageView qualityButton;
    public boolean warnChecked;
    public long warnStartTime;
    public CountDownTimer bufferTimer;
    public QualitySelectorView qualitySelector;
    public VideoWarnModel warnModel;
    public AudioFocusManager audioFocusManager;
    public CountDownTimer clockTimer;
    public UnlockDialog vipUnlockDialog;
    public boolean seeking;
    public View audioProgressContainer;
    public UnlockDialog qualityUnlockDialog;
    public boolean controlsLocked;
    public SeekBar audioSeekBar;
    public UnlockDialog rewardUnlockDialog;
    public boolean wlanDialogShowing;
    public int audioProgress;
    public UnlockDialog downloadUnlockDialog;
    public int videoWidth;
    public boolean fullScreen;
    public int videoHeight;
    public int currentIndex;
    public int startIndex;
    public VideoPlayerAdapter playerAdapter;
    public boolean albumShielded;
    public LinearLayoutManager layoutManager;
    public VideoUrlFetcher urlFetcher;
    public String currentQuality;
    public String currentAlbumId;
    public TextView countdownText;
    public View rootView;
    public RelativeLayout adLayout;
    public ImageView loadingImage;
    public TextView adTipText;
    public AnimationsContainer.FramesSequenceAnimation frameAnimation;
    public RelativeLayout adTipLayout;
    public FlowUnionAdView flowAdView;
    public VideoModel currentVideo;
    public LinearLayout recommendLayout;
    public FrameLayout adContainer;
    public VideoViewProxy videoView;
    public TextView recommendTitleText;
    public SponsorAdView sponsorAd;
    public UnlockDialog timeLimitUnlockDialog;
    public View controlsView;
    public EmotionView emotionView;
    public RelativeLayout playerLayout;
    public BufferReport bufferReport;
    public VideoPlayerContainerView playerContainer;
    public UnlockDialog shareUnlockDialog;
    public LinearLayout bottomBar;
    public ImageView lockButton;
    public CountDownTimer adTimer;
    public boolean adPlaying;
    public View topShadowView;
    public PurchaseView purchaseView;
    public ImageView nextButton;
    public VideoDownloadInfo downloadInfo;
    public View bottomShadowView;
    public RelativeLayout emotionLayout;
    public boolean downloaded;
    public RecyclerView playlistView;
    public RelativeLayout sponsorLayout;
    public RelativeLayout audioControlLayout;
    public boolean purchaseChecked;
    public View playlistPanel;
    public LinearLayout playlistLayout;
    public RecyclerView recommendList;
    public ImageView playlistCloseButton;
    public RelativeLayout recommendPanel;
    public VideoRecommendAdapter recommendAdapter;
    public TextView playlistTitleText;
    public TextView sponsorText;
    public LinearLayout recommendContainer;
    public TextView playlistCountText;
    public String sourceMark;
    public ArrayList<VideoModel> videoList = new ArrayList<>();
    /**
     * This starts true so the first page load is attempted.
     */
    public boolean hasMoreData = true;
    public boolean isLoading = false;
    public int playState = -3;
    public Album album = null;
    public final HashMap<Integer, Integer> progressMap = new HashMap<>();
    public int playMode = 12;
    public int errorCount = 0;
    public boolean recommendShown = false;
    public boolean recommendRequested = false;
    public int recommendPage = 0;
    public int lastRecommendPosition = -1;
    public boolean paused = false;
    public boolean completed = false;
    public int retryCount = 0;
    public boolean firstPlay = true;
    /**
     * This is read when the instance is built, after the static block has set defaultAutoPlay to
     * true. Later changes to the static value affect only activities created afterwards.
     */
    public boolean autoStartOnResume = VideoPlayerActivityV5.defaultAutoPlay;
    /**
     * -1 marks "not yet set" for this and the other -1 time and position fields below.
     */
    public long playStartTime = -1L;
    public long lastPosition = -1L;
    public String displayLabel = "N/A";
    public boolean isPlayerReady = false;
    public boolean adShowing = false;
    public boolean isPlayStatSent = false;
    public int bufferCount = 0;
    /**
     * Callers treat values of 0 or less as "no timer running" and only subtract when the value is
     * positive.
     */
    public long bufferStartTime = -1L;
    public boolean adVisible = true;
    public long lastLoadTime = -1L;
    public long lastPauseTime = -1L;
    public boolean canSeek = true;
    public final String vipFreeKey;
    public final String rewardVideoType;
    public final String rewardVideoKey;
    public final String videoDefinitionKey;
    public int unlockType;
    public String unlockSource;
    public boolean unlockSuccess;
    public boolean rewardCompleted;
    public boolean rewardShowing;
    public boolean audioFocusLost;
    public boolean exitRequested;
    public final Stopwatch playingStopwatch;
    public final Stopwatch stopwatch;
    public String seekSource;
    public String adVideoDefFrom;
    public final Handler uiHandler;
    public final IqiyiPlayListener downloadCallback;
    public boolean adShownOnce;
    public boolean adFinished;
    public boolean restoreFlag;
    public boolean notifyOnResume;
    public boolean autoPlayNext;
    public ShieldAlbumDialog mShieldAlbumDialog;
    public boolean isPlaySuccessReported;
    public final int defaultVideoWidth;
    public final int defaultVideoHeight;
    public final Handler loadTimeoutHandler;
    public final SimpleDateFormat clockFormat;
    public boolean pendingPlayFlag;
    public final ButtonActionHelper adClickHelper;
    public final View.OnClickListener clickListener;
    public boolean canExit;
    public final Runnable pendingTaskRunnable;

    static {
        extraInfoMap.put("player", "null");
        extraInfoMap.put("player_fall_down", "null");
        extraInfoMap.put("video_source", "null");
        extraInfoMap.put("video_source_fall_down", "null");
        extraInfoMap.put("video_url", "null");
        extraInfoMap.put("video_proxy_url", "null");
        extraInfoMap.put("error_framework_code", "null");
        extraInfoMap.put("error_impl_code", "null");
        extraInfoMap.put("error_extra_info", "null");
        debugFlag = false;
        defaultAutoPlay = true;
    }

    public VideoPlayerActivityV5() {
        vipFreeKey = "VipFree";
        rewardVideoType = "RewardVideo";
        rewardVideoKey = "rewardVideo";
        // The string value is the key that is matched, so do not change its spelling.
        videoDefinitionKey = "videoDefintion";
        unlockType = 0;
        unlockSource = "";
        unlockSuccess = false;
        rewardCompleted = false;
        rewardShowing = false;
        audioFocusLost = false;
        exitRequested = false;
        playingStopwatch = new Stopwatch();
        stopwatch = new Stopwatch();
        seekSource = "touch";
        adVideoDefFrom = "";
        // The no-argument Handler binds to the looper of the thread that constructs the activity.
        // It ignores msg.what, so any message posted here hides the front view.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // An exception while hiding the view is printed and swallowed, so a message
                // arriving during teardown does not crash the app.
                try {
                    if (VideoPlayerActivityV5.getFrontView(VideoPlayerActivityV5.this) != null) {
                        VideoPlayerActivityV5.getFrontView(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        downloadCallback = new IqiyiPlayListener() {
            @Override
            public void onGetIQiYiSucess(@NonNull VideoModel model, @NonNull String url, String bid) {
                Log.i("VideoPlayerActivityV5", "onGetIQiYiSucess:" + url);
                // 获取iQiYi地址耗时统计
                if (VideoPlayerActivityV5.getPlayReport(VideoPlayerActivityV5.this) != null
                        && VideoPlayerActivityV5.getBufferStartTime(VideoPlayerActivityV5.this) > 0L) {
                    // A bufferStartTime of 0 or less means no timing is running, so no prepare
                    // entry is added. The dur > 0 check drops readings where the wall clock went
                    // backwards.
                    long dur = System.currentTimeMillis() - VideoPlayerActivityV5.getBufferStartTime(VideoPlayerActivityV5.this);
                    if (dur > 0L) {
                        VideoPlayerActivityV5.getPlayReport(VideoPlayerActivityV5.this)
                                .addPrepare(new PlayReport.Extra(System.currentTimeMillis(), dur, null));
                    }
                    // Reset to -1 so that the next callback finds no running timer and cannot
                    // record this same span again.
                    VideoPlayerActivityV5.setBufferStartTime(VideoPlayerActivityV5.this, -1L);
                }
                String name = model.getName();
                int id = model.getId();
                String[] urls = {url};
                long[] seeks = {0L};
                // A single URL with a start offset of 0 makes this a one-entry session that starts
                // from the beginning.
                VideoPlayerActivityV5.startPlaySession(VideoPlayerActivityV5.this, model, urls, seeks, name, id);
                VideoPlayerActivityV5.setCurrentAlbumId(VideoPlayerActivityV5.this, url);
                if (VideoPlayerActivityV5.getPlayReport(VideoPlayerActivityV5.this) != null) {
                    VideoPlayerActivityV5.getPlayReport(VideoPlayerActivityV5.this).setMark("{\"source\":2}");
                }
                VideoPlayerActivityV5.setSourceMark(VideoPlayerActivityV5.this, "{\"source\":-1}");
                VideoPlayerActivityV5.this.putExtraInfo("video_source", "IQiYi");
            }

            @Override
            public void onGetIQiYiUrlError(@NonNull VideoModel model, VideoUrlFetcher.ErrorInfo errorInfo) {
                Log.i("VideoPlayerActivityV5",
                        new StringBuilder().append("onGetIQiYiUrlError:")
                        .append(errorInfo == null ? "null" : errorInfo.errorCode + ":" + errorInfo.errorMessage).toString());
                // 获取iQiYi地址耗时统计
                if (VideoPlayerActivityV5.getPlayReport(VideoPlayerActivityV5.this) != null
                        && VideoPlayerActivityV5.getBufferStartTime(VideoPlayerActivityV5.this) > 0L) {
                    long dur = System.currentTimeMillis() - VideoPlayerActivityV5.getBufferStartTime(VideoPlayerActivityV5.this);
                    if (dur > 0L) {
                        VideoPlayerActivityV5.getPlayReport(VideoPlayerActivityV5.this)
                                .addPrepare(new PlayReport.Extra(System.currentTimeMillis(), dur, errorInfo));
                    }
                    // The timer restarts at the failure time, so the fallback attempt's prepare
                    // time is measured from this failure, not from the first request.
                    VideoPlayerActivityV5.setBufferStartTime(VideoPlayerActivityV5.this, System.currentTimeMillis());
                }
                // The counter is shared by URL-fetch failures and play failures. It starts at 0,
                // so failures 1 to 5 fall back to updateModelUi and the sixth (count 6 > 5)
                // finishes the activity.
                VideoPlayerActivityV5.incrementErrorCount(VideoPlayerActivityV5.this);
                // 重试超过5次则退出播放
                if (VideoPlayerActivityV5.getErrorCount(VideoPlayerActivityV5.this) > 5) {
                    VideoPlayerActivityV5.this.finish();
                    return;
                }
                // Fake data is never retried through the fallback path; the activity closes
                // instead.
                if (model.isFakeData()) {
                    VideoPlayerActivityV5.this.finish();
                    return;
                }
                // The fallback marker goes into the shared extra-info map before the UI is rebuilt
                // for the model.
                VideoPlayerActivityV5.this.putExtraInfo("video_source_fall_down", "true");
                VideoPlayerActivityV5.updateModelUi(VideoPlayerActivityV5.this, model);
            }

            @Override
            public void onPlayError(@NonNull VideoModel model) {
                Log.i("VideoPlayerActivityV5", "onIQiYiPlayError:" + model.getId());
                VideoPlayerActivityV5.incrementErrorCount(VideoPlayerActivityV5.this);
                // 重试超过5次则退出播放
                if (VideoPlayerActivityV5.getErrorCount(VideoPlayerActivityV5.this) > 5) {
                    VideoPlayerActivityV5.this.finish();
                    return;
                }
                // This restarts the timer before the fake-data check, so it is still set when the
                // activity then finishes.
                VideoPlayerActivityV5.setBufferStartTime(VideoPlayerActivityV5.this, System.currentTimeMillis());
                if (model.isFakeData()) {
                    VideoPlayerActivityV5.this.finish();
                    return;
                }
                VideoPlayerActivityV5.this.putExtraInfo("video_source_fall_down", "true");
                VideoPlayerActivityV5.updateModelUi(VideoPlayerActivityV5.this, model);
            }

            @Override
            public void onPlaySucess() {}
        };
        adShownOnce = false;
        adFinished = false;
        restoreFlag = false;
        notifyOnResume = false;
        autoPlayNext = false;
        mShieldAlbumDialog = null;
        isPlaySuccessReported = false;
        // 852 x 480 is a ratio of 1.775, close to 16:9 (1.778).
        defaultVideoWidth = 852;
        defaultVideoHeight = 480;
        // 加载超时：上报失败并提示网络不稳定
        loadTimeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A late timeout message is ignored if playback has already started.
                if (VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this) != null
                        && VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).isPlaying()) {
                    return;
                }
                // A failure is reported only while Wi-Fi or cellular is up, so timeouts while
                // offline are not counted in the report. The toast and the stall handling below
                // still run in both cases.
                if (VideoPlayerActivityV5.getPlayReport(VideoPlayerActivityV5.this) != null
                        && (Utility.isWifiOk(AppContextHolder.getContext()) || Utility.isCellOk(AppContextHolder.getContext()))) {
                    VideoPlayerActivityV5.getPlayReport(VideoPlayerActivityV5.this)
                            .addFail(new PlayReport.Extra(System.currentTimeMillis(), 0L,
                            VideoPlayerActivityV5.getCurrentPlayUrl(VideoPlayerActivityV5.this), "-20001"));
                    TrackUtil.trackEvent(VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).getPlayerName(),
                            "time.out");
                }
                ToastUtils.showShort("\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u5efa\u8bae\u4e0b\u8f7d\u540e\u64ad\u653e");
                VideoPlayerActivityV5.this.onPlayStalled(false);
            }
        };
        // HH gives a 24-hour clock, for example 21:05. SimpleDateFormat is not thread-safe, so
        // keep its use on one thread.
        clockFormat = new SimpleDateFormat("HH:mm");
        pendingPlayFlag = false;
        adClickHelper = new ButtonActionHelper() {
            @Override
            public void onButtonClick(int position, View view) {
                // The network check comes first, so while offline no pending-play flag is set and
                // no click is reported.
                if (Utility.isNetWorkError(VideoPlayerActivityV5.this)) {
                    ToastUtils.show(VideoPlayerActivityV5.getHostActivity2(VideoPlayerActivityV5.this),
                            VideoPlayerActivityV5.this.getString(com.lorvevia.ergedd.R.string.net_work_share_button_error_title),
                            Toast.LENGTH_SHORT);
                    return;
                }
                RecommendInfoEntity data = VideoPlayerActivityV5.getRecommendAdapter(VideoPlayerActivityV5.this).getItem(position);
                // A position with no item, for example one removed after binding, is ignored with
                // no side effects.
                if (data == null) {
                    return;
                }
                // The flag is set before the report and the show call, so both already see the
                // pending play.
                VideoPlayerActivityV5.setPendingPlayFlag(VideoPlayerActivityV5.this, true);
                VideoPlayerActivityV5.this.reportRecommendClick(position);
                VideoPlayerActivityV5.showRecommendEntity(VideoPlayerActivityV5.this, data);
            }
        };
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
                // With no page, the method returns before the network check, so no sound is played
                // either.
                if (page == null) {
                    return;
                }
                switch (page) {
                    case BBK:
                        VideoPlayerActivityV5.this.trackStatEvent("BabyWatch.VideoPlay.more.VTA.tryClick", false);
                        break;
                    case BBT:
                        VideoPlayerActivityV5.this.trackStatEvent("BabyLearn.VideoPlay.more.VTA.tryClick", false);
                        break;
                    default:
                        break;
                }
                // When offline, this only plays a sound; it does not block the action or show a
                // message.
                if (Utility.isNetWorkError(VideoPlayerActivityV5.getOwnerActivity(VideoPlayerActivityV5.this))) {
                    SoundUtil.playSound(App.getInstance(), com.lorvevia.ergedd.R.raw.player_audio_network_empty);
                }
            }
        };
        canExit = false;
        // The method reference is created once and kept, so the same Runnable object can be posted
        // and later removed. Handler.removeCallbacks matches by identity.
        pendingTaskRunnable = this::runPendingTask;
    }

    // 以下静态方法供内部类及其他部分访问本类成员
    public static SimpleDateFormat getClockFormat(VideoPlayerActivityV5 activity) {
        return activity.clockFormat;
    }

    public static void callHideControlPanels(VideoPlayerActivityV5 activity) {
        activity.hideControlPanels();
    }

    public static ImageView getFavoriteButton(VideoPlayerActivityV5 activity) {
        return activity.favoriteButton;
    }

    private void onRefreshUiState() {
        refreshUiState();
    }

    public static TextView getVideoNameText(VideoPlayerActivityV5 activity) {
        return activity.videoNameText;
    }

    /**
     * The setters return the value they store, so that a call can be used as an expression in the
     * same way an assignment can.
     */
    public static boolean setRecommendShown(VideoPlayerActivityV5 activity, boolean value) {
        activity.recommendShown = value;
        return value;
    }

    public static boolean isAutoStartOnResume(VideoPlayerActivityV5 activity) {
        return activity.autoStartOnResume;
    }

    /**
     * Confirming saves the setting that stops the WLAN dialog from showing again. Cancelling only
     * clears the showing flag, so the dialog can appear again later.
     */
    private void onWlanDialogConfirm(View view) {
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
        AppSettings.getInstance(mActivity).setShowWlanDialog(false);
        wlanDialogShowing = false;
    }

    public static TextView getCountdownText(VideoPlayerActivityV5 activity) {
        return activity.countdownText;
    }

    public static boolean isRecommendRequested(VideoPlayerActivityV5 activity) {
        return activity.recommendRequested;
    }

    public static View getLoadingView(VideoPlayerActivityV5 activity) {
        return activity.loadingView;
    }

    /**
     * Nothing is persisted here, so the dialog can still be shown next time.
     */
    private void onWlanDialogCancel(View view) {
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_no", null);
        wlanDialogShowing = false;
    }

    public static void callRefreshPlayState(VideoPlayerActivityV5 activity) {
        activity.refreshPlayState();
    }

    public static boolean setRecommendRequested(VideoPlayerActivityV5 activity, boolean value) {
        activity.recommendRequested = value;
        return value;
    }

    public static String getSourceMark(VideoPlayerActivityV5 activity) {
        return activity.sourceMark;
    }

    public static void callHandleUnlockAction(VideoPlayerActivityV5 activity, String action, String id) {
        activity.handleUnlockAction(action, id);
    }

    public static VideoViewProxy getVideoView(VideoPlayerActivityV5 activity) {
        return activity.videoView;
    }

    public static void callShowPlayControls(VideoPlayerActivityV5 activity) {
        activity.showPlayControls();
    }

    public static UnlockDialog getQualityUnlockDialog(VideoPlayerActivityV5 activity) {
        return activity.qualityUnlockDialog;
    }

    public static int setRecommendPage(VideoPlayerActivityV5 activity, int value) {
        activity.recommendPage = value;
        return value;
    }

    public static String setSourceMark(VideoPlayerActivityV5 activity, String value) {
        activity.sourceMark = value;
        return value;
    }

    public static boolean isAdShowing(VideoPlayerActivityV5 activity) {
        return activity.adShowing;
    }

    public static int getErrorCount(VideoPlayerActivityV5 activity) {
        return activity.errorCount;
    }

    public static View getClarityTipView(VideoPlayerActivityV5 activity) {
        return activity.clarityTipView;
    }

    /**
     * This, getActivityRef and getBaseActivity all return the same mActivity object.
     */
    public static Activity getCurrentActivity(VideoPlayerActivityV5 activity) {
        return activity.mActivity;
    }

    public static void callApplyVideoSource(VideoPlayerActivityV5 activity, String source) {
        activity.applyVideoSource(source);
    }

    public static TextView getClarityTipText(VideoPlayerActivityV5 activity) {
        return activity.clarityTipText;
    }

    public static boolean setAdShowing(VideoPlayerActivityV5 activity, boolean value) {
        activity.adShowing = value;
        return value;
    }

    /**
     * Post-increment returns the count before the increment. Callers read getErrorCount afterwards
     * to see the new value.
     */
    public static int incrementErrorCount(VideoPlayerActivityV5 activity) {
        return activity.errorCount++;
    }

    public static RelativeLayout getAudioControlLayout(VideoPlayerActivityV5 activity) {
        return activity.audioControlLayout;
    }

    public static Activity getActivityRef(VideoPlayerActivityV5 activity) {
        return activity.mActivity;
    }

    public static LinearLayout getRecommendLayout(VideoPlayerActivityV5 activity) {
        return activity.recommendLayout;
    }

    public static View getNetworkTipView(VideoPlayerActivityV5 activity) {
        return activity.networkTipView;
    }

    public static Activity getBaseActivity(VideoPlayerActivityV5 activity) {
        return activity.mActivity;
    }

    public static TextView getRecommendTitleText(VideoPlayerActivityV5 activity) {
        return activity.recommendTitleText;
    }

    public static TextView getClarityActionText(VideoPlayerActivityV5 activity) {
        return activity.clarityActionText;
    }

    public static void callUpdatePlayerLayout(VideoPlayerActivityV5 activity) {
        activity.updatePlayerLayout();
    }

    public static void callResetPlayerViews(VideoPlayerActivityV5 activity) {
        activity.resetPlayerViews();
    }

    public static boolean isAudioFocusLost(VideoPlayerActivityV5 activity) {
        return activity.audioFocusLost;
    }

    public static void callStartHideTimer(VideoPlayerActivityV5 activity) {
        activity.startHideTimer();
    }

    public static ImageView getPlayButton(VideoPlayerActivityV5 activity) {
        return activity.playButton;
    }

    public static boolean setAudioFocusLost(VideoPlayerActivityV5 activity, boolean value) {
        activity.audioFocusLost = value;
        return value;
    }

    public static void callTrackAction(VideoPlayerActivityV5 activity, String first, String second) {
        activity.trackAction(first, second);
    }
}
