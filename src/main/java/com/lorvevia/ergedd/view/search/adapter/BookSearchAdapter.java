/*
 * Supplies book search rows on top of BaseAdapter, each inflated from
 * search_book_item_real_layout; binding a row only paints its cover image gray through the
 * holder's setBookList, the same for every string item and position.
 */
package com.lorvevia.ergedd.view.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.adapter.BaseAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class BookSearchAdapter extends BaseAdapter<String, BookSearchAdapter.BookSearchViewHolder> {

    public BookSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindHolder(@NotNull String videoModel, @NonNull BookSearchAdapter.BookSearchViewHolder holder, int position) {
        holder.setBookList();
    }

    @Override
    public BookSearchAdapter.BookSearchViewHolder createHolder(@NotNull ViewGroup viewGroup, int type) {
        // mContext is inherited from BaseAdapter and filled by the constructor's super call; the
        // type argument is not consulted, so every row uses this one layout.
        return new BookSearchAdapter.BookSearchViewHolder(mContext, R.layout.search_book_item_real_layout, viewGroup);
    }

    public static class BookSearchViewHolder extends BaseViewHolder {
        private ImageView bookLastBg;
        private ImageView bookAlbum;

        public BookSearchViewHolder(@NotNull Context context, int layoutId, ViewGroup parent) {
            super(context, layoutId, parent);
        }

        @Override
        public void initView(View view) {
            // Both ids must exist in the inflated layout; if bookImg is missing, bookAlbum stays
            // null and setBookList throws.
            bookLastBg = view.findViewById(R.id.search_book_item_last_bg);
            bookAlbum = view.findViewById(R.id.bookImg);
        }

        public void setBookList() {
            bookAlbum.setBackgroundColor(Color.GRAY);
        }
    }
}
