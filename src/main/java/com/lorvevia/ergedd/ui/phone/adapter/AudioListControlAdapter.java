/*
 * Shows an audio playlist in a RecyclerView, with an optional header row at adapter position 0,
 * and draws each song row with its index, duration, pay or lock status and an animated icon on the
 * song now playing. Outside edit mode a row click goes to PlayClickListener, which decides whether
 * and how to play; in edit mode a click toggles the song in selectedList and posts a
 * DeleteActionEvent summary on EventBus. Player and download updates arrive through
 * onPlayingItemChanged, onPlayStatusEvent and notifyItemDownloadInfo. Each of these finds the row
 * by audio id and refreshes it. Adapter positions are one higher than list indexes whenever
 * headerView is set, so every lookup adds that offset. State shared between calls lives in
 * playingItem, choosePosition, selectedList and downloadingInfos.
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
import com.lorvevia.ergedd.event.AudioServiceStateEvent;
import com.lorvevia.ergedd.event.DeleteActionEvent;
import com.lorvevia.ergedd.event.DownloadInfo;
import com.lorvevia.ergedd.event.PlayIndexEvent;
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
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AlbumHeaderHolder;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AudioListViewHolder;
import com.lorvevia.ergedd.util.DebounceTrack;
import com.lorvevia.ergedd.util.DownloadHelper;
import com.lorvevia.ergedd.util.LocalTrackUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.AudioPlayListControlView;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.audio.PlayerConstants;

import de.greenrobot.event.EventBus;

import common.AppSettings;

/**
 * The inherited mActivity is the host activity, and mDataList holds the songs without the header
 * row.
 */
public class AudioListControlAdapter extends BaseRecyclerAdapter<AudioModel> {

    /**
     * Instance constant returned for every non-header row and by getAudioViewType.
     */
    public final int normalViewType = 1;
    public final static int HEADER_VIEW_TYPE = 2;
    /**
     * When non-null, row 0 is the header and every song sits one position lower than its list
     * index.
     */
    public View headerView;
    public AudioPlaylistModel playlistModel;
    /**
     * Set by the three-argument constructor. It switches row clicks from playing to selecting, and
     * makes the status layout act as a delete button.
     */
    public boolean isEditMode = false;
    /**
     * Holds the AudioModel objects picked in edit mode. contains and remove rely on AudioModel
     * equality, so two equal models count as one selection. The list is final, so it is only ever
     * cleared and refilled in place.
     */
    public final List<AudioModel> selectedList = new ArrayList<>();
    /**
     * Closed by onDeleteClicked when the last song is removed. It may be null, in which case
     * nothing closes.
     */
    public AudioPlayListControlView.ICallback callback;

    /**
     * List index, with no header offset, of the song the player state points at; -1 means none.
     * Binding sets it from AudioPlayerState. It goes back to -1 on player state 7 or when the new
     * playing song sits at another index.
     */
    public int choosePosition = -1;

