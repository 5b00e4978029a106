package com.lorvevia.ergedd.ui.phone.player;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import events.ShareCancelEvent;
import events.ShareSuccessEvent;
import events.PayDoneEvent;
import events.AdapterReloadEvent;
import events.UserInfoEvent;
import events.QualityChangedEvent;
import events.PlayListRefreshEvent;
import events.BackPressEvent;
import events.VipUpdateEvent;
import events.LoginStateEvent;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.view.AdView;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.Magnet;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.lorvevia.ergedd.data.video.TeaTimerInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.event.PayStatusEvent;
import com.lorvevia.ergedd.pay.PayManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoPlayerAdapter;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.DefaultTracker;
import com.lorvevia.ergedd.util.LocalMemoryUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.Magnet.MagnetUtils;
import com.lorvevia.ergedd.util.PresetTimeUtil;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.VideoMoreView;
import com.lorvevia.ergedd.view.VideoReportDialog;
import com.lorvevia.ergedd.view.ads.EmotionView;
import com.lorvevia.ergedd.view.ads.FlowAdView;
import com.lorvevia.ergedd.view.player.VideoPlayerContainerView;
import com.lorvevia.ergedd.view.purchase.PurchaseView;
import com.lorvevia.ergedd.view.video.VideoInteractionController;
import com.lorvevia.library.player.PreVideo;
import com.lorvevia.library.player.VideoViewProxy;
import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.PlayerStateListener;

import app.audio.Stopwatch;

import app.audio.DefaultPlayerStrategy;

import app.shield.BlockListManager;

import annotations.RetainAnnotation;

import teatimer.TeaTimerManager;

import core.AppContextHolder;

import core.AppSettings;

