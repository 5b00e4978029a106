package com.lorvevia.ergedd.ui.phone.player;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import event.AlbumShieldEvent;
import event.PlaybackProgressEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.AdsManager;
import com.lorvevia.ergedd.advertisement.view.AdView;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.pay.PurchaseManager;
import com.lorvevia.ergedd.pay.PurchaseManager2;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.BitmapUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.PresetTimeUtil;
import com.lorvevia.ergedd.util.RestUtil;
import com.lorvevia.ergedd.util.SoundTool;
import com.lorvevia.ergedd.util.SoundUtil;
import com.lorvevia.ergedd.util.ToastUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.VideoMoreView;
import com.lorvevia.ergedd.view.VideoReportDialog;
import com.lorvevia.ergedd.view.VideoShareView;
import com.lorvevia.ergedd.view.VideoWarnAlertView;
import com.lorvevia.ergedd.view.VideoWarnToastView;
import com.lorvevia.ergedd.view.VideoWarnUnlockView;
import com.lorvevia.ergedd.view.ads.EmotionView;
import com.lorvevia.ergedd.view.ads.FlowAdView;
import com.lorvevia.ergedd.view.dialog.EyeModeDialogFragment;
import com.lorvevia.ergedd.view.player.VideoPlayerContainerView;
import com.lorvevia.ergedd.view.video.VideoInteractionController;
import com.lorvevia.library.player.VideoViewProxy;
import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.PlayerStateListener;

import app.audio.Stopwatch;

import app.shield.BlockListManager;

import annotation.RetainAnnotation;

import bus.EventDispatcher;

import core.AppContextHolder;
import core.AppSettings;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;

