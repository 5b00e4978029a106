/*
 * Binds a RecyclerView of audio tracks, with an optional header row at position 0, and draws each
 * track's number, name, duration, download state, pay status, playing highlight and selection
 * icon. Row state comes from shared sources (the player state and service, the cache and download
 * helpers, the SourceManager page) and from this adapter's own fields currentPlaying,
 * playingIndex, selectedAudios and downloadingInfos. Callers push changes in through
 * updateCurrentPlaying, onPlayerStateChanged and notifyItemDownloadInfo, which update those fields
 * and redraw the affected rows. A row tap either toggles selection in select mode or goes to
 * PlayItemClickListener, and a download icon tap queues a download, asking first when only
 * cellular data is allowed. The static accessors hand the activity, playlist, selection and play
 * record to the listener classes.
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

import app.audio.PlayerConstants;
import de.greenrobot.event.EventBus;
import com.lorvevia.ergedd.event.AlbumCoverLoadEvent;
import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.AudioRequestEvent;
import com.lorvevia.ergedd.event.DeleteActionEvent;
import com.lorvevia.ergedd.event.DownloadInfo;
import com.lorvevia.ergedd.event.PlayerStateEvent;
import common.AppSettings;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.AudioPlayerState;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.download.DownloadManager2;
import com.lorvevia.ergedd.download.DownloadTask;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AlbumHeaderHolder;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AudioListViewHolder;
import com.lorvevia.ergedd.util.DownloadHelper;
import com.lorvevia.ergedd.util.LocalTrackUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;
import com.lorvevia.ergedd.view.lrc.AudioProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AudioInListAdapter extends ExposeBaseAdapter<AudioModel> {
    /**
     * View type for position 0 when a header view is set; onCreateViewHolder wraps headerView in
     * an AlbumHeaderHolder for it, and onBindViewHolder binds nothing for it.
     */
    public static final int HEADER_VIEW_TYPE = 2;
    /**
     * View type for every track row, including position 0 when no header is set.
     */
    public final int ITEM_VIEW_TYPE = 1;
    /**
     * Non-null means a header row takes adapter position 0 and every data index is shifted by one;
     * hasHeader tests exactly this.
     */
    public View headerView;
    /**
     * Tracks chosen in select mode, matched by the list's equality in contains and remove;
     * selectAll fills it with the whole data list and deleteSelected works through it.
     */
    public final List<AudioModel> selectedAudios = new ArrayList<>();
    /**
     * Event of the track treated as playing; any row whose audio id equals its id is drawn
     * highlighted. bindItem fills it from the player service while it is null, and
     * updateCurrentPlaying replaces it.
     */
    public AudioChangedEvent currentPlaying;
    /**
     * Set only by the two-argument constructor; PlayRunnable reads its name and id when a row is
     * played, and getSourceType checks its pay type.
     */
    public AudioPlaylistModel playlist;
    /**
     * Data index of the playing track in the player's list, or -1 for none; bindItem and
     * onPlayerStateChanged copy it from AudioPlayerState.
     */
    public int playingIndex = -1;
    public final String playlistKey = "audio.playlist";
    /**
     * Shared play record: PlayRunnable creates it on the first play, updates it in place on later
     * plays and posts it on the EventBus.
     */
    public AlbumCoverLoadEvent playbackRecord;
    /**
     * Selection (edit) mode: rows show the choose icon and a tap toggles the row's selection.
     */
    public boolean selectMode;
    /**
     * Hides the download icon and progress of every row.
     */
    public boolean hideDownload;

    /**
     * Edit mode and selection mode are the same flag.
     */
    public boolean isEditMode() {
        return selectMode;
    }

    public void setEditMode(boolean editMode) {
        this.selectMode = editMode;
    }

    /**
     * Rows count as deletable exactly while selection mode is on.
     */
    public boolean isDeletable() {
        return selectMode;
    }

    // Static accessors used by the listener classes of this package.
    public static Activity getDownloadHintActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getNetCheckActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static boolean checkAllSelected(AudioInListAdapter adapter) {
        return adapter.isAllSelected();
    }

    public static boolean checkSelectionEmpty(AudioInListAdapter adapter) {
        return adapter.isSelectionEmpty();
    }

    public static Activity getWifiCheckActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getPlayerCheckActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getClickCountActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getChooseDialogActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static AlbumCoverLoadEvent getPlaybackRecord(AudioInListAdapter adapter) {
        return adapter.playbackRecord;
    }

    public static AlbumCoverLoadEvent setPlaybackRecord(AudioInListAdapter adapter, AlbumCoverLoadEvent record) {
        adapter.playbackRecord = record;
        return record;
    }

    public static AudioPlaylistModel getPlaylist(AudioInListAdapter adapter) {
        return adapter.playlist;
    }

    public static Activity getPlayActionActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getLrcActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getCellCheckActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getWifiPromptActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getWifiStateActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getPlayPromptActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getCellDialogActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getDialogShowActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getSettingsActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getDialogMessageActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getDialogTitleActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getOfflineDialogActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getAdapterDialogActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getAdapterSettingsActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getAdapterMessageActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getAdapterTitleActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getAdapterNetErrorActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getNetErrorDialogActivity(AudioInListAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Returns the live selection list itself, so changes made by the caller change this adapter's
     * selection.
     */
    public static List getSelectedAudios(AudioInListAdapter adapter) {
        return adapter.selectedAudios;
    }

    /**
     * A state of 7 clears the playing row and redraws every row. Any other state only copies the
     * player's index, when it is below the size of the player's audio list, and does not redraw.
     */
    public void onPlayerStateChanged(@NonNull PlayerStateEvent event) {
        if (7 == event.state) {
            playingIndex = -1;
            notifyDataSetChanged();
        } else {
            AudioPlayerState current = AudioPlayerState.getCurrent();
            if (current != null && current.getAudios() != null && current.getIndex() < current.getAudios().size()) {
                playingIndex = current.getIndex();
            }
        }
    }

    /**
     * Moves the playing highlight to the event's track unless the event sets skipRefresh; a null
     * event clears currentPlaying and redraws only the previous row.
     */
    public void updateCurrentPlaying(AudioChangedEvent event) {
        if (event == null || !event.skipRefresh) {
            AudioChangedEvent before = currentPlaying;
            currentPlaying = event;
            int curId = -1;
            int beforeId = -1;
            // Adapter position of the new track is the data index plus one when a header is shown,
            // e.g. data index 2 becomes row 3; it stays -1 when the track is not in this list.
            for (int i = 0, size = dataList.size(); i < size; i++) {
                AudioModel audio = dataList.get(i);
                if (currentPlaying != null && currentPlaying.id == audio.getId()) {
                    curId = hasHeader() ? i + 1 : i;
                    break;
                }
            }
            if (before != null) {
                for (int i = 0, size = dataList.size(); i < size; i++) {
                    AudioModel audio = dataList.get(i);
                    if (before.id == audio.getId()) {
                        beforeId = hasHeader() ? i + 1 : i;
                        break;
                    }
                }
                // With a previous event, the old and the new row are each redrawn if their audio is
                // in this list.
                if (curId != -1) {
                    notifyItemChanged(curId);
                }
                if (beforeId != -1) {
                    notifyItemChanged(beforeId);
                }
            } else if (curId != -1) {
                notifyItemChanged(curId);
            }
            Log.d("adrefresh->", "curName:" + (currentPlaying != null ? currentPlaying.name : null) + ",curId:" + curId + " beforeName:" + (before != null ? before.name : null) + ",beforeId:" + beforeId + ",choosePostion:" + playingIndex);
            // The rest only runs when a playing index is known.
            if (playingIndex == -1) {
                return;
            }
            // If the event's track (same id and name) sits at playingIndex nothing more is done;
            // if it sits elsewhere, playingIndex is reset to -1 and all rows are redrawn, and the
            // next bind reloads the index from the player state.
            for (int i = 0, listSize = dataList.size(); i < listSize; i++) {
                AudioModel audio = dataList.get(i);
                if (event != null && event.id == audio.getId() && event.name.equals(audio.getName())) {
                    if (playingIndex == i) {
                        return;
                    }
                    playingIndex = -1;
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void clearHeader() {
        this.headerView = null;
    }

    public void setPlayingIndex(int index) {
        this.playingIndex = index;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void endExposure() {
        exposeEnd();
    }

    public void clearSelected() {
        selectedAudios.clear();
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, e.g. 10 tracks with a header give 11 rows.
        return (hasHeader() ? 1 : 0) + dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return HEADER_VIEW_TYPE;
        }
        return ITEM_VIEW_TYPE;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    /**
     * Playlist-backed constructor; the playlist sets the row style in getSourceType and gives
     * PlayRunnable the name and id it sends to the player.
     */
    public AudioInListAdapter(Activity activity, AudioPlaylistModel model) {
        this(activity);
        playlist = model;
    }

    public AudioInListAdapter(Activity activity) {
        super(activity);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });
    }

    /**
     * Binds the track at data index position, already header-adjusted by onBindViewHolder. Steps
     * run in order: text and height, download or pay status, playing highlight, selection icon,
     * then click listeners; later steps overwrite visibility set by earlier ones.
     */
    public void bindItem(final AudioListViewHolder holder, final int position) {
        final AudioModel audio = dataList.get(position);
        final String title = audio.getName();
        final int audioId = audio.getId();
        final String audioUrl = audio.getResource();

        // The audio is stored on the row view so updatePlayingAnimation can tell which track a
        // holder shows.
        holder.itemView.setTag(R.id.tag_info, audio);

        // Rows are 60dp tall when the track has a positive duration and 50dp otherwise.
        holder.itemView.getLayoutParams().height = Utility.dp2px((int) (audio.getDuration() > 0.0f ? 60 : 50));

        holder.itemView.setVisibility(View.VISIBLE);

        // The number is one-based and zero-padded below ten: index 0 shows 01, index 8 shows 09,
        // index 9 shows 10.
        holder.indexText.setText((position < 9 ? "0" : "") + (position + 1) + "");
        holder.nameText.setText(title);
        holder.setAudio(audio);

        // Cached download info marks a downloaded track; the same value goes to
        // PlayItemClickListener as its flag to skip the network check.
        boolean hasDownloadInfo = CacheHelper.getDownloadInfo(audio) != null;
        holder.downloadIcon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.downloadProgress.setVisibility(View.GONE);

        // 状态设置
        if (audio.getPageType() == PayType.NORMAL) {
            // 正常显示数据库缓存状态
            holder.downloadLayout.setVisibility(View.GONE);
            holder.statusLayout.setVisibility(View.GONE);

            // A download_type of 2 shows the disabled icon and skips every download state below,
            // hideDownload included.
            if (audio.getDownload_type() == 2) {//禁止下载
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageResource(R.drawable.icon_phone_download_disable);
                holder.downloadProgress.setVisibility(View.GONE);
            } else {
                // Without live progress the icon follows stored state: the downloaded icon if
                // cached, the progress view if a download record exists, otherwise the download
                // icon.
                if (hasDownloadInfo) {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.downloadIcon.setImageResource(getDownloadedIcon());
                    holder.downloadProgress.setVisibility(View.GONE);

                } else if (DownloadHelper.containsAudioRecord(audio.getId())) {
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.downloadProgress.setVisibility(View.VISIBLE);
                    ((AudioProgressBar) holder.progressBar).setProgress(0);
                } else {
                    holder.downloadProgress.setVisibility(View.GONE);
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.downloadIcon.setImageResource(getDownloadIcon());
                }

                //显示进度
                DownloadInfo downloadInfo = downloadingInfos.get(audio.getId());
                // Live progress wins only when the entry's url still equals the track's resource.
                // With currentSize 30 and totalSize 120 the bar shows 25 and the icon is hidden;
                // currentSize at or above totalSize shows the downloaded icon; a negative
                // currentSize shows the download icon with the bar hidden.
                if (downloadInfo != null && TextUtils.equals(audioUrl, downloadInfo.url)) {
                    holder.downloadIcon.setImageResource(downloadInfo.currentSize >= downloadInfo.totalSize ? getDownloadedIcon() :
                            downloadInfo.currentSize >= 0 ? getWaitingIcon() : getDownloadIcon());
                    ((AudioProgressBar) holder.progressBar).setMaxProgress(100);
                    ((AudioProgressBar) holder.progressBar).setProgress(downloadInfo.currentSize < downloadInfo.totalSize && downloadInfo.currentSize >= 0 ?
                            (int) ((downloadInfo.currentSize * 100.0) / downloadInfo.totalSize) : 0);
                    holder.progressBar.setVisibility(downloadInfo.currentSize < downloadInfo.totalSize && downloadInfo.currentSize >= 0 ? View.VISIBLE : View.GONE);
                    holder.downloadIcon.setVisibility(downloadInfo.currentSize < downloadInfo.totalSize && downloadInfo.currentSize >= 0 ? View.GONE : View.VISIBLE);
                    holder.downloadProgress.setVisibility(View.GONE);
                }

                // hideDownload overrides every download state set above.
                if (hideDownload) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.downloadProgress.setVisibility(View.GONE);
                }
            }
        } else {
            // 状态显示
            holder.downloadLayout.setVisibility(View.GONE);
            // Paid and VIP tracks show a status label instead of download controls.
            holder.statusLayout.setVisibility(View.VISIBLE);
            // PAY and PAY_VIPF: pay-free tracks read free, playable ones read purchased or VIP
            // opened in green, and the rest show the red lock with the need-pay text.
            if (audio.getPageType() == PayType.PAY || audio.getPageType() == PayType.PAY_VIPF) {
                if (audio.isPayFree()) {
                    holder.statusIcon.setImageResource(getFreeIcon());
                    holder.statusText.setText(activity.getResources().getString(R.string.free_tips));
                    holder.statusText.setTextColor(getFreeColor());
                } else {
                    if (audio.isCanPlay()) {
                        holder.statusIcon.setImageResource(R.drawable.icon_free_green);
                        holder.statusIcon.setImageResource(getFreeIcon());
                        // When getUserStatus is true, a VIP user on a PAY_VIPF track reads
                        // purchased only if the album id is among PayRecordManager's purchased
                        // audio records, and VIP opened otherwise; every other playable case reads
                        // purchased.
                        if (Utility.getUserStatus()) {
                            if (audio.getPageType() == PayType.PAY_VIPF && User.getCurrent().isVip()) {
                                if (audio.getPlaylists() != null) {
                                    String albumId = String.valueOf(audio.getPlaylists().getId());
                                    if (PayRecordManager.getInstance().isPurchased(albumId, PayRecordManager.Type.AUDIO)) {
                                        holder.statusText.setText(activity.getResources().getString(R.string.already_purchase));
                                    } else {
                                        holder.statusText.setText(activity.getResources().getString(R.string.already_open_VIP));
                                    }
                                } else {
                                    holder.statusText.setText(activity.getResources().getString(R.string.already_open_VIP));
                                }
                            } else {
                                holder.statusText.setText(activity.getResources().getString(R.string.already_purchase));
                            }
                        } else {
                            holder.statusText.setText(activity.getResources().getString(R.string.already_purchase));
                        }
                        holder.statusText.setTextColor(getFreeColor());
                    } else {
                        holder.statusIcon.setImageResource(R.drawable.icon_lock_red);
                        holder.statusText.setText(activity.getResources().getString(R.string.need_pay_tips));
                        holder.statusText.setTextColor(activity.getResources().getColor(R.color.color_FF8080));
                    }
                }
            } else if (audio.getPageType() == PayType.VIP) {
                // VIP tracks: pay-free reads free, VIP-free reads VIP opened in green, and any
                // other VIP track shows the same VIP text in red with the lock icon.
                if (audio.isPayFree()) {
                    holder.statusIcon.setImageResource(getFreeIcon());
                    holder.statusText.setText(activity.getResources().getString(R.string.free_tips));
                    holder.statusText.setTextColor(getFreeColor());
                } else if (audio.isVipFree()) {
                    holder.statusIcon.setImageResource(R.drawable.icon_free_green);
                    holder.statusIcon.setImageResource(getFreeIcon());
                    holder.statusText.setText(activity.getResources().getString(R.string.already_open_VIP));
                    holder.statusText.setTextColor(getFreeColor());
                } else {
                    holder.statusIcon.setImageResource(R.drawable.icon_lock_red);
                    holder.statusText.setText(activity.getResources().getString(R.string.already_open_VIP));
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.color_FF8080));
                }
            }

        }

        // After the status section the download layout, icon and progress bar are hidden on every
        // row; only downloadProgress keeps the visibility chosen above.
        holder.downloadLayout.setVisibility(View.GONE);
        holder.downloadIcon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);

        // Before any event has arrived, the playing track is taken from the player service so the
        // highlight is right on first bind; an empty player list leaves it null.
        AudioPlayerState state = AudioPlayerState.getCurrent();
        if (currentPlaying == null) {
            if (state == null || state.getAudios() == null || state.getAudios().size() == 0) {
                currentPlaying = null;
            } else {
                AudioModel model = AudioPlayerService.getCurrentAudio();
                if (model != null) {
                    currentPlaying = new AudioChangedEvent(model.getId(), model.getName(), state.getCurrentPlayPosition(), (long) (model.getDuration() * 1000), model, false);
                }
            }
        }
        // Each bind also syncs playingIndex from the player when its index is below the list size.
        if (state != null && state.getAudios() != null && state.getIndex() < state.getAudios().size()) {
            playingIndex = state.getIndex();
        }
        // 设置歌曲名称字体,是否显示喇叭图标
        if (currentPlaying != null && currentPlaying.id == audioId) {
            // The playing row swaps its number for the play icon and takes a colour and duration
            // icon by source: green for any non-NORMAL track, otherwise by page, with blue as the
            // default.
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.indexText.setVisibility(View.GONE);
            if (audio.getPageType() != PayType.NORMAL) {
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.color_67D585));
                holder.durationText.setTextColor(activity.getResources().getColor(R.color.color_67D585));
                Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_history_green);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.durationText.setCompoundDrawables(drawable, null, null, null);
            } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.color_67D585));
                holder.durationText.setTextColor(activity.getResources().getColor(R.color.color_67D585));
                Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_history_green);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.durationText.setCompoundDrawables(drawable, null, null, null);
            } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.MINE) {
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.color_FF7B7B));
                holder.durationText.setTextColor(activity.getResources().getColor(R.color.color_FF7B7B));
                Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_time_red);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.durationText.setCompoundDrawables(drawable, null, null, null);
            } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK) {
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.color_FFB337));
                holder.durationText.setTextColor(activity.getResources().getColor(R.color.color_FFB337));
                Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_time_yellow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.durationText.setCompoundDrawables(drawable, null, null, null);
            } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.ANIMATED_STAR) {
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.bottom_tab_checked_color_parentr));
                holder.durationText.setTextColor(activity.getResources().getColor(R.color.bottom_tab_checked_color_parentr));
                Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_history_red);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.durationText.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.color_53CDF8));
                holder.durationText.setTextColor(activity.getResources().getColor(R.color.color_53CDF8));
                Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_time_blue);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.durationText.setCompoundDrawables(drawable, null, null, null);
            }
            // The play icon's drawable is cast to AnimationDrawable; it runs only while playback
            // is both requested and playing, and playingAnimation keeps the last one bound.
            if (AudioPlayerService.isPlayRequested() && AudioPlayerService.isPlaying()) {
                playingAnimation = (AnimationDrawable) holder.playIcon.getDrawable();
                if (!playingAnimation.isRunning()) {
                    playingAnimation.start();
                }
            } else {
                playingAnimation = (AnimationDrawable) holder.playIcon.getDrawable();
                if (playingAnimation.isRunning()) {
                    playingAnimation.stop();
                }
            }
        } else {
            // Other rows get the plain colours and duration icon, and an animation left running on
            // a recycled row is stopped.
            holder.playIcon.setVisibility(View.GONE);
            holder.indexText.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.color_272727));
            holder.durationText.setTextColor(activity.getResources().getColor(R.color.gray_88));
            Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_duration);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.durationText.setCompoundDrawables(drawable, null, null, null);
            playingAnimation = (AnimationDrawable) holder.playIcon.getDrawable();
            if (playingAnimation.isRunning()) {
                playingAnimation.stop();
            }
        }
        // 设置选中歌曲的ICON
        holder.chooseIcon.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The check state comes from selectedAudios, so a recycled row shows the right mark.
        holder.chooseIcon.setImageResource(
                selectedAudios.contains(audio) ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false
        );

        // A download_type of 2 only shows a toast. Otherwise the download step runs at once when
        // the network allows it, after a confirm dialog when only cellular data is allowed, or not
        // at all with an offline dialog on a network error.
        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (audio.getDownload_type() == 2) {//禁止下载
                    Toast.makeText(getDownloadHintActivity(AudioInListAdapter.this), R.string.download_disable_hint, Toast.LENGTH_SHORT).show();
                } else {
                    if (audio != null) {
                        TrackUtil.trackEvent("audio.album", "download.specific.song.click", audio.getName(), position);
                    }
                    // The download step stops if the database already holds a finished record for
                    // this id. A new id gets a record and a task, and the row shows the progress
                    // view once DownloadManager2 accepts the task; an id that already has a record
                    // passes the tap to handleTaskClick with the resource url.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            String url = audio.getResource();
                            int audioId = audio.getId();
                            LocalTrackUtil.trackEvent("download", "audio", "click");
                            LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
                            HashMap<String, Object> selectMap = new HashMap<>();
                            selectMap.put("id", audioId);
                            selectMap.put("is_finished", true);
                            List<AudioDownloadInfo> list = helper.getDownloadAudiosDAO().queryForFieldValues
                                    (selectMap);
                            if (list != null && list.size() > 0) {
                                return;
                            }

                            if (!DownloadHelper.containsAudioRecord(audioId)) {
                                DownloadHelper.addAudioRecord(audioId);
                                DownloadTask downloadTask = DownloadHelper.downloadAudio(audio);
                                // When downloadAudio returns no task, nothing is queued and the
                                // row is left as it is.
                                if (downloadTask == null) return;
                                boolean flag = DownloadManager2.getInstance().addTask(downloadTask);
                                if (flag) {
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.downloadIcon.setImageResource(R.drawable.phone_downloading);
                                    holder.downloadIcon.setVisibility(View.GONE);
                                    holder.downloadProgress.setVisibility(View.VISIBLE);
                                }
                            } else {
                                DownloadManager2.getInstance().handleTaskClick(audio.getResource());
                            }
                        }
                    };
                    if (Utility.allowDownloadOrPlaySong(getNetCheckActivity(AudioInListAdapter.this))) {
                        runnable.run();
                    } else {
                        if (Utility.cellOkDisallowDownloadOrPlaySong(getCellCheckActivity(AudioInListAdapter.this))) {
                            // The dialog is shown unless the stored record is finished and its
                            // file exists; in that case the tap does nothing.
                            AudioDownloadInfo info = (AudioDownloadInfo) LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(audio.getId());
                            boolean isCompleted = info != null && info.is_finished() && info.isExist();
                            if (!isCompleted) {
                                ZZOkCancelDialog.Build builder = new ZZOkCancelDialog.Build();
                                builder.setTitle(getAdapterTitleActivity(AudioInListAdapter.this).getResources().getString(R.string.dataman_dialog_title
                                ))
                                        .setMessage(getAdapterMessageActivity(AudioInListAdapter.this).getResources().getString(R.string.dataman_dialog_tv))
                                        .setOkMessage("是").setCancelMessage("否").setPlayRing()
                                        .setLayoutId(R.layout.dialog_content)
                                        .setOkListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Yes turns off the network prompt, clears
                                                // PlayerConstants.enabled and allows mobile data in
                                                // DownloadManager2 before running the download step.
                                                StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
                                                AppSettings.getInstance(getAdapterSettingsActivity(AudioInListAdapter.this)).setNetworkPromptEnabled(false);
                                                PlayerConstants.enabled = false;
                                                DownloadManager2.getInstance().setAllowMobileData(true);
                                                runnable.run();
                                            }
                                        })
                                        .setCancelListener(new View.OnClickListener() {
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
                                }).build(getAdapterDialogActivity(AudioInListAdapter.this))
                                        .show();
                                StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
                            } else if (!isCompleted) {
                                DownloadManager2.getInstance().setAllowMobileData(true);
                                runnable.run();
                            }
                        } else {
                            // Only a network error shows the offline dialog, whose button posts an
                            // AudioRequestEvent; otherwise the tap does nothing.
                            if (Utility.isNetWorkError(getAdapterNetErrorActivity(AudioInListAdapter.this))) {
                                ZZOkCancelDialog.Build builder1 = new ZZOkCancelDialog.Build();
                                builder1.setMessage("你的网络连接失败").setTitle("网络提示")
                                        .setLayoutId(R.layout.dialog_content).setOkMessage("听离线")
                                        .setCancelMessage("取消").setOkListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        EventBus.getDefault().post(new AudioRequestEvent("音频"));
                                    }
                                }).setCancelListener(null)
                                        .build(getNetErrorDialogActivity(AudioInListAdapter.this)).show();
                            }
                        }
                    }
                }
            }
        });
        // The row listener is set on every bind because a recycled row may change between select
        // and play mode.
        if (selectMode) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Toggles the track and redraws only its check icon. Each tap posts the
                    // selection state: all selected, none selected, or the count followed by
                    // not-all, e.g. 2 of 5 posts a count of 2 and then NOT_ALL.
                    if (selectedAudios.contains(audio)) {
                        selectedAudios.remove(audio);
                    } else {
                        selectedAudios.add(audio);
                    }
                    holder.chooseIcon.setImageResource(selectedAudios.contains(audio) ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false
                    );
                    if (isAllSelected()) {
                        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_ALL_SELECTED", -1, "AUDIO"));
                    } else {
                        if (isSelectionEmpty()) {
                            EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_CANCEL_ALL_SELECTED", -1, "AUDIO"));
                        } else {
                            EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_VIDEO_SELECTED", selectedAudios.size(), "AUDIO"));
                            EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_NOT_ALL_SELECTED", -1, "AUDIO"));
                        }
                    }
                }
            });
        } else {
            // Index and position both receive the data index; hasDownloadInfo lets a downloaded
            // track play without the network check.
            holder.itemView.setOnClickListener(new PlayItemClickListener(this, audio, position, position, audio.getPageType(), hasDownloadInfo));
        }
        // The float duration is cast to long, dropping any fraction.
        holder.renderDuration((long) audio.getDuration());
    }

    /**
     * True only for a non-empty selection as large as the data list, e.g. 5 of 5; an empty list
     * with an empty selection gives false. Sizes are compared, not members.
     */
    public final boolean isAllSelected() {
        return !(selectedAudios.isEmpty()) && selectedAudios.size() == dataList.size();
    }

    public final boolean isSelectionEmpty() {
        return selectedAudios.isEmpty();
    }

    /**
     * Latest download progress per audio id, written by notifyItemDownloadInfo and read by
     * bindItem.
     */
    public final SparseArray<DownloadInfo> downloadingInfos = new SparseArray<>();

    /**
     * Animation drawable of the row most recently bound; reassigned on every bind.
     */
    public AnimationDrawable playingAnimation;

    /**
     * Starts or stops the play icon animation of holder, but only when the holder's tagged audio
     * is the current track.
     */
    public void updatePlayingAnimation(AudioListViewHolder holder, int position, boolean isChecked) {
        if (holder == null) return;
        AudioModel video = (AudioModel) holder.itemView.getTag(R.id.tag_info);
        if (video == null) return;
        AnimationDrawable animationDrawable = (AnimationDrawable) holder.playIcon.getDrawable();
        if (animationDrawable == null) return;
        if (currentPlaying != null && currentPlaying.id == video.getId()) {
            if (isChecked) {
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            } else {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }

        }
    }

    /**
     * Replaces the selection with every track in the data list; no rows are redrawn here.
     */
    public void selectAll() {
        selectedAudios.clear();
        selectedAudios.addAll(dataList);
    }

    /**
     * A finished download (currentSize at or above totalSize) drops the audio record; an
     * updateFileSize of -1 drops the tracked entry and its task; any other value stores or
     * replaces the info. The row of info.id is then redrawn if that track is in this list.
     */
    public void notifyItemDownloadInfo(DownloadInfo info) {
        Log.d("download---->", "mUpdateFileSize" + info.updateFileSize);
        if ((info.currentSize >= info.totalSize)) {
            DownloadHelper.removeAudioRecordOnDownloadFinished(info.id);
            Log.d("download---->", "下载完成" + info.id);
        }
        if (info.updateFileSize == -1) {
            if (downloadingInfos.get(info.id) != null) {
                downloadingInfos.remove(info.id);
                DownloadManager2.getInstance().removeTask(info.url);
                Log.d("download---->", "移除" + info.id);
            }
        } else {
            downloadingInfos.put(info.id, info);//新增或替换
            Log.d("download---->", "增加" + info.id);
        }
        int updateId = -1;
        for (int i = 0, size = dataList.size(); i < size; i++) {
            AudioModel video = dataList.get(i);
            if (info.id == video.getId()) {
                if (hasHeader()) {
                    updateId = i + 1;
                } else {
                    updateId = i;
                }
                break;
            }
        }
        if (updateId == -1) return;
        notifyItemChanged(updateId);
    }

    /**
     * For each selected track, the downloaded file and its database row are removed and the track
     * leaves the data list. The selection is kept as is and no notify call is made here.
     */
    public void deleteSelected() {
        for (AudioModel video : selectedAudios) {
            int vid = video.getId();
            deleteLocalFile(vid);
            LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().deleteById(vid);
            dataList.remove(video);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows need no binding; track rows are bound with the header offset removed, e.g.
        // position 1 binds data index 0 when a header is shown.
        switch (getItemViewType(position)) {
            case HEADER_VIEW_TYPE:
                break;
            case ITEM_VIEW_TYPE:
                final AudioListViewHolder itemHolder = (AudioListViewHolder) holder;
                int itemPosition = hasHeader() ? position - 1 : position;
                bindItem(itemHolder, itemPosition);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW_TYPE:
                return new AlbumHeaderHolder(headerView);
            default:
                // Every non-header type gets a track row styled by getSourceType.
                return new AudioListViewHolder(activity, parent, getSourceType());
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Only holders implementing ExposeListener are tracked: attach starts their exposure and
        // registers them, detach ends it and unregisters them.
        if (holder instanceof ExposeListener) {
            ((ExposeListener) holder).exposeStart();
            addViewHolder((ExposeListener) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof ExposeListener) {
            ((ExposeListener) holder).exposeEnd();
            removeViewHolder((ExposeListener) holder);
        }
    }

    @Override
    public boolean exposeViewHolder() {
        return true;
    }

    /**
     * The file is deleted only for a finished database record whose path is non-empty and exists;
     * the database row itself is left for the caller.
     */
    public final void deleteLocalFile(int videoId) {
        LocalDatabaseHelper dbHelper = LocalDatabaseHelper.getHelper();
        AudioDownloadInfo downloadInfo = dbHelper.getDownloadAudiosDAO().queryForId(videoId);
        if (downloadInfo != null && downloadInfo.is_finished()) {
            String filePath = downloadInfo.getAudio_local_path();
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public int getSuperItemCount() {
        return super.getItemCount();
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    /**
     * Style code for new rows: 3 for a playlist that is not NORMAL whatever the page, otherwise 3,
     * 2, 4 or 5 by page and 1 for any other page.
     */
    public final int getSourceType() {
        SourceManager sourceManager = SourceManager.getInstance();
        AVSourceReport.PAGE sf = sourceManager.getReport().getPage();
        if (playlist != null && playlist.getPayType() != PayType.NORMAL) {
            return 3;
        }
        if (sf == AVSourceReport.PAGE.BBX) {
            return 3;
        } else if (sf == AVSourceReport.PAGE.MINE) {
            return 2;
        } else if (sf == AVSourceReport.PAGE.BBK) {
            return 4;
        } else if (sf == AVSourceReport.PAGE.ANIMATED_STAR) {
            return 5;
        }
        return 1;
    }

    /**
     * The icon follows the current SourceManager page with blue as the default; getDownloadedIcon
     * and getWaitingIcon use the same page order.
     */
    public final int getDownloadIcon() {
        SourceManager sourceManager = SourceManager.getInstance();
        AVSourceReport.PAGE sf = sourceManager.getReport().getPage();
        if (sf == AVSourceReport.PAGE.BBX) {
            return R.drawable.icon_download_green;
        } else if (sf == AVSourceReport.PAGE.MINE) {
            return R.drawable.icon_download_red;
        } else if (sf == AVSourceReport.PAGE.BBK) {
            return R.drawable.icon_download;
        } else if (sf == AVSourceReport.PAGE.ANIMATED_STAR) {
            return R.drawable.icon_download_anim;
        }
        return R.drawable.icon_download_blue;
    }

    public final int getDownloadedIcon() {
        SourceManager sourceManager = SourceManager.getInstance();
        AVSourceReport.PAGE sf = sourceManager.getReport().getPage();
        if (sf == AVSourceReport.PAGE.BBX) {
            return R.drawable.icon_downloaded_greendone;
        } else if (sf == AVSourceReport.PAGE.MINE) {
            return R.drawable.icon_downloaded_red_done;
        } else if (sf == AVSourceReport.PAGE.BBK) {
            return R.drawable.phone_downloaded;
        } else if (sf == AVSourceReport.PAGE.ANIMATED_STAR) {
            return R.drawable.icon_downloaded_red_animtor;
        }
        return R.drawable.icon_downloaded_blue;
    }

    public final int getFreeIcon() {
        return R.drawable.icon_free_green;
    }

    /**
     * Green text colour for free and owned status labels, paired with getFreeIcon.
     */
    public final int getFreeColor() {
        return activity.getResources().getColor(R.color.color_67D585);
    }

    public View getHeaderView() {
        return headerView;
    }

    public int getSelectedCount() {
        return selectedAudios.size();
    }

    public final int getWaitingIcon() {
        SourceManager sourceManager = SourceManager.getInstance();
        AVSourceReport.PAGE sf = sourceManager.getReport().getPage();
        if (sf == AVSourceReport.PAGE.BBX) {
            return R.drawable.icon_waiting_green;
        } else if (sf == AVSourceReport.PAGE.MINE) {
            return R.drawable.rote_wait_bg_red;
        } else if (sf == AVSourceReport.PAGE.BBK) {
            return R.drawable.rote_wait_bg_yellow;
        } else if (sf == AVSourceReport.PAGE.ANIMATED_STAR) {
            return R.drawable.rote_wait_bg_anim;
        }
        return R.drawable.icon_wait_blue;
    }
}
