/*
 * Shows a grid of recommended audio playlists as cover images with names and, when a cell is
 * tapped, fetches that playlist's tracks and hands them to the audio player service. A tap runs
 * the listener from bindClick, which calls requestAlbumAudios; its success callback passes a
 * non-empty track list to playAudios. playAudios may divert to a rating dialog, then either plays
 * at once or first asks the user through a cellular-data or no-network dialog. The recommends list
 * and the reused albumEvent are shared state across binding, clicks and playback, and
 * setRecommends replaces the list and redraws every cell.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.AlbumCoverLoadEvent;
import com.lorvevia.ergedd.event.AudioRequestEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.OldAPI;
import com.lorvevia.ergedd.api.RecordListener;
import com.lorvevia.ergedd.api.RetrofitAdapterForOldAPI;
import com.lorvevia.ergedd.data.AudioRecord;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.audio.AudioRecommendModel;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.LrcActivity;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AudioCategoryHolder;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.ChooseDialog;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;
import app.audio.PlayerConstants;

public class AudioCategoryAdapter extends RecyclerView.Adapter<AudioCategoryHolder> {
    /**
     * Host activity used to build holders, read resources and settings, show dialogs and open the
     * lyrics screen.
     */
    public Activity activity;
    /**
     * Starts empty so the grid has zero cells before setRecommends runs; setRecommends swaps in
     * the caller's list by reference.
     */
    public List<AudioRecommendModel> recommends = new ArrayList<>();

    public AudioCategoryAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public AudioCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudioCategoryHolder(activity, parent);
    }

    @Override
    public int getItemCount() {
        // Both branches yield the list size, so an empty list gives zero cells.
        return recommends.size() == 0 ? 0 : recommends.size();
    }

    /**
     * The listener captures the position at bind time, so the cell must be rebound whenever the
     * list changes; setRecommends does this through notifyDataSetChanged. A null recommendation or
     * playlist makes the tap log its event and then do nothing.
     */
    public void bindClick(View view, int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second tap during the one-second window so one click cannot start two
                // requests.
                Utility.disableFor1Second(v);//添加间隔时间
                StaticsEventUtil.statisCommonTdEvent("audioplayer.category.click", null);
                AudioRecommendModel recommendModel = recommends.get(position);
                if (recommendModel != null) {
                    AudioPlaylistModel playlistModel = recommendModel.getPlaylist();
                    if (playlistModel != null) {
                        int id = playlistModel.getId();
                        String name = playlistModel.getName();
                        requestAlbumAudios(id, name);
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(AudioCategoryHolder viewHolder, int position) {
        // Binding is skipped when the list is null or empty, leaving the holder untouched.
        if (recommends != null && recommends.size() > 0) {
            bindCategory(viewHolder, position);
            bindClick(viewHolder.layout, position);
        }
    }

    /**
     * Requests one page from offset 0 with room for 999 tracks, so a playlist is fetched in a
     * single call of at most 999 items. The album id is passed on to playAudios as its idx
     * argument, and the name becomes the playlist title.
     */
    public final void requestAlbumAudios(int albumId, final String albumName) {
        OldAPI oldAPI = RetrofitAdapterForOldAPI.getInstance().create(OldAPI.class);
        //一次性返回所有资源
        int start = 0;
        int count = 999;
        oldAPI.requestAllAudioByPlayListId(albumId, start, count, Utility.getSensitiveStatus(), AppConfig2.areaCode).enqueue(new RecordListener<AudioRecord>() {
            @Override
            public void onApiSuccess(AudioRecord data) {
                // A null body or null track array shows a failure toast; an empty array shows
                // nothing and starts nothing.
                if (data != null && data.getAudios() != null) {
                    List<AudioModel> audios = new ArrayList<>();
                    audios.addAll(Arrays.asList(data.getAudios()));
                    if (audios.size() > 0) {
                        playAudios(audios, albumId, albumName);
                    }
                } else {
                    Toast.makeText(AppContextHolder.getContext(),
                            "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // A failure without an error object falls back to the app's network-error string.
                String message = error != null ? error.getMessage() : activity.getResources().getString(R.string
                        .message_network_error);
                Toast.makeText(AppContextHolder.getContext(),
                        message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Callers must pass a non-empty list, since element 0 is read at once. idx carries the
     * playlist id from requestAlbumAudios, not a list index; playback always starts at track 0.
     */
    public final void playAudios(final List<AudioModel> audios, final int idx, final String pTitle) {
        final AudioModel audioModelFirst = audios.get(0);
        if (audioModelFirst != null) {
            TrackUtil.trackEvent("audio.album", "category.click", audioModelFirst.getName(), -1L);
        }
        // On Wi-Fi, before the rating prompt has been shown, playback can be replaced by the
        // rating dialog. Example: a stored count of 102 (above 100 and even) and a clock of 1400
        // ms (divisible by 7) shows the dialog and returns without playing; a count of 101 never
        // diverts.
        if (Utility.isWifiOk(activity) && !AppSettings.getInstance(activity).isRatingShown()) {
            long c = AppSettings.getInstance(activity).getRatingCount();
            long n = System.currentTimeMillis();
            if (c > 100 && c % 2 == 0 && n % 7 == 0) {
                ChooseDialog chooser = new ChooseDialog(activity);
                chooser.show();
                TrackUtil.trackEvent("rating.indicator", "view");
                return;
            }
        }
        //点击专辑上报事件
        StaticsEventUtil.statisCommonTdEvent("audioplayer.category.start", "" + idx);
        // Pay type and download state are captured up front so the runnable, which may run later
        // from a dialog button, uses the same values.
        final PayType payType = audioModelFirst.getPageType();
        final boolean hasDownload = CacheHelper.getDownloadInfo(audioModelFirst) != null;
        // Shared playback steps for the immediate path and the cellular-confirm button. They load
        // the list into the service from index 0, then either start the service with ACTION_PLAY
        // when no play was requested yet or post PlayerStateEvent(1), and finally post the album
        // event.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Created on the first run and then updated in place, so the same event object is
                // posted on later taps.
                if (albumEvent == null) {
                    albumEvent = new AlbumCoverLoadEvent(audios, 0, pTitle, idx);
                } else {
                    albumEvent.setAudios(audios);
                    albumEvent.setPosition(0);
                    albumEvent.setTitle(pTitle);
                }
                AudioPlayerService.setPlaylistAndPlay(audios, 0, pTitle, idx, false);
                if (!AudioPlayerService.isPlayRequested()) {
                    AudioPlayerService.startAudioServiceAction(activity, "ACTION_PLAY");
                } else {
                    EventBus.getDefault().post(new PlayerStateEvent(1));
                }
                EventBus.getDefault().post(albumEvent);
                // Only a playable first track opens the lyrics screen. Pay and VIP click events
                // are logged only for pay-free tracks when the current source page is BBX.
                if (audioModelFirst.isCanPlay()) {
                    LrcActivity.start(activity);
                    if (audioModelFirst.isPayFree() && SourceManager.getInstance().getReport().getPage() ==
                            AVSourceReport.PAGE.BBX) {
                        if (payType == PayType.PAY || payType == PayType.PAY_VIPF) {
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_PLAY_CLICK, null);
                        } else if (payType == PayType.VIP) {
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_PLAY_CLICK, null);
                        }
                    }
                    // Warns that mobile data is in use when streaming is allowed, Wi-Fi is off and
                    // the first track has no download.
                    if (Utility.allowDownloadOrPlaySong(activity) && !Utility.isWifiOk(activity) && !hasDownload) {
                        ToastUtils.showShort(R.string.play_video_by_net_hint);
                    }
                }
            }
        };
        // Plays immediately when network playback is allowed or the first track is already
        // downloaded; otherwise one of the dialogs below decides.
        if (Utility.allowDownloadOrPlaySong(activity) || hasDownload) {
            runnable.run();
            return;
        }
        // Cellular is usable but playback on it is not yet allowed, so the user is asked. Only the
        // OK button plays; cancel, close and a tap outside just log their events.
        if (Utility.cellOkDisallowDownloadOrPlaySong(activity)) {
            new ZZOkCancelDialog.Build()
                    .setTitle(activity.getResources().getString(R.string.dataman_dialog_title))
                    .setMessage(activity.getResources().getString(R.string.dataman_dialog_tv))
                    .setOkMessage("是")
                    .setCancelMessage("否")
                    .setPlayRing()
                    .setLayoutId(R.layout.dialog_content)
                    .setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
                            // Updates the stored setting and the player's static flags before
                            // running the same playback steps.
                            AppSettings.getInstance(activity).setCellularPlayAllowed(false);
                            PlayerConstants.enabled = false;
                            AudioPlayerService.cellularAllowed = true;
                            runnable.run();
                        }
                    }).setCancelListener(new View.OnClickListener() {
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
            }).build(activity).show();
            StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
        } else {
            // No usable network: the offline button posts an AudioRequestEvent, and cancel has no
            // listener.
            new ZZOkCancelDialog.Build()
                    .setMessage("你的网络连接失败")
                    .setTitle("网络提示")
                    .setLayoutId(R.layout.dialog_content)
                    .setOkMessage("听离线")
                    .setCancelMessage("取消")
                    .setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new AudioRequestEvent("音频"));
                        }
                    }).setCancelListener(null).build(activity).show();
        }
    }

    /**
     * Expects a non-null list, because getItemCount reads its size directly. Redrawing every cell
     * also rebinds the positions that the click listeners capture.
     */
    public void setRecommends(List<AudioRecommendModel> recommends) {
        this.recommends = recommends;
        notifyDataSetChanged();
    }

    /**
     * A null recommendation or playlist leaves the URL and name empty. The image call passes the
     * default circular drawable as its placeholder.
     */
    public final void bindCategory(AudioCategoryHolder viewHolder, int position) {
        AudioRecommendModel recommendModel = recommends.get(position);
        String imgUrl = "";
        String name = "";
        if (recommendModel != null) {
            AudioPlaylistModel playlistModel = recommendModel.getPlaylist();
            if (playlistModel != null) {
                imgUrl = playlistModel.getSquare_image_url();
                name = playlistModel.getName();
            }
        }
        ImageDisplayer.displayImage(imgUrl, viewHolder.imageView, true, R
                .drawable.default_audeo_image_circle);
        viewHolder.nameText.setText(name);
    }

    /**
     * Event from the last playAudios run, kept between taps and reused by the runnable.
     */
    public AlbumCoverLoadEvent albumEvent;
}
