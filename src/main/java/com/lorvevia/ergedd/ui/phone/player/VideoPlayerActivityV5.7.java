package com.lorvevia.ergedd.ui.phone.player;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import annotations.RetainAnnotation;
import com.google.gson.Gson;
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
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.lorvevia.ergedd.data.video.PlayInfo;
import com.lorvevia.ergedd.data.video.PreDbInfo;
import com.lorvevia.ergedd.data.video.PreInfo;
import com.lorvevia.ergedd.data.video.RecommendInfoEntity;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoPlayerAdapter;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.DownloadHelper;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.PlayerListHelper;
import com.lorvevia.ergedd.util.PresetTimeUtil;
import com.lorvevia.ergedd.util.ProxyCheckUtil;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.ergedd.util.track.PageSourceConstants;
import com.lorvevia.ergedd.util.track.TrackerBE;
import com.lorvevia.ergedd.view.QualitySelectorView;
import com.lorvevia.ergedd.view.VideoMoreView;
import com.lorvevia.ergedd.view.VideoWarnToastView;
import com.lorvevia.ergedd.view.ads.EmotionView;
import com.lorvevia.ergedd.view.ads.FlowAdView;
import com.lorvevia.ergedd.view.ads.FlowUnionAdView;
import com.lorvevia.ergedd.view.ads.SponsorAdView;
import com.lorvevia.ergedd.view.player.VideoPlayerContainerView;
import com.lorvevia.ergedd.view.video.VideoInteractionController;
import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.PlayerStateListener;
import com.lorvevia.library.player.VideoViewProxy;
import app.statistics.AppConfig2;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import settings.AppSettings;
import app.shield.BlockListManager;
import task.PostRunnable;
import app.audio.Stopwatch;
import worker.TaskDispatcher;

