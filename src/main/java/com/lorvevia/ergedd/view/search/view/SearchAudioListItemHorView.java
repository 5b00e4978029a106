/*
 * Renders one row of audio search results: an animated playing indicator, a title, a duration and
 * a download control area, all built in code inside an inflated container. Callers bind a row
 * through setAudioInfo, which stores the item, its playlist, the current play event and a shared
 * map of live download progress, then refreshes the download controls and the playing highlight. A
 * tap on the row posts a Message through EventBus, while itemClick runs the playback path; a tap
 * on the download button starts or toggles a download. Both paths check network permission and may
 * show a cellular-data or offline dialog before acting.
 */
package com.lorvevia.ergedd.view.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.lorvevia.ergedd.event.AlbumCoverLoadEvent;
import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.AudioRequestEvent;
import com.lorvevia.ergedd.event.DownloadInfo;
import com.lorvevia.ergedd.event.PlayerStateEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.download.DownloadManager2;
import com.lorvevia.ergedd.download.DownloadTask;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.SearchVideoActivity;
import com.lorvevia.ergedd.util.DownloadHelper;
import com.lorvevia.ergedd.util.LocalTrackUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.ChooseDialog;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;
import com.lorvevia.ergedd.view.lrc.AudioProgressBar;

import java.util.HashMap;
import java.util.List;

import app.audio.PlayerConstants;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

public class SearchAudioListItemHorView extends LinearLayout implements View.OnClickListener {

    public static final int EVENT_SHOW_CONTROLLER_WHAT = 200;
    /**
     * Item currently bound to this row. It is replaced by setAudioInfo, setAudioUpdateInfo,
     * updateAudioDownFinishState and downLoadUpdate, and read by both click paths.
     */
    private AudioModel audioInfo;
    /**
     * Playlist that holds audioInfo. getPosition searches it by id, and the play path hands the
     * whole list to AudioPlayerService.
     */
    private List<AudioModel> audioInfoLists;
    private TextView timer;
    private UiUtils resolution = UiUtils.getInstance(getContext());
    private RelativeLayout rightLayout;
    private RelativeLayout downLayout; //下载布局
    private ImageView downLoadButton; //下载按钮

    private ImageView timerImg;

    private TextView audioTitle;

    /**
     * Last play-state event passed in. The row counts as playing when the event's audioId equals
     * the bound item's id.
     */
    private AudioChangedEvent mAudioPlayStatusEvent;
    /**
     * Created on the first play from this row and reused on later plays. Its audios, position and
     * source are overwritten each time before it is posted again.
     */
    private AlbumCoverLoadEvent mAudioListUpdateEvent;
    private AudioProgressBar mAudioProgressBar;
    private ProgressBar mProgressBar; // 等待动画
    /**
     * Live download progress keyed by audio id, supplied by the caller in setAudioInfo.
     * updateDownLoadInfo reads it only when an entry's url matches the item's resource.
     */
    private SparseArray<DownloadInfo> mDownloadDataMap;


    /**
     * Convenience constructor with no attributes. The isDarkTheme flag is passed down the chain
     * unchanged.
     */
    public SearchAudioListItemHorView(Context context, boolean isDarkTheme) {
        this(context, null, isDarkTheme);
    }

    /**
     * Delegates with a default style attribute of 0.
     */
    public SearchAudioListItemHorView(Context context, @Nullable AttributeSet attrs, boolean isDarkTheme) {
        this(context, attrs, 0,isDarkTheme);
    }