@RetainAnnotation
public class VideoPlayerActivityV5 extends UIBaseActivity implements VideoMoreView.IMoreActionListener, BlockListManager.ShieldCallback,
        PlayerStateListener, IAdClickListener, AdView.onClickCloseListener, EmotionView.ICallbackListener, AudioFocusManager.AudioListener,
        FlowAdView.FlowAdClickListener, VideoPlayerContainerView.SeekTouchCallback, PlayerCallbacks.OnSeekCompleteListener,
        VideoViewProxy.PlayingSecondListener, View.OnClickListener, VideoInteractionController.AnimDisableListener, IAdExposureListener {
    public static final String EXTRA_INDEX_KEY = "EXTRA_INDEX";
    public static final String EXTRA_SINGLE_VIDEO_DURATION_TRACK_KEY = "EXTRA_ENABLE_SINGLE_VIDEO_DURATION_TRACK";
    public View anchorView;
    public ImageView adCloseView;
    public String currentVideoUrl;
    public VideoViewProxy videoView;
    public String lastPlayedUrl;
    public RelativeLayout playerContainer;
    public TextView definitionText;
    public TextView audioTitleText;
    public int lastErrorCode = -3;
    public View containerView;
    public ImageView fullscreenButton;
    public View overlayView;
    public Album album = null;
    public boolean backPressed;
    public boolean canExit;
    public AudioFocusManager audioFocusManager;
    public View audioBar;
    public boolean adPlaying;
    public int playMode = 12;
    public VideoPlayerContainerView playerContainer2;
    public boolean isLocked;
    public UnlockDialog unlockDialog;
    public VideoDownloadInfo downloadInfo;
    public static boolean debugFlag;
    public int currentIndex;
    public boolean adShowing = false;
    public int selectedIndex = -1;
    public VideoUrlFetcher adPlayerHelper;
    public String currentAlbumId;
    public int currentProgress = 0;
    public long bufferStartTime = -1L;
    public LinearLayoutManager layoutManager;
    public VideoPlayerAdapter playerAdapter;
    public int pendingSeekPosition = 0; // 用于记录在资源切换过程中需要定位并继续播放的时间戳
    public boolean canSeek = true;
    public PlayReport playReport;
    public boolean isPlayStatSent;

    public final Stopwatch adSubscription;
    public final Handler uiHandler;
    public boolean adClicked;

    public final IqiyiPlayListener downloadCallback;

    public VideoReportDialog reportDialog;

    public boolean adClickEnabled;
    public boolean adShownOnce = false;

    public PurchaseView purchaseView;
    public RecyclerView videoListView;
    public boolean isCachedPlay = false;
    public long lastPlayTime;
    public boolean autoPlayNext;
    public boolean prevideoShown;
    public boolean teaTimerLocked;
    public boolean pendingPlay;
    public boolean adLoaded;
    public boolean isFirstResume;
    public boolean isSeeking;
    public final Runnable pendingTask;

    @Override
    public boolean enable() {
        return false;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    /**
     * Starts playback of the model. If the model is not playable, the purchase view is shown
     * instead. A null model is ignored.
     */
    public final void startPlayback(VideoModel model) {
        if (model == null) return;
        TrackUtil.trackEvent("video.player", "view");
        StaticsEventUtil.statisCommonTdEvent("Video.player.start.play", null);
        resetControls();
        downloadInfo = getDownloadInfo(model);
        // Audio focus is requested and the video view is created only once, then reused for later
        // models.
        if (model.isCanPlay()) {
            purchaseView.setVisibility(View.GONE);
            saveDownloadInfo(model, null);
            if (audioFocusManager == null) {
                audioFocusManager = new AudioFocusManager(getApplicationContext());
            }
            audioFocusManager.requestAudioFocus(this);
            if (videoView == null) {
                videoView = new VideoViewProxy(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                playerContainer.addView(videoView, params);
                videoView.setCacheDirectory(StorageUtils.getFileDirectory(this, "video-cache"));
                videoView.setTracker(new DefaultTracker());
                videoView.setVideoPlayerStrategy(new DefaultPlayerStrategy());
                videoView.setOnVideoPlayerStateCallback(this);
            }

            videoView.setPrevideoListener(new VideoViewProxy.PrevideoListener() {
                @Override
                public boolean isOpenVideo() {
                    //视频是否加锁
                    if (TeaTimerManager.getInstance().isEnabled()) {
                        int p = TeaTimerManager.getInstance().getCurrentIndex();
                        TeaTimerInfo info = TeaTimerManager.getInstance().findTimerInfo(
                                VideoPlayerActivityV5.getAlbum(VideoPlayerActivityV5.this) != null
                                        ? String.valueOf(VideoPlayerActivityV5.getAlbum(VideoPlayerActivityV5.this).getId()) : "",
                                p, true);
                        if (info != null && info.getIs_lock() == 1) {
                            return VideoPlayerActivityV5.isRecoveredFlag(VideoPlayerActivityV5.this);
                        }
                    }
                    return false;
                }

                private void openMagnet(Magnet magnet, View view) {
                    Utility.disableFor1Second(view);
                    Utility.parseTargetUrl(VideoPlayerActivityV5.this, magnet.getUrl());
                    magnet.click();
                }

                private void resumePlayback() {
                    VideoPlayerActivityV5.setShowingControls(VideoPlayerActivityV5.this, false);
                    // Starting playback during a touch seek would fight the seek gesture, so start
                    // is left to the seek handling.
                    if (!VideoPlayerActivityV5.isTouchSeeking(VideoPlayerActivityV5.this)) {
                        VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).startPlayback();
                        PresetTimeUtil.getInstance().resetStartCalculateTime();
                        VideoPlayerActivityV5.getBackIcon(VideoPlayerActivityV5.this).setImageResource(R.drawable.player_icon_pause_new);
                    }
                }

                @Override
                public void onPrepared() {
                    VideoPlayerActivityV5.getContainerView(VideoPlayerActivityV5.this).hideSeekBarPreAction();
                    VideoPlayerActivityV5.setShowingControls(VideoPlayerActivityV5.this, false);
                    VideoPlayerActivityV5.getNextTitleView(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    VideoPlayerActivityV5.setLastSeekPosition(VideoPlayerActivityV5.this, System.currentTimeMillis());
                    VideoPlayerActivityV5.setAutoPlayEnabled(VideoPlayerActivityV5.this, false);
                    TeaTimerManager.getInstance().onVideoPrepared();
                    if (VideoPlayerActivityV5.getMoreButton(VideoPlayerActivityV5.this).getVisibility() != View.GONE) {
                        VideoPlayerActivityV5.getMoreButton(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    }
                    if (VideoPlayerActivityV5.getLockIcon(VideoPlayerActivityV5.this).getVisibility() != View.GONE) {
                        VideoPlayerActivityV5.getLockIcon(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    }
                    if (!VideoPlayerActivityV5.isAutoPlay(VideoPlayerActivityV5.this)
                            && VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this).getVisibility() != View.GONE) {
                        VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    }
                    Log.i("MEDIA_INFO_Buffer", "prevideo.onPrepared");
                    VideoPlayerActivityV5.updateProgress(VideoPlayerActivityV5.this);
                    // Playback resumes 100 ms after prepare rather than at once. resumePlayback
                    // does nothing while the user is touch-seeking.
                    VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).postDelayed(this::resumePlayback, 100L);
                }

                @Override
                public void onInfo(int what, int extra) {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            VideoPlayerActivityV5.getContainerView(VideoPlayerActivityV5.this).hideSeekBarPreAction();
                            VideoPlayerActivityV5.setShowingControls(VideoPlayerActivityV5.this, true);
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            VideoPlayerActivityV5.getContainerView(VideoPlayerActivityV5.this).hideSeekBarPreAction();
                            VideoPlayerActivityV5.setShowingControls(VideoPlayerActivityV5.this, false);
                            break;
                    }
                }

                @Override
                public void onPrevideoComplete() {
                    Log.i("MEDIA_INFO_Buffer", "prevideo.onPrevideoComplete");
                    // Any report left over from the previous clip is closed with its end position
                    // set to its full duration, sent once, and then cleared so it cannot be sent
                    // again.
                    if (VideoPlayerActivityV5.getPreviousPlayReport(VideoPlayerActivityV5.this) != null) {
                        VideoPlayerActivityV5.getPreviousPlayReport(VideoPlayerActivityV5.this)
                                .setEnd_position(VideoPlayerActivityV5.getPreviousPlayReport(VideoPlayerActivityV5.this).getDuration());
                        AppSettings.getInstance(VideoPlayerActivityV5.this.getApplication())
                                .reportPlay(VideoPlayerActivityV5.getPreviousPlayReport(VideoPlayerActivityV5.this), StatisBusiness.Event.vi);
                        VideoPlayerActivityV5.setPreviousPlayReport(VideoPlayerActivityV5.this, null);
                    }
                    Log.e("TeaTimer", "onPrevideoComplete ....");
                    //预览片播完视频是否加锁
                    if (TeaTimerManager.getInstance().isEnabled()) {
                        int p = TeaTimerManager.getInstance().getCurrentIndex();
                        TeaTimerInfo info = TeaTimerManager.getInstance().findTimerInfo(
                                VideoPlayerActivityV5.getAlbum(VideoPlayerActivityV5.this) != null
                                        ? String.valueOf(VideoPlayerActivityV5.getAlbum(VideoPlayerActivityV5.this).getId()) : "",
                                p, true);
                        if (info != null && info.getIs_lock() == 1) {
                            // The unlock attempt runs only when the recovered flag is set and the
                            // player still has a prevideo. If the unlock succeeds, the flag is
                            // cleared and the tea timer resumes.
                            if (VideoPlayerActivityV5.isRecoveredFlag(VideoPlayerActivityV5.this)) {
                                if (VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this) != null
                                        && VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).hasPrevideo()) {
                                    // When unlocking fails, the source is reloaded and a
                                    // placeholder report is created with zero duration and end
                                    // position, and the method returns before the controls and
                                    // buffer report are restored. The video id is 1101000 plus the
                                    // timer gap, so a gap of 5 gives "1101005".
                                    if (!TeaTimerManager.getInstance().tryUnlock(true)) {
                                        VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).reloadSource();
                                        VideoPlayerActivityV5.setPreviousPlayReport(VideoPlayerActivityV5.this, new PlayReport());
                                        VideoPlayerActivityV5.getPreviousPlayReport(VideoPlayerActivityV5.this).setDuration(0L);
                                        VideoPlayerActivityV5.getPreviousPlayReport(VideoPlayerActivityV5.this).setEnd_position(0L);
                                        VideoPlayerActivityV5.getPreviousPlayReport(VideoPlayerActivityV5.this)
                                                .setVideo_id("" + (1101000 + info.getGap()));
                                        return;
                                    } else {
                                        VideoPlayerActivityV5.setRecoveredFlag(VideoPlayerActivityV5.this, false);
                                        VideoPlayerActivityV5.this.resumeTeaTimer();
                                    }
                                }
                            }
                        }
                    }

                    VideoPlayerActivityV5.setAutoPlayEnabled(VideoPlayerActivityV5.this, true);
                    if (!VideoPlayerActivityV5.isAutoPlay(VideoPlayerActivityV5.this)) {
                        if (VideoPlayerActivityV5.getMoreButton(VideoPlayerActivityV5.this).getVisibility() != View.VISIBLE) {
                            VideoPlayerActivityV5.getMoreButton(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                        }
                        if (VideoPlayerActivityV5.getLockIcon(VideoPlayerActivityV5.this).getVisibility() != View.VISIBLE) {
                            VideoPlayerActivityV5.getLockIcon(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                        }
                    }

                    if (AppContextHolder.isShareEnabled() && !VideoPlayerActivityV5.isAutoPlay(VideoPlayerActivityV5.this)) {
                        if ((model != null) && (model.isAd() || model.isPurchase())) {
                            VideoPlayerActivityV5.getMoreView(VideoPlayerActivityV5.this).showOrHide(R.id.player_more_share, true);
                            VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                        } else {
                            VideoPlayerActivityV5.getMoreView(VideoPlayerActivityV5.this).showOrHide(R.id.player_more_share, false);
                            VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                        }
                    }

                    if (!VideoPlayerActivityV5.isAutoPlay(VideoPlayerActivityV5.this)) {
                        if (model.isAd()) {
                            VideoPlayerActivityV5.getMoreButton(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                            VideoPlayerActivityV5.getLockIcon(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                        } else {
                            VideoPlayerActivityV5.getMoreButton(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                            VideoPlayerActivityV5.getLockIcon(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                        }
                    }

                    VideoPlayerActivityV5.refreshVideoState(VideoPlayerActivityV5.this);
                    VideoPlayerActivityV5.getShadowView(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    // The lower controls panel is made to match the visibility of the main control
                    // panel rather than being set to a fixed value.
                    VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this)
                            .setVisibility(VideoPlayerActivityV5.getControlPanel(VideoPlayerActivityV5.this).getVisibility());
                    PresetTimeUtil.getInstance().resetStartCalculateTime();
                    VideoPlayerActivityV5.setLastSeekTime(VideoPlayerActivityV5.this, System.currentTimeMillis());
                    VideoPlayerActivityV5.this.initBufferReport();

                    // The next-title hint appears only in manual play, for a model that is not a
                    // back ad, for non-VIP users, with the bottom layout visible, and only if the
                    // user has not hidden the tip.
                    if (!VideoPlayerActivityV5.isAutoPlay(VideoPlayerActivityV5.this)
                            && VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this) != null
                            && !VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).isBackAd() && !ADUtil.isVip()
                            && VideoPlayerActivityV5.getBottomLayout(VideoPlayerActivityV5.this).getVisibility() == View.VISIBLE) {
                        if (!AppSettings.getInstance(VideoPlayerActivityV5.getParentActivity(VideoPlayerActivityV5.this)).isNextTipHidden()) {
                            VideoPlayerActivityV5.getNextTitleView(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onPrevideoShow(PreVideo preVideo) {
                    Log.i("MEDIA_INFO_Buffer", "prevideo.onPrevideoShow");
                    // The shadow is hidden and the error text cleared 300 ms after the prevideo
                    // shows, not at once.
                    VideoPlayerActivityV5.getAdContainer(VideoPlayerActivityV5.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VideoPlayerActivityV5.getShadowView(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                            VideoPlayerActivityV5.getErrorText(VideoPlayerActivityV5.this).setText("");
                        }
                    }, 300L);
                    Magnet magnet = MagnetUtils.getInstance().findMagnet(preVideo.getReferenceId());
                    // With no magnet for this prevideo, the method returns before the ad panel or
                    // controls panel is touched.
                    if (magnet == null) {
                        return;
                    }
                    magnet.show();
                    if (!TextUtils.isEmpty(magnet.getUrl())) {
                        VideoPlayerActivityV5.getAdPanel(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                        VideoPlayerActivityV5.getRetryText(VideoPlayerActivityV5.this).setText(magnet.getUrl_intro());
                        VideoPlayerActivityV5.getAdPanel(VideoPlayerActivityV5.this).setOnClickListener(v -> {
                            openMagnet(magnet, v);
                        });
                    } else {
                        // INVISIBLE rather than GONE keeps the ad panel's space in the layout when
                        // the magnet has no target URL.
                        VideoPlayerActivityV5.getAdPanel(VideoPlayerActivityV5.this).setVisibility(View.INVISIBLE);
                    }
                    VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this).setVisibility(View.INVISIBLE);
                }
            });

            // lastAdq holds the definition of the downloaded file, or an empty string when there
            // is no download. It is only compared against fixed strings.
            String lastAdq;
            boolean hasValidIqyVideoId = false;
            if (downloadInfo != null) {
                lastAdq = downloadInfo.getDefinition();
            } else {
                lastAdq = "";
            }

            String adq = AppSettings.getInstance(this).getVideoDefinition();
            // An iqiyi id counts only when the file id is non-empty and iqiyi playback is enabled
            // in the settings.
            if (!TextUtils.isEmpty(model.getIqiyiFileid()) && AppSettings.getInstance(mActivity).isIqiyiEnabled()) {
                hasValidIqyVideoId = true;
            }
            // Without a usable iqiyi id, a local download whose resource no longer matches the
            // model is dropped so that the clip plays online instead.
            if (!hasValidIqyVideoId && isResourceChanged(downloadInfo, model)) {
                downloadInfo = null;
            }

            // While an ad is showing, the local download is always ignored and the online path is
            // taken.
            if (adShowing) {
                downloadInfo = null;
            }

            // The buffer timer starts before the player state is reset and before any source is
            // chosen.
            bufferStartTime = System.currentTimeMillis();
            resetPlaybackState();
            if (isCachedPlay) {
                definitionText.setText(R.string.video_definition_cache);
            } else {
                // 如果本地已经存在高清片源，优先播放高清本地
                if (downloadInfo != null && "hd".equals(adq) && "uhd".equals(lastAdq)) {
                    definitionText.setText(R.string.video_definition_high);
                    playLocalVideo(downloadInfo, model);
                    return;
                } else if ("uhd".equals(adq)) {
                    definitionText.setText(R.string.video_definition_high);
                } else {
                    definitionText.setText(R.string.video_definition_standard);
                }
            }

            // Online play needs Wi-Fi or a cellular connection. Without either, the user is told,
            // playback fails and the method returns before tracking.
            if (downloadInfo == null) {
                if (!Utility.isWifiOk(this) && !Utility.isCellOk(this)) {
                    ToastUtils.showShort("当前无网络,停止在线播放");
                    onPlayFailed(false);
                    return;
                }
                // The memory check runs only while canSeek is still true, so nothing here sets it
                // back to true. If the check throws, canSeek keeps its previous value.
                if (canSeek) {
                    try {
                        canSeek = LocalMemoryUtil.checkMemory(mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // adPlaying is set before the controls are restored 100 ms later, so the delayed
                // task sees the online-load state.
                adPlaying = true;
                containerView.postDelayed(() -> {
                    restoreControlsIfNeeded();
                }, 100L);
                refreshPrevideoState(model, true);
                // The fetcher path is used only when the iqiyi id is usable and the definition
                // setting is exactly "hd". In every other case the clip is played directly online.
                if (!hasValidIqyVideoId || !"hd".equals(adq)) {
                    playOnline(model);
                } else {
                    // lastErrorCode is set before the fetcher starts so that downloadCallback can
                    // see which path began the load.
                    lastErrorCode = -2;
                    adPlayerHelper = new VideoUrlFetcher(model, downloadCallback);
                    adPlayerHelper.start();
                }
            } else {
                //init play with local storage
                playLocalVideo(downloadInfo, model);
            }
            trackVideoView(model);
        } else {
            // For an unplayable model, the activity's album is preferred over the model's albums.
            // If neither exists, nothing is rendered.
            purchaseView.setVisibility(View.VISIBLE);
            setLoadingVisible(false);
            if (playerContainer2 != null) {
                playerContainer2.compleAction();
            }
            if (album != null) {
                purchaseView.render(album);
            } else {
                if (model.getAlbums() != null) {
                    purchaseView.render(model.getAlbums());
                }
            }

            if (adCloseView.getVisibility() == View.VISIBLE) {
                adCloseView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pending message 101 is removed before a new one is posted, so at most one is queued and each
     * call restarts the 5000 ms countdown.
     */
    public final void scheduleAutoHide() {
        uiHandler.removeMessages(101);
        uiHandler.sendEmptyMessageDelayed(101, 5000L);
    }

    @Override
    public void onAdClick(String adId, StatisBusiness.AdType type, String adPosition, StatisBusiness.Event event,
            StatisBusiness.Action action, AdResultBean bean) {
        // Play progress is stored on the report before the click statistic reads it. bean must be
        // non-null because getReportWH is called on it.
        PlayReport report = playReport;
        if (report != null) {
            report.setPlay_progress(adSubscription.refreshElapsedTime());
        }
        StaticsEventUtil.statisAdClickDurationByBanner(playReport, adId, type, adPosition, event, action, bean.getReportWH());
        adClicked = true;
        StaticsEventUtil.statisCommonTdEvent("player.ad.click.action", getPageName());
        handleAdClick(bean, true, type, adPosition);
    }

    /**
     * VIP state is refreshed only when the user is now VIP. It switches to high definition at
     * selectedIndex only if the last entry point was the HD entry.
     */
    public void onEventMainThread(PayDoneEvent event) {
        if (ADUtil.isVip()) {
            refreshVipState();
            if ("视频高清入口".equals(lastPlayedUrl)) {
                switchToHighDefinitionAt(selectedIndex);
            }
        }
    }

    public void onEventMainThread(UserInfoEvent event) {
        // A missing user is treated as "0", so only an explicit "1" refreshes VIP state.
        String isVip = null;
        User user = event.getUser();
        if (user != null) {
            isVip = user.getIs_vip();
        } else
            isVip = "0";
        if ("1".equals(isVip)) {
            refreshVipState();
        }
    }

    public void onEventMainThread(QualityChangedEvent event) {
        // The position is read before playCurrentVideo reloads the source. Afterwards it would
        // already be reset.
        int currentPlaybackTime = videoView != null ? videoView.getCurrentPosition() : 0;
        playCurrentVideo();

        // 切换清晰度后需要重新加载播放地址，记录之前的播放时间点以便继续定位播放
        if (currentPlaybackTime != 0) {
            pendingSeekPosition = currentPlaybackTime;
        }

        String hdQuality = AppSettings.getInstance(AppContextHolder.getContext()).getQualitySetting();
        // The icon changes only for "hd" or "uhd". Any other setting leaves the current icon
        // unchanged.
        if ("hd".equals(hdQuality)) {
            fullscreenButton.setImageResource(R.drawable.icon_quality_hd);
        } else if ("uhd".equals(hdQuality)) {
            fullscreenButton.setImageResource(R.drawable.icon_quality_uhd);
        }
    }

    public void onEventMainThread(Message message) {
        // Message codes other than 200 and 201 are ignored.
        switch (message.what) {
            case 200:
                // 打开护眼模式
                openEyeMode();
                break;
            case 201:
                // 关闭护眼模式
                closeEyeMode();
                break;
        }
    }

    public void onEventMainThread(VipUpdateEvent event) {
        // VIP updates that arrive during an ongoing payment are ignored.
        if (!PayManager.getInstance(this).isPaying()) {
            refreshVipState();
        }
    }

    public void onEventMainThread(BackPressEvent event) {
        backPressed = true;
    }

    public void onEventMainThread(LoginStateEvent event) {
        // autoPlayNext is set before the login check so that the check can use it.
        autoPlayNext = true;
        checkLoginAndPlay2();
    }

    public void onEventMainThread(AdapterReloadEvent event) {
        notifyAdapterChanged();
        playCurrentVideo();
    }

    public void onEventMainThread(PlayListRefreshEvent event) {
        // Any exception while refreshing the list is only printed, so the rest of the refresh is
        // skipped without surfacing an error.
        try {
            event.getData();
            playerAdapter.setSelectedPosition(currentIndex);
            playerAdapter.notifyDataSetChanged();

            // One item above the current one is kept in view, with a floor of 0. For example, a
            // currentIndex of 5 scrolls item 4 to the top.
            int offset = currentIndex - 1;
            if (offset < 0) {
                offset = 0;
            }
            layoutManager.scrollToPositionWithOffset(offset, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PayStatusEvent event) {
        // Only success, repeat purchase and VIP opening reload playback. START and FAIL change
        // nothing.
        switch (event.getStatus()) {
            case SUCC:
            case REPEAT:
            case OPEN_VIP_SUCC:
                refreshVipState();
                playCurrentVideo();
                break;
            case START:
                break;
            case FAIL:
                break;
        }
    }

    public void onEventMainThread(ShareSuccessEvent event) {
        StaticsEventUtil.statisCommonTdEvent("player.share.all.success.click", getPageName());
    }

    public void onEventMainThread(ShareCancelEvent event) {
        StaticsEventUtil.statisCommonTdEvent("player.share.all.cancel.click", getPageName());
    }

    @Override
    public void onAdClose() {}
}
