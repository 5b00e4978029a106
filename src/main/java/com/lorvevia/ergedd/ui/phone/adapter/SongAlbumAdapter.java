/*
 * Shows a numbered list of albums, each with cover, name, description and episode count, and opens
 * the album's video screen on tap. replaceAll swaps the whole list with a full refresh. addDatas
 * appends a page and notifies only the inserted range, so existing rows are not rebound.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.ergedd.util.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SongAlbumAdapter extends RecyclerView.Adapter<SongAlbumAdapter.SongAlbumViewHolder> {
    public Context context;
    public List<Album> albums;

    public SongAlbumAdapter(Context context) {
        this.context = context;
        albums = new ArrayList<>();
    }

    /**
     * Clears and refills the adapter's own list instead of keeping the caller's list, so later
     * changes to the argument do not reach the adapter. rooms must not be null.
     */
    public void replaceAll(List<Album> rooms){
        if (albums == null){
            albums = new ArrayList<>();
        }
        albums.clear();
        albums.addAll(rooms);
        notifyDataSetChanged();
    }

    public void addDatas(List<Album> roomList){
        if (roomList == null || roomList.size() == 0){
            return;
        }
        if (albums == null){
            albums = new ArrayList<>();
        }
        // start is the old size, so appending 5 albums to 20 notifies positions 20 to 24.
        int start = albums.size();
        albums.addAll(roomList);
        notifyItemRangeInserted(start,roomList.size());
    }

    @Override
    public int getItemCount() { return albums == null ? 0 : albums.size();
    }

    public Album getAlbum(int position){
        // Positions past the end give null, which onBindViewHolder treats as nothing to bind.
        if (albums == null || position > albums.size() - 1){
            return null;
        }
        return albums.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull final SongAlbumViewHolder holder, int position) {
        final Album album = getAlbum(position);
        if (album == null){
            return;
        }
        // Falls back to image_ver when image_url is null or empty.
        String url = album.getImage_url();
        if (TextUtils.isEmpty(url)){
            url = album.getImage_ver();
        }
        ImageDisplayer.displayImage(url, holder.imageView);
        // Names are numbered from 1, so position 0 shows "1. name".
        holder.nameView.setText(String.format("%s. %s", position +1, album.getName()));
        holder.descView.setText(album.getDescription());
        // The video count is passed as text into the album_episode_count_title format string.
        String count = String.format(context.getResources()
                .getString(R.string.album_episode_count_title), String.valueOf(album.getVideo_count()));
        holder.countsView.setText(count);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's album, so a tap opens the album the row
                // currently shows.
                VideoAlbumActivity.start(context, album, album.getName(), album.getVideo_count());
            }
        });
    }

    @NonNull
    @Override
    public SongAlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_list, parent, false);
        return new SongAlbumViewHolder(itemView);
    }

    /**
     * Caches the four views of item_album_list and limits each text to one line ending in an
     * ellipsis. This is set once per holder rather than on every bind.
     */
    public class SongAlbumViewHolder extends RecyclerView.ViewHolder{
        public RoundedImageView imageView;
        public TextView nameView;
        public TextView descView;
        public TextView countsView;
        public SongAlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (RoundedImageView) itemView
                    .findViewById(R.id.rcniv_item_category_list_image);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_category_list_name);
            descView = (TextView) itemView.findViewById(R.id.tv_item_category_list_desc);
            countsView = (TextView) itemView.findViewById(R.id.tv_item_category_list_counts);

            nameView.setSingleLine();
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setSingleLine();
            descView.setEllipsize(TextUtils.TruncateAt.END);
            countsView.setSingleLine();
            countsView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
