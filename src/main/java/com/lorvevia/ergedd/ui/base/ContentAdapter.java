package com.lorvevia.ergedd.ui.base;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.video.VideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the content lists (favourite videos or audios): holds the items, the name the list is
 * tracked under and the source type its plays are reported with.
 */
public abstract class ContentAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final List<T> datas = new ArrayList<>();
    protected String trackName;
    protected int sourceType;

    public int getDataCount() {
        return datas.size();
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /** Replaces the items. */
    @SuppressWarnings("unchecked")
    public void setDatas(List<? extends T> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Replaces the items with videos (the video lists). */
    @SuppressWarnings("unchecked")
    public void setVideos(List<VideoModel> videos) {
        setDatas((List<? extends T>) (List<?>) videos);
    }

    /** Appends videos (the next page of a video list). */
    @SuppressWarnings("unchecked")
    public void addVideos(List<VideoModel> videos) {
        if (videos != null && !videos.isEmpty()) {
            datas.addAll((List<? extends T>) (List<?>) videos);
            notifyDataSetChanged();
        }
    }

    /** Redraws the list. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
