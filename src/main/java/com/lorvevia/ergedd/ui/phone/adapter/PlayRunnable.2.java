package com.lorvevia.ergedd.ui.phone.adapter;

import events.AlbumCoverLoadEvent;
import events.PlayerStateEvent;

import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.LrcActivity;

import t5.c_2;

import app.statistics.EventKeys;

/**
 * Starts playing a tapped track. It updates the shared play record, hands the adapter's list to
 * the player service, starts or signals the service, then opens the lyrics screen outside edit
 * mode.
 */
public class PlayRunnable implements Runnable {
    public final PlayClickListener clickListener;

    public PlayRunnable(PlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {

        // On reuse, the tracks, index and name are replaced, but the playlist id set at creation
        // is kept.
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

        // Starts the service with ACTION_PLAY on the first play. Once play has been requested, a
        // PlayerStateEvent is posted instead.
        if (!AudioPlayerService.isPlayRequested()) {
            AudioPlayerService.startAudioServiceAction(AudioListControlAdapter.getActivity(clickListener.audioAdapter), "ACTION_PLAY");
        } else {
            c_2.e().n(new PlayerStateEvent(1));
        }

        c_2.e().n(clickListener.audioAdapter.playRecord);

        // An unplayable track closes the panel in edit mode. A playable one in edit mode returns
        // before the lyrics screen and statistics.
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

            // The free-play statistics are recorded only for pay-free tracks opened from the BBX
            // page, split by pay type.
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
