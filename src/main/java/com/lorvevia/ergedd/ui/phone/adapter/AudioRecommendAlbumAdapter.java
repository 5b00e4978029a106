/*
 * Shows all recommended albums in one row. The list stays null, and the count 0, until setAlbums
 * first receives a non-empty list. After that the count is 1. Null or empty input is ignored and
 * keeps the previous albums. Accepted input is copied into a new list, and no notify method is
 * called.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AudioRecommendAlbumHolder;

import java.util.ArrayList;
import java.util.List;

public class AudioRecommendAlbumAdapter extends RecyclerView.Adapter {
    public List<AudioPlaylistModel> albums;

    @Override
    public int getItemCount() {
        return albums == null ? 0 : 1;
    }

    public void setAlbums(List<AudioPlaylistModel> albums) {
        if (albums == null || albums.size() <= 0) {
            return;
        }
        this.albums = new ArrayList<>();
        for (AudioPlaylistModel album : albums) {
            this.albums.add(album);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AudioRecommendAlbumHolder albumHolder = (AudioRecommendAlbumHolder) holder;
        // Every album goes to the single holder, whatever the position.
        albumHolder.renderAlbums(albums);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_audio_recommend_album, parent, false);
        return new AudioRecommendAlbumHolder(view);
    }
}
