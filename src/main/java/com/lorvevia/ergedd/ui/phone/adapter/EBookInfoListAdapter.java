/*
 * Binds each book of the list to a BookInfoListAdapterItemView built in code at full width, and
 * tags the view with its position for the item view's tap handling.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.book.BookDetailInfo;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.view.ebook.BookInfoListAdapterItemView;

import java.util.List;

/**
 * The books of one picture book album, one BookInfoListAdapterItemView each.
 */
public class EBookInfoListAdapter extends BaseRecyclerAdapter<BookDetailInfo> {

    public EBookInfoListAdapter(Context context) {
        super(context);
    }

    public void replaceAll(List<BookDetailInfo> list) {
        // Swaps the whole list through the base adapter.
        setDataList(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BookInfoListAdapterItemView itemView = new BookInfoListAdapterItemView(context);
        // Views built in code have no layout params, so RecyclerView ones are set here: full
        // width, height by content.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BookInfoListAdapterItemView) holder.itemView).setInfo(dataList.get(position));
        // The item view reads its list position from this tag when tapped.
        holder.itemView.setTag(R.id.position_tag, position);
    }
}
