/*
 * Binds the VideoPlaylistsModel items held in the base adapter's dataList into item_video_playlist
 * rows. Each bind installs a click listener that first records a tracking event and then starts
 * VideoPlayListActivity with the playlist's id, name, image and video count. The page tag set
 * beforehand is included in every event; until it is set, the empty default is sent.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.model.video.VideoPlaylistsModel;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.activity.VideoPlayListActivity;
import com.lorvevia.ergedd.util.EventTracker;
import com.lorvevia.ergedd.util.ImageDisplayer;

/**
 * The video playlists of one category (old API): cover, name and video count. A tap opens the
 * playlist's videos in VideoPlayListActivity and is tracked under the page tag.
 */
public class PlaylistAdapter extends BaseRecyclerAdapter<VideoPlaylistsModel> {
    /**
     * Defaults to empty, so trackEventValue gets a non-null tag unless setPageTag is called with
     * null.
     */
    private String pageTag = "";

    public PlaylistAdapter(Activity activity) {
        super(activity);
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public void clear() {
        clearData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the anonymous click listener can capture this row's playlist.
        final VideoPlaylistsModel playlist = dataList.get(position);
        ViewHolder h = (ViewHolder) holder;
        h.name.setText(playlist.getName());
        h.count.setText(String.valueOf(playlist.getVideo_count()));
        ImageDisplayer.displayImage(playlist.getImage_url(), h.image);
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the page tag, the fixed key playlist.click, the playlist name and a
                // constant 1L before the screen is opened.
                EventTracker.trackEventValue(pageTag, "playlist.click", playlist.getName(), 1L);
                VideoPlayListActivity.start(activity, playlist.getId(), playlist.getName(), playlist.getImage_url(),
                        playlist.getVideo_count());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.playlist_image);
            name = itemView.findViewById(R.id.playlist_name);
            count = itemView.findViewById(R.id.playlist_count);
        }
    }
}
