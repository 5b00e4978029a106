package com.lorvevia.ergedd.ui.phone.player;

import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.view.AdView;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.VideoWarnModel;
import com.lorvevia.ergedd.data.video.PlayInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.BufferReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoPlayerAdapter;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.ergedd.util.track.TrackerBE;
import com.lorvevia.ergedd.view.QualitySelectorView;
import com.lorvevia.ergedd.view.ShieldAlbumDialog;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.VideoMoreView;
import com.lorvevia.ergedd.view.VideoWarnAlertView;
import com.lorvevia.ergedd.view.VideoWarnToastView;
import com.lorvevia.ergedd.view.VideoWarnUnlockView;
import com.lorvevia.ergedd.view.ads.EmotionView;
import com.lorvevia.ergedd.view.ads.FlowAdView;
import com.lorvevia.ergedd.view.player.VideoPlayerContainerView;
import com.lorvevia.ergedd.view.video.VideoInteractionController;
import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.PlayerStateListener;
import com.lorvevia.library.player.VideoViewProxy;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import annotation.RetainAnnotation;
import app.statistics.AppConfig2;
import app.statistics.EventKeys;
import helper.ButtonActionHelper;
import preferences.AppSettings;
import app.shield.BlockListManager;
import app.audio.Stopwatch;

