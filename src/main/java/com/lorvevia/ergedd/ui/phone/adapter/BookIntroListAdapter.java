/*
 * Shows a book's introduction as a mixed list whose view types come from each BookIntroInfo's
 * getType(). Type 100 is a web header that loads the album's introduction by album id, 101 is an
 * item row, 102 is a title and 103 is a "more" row. Only types 100 and 101 receive data when
 * bound. appendData removes the existing "more" row before appending a new batch, so the batch can
 * bring its own.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.BookIntroInfo;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.WebViewHeaderHolder;
import com.lorvevia.ergedd.view.ebook.detail.BookIntroItemView;
import com.lorvevia.ergedd.view.ebook.detail.BookIntroMoreView;
import com.lorvevia.ergedd.view.ebook.detail.BookIntroTitleView;

import java.util.ArrayList;
import java.util.List;

public class BookIntroListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<BookIntroInfo> datas;
    public Context context;

    public BookIntroListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read directly from the data list, so the position must be within range.
        return datas.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only types 100 to 103 are mapped to a holder, so every entry must carry one of these
        // types.
        switch (viewType) {
            case 100:
                holder = new WebViewHeaderHolder(context, parent, 3);
                break;
            case 101:
                BookIntroItemView introItemView = new BookIntroItemView(context);
                holder = new BookIntroItemViewHolder(introItemView);
                break;
            case 102:
                BookIntroTitleView introTitleView = new BookIntroTitleView(context);
                holder = new BookIntroTitleViewHolder(introTitleView);
                break;
            case 103:
                BookIntroMoreView introMoreView = new BookIntroMoreView(context);
                holder = new BookIntroMoreViewHolder(introMoreView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Types 102 and 103 have no binding step and show whatever their views set up themselves.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 100:
                BookIntroInfo headInfo = getInfoForPosition(position);
                // The header is skipped when the entry or its album info is missing, leaving the
                // web view with its previous page.
                if (headInfo == null) return;
                BookAlbumInfo albumInfo = headInfo.getAlbumInfo();
                if (albumInfo == null) return;
                WebViewHeaderHolder viewHeaderHolder = (WebViewHeaderHolder) holder;
                viewHeaderHolder.mWebview.loadIntroduceUrl(albumInfo.getId());
                break;
            case 101:
                BookIntroInfo itemInfo = getInfoForPosition(position);
                BookIntroItemView itemView = (BookIntroItemView) holder.itemView;
                itemView.setInfo(itemInfo);
                break;
        }
    }


    public final BookIntroInfo getInfoForPosition(int position) {
        if (datas == null || datas.size() == 0) return null;
        if (position >= datas.size()) return null;
        return datas.get(position);
    }

    public void replaceAll(List<BookIntroInfo> introInfos) {
        // Null is ignored, but an empty list clears all rows.
        if (introInfos == null) return;
        datas.clear();
        datas.addAll(introInfos);
        notifyDataSetChanged();
    }

    public void appendData(List<BookIntroInfo> introInfos) {
        if (introInfos == null || datas == null) return;
        // The "more" row is removed first so the insert position is counted after removal: with 5
        // rows and "more" at index 4, 3 new entries are announced as notifyItemRangeInserted(4,
        // 3).
        removeMoreItem();
        int position = datas.size();
        int insertCount = introInfos.size();
        datas.addAll(introInfos);
        notifyItemRangeInserted(position, insertCount);
    }

    public final void removeMoreItem() {
        int remove = -1;
        // The loop keeps the last type-103 index, so at most one "more" row is removed per call.
        for (int i=0; i<datas.size(); i ++) {
            if (datas.get(i).getType() == 103) {
                remove = i;
            }
        }
        if (remove != -1) {
            datas.remove(remove);
            notifyItemRemoved(remove);
        }
    }

    public List<BookIntroInfo> getDatas() {
        return datas;
    }

    public class BookIntroItemViewHolder extends RecyclerView.ViewHolder {
        public BookIntroItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class BookIntroTitleViewHolder extends RecyclerView.ViewHolder {

        public BookIntroTitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class BookIntroMoreViewHolder extends RecyclerView.ViewHolder {
        public BookIntroMoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
