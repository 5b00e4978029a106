/*
 * Shows a single row holding up to four audio playlist items from one StudyAudioCategoryInfo, plus
 * a "more" button. setCategoryInfo stores the category and rebinds. onBindViewHolder passes the
 * playlists, or null, to the holder. The holder either hides the category area and changes the
 * RatioLayout's ratio, or shows the area and fills the item views in order. Tapping "more" starts
 * StudyAudioActivity with a bundle built from an AudioCategoryModel, and logs a statistics event
 * and a screen track event.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.StudyAudioCategoryInfo;
import com.lorvevia.ergedd.data.StudyAudioCategoryItemInfo;
import com.lorvevia.ergedd.data.audio.AudioCategoryModel;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.StudyAudioActivity;
import com.lorvevia.ergedd.view.RatioLayout;
import com.lorvevia.ergedd.view.StudyAudioItemView;
import com.lorvevia.track.sdk.config.TrackLog;

import java.util.ArrayList;
import java.util.List;

import app.statistics.EventKeys;

public class StudyAudioAdapter extends RecyclerView.Adapter<StudyAudioAdapter.StudyAudioViewHolder> {
    public Context context;
    /**
     * Null until setCategoryInfo is called. The single row still binds meanwhile and shows its
     * empty state.
     */
    public StudyAudioCategoryInfo categoryInfo;

    public StudyAudioAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public StudyAudioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_study_audio_category, parent, false);
        return new StudyAudioViewHolder(itemView, context);
    }

    @Override
    public void onBindViewHolder(@NonNull StudyAudioViewHolder holder, int position) {
        // A null category, null playlists and an empty list are all handled as no playlists.
        if (categoryInfo == null || categoryInfo.getPlaylists() == null || categoryInfo.getPlaylists().size() == 0) {
            holder.bindPlaylists(null);
        } else {
            holder.bindPlaylists(categoryInfo.getPlaylists());
        }
    }

    public void setCategoryInfo(StudyAudioCategoryInfo categoryInfo){
        this.categoryInfo = categoryInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, even before any category is set.
        return 1;
    }

    /**
     * Holds the item views in layout order audio_item_0 to audio_item_3. The holder is itself the
     * click listener for the more layout.
     */
    public static class StudyAudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public Context context;
        public List<StudyAudioItemView> itemViews;
        public LinearLayout moreLayout;
        public LinearLayout categoryLayout;
        public RatioLayout ratioLayout;

        public StudyAudioViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.context = context;
            itemViews = new ArrayList<>();
            moreLayout = (LinearLayout) itemView.findViewById(R.id.more);
            itemViews.add((StudyAudioItemView) itemView.findViewById(R.id.audio_item_0));
            itemViews.add((StudyAudioItemView) itemView.findViewById(R.id.audio_item_1));
            itemViews.add((StudyAudioItemView) itemView.findViewById(R.id.audio_item_2));
            itemViews.add((StudyAudioItemView) itemView.findViewById(R.id.audio_item_3));
            categoryLayout = (LinearLayout) itemView.findViewById(R.id.audio_catgory_layout);
            ratioLayout = (RatioLayout)itemView.findViewById(R.id.ratio);
            moreLayout.setOnClickListener(this);
        }

        public void bindPlaylists(List<StudyAudioCategoryItemInfo> itemInfos){
            // Empty input collapses the category layout and sets the surrounding RatioLayout to a
            // different ratio. It returns before any item view is touched.
            if (itemInfos == null || itemInfos.size() == 0) {
                categoryLayout.setVisibility(View.GONE);
                ratioLayout.setRatio(8.37f);
                return;
            }
            categoryLayout.setVisibility(View.VISIBLE);
            ratioLayout.setRatio(2.33f);
            // All item views are hidden first, so slots left over from an earlier, longer bind
            // show no stale data. INVISIBLE keeps their space in the layout.
            hideItems();
            // Example: 6 playlists fill all 4 views. 2 playlists fill views 0 and 1 and leave 2
            // and 3 invisible.
            int size = Math.min(itemInfos.size(), itemViews.size());
            for (int i = 0; i < size; i++) {
                StudyAudioItemView itemView = itemViews.get(i);
                StudyAudioCategoryItemInfo itemInfo = itemInfos.get(i);
                itemView.setInfo(itemInfo);
                itemView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.more) {
                Intent intent = new Intent(context, StudyAudioActivity.class);
                AudioCategoryModel categoryModel = new AudioCategoryModel();
                // The model only gets an id here. Its name is whatever AudioCategoryModel holds by
                // default, and both go into the "bundle" extra under the PARMS_ keys.
                categoryModel.setId(4);

                Bundle bundle = new Bundle();
                bundle.putInt("PARMS_PLAYLIST_ID", categoryModel.getId());
                bundle.putString("PARMS_PLAYLIST_NAME", categoryModel.getName());
                bundle.putSerializable("PARMS_CATEGORY", categoryModel);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);

                StaticsEventUtil.statisCommonTdEvent(EventKeys.STUDY_AUDIO_MORE_CLICK,null);
                TrackLog.modifyScreenEvent(context.getResources()
                        .getString(R.string.sub_page_des_bbx_study_recommend),v);
            }
        }

        public final void hideItems() {
            for (StudyAudioItemView itemView : itemViews) {
                itemView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
