/*
 * Joins three child adapters into one RecyclerView list: banner rows first, then album rows, then
 * category rows. The item count is the sum of the child counts. Each position is mapped to a child
 * by subtracting the counts of the sections before it. Banner and album rows get view types 1 and
 * 2, and category rows take the type the category adapter reports. Each setter hands its data to
 * one child and then refreshes this whole list.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.Banner;
import com.lorvevia.ergedd.data.audio.AudioCategoryModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;

import java.util.List;

public class AudioCollectionAdapter extends RecyclerView.Adapter {
    public static final int typeBanner = 1;
    public static final int typeAlbum = 2;
    public static final int typeCategory = 3;
    /**
     * Passed as the last argument when the banner adapter is built.
     */
    public static final int bannerLimit = 5;
    public BannerRecyclerViewAdapterV2 bannerAdapter;
    public AudioRecommendAlbumAdapter albumAdapter;
    public AudioRecommendCategoryAdapter categoryAdapter;

    public AudioCollectionAdapter(Activity activity) {
        bannerAdapter = new BannerRecyclerViewAdapterV2(activity, "设置", "audio.home.selected", bannerLimit);
        albumAdapter = new AudioRecommendAlbumAdapter();
        categoryAdapter = new AudioRecommendCategoryAdapter();
    }

    /**
     * Example: 2 banners, 1 album row and 4 categories give 2 + 1 + 4 = 7 rows.
     */
    @Override
    public int getItemCount() {
        int count = bannerAdapter.getItemCount();
        count += albumAdapter.getItemCount();
        count += categoryAdapter.getItemCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Banners occupy positions 0 up to the banner count, so they need no offset.
        if (position < bannerAdapter.getItemCount()) {
            return typeBanner;
        }
        if (position < bannerAdapter.getItemCount() + albumAdapter.getItemCount()) {
            return typeAlbum;
        }
        // With 2 banners and 1 album row, position 3 becomes 3 - 2 - 1 = 0, the first category.
        // AudioRecommendCategoryAdapter does not override getItemViewType, so the RecyclerView
        // default of 0 comes back here.
        position = position - bannerAdapter.getItemCount() - albumAdapter.getItemCount();
        return categoryAdapter.getItemViewType(position);
    }

    /**
     * Each child is notified before the outer adapter.
     */
    public void refreshAll() {
        categoryAdapter.notifyDataSetChanged();
        bannerAdapter.notifyDataSetChanged();
        albumAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    public void setBanners(List<Banner> data) {
        bannerAdapter.setBanners(data);
        notifyDataSetChanged();
    }

    public void setCategories(List<AudioCategoryModel> categories) {
        categoryAdapter.setCategories(categories);
        notifyDataSetChanged();
    }

    public void setAlbums(List<AudioPlaylistModel> albums) {
        albumAdapter.setAlbums(albums);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case typeBanner:
                bannerAdapter.onBindViewHolder(holder, position);
                break;
            case typeAlbum:
                // The album adapter has at most one row, so it is always bound at index 0.
                albumAdapter.onBindViewHolder(holder, 0);
                break;
            default:
                // The same offset used in getItemViewType turns the list position into a category
                // index.
                categoryAdapter.onBindViewHolder(holder, position - bannerAdapter.getItemCount() - albumAdapter.getItemCount());
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The category default also catches type 0, the type category rows report.
        switch (viewType) {
            case typeBanner:
                return bannerAdapter.onCreateViewHolder(parent, viewType);
            case typeAlbum:
                return albumAdapter.onCreateViewHolder(parent, viewType);
            default:
                return categoryAdapter.onCreateViewHolder(parent, viewType);
        }
    }


}
