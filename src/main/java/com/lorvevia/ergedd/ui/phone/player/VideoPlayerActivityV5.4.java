package com.lorvevia.ergedd.ui.phone.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.AdsManager;
import com.lorvevia.ergedd.advertisement.view.AdView;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.VideoWarnAlertType;
import com.lorvevia.ergedd.data.VideoWarnModel;
import com.lorvevia.ergedd.data.video.RecommendInfoEntity;
import com.lorvevia.ergedd.data.video.TimeSetModel;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.BufferReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoPlayerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.VideoRecommendAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.DisposableCountDownTimer;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.PlayerJumpUtil;
import com.lorvevia.ergedd.util.PresetTimeUtil;
import com.lorvevia.ergedd.util.PrivilegeUtil;
import com.lorvevia.ergedd.util.ScreenUtils;
import com.lorvevia.ergedd.util.SoundUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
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
import com.lorvevia.ergedd.view.player.VideoPlayerContainerView;
import com.lorvevia.ergedd.view.video.PresetCustomCountWindow;
import com.lorvevia.ergedd.view.video.VideoInteractionController;
import com.lorvevia.library.player.VideoViewProxy;
import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.PlayerStateListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import annotations.RetainAnnotation;

import app.statistics.EventKeys;

import settings.AppContextHolder;

import settings.AppSettings;

import app.shield.BlockListManager;

import app.audio.Stopwatch;

