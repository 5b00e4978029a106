/*
 * Shows posters as image tiles with a caption and opens the poster's album when an image is
 * tapped. setPosters copies entries into the adapter's own list, which onBindViewHolder reads by
 * position.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.Poster;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.RecommendPosterViewHolder;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class RecommendPosterAdapter extends RecyclerView.Adapter<RecommendPosterViewHolder> {
    public final List<Poster> posters = new ArrayList<>();
    public final Context context;

    public RecommendPosterAdapter(Activity activity) {
        this.context = activity;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecommendPosterViewHolder holder, final int position) {
        // An empty name falls back to the fixed caption "视频专辑".
        String title = posters.get(position).getName();
        if (!TextUtils.isEmpty(title)) {
            holder.posterText.setText(title);
        } else {
            holder.posterText.setText("视频专辑");
        }

        // Prefers the album's vertical image and falls back to its image_url, both with the
        // default poster drawable as placeholder.
        if (!TextUtils.isEmpty(posters.get(position).getAlbum().getImage_ver())) {
            ImageDisplayer.displayImage(posters.get(position).getAlbum().getImage_ver(), holder.posterImage, true, R.drawable.default_poster_image);
        } else {
            ImageDisplayer.displayImage(posters.get(position).getAlbum().getImage_url(), holder.posterImage, true, R.drawable.default_poster_image);
        }

        // The handler captures the bind-time position and looks the poster up again when tapped,
        // passing the poster's name rather than the album's as the screen title.
        holder.posterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.disableFor1Second(view);
                    Album album = posters.get(position).getAlbum();
                    String albumName = posters.get(position).getName();
                    int albumVideoCount = posters.get(position).getAlbum().getVideo_count();
                    VideoAlbumActivity.start(context, album, albumName, albumVideoCount);
            }
        });
    }

    @Override
    public RecommendPosterViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_remmend_poster, null);
        return new RecommendPosterViewHolder(convertView);
    }

    /**
     * The list field is final, so it is emptied and refilled rather than replaced; the caller's
     * list is not kept.
     */
    public void setPosters(List<Poster> albums) {
        posters.clear();
        posters.addAll(albums);
    }
}
