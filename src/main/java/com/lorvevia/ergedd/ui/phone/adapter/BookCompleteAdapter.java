/*
 * Shows each BookAlbumInfo in a BookAlbumView row, and replaceAll swaps the whole list and rebinds
 * everything.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.view.ebook.BookAlbumView;

import java.util.ArrayList;
import java.util.List;

public class BookCompleteAdapter extends RecyclerView.Adapter<BookCompleteAdapter.BookCompleteViewHolder> {

    public Context context;
    public List<BookAlbumInfo> datas;

    public BookCompleteAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @NonNull
    @Override
    public BookCompleteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BookAlbumView bookAlbumView = new BookAlbumView(context);
        return new BookCompleteViewHolder(bookAlbumView);
    }

    @Override
    public void onBindViewHolder(@NonNull BookCompleteViewHolder holder, int position) {
        // For an out-of-range position this is null, and it is passed to setInfo as is.
        BookAlbumInfo albumInfo = getAlbumForPosition(position);
        BookAlbumView itemView = (BookAlbumView) holder.itemView;
        itemView.setInfo(albumInfo);
    }

    public final BookAlbumInfo getAlbumForPosition(int position) {
        if (datas == null || datas.size() == 0) return null;
        // With 4 albums, position 4 is greater than 3 and returns null.
        if (position > datas.size() - 1) return null;
        return datas.get(position);
    }

    public void replaceAll(List<BookAlbumInfo> bookAlbumInfos) {
        // Unlike the other adapters' replaceAll, a null or empty argument clears the list.
        datas.clear();
        if (bookAlbumInfos != null)
            datas.addAll(bookAlbumInfos);
        notifyDataSetChanged();
    }

    public class BookCompleteViewHolder extends RecyclerView.ViewHolder {
        public BookCompleteViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
