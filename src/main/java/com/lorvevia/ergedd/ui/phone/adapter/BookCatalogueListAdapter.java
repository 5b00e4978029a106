/*
 * Shows a book album's BookDetailInfo entries as BookCatalogueListItemView rows. When album info
 * is set, the first getFree() positions are flagged as trial items before binding. A "buyChanged"
 * payload triggers refreshItem, which calls changeItemInfo instead of a full setInfo. New entries
 * come in through addDatas or replaceAll.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.data.book.BookDetailInfo;
import com.lorvevia.ergedd.view.ebook.detail.BookCatalogueListItemView;

import java.util.ArrayList;
import java.util.List;

public class BookCatalogueListAdapter extends RecyclerView.Adapter<BookCatalogueListAdapter.BookCatalogueViewHolder> {

    /**
     * Stays null until setAlbumInfo is called; while it is null, no trial flags are applied.
     */
    public BookAlbumInfo albumInfo;
    public Context context;
    public List<BookDetailInfo> datas;

    public BookCatalogueListAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    public void addDatas(List<BookDetailInfo> datas) {
        if (datas == null || datas.size() == 0) return;
        int rangeStart = this.datas.size();
        this.datas.addAll(datas);
        notifyItemRangeInserted(rangeStart, datas.size());
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @NonNull
    @Override
    public BookCatalogueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BookCatalogueListItemView itemView = new BookCatalogueListItemView(context);
        return new BookCatalogueViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BookCatalogueViewHolder holder, int position) {
        BookDetailInfo info = getDetailForPosition(position);
        if (info == null) return;
        // With getFree() equal to 3, positions 0, 1 and 2 have setTrySee(true) applied to their
        // shared info objects. The flag is only ever set here, never cleared.
        if (albumInfo != null && position <albumInfo.getFree()) {
            info.setTrySee(true);
        }
        BookCatalogueListItemView itemView = (BookCatalogueListItemView) holder.itemView;
        // The row position is stored under album_tag so the item view can report which entry it
        // shows.
        itemView.setTag(R.id.album_tag,position);
        itemView.setInfo(info,albumInfo);
    }

    @Override
    public void onBindViewHolder(@NonNull BookCatalogueViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is inspected, and it is cast to String, so partial notifications
        // on this adapter must carry String payloads.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            String tag = (String) payloads.get(0);
            if (!TextUtils.isEmpty(tag) && tag.equals("buyChanged")) {
                refreshItem(holder, position);
            } else {
                onBindViewHolder(holder, position);
            }
        }
    }

    /**
     * Same steps as a full bind except the last call, which lets the row update its purchase state
     * in place.
     */
    public final void refreshItem(BookCatalogueViewHolder holder, int position) {
        BookDetailInfo info = getDetailForPosition(position);
        if (info == null) return;
        if (albumInfo != null && position < albumInfo.getFree()) {
            info.setTrySee(true);
        }
        BookCatalogueListItemView itemView = (BookCatalogueListItemView) holder.itemView;
        itemView.setTag(R.id.album_tag,position);
        itemView.changeItemInfo(info, albumInfo);
    }

    public List<BookDetailInfo> getDatas() {
        return datas;
    }

    /**
     * There is no range check here, so callers must pass a position below getItemCount().
     */
    public BookDetailInfo getDetailForPosition(int position) {
        if (datas == null) return null;
        return datas.get(position);
    }

    public void setAlbumInfo(BookAlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
        // A full rebind reapplies the trial flags using the new free count.
        notifyDataSetChanged();
    }

    public void replaceAll(List<BookDetailInfo> detailInfos) {
        // A null or empty list is ignored, leaving the old entries shown.
        if (detailInfos == null || detailInfos.size() == 0) return;
        datas.clear();
        datas.addAll(detailInfos);
        notifyDataSetChanged();
    }

    public class BookCatalogueViewHolder extends RecyclerView.ViewHolder {
        public BookCatalogueViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
