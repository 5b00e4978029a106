package com.lorvevia.ergedd.ui.phone.player;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import c2.BlocksChangedEvent;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.view.AdView;
import com.lorvevia.ergedd.api.ABTestAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.RetrofitTbsAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.VideoAnimInfo;
import com.lorvevia.ergedd.data.video.PlayInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.BufferReport;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.statistics.VipSourceManager;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.activity.web.VipPayWebActivity;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.DisposableCountDownTimer;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.PresetTimeUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.ergedd.util.track.PageSourceConstants;
import com.lorvevia.ergedd.util.track.TrackerBE;
import com.lorvevia.ergedd.view.RewardVideoDialog;
import com.lorvevia.ergedd.view.ShieldAlbumDialog;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.VideoMoreView;
import com.lorvevia.ergedd.view.VideoReportDialog;
import com.lorvevia.ergedd.view.ads.EmotionView;
import com.lorvevia.ergedd.view.ads.FlowAdView;
import com.lorvevia.ergedd.view.player.VideoPlayerContainerView;
import com.lorvevia.ergedd.view.video.VideoInteractionController;
import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.PlayerStateListener;
import com.lorvevia.library.player.VideoViewProxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.shield.BlockListManager;
import app.shield.HttpCacheManager;

import n0.RetainAnnotation;

import n2.ButtonActionHelper;

import app.audio.Stopwatch;

import p2.PlaybackMonitor;

import t5.EventBus;

import v1.AppSettings;

/**
 * 视频播放主Activity
 * 负责视频播放、列表管理、广告播放等核心功能
 */
@RetainAnnotation
public class VideoPlayerActivityV5 extends UIBaseActivity implements VideoMoreView.IMoreActionListener, BlockListManager.ShieldCallback, PlayerStateListener, IAdClickListener, AdView.onClickCloseListener, EmotionView.ICallbackListener, AudioFocusManager.AudioListener, FlowAdView.FlowAdClickListener, VideoPlayerContainerView.SeekTouchCallback, PlayerCallbacks.OnSeekCompleteListener, VideoViewProxy.PlayingSecondListener, View.OnClickListener, VideoInteractionController.AnimDisableListener, IAdExposureListener{
    public static final String TAG = "VideoPlayerActivityV5";

    //----------Data-------------
    public VideoModel currentVideo;  //当前播放的视频实体
    public ArrayList<VideoModel> videoList = new ArrayList<>();  //视频播放队列
    public int currentIndex; //当前播放视频的index
    public Album album = null; //当前播放视频的父专辑
    public boolean adPlaying;
    public long disableTouchTime = -1L;
    public long lastSeekPosition = -1L;
    public int lastErrorCode = -3;
    public boolean isInitList = false;
    public PlayInfo playInfo;

    //----------view----------------
    public RelativeLayout adLayout;
    public RelativeLayout newAdLockLayout;
    public RelativeLayout definitionLayout;
    public VideoViewProxy videoView;
    public EmotionView emotionView;
    public SeekBar progressBar; //进度条
    public TextView timeText;
    public ImageView audioPlayButton;
    public TextView audioTitleText;
    public TextView definitionText;
    public View headerView;
    public View containerView;
    public View anchorView;

    //-----------Ad相关---------------
    public boolean isFilmEnd;
    public boolean exitFlow;
    public String currentAd;
    public String pageSource;

    //-----------计数器定义--------------
    public DisposableCountDownTimer countDownTimer;
    public CountDownTimer clockTimer;

    //----------其他全局变量定义-------------
    public boolean pendingRefresh;
    public boolean forceRefresh;
    public boolean exitRequested;
    public boolean canExit;
    public VideoDownloadInfo videoDownloadInfo;
    public boolean isNewVideo;
    public PlayReport playReport;
    public PlayReport adPlayReport;
    public BufferReport bufferReport; //缓冲事件上报

    public int currentProgress = 0;
    public boolean audioPaused;
    public UnlockDialog unlockDialog;
    public ShieldAlbumDialog shieldDialog;
    public VideoReportDialog reportDialog;

