/*
 * Binds VideoModel rows into VideoListVideoHolder. It sets the name and image only where the
 * holder has those views, and hides the selection icon. A tap records at most one tracking event,
 * preferring the inherited trackName over page and section. It then launches the player on a copy
 * of the list at the tapped position, under this list's title.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.ui.base.ContentAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.VideoListVideoHolder;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.TrackUtil;

import java.util.ArrayList;

import app.audio.PlayerLauncher;

/**
 * A list of videos (the favourites, or the videos of a playlist). A tap plays the list from that
 * row under the list's title; the tap is tracked under the track name, or page and section.
 */
public class FavouriteVideoAdapter extends ContentAdapter<VideoModel> {
    private final Context context;
    private final String title;
    /**
     * Kept for callers through getPlaylistId. Binding and taps do not use it.
     */
    private final int playlistId;
    private String page;
    private String section;

    public FavouriteVideoAdapter(Context context, String title, int playlistId) {
        this.context = context;
        this.title = title;
        this.playlistId = playlistId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoListVideoHolder(context, parent, 0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final VideoModel video = datas.get(position);
        VideoListVideoHolder h = (VideoListVideoHolder) holder;
        if (h.nameView != null) {
            h.nameView.setText(video.getName());
        }
        if (h.image != null) {
            ImageDisplayer.displayImage(video.getImage(), h.image);
        }
        if (h.chooseIcon != null) {
            h.chooseIcon.setVisibility(View.GONE);
        }
        h.itemView.setOnClickListener(v -> {
            // trackName takes precedence over page. With neither set, no event is sent.
            if (trackName != null) {
                TrackUtil.trackEvent(trackName, "video.click", video.getName(), position);
            } else if (page != null) {
                // For example, a section of home gives the event name home.video.click.
                TrackUtil.trackEvent(page, section + ".video.click", video.getName(), position);
            }
            // A copy of datas is passed, so the player's list is fixed at tap time. The tapped
            // position is passed both as the start index and as the later int argument.
            PlayerLauncher.playVideoListWithTitle(context, new ArrayList<>(datas), position, true, position, title, 0);
        });
    }
}
