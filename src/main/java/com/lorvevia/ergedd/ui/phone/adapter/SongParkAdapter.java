/*
 * Binds a list of PurAlbum entries, each to a SongParkItemView built in code. Each album is
 * attached to its view as a tag under R.id.recycler_view. replaceAlbums copies the given list into
 * the adapter's own list and refreshes every row.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.PurAlbum;
import com.lorvevia.ergedd.view.SongParkItemView;

import java.util.ArrayList;
import java.util.List;

public class SongParkAdapter extends RecyclerView.Adapter<SongParkAdapter.SongParkItemViewHolder> {
    public Context context;
    public List<PurAlbum> albums;

    public SongParkAdapter(Context context) {
        this.context = context;
        albums = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    public PurAlbum getAlbum(int position){
        // There is no bounds check; positions come from RecyclerView within getItemCount.
        return albums.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull SongParkItemViewHolder holder, int position) {
        PurAlbum album = getAlbum(position);
        holder.itemView.setTag(R.id.recycler_view, album);
        SongParkItemView parkItemView = (SongParkItemView) holder.itemView;
        parkItemView.setInfo(album);
    }

    @NonNull
    @Override
    public SongParkItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType gets the same item view class, built with the adapter's context.
        return new SongParkItemViewHolder(new SongParkItemView(context));
    }

    public void replaceAlbums(List<PurAlbum> albums){
        if (this.albums == null ){
            this.albums = new ArrayList<>();
        }
        // The adapter's list is cleared and refilled rather than replaced, so later changes to the
        // argument do not reach it. The argument must not be null.
        this.albums.clear();
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    public class SongParkItemViewHolder extends RecyclerView.ViewHolder{
        public SongParkItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
