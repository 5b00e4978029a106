/*
 * Binds AudioModel rows into AudioListViewHolder and hides the selection icon. A tap optionally
 * tracks the click and hands the whole list and tapped index to AudioPlayerService with this
 * list's title and position. It then either starts the service's play action or, when play was
 * already requested, posts a PlayerStateEvent instead.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.event.PlayerStateEvent;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.ui.base.ContentAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AudioListViewHolder;
import com.lorvevia.ergedd.util.TrackUtil;

import de.greenrobot.event.EventBus;

/**
 * A list of audios (the favourites). A tap plays the list from that row in the audio service,
 * named by the list's title.
 */
public class FavouriteAudioAdapter extends ContentAdapter<AudioModel> {
    private final Context context;
    private final String title;
    /**
     * Given to AudioPlayerService together with the playlist. It is separate from the tapped row
     * index.
     */
    private final int position;
    /**
     * A tap is tracked only when page is set. section prefixes the event name, so a section of
     * list gives list.audio.click.
     */
    private String page;
    private String section;

    public FavouriteAudioAdapter(Context context, String title, int position) {
        this.context = context;
        this.title = title;
        this.position = position;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setSection(String section) {
        this.section = section;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AudioListViewHolder(context, parent, 0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int index) {
        final AudioModel audio = datas.get(index);
        AudioListViewHolder h = (AudioListViewHolder) holder;
        h.setAudio(audio);
        if (h.nameText != null) {
            h.nameText.setText(audio.getName());
        }
        if (h.chooseIcon != null) {
            h.chooseIcon.setVisibility(View.GONE);
        }
        h.renderDuration((long) audio.getDuration());
        h.itemView.setOnClickListener(v -> {
            if (page != null) {
                TrackUtil.trackEvent(page, section + ".audio.click", audio.getName(), index);
            }
            // The service's playlist becomes datas at the tapped index before either branch below
            // runs.
            AudioPlayerService.setPlaylistAndPlay(datas, index, title, position, false);
            // The first play starts the service with ACTION_PLAY. After that, PlayerStateEvent(1)
            // is posted instead of starting the service again.
            if (!AudioPlayerService.isPlayRequested()) {
                AudioPlayerService.startAudioServiceAction(context, "ACTION_PLAY");
            } else {
                EventBus.getDefault().post(new PlayerStateEvent(1));
            }
        });
    }
}