    public String lastPlayedUrl;
    public final Stopwatch progressTracker;
    public final ButtonActionHelper buttonActionHelper;
    public final Runnable hideControlsRunnable;

    public final void trackPlayProgress(String action, final long playDuration, final boolean reset){
        // No tracking for a missing video, a non-positive id, a missing view or an ad video.
        if (currentVideo == null || currentVideo.getId() <= 0 || videoView == null || currentVideo.isAd()){
            return;
        }
        // Positions arrive in milliseconds and are reported in seconds; negative values are
        // clamped to 0 below.
        float currentPosition = videoView.getCurrentPosition() / 1000f;
        float duration = videoView.getDuration() / 1000f;
        float playAt = playDuration / 1000f;
        if (currentPosition<0){
            currentPosition = 0;
        }
        if (duration < 0){
            duration = 0;
        }
        if (playAt < 0){
            playAt = 0;
        }
        // 播放时长明显超出总时长时，改用当前进度
        if (playAt > duration * 1.5){
            playAt = currentPosition;
        }
        TrackerBE.JOBuilder params = new TrackerBE.JOBuilder()
                .add("refer_page_name", "")
                .add("content_id", currentVideo.getId())
                .add("content_title", currentVideo.getName())
                .add("content_set", currentVideo.getName())
                .add("content_set_id", currentVideo.getId())
                .add("content_year", currentVideo.getSinger())
                .add("content_category", "")
                .add("content_attribution", "")
                .add("author_name", currentVideo.getSinger())
                .add("author_id", "")
                .add("process", getProgressQuartile(duration, currentPosition)) //四分位阶段
                .add("age_appropriate", currentVideo.getAgeType())
                .add("content_duration", getDurationBucket(currentVideo))
                .add("play_at", playAt)
                .add("progress_at", currentPosition)
                .add("total_at", duration)
                .add("play_action", currentAd)
                .add("from", PageSourceConstants.VIDEO_SOURCE)
                .add("from2", pageSource);
        // This local album is the video's own and shadows the activity's album field, which is not
        // used here.
        Album album = currentVideo.getAlbums();
        if (album != null){
            params.add("content_album", album.getName());
            params.add("content_album_id", album.getId());
        }
    }

    public final void cancelClockTimer(){
        // Setting the field to null after cancelling makes repeat calls no-ops and lets a null
        // check mean no timer is active.
        if (clockTimer != null){
            clockTimer.cancel();
            clockTimer = null;
        }
    }

