/*
 * Handles a tap on a song row outside edit mode. It drops rapid repeat clicks and logs the tap.
 * When conditions line up, it shows a rating dialog instead of playing. Otherwise playback goes
 * through PlayRunnable, depending on the network. On cellular with playback disallowed, a confirm
 * dialog is wired to OkClickListener, CancelClickListener, CloseClickListener and
 * MarginCancelListener. With no usable network, a failure dialog offers NetworkOkClickListener.
 * Every dialog and setting lookup gets its activity through AudioListControlAdapter.getActivity.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.DebounceTrack;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.ChooseDialog;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

import common.AppSettings;

public class PlayClickListener implements View.OnClickListener {
    public final AudioModel model;
    public final int position;
    /**
     * The adapter passes the same list index for both position and playIndex.
     */
    public final int playIndex;
    public final PayType payType;
    /**
     * Computed when the row was bound, so it reflects the cache at that moment.
     */
    public final boolean downloaded;

    public final AudioListControlAdapter audioAdapter;

    public PlayClickListener(AudioListControlAdapter adapter, AudioModel model, int position, int playIndex, PayType payType, boolean downloaded) {
        this.audioAdapter = adapter;
        this.model = model;
        this.position = position;
        this.playIndex = playIndex;
        this.payType = payType;
        this.downloaded = downloaded;
    }

    @Override
    public void onClick(View v) {
        Log.d("debounce:", "tag: " + v.getTag(R.id.click_debounce));
        // Uses the click_debounce tag the adapter set on the row view.
        if (DebounceTrack.isDeBounceTrackByTag(v)) {
            Log.d("debounce:", "true");
            // 判断是否属于高频点击事件
            return;
        }

        if (model != null) {
            TrackUtil.trackEvent("audio.album", "play.specific.song.click", model.getName(), position);
        }

        // The rating prompt needs wifi and no rating yet. It also needs a play count above 100
        // that is even, and the current millisecond time divisible by 7, e.g. count 102 at a time
        // that is a multiple of 7. When shown, the click does not play anything.
        if (Utility.isWifiOk(AudioListControlAdapter.getActivity(audioAdapter))
                && !AppSettings.getInstance(AudioListControlAdapter.getActivity(audioAdapter)).hasRated()) {
            long pos = AppSettings.getInstance(AudioListControlAdapter.getActivity(audioAdapter)).getPlayCount();
            long time = System.currentTimeMillis();
            if (pos > 100 && pos % 2 == 0 && (time % 7) == 0) {
                ChooseDialog chooseDialog = new ChooseDialog(AudioListControlAdapter.getActivity(audioAdapter));
                chooseDialog.show();

                TrackUtil.trackEvent("rating.indicator", "view", "audio.playlist", 1L);
                return;
            }
        }

        // PlayRunnable gets this listener. It runs at once, or only after OK confirms in the
        // cellular dialog.
        Runnable runnable = new PlayRunnable(this);

        // A downloaded song skips the network rules entirely.
        if (Utility.allowDownloadOrPlaySong(AudioListControlAdapter.getActivity(audioAdapter)) || downloaded) {
            runnable.run();
        } else if (Utility.cellOkDisallowDownloadOrPlaySong(AudioListControlAdapter.getActivity(audioAdapter))) {
            new ZZOkCancelDialog.Build()
                    .setTitle(AudioListControlAdapter.getActivity(audioAdapter).getResources().getString(R.string.dataman_dialog_title))
                    .setMessage(AudioListControlAdapter.getActivity(audioAdapter).getResources().getString(R.string.dataman_dialog_tv))
                    .setOkMessage("是").setCancelMessage("否")
                    .setPlayRing()
                    .setLayoutId(R.layout.dialog_content)
                    .setOkListener(new OkClickListener(this, runnable))
                    .setCancelListener(new CancelClickListener(this))
                    .setCloselListener(new CloseClickListener(this)).
                    setMarginlListener(new MarginCancelListener(this)).
                    build(AudioListControlAdapter.getActivity(audioAdapter)).show();
            StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
        } else {
            // Unlike the adapter's download click, this branch shows the failure dialog without
            // first checking isNetWorkError.
            new ZZOkCancelDialog.Build().setMessage("你的网络连接失败").setTitle("网络提示")
                    .setLayoutId(R.layout.dialog_content).setOkMessage("听离线").setCancelMessage("取消")
                    .setOkListener(new NetworkOkClickListener(this)).
                    setCancelListener(null)
                    .build(AudioListControlAdapter.getActivity(audioAdapter)).show();
        }
    }
}
