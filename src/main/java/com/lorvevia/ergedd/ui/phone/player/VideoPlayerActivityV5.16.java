package com.lorvevia.ergedd.ui.phone.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.view.AdView;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.video.PlayInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoPlayerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.VideoRecommendAdapter;
import com.lorvevia.ergedd.util.NotchHelper;
import com.lorvevia.ergedd.util.PlayerListHelper;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.ergedd.view.QualitySelectorView;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.VideoMoreView;
import com.lorvevia.ergedd.view.VideoShareView;
import com.lorvevia.ergedd.view.VideoWarnToastView;
import com.lorvevia.ergedd.view.ads.EmotionView;
import com.lorvevia.ergedd.view.ads.FlowAdView;
import com.lorvevia.ergedd.view.player.VideoPlayerContainerView;
import com.lorvevia.ergedd.view.video.VideoInteractionController;
import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.PlayerStateListener;
import com.lorvevia.library.player.VideoViewProxy;
import java.util.ArrayList;

import annotation.RetainAnnotation;

import app.shield.BlockListManager;

@RetainAnnotation
public class VideoPlayerActivityV5 extends UIBaseActivity implements VideoMoreView.IMoreActionListener,
        BlockListManager.ShieldCallback, PlayerStateListener, IAdClickListener, AdView.onClickCloseListener,
        EmotionView.ICallbackListener, AudioFocusManager.AudioListener, FlowAdView.FlowAdClickListener,
        VideoPlayerContainerView.SeekTouchCallback, PlayerCallbacks.OnSeekCompleteListener,
        VideoViewProxy.PlayingSecondListener, View.OnClickListener,
        VideoInteractionController.AnimDisableListener, IAdExposureListener {

    public static final String DURATION_TRACK_KEY = "tv.duration";
    public static final String DURATION_KEY = "duration";
    public boolean exitRequested;
    public final Runnable hideControlsRunnable;
    public View adTrackView;
    public boolean hasPendingSeek;

    public ArrayList<VideoModel> videoList = new ArrayList<>();
    public boolean hasMoreData = true;
    // 是否在加载数据
    public boolean isLoading = false;
    public Album album = null;

    public boolean adShowing = false;
    public int adCount;

    public VideoPlayerContainerView playerContainer2;

    public RelativeLayout bottomLayout;
    public RelativeLayout bottomPanel2;
    public RelativeLayout playerContainer3;
    public int pageOffset = 0;
    public TextView adTipView;
    public boolean adShowing2;
    public UnlockDialog unlockDialog3;
    public PlayReport playReport;
    public PlayReport adPlayReport;

    public final int VIDEO_WIDTH;
    public ImageView playPauseButton;

    public ImageView backButton;

    public ImageView closeButton;

    public ImageView fullscreenButton;

    public ImageView backButton2;
    public RelativeLayout overlayLayout;

    public View controlPanel;
    public View controlsView;
    public View controlsView2;
    public View bottomView;
    public View audioBar;

    public VideoShareView shareView;
    public QualitySelectorView qualitySelector;
    public VideoMoreView moreView;
    public RecyclerView recommendList;
    public VideoRecommendAdapter recommendAdapter;
    public RecyclerView recommendList2;
    public LinearLayoutManager layoutManager;

    public VideoPlayerAdapter playerAdapter;

    public float collapseScaleX;
    public float collapseScaleY;
    public int offsetY;
    public int horizontalOffset;

    public VideoWarnToastView warnToastView;
    public View adContainer;
    public boolean autoStartOnResume = defaultAutoPlay;
    public String displayLabel = "N/A";

    public VideoModel currentVideo;
    public VideoViewProxy videoView;
    public boolean audioPaused;
    public boolean backPressed;
    public boolean isAdLoading;
    public boolean canExit;

    // 加载相邻视频
    public final void loadAdjacentVideos(int direction) {
        if (playerAdapter.getItemCount() == 0) {
            return;
        }

        int lastVisible = layoutManager.findLastVisibleItemPosition();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int totalItems = layoutManager.getItemCount();

        // Only one request may be in flight; isLoading is set before each request so repeated
        // scroll events don't start another page.
        if (isLoading || album == null) {
            return;
        }

        int loadCount = 20;
        if (!hasMoreData) {
            // With no more data flagged, loading starts only when scrolling forward within the
            // last five items.
            totalItems -= 5;
            if (lastVisible >= totalItems && direction > 0) {
                isLoading = true;
                PlayerListHelper.getInstance()
                        .loadVideoDatas(playerAdapter.getItemCount() - adCount, loadCount,
                                album.getId(), this::appendLoadedVideos);
                return;
            }
        }
        // 刷新假数据
        if (firstVisible > 0 && firstVisible < videoList.size() && videoList.get(firstVisible).isFakeData()) {
            // Snaps to the start of the 20-item page holding the placeholder, e.g. firstVisible 47
            // gives offset 40, so a whole page is replaced at once.
            int offset = (firstVisible / loadCount) * loadCount;
            isLoading = true;
            PlayerListHelper.getInstance()
                    .loadVideoDatas(offset, loadCount, album.getId(),
                            video -> replaceVideosAt(offset, video));
        }
    }

    public final void RewardAdClose() {
        recordEntrance("广告关闭入口");
        // With preference "1" a reward video is loaded, and any running playback is paused first
        // with the icon switched to play; otherwise the unlock dialog is shown.
        if ("1".equals(getPreferredDefinition())) {
            VideoViewProxy proxy = videoView;
            if (proxy != null && proxy.isPlaying()) {
                videoView.pause();
                onPlayerPaused();
                playPauseButton.setImageResource(R.drawable.player_icon_play_new);
            }
            loadRewardVideo("REWARD_VIDEO_BANNER_SOURCE");
        } else {
            showUnlockDialog("rewardVideo", "");
        }
        // The click event is recorded on both paths.
        StaticsEventUtil.statisCommonTdEvent("videoplayer.adVip.click", null);
    }

    public final void loadSections(PlayInfo playInfo) {
        // Without a current video the sections are ignored.
        if (currentVideo == null) {
            return;
        }
        // URLs and durations are kept in parallel arrays at the same index; an empty section list
        // passes two empty arrays on.
        String[] sections = new String[playInfo.getSections().length];
        long[] durations = new long[playInfo.getSections().length];
        for (int i = 0; i < playInfo.getSections().length; i++) {
            sections[i] = playInfo.getSections()[i].getUrl();
            durations[i] = playInfo.getSections()[i].getDuration();
        }
        onPlayUrlsReady(sections, durations);
    }

    public void handleExit() {
        // While audio is paused nothing changes, and backPressed keeps its value.
        if (audioPaused) {
            return;
        }

        if (backPressed && playReport != null) {
            // Back-rest time is stored in whole seconds.
            playReport.setBackRestTime(System.currentTimeMillis() / 1000L);
        }

        // Exiting returns at once, leaving backPressed untouched.
        if (exitRequested && canExit) {
            exitPlayer(2);
            return;
        }
        // While an ad is loading, playback is left alone.
        if (!isAdLoading) {
            // After a back press with nothing playing, playback restarts and backPressed stays
            // set.
            if (backPressed && !isVideoPlaying()) {
                playCurrentVideo();
                return;
            }
            // Without a play report the current video is started fresh; otherwise play state is
            // toggled.
            if (playReport == null) {
                playCurrentVideo();
            } else {
                togglePlay();
            }
        }

        backPressed = false;
    }

    // 进入全屏
    public final void enterFullscreenMode(boolean verticalMode) {
        // Display cutout settings exist only from API 28; older devices skip the short-edges mode.
        if (Build.VERSION.SDK_INT >= 28) {
            NotchHelper.shortEdges(this);
        }

        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).O0();
        autoStartOnResume = true;
        adTipView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        // The second recommendation list is hidden only when it has items.
        if (recommendAdapter.getItemCount() > 0) {
            recommendList2.setVisibility(View.GONE);
        }
        recommendList.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        audioBar.setVisibility(View.GONE);
        controlsView2.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
        controlsView.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        backButton2.setVisibility(View.GONE);
        qualitySelector.setVisibility(View.GONE);
        moreView.showOrHide(R.id.player_more_share, true);
        fullscreenButton.setVisibility(View.GONE);

        bottomLayout.setVisibility(View.GONE);
        // setMargins replaces all four margins, so the panel keeps only a 50dp gap at the bottom
        // while in fullscreen.
        ViewGroup.MarginLayoutParams marginParams = new RelativeLayout.LayoutParams(this.bottomPanel2.getLayoutParams());
        marginParams.setMargins(0, 0, 0, Utility.dp2px(50));
        bottomPanel2.setLayoutParams(marginParams);
        if (verticalMode) {
            // The player, warning toast, ad container and control panel all animate from the same
            // collapsed scale and from 0 to the same offsets, so they stay lined up while growing
            // to full size.
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(overlayLayout, "alpha", 0.0f, 1.0f);
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(playerContainer2, "scaleX", collapseScaleX, 1.0f);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(playerContainer2, "scaleY", collapseScaleY, 1.0f);
            ObjectAnimator translateXAnim = ObjectAnimator.ofFloat(playerContainer2, "x", 0, horizontalOffset);
            ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(playerContainer2, "y", 0, offsetY);

            ObjectAnimator warnScaleX = ObjectAnimator.ofFloat(warnToastView, "scaleX", collapseScaleX, 1.0f);
            ObjectAnimator warnScaleY = ObjectAnimator.ofFloat(warnToastView, "scaleY", collapseScaleY, 1.0f);
            ObjectAnimator warnTranslateX = ObjectAnimator.ofFloat(warnToastView, "x", 0, horizontalOffset);
            ObjectAnimator warnTranslateY = ObjectAnimator.ofFloat(warnToastView, "y", 0, offsetY);

            ObjectAnimator adScaleX = ObjectAnimator.ofFloat(playerContainer3, "scaleX", collapseScaleX, 1.0f);
            ObjectAnimator adScaleY = ObjectAnimator.ofFloat(playerContainer3, "scaleY", collapseScaleY, 1.0f);
            ObjectAnimator adTranslateX = ObjectAnimator.ofFloat(playerContainer3, "x", 0, horizontalOffset);
            ObjectAnimator adTranslateY = ObjectAnimator.ofFloat(playerContainer3, "y", 0, offsetY);

            ObjectAnimator bottomScaleX = ObjectAnimator.ofFloat(controlPanel, "scaleX", collapseScaleX, 1.0f);
            ObjectAnimator bottomScaleY = ObjectAnimator.ofFloat(controlPanel, "scaleY", collapseScaleY, 1.0f);
            ObjectAnimator bottomTranslateX = ObjectAnimator.ofFloat(controlPanel, "x", 0, horizontalOffset);
            ObjectAnimator bottomTranslateY = ObjectAnimator.ofFloat(controlPanel, "y", 0, offsetY);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnim, scaleYAnim, translateXAnim, translateYAnim,
                    warnScaleX, warnScaleY, warnTranslateX, warnTranslateY, adScaleX, adScaleY,
                    adTranslateX, adTranslateY, bottomScaleX, bottomScaleY, bottomTranslateX,
                    bottomTranslateY, fadeIn);
            animatorSet.setDuration(500L);
            // The follow-up state refresh and interaction animation run only after the 500ms
            // transition ends, so they see the final layout.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    VideoPlayerActivityV5.refreshVideoState(VideoPlayerActivityV5.this);
                    VideoInteractionController.getInstance().showAnim(VideoPlayerActivityV5.this);
                    VideoPlayerActivityV5.resetPlayerState(VideoPlayerActivityV5.this);
                }
            });
            animatorSet.start();
        } else {
            // Outside vertical mode the fullscreen layout is applied at once, with no transition.
            applyFullscreenLayout();
            VideoInteractionController.getInstance().showAnim(VideoPlayerActivityV5.this);
        }

    }
}
