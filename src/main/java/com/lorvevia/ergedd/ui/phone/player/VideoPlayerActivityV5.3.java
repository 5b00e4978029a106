package com.lorvevia.ergedd.ui.phone.player;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import annotations.RetainAnnotation;
import bus.EventDispatcher;
import com.lorvevia.ergedd.advertisement.view.AdView;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.video.PlayInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.BufferReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoPlayerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.VideoRecommendAdapter;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.DisposableCountDownTimer;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.PlayerJumpUtil;
import com.lorvevia.ergedd.util.PresetTimeUtil;
import com.lorvevia.ergedd.util.SoundUtil;
import com.lorvevia.ergedd.util.ToastUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.VideoMoreView;
import com.lorvevia.ergedd.view.VideoWarnAlertView;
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
import events.PlaybackProgressEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import prefs.AppSettings;

import progress.PlayProgressTracker;

import app.shield.BlockListManager;

@RetainAnnotation
public class VideoPlayerActivityV5 extends UIBaseActivity implements VideoMoreView.IMoreActionListener, BlockListManager.ShieldCallback, PlayerStateListener,IAdClickListener,AdView.onClickCloseListener, EmotionView.ICallbackListener,AudioFocusManager.AudioListener, FlowAdView.FlowAdClickListener, VideoPlayerContainerView.SeekTouchCallback, PlayerCallbacks.OnSeekCompleteListener, VideoViewProxy.PlayingSecondListener,View.OnClickListener, VideoInteractionController.AnimDisableListener, IAdExposureListener {

    // 常量定义
    public static final String TAG = "VideoPlayerActivityV5";
    public static final int DEFAULT_TIMEOUT_MS = 10000;
    public static final int MILLIS_PER_SECOND = 1000;

    // 播放参数相关
    public static final String PARAM_ALBUM_KEY = "PARAM_ALBUM";
    public static final String EXTRA_VIDEO_IN_ALBUM_KEY = "EXTRA_VIDEO_IN_ALBUM";
    public static final String EXTRA_VIDEOS_KEY = "EXTRA_VIDEOS";
    public static final String EXTRA_INDEX_KEY = "EXTRA_INDEX";
    public static final String EXTRA_SUPPORT_DLNA = "extra_support_dlna";
    public static final String DURATION_TRACK_KEY = "tv.duration";

    // 静态变量
    public static final HashMap<String, String> extraInfoMap = new HashMap<>();
    public static boolean defaultAutoPlay;

    public ImageView backButton;
    public ImageView playPauseButton;
    public SeekBar progressBar;
    public View controlPanel;
    public TextView definitionText;
    public ImageView fullscreenButton;
    public ImageView closeButton;
    public VideoMoreView moreView;
    public PlayReport playReport;
    public View extraInfoView;
    public View controlsView;
    public boolean isPlayerReady;
    public boolean exitRequested;
    public View anchorView;
    public VideoWarnUnlockView unlockWarnView;
    public TextView timeText;
    public VideoWarnAlertView alertWarnView;
    public DisposableCountDownTimer disposableTimer;
    public ImageView coverImage;
    public long lastPlayTimeMillis;
    public UnlockDialog unlockDialog;
    public boolean isControlLocked;
    public boolean isPlaybackActive;
    public int bufferedPosition;
    public int currentIndex;
    public VideoPlayerAdapter playerAdapter;
    public VideoUrlFetcher adPlayerHelper;
    public String lastPlayedUrl;
    public View contentView;
    public TextView nextTitleView;
    public RelativeLayout bottomLayout;
    public FlowUnionAdView flowAdView;
    public VideoModel currentVideo;
    public LinearLayout bottomContainer;
    public FrameLayout adContainer2;
    public VideoViewProxy videoView;
    public TextView standardDefinitionButton;
    public SponsorAdView sponsorAd;
    public UnlockDialog payUnlockDialog;
    public View loadingView;
    public EmotionView emotionView;
    public BufferReport bufferReport;
    public VideoPlayerContainerView playerContainer;
    public UnlockDialog extraUnlockDialog;
    public ImageView nextButton;
    public CountDownTimer countDownTimer;
    public boolean adShowing;
    public PurchaseView purchaseView;
    public VideoDownloadInfo downloadInfo;
    public RelativeLayout adLayout;
    public boolean isUserPaused;
    public RecyclerView recommendList;
    public RelativeLayout playerLayout;
    public boolean adShowing2;
    public View coverView;
    public LinearLayout adRow;
    public RecyclerView relatedList;
    public RelativeLayout overlayLayout;
    public VideoRecommendAdapter recommendAdapter;
    public TextView countdownView;
    public String bufferMark;
    /**
     * Positions can hold placeholder videos until their page arrives.
     */
    public ArrayList<VideoModel> videoList = new ArrayList<>();
    public boolean isLastPage = true;
    public boolean isLoading = false;
    public int playMode = -3;
    /**
     * Counts consecutive empty pages; a successful prepare resets it to 0.
     */
    public int emptyLoadCount = 0;
    public boolean shouldRestorePosition = false;
    public boolean isFirstPlay = false;
    public int pendingSeekPosition = 0;
    public int selectedIndex = -1;
    public boolean adPlaying = false;
    public boolean adFinished = false;
    public int currentProgress = 0;
    public boolean canAutoPlay = true;
    /**
     * -1 marks that no buffering start is pending; onVideoPrepared resets it to this.
     */
    public long bufferStartTime = -1L;
    public long lastSeekPosition = -1L;
    public String bufferReason = "N/A";
    public int seekAfterPlay = 0;
    public int adCount;
    public String pageSource;
    public boolean isPaidLock;
    public boolean adClicked;
    public boolean isSeekingDone;
    public boolean skipCountStat;
    public final PlayProgressTracker progressTracker;
    public String playTrigger;
    public String playEntrance;