@RetainAnnotation
public class VideoPlayerActivityV5 extends UIBaseActivity implements VideoMoreView.IMoreActionListener
        , BlockListManager.ShieldCallback, PlayerStateListener, IAdClickListener
        , AdView.onClickCloseListener
        , EmotionView.ICallbackListener, AudioFocusManager.AudioListener
        , FlowAdView.FlowAdClickListener, VideoPlayerContainerView.SeekTouchCallback
        , PlayerCallbacks.OnSeekCompleteListener, VideoViewProxy.PlayingSecondListener,
        View.OnClickListener, VideoInteractionController.AnimDisableListener, IAdExposureListener {
    public static final String EXTRA_INDEX_KEY = "EXTRA_INDEX";
    public VideoModel currentVideo;
    public VideoViewProxy videoView;
    public AudioFocusManager audioFocusManager;
    public RelativeLayout adLayout;
    public RelativeLayout adContainer3;
    public FrameLayout adContainer2;
    public ImageView playPauseButton;
    public ImageView closeButton;
    public ImageView closeIcon;
    public VideoMoreView moreView;
    public TextView definitionText;
    public QualitySelectorView qualitySelector;
    public ImageView qualityIcon;
    public View controlsView2;
    public View bottomPanel;
    public VideoPlayerContainerView playerContainer2;
    public View audioBar;
    public View controlPanel; //总控制器
    public SeekBar seekBar;  //进度条
    public TextView countdownView;
    public ImageView fullscreenButton;
    public RelativeLayout bottomPanel2;
    public RelativeLayout bottomLayout;
    public ShieldAlbumDialog shieldDialog;
    public Vibrator vibrator;
    public VideoWarnAlertView warnAlertView;
    public UnlockDialog alertDialog;
    public UnlockDialog reportUnlockDialog;
    public UnlockDialog unlockDialog2;
    public UnlockDialog unlockDialog3;
    /**
     * resetAdapter() and clearAdapterSelection() both return this field to this starting value.
     */
    public int lastErrorCode = -3;
    public Album album = null;
    public final HashMap<Integer, Integer> positionCache = new HashMap<>();
    public UnlockDialog unlockDialog;
    /**
     * Starts in list-loop mode (12), one of the three codes handled in onPlayModeClick.
     */
    public int playMode = 12;
    public int currentIndex;
    public VideoPlayerAdapter playerAdapter;
    public boolean adShowing = false;
    public String currentAd;
    public boolean isAutoPlayEnabled = false;
    public int currentProgress = 0;
    public long lastSeekPosition = -1L;
    public String pageSource;
    public String displayLabel = "N/A";
    public boolean autoRecommendEnabled = false;
    public final Stopwatch progressTracker;  //视频耗时统计
    public boolean isFullScreen = false;
    public boolean initialized = false;
    public int pendingSeekPosition = 0;
    public long lastPosition = -1L;
    public PlayInfo playInfo;

    public boolean adVisible = true;
    public long lastLoadTime = -1L;
    public long lastPauseTime = -1L;
    public boolean notifyOnResume = true;
    public String currentSource;
    public boolean adFinished;
    public boolean canSeek;
    public VideoUrlFetcher adPlayerHelper;
    public PlayReport playReport;
    public boolean isNewVideo;
    public PlayReport adPlayReport;
    public boolean autoPlayNext;
    public long lastPlayTimeMillis;
    public boolean adClosed;
    public boolean forceRefresh;
    public boolean adPlaying;
    public int offsetY;
    public int horizontalOffset;
    public int verticalOffset;
    public boolean albumRefreshing;
    public boolean albumLoading;
    public float collapseScaleX;
    public float collapseScaleY;
    public boolean adClickEnabled;
    public boolean audioPaused;
    public boolean adShownOnce;
    public VideoWarnModel warnModel;
    public VideoWarnUnlockView warnUnlockView;
    public VideoWarnToastView warnToastView;
    public boolean exitRequested;
    public boolean isPrevideoPlaying;
    public boolean isInRestMode;
    public boolean isLocked; //是否锁屏
    public BufferReport bufferReport;
    public final SimpleDateFormat timeFormat;
    public boolean backPressed;
    public final Handler mainHandler;
    public final int VIDEO_WIDTH;
    public final int VIDEO_HEIGHT;
    public final View.OnClickListener clickListener;
    public final Runnable hideControlsRunnable;


    public static boolean debugFlag;
    public final String pageName;
    public final String presetEventKey;
    public final String presetRedirectKey;
    public final String presetSourceKey;

    public final ButtonActionHelper adClickHelper;

    /**
     * Static, so it is shared by every instance and outlives this activity. Nothing in this class
     * sets it back to false.
     */
    public static void setDebugFlag() {
        VideoPlayerActivityV5.debugFlag = true;
    }


    /**
     * Shows the loading indicator only while an ad is playing but not yet showing.
     */
    private void showLoadingIfAdPlaying() {
        if (adPlaying && !adShowing) {
            setLoadingVisible(true);
        }
    }


    /**
     * Empty click handler that only consumes the click.
     */
    public static void swallowClick(View view) {
    }

    /**
     * Resets the helper and restores lastErrorCode to its initial -3, the same as
     * clearAdapterSelection().
     */
    private void resetAdapter() {
        adPlayerHelper.reset();
        lastErrorCode = -3;
    }

    private void onPlayModeClick(View v) {
        Utility.disableFor1Second(v);
        String track = "";
        // 12: list loop, 13: repeat one, 14: random
        switch (playMode) {
            case 12:
                AppSettings.getInstance(mActivity).setPlayMode(13);
                playMode = 13;
                ToastUtils.show(mActivity, "单曲循环", 0);
                closeIcon.setImageResource(R.drawable.icon_player_cycle);
                TrackUtil.trackEvent("video.player", "mode.repeat.one.click");
                track = "single";
                break;
            case 13:
                AppSettings.getInstance(mActivity).setPlayMode(12);
                playMode = 12;
                ToastUtils.show(mActivity, "顺序播放", 0);
                closeIcon.setImageResource(R.drawable.icon_player_listcycle);
                TrackUtil.trackEvent("video.player", "mode.normal.click");
                track = "loop";
                break;
            // Random mode goes back to list loop, just like repeat-one does.
            case 14:
                AppSettings.getInstance(mActivity).setPlayMode(12);
                playMode = 12;
                ToastUtils.show(mActivity, "顺序播放", 0);
                closeIcon.setImageResource(R.drawable.icon_player_listcycle);
                TrackUtil.trackEvent("video.player", "mode.normal.click");
                track = "random";
                break;
        }
        startWarnCountdown(true);
        if (!TextUtils.isEmpty(track)) {
            StaticsEventUtil.statisCommonTdEvent("videoplayer.cycle.all.click", track);
        }
    }



    /**
     * Returns whatever handleLockClick() reports as the touch result.
     */
    private boolean onTouchToggle(View v) {
        return handleLockClick();
    }

    private void handleLockClickIfLocked() {
        if (isLocked) {
            handleLockClick();
        }
    }

    /**
     * Holding for 500 ms runs the runnable together with the 500 ms vibration. Releasing or
     * cancelling before that removes the pending runnable and stops the vibration. Every event is
     * consumed.
     */
    private boolean onLongPressTouch(Runnable runnable, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            vibrator.vibrate(500L);
            audioBar.postDelayed(runnable, 500L);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                event.getAction() == MotionEvent.ACTION_UP) {
            vibrator.cancel();
            audioBar.removeCallbacks(runnable);
        }
        return true;
    }

    private void onLockButtonClick(View v) {
        if (!isLocked) {
            // isLocked is flipped inside the tracking call, so the event name reflects the new
            // state.
            TrackUtil.trackEvent("video.player", (isLocked = !isLocked) ? "action.lock" : "action.unlock");
            if (isLocked) {
                ToastUtils.showShort(R.string.lock_hint_text);

                // Whether the ad layout stays visible while locked depends on ADUtil's
                // AdAndCloseIsClick check.
                if (ADUtil.getInstance().AdAndCloseIsClick(mActivity)) {
                    adLayout.setVisibility(View.VISIBLE);
                } else {
                    adLayout.setVisibility(View.GONE);
                }

                // When the full controls are showing, they are hidden and replaced by
                // controlsView2, which gets its own countdown.
                if (controlPanel.getVisibility() == View.VISIBLE) {
                    enterFullscreenMode(true);
                    AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
                    if (page == AVSourceReport.PAGE.BBK) {
                        trackStatEvent(EventKeys.BBK_LOCK_CLICK, false);
                        trackStatEvent(EventKeys.BBK_PLAYER_ACTION, true);
                    } else if (page == AVSourceReport.PAGE.BBX) {
                        trackStatEvent(EventKeys.BBX_LOCK_CLICK, false);
                        trackStatEvent(EventKeys.BBX_PLAYER_ACTION, true);
                    }
                    if (currentVideo != null) {
                        StaticsEventUtil.statisCommonTdEvent("player.lock.click",
                                getPageName() + "_" + currentVideo.getId());
                    }
                    controlsView2.setVisibility(View.VISIBLE); // 显示控制器
                    startWarnCountdown(false);
                }
            } else {//解锁
                ToastUtils.showShort(R.string.unlock_hint_text);
                if (controlPanel.getVisibility() != View.VISIBLE) {
                    showPlayerAnimated();
                    startWarnCountdown(true);
                }
            }
        }
    }



    private void onMoreClick(View v) {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        }
        // Stats are sent even when no video is loaded, but the more panel opens only when
        // currentVideo is set.
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        if (page == AVSourceReport.PAGE.BBK) {
            trackStatEvent(EventKeys.BBK_MORE_CLICK, false);
            trackStatEvent(EventKeys.BBK_PLAYER_ACTION, true);
        } else if (page == AVSourceReport.PAGE.BBX) {
            trackStatEvent(EventKeys.BBX_MORE_CLICK, false);
            trackStatEvent(EventKeys.BBX_PLAYER_ACTION, true);
        }
        StaticsEventUtil.statisCommonTdEvent("player.more.click", getPageName());
        if (currentVideo != null) {
            moreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty click handler that only consumes the click.
     */
    public static void ignoreClick(View v) {
    }

    private void showQualitySelector(View view) {
        qualitySelector.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false so the touch is not consumed after toggling the countdown view.
     */
    private boolean onToggleStatusClick(View v) {
        if (countdownView.getVisibility() == View.VISIBLE) {
            countdownView.setVisibility(View.GONE);
        } else {
            countdownView.setVisibility(View.VISIBLE);
        }
        return false;
    }

    private void onSingleTap(MotionEvent motionEvent) {

        // Timers are cancelled before the multi-window check, so even an ignored tap stops them.
        cancelTimers();
        try {
            // If the multi-window query throws, the tap falls through to normal handling.
            if (isInMultiWindowMode()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (controlPanel.isShown()) {
            enterFullscreenMode(true);
            // Briefly disables the container so a second tap cannot immediately reverse the
            // toggle.
            Utility.disableFor500m(playerContainer2);
        } else {
            if (!isLocked) {
                showPlayerAnimated();
                startWarnCountdown(true);
                Utility.disableFor500m(playerContainer2);
            } else {
                // While locked, only the lock layer is shown: audioBar once adFinished is set,
                // otherwise controlsView2.
                closeButton.setVisibility(View.GONE);
                if (adFinished) {
                    audioBar.setVisibility(View.VISIBLE);
                } else {
                    controlsView2.setVisibility(View.VISIBLE);
                }
                startWarnCountdown(false);
            }
        }
    }

    private void onDoubleTapSeek(MotionEvent motionEvent) {
        if (videoView == null) {
            return;
        }
        if (!seekEnable()) {
            return;
        }
        new TrackerBE.JOBuilder()
                .add("double_click_albumID", album.getId())
                .add("double_click_albumName", album.getName())
                .build();
        if (motionEvent.getX() < playerContainer2.getWidth() / 2) {
            playerContainer2.showForWard20SecondView(false);
            // Seeking back 20 seconds clamps at 0, so a tap near the start lands on the beginning
            // rather than a negative position.
            int targetPos = videoView.getCurrentPosition() - 20 * 1000;
            if (targetPos < 0) targetPos = 0;
            videoView.applySeek(targetPos);
            updateProgressTime(targetPos);
        } else {
            playerContainer2.showForWard20SecondView(true);
            int targetPos = videoView.getCurrentPosition() + 20 * 1000;
            // Seeking forward is capped one second before the end. For example, with a duration of
            // 60000 and a position of 50000, the target of 70000 becomes 59000.
            if (targetPos >= videoView.getDuration() - 1000)
                targetPos = videoView.getDuration() - 1000;
            videoView.applySeek(targetPos);
            updateProgressTime(targetPos);
        }
    }

    /**
     * Does nothing unless the screen is locked.
     */
    private void onLockPlayClick(View v) {
        if (!isLocked) {
            return;
        }
        closeButton.setVisibility(View.GONE);
        controlsView2.setVisibility(View.VISIBLE);
        startWarnCountdown(false);
    }


    /**
     * Sends the event with a null parameter.
     */
    public static void trackShieldDialogClose() {
        StaticsEventUtil.statisCommonTdEvent("shield_calu_dialog_close", null);
    }

    public static void trackShieldDialogCancel() {
        StaticsEventUtil.statisCommonTdEvent("shield_calu_dialog_cancel", null);
    }

    private void onBackClick(View v) {
        // The percentage is computed only when the duration is positive, which avoids dividing by
        // zero. It is an integer percent, so 30000 of 120000 gives 25. In every other case 0 is
        // sent.
        if (videoView.getDuration() > 0 && videoView.getCurrentPosition() * 100.0 / videoView.getDuration() < 100) {
            TrackUtil.trackEvent("video.player", "back.btn.click", getDataName(), videoView.getCurrentPosition() * 100 / videoView.getDuration());
        } else {
            TrackUtil.trackEvent("video.player", "back.btn.click", getDataName(), 0);
        }
        if (AppConfig2.fromMaterial) {
            StaticsEventUtil.statisCommonTdEvent("material.back_click", null);
        }
        exitPage(false);
    }



    private void onPlayPauseClick(View v) {
        if (videoView.isPlaying()) {
            Log.i("VideoPlayerActivityV5", "pause.click");
            // The flag is set before pausing, and audio focus is released only when a manager
            // exists.
            audioPaused = true;
            videoView.pausePlaying();
            stopProgressUpdates();
            playPauseButton.setImageResource(R.drawable.player_icon_play_new);
            if (audioFocusManager != null) {
                audioFocusManager.releaseAudioFocus();
            }
            TrackUtil.trackEvent("video.player", "pause");
        } else {
            Log.i("VideoPlayerActivityV5", "play.click");
            // The flag is cleared before togglePlay() runs.
            audioPaused = false;
            togglePlay();
            TrackUtil.trackEvent("video.player", "unpause");
        }
        startWarnCountdown(true);
        StaticsEventUtil.statisCommonTdEvent("video.player.playOrPause.click", getPageName());
    }



    private void onVideoListItemClick(int position, View v) {
        // This is cleared on every click, even when the click returns early below.
        adClosed = false;
        Log.i("VideoPlayerActivityV5", "video.list.click");
        // Disables the item for two seconds so rapid taps cannot start several switches.
        Utility.disableFor2Seconds(v);
        VideoModel videoModel = null;
        // An out-of-range position or a failing adapter lookup returns here, before the current
        // playback is stopped.
        try {
            videoModel = playerAdapter.getDataList().get(position);
            if (videoModel != null && currentVideo != null) {
                // Tapping the item that is already playing does nothing, so it never restarts.
                if (videoModel.equals(currentVideo)) {
                    return;
                }
                if (!canPlayModel(videoModel)) {
                    ToastUtils.show(this, R.string.video_not_cached, Toast.LENGTH_LONG);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Playback is stopped before the fake-data check. A fake item therefore stops the current
        // video and starts nothing.
        stopCurrentPlayback();
        if (videoModel.isFakeData()) {
            return;
        }
        // The real end position and progress are reported when the video has not reached 100%, or
        // when elapsed time is at most 1.5 times the duration. With a duration of 60000, that
        // means up to 90000 ms elapsed. Otherwise both values are reported as 0.
        if ((videoView.getDuration() > 0 && videoView.getCurrentPosition() * 100.0 / videoView.getDuration() < 100) || progressTracker.getElapsedTime() <= videoView.getDuration() * 1.5) {
            if (playReport != null) {
                playReport.setEnd_time(System.currentTimeMillis() / 1000);
                playReport.setEnd_position(videoView.getCurrentPosition());
                playReport.setPlay_progress(progressTracker.getElapsedTime());
                playReport.setDuration(videoView.getDuration());
            }
        } else {
            if (playReport != null) {
                playReport.setEnd_time(System.currentTimeMillis() / 1000);
                playReport.setEnd_position(0);
                playReport.setPlay_progress(0);
            }
        }
        try {
            // A failure while sending the buffer report is swallowed, so switching videos still
            // goes ahead.
            if (bufferReport != null) {
                bufferReport.setTs(StatisBusiness.Resource.EX_AV.getResouce());
                sendBufferReport();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The index changes only after the previous video's report and buffer report are
        // finalized, so those describe the old video.
        currentIndex = position;

        playerAdapter.setSelectedPosition(position);
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        }
        playCurrentVideo();
        startWarnCountdown(true);

        // These source tags are assigned after playCurrentVideo() has already run, so that call
        // still sees the previous values.
        currentAd = "touch";
        pageSource = "play_list";
        TrackUtil.trackEvent("video.player", "recommended.video.click", videoModel.getName(), 1);
    }


    /**
     * Identical to resetAdapter(): resets the helper and restores lastErrorCode to -3.
     */
    private void clearAdapterSelection() {
        adPlayerHelper.reset();
        lastErrorCode = -3;
    }


    private void clearPendingFlag() {

        loadNextVideo(false);
    }

}
