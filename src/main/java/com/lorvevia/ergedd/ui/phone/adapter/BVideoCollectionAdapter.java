/*
 * Puts up to two header views, a category grid and a banner gallery, ahead of the rows of a
 * GridVideoAdapter. Each header counts as one row only while it is set. The headers are shown as
 * plain holders around the given views and are never bound. Grid rows are shifted by the number of
 * headers present.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.ui.phone.view.BannerGalleryView;
import com.lorvevia.ergedd.ui.phone.view.CategoryGridView;

import java.util.List;

public class BVideoCollectionAdapter extends RecyclerView.Adapter {
    public BannerGalleryView bannerGallery;
    public CategoryGridView categoryGrid;
    public GridVideoAdapter gridAdapter;

    public static final int typeBanner = 1;
    public static final int typeCategory = 2;


    public BVideoCollectionAdapter(Activity activity, String source) {
        // The grid adapter gets a fixed source string and layout type 1; the source argument is
        // not used here.
        gridAdapter = new GridVideoAdapter(activity);
        gridAdapter.setSource("video.home.selected");
        gridAdapter.setLayoutType(1);
    }

    @Override
    public int getItemCount() {
        int count = bannerGallery == null ? 0 : 1;
        count += categoryGrid == null ? 0 : 1;
        // Example: both headers set and 6 grid rows give 8 rows.
        count += gridAdapter.getItemCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The category grid comes before the banner whenever both are set.
        if (categoryGrid != null && position == 0) {
            return typeCategory;
        }
        // Example: with both headers, position 2 becomes 2 - 1 - 1 = 0, the first grid row.
        position -= categoryGrid == null ? 0 : 1;
        if (bannerGallery != null && position == 0) {
            return typeBanner;
        }
        position -= bannerGallery == null ? 0 : 1;
        // If the grid adapter returned 1 or 2 here, its rows would be taken for headers.
        return gridAdapter.getItemViewType(position);
    }

    public void setVideos(List videos) {
        // The videos go to the grid adapter, then the whole list is redrawn.
        gridAdapter.addItems(videos);
        notifyDataSetChanged();
    }

    public void refreshAll() {
        gridAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    public int getGridSpanCount() {
        return gridAdapter.getDataCount();
    }

    /**
     * Setting or clearing a header changes every later position, hence the full refresh.
     */
    public void setBannerGallery(BannerGalleryView banner) {
        this.bannerGallery = banner;
        notifyDataSetChanged();
    }

    public void setCategoryGrid(CategoryGridView grid) {
        this.categoryGrid = grid;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Header views are already filled in by whoever supplied them.
        if (type == typeBanner || type == typeCategory) {
            return;
        }
        // Both header slots are subtracted whatever their order, giving the same offset as
        // getItemViewType.
        position -= bannerGallery == null ? 0 : 1;
        position -= categoryGrid == null ? 0 : 1;
        gridAdapter.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == typeBanner) {
            // The header view itself becomes the item view of a plain anonymous holder.
            return new RecyclerView.ViewHolder(bannerGallery) {};
        } else if (viewType == typeCategory) {
            return new RecyclerView.ViewHolder(categoryGrid) {};
        }
        return gridAdapter.onCreateViewHolder(parent, viewType);
    }


}
