package com.lorvevia.ergedd.ui.phone.player;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.view.AdView;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.VideoWarnAlertType;
import com.lorvevia.ergedd.data.VideoWarnModel;
import com.lorvevia.ergedd.data.VideoWarnResultModel;
import com.lorvevia.ergedd.data.video.RecommendInfoEntity;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.activity.RestActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoRecommendAdapter;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.LoginUtil;
import com.lorvevia.ergedd.util.PresetTimeUtil;
import com.lorvevia.ergedd.util.SoundTool;
import com.lorvevia.ergedd.util.SoundUtil;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.VideoMoreView;
import com.lorvevia.ergedd.view.VideoRecommendRecyclerItemDecoration;
import com.lorvevia.ergedd.view.VideoWarnAlertView;
import com.lorvevia.ergedd.view.VideoWarnToastView;
import com.lorvevia.ergedd.view.VideoWarnUnlockView;
import com.lorvevia.ergedd.view.ads.EmotionView;
import com.lorvevia.ergedd.view.ads.FlowAdView;
import com.lorvevia.ergedd.view.ads.SponsorAdView;
import com.lorvevia.ergedd.view.player.VideoPlayerContainerView;
import com.lorvevia.ergedd.view.purchase.PurchaseView;
import com.lorvevia.ergedd.view.video.PlayerPresetTimeWindow;
import com.lorvevia.ergedd.view.video.VideoInteractionController;
import com.lorvevia.library.player.VideoViewProxy;
import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.PlayerStateListener;
import java.util.HashMap;

import action.ButtonActionHelper;
import annotations.RetainAnnotation;
import audio.BackgroundAudioManager;
import app.audio.PlayerLauncher;
import app.audio.Stopwatch;
import settings.AppContextHolder;
import settings.AppSettings;
import app.shield.BlockListManager;
import app.statistics.EventKeys;

/**
 * The activity registers itself as the listener for player, ad, shield, audio focus and seek
 * callbacks.
 */
