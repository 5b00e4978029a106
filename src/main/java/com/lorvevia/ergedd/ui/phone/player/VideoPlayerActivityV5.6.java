package com.lorvevia.ergedd.ui.phone.player;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.audio.DefaultPlayerStrategy;
import app.audio.Stopwatch;
import app.shield.BlockListManager;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.view.AdView;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoRecommendAdapter;
import com.lorvevia.ergedd.util.AnimationUtil;
import com.lorvevia.ergedd.util.DefaultTracker;
import com.lorvevia.ergedd.util.DisposableCountDownTimer;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.ergedd.view.QualitySelectorView;
import com.lorvevia.ergedd.view.VideoMoreView;
import com.lorvevia.ergedd.view.VideoShareView;
import com.lorvevia.ergedd.view.VideoWarnAlertView;
import com.lorvevia.ergedd.view.VideoWarnToastView;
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
import java.util.HashMap;
import annotation.RetainAnnotation;
import config.AppSettings;
import config.LowDeviceUtils;

/**
 * 播放页面
 */
@RetainAnnotation
public class VideoPlayerActivityV5 extends UIBaseActivity implements
        VideoMoreView.IMoreActionListener, BlockListManager.ShieldCallback,
        PlayerStateListener, IAdClickListener, AdView.onClickCloseListener, EmotionView.ICallbackListener, AudioFocusManager.AudioListener,
        FlowAdView.FlowAdClickListener, VideoPlayerContainerView.SeekTouchCallback,
        PlayerCallbacks.OnSeekCompleteListener, VideoViewProxy.PlayingSecondListener, View.OnClickListener,
        VideoInteractionController.AnimDisableListener, IAdExposureListener {
    public static final String EXTRA_IS_COMPLETE = "EXTRA_IS_COMPLETE";
    /**
     * 资源是否来自缓存
     */
    public static final String EXTRA_SOURCE_CACHE = "EXTRA_SOUCE_CACHE";
    // 视频播放器类型
    public static final String TRACK_CATEGORY_PLAYER = "video.player";

    /**
     * This map is static, so its entries are shared by every instance and outlive each activity.
     */
    public static final HashMap<String, String> extraInfoMap = new HashMap<>();
    public TextView adTipView;


    public FrameLayout adContainer2;
    public TextView networkStateText;                 // 网络状态检测Text
    public int playMode = 12;
    public boolean adShowing = false;
    public boolean isDefinitionChanged = false;
    //定义是否来自缓存
    public boolean isSourceCache = false;
    public RecyclerView recommendList;
    public VideoRecommendAdapter recommendAdapter;
    public RelativeLayout playerContainer;
    public View controlPanel, adContainer, controlsView, bottomPanel;
    public ImageView backIcon;
    public FlowUnionAdView flowAdView;//信息流广告容器
    public VideoWarnToastView warnToastView;
    public RelativeLayout rootLayout;
    public ImageView playPauseButton, adCloseView, fullscreenButton, backButton, loadingImage, closeButton, fullscreenIcon;
    public View containerView;
    public TextView timeText, currentTimeText, nameText, bottomTitleText, bottomHintText, qualityTipText;
    public LinearLayout bottomBar;
    public View audioBar;
    public ImageView backButton2;
    public RelativeLayout moreShapeBg;
    public VideoMoreView moreView;
    public boolean moreLayerShown;
    public TextView definitionText, standardDefinitionButton;
    public Vibrator vibrator;
    public LinearLayout adLayout2, tipLayout, bottomContainer, bottomContainer2;
    public RelativeLayout adContainer3, adLayout, playerContainer3, bottomLayout, playerShapeBg,
            bottomPanel2, audioPanel;
    public ImageView favoriteIcon;
    public VideoWarnUnlockView warnUnlockView;
    public VideoWarnAlertView warnAlertView;
    public VideoShareView shareView;
    public PurchaseView purchaseView;
    public EmotionView emotionView;
    public boolean exitRequested;
    public View anchorView;
    public RecyclerView recommendList2;
    public boolean isPlayerPrepared;
    public QualitySelectorView qualitySelector;
    public ImageView closeIcon;
    public TextView tipHintView;


    public TextView audioTitleText;
    public VideoPlayerContainerView playerContainer2;
    public SeekBar seekBar, progressBar;
    public TextView durationText;
    public View bottomBarView;
    public DisposableCountDownTimer countDownTimer;
    public View controlsView2;
    public TextView countdownView;

    public View adButton;
    public TextView retryText;
    public TextView errorText;
    public SponsorAdView sponsorAd;

    public String currentDefinitionTag;
    public String currentVideoUrl;
    public boolean isAudioMode;
    public VideoViewProxy videoView;
    public boolean isStandardDefinition;

    public boolean audioPaused;
    public View bottomView;


    public final Stopwatch loadingSubscription;
    public final Stopwatch adSubscription;
    public boolean isAdShown;


    public final void initViews() {
        rootLayout = findViewById(R.id.root);
        playerShapeBg = findViewById(R.id.player_shape_bg);
        playerShapeBg.setAlpha(0f);
        flowAdView = findViewById(R.id.flow_ad);
        adContainer2 = findViewById(R.id.add_wish_succes);
        purchaseView = findViewById(R.id.purchase_container);
        emotionView = findViewById(R.id.emotion_view);
        sponsorAd = findViewById(R.id.sponsor_ad);
        playerContainer = findViewById(R.id.videoview_container);

        bottomBar = findViewById(R.id.lock_container_parent);
        closeButton = findViewById(R.id.video_player_lock);
        audioBar = findViewById(R.id.iv_listen_audio);

        controlsView2 = findViewById(R.id.ly_unlock);
        fullscreenIcon = findViewById(R.id.iv_unlock);
        bottomBarView = findViewById(R.id.video_view_touch);

        warnUnlockView = findViewById(R.id.videoplayer_warn_unlock);
        warnAlertView = findViewById(R.id.videoplayer_warn_alert);
        warnToastView = findViewById(R.id.videoplayer_warn_toast);

        audioPanel = findViewById(R.id.player_to_audio_container);
        favoriteIcon = findViewById(R.id.player_to_audio_bg);
        audioTitleText = findViewById(R.id.player_audio_title);
        audioTitleText.setTextSize(UiUtils.getInstance(this).convertSpValue(24));
        audioTitleText.setTextColor(Color.WHITE);
        audioTitleText.setSingleLine();

        // This cast needs the title's parent to be a RelativeLayout, or a ClassCastException is
        // thrown. The 74 value goes through convertValue, like the 24 sp text size above.
        RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) audioTitleText.getLayoutParams();
        lay.bottomMargin = UiUtils.getInstance(this).convertValue(74);
        audioTitleText.setLayoutParams(lay);

        recommendList = findViewById(R.id.video_player_songlist);

        controlPanel = findViewById(R.id.video_player_top_bar);
        networkStateText = findViewById(R.id.video_player_netstatus);
        backIcon = findViewById(R.id.video_player_back);
        nameText = findViewById(R.id.video_player_title);
        closeIcon = findViewById(R.id.video_player_option);
        playPauseButton = findViewById(R.id.video_player_play_status);
        progressBar = findViewById(R.id.video_player_progress);
        currentTimeText = findViewById(R.id.video_player_time_status);
        timeText = findViewById(R.id.video_player_current_time);
        containerView = findViewById(R.id.video_loading);
        loadingImage = findViewById(R.id.content_loading_animation);
        shareView = findViewById(R.id.share_layer);
        backButton = findViewById(R.id.video_player_more);
        //音频按钮
        backButton2 = findViewById(R.id.iv_play_audio);
        backButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListenClick(v);
            }
        });
        moreView = findViewById(R.id.more_layer);
        moreShapeBg = findViewById(R.id.more_shape_bg);
        moreView.addBgView(moreShapeBg);

        recommendList2 = findViewById(R.id.video_recommend_list);
        moreView.setMoreActionListener(this);

        RelativeLayout shareViewBg = findViewById(R.id.share_view);
        shareView.addShapeBg(shareViewBg);

        View moreMenu = findViewById(R.id.player_more);
        ImageView btn = moreMenu.findViewById(R.id.player_more_menu_back_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden only if it is not already GONE.
                if (VideoPlayerActivityV5.getMoreView(VideoPlayerActivityV5.this).getVisibility() != View.GONE) {
                    VideoPlayerActivityV5.getMoreView(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                }
            }
        });
        initPlayerLayout();

        adContainer3 = findViewById(R.id.new_ad_layout);
        adLayout = findViewById(R.id.new_ad_lock_layout);
        adLayout2 = findViewById(R.id.new_ad_test_layout);
        playerContainer3 = findViewById(R.id.banner_container);

        adTipView = findViewById(R.id.vip_hide_ad);
        adTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent(TRACK_CATEGORY_PLAYER, "vip.hide.ad", Utility.getReportLable(), "");
                VideoPlayerActivityV5.handleRecommendRefresh(VideoPlayerActivityV5.this);
            }
        });

        adContainer = findViewById(R.id.video_controller_bar);
        controlsView = findViewById(R.id.video_border);
        durationText = findViewById(R.id.video_player_time);
        playerContainer2 = findViewById(R.id.videoview_info_container);
        playerContainer2.setSeekTouchListener(this);
        fullscreenButton = findViewById(R.id.video_player_quality);

        qualitySelector = findViewById(R.id.quality_layer);

        adButton = findViewById(R.id.ad_button);
        retryText = findViewById(R.id.ad_button_text);
        errorText = findViewById(R.id.ad_count_down);


        bottomView = findViewById(R.id.ad_info_container);
        bottomPanel = findViewById(R.id.audio_progress_container);
        seekBar = findViewById(R.id.audio_progress);
        tipLayout = findViewById(R.id.audio_net_empty_layout);

        countdownView = findViewById(R.id.tv_video_player_info);
        countdownView.setVisibility(View.GONE);
        anchorView = findViewById(R.id.view_pop_anchor);
        bottomContainer = findViewById(R.id.preset_time_ll);
        tipHintView = findViewById(R.id.preset_time_progress_tv);
        bottomHintText = findViewById(R.id.preset_time_type_tv);

        int animationId = AnimationUtil.getAnimationId();
        loadingImage.setImageResource(animationId);
        // The cast needs the resource from AnimationUtil.getAnimationId to be an
        // AnimationDrawable. The null check covers only a missing drawable, not another drawable
        // type.
        AnimationDrawable ad = (AnimationDrawable) loadingImage.getDrawable();
        if (ad != null) {
            ad.start();
        }

        // The proxy is created and its listeners are registered only once. Calling initViews again
        // reuses the existing view and does not add a second one to playerContainer.
        if (videoView == null) {
            videoView = new VideoViewProxy(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            playerContainer.addView(videoView, params);
            // The cache directory, tracker and strategy are set before any playback starts on this
            // proxy.
            videoView.setCacheDirectory(StorageUtils.getFileDirectory(this, "video-cache"));
            videoView.setTracker(new DefaultTracker());
            videoView.setVideoPlayerStrategy(new DefaultPlayerStrategy());
            videoView.setOnVideoPlayerStateCallback(this);
            videoView.setOnSeekCompleteListener(this);
            videoView.setPlayingSecondListener(this);

        }

        qualityTipText = findViewById(R.id.clarity_change_bg);
        bottomPanel2 = findViewById(R.id.clarity_change_layout);
        bottomLayout = findViewById(R.id.definition_layout);
        // Tapping outside the buttons only closes the definition layer.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPlayerContainer(VideoPlayerActivityV5.this).setVisibility(View.GONE);
            }
        });

        bottomContainer2 = findViewById(R.id.definition_high_btn);
        bottomContainer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison uses the localized label text, so a second tap on the active
                // definition does nothing.
                if (getTitleView(VideoPlayerActivityV5.this).getText().toString().equals(VideoPlayerActivityV5.this.getString(R.string.video_definition_high))) {
                    return;
                } else {
                    switchToHighDefinition(VideoPlayerActivityV5.this);
                }

            }
        });
        standardDefinitionButton = findViewById(R.id.definition_standary_btn);
        standardDefinitionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTitleView(VideoPlayerActivityV5.this).getText().toString().equals(VideoPlayerActivityV5.this.getString(R.string.video_definition_standard))) {
                    return;
                } else {
                    // The current position is handed to setErrorCount before applyDefinition,
                    // pausePlayer and playModel run, so it is read while the old source is still
                    // loaded.
                    setWlanFlag(VideoPlayerActivityV5.this, true);
                    setPausedFlag(VideoPlayerActivityV5.this, true);

                    if (VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this) != null) {
                        VideoPlayerActivityV5.setErrorCount(VideoPlayerActivityV5.this, VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).getCurrentPosition());
                    }
                    // The standard button applies and stores "hd". Only "uhd" is treated as high
                    // when the label is chosen on entry.
                    applyDefinition(VideoPlayerActivityV5.this, "hd");

                    getLinearPanel(VideoPlayerActivityV5.this).setBackgroundResource(R.drawable.definition_unpressed);
                    getMarkText(VideoPlayerActivityV5.this).setBackgroundResource(R.drawable.definition_pressed);
                    getPlayerContainer(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    //切换设置标清状态
                    AppSettings.getInstance(VideoPlayerActivityV5.this).setVideoDefinition("hd");

                    // The title text is the only record of the selected definition that the
                    // buttons check. Setting it here makes further taps on this button return
                    // early.
                    getTitleView(VideoPlayerActivityV5.this).setText(R.string.video_definition_standard);

                    if (VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this) != null) {
                        VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).pausePlayer();
                        onPlaybackStopped(VideoPlayerActivityV5.this);
                        getBackIcon(VideoPlayerActivityV5.this).setImageResource(R.drawable.player_icon_play_new);
                    }

                    // The current model is replayed with the new definition after the player was
                    // paused and marked stopped.
                    playModel(VideoPlayerActivityV5.this, VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this));
                }
            }

        });
        definitionText = findViewById(R.id.video_player_definition);
        // Low devices never show the definition entry. Its label is still set below.
        if (LowDeviceUtils.isLowDevice()) {
            definitionText.setVisibility(View.GONE);
        } else {
            definitionText.setVisibility(View.VISIBLE);
        }
        isSourceCache =
                getIntent().getBooleanExtra(EXTRA_SOURCE_CACHE, false);
        // A cached source always shows the cache label, whatever definition is stored. Any stored
        // value other than "uhd", null included, shows the standard label.
        if (isSourceCache) {
            definitionText.setText(R.string.video_definition_cache);
        } else if ("uhd".equals(AppSettings.getInstance(this).getVideoDefinition())) {
            definitionText.setText(R.string.video_definition_high);
        } else {
            definitionText.setText(R.string.video_definition_standard);
        }
        definitionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tracking source is set before the early returns, so it is recorded even for
                // ad videos and while auto play is enabled.
                setTrackingSource(VideoPlayerActivityV5.this, "视频高清入口");

                // For ad content the definition panel is closed and never opened.
                if (getVideoModel(VideoPlayerActivityV5.this) != null && getVideoModel(VideoPlayerActivityV5.this).isAd()) {
                    getPlayerContainer(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    return;
                }

                // While auto play is enabled the tap opens no panel and sends no click event.
                if (isAutoPlayEnabled(VideoPlayerActivityV5.this)) {
                    return;
                } else if (getTitleView(VideoPlayerActivityV5.this).getText().toString().equals(getString(R.string.video_definition_high))) {
                    getLinearPanel(VideoPlayerActivityV5.this).setBackgroundResource(R.drawable.definition_pressed);
                    getMarkText(VideoPlayerActivityV5.this).setBackgroundResource(R.drawable.definition_unpressed);
                } else {
                    getLinearPanel(VideoPlayerActivityV5.this).setBackgroundResource(R.drawable.definition_unpressed);
                    getMarkText(VideoPlayerActivityV5.this).setBackgroundResource(R.drawable.definition_pressed);
                }
                getPlayerContainer(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                StaticsEventUtil.statisCommonTdEvent("videoplayer.hdbutton.click", null);
            }
        });

        flowAdView.bindFlowAdClickListener(isInitialized -> setInitialized(isInitialized));
        flowAdView.bindFlowAdWishClickListener(() -> resetFlowAd());
        // Tapping the wish container only hides it.
        adContainer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAdContainer2(VideoPlayerActivityV5.this).setVisibility(View.GONE);
            }
        });
        adCloseView = findViewById(R.id.audio_play_button);
        adCloseView.setOnClickListener(this);
        // The singleton controller is given this activity both as its anim-disable listener and as
        // an interaction view.
        VideoInteractionController.getInstance().setAnimDisableListener(this);
        VideoInteractionController.getInstance().addInteractionView(this);

        // This runs last, after every view field above has been bound and the player proxy exists.
        initAfterViews();
    }

    public final void releaseSubscriptions() {
        // Both stopwatches are checked for null before refreshElapsedTime is called.
        if (loadingSubscription != null) loadingSubscription.refreshElapsedTime();
        if (adSubscription != null) adSubscription.refreshElapsedTime();
    }

    /**
     * Callers rely on this order. reportContentComplete(false) runs first, while the player and
     * timer still exist. The countdown timer is cancelled and nulled so later null checks see no
     * timer.
     */
    public final void releasePlayer() {
        reportContentComplete(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (videoView != null) {
            try {
                // Playback is resumed before stopPlayback only when the proxy reports a playback
                // state. Any exception from this sequence is caught, so stopVideoPlayer and the
                // icon reset below still run.
                if (videoView.isInPlaybackState()) {
                    videoView.resumePlayer();
                }
                videoView.stopPlayback();
                pauseTimers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopVideoPlayer();
        // The play icon is reset whether or not stopping threw.
        playPauseButton.setImageResource(R.drawable.player_icon_play_new);
    }

    // 音频模式下按网络状态刷新界面，无网且不能离线播放时返回 true
    public final boolean handleAudioNetState() {
        // This only acts in audio mode with the audio panel visible. In every other state it
        // changes nothing and returns false.
        if (isAudioMode && audioPanel.getVisibility() == View.VISIBLE) {
            if (Utility.isNetWorkOk(mActivity)) {
                // Child views are removed before the tip layout is hidden, so the empty view can
                // be added again later without piling up.
                if (tipLayout.getVisibility() != View.GONE) {
                    if (tipLayout.getChildCount() > 0) {
                        tipLayout.removeAllViews();
                    }
                    tipLayout.setVisibility(View.GONE);
                }
                onAudioNetAvailable();
                adCloseView.setBackgroundResource(R.drawable.icon_player_audio_play);
                audioTitleText.setText(getString(R.string.player_audio_playing));
                if (adCloseView.getVisibility() != View.VISIBLE) {
                    adCloseView.setVisibility(View.VISIBLE);
                }
                audioTitleText.setVisibility(View.VISIBLE);
                return false;
            }
            // There is no network at this point. Without offline playback the panel shows the
            // empty view, hides the audio play button and returns true. With offline playback it
            // falls through to playAudio and returns false.
            if (!canPlayOffline()) {
                addNetEmptyView();
                onAudioNetUnavailable();
                audioTitleText.setVisibility(View.INVISIBLE);
                if (adCloseView.getVisibility() != View.GONE) {
                    adCloseView.setVisibility(View.GONE);
                }
                return true;
            }
            // Offline playback is possible, so the playing state is shown and audio starts even
            // without a network.
            adCloseView.setBackgroundResource(R.drawable.icon_player_audio_play);
            audioTitleText.setText(getString(R.string.player_audio_playing));
            playAudio();
        }
        return false;
    }

}