    public final void removeShadeTips(){
        // Any exception, such as a null adLayout or a tag that is not a String, is printed and
        // swallowed, leaving the remaining children in place.
        try{
            int count = adLayout.getChildCount();
            for(int i = 0; i < count; i++){
                View child = adLayout.getChildAt(i);
                String tag = (String)child.getTag(R.id.tag_ignore);
                if (!TextUtils.isEmpty(tag) && "shadeTip".equals(tag)){
                    adLayout.removeView(child);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void openWelfareWeb(String source){
        // The source is kept in lastPlayedUrl before the page opens.
        lastPlayedUrl = source;
        String url = Utility.formatWelfareUrl("");
        // 30001 is the request code the web page's result comes back with.
        WebActivity.start(mActivity, url, "", 30001);
    }

    public void reportBufferInfo(){
        StaticsEventUtil.statisBufferInfo(bufferReport, StatisBusiness.Event.video);
        // Cleared after sending so the same buffer report is not sent twice.
        bufferReport = null;
    }

    public final void openVipPay(String source){
        lastPlayedUrl = source;
        Intent i = new Intent(VideoPlayerActivityV5.this, VipPayWebActivity.class);
        i.putExtra("source", source);
        i.putExtra("serverTime", 0);
        // 102 is the request code the payment result comes back with; serverTime is always sent as
        // 0 here.
        startActivityForResult(i, 102);
    }

    public final void statVipEntry(String source){
        // Only these two sources set the L1 position; any other source keeps the previous L1 but
        // still sends the VIP report. A null source throws NullPointerException from the string
        // switch.
        switch (source){
            case "广告关闭入口":
                VipSourceManager.getInstance().getReport().setL1(StatisBusiness.VipPosition.vipc1.toString());
                break;
            case "视频高清入口":
                VipSourceManager.getInstance().getReport().setL1(StatisBusiness.VipPosition.vipc2.toString());
                break;
        }
        StaticsEventUtil.statisVipInfo();
    }

    public final void showRewardDialog(final String pos){
        int layoutId = R.layout.dialog_ad;
        // Only the exact banner source gets the ad layout; every other value, including null, gets
        // the definition layout.
        if (!"REWARD_VIDEO_BANNER_SOURCE".equals(pos)){
            layoutId = R.layout.dialog_definition;
        }

        new RewardVideoDialog.Build()
                .setLayoutId(layoutId)
                .setOpenVipListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVipPage(VideoPlayerActivityV5.this, "RewardVideo", pos);
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    // Cancelling resumes playback, restarts the preset timer and progress updates,
                    // and switches the button to the pause icon, undoing the pause that came
                    // before the dialog.
                    @Override
                    public void onClick(View v) {
                        if (getVideoView(VideoPlayerActivityV5.this) != null){
                            getVideoView(VideoPlayerActivityV5.this).resume();
                            PresetTimeUtil.getInstance().resetStartCalculateTime();
                            startPlaybackProgress(VideoPlayerActivityV5.this);
                            getPlayPauseIcon(VideoPlayerActivityV5.this).setImageResource(R.drawable.player_icon_pause_new);
                        }
                    }
                })
                .setExperienceListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ADUtil.getInstance().loadRewardVideo(getHostActivity(VideoPlayerActivityV5.this),
                                pos, new ADUtil.RewardListener() {

                                    @Override
                                    public void onClose() {
                                        if ("REWARD_VIDEO_BANNER_SOURCE".equals(pos)){
                                            onBannerRewardClosed(VideoPlayerActivityV5.this);
                                        } else {
                                            onDefinitionRewardClosed(VideoPlayerActivityV5.this);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        long currentTime = System.currentTimeMillis();
                                        if ("REWARD_VIDEO_BANNER_SOURCE".equals(pos)){
                                            AppSettings.getInstance(getRewardHostActivity(VideoPlayerActivityV5.this)).setBannerRewardTime(currentTime);
                                        } else {
                                            // A completed definition reward also switches the
                                            // stored definition to "uhd"; the banner reward only
                                            // stores its time.
                                            AppSettings.getInstance(getHostActivityAlt(VideoPlayerActivityV5.this)).setDefinitionRewardTime(currentTime);
                                            AppSettings.getInstance(VideoPlayerActivityV5.this).setDefinition("uhd");
                                        }
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                    }
                })
                .setTouchCancelOutside(false)
                .build(mActivity).show();
    }

    public final void requestPlayInfo(@NonNull VideoModel video) {
        // Ad videos skip the play info request and play their resource directly as a single
        // section whose size is given as 0.
        if (video.isAd()){
            Log.d("videoad------>", "进入广告视频" +
                    "\n视频地址：" + video.getResource());
            String name = video.getName();
            int id = video.getId();
            String[] sections = {
                    video.getResource(),
            };
            long[] sectionSizes = {0};
            setTrackParam("video_source", "CDN");
            playWithNetworkCheck(video, sections, sectionSizes, name, id);
            return;
        }
        // Decided once, before the request, so a settings change while the request is in flight
        // does not switch which branch handles the response.
        boolean useIqiyiVideo = !TextUtils.isEmpty(video.getIqiyiFileid()) && AppSettings.getInstance(mActivity).isIqiyiEnabled();
        String lang = AppSettings.getInstance(VideoPlayerActivityV5.this).getPlayLanguage();
        Map<String,Object> params = new HashMap<>();
        params.put("support", DeviceUtils.supportHevcDecoders() ? "1" : "0");
        TrackUtil.trackEvent("video.player", "support_h265", params);
        RetrofitAdapter.getInstance().create(VideoAPI.class).getPlayInfo(video.getId(), lang, DeviceUtils.getSupportVideoType())
                .enqueue(new BaseApiListener<PlayInfo>() {
            @Override
            public void onApiSuccess(PlayInfo response) {
                Log.i(TAG, "reqPlayInfo.onApiSuccess");
                setPlayInfo(VideoPlayerActivityV5.this, response);
                setCurrentIndex(VideoPlayerActivityV5.this, -3);
                setCurrentAlbumId(VideoPlayerActivityV5.this, null);
                setTrackParam("video_source", "CDN");
                if (response != null) {
                    setMarkText(VideoPlayerActivityV5.this, response.getMark());
                } else {
                    setMarkText(VideoPlayerActivityV5.this, "");
                }

                Log.d("MEDIA_INFO_Buffer", "buffer_mark: " + getBufferMark(VideoPlayerActivityV5.this));

                // In this branch an empty play info only records the "2,402" prepare error and
                // returns; it neither counts an error nor shows the failure screen.
                if (useIqiyiVideo){
                    if (response == null || response.getSections() == null
                            || response.getSections().length == 0){
                        if (getCurrentPlayReport(VideoPlayerActivityV5.this) != null && getBufferStartTime(VideoPlayerActivityV5.this) > 0) {
                            long prepareDuration = System.currentTimeMillis() - getBufferStartTime(VideoPlayerActivityV5.this);
                            if (prepareDuration > 0) {
                                getCurrentPlayReport(VideoPlayerActivityV5.this).addPrepare(new PlayReport.Extra(System.currentTimeMillis(), prepareDuration,
                                        new VideoUrlFetcher.ErrorInfo("2,402",
                                                RetrofitAdapter.API_BASE_URL + "videos/" + video.getId() + "/play_info")));
                            }
                            if (response != null){
                                getCurrentPlayReport(VideoPlayerActivityV5.this).setMark(getCurrentPlayInfo(VideoPlayerActivityV5.this).getMark());
                            }
                        }
                        return;
                    } else {
                        if (getCurrentPlayReport(VideoPlayerActivityV5.this) != null && getBufferStartTime(VideoPlayerActivityV5.this) > 0) {
                            long prepareDuration = System.currentTimeMillis() - getBufferStartTime(VideoPlayerActivityV5.this);
                            if (prepareDuration > 0) {
                                getCurrentPlayReport(VideoPlayerActivityV5.this).addPrepare(new PlayReport.Extra(System.currentTimeMillis(), prepareDuration, null));
                            }
                            getCurrentPlayReport(VideoPlayerActivityV5.this).setMark(getCurrentPlayInfo(VideoPlayerActivityV5.this).getMark());
                        }
                    }
                    applyPlayInfo(VideoPlayerActivityV5.this, response);
                }
                else {
                    if (response == null || response.getSections() == null
                            || response.getSections().length == 0) {
                        if (getCurrentPlayReport(VideoPlayerActivityV5.this) != null && getBufferStartTime(VideoPlayerActivityV5.this) > 0) {
                            long prepareDuration = System.currentTimeMillis() - getBufferStartTime(VideoPlayerActivityV5.this);
                            if (prepareDuration > 0) {
                                getCurrentPlayReport(VideoPlayerActivityV5.this).addPrepare(new PlayReport.Extra(System.currentTimeMillis(), prepareDuration,
                                        new VideoUrlFetcher.ErrorInfo("2,402",
                                                RetrofitAdapter.API_BASE_URL + "videos/" + video.getId() + "/play_info")));
                            }
                        }

                        // The failure screen appears only once the count exceeds 5, so the sixth
                        // counted error shows it; earlier ones only hide the recommendation view.
                        incrementErrorCount(VideoPlayerActivityV5.this);
                        if(getErrorCount(VideoPlayerActivityV5.this) > 5){
                            showPlayFailure(false);
                        } else {
                            updateRecommendVisibility(VideoPlayerActivityV5.this, false);
                        }
                        return;
                    }

                    // Unlike the other branches, buffer start time is not checked before the
                    // duration is recorded here; the prepare entry is added whenever a report
                    // exists.
                    if (getCurrentPlayReport(VideoPlayerActivityV5.this) != null){
                        long prepareDuration = System.currentTimeMillis() - getBufferStartTime(VideoPlayerActivityV5.this);
                        if (prepareDuration > 0){
                            getCurrentPlayReport(VideoPlayerActivityV5.this).addPrepare(new PlayReport.Extra(System.currentTimeMillis(), prepareDuration, null));
                        }
                        getCurrentPlayReport(VideoPlayerActivityV5.this).setMark(response.getMark());
                    }
                    applyPlayInfo(VideoPlayerActivityV5.this, response);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                // The error code says where the failure came from: "1,<code>" for an API error
                // with a positive code, "2,401" when there is no usable code. Empty play info
                // elsewhere uses "2,402".
                if (getCurrentPlayReport(VideoPlayerActivityV5.this) != null && getBufferStartTime(VideoPlayerActivityV5.this) > 0){
                    // 接口调用错误上报
                    if (errorMessage != null && errorMessage.getCode() > 0){
                        long prepareDuration = System.currentTimeMillis() - getBufferStartTime(VideoPlayerActivityV5.this);
                        if (prepareDuration > 0) {
                            getCurrentPlayReport(VideoPlayerActivityV5.this).addPrepare(new PlayReport.Extra(System.currentTimeMillis(), prepareDuration,
                                    new VideoUrlFetcher.ErrorInfo("1," + errorMessage.getCode(),
                                            RetrofitAdapter.API_BASE_URL + "videos/" + video.getId() + "/play_info")));
                        }
                        Log.i(TAG, "reqPlayInfo.onApiFailure:" + errorMessage.getCode());
                    } else {
                        long prepareDuration = System.currentTimeMillis() - getBufferStartTime(VideoPlayerActivityV5.this);
                        if (prepareDuration > 0) {
                            getCurrentPlayReport(VideoPlayerActivityV5.this).addPrepare(new PlayReport.Extra(System.currentTimeMillis(), prepareDuration,
                                    new VideoUrlFetcher.ErrorInfo("2,401",
                                            RetrofitAdapter.API_BASE_URL + "videos/" + video.getId() + "/play_info")));
                        }
                        Log.i(TAG, "reqPlayInfo.onApiFailure:2,401");
                    }
                }
                // Every failure counts toward the same limit of more than 5 as an empty response;
                // both branches below behave the same.
                incrementErrorCount(VideoPlayerActivityV5.this);
                if (useIqiyiVideo){
                    if(getErrorCount(VideoPlayerActivityV5.this) > 5){
                        showPlayFailure(false);
                    } else {
                        updateRecommendVisibility(VideoPlayerActivityV5.this, false);
                    }
                } else {
                    if(getErrorCount(VideoPlayerActivityV5.this) > 5){
                        showPlayFailure(false);
                    } else {
                        updateRecommendVisibility(VideoPlayerActivityV5.this, false);
                    }
                }
            }
        });
    }

    //显示屏蔽专辑视频弹窗
    public final void showShieldDialog(int shieldType) {
        // A new dialog is built only when none exists or the previous one is no longer attached,
        // so at most one shield dialog is shown at a time.
        if (shieldDialog == null || !shieldDialog.isAdded()) {
            shieldDialog = new ShieldAlbumDialog();
            shieldDialog.setiCallback(new ShieldAlbumDialog.ICallback() {
                @Override
                public void cancel() {
                    StaticsEventUtil.statisCommonTdEvent("shield_dialog_cancel", null);
                }

                @Override
                public void exit() {
                    StaticsEventUtil.statisCommonTdEvent("shield_already_dialog_sure", null);
                    finish();
                }

                @Override
                public void sure() {
                    StaticsEventUtil.statisCommonTdEvent("shield_dialog_sure", null);
                    handlePlayStart(VideoPlayerActivityV5.this);
                }
            });
            Bundle bundle = new Bundle();
            bundle.putSerializable(ShieldAlbumDialog.ALBUM, album);
            bundle.putInt(ShieldAlbumDialog.TYPE, shieldType);
            shieldDialog.setArguments(bundle);
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, and executePendingTransactions makes isAdded() true at once, so a second
            // quick call sees the dialog and does not stack another one.
            getSupportFragmentManager().beginTransaction().add(shieldDialog, ShieldAlbumDialog.class.getSimpleName()).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    public final void requestBackAd(){
        if (currentVideo == null){
            return;
        }
        // An absent album is sent as id 0; both ids are passed as strings.
        emotionView.requestVideoBackAd((album == null ? 0 : album.getId()) + "",  currentVideo.getId() + "");
    }

    public final void onCloseVipEntry(String source) {
        TrackUtil.trackEvent("video.player", "v1.close.click");
        showUnlockDialog("VipFree", "");
    }

    public final void resetPlayback(){
        adPlaying = false;
        Log.d("MEDIA_INFO_Buffer", "reset");
        // The timer is started only when not already running, so repeated resets do not restart
        // its count.
        if (countDownTimer != null && !countDownTimer.isRunning()){
            countDownTimer.start();
        }
    }

    @Override
    public void clickClose() {
        loadNextVideo(true);
    }

    public void resetProgressUi(){
        currentProgress = 0;
        progressBar.setProgress(0);
        // Formats to "00:00".
        String time = String.format("%02d:%02d", 0, 0);
        timeText.setText(time);
        audioPaused = false;
    }

    @Override
    public void onBlockListLoaded() {
        // The album id is sent as null when no album is set.
        StaticsEventUtil.statisCommonTdEvent("shield_dialog_operate_succ",album != null? String.valueOf(album.getId()):null);
        canExit = true;
        isNewVideo = true;
        // Cache flags are reset and the change event is posted before the failure view is shown,
        // so other listeners can reload with the new block list.
        HttpCacheManager.getSharedInstance().resetFlags();
        EventBus.getDefault().post(new BlocksChangedEvent());
        showPlayFailure(false);
    }

    public final String stripVbPrefix(String video) {
        if (TextUtils.isEmpty(video)) {
            return video;
        }
        if (video.startsWith("vb")) {
            // Once the value starts with "vb", every occurrence is removed, not only the prefix;
            // for example "vbavb1" becomes "a1".
            return video.replaceAll("vb", "");
        } else {
            return video;
        }
    }

    public final void releasePlayer() {
        // The monitor is stopped even when there is no video view.
        PlaybackMonitor.getInstance().stop();
        if (videoView != null) {
            // The ad play report is sent once and then cleared, so a later release does not report
            // it again.
            if (adPlayReport != null){
                AppSettings.getInstance(getApplication()).reportPlay(adPlayReport, StatisBusiness.Event.vi);
                adPlayReport = null;
            }
            videoView.clearPrevideo();
            videoView.replay();
        }
    }

    public final void loadAnimDuration(){
        RetrofitTbsAdapter.getInstance().create(ABTestAPI.class).getVideoAnimDuration("video_animation_effect")
                .enqueue(new BaseApiListener<VideoAnimInfo>() {
            @Override
            public void onApiSuccess(VideoAnimInfo response) {
                if (response != null){
                    // The server gives seconds and the controller takes milliseconds; 3 becomes
                    // 3000. A failed request leaves the step unchanged.
                    VideoInteractionController.getInstance().setAnimStep(VideoPlayerActivityV5.this, response.getSpeedSecond() * 1000);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
            }
        });
    }

    public final void updateDownloadState() {
        // Ad videos are never saved.
        if (currentVideo != null && !currentVideo.isAd()){
            AppSettings.getInstance(this).saveVideo(currentVideo);
        }
    }

}
