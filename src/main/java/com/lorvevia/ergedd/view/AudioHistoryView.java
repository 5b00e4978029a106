/*
 * Shows a header naming a previously played audio item and hides itself when its close icon is
 * tapped. Tapping the header replays that item within its playlist and opens the lyrics screen.
 * renderView fills the name and installs both click handlers, which keep its arguments. The tap
 * handler hands the list and position to AudioPlayerService, then either starts the service or
 * posts a state event, and finally posts an AlbumCoverLoadEvent. The close handler reports to an
 * optional ICloseListener set through setCloseListener.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.AlbumCoverLoadEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.ui.phone.activity.LrcActivity;

import java.util.List;

import de.greenrobot.event.EventBus;

public class AudioHistoryView extends LinearLayout {

    @BindView(R.id.history_name)
    TextView mHistoryName;

    @BindView(R.id.history_close)
    ImageView mHistoryClose;

    private ICloseListener closeListener;

    /**
     * Created on the first tap that passes the checks and reused on later taps, with its list,
     * index and playlist name overwritten each time.
     */
    private AlbumCoverLoadEvent mAudioListUpdateEvent;

    public AudioHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AudioHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.history_audio_layout_header, this);
        // Binding must follow the inflate, since the bound fields are found among the inflated
        // children.
        ButterKnife.bind(this);
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        switch (page) {
            case BBK:
                break;
            case BBT:
                break;
            case BBX:
                break;
            default:
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Each call replaces the earlier click listeners, so taps act on the arguments of the latest
     * call. A null audioModel leaves the view and its listeners as they were. An empty name keeps
     * whatever text was shown before.
     */
    public void renderView(AudioPlaylistModel playlistModel, AudioModel audioModel, List<AudioModel> audios) {
        if (audioModel == null) {
            return;
        }

        if (!TextUtils.isEmpty(audioModel.getName())) {
            mHistoryName.setText(audioModel.getName());
        }

        setOnClickListener(view -> {
            // Any exception in the tap path is caught and printed, so a failure ends the tap
            // without crashing the app; steps that already ran are not undone.
            try {
                if (audios == null || audios.size() == 0 || audioModel == null || playlistModel == null) {
                    return;
                }
                // indexOf compares with equals; if the item is not in the list the tap does
                // nothing.
                int index = audios.indexOf(audioModel);
                if (index == -1) {
                    return;
                }
                if (mAudioListUpdateEvent == null) {
                    mAudioListUpdateEvent = new AlbumCoverLoadEvent(audios, index, playlistModel.getName(), playlistModel.getId());
                } else {
                    mAudioListUpdateEvent.setAudios(audios);
                    mAudioListUpdateEvent.setIndex(index);
                    mAudioListUpdateEvent.setPlaylistName(playlistModel.getName());
                }
                AudioPlayerService.setPlaylistAndPlay(audios, index, playlistModel.getName(), playlistModel.getId(), false);
                // The service is started with ACTION_PLAY only when isPlayRequested is false;
                // otherwise a PlayerStateEvent is posted instead.
                if (!AudioPlayerService.isPlayRequested()) {
                    AudioPlayerService.startAudioServiceAction(getContext(), "ACTION_PLAY");
                } else {
                    EventBus.getDefault().post(new PlayerStateEvent(1));
                }
                EventBus.getDefault().post(mAudioListUpdateEvent);
                LrcActivity.start(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        mHistoryClose.setOnClickListener(view -> {
            // The view hides itself before the listener runs; with no listener set, closing only
            // hides it.
            setVisibility(GONE);
            if (closeListener != null) {
                closeListener.onClose();
            }
        });

    }

    public void setCloseListener(ICloseListener listener) {
        this.closeListener = listener;
    }

    public interface ICloseListener {
        void onClose();
    }

}