@RetainAnnotation
public class VideoPlayerActivityV5 extends UIBaseActivity implements VideoMoreView.IMoreActionListener,
        BlockListManager.ShieldCallback, PlayerStateListener, IAdClickListener, AdView.onClickCloseListener,
        EmotionView.ICallbackListener, AudioFocusManager.AudioListener, FlowAdView.FlowAdClickListener,
        VideoPlayerContainerView.SeekTouchCallback, PlayerCallbacks.OnSeekCompleteListener,
        VideoViewProxy.PlayingSecondListener, View.OnClickListener, VideoInteractionController.AnimDisableListener, IAdExposureListener {
    public static final String EXTRA_IS_COMPLETE = "EXTRA_IS_COMPLETE";
    public static final String EXTRA_SINGLE_VIDEO_DURATION_TRACK_KEY = "EXTRA_ENABLE_SINGLE_VIDEO_DURATION_TRACK";
    public static final String EXTRA_SUPPORT_DLNA = "extra_support_dlna";
    public static final String EXTRA_SOURCE_CACHE = "EXTRA_SOUCE_CACHE";
    public static final String TRACK_CATEGORY_PLAYER = "video.player";
    public static final String TRACK_ACTION_TV_CLICK = "tv.click";
    /**
     * Static, so its entries are shared by every instance of this activity.
     */
    public static final HashMap<String, String> extraInfoMap = new HashMap<String, String>();
    public ImageView playPauseButton;
    public LinearLayout bottomContainer;
    public SeekBar progressBar;
    public TextView networkErrorText;
    public View anchorView;
    public TextView hintText;
    public boolean hasDuration;
    public VideoMoreView moreView;
    public PlayReport playReport;
    public PlayReport pendingViReport;
    public View bottomView;
    public TextView errorText;
    public boolean needResume;
    public VideoWarnUnlockView warnUnlockView;
    public VideoWarnAlertView warnAlertView;
    public VideoWarnToastView warnToastView;
    public boolean recommendShown;
    public VideoWarnModel warnModel;
    public AudioFocusManager audioFocusManager;
    public boolean isLocked;
    public int bufferedPosition;
    public AdPlayerHelper adPlayerHelper;
    public RelativeLayout rootLayout;
    public VideoModel currentVideo;
    public FrameLayout adContainer;
    public VideoViewProxy videoView;
    public SponsorAdView sponsorAdView;
    public UnlockDialog unlockDialog;
    public EmotionView emotionView;
    public UnlockDialog extraUnlockDialog;
    public PurchaseView purchaseView;
    public RelativeLayout playerLayout;
    public boolean isInRestMode;
    public boolean hasPlayed;
    public RecyclerView recommendList2;
    public VideoRecommendAdapter recommendAdapter;
    public LinearLayout tipLayout;
    public boolean autoPlayNext = false;
    /**
     * -2 is the code that sends retries to the ad fallback path. The initial value matches neither
     * retry branch.
     */
    public int lastErrorCode = -3;
    public Album album = null;
    /**
     * Shared retry counter for retryOrFinish and retryLoad. The activity finishes when it reaches
     * 5.
     */
    public int emptyLoadCount = 0;
    public boolean reAutoplay = false;
    public int playIndex = 0;
    public int lastPosition = -1;
    public boolean canAutoPlay = true;
    public boolean autoStartOnResume = VideoPlayerActivityV5.defaultAutoPlay;
    public boolean haveAdShow = false;
    public boolean isFirstResume = true;
    public long lastPauseTime = -1L;
    public boolean adFinished;
    public boolean adClicked;
    public boolean pendingPlay;
    public boolean isAdTimerLockState;
    public final Stopwatch progressTracker;
    public final ButtonActionHelper adClickHelper;
    public final View.OnClickListener clickListener;
    public final Runnable delayRunnable;

    @Override
    public void pauseAction() {
        Log.e("TeaTimer", " pause action ... ");
        BackgroundAudioManager.getInstance().pause();
    }

    /**
     * The error bar is hidden on every tick before any early return, so a playing second always
     * clears a stale error message.
     */
    @Override
    public void playingSecond() {
        if (!BackgroundAudioManager.getInstance().isEnabled()) {
            return;
        }
        if (View.GONE != bottomView.getVisibility()) {
            bottomView.setVisibility(View.GONE);
            errorText.setText("");
        }
        // Background audio plays only for media type 1 that is not a back ad, and never once the
        // ad has finished.
        if (currentVideo != null && (currentVideo.isBackAd() || currentVideo.getMedia_type() != 1)) {
            BackgroundAudioManager.getInstance().pause();
            return;
        }
        if (adFinished) {
            BackgroundAudioManager.getInstance().pause();
            return;
        }
        BackgroundAudioManager.getInstance().resume();
        BackgroundAudioManager.getInstance().setMuted(false);
    }

    /**
     * Earlier children are removed so repeated calls do not stack icons and messages. Sizes pass
     * through UiUtils scaling.
     */
    public final void showNetworkErrorAudio() {
        if (View.VISIBLE != tipLayout.getVisibility()) {
            tipLayout.setVisibility(View.VISIBLE);
        }
        if (tipLayout.getChildCount() > 0) {
            tipLayout.removeAllViews();
        }
        RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) tipLayout.getLayoutParams();
        tipParams.bottomMargin = UiUtils.getInstance(this).convertValue(74);
        tipLayout.setLayoutParams(tipParams);
        ImageView iconView = new ImageView(this);
        iconView.setBackgroundResource(R.drawable.icon_player_audio_empty_net);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(UiUtils.getInstance(this).convertValue(32), UiUtils.getInstance(this).convertValue(32));
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconView.setLayoutParams(iconParams);
        tipLayout.addView(iconView);

        networkErrorText = new TextView(this);
        networkErrorText.setTextSize(UiUtils.getInstance(this).convertSpValue(24));
        networkErrorText.setTextColor(Color.WHITE);
        networkErrorText.setSingleLine();
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = UiUtils.getInstance(this).convertValue(15);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        networkErrorText.setLayoutParams(textParams);
        tipLayout.addView(networkErrorText);
        String tipString = "网络不通，请重试";
        SpannableString builder = new SpannableString(tipString);
        ForegroundColorSpan txtSpan = new ForegroundColorSpan(Color.parseColor("#FFB337"));
        // Offset 6 skips the first six characters, so in this eight-character message only the
        // last two take the accent colour. Changing the text means changing this offset, and an
        // offset past the text length makes setSpan throw.
        builder.setSpan(txtSpan, 6, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        networkErrorText.setText(builder);
        networkErrorText.setOnClickListener(clickListener);
        SoundUtil.playSound(App.getInstance(), R.raw.player_audio_network_empty);
    }

    public final void openRestActivity(int limitType) {
        RestActivity.start(mActivity, limitType);
    }

    /**
     * The bar shows only when autoplay is allowed, a preset time type is chosen, autoStartOnResume
     * is set and the purchase view is hidden. Any other state hides it.
     */
    public final void updateBottomContainerVisibility() {
        if (isAutoPlayAllowed() && !PresetTimeUtil.getInstance().isNoneType()
                && autoStartOnResume && purchaseView.getVisibility() != View.VISIBLE) {
            if (bottomContainer.getVisibility() != View.VISIBLE) {
                bottomContainer.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (bottomContainer.getVisibility() != View.GONE) {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The previous report is flushed only when it has a video id and canAutoPlay is set. Otherwise
     * it is replaced without being saved.
     */
    public final void startPlayReport(VideoModel currentVideo, boolean isAutoPlay) {
        if (playReport != null && !TextUtils.isEmpty(playReport.getVideo_id()) && canAutoPlay) {
            playReport.setEnd_time(System.currentTimeMillis() / 1000);
            // L3 is set only while the report is saved, then cleared, so later events do not carry
            // this video's id.
            SourceManager.getInstance().getReport().setL3("i_" + playReport.getVideo_id());
            AppSettings.getInstance(getApplication()).savePlayReport(playReport);
            //清空
            SourceManager.getInstance().getReport().setL3(null);
            playReport = null;
            hasDuration = false;
            SourceManager.getInstance().getReport().setA(StatisBusiness.AVSwitch.m);
        }
        // 初始化
        syncSourceLevel();
        playReport = new PlayReport();
        playReport.setOnline(isAutoPlay);
        playReport.setStart_time(System.currentTimeMillis() / 1000);
        playReport.setVideo_id(String.valueOf(currentVideo.getId()));
        // The duration is stored in milliseconds, so 12.5 becomes 12500. Start time is in whole
        // seconds.
        playReport.setDuration((long) (currentVideo.getDuration() * 1000));
        playReport.setEnd_position(0L);
        playReport.setPlay_progress(0L);
        if (null != album) {
            playReport.setRelated_stats(album.getId());
        }
    }

    public final void handleWarnAlertResult(VideoWarnAlertType alertType) {
        VideoWarnResultModel videoWarnResultModel = (VideoWarnResultModel) LocalDatabaseHelper.getHelper()
                .getVideoWarnResultDao().queryForId(warnModel.albumId);
        if (videoWarnResultModel == null) {
            videoWarnResultModel = new VideoWarnResultModel();
            videoWarnResultModel.albumId = warnModel.albumId;
        }
        // A "ban" answer is never written to the table, so it is asked again next time. Other
        // answers are saved before the video is prepared.
        if (alertType == VideoWarnAlertType.ban) {
            checkLoginAndPlay();
        } else {
            // Stamping today's date is what checkWarnAndShow compares against to skip the alert
            // for the rest of the day.
            if (alertType == VideoWarnAlertType.ask) {
                videoWarnResultModel.alertTime = getTodayDateString();
            }
            videoWarnResultModel.alertType = alertType;
            LocalDatabaseHelper.getHelper().getVideoWarnResultDao().createOrUpdate(videoWarnResultModel);
            prepareVideo(currentVideo);
            warnAlertView.hide();
        }
    }

    /**
     * Locks controls at once. The panel refresh runs 500 ms later, and only re-renders when the
     * control panel is visible at that moment.
     */
    public final void scheduleWarnRefresh() {
        isLocked = true;
        isAdTimerLockState = true;
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerActivityV5.getControlPanel(VideoPlayerActivityV5.this).getVisibility() == View.VISIBLE) {
                    VideoPlayerActivityV5.refreshPlayerViews(VideoPlayerActivityV5.this);
                    VideoPlayerActivityV5.updatePlayState(VideoPlayerActivityV5.this, true);
                }
                VideoPlayerActivityV5.getPlayControlsView(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                VideoPlayerActivityV5.setControlsVisible(VideoPlayerActivityV5.this, false);
            }
        }, 500L);
    }

    public final void requestUserInfo() {
        LoginUtil.requestUserInfo(this, new LoginUtil.LoginResult() {
            @Override
            public void onSuccess(User data) {
                AppSettings.getInstance(AppContextHolder.get()).setLastLoginType("微信");
                User.setCurrent(data);
            }

            @Override
            public void onFailed(ApiErrorMessage error) {

            }
        });
    }

    @Override
    public void resumeTeaTimer() {
        super.resumeTeaTimer();
        Log.e("TeaTimer", "=============================");
        Log.e("TeaTimer", "isMagnetFinished : " + canAutoPlay);
        Log.e("TeaTimer", "isAdTimerLockState : " + isAdTimerLockState);
        Log.e("TeaTimer", "mIsLock : " + isLocked);
        Log.e("TeaTimer", "=============================");

        // A pending "vi" event is sent once and then dropped, so repeated resumes do not send it
        // twice.
        if (pendingViReport != null) {
            AppSettings.getInstance(getApplication()).addEvent(pendingViReport, StatisBusiness.Event.vi);
            pendingViReport = null;
        }
        // An ad that was playing when the timer paused is cleared and replayed after 200 ms, not
        // continued.
        if (null != videoView && videoView.isAdPlaying()) {
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).clearPrevideo();
                    VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).replay();
                }
            }, 200);
        }
        // The player always ends up locked before unlockPlayer runs, whatever state it had before.
        if (!isLocked) {
            isLocked = true;
        }
        canAutoPlay = true;
        unlockPlayer();
    }

    /**
     * Without an album there is nothing to query. This activity receives the shield result.
     */
    public final void requestAlbumShield() {
        if (album != null) {
            BlockListManager.getSharedInstance().loadAlbumShieldList(this, album, this);
        }
    }

    /**
     * Any running sound is stopped before the dialog opens. Confirm and skip both lead to the
     * alert view.
     */
    public final void showExtraUnlockDialog() {
        SoundTool.stop();
        extraUnlockDialog = new UnlockDialog(mActivity, "输入答案进入", null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayerActivityV5.getAlertWarnView(VideoPlayerActivityV5.this)
                        .updateUI(VideoPlayerActivityV5.getWarnModel(VideoPlayerActivityV5.this).album_name,
                        VideoPlayerActivityV5.getWarnModel(VideoPlayerActivityV5.this).alert.tags);
                VideoPlayerActivityV5.getAlertWarnView(VideoPlayerActivityV5.this)
                        .show(VideoPlayerActivityV5.getWarnModel(VideoPlayerActivityV5.this));
                VideoPlayerActivityV5.getUnlockWarnView(VideoPlayerActivityV5.this).hide();
            }
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onSkip() {
                VideoPlayerActivityV5.getAlertWarnView(VideoPlayerActivityV5.this)
                        .updateUI(VideoPlayerActivityV5.getWarnModel(VideoPlayerActivityV5.this).album_name,
                        VideoPlayerActivityV5.getWarnModel(VideoPlayerActivityV5.this).alert.tags);
                VideoPlayerActivityV5.getAlertWarnView(VideoPlayerActivityV5.this)
                        .show(VideoPlayerActivityV5.getWarnModel(VideoPlayerActivityV5.this));
                VideoPlayerActivityV5.getUnlockWarnView(VideoPlayerActivityV5.this).hide();
            }

            @Override
            public void onDialogShow() {

            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                VideoPlayerActivityV5.displayDialog(VideoPlayerActivityV5.this,
                        VideoPlayerActivityV5.getPayUnlockDialog2(VideoPlayerActivityV5.this));
            }
        });
        setDialogBarHidden(extraUnlockDialog);
    }

    /**
     * The more view is hidden so that it does not sit under the popup. Closing the popup also
     * hides the controls.
     */
    public final void showPresetTimeWindow() {
        if (moreView.getVisibility() == View.VISIBLE) {
            moreView.setVisibility(View.GONE);
        }
        PopupWindow popDownTip = new PlayerPresetTimeWindow(mActivity, timeSetModel -> showPresetCountWindow(timeSetModel));
        popDownTip.showAsDropDown(anchorView);
        popDownTip.setOnDismissListener(() -> {
            onTapHideControls();
        });
    }

    /**
     * Null currentVideo always gives false. Unlike seekEnable, this one rejects seeking when
     * autoStartOnResume is set.
     */
    @Override
    public boolean seekBarEnable() {
        if (isLocked) {
            return false;
        }
        if (currentVideo != null) {
            if (currentVideo.isAd() || currentVideo.isBackAd()) {
                return false;
            } else {
                if (autoStartOnResume) {
                    return false;
                }
                if (!canAutoPlay) {
                    return false;
                }
                if (emotionView.getVisibility() == View.VISIBLE) {
                    return false;
                }
                if (purchaseView.getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
        }
        return currentVideo != null;
    }

    /**
     * Same gates as seekBarEnable except that the autoStartOnResume test is inverted.
     */
    @Override
    public boolean seekEnable() {
        if (isLocked) {
            return false;
        }
        if (currentVideo != null) {
            if (currentVideo.isAd() || currentVideo.isBackAd()) {
                return false;
            }
            if (!autoStartOnResume) {
                return false;
            }
            if (!canAutoPlay) {
                return false;
            }
            if (emotionView.getVisibility() == View.VISIBLE) {
                return false;
            }
            if (purchaseView.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return currentVideo != null;
    }

    public final void setupRecommendList() {
        recommendList2.addItemDecoration(new VideoRecommendRecyclerItemDecoration(UiUtils.getInstance(this).convertValue(24)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recommendList2.setLayoutManager(linearLayoutManager);
        // The adapter starts with null data and is filled later. Item clicks go through
        // adClickHelper.
        recommendAdapter = new VideoRecommendAdapter(this, null);
        recommendList2.setAdapter(recommendAdapter);
        recommendAdapter.setItemClickListener(adClickHelper);
    }

    /**
     * Error -2 with an ad helper present takes the fallback path and does not count as a retry.
     * emptyLoadCount is shared with retryLoad. Because of the pre-increment the first four empty
     * loads retry and the fifth finishes the activity.
     */
    public final void retryOrFinish() {
        if (lastErrorCode == -2 && adPlayerHelper != null) {
            videoView.clearFallback();
            videoView.post(this::resetAdapter);
            return;
        } else if (++emptyLoadCount < 5) {
            bufferedPosition = 0;
            progressBar.setSecondaryProgress(0);
        } else {
            finish();
        }
    }

    public final void onPlayModeChanged(int newMode) {
        changePlayMode(newMode);
    }

    @Override
    public void touchSeek(long seekTime) {
        try {
            if (videoView == null) {
                return;
            }
            int duration = (int) seekTime;
            videoView.applySeek(duration);
            updateProgressTime((int) seekTime);
            if (currentVideo != null) {
                String page = getPageName()+"_screen";
                StaticsEventUtil.statisCommonTdEvent(EventKeys.VIDEO_SEEK, page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A ready local download is stopped, not paused. The play icon is reset even if the video was
     * not playing. Exceptions are swallowed so a pause request never crashes the screen.
     */
    public final void pausePlaybackSafely() {
        try {
            if (!isLocalDownloadReady()) {
                if(videoView != null){
                    if(videoView.isPlaying()) {
                        videoView.pausePlaying();
                        onPlaybackPaused();
                    }
                    playPauseButton.setImageResource(R.drawable.player_icon_play_new);
                    if (audioFocusManager != null) {
                        audioFocusManager.releaseAudioFocus();
                    }
                }
            } else {
                stopLocalPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same -2 rule and the same five-try limit as retryOrFinish, but posts a different
     * follow-up.
     */
    public final void retryLoad() {
        if (lastErrorCode == -2 && adPlayerHelper != null) {
            videoView.clearFallback();
            videoView.post(this::clearAdapterSelection);
            return;
        } else if (++emptyLoadCount < 5) {
            videoView.post(this::clearPendingFlag);
        } else {
            finish();
        }
    }

    public final void toggleAutoPlayState() {
        try {
            if (!isLocalDownloadReady()) {
                // pendingPlay is consumed once, so the next tap toggles play and pause.
                if (pendingPlay) {
                    pendingPlay = false;
                    playCurrentVideo();
                } else {
                    togglePlay();
                }
            } else {
                if (pendingPlay) {
                    pendingPlay = false;
                    playCurrentVideo();
                } else {
                    togglePlay();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an unlock, alert or toast view was shown, which tells the caller to
     * hold playback. The alert rule wins over the toast rule, and both are decided by the result
     * row stored for this album id.
     */
    public final boolean checkWarnAndShow() {
        if (warnModel == null || TextUtils.isEmpty(warnModel.album_name)) {
            return false;
        }
        if ((warnModel.alert != null && warnModel.alert.show)
                || (warnModel.toast != null && warnModel.toast.show)) {
            VideoWarnResultModel resultModel = (VideoWarnResultModel) LocalDatabaseHelper.getHelper()
                    .getVideoWarnResultDao().queryForId(warnModel.albumId);
            if (warnModel.alert != null && warnModel.alert.show) {
                // No stored answer, or no stored alert type, means the viewer has not answered
                // yet, so the unlock step comes first.
                if (resultModel == null) {
                    warnUnlockView.show(warnModel);
                    return true;
                }
                if (resultModel.alertType == null) {
                    warnUnlockView.show(warnModel);
                    return true;
                }

                // An "ask" answer is kept only for the day it was given. On the next day the
                // unlock view shows again.
                if (resultModel.alertType == VideoWarnAlertType.ask) {
                    if (!getTodayDateString().equals(resultModel.alertTime)) {
                        warnUnlockView.show(warnModel);
                        return true;
                    } else {
                        // The toast repeats when it was last shown on another day, or while
                        // today's count is still below show_count. For example, with show_count 2
                        // and toastShowCount 1 it shows once more.
                        if (warnModel.toast != null && warnModel.toast.show
                                && (!getTodayDateString().equals(resultModel.toastShowTime)
                                || warnModel.toast.show_count > resultModel.toastShowCount)) {
                            setLoadingVisible(true);
                            warnToastView.show(warnModel.albumId, warnModel.toast.tags);
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
                if (resultModel.alertType == VideoWarnAlertType.release) {
                    if (warnModel.toast != null && warnModel.toast.show
                            && (!getTodayDateString().equals(resultModel.toastShowTime)
                            || warnModel.toast.show_count > resultModel.toastShowCount)) {
                        setLoadingVisible(true);
                        warnToastView.show(warnModel.albumId, warnModel.toast.tags);
                        return true;
                    } else {
                        return false;
                    }
                }
                // A "ban" answer never shows anything here. Any other stored type restarts at the
                // unlock view.
                if (resultModel.alertType == VideoWarnAlertType.ban) {
                    return false;
                } else {
                    warnUnlockView.show(warnModel);
                    return true;
                }
            } else if (warnModel.toast.show) {
                if (resultModel == null) {
                    setLoadingVisible(true);
                    warnToastView.show(warnModel.albumId, warnModel.toast.tags);
                    return true;
                }
                if (!getTodayDateString().equals(resultModel.toastShowTime)
                        || warnModel.toast.show_count > resultModel.toastShowCount) {
                    setLoadingVisible(true);
                    warnToastView.show(warnModel.albumId, warnModel.toast.tags);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Audio is released even when shieldData is null. Only id, name, image and resource are copied
     * into the new model.
     */
    public final void playRecommendVideo(Context context, RecommendInfoEntity shieldData) {
        //停止正在播放的音频
        SoundUtil.release();
        if (shieldData != null && shieldData.getVideo() != null) {
            VideoModel vm = new VideoModel();
            vm.setId(shieldData.getVideo().getId());
            vm.setName(shieldData.getVideo().getName());
            vm.setImage(shieldData.getVideo().getImage());
            vm.setResource(shieldData.getVideo().getResource());
            PlayerLauncher.playVideo(context, vm, 1);
        }
    }

    /**
     * Does nothing when an ad was clicked and has not finished. The pause time and report position
     * are recorded only when the pause is applied.
     */
    public final void pausePlayback() {
        if (adFinished || !adClicked) {
            lastPauseTime = System.currentTimeMillis();
            removeHideMessages();
            videoView.pausePlaying();
            onPlaybackPaused();
            isInRestMode = true;
            playPauseButton.setImageResource(R.drawable.player_icon_play_new);
            if(playReport != null) {
                playReport.setEnd_position(videoView.getCurrentPosition());
                // 播放进度
                playReport.setPlay_progress(progressTracker.refreshElapsedTime());
            }
        }
    }

}