    /**
     * Static pass-through so other classes can reach instance members; the accessors and setters
     * below follow the same pattern.
     */
    public static void callResetControlsTimer(VideoPlayerActivityV5 activity) {
        activity.resetControlsTimer();
    }

    public static void callRefreshPlayState(VideoPlayerActivityV5 activity) {
        activity.refreshPlayState();
    }

    /**
     * A page shorter than 20, including null or empty, marks the list as finished. A full page
     * never clears isLastPage, so that flag has to be reset elsewhere before loading more.
     */
    private void onVideosLoaded(List list) {
        isLoading = false;
        if (list == null || list.isEmpty() || list.size() < 20) {
            isLastPage = true;
        }
        Log.d("videoCount--->r", "" + (list == null ? 0 : list.size()));
        Log.d("videoCount--->", "" + videoList.size());
        if (list != null && !list.isEmpty()) {
            videoList.addAll(list);
            refreshVideoList();
            onVideosAppended(list);
        }
    }

    public static void callHandlePlayInfo(VideoPlayerActivityV5 activity, PlayInfo info) {
        activity.handlePlayInfo(info);
    }

    public static boolean callIsDialogShowing(VideoPlayerActivityV5 activity) {
        return activity.isDialogShowing();
    }

    public static UnlockDialog getUnlockDialog(VideoPlayerActivityV5 activity) {
        return activity.unlockDialog;
    }

    public static BufferReport getBufferReport(VideoPlayerActivityV5 activity) {
        return activity.bufferReport;
    }

