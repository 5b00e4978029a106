/*
 * Shows one row per playlist. Each holder receives the whole list along with its own position, the
 * category, the source and the page type. The playlist list is final and is refilled in place by
 * setPlaylists, which calls no notify method. category stays null until setCategory is called.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioCategoryModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AudioTopCategoryViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AudioTopCategoryAdapter extends RecyclerView.Adapter {
    public AudioCategoryModel category;
    public final List<AudioPlaylistModel> playlists = new ArrayList<>();
    public final int pageType;
    public final String source;

    public AudioTopCategoryAdapter(String source, int pageType) {
        this.pageType = pageType;
        this.source = source;
    }

    @Override
    public int getItemCount() {
        return playlists == null ? 0 : playlists.size();
    }

    public void setCategory(AudioCategoryModel cat){
        this.category = cat;
    }

    public void setPlaylists(List<AudioPlaylistModel> playlists) {
        // Clearing first means the new list replaces the old one rather than adding to it.
        this.playlists.clear();
        this.playlists.addAll(playlists);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AudioTopCategoryViewHolder topViewHolder = (AudioTopCategoryViewHolder) holder;
        // The position is passed so the holder can pick its entry from the full list it is given.
        topViewHolder.bind(playlists, category, position, source, pageType);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_audio_recommend_new, parent, false);
        return new AudioTopCategoryViewHolder(view);
    }
}
