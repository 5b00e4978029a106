package com.lorvevia.ergedd.ui.phone.player;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.view.AdView;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.Network;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.VideoMoreView;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;
import com.lorvevia.ergedd.view.ads.EmotionView;
import com.lorvevia.ergedd.view.ads.FlowAdView;
import com.lorvevia.ergedd.view.player.VideoPlayerContainerView;
import com.lorvevia.ergedd.view.video.VideoInteractionController;
import com.lorvevia.library.player.VideoViewProxy;
import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.PlayerStateListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.annotation.RetainAnnotation;

import app.audio.PlayerConstants;

import app.settings.AppSettings;

import app.shield.BlockListManager;

import app.statistics.EventKeys;

/**
 * 视频播放页面
 */
@RetainAnnotation
public class VideoPlayerActivityV5 extends UIBaseActivity implements VideoMoreView.IMoreActionListener,
        BlockListManager.ShieldCallback, PlayerStateListener, IAdClickListener,
        AdView.onClickCloseListener, EmotionView.ICallbackListener, AudioFocusManager.AudioListener,
        FlowAdView.FlowAdClickListener, VideoPlayerContainerView.SeekTouchCallback,
        PlayerCallbacks.OnSeekCompleteListener, VideoViewProxy.PlayingSecondListener, View.OnClickListener,
        VideoInteractionController.AnimDisableListener, IAdExposureListener {
    public static final String EXTRA_SUPPORT_DLNA = "extra_support_dlna";
    public static boolean debugFlag;
    public ImageView playPauseButton;
    public TextView currentTimeText;
    public TextView timeText;
    public View rootLayout;
    public boolean albumLoading;
    public long lastPlayTimeMillis;
    public UnlockDialog unlockDialog;
    public boolean pausedForNetwork;
    public VideoModel currentVideo;
    public VideoViewProxy videoView;
    public boolean collapsed;
    public TextView networkStateText;
    public ArrayList<VideoModel> videoList = new ArrayList<>();
    public boolean hasMoreData = true;
    public boolean isLoading = false;
    public Album album = null;
    public boolean isDefinitionChanged = false;
    public boolean adShowing = false;
    public final int VIDEO_WIDTH;
    public final int VIDEO_HEIGHT;

    /**
     * 弹出家长验证对话框
     */
    public final void showUnlockDialog() {
        (unlockDialog = new UnlockDialog(this, "\u8bf7\u786e\u8ba4\u60a8\u662f\u5bb6\u957f", null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StaticsEventUtil.statisCommonTdEvent("shield_calu_dialog_succ", null);
                // Both the normal success path and the skip path go through onUnlockPassed.
                VideoPlayerActivityV5.onUnlockPassed(VideoPlayerActivityV5.this);
            }
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onDialogShow() {
                StaticsEventUtil.statisCommonTdEvent("shield_calu_dialog_show", null);
            }

            @Override
            public void onSkip() {
                VideoPlayerActivityV5.onUnlockPassed(VideoPlayerActivityV5.this);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                VideoPlayerActivityV5 activity = VideoPlayerActivityV5.this;
                // Dismissing the dialog unregisters it, matching the registerDialog call below.
                VideoPlayerActivityV5.unregisterDialog(activity, VideoPlayerActivityV5.getUnlockDialog(activity));
            }
        })).setOnCorrectListener(() -> onUnlockCorrect());
        unlockDialog.setOnCancelListener(() -> onUnlockCancel());
        // Registered only after all listeners are attached.
        registerDialog(unlockDialog);
    }

    public final void playWithNetworkCheck(VideoModel model, String[] sources, long[] ids, String indexId, int position) {
        // Null or empty sources return early, with no prompt and no playback.
        if (sources == null || sources.length == 0) {
            return;
        }
        // debugFlag skips all network gating.
        if ((Utility.allowDownloadOrPlaySong(mActivity) || debugFlag)) {
            playVideoSource(model, sources, ids, indexId, position);
        } else {
            // If playback is not allowed and there is no mobile connection, this call neither
            // plays nor prompts.
            if (Network.isMobileConnected(mActivity)) {
                VideoDownloadInfo videoDao = null;
                videoDao = (VideoDownloadInfo) LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(position);
                // A finished download whose file still exists plays without the mobile-data
                // prompt.
                boolean isDownloaded = (videoDao != null && videoDao.is_finished() && videoDao.isExist());

                if (!isDownloaded) {
                    new ZZOkCancelDialog.Build()
                            .setTitle(getResources().getString(R.string.dataman_dialog_title))
                            .setMessage(getResources().getString(R.string.dataman_dialog_tv))
                            .setPlayRing()
                            .setOkMessage("是")
                            .setCancelMessage("否")
                            .setTouchCancelOutside(false)
                            .setLayoutId(R.layout.dialog_content)
                            .setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
                                    // Choosing "Yes" turns the prompt off in settings and in
                                    // PlayerConstants, so later network checks do not ask again.
                                    AppSettings.getInstance(VideoPlayerActivityV5.getAttachedActivity(VideoPlayerActivityV5.this)).setMobileDataPromptEnabled(false);
                                    // Also clears the shared flag read elsewhere through
                                    // PlayerConstants.
                                    PlayerConstants.enabled = false;
                                    VideoPlayerActivityV5.startPlayRecommend(VideoPlayerActivityV5.this, model, sources, ids, indexId, position);
                                }
                            })
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_no", null);
                                }
                            })
                            .setCloselListener(new ZZOkCancelDialog.OnCloseClickListener() {
                                @Override
                                public void onClose() {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_close", null);
                                }
                            })
                            .setMarginlListener(new ZZOkCancelDialog.OnMarginCancelListener() {
                                @Override
                                public void OnMarginrCancel() {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_blank", null);
                                }
                            })
                            .build(mActivity)
                            .show();
                    // The show event is logged right after the dialog is shown.
                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
                } else {
                    playVideoSource(model, sources, ids, indexId, position);
                }
            }
        }
    }


    public final void showDebugInfo() {
        // Runs on the UI thread because it sets view text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is cleared first so old text does not stay if the map is empty.
                VideoPlayerActivityV5.getCountdownView(VideoPlayerActivityV5.this).setText("");
                StringBuilder debug = new StringBuilder();
                HashMap hashMap = VideoPlayerActivityV5.getSharedParams();
                Iterator iterator = hashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                    // Entries whose key contains "url" are left out of the debug text.
                    if (entry.getKey().contains("url")) {
                        continue;
                    }
                    String key = entry.getKey();
                    String value = entry.getValue();
                    debug.append(key + ":" + value + "\n");
                }

                VideoPlayerActivityV5.getCountdownView(VideoPlayerActivityV5.this).setText(debug);
            }
        });
    }


    public final void prepareVideo(VideoModel videoModel) {
        // When an album is set and not already loading, the album is reloaded and videoModel is
        // not used.
        if (!albumLoading && album != null) {
            reloadCurrentAlbum();
        } else {
            startPlayback(videoModel);
        }
    }

    /**
     * 根据传递进来不同的参数加载当前video的url
     *
     * @param videoId
     * @param videoTitle
     * @param videoUrl
     * @param userPlay
     */
    public final void playUrl(int videoId, String videoTitle, String videoUrl, boolean userPlay) {
        // A null URL moves on to the next video instead of playing.
        if (videoUrl == null) {
            loadNextVideo(false);
            return;
        }

        // A single source is passed, with a size of 0.
        String[] srcs = new String[]{videoUrl};
        long[] sizes = new long[]{0L};
        playUrls(videoId, videoTitle, srcs, sizes, userPlay);
    }


    public final void updateNetworkState() {
        // When there is no network label view, nothing here runs, including the indicator refresh.
        if (networkStateText == null) {
            return;
        }

        if (Utility.isWifiOk(mActivity)) {
            networkStateText.setText("Wi-Fi");
        } else if (Utility.isCellOk(mActivity)) {
            networkStateText.setText("3G/4G");
            // The prompt applies only when the current video has no download info.
            if (currentVideo != null && getDownloadInfo(currentVideo) == null) {
                // In debug mode this returns early, so refreshNetworkIndicator at the end is
                // skipped too.
                if (debugFlag) {
                    return;
                }
                if (AppSettings.getInstance(mActivity).isMobileDataPromptEnabled()) {
                    // This flag is set whenever the prompt is shown, even if nothing was playing.
                    pausedForNetwork = true;
                    // The player is paused and the button switched to the play icon only if a
                    // video was actually playing.
                    if (videoView.isPlaying()) {
                        videoView.pausePlaying();
                        pausePlayback();
                        playPauseButton.setImageResource(R.drawable.player_icon_play_new);
                    }
                    new ZZOkCancelDialog.Build()
                            .setTitle(getResources().getString(R.string.dataman_dialog_title))
                            .setMessage(getResources().getString(R.string.dataman_dialog_tv))
                            .setPlayRing()
                            .setOkMessage("是")
                            .setCancelMessage("否")
                            .setLayoutId(R.layout.dialog_content)
                            .setOkListener(v -> onWlanYesClick(v))
                            .setCancelListener(v -> onWlanNoClick(v))
                            .setCloselListener(new ZZOkCancelDialog.OnCloseClickListener() {
                                @Override
                                public void onClose() {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_close", null);
                                }
                            })
                            .setMarginlListener(new ZZOkCancelDialog.OnMarginCancelListener() {
                                @Override
                                public void OnMarginrCancel() {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_blank", null);
                                }
                            })
                            .build(mActivity)
                            .show();
                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
                } else if (Utility.allowDownloadOrPlaySong(mActivity) && !Utility.isWifiOk(mActivity)) {
                    ToastUtils.showShort(R.string.play_video_by_net_hint);
                }
            }
        } else if (Utility.isNetWorkError(mActivity)) {
            networkStateText.setText("无网络");
        }

        refreshNetworkIndicator();
    }

    /**
     * 处理拖动进度，progress 以秒为单位
     */
    public int seekToProgress(int progress, boolean fromUser) {
        // Only user drags move the player and log a seek event; other calls just refresh the time
        // labels.
        if (fromUser) {
            if (null != currentVideo) {
                String pageStatisName = getPageName() + "_small";
                StaticsEventUtil.statisCommonTdEvent(EventKeys.VIDEO_SEEK, pageStatisName);
            }
            // Progress arrives in seconds and is turned into milliseconds, then capped one second
            // short of the duration. For example, with a duration of 125000 ms a drag to 130 s
            // seeks to 124000 ms, not 130000.
            int seekMillis = progress * 1000;
            try {
                int max = (videoView.getDuration() - 1000);
                if (seekMillis > max) {
                    seekMillis = max;
                }
                videoView.applySeek(seekMillis);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        Log.e("hahahahaha", "hahahahahah : on" + progress);
        // Labels are refreshed only once a duration is known. For example, a duration of 125000 ms
        // gives "02:05" and a progress of 65 gives "01:05".
        if (videoView.getDuration() > 0) {
            String videoTimeStr = String.format("%02d:%02d", (videoView.getDuration() / 1000 / 60), (videoView.getDuration() / 1000) % 60);
            String progressStr = String.format("%02d:%02d", (progress / 60), progress % 60);
            currentTimeText.setText(videoTimeStr);
            timeText.setText(progressStr);
        }
        // Returns the requested progress, not the capped seek position.
        return progress;
    }


}
