/*
 * Shows a list of playlists as at most one row, and binds that row to the whole list. The count is
 * 0 for a null list, 1 for more than three, and size / 3 otherwise. So sizes 3, 5 and 2 give 1, 1
 * and 0. setPlaylists copies into the adapter's own list and calls no notify method.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AudioTopCategoryViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AudioRecommendAdapter extends RecyclerView.Adapter {
    public List<AudioPlaylistModel> playlists = new ArrayList<>();

    @Override
    public int getItemCount() {
        return playlists == null ? 0 : playlists.size() > 3 ? 1 : playlists.size() / 3;
    }

    public void setPlaylists(List<AudioPlaylistModel> playlists) {
        this.playlists.clear();
        this.playlists.addAll(playlists);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AudioTopCategoryViewHolder topViewHolder = (AudioTopCategoryViewHolder) holder;
        // The position is ignored, since the single row gets every playlist.
        topViewHolder.bindRecommend(playlists);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_audio_player_recommend, parent, false);
        return new AudioTopCategoryViewHolder(view);
    }
}
