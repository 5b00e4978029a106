/*
 * Shows mixed search recommendations in a RecyclerView, choosing a custom item view from each
 * item's numeric type: 1 for a video, 2 for an audio playlist, 3 for a video album.
 * onCreateViewHolder builds the view for a type, and onBindViewHolder casts itemView back to that
 * view class and fills it. The two switches must therefore map every type to the same view class,
 * or binding throws a ClassCastException. Data enters only through replaceAll, which swaps the
 * whole list and redraws.
 */
package com.lorvevia.ergedd.view.search.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.SearchRecommendInfo;
import com.lorvevia.ergedd.view.search.view.HotRecommendAudioItemView;
import com.lorvevia.ergedd.view.search.view.HotRecommendItemView;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SearchRecommendInfo> mDatas = new ArrayList<>();

    public SearchRecommendInfo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchRecommendInfo videoInfo = getItem(position);
        // Stores the bound model on the row view under R.id.video_tag, so anything holding only
        // the view can read the model back.
        holder.itemView.setTag(R.id.video_tag, videoInfo);

        int type = getItemViewType(position);
        switch (type) {
            case 1: // video
                ((HotRecommendItemView) holder.itemView).setInfo(videoInfo.getVideoInfo(),true);
                break;
            case 3: // video album
                ((HotRecommendItemView) holder.itemView).setAlbumInfo(videoInfo.getAlbumInfo(),true);
                break;
            case 2: // audio
                ((HotRecommendAudioItemView) holder.itemView).setAudioInfo(videoInfo.getAudioInfo());
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        switch (i) {
            case 1: // video
                return new HomeRecommendViewHolder(new HotRecommendItemView(viewGroup.getContext()));
            case 3: // video album
                return new HomeRecommendAlbumViewHolder(new HotRecommendItemView(viewGroup.getContext()));
            case 2: // audio
                return new HomeRecommendAudioViewHolder(new HotRecommendAudioItemView(viewGroup.getContext()));
            default:
                break;
        }
        // Unknown types get a bare, empty View so the list still has a holder; the default branch
        // in onBindViewHolder then leaves it untouched.
        return new HomeRecommendViewHolder(new View(viewGroup.getContext()));
    }

    /**
     * datas must be non-null, because ArrayList.addAll throws on null; an empty list clears the
     * display.
     */
    public void replaceAll(List<SearchRecommendInfo> datas) {
        mDatas.clear();
        mDatas.addAll(datas);

        notifyDataSetChanged();
    }

    public class HomeRecommendViewHolder extends RecyclerView.ViewHolder {
        public HomeRecommendViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class HomeRecommendAlbumViewHolder extends RecyclerView.ViewHolder {
        public HomeRecommendAlbumViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class HomeRecommendAudioViewHolder extends RecyclerView.ViewHolder {
        public HomeRecommendAudioViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
