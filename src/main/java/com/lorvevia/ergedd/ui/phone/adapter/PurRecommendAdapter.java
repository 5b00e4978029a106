/*
 * Shows recommended albums as image tiles and forwards tile clicks to a ButtonActionHelper. The
 * album list can be given at construction or filled through replaceAll, which reuses the existing
 * list object when there is one. clearAll empties that list, and getItemCount reports zero while
 * no list is set. Each bound tile loads the album's vertical image, falling back to its regular
 * image URL when that is empty.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.track.PageSourceConstants;
import com.lorvevia.ergedd.view.PurRoundItemView;

import java.util.ArrayList;
import java.util.List;

import listener.ButtonActionHelper;

public class PurRecommendAdapter extends RecyclerView.Adapter<PurRecommendAdapter.RecommendViewHolder> {
    public List<Album> albums;
    public Context context;
    public ButtonActionHelper listener;

    public PurRecommendAdapter(Context ctx) {
        this.context = ctx;
    }

    public PurRecommendAdapter(Context ctx, List<Album> albums) {
        this.context = ctx;
        this.albums = albums;
    }


    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_purchased_recommend_list_layout,null);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendViewHolder recommendViewHolder, int i) {
        Album album = this.albums.get(i);
        // A null entry leaves the tile without a new image or click listener.
        if(album == null) return;
        String url = album.getImage_ver();
        if(TextUtils.isEmpty(url)) {
            url = album.getImage_url();
        }
        ImageDisplayer.displayImage(url,recommendViewHolder.roundItemView);

        recommendViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before a listener is set do nothing; otherwise the video source tag is
                // set to "recommend_buy" before the listener receives the position and the row
                // view.
                if(listener != null) {
                    PageSourceConstants.VIDEO_SOURCE = "recommend_buy";
                    listener.onClick(i,recommendViewHolder.itemView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.albums == null ? 0 : this.albums.size();
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        public PurRoundItemView roundItemView;
        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            roundItemView = itemView.findViewById(R.id.purchased_recommend_item);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) roundItemView.getLayoutParams();
            // A width of -1 is MATCH_PARENT, so the image stretches across the row.
            params.width = -1;
        }
    }

    /**
     * Clears the current list in place instead of swapping references, so a list passed to the
     * constructor is emptied and refilled as well.
     */
    public void replaceAll(List<Album> albumList) {
        if(this.albums != null) {
            this.albums.clear();
        }
        if(this.albums == null) {
            this.albums = new ArrayList<>();
        }
        this.albums.addAll(albumList);
        this.notifyDataSetChanged();
    }

    public void clearAll() {
        if(this.albums != null) {
            this.albums.clear();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when no list is set or the position is past the end, e.g.
     * getAlbum(5) with three albums.
     */
    public Album getAlbum(int position) {
        if(this.albums != null && this.albums.size() != 0 && this.albums.size() > position) {
            return this.albums.get(position);
        }
        return null;
    }


    public void setListener(ButtonActionHelper l) {
        this.listener = l;
    }

}
