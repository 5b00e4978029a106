/*
 * Shows a single row of image shortcuts whose targets come from a list of QuickEntryInfo.
 * setQuickEntries stores the list and refreshes, and each bind hands the whole list to the holder.
 * The holder pairs entries with its five image views in order and opens an entry's jump url when
 * its image is tapped.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.github.mzule.activityrouter.router.Routers;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.QuickEntryInfo;
import com.lorvevia.ergedd.util.ImageDisplayer;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import v1.AppContextHolder;

public class QuickEntryAdapter extends BaseAdapter<List<QuickEntryInfo>, QuickEntryAdapter.QuickViewHolder> {

    public List<QuickEntryInfo> quickEntries;

    public QuickEntryAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindHolder(@NotNull List<QuickEntryInfo> quickEntryInfos, @NonNull QuickViewHolder holder, int position) {

    }

    /**
     * Replaces the list by reference and rebinds all rows.
     */
    public void setQuickEntries(List<QuickEntryInfo> quickEntries) {
        this.quickEntries = quickEntries;
        notifyDataSetChanged();
    }

    @Override
    public QuickViewHolder createHolder(@NotNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(mContext, R.layout.quick_entry_layout, parent);
    }

    /**
     * Skips binding when there are no entries, leaving the images as they were.
     */
    @Override
    public void onBindViewHolder(@NonNull QuickViewHolder holder, int position) {
        if(quickEntries == null || quickEntries.size() == 0){
            return;
        }
        holder.bindEntries(quickEntries);
    }


    public static class QuickViewHolder extends BaseViewHolder {

        public ImageView piggyView;
        public ImageView partnerView;
        public ImageView healthView;
        public ImageView habitView;
        public ImageView cognitiveView;
        public List<ImageView> entryViews;

        public QuickViewHolder(@NotNull Context context, int resource, ViewGroup root) {
            super(context, resource, root);
        }

        /**
         * Fills slots up to the shorter of the two lists: 7 entries and 5 views fill all 5, while
         * 3 entries fill only the first three and leave the rest with their old tag and image.
         */
        public void bindEntries(List<QuickEntryInfo> infos) {
            if (infos == null)
                return;
            int nums = Math.min(infos.size(), entryViews.size());
            for (int index = 0; index < nums; index++) {
                entryViews.get(index).setTag(R.id.quick_info, infos.get(index));
                ImageDisplayer.loadRoundImage(infos.get(index).getImage_url(), entryViews.get(index),1.5f);
            }
        }

        @Override
        public void initView(View itemView) {
            piggyView = (ImageView) itemView.findViewById(R.id.piggyButton);
            partnerView = (ImageView) itemView.findViewById(R.id.partner);
            healthView = (ImageView) itemView.findViewById(R.id.health);
            habitView = (ImageView) itemView.findViewById(R.id.habit);
            cognitiveView = (ImageView) itemView.findViewById(R.id.cognitive);

            // Insertion order fixes which entry each view shows: index 0 goes to the piggy button,
            // then partner, health, habit and cognitive.
            if (entryViews == null) {
                entryViews = new ArrayList<>();
            }
            entryViews.add(piggyView);
            entryViews.add(partnerView);
            entryViews.add(healthView);
            entryViews.add(habitView);
            entryViews.add(cognitiveView);
            for (ImageView imageView : entryViews) {
                // Each click reads the entry stored by bindEntries; a view that was never bound
                // has no tag and ignores taps.
                imageView.setOnClickListener(v -> {
                    Object tag = v.getTag(R.id.quick_info);
                    if (tag == null) {
                        return;
                    }
                    QuickEntryInfo info = (QuickEntryInfo) tag;
                    Routers.open(AppContextHolder.getContext(), info.getJumpUrl());
                });
            }
        }
    }
}