    /**
     * Writes a returned page into videoList starting at start. It expects 20 slots from start to
     * exist already; more than 20 items first inserts one empty placeholder per surplus item. With
     * start 40 and 25 items, 5 placeholders go in at 40..44 and then items fill 40..64.
     */
    private void onVideosLoadedAt(int start, List list) {
        int index = 0;
        isLoading = false;
        if (list != null) {
            try {
                if (!list.isEmpty()) {
                    // 返回数量超过一页时先插入空视频占位，再逐个替换
                    int extra = list.size() - 20;
                    if (extra > 0) {
                        for (int i = 0; i < extra; i++) {
                            videoList.add(start + i, VideoModel.createEmptyVideo());
                        }
                    }
                    for (; index < list.size(); index++) {
                        videoList.set(start + index, (VideoModel) list.get(index));
                    }
                    playerAdapter.notifyDataSetChanged();
                    onVideosAppended(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Activity getHostActivity(VideoPlayerActivityV5 activity) {
        return activity.mActivity;
    }

    public static VideoWarnAlertView getAlertWarnView(VideoPlayerActivityV5 activity) {
        return activity.alertWarnView;
    }

    public static void callDisplayDialog(VideoPlayerActivityV5 activity, Dialog dialog) {
        activity.displayDialog(dialog);
    }

    public static int getBufferedPosition(VideoPlayerActivityV5 activity) {
        return activity.bufferedPosition;
    }

    /**
     * The seek is issued right after playback is requested and then cleared so it applies only
     * once.
     */
    private void onPlayUrlsReady(String[] playUrls, long[] playSizes) {
        VideoModel video = currentVideo;
        playWithNetworkCheck(video, playUrls, playSizes, video.getName(), currentVideo.getId());
        int seek = seekAfterPlay;
        if (seek != 0) {
            videoView.seekTo(seek);
        }
        seekAfterPlay = 0;
    }

    public static boolean callIsDownloadValid(VideoPlayerActivityV5 activity, VideoDownloadInfo info, VideoModel model) {
        return activity.isDownloadValid(info, model);
    }

    public static VideoWarnUnlockView getUnlockWarnView(VideoPlayerActivityV5 activity) {
        return activity.unlockWarnView;
    }

    public static void callDismissDialogs(VideoPlayerActivityV5 activity) {
        activity.dismissDialogs();
    }

    /**
     * Setters return the assigned value so a call can be used inside an expression.
     */
    public static int setBufferedPosition(VideoPlayerActivityV5 activity, int position) {
        activity.bufferedPosition = position;
        return position;
    }

    private void onListenAudioClick(View view) {
        onListenAudio();
    }

    public static void callPlayVideoFrom(VideoPlayerActivityV5 activity, VideoModel model, String source) {
        activity.playVideoFrom(model, source);
    }

    public static UnlockDialog getExtraUnlockDialog(VideoPlayerActivityV5 activity) {
        return activity.extraUnlockDialog;
    }

    public static TextView getTimeText(VideoPlayerActivityV5 activity) {
        return activity.timeText;
    }

    public static SeekBar getProgressBar(VideoPlayerActivityV5 activity) {
        return activity.progressBar;
    }

    /**
     * Kotlin callback that stores the flag in adClicked. It returns null where Kotlin expects
     * Unit.
     */
    private Unit setInitialized(Boolean value) {
        adClicked = value;
        return null;
    }

    public static void callUpdateLockState(VideoPlayerActivityV5 activity) {
        activity.updateLockState();
    }

    public static PurchaseView getPurchaseView(VideoPlayerActivityV5 activity) {
        return activity.purchaseView;
    }

    public static HashMap getExtraInfoMap() {
        return extraInfoMap;
    }

    public static boolean getControlLocked(VideoPlayerActivityV5 activity) {
        return activity.isControlLocked;
    }

    /**
     * Shows adContainer2 (0 is View.VISIBLE) and then destroys the current flow ad.
     */
    private Unit resetFlowAd() {
        adContainer2.setVisibility(0);
        flowAdView.destroyFlowAd();
        return null;
    }

    public static void callLoadMoreVideos(VideoPlayerActivityV5 activity) {
        activity.loadMoreVideos();
    }

    public static void callLoadAlbum(VideoPlayerActivityV5 activity, Album album) {
        activity.loadAlbum(album);
    }

    public static boolean getPaidLock(VideoPlayerActivityV5 activity) {
        return activity.isPaidLock;
    }

    public static boolean setControlLocked(VideoPlayerActivityV5 activity, boolean locked) {
        activity.isControlLocked = locked;
        return locked;
    }

    /**
     * exitRequested is set before the login check so that the check runs with it already true.
     */
    private void onUserLoggedIn(int code, User user) {
        exitRequested = true;
        checkLoginAndPlay2();
    }

    public static VideoRecommendAdapter getRecommendAdapter(VideoPlayerActivityV5 activity) {
        return activity.recommendAdapter;
    }

    public static ArrayList getVideoList(VideoPlayerActivityV5 activity) {
        return activity.videoList;
    }

    public static String getLastPlayedUrl(VideoPlayerActivityV5 activity) {
        return activity.lastPlayedUrl;
    }

    /**
     * adShowing2 is cleared before onResume so the resume logic sees no ad showing.
     */
    private void restoreOnResume() {
        adShowing2 = false;
        onResume();
    }

    public static RecyclerView getRelatedList(VideoPlayerActivityV5 activity) {
        return activity.relatedList;
    }

    public static void callRefreshVideoList(VideoPlayerActivityV5 activity) {
        activity.refreshVideoList();
    }

    public static ImageView getFullscreenButton(VideoPlayerActivityV5 activity) {
        return activity.fullscreenButton;
    }

    private void onLoginFailed(int code, String message) {
        ToastUtil.showMessage(getApplicationContext(), "\u767b\u5f55\u5931\u8d25\u3002");
    }

    public static RecyclerView getRecommendList(VideoPlayerActivityV5 activity) {
        return activity.recommendList;
    }

    public static void callOnVideosAppended(VideoPlayerActivityV5 activity, List list) {
        activity.onVideosAppended(list);
    }

    public static String setLastPlayedUrl(VideoPlayerActivityV5 activity, String url) {
        activity.lastPlayedUrl = url;
        return url;
    }

    private void enableController() {
        setControllerEnabled(true);
    }

    public static boolean getAdShowing(VideoPlayerActivityV5 activity) {
        return activity.adShowing;
    }

    public static long getLastSeekPosition(VideoPlayerActivityV5 activity) {
        return activity.lastSeekPosition;
    }

    public static TextView getDefinitionText(VideoPlayerActivityV5 activity) {
        return activity.definitionText;
    }

    /**
     * Same page write as onVideosLoadedAt, except that an empty videoList simply takes the whole
     * page. A null or empty page only bumps emptyLoadCount. updateLoadState runs after either
     * outcome unless an exception is caught first.
     */
    private void onPageLoaded(int start, List list) {
        int index = 0;
        isLoading = false;
        try {
            if (list != null && !list.isEmpty()) {
                if (videoList.size() != 0) {
                    int extra = list.size() - 20;
                    // The size check repeats the outer condition, so placeholders are only ever
                    // inserted into a non-empty list.
                    if (extra > 0 && videoList.size() > 0) {
                        for (int i = 0; i < extra; i++) {
                            videoList.add(start + i, VideoModel.createEmptyVideo());
                        }
                    }
                    for (; index < list.size(); index++) {
                        videoList.set(start + index, (VideoModel) list.get(index));
                    }
                } else {
                    videoList.addAll(list);
                }
                onVideosAppended(list);
                playerAdapter.notifyDataSetChanged();
            } else {
                emptyLoadCount++;
            }
            updateLoadState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ImageView getNextButton(VideoPlayerActivityV5 activity) {
        return activity.nextButton;
    }

    public static int setCurrentIndex(VideoPlayerActivityV5 activity, int index) {
        activity.currentIndex = index;
        return index;
    }

    public static void callSetLoadingVisible(VideoPlayerActivityV5 activity, boolean visible) {
        activity.setLoadingVisible(visible);
    }

    /**
     * The ordering matters. The report is finalised and saved before it is nulled, so it is stored
     * once. The progress event is posted, then either the end ad or the next video is chosen.
     */
    private void onPlayCompleted(int id, String name) {
        TrackUtil.trackEvent("video.player", "video.completion");
        StaticsEventUtil.statisCommonTdEvent("video.back.ad.complete", null);
        playerContainer.compleAction();
        progressBar.setEnabled(false);
        progressBar.setProgress(0);
        PlayReport report = playReport;
        if (report != null) {
            // Seconds since the epoch; end_position below is the player's raw duration.
            report.setEnd_time(System.currentTimeMillis() / 1000L);
            playReport.setEnd_position(videoView.getDuration());
            playReport.setPlay_progress(progressTracker.getProgress());
            // L3 holds "i_" plus the video id only while the report is saved, then is cleared.
            SourceManager.getInstance().getReport().setL3("i_" + playReport.getVideo_id());
            AppSettings.getInstance(getApplication()).savePlayReport(playReport);
            playReport = null;
            SourceManager.getInstance().getReport().setL3(null);
        }
        SourceManager.getInstance().getReport().setA(StatisBusiness.AVSwitch.a);
        DisposableCountDownTimer timer = disposableTimer;
        if (timer != null) {
            timer.cancel();
        }
        int currentPosition = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        // Integer division truncates, so 95400 ms becomes 95 s.
        int positionSeconds = currentPosition / 1000;
        int durationSeconds = duration / 1000;
        EventDispatcher.getDefault().post(new PlaybackProgressEvent(id, name, positionSeconds, durationSeconds));
        isPlaybackActive = false;
        setControlsVisible(true);
        removeAdView();
        VideoModel video = currentVideo;
        if (video != null) {
            // 非广告、非会员且未购买时先展示播放结束广告
            if (!video.isAd() && !ADUtil.isVip() && !currentVideo.isHasPay()) {
                TrackUtil.trackEvent("video.player", "request.emotion.view");
                StaticsEventUtil.statisCommonTdEvent("video.back.ad.request", null);
                showEmotionAd();
            } else {
                playNextVideo(true);
            }
        } else {
            playNextVideo(true);
        }
        playerContainer.setPrePhototInfo(null);
        // Labels the next play in the list as an automatic list continuation for statistics.
        playTrigger = "auto";
        playEntrance = "play_list";
    }

    /**
     * Every starter releases sound and sets defaultAutoPlay, which is shared by all instances. A
     * null context does nothing.
     */
    public static void startWithAlbum(Context context, Album album) {
        SoundUtil.release();
        if (context != null) {
            defaultAutoPlay = true;
            Intent intent = new Intent(context, VideoPlayerActivityV5.class);
            // 67108864 is FLAG_ACTIVITY_CLEAR_TOP, so an existing player instance on the stack is
            // reused. setFlags replaces rather than adds. For a non-Activity context, 335544320
            // adds FLAG_ACTIVITY_NEW_TASK, which the platform requires when starting outside an
            // Activity.
            intent.setFlags(67108864);
            if (!(context instanceof Activity)) {
                intent.setFlags(335544320);
            }
            intent.putExtra("EXTRA_IS_COMPLETE", false);
            // These literal keys must match the PARAM_ALBUM_KEY and EXTRA_* constants the player
            // reads.
            intent.putExtra("PARAM_ALBUM", album);
            intent.putExtra("EXTRA_ENABLE_SINGLE_VIDEO_DURATION_TRACK", false);
            context.startActivity(intent);
        }
    }

    public static void callPlayNextVideo(VideoPlayerActivityV5 activity, boolean auto) {
        activity.playNextVideo(auto);
    }

    public static long setLastSeekPosition(VideoPlayerActivityV5 activity, long position) {
        activity.lastSeekPosition = position;
        return position;
    }

    public static TextView getCountdownView(VideoPlayerActivityV5 activity) {
        return activity.countdownView;
    }

    private void disableController() {
        setControllerEnabled(false);
    }

    public static View getControlsView(VideoPlayerActivityV5 activity) {
        return activity.controlsView;
    }

    public static VideoMoreView getMoreView(VideoPlayerActivityV5 activity) {
        return activity.moreView;
    }

    public static long setLastPlayTimeMillis(VideoPlayerActivityV5 activity, long time) {
        activity.lastPlayTimeMillis = time;
        return time;
    }

    /**
     * Sets up the seek bar, then starts playback unless the user paused. When
     * shouldRestorePosition is set, it first seeks back to pendingSeekPosition and clears the flag
     * so the restore happens once.
     */
    private void startPreparedPlayback() {
        playerContainer.setPrePhototInfo(currentVideo);
        progressBar.setEnabled(true);
        VideoModel video = currentVideo;
        if (video != null) {
            // The bar is measured in seconds. The model's float duration is truncated. A model
            // with a zero duration leaves the max unchanged rather than falling back to the
            // player.
            if (video.getDuration() > 0.0F) {
                progressBar.setMax((int) currentVideo.getDuration());
            }
        } else if (videoView.getDuration() / 1000 > 0) {
            progressBar.setMax(videoView.getDuration() / 1000);
        }
        isSeekingDone = false;
        // Disables the controller 100 ms after this runs, which is itself already 100 ms after
        // prepare.
        videoView.postDelayed(() -> disableController(), 100L);
        if (shouldRestorePosition) {
            int position = pendingSeekPosition;
            if (position > 0) {
                videoView.seekTo(position);
            }
            if (!isUserPaused) {
                videoView.start();
                refreshPlayState();
                PresetTimeUtil.getInstance().resetStartCalculateTime();
                playPauseButton.setImageResource(com.lorvevia.ergedd.R.drawable.player_icon_pause_new);
            }
            syncProgress();
            shouldRestorePosition = false;
        } else {
            // A visible purchase view (0 is View.VISIBLE) ends setup here. No playback starts, and
            // the report duration and buffer bar are left unset.
            if (purchaseView.getVisibility() == 0) {
                removeAdView();
                return;
            }
            if (!isUserPaused) {
                videoView.start();
                PresetTimeUtil.getInstance().resetStartCalculateTime();
                refreshPlayState();
                if (isCountdownEnabled()) {
                    PresetTimeUtil.getInstance().startCountdown();
                }
                playPauseButton.setImageResource(com.lorvevia.ergedd.R.drawable.player_icon_pause_new);
            }
            startProgressUpdate();
        }
        PlayReport report = playReport;
        if (report != null) {
            report.setDuration(videoView.getDuration());
        }
        ProgressBar bar = progressBar;
        VideoModel playing = currentVideo;
        // 已下载的视频缓冲进度直接填满
        bar.setSecondaryProgress(playing != null && findDownloadInfo(playing) != null ? (int) currentVideo.getDuration() : bufferedPosition);
    }

    public static void startWithVideo(Context context, VideoModel model) {
        SoundUtil.release();
        if (context != null) {
            defaultAutoPlay = true;
            Intent intent = new Intent(context, VideoPlayerActivityV5.class);
            intent.setFlags(67108864);
            if (!(context instanceof Activity)) {
                intent.setFlags(335544320);
            }
            intent.putExtra("EXTRA_IS_COMPLETE", false);
            intent.putExtra("EXTRA_VIDEO_IN_ALBUM", model);
            intent.putExtra("EXTRA_ENABLE_SINGLE_VIDEO_DURATION_TRACK", false);
            context.startActivity(intent);
        }
    }

    public static boolean callIsPlayerVisible(VideoPlayerActivityV5 activity) {
        return activity.isPlayerVisible();
    }

    public static void callCheckAdState(VideoPlayerActivityV5 activity) {
        activity.checkAdState();
    }

    public static boolean getCanAutoPlay(VideoPlayerActivityV5 activity) {
        return activity.canAutoPlay;
    }

    /**
     * Runs when the player reports prepared. It records buffering time, updates counters and
     * starts the ad timer. Actual playback begins 100 ms later in startPreparedPlayback.
     */
    private void onVideoPrepared(int id, String name) {
        refreshPlayState();
        Log.i("MEDIA_INFO_Buffer", "video.OnPrepared");
        // Clears any pending post-play seek so a stale value cannot be applied to this video
        // later.
        seekAfterPlay = 0;
        // Load time is only recorded while a buffering start is pending; -1 means none. Starting
        // at 1000 and preparing at 1350 stores a 350 ms load.
        if (playReport != null && bufferStartTime > 0L) {
            long currentTimeMillis = System.currentTimeMillis();
            long startTime = bufferStartTime;
            long loadTime = currentTimeMillis - startTime;
            if (loadTime > 0L) {
                playReport.addLoad(new PlayReport.Extra(startTime, 0L, loadTime, bufferReason));
            }
        }
        emptyLoadCount = 0;
        hideBufferingView();
        bufferStartTime = -1L;
        long playCount = AppSettings.getInstance(mActivity).getVideoPlayCount();
        VideoModel video = currentVideo;
        // Only non-ad videos raise the play count; ads hide the extra info view instead.
        if (video != null && !video.isAd()) {
            AppSettings.getInstance(mActivity).setVideoPlayCount(playCount + 1L);
        } else {
            extraInfoView.setVisibility(8);
        }
        boolean recordEnabled = AppSettings.getInstance(mActivity).isRecordEnabled();
        // The record count moves only when recording is enabled and skipCountStat is off. The
        // prepared count below always increases.
        if (!skipCountStat && recordEnabled) {
            long recordCount = AppSettings.getInstance(mActivity).getRecordCount();
            AppSettings.getInstance(mActivity).setRecordCount(recordCount + 1L);
        }
        long preparedCount = AppSettings.getInstance(mActivity).getPreparedCount();
        AppSettings.getInstance(mActivity).setPreparedCount(preparedCount + 1L);
        startAdTimer();
        videoView.postDelayed(() -> startPreparedPlayback(), 100L);
        int duration = videoView.getDuration();
        // Skipped while the duration is still unknown (0 or negative).
        if (duration > 0) {
            int durationSeconds = duration / 1000;
            EventDispatcher.getDefault().post(new PlaybackProgressEvent(id, name, currentProgress, durationSeconds));
        }
        // The helper is notified only in playMode -2; the field starts at -3.
        if (playMode == -2) {
            VideoUrlFetcher helper = adPlayerHelper;
            if (helper != null) {
                helper.notifyPrepared();
            }
        }
    }

    /**
     * The list itself travels through PlayerJumpUtil, not the Intent; EXTRA_VIDEOS only signals
     * that it is there. Unlike the album and single-video starters, EXTRA_IS_COMPLETE is true
     * here.
     */
    public static void startWithVideos(Context context, ArrayList<VideoModel> list, int index, boolean supportDlna) {
        SoundUtil.release();
        if (context != null) {
            defaultAutoPlay = true;
            PlayerJumpUtil.getInstance().setVideos(list);
            Intent intent = new Intent(context, VideoPlayerActivityV5.class);
            intent.putExtra("extra_support_dlna", supportDlna);
            intent.putExtra("EXTRA_VIDEOS", true);
            intent.putExtra("EXTRA_INDEX", index);
            intent.putExtra("EXTRA_IS_COMPLETE", true);
            intent.putExtra("EXTRA_ENABLE_SINGLE_VIDEO_DURATION_TRACK", false);
            intent.setFlags(67108864);
            if (!(context instanceof Activity)) {
                intent.setFlags(335544320);
            }
            context.startActivity(intent);
        }
    }

    public static ImageView getCoverImage(VideoPlayerActivityV5 activity) {
        return activity.coverImage;
    }

    public static RelativeLayout getBottomLayout(VideoPlayerActivityV5 activity) {
        return activity.bottomLayout;
    }

    public static boolean setCanAutoPlay(VideoPlayerActivityV5 activity, boolean autoPlay) {
        activity.canAutoPlay = autoPlay;
        return autoPlay;
    }

    private void reload() {
        reloadPlayer();
    }

    /**
     * Same as startWithVideos, plus EXTRA_SOUCE_CACHE; the key is spelled as the reader expects.
     */
    public static void startWithCachedVideos(Context context, ArrayList<VideoModel> list, int index, boolean supportDlna, boolean sourceCache) {
        SoundUtil.release();
        if (context != null) {
            defaultAutoPlay = true;
            PlayerJumpUtil.getInstance().setVideos(list);
            Intent intent = new Intent(context, VideoPlayerActivityV5.class);
            intent.putExtra("extra_support_dlna", supportDlna);
            intent.putExtra("EXTRA_VIDEOS", true);
            intent.putExtra("EXTRA_INDEX", index);
            intent.putExtra("EXTRA_IS_COMPLETE", true);
            intent.putExtra("EXTRA_ENABLE_SINGLE_VIDEO_DURATION_TRACK", false);
            intent.putExtra("EXTRA_SOUCE_CACHE", sourceCache);
            intent.setFlags(67108864);
            if (!(context instanceof Activity)) {
                intent.setFlags(335544320);
            }
            context.startActivity(intent);
        }
    }

    public static ImageView getBackButton(VideoPlayerActivityV5 activity) {
        return activity.backButton;
    }

    public static TextView getNextTitleView(VideoPlayerActivityV5 activity) {
        return activity.nextTitleView;
    }

    public static ImageView getCloseButton(VideoPlayerActivityV5 activity) {
        return activity.closeButton;
    }
}
