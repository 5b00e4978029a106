/*
 * Shows recommended entries as icon tiles, at most three when filled through replaceAll. Each bind
 * stores the entity and its position in view tags and in the holder, then starts exposure
 * tracking. A click reads the position back from the tag, passes it to an optional
 * ButtonActionHelper, and builds a tracking record from the entity's video. The list given to the
 * constructor is adopted by reference and later edited in place.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.video.RecommendInfoEntity;
import com.lorvevia.ergedd.data.video.RecommendVideoInfo;
import com.lorvevia.ergedd.util.track.TrackerBE;
import com.lorvevia.ergedd.view.VideoRecommendItemView;

import java.util.ArrayList;
import java.util.List;

import listener.ButtonActionHelper;

public class VideoRecommendAdapter extends ExposeBaseAdapter<RecommendInfoEntity> implements View.OnClickListener {

    public Context context;
    public List<RecommendInfoEntity> items;
    /**
     * Optional; when it is null, a click only builds the tracking record.
     */
    public ButtonActionHelper itemClickListener;

    public VideoRecommendAdapter(Activity activity, List<RecommendInfoEntity> recommendList) {
        super(activity);
        this.context = activity;
        this.items = recommendList;
    }

    @Override
    public void setItemClickListener(ButtonActionHelper itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns null for a null list or a position past the end.
     */
    public RecommendInfoEntity getItem(int pos) {
        if (items == null) {
            return null;
        }
        if (pos > items.size() - 1) {
            return null;
        }
        return items.get(pos);
    }

    @NonNull
    @Override
    public VideoRecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the XML layout params for the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.video_recommend_item_layout, parent, false);
        VideoRecommendViewHolder holder = new VideoRecommendViewHolder(view); // 创建ViewHolder
        return holder;
    }

    /**
     * Copies the input before clearing, so passing this adapter's own list still works: clearing
     * first would empty the source too. When no list exists yet, the caller's list is adopted
     * directly.
     */
    public final void addDatas(List<RecommendInfoEntity> items) {
        if (this.items != null) {
            List<RecommendInfoEntity> source = new ArrayList<>(items);
            this.items.clear();
            this.items.addAll(source);
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    /**
     * Skips the refresh when the list is already null or empty.
     */
    public void clearDatas() {
        if (items != null && items.size() != 0) {
            this.items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int p) {
        // A null entry returns early, so a recycled view keeps whatever it showed before.
        if (items == null || items.get(p) == null) {
            return;
        }
        if (!(holder instanceof VideoRecommendAdapter.VideoRecommendViewHolder)) {
            return;
        }
        final int position = p;
        RecommendInfoEntity info = items.get(position);

        VideoRecommendAdapter.VideoRecommendViewHolder viewHolder = (VideoRecommendAdapter.VideoRecommendViewHolder) holder;
        // Assumes the inflated root view is a VideoRecommendItemView; any other root would fail
        // this cast.
        VideoRecommendItemView view = (VideoRecommendItemView) viewHolder.itemView;
        view.setImageUrl(info.getIcon());

        RecommendInfoEntity recommendInfo = items.get(position);
        viewHolder.itemView.setTag(R.id.video_recommend_info, recommendInfo);
        // The position is stored on the view so the shared click logic reads the bind-time index
        // back from the view it receives.
        viewHolder.itemView.setTag(R.id.video_recommend_position, position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag(R.id.video_recommend_position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, v);
                }
                if (recommendInfo != null) {
                    RecommendVideoInfo recommendVideoInfo = recommendInfo.getVideo();
                    if (recommendVideoInfo != null) {
                        TrackerBE.JOBuilder jobBuider = new TrackerBE.JOBuilder()
                                .add("exposure_content_set", recommendVideoInfo.getName())
                                .add("exposure_position", position)
                                .add("content_type", "视频")
                                .add("content_title", recommendVideoInfo.getName())
                                .add("content_id", recommendVideoInfo.getId());
                    }
                }
            }
        });
        // The holder must receive the entity and position before exposeStart, which reads both;
        // exposure therefore runs again on every rebind.
        viewHolder.bind(info, p);
        viewHolder.exposeStart();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Keeps only the first three entries, so 5 entries show the first 3 and 2 entries show both.
     * entities must be non-null.
     */
    public void replaceAll(List<RecommendInfoEntity> entities) {
        if (entities.size() > 3) {
            List<RecommendInfoEntity> newRecommendList = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                newRecommendList.add(entities.get(i));
            }
            addDatas(newRecommendList);
        } else {
            addDatas(entities);
        }
    }

    /**
     * Holds the bound entity and position so exposure tracking can run without going back to the
     * adapter.
     */
    public static class VideoRecommendViewHolder extends RecyclerView.ViewHolder implements Exposable {

        public int position;
        public RecommendInfoEntity entity;

        public VideoRecommendViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(RecommendInfoEntity entity, int position) {
            this.entity = entity;
            this.position = position;
        }

        @Override
        public void exposeStart() {
            // Records nothing when no entity is bound or the entity has no video.
            if (entity != null) {
                RecommendVideoInfo recommendVideoInfo = entity.getVideo();
                if (recommendVideoInfo != null) {
                    TrackerBE.JOBuilder jobBuider = new TrackerBE.JOBuilder()
                            .add("exposure_content_set", recommendVideoInfo.getName())
                            .add("exposure_position", position)
                            .add("content_type", "视频")
                            .add("content_title", recommendVideoInfo.getName())
                            .add("content_id", recommendVideoInfo.getId());
                }
            }
        }

        @Override
        public void exposeEnd() {

        }
    }
}
