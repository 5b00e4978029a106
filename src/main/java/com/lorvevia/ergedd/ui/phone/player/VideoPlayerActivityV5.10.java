package com.lorvevia.ergedd.ui.phone.player;

import android.app.Dialog;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.AdsManager;
import com.lorvevia.ergedd.advertisement.view.AdView;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.VideoWarnModel;
import com.lorvevia.ergedd.data.video.TimeSetModel;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.BufferReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.statistics.VipSourceManager;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoPlayerAdapter;
import com.lorvevia.ergedd.util.FileUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.PlayerJumpUtil;
import com.lorvevia.ergedd.util.PlayerListHelper;
import com.lorvevia.ergedd.util.PresetTimeUtil;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.ergedd.view.VideoMoreView;
import com.lorvevia.ergedd.view.VideoReportDialog;
import com.lorvevia.ergedd.view.VideoWarnAlertView;
import com.lorvevia.ergedd.view.VideoWarnToastView;
import com.lorvevia.ergedd.view.VideoWarnUnlockView;
import com.lorvevia.ergedd.view.ads.EmotionView;
import com.lorvevia.ergedd.view.ads.FlowAdView;
import com.lorvevia.ergedd.view.ads.FlowUnionAdView;
import com.lorvevia.ergedd.view.player.VideoPlayerContainerView;
import com.lorvevia.ergedd.view.purchase.PurchaseView;
import com.lorvevia.ergedd.view.video.VideoInteractionController;
import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.PlayerStateListener;
import com.lorvevia.library.player.VideoViewProxy;
import com.orhanobut.hawk.Hawk;
import annotations.RetainAnnotation;
import common.AppContextHolder;
import common.AppSettings;
import config.AppConfig;
import eventbus.EventBus;
import events.RefreshEvent;
import helper.ButtonActionHelper;
import app.shield.BlockListManager;
import app.audio.Stopwatch;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RetainAnnotation
public class VideoPlayerActivityV5 extends UIBaseActivity implements VideoMoreView.IMoreActionListener, BlockListManager.ShieldCallback, PlayerStateListener,
        IAdClickListener, AdView.onClickCloseListener, EmotionView.ICallbackListener, AudioFocusManager.AudioListener,
        FlowAdView.FlowAdClickListener, VideoPlayerContainerView.SeekTouchCallback,
        PlayerCallbacks.OnSeekCompleteListener, VideoViewProxy.PlayingSecondListener,
        View.OnClickListener, VideoInteractionController.AnimDisableListener, IAdExposureListener {

    public static final int MILLIS_PER_SECOND = 1000;
    public static final String PARAM_ALBUM_KEY = "PARAM_ALBUM";
    public static final String EXTRA_VIDEO_IN_ALBUM_KEY = "EXTRA_VIDEO_IN_ALBUM";
    public static final String EXTRA_VIDEOS_KEY = "EXTRA_VIDEOS";
    public static final String EXTRA_INDEX_KEY = "EXTRA_INDEX";
    public static final String EXTRA_SUPPORT_DLNA = "extra_support_dlna";

    public VideoReportDialog reportDialog;
    public TextView tipHintView;
    public TextView bottomHintText;
    public TextView totalText;
    public TextView currentText;
    public ImageView playIcon;
    public boolean hasDuration;
    public PlayReport playReport;
    public PlayReport adPlayReport;
    public VideoWarnUnlockView warnUnlockView;
    public VideoWarnAlertView warnAlertView;
    public VideoWarnToastView warnToastView;
    public boolean albumLoading;
    public VideoWarnModel warnModel;
    public boolean isLocked;
    public int currentIndex;
    public VideoPlayerAdapter playerAdapter;
    public boolean dlnaMode;
    public LinearLayoutManager layoutManager;
    public PlayerPageHelper playerHelper;
    public TextView qualityTipText;
    public View bottomBarView;
    public TextView audioTitleText;
    public FlowUnionAdView flowAdView;
    public LinearLayout definitionLayout;
    public VideoViewProxy videoView;
    public TextView bottomTitleText;
    public View playButton;
    public BufferReport bufferReport;
    public boolean isFirstResume;
    public PurchaseView purchaseView;
    public boolean isSeeking;
    public boolean isInBackground;
    public TextView nameText;
    public TextView adTipView;
    //播放列表
    public ArrayList<VideoModel> videoList = new ArrayList<>();
    public boolean isListComplete = true;
    public boolean isPrepared = false;
    public int lastPlayState = -3;
    public Album album = null;
    public final HashMap<Integer, Integer> positionMap = new HashMap<>();
    public int pageSize = 12;
    public boolean isPlayStarted = false;
    public boolean isCompleted = false;
    public boolean noVideoData = false;
    public boolean reportEnabled = true;
    public String displayLabel = "N/A";
    public boolean singleDurationTrackEnabled = true;
    public boolean firstPlay = true;
    public final String pageTag;
    public int retryCount;
    public String lastVideoUrl;
    public boolean adFinished;
    public boolean adClicked;
    public boolean pausedFlag;
    public final Stopwatch stopwatch;
    public String currentVideoKey;
    public boolean canExit;
    public boolean albumRefreshing;
    public final Handler mainHandler;
    public final SimpleDateFormat timeFormat;
    public boolean hasReported;
    public final ButtonActionHelper buttonActionHelper;
    public final Runnable pendingRunnable;

    public final void startPlayWithCache(VideoModel video, int index, String name, String url) {

        // An empty url skips straight to the next video.
        if (TextUtils.isEmpty(url)) {
            loadNextVideo(false);
            return;
        }

        try {

            videoView.setCacheListener(new VideoViewProxy.CacheListener() {
                @Override
                public void onCacheUpdate(File file, String cacheUrl, int percentsAvailable) {
                    setBufferedPosition(VideoPlayerActivityV5.this, percentsAvailable);
                    // Secondary progress is the buffered percent scaled by the video duration;
                    // e.g. 40 percent of a 300000 duration gives 120000.
                    getSeekBar(VideoPlayerActivityV5.this).setSecondaryProgress((int) (getBufferedPosition(VideoPlayerActivityV5.this) * getVideoModel(VideoPlayerActivityV5.this).getDuration() / 100f));
                    //收集缓存进度
                    putPlayInfo("current_cache_progress", "" + getBufferedPosition(VideoPlayerActivityV5.this));
                    // The buffering dialog closes once the buffered value is more than 8 ahead of
                    // the seek bar progress, or the file is fully cached, and the back icon is
                    // enabled again.
                    if (isDialogShowing(VideoPlayerActivityV5.this) && (getBufferedPosition(VideoPlayerActivityV5.this) > (getSeekBar(VideoPlayerActivityV5.this).getProgress() + 8) || getBufferedPosition(VideoPlayerActivityV5.this) == 100)) {
                        getBackIcon(VideoPlayerActivityV5.this).setEnabled(true);
                        setDialogShowing(VideoPlayerActivityV5.this, false);
                    }
                    if (video.getDownload_type() == 2) {
                        long cacheTime = Hawk.get(file.getAbsolutePath(), 0L);
                        // Only the first cache update for a file path stores a time; a stored 0
                        // means none was recorded yet.
                        if (cacheTime == 0L) Hawk.put(file.getAbsolutePath(), System.currentTimeMillis());
                    }
                }

                @Override
                public void onCacheComplete(File file, String cacheUrl) {
                    // Completions for paths ending in ".download" are ignored and start no
                    // playback.
                    if (file.getAbsolutePath().endsWith(".download")) {
                        return;
                    }
                    // Only a completion whose url matches the current source tag or current album
                    // id is acted on; completions for any other url are ignored.
                    if ((getSourceTag(VideoPlayerActivityV5.this) != null && getSourceTag(VideoPlayerActivityV5.this).equals(cacheUrl))
                            ||
                            (getCurrentAlbumId(VideoPlayerActivityV5.this) != null && getCurrentAlbumId(VideoPlayerActivityV5.this).equals(cacheUrl))) {
                        if (getVideoPlayer(VideoPlayerActivityV5.this) != null) {
                            try {
                                TrackUtil.trackEvent("video.player", "bandwidth", String.valueOf(getVideoPlayer(VideoPlayerActivityV5.this).getProxyUrl(getSourceTag(VideoPlayerActivityV5.this))), 1L);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        long time = Hawk.get(file.getAbsolutePath(), 0L);
                        if (video.getDownload_type() == 2)
                            Hawk.put(file.getAbsolutePath(), time);
                        // A missing file or one under 10240 bytes is tracked and not played.
                        if (!file.exists()) {
                            TrackUtil.trackEvent("proxycache", "move.file.error");
                            return;
                        }
                        if (file.exists() && file.length() < 10 * 1024L) {
                            TrackUtil.trackEvent("proxycache", "file.size.error");
                            return;
                        }
                        VideoDownloadInfo downloadInfo = getDownloadInfo(VideoPlayerActivityV5.this, video);
                        boolean vipDisplay;
                        vipDisplay = !TextUtils.isEmpty(video.getIqiyiFileid()) && AppSettings.getInstance(getHostContext(VideoPlayerActivityV5.this)).isVip();
                        // The local downloaded copy is deleted once the cached file is complete,
                        // unless the video has an iqiyi file id and the user is a VIP.
                        if (!vipDisplay && canPlayDownloaded(VideoPlayerActivityV5.this, downloadInfo, video)) {
                            try {
                                FileUtil.deleteFile(downloadInfo.getVideo_local_path());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // While paused, the local downloaded copy is also removed and the paused
                        // flag is cleared before playback restarts from the cached file.
                        if (isPaused(VideoPlayerActivityV5.this)) {
                            try {
                                if (downloadInfo != null) {
                                    FileUtil.deleteFile(downloadInfo.getVideo_local_path());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            setPausedFlag(VideoPlayerActivityV5.this, false);
                        }
                        playVideoWithSource(VideoPlayerActivityV5.this, video, file.getAbsolutePath());
                        StorageUtils.clearMediaCache(false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("####", "proxyCache error" + e.getMessage());
                    if (getCurrentPlayReport(VideoPlayerActivityV5.this) != null
                            && (Utility.isWifiOk(AppContextHolder.getContext()) || Utility.isCellOk(AppContextHolder.getContext()))) {
                        // A failure is recorded only while Wi-Fi or cellular is available, with
                        // code "-20000" and position 0 when the player is not in a playback state.
                        getCurrentPlayReport(VideoPlayerActivityV5.this).addFail(new PlayReport.Extra(System.currentTimeMillis(), getVideoPlayer(VideoPlayerActivityV5.this).isInPlaybackState() ? getVideoPlayer(VideoPlayerActivityV5.this).getCurrentPosition() : 0L, getSourceTag(VideoPlayerActivityV5.this), "-20000"));
                        TrackUtil.trackEvent(getVideoPlayer(VideoPlayerActivityV5.this).getPlayerName(), "proxy.error");
                    }
                    // Every proxy error ends the current video, whether or not a failure was
                    // recorded.
                    onVideoEnded(VideoPlayerActivityV5.this);
                }
            });

            displayLabel = url;
            playUrl(index, name, url, true);
        } catch (NullPointerException e) {
            // A NullPointerException while starting playback closes the player; other exceptions
            // are only logged.
            e.printStackTrace();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updatePresetTimeHint() {
        PresetTimeUtil instance = PresetTimeUtil.getInstance();
        // 35 shows elapsed time, 33 shows nothing, any other type shows episode counts
        switch (instance.getSelectSetType()) {
            case 35:
                TimeSetModel selectPreSetModel = instance.getSelectPreSetModel();
                final long elapsedTimeLong = selectPreSetModel.getPresetTime() - selectPreSetModel.getRemainingTime();
                final String elapsedTime = TimeUtils.format(elapsedTimeLong, "mm:ss");
                final String preTime = TimeUtils.format((PresetTimeUtil.getInstance().getSelectPreSetModel().getPresetTime()), "mm:ss");

                bottomHintText.setText(R.string.preset_time_title);
                String timeHint = elapsedTime + "/" + preTime;
                SpannableString spannableString = new SpannableString(timeHint);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.video_countdown_unselect));
                // Only the elapsed part of the hint is coloured.
                spannableString.setSpan(colorSpan, 0, elapsedTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipHintView.setText(spannableString);
                break;
            case 33:
                break;
            default:
                TimeSetModel selectPreSetModel2 = instance.getSelectPreSetModel();
                long elapsedCount = selectPreSetModel2.getPresetTime() - selectPreSetModel2.getRemainingTime();
                // Counts are shown one-based; e.g. preset 5 and remaining 3 give "3集/6集".
                String hasElapsedCount = (elapsedCount + 1) + "集";
                String preCount = (PresetTimeUtil.getInstance().getSelectPreSetModel().getPresetTime() + 1) + "集";
                String countHint = hasElapsedCount + "/" + preCount;
                SpannableString spannableCountString = new SpannableString(countHint);
                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.video_countdown_unselect));
                spannableCountString.setSpan(colorSpan2, 0, hasElapsedCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bottomHintText.setText(R.string.preset_count_title);
                tipHintView.setText(spannableCountString);
                break;
        }
    }

    public final void showQualitySwitchTip(String level) {
        String levelText = "uhd".equals(level) ? "高清" : "标清";
        String content = "正在为您切换【" + levelText + "】清晰度，请稍后...";
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Characters 6 to 10 are "【", the two-character level and "】", so the brackets and level
        // text are coloured; both level texts are two characters, so the fixed indices fit either
        // one.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wite_yellow)), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        qualityTipText.setText(builder);
        qualityTipText.setVisibility(View.VISIBLE);
    }

    public final void playVideoModel(final VideoModel videoModel) {
        // Null or fake entries are never played; the next video is loaded instead.
        if (videoModel == null || videoModel.isFakeData()) {
            loadNextVideo(false);
            return;
        }

        if (!(TextUtils.isEmpty(videoModel.getName())) && !videoModel.isBackAd())
            nameText.setText(videoModel.getName());

        // Pending warning toasts are cancelled and all warning views hidden before the next video
        // starts.
        warnToastView.removeRunnable();
        warnUnlockView.hide();
        warnAlertView.hide();
        warnToastView.hide();

        EventBus.getDefault().post(new RefreshEvent());

        if (videoModel.getAlbums() != null) {
            // A different album resets the refresh, exit and loading flags and the warning model,
            // so no state carries over from the previous album.
            if (album == null || videoModel.getAlbums().getId() != album.getId()) {
                album = videoModel.getAlbums();
                albumRefreshing = false;
                canExit = false;
                albumLoading = false;
                warnModel = null;
            }
        }
        //前置条件：专辑已存在
        if (album != null) {
            // With a known album that is not refreshing, playback always goes through
            // checkLoginAndPlay; prepareVideo is reached directly only with no album, or while
            // refreshing with canExit false.
            if (!albumRefreshing) {
                checkLoginAndPlay();
                return;
            } else {
                if (canExit) {
                    // While refreshing with canExit set, tip 2 is shown and nothing plays.
                    showAlbumTip(2);
                    return;
                }
            }

        }
        prepareVideo(videoModel);
    }

    public final void closeAd() {
        AdsManager.getInstance().destroyCurrent();
        adTipView.setVisibility(View.GONE);
        FlowUnionAdView flowAdView_ = flowAdView;
        if (flowAdView_ != null) {
            flowAdView_.destroyFlowAd();
        }

        try {
            // Playback resumes only if the ad had finished; adClicked is cleared first.
            if (adFinished) {
                adClicked = false;
                togglePlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void restartTimeoutMessage() {
        // Removing message 0 first keeps a single timeout pending; each call restarts the 40000 ms
        // wait.
        mainHandler.removeMessages(0);
        mainHandler.sendEmptyMessageDelayed(0, 40 * MILLIS_PER_SECOND);
    }

    public final void handleDialogImmersion(Dialog xDialog) {
        try {
            // Failures while applying immersion to the dialog are ignored.
            com.gyf.immersionbar.c_2.I(this, xDialog);
        } catch (Exception e) {

        }
    }

    public final void initIntentData() {
        // The video list arrives through PlayerJumpUtil, flagged by a boolean extra, and is
        // cleared there once copied.
        if (getIntent().getBooleanExtra(EXTRA_VIDEOS_KEY, false)) {
            ArrayList<VideoModel> videos = (ArrayList<VideoModel>) PlayerJumpUtil.getInstance().getVideos();
            videoList.addAll(videos);
            notifyAdapterChanged();
            countAds(videoList);
            PlayerJumpUtil.getInstance().clearDatas();
        }

        if (getIntent().getSerializableExtra(PARAM_ALBUM_KEY) != null)
            album = (Album) getIntent().getSerializableExtra(PARAM_ALBUM_KEY);

        VideoModel targetVideo = null;
        if (getIntent().getSerializableExtra(EXTRA_VIDEO_IN_ALBUM_KEY) != null)
            targetVideo = (VideoModel) getIntent().getSerializableExtra(EXTRA_VIDEO_IN_ALBUM_KEY);

        currentIndex = getIntent().getIntExtra(EXTRA_INDEX_KEY, 0);
        isListComplete = getIntent().getBooleanExtra("EXTRA_IS_COMPLETE", true);
        singleDurationTrackEnabled = getIntent().getBooleanExtra("EXTRA_ENABLE_SINGLE_VIDEO_DURATION_TRACK", true);
        playerAdapter.setSelectedPosition(currentIndex);
        // The item before the selected one is scrolled to the top, keeping the selection second;
        // index 0 scrolls to the top.
        if (currentIndex - 1 >= 0) {
            layoutManager.scrollToPositionWithOffset(currentIndex - 1, 0);
        } else {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        if (album != null) {
            Log.i("VideoPlayerActivityV5", "prepare:album:" + album.getId());
            //animated_star统计
            if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.ANIMATED_STAR) {
                String id = String.valueOf(album.getId());
                StaticsEventUtil.statisCommonTdEvent("main.animated_star.tab.play.action", id);
            }
            loadRecommendList(album);
            if (purchaseView != null && album.getPayType() != PayType.NORMAL) {
                purchaseView.setmAlbum(album);
            }
        } else if (targetVideo != null) {
            Log.i("VideoPlayerActivityV5", "prepare:targetVideo:" + targetVideo.getId());
            // The target video is shown alone at once, before the album request returns.
            videoList.add(targetVideo);
            notifyAdapterChanged();

            final VideoModel finalVideoModel = targetVideo;
            RetrofitAdapter.getInstance().create(VideoAPI.class).getAlbumByVideoId(targetVideo.getId(), Utility.getSensitiveStatus(), AppConfig.albumQueryType).enqueue(new BaseApiListener<Album>() {

                private void applyVideos(List list, VideoModel finalVideoModel2) {
                    // A null or empty result leaves the current list untouched.
                    if (list == null || list.size() <= 0) {
                        return;
                    }
                    getVideoList(VideoPlayerActivityV5.this).clear();
                    getVideoList(VideoPlayerActivityV5.this).addAll(list);
                    refreshVideoList(VideoPlayerActivityV5.this);
                    handleNewVideos(VideoPlayerActivityV5.this, list);
                    // The first entry with the target id becomes current; if none matches, the
                    // index is left as it was.
                    for (int i = 0; i < getVideoList(VideoPlayerActivityV5.this).size(); i++) {
                        if (((VideoModel) getVideoList(VideoPlayerActivityV5.this).get(i)).getId() == finalVideoModel2.getId()) {
                            updateCurrentIndex(VideoPlayerActivityV5.this, i);
                            break;
                        }
                    }
                }

                private void postApplyVideos(final VideoModel finalVideoModel2, final List list) {
                    // The list is replaced inside a posted RefreshEvent rather than directly in
                    // the loader callback.
                    EventBus.getDefault().post(new RefreshEvent(() -> applyVideos(list, finalVideoModel2)));

                }

                private void applyPagedVideos(List list, int start, VideoModel finalVideoModel2) {
                    if (list == null || list.size() <= 0) {
                        return;
                    }
                    getVideoList(VideoPlayerActivityV5.this).clear();
                    // placeholders keep the loaded page at its real position in the list
                    for (int k = 0; k < start; k++) {
                        getVideoList(VideoPlayerActivityV5.this).add(VideoModel.createEmptyVideo());
                    }
                    getVideoList(VideoPlayerActivityV5.this).addAll(list);
                    refreshVideoList(VideoPlayerActivityV5.this);
                    handleNewVideos(VideoPlayerActivityV5.this, list);
                    for (int i = 0; i < getVideoList(VideoPlayerActivityV5.this).size(); i++) {
                        if (((VideoModel) getVideoList(VideoPlayerActivityV5.this).get(i)).getId() == finalVideoModel2.getId()) {
                            updateCurrentIndex(VideoPlayerActivityV5.this, i);
                            break;
                        }
                    }
                }


                private void postApplyPagedVideos(final int start, final VideoModel finalVideoModel2, final List list) {
                    EventBus.getDefault().post(new RefreshEvent(() -> applyPagedVideos(list, start, finalVideoModel2)));

                }

                @Override
                public void onApiSuccess(Album response) {
                    setAlbum(VideoPlayerActivityV5.this, response);
                    if (getPurchaseView(VideoPlayerActivityV5.this) != null && getCurrentAlbum(VideoPlayerActivityV5.this).getPayType() != PayType.NORMAL) {
                        getPurchaseView(VideoPlayerActivityV5.this).setmAlbum(getCurrentAlbum(VideoPlayerActivityV5.this));
                    }
                    if (response != null) {
                        loadAlbum(VideoPlayerActivityV5.this, getCurrentAlbum(VideoPlayerActivityV5.this));
                        if (response.getVideo_index() < 20) {
                            // The first 30 entries are loaded from offset 0 when the target sits
                            // in the first page of 20.
                            PlayerListHelper.getInstance().loadVideoDatas(0, 30, response.getId(), list -> postApplyVideos(finalVideoModel, list));
                        } else {
                            // Albums at index 20 or beyond load one page of 20 starting at the
                            // page boundary; e.g. video_index 47 gives start 40 and loads entries
                            // 40 to 59.
                            int start = response.getVideo_index() / 20 * 20;
                            PlayerListHelper.getInstance().loadVideoDatas(start, 20, response.getId(), list -> postApplyPagedVideos(start, finalVideoModel, list));
                        }
                    }

                }

                @Override
                public void onApiFailure(ApiErrorMessage errorMessage) {

                }
            });
        } else {
            // With neither an album nor a target video there is nothing to play.
            noVideoData = true;
        }
    }

    public void onBack(boolean fromDeeplink) {
        setBackByDeeplink(fromDeeplink);
        // While locked, back is ignored entirely.
        if (isLocked) {
            return;
        }
        // The player is stopped and the current ad destroyed before the activity handles back.
        stopVideoPlayer();
        removeHideMessages();
        AdsManager.getInstance().destroyCurrent();
        try {
            super.onBackPressed();
            warnToastView.removeRunnable();
            if (playReport != null && reportEnabled) {
                PlayReport playReport2 = playReport;
                // End time is stored in seconds.
                playReport2.setEnd_time(System.currentTimeMillis() / 1000);
                // The end position only moves forward, and only when a duration is known.
                if ((videoView.getDuration() > 0) && (videoView.getCurrentPosition() > playReport.getEnd_position())) {
                    playReport2.setEnd_position(videoView.getCurrentPosition());
                    playReport2.setPlay_progress(stopwatch.refreshElapsedTime());
                }
                // L3 carries the "i_" video id only while this report is sent, then it is cleared
                // along with A.
                SourceManager.getInstance().getReport().setL3("i_" + playReport2.getVideo_id());
                AppSettings.getInstance(getApplication()).reportPlay(playReport2);
                SourceManager.getInstance().getReport().setL3(null);
                SourceManager.getInstance().getReport().setA(null);
                // The report is cleared so it is sent only once.
                playReport = null;
                hasDuration = false;
            }
            reportContentComplete(false);
            if (adPlayReport != null) {
                AppSettings.getInstance(getApplication()).reportEvent(adPlayReport, StatisBusiness.Event.vi);
                adPlayReport = null;
            }
            try {
                if (bufferReport != null) {
                    bufferReport.setTs(StatisBusiness.Resource.EXIT.getResouce());
                    sendBufferReport();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            VipSourceManager.getInstance().getReport().setL1(null);
        } catch (Exception e) {
            // Any failure during back handling closes the activity.
            finish();
        }
    }
}
