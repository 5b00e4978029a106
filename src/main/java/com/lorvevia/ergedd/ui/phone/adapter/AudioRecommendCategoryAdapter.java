/*
 * Shows one row per category, each bound to the category at its position. setCategories keeps the
 * caller's list itself rather than a copy, so later changes to that list change what is shown. It
 * calls no notify method. A null list gives zero rows.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioCategoryModel;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AudioRecommendCategoryHolder;

import java.util.List;

public class AudioRecommendCategoryAdapter extends RecyclerView.Adapter {
    public List<AudioCategoryModel> categories;

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public void setCategories(List<AudioCategoryModel> categories) {
        this.categories = categories;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AudioRecommendCategoryHolder categoryHolder = (AudioRecommendCategoryHolder) holder;
        // Relies on the count matching the list size; a list changed without a notify can make
        // this index fall outside it.
        categoryHolder.bindCategory(categories.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_audio_recommend_category, parent, false);
        return new AudioRecommendCategoryHolder(view);
    }
}
