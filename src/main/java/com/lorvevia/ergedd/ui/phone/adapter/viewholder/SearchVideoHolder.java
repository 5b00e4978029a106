/*
 * Shows one video search result and starts a download of that video when its download icon is
 * tapped. bind fills in the thumbnail, name, description and divider. It then reads the local
 * download table and DownloadHelper's record set to decide which download drawable and progress
 * views to set. The click listener checks the download type and the purchase state, then wraps the
 * download in a Runnable. That Runnable asks VideoUrlFetcher for a URL and, if this fails, asks
 * the play-info API; either URL is then resumed or queued with DownloadManager2. The Runnable runs
 * at once on an allowed network, after a confirmation dialog on mobile data, and not at all in the
 * remaining network state.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.AudioRequestEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.PlayInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadObj;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.download.DownloadManager2;
import com.lorvevia.ergedd.download.DownloadTask;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.player.IqiyiPlayListener;
import com.lorvevia.ergedd.ui.phone.player.VideoUrlFetcher;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.DownloadHelper;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.LocalTrackUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;
import com.lorvevia.ergedd.view.lrc.AudioProgressBar;

import app.audio.PlayerConstants;

import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

public class SearchVideoHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_item_video_name)
    public TextView mVideoNameTxt;

    @BindView(R.id.img_item_video_download)
    public ImageView mVideoDownloadImage;

    @BindView(R.id.cpbar_item_video_download)
    public AudioProgressBar mVideoDownloadBar;

    @BindView(R.id.view_item_video_divider)
    public View divider;

    @BindView(R.id.pbar_item_video_download)
    ProgressBar mWaitBar;

    @BindView(R.id.img_item_video_image)
    public RoundCornerNetworkImageView mSongImage;
    @BindView(R.id.video_tag)
    public ImageView videoTag;
    @BindView(R.id.tv_item_category_list_desc)
    TextView mDesc;
    @BindView(R.id.video_recommend)
    TextView mRecommend;

    /**
     * Event category passed to TrackUtil when the download icon is clicked.
     */
    public final String searchSource = "video.search";

    public SearchVideoHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final VideoModel videoModel, final int position,
                     VideoDownloadObj videoDownloadObj, boolean isDivider) {
        // The thumbnail is requested at 157 by 90 dp; unlike the album holder, it is requested
        // again on every bind.
        ImageDisplayer.displayImage(videoModel.getImage(), Utility.dp2px(157), Utility.dp2px(90), mSongImage);
        mVideoNameTxt.setText(videoModel.getName());
        mSongImage.setCornerRadius(5);
        if (isDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.INVISIBLE);
        }

        // The waiting spinner is hidden first; only the queued branch below shows it again.
        mWaitBar.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(videoModel.getDetail())) {
            mDesc.setVisibility(View.VISIBLE);
            mDesc.setText(videoModel.getDetail());
        } else {
            mDesc.setVisibility(View.GONE);
        }

        // A video counts as downloaded only if its row exists, is marked finished and its file
        // still exists. A finished row whose file was removed is treated as not downloaded.
        boolean isDownloaded = false;
        VideoDownloadInfo videoDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(videoModel.getId());
        if (videoDownloadInfo != null && videoDownloadInfo.is_finished() && videoDownloadInfo.isExist()) {
            isDownloaded = true;
        }

        // Both download views start hidden, so nothing from a previously bound video stays
        // visible.
        mVideoDownloadImage.setVisibility(View.GONE);
        mVideoDownloadBar.setVisibility(View.GONE);

        // Download type 2 marks downloads as disabled for this video; the click handler checks the
        // same value and shows a hint instead.
        if (videoModel.getDownload_type() == 2) {
            mVideoDownloadImage.setVisibility(View.GONE);
            mVideoDownloadImage.setImageResource(R.drawable.icon_phone_download_disable);
            mVideoDownloadBar.setVisibility(View.INVISIBLE);
        } else {
            if (isDownloaded) {
                mVideoDownloadImage.setVisibility(View.GONE);
                mVideoDownloadImage.setImageResource(R.drawable.phone_downloaded);
                mVideoDownloadBar.setVisibility(View.INVISIBLE);
                mWaitBar.setVisibility(View.GONE);
            } else {
                // A DownloadHelper record without a finished file means the download was already
                // requested, so the progress is reset to 0 and the waiting spinner is shown.
                if (DownloadHelper.containsVideoRecord(videoModel.getId())) {
                    mVideoDownloadImage.setVisibility(View.GONE);
                    mVideoDownloadBar.setProgress(0);
                    mWaitBar.setVisibility(View.VISIBLE);
                } else {
                    mVideoDownloadImage.setVisibility(View.GONE);
                    mVideoDownloadImage.setImageResource(R.drawable.icon_download);
                    mVideoDownloadBar.setVisibility(View.INVISIBLE);
                    mWaitBar.setVisibility(View.GONE);
                }
            }
        }
        // When the passed download object refers to this same video, both download views are
        // hidden, whatever state was chosen above.
        if (videoDownloadObj != null && videoModel.getId() == videoDownloadObj.videoId) {
            mVideoDownloadImage.setVisibility(View.GONE);
            mVideoDownloadBar.setVisibility(View.GONE);
        }
        // setOnClickListener replaces the previous listener, so after rebinding, the captured
        // videoModel always belongs to the row now shown.
        mVideoDownloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoModel.getDownload_type() == 2) {
                    Toast.makeText(AppContextHolder.getContext(), R.string.download_disable_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A video that cannot play is downloadable only when Utility.getUserStatus() is
                // true and PayRecordManager records its album as purchased for video. If either
                // check fails, the purchase tip is shown and nothing is queued.
                if (!videoModel.isCanPlay()) {
                    if (!Utility.getUserStatus() || !PayRecordManager.getInstance().isPurchased(String.valueOf(videoModel.getAlbums().getId()), PayRecordManager.Type.VIDEO)) {
                        ToastUtils.showLong(AppContextHolder.getContext().getResources().getString(R.string.go_purchase_tips));
                        return;
                    }
                }

                TrackUtil.trackEvent(searchSource, "video.download.click", videoModel.getName(), 1L);
                LocalTrackUtil.trackEvent("download", "video", "click");

                // The download work is wrapped so that the network checks below can run it
                // immediately or only after the user confirms in a dialog.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        int id = videoModel.getId();
                        LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
                        // Queries for a finished row with this id. A URL fetch starts only when no
                        // such row exists or the first row's file is gone, so a finished download
                        // still on disk is not fetched again.
                        HashMap<String, Object> queryId = new HashMap<>();
                        queryId.put("id", id);
                        queryId.put("is_finished", true);
                        List<VideoDownloadInfo> videoModelInfoList =
                                helper.getDownloadVideosDAO().queryForFieldValues(queryId);
                        if (videoModelInfoList == null || videoModelInfoList.size() == 0
                                || !videoModelInfoList.get(0).isExist()) {
                            new VideoUrlFetcher(videoModel, new IqiyiPlayListener() {
                                @Override
                                public void onPlaySucess() {
                                    //ignore
                                }

                                @Override
                                public void onPlayError(@NonNull VideoModel videoModel) {
                                    //ignore
                                }

                                @Override
                                public void onGetIQiYiSucess(@NonNull VideoModel videoModel, @NonNull String
                                        url, String md5) {
                                    // An empty url does nothing: no record is added and no task is
                                    // queued.
                                    if (!TextUtils.isEmpty(url)) {
                                        videoModel.setDownloadUrl(url);
                                        // If a record already exists, the existing task is resumed
                                        // by its URL instead of added again, so the same video
                                        // does not get two tasks.
                                        if (DownloadHelper.containsVideoRecord(videoModel
                                                .getId())) {
                                            DownloadManager2.getInstance().resumeTask(videoModel.getDownloadUrl
                                                    ());
                                        } else {
                                            // The record is added before the task is built, so a
                                            // rebind of this row takes the queued branch and shows
                                            // the spinner.
                                            DownloadHelper.addVideoRecord
                                                    (videoModel.getId());
                                            DownloadTask task = DownloadHelper.downloadWithIqiyi
                                                    (videoModel, url);
                                            // The spinner replaces the download views only when a
                                            // task was built and addTask accepted it.
                                            if (task != null && DownloadManager2.getInstance().addTask(task)) {
                                                mVideoDownloadImage.setVisibility(View.GONE);
                                                mVideoDownloadBar.setVisibility(View.GONE);
                                                mWaitBar.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }

                                // When URL fetching fails, the code falls back to the play-info
                                // API, sending the stored token and the video type the device
                                // supports.
                                @Override
                                public void onGetIQiYiUrlError(@NonNull VideoModel videoModel,
                                                               VideoUrlFetcher.ErrorInfo errorInfo) {
                                    String token = AppSettings.getInstance(AppContextHolder.getContext()).getToken();
                                    RetrofitAdapter.getInstance()
                                            .create(VideoAPI.class)
                                            .getPlayInfo(videoModel.getId(),
                                                    token,
                                                    DeviceUtils.getSupportVideoType())
                                            .enqueue(new BaseApiListener<PlayInfo>() {

                                                @Override
                                                public void onApiFailure(ApiErrorMessage errorMsg) {
                                                    // The server's message is shown as a toast only when
                                                    // there is one; otherwise the failure stays silent.
                                                    if (errorMsg != null && !TextUtils.isEmpty(errorMsg.getMessage())) {
                                                        Toast.makeText(AppContextHolder.getContext(), errorMsg.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onApiSuccess(PlayInfo playInfo) {
                                                    // Only the first section's URL is used; a null
                                                    // response or an empty sections array leaves the
                                                    // download unstarted.
                                                    if (playInfo != null && playInfo.getSections() != null && playInfo.getSections().length > 0) {

                                                        // The same resume-or-add sequence as the URL-success
                                                        // path follows, but the task is built from the play
                                                        // info.
                                                        videoModel.setDownloadUrl(playInfo.getSections()[0].getUrl());

                                                        if (DownloadHelper.containsVideoRecord(videoModel
                                                                .getId())) {
                                                            DownloadManager2.getInstance().resumeTask(videoModel.getDownloadUrl
                                                                    ());
                                                        } else {
                                                            DownloadHelper.addVideoRecord
                                                                    (videoModel.getId());
                                                            DownloadTask task = DownloadHelper.downloadWithPlayInfo
                                                                    (videoModel, playInfo);
                                                            if (task != null && DownloadManager2.getInstance().addTask(task)) {
                                                                mVideoDownloadImage.setVisibility(View.GONE);
                                                                mVideoDownloadBar.setVisibility(View.GONE);
                                                                mWaitBar.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                }
                            }).start();
                        }
                    }
                };

                //检测文件下载的网络情况
                if (Utility.allowDownloadOrPlaySong(AppContextHolder.getContext())) {
                    // On a network where downloads are allowed, the download starts at once.
                    runnable.run();
                } else if (Utility.cellOkDisallowDownloadOrPlaySong(AppContextHolder.getContext())) {
                    // On mobile data, which needs the user's consent, the database is checked
                    // again at click time. If the video is fully downloaded, neither a dialog nor
                    // a download follows.
                    VideoDownloadInfo videoDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(videoModel.getId());
                    boolean isDownloaded = false;
                    if (videoDownloadInfo != null && videoDownloadInfo.is_finished() && videoDownloadInfo.isExist()) {
                        isDownloaded = true;
                    }
                    if (!isDownloaded) {
                        new ZZOkCancelDialog.Build().setTitle(itemView.getContext().getResources().getString(R.string.dataman_dialog_title))
                                .setMessage(itemView.getContext().getResources().getString(R.string.dataman_dialog_tv)).setOkMessage("是").setCancelMessage("否")
                                .setPlayRing()
                                .setLayoutId(R.layout.dialog_content)
                                .setOkListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
                                        // Confirming turns off the wifi-only setting, sets
                                        // PlayerConstants.enabled to false and lets
                                        // DownloadManager2 use mobile data, all before the
                                        // download runs.
                                        AppSettings.getInstance(itemView.getContext()).setWifiOnly(false);
                                        PlayerConstants.enabled = false;
                                        DownloadManager2.getInstance().setAllowMobileNetwork(true);
                                        runnable.run();
                                    }
                                })
                                .setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel, close and a tap outside the dialog only log a
                                        // statistics event; no download starts.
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
                                .build(itemView.getContext()).show();
                        // The show event is logged as soon as the dialog is displayed, separately
                        // from the event for the user's choice.
                        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
                    } else if (!isDownloaded) {
                        DownloadManager2.getInstance().setAllowMobileNetwork(true);
                        runnable.run();
                    }
                } else {
                    // In any other network state, a click reacts only when the network is down. It
                    // offers a dialog whose OK button posts an AudioRequestEvent on the default
                    // EventBus.
                    if (Utility.isNetWorkError(itemView.getContext())) {
                        new ZZOkCancelDialog.Build().setMessage("你的网络连接失败").setTitle("网络提示").
                                setLayoutId(R.layout.dialog_content).setOkMessage("看离线").setCancelMessage("取消").
                                setOkListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        EventBus.getDefault().post(new AudioRequestEvent("视频"));
                                    }
                                }).setCancelListener(null).
                                build(itemView.getContext()).show();
                    }
                }
            }
        });
        // Only type 2 videos show the tag icon; others hide it.
        if (videoModel.getType() == 2) {
            videoTag.setImageResource(R.drawable.icon_iqiyi_logo);
            videoTag.setVisibility(View.VISIBLE);
        } else {
            videoTag.setVisibility(View.GONE);
        }
    }
}