    public AudioListControlAdapter(Activity c) {
        super(c);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });
    }

    public AudioListControlAdapter(Activity c, AudioPlaylistModel playlistModel) {
        this(c);
        this.playlistModel = playlistModel;
    }

    /**
     * Constructor for lists that support editing: the callback lets onDeleteClicked close the host
     * view once the list is empty.
     */
    public AudioListControlAdapter(Activity c, boolean isEditMode, AudioPlayListControlView.ICallback callback) {
        this(c);
        this.isEditMode = isEditMode;
        this.callback = callback;
    }

    // 供同包的点击监听类取得 Activity
    public static Activity getActivity(AudioListControlAdapter adapter) {
        return adapter.mActivity;
    }

    public AlbumCoverLoadEvent playRecord = null;

    @Override
    public int getItemCount() {
        // Adds one for the header row, e.g. 5 songs plus a header gives 6 rows.
        return mDataList.size() + (hasHeader() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return HEADER_VIEW_TYPE;
        }
        return normalViewType;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    /**
     * position is a list index, already stripped of the header offset by onBindViewHolder. Holders
     * are recycled, so every view state that varies is set on every branch, or reset first.
     */
    public void bindSongViewHolder(final AudioListViewHolder holder, int position) {
        // These click_debounce tags go on the views later passed to
        // DebounceTrack.isDeBounceTrackByTag: the row for play clicks and the status layout for
        // deletes.
        holder.itemView.setTag(R.id.click_debounce, 1000);
        holder.statusLayout.setTag(R.id.click_debounce, 1001);
        final AudioModel audio = mDataList.get(position);
        String name = audio.getName();
        int imageID = audio.getId();
        audio.getResource();
        // Rows with a known duration (greater than 0) are 60dp tall; the rest are 50dp.
        holder.itemView.getLayoutParams().height = Utility.dp2px(audio.getDuration() > 0 ? 60 : 50);
        holder.itemView.setVisibility(View.VISIBLE);

        holder.nameText.setText(name);
        // Zero-pads the one-based number below 10: index 0 shows "01", 8 shows "09", 9 shows "10".
        holder.indexText.setText((position < 9 ? "0" : "") + (position + 1) + "");

        // Any cached download info counts as downloaded. PlayClickListener gets this flag so a
        // downloaded song can play without the network check.
        boolean downloaded = CacheHelper.getDownloadInfo(audio) != null;

        // Clears download widgets a recycled holder may still show; the download click handler
        // turns them back on.
        holder.downloadIcon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.downloadProgress.setVisibility(View.GONE);

        PayType thirdPayType = audio.getPageType();

        PayType PayType = thirdPayType;

        // Free songs. With one song or fewer the status layout is hidden, which also removes its
        // delete click target.
        if (PayType == PayType.NORMAL) {
            holder.downloadLayout.setVisibility(View.GONE);
            if (mDataList != null && mDataList.size() <= 1) {
                holder.statusLayout.setVisibility(View.GONE);
            } else {
                holder.statusLayout.setVisibility(View.VISIBLE);
            }
            holder.statusIcon.setImageResource(getPlayStatusIconRes());
            holder.statusText.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
            holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_272727));
        } else {
            holder.downloadLayout.setVisibility(View.GONE);
            holder.statusLayout.setVisibility(View.VISIBLE);
            if (PayType == PayType.VIP || PayType == PayType.PAY || PayType == PayType.PAY_VIPF) {
                if (PayType == PayType.VIP) {
                    if (audio.isPayFree()) {
                        holder.statusIcon.setImageResource(getPlayStatusIconRes());
                        if (isEditMode) {
                            holder.statusText.setVisibility(View.GONE);
                            holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_272727));
                        } else {
                            holder.statusText.setVisibility(View.VISIBLE);
                            holder.statusText.setText(mActivity.getResources().getString(R.string.free_tips));
                            holder.statusText.setTextColor(getFreeTextColor());
                        }
                    } else if (audio.isVipFree()) {
                        holder.statusIcon.setImageResource(getPlayStatusIconRes());
                        if (isEditMode) {
                            holder.statusText.setVisibility(View.GONE);
                            holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_272727));
                        } else {
                            holder.statusText.setVisibility(View.VISIBLE);
                            holder.statusText.setText(mActivity.getResources().getString(R.string.already_open_VIP));
                            holder.statusText.setTextColor(getFreeTextColor());
                        }
                    } else {
                        // Locked VIP row: red lock and red text. In edit mode the name is also
                        // greyed.
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageResource(R.drawable.icon_lock_red);
                        holder.statusText.setText(mActivity.getResources().getString(R.string.already_open_VIP));
                        holder.statusText.setTextColor(mActivity.getResources().getColor(R.color.color_FF8080));
                        if (isEditMode) {
                            holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
                        }
                    }
                } else {
                    if (audio.isPayFree()) {
                        holder.statusIcon.setImageResource(getPlayStatusIconRes());
                        if (isEditMode) {
                            holder.statusText.setVisibility(View.GONE);
                            holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_272727));
                        } else {
                            holder.statusText.setVisibility(View.VISIBLE);
                            holder.statusText.setText(mActivity.getResources().getString(R.string.free_tips));
                            holder.statusText.setTextColor(getFreeTextColor());
                        }
                    } else if (audio.isCanPlay()) {
                        holder.statusIcon.setImageResource(getPlayStatusIconRes());
                        if (isEditMode) {
                            holder.statusText.setVisibility(View.GONE);
                            holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_272727));
                        } else {
                            holder.statusText.setVisibility(View.VISIBLE);
                            holder.statusText.setText(mActivity.getResources().getString(R.string.already_purchase));
                            holder.statusText.setTextColor(getFreeTextColor());
                        }
                    } else {
                        // Locked paid row: the same lock styling as the VIP case, with the
                        // need-to-pay text.
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageResource(R.drawable.icon_lock_red);
                        holder.statusText.setText(mActivity.getResources().getString(R.string.need_pay_tips));
                        holder.statusText.setTextColor(mActivity.getResources().getColor(R.color.color_FF8080));
                        if (isEditMode) {
                            holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
                        }
                    }
                }
            }
        }

        // Builds playingItem from the service's current audio when a bind happens before any
        // AudioChangedEvent has arrived. The duration is scaled by 1000, e.g. 125 becomes 125000.
        AudioPlayerState current = AudioPlayerState.getCurrent();
        if (playingItem == null) {
            if (current != null && current.getAudios() != null && current.getAudios().size() != 0) {
                AudioModel audioModel = AudioPlayerService.getCurrentAudio();
                if (audioModel != null) {
                    playingItem = new AudioChangedEvent(audioModel.getId(), audioModel.getName(), current.getCurrentPlayPosition(),
                            (long) (audioModel.getDuration() * 1000), audioModel, false);
                }
            } else {
                playingItem = null;
            }
        }
        // Takes the player's index as choosePosition only when it is inside the state's audio
        // list.
        if (current != null && current.getAudios() != null && current.getIndex() < current.getAudios().size()) {
            choosePosition = current.getIndex();
        }

        // The playing song is matched by id. It swaps its number for the animated play icon,
        // tinted blue in edit mode and green otherwise.
        if (playingItem != null && playingItem.id == imageID) {
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.indexText.setVisibility(View.GONE);
            if (isEditMode) {
                holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_53CDF8));
                holder.durationText.setTextColor(mActivity.getResources().getColor(R.color.color_53CDF8));
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.icon_time_blue);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.durationText.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_67D585));
                holder.durationText.setTextColor(mActivity.getResources().getColor(R.color.color_67D585));
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.icon_history_green);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.durationText.setCompoundDrawables(drawable, null, null, null);

            }
            // The animation runs only while a play is requested and the service is playing. The
            // cast requires playIcon's drawable to be an AnimationDrawable, or it throws
            // ClassCastException.
            if (AudioPlayerService.isPlayRequested() && AudioPlayerService.isPlaying()) {
                animationDrawable = (AnimationDrawable) holder.playIcon.getDrawable();
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            } else {
                animationDrawable = (AnimationDrawable) holder.playIcon.getDrawable();
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }

        } else {
            // A row that is not playing restores the grey duration styling and stops any animation
            // left on a recycled holder. The name color is reset only outside edit mode, where the
            // pay branches above have not set it.
            holder.playIcon.setVisibility(View.GONE);
            holder.indexText.setVisibility(View.VISIBLE);
            if (!isEditMode) {
                holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_272727));
            }
            holder.durationText.setTextColor(mActivity.getResources().getColor(R.color.gray_88));
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.icon_duration);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.durationText.setCompoundDrawables(drawable, null, null, null);
            animationDrawable = (AnimationDrawable) holder.playIcon.getDrawable();
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        // The choose icon is visible only in edit mode and mirrors membership in selectedList.
        holder.chooseIcon.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        holder.chooseIcon.setImageResource(selectedList.contains(audio) ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false);

        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A download_type of 2 only shows a toast, and nothing is downloaded.
                if (audio.getDownload_type() == 2) {
                    Toast.makeText(mActivity, R.string.download_disable_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (audio != null) {
                    TrackUtil.trackEvent("audio.album", "download.specific.song.click", audio.getName(), position);
                }
                // The runnable does nothing if the database already holds a finished download row
                // for this id. Otherwise it starts a new task when DownloadHelper has no record
                // for the id, or resumes the existing task by resource.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        audio.getResource();
                        int id = audio.getId();
                        LocalTrackUtil.trackEvent("download", "audio", "click");
                        LocalDatabaseHelper LocalDb = LocalDatabaseHelper.getHelper();
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("id", id);
                        params.put("is_finished", true);
                        List<AudioDownloadInfo> downloadInfos = LocalDb.getDownloadAudiosDAO().queryForFieldValues(params);
                        if (downloadInfos != null && downloadInfos.size() > 0) {
                            return;
                        }
                        // The record is added before the task is created, so a later click on the
                        // same song takes the resume branch.
                        if (!DownloadHelper.containsAudioRecord(id)) {
                            DownloadHelper.addAudioRecord(id);

                            DownloadTask dTask = DownloadHelper.downloadAudio(audio);

                            // The row switches to the progress view only if the manager accepted
                            // the task.
                            if (dTask != null && DownloadManager2.getInstance().addTask(dTask)) {
                                holder.progressBar.setVisibility(View.GONE);
                                holder.downloadIcon.setImageResource(R.drawable.phone_downloading);
                                holder.downloadIcon.setVisibility(View.GONE);
                                holder.downloadProgress.setVisibility(View.VISIBLE);
                            }
                        } else {
                            DownloadManager2.getInstance().resumeTask(audio.getResource());
                        }
                    }
                };

                // Three network cases. If downloads are allowed, the runnable runs now. On
                // cellular with downloads disallowed, a confirm dialog appears unless a finished
                // file already exists. Otherwise a dialog appears, but only when the network has
                // failed.
                if (Utility.allowDownloadOrPlaySong(mActivity)) {
                    runnable.run();
                } else if (Utility.cellOkDisallowDownloadOrPlaySong(mActivity)) {
                    boolean isVideoDownloadHasExit = false;
                    LocalDatabaseHelper dbHelper = LocalDatabaseHelper.getHelper();
                    AudioDownloadInfo videoInfoModel = dbHelper.getDownloadAudiosDAO().queryForId(audio.getId());
                    if (videoInfoModel != null && videoInfoModel.is_finished()
                            && videoInfoModel.isExist()) {
                        isVideoDownloadHasExit = true;
                    }

                    // Confirming turns off the wifi-only setting, sets PlayerConstants.enabled to
                    // false and lets the download manager use mobile data before running the
                    // download. Cancel, close and outside taps only log statistics.
                    if (!isVideoDownloadHasExit) {
                        new ZZOkCancelDialog.Build()
                            .setTitle(mActivity.getResources().getString(R.string.dataman_dialog_title))
                            .setMessage(mActivity.getResources().getString(R.string.dataman_dialog_tv))
                            .setOkMessage("是").setCancelMessage("否").setPlayRing()
                            .setLayoutId(R.layout.dialog_content)
                            .setOkListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes",
                                            null);
                                    AppSettings.getInstance(mActivity).setWifiOnly(false);
                                    PlayerConstants.enabled = false;
                                    DownloadManager2.getInstance().setAllowMobileNetwork(true);
                                    runnable.run();
                                }
                            }).setCancelListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_no",
                                            null);
                                }
                            }).setCloselListener(new ZZOkCancelDialog.OnCloseClickListener() {
                                @Override
                                public void onClose() {
                                    StaticsEventUtil.statisCommonTdEvent(
                                            "wlan_dialog_click_close", null);
                                }
                            })
                            .setMarginlListener(new ZZOkCancelDialog.OnMarginCancelListener() {
                                @Override
                                public void OnMarginrCancel() {
                                    StaticsEventUtil.statisCommonTdEvent(
                                            "wlan_dialog_click_blank", null);
                                }
                            })
                            .build(mActivity).show();
                        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
                    } else if (!isVideoDownloadHasExit) {
                        DownloadManager2.getInstance().setAllowMobileNetwork(true);
                        runnable.run();
                    }

                } else {
                    if (Utility.isNetWorkError(mActivity)) {
                        new ZZOkCancelDialog.Build().setMessage("你的网络连接失败").setTitle("网络提示")
                                .setLayoutId(R.layout.dialog_content).setOkMessage("听离线")
                                .setCancelMessage("取消").setOkListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Offline listening is requested by posting an
                                        // AudioRequestEvent instead of downloading.
                                        EventBus.getDefault().post(new AudioRequestEvent("音频"));
                                    }
                                }
                        ).setCancelListener(null).build(mActivity).show();
                    }
                }
            }
        });
        // Deleting uses the player state captured when this row was bound, not the state at click
        // time.
        holder.statusLayout.setOnClickListener((v) ->
            onDeleteClicked(holder, position, current, v));
        if (isEditMode) {
            // Each toggle posts one summary on EventBus: all selected, none selected, or the
            // selected count followed by a not-all event.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedList.contains(audio)) {
                        selectedList.remove(audio);
                    } else {
                        selectedList.add(audio);
                    }
                    holder.chooseIcon.setImageResource(selectedList.contains(audio)
                            ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false);
                    // hasAllItemsSelected compares against getItemCount, which counts the header
                    // row too when one is set.
                    if (hasAllItemsSelected()) {
                        EventBus.getDefault().post(new DeleteActionEvent(
                                "ACTION_DELETE_ALL_SELECTED", -1,
                                "AUDIO"));
                    } else if (isSelectionEmpty()) {
                        EventBus.getDefault().post(new DeleteActionEvent(
                                "ACTION_DELETE_CANCEL_ALL_SELECTED", -1,
                                "AUDIO"));
                    } else {
                        EventBus.getDefault().post(new DeleteActionEvent(
                                "ACTION_DELETE_VIDEO_SELECTED", selectedList.size(),
                                "AUDIO"
                        ));
                        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_NOT_ALL_SELECTED", -1,
                                "AUDIO"
                        ));
                    }
                }
            });
        } else {
            // In play mode the list index is passed as both position and playIndex, along with the
            // pay type and download flag computed above.
            holder.itemView.setOnClickListener(
                new PlayClickListener(this, audio, position, position, PayType, downloaded));
        }
        // Duration is truncated to a long before rendering.
        holder.renderDuration((long) audio.getDuration());

    }

    /**
     * Only acts in edit mode. It removes one song from the playlist and restarts the player
     * service at a recomputed index, or closes the view through callback when no songs are left.
     */
    private void onDeleteClicked(final AudioListViewHolder holder, final int position, AudioPlayerState audioPlayerState, View v) {
        if (isEditMode) {
            if (DebounceTrack.isDeBounceTrackByTag(holder.statusLayout)) {
                // 判断是否属于高频点击事件
                return;
            }

            // Exits unless the song is still in the data list and playable, and the captured
            // player state has an in-range index.
            if (!getDataList().contains(mDataList.get(position)) || !mDataList.get(position).isCanPlay() || audioPlayerState == null || audioPlayerState.getAudios() == null || audioPlayerState.getIndex() >= audioPlayerState.getAudios().size()) {
                return;
            }

            int playIndex = audioPlayerState.getIndex();
            AudioModel currentAudio = AudioPlayerService.getCurrentAudio();

            boolean isDeletePlayingItem = false;

            // When deleting the playing song, the same index is kept, because after removal it
            // holds the next song. Deleting the last song wraps to 0. E.g. with 5 songs, deleting
            // playing index 2 replays at 2 (the former 3rd), and deleting playing index 4 restarts
            // at 0.
            if (currentAudio != null && currentAudio.equals(mDataList.get(position))) {
                if (position < mDataList.size() - 1) {
                    playIndex = position;
                } else {
                    playIndex = 0;
                }
                // Posts AudioServiceStateEvent(2) before the list changes, and flags that the
                // playing song was removed.
                EventBus.getDefault().post(new AudioServiceStateEvent(2));
                isDeletePlayingItem = true;
            } else {
                // Removing a song before the playing one shifts its index down: playing 3, delete
                // 1 gives 2. Removing one after it keeps 3.
                if (position < audioPlayerState.getIndex()) {
                    playIndex = audioPlayerState.getIndex() - 1;
                } else {
                    playIndex = audioPlayerState.getIndex();
                }
            }

            getDataList().remove(mDataList.get(position));
            StaticsEventUtil.statisCommonTdEvent("audioplayer.playlist.delete.click", null);
            if (mDataList.size() > 0) {
                // Negative indexes are clamped to 0. PlayIndexEvent is posted only when the
                // playing song itself was deleted.
                AudioPlayerService.setPlaylistAndStart(getDataList(), playIndex >= 0 ? playIndex : 0);
                if (isDeletePlayingItem) {
                    EventBus.getDefault().post(new PlayIndexEvent(playIndex));
                }
                notifyDataSetChanged();
            } else {
                if (callback != null) {
                    callback.close();
                }
            }
        }
    }

    /**
     * Last AudioChangedEvent received, or the one built during binding. Rows compare their audio
     * id against its id.
     */
    public AudioChangedEvent playingItem;

    public void onPlayStatusEvent(@NonNull PlayerStateEvent playerStateEvent) {
        // Player state 7 drops choosePosition and redraws every row.
        if (7 == playerStateEvent.state) {
            choosePosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the new event first, then refreshes the previous and the new playing rows by adapter
     * position.
     */
    public void onPlayingItemChanged(AudioChangedEvent event) {
        AudioChangedEvent beforeEvent = this.playingItem;
        this.playingItem = event;

        // An ad is still kept in playingItem, but it causes no redraw.
        if (this.playingItem != null && this.playingItem.audio != null && this.playingItem.audio.isAd()) {
            return;
        }

        int curItemIndex = -1;
        int beforeIndex = -1;

        // The first song with the new id gives the row to refresh, plus one when a header is
        // shown.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getId() == playingItem.id) {
                curItemIndex = i;

                if (hasHeader()) {
                    curItemIndex++;
                }
                break;
            }
        }

        if (beforeEvent != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).getId() == beforeEvent.id) {
                    beforeIndex = i;

                    if (hasHeader()) {
                        beforeIndex++;
                    }
                    break;
                }
            }
            // With a previous event, both rows are refreshed only when both were found. With no
            // previous event, only the new row is refreshed.
            if (curItemIndex != -1 && beforeIndex != -1) {
                notifyItemChanged(curItemIndex);
                notifyItemChanged(beforeIndex);
            }
        } else if (curItemIndex != -1) {
            notifyItemChanged(curItemIndex);
        }
        Log.d("adControlrefresh->", "curName:" + playingItem.name + ",curId:" + curItemIndex + " beforeName:" + (beforeEvent != null ? beforeEvent.name : null) + ",beforeId:" + beforeIndex + ",choosePostion:" + choosePosition);
        // -1 means there is no chosen position to reconcile.
        if (choosePosition == -1) {
            return;
        }

        int playSize = mDataList.size();
        // A song matching both the event's id and name at choosePosition leaves everything as is.
        // If it sits elsewhere, choosePosition is cleared and all rows redrawn.
        for (int i = 0; i < playSize; i++) {
            AudioModel audio = mDataList.get(i);
            if (event.id == audio.getId() && event.name.equals(audio.getName())) {
                if (choosePosition == i) {
                    return;
                } else {
                    choosePosition = -1;
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * No notify call here, so the RecyclerView keeps the old row count until the caller refreshes.
     */
    public void clearHeader() {
        headerView = null;
    }

    public void setChoosePosition(int choosePosition) {
        this.choosePosition = choosePosition;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void clearSelected() {
        selectedList.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps headerView, which must be set whenever HEADER_VIEW_TYPE is
        // reported.
        if (viewType == HEADER_VIEW_TYPE) {
            return new AlbumHeaderHolder(headerView);
        }
        return new AudioListViewHolder(mActivity, parent, getAudioViewType());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header row binds nothing. Song rows convert the adapter position to a list index,
        // e.g. position 3 with a header binds index 2.
        int viewType = getItemViewType(position);
        if (viewType == HEADER_VIEW_TYPE) {
            return;
        }

        if (viewType == normalViewType) {
            int index = hasHeader() ? position - 1 : position;
            bindSongViewHolder((AudioListViewHolder) holder, index);
        }
    }

    public final boolean hasAllItemsSelected() {
        // True only for a non-empty selection whose size equals getItemCount.
        return !selectedList.isEmpty() && selectedList.size() == getItemCount();
    }

    public final boolean isSelectionEmpty() {
        return selectedList.isEmpty();
    }

    /**
     * Replaces the selection with every song, in list order. It does not notify, so callers
     * refresh the rows.
     */
    public void selectAll() {
        selectedList.clear();
        selectedList.addAll(mDataList);
    }

    public final String playlistTrackName = "audio.playlist";
    public final SparseArray<DownloadInfo> downloadingInfos = new SparseArray<>(); // 正在下载的音频信息。

    /**
     * Updates downloadingInfos from one progress report, then refreshes the song's row if it is in
     * this list.
     */
    public void notifyItemDownloadInfo(DownloadInfo info) {
        Log.d("download---->", "mUpdateFileSize" + info.updateFileSize);
        // currentSize reaching totalSize counts as finished, and removes the id's record from
        // DownloadHelper.
        if (info.currentSize >= info.totalSize) {
            // 下载完成，从map中删除
            DownloadHelper.removeAudioRecordOnDownloadFinished(info.audioId);
            Log.d("download---->", "下载完成" + info.audioId);
        }
        // updateFileSize of -1 marks a failure. The task is removed only when an entry was
        // registered for this id; otherwise the latest info replaces the stored one.
        if (info.updateFileSize == -1) {
            // 下载失败，从map中把当前注册过的下载监听者从map中删除
            if (downloadingInfos.get(info.audioId) != null) {
                downloadingInfos.remove(info.audioId);
                DownloadManager2.getInstance().removeTask(info.taskId);
                Log.d("download---->", "移除" + info.audioId);

            }
        } else {
            // 下载可继续
            downloadingInfos.put(info.audioId, info);
            Log.d("download---->", "增加" + info.audioId);

        }

        // Same id-to-row lookup as onPlayingItemChanged, with the header offset added.
        int albumIndex = -1;

        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getId() == info.audioId) {
                albumIndex = i;

                if (hasHeader()) {
                    albumIndex++;
                }
                break;
            }
        }
        // Ids not in this list update downloadingInfos but redraw nothing.
        if (albumIndex == -1) {
            return;
        }
        notifyItemChanged(albumIndex);
    }

    /**
     * For each selected song, deletes the local file, then its download row, then removes it from
     * the list. It neither clears selectedList nor notifies, so both are left to the caller.
     */
    public void deleteSelectedItems() {
        for (AudioModel s : selectedList) {
            int id = s.getId();
            deleteLocalAudioFile(id);
            LocalDatabaseHelper LocalDb = LocalDatabaseHelper.getHelper();
            LocalDb.getDownloadAudiosDAO().deleteById(id);
            mDataList.remove(s);
        }
    }

    /**
     * Skips this class's header adjustment and returns the base adapter's count.
     */
    public int getRawItemCount() {
        return super.getItemCount();
    }

    public int getChoosePosition() {
        return choosePosition;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Only finished downloads with a non-empty path lose their file; the result of delete is
     * ignored. The database row stays, and deleteSelectedItems removes it separately.
     */
    public final void deleteLocalAudioFile(int id) {
        AudioDownloadInfo downloadInfo = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO()
                .queryForId(id);
        if (downloadInfo != null && downloadInfo.is_finished()) {
            String audioPath = downloadInfo.getAudio_local_path();
            if (!TextUtils.isEmpty(audioPath)) {
                File file = new File(audioPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public final int getAudioViewType() {
        return normalViewType;
    }

    public int getSelectedCount() {
        return selectedList.size();
    }

    /**
     * Holds the play-icon animation of the most recently bound row, overwritten on each bind.
     */
    public AnimationDrawable animationDrawable;

    /**
     * The icon follows the page recorded by SourceManager's report: BBX gives green, MINE red, BBK
     * yellow, and any other page blue. The same scheme is used by the two download icon getters
     * below.
     */
    public final int getWaitingIconRes() {
        return SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX
                ? R.drawable.icon_waiting_green
                : SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.MINE
                ? R.drawable.rote_wait_bg_red
                : SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK
                ? R.drawable.rote_wait_bg_yellow
                : R.drawable.icon_wait_blue;
    }

    public final int getDownloadedIconRes() {
        return SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX
                ? R.drawable.icon_downloaded_greendone
                : SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.MINE
                ? R.drawable.icon_downloaded_red_done
                : SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK
                ? R.drawable.phone_downloaded
                : R.drawable.icon_downloaded_blue;
    }

    public final int getDownloadIconRes() {
        return SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX
                ? R.drawable.icon_download_green
                : SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.MINE
                ? R.drawable.icon_download_red
                : SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK
                ? R.drawable.icon_download
                : R.drawable.icon_download_blue;
    }

    /**
     * In edit mode the status icon is the close icon on the delete target; otherwise it is the
     * green free icon.
     */
    public final int getPlayStatusIconRes() {
        return isEditMode ? R.drawable.icon_audio_media_list_close : R.drawable.icon_free_green;
    }

    public final int getFreeTextColor() {
        return mActivity.getResources().getColor(R.color.color_67D585);
    }

}
