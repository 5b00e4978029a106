/*
 * Runs the play step for one of two tap handlers, PlayItemClickListener on AudioInListAdapter or
 * PlayClickListener on AudioListControlAdapter, chosen by whichever constructor set its field.
 * Both paths keep one play record per adapter and refresh it with the current list and index. They
 * then give the player service the list, start the service or post a player-state event, and post
 * the record. Statistics, the lyrics screen and hints follow only for tracks that can be played.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;
import com.lorvevia.ergedd.event.AlbumCoverLoadEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;
import app.statistics.EventKeys;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.LrcActivity;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.api.source.SourceController;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Starts playback of the adapter's whole list from the listener's position and reports the play.
 * Starts playing a tapped track. It updates the shared play record, hands the adapter's list to
 * the player service, starts or signals the service, then opens the lyrics screen outside edit
 * mode.
 */
public class PlayRunnable implements Runnable {
    /**
     * Exactly one of the two fields is non-null, set by the constructor used; run branches on
     * clickListener.
     */
    public final PlayItemClickListener listener;
    public final PlayClickListener clickListener;

    public PlayRunnable(PlayItemClickListener listener) {
        this.listener = listener;
        this.clickListener = null;
    }

    public PlayRunnable(PlayClickListener clickListener) {
        this.listener = null;
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        if (clickListener != null) {
            runForClickListener();
            return;
        }
        // The record is built once per adapter and then updated in place, so the same object is
        // posted on every play.
        if (AudioInListAdapter.getPlaybackRecord(listener.adapter) == null) {
            AudioInListAdapter.setPlaybackRecord(listener.adapter, new AlbumCoverLoadEvent(listener.adapter.getDataList(),
                    listener.position, AudioInListAdapter.getPlaylist(listener.adapter).getName(), AudioInListAdapter.getPlaylist(listener.adapter).getId()));
        } else {
            AudioInListAdapter.getPlaybackRecord(listener.adapter).setAudios(listener.adapter.getDataList());
            AudioInListAdapter.getPlaybackRecord(listener.adapter).setPosition(listener.position);
            AudioInListAdapter.getPlaybackRecord(listener.adapter).setName(AudioInListAdapter.getPlaylist(listener.adapter).getName());
        }

        // This path needs the adapter's playlist: its name and id are read without a null check,
        // and the one-argument AudioInListAdapter constructor leaves it null.
        AudioPlayerService.setPlaylistAndPlay(listener.adapter.getDataList(), listener.position, AudioInListAdapter.getPlaylist(listener.adapter).getName(), AudioInListAdapter.getPlaylist(listener.adapter).getId(), false);
        // The service is started with ACTION_PLAY when no play has been requested yet; otherwise a
        // PlayerStateEvent with state 1 is posted.
        if (!AudioPlayerService.isPlayRequested()) {
            AudioPlayerService.startAudioServiceAction(AudioInListAdapter.getPlayActionActivity(listener.adapter), "ACTION_PLAY");
        } else {
            EventBus.getDefault().post(new PlayerStateEvent(1));
        }
        // Posted after the service has the new list, so subscribers see the list and position
        // being played.
        EventBus.getDefault().post(AudioInListAdapter.getPlaybackRecord(listener.adapter));
        // A track that cannot be played stops here, after the list has already been handed to the
        // player.
        if (listener.model.isCanPlay()) {
            List<String> sourcePaths = SourceController.getInstance().getSourcePath();
            // Source statistics are sent only when the path list is non-empty, its size equals
            // getSourceSize, and it yields a non-empty prefix for the two event names.
            if (sourcePaths != null && sourcePaths.size() > 0 && sourcePaths.size() == SourceController.getInstance().getSourceSize()) {
                String sourcePosition = SourceController.getInstance().getSourceToString();
                if (!TextUtils.isEmpty(sourcePosition)) {
                    StaticsEventUtil.statisCommonTdEvent(sourcePosition + "itemClick", String.valueOf(listener.model.getId()));
                    StaticsEventUtil.statisCommonTdEvent(sourcePosition + "playSuccess", String.valueOf(listener.model.getId()));
                }
            }

            LrcActivity.start(AudioInListAdapter.getLrcActivity(listener.adapter));
            // Free-play counters fire only on the BBX page: PAY and PAY_VIPF send PAY_FREE_PLAY
            // and VIP sends VIP_FREE_PLAY.
            if (listener.model.isPayFree()) {
                if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
                    if (listener.payType == PayType.PAY || listener.payType == PayType.PAY_VIPF) {
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_FREE_PLAY, null);
                    } else if (listener.payType == PayType.VIP) {
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_FREE_PLAY, null);
                    }
                }
            }

            // The cellular hint shows when playback was allowed while not on wifi, unless the tap
            // skipped the network check.
            if (Utility.allowDownloadOrPlaySong(AudioInListAdapter.getWifiPromptActivity(listener.adapter))) {
                if (!Utility.isWifiOk(AudioInListAdapter.getWifiStateActivity(listener.adapter))) {
                    if (!listener.ignoreNetCheck) {
                        ToastUtils.showShort(R.string.play_video_by_net_hint);
                    }
                }
            }
        }
    }

    /**
     * Same flow for AudioListControlAdapter, which may have no playlist model: the name falls back
     * to an empty string and the id to 0.
     */
    public void runForClickListener() {

        if (clickListener.audioAdapter.playRecord == null) {
            clickListener.audioAdapter.playRecord = new AlbumCoverLoadEvent(clickListener.audioAdapter.getDataList(), clickListener.playIndex,
                    clickListener.audioAdapter.playlistModel == null ? "" : clickListener.audioAdapter.playlistModel.getName(),
                    clickListener.audioAdapter.playlistModel == null ? 0 : clickListener.audioAdapter.playlistModel.getId());
        } else {
            clickListener.audioAdapter.playRecord.setAudios(clickListener.audioAdapter.getDataList());
            clickListener.audioAdapter.playRecord.setIndex(clickListener.playIndex);
            clickListener.audioAdapter.playRecord.setPlaylistName(clickListener.audioAdapter.playlistModel == null ? "" : clickListener.audioAdapter.playlistModel.getName());
        }

        AudioPlayerService.setPlaylistAndPlay(clickListener.audioAdapter.getDataList(), clickListener.playIndex,
                clickListener.audioAdapter.playlistModel != null ? clickListener.audioAdapter.playlistModel.getName() : "",
                clickListener.audioAdapter.playlistModel == null ? 0 : clickListener.audioAdapter.playlistModel.getId(),
                false);

        if (!AudioPlayerService.isPlayRequested()) {
            AudioPlayerService.startAudioServiceAction(AudioListControlAdapter.getActivity(clickListener.audioAdapter), "ACTION_PLAY");
        } else {
            EventBus.getDefault().post(new PlayerStateEvent(1));
        }

        EventBus.getDefault().post(clickListener.audioAdapter.playRecord);

        // A track that cannot be played closes the edit callback in edit mode; a playable one in
        // edit mode returns before the lyrics screen and statistics.
        if (!clickListener.model.isCanPlay()) {
            if (clickListener.audioAdapter.isEditMode && clickListener.audioAdapter.callback != null) {
                clickListener.audioAdapter.callback.close();
            }
        } else {
            if (clickListener.audioAdapter.isEditMode) {
                return;
            } else {
                LrcActivity.start(AudioListControlAdapter.getActivity(clickListener.audioAdapter));
            }

            // Same BBX-only rule as run, with the AUDIO-prefixed event keys.
            if (clickListener.model.isPayFree()
                    && SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
                if (clickListener.payType == PayType.PAY || clickListener.payType == PayType.PAY_VIPF) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_PAY_FREE_PLAY, null);
                } else if (clickListener.payType == PayType.VIP) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_VIP_FREE_PLAY, null);
                }
            }
        }
    }
}
