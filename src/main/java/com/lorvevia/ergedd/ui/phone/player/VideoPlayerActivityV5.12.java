package com.lorvevia.ergedd.ui.phone.player;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.view.AdView;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitMediaAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.video.RecommendInfoEntity;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoPlayerAdapter;
import com.lorvevia.ergedd.util.DisposableCountDownTimer;
import com.lorvevia.ergedd.util.JSONUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.NotchHelper;
import com.lorvevia.ergedd.util.PresetTimeUtil;
import com.lorvevia.ergedd.util.PrivilegeUtil;
import com.lorvevia.ergedd.util.ProxyCacheUtils;
import com.lorvevia.ergedd.util.animation.AnimationsContainer;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.ergedd.util.log.api.source.SourceController;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.VideoMoreView;
import com.lorvevia.ergedd.view.VideoReportDialog;
import com.lorvevia.ergedd.view.ads.EmotionView;
import com.lorvevia.ergedd.view.ads.FlowAdView;
import com.lorvevia.ergedd.view.player.VideoPlayerContainerView;
import com.lorvevia.ergedd.view.video.VideoInteractionController;
import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.PlayerStateListener;
import com.lorvevia.library.player.PreVideo;
import com.lorvevia.library.player.VideoViewProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.audio.Stopwatch;
import app.shield.BlockListManager;
import app.statistics.EventKeys;

import annotation.RetainAnnotation;

import retrofit2.Call;

import settings.AppContextHolder;
import settings.AppSettings;

