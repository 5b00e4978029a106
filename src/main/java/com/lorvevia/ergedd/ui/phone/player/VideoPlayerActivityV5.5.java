package com.lorvevia.ergedd.ui.phone.player;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.view.AdView;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.VideoWarnModel;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.activity.VipFreeActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoPlayerAdapter;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.VideoMoreView;
import com.lorvevia.ergedd.view.VideoWarnToastView;
import com.lorvevia.ergedd.view.ads.EmotionView;
import com.lorvevia.ergedd.view.ads.FlowAdView;
import com.lorvevia.ergedd.view.ads.FlowUnionAdView;
import com.lorvevia.ergedd.view.login.LoginDialog;
import com.lorvevia.ergedd.view.player.VideoPlayerContainerView;
import com.lorvevia.ergedd.view.video.VideoInteractionController;
import com.lorvevia.library.player.VideoViewProxy;
import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.PlayerStateListener;

import annotation.RetainAnnotation;
import config.AppContextHolder;
import app.shield.BlockListManager;
import app.statistics.AppConfig2;
import app.statistics.EventKeys;

import org.json.JSONObject;

@RetainAnnotation
public class VideoPlayerActivityV5 extends UIBaseActivity implements VideoMoreView.IMoreActionListener,
        BlockListManager.ShieldCallback, PlayerStateListener, IAdClickListener, AdView.onClickCloseListener, EmotionView.ICallbackListener, AudioFocusManager.AudioListener,
        FlowAdView.FlowAdClickListener, VideoPlayerContainerView.SeekTouchCallback, PlayerCallbacks.OnSeekCompleteListener, VideoViewProxy.PlayingSecondListener,
        View.OnClickListener, VideoInteractionController.AnimDisableListener, IAdExposureListener {


    public static final String EXTRA_SUPPORT_DLNA = "extra_support_dlna";
    /**
     * Request code for VipFreeActivity; its result comes back under this value.
     */
    private static final int REQUEST_CODE_VIP_FREE = 102;
    public static final String TRACK_CATEGORY_PLAYER = "video.player";
    public static boolean defaultAutoPlay;
    public TextView currentTimeText;
    public ImageView adCloseView;
    public ImageView backButton;
    public VideoMoreView moreView;
    public RelativeLayout audioPanel;
    public View controlsView;
    public View bottomView;
    public float collapseScaleX;
    public boolean audioPaused;
    public boolean exitRequested;
    public float collapseScaleY;
    public View skipView;
    public TextView countdownView;
    public CountDownTimer hideTimer;
    public VideoWarnToastView warnToastView;
    public boolean albumLoading;
    public CountDownTimer bufferTimer;
    public boolean waitingForResume;
    public boolean isLocked;
    public SeekBar seekBar;
    public UnlockDialog alertDialog;
    public int currentPosition;
    public int horizontalOffset;
    public int offsetY;
    public VideoPlayerAdapter playerAdapter;
    public FlowUnionAdView flowAdView;
    public VideoModel currentVideo;
    public VideoViewProxy videoView;
    public UnlockDialog unlockDialog3;
    public EmotionView emotionView;
    public VideoPlayerContainerView playerContainer2;
    public ImageView closeButton;
    public CountDownTimer adTimer;
    public View controlsView2;
    public View audioBar;
    public RecyclerView recommendList;
    public RelativeLayout adLayout;
    public boolean adShowing2;
    public View controlPanel;
    public RelativeLayout playerContainer3;
    public LinearLayout tipLayout;
    public int lastErrorCode = -3;
    public boolean adShowing = false;
    public boolean isFullScreen = false;
    public long lastPosition = -1L;
    public String lastPlayedUrl;
    public boolean adFinished;
    public boolean adClicked;
    public boolean isAdTimerLockState;
    public String currentVideoUrl;
    public boolean canExit;
    public final Handler mainHandler;
    public final Runnable hideControlsRunnable;

    /**
     * Loads the album's warning settings. A null album sends no request. Either callback sets
     * albumLoading to true, so the flag means the request has finished, not that it is running.
     */
    public final void checkSecurityTags(final Album album) {

        if (album != null) {
            VideoAPI videoAPI = RetrofitAdapter.getInstance().create(VideoAPI.class);
            videoAPI.getSecurityTags("" + album.getId()).enqueue(new BaseApiListener<VideoWarnModel>() {

                @Override
                public void onApiSuccess(VideoWarnModel data) {
                    albumLoading = true;
                    if (data != null && !TextUtils.isEmpty(data.album_name)) {
                        // A warning is cached and applied only when alert or toast has show set;
                        // alert is checked first. Responses with an empty album_name are ignored.
                        if (data.alert != null && data.alert.show) {
                            data.albumId = album.getId();
                            LocalDatabaseHelper.getHelper().getVideoWarnDao().createOrUpdate(data);
                            VideoPlayerActivityV5.setWarnModel(VideoPlayerActivityV5.this, data);
                        } else if (data.toast != null && data.toast.show) {
                            data.albumId = album.getId();
                            LocalDatabaseHelper.getHelper().getVideoWarnDao().createOrUpdate(data);
                            VideoPlayerActivityV5.setWarnModel(VideoPlayerActivityV5.this, data);
                        }
                    }

                    if (!VideoPlayerActivityV5.isPlayerReady(VideoPlayerActivityV5.this)) {
                        VideoPlayerActivityV5 player = VideoPlayerActivityV5.this;
                        VideoPlayerActivityV5.checkModelCached(player, VideoPlayerActivityV5.getVideoModel(player));
                    }
                }

                @Override
                public void onApiFailure(ApiErrorMessage errorMessage) {
                    albumLoading = true;
                    // On failure the last cached row for this album is used; it is null when
                    // nothing was ever cached, and that null is still passed to setWarnModel.
                    VideoWarnModel model = LocalDatabaseHelper.getHelper().getVideoWarnDao().queryForId(album.getId());
                    VideoPlayerActivityV5.setWarnModel(VideoPlayerActivityV5.this, model);
                    if (!VideoPlayerActivityV5.isPlayerReady(VideoPlayerActivityV5.this)) {
                        VideoPlayerActivityV5 player = VideoPlayerActivityV5.this;
                        VideoPlayerActivityV5.checkModelCached(player, VideoPlayerActivityV5.getVideoModel(player));
                    }
                }
            });
        }
    }

    /**
     * Sends "what:extra", plus ":code" when the exception text holds a colon. Example: what 1,
     * extra -1004 and "XYZ: timeout" give "1:-1004:XYZ". Nothing is sent while currentVideo is
     * null, and JSON errors are only printed.
     */
    public void reportPlayError(int what, int extra, String exception) {
        try {
            if (currentVideo != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("videoId", currentVideo.getId());

                String exceptionCode = "";
                if (!TextUtils.isEmpty(exception) && exception.contains(":")) {
                    String[] split = exception.split(":");
                    exceptionCode = split[0];
                }

                jsonObject.put("exception", what + ":" + extra + (TextUtils.isEmpty(exceptionCode) ? "" : ":" + exceptionCode));
                StaticsEventUtil.statisCommonTdEvent("video_player.playError", jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are set to null after cancel so later null checks treat the timers as stopped.
     * Repeated calls do nothing extra.
     */
    public final void cancelTimers() {
        if (bufferTimer != null) {
            bufferTimer.cancel();
            bufferTimer = null;
        }

        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * Keys are case-sensitive: "RewardVideo" and "rewardVideo" are separate branches. Unknown keys
     * are ignored. adClicked is not set by the "videoDefintion" path.
     */
    public final void handleUnlockAction(String result, String uniqueKey) {
        switch (result) {
            case "RewardVideo":
                if ("REWARD_VIDEO_BANNER_SOURCE".equals(lastPlayedUrl)) {
                    showVipEntryTip("广告关闭入口");
                } else {
                    showVipEntryTip("视频高清入口");
                }
                adClicked = true;
                break;
            case "videoDefintion":
                StaticsEventUtil.statisCommonTdEvent("videoplayer.hdbutton.openvip.click", null);
                showVipEntryTip("视频高清入口");
                break;
            case "rewardVideo":
                showVipEntryTip("广告关闭入口");
                adClicked = true;
                break;
            case "VipFree":
                // The result comes back under REQUEST_CODE_VIP_FREE.
                startActivityForResult(new Intent(this.mActivity, VipFreeActivity.class), REQUEST_CODE_VIP_FREE);
                adClicked = true;
                break;
            default:
                break;
        }
    }

    /**
     * Guests get the login dialog, with playback paused first so nothing keeps playing behind it.
     * Logged-in users switch straight to the high-definition source.
     */
    public final void checkLoginAndPlay() {
        if (!Utility.getUserStatus()) {
            onPause();
            new LoginDialog.Build()
                    .setShowAnim(R.style.DlnaPopupWindowAnimation)
                    .Cancelable(true)
                    .setFragmentManager(getSupportFragmentManager())
                    .setLoginSuccessCallback((platform, userInfo) -> onUserLoggedIn(platform, userInfo))
                    .setLoginDismissCallback(() -> restoreOnResume())
                    .setLoginFailedCallback((platform, errorInfo) -> onLoginFailed(platform, errorInfo))
                    .builder();
            adShowing2 = true;
        } else {
            exitRequested = false;
            switchToHighDefinitionAt(1);
        }
    }

    /**
     * The stat event is always sent; TrackUtil is called only when isRunning is true.
     */
    public void trackStatEvent(String event, boolean isRunning) {
        if (!isRunning) {
            StaticsEventUtil.statisCommonTdEvent(event, null);
            return;
        } else {
            StaticsEventUtil.statisCommonTdEvent(event, null);
            TrackUtil.trackEvent(event);
            return;
        }
    }

    public final void cancelAdTimer() {
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
    }

    /**
     * Lays out the player for landscape: the video layers are sized to the 1.775 aspect ratio,
     * then scaled down by collapseScaleX/Y around a pivot so the shrunken picture sits between the
     * top controls and the recommend list. Sets isFullScreen to true, and either enters fullscreen
     * (defaultAutoPlay) or restarts the warn countdown.
     */
    public final void adjustScreenScale() {
        Log.e("initScaleFactor", "initScaleFactor...");
        float leftPadding = 0;
        float topPadding = 0;
        int smallScreenWidth;
        int smallScreenHeight;
        int containerWidth = playerContainer2.getWidth();
        int containerHeight = playerContainer2.getHeight();
        // Treat the longer side as width so the ratio below is never under 1, even if the view
        // still reports portrait sizes. Example: 1080x2340 becomes 2340x1080.
        if (containerWidth < containerHeight) {
            containerHeight = containerWidth;
            containerWidth = playerContainer2.getHeight();
        }
        // Example: 2340/1080 = 2.17 takes the phone branch; a 2000x1200 tablet gives 1.67 and
        // takes the pad branch.
        float scaleFactor = (float) containerWidth / containerHeight;
        // 1.775 为视频画面的宽高比
        if (scaleFactor >= 1.775F) {
            Log.e("initScaleFactor", "针对手机的适配条件....");
            int closeRightMargin = ((RelativeLayout.LayoutParams) recommendList.getLayoutParams()).rightMargin;
            int closeTopMargin = controlPanel.getHeight() + ((RelativeLayout.LayoutParams) controlPanel.getLayoutParams()).topMargin;
            int listRightMargin = recommendList.getWidth() + closeRightMargin;
            smallScreenHeight = containerHeight - closeTopMargin - closeTopMargin;
            smallScreenWidth = (int) (smallScreenHeight * 1.775f);

            Log.e("initScaleFactor", " smallScreenWidth: " + smallScreenWidth + "  smallScreenHeight : " + smallScreenHeight);

            // 需要左对齐的剩余宽度
            int leftAlignWidth = containerWidth - listRightMargin;
            // If the space left of the list can't hold the video plus the list's right margin, the
            // width is rebuilt from the space that remains and the height follows from it;
            // otherwise 18dp is taken off the width to leave room for the frame drawn by
            // controlsView.
            if (leftAlignWidth - smallScreenWidth < ((RelativeLayout.LayoutParams) recommendList.getLayoutParams()).rightMargin) {
                Log.e("initScaleFactor", "宽度不够了  width: " + containerWidth + " ; rightMargin : " + listRightMargin + " ; smallScreenWidth : " + smallScreenWidth + " ; mRvVideoList.getWidth() : " + recommendList.getWidth() + " ; mRvVideoList.rightMargin : " + closeRightMargin);
                float candidateWidth = leftAlignWidth - Utility.dp2px(18) - closeRightMargin;
                smallScreenWidth = (int) candidateWidth;
                // 根据宽度大小计算高度
                smallScreenHeight = (int) (candidateWidth / 1.775f);
            } else {
                Log.e("initScaleFactor", "宽度够用");
                smallScreenWidth -= Utility.dp2px(18);
                smallScreenHeight = (int) ((float) smallScreenWidth / 1.775f);
            }

            Log.e("initScaleFactor", " smallScreenWidth: " + smallScreenWidth + "  smallScreenHeight : " + smallScreenHeight);

            // 水平方向所有的空隙大小
            int horizontalSpacing = (containerWidth - smallScreenWidth - listRightMargin);
            int marginLeft = horizontalSpacing / 2;

            // 垂直方向的所有间隙大小
            int verticalSpacing = (containerHeight - smallScreenHeight - closeTopMargin);
            int marginTop = closeTopMargin + (verticalSpacing / 2);

            Log.e("initScaleFactor", "videoTopMargin  : " + marginTop + " ; topMargin : " + closeTopMargin);

            // X and Y use the same ratio so the picture scales uniformly. In this branch the
            // layers keep the full container height, so the ratio is small height over container
            // height.
            collapseScaleY = smallScreenHeight / (float) containerHeight;
            collapseScaleX = smallScreenHeight / (float) containerHeight;
            // When the ratio is exactly 1.775 horizontalOffset is left at whatever it held before.
            // Example: 2340x1080 gives 1080*1.775 = 1917, so |2340 - 1917| / 2 = 211.
            if (scaleFactor != 1.775f) {
                horizontalOffset = Math.abs(containerWidth - (int) (containerHeight * 1.775f)) / 2;
            }
            // The layers fill the container height here, so there is no vertical offset.
            offsetY = 0;

            // 缩放中心点
            final float leftHiddenWidthScale = 1.0f - collapseScaleX;
            // Scaling around pivot p with scale s moves the left edge to p * (1 - s), so p =
            // marginLeft / (1 - s) puts that edge at marginLeft. Example: marginLeft 300, s 0.6
            // gives a pivot of 750. The scale has to stay below 1; at 1 this float division gives
            // Infinity.
            leftPadding = marginLeft / leftHiddenWidthScale;

            final float topHiddenHeightScale = 1.0f - collapseScaleY;
            final float topHiddenHeight = marginTop;
            // Same pivot rule on the vertical axis, so the top edge lands at marginTop.
            topPadding = topHiddenHeight / topHiddenHeightScale;

            Log.e("initScaleFactor", "pivotX  : " + leftPadding + " ; pivotY : " + topPadding + " ; height : " + containerHeight + " ; mScaleY : " + collapseScaleY);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerContainer2.getLayoutParams();
            layoutParams.width = (int) (containerHeight * 1.775f);
            layoutParams.height = containerHeight;
            playerContainer2.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams warnToastLp = (RelativeLayout.LayoutParams) warnToastView.getLayoutParams();
            warnToastLp.width = (int) (containerHeight * 1.775f);
            warnToastLp.height = containerHeight;
            warnToastView.setLayoutParams(warnToastLp);

            RelativeLayout.LayoutParams controlLp = (RelativeLayout.LayoutParams) playerContainer3.getLayoutParams();
            controlLp.width = (int) (containerHeight * 1.775f);
            controlLp.height = containerHeight;
            playerContainer3.setLayoutParams(controlLp);

            RelativeLayout.LayoutParams bottomViewLp = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            bottomViewLp.width = (int) (containerHeight * 1.775f);
            bottomViewLp.height = containerHeight;
            bottomView.setLayoutParams(bottomViewLp);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) controlsView.getLayoutParams();
            // The frame is the scaled video size plus 18dp, and the margins below are pulled back
            // by 9dp, leaving a 9dp border on each side of the shrunken picture.
            lp.width = (int) (containerHeight * 1.775f * collapseScaleX) + Utility.dp2px(18);
            lp.height = (int) (containerHeight * collapseScaleY) + Utility.dp2px(18);
            lp.leftMargin = (int) (marginLeft - Utility.dp2px(9));
            lp.topMargin = marginTop - Utility.dp2px(9);
            controlsView.setLayoutParams(lp);
            // The size stored globally is the unscaled layout size, not the size shown after
            // scaling.
            AppConfig2.playerWidth = (int) (containerHeight * 1.775f);
            AppConfig2.playerHeight = containerHeight;
        } else {
            Log.e("initScaleFactor", "针对Pad的适配条件....");
            int closeRightMargin = ((RelativeLayout.LayoutParams) recommendList.getLayoutParams()).rightMargin;
            int closeTopMargin = controlPanel.getHeight() + ((RelativeLayout.LayoutParams) controlPanel.getLayoutParams()).topMargin;
            int listRightMargin = recommendList.getWidth() + closeRightMargin;
            // On wide-ratio screens the width comes from the free space left of the list minus
            // another margin and 30dp, and the height follows from 1.775.
            smallScreenWidth = containerWidth - listRightMargin - closeRightMargin - Utility.dp2px(30);
            smallScreenHeight = (int) (smallScreenWidth / 1.775F);

            Log.e("initScaleFactor", " smallScreenWidth: " + smallScreenWidth + "  smallScreenHeight : " + smallScreenHeight);

            int marginLeft = (containerWidth - smallScreenWidth - listRightMargin) / 2;
            int marginTop = (containerHeight - smallScreenHeight - closeTopMargin) / 2 + closeTopMargin;

            // Here the layers keep the full container width, so the scale is small width over
            // container width.
            collapseScaleY = (float) smallScreenWidth / containerWidth;
            collapseScaleX = (float) smallScreenWidth / containerWidth;
            // The layers are shorter than the container, so the offset is vertical. Example:
            // 2000x1200 gives 2000/1.775 = 1126, so |1200 - 1126| / 2 = 37.
            offsetY = Math.abs(containerHeight - (int) (containerWidth / 1.775f)) / 2;
            horizontalOffset = 0;

            // 缩放中心点
            float leftWidthAvail = marginLeft;
            final float leftHiddenWidthScale = 1 - collapseScaleX;
            leftPadding = leftWidthAvail / leftHiddenWidthScale;

            float topHeightAvailAvail = marginTop;
            final float topHiddenHeightScale = 1 - collapseScaleY;
            topPadding = topHeightAvailAvail / topHiddenHeightScale;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerContainer2.getLayoutParams();
            layoutParams.width = containerWidth;
            layoutParams.height = (int) (containerWidth / 1.775F);
            playerContainer2.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams warnToastLp = (RelativeLayout.LayoutParams) warnToastView.getLayoutParams();
            warnToastLp.width = containerWidth;
            warnToastLp.height = (int) (containerWidth / 1.775F);
            warnToastView.setLayoutParams(warnToastLp);

            RelativeLayout.LayoutParams controlLp = (RelativeLayout.LayoutParams) playerContainer3.getLayoutParams();
            controlLp.width = containerWidth;
            controlLp.height = (int) (containerWidth / 1.775F);
            playerContainer3.setLayoutParams(controlLp);

            RelativeLayout.LayoutParams bottomViewLp = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            bottomViewLp.width = containerWidth;
            bottomViewLp.height = (int) (containerWidth / 1.775F);
            bottomView.setLayoutParams(bottomViewLp);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) controlsView.getLayoutParams();
            lp.width = (int) (containerWidth * collapseScaleX) + Utility.dp2px(18);
            lp.height = (int) (containerWidth / 1.775F * collapseScaleY + Utility.dp2px(18));
            lp.leftMargin = marginLeft - Utility.dp2px(9);
            lp.topMargin = marginTop - Utility.dp2px(9);
            controlsView.setLayoutParams(lp);
            AppConfig2.playerWidth = containerWidth;
            AppConfig2.playerHeight = (int) (containerWidth / 1.775F);
        }

        // Every layer gets the same pivot and scale so that the video, warn toast, controls and
        // bottom view stay stacked exactly on top of each other.
        playerContainer2.setPivotY(topPadding);
        playerContainer2.setPivotX(leftPadding);
        playerContainer2.setScaleY(collapseScaleY);
        playerContainer2.setScaleX(collapseScaleX);

        warnToastView.setPivotY(topPadding);
        warnToastView.setPivotX(leftPadding);
        warnToastView.setScaleY(collapseScaleY);
        warnToastView.setScaleX(collapseScaleX);

        playerContainer3.setPivotY(topPadding);
        playerContainer3.setPivotX(leftPadding);
        playerContainer3.setScaleY(collapseScaleY);
        playerContainer3.setScaleX(collapseScaleX);

        bottomView.setPivotY(topPadding);
        bottomView.setPivotX(leftPadding);
        bottomView.setScaleY(collapseScaleY);
        bottomView.setScaleX(collapseScaleX);
        playerAdapter.notifyDataSetChanged();

        isFullScreen = true;
        if (!AppContextHolder.isShareDisabled()) {
            moreView.showOrHide(R.id.player_more_share, true);
        }
        // With defaultAutoPlay the warn countdown is skipped and the player goes straight to
        // fullscreen.
        if (defaultAutoPlay) {
            enterFullscreenMode(true);
            return;
        }

        startWarnCountdown(true);
    }

    /**
     * Returns true only when the player was locked and has just been unlocked. It returns false
     * when the ad-timer lock shows a dialog instead, and false when nothing is locked.
     */
    public final boolean handleLockClick() {
        if (isAdTimerLockState) {
            setDialogBarHidden(alertDialog = new UnlockDialog(this, getResources().getString(R.string.input_answer_tips), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm and skip run the same three steps in the same order. Closing the
                    // dialog in any way then opens the recommend unlock dialog.
                    VideoPlayerActivityV5.setRecoveredFlag(VideoPlayerActivityV5.this, false);
                    VideoPlayerActivityV5.checkShowState(VideoPlayerActivityV5.this);
                    VideoPlayerActivityV5.resetPlayback(VideoPlayerActivityV5.this);
                }
            }, new UnlockDialog.OnSkipListener() {
                @Override
                public void onSkip() {
                    VideoPlayerActivityV5.setRecoveredFlag(VideoPlayerActivityV5.this, false);
                    VideoPlayerActivityV5.checkShowState(VideoPlayerActivityV5.this);
                    VideoPlayerActivityV5.resetPlayback(VideoPlayerActivityV5.this);
                }

                @Override
                public void onDialogShow() {
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    VideoPlayerActivityV5 player = VideoPlayerActivityV5.this;
                    VideoPlayerActivityV5.displayDialog(player, VideoPlayerActivityV5.getRecommendUnlockDialog(player));
                }
            }));

            return false;

        } else if (isLocked) {
            // isLocked is cleared before the panels are hidden, so the tracked unlock event is
            // sent once per lock.
            isLocked = false;
            audioBar.setVisibility(View.GONE);
            controlsView2.setVisibility(View.GONE);
            TrackUtil.trackEvent(TRACK_CATEGORY_PLAYER, "action.unlock");

            if (isLocked) {
                ToastUtils.showShort(R.string.lock_hint_text);
                if (ADUtil.getInstance().AdAndCloseIsClick(mActivity)) {
                    adLayout.setVisibility(View.VISIBLE);
                } else {
                    adLayout.setVisibility(View.GONE);
                }
                if (controlPanel.getVisibility() == View.VISIBLE) {
                    enterFullscreenMode(true);
                }
            } else {
                AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();

                // After a finished ad the unlock resumes playback and is reported as an
                // ad-finished unlock. Otherwise it is reported as a plain unlock, tagged with the
                // page and video id.
                if (adFinished) {
                    if (page == AVSourceReport.PAGE.BBK) {
                        trackStatEvent(EventKeys.BBK_AD_FINISHED_UNLOCK, false);
                    } else if (page == AVSourceReport.PAGE.BBX) {
                        trackStatEvent(EventKeys.BBX_AD_FINISHED_UNLOCK, false);
                    }
                    if (adCloseView.getVisibility() != View.GONE) {
                        adCloseView.setVisibility(View.GONE);
                    }
                    if (videoView != null) {
                        togglePlay();
                    }
                } else {
                    if (isAdTimerLockState) {
                        Log.e("TeaTimer", "longClickAction ->> isAdTimerLockState == false");
                        isAdTimerLockState = false;
                    } else {
                        ToastUtils.showShort(R.string.unlock_hint_text);
                        adLayout.setVisibility(View.GONE);
                        if (page == AVSourceReport.PAGE.BBK) {
                            trackStatEvent(EventKeys.BBK_UNLOCK, false);
                        } else if (page == AVSourceReport.PAGE.BBX) {
                            trackStatEvent(EventKeys.BBX_UNLOCK, false);
                        }
                        if (currentVideo != null) {
                            StaticsEventUtil.statisCommonTdEvent("player.unlock.click", getPageName() + "_" + currentVideo.getId());
                        }
                    }
                }

                // The player is restored only when the control panel is hidden. The audio panel,
                // tip and ad close view are hidden as well, and audio mode is cleared.
                if (controlPanel.getVisibility() != View.VISIBLE) {
                    showPlayerAnimated();
                    if (audioPanel.getVisibility() != View.GONE) {
                        audioPanel.setVisibility(View.GONE);
                        if (tipLayout.getVisibility() == View.VISIBLE) {
                            tipLayout.setVisibility(View.GONE);
                        }
                        if (adCloseView.getVisibility() != View.GONE) {
                            adCloseView.setVisibility(View.GONE);
                        }
                        if (adFinished) {
                            adFinished = false;
                        }
                        audioPaused = false;
                        emotionView.audioAdType(true);
                        if (videoView != null) {
                            videoView.setRestoreSurface(adFinished);
                        }
                    }
                }
            }

            // Every path that unlocks ends by showing the close button and restarting the warn
            // countdown.
            closeButton.setVisibility(View.VISIBLE);
            startWarnCountdown(true);
            return true;
        }

        return false;
    }

    public final void stopVideoPlayer() {
        if (videoView != null) {
            videoView.unregisterCacheListener();
        }
    }

    public final void removeHideMessages() {
        // Removes every pending message with what 0 from mainHandler.
        mainHandler.removeMessages(0);
    }

}
