package com.lorvevia.ergedd.ui.phone.player;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.view.AdView;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.video.TeaTimerInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.DisposableCountDownTimer;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.PresetTimeUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.VideoMoreView;
import com.lorvevia.ergedd.view.ads.EmotionView;
import com.lorvevia.ergedd.view.ads.FlowAdView;
import com.lorvevia.ergedd.view.player.VideoPlayerContainerView;
import com.lorvevia.ergedd.view.video.VideoInteractionController;
import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.PlayerStateListener;
import com.lorvevia.library.player.PreVideo;
import com.lorvevia.library.player.VideoViewProxy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import action.ButtonActionHelper;

import annotation.RetainAnnotation;

import app.audio.Stopwatch;

import common.AppContextHolder;
import common.AppSettings;
import common.AppStateHelper;

import event.PlaybackProgressEvent;

import app.shield.BlockListManager;

import t5.c_2;

import teatimer.TeaTimerManager;

@RetainAnnotation
public class VideoPlayerActivityV5 extends UIBaseActivity implements VideoMoreView.IMoreActionListener,
        BlockListManager.ShieldCallback, PlayerStateListener, IAdClickListener, AdView.onClickCloseListener, EmotionView.ICallbackListener, AudioFocusManager.AudioListener, FlowAdView.FlowAdClickListener, VideoPlayerContainerView.SeekTouchCallback, PlayerCallbacks.OnSeekCompleteListener, VideoViewProxy.PlayingSecondListener, View.OnClickListener, VideoInteractionController.AnimDisableListener, IAdExposureListener {
    public static final String TAG = "VideoPlayerActivityV5";
    public static final String TRACK_CATEGORY_PLAYER = "video.player";
    public static final int MILLIS_PER_SECOND = 1000;
    public static final int DEFAULT_TIMEOUT_MS = 10000;
    public final Stopwatch adManager;
    public final Handler mainHandler;
    public final SimpleDateFormat timeFormat;
    public final ButtonActionHelper adClickHelper;
    public final View.OnClickListener clickListener;
    public int lastErrorCode = -3;
    public ArrayList<VideoModel> videoList = new ArrayList<>();
    public VideoModel currentVideo;
    public boolean isLoading = false;
    public Album album = null;
    public int pageSize = 12;

    public boolean isNewVideo;
    public VideoViewProxy videoView;
    public ImageView playPauseButton;
    public ImageView iconImage;
    public boolean adShowing2 = false;
    public RelativeLayout playerContainer3;
    public boolean backPressed;

    public boolean adFinished;
    public TextView timeText2;
    public TextView nameText;
    public TextView bottomHintText;
    public TextView tipHintView;
    public TextView messageText;
    public int currentIndex;
    public View bottomBarView;
    public View bottomView;
    public View overlayView;
    public View topBarView;
    public String currentVideoUrl;
    public boolean isPaidLock = false;
    public int currentProgress = 0;
    public boolean canAutoPlay = true;
    /**
     * This holds -1 until startPlayback stores System.currentTimeMillis().
     */
    public long lastSeekPosition = -1L;
    public CountDownTimer adTimer;
    public TextView qualityTipText;
    public boolean exitRequested;
    public boolean adShowing;
    public DisposableCountDownTimer countDownTimer;
    public boolean pendingPresetSeek;
    public CountDownTimer bufferTimer;
    public UnlockDialog unlockDialog2;
    public int horizontalOffset;
    public int offsetY;
    public boolean isAdTimerLockState;
    public boolean isLocked;
    public boolean isAdLoading;
    public PlayReport adPlayReport;

    public final Runnable hideControlsRunnable;

    /**
     * 启动播放
     */
    public final void startPlayback(final int albumid, final String albumname, final String[] playList, final long[] position, final boolean isOnlineVideo) {
        // The bottom view is hidden on both branches, including when there is no player.
        bottomView.setVisibility(View.GONE);
        if (videoView != null) {
            // With Integer.MAX_VALUE as the length, this acts as an open-ended 500 ms poll, so
            // onFinish is not relied on.
            countDownTimer = new DisposableCountDownTimer(Integer.MAX_VALUE, 500) {
                public int lastTickPosition = -1;


                @Override
                public void onTick(long millisUntilFinished) {
                    // Nothing is polled while isInitialized returns true.
                    if (VideoPlayerActivityV5.isInitialized(VideoPlayerActivityV5.this)) {
                        return;
                    }
                    if (VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this) != null
                            && VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).isPlaying()) {
                        // The preset is in seconds and is applied only once per startPlayback,
                        // because the flag is cleared after seeking. For example, 30 seeks to
                        // 30000 ms.
                        if (VideoPlayerActivityV5.getRepeatCount(VideoPlayerActivityV5.this) > 0 && pendingPresetSeek) {
                            VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this)
                                    .applySeek(VideoPlayerActivityV5.getRepeatCount(VideoPlayerActivityV5.this) * 1000);
                            pendingPresetSeek = false;
                        }
                        int current = VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).getCurrentPosition();
                        int duration = VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).getDuration();
                        Log.i(TAG, "current:" + current);
                        // A negative position skips the state refresh and the progress event for
                        // this tick.
                        if (current < 0) {
                            return;
                        }
                        VideoPlayerActivityV5.refreshVideoState(VideoPlayerActivityV5.this);
                        VideoPlayerActivityV5.refreshPlayerState(VideoPlayerActivityV5.this);
                        // Positions are sent in whole seconds using integer division. For example,
                        // 65432 ms becomes 65.
                        c_2.e().n(new PlaybackProgressEvent(albumid, albumname, current / 1000, duration / 1000));
                        if (VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).isPlaying()) {
                            // The controls are hidden only when the position moved between 180 and
                            // 220 ms since the last tick. The tick position is updated either way.
                            // On the first tick lastTickPosition is -1, so the difference is
                            // current + 1.
                            if (Math.abs(lastTickPosition - current) >= 180 && Math.abs(lastTickPosition - current) <= 220) {
                                lastTickPosition = current;
                                VideoPlayerActivityV5.setShowingControls(VideoPlayerActivityV5.this, false);
                            } else {
                                lastTickPosition = current;
                            }
                        }
                    }

                }

                @Override
                public void onFinish() {
                    //do nothing
                }
            };
            videoView.setOnCompletionListener(() -> reportPlaybackCompletion(albumid, albumname));
            videoView.setOnPreparedListener(() -> onVideoPrepared(albumid, albumname));
            videoView.setOnErrorListener(new PlayerCallbacks.OnErrorListener() {
                @Override
                public boolean onError(int what, int extra, String msg) {
                    reportPlayError(what, extra, msg);
                    handlePlayError(what, extra, msg);
                    // Returning true marks the error as handled by this listener.
                    return true;
                }

                public final void handlePlayError(int what, int extra, String msg) {
                    Log.e("videoViewError", "videoViewError  what : " + what + " ; extra : " + extra + " ; extraInfo : " + msg);
                    if (!isOnlineVideo) {
                        TrackUtil.trackEvent("localplay", "error", what + ":" + extra, msg);
                    } else {
                        TrackUtil.trackEvent("onlineplay", "error", what + ":" + extra, msg);
                    }
                    Map<String, String> hashMap = new HashMap<>();
                    if (DeviceUtils.supportHevcDecoders()) {
                        hashMap.put("support_h265", "supprot:" + "1" + "what:" + what + "extra" + extra + "msg:" + msg);
                    } else {
                        hashMap.put("support_h265", "supprot:" + "0" + "what:" + what + "extra" + extra + "msg:" + msg);
                    }
                    TrackUtil.trackEvent(TRACK_CATEGORY_PLAYER, "play_error", hashMap);
                    // The error tracking above still runs when the activity is finishing. Only the
                    // player teardown and the reporting below are skipped.
                    if (isFinishing()) return;
                    // A failure while stopping is swallowed so that the failure bookkeeping and
                    // the menu still run.
                    try {
                        VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).stopPlayback();
                        VideoPlayerActivityV5.updateProgress(VideoPlayerActivityV5.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    VideoPlayerActivityV5.updateInteractionState(VideoPlayerActivityV5.this);

                    Log.i(TAG, "video.handlerError:" + what + ":" + extra + ":" + msg);
                    if (VideoPlayerActivityV5.getCurrentPlayReport(VideoPlayerActivityV5.this) != null) {
                        // Online failures are recorded only while Wi-Fi or cellular is up. Local
                        // failures are recorded only when what is not 0.
                        if (isOnlineVideo && (Utility.isWifiOk(AppContextHolder.getContext()) || Utility.isCellOk(AppContextHolder.getContext()))) {
                            // The position is recorded only if the player still reports playing;
                            // otherwise it is 0.
                            PlayReport.Extra errorTmp = new PlayReport.Extra(System.currentTimeMillis(),
                                    VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).isPlaying()
                                            ? VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).getCurrentPosition() : 0L,
                                    VideoPlayerActivityV5.getSourceTag(VideoPlayerActivityV5.this), String.valueOf(what));
                            errorTmp.setError_stack(msg);
                            VideoPlayerActivityV5.getCurrentPlayReport(VideoPlayerActivityV5.this).addFail(errorTmp);
                        } else if (!isOnlineVideo && what != 0) {
                            VideoPlayerActivityV5.getCurrentPlayReport(VideoPlayerActivityV5.this).addFail(new PlayReport.Extra(System.currentTimeMillis(),
                                    VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).isPlaying()
                                            ? VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).getCurrentPosition() : 0L,
                                    VideoPlayerActivityV5.getSourceTag(VideoPlayerActivityV5.this), String.valueOf(what)));
                        }
                        if (!isOnlineVideo && VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this) != null) {
                            VideoDownloadInfo info = VideoPlayerActivityV5.getDownloadInfo(VideoPlayerActivityV5.this,
                                    VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this));
                            // A local play counts as failed only when the report type names the
                            // proxy cache or a download.
                            if (info != null && !TextUtils.isEmpty(info.getReportType()) && (info.getReportType().contains("proxycache:") || info.getReportType().contains("download:"))) {
                                //尝试用本地播放却失败
                                TrackUtil.trackEvent("localplay", info.getReportType());
                            }
                        }
                    }
                    if (!isOnlineVideo && VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this) != null) {
                        // This is a per-video failure counter keyed by video id, and its values
                        // must be Integers or the cast throws. A missing entry counts as 0, so the
                        // first error stores 1 and the second stores 2.
                        Integer pos = (Integer) VideoPlayerActivityV5.getPositionMap(VideoPlayerActivityV5.this)
                                .get(VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).getId());
                        if (pos == null) {
                            pos = 0;
                        }
                        pos++;
                        VideoPlayerActivityV5.getPositionMap(VideoPlayerActivityV5.this)
                                .put(VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).getId(), pos);
                        // The counter reaches 2 on the second failure for the same video id, and
                        // the local file is then deleted. The counter is reset to 0 even when
                        // delete() returns false, because delete() reports failure by its return
                        // value rather than by throwing.
                        if (pos >= 2) {
                            // 播放两次都不成功，就删除文件
                            VideoDownloadInfo info = VideoPlayerActivityV5.getDownloadInfo(VideoPlayerActivityV5.this,
                                    VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this));
                            if (info != null) {
                                try {
                                    new File(info.getVideo_local_path()).delete();
                                    VideoPlayerActivityV5.getPositionMap(VideoPlayerActivityV5.this)
                                            .put(VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).getId(), 0);
                                    com.blankj.utilcode.util.ToastUtils.V("文件错误,请重新下载~");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    VideoPlayerActivityV5.showMoreMenu(VideoPlayerActivityV5.this);
                }
            });
            videoView.setOnInfoListener(new PlayerCallbacks.OnInfoListener() {
                public long bufferStartTime = -1L;

                @Override
                public boolean onInfo(int what, int extra) {
                    Log.i("MEDIA_INFO_Buffer", "video.onInfo");
                    Log.d("MEDIA_INFO_Buffer", "what->" + what);
                    // These are the standard Android MediaPlayer info codes: 701 means buffering
                    // started, 702 means buffering ended, and 3 means the first video frame was
                    // rendered.
                    if (what == 701) {
                        Log.d("MEDIA_INFO_Buffer", "buffer_start" + what);
                        // This runnable fires only if buffering lasts 500 ms. The 702 branch
                        // removes it, so shorter stalls never trigger it.
                        if (!VideoPlayerActivityV5.isPaused(VideoPlayerActivityV5.this)) {
                            VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this)
                                    .postDelayed(VideoPlayerActivityV5.getLongPressRunnable(VideoPlayerActivityV5.this), 500);
                        }
                        // The start time is taken from the first 701 only. Repeated 701 events
                        // before a 702 do not move it.
                        if (bufferStartTime < 0) {
                            bufferStartTime = System.currentTimeMillis();
                        }
                        VideoPlayerActivityV5.onBufferingStarted(VideoPlayerActivityV5.this);
                        VideoPlayerActivityV5.this.initBufferReport();
                    } else if (what == 702) {
                        Log.d("MEDIA_INFO_Buffer", "buffer_end" + what);
                        VideoPlayerActivityV5.startPlaybackProgress(VideoPlayerActivityV5.this);
                        PresetTimeUtil.getInstance().resetStartCalculateTime();
                        VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this)
                                .removeCallbacks(VideoPlayerActivityV5.getLongPressRunnable(VideoPlayerActivityV5.this));
                        VideoPlayerActivityV5.setShowingControls(VideoPlayerActivityV5.this, false);
                        if (bufferStartTime > 0) {
                            if (VideoPlayerActivityV5.getCurrentPlayReport(VideoPlayerActivityV5.this) != null) {
                                long duration = System.currentTimeMillis() - bufferStartTime;
                                // A lag is recorded only if more than 20 s have passed since
                                // getLastPosition, playback is not at position 0, and the stall
                                // lasted over 300 ms. For example, a 350 ms stall counts, but a
                                // 250 ms stall is dropped.
                                if (Math.abs(System.currentTimeMillis() - VideoPlayerActivityV5.getLastPosition(VideoPlayerActivityV5.this)) > 20 * 1000
                                        && VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).getCurrentPosition() != 0 && duration > 300) {
                                    VideoPlayerActivityV5.getCurrentPlayReport(VideoPlayerActivityV5.this).addLag(new PlayReport.Extra(bufferStartTime,
                                            VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).getCurrentPosition(), duration,
                                            VideoPlayerActivityV5.getSourceTag(VideoPlayerActivityV5.this)));
                                }
                            }
                            // The start time is cleared so the next stall is timed from its own
                            // 701.
                            bufferStartTime = -1L;
                        }
                        if (VideoPlayerActivityV5.getBufferReport(VideoPlayerActivityV5.this) != null) {
                            VideoPlayerActivityV5.getBufferReport(VideoPlayerActivityV5.this).setEndBufferTime(System.currentTimeMillis());
                            VideoPlayerActivityV5.getBufferReport(VideoPlayerActivityV5.this).setTs(StatisBusiness.Resource.BUFF_END.getResouce());
                            VideoPlayerActivityV5.this.uploadBufferReport();
                        }
                    } else if (what == 3) {
                        Log.d("MEDIA_INFO_Buffer", "buffer_rendering_start" + what);
                        PresetTimeUtil.getInstance().resetStartCalculateTime();
                        VideoPlayerActivityV5.setShowingControls(VideoPlayerActivityV5.this, false);
                        // Rendering start also closes an open buffer report, so a 3 event can
                        // complete it even without a 702.
                        if (VideoPlayerActivityV5.getBufferReport(VideoPlayerActivityV5.this) != null) {
                            VideoPlayerActivityV5.getBufferReport(VideoPlayerActivityV5.this).setEndBufferTime(System.currentTimeMillis());
                            VideoPlayerActivityV5.getBufferReport(VideoPlayerActivityV5.this).setTs(StatisBusiness.Resource.BUFF_END.getResouce());
                            VideoPlayerActivityV5.this.uploadBufferReport();
                        }
                    }
                    // Returning false leaves the info event unconsumed.
                    return false;
                }
            });
            playPauseButton.setImageResource(R.drawable.player_icon_pause_new);
            if (currentVideo != null && !currentVideo.isBackAd()) {
                nameText.setText(albumname);
            }
            // The online view is tracked only when the first entry is an http(s) URL.
            if (isOnlineVideo && playList != null && (playList.length > 0) && playList[0].startsWith("http")) {
                TrackUtil.trackEvent("onlineplay", "view");
            }
            PreVideo video = null;
            TeaTimerInfo timerInfo = null;

            // The timer pre-video is considered only for non-ad items, and the manager is
            // registered only once.
            if ((currentVideo == null || !currentVideo.isAd()) && TeaTimerManager.getInstance().isEnabled()) {
                if (!TeaTimerManager.getInstance().isRegistered()) {
                    TeaTimerManager.getInstance().register(this);
                }
                Log.e("TeaTimer", "setVideoPath ....");
                // A null album is looked up with an empty id.
                timerInfo = TeaTimerManager.getInstance().getTimerInfo(album != null ? String.valueOf(album.getId()) : "", TeaTimerManager.getInstance().getTimerKey(), false);
                if (timerInfo != null) {
                    video = new PreVideo();
                    video.setUrl(timerInfo.getUrl());
                    video.setLock(timerInfo.getIs_lock() == 1);
                }
            }
            // Once adFinished is set, the timer pre-video is dropped. This means no lock is shown
            // and no ad report is created, even if timer info was found.
            if (adFinished) {
                video = null;
            }
            if (timerInfo != null && timerInfo.getIs_lock() == 1 && video != null) {
                showTeaTimerLock();
            }
            Log.e("TeaTimer", "mIsLock : " + isLocked + " ; isAdTimerLockState : " + isAdTimerLockState);
            if (video != null) {
                adPlayReport = new PlayReport();
                adPlayReport.setDuration(video.getDuration());
                adPlayReport.setEnd_position(0);
                // Evaluation runs left to right, so with a numeric gap the sum is formed before
                // the string concatenation. For example, a gap of 5 gives "1101005".
                adPlayReport.setVideo_id(timerInfo.getGap() + 1101000 + "");
            }
            // This stores a wall-clock time, not a playback position.
            lastSeekPosition = System.currentTimeMillis();
            setVideoPaths(playList, position, video);
            c_2.e().n(new PlaybackProgressEvent(albumid, albumname, currentProgress, 0));
        } else {
            // Without a player view, the next video is loaded instead.
            loadNextVideo(false);
        }
    }

    /**
     * 检查预设时间
     */
    public final void checkPresetCountdown() {
        try {
            // The countdown runs only for a non-ad video while no ad is loading and auto play is
            // allowed. Any exception here is swallowed.
            if (currentVideo != null && !currentVideo.isAd() && !isAdLoading
                    && canAutoPlay) {
                PresetTimeUtil.getInstance().startTimeCountdown();
                if (PresetTimeUtil.getInstance().isTimeCountDownOver()
                        && !PresetTimeUtil.getInstance().isGoToRest()) {
                    onPresetTimeOver(1);
                    // When the app is in the background, onPause is called directly so playback
                    // stops at the limit.
                    if (AppStateHelper.getInstance(AppContextHolder.getContext()).isBackground()) {
                        onPause();
                    }
                }
                updatePresetTimeView();
            }
        } catch (Exception exception) {

        }
    }

    /*==================清晰度切换提示功能=================*/
    public final void showQualityTip() {
        boolean isHD = "uhd".equals(AppSettings.getInstance(this).getVideoQuality());
        String msg = "已成功为您切换成【" + (isHD ? "高清" : "标清") + "】清晰度";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg);
        // Indices 8 to 12 cover the bracketed label 【高清】 or 【标清】. Both labels are two characters
        // long, so fixed indices work, but any change to the message text shifts the range.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wite_yellow)), 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        qualityTipText.setText(spannableStringBuilder);
        qualityTipText.setVisibility(View.VISIBLE);
        // The tip is hidden after 3000 ms, and ticks are ignored.
        adTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
                // not need
            }

            @Override
            public void onFinish() {
                VideoPlayerActivityV5.getTimerText(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                VideoPlayerActivityV5.onQualityTipHidden(VideoPlayerActivityV5.this);
            }
        };
        adTimer.start();
    }
}
