/*
 * Displays one video from a HomeItem as a horizontal row with a rounded thumbnail, a numbered
 * title, a detail line, a share button and a download slot. Callers bind data with setInfo, or
 * with downLoadUpdate to swap only the video and map. Both store the VideoModel that every click
 * handler reads. Row, share and download clicks all reach the single onClick, which dispatches on
 * view id to play, share or start the download flow. The download slot stacks three widgets whose
 * setVisibility overrides keep at most one of them visible.
 */
package com.lorvevia.ergedd.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.lorvevia.ergedd.event.AudioRequestEvent;
import com.lorvevia.ergedd.event.CollectionUpdateEvent;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.HomeItem;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.Share;
import com.lorvevia.ergedd.data.video.PlayInfo;
import com.lorvevia.ergedd.data.video.PreDbInfo;
import com.lorvevia.ergedd.data.video.PreInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.download.DownloadManager2;
import com.lorvevia.ergedd.download.DownloadTask;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.player.IqiyiPlayListener;
import com.lorvevia.ergedd.ui.phone.player.VideoUrlFetcher;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.DownloadHelper;
import com.lorvevia.ergedd.util.FileUtil;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.filedownload.FileDownLoaderUtil;
import com.lorvevia.ergedd.util.share.QQClient;
import com.lorvevia.ergedd.util.share.WeChatClient;
import com.lorvevia.ergedd.view.lrc.AudioProgressBar;

import app.audio.PlayerConstants;
import app.audio.PlayerLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

public class SongVideoListView extends LinearLayout implements OnClickListener {
    /**
     * Statistics page name passed to the share popup so its events are attributed to this page.
     */
    private final String statPageName = "video.home.\u513f\u6b4c";
    private TextView title, detail;
    private VideoModel videoInfo;
    private ImageView shareButton;
    private ImageView downLoadButton;
    private RoundedImageView videoImg;
    private ProgressBar progressBar;
    private RelativeLayout downLayout;
    private AudioProgressBar mAudioProgressBar;
    /**
     * Scales design-unit sizes to pixels (convertVerValue) and to text sizes (convertVerSpValue)
     * for every dimension built below.
     */
    private UiUtils resolution;
    /**
     * Replaced by reference with the caller's array on every bind.
     */
    private SparseArray<CollectionUpdateEvent> mDownloadDataMap = new SparseArray<>();

    public SongVideoListView(Context context) {
        this(context, null);
    }

