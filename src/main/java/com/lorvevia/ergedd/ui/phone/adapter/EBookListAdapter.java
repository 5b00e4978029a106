/*
 * Binds each picture book album to its own BookListAdapterItemView, built in code, and the item
 * view does all the rendering.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.view.ebook.BookListAdapterItemView;

import java.util.List;

/**
 * The picture book albums of the e-book list, one BookListAdapterItemView each.
 */
public class EBookListAdapter extends BaseRecyclerAdapter<BookAlbumInfo> {

    public EBookListAdapter(Context context) {
        super(context);
    }

    public void replaceAll(List<BookAlbumInfo> list) {
        // Replaces the whole list at once through the base adapter's setDataList.
        setDataList(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BookListAdapterItemView itemView = new BookListAdapterItemView(context);
        // Views built in code carry no layout params, so match-parent width and wrap-content
        // height are set before the RecyclerView gets them.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BookListAdapterItemView) holder.itemView).setInfo(dataList.get(position));
    }
}