    /**
     * Fixes the row height to the scaled value of 174, then inflates the container with a null
     * root. Because of the null root, the container gets its MATCH_PARENT params here at addView.
     * The container's id is set explicitly because onClick dispatches on search_audio_item_layout.
     */
    @SuppressLint("NewApi")
    public SearchAudioListItemHorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean isDarkTheme) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolution.convertVerValue(174)));
        LinearLayout audioItemContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.search_audio_list_item_container_layout, null, false);
        audioItemContainer.setId(R.id.search_audio_item_layout);
        addView(audioItemContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView(audioItemContainer,isDarkTheme);
    }

    /**
     * Playing indicator. Its setVisibility override drives the frame animation and the title
     * highlight, so every change to its visibility also restyles the row.
     */
    private ImageView animImg;

    /**
     * Builds the whole row in code. The order of construction matters. The three download controls
     * must all exist before any of them is made visible, because their overrides reference one
     * another. audioTitle, timer and timerImg must exist before animImg.setVisibility runs,
     * because that override calls selectedState, which styles them. Theme drawables and colours
     * are chosen from the current report page, and a page outside the four handled cases leaves
     * those backgrounds unset.
     */
    @SuppressLint("NewApi")
    private void initView(LinearLayout container, boolean isDarkTheme) {
        // The page is read once here for the theme switch below. Other methods read it again on
        // each call.
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        // Showing the indicator starts the animation only if playback is both requested and
        // active; otherwise it stays stopped. Hiding it stops any running animation. Both branches
        // then apply or clear the selected styling. The background is cast to AnimationDrawable,
        // so it must be null or an animation list.
        animImg = new AppCompatImageView(getContext()) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                AnimationDrawable anim = (AnimationDrawable) animImg.getBackground();
                switch (visibility) {
                    case VISIBLE:
                        if (anim != null && !anim.isRunning()) {
                            if (AudioPlayerService.isPlayRequested() && AudioPlayerService.isPlaying()) {
                                anim.start();
                            } else {
                                anim.stop();
                            }
                        }
                        selectedState(true);
                        break;
                    case GONE:
                        if (anim != null && anim.isRunning()) {
                            anim.stop();
                        }
                        selectedState(false);
                        break;
                }
            }
        };
        LayoutParams animImgParams = new LayoutParams(resolution.convertVerValue(86), resolution.convertVerValue(86));
        animImgParams.gravity = Gravity.CENTER_VERTICAL;
        animImgParams.leftMargin = resolution.convertVerValue(46);
        animImg.setLayoutParams(animImgParams);
        // animImg is the first child of the inflated container, placed before rightLayout.
        container.addView(animImg);
        // 重写animImg 可判定player播放状态

        // 右侧布局
        rightLayout = new RelativeLayout(getContext());
        LayoutParams rightLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightLayoutParams.leftMargin = resolution.convertVerValue(46);
        rightLayout.setLayoutParams(rightLayoutParams);
        container.addView(rightLayout);

        // 下载布局部分
        downLayout = new RelativeLayout(getContext());
        // Given an id so that contentLayout can be placed LEFT_OF this layout.
        downLayout.setId(R.id.search_audio_down_layout);
        RelativeLayout.LayoutParams downLayoutParams = new RelativeLayout.LayoutParams(resolution.convertVerValue(80), resolution.convertVerValue(80));
        downLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        downLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        downLayoutParams.rightMargin = resolution.convertVerValue(46);
        downLayout.setLayoutParams(downLayoutParams);
        rightLayout.addView(downLayout);

        // 下载按钮
        downLoadButton = new AppCompatImageView(getContext()) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                switch (visibility) {
                    case View.VISIBLE:
                        if (mProgressBar == null) {
                            return;
                        }
                        if (mAudioProgressBar == null) {
                            return;
                        }
                        if (mAudioProgressBar.getVisibility() != View.GONE) {
                            mAudioProgressBar.setVisibility(View.GONE);
                        }
                        if (mProgressBar.getVisibility() != View.GONE) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
        // This id is what routes its clicks to itemDownLoad in onClick.
        downLoadButton.setId(R.id.search_audio_down_load_button);
        // 不设置高宽，只在downLayout里面进行处理
        RelativeLayout.LayoutParams downLoadButtonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        downLoadButton.setLayoutParams(downLoadButtonLayoutParams);
        downLayout.addView(downLoadButton);

        //下载配置的进度条
        mAudioProgressBar = new AudioProgressBar(getContext()) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                switch (visibility) {
                    case View.VISIBLE:
                        if (mProgressBar == null) {
                            return;
                        }
                        if (downLoadButton == null) {
                            return;
                        }
                        if (mProgressBar.getVisibility() != View.GONE) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        if (downLoadButton.getVisibility() != View.GONE) {
                            downLoadButton.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
        // The maximum is 100 because updateDownLoadInfo passes a whole percentage.
        mAudioProgressBar.setMaxProgress(100);
        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(resolution.convertVerValue(60), resolution.convertVerValue(60));
        progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mAudioProgressBar.setLayoutParams(progressLayoutParams);
        downLayout.addView(mAudioProgressBar);

        // 等待动画
        mProgressBar = new ProgressBar(getContext()) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                switch (visibility) {
                    case View.VISIBLE:
                        if (mAudioProgressBar == null) {
                            return;
                        }
                        if (downLoadButton == null) {
                            return;
                        }
                        if (mAudioProgressBar.getVisibility() != View.GONE) {
                            mAudioProgressBar.setVisibility(View.GONE);
                        }
                        if (downLoadButton.getVisibility() != View.GONE) {
                            downLoadButton.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
        mProgressBar.setIndeterminate(true);
        // 不设置高宽，只在downLayout里面进行处理
        RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mProgressBar.setLayoutParams(progressBarLayoutParams);
        downLayout.addView(mProgressBar);
        // downLayout starts hidden, and updateDownLoadInfo and updateAudioDownFinishState set it
        // GONE again. Its children's visibility is toggled independently of it.
        downLayout.setVisibility(GONE);

        // 内容布局
        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(VERTICAL);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // contentLayout stops at downLayout's left edge, with a 40-unit gap, so a long title
        // ellipsizes rather than running under the download control.
        contentLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.search_audio_down_layout);
        contentLayoutParams.rightMargin = resolution.convertVerValue(40);
        contentLayout.setLayoutParams(contentLayoutParams);
        rightLayout.addView(contentLayout);

        // 标题
        audioTitle = new TextView(getContext());
        audioTitle.setTextColor(getResources().getColor(R.color.color_272727));
        audioTitle.setTextSize(resolution.convertVerSpValue(43));
        audioTitle.setSingleLine();
        audioTitle.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams audioTitleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        audioTitle.setLayoutParams(audioTitleLayoutParams);
        contentLayout.addView(audioTitle);

        // 时间布局
        LinearLayout timeLayout = new LinearLayout(getContext());
        timeLayout.setOrientation(HORIZONTAL);
        LayoutParams timeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeLayoutParams.topMargin = resolution.convertVerValue(6);
        timeLayout.setLayoutParams(timeLayoutParams);
        contentLayout.addView(timeLayout);
        // 时间显示背景图
        timerImg = new ImageView(getContext());
        // Default duration icon. selectedState swaps it for a themed icon while the row is
        // highlighted.
        timerImg.setBackgroundResource(R.drawable.icon_duration); // 先使用统一图片
        LayoutParams timerImgLayoutParams = new LayoutParams(resolution.convertVerValue(36), resolution.convertVerValue(36));
        timerImgLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        timerImg.setLayoutParams(timerImgLayoutParams);
        timeLayout.addView(timerImg);
        // 时间显示部分
        timer = new TextView(getContext());
        timer.setTextColor(getResources().getColor(R.color.color_text_99));
        timer.setTextSize(resolution.convertVerSpValue(35));
        timer.setSingleLine();
        timer.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams timerLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timerLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        timerLayoutParams.leftMargin = resolution.convertVerValue(16);
        timer.setLayoutParams(timerLayoutParams);
        timeLayout.addView(timer);

        // Starts all four toggled views hidden. animImg is hidden last and only after the title
        // and timer exist. Its background is still null at this point, so the animation branch is
        // skipped and only selectedState(false) runs.
        downLoadButton.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mAudioProgressBar.setVisibility(View.GONE);
        animImg.setVisibility(View.GONE);
        switch (page) {
            case BBK:
                animImg.setBackground(getResources().getDrawable(R.drawable.bbk_audio_play_anim_yellow));
                downLoadButton.setBackgroundResource(R.drawable.icon_download);
                // BBK and BBT set both the ring colour and its background. BBX and ANIMATED_STAR
                // set only the background and keep the ring's default colour.
                mAudioProgressBar.setCircle_color(Color.rgb(255, 170, 48));
                mAudioProgressBar.setCircle_bg(Color.rgb(255, 212, 144));
                mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.rote_wait_bg_yellow));
                break;
            case BBT:
                animImg.setBackground(getResources().getDrawable(R.drawable.bbt_audio_play_anim_blue));
                downLoadButton.setBackgroundResource(R.drawable.icon_download_blue);
                mAudioProgressBar.setCircle_color(Color.rgb(74, 198, 247));
                mAudioProgressBar.setCircle_bg(Color.rgb(159, 226, 250));
                mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.rote_wait_bg));
                break;
            case BBX:
                animImg.setBackground(getResources().getDrawable(R.drawable.bbx_audio_play_anim_green));
                downLoadButton.setBackgroundResource(R.drawable.icon_download_green);
                mAudioProgressBar.setCircle_bg(Color.parseColor("#67D585"));
                mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.rote_wait_bg_green));
                break;
            case ANIMATED_STAR:
                animImg.setBackground(getResources().getDrawable(R.drawable.anim_star_animator_anim_pink));
                downLoadButton.setBackgroundResource(R.drawable.icon_download_anim);
                mAudioProgressBar.setCircle_bg(Color.parseColor("#FF8FCB"));
                mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.rote_wait_bg_anim));
                break;
        }

        // Both the row container and the download button use this view as their listener. onClick
        // tells them apart by id.
        container.setOnClickListener(this);
        // 下载按钮有效
        downLoadButton.setOnClickListener(this);
    }

    /**
     * Starts a download for the bound item, or pauses or resumes one already recorded. Items whose
     * download_type is 2 only get a toast. The real work sits in the download runnable, which runs
     * at once when downloads are allowed on the current network. On cellular it runs after the
     * user confirms the dialog, unless the file is already downloaded and present. When the
     * network check reports an error, an offline dialog is shown instead.
     */
    private void itemDownLoad() {
        final AudioModel audioModel = audioInfo;
        if (audioModel == null) return;
        if (audioInfo.getDownload_type() == 2) {
            Toast.makeText(getContext(), R.string.download_disable_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        final Runnable download = () -> {
            audioInfo.getResource();
            // A completed row in the download table for this id ends the runnable, so a finished
            // item is never queued twice.
            int id = audioInfo.getId();

            LocalTrackUtil.trackEvent("download", "audio", "click");
            LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            params.put("is_finished", true);
            List<AudioDownloadInfo> downloadInfos = helper.getDownloadAudiosDAO().queryForFieldValues(params);
            if (downloadInfos != null && downloadInfos.size() > 0) return;
            // The DownloadHelper record separates a first request from a repeat tap. A first
            // request adds the record, builds a task and switches to the spinner only if
            // DownloadManager2 accepts it. A repeat tap toggles the existing task by resource URL.
            if (!DownloadHelper.containsAudioRecord(id)) {
                DownloadHelper.addAudioRecord(id);
                DownloadTask task = DownloadHelper.downloadAudio(audioInfo);
                if (task == null) return;
                if (DownloadManager2.getInstance().addTask(task)) {
                    downLoadButton.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE); // 显示等待动画
                }
            } else {
                DownloadManager2.getInstance().toggleTask(audioInfo.getResource());
            }
        };

        if (Utility.allowDownloadOrPlaySong(getContext())) {
            download.run();
        } else if (Utility.cellOkDisallowDownloadOrPlaySong(getContext())) {
            // On cellular, an item counts as finished only if its record is complete and isExist
            // also returns true. Only unfinished items get the confirmation dialog.
            AudioDownloadInfo downloadInfo = (AudioDownloadInfo) LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(audioInfo.getId());
            boolean finished = downloadInfo != null && downloadInfo.is_finished() && downloadInfo.isExist();

            if (!finished) {
                // Confirming disables the WLAN tip, clears PlayerConstants.enabled and lets
                // DownloadManager2 use cellular data before running the download. The other
                // buttons, the close action and a tap outside the dialog only log their own
                // statistics events.
                new ZZOkCancelDialog.Build()
                        .setTitle(getResources().getString(R.string.dataman_dialog_title))
                        .setMessage(getResources().getString(R.string.dataman_dialog_tv))
                        .setOkMessage("是")
                        .setCancelMessage("否")
                        .setPlayRing()
                        .setLayoutId(R.layout.dialog_content)
                        .setOkListener(
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
                                        AppSettings.getInstance(getContext()).setWlanTipEnabled(false);
                                        PlayerConstants.enabled = false;
                                        DownloadManager2.getInstance().setAllowCellular(true);
                                        download.run();
                                    }
                                })
                        .setCancelListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
                }).build(getContext()).show();
                // Logged right after show(), so the event records each time the dialog is
                // displayed, whatever the user then picks.
                StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
            } else {
                if (finished) return;
                PlayerConstants.enabled = false;
                DownloadManager2.getInstance().setAllowCellular(true);
            }
        } else {
            // With no permitted network, this path shows the dialog only when isNetWorkError
            // reports an error; otherwise the tap does nothing.
            if (!Utility.isNetWorkError(getContext())) {
                return;
            }
            new ZZOkCancelDialog.Build()
                    .setMessage("你的网络连接失败")
                    .setTitle("网络提示")
                    .setLayoutId(R.layout.dialog_content)
                    .setOkMessage("听离线")
                    .setCancelMessage("取消")
                    .setOkListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog's confirm button posts an AudioRequestEvent carrying the
                            // audio label. Cancel has no listener.
                            EventBus.getDefault().post(new AudioRequestEvent("音频"));
                        }
                    }).setCancelListener(null)
                    .build(getContext())
                    .show();
        }
    }

    /**
     * Recomputes the download control for a model from the database and from mDownloadDataMap. It
     * first hides every control. A downloadable NORMAL item then shows one of three states: a
     * completed record shows the downloaded icon, a DownloadHelper record shows the spinner, and
     * anything else shows the download icon. A matching live-progress entry then overrides this.
     * Any exception from the query or the map lookup is caught and printed, leaving the controls
     * as far as they had got.
     */
    private void updateDownLoadInfo(AudioModel videoModel) {
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        if (videoModel == null) return;
        try {
            AudioDownloadInfo audioDownloadInfo = (AudioDownloadInfo) LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(videoModel.getId());
            boolean finished = audioDownloadInfo != null && audioDownloadInfo.is_finished();
            if (downLayout != null) {
                downLayout.setVisibility(View.GONE);
            }
            downLoadButton.setVisibility(GONE);
            mAudioProgressBar.setVisibility(GONE);
            mProgressBar.setVisibility(GONE);
            if (videoModel.getDownload_type() != 2 && videoModel.getPageType() == PayType.NORMAL) {
                if (finished) {
                    // Marks the bound item, not the argument, as finished. Every caller first
                    // makes audioInfo the same model it passes here.
                    audioInfo.setLoadFinish(true);
                    downLoadButton.setVisibility(View.VISIBLE);
                    if (page == AVSourceReport.PAGE.BBK) {
                        downLoadButton.setBackgroundResource(R.drawable.phone_downloaded);
                    } else if (page == AVSourceReport.PAGE.BBT) {
                        downLoadButton.setBackgroundResource(R.drawable.icon_downloaded_blue);
                    } else if (page == AVSourceReport.PAGE.BBX) {
                        downLoadButton.setBackgroundResource(R.drawable.icon_downloaded_greendone);
                    } else if (page == AVSourceReport.PAGE.ANIMATED_STAR) {
                        downLoadButton.setBackgroundResource(R.drawable.icon_downloaded_red_animtor);
                    }
                }
                else if (DownloadHelper.containsAudioRecord(videoModel.getId())) {//下载中
                    mProgressBar.setVisibility(View.VISIBLE);//显示等待动画
                    // Resets the ring so a previous item's percentage does not show when this
                    // recycled row is bound to an item that is still queued.
                    mAudioProgressBar.setProgress(0);
                } else {
                    downLoadButton.setVisibility(View.VISIBLE);
                    if (page == AVSourceReport.PAGE.BBK) {
                        downLoadButton.setBackgroundResource(R.drawable.icon_download);
                    } else if (page == AVSourceReport.PAGE.BBT) {
                        downLoadButton.setBackgroundResource(R.drawable.icon_download_blue);
                    } else if (page == AVSourceReport.PAGE.BBX) {
                        downLoadButton.setBackgroundResource(R.drawable.icon_download_green);
                    } else if (page == AVSourceReport.PAGE.ANIMATED_STAR) {
                        downLoadButton.setBackgroundResource(R.drawable.icon_download_anim);
                    }
                }
                DownloadInfo downloadInfo = mDownloadDataMap.get(videoModel.getId());
                // Live progress applies only if the entry's url equals the item's resource, so an
                // entry for an older URL under the same id is ignored.
                if (downloadInfo != null && TextUtils.equals(videoModel.getResource(), downloadInfo.url)) {
                    if (downloadInfo.downloadedSize >= downloadInfo.totalSize) {
                        if (page == AVSourceReport.PAGE.BBK) {
                            downLoadButton.setBackgroundResource(R.drawable.phone_downloaded);
                        } else if (page == AVSourceReport.PAGE.BBT) {
                            downLoadButton.setBackgroundResource(R.drawable.icon_downloaded_blue);
                        } else if (page == AVSourceReport.PAGE.BBX) {
                            downLoadButton.setBackgroundResource(R.drawable.icon_downloaded_greendone);
                        } else if (page == AVSourceReport.PAGE.ANIMATED_STAR) {
                            downLoadButton.setBackgroundResource(R.drawable.icon_downloaded_red_animtor);
                        }
                    } else if (downloadInfo.downloadedSize >= 0) {
                        if (page == AVSourceReport.PAGE.BBK) {
                            downLoadButton.setBackgroundResource(R.drawable.icon_wait_yellow);
                        } else if (page == AVSourceReport.PAGE.BBT) {
                            downLoadButton.setBackgroundResource(R.drawable.icon_wait_blue);
                        } else if (page == AVSourceReport.PAGE.BBX) {
                            downLoadButton.setBackgroundResource(R.drawable.icon_waiting_green);
                        } else if (page == AVSourceReport.PAGE.ANIMATED_STAR) {
                            downLoadButton.setBackgroundResource(R.drawable.icon_waiting_anim);
                        }
                    } else {
                        if (page == AVSourceReport.PAGE.BBK) {
                            downLoadButton.setBackgroundResource(R.drawable.icon_download);
                        } else if (page == AVSourceReport.PAGE.BBT) {
                            downLoadButton.setBackgroundResource(R.drawable.icon_download_blue);
                        } else if (page == AVSourceReport.PAGE.BBX) {
                            downLoadButton.setBackgroundResource(R.drawable.icon_download_green);
                        } else if (page == AVSourceReport.PAGE.ANIMATED_STAR) {
                            downLoadButton.setBackgroundResource(R.drawable.icon_download_anim);
                        }
                    }
                    // Percent is computed only while 0 <= downloaded < total, in floating point to
                    // avoid integer overflow. For example, 3000 of 12000 bytes gives 25. A
                    // completed or negative size leaves it at 0.
                    int percent = 0;
                    if (downloadInfo.downloadedSize < downloadInfo.totalSize && downloadInfo.downloadedSize >= 0) {
                        percent = (int) (downloadInfo.downloadedSize * 100.0 / downloadInfo.totalSize);
                    }
                    Log.e("audioDownload", "audioDownload progress : " + percent);
                    mAudioProgressBar.setProgress(percent);
                    // The ring is shown only while the download is in progress, and its override
                    // then hides the button. Otherwise the button is shown with the icon chosen
                    // above. For example, 3000 of 12000 shows the ring at 25, while -1 shows the
                    // button.
                    mAudioProgressBar.setVisibility(downloadInfo.downloadedSize < downloadInfo.totalSize && downloadInfo.downloadedSize >= 0 ? VISIBLE : GONE);
                    downLoadButton.setVisibility(downloadInfo.downloadedSize >= downloadInfo.totalSize || downloadInfo.downloadedSize < 0 ? VISIBLE : GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs a search-result click labelled with the lower-cased search type, an underscore and the
     * item id. For example, a type printing as Audio and id 42 give audio_42. Nothing is logged
     * unless both the item and the playlist are bound.
     */
    private void itemClickLogAction() {
        if (audioInfo == null || audioInfoLists == null) {
            return;
        }
        StaticsEventUtil.statisCommonTdEvent("new.search.result.click.audio.action", SearchVideoActivity.searchType.toString().toLowerCase() + "_" + audioInfo.getId());
    }


    /**
     * Returns the index of the first playlist entry whose id equals the bound item's id. If no
     * entry matches, it returns 0, the same value as a match at the head, so playback then starts
     * from the first entry. Both fields must be non-null.
     */
    private int getPosition() {
        for (int i = 0; i < audioInfoLists.size(); i++) {
            if (audioInfo.getId() == audioInfoLists.get(i).getId()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Plays the bound item from its playlist position, guarded by network rules. On Wi-Fi, unless
     * the choose dialog is disabled, it may show ChooseDialog and stop. A downloaded item plays on
     * any network. On cellular, playback waits for the confirmation dialog. Otherwise the offline
     * dialog appears.
     */
    private void clickAction() {


        if (Utility.isWifiOk(getContext())) {
            if (!AppSettings.getInstance(getContext()).isChooseDialogDisabled()) {
                long v = AppSettings.getInstance(getContext()).getLaunchCount();
                long count = System.currentTimeMillis();
                // All three conditions must hold. For example, a launch count of 102 is above 100
                // and even, so the dialog then appears only if the current millisecond count
                // divides by 7; a count of 101 never shows it.
                if (v > 100 && v % 2 == 0 && count % 7 == 0) {
                    ChooseDialog dialog = new ChooseDialog(getContext());
                    dialog.show();
                    return;
                }
            }
        }

        // The position is computed once before any dialog and captured by the runnable. A later
        // change to the playlist does not move it.
        final int position = getPosition();

        // Sets the playlist and starts playback in the service. A fresh service is started with
        // ACTION_PLAY, while an already requested player gets a PlayerStateEvent of 1. The
        // playlist event is posted last, after the service has the new list.
        final Runnable playAudio = () -> {
            if (mAudioListUpdateEvent == null) {
                mAudioListUpdateEvent = new AlbumCoverLoadEvent(audioInfoLists, position, "", 0);
            } else {
                mAudioListUpdateEvent.setAudios(audioInfoLists);
                mAudioListUpdateEvent.setPosition(position);
                mAudioListUpdateEvent.setSource("");
            }
            AudioPlayerService.setPlaylistAndPlay(audioInfoLists, position, "", 0, true);
            if (!AudioPlayerService.isPlayRequested()) {
                AudioPlayerService.startAudioServiceAction(getContext(), "ACTION_PLAY");
            } else {
                EventBus.getDefault().post(new PlayerStateEvent(1));
            }
            EventBus.getDefault().post(mAudioListUpdateEvent);
        };

        // The database lookup is wrapped so a failure counts as not downloaded and the network
        // checks still run.
        boolean finished = false;
        {
            AudioDownloadInfo downloadInfo = null;
            try {
                downloadInfo = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(audioInfo.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            finished = downloadInfo != null && downloadInfo.is_finished();
        }
        // A finished download skips every network check, because it plays from local storage.
        if (Utility.allowDownloadOrPlaySong(getContext()) || finished) {
            playAudio.run();
        } else if (Utility.cellOkDisallowDownloadOrPlaySong(getContext())) {
            new ZZOkCancelDialog.Build()
                    .setTitle(getResources().getString(R.string.dataman_dialog_title))
                    .setMessage(getResources().getString(R.string.dataman_dialog_tv))
                    .setOkMessage("是")
                    .setCancelMessage("否")
                    .setPlayRing()
                    .setLayoutId(R.layout.dialog_content)
                    .setOkListener(
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
                                    AppSettings.getInstance(getContext()).setWlanTipEnabled(false);
                                    PlayerConstants.enabled = false;
                                    // Unlike the download path, confirming here sets
                                    // AudioPlayerService.cellularAllowed and leaves
                                    // DownloadManager2's cellular setting unchanged.
                                    AudioPlayerService.cellularAllowed = true;
                                    playAudio.run();
                                }
                            })
                    .setCancelListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
            }).build(getContext()).show();
            StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
        } else {
            // Unlike itemDownLoad, this branch shows the offline dialog without first checking
            // isNetWorkError.
            new ZZOkCancelDialog.Build()
                    .setMessage("你的网络连接失败")
                    .setTitle("网络提示")
                    .setLayoutId(R.layout.dialog_content)
                    .setOkMessage("听离线")
                    .setCancelMessage("取消")
                    .setOkListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new AudioRequestEvent("音频"));
                        }
                    }).setCancelListener(null).build(getContext())
                    .show();
        }
    }

    /**
     * Formats seconds as zero-padded minutes and seconds through the duration string resource. For
     * example, 125 gives minute 2 and second 5, passed as "02" and "05", and 3725 gives "62" and
     * "05", since minutes are not capped at 59. Zero or negative durations make the timer
     * INVISIBLE, so it keeps its space in the layout.
     */
    private void renderDuration(long durationInSeconds) {
        if (durationInSeconds > 0) {
            timer.setVisibility(View.VISIBLE);
            int minute = (int) (durationInSeconds / 60);
            int second = (int) (durationInSeconds % 60);
            String minuteStr = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
            String secondStr = second < 10 ? "0" + String.valueOf(second) : String.valueOf(second);
            timer.setText(String.format(AppContextHolder.getContext().getResources().getString(R.string.duration), minuteStr, secondStr));
        } else {
            timer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Full bind for a recycled row. A null item is ignored and leaves the previous binding in
     * place. The map is stored before updateDownLoadInfo runs because that method reads it. The
     * playing indicator is set last, and through its override it also applies or clears the
     * highlight.
     */
    public void setAudioInfo(AudioModel audioInfo, List<AudioModel> audioInfoLists, AudioChangedEvent playEvent, SparseArray<DownloadInfo> mDownloadDataMap) {
        if (audioInfo == null) {
            return;
        }
        this.audioInfo = audioInfo;
        this.audioInfoLists = audioInfoLists;
        this.mDownloadDataMap = mDownloadDataMap;
        audioTitle.setText(audioInfo.getName());
        renderDuration((long) audioInfo.getDuration());
        updateDownLoadInfo(this.audioInfo);
        mAudioPlayStatusEvent = playEvent;
        if (mAudioPlayStatusEvent != null && mAudioPlayStatusEvent.audioId == audioInfo.getId()) {
            animImg.setVisibility(VISIBLE);
        } else {
            animImg.setVisibility(GONE);
        }

    }

    /**
     * Switches the row to the downloaded state once per item. An item already marked loadFinish
     * returns early, though it still becomes the bound item. For a downloadable NORMAL item, the
     * button is hidden but given the page's downloaded icon, so a later VISIBLE shows that icon.
     * Other items have all three controls hidden.
     */
    public void updateAudioDownFinishState(AudioModel audioModel) {
        if (audioModel == null) {
            return;
        }
        audioInfo = audioModel;
        if (audioModel.isLoadFinish()) {
            return;
        }
        audioModel.setLoadFinish(true);
        if (downLayout != null) {
            downLayout.setVisibility(View.GONE);
        }
        if (audioModel.getDownload_type() != 2 && audioModel.getPageType() == PayType.NORMAL) {
            AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
            downLoadButton.setVisibility(View.GONE);
            if (page == AVSourceReport.PAGE.BBK) {
                downLoadButton.setBackgroundResource(R.drawable.phone_downloaded);
            } else if (page == AVSourceReport.PAGE.BBT) {
                downLoadButton.setBackgroundResource(R.drawable.icon_downloaded_blue);
            } else if (page == AVSourceReport.PAGE.BBX) {
                downLoadButton.setBackgroundResource(R.drawable.icon_downloaded_greendone);
            } else if (page == AVSourceReport.PAGE.ANIMATED_STAR) {
                downLoadButton.setBackgroundResource(R.drawable.icon_downloaded_red_animtor);
            }
        } else {
            downLoadButton.setVisibility(View.GONE);
            mAudioProgressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }

    }

    /**
     * 更新音频播放状态
     */
    public void setAudioUpdateInfo(AudioModel audioInfo, List<AudioModel> audioInfoLists, AudioChangedEvent playEvent) {
        if (audioInfo == null) {
            return;
        }
        this.audioInfo = audioInfo;
        this.audioInfoLists = audioInfoLists;
        this.mAudioPlayStatusEvent = playEvent;
        if (mAudioPlayStatusEvent != null && mAudioPlayStatusEvent.audioId == audioInfo.getId()) {
            if (animImg.getVisibility() != View.VISIBLE)
                animImg.setVisibility(VISIBLE);
        } else {
            if (animImg.getVisibility() != View.GONE)
                animImg.setVisibility(GONE);
        }
    }

    /**
     * Rebinds the item and recomputes its download controls against the map stored by the last
     * setAudioInfo call.
     */
    public void downLoadUpdate(AudioModel audioModel) {
        if (audioModel == null) {
            return;
        }
        this.audioInfo = audioModel;
        updateDownLoadInfo(audioModel);
    }

    /**
     * Applies or clears the playing highlight on the title, timer and timer icon in the current
     * page's colour. The cleared state is the same for every page and matches the defaults set in
     * initView. A page outside the four cases leaves the styling unchanged.
     */
    private void selectedState(boolean isSelected) {
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        switch (page) {
            case BBK:
                if (isSelected) {
                    audioTitle.setTextColor(getResources().getColor(R.color.color_FFB337));
                    timer.setTextColor(getResources().getColor(R.color.color_FFB337));
                    timerImg.setBackgroundResource(R.drawable.icon_time_yellow);
                    // Fake bold is set on the paint, so it stays until the matching false call.
                    audioTitle.getPaint().setFakeBoldText(true);
                } else {
                    audioTitle.setTextColor(getResources().getColor(R.color.color_272727));
                    timer.setTextColor(getResources().getColor(R.color.color_text_99));
                    timerImg.setBackgroundResource(R.drawable.icon_duration);
                    audioTitle.getPaint().setFakeBoldText(false);
                }
                break;
            case BBT:
                if (isSelected) {
                    audioTitle.setTextColor(getResources().getColor(R.color.bottom_tab_checked_color_audio));
                    timer.setTextColor(getResources().getColor(R.color.bottom_tab_checked_color_audio));
                    timerImg.setBackgroundResource(R.drawable.icon_time_blue);
                    audioTitle.getPaint().setFakeBoldText(true);
                } else {
                    audioTitle.setTextColor(getResources().getColor(R.color.color_272727));
                    timer.setTextColor(getResources().getColor(R.color.color_text_99));
                    timerImg.setBackgroundResource(R.drawable.icon_duration);
                    audioTitle.getPaint().setFakeBoldText(false);
                }
                break;
            case BBX:
                if (isSelected) {
                    audioTitle.setTextColor(getResources().getColor(R.color.bottom_tab_checked_color_study));
                    timer.setTextColor(getResources().getColor(R.color.bottom_tab_checked_color_study));
                    timerImg.setBackgroundResource(R.drawable.icon_history_green);
                    audioTitle.getPaint().setFakeBoldText(true);
                } else {
                    audioTitle.setTextColor(getResources().getColor(R.color.color_272727));
                    timer.setTextColor(getResources().getColor(R.color.color_text_99));
                    timerImg.setBackgroundResource(R.drawable.icon_duration);
                    audioTitle.getPaint().setFakeBoldText(false);
                }
                break;
            case ANIMATED_STAR:
                if (isSelected) {
                    audioTitle.setTextColor(getResources().getColor(R.color.bottom_tab_checked_color_parentr));
                    timer.setTextColor(getResources().getColor(R.color.bottom_tab_checked_color_parentr));
                    timerImg.setBackgroundResource(R.drawable.icon_history_red);
                    audioTitle.getPaint().setFakeBoldText(true);
                } else {
                    audioTitle.setTextColor(getResources().getColor(R.color.color_272727));
                    timer.setTextColor(getResources().getColor(R.color.color_text_99));
                    timerImg.setBackgroundResource(R.drawable.icon_duration);
                    audioTitle.getPaint().setFakeBoldText(false);
                }
                break;
        }
    }

    /**
     * Routes clicks by view id. The download button starts or toggles a download. The row logs the
     * click and posts a Message with what 314 and this view as obj on the default EventBus;
     * playback itself is not started here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_audio_down_load_button:
                itemDownLoad();
                break;
            case R.id.search_audio_item_layout:
                itemClickLogAction();
                Message message = Message.obtain();
                message.obj = this;
                message.what = 314;
                EventBus.getDefault().post(message);
                break;
        }
    }

    /**
     * Stops the indicator animation without changing its visibility or the highlight, so a row
     * leaving the screen does not keep animating.
     */
    public void recyclerAnim() {
        AnimationDrawable anim = (AnimationDrawable) animImg.getBackground();
        if (anim != null && anim.isRunning()) {
            anim.stop();
        }
    }

    /**
     * Public entry to the playback path. It does nothing until both the item and its playlist are
     * bound, which clickAction and getPosition rely on.
     */
    public void itemClick() {
        if (audioInfo == null) {
            return;
        }
        if (audioInfoLists == null) {
            return;
        }
        clickAction();
    }
}