@RetainAnnotation
public class VideoPlayerActivityV5 extends UIBaseActivity implements
        VideoMoreView.IMoreActionListener,
        BlockListManager.ShieldCallback,
        PlayerStateListener,
        IAdClickListener,
        AdView.onClickCloseListener,
        EmotionView.ICallbackListener,
        AudioFocusManager.AudioListener,
        FlowAdView.FlowAdClickListener,
        VideoPlayerContainerView.SeekTouchCallback,
        PlayerCallbacks.OnSeekCompleteListener,
        VideoViewProxy.PlayingSecondListener,
        View.OnClickListener,
        VideoInteractionController.AnimDisableListener,
        IAdExposureListener {

    public static boolean enableSingleVideoDurationTrack;

    public ImageView mBackButton;
    public VideoRecommendAdapter mRecommendAdapter;

    public RecyclerView mRecommendList;
    public boolean mAlbumLoading;

    public Album album = null;

    public VideoViewProxy mVideoView;
    public BufferReport mBufferReport;
    public String mBufferMark;

    public View mAudioBar;
    public ImageView mFullscreenIcon;

    public int mCurrentPosition;

    public SeekBar mSeekBar;
    public VideoWarnModel mWarnModel;

    public VideoWarnUnlockView mWarnUnlockView;
    public VideoWarnAlertView mWarnAlertView;
    public UnlockDialog mAlertDialog;
    public UnlockDialog payUnlockDialog2;
    public VideoWarnToastView mWarnToastView;

    public CountDownTimer mBufferTimer;
    public boolean mAudioPaused;

    public ImageView backIcon;
    public ImageView closeIcon;
    public TextView audioTitleText;

    public VideoPlayerAdapter playerAdapter;
    public LinearLayoutManager layoutManager;

    public RelativeLayout adLayout;
    public ImageView playPauseButton;

    public ImageView closeButton;
    public ImageView fullscreenButton;
    /**
     * 12 is list cycle, matching updateCycleMode.
     */
    public int playMode = 12;

    public CountDownTimer clockTimer;
    public VideoReportDialog mReportDialog;
    public VideoPlayerContainerView playerContainer2;
    public EmotionView emotionView;

    public UnlockDialog unlockDialog;
    public boolean adShowing = false;

    public int adCount;
    public String currentVideoUrl;
    public VideoShareView shareView;
    public VideoMoreView moreView;

    public boolean adClickEnabled;
    public DisposableCountDownTimer countDownTimer;
    public LinearLayout presetTimeLayout;
    public View anchorView;
    public TextView definitionText;

    public static boolean debugFlag;

    public SeekBar progressBar;
    public View rootView;
    public AudioFocusManager audioFocusManager;

    public final Stopwatch adManager;

    public ArrayList<VideoModel> videoList = new ArrayList<>();
    public int currentIndex;

    public VideoModel currentVideo;
    public LinearLayout adLayout2;
    public RelativeLayout adContainer3;
    public boolean adFinished;
    public final Runnable pendingRunnable;

    public final void setupListeners() {
        emotionView.setCallbackListener(this);

        playerContainer2.setSingleTap(VideoPlayerActivityV5.this::onSingleTap);
        playerContainer2.setDoubleTap(VideoPlayerActivityV5.this::onDoubleTapSeek);

        adLayout.setOnClickListener(VideoPlayerActivityV5.this::onLockPlayClick);
        backIcon.setOnClickListener(VideoPlayerActivityV5.this::onBackClick);
        playPauseButton.setOnClickListener(VideoPlayerActivityV5.this::onPlayPauseClick);
        playerAdapter.setItemListener(VideoPlayerActivityV5.this::onVideoListItemClick);

        closeIcon.setOnClickListener(VideoPlayerActivityV5.this::onCycleModeClick);

        mAudioBar.setOnLongClickListener(VideoPlayerActivityV5.this::onTouchToggle);
        Runnable runnable = VideoPlayerActivityV5.this::handleLockState;
        // The touch handler receives handleLockState as the action to run.
        mFullscreenIcon.setOnTouchListener((v, event) -> onLongPressTouch(runnable, v, event));

        closeButton.setOnClickListener(VideoPlayerActivityV5.this::onLockButtonClick);
        shareView.setOnClickListener(VideoPlayerActivityV5::onEmptyClick);
        mBackButton.setOnClickListener(VideoPlayerActivityV5.this::onMoreClick);
        moreView.setOnClickListener(VideoPlayerActivityV5::onNoopClick);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic progress updates are ignored; only user drags show the preview.
                if (fromUser) {
                    // No preview until the player reports a positive duration.
                    if (getVideoPlayer(VideoPlayerActivityV5.this).getDuration() > 0) {
                        // The seekToProgress result is multiplied by 1000 before it is shown
                        // against getDuration(). The flag is false while dragging; only the
                        // release in onStopTrackingTouch passes true.
                        int pos = seekToProgress(seekBar.getProgress(), false) * 1000;
                        //切换到pre-action模式
                        getContainerView(VideoPlayerActivityV5.this).showSeekBarPreAction(pos,
                                getVideoPlayer(VideoPlayerActivityV5.this).getDuration());
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                TrackUtil.trackEvent("video.player", "seek");
                // The initialized flag is true only for the duration of a drag;
                // onStopTrackingTouch sets it back to false.
                setInitialized(VideoPlayerActivityV5.this, true);
                dismissOverlays(VideoPlayerActivityV5.this);
                refreshPlayerViews(VideoPlayerActivityV5.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setPaused(VideoPlayerActivityV5.this, false);
                int progress = seekBar.getProgress();

                getContainerView(VideoPlayerActivityV5.this).hideSeekBarPreAction();

                // Both checks are needed: no report means no save time, and a save time is stamped
                // only for an online report with a known duration.
                if (getCurrentPlayReport(VideoPlayerActivityV5.this) != null) {
                    if (getCurrentPlayReport(VideoPlayerActivityV5.this).isOnline()
                            && getVideoPlayer(VideoPlayerActivityV5.this).getDuration() > 0) {
                        setLastSaveTime(VideoPlayerActivityV5.this, System.currentTimeMillis());
                    }
                }

                // The pre-action view is hidden and the save time is stamped before the seek is
                // issued.
                seekToProgress(progress, true);

                setControlsVisible(VideoPlayerActivityV5.this, true);
                setInitialized(VideoPlayerActivityV5.this, false);
            }
        });

        fullscreenButton.setOnClickListener(this::showQualitySelector);

        mWarnUnlockView.setOnUnlockClickListener(new VideoWarnUnlockView.OnUnlockClickListener() {
            @Override
            public void onUnlock() {
                restoreState(VideoPlayerActivityV5.this);
            }

            @Override
            public void onBack() {
                setWarnVisible(false);
            }
        });

        mWarnAlertView.setOnAlertSelectListener(new VideoWarnAlertView.OnAlertSelectListener() {

            @Override
            public void onAlert(VideoWarnAlertType type) {
                showWarnAlert(VideoPlayerActivityV5.this, type);
            }

            @Override
            public void onBack() {
                setWarnVisible(false);
            }
        });
        mWarnToastView.setOnToastListener(new VideoWarnToastView.OnToastListener() {
            @Override
            public void onPlayComplete() {
                // Controls are hidden and the model's cache is checked before the toast is hidden.
                setShowingControls(VideoPlayerActivityV5.this, false);
                checkModelCached(VideoPlayerActivityV5.this, getVideoModel(VideoPlayerActivityV5.this));
                getToastView(VideoPlayerActivityV5.this).hide();
            }
        });
    }

    // dialog 也隐藏底部的 Nav Bar
    public final void setDialogBarHidden(Dialog dialog) {
        // A failure to hide the bars is ignored so the dialog can still be shown.
        try {
            ImmersionBar.with(this, dialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
        } catch (Exception ignored) {

        }
    }

    public final void startClockTimer() {
        // Integer.MAX_VALUE ms is about 24.8 days, so the clock ticks once a second with no
        // practical end and onFinish does nothing. Each call builds a new timer and stores it in
        // clockTimer.
        clockTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = getDateFormat(VideoPlayerActivityV5.this).format(new Date());
                getTitleText(VideoPlayerActivityV5.this).setText(time);
            }

            @Override
            public void onFinish() {

            }
        };
        clockTimer.start();
    }


    /**
     * Adds to adCount without resetting it, so passing the same list twice counts its ads twice.
     */
    public final void countAds(List<VideoModel> mPlayList) {
        for (VideoModel subVideoModel : mPlayList) {
            if (subVideoModel.isAd()) {
                adCount++;
            }
        }
    }


    public void initBufferReport() {
        try {
            // The report object is reused and its fields are overwritten. The mark changes only
            // when mBufferMark is non-empty, so an earlier mark otherwise stays.
            if (mBufferReport == null) {
                mBufferReport = new BufferReport();
            }
            mBufferReport.setStartBufferTime(System.currentTimeMillis());
            mBufferReport.setId(currentVideo.getId());
            mBufferReport.setCurrent_position(mVideoView.getCurrentPosition());
            mBufferReport.setCurrentResource(currentVideo.getResource());
            if (!TextUtils.isEmpty(mBufferMark)) {
                mBufferReport.setMark(mBufferMark);
            }
            Log.d("MEDIA_INFO_Buffer", "init_buffer_mark: " + mBufferReport.getMark());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * cancelTimers runs first, so only one countdown is active. onTick does nothing; after 10 s,
     * onFinish passes the playing value captured at call time.
     */
    public final void startWarnCountdown(boolean playing) {
        cancelTimers();

        mBufferTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                updatePlayState(VideoPlayerActivityV5.this, playing);
            }
        };
        mBufferTimer.start();
    }

    public final void reportContentComplete(boolean playerInitialized) {
        try {
            // Elapsed time is refreshed before it is read, and it is reported only while the
            // stopwatch runs. reset happens in either case, and any exception is swallowed.
            if (adManager.isRunning()) {
                adManager.refreshElapsedTime();
                reportEvent("content_complete", adManager.getElapsedTime(), playerInitialized);
            }
            adManager.reset();
        } catch (Exception e) {
        }
    }

    public final void initRecyclerView() {
        // currentVideo is taken from the list before the adapter is bound.
        currentVideo = getVideoAt(currentIndex);

        layoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        mRecommendList.setLayoutManager(layoutManager);

        playerAdapter = new VideoPlayerAdapter(mActivity);
        playerAdapter.setData(videoList);
        mRecommendList.setAdapter(playerAdapter);

        updateCycleMode();

        mRecommendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Views refresh only on real movement, but setPlayMode receives every dy,
                // including 0.
                if (dx != 0 || dy != 0) {
                    refreshPlayerViews(VideoPlayerActivityV5.this);
                    setControlsVisible(VideoPlayerActivityV5.this, true);
                }

                setPlayMode(VideoPlayerActivityV5.this, dy);
            }
        });

        if (isSpecialAlbum()) {
            fullscreenButton.setEnabled(true);
            final String def = getAlbumDefinition();
            // A definition other than "hd" or "uhd" leaves the current icon unchanged.
            if ("hd".equals(def)) {
                fullscreenButton.setImageResource(R.drawable.icon_quality_hd);
            } else if ("uhd".equals(def)) {
                fullscreenButton.setImageResource(R.drawable.icon_quality_uhd);
            }
        } else {
            fullscreenButton.setEnabled(false);
            fullscreenButton.setImageDrawable(new BitmapDrawable());
        }

        // 未拥有特权，特权已过期，不可切换
        if (!PrivilegeUtil.hasPrivilege("KEY_PONY") || PrivilegeUtil.isExpire("KEY_PONY")) {
            fullscreenButton.setEnabled(false);
            fullscreenButton.setImageDrawable(new BitmapDrawable());
        }

        // When the privilege has expired, the stored default key goes back to KEY_DEFAULT.
        if (PrivilegeUtil.isExpire("KEY_PONY")) {// 特权已过期，恢复为默认
            AppSettings.getInstance(AppContextHolder.get()).setDefaultKey("KEY_DEFAULT");
        }

        AudioManager manager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (manager != null) {
            // mCurrentPosition holds the maximum music-stream volume. The seek bar runs from 0 to
            // that maximum and starts at the current volume. With no AudioManager the bar keeps
            // its previous range.
            mCurrentPosition = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mSeekBar.setMax(mCurrentPosition);
            mSeekBar.setProgress(manager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }


    public void togglePlay() {
        // Pauses only when mAudioPaused is set and the video is playing; every other combination
        // starts playback.
        if (mAudioPaused && mVideoView.isPlaying()) {
            mVideoView.pausePlaying();
            pauseTimers();
            playPauseButton.setImageResource(R.drawable.player_icon_play_new);

            // Focus is released on pause and requested on start; both steps are skipped when no
            // focus manager exists.
            if (audioFocusManager != null)
                audioFocusManager.releaseAudioFocus();
        } else {
            Log.e("VideoPlayerActivityV5", "startVideo");
            Log.e("TeaTimer", "startVideo mVideoView isAdPlaying : " + mVideoView.isAdPlaying());
            // The preset timer's start point is reset before playback resumes.
            PresetTimeUtil.getInstance().resetStartCalculateTime();
            mVideoView.startPlayback();
            resumeTimers();
            playPauseButton.setImageResource(R.drawable.player_icon_pause_new);

            if (audioFocusManager != null)
                audioFocusManager.requestAudioFocus(VideoPlayerActivityV5.this);
        }
    }


    /**
     * With no download info and a non-null model, playback is allowed by the network rule, by
     * debugFlag, or offline once adFinished is set. Otherwise a non-empty local path is required.
     */
    public final boolean canPlayModel(VideoModel videoModel) {
        VideoDownloadInfo videoDownloadInfo = getDownloadInfo(videoModel);
        if (videoDownloadInfo == null && videoModel != null) {
            return Utility.allowDownloadOrPlaySong(mActivity) || debugFlag || (adFinished && !Utility.isNetWorkOk(mActivity));
        }

        return !TextUtils.isEmpty(videoDownloadInfo.getVideo_local_path());
    }

    public final void updateCycleMode() {
        playMode = AppSettings.getInstance(mActivity).getCycleMode();
        switch (playMode) {
            case 12: // 列表循环
                closeIcon.setImageResource(R.drawable.icon_player_listcycle);
                break;
            case 13: // 单个循环
                closeIcon.setImageResource(R.drawable.icon_player_cycle);
                break;
            // Mode 14 is stored back as 12, so later reads see list cycle. Values other than 12,
            // 13 and 14 keep playMode as read and leave the icon unchanged.
            case 14:
                playMode = 12;
                AppSettings.getInstance(mActivity).setCycleMode(12);
                closeIcon.setImageResource(R.drawable.icon_player_listcycle);
                break;
        }
    }



    /**
     * albumId holds the current video's id, not an album id; albumId1 holds the album's id.
     * Missing values become 0 or "". Ads are added only when no ad is showing and the current
     * video is not itself an ad, and the current ad is destroyed before the new one is added.
     */
    public final void loadAds() {
        VideoModel video = this.currentVideo;
        int albumId = video == null ? 0 : video.getId();
        VideoModel video1 = this.currentVideo;
        String name = video1 == null ? "" : video1.getName();
        Album album = this.album;
        int albumId1 = album != null ? album.getId() : 0;
        Album album1 = this.album;
        String albumTitle = album1 == null ? "" : album1.getName();
        if (!AdsManager.getInstance().adIsShowing() && currentVideo != null && !currentVideo.isAd()) {
            AdsManager.getInstance().destroyCurrent();
            AdsManager.getInstance().addAds(mActivity, adContainer3, adLayout2, albumId, name, albumId1, albumTitle);
        }

    }

    public void reportRecommendClick(int position) {
        RecommendInfoEntity item = mRecommendAdapter.getItem(position);
        if (item != null) {
            // For example, album 5 and video 9 give "<page>_5_9". A null item skips only this
            // event; the page events below still fire.
            String refer = getPageName() + "_" + item.getAlbum_id() + "_" + item.getVideo_id();
            StaticsEventUtil.statisCommonTdEvent(EventKeys.PLAYER_RECOMMEND_CLICK, refer);
        }

        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        if (page == AVSourceReport.PAGE.BBK) {
            TrackUtil.trackEvent(EventKeys.PLAYER_RECOMMEND_BBK);
            StaticsEventUtil.statisCommonTdEvent(EventKeys.PLAYER_RECOMMEND_BBK, null);
            // position + 1 makes the reported slot 1-based, so position 0 is reported as 1.
            StaticsEventUtil.statisCommonTdEvent(String.format(getResources().getString(R.string.td_Player_recommend_bbk_click), position + 1), null);
        } else if (page == AVSourceReport.PAGE.BBX) {
            TrackUtil.trackEvent(EventKeys.PLAYER_RECOMMEND_BBX);
            StaticsEventUtil.statisCommonTdEvent(EventKeys.PLAYER_RECOMMEND_BBX, null);
            StaticsEventUtil.statisCommonTdEvent(String.format(getResources().getString(R.string.td_Player_recommend_bbx_click), position + 1), null);
        } else if (page == AVSourceReport.PAGE.MINE) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.PLAYER_RECOMMEND_MINE, null);
            StaticsEventUtil.statisCommonTdEvent(String.format(getResources().getString(R.string.td_Player_recommend_mine_click), position + 1), null);
        } else if (page == AVSourceReport.PAGE.ANIMATED_STAR) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.PLAYER_RECOMMEND_ANIMA, null);
            StaticsEventUtil.statisCommonTdEvent(String.format(getResources().getString(R.string.td_Player_recommend_anima_click), position + 1), null);
        }

    }

    public final void cancelCountdownTimer() {
        // Clearing the field makes repeated calls a no-op.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    public final void adjustBottomMargin() {
        // Runs once: adClickEnabled stays true, so later calls return. The bottom margin is 62 dp
        // when enable() is true and 16 dp otherwise.
        if (adClickEnabled) return;
        adClickEnabled = true;
        if (enable()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) presetTimeLayout.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, ScreenUtils.dp2px(62f));
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) presetTimeLayout.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, ScreenUtils.dp2px(16f));
        }
    }

    private void showPresetCountWindow(TimeSetModel model) {
        PopupWindow window = new PresetCustomCountWindow(mActivity, model.getType());
        window.showAsDropDown(anchorView);
        // Dismissing the window calls onPlayerReset.
        window.setOnDismissListener(() -> {
            //弹窗消失回调
            onPlayerReset();
        });
    }

    public static void launch(Context context, ArrayList<VideoModel> videos, Album album, boolean isComplete, int index) {
        // SoundUtil is released even when context is null.
        SoundUtil.release();
        if (context != null) {
            // Static flag shared by all instances; launch always sets it true.
            enableSingleVideoDurationTrack = true;
            Intent intent = new Intent(context, VideoPlayerActivityV5.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(context instanceof Activity)) {
                // A non-Activity context needs NEW_TASK to start an activity. setFlags replaces
                // the earlier flags, so CLEAR_TOP is repeated here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // The video list goes through PlayerJumpUtil; the intent carries only the EXTRA_VIDEOS
            // flag and the index.
            PlayerJumpUtil.getInstance().setVideos(videos);
            intent.putExtra("EXTRA_IS_COMPLETE", isComplete);
            intent.putExtra("PARAM_ALBUM", album);
            intent.putExtra("EXTRA_VIDEOS", true);
            intent.putExtra("EXTRA_INDEX", index);
            intent.putExtra("EXTRA_ENABLE_SINGLE_VIDEO_DURATION_TRACK", true);
            context.startActivity(intent);
        }
    }

}