@RetainAnnotation
public class VideoPlayerActivityV5 extends UIBaseActivity implements VideoMoreView.IMoreActionListener, BlockListManager.ShieldCallback, PlayerStateListener,
        IAdClickListener, AdView.onClickCloseListener, EmotionView.ICallbackListener, AudioFocusManager.AudioListener, FlowAdView.FlowAdClickListener, VideoPlayerContainerView.SeekTouchCallback,
        PlayerCallbacks.OnSeekCompleteListener, VideoViewProxy.PlayingSecondListener, View.OnClickListener, VideoInteractionController.AnimDisableListener, IAdExposureListener {
    public static final String EXTRA_SINGLE_VIDEO_DURATION_TRACK_KEY = "EXTRA_ENABLE_SINGLE_VIDEO_DURATION_TRACK";
    public static final String TRACK_CATEGORY_PLAYER = "video.player";
    public ImageView playPauseButton;
    public PlayReport playReport;
    public View bottomView;
    public PlayInfo playInfo;
    public View overlayView;
    public boolean exitRequested;
    public View adContainer;
    public VideoWarnToastView warnToastView;
    public ImageView closeButton;
    public boolean albumLoading;
    public QualitySelectorView qualitySelector;
    public AudioFocusManager audioFocusManager;
    public boolean isLocked;
    public int currentIndex;
    public VideoPlayerAdapter playerAdapter;
    public boolean isInRestMode;
    public RelativeLayout bottomLayout;
    public FlowUnionAdView flowAdView;
    public VideoModel currentVideo;
    public VideoViewProxy videoView;
    public SponsorAdView sponsorAd;
    public View bottomBarView;
    public EmotionView emotionView;
    public ImageView fullscreenButton;
    public boolean isAdLoading;
    public View controlsView;
    public VideoDownloadInfo downloadInfo;
    public boolean adClosed;
    public boolean backPressed;
    public RecyclerView recommendList;
    public String lastPlayedUrl;
    public ArrayList<VideoModel> videoList = new ArrayList<VideoModel>();
    public boolean hasMoreData = true;
    public boolean isLoading = false;
    public int lastErrorCode = -3;
    public Album album = null;
    public final HashMap<Integer, Integer> positionMap = new HashMap<>();
    public int playMode = 12;
    public int emptyLoadCount = 0;
    public boolean adShowing = false;
    public boolean canAutoPlay = true;
    public boolean autoStartOnResume = VideoPlayerActivityV5.defaultAutoPlay;
    public String displayLabel = "N/A";
    public boolean adFinished = false;
    public int pendingSeekPosition = 0;
    public boolean canSeek = true;
    public final String extraSource;
    public int adCount;
    public String playSourceTag;
    public boolean isFullScreen;
    public boolean waitingForNetwork;
    public boolean pausedByLock;
    public boolean isSeekingDone;
    public final Stopwatch adManager;
    public final Stopwatch progressTracker;
    public boolean canExit;
    public boolean adShownOnce;
    public boolean albumRefreshing;
    public boolean forceRefresh;
    public final Runnable hideControlsRunnable;

    /**
     * An existing record only has its auto flag and time refreshed. A new record is built from the
     * video. is_finished is true only when localUrl is non-empty. A non-empty localUrl always
     * replaces the stored local path. Database errors are logged and swallowed.
     */
    public final void saveDownloadInfo(VideoModel video, String localUrl) {
        VideoDownloadInfo info = downloadInfo;
        if (info != null) {
            info.setIs_auto(true);
            info.setUpdateTime(System.currentTimeMillis());
        } else {
            info = VideoDownloadInfo.createVideoDownloadInfoByVideoModel(video);
            info.setIs_finished(!TextUtils.isEmpty(localUrl));
            info.setIs_auto(true);
            info.setUpdateTime(System.currentTimeMillis());
            // Download type 2 and ad videos are saved with source 2. Everything else gets source
            // 1.
            if (video.getDownload_type() == 2 || video.isAd()) {
                info.setSource(2);
            } else {
                info.setSource(1);
            }
            if (playReport != null) {
                info.setReportType("proxycache:" + playReport.getMark());
            }
            info.setDefinition(AppSettings.getInstance(this).getVideoDefinition());
        }
        if (!TextUtils.isEmpty(localUrl)) {
            info.setVideo_local_path(localUrl);
        }
        try {
            LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(info);
            PreInfo preInfo = video.getVsample();
            // The preview sample is stored only when its status is 1 and it has at least one item.
            if (preInfo != null && preInfo.getStatus() == 1 && preInfo.getItem() != null && preInfo.getItem().size() != 0) {
                PreDbInfo dbInfo = new PreDbInfo();
                dbInfo.setId(video.getId());
                dbInfo.setPreDetail(new Gson().toJson(preInfo));
                LocalDatabaseHelper.getHelper().getPreDbInfoDao().createOrUpdate(dbInfo);
            }
            // Ad videos never update album download records.
            if (!video.isAd()) {
                DownloadHelper.updateAlbum(info, album, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pauses both stopwatches together, so ad time and progress time stay in step. resumeTimers
     * undoes this.
     */
    public final void pauseTimers() {
        if (adManager != null) {
            adManager.pause();
        }
        if (progressTracker != null) {
            progressTracker.pause();
        }
    }

    /**
     * Rebuilds ads for the current video. A flow ad is loaded only for non-VIP users on a video
     * that is neither an ad nor paid. A sponsor ad is loaded for any non-ad video. A failure in
     * one step is logged and does not stop the next.
     */
    public final void resetAdState() {
        if (currentVideo != null) {
            try {
                flowAdView.destroyFlowAd();
                if (!ADUtil.isVip() && !currentVideo.isAd() && !currentVideo.isHasPay()) {
                    flowAdView.setmCurrentVideo(currentVideo);
                    FlowUnionAdView flowAd = flowAdView;
                    VideoModel video = currentVideo;
                    // Missing video or album ids are sent as 0.
                    int id = video == null ? 0 : video.getId();
                    Album current = album;
                    flowAd.loadFlowAd(id, current == null ? 0 : current.getId());
                }
                sponsorAd.destroyFlowAd();
                if (!currentVideo.isAd()) {
                    sponsorAd.setmCurrentVideo(currentVideo);
                    sponsorAd.setmAlbum(album);
                    sponsorAd.loadFlowAd(currentVideo.getId());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        try {
            isAdLoading = false;
            VideoModel video = currentVideo;
            if (video != null) {
                if (!video.isCanPlay()) {
                    bottomView.setVisibility(View.GONE);
                }
                // Ad and paid videos return before loadAds, so no further ads are requested over
                // them. Only back ads keep the emotion view visible.
                if (currentVideo.isAd() || currentVideo.isHasPay()) {
                    if (currentVideo.isAd()) {
                        bottomView.setVisibility(View.GONE);
                    }
                    AdsManager.getInstance().destroyCurrent();
                    if (currentVideo.isBackAd()) {
                        emotionView.setVisibility(View.VISIBLE);
                        if (isFullScreen) {
                            emotionView.audioAdType(false);
                        }
                    } else {
                        emotionView.cancelTimer();
                        isAdLoading = false;
                        emotionView.setVisibility(View.GONE);
                    }
                    return;
                } else {
                    emotionView.cancelTimer();
                    isAdLoading = false;
                    emotionView.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            loadAds();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void reloadCurrentAlbum() {
        checkSecurityTags(album);
    }

    /**
     * Auto-play needs a current, non-ad video, no ad loading, and canAutoPlay set.
     */
    public final boolean isAutoPlayAllowed() {
        return currentVideo != null && !currentVideo.isAd() && !isAdLoading && canAutoPlay;
    }

    public final void resumeTimers() {
        if (adManager != null) {
            adManager.resume();
        }
        if (progressTracker != null) {
            progressTracker.resume();
        }
    }

    public final void syncSourceLevel() {
        // Remaps the level-one source only when forceRefresh is set. Pages not listed keep their
        // value.
        if (!forceRefresh) return;
        switch (SourceManager.getInstance().getReport().getPage()) {
            case ANIMATED_STAR:
                SourceManager.getInstance().getReport().setL1Change(StatisBusiness.Level1.dr.toString());
                break;
            case BBK:
                SourceManager.getInstance().getReport().setL1Change(StatisBusiness.Level1.vr.toString());
                break;
            case MINE:
                SourceManager.getInstance().getReport().setL1Change(StatisBusiness.Level1.cr.toString());
                break;
            case BBX:
                SourceManager.getInstance().getReport().setL1Change(StatisBusiness.Level1.xr.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Logged-in users go through the block-list check first. Other users prepare the video
     * directly.
     */
    public final void checkLoginAndPlay2() {
        if (Utility.getUserStatus()) {
            checkVipAndPlay();
        } else {
            prepareVideo(currentVideo);
        }
    }

    public final boolean isSpecialAlbum() {
        return album != null && (album.getId() == 149 || album.getId() == 158
                || album.getId() == 159);
    }

    public final void notifyAdapterChanged() {
        if (playerAdapter != null) {
            playerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Produces eight digits: year, month, day.
     */
    public final String getTodayDateString() {
        return TimeUtils.format(new Date(), "yyyyMMdd");
    }

    /**
     * When the block list has entries, album must be non-null, because its id is read directly. A
     * blocked album stops playback and shows state 2. Otherwise the block state is refreshed, and
     * this activity receives the result.
     */
    public final void checkVipAndPlay() {
        if (BlockListManager.getSharedInstance().hasBlockedIds()) {
            if (BlockListManager.getSharedInstance().isBlocked(album.getId())) {
                canExit = true;
                exitRequested = false;
                stopVideoPlayer();
                if (videoView != null) {
                    resetPlayerState();
                }
                updateDisplayState(2);
            } else {
                adShownOnce = true;
                setLoadingVisible(true);
                BlockListManager.getSharedInstance().updateAlbumBlockState(this, album, this);
            }
        } else {
            adShownOnce = true;
            setLoadingVisible(true);
            BlockListManager.getSharedInstance().updateAlbumBlockState(this, album, this);
        }
    }

    public final boolean isLocalDownloadReady() {
        VideoDownloadInfo info = getDownloadInfo(currentVideo);
        return info != null && info.isExist() && info.is_finished();
    }

    /**
     * The gates run in a fixed order. Sleep mode shows page 2. Then an expired countdown, or the
     * rest-time limit with no preset type, shows page 1. Only if all pass does the video play.
     */
    public final void playCurrentVideo() {
        resetPlayerState();
        currentVideo = getVideoAt(currentIndex);
        if (Utility.isSleepMode(mActivity) && Utility.isSleepModeCheckNeeded(mActivity)) {
            showBlockedPage(2);
        } else {
            if (PresetTimeUtil.getInstance().isCountDownOver()) {
                showBlockedPage(1);
                return;
            }
            if (Utility.isRestTimeOverLimit(playReport) && PresetTimeUtil.getInstance().isNoneType()) {
                showBlockedPage(1);
                return;
            }
            if (currentVideo == null) {
                currentVideo = getVideoAt(currentIndex);
            }
            playVideo(currentVideo);
        }
    }

    public final void trackAdClick(AdResultBean adResult, boolean isBlueV,
                              StatisBusiness.AdType adType, String playId) {
        TrackerBE.JOBuilder jo = new TrackerBE.JOBuilder();
        if (currentVideo != null) {
            jo.add("refer_page_name", "")
                    .add("content_id", currentVideo.getId())
                    .add("content_title", currentVideo.getName())
                    .add("author_name", currentVideo.getSinger())
                    .add("age_appropriate", currentVideo.getAgeType())
                    .add("content_duration", getDurationBucket(currentVideo));
            // Album fields are added only when the video has an album.
            Album album = currentVideo.getAlbums();
            if (album != null) {
                jo.add("content_album", album.getName())
                        .add("content_album_id", album.getId());
            }
        }
        if (adResult != null) {
            jo.add("ad_position", "播放器顶部")
                    .add("ad_type", "播放器顶部")
                    .add("ad_position_nub", getPositionTag(playId))
                    .add("ad_id", adResult.getBannerId())
                    .add("ad_content", adResult.getTitle())
                    .add("ad_channel", adType)
                    .add("ad_category", adResult.getAds_category())
                    .add("bidfloor", adResult.getBidfloor())
                    .add("price", adResult.getPrice());
        }
    }

    /**
     * Stops only a player in playback state, but always replays the current video afterwards.
     */
    public void stopForDeviceSwitch() {
        if (videoView.isInPlaybackState()) {
            videoView.stop();
            hidePlayerViews();
            playPauseButton.setImageResource(R.drawable.player_icon_play_new);
            if (audioFocusManager != null) {
                audioFocusManager.releaseAudioFocus();
            }
        }
        Log.e("VideoPlayerActivityV5", "onDeviceSelected, stop success!");
        playVideo(currentVideo);
    }

    /**
     * Any exception from the player is reported as not playing.
     */
    public final boolean isVideoPlaying() {
        try {
            return videoView.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * playInfo is cleared and the label set to the local path for this playback. The update time
     * is written back so the download counts as recently used. A failed write does not block
     * playback.
     */
    public final void playLocalVideo(VideoDownloadInfo info, VideoModel video) {
        playInfo = null;
        lastErrorCode = -1;
        bindVideoInfo(video, false);
        displayLabel = info.getVideo_local_path();
        TrackUtil.trackEvent("localplay", "view");
        videoView.switchToMultiSourcePlayer();
        info.setUpdateTime(System.currentTimeMillis());
        try {
            LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(info);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        playUrl(info.getId(), info.getName(), info.getVideo_local_path(), false);
    }

    public final void trackVideoView(VideoModel video) {
        if (video != null) {
            TrackerBE.JOBuilder jo = new TrackerBE.JOBuilder()
                    .add("refer_page_name", "")
                    .add("content_id", video.getId())
                    .add("content_title", video.getName())
                    .add("author_name", video.getSinger())
                    .add("age_appropriate", video.getAgeType())
                    .add("content_duration", getDurationBucket(video));
            // Album fields are added only when the video has an album.
            Album album = video.getAlbums();
            if (album != null) {
                jo.add("content_album", album.getName())
                        .add("content_album_id", album.getId());
            }
        }
    }

    public final void loadRecommendAlbum(final RecommendInfoEntity recommendInfoEntity) {
        warnToastView.removeRunnable();
        hasMoreData = false;
        isLoading = false;
        bottomLayout.setVisibility(View.GONE);
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        // The list is emptied and hidden before the request is made. On API failure nothing
        // refills it.
        videoList.clear();
        recommendList.setVisibility(View.GONE);
        notifyAdapterChanged();
        // Holds the recommended video's id for matching against the loaded page later. Only id,
        // name, image and resource are copied.
        final VideoModel temp = new VideoModel();
        temp.setId(recommendInfoEntity.getVideo().getId());
        temp.setName(recommendInfoEntity.getVideo().getName());
        temp.setImage(recommendInfoEntity.getVideo().getImage());
        temp.setResource(recommendInfoEntity.getVideo().getResource());
        RetrofitAdapter.getInstance().create(VideoAPI.class).getAlbumByVideoId(temp.getId(),
                Utility.getSensitiveStatus(), AppConfig2.ALBUM_QUERY_PARAM).enqueue(new BaseApiListener<Album>() {
            @Override
            public void onApiSuccess(Album result) {
                VideoPlayerActivityV5.setAlbum(VideoPlayerActivityV5.this, result);
                if (result != null) {
                    VideoPlayerActivityV5.loadAlbum(VideoPlayerActivityV5.this, VideoPlayerActivityV5.getAlbum(VideoPlayerActivityV5.this));
                    VideoPlayerActivityV5.setCurrentIndex(VideoPlayerActivityV5.this, 0);
                    // Positions below 20 fall inside the first page, so a single request from 0
                    // for 30 items covers them without placeholders.
                    if (result.getVideo_index() < 20) {
                        PlayerListHelper.getInstance().loadVideoDatas(0, 30, result.getId(), videoDatasEntity ->
                                TaskDispatcher.getInstance().post(new PostRunnable(() -> {
                                    if (videoDatasEntity != null && videoDatasEntity.size() > 0) {
                                        // The list is replaced only when the page is non-empty, so
                                        // an empty or null result leaves the cleared list as it
                                        // is.
                                        VideoPlayerActivityV5.getVideoList(VideoPlayerActivityV5.this).clear();
                                        VideoPlayerActivityV5.getVideoList(VideoPlayerActivityV5.this).addAll(videoDatasEntity);
                                        VideoPlayerActivityV5.refreshVideoList(VideoPlayerActivityV5.this);
                                        VideoPlayerActivityV5.handleNewVideos(VideoPlayerActivityV5.this, videoDatasEntity);
                                        // Finds where the recommended video landed in the rebuilt
                                        // list. If it is not found, currentIndex keeps the 0 set
                                        // above.
                                        for (int i = 0; i < VideoPlayerActivityV5.getVideoList(VideoPlayerActivityV5.this).size(); i++) {
                                            VideoModel video = (VideoModel) VideoPlayerActivityV5.getVideoList(VideoPlayerActivityV5.this).get(i);
                                            if (video.getId() == temp.getId()) {
                                                VideoPlayerActivityV5.setCurrentIndex(VideoPlayerActivityV5.this, i);
                                                break;
                                            }
                                        }
                                    }
                                })));
                    } else {
                        int index = result.getVideo_index();
                        // Rounds the album position down to the start of its 20-item page.
                        // Example: video_index 47 gives offset 40, so the request covers positions
                        // 40 to 59.
                        int offset = index / 20 * 20;
                        PlayerListHelper.getInstance().loadVideoDatas(offset, 20, result.getId(), videoDatasEntity ->
                                TaskDispatcher.getInstance().post(new PostRunnable(() -> {
                                    if (videoDatasEntity != null && videoDatasEntity.size() > 0) {
                                        VideoPlayerActivityV5.getVideoList(VideoPlayerActivityV5.this).clear();
                                        // Placeholders keep the loaded page at its position in the album
                                        for (int i = 0; i < offset; i++) {
                                            VideoPlayerActivityV5.getVideoList(VideoPlayerActivityV5.this).add(VideoModel.createEmptyVideo());
                                        }
                                        VideoPlayerActivityV5.getVideoList(VideoPlayerActivityV5.this).addAll(videoDatasEntity);
                                        VideoPlayerActivityV5.refreshVideoList(VideoPlayerActivityV5.this);
                                        VideoPlayerActivityV5.handleNewVideos(VideoPlayerActivityV5.this, videoDatasEntity);
                                        for (int i = 0; i < VideoPlayerActivityV5.getVideoList(VideoPlayerActivityV5.this).size(); i++) {
                                            VideoModel video = (VideoModel) VideoPlayerActivityV5.getVideoList(VideoPlayerActivityV5.this).get(i);
                                            if (video.getId() == temp.getId()) {
                                                VideoPlayerActivityV5.setCurrentIndex(VideoPlayerActivityV5.this, i);
                                                break;
                                            }
                                        }
                                    }
                                })));
                    }
                    // These flags and the source tags are set as soon as the page request is
                    // queued, before its videos arrive.
                    VideoPlayerActivityV5 activity = VideoPlayerActivityV5.this;
                    activity.albumRefreshing = false;
                    activity.canExit = false;
                    activity.albumLoading = false;
                    VideoPlayerActivityV5.setWarnModel(activity, null);
                    VideoPlayerActivityV5.refreshProgressBar(VideoPlayerActivityV5.this);
                    VideoPlayerActivityV5.setControlsVisible(VideoPlayerActivityV5.this, true);
                    PageSourceConstants.VIDEO_SOURCE = "play_top";
                    VideoPlayerActivityV5.setPlaySource(VideoPlayerActivityV5.this, "touch");
                    VideoPlayerActivityV5.setPlayFrom(VideoPlayerActivityV5.this, PageSourceConstants.VIDEO_SOURCE);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
            }
        });
    }

    /**
     * Clears the seek flag and last URL before picking, so state from the previous video is not
     * reused.
     */
    public final void loadNextVideo(boolean isAutoPlay) {
        isSeekingDone = false;
        lastPlayedUrl = "";
        resetPlayerState();
        currentVideo = pickVideo(isAutoPlay, true, true);
        // A null or fake entry means the page around currentIndex is not loaded yet. That page is
        // requested and inserted, and nothing plays in this call.
        if (currentVideo == null || currentVideo.isFakeData()) {
            if (album != null) {
                // After five empty loads the screen gives up with a toast and closes, rather than
                // requesting the same page again.
                if (emptyLoadCount >= 5) {
                    ToastUtils.showLong(R.string.video_error_hint_message);
                    finish();
                } else {
                    // Ads before the current index are not part of the album's paging
                    int skipped = 0;
                    // Ads are counted only when currentIndex lies inside the list. Otherwise
                    // skipped stays 0 and the raw index decides the page.
                    if (videoList != null && videoList.size() > 0 && currentIndex < videoList.size()) {
                        for (int i = 0; i < videoList.size(); i++) {
                            if (i < currentIndex) {
                                VideoModel v = videoList.get(i);
                                if (v.isAd()) skipped++;
                            }
                        }
                    }
                    // Page offsets count album videos only, so ads before the current index are
                    // subtracted before rounding down to a multiple of 20. Example: currentIndex
                    // 45 with 3 ads before it gives (45 - 3) / 20 * 20 = 40. When currentIndex is
                    // not above the ad count, the raw index is rounded instead, e.g. 3 gives 0.
                    int offset = (currentIndex > skipped ? (currentIndex - skipped) / 20 : currentIndex / 20) * 20;
                    PlayerListHelper.getInstance().loadVideoDatas(offset, 20, album.getId(), videoDatasEntity -> {
                        insertVideosAt(offset, videoDatasEntity);
                    });
                }
                return;
            }
        }
        // These are the same gates as in playCurrentVideo, in the same order.
        if (Utility.isSleepMode(mActivity) && Utility.isSleepModeCheckNeeded(mActivity)) {
            showBlockedPage(2);
        } else if (PresetTimeUtil.getInstance().isCountDownOver()) {
            showBlockedPage(1);
        } else if (Utility.isRestTimeOverLimit(playReport) && PresetTimeUtil.getInstance().isNoneType()) {
            showBlockedPage(1);
        } else if (currentVideo != null) {
            // When in full screen without a network, the wait is flagged. The call stops here if
            // isNetworkBlocked reports true, and otherwise still tries to play.
            if (isFullScreen && !Utility.isNetWorkOk(mActivity)) {
                waitingForNetwork = true;
                if (isNetworkBlocked()) {
                    return;
                }
            }
            playVideo(currentVideo);
        } else {
            ToastUtils.showLong(R.string.video_error_hint_message);
            finish();
        }
    }

    public final void unlockAndResume() {
        // Works only while locked and not in rest mode. Both lock flags are cleared before the UI
        // is restored.
        if (isLocked && !isInRestMode) {
            Log.e("TeaTimer", "unLockResume....");
            isLocked = false;
            pausedByLock = false;
            // The player is stopped and controls reshown only when autoStartOnResume is set.
            // controlsView is hidden in either case.
            if (autoStartOnResume) {
                stopVideoPlayer();
                showControls(true);
                fullscreenButton.setVisibility(View.VISIBLE);
                if (overlayView.getVisibility() != View.GONE) {
                    overlayView.setVisibility(View.GONE);
                }
            }
            if (controlsView.getVisibility() != View.GONE) {
                controlsView.setVisibility(View.GONE);
            }
        }
    }

    public final void refreshVideoInfo() {
        switchToHighDefinition();
    }

    public final void playVideoSource(VideoModel video, String[] urls,
                                 long[] vmemSizes, String sourceTag, int consumedMs) {
        displayLabel = urls[0];
        // Only a lone URL, with seeking allowed and no local proxy, takes the single-source
        // player. More than one URL, seeking disabled, or a proxy all fall back to the
        // multi-source player. urls must hold at least one entry, because urls[0] is read first.
        if (urls.length != 1 || !canSeek || ProxyCheckUtil.isLocalProxyExists()) {
            videoView.switchToMultiSourcePlayer();
            startPlayback(consumedMs, sourceTag, urls, vmemSizes, true);
            return;
        }
        videoView.switchToSingleSourcePlayer();
        playSingleSource(video, consumedMs, sourceTag, urls[0]);
    }

    public final void restartPlayback() {
        restartPlayer();
    }

}