    public SongVideoListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The row fixes its own height at convertVerValue(300) and builds
     * all children in code after inflating the outer container.
     */
    public SongVideoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resolution = UiUtils.getInstance(getContext());
        setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, resolution.convertVerValue(300));
        setLayoutParams(layoutParams);
        // Inflated with a null root, so the container's own layout params are dropped and replaced
        // by the MATCH_PARENT params on the next line.
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.song_video_list_item_container_layout, null, false);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initView(contentView);
    }

    /**
     * Adds the thumbnail first, then a vertical column holding title, detail and a right-aligned
     * operation row with the share button and the download slot.
     */
    private void initView(LinearLayout contentView) {
        // The row gets a fixed id because it is its own click listener, and onClick tells a row
        // tap from a button tap by this id.
        setId(R.id.home_song_category_video_list_item);
        videoImg = new RoundedImageView(getContext());
        videoImg.setCornerRadiusDimen(R.dimen.dp_3);
        // Thumbnail is 452 by 260 design units, vertically centred and inset 16dp from the left
        // edge.
        LinearLayout.LayoutParams params = new LayoutParams(resolution.convertVerValue(452), resolution.convertVerValue(260));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = Utility.dp2px(16);
        videoImg.setLayoutParams(params);
        contentView.addView(videoImg);
        LinearLayout contentVideoListItem = new LinearLayout(getContext());
        contentVideoListItem.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, resolution.convertVerValue(260));
        params2.leftMargin = resolution.convertVerValue(40);
        params2.topMargin = resolution.convertVerValue(20);
        params2.rightMargin = Utility.dp2px(26);
        params2.gravity = Gravity.CENTER_VERTICAL;
        contentVideoListItem.setLayoutParams(params2);
        contentView.addView(contentVideoListItem);

        title = new TextView(getContext());
        title.setTextColor(getContext().getResources().getColor(R.color.color_272727));
        title.setTextSize(resolution.convertVerSpValue(43));
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(params3);
        contentVideoListItem.addView(title);

        detail = new TextView(getContext());
        detail.setTextColor(getContext().getResources().getColor(R.color.gray_8d));
        detail.setTextSize(resolution.convertVerSpValue(35));
        detail.setSingleLine();
        detail.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margin computed with the SP conversion and truncated to int, unlike the other margins,
        // which use convertVerValue.
        params4.topMargin = (int) resolution.convertVerSpValue(24);
        detail.setLayoutParams(params4);
        contentVideoListItem.addView(detail);

        LinearLayout operateLayout = new LinearLayout(getContext());
        operateLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params5 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params5.topMargin = (int) resolution.convertVerSpValue(53);
        // RIGHT gravity pushes the share and download buttons to the far edge of the text column.
        params5.gravity = Gravity.RIGHT;
        operateLayout.setLayoutParams(params5);
        contentVideoListItem.addView(operateLayout);

        shareButton = new ImageView(getContext());
        shareButton.setId(R.id.song_list_video_share_button);
        shareButton.setBackgroundResource(R.drawable.icon_share);
        LayoutParams params6 = new LayoutParams(resolution.convertVerValue(82), resolution.convertVerValue(82));
        params6.gravity = Gravity.CENTER_VERTICAL;
        shareButton.setLayoutParams(params6);
        operateLayout.addView(shareButton);

        // Square slot in which the download button, the spinner and the circular progress are
        // stacked on top of one another with MATCH_PARENT params.
        downLayout = new RelativeLayout(getContext());
        LayoutParams params7 = new LayoutParams(resolution.convertVerValue(82), resolution.convertVerValue(82));
        params7.gravity = Gravity.CENTER_VERTICAL;
        params7.leftMargin = resolution.convertVerValue(50);
        downLayout.setLayoutParams(params7);
        operateLayout.addView(downLayout);

        // Making the button visible hides the spinner and circular progress. Those fields are
        // assigned further down, so this view must not be set VISIBLE before they exist.
        downLoadButton = new AppCompatImageView(getContext()) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    if (progressBar.getVisibility() != View.GONE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (mAudioProgressBar.getVisibility() != View.GONE) {
                        mAudioProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        };
        downLoadButton.setId(R.id.song_list_video_down_button);
        downLoadButton.setBackgroundResource(R.drawable.icon_download);
        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        downLoadButton.setLayoutParams(params8);
        downLayout.addView(downLoadButton);

        // Mirror of the button's override: showing the spinner hides the button and the circular
        // progress. This lets callers switch state with a single VISIBLE call.
        progressBar = new ProgressBar(getContext()) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    if (downLoadButton.getVisibility() != View.GONE) {
                        downLoadButton.setVisibility(View.GONE);
                    }
                    if (mAudioProgressBar.getVisibility() != View.GONE) {
                        mAudioProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        };
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.rote_wait_bg_yellow));
        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        progressBar.setLayoutParams(params9);
        downLayout.addView(progressBar);
        // Third member of the exclusive group, inset 3dp on every side so its ring sits inside the
        // slot's square.
        mAudioProgressBar = new AudioProgressBar(getContext()) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    if (downLoadButton.getVisibility() != View.GONE) {
                        downLoadButton.setVisibility(View.GONE);
                    }
                    if (progressBar.getVisibility() != View.GONE) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        };
        mAudioProgressBar.setCircle_bg(getContext().getResources().getColor(R.color.wite_yellow_01));
        mAudioProgressBar.setCircle_color(getContext().getResources().getColor(R.color.wite_yellow));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = Utility.dp2px(3);
        layoutParams.bottomMargin = Utility.dp2px(3);
        layoutParams.leftMargin = Utility.dp2px(3);
        layoutParams.rightMargin = Utility.dp2px(3);
        mAudioProgressBar.setLayoutParams(layoutParams);
        downLayout.addView(mAudioProgressBar);
        // All three start hidden. GONE calls skip the override branch, so the order of these lines
        // is not significant.
        downLoadButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        mAudioProgressBar.setVisibility(View.GONE);
        // One listener serves the row and both buttons, and onClick dispatches on view id.
        setOnClickListener(this);
        downLoadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

    }

    /**
     * Looks up this video's download record, but unless that lookup throws, the download slot and
     * all three of its views end up GONE. Any exception is only printed, leaving visibility as it
     * was.
     */
    private void setDownLoadState() {
        try {
            VideoDownloadInfo dbInfo;

            // Requires videoInfo to be set. Both callers assign it before calling this method.
            dbInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(videoInfo.getId());
            if (dbInfo != null && dbInfo.is_finished()) {
                dbInfo.isExist();
            }
            // The download controls stay hidden in this list
            downLoadButton.setVisibility(View.GONE);
            mAudioProgressBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            downLayout.setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies its gates in order: download type, then purchase, then lock, then network state. It
     * runs the download runnable only once all of them pass.
     */
    private void downLoadVideo() {
        // Type 2 means downloads are disabled for this video, so a hint toast is shown and nothing
        // else happens.
        if (videoInfo.getDownload_type() == 2) {
            Toast.makeText(getContext(), R.string.download_disable_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // A video that cannot be played needs both VIP status and a purchase record for its album.
        // If either is missing, a purchase tip is shown instead.
        if (!videoInfo.isCanPlay()) {
            boolean isvip = Utility.getUserStatus();
            if (!isvip || !PayRecordManager.getInstance().isPurchased(String.valueOf(videoInfo.getAlbums().getId()), PayRecordManager.Type.VIDEO)) {
                ToastUtils.showLong(getContext().getResources().getString(R.string.go_purchase_tips));
                return;
            }
        }
        // Locked videos stop here without any message.
        if (videoInfo.isLock()) {
            return;
        }
        // Built once so that the immediate path and the dialog's OK path start the same download.
        final Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                int id = videoInfo.getId();
                HashMap<String, Object> videoMap = new HashMap<>();
                videoMap.put("id", id);
                videoMap.put("is_finished", true);
                // Queries by id with is_finished true. Only the first match is checked, and the
                // download is skipped only if its file still exists.
                List<VideoDownloadInfo> list = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForFieldValues(videoMap);
                if (list != null && list.size() > 0) {
                    if (list.get(0).isExist()) {
                        return;
                    }
                }

                // The fetcher reports either a resolved path, handled in onGetIQiYiSucess, or an
                // error. On error the code falls back to the play-info API.
                new VideoUrlFetcher(videoInfo, new IqiyiPlayListener() {
                    @Override
                    public void onGetIQiYiUrlError(@NonNull VideoModel videoInfo, VideoUrlFetcher.ErrorInfo errorInfo) {
                        String token = AppSettings.getInstance(getContext()).getUserToken();
                        VideoAPI api = RetrofitAdapter.getInstance().create(VideoAPI.class);
                        // Requests play info with the current user token and the device's
                        // supported video types.
                        api.getPlayInfo(videoInfo.getId(), token, DeviceUtils.getSupportVideoType()).enqueue(new BaseApiListener<PlayInfo>() {
                            @Override
                            public void onApiFailure(ApiErrorMessage error) {
                                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                                    // The toast uses the application context holder rather than
                                    // the view's context.
                                    Toast.makeText(AppContextHolder.get(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onApiSuccess(PlayInfo playInfo) {
                                // The first section's URL becomes the download URL. Empty or
                                // missing sections leave everything unchanged.
                                if (playInfo != null && playInfo.getSections() != null && playInfo.getSections().length > 0) {
                                    videoInfo.setDownloadUrl(playInfo.getSections()[0].getUrl());

                                    // The video record prevents a second task for the same id. An
                                    // already recorded video has its task restarted by download
                                    // URL instead.
                                    if (!DownloadHelper.containsVideoRecord(videoInfo.getId())) {
                                        DownloadHelper.addVideoRecord(videoInfo.getId());
                                        DownloadTask newTaskTemp = DownloadHelper.downloadWithPlayInfo(videoInfo, playInfo);
                                        if (newTaskTemp != null) {
                                            // The spinner is shown only when the manager accepts
                                            // the task. Its override hides the other two widgets.
                                            if (DownloadManager2.getInstance().addTask(newTaskTemp)) {
                                                downLoadButton.setVisibility(View.GONE);
                                                mAudioProgressBar.setVisibility(View.GONE);
                                                progressBar.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {

                                        DownloadManager2.getInstance().restartTask(videoInfo.getDownloadUrl());
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onGetIQiYiSucess(@NonNull VideoModel videoModel, @NonNull String path, String method) {
                        // An empty path is ignored, so nothing is downloaded or restarted.
                        if (!TextUtils.isEmpty(path)) {
                            videoModel.setDownloadUrl(path);
                            if (!DownloadHelper.containsVideoRecord(videoModel.getId())) {
                                DownloadHelper.addVideoRecord(videoModel.getId());
                                DownloadTask newTaskTemp = DownloadHelper.downloadWithIqiyi(videoModel, path);
                                if (newTaskTemp != null) {
                                    if (DownloadManager2.getInstance().addTask(newTaskTemp)) {
                                        downLoadButton.setVisibility(View.GONE);
                                        mAudioProgressBar.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                DownloadManager2.getInstance().restartTask(videoModel.getDownloadUrl());
                            }
                        }
                    }

                    // Play callbacks are unused in a download-only fetch.
                    @Override
                    public void onPlayError(@NonNull VideoModel videoModel) {

                    }

                    @Override
                    public void onPlaySucess() {

                    }
                })
                        .start();
            }
        };
        // The first branch starts the download at once and also fetches the preview files.
        if (Utility.allowDownloadOrPlaySong(getContext())) {
            mRunnable.run();
            downPreActino(videoInfo);
        } else if (Utility.cellOkDisallowDownloadOrPlaySong(getContext())) {
            boolean isDownLoad = false;
            VideoDownloadInfo dbInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(videoInfo.getId());

            if (dbInfo != null && dbInfo.is_finished() && dbInfo.isExist()) {
                isDownLoad = true;
            }
            if (!isDownLoad) {
                ZZOkCancelDialog.Build build = new ZZOkCancelDialog.Build();
                build.setTitle(getResources().getString(R.string.dataman_dialog_title));
                build.setMessage(getResources().getString(R.string.dataman_dialog_tv));
                build.setOkMessage("是");
                build.setCancelMessage("否");
                // Confirming records a statistics event, updates the mobile-data and player
                // settings, allows tasks on mobile data and runs the runnable. Every other way of
                // dismissing the dialog only records an event.
                ZZOkCancelDialog okCancelDialog = build.setPlayRing().setLayoutId(R.layout.dialog_content).setOkListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
                        AppSettings.getInstance(getContext()).setMobileDataAllowed(false);
                        PlayerConstants.enabled = false;
                        DownloadManager2.getInstance().allowMobileTasks(true);
                        mRunnable.run();
                    }
                }).setCancelListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_no", null);
                    }
                }).setCloselListener(new ZZOkCancelDialog.OnCloseClickListener() {
                    @Override
                    public void onClose() {
                        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_close", null);
                    }
                }).setMarginlListener(new ZZOkCancelDialog.OnMarginCancelListener() {
                    @Override
                    public void OnMarginrCancel() {
                        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_blank", null);
                    }
                }).build(getContext());
                okCancelDialog.show();
                StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
            } else {
                if (!isDownLoad) {
                    DownloadManager2.getInstance().allowMobileTasks(true);
                    mRunnable.run();
                    downPreActino(videoInfo);
                }
            }
        } else if (Utility.isNetWorkError(getContext())) {
            ZZOkCancelDialog.Build build = new ZZOkCancelDialog.Build();
            ZZOkCancelDialog okCancelDialog = build.setMessage("你的网络连接失败").setTitle("网络提示").setLayoutId(R.layout.dialog_content).setOkMessage("看离线").setCancelMessage("取消").setOkListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new AudioRequestEvent("视频"));
                }
            }).setCancelListener(null).build(getContext());
            okCancelDialog.show();
        }
    }

    /**
     * Requires a sample with status 1 and at least one item, and logs and returns otherwise. The
     * sample is saved as JSON keyed by video id with createOrUpdate, so repeated calls overwrite
     * the row. Files are downloaded only when they are not already present.
     */
    private void downPreActino(VideoModel videoModel) {
        try {
            if (videoModel.getVsample() == null || videoModel.getVsample().getStatus() != 1 || videoModel.getVsample().getItem() == null || videoModel.getVsample().getItem().size() == 0) {
                Log.e("FileDownLoaderUtil", "该视频没有预览文件图片");
                return;
            }
            FileUtil.getPreFileDirPath(getContext(), videoModel);
            PreInfo preInfo = videoModel.getVsample();
            Gson gson = new Gson();
            PreDbInfo preDbInfo = new PreDbInfo();
            String preJson = gson.toJson(preInfo);
            preDbInfo.setId(videoModel.getId());
            preDbInfo.setPreDetail(preJson);
            LocalDatabaseHelper.getHelper().getPreDbInfoDao().createOrUpdate(preDbInfo);
            boolean exists = FileUtil.getPreFileExists(getContext(), videoModel);
            if (exists) {
                Log.e("FileDownLoaderUtil", "已下载完了，设置文件目录");

                return;
            }
            // Passes the application context, and null as the last argument.
            FileDownLoaderUtil.preDownLoadAction(getContext().getApplicationContext(), videoModel, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing while unbound. The target list contains only clients that the install or
     * availability checks report as present.
     */
    private void shareAction() {
        if (videoInfo == null)
            return;
        Album album = videoInfo.getAlbums();
        List<ShareBottomPop.Target> targets = new ArrayList<>();
        // Casts the view's context to Activity, so this view must be hosted with an Activity
        // context or the cast throws.
        WeChatClient client = WeChatClient.getInstance((Activity) getContext());
        if (client.isWXAppInstalled()) {
            targets.add(ShareBottomPop.Target.WECHAT);
            targets.add(ShareBottomPop.Target.MOMNET);
        }
        if (QQClient.isQQClientAvailable(getContext())) {
            targets.add(ShareBottomPop.Target.QQ);
        }
        Share share = videoInfo.getShare();
        // Stamps the share with the album id so the popup can refer back to the album.
        if (album != null)
            share.setsId(album.getId());
        new ShareBottomPop(true, (Activity) getContext(), share, targets, statPageName).show();
        // The click event carries the video id as a string, for example "42" for id 42.
        StaticsEventUtil.statisCommonTdEvent("home.video.action.share.click", videoInfo.getId() + "");
    }

    /**
     * Rebinds only the video and map and refreshes the download state, leaving title, detail and
     * image untouched. A null item or video keeps the previous binding.
     */
    public void downLoadUpdate(HomeItem homeItem, SparseArray<CollectionUpdateEvent> arrayList) {
        if (homeItem == null)
            return;
        if (homeItem.getVideo() == null)
            return;
        this.videoInfo = homeItem.getVideo();
        mDownloadDataMap = arrayList;
        setDownLoadState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.song_list_video_down_button:
                // Runs Utility.disableFor1Second on the button before the download flow starts.
                Utility.disableFor1Second(downLoadButton);
                downLoadVideo();
                break;
            case R.id.home_song_category_video_list_item:
                // A row tap before any bind is ignored.
                if (videoInfo == null)
                    return;
                Utility.disableFor1Second(this);
                PlayerLauncher.playVideo(getContext(), videoInfo, 1);
                break;
            case R.id.song_list_video_share_button:
                shareAction();
                break;
        }
    }

    /**
     * Full bind: numbered title, detail, thumbnail and share visibility, then the download state.
     * A null item or video returns early and keeps the old content.
     */
    public void setInfo(HomeItem homeItem, int position, SparseArray<CollectionUpdateEvent> arrayList) {
        if (homeItem == null)
            return;
        if (homeItem.getVideo() == null)
            return;
        VideoModel videoModel = homeItem.getVideo();
        this.videoInfo = videoModel;
        mDownloadDataMap = arrayList;
        // The position is zero-based, so position 0 with name "Song" shows "1. Song".
        title.setText(String.format("%s. %s", ((position + 1)), videoModel.getName()));
        detail.setText(videoModel.getDetail());
        ImageDisplayer.displayImage(videoModel.getImage(), videoImg);
        // Purchased videos hide the share button, and all others show it.
        if (homeItem.getVideo().isPurchase()) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
        }
        setDownLoadState();
    }

}
