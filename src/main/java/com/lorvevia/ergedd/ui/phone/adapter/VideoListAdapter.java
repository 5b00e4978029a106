package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.ui.phone.adapter.listener.VideoItemClickListener;

import java.util.List;

/**
 * The video list beside the older players (VideoPlayerActivityV2 and V4): the rows of
 * VideoPlayerAdapter, under the names those players call. It keeps the list it is given, so the
 * player's own changes to that list show after notifyDataSetChanged().
 */
public class VideoListAdapter extends VideoPlayerAdapter {

    public VideoListAdapter(Context context, RecyclerView recyclerView) {
        super((Activity) context);
    }

    public void setOnItemClickListener(VideoItemClickListener listener) {
        setItemListener(listener);
    }

    /** Marks the playing row. */
    public void setCurrentPosition(int position) {
        setSelectedPosition(position);
    }

    public List<VideoModel> getData() {
        return getDataList();
    }

    public List<VideoModel> getVideos() {
        return getDataList();
    }

    public void setVideos(List<VideoModel> videos) {
        setData(videos);
    }

    public void addVideos(List<VideoModel> videos) {
        addData(videos);
    }
}