@RetainAnnotation
public class VideoPlayerActivityV5 extends UIBaseActivity implements VideoMoreView.IMoreActionListener, BlockListManager.ShieldCallback, PlayerStateListener, IAdClickListener, AdView.onClickCloseListener,
        EmotionView.ICallbackListener, AudioFocusManager.AudioListener, FlowAdView.FlowAdClickListener, VideoPlayerContainerView.SeekTouchCallback,
        PlayerCallbacks.OnSeekCompleteListener, VideoViewProxy.PlayingSecondListener, View.OnClickListener, VideoInteractionController.AnimDisableListener,IAdExposureListener {

    public static final String EXTRA_SUPPORT_DLNA = "extra_support_dlna";
    public static final String TV_CLICK = "tv.click";
    public static final String DURATION = "duration";

    public VideoReportDialog reportDialog;
    public ImageView playPauseButton;
    public SeekBar progressBar;
    public TextView currentTimeText;
    public TextView timeText;
    public VideoShareView shareView;
    public ImageView adCloseView;
    public ImageView backButton;
    public boolean hasDuration;
    public ImageView backButton2;
    public VideoMoreView moreView;
    public RelativeLayout audioPanel;
    public PlayReport playReport;
    public View adContainer;
    public PlayReport adPlayReport;
    public TextView errorText;
    public boolean audioPaused;
    public Vibrator vibrator;
    public View bottomPanel;
    public VideoWarnUnlockView warnUnlockView;
    public VideoWarnAlertView warnAlertView;
    public VideoWarnToastView warnToastView;
    public AudioFocusManager audioFocusManager;
    public UnlockDialog alertDialog;
    public boolean adShowing;
    public View audioBar;
    public UnlockDialog unlockDialog;
    public boolean isLocked;
    public SeekBar seekBar;
    public UnlockDialog unlockDialog2;
    public UnlockDialog reportUnlockDialog;
    public boolean isNewVideo;
    public String currentSource;
    public View containerView;
    public ImageView loadingImage;
    public VideoModel currentVideo;
    public VideoViewProxy videoView;
    public UnlockDialog unlockDialog3;
    public VideoPlayerContainerView playerContainer;
    public UnlockDialog extraUnlockDialog;
    public boolean isAdLoading;
    public View listenAudioView;
    public RelativeLayout adContainer3;
    public boolean isInRestMode;
    public boolean adShowing2;
    public View controlPanel;
    public TextView adTipView;
    public Album album = null;
    public boolean backPressed = false;
    public int currentProgress = 0;
    public boolean canAutoPlay = true;
    public boolean autoStartOnResume = VideoPlayerActivityV5.autoStartDefault;
    public boolean initialized = false;
    public long lastLoadTime = -1L;
    public long lastPauseTime = -1L;
    public final String pageTitle;
    public final String eventTag;
    public final String sourceTag;
    public boolean adFinished;
    public boolean adClicked;
    public final Stopwatch progressTracker;
    public boolean isPlayStatSent;
    public boolean shieldRequested;
    public final Handler mainHandler;
    public boolean shieldSucceeded;
    public final Runnable hideControlsRunnable;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onDestroy() {
        Log.e("VideoPlayerActivityV5", "onDestroy");
        // Stops the play-click stat in onEventMainThread from firing during teardown.
        AppConfig2.statEnabled = false;
        VideoInteractionController.getInstance().removeInteractionView(this);
        // Listeners, callbacks, timers and handler messages are removed before the player is
        // released, so no callback reaches a released player.
        toggleListeners(false);
        clearCallbacks();
        playerContainer.setPrePhototInfo(null);
        stopTimers();
        cancelTimers();
        clearHandlerCallbacks();
        // Kept in its own try so a failure here does not skip releasing the player and audio focus
        // below.
        try {
            releaseResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.stop();
                }
                videoView.release();
                resetPlayerState();
            }
            if (moreView != null && reportDialog != null) {
                reportDialog.dismiss();
            }
            if (audioFocusManager != null) {
                audioFocusManager.releaseAudioFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        SoundUtil.release();
        // The toast and event are sent only when a shield was both requested and succeeded.
        if (shieldRequested && shieldSucceeded) {
            ToastUtil.showMessage(AppContextHolder.getContext(), getResources().getString(R.string.album_shield_succ));
            EventDispatcher.getInstance().post(new AlbumShieldEvent());
        }
        AdsManager.getInstance().destroyCurrent();
        if (vibrator != null) {
            vibrator.cancel();
        }
        warnToastView.removeRunnable();
        // detach and dismiss every unlock dialog still held
        if (alertDialog != null) {
            detachDialog(alertDialog);
            alertDialog.dismiss();
            alertDialog = null;
        }
        if (unlockDialog != null) {
            detachDialog(unlockDialog);
            unlockDialog.dismiss();
            unlockDialog = null;
        }
        if (unlockDialog2 != null) {
            detachDialog(unlockDialog2);
            unlockDialog2.dismiss();
            unlockDialog2 = null;
        }
        if (reportUnlockDialog != null) {
            detachDialog(reportUnlockDialog);
            reportUnlockDialog.dismiss();
            reportUnlockDialog = null;
        }
        if (unlockDialog3 != null) {
            detachDialog(unlockDialog3);
            unlockDialog3.dismiss();
            unlockDialog3 = null;
        }
        if (extraUnlockDialog != null) {
            detachDialog(extraUnlockDialog);
            extraUnlockDialog.dismiss();
            extraUnlockDialog = null;
        }
        // Called last so every field above is still usable during cleanup.
        super.onDestroy();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (controlPanel != null && controlPanel.isShown() && isInMultiWindowMode) {
            enterFullscreenMode(true);
        }
        // Leaving multi-window runs the pause path, whose multi-window early return no longer
        // applies.
        if (!isInMultiWindowMode) {
            onPause();
        }
    }

    /**
     * Duration and position arrive in seconds and are stored in the reports multiplied by 1000. A
     * negative duration only clears hasDuration and skips every view update.
     */
    public void onEventMainThread(PlaybackProgressEvent event) {
        if (event.duration >= 0) {
            hasDuration = true;
            if (playReport != null) {
                playReport.setDuration(event.duration * 1000);
                playReport.setEnd_position(event.position * 1000);
                Log.i("VideoPlayerActivityV5", "" + videoView.getDuration() + " " + hasDuration);
            }
            if (adPlayReport != null) {
                adPlayReport.setDuration(event.duration * 1000);
                adPlayReport.setEnd_position(event.position * 1000);
                Log.i("VideoPlayerActivityV5", "ad->" + adPlayReport.getDuration() + " " + adPlayReport.getEnd_position());
            }

            this.currentTimeText.setVisibility(View.VISIBLE);
            // Minutes are not wrapped into hours, so 125 s gives "02:05" and 3725 s gives "62:05".
            // currentTimeText receives the total duration and timeText receives the position.
            String duration = String.format("%02d:%02d", event.duration / 60, event.duration % 60);
            String position = String.format("%02d:%02d", event.position / 60, event.position % 60);
            int time = event.duration - event.position;
            // Remaining seconds get a leading zero below 10, so 7 shows as "07" and 12 as "12".
            errorText.setText((time >= 10 ? "" : "0") + time);
            currentTimeText.setText(duration);
            // The progress bar is driven from here only until initialized is set. The max is left
            // unchanged when the duration is 0.
            if (!initialized) {
                if (event.duration > 0) {
                    this.progressBar.setMax(event.duration);
                }
                this.progressBar.setProgress(event.position);
                this.currentProgress = event.position;
                Log.e("progress----->", "" + event.position);
            }
            Log.e("VideoPlayerActivityV5", "STATUS->, 进度条: " + progressBar.getProgress() + ", mCurProgress: " + currentProgress);
            timeText.setText(position);
            // Fires at most once per isPlayStatSent reset, on the first update whose
            // seconds-within-minute exceed 5 (position 6 qualifies, 65 qualifies, 63 does not). It
            // also needs statEnabled, which onDestroy clears.
            if (event.position % 60 > 5 && AppConfig2.statEnabled && !this.isPlayStatSent) {
                if ("1".equals(AppConfig2.playStatType)) {
                    StaticsEventUtil.statisCommonTdEvent("material.video.play.click", null != currentVideo ? String.valueOf(currentVideo.getId()) : "-1");
                } else if ("2".equals(AppConfig2.playStatType)) {
                    StaticsEventUtil.statisCommonTdEvent("material.album.play.click", null != currentVideo ? String.valueOf(currentVideo.getId()) : "-1");
                }
                this.isPlayStatSent = true;
            }
        } else {
            hasDuration = false;
        }
    }

    @Override
    public void onEyeOpen() {
        EyeModeDialogFragment fragment = new EyeModeDialogFragment();
        fragment.show(this.getSupportFragmentManager(), "mEyeModeDialogFragment");
        StaticsEventUtil.statisCommonTdEvent(EventKeys.EYE_MODE_CLICK, getPageName());
    }

    /**
     * Ignored while a video is playing. Otherwise the ad takes over: back buttons, bottom bar and
     * tip are hidden.
     */
    @Override
    public void onImgAdShow() {
        if (videoView.isPlaying() || isVideoPlaying()){
            return;
        }
        isAdLoading = true;
        adContainer.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        backButton2.setVisibility(View.GONE);
        moreView.showOrHide(R.id.player_more_share, true);
        hideBottomBar();
        adTipView.setVisibility(View.GONE);
        refreshAdState();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume is changed in steps of one and clamped to [0, max]. Returning true consumes the
        // key so the default handling does not change the volume again.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audioManager != null) {
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                currentVolume--;
                if (currentVolume < 0) {
                    currentVolume = 0;
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 8);
                // The bar reads the volume back from the system rather than using the computed
                // value, so it shows what was actually applied.
                seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                audioBar.setVisibility(View.VISIBLE);
                scheduleControlsHide();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audioManager != null) {
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                currentVolume++;
                if (currentVolume > maxVolume) {
                    currentVolume = maxVolume;
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 8);
                seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                audioBar.setVisibility(View.VISIBLE);
                scheduleControlsHide();
                return true;
            }
        }
        // Reached for other keys and when no AudioManager is available.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onListenAudio() {
        this.moreView.setVisibility(View.GONE);
        if (this.audioPanel.getVisibility() != View.VISIBLE) {
            this.audioPanel.setVisibility(View.VISIBLE);
            if (this.adCloseView.getVisibility() != View.VISIBLE) {
                this.adCloseView.setVisibility(View.VISIBLE);
            }
            if (album != null) {
                Glide.with(mActivity).asBitmap().load(album.getImage_url())
                        .format(DecodeFormat.PREFER_ARGB_8888).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource == null) {
                            return;
                        }
                        // The album cover is blurred and then copied into a 50-pixel-wide bitmap.
                        // Its height follows the share button's aspect ratio: a 200x120 button
                        // gives 50x30.
                        final Bitmap bitmap = BitmapUtil.blur(VideoPlayerActivityV5.getContextActivity(VideoPlayerActivityV5.this), resource, 50, 50, 10);
                        try {
                            int width = VideoPlayerActivityV5.getShareButton(VideoPlayerActivityV5.this).getWidth();
                            Bitmap scaledBitmap = Bitmap.createBitmap(50,
                                    VideoPlayerActivityV5.getShareButton(VideoPlayerActivityV5.this).getHeight() * 50 / width,
                                    Bitmap.Config.RGB_565);
                            Canvas canvas = new Canvas(scaledBitmap);
                            // Source and destination rects are equal, so this copies the top-left
                            // region of the blurred bitmap without scaling it.
                            canvas.drawBitmap(bitmap, new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight()),
                                    new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight()), new Paint());
                            VideoPlayerActivityV5.getShareButton(VideoPlayerActivityV5.this).setImageBitmap(scaledBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            VideoPlayerActivityV5.getShareButton(VideoPlayerActivityV5.this).setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
        this.isLocked = true;
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        if (page == AVSourceReport.PAGE.BBK) {
            trackStatEvent(EventKeys.LISTEN_VIDEO, false);
        } else if (page == AVSourceReport.PAGE.BBX) {
            trackStatEvent(EventKeys.LISTEN_COURSE, false);
        }
        if (currentVideo != null) {
            StaticsEventUtil.statisCommonTdEvent("player.listen.audio.click", getPageName() + "_" + currentVideo.getId());
        }
        // isLocked is set just above, so this block runs on every call. It hides the controls and
        // shows the listen-audio view.
        if (this.isLocked) {
            if (controlPanel.getVisibility() == View.VISIBLE) {
                cancelTimers();
                enterFullscreenMode(true);
            }
            this.listenAudioView.setVisibility(View.VISIBLE);
            startWarnCountdown(false);
        }
        this.adFinished = true;
        audioPaused = false;
        // Asks the player to restore its surface when video is shown again.
        if (videoView != null) {
            videoView.setRestoreSurface(true);
        }
        refreshAudioState();
    }


    @Override
    public void onNetworkChanged(boolean available, int status) {
        updateNetworkState();
    }

    @Override
    public void onNext() {
        isAdLoading = false;
        // In rest mode the next video is only selected, not loaded.
        if (isInRestMode) {
            currentVideo = pickVideo(true, true, true);
            return;
        }
        // The ad tip is shown only when all of these hold: a non-VIP user, a video that is not a
        // back ad, auto-play allowed, no auto-start on resume, a visible ad container, and ads not
        // yet unlocked.
        if ((currentVideo != null) && (!currentVideo.isBackAd()) && canAutoPlay && (!autoStartOnResume) && (!ADUtil.isVip())) {
            if (adContainer3.getVisibility() == View.VISIBLE && !AppSettings.getInstance(mActivity).isAdUnlocked()) {
                adTipView.setVisibility(View.VISIBLE);
            }
        }
        loadNextVideo(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        SoundTool.stop();
        Log.e("VideoPlayerActivityV5", "onPause");
        TrackUtil.onPageEnd(this, "video.player");
        AdsManager.getInstance().onPause();
        // In multi-window mode the activity stays visible, so tracking and playback are left
        // running. Only the calls above this point run.
        if (isInMultiWindowMode()) {
            return;
        }
        stopVideoTracking();
        if (playerContainer != null) {
            playerContainer.hideSeekBarPreAction();
        }
        // Playback is paused only in these cases: rest time is due, the ad has not finished, or an
        // ad was clicked. Otherwise the player keeps its state.
        if (PresetTimeUtil.getInstance().isGoToRest() || !adFinished || adClicked) {
            removeHideMessages();
            lastPauseTime = System.currentTimeMillis();
            videoView.pause();
            stopProgressUpdates();
            this.isInRestMode = true;
            playPauseButton.setImageResource(R.drawable.player_icon_play_new);
            if (playReport != null) {
                // Records where playback stopped so the report reflects the pause point.
                playReport.setEnd_position(videoView.getCurrentPosition());
                playReport.setPlay_progress(progressTracker.refreshElapsedTime());
            }
        }
    }

    @Override
    public void onPlayBackVideo(VideoModel video) {
        adTipView.setVisibility(View.GONE);
        // A back-video request is ignored while playback is running. The ad tip is still hidden
        // first.
        if (videoView.isPlaying() || isVideoPlaying()){
            return;
        }
        currentVideo = video;
        bindVideoModel(video);
    }

    @Override
    public void onPresetClick() {
        // Confirming and skipping both refresh the controls. Dismissing the dialog always opens
        // the pay unlock dialog next.
        unlockDialog3 = new UnlockDialog(mActivity, "请确认您是家长", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerActivityV5.refreshControls(VideoPlayerActivityV5.this);
            }
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onSkip() {
                VideoPlayerActivityV5.refreshControls(VideoPlayerActivityV5.this);
            }

            @Override
            public void onDialogShow() {
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                VideoPlayerActivityV5.displayDialog(VideoPlayerActivityV5.this, VideoPlayerActivityV5.getPayUnlockDialog(VideoPlayerActivityV5.this));
            }
        });
        setDialogBarHidden(unlockDialog3);
    }

    @Override
    public void onReport() {
        StaticsEventUtil.statisCommonTdEvent("player.report.click", getPageName());
        // Confirming and skipping both update the video cache. Dismissing the dialog always opens
        // the shield unlock dialog next.
        reportUnlockDialog = new UnlockDialog(mActivity, "请确认您是家长", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerActivityV5.updateVideoCache(VideoPlayerActivityV5.this);
            }
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onSkip() {
                VideoPlayerActivityV5.updateVideoCache(VideoPlayerActivityV5.this);
            }

            @Override
            public void onDialogShow() {

            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                VideoPlayerActivityV5.displayDialog(VideoPlayerActivityV5.this, VideoPlayerActivityV5.getShieldUnlockDialog(VideoPlayerActivityV5.this));
            }
        });
        setDialogBarHidden(reportUnlockDialog);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.d("pay---->", "onRestart");
        // Queries the order only after a purchase that is processing, not finished and marked
        // succeeded. The flags are cleared first so a later restart does not query again.
        if (PurchaseManager.getInstance(this).isProcessing() && !PurchaseManager.getInstance(this).isFinished()) {
            if (PurchaseManager.getInstance(this).isSucceeded()) {
                PurchaseManager.getInstance(this).setProcessing(false);
                PurchaseManager.getInstance(this).setSucceeded(false);
                PurchaseManager2.getInstance(this).queryOrder(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("pay---->", "onResume");
        AdsManager.getInstance().onResume();
        resumeTimers();
        Log.e("VideoPlayerActivityV5", "onResume");
        TrackUtil.onPageStart(this, "video.player");

        // In multi-window mode a video that is still playing is left untouched.
        if (isInMultiWindowMode() && videoView != null && videoView.isPlaying()) {
            return;
        }

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // The rest reset, the clock and the reload run only while the screen is on.
        if (pm != null && pm.isScreenOn()) {
            long lastRestTime = AppSettings.getInstance(AppContextHolder.getContext()).getLastRestTime();
            // Integer division truncates, so 7,199,999 ms counts as 1 hour and does not reset,
            // while 7,200,000 ms counts as 2 hours and does. A stored 0 means no rest time is
            // recorded and is skipped.
            if (lastRestTime != 0 && (System.currentTimeMillis() - lastRestTime) / 1000 / 60 / 60 >= 2) {
                RestUtil.getInstance().reset();
                AppSettings.getInstance(AppContextHolder.getContext()).setLastRestTime(0);
            }
            startClockTimer();
            // A resume within 1000 ms of the last one only refreshes the timestamp and skips the
            // reload below.
            if ((System.currentTimeMillis() - lastLoadTime) < 1000) {
                lastLoadTime = System.currentTimeMillis();
                return;
            }
            lastLoadTime = System.currentTimeMillis();
            lastPauseTime = -1;
            if (isNewVideo || !adFinished || adClicked) {
                adClicked = false;
                isInRestMode = false;
                // Flags are cleared before this check, so a visible warning or ad still consumes
                // the pending reload.
                if (warnAlertView.isShow() || warnUnlockView.isShow() || (adShowing2)) {
                    return;
                }
                handleExit();
            }
        }
    }

    @Override
    public void onSeekComplete() {
        // Playback is toggled once a seek completes. Failures are logged and swallowed so a seek
        // cannot crash the activity.
        try {
            if (null != videoView) {
                togglePlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShare() {
        if (currentVideo != null) {
            shareView.setVisibility(View.VISIBLE);
            shareView.setVideo(currentVideo, this.album);
            this.moreView.setVisibility(View.GONE);
            AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
            if (page == AVSourceReport.PAGE.BBK) {
                trackStatEvent(EventKeys.SHARE_VIDEO_CLICK, false);
                trackStatEvent(EventKeys.SHARE_VIDEO_DETAIL, true);
            } else if (page == AVSourceReport.PAGE.BBX) {
                trackStatEvent(EventKeys.SHARE_COURSE_CLICK, false);
                trackStatEvent(EventKeys.SHARE_COURSE_DETAIL, true);
            }
            StaticsEventUtil.statisCommonTdEvent("player.share.click", getPageName());
        }
    }

    @Override
    public void onShield() {
        // The album id is sent when known, otherwise null. The parent confirmation dialog follows.
        StaticsEventUtil.statisCommonTdEvent("shield_button_click", album != null ? String.valueOf(album.getId()) : null);
        this.moreView.setVisibility(View.GONE);
        showParentUnlockDialog();
    }

    /**
     * Compares only the file name after the last '/', so "a/x.mp4" and "b/x.mp4" count as
     * unchanged. A path with no '/' is compared whole, because lastIndexOf gives -1 and +1 gives
     * 0. A null or empty resource on either side returns false.
     */
    public final boolean isResourceChanged(VideoDownloadInfo loacl, VideoModel model) {
        String string1 = loacl != null ? loacl.getResource() : "";
        String string2 = model != null ? model.getResource() : "";
        if (TextUtils.isEmpty(string1))
            return false;
        if (TextUtils.isEmpty(string2))
            return false;
        String fileName1 = string1.substring(string1.lastIndexOf("/") + 1);
        String fileName2 = string2.substring(string2.lastIndexOf("/") + 1);
        return !fileName1.equals(fileName2);
    }

    /**
     * Showing is suppressed while audio-only mode is locked and the ad has finished.
     */
    public final void setLoadingVisible(boolean show) {
        if (show && isLocked && adFinished) {
            return;
        }
        if (show) {
            // The frame animation starts only when the container goes from hidden to visible, so
            // repeated calls do not restart it.
            if (this.containerView != null && this.containerView.getVisibility() != View.VISIBLE) {
                this.containerView.setVisibility(View.VISIBLE);
                AnimationDrawable frameAnim = (AnimationDrawable) loadingImage.getDrawable();
                if (frameAnim != null) {
                    frameAnim.start();
                }
            }
        } else {
            this.containerView.setVisibility(View.GONE);
            AnimationDrawable frameAnim = (AnimationDrawable) loadingImage.getDrawable();
            if (frameAnim != null) {
                frameAnim.stop();
            }
        }
    }

    @Override
    public String pageName() {
        // Any page other than BBX, including BBK and unknown pages, returns the video detail page
        // name.
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        if (page == AVSourceReport.PAGE.BBK) {
            return "视频详情页";
        } else if (page == AVSourceReport.PAGE.BBX) {
            return "课程详情页";
        }
        return "视频详情页";
    }
}
