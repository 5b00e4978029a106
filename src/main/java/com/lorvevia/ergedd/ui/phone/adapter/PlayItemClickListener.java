/*
 * Handles a tap on a track row of AudioInListAdapter. It records the click, may show a rating
 * dialog instead of playing, and otherwise hands a PlayRunnable to one of three routes: run it
 * directly, run it after the cellular confirm dialog, or show the offline dialog. All activity and
 * playlist access goes through the adapter's static accessors.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;

import common.AppSettings;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.ChooseDialog;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

/**
 * Fields are fixed at construction; the adapter passes the data index as both index and position.
 */
public class PlayItemClickListener implements View.OnClickListener {
    public final AudioModel model;
    public final int position;
    public final AudioInListAdapter adapter;
    public final int index;
    public final PayType payType;
    /**
     * True skips the network check before playback; the adapter passes whether the track has
     * cached download info.
     */
    public final boolean ignoreNetCheck;

    public PlayItemClickListener(AudioInListAdapter adapter, AudioModel data, int index, int position, PayType status, boolean ignoreNetCheck) {
        this.adapter = adapter;
        model = data;
        this.index = index;
        this.position = position;
        payType = status;
        this.ignoreNetCheck = ignoreNetCheck;
    }

    @Override
    public void onClick(final View v) {
        Utility.disableFor1Second(v);
        if (model != null) {
            TrackUtil.trackEvent("audio.album", "play.specific.song.click", model.getName(), index);
        }

        // On wifi and before the user has rated, a play count above 100 that is even, at a current
        // millisecond time divisible by 7, shows the rating dialog and skips playback; e.g. count
        // 102 at time 7000 shows it, while count 101 never does.
        if (Utility.isWifiOk(AudioInListAdapter.getWifiCheckActivity(adapter))
                && !AppSettings.getInstance(AudioInListAdapter.getPlayerCheckActivity(adapter)).isRated()) {
            long count = AppSettings.getInstance(AudioInListAdapter.getClickCountActivity(adapter)).getPlayCount();
            long random = System.currentTimeMillis();
            if (count > 100 && count % 2 == 0 && random % 7 == 0) {
                ChooseDialog dialog = new ChooseDialog(AudioInListAdapter.getChooseDialogActivity(adapter));
                dialog.show();
                TrackUtil.trackEvent("rating.indicator", "view", "audio.playlist", 1);
                return;
            }
        }

        Runnable runnable = new PlayRunnable(this);

        // The track plays at once when the network allows it or the check is skipped.
        if (Utility.allowDownloadOrPlaySong(AudioInListAdapter.getPlayPromptActivity(adapter)) || ignoreNetCheck) {
            runnable.run();
        } else {
            // Cellular-only case: the dialog's yes button runs the same runnable through
            // OkClickListener, while the other three listeners only record the answer.
            if (Utility.cellOkDisallowDownloadOrPlaySong(AudioInListAdapter.getCellDialogActivity(adapter))) {
                new ZZOkCancelDialog.Build()
                        .setTitle(AudioInListAdapter.getDialogTitleActivity(adapter).getResources().getString(R.string.dataman_dialog_title))
                        .setMessage(AudioInListAdapter.getDialogMessageActivity(adapter).getResources().getString(R.string.dataman_dialog_tv))
                        .setOkMessage("是").setCancelMessage("否").setPlayRing()
                        .setLayoutId(R.layout.dialog_content)
                        .setOkListener(new OkClickListener(this, runnable))
                        .setCancelListener(new CancelClickListener(this))
                        .setCloselListener(new CloseClickListener(this))
                        .setMarginlListener(new MarginCancelListener(this))
                        .build(AudioInListAdapter.getDialogShowActivity(adapter))
                        .show();
                StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
            } else {
                // Any other case shows the offline dialog without a further network test; its
                // button posts an AudioRequestEvent.
                new ZZOkCancelDialog.Build().setMessage("你的网络连接失败").setTitle("网络提示").setLayoutId(R.layout.dialog_content)
                        .setOkMessage("听离线").setCancelMessage("取消")
                        .setOkListener(new NetErrorOkClickListener(this))
                        .setCancelListener(null)
                        .build(AudioInListAdapter.getOfflineDialogActivity(adapter)).show();
            }
        }
    }
}
