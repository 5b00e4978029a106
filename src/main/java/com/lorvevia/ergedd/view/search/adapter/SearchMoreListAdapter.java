/*
 * Lists further search results, with every row using SearchContentAdapter.AlbumViewHolder over
 * search_album_item_layout whatever its content; each entry's show type decides whether the holder
 * is filled with album models or with video models.
 */
package com.lorvevia.ergedd.view.search.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.video.SearchListAllInfo;
import com.lorvevia.ergedd.ui.phone.adapter.BaseAdapter;

import org.jetbrains.annotations.NotNull;

public class SearchMoreListAdapter extends BaseAdapter<SearchListAllInfo, SearchContentAdapter.AlbumViewHolder> {

    public SearchMoreListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindHolder(@NotNull SearchListAllInfo searchListAllInfo, @NonNull SearchContentAdapter.AlbumViewHolder holder, int position) {
        // Show type 4 binds album models and 2 binds video models; any other value skips binding
        // and leaves the holder as it is.
        switch (searchListAllInfo.getShowType()) {
            case 4: // video album
                holder.setAlbumInfo(searchListAllInfo.getAlbumModels());
                break;
            case 2: // video
                holder.setVideoInfo(searchListAllInfo.getVideoModels());
                break;
        }
    }

    @Override
    public SearchContentAdapter.AlbumViewHolder createHolder(@NotNull ViewGroup viewGroup, int type) {
        return new SearchContentAdapter.AlbumViewHolder(mContext, R.layout.search_album_item_layout, viewGroup);
    }
}
