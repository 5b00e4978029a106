/*
 * Shows brand-entrance items as a list in which each row has a cover, a title and a tag that marks
 * albums found in the shared history list. replaceAll and clearAll change the adapter's own list
 * and redraw it. Each holder keeps the item it last bound so that a click can use it. A click sets
 * the shared video source and selected album id, reports an event for the first three rows, and
 * opens the item's URL, which needs the context passed in to be an Activity.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.BrandEntranceItem;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.track.PageSourceConstants;

import java.util.ArrayList;
import java.util.List;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;

public class AnimatedStarAdapter extends RecyclerView.Adapter<AnimatedStarAdapter.AnimatedStarViewHolder>
        implements View.OnClickListener {

    public final Context context;
    /**
     * Owned list, changed only through replaceAll and clearAll; it is never null once the adapter
     * is constructed.
     */
    public final List<BrandEntranceItem> items;

    public AnimatedStarAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void clearAll() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public BrandEntranceItem getItemAt(int index) {
        // Returns null for an index at or past the end, and onBindViewHolder then leaves the row
        // unchanged.
        if (this.items == null || this.items.size() == 0 || this.items.size() <= index) {
            return null;
        }
        return this.items.get(index);
    }

    @Override
    public void onBindViewHolder(@NonNull AnimatedStarViewHolder holder, int position) {
        BrandEntranceItem item = getItemAt(position);
        if (item == null) {
            return;
        }
        holder.bindItem(item);
    }

    @NonNull
    @Override
    public AnimatedStarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(this.context)
                .inflate(R.layout.animated_star_list_item_layout, parent, false);
        return new AnimatedStarViewHolder(view);
    }

    /**
     * Copies the given items, so later changes to the caller's list don't show here; a null list
     * makes addAll throw.
     */
    public void replaceAll(List<BrandEntranceItem> _items) {
        this.items.clear();
        this.items.addAll(_items);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
    }

    public class AnimatedStarViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public final ImageView albumImage;
        public final ImageView historyTagView;
        public final TextView titleView;
        public BrandEntranceItem item;

        public AnimatedStarViewHolder(@NonNull View itemView) {
            super(itemView);
            albumImage = itemView.findViewById(R.id.album_img);
            historyTagView = itemView.findViewById(R.id.iv_history_tag);
            titleView = itemView.findViewById(R.id.album_title);
        }

        public void bindItem(BrandEntranceItem item) {
            this.item = item;

            // Prefers the square image and falls back to image_url when it is empty.
            String url = item.getSqu_image();

            if (TextUtils.isEmpty(url)) {
                url = item.getImage_url();
            }

            // The tag is set both ways so a recycled row drops an earlier item's tag.
            if (AppConfig2.historyAlbums.getIds().contains(item.getAlbum_id())) {
                historyTagView.setVisibility(View.VISIBLE);
            } else {
                historyTagView.setVisibility(View.GONE);
            }

            ImageDisplayer.displayImage(url, albumImage);
            titleView.setText(item.getTitle());
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            PageSourceConstants.VIDEO_SOURCE = "play_star";
            AppConfig2.selectedAlbumId = item.getAlbum_id();

            // Only the first three rows send an event. The key arrays are indexed by row, and
            // history albums use their own set of keys.
            if (getAdapterPosition() >= 0 && getAdapterPosition() < 3) {
                if (AppConfig2.historyAlbums.getIds().contains(item.getAlbum_id())) {

                    StaticsEventUtil.statisCommonTdEvent(EventKeys.animationStarHistoryKeys[getAdapterPosition()], null);
                } else {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.animationStarAlbumKeys[getAdapterPosition()], null);
                }
            }
            // The stored context is cast to Activity here.
            Utility.parseTargetUrl((Activity) AnimatedStarAdapter.this.context, item.getUrl());
        }
    }
}
