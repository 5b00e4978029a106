/*
 * Shows all banners in one StudyBannerHolder row. The adapter has one item when banners exist and
 * none otherwise, and that row receives the whole list on bind. setBanners keeps the caller's list
 * itself and refreshes.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.Banner;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.StudyBannerHolder;

import java.util.ArrayList;
import java.util.List;

public class StudyBannerRecyclerViewAdapter extends RecyclerView.Adapter {
    public List<Banner> banners = new ArrayList<>();
    public Activity activity;

    public StudyBannerRecyclerViewAdapter(Activity c) {
        activity = c;
    }

    @Override
    public int getItemCount() {
        // Five banners still give one row; zero banners give none.
        return banners.size() == 0 ? 0 : 1;
    }


    public void setBanners(List<Banner> mlist) {
        // The list is stored as given, not copied. It must not be null, since getItemCount calls
        // size on it.
        banners = mlist;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((StudyBannerHolder) holder).bindBanners(banners);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new StudyBannerHolder(activity, parent);
    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
