/*
 * Shows a header view at position 0, then the albums from mDataList in rows of two, each drawn by
 * a VideoRow. Row position p (p ≥ 1) shows albums (p-1)*2 and (p-1)*2+1, and the second slot is
 * null when the list has an odd count. The header view is supplied from outside with
 * setHeaderView.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.view.BrandHeaderView;
import com.lorvevia.ergedd.view.VideoRow;

public class BrandAdapter extends BaseRecyclerAdapter<Album> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_VIDEO = 2;

    public BrandHeaderView headerView;

    public BrandAdapter(Activity context) {
        super(context);
    }

    public BrandHeaderView getHeaderView() {
        return headerView;
    }

    public void setHeaderView(BrandHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getItemCount() {
        // Half the album count rounded up, plus the header: 5 albums give ceil(2.5) + 1 = 4 rows,
        // and an empty list still gives 1 row for the header.
        return (int) (Math.ceil(mDataList.size() / 2.f) + 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_VIDEO:
                VideoRow row = (VideoRow) holder.itemView;
                int itemCount = mDataList.size();

                // For 5 albums at position 3, the first index is 4 and the test 5 > 5 fails, so
                // album 4 is rendered with an empty second slot.
                if (itemCount > (position - 1) * 2 + 1) {
                    row.render(mDataList.get((position - 1) * 2), mDataList.get((position - 1) * 2 + 1));
                } else {
                    row.render(mDataList.get((position - 1) * 2), null);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                // The same header instance becomes the itemView, so setHeaderView must be called
                // before the list creates its header row.
                holder = new ViewHolder(headerView);
                break;
            case TYPE_VIDEO:
                holder = new ViewHolder(new VideoRow(parent.getContext()));
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_VIDEO;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
