/*
 * Keeps its own copy of the videos and shows them in a RecyclerView grid built in code.
 * setListInfo refills the copy and redraws the whole grid. The inner adapter creates one
 * HotRecommendItemView for each cell and binds it to the video at that position. getAdapterCount
 * returns how many videos are shown now.
 */
package com.lorvevia.ergedd.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.view.search.view.HotRecommendItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of recommended videos on the search page, three per row; each cell plays its video.
 */
public class HotRecommendTabView extends FrameLayout {
    /**
     * The number of columns: 7 videos make three rows of 3, 3 and 1.
     */
    private static final int SPAN_COUNT = 3;
    private final List<VideoModel> videos = new ArrayList<>();
    private final RecommendAdapter adapter = new RecommendAdapter();

    public HotRecommendTabView(Context context) {
        this(context, null);
    }

    public HotRecommendTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotRecommendTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        // The page scrolls, not the grid.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // Wrap-content height lets the grid grow to hold all its rows inside the scrolling page.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the shown videos; a null list empties the grid.
     */
    public void setListInfo(List<VideoModel> list) {
        // The entries are copied, so later changes to the caller's list reach the grid only
        // through another setListInfo call.
        videos.clear();
        if (list != null) {
            videos.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public int getAdapterCount() {
        return adapter.getItemCount();
    }

    private class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every cell has the same view type, so one anonymous holder that wraps the item view
            // is enough.
            return new RecyclerView.ViewHolder(new HotRecommendItemView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((HotRecommendItemView) holder.itemView).setInfo(videos.get(position), true);
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