@RetainAnnotation
public class VideoPlayerActivityV5 extends UIBaseActivity implements
        VideoMoreView.IMoreActionListener,
        BlockListManager.ShieldCallback, PlayerStateListener, IAdClickListener,
        AdView.onClickCloseListener, EmotionView.ICallbackListener, AudioFocusManager.AudioListener,
        FlowAdView.FlowAdClickListener, VideoPlayerContainerView.SeekTouchCallback, PlayerCallbacks.OnSeekCompleteListener,
        VideoViewProxy.PlayingSecondListener, View.OnClickListener, VideoInteractionController.AnimDisableListener, IAdExposureListener {
    public static final String TAG = "VideoPlayerActivityV5";
    public static final String EXTRA_SUPPORT_DLNA = "extra_support_dlna";
    /**
     * The map is static and shared by every instance. finish resets debugFlag but leaves this map
     * as it is.
     */
    public static final HashMap<String, String> extraInfoMap = new HashMap<>();
    public static boolean debugFlag;

    public VideoReportDialog reportDialog;
    public ImageView playPauseButton;
    public SeekBar progressBar;
    public TextView timeText;
    public View maskView;
    public TextView tipText;
    public VideoMoreView moreView;
    public PlayReport playReport;
    public PlayReport lastPlayReport;
    public boolean exitRequested;
    public boolean autoPlayNext;
    public View controlLayout;
    public DisposableCountDownTimer disposableTimer;
    public UnlockDialog unlockDialog2;
    public int currentIndex;
    public VideoPlayerAdapter playerAdapter;
    public TextView definitionText;
    public AnimationsContainer.FramesSequenceAnimation frameAnimation;
    public RelativeLayout bottomLayout;
    public VideoModel currentVideo;
    public LinearLayout bottomContainer2;
    public VideoViewProxy videoView;
    public TextView standardDefinitionButton;
    public UnlockDialog unlockDialog;
    public CountDownTimer countDownTimer;
    public boolean pendingResume;

    public ArrayList<VideoModel> videoList = new ArrayList<>();
    public boolean isLoading = false;

    public Album album = null;
    public int playMode = 12;
    public boolean adShowing = false;
    public boolean isDefinitionChanged = false;
    public int pageOffset = 0;
    public int selectedIndex = -1;
    /**
     * current playing progress
     */
    public int currentProgress = 0;
    public boolean autoStartOnResume = VideoPlayerActivityV5.defaultAutoPlay;
    public String duration = "N/A";
    public boolean adClicked;
    public final Stopwatch stopwatch;
    public final Handler uiHandler;
    public boolean isPlaySuccessReported;
    public boolean canExit;
    public boolean shieldChecking;
    public boolean albumRefreshing;
    public final int videoWidth;
    public boolean forceRefresh;
    public final Runnable progressRunnable;


    @Override
    public void finish() {
        VideoPlayerActivityV5.debugFlag = false;
        // The interaction view is detached before the activity finishes.
        VideoInteractionController.getInstance().removeInteractionView(this);
        super.finish();
        // Only messages with what == 0 are removed. Runnables posted to uiHandler are not
        // affected.
        uiHandler.removeMessages(0);
        ProxyCacheUtils.moveCacheFile();
    }

    @Override
    public void flowAdClick() {
        adClicked = true;
    }


    public final VideoDownloadInfo getDownloadInfo(VideoModel videoModel) {
        LocalDatabaseHelper dbHelper = LocalDatabaseHelper.getHelper();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", videoModel.getId());
        map.put("is_finished", true);
        List<VideoDownloadInfo> downloadInfoList = null;
        try {
            // A failed query is treated the same as no finished download.
            downloadInfoList = dbHelper.getDownloadVideosDAO().queryForFieldValues(map);
        } catch (Exception e) {
        }
        if (null != downloadInfoList && downloadInfoList.size() > 0) {
            // Only the first matching record is considered.
            VideoDownloadInfo downloadInfo = downloadInfoList.get(0);
            if (downloadInfo != null) {
                // A record with no path, or whose file is gone, is marked unfinished only on this
                // in-memory object and reported as null. Nothing in this method writes it back.
                if (TextUtils.isEmpty(downloadInfo.getVideo_local_path())) {
                    downloadInfo.setIs_finished(false);
                    return null;
                }
                File file = new File(downloadInfo.getVideo_local_path());
                if (!file.exists()) {
                    downloadInfo.setIs_finished(false);
                    downloadInfo.setVideo_local_path("");
                    return null;
                } else {
                    return downloadInfo;
                }
            }
            return null;
        }
        return null;
    }

    public final void reportPlaySuccess() {
        // forceRefresh is a one-shot flag, cleared before the per-page event is sent.
        if (VideoPlayerActivityV5.this.forceRefresh) {
            VideoPlayerActivityV5.this.forceRefresh = false;
            if (currentVideo != null) {
                String pageName = getPageName();
                pageName += "_" + currentVideo.getId();
                StaticsEventUtil.statisCommonTdEvent(EventKeys.PLAY_SUCCESS_BY_PAGE, pageName);
            }
        }
        List<String> paths = SourceController.getInstance().getSourcePath();

        // The event is sent only once the recorded source path is complete, meaning it has as many
        // entries as the expected source size and is not empty.
        if (paths != null && paths.size() == SourceController.getInstance().getSourceSize() && paths.size() != 0) {
            String key = SourceController.getInstance().getSourceToString() + "playSuccess";

            String value = null;
            if (currentVideo != null) {
                value = String.valueOf(currentVideo.getId());
            }

            if (SourceController.getInstance().getSourcePath().get(0).equals("search")) {
                String search = SourceController.getInstance().getSourceValue();
                if (!TextUtils.isEmpty(search)) {
                    // If currentVideo is null, value is null here and the concatenation yields
                    // "<search>_null".
                    value = search + "_" + value;
                }
            }
            if (SourceController.getInstance().getSourcePath().contains("home_history_recommend")) {
                StaticsEventUtil.statisCommonTdEvent("home.history.recommend.item.click.player.success", SourceController.getInstance().getSourceValue() + "_" + value);
                // Clearing the path makes the size check above fail on later calls. The
                // history-recommend success is therefore reported at most once per recorded path.
                SourceController.getInstance().clearSourcePath();
            } else {

                StaticsEventUtil.statisCommonTdEvent(key, value);
            }

            isPlaySuccessReported = true;
        }
    }

    @Override
    public int getCurrentPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }

        // This returns -1 when there is no player, while getPlayerCurrentPosition returns 0 in the
        // same case.
        return -1;
    }

    @Override
    public VideoModel getCurrentVideo() {
        return currentVideo;
    }

    @Override
    public String getDataName() {
        if (currentVideo != null) {
            return currentVideo.getName();
        }

        return super.getDataName();
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.page_video_player);
    }

    @Override
    public long getPlayerCurrentPosition() {

        try {
            return videoView == null ? 0 : videoView.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getPlayerDuration() {
        try {
            return videoView == null ? 0 : videoView.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public PlayReport getPlayerInfoForAd() {
        return playReport;
    }

    public final VideoModel pickVideo(boolean autoPlay, boolean goingForward, boolean updateSelected) {
        VideoModel nextVideo = null;
        int position = currentIndex;

        // mode 13 keeps the current video on auto-play, mode 14 jumps a random distance
        if (playMode == 13 && autoPlay) {
            nextVideo = getVideoAt(position);
            return nextVideo;
        }


        int skip = 1;
        if (playMode == 14) {
            // In mode 14 the step is a random whole number from 0 to the list size. A step of 0 or
            // of the full size lands back on the current index, so the same video can be picked
            // again.
            skip = (int) (Math.round(Math.random() * videoList.size()));
        }

        int checkedCount = videoList.size();

        // At most one full lap of the list is checked. If no candidate passes canPlayModel, the
        // last one checked is still returned. An empty list skips the loop, which also avoids a
        // modulo by zero, and returns null.
        while (checkedCount > 0) {
            checkedCount -= 1;

            if (goingForward) {
                position += skip;
            } else {
                position -= skip;
            }

            // Adding the size before the modulo keeps a backward step non-negative, since the step
            // never exceeds the size. For example, with 5 videos, index 0 and a step back of 1,
            // (-1 + 5) % 5 = 4.
            position = (position + videoList.size()) % videoList.size();

            nextVideo = getVideoAt(position);

            // The selection follows every candidate, including rejected ones, so it ends on
            // whichever video is returned.
            if (updateSelected) {
                currentIndex = position;
                playerAdapter.setSelectedPosition(currentIndex);
            }

            if (canPlayModel(nextVideo)) {
                break;
            }
        }

        return nextVideo;
    }

    public final void switchToHighDefinition() {
        VideoPlayerActivityV5.this.adShowing = true;
        isDefinitionChanged = true;

        // The position is saved before the player is paused and reloaded. If there is no player,
        // pageOffset keeps its previous value.
        VideoViewProxy videoViewProxy = videoView;
        if (videoViewProxy != null) {
            pageOffset = videoViewProxy.getCurrentPosition();
        }

        setDefinition("uhd");

        bottomContainer2.setBackgroundResource(R.drawable.definition_pressed);
        standardDefinitionButton.setBackgroundResource(R.drawable.definition_unpressed);
        bottomLayout.setVisibility(View.GONE);

        // The choice is saved to settings, so later videos also start in "uhd".
        AppSettings.getInstance(VideoPlayerActivityV5.this)

                .saveDefinition("uhd");

        definitionText.setText(R.string.video_definition_high);

        if (videoView != null) {
            videoView.pausePlaying();
            showPausedState();
            playPauseButton.setImageResource(R.drawable.player_icon_play_new);
        }

        reloadVideo(currentVideo);
    }

    /**
     * There are four quartiles, namely first quartiles (25%), second quartiles (50%),
     * third quartiles (75%) and fourth quartiles (100%).
     * 视频播放百分比 1/4 2/4 3/4 4/4
     *
     * @param duration video duration
     * @param pos video current position
     * @return 0, 25, 50, 75 or 100
     */
    public final int getProgressQuartile(float duration, float pos) {
        int percent = 0;

        if (duration > 0) {
            // Rounding up moves a value just under a boundary into the next quartile. For example,
            // 49 of 200 gives 24.5, which becomes 25 and reports quartile 25. A duration of 0 or
            // less reports 0, and a position past the end reports 100.
            percent = (int) Math.ceil(pos / duration * 100);
        }

        int quartile = 0;

        if (percent >= 25 && percent < 50) {
            quartile = 25;
        } else if (percent >= 50 && percent < 75) {
            quartile = 50;
        } else if (percent >= 75 && percent < 100) {
            quartile = 75;
        } else if (percent >= 100) {
            quartile = 100;
        }

        return quartile;
    }

    /**
     * Same as switchToHighDefinition, except the resume position is given by the caller rather
     * than read from the player.
     */
    public final void switchToHighDefinitionAt(int pos) {
        VideoPlayerActivityV5.this.adShowing = true;
        isDefinitionChanged = true;

        pageOffset = pos;

        setDefinition("uhd");

        bottomContainer2.setBackgroundResource(R.drawable.definition_pressed);
        standardDefinitionButton.setBackgroundResource(R.drawable.definition_unpressed);
        bottomLayout.setVisibility(View.GONE);

        AppSettings.getInstance(VideoPlayerActivityV5.this)

                .saveDefinition("uhd");

        definitionText.setText(R.string.video_definition_high);

        if (videoView != null) {
            videoView.pausePlaying();
            showPausedState();
            playPauseButton.setImageResource(R.drawable.player_icon_play_new);

        }

        reloadVideo(currentVideo);
    }

    @Override
    public boolean isPlaying() {
        try {
            return videoView == null ? false : videoView.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void loadRecommendList(Album album) {
        final int albumID = album.getId();
        VideoAPI videoAPI = RetrofitMediaAdapter.getInstance().create(VideoAPI.class);
        Call<List<RecommendInfoEntity>> listCall = videoAPI.getRecommendList(albumID + "");
        listCall.enqueue(new BaseApiListener<List<RecommendInfoEntity>>() {
            @Override
            public void onApiFailure(ApiErrorMessage message) {
                // On failure or an empty list, old recommendations are cleared and the list is
                // hidden.
                getRecommendAdapter(VideoPlayerActivityV5.this).clearDatas();
                getRelatedList(VideoPlayerActivityV5.this).setVisibility(View.GONE);
            }

            @Override
            public void onApiSuccess(List<RecommendInfoEntity> recommendInfoEntities) {

                if (recommendInfoEntities != null && recommendInfoEntities.size() != 0) {
                    getRecommendAdapter(VideoPlayerActivityV5.this).replaceAll(recommendInfoEntities);
                    // On success, the related list takes the same visibility as the control panel,
                    // so it is not shown while the controls are hidden.
                    getRelatedList(VideoPlayerActivityV5.this)
                            .setVisibility(getControlPanel(VideoPlayerActivityV5.this).getVisibility());
                } else {
                    getRecommendAdapter(VideoPlayerActivityV5.this).clearDatas();
                    getRelatedList(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                }
            }
        });
    }

    public final void updateProgressTime(int progress) {
        int totalSeconds = progress / 1000;
        // progress is in milliseconds. For example, 125000 becomes "02:05". Minutes are not
        // wrapped into hours, so 3725 seconds shows as "62:05".
        String time = String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60);
        timeText.setText(time);

        // Any exception from videoView, including when it is null, is only logged. The time text
        // above has already been updated.
        try {
            if (videoView.getDuration() != -1 || videoView.getDuration() != 0) {
                progressBar.setProgress(progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBlockFailed() {
        setLoadingVisible(false);
        shieldChecking = false;
        canExit = false;
        albumRefreshing = false;

        // The video is prepared unless both exit and auto-play-next were requested.
        if (!exitRequested || !autoPlayNext) {
            prepareVideo(currentVideo);
        }

        // Both request flags are one-shot and cleared whatever the outcome, here and in
        // onBlockStateChanged.
        exitRequested = false;
        autoPlayNext = false;
    }

    public final String getPreferredDefinition() {
        // VIP users get their own saved definition. Everyone else gets the default setting.
        if (AppContextHolder.isVip()) {
            return AppSettings.getInstance(VideoPlayerActivityV5.this).getVipDefinition();
        }

        return AppSettings.getInstance(VideoPlayerActivityV5.this).getDefaultDefinition();
    }

    public final void showReportDialog() {
        AVSourceReport.PAGE pageName = SourceManager.getInstance().getReport().getPage();
        if (pageName == AVSourceReport.PAGE.BBK) {
            trackStatEvent(EventKeys.BBK_VIDEO_REPORT, false);
        } else if (pageName == AVSourceReport.PAGE.BBX) {
            trackStatEvent(EventKeys.BBX_VIDEO_REPORT, false);
        }
        int videoId = 0;
        if (currentVideo != null) {
            videoId = currentVideo.getId();
        }
        moreView.setVisibility(View.GONE);
        reportDialog = new VideoReportDialog(this, "video", videoId);
        reportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // When the dialog closes, immersive full screen is restored. Any failure here is
                // ignored so that dismissing the dialog cannot crash. Short-edge notch mode is
                // applied only on Android P and later.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        NotchHelper.shortEdges(VideoPlayerActivityV5.this);
                    }
                    ImmersionBar.with(VideoPlayerActivityV5.this)
                            .hideBar(BarHide.FLAG_HIDE_BAR)
                            .O0();
                } catch (Exception ignored) {

                }
            }
        });
        reportDialog.show();
    }

    @Override
    public void onBlockStateChanged(boolean comply) {
        setLoadingVisible(false);
        shieldChecking = false;
        canExit = comply;
        albumRefreshing = true;

        if (comply) {

            if (autoStartOnResume) {
                showPlayerAnimated();
            }

            // Playback restarts if either an exit or an auto-play-next was pending.
            if (exitRequested || autoPlayNext) {
                restartPlayback();
            }

            setPlayerMode(2);
        } else {

            // When the check fails during an exit request, play resumes after a delay instead of
            // preparing the current video.
            if (exitRequested) {
                playAfterDelay(1);
            } else {
                prepareVideo(currentVideo);
            }
        }

        exitRequested = false;
        autoPlayNext = false;
    }

    public final String getAlbumDefinition() {
        // The default is "hd". Only albums 149, 158 and 159 read the special definition, and only
        // while the KEY_PONY privilege has not expired.
        if (album == null) {
            return "hd";
        }

        if (PrivilegeUtil.isExpire("KEY_PONY")) {
            return "hd";
        }

        int albumId = album.getId();
        if (albumId == 149 || albumId == 158 || albumId == 159) {

            String definition = AppSettings.getInstance(AppContextHolder.getContext())

                    .getSpecialDefinition();
            return definition;
        }

        return "hd";
    }

    public final void resetControls() {
        resetAdState();
    }

    @Override
    public void putExtraInfo(String key, String value) {
        extraInfoMap.put(key, value);
        Gson gson = new Gson();
        JSONUtil.getInstance().formatJson(TAG, gson.toJson(extraInfoMap));
        showDebugInfo();
    }

    public final String getPageName() {
        AVSourceReport report = SourceManager.getInstance().getReport();
        String pageName = null;
        // Pages not listed leave the result null. reportPlaySuccess then builds "null_<id>" from
        // it.
        switch (report.getPage()) {
            case BBX:
                pageName = "bbx";
                break;
            case BBT:
                pageName = "bbt";
                break;
            case BBK:
                pageName = "bbk";
                break;
            case MINE:
                pageName = "mine";
                break;
            case ANIMATED_STAR:
                pageName = "anim";
                break;
        }
        return pageName;
    }

    public final void setVideoPaths(String[] path, long[] pos, PreVideo preVideo) {
        // path must hold at least one entry, since path[0] is read in both branches. With a single
        // path, pos is not passed to the player.
        if (path.length == 1) {
            Log.i(TAG, "setVideoPath:-->" + path[0]);
            videoView.playUrl(path[0], preVideo);
        } else {
            Log.i(TAG, "setVideoPath:" + path[0]);
            videoView.playUrls(path, pos, preVideo);
        }
        setLoadingVisible(true);
    }


    public final VideoModel getVideoAt(int index) {
        // An index out of range, including a negative one, gives null rather than throwing.
        if (videoList != null
                && videoList.size() > index
                && index >= 0) {

            return videoList.get(index);
        }

        return null;
    }

    public final void showUnlockDialog(final String total, final String daily) {
        Activity activity = mActivity;
        unlockDialog2 = new UnlockDialog(activity,
                "请确认您是家长",
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming and skipping lead to the same handleUnlock call with the same
                        // limits.
                        VideoPlayerActivityV5.handleUnlock(VideoPlayerActivityV5.this, total, daily);
                    }

                },
                new UnlockDialog.OnSkipListener() {
                    @Override
                    public void onSkip() {
                        VideoPlayerActivityV5.handleUnlock(VideoPlayerActivityV5.this, total, daily);
                    }

                    @Override
                    public void onDialogShow() {

                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        VideoPlayerActivityV5 activity = VideoPlayerActivityV5.this;
                        VideoPlayerActivityV5.displayDialog(activity, VideoPlayerActivityV5.getAlertDialog(activity));
                    }

                });
        unlockDialog2.setOnCorrectListener(new UnlockDialog.OnCorrectListener() {
            @Override
            public void OnCorrect() {
                // Playback resumes only if it is not already running, so the preset timer is not
                // reset twice.
                if (VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this) != null
                        && !VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).isPlaying()) {
                    VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).startPlayback();
                    PresetTimeUtil.getInstance().resetStartCalculateTime();
                    VideoPlayerActivityV5.startPlaybackProgress(VideoPlayerActivityV5.this);
                    getBackIcon(VideoPlayerActivityV5.this).setImageResource(R.drawable.player_icon_pause_new);
                }

            }
        });
        setDialogBarHidden(unlockDialog2);
    }

    /**
     * （0,3)分钟
     * （3,10）分钟
     * （10,20）分钟
     * （20,-) 分钟
     *
     * @param currentVideo
     */
    public final String getDurationBucket(VideoModel currentVideo) {
        // getDuration is divided by 60 to give minutes, so 180 gives 3.0. Each lower bound is
        // inclusive, so exactly 3 minutes falls in "3-10m". currentVideo must not be null.
        float mDur = currentVideo.getDuration() / 60f;
        String dur;
        if (mDur < 3) {
            dur = "<3m";
        } else if (mDur < 10) {
            dur = "3-10m";
        } else if (mDur < 20) {
            dur = "10-20m";
        } else {
            dur = ">20m";
        }
        return dur;
    }

}
