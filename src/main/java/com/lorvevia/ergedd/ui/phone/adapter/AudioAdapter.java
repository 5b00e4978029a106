/*
 * Shows a RecyclerView list of audio rows, or of playlist cards when playlist mode is on, with an
 * optional header view in row 0. When a header exists, every data index is one less than its
 * adapter position. Each audio row is rebuilt from four sources: the item itself, the cached
 * download record, live progress held in downloadProgress, and the playingAudio event that marks
 * the current track. Tapping a row either toggles its selection in edit mode or hands the whole
 * list to AudioPlayerService, and tapping the download icon starts or toggles a download. On
 * mobile data or with no network, both taps first pass through a confirmation dialog.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.AlbumCoverLoadEvent;
import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.AudioRequestEvent;
import com.lorvevia.ergedd.event.DeleteActionEvent;
import com.lorvevia.ergedd.event.DownloadInfo;
import com.lorvevia.ergedd.event.PlayerStateEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.AudioPlayerState;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.download.DownloadManager2;
import com.lorvevia.ergedd.download.DownloadTask;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.ergedd.ui.phone.activity.DownloadHistoryActivity;
import com.lorvevia.ergedd.ui.phone.activity.LrcActivity;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AlbumHeaderHolder;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AudioListViewHolder;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.CategoryViewHolder;
import com.lorvevia.ergedd.util.AppManager;
import com.lorvevia.ergedd.util.DeleteUtil;
import com.lorvevia.ergedd.util.DownloadHelper;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.LocalTrackUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.api.source.SourceController;
import com.lorvevia.ergedd.view.ChooseDialog;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;
import com.lorvevia.ergedd.view.lrc.AudioProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.audio.PlayerConstants;

import de.greenrobot.event.EventBus;

import common.AppSettings;

public class AudioAdapter extends BaseRecyclerAdapter {
    /**
     * View type codes returned by getItemViewType: 3 for the header, 4 for an audio row, 5 for a
     * playlist card. Apart from the header, every row in one list has the same type, chosen by
     * playlistMode.
     */
    public static final int TYPE_HEADER = 3;
    public static final int TYPE_AUDIO = 4;
    public static final int TYPE_CATEGORY = 5;
    /**
     * Audios ticked in edit mode. The list is searched with contains and remove, so it relies on
     * AudioModel equality. It outlives rebinding, so ticks survive scrolling. clearSelected and
     * selectAll replace its contents without refreshing rows.
     */
    public final List<AudioModel> selectedAudios = new ArrayList<>();
    /**
     * Index into mDataList with no header offset, or -1 for none. onCurrentAudioChanged resets it
     * to -1 once a different row starts playing, and player state 7 also resets it.
     */
    public int highlightPosition = -1;
    public String trackPage = "";
    public String pageType = "";
    public View headerView;
    /**
     * Shared by every playing-row bind and overwritten each time, so it only holds the drawable of
     * the last playing row that was bound.
     */
    public Drawable timeDrawable = null;
    /**
     * Chooses the playing-row colours: 1 is blue, 2 is red, anything else is blue. A non-zero
     * value also turns on long-press edit mode and the history and download statistics in playAt.
     * The value is passed to each AudioListViewHolder.
     */
    public int listMode = 0;
    /**
     * sourceName and sourcePosition go to the player service and the playlist controller on every
     * playback. sourceTag is passed only to playlist cards.
     */
    public int sourcePosition;
    public String sourceName;
    public String sourceTag;
    public boolean playlistMode;
    /**
     * Last AudioChangedEvent received. Its id field is compared with each row's id to decide which
     * row gets the playing style. It is null until the first event and again after player state 7.
     */
    public AudioChangedEvent playingAudio;
    public String tag;
    /**
     * Live download state keyed by audio id. notifyItemDownloadInfo adds or replaces an entry for
     * any status except -1 and removes the entry on -1. onBindViewHolder reads it only when the
     * stored url equals the audio's resource.
     */
    public final SparseArray<DownloadInfo> downloadProgress = new SparseArray<>();
    /**
     * Created on the first tap that plays a row and reused afterwards, with its list, index and
     * source overwritten. The same instance is posted to EventBus on each playback.
     */
    public AlbumCoverLoadEvent playlistController;

    /**
     * Fills the source fields after the base constructor. Nothing reads listMode until view
     * holders are created, so the order of these assignments does not matter.
     */
    public AudioAdapter(Activity activity, String sourceName, int position, int listMode, String sourcePath) {
        this(activity);
        this.sourceTag = sourcePath;
        this.listMode = listMode;
        this.sourceName = sourceName;
        this.sourcePosition = position;
    }

    public AudioAdapter(Activity activity) {
        super(activity);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }

        });
    }

    /**
     * A non-null header adds one row in front and shifts every data position by one. This setter
     * does not notify the RecyclerView, so the caller must refresh the list.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setPlaylistMode(boolean playlistMode) {
        this.playlistMode = playlistMode;
    }

    @Override
    public void setTrackPage(String trackPage) {
        this.trackPage = trackPage;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void clearSelected() {
        this.selectedAudios.clear();
    }

    @Override
    public int getItemCount() {
        // One row for the header, if present, plus one per data item. For example, a header and 10
        // audios give 11 rows, and an empty list with no header gives 0.
        return (hasHeader() ? 1 : 0) + mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while headerView is set. Every other row is
        // a card or an audio row as a whole, never a mix.
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }
        return playlistMode ? TYPE_CATEGORY : TYPE_AUDIO;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    /**
     * Compares counts only, not which items are ticked. For example, 5 audios with 5 ticked gives
     * true. An empty selection never counts as all selected, even when the list is empty.
     */
    public final boolean isAllSelectedInternal() {
        return !selectedAudios.isEmpty() && selectedAudios.size() == getAudioCount();
    }

    /**
     * 内嵌下载进度刷新
     */
    public void notifyItemDownloadInfo(DownloadInfo downloadInfo) {
        // Records one download update, then redraws only the row whose audio has the same id.
        // Updates for audios that are not in this list change downloadProgress but refresh
        // nothing.
        Log.d("download---->", "mUpdateFileSize" + downloadInfo.status);
        // A progress that reaches or passes the total counts as finished and clears the
        // DownloadHelper record. With a total of 0, any progress of 0 or more counts as finished.
        if (downloadInfo.progress >= downloadInfo.total) {
            DownloadHelper.removeAudioRecordOnDownloadFinished(downloadInfo.id);
            Log.d("download---->", "下载完成" + downloadInfo.id);
        }
        // Status -1 drops both the stored progress and the manager task, found by url. This
        // happens only if the id was being tracked, so a repeated -1 does nothing.
        if (downloadInfo.status == -1) {
            if (downloadProgress.get(downloadInfo.id) != null) {
                downloadProgress.remove(downloadInfo.id);
                DownloadManager2.getInstance().removeTask(downloadInfo.url);
                Log.d("download---->", "移除" + downloadInfo.id);
            }
        } else {
            downloadProgress.put(downloadInfo.id, downloadInfo);
            Log.d("download---->", "增加" + downloadInfo.id);
        }
        // Converts the data index of the first item with this id into an adapter position, adding
        // one when a header occupies row 0. For example, data index 2 under a header becomes
        // position 3.
        int postion = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            if (((AudioModel) mDataList.get(i)).getId() == downloadInfo.id) {
                postion = i;
                if (hasHeader()) {
                    postion = i + 1;
                }
                break;
            }
        }
        // The id is not in mDataList, so no row exists to refresh.
        if (postion == -1) {
            return;
        }
        notifyItemChanged(postion);
    }

    @Override
    public int getAudioCount() {
        return mDataList.size();
    }

    public final boolean isNoneSelectedInternal() {
        return selectedAudios.isEmpty();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The header view arrives already built through its constructor, so there is nothing to
        // bind.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        if (getItemViewType(position) == TYPE_CATEGORY) {
            // Playlist cards are bound elsewhere, using the data index with the header offset
            // removed.
            bindCategoryHolder(holder, hasHeader() ? position - 1 : position);
            return;
        }
        Log.d("onBind---->", position + "");
        // Data index of this row. It is also what the click handlers capture for playAt and for
        // tracking.
        final int itemPosition = hasHeader() ? position - 1 : position;
        final AudioListViewHolder audioHolder = (AudioListViewHolder) holder;
        final AudioModel audio = (AudioModel) mDataList
                .get(itemPosition);
        String name = audio.getName();
        int id = audio.getId();
        String path = audio.getResource();

        // Rows with a known duration are 60dp tall, and rows without one are 50dp. Because holders
        // are reused, the height is set on every bind.
        holder.itemView.getLayoutParams().height = Utility.dp2px(audio.getDuration() > 0 ? 60 : 50);
        holder.itemView.setVisibility(View.VISIBLE);

        AudioListViewHolder audioListViewHolder = (AudioListViewHolder) holder;
        // The file size is shown only in lists tagged TAG_DOWNLOAD, formatted from the audio's
        // total size.
        if (audioListViewHolder.sizeText != null && "TAG_DOWNLOAD".equals(tag)) {
            audioListViewHolder.sizeText.setText(Utility.getPrintSize(audio.getTotalSize()));
            audioListViewHolder.sizeText.setVisibility(View.VISIBLE);
        } else {
            audioListViewHolder.sizeText.setVisibility(View.GONE);
        }
        audioHolder.nameText.setText(name);

        boolean downloaded;
        AudioDownloadInfo downloadInfo = null;
        try {
            // If the cache lookup throws, the exception is printed and the audio is treated as not
            // downloaded.
            downloadInfo = CacheHelper.getDownloadInfo(audio);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a non-null cache record counts as downloaded. This value also decides later whether
        // a tap may play without a network check.
        downloaded = downloadInfo != null;

        // Every download widget and the index text are reset before the branches below set them
        // again. Without this, a recycled holder would keep the state of the previous audio.
        audioHolder.downloadIcon.setVisibility(View.GONE);
        audioHolder.progressBar.setVisibility(View.GONE);
        audioHolder.downloadProgress.setVisibility(View.GONE);
        audioHolder.indexText.setVisibility(View.GONE);
        // Pads single-digit numbers with a leading zero: data index 0 shows 01, 8 shows 09, 9
        // shows 10 and 99 shows 100.
        audioHolder.indexText.setText(((itemPosition < 9) ? "0" : "") + (itemPosition + 1) + "");

        // Lists with a header show no download controls.
        if (hasHeader()) {
            audioHolder.downloadIcon.setVisibility(View.GONE);
            audioHolder.progressBar.setVisibility(View.GONE);
            audioHolder.downloadProgress.setVisibility(View.GONE);
        } else if (audio.getDownload_type() != 2 && audio.getPageType() == PayType.NORMAL) {
            if (downloaded) {
                audioHolder.downloadIcon
                        .setVisibility(View.VISIBLE);
                audioHolder.downloadIcon
                        .setImageResource(R.drawable.icon_downloaded_blue);
                audioHolder.downloadProgress.setVisibility(View.GONE);
            } else if (DownloadHelper.containsAudioRecord(audio.getId())) {
                audioHolder.downloadIcon.setVisibility(View.GONE);
                audioHolder.downloadProgress.setVisibility(View.VISIBLE);
                ((AudioProgressBar) audioHolder.progressBar)
                        .setProgress(0);
            } else {
                // 非缓存完成状态
                audioHolder.downloadProgress.setVisibility(View.GONE);
                audioHolder.downloadIcon
                        .setVisibility(View.VISIBLE);
                audioHolder.downloadIcon.setImageResource(R.drawable.icon_download_blue);
            }

            // Live progress overrides the cached state, but only if the task url is still the
            // audio's current resource. An entry left from a different url is ignored.
            DownloadInfo taskInfo = downloadProgress.get(audio.getId());
            if (taskInfo != null && TextUtils.equals(path, taskInfo.url)) {
                // Icon by progress: at or past the total it shows downloaded, between 0 and the
                // total it shows waiting, and below 0 it shows the plain download icon.
                audioHolder.downloadIcon
                        .setImageResource(taskInfo.progress >= taskInfo.total ? R.drawable.icon_downloaded_blue : taskInfo.progress >= 0 ? R.drawable.icon_wait_blue : R.drawable.icon_download_blue);

                ((AudioProgressBar) audioHolder.progressBar)
                        .setMaxProgress(100);
                ((AudioProgressBar) audioHolder.progressBar)
                        .setProgress(taskInfo.progress < taskInfo.total && taskInfo.progress >= 0 ? ((int) ((taskInfo.progress * 100.0) / taskInfo.total)) : 0);
                // The bar shows a percentage only while 0 <= progress < total. For example, 300 of
                // 1200 bytes gives (300*100.0)/1200 = 25. In that same range the icon is hidden.
                audioHolder.progressBar
                        .setVisibility(taskInfo.progress >= 0 && taskInfo.progress < taskInfo.total ? View.VISIBLE : View.GONE);
                audioHolder.downloadIcon
                        .setVisibility(taskInfo.progress < taskInfo.total && taskInfo.progress >= 0 ? View.GONE : View.VISIBLE);
                audioHolder.downloadProgress.setVisibility(View.GONE);
            }
            // The hide-download flag from the base adapter wins over every state computed above.
            if (mHideDownload) {
                audioHolder.progressBar
                        .setVisibility(View.GONE);
                audioHolder.downloadIcon
                        .setVisibility(View.GONE);
            }
        } else {
            // Audios that cannot be downloaded get the disabled icon, kept hidden.
            audioHolder.downloadIcon.setVisibility(View.GONE);
            audioHolder.downloadIcon
                    .setImageResource(R.drawable.icon_phone_download_disable);
        }
        audioHolder.downloadIcon.setVisibility(View.GONE);
        audioHolder.progressBar.setVisibility(View.GONE);

        AudioPlayerState current = AudioPlayerState.getCurrent();
        if (current == null ||
                current.getAudios() == null ||
                current.getIndex() >= current.getAudios().size()) {
            // do nothing
        } else {
            AudioModel playingAudio = (AudioModel) current.getAudios()
                    .get(current.getIndex());
            int currentAudioId = playingAudio.getId();
        }
        // The playing row is matched by id against the last AudioChangedEvent. The current player
        // state read just above is not used in this decision.
        if (playingAudio != null && playingAudio.id == id) {
            audioHolder.nameText.setTextColor(mActivity.getResources().getColor(R.color.main_color));
            audioHolder.playIcon.setVisibility(View.VISIBLE);
            audioHolder.indexText.setVisibility(View.GONE);
            // listMode 2 uses red and tints the size text in download lists. Mode 1 and all other
            // values use blue. Each case sets both text colours and the clock drawable, so that
            // the else branch below can reset them.
            switch (listMode) {
                case 1:
                    audioHolder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_53CDF8));
                    audioHolder.durationText.setTextColor(mActivity.getResources().getColor(R.color.color_53CDF8));
                    timeDrawable = mActivity.getResources().getDrawable(R.drawable.icon_time_blue);
                    timeDrawable.setBounds(0, 0, timeDrawable.getMinimumWidth(),
                            timeDrawable.getMinimumHeight());
                    audioHolder.durationText.setCompoundDrawables(timeDrawable, null, null,
                            null);
                    break;
                case 2:
                    audioHolder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_FF7B7B));
                    audioHolder.durationText.setTextColor(mActivity.getResources().getColor(R.color.color_FF7B7B));
                    timeDrawable = mActivity.getResources().getDrawable(R.drawable.icon_time_red);
                    timeDrawable.setBounds(0, 0, timeDrawable.getMinimumWidth(),
                            timeDrawable.getMinimumHeight());
                    audioHolder.durationText.setCompoundDrawables(timeDrawable, null, null,
                            null);
                    if ("TAG_DOWNLOAD".equals(tag)) {
                        audioListViewHolder.sizeText.setTextColor(mActivity.getResources().getColor(R.color.color_FF7B7B));
                    }
                    break;
                default:
                    audioHolder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_53CDF8));
                    audioHolder.durationText.setTextColor(mActivity.getResources().getColor(R.color.color_53CDF8));
                    timeDrawable = mActivity.getResources().getDrawable(R.drawable.icon_time_blue);
                    timeDrawable.setBounds(0, 0, timeDrawable.getMinimumWidth(),
                            timeDrawable.getMinimumHeight());
                    audioHolder.durationText.setCompoundDrawables(timeDrawable, null, null,
                            null);
                    break;
            }
            // 添加播放状态后，此处应该确定此时的状态是播放 / 暂停 / 或停止
            AnimationDrawable drawable = (AnimationDrawable) audioHolder.playIcon.getDrawable();
            // The play icon is cast to AnimationDrawable, so its drawable must be one. The
            // animation runs only while the service reports both that playback was requested and
            // that it is playing. Otherwise it stops, for example while paused.
            if (AudioPlayerService.isPlayRequested() && AudioPlayerService.isPlaying()) {
                drawable.start();
            } else {
                drawable.stop();
            }
        } else {
            // A row that is not playing restores the index, colours and duration icon, because a
            // recycled holder may carry the playing style from another audio.
            audioHolder.indexText.setVisibility(View.VISIBLE);
            audioHolder.playIcon.setVisibility(View.GONE);
            audioHolder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_272727));
            audioHolder.durationText.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
            if ("TAG_DOWNLOAD".equals(tag)) {
                audioListViewHolder.sizeText.setTextColor(mActivity.getResources().getColor(R.color.black66));
            }
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.icon_duration);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            audioHolder.durationText.setCompoundDrawables(drawable, null, null, null);
        }

        // The tick icon is visible only in edit mode, and its image follows membership in
        // selectedAudios.
        boolean selected = selectedAudios.contains(audio);
        audioHolder.chooseIcon.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        audioHolder.chooseIcon.setImageResource(selected ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false);
        final boolean finalDownloaded = downloaded;

        audioHolder.downloadIcon
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // download_type 2 only shows a toast. Any other type goes through the
                        // network checks below and is then tracked.
                        if (audio.getDownload_type() == 2) {
                            Toast.makeText(mActivity, R.string.download_disable_hint, Toast.LENGTH_SHORT).show();
                        } else {
                            Runnable runnable = () -> {
                                startDownload(audio, audioHolder);
                            };
                            // Three network cases. If the network allows transfers, the download
                            // starts at once. If only mobile data is available and the alert is
                            // on, a confirm dialog may be shown. If the network has failed, an
                            // offline dialog is shown.
                            if (Utility.allowDownloadOrPlaySong(mActivity)) {
                                runnable.run();
                            } else if (Utility.cellOkDisallowDownloadOrPlaySong(mActivity)) {
                                AudioDownloadInfo audioInfo = LocalDatabaseHelper.getHelper()
                                        .getDownloadAudiosDAO()
                                        .queryForId(audio.getId());
                                // The dialog is needed unless the database already holds a
                                // finished record whose file still exists.
                                boolean deny = audioInfo == null ||
                                        !audioInfo.is_finished() ||
                                        !audioInfo.isExist();
                                if (deny) {
                                    ZZOkCancelDialog.Build build = new ZZOkCancelDialog.Build()
                                            .setTitle(mActivity.getResources()
                                                    .getString(R.string.dataman_dialog_title))
                                            .setMessage(mActivity.getResources()
                                                    .getString(R.string.dataman_dialog_tv))
                                            .setPlayRing()
                                            .setOkMessage("是")
                                            .setCancelMessage("否")
                                            .setLayoutId(R.layout.dialog_content)
                                            .setOkListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
                                                    // Confirming turns off the mobile-data alert setting
                                                    // and PlayerConstants.enabled, lets the download
                                                    // manager use mobile data, and only then starts the
                                                    // download.
                                                    AppSettings.getInstance(mActivity).setMobileDataAlert(false);
                                                    PlayerConstants.enabled = false;
                                                    DownloadManager2.getInstance().setAllowMobileData(true);
                                                    runnable.run();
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
                                            });
                                    build.build(mActivity).show();
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
                                } else if (deny) {
                                    PlayerConstants.enabled = false;
                                    DownloadManager2.getInstance().setAllowMobileData(true);
                                }
                            } else if (Utility.isNetWorkError(mActivity)) {
                                new ZZOkCancelDialog.Build().setMessage("你的网络连接失败")
                                        .setTitle("网络提示")
                                        .setLayoutId(R.layout.dialog_content)
                                        .setOkMessage("听离线")
                                        .setCancelMessage("取消")
                                        .setOkListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // "Listen offline" posts an AudioRequestEvent and
                                                // leaves the click handling to its subscriber.
                                                EventBus.getDefault().post(new AudioRequestEvent("音频"));

                                            }
                                        }).setCancelListener(null).build(mActivity).show();
                            }
                            // Every tap on a downloadable audio is tracked, whether or not a
                            // download actually started.
                            TrackUtil.trackEvent(trackPage, "audio.download.click", audio.getName(), itemPosition);
                        }
                    }

                    // Looks for a finished database record by id and is_finished = true. If one
                    // exists, nothing happens. Otherwise it starts a new task or toggles the
                    // existing one.
                    private void startDownload(final AudioModel audio, AudioListViewHolder audioHolder) {
                        String path = audio.getResource();
                        int id = audio.getId();
                        LocalTrackUtil.trackEvent("download", "audio", "click");
                        boolean downloaded = false;
                        LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
                        HashMap<String, Object> args = new HashMap<>();
                        args.put("id", id);
                        args.put("is_finished", true);
                        List<AudioDownloadInfo> downloaded_audios = helper.getDownloadAudiosDAO().queryForFieldValues(args);
                        if (downloaded_audios != null && downloaded_audios.size() > 0) {
                            downloaded = true;
                        }
                        if (downloaded) {
                            return;
                        }

                        // The record is added before the task is created. The row switches to the
                        // progress view only if the manager accepts the task. An audio that
                        // already has a record toggles its task, found by resource url.
                        if (!DownloadHelper.containsAudioRecord(id)) {
                            DownloadHelper.addAudioRecord(id);
                            DownloadTask task = DownloadHelper.downloadAudio(audio);
                            if (task != null && DownloadManager2.getInstance().addTask(task)) {
                                audioHolder.progressBar.setVisibility(View.GONE);
                                audioHolder.downloadIcon
                                        .setImageResource(R.drawable.phone_downloading);

                                audioHolder.downloadIcon.setVisibility(View.GONE);
                                audioHolder.downloadProgress.setVisibility(View.VISIBLE);
                            }
                        } else {
                            DownloadManager2.getInstance().toggleTask(audio.getResource());
                        }
                    }
                });

        // Long press is available only when listMode is non-zero. It returns false while already
        // in edit mode, so the press is left unconsumed.
        if (listMode != 0) {
            audioHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (isEditMode()) {
                        return false;
                    }
                    setEditMode(true);
                    // Entering edit mode posts ACTION_DELETE_ENTER_EDIT and redraws every row, so
                    // that the tick icons appear and the click listeners switch to selection.
                    EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_ENTER_EDIT", -1, "AUDIO", tag));
                    notifyDataSetChanged();
                    return true;
                }
            });
        }
        // Listeners are chosen at bind time, so changing edit mode requires a rebind, as the long
        // press does with notifyDataSetChanged.
        if (mEditMode) {
            audioHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedAudios.contains(audio)) {
                        selectedAudios.remove(audio);
                    } else {
                        selectedAudios.add(audio);
                    }
                    audioHolder.chooseIcon.setImageResource(selectedAudios.contains(audio) ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false);
                    // Posts one state after each toggle. If all rows are ticked it posts
                    // ALL_SELECTED, and if none are it posts CANCEL_ALL_SELECTED. Otherwise it
                    // posts the ticked count followed by NOT_ALL_SELECTED. For example, 3 of 5
                    // ticked posts 3, then NOT_ALL_SELECTED.
                    if (isAllSelectedInternal()) {
                        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_ALL_SELECTED", -1, "AUDIO", tag));
                    } else if (isNoneSelectedInternal()) {
                        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_CANCEL_ALL_SELECTED", -1, "AUDIO", tag));
                    } else {
                        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_VIDEO_SELECTED", selectedAudios.size(), "AUDIO", tag));
                        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_NOT_ALL_SELECTED", -1, "AUDIO", tag));
                    }
                }
            });
        } else {
            final boolean finalDownloaded1 = finalDownloaded;
            audioHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event name includes pageType only when it is set. For example, pageType
                    // "downloaded" gives audio.downloaded.click, and an empty pageType gives
                    // audio.click.
                    TrackUtil.trackEvent(trackPage, "audio." + (TextUtils.isEmpty(pageType) ? "" : (pageType + ".")) + "click", audio.getName(), itemPosition);
                    // On Wi-Fi, if the user has not made the choice, the ChooseDialog replaces
                    // playback when the launch count is above 100 and even and the current
                    // millisecond count is divisible by 7. For example, count 102 at a time ending
                    // in a multiple of 7 shows the dialog and plays nothing.
                    if (Utility.isWifiOk(mActivity)) {
                        if (!AppSettings.getInstance(mActivity).isChoiceMade()) {
                            long count = AppSettings.getInstance(mActivity).getLaunchCount();
                            long currentTime = System.currentTimeMillis();
                            if (count > 100 && count % 2 == 0 && currentTime % 7 == 0) {
                                new ChooseDialog(mActivity).show();
                                return;
                            }
                        }
                    }
                    Runnable runnable = () -> playAt(itemPosition);

                    // Downloaded audios play without any network check. Others need the network to
                    // allow playback, or the user's confirmation on mobile data.
                    if (!Utility.allowDownloadOrPlaySong(mActivity) && !finalDownloaded1) {
                        if (Utility.cellOkDisallowDownloadOrPlaySong(mActivity)) {
                            ZZOkCancelDialog.Build build = new ZZOkCancelDialog.Build()
                                    .setTitle(mActivity.getResources()
                                            .getString(R.string.dataman_dialog_title))
                                    .setMessage(mActivity.getResources()
                                            .getString(R.string.dataman_dialog_tv))
                                    .setPlayRing()
                                    .setOkMessage("是")
                                    .setCancelMessage("否")
                                    .setLayoutId(R.layout.dialog_content)
                                    .setOkListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
                                            AppSettings.getInstance(mActivity).setMobileDataAlert(false);
                                            PlayerConstants.enabled = false;
                                            // Unlike the download dialog, confirming here allows
                                            // mobile data on the player service rather than the
                                            // download manager, then plays.
                                            AudioPlayerService.cellularAllowed = true;
                                            runnable.run();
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
                                    });
                            build.build(mActivity).show();
                            StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
                        } else {
                            new ZZOkCancelDialog.Build().setMessage("你的网络连接失败")
                                    .setTitle("网络提示")
                                    .setLayoutId(R.layout.dialog_content)
                                    .setOkMessage("听离线")
                                    .setCancelMessage("取消")
                                    .setOkListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            EventBus.getDefault().post(new AudioRequestEvent("音频"));

                                        }
                                    }).setCancelListener(null).build(mActivity).show();
                        }
                    } else {
                        runnable.run();
                    }

                }

                private void playAt(int itemPosition) {
                    // The controller is created once and then refilled with the current list,
                    // index and source. The source position is set only when the controller is
                    // created.
                    if (playlistController == null) {
                        playlistController = new AlbumCoverLoadEvent(getDataList(), itemPosition, sourceName, sourcePosition);
                    } else {
                        playlistController.setAudios(getDataList());
                        playlistController.setIndex(itemPosition);
                        playlistController.setSource(sourceName);
                    }

                    // Statistics apply only to lists with a non-zero listMode, and only if the
                    // index is still within the data. They count as a download-record play only
                    // when pageType is "downloaded" and DownloadHistoryActivity is the current
                    // activity.
                    if (listMode != 0) {
                        if (getDataList() != null && getDataList().size() > itemPosition) {
                            AudioModel a = (AudioModel) getDataList().get(itemPosition);
                            if (a != null) {
                                if ("downloaded".equals(pageType) && AppManager.getInstance()
                                        .currentActivity() instanceof DownloadHistoryActivity) {
                                    StaticsEventUtil.statisCommonTdEvent("DownloadRecord.audio.playSuccess", String.valueOf(a.getId()));
                                } else {
                                    StaticsEventUtil.statisCommonTdEvent("my.history.audio.item.click", String.valueOf(a.getId()));
                                    StaticsEventUtil.statisCommonTdEvent("my.history.audio.item.playSuccess", String.valueOf(a.getId()));
                                }
                            }
                        }
                    }
                    // The whole list becomes the playlist, starting at the tapped index. If no
                    // playback was requested yet, the service is started with ACTION_PLAY.
                    // Otherwise PlayerStateEvent 1 is posted instead.
                    AudioPlayerService.setPlaylistAndPlay(getDataList(), itemPosition, sourceName, sourcePosition, false);
                    if (!AudioPlayerService.isPlayRequested()) {
                        AudioPlayerService.startAudioServiceAction(mActivity, "ACTION_PLAY");
                    } else {
                        EventBus.getDefault().post(new PlayerStateEvent(1));
                    }
                    // The controller is posted after the service has the playlist, and then the
                    // lyrics screen opens.
                    EventBus.getDefault().post(playlistController);
                    LrcActivity.launch(mActivity);
                }
            });
        }
        // Duration is formatted by the holder, after the row's colour and drawable were chosen
        // above.
        audioHolder.renderDuration((long) audio.getDuration());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the stored headerView, so a header row is requested only while
        // one is set.
        if (viewType == TYPE_HEADER) {
            return new AlbumHeaderHolder(headerView);
        }
        if (viewType == TYPE_CATEGORY) {
            return new CategoryViewHolder(mActivity, parent);
        }
        return new AudioListViewHolder(mActivity, parent, listMode);
    }

    /**
     * Replaces the selection with every data item. It posts no event and does not refresh rows.
     */
    public void selectAll() {
        selectedAudios.clear();
        selectedAudios.addAll(mDataList);
    }

    /**
     * Deletes a copy of the selection and removes those items from mDataList. It neither clears
     * selectedAudios nor notifies the RecyclerView, so callers must handle both.
     */
    public void deleteSelected() {
        ArrayList<AudioModel> deleteList = new ArrayList<>();
        deleteList.addAll(selectedAudios);
        DeleteUtil.deleteAudios(deleteList);
        mDataList.removeAll(deleteList);
    }

    public int getHighlightPosition() {
        return highlightPosition;
    }

    public View getHeaderView() {
        return headerView;
    }

    public int getSelectedCount() {
        return selectedAudios.size();
    }

    public String getTagValue() {
        return tag;
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    /**
     * 监听播放器状态
     *
     * @param event PlayerStateEvent
     */
    public void onPlayStatusEvent(@NonNull PlayerStateEvent event) {
        // Only state 7 is handled. It clears the highlight and the playing audio, then redraws
        // every row so that the playing style disappears.
        if (7 == event.state) {
            highlightPosition = -1;
            playingAudio = null;
            notifyDataSetChanged();
        }
    }

    /**
     * 监听播放器播放内容变更状态
     *
     * @param event
     */
    public void onCurrentAudioChanged(AudioChangedEvent event) {
        // Playlist cards have no playing state, so the event is ignored and playingAudio stays as
        // it was.
        if (playlistMode) {
            return;
        }
        // The previous event is kept so that its row can be redrawn without the playing style.
        AudioChangedEvent oldAudio = playingAudio;
        playingAudio = event;
        int to = -1;
        // Finds the adapter position of the new audio by id, adding one under a header. It stays
        // -1 if the audio is not in this list.
        for (int i = 0; i < mDataList.size(); i++) {
            if (((AudioModel) mDataList.get(i)).getId() == playingAudio.id) {
                to = i;
                if (hasHeader()) {
                    to = i + 1;
                }
                break;
            }
        }
        int from = -1;
        // With a previous audio, both its row and the new row are refreshed if each is found. With
        // no previous audio, only the new row is refreshed.
        if (oldAudio != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (((AudioModel) mDataList.get(i)).getId() == oldAudio.id) {
                    from = i;
                    if (hasHeader()) {
                        from = i + 1;
                    }
                    break;
                }
            }
            // When a previous audio was playing, the old and the new row are each refreshed if
            // they are in this list.
            if (to != -1) {
                notifyItemChanged(to);
            }
            if (from != -1) {
                notifyItemChanged(from);
            }
        } else if (to != -1) {
            notifyItemChanged(to);
        }

        // With no highlight, there is nothing more to reconcile.
        if (highlightPosition == -1) {
            return;
        }

        int total = mDataList.size();
        // Matches by both id and name. If the match sits at the highlighted index, the highlight
        // stays. Otherwise it is cleared and the list redrawn. For example, highlight 2 and a
        // match at index 4 resets the highlight to -1.
        for (int i = 0; i < total; i++) {
            AudioModel audio = (AudioModel) mDataList.get(i);
            if (event.id
                    == audio.getId() && event.name.equals(audio.getName())) {
                if (highlightPosition == i) {
                    return;
                } else {
                    highlightPosition = -1;
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * pos is already a data index with no header offset, and the item must be an
     * AudioPlaylistModel.
     */
    public void bindCategoryHolder(final RecyclerView.ViewHolder holder, int pos) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        final AudioPlaylistModel playlistModel = (AudioPlaylistModel) mDataList.get(pos);
        String name = playlistModel.getName();
        String desc = playlistModel.getDescription();
        // Prefers the square image url and falls back to the plain image when it is empty or null.
        String cover = TextUtils.isEmpty(playlistModel.getSquare_image_url()) ? playlistModel.getImage() : playlistModel.getSquare_image_url();

        categoryViewHolder.bind(playlistModel, sourceTag, "");
        // Cards are a fixed 100dp tall, and each bind makes them visible again.
        holder.itemView.getLayoutParams().height = Utility.dp2px(100);
        holder.itemView.setVisibility(View.VISIBLE);

        int audioCount = playlistModel.getCount();
        playlistModel.getId();

        categoryViewHolder.nameText.setText(name);
        // Shows the count followed by the unit 首, for example 12 becomes 12首.
        categoryViewHolder.countsText.setText(audioCount + "首");
        if (TextUtils.isEmpty(desc)) {
            categoryViewHolder.descText.setVisibility(View.GONE);
        } else {
            categoryViewHolder.descText.setVisibility(View.VISIBLE);
            categoryViewHolder.descText.setText(desc);
        }
        categoryViewHolder.imageView.setCornerRadius(3);

        // The cover is requested at 80x80dp after the corner radius is set on the image view.
        ImageDisplayer.displayImage(cover, Utility.dp2px(80), Utility.dp2px(80), categoryViewHolder.imageView);
        categoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before opening the playlist, the source path is reset to mine, then
                // history_recommend_audio, with size 2.
                SourceController.getInstance().clearSourcePath().addSourcePath("mine").addSourcePath("history_recommend_audio").setSourceSize(2);
                Utility.disableFor1Second(v);
                AudioPlayListActivity.startWithPlaylist(mActivity, playlistModel);
            }
        });
    }

    /**
     * Expects a data index without the header offset, or -1 for none. It does not refresh any row.
     */
    public void setHighlightPosition(int highlightPosition) {
        this.highlightPosition = highlightPosition;
    }
}
