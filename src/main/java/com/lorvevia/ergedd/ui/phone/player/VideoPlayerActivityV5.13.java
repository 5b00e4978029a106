package com.lorvevia.ergedd.ui.phone.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.AdsManager;
import com.lorvevia.ergedd.advertisement.view.AdView;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.NotchHelper;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.ergedd.util.log.api.source.SourceController;
import com.lorvevia.ergedd.util.share.QQClient;
import com.lorvevia.ergedd.util.track.PageSourceConstants;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.VideoMoreView;
import com.lorvevia.ergedd.view.VideoWarnToastView;
import com.lorvevia.ergedd.view.ads.EmotionView;
import com.lorvevia.ergedd.view.ads.FlowAdView;
import com.lorvevia.ergedd.view.player.VideoPlayerContainerView;
import com.lorvevia.ergedd.view.video.VideoInteractionController;
import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.PlayerStateListener;
import com.lorvevia.library.player.VideoViewProxy;
import java.util.ArrayList;
import java.util.List;
import annotation.RetainAnnotation;
import config.AppContextHolder;
import config.AppSettings;
import app.statistics.AppConfig2;
import app.statistics.EventKeys;
import app.shield.BlockListManager;
import app.audio.Stopwatch;

@RetainAnnotation
public class VideoPlayerActivityV5 extends UIBaseActivity implements VideoMoreView.IMoreActionListener,
        BlockListManager.ShieldCallback, PlayerStateListener, IAdClickListener, AdView.onClickCloseListener,
        EmotionView.ICallbackListener, AudioFocusManager.AudioListener, FlowAdView.FlowAdClickListener,
        VideoPlayerContainerView.SeekTouchCallback, PlayerCallbacks.OnSeekCompleteListener, VideoViewProxy.PlayingSecondListener, View.OnClickListener,
        VideoInteractionController.AnimDisableListener, IAdExposureListener {

    public static final String EXTRA_SUPPORT_DLNA = "extra_support_dlna";
    public static boolean defaultAutoPlay;
    public ImageView playPauseButton;
    public TextView audioTitleText;
    public RelativeLayout overlayLayout;
    public ImageView adCloseView;
    public PlayReport playReport;
    public PlayReport adPlayReport;
    public View bottomView;
    /**
     * These are the target scales for the collapse animation. Every view starts from a scale of 1.
     */
    public float collapseScaleX;
    public boolean audioPaused;
    public float collapseScaleY;
    public Vibrator vibrator;
    public boolean autoPlayNext;
    public View topView;
    public VideoWarnToastView warnToastView;
    public AudioFocusManager audioFocusManager;
    public boolean isLocked;
    /**
     * This is the start x for the collapse animation. Views move from here to 0.
     */
    public int horizontalOffset;
    /**
     * This is the start y for the collapse animation. Views move from here to 0.
     */
    public int offsetY;
    public int currentIndex;
    public String currentAlbumId;
    public RelativeLayout bottomPanel2;
    public VideoModel currentVideo;
    public VideoViewProxy videoView;
    public ArrayList<VideoModel> videoList = new ArrayList<>();
    public UnlockDialog unlockDialog3;
    public final Handler uiHandler;
    public VideoPlayerContainerView playerContainer2;
    public CountDownTimer adTimer;
    public boolean isAdLoading;
    public RelativeLayout adContainer3;
    public int lastErrorCode = -3;
    public final int VIDEO_WIDTH;
    public boolean adShowing = false;
    public boolean adClicked;
    public boolean adClosed;
    public boolean adClickEnabled;
    public boolean isDefinitionChanged = false;
    public int selectedIndex = -1;
    public boolean isAutoPlayEnabled = false;
    public boolean isPaidLock = false;
    public boolean canAutoPlay = true;
    /**
     * This copies the static default once, when the instance is created. Later changes to
     * defaultAutoPlay do not reach an existing activity.
     */
    public boolean autoStartOnResume = defaultAutoPlay;
    public RelativeLayout adLayout;
    public LinearLayout adLayout2;
    public String displayLabel = "N/A";
    public boolean initialized = false;
    public RecyclerView recommendList2;
    public RelativeLayout playerContainer3;
    public boolean canSeek = true;
    public TextView adTipView;
    /**
     * Despite its name, this holds an entry label that onActivityResult matches against. Its value
     * picks which post-payment action runs.
     */
    public String lastPlayedUrl;
    public String pageSource;
    public String bufferMark;
    public final Stopwatch loadingSubscription;
    public final Stopwatch adSubscription;
    public String currentVideoUrl;

    /**
     * This animates the player, toast, panel and bottom views from their offset and full scale to
     * the origin and the collapse scale, and fades the overlay out. When that ends, it reveals and
     * fades in the controls.
     */
    public final void showPlayerAnimated() {
        VideoInteractionController.getInstance().hideAnim(this);
        // Clearing this lets onAdExposure show the ad tip from now on.
        this.autoStartOnResume = false;
        // A visibility of 0 is View.VISIBLE. The ad tip appears only for a non-back-ad video on a
        // non-VIP account with the ad container showing, the tip setting enabled and no ad load in
        // flight.
        if (this.currentVideo != null && !this.currentVideo.isBackAd() && this.canAutoPlay && !ADUtil.isVip() && this.adContainer3.getVisibility() == 0 && !AppSettings.getInstance(this.mActivity).isAdTipDisabled() && !this.isAdLoading) {
            this.adTipView.setVisibility(View.VISIBLE);
        } else {
            this.adTipView.setVisibility(View.GONE);
        }
        // The existing params are copied so that only the bottom margin is reset to 0.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.bottomPanel2.getLayoutParams());
        params.setMargins(0, 0, 0, Utility.dp2px(0));
        this.bottomPanel2.setLayoutParams(params);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this.overlayLayout, "alpha", 1.f, 0.f);
        ObjectAnimator containerScaleX = ObjectAnimator.ofFloat(this.playerContainer2, "scaleX", 1.f, this.collapseScaleX);
        ObjectAnimator containerScaleY = ObjectAnimator.ofFloat(this.playerContainer2, "scaleY", 1.f, this.collapseScaleY);
        ObjectAnimator containerX = ObjectAnimator.ofFloat(this.playerContainer2, "x", (float) this.horizontalOffset, 0.f);
        ObjectAnimator containerY = ObjectAnimator.ofFloat(this.playerContainer2, "y", (float) this.offsetY, 0.f);
        ObjectAnimator toastScaleX = ObjectAnimator.ofFloat(this.warnToastView, "scaleX", 1.f, this.collapseScaleX);
        ObjectAnimator toastScaleY = ObjectAnimator.ofFloat(this.warnToastView, "scaleY", 1.f, this.collapseScaleY);
        ObjectAnimator toastX = ObjectAnimator.ofFloat(this.warnToastView, "x", (float) this.horizontalOffset, 0.f);
        ObjectAnimator toastY = ObjectAnimator.ofFloat(this.warnToastView, "y", (float) this.offsetY, 0.f);
        ObjectAnimator panelScaleX = ObjectAnimator.ofFloat(this.playerContainer3, "scaleX", 1.f, this.collapseScaleX);
        ObjectAnimator panelScaleY = ObjectAnimator.ofFloat(this.playerContainer3, "scaleY", 1.f, this.collapseScaleY);
        ObjectAnimator panelX = ObjectAnimator.ofFloat(this.playerContainer3, "x", (float) this.horizontalOffset, 0.f);
        ObjectAnimator panelY = ObjectAnimator.ofFloat(this.playerContainer3, "y", (float) this.offsetY, 0.f);
        ObjectAnimator bottomScaleX = ObjectAnimator.ofFloat(this.bottomView, "scaleX", 1.f, this.collapseScaleX);
        ObjectAnimator bottomScaleY = ObjectAnimator.ofFloat(this.bottomView, "scaleY", 1.f, this.collapseScaleY);
        ObjectAnimator bottomX = ObjectAnimator.ofFloat(this.bottomView, "x", (float) this.horizontalOffset, 0.f);
        ObjectAnimator bottomY = ObjectAnimator.ofFloat(this.bottomView, "y", (float) this.offsetY, 0.f);
        prepareCollapse();
        AnimatorSet tog = new AnimatorSet();
        tog.playTogether(containerScaleX, containerScaleY, containerX, containerY, toastScaleX, toastScaleY, toastX, toastY,
                panelScaleX, panelScaleY, panelX, panelY, bottomScaleX, bottomScaleY, bottomX, bottomY, alpha);
        // All 17 animators share the 500 ms duration, so the views move in step.
        tog.setDuration(500);
        tog.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                final int fadeDurationMillis = 500;
                super.onAnimationEnd(animation);
                // Any exception from the getters is only printed. The controls can then be left
                // partly shown.
                try {
                    VideoPlayerActivityV5.getControlPanel(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                    if (VideoPlayerActivityV5.getRecommendAdapter(VideoPlayerActivityV5.this).getItemCount() > 0) {
                        VideoPlayerActivityV5.getRelatedList(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                    }
                    VideoPlayerActivityV5.getRecommendList2(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                    // && binds tighter than ||, so this hides the panel when the model is an ad or
                    // not playable, or play-next is pending, or auto-play is off. A null model
                    // alone does not hide it.
                    if (VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this) != null
                            && (VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).isAd()
                            || !VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).isCanPlay())
                            || VideoPlayerActivityV5.isPlayNextPendingState(VideoPlayerActivityV5.this)
                            || !VideoPlayerActivityV5.isAutoPlayEnabledState(VideoPlayerActivityV5.this)) {
                        VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    } else if (!VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).isAdPlaying()) {
                        VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                    } else {
                        VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                    }
                    VideoPlayerActivityV5.getCoverImage(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                    VideoPlayerActivityV5.getControlsView(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                    if (VideoPlayerActivityV5.canAutoPlay(VideoPlayerActivityV5.this)) {
                        VideoPlayerActivityV5.getFullscreenButton(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                    }
                    if (AppContextHolder.isShareAvailable()) {
                        // This flag is true for an ad or purchased item, or while play-next is
                        // pending. It is grouped the same way as the checks above.
                        VideoPlayerActivityV5.getMoreView(VideoPlayerActivityV5.this).showOrHide(R.id.player_more_share,
                                VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this) != null
                                && (VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).isAd()
                                || VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).isPurchase())
                                || VideoPlayerActivityV5.isPlayNextPendingState(VideoPlayerActivityV5.this));
                    }
                    // The same precedence applies here. The more button and the lock icon are
                    // always hidden or shown together.
                    if (VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this) != null
                            && VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).isAd()
                            || VideoPlayerActivityV5.isPlayNextPendingState(VideoPlayerActivityV5.this)
                            || !VideoPlayerActivityV5.isAutoPlayEnabledState(VideoPlayerActivityV5.this)) {
                        VideoPlayerActivityV5.getMoreButton(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                        VideoPlayerActivityV5.getLockIcon(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    } else {
                        VideoPlayerActivityV5.getMoreButton(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                        VideoPlayerActivityV5.getLockIcon(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                    }
                    // Alpha animations do not change visibility. A view left GONE above stays
                    // hidden even though its fade runs.
                    ObjectAnimator.ofFloat(VideoPlayerActivityV5.getControlPanel(VideoPlayerActivityV5.this), "alpha", 0.f, 1.f).setDuration(fadeDurationMillis).start();
                    ObjectAnimator.ofFloat(VideoPlayerActivityV5.getRelatedList(VideoPlayerActivityV5.this), "alpha", 0.f, 1.f).setDuration(fadeDurationMillis).start();
                    ObjectAnimator.ofFloat(VideoPlayerActivityV5.getRecommendList2(VideoPlayerActivityV5.this), "alpha", 0.f, 1.f).setDuration(fadeDurationMillis).start();
                    ObjectAnimator.ofFloat(VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this), "alpha", 0.f, 1.f).setDuration(fadeDurationMillis).start();
                    ObjectAnimator.ofFloat(VideoPlayerActivityV5.getCoverImage(VideoPlayerActivityV5.this), "alpha", 0.f, 1.f).setDuration(fadeDurationMillis).start();
                    // A locked model keeps the controls view at its current alpha, although it was
                    // made VISIBLE above.
                    if (VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this) == null
                            || !VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).isLock()) {
                        ObjectAnimator.ofFloat(VideoPlayerActivityV5.getControlsView(VideoPlayerActivityV5.this), "alpha", 0.f, 1.f).setDuration(fadeDurationMillis).start();
                    }
                    ObjectAnimator.ofFloat(VideoPlayerActivityV5.getNextButton(VideoPlayerActivityV5.this), "alpha", 0.f, 1.f).setDuration(fadeDurationMillis).start();
                    ObjectAnimator.ofFloat(VideoPlayerActivityV5.getFullscreenButton(VideoPlayerActivityV5.this), "alpha", 0.f, 1.f).setDuration(fadeDurationMillis).start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        tog.start();
    }

    /**
     * QQClient sees every result first. -1 is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QQClient.getInstance().onActivityResult(requestCode, resultCode, data);
        // The 102 result trusts the returned payResult extra. The 30001 result instead checks VIP
        // status directly.
        if (requestCode == 102 && -1 == resultCode) {
            // A successful result without data is ignored.
            if (data == null) return;
            boolean paid = data.getBooleanExtra("payResult", false);
            if (paid) {
                requestUserInfo();
                refreshVipState();
                // Only a payment started from the HD entry switches definition, using the index
                // chosen before payment.
                if ("视频高清入口".equals(this.lastPlayedUrl)) {
                    switchToHighDefinitionAt(this.selectedIndex);
                    StaticsEventUtil.statisCommonTdEvent("videoplayer.hdbutton.openvip.success", null);
                }
                if ("广告关闭入口".equals(this.lastPlayedUrl)) {
                    StaticsEventUtil.statisCommonTdEvent("videoplayer.adVip.openvip.success", null);
                }
            }
        } else if (requestCode == 30001 && -1 == resultCode) {
            if (ADUtil.isVip()) {
                refreshVipState();
                if ("视频高清入口".equals(lastPlayedUrl)) {
                    switchToHighDefinitionAt(selectedIndex);
                }
            }
        }
    }

    @Override
    public void onAdClick(String tag, StatisBusiness.AdType type, StatisBusiness.AdPosition position, StatisBusiness.Event event, StatisBusiness.Action action, AdResultBean resultBean) {
        // The progress must be written before the click-duration report reads playReport. The
        // report is sent even when playReport is null.
        if (playReport != null)
            playReport.setPlay_progress(adSubscription.refreshElapsedTime());
        StaticsEventUtil.statisAdClickDurationByBanner(playReport, tag, type, position, event, action);
        this.adClicked = true;
        StaticsEventUtil.statisCommonTdEvent("player.ad.click.action", getPageName());
        trackAdClick(resultBean, true, type, position.name());
    }

    @Override
    public void onAdExposure(String key, StatisBusiness.AdType type, String position, StatisBusiness.Event event, StatisBusiness.Action action, AdResultBean resultBean) {
        // This shows the tip only after autoStartOnResume has been cleared and while the tip is
        // still hidden. Otherwise it uses the same rules as showPlayerAnimated, minus the
        // ad-container visibility check.
        if (!this.autoStartOnResume && this.currentVideo != null && !currentVideo.isBackAd() && canAutoPlay && !ADUtil.isVip() && this.adTipView.getVisibility() == View.GONE && !AppSettings.getInstance(mActivity).isAdTipDisabled() && !this.isAdLoading) {
            this.adTipView.setVisibility(View.VISIBLE);
        }
        trackAdClick(resultBean, false, type, position);
    }

    /**
     * UI changes are posted to the video view's queue so they run on the UI thread. Focus is
     * released straight away, before that posted work runs.
     */
    @Override
    public void onAudioPause() {
        if (videoView != null) {
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).pausePlaying();
                    VideoPlayerActivityV5.handlePausedState(VideoPlayerActivityV5.this);
                    VideoPlayerActivityV5.getBackIcon(VideoPlayerActivityV5.this).setImageResource(R.drawable.player_icon_play_new);
                    if (VideoPlayerActivityV5.isUserPausedState(VideoPlayerActivityV5.this)) {
                        VideoPlayerActivityV5.getDlnaButton(VideoPlayerActivityV5.this).setBackgroundResource(R.drawable.icon_player_audio_pause);
                        VideoPlayerActivityV5.getTimeView(VideoPlayerActivityV5.this).setText(getString(R.string.player_audio_pause));
                    }
                }
            });
        }
        if (audioFocusManager != null) {
            audioFocusManager.releaseAudioFocus();
        }
    }

    /**
     * This requests focus with this activity as the listener, so later focus changes come back
     * here.
     */
    @Override
    public void onAudioPlay() {
        if (videoView != null) {
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).resumeAfterSurface();
                    VideoPlayerActivityV5.getBackIcon(VideoPlayerActivityV5.this).setImageResource(R.drawable.player_icon_pause_new);
                    if (VideoPlayerActivityV5.isUserPausedState(VideoPlayerActivityV5.this)) {
                        VideoPlayerActivityV5.getDlnaButton(VideoPlayerActivityV5.this).setBackgroundResource(R.drawable.icon_player_audio_play);
                        VideoPlayerActivityV5.getTimeView(VideoPlayerActivityV5.this).setText(getString(R.string.player_audio_playing));
                    }
                }
            });
        }
        if (audioFocusManager != null) {
            audioFocusManager.requestAudioFocus(this);
        }
    }

    /**
     * Stopping is handled exactly like pausing. Playback is paused, not released.
     */
    @Override
    public void onAudioStop() {
        if (videoView != null) {
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).pausePlaying();
                    VideoPlayerActivityV5.handlePausedState(VideoPlayerActivityV5.this);
                    VideoPlayerActivityV5.getBackIcon(VideoPlayerActivityV5.this).setImageResource(R.drawable.player_icon_play_new);
                    if (VideoPlayerActivityV5.isUserPausedState(VideoPlayerActivityV5.this)) {
                        VideoPlayerActivityV5.getDlnaButton(VideoPlayerActivityV5.this).setBackgroundResource(R.drawable.icon_player_audio_pause);
                        VideoPlayerActivityV5.getTimeView(VideoPlayerActivityV5.this).setText(getString(R.string.player_audio_pause));
                    }
                }
            });
        }
        if (audioFocusManager != null) {
            audioFocusManager.releaseAudioFocus();
        }
    }

    @Override
    public void onBackPressed() {
        exitPage(true);
    }

    /**
     * Only the audio play button is handled. audioPaused records that the user paused, apart from
     * focus-driven pauses.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.audio_play_button) {
            if (videoView == null) return;
            if (videoView.isPlaying()) {
                this.audioPaused = true;
                videoView.pausePlaying();
                onPlayerPaused();
                playPauseButton.setImageResource(R.drawable.player_icon_play_new);
                adCloseView.setBackgroundResource(R.drawable.icon_player_audio_pause);
                audioTitleText.setText(getString(R.string.player_audio_pause));
                if (audioFocusManager != null) {
                    audioFocusManager.releaseAudioFocus();
                }
                trackStatEvent(EventKeys.AUDIO_PAUSE, false);
            } else {
                this.audioPaused = false;
                togglePlay();
                adCloseView.setBackgroundResource(R.drawable.icon_player_audio_play);
                trackStatEvent(EventKeys.AUDIO_PLAY, false);
                audioTitleText.setText(getString(R.string.player_audio_playing));
            }
        }
    }

    /**
     * The closed state is persisted in AppSettings, so it outlasts this activity. The current ad
     * is destroyed before its container is hidden.
     */
    @Override
    public void onClose() {
        TrackUtil.trackEvent("video.player", "ad.close.click", Utility.getReportLable(), "");
        StaticsEventUtil.statisCommonTdEvent("Banner.close.click", Utility.getReportLable());
        StaticsEventUtil.statisCommonTdEvent("player.ad.close.action", getPageName());
        this.adClosed = true;
        AppSettings.getInstance(this).setAdClosed(true);
        AdsManager.getInstance().destroyCurrent();
        this.adContainer3.setVisibility(View.GONE);
        this.adTipView.setVisibility(View.GONE);
    }

    /**
     * setupListeners and the layout listener are registered only after initData, initRecyclerView
     * and initPlayer have run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("VideoPlayerActivityV5", "onCreate");
        // The landscape request is made before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_video_player_v5);
        this.vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        TrackUtil.trackEvent("video.player", "show");
        StaticsEventUtil.statisCommonTdEvent("Video.player.show", (String) null);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).O0();
        // Cutout handling applies only from API 28, where the display-cutout mode exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            NotchHelper.shortEdges(this);
        }
        // The screen stays on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.pageSource = PageSourceConstants.VIDEO_SOURCE;
        initData();
        AdsManager.getInstance().setAdClickListener(this);
        AdsManager.getInstance().setAdExposureListener(this);
        AdsManager.getInstance().resetAdShowStatus();
        AdsManager.getInstance().setAdCloseListener(this);
        initRecyclerView();
        initPlayer();
        setupListeners();
        updateNetworkState();
        // Glide's memory cache is cleared each time the player is created.
        Glide.get(this.mActivity).clearMemory();
        // This overrides the field default of true with the stored setting.
        canSeek = AppSettings.getInstance(AppContextHolder.getContext()).isSeekEnabled();
        // This fires on every layout pass and is never removed. The flag limits refreshBottomBar
        // to the first pass that sees it unset.
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (VideoPlayerActivityV5.isFullscreenFlag(VideoPlayerActivityV5.this)) return;
                VideoPlayerActivityV5.refreshBottomBar(VideoPlayerActivityV5.this);
                VideoPlayerActivityV5.setFullscreenFlag(VideoPlayerActivityV5.this, true);
            }
        });
        if (pageSource.equals("play_star") && AppConfig2.playStarItem != null) {
            AppConfig2.playStarDao.insertNew(AppConfig2.playStarItem);
        }
        SourceManager.getInstance().getReport().setA(StatisBusiness.AVSwitch.d);
        List<String> sourcePath = SourceController.getInstance().getSourcePath();
        // Only reports when the recorded path is non-empty and its length matches the controller's
        // size. The event name is the joined source plus "itemClick", for example "homeitemClick".
        if (sourcePath != null && sourcePath.size() != 0 && sourcePath.size() == SourceController.getInstance().getSourceSize()) {
            String sourceOfPage = SourceController.getInstance().getSourceToString();
            String source = sourceOfPage + "itemClick";
            String fillId = null;
            if (currentVideo != null) {
                fillId = String.valueOf(currentVideo.getId());
            }
            // String.valueOf never yields an empty string, so this fallback runs only when
            // currentVideo is null. fillId can still be null if the list slot is missing or null.
            if (TextUtils.isEmpty(fillId) && videoList != null && videoList.size() != 0 && videoList.size() > currentIndex) {
                if (videoList.get(currentIndex) != null) {
                    fillId = String.valueOf(videoList.get(currentIndex).getId());
                }
            }
            StaticsEventUtil.statisCommonTdEvent(source, fillId);
        }
    }

}
