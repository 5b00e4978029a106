/*
 * Lays home items out two per row. dataList keeps every item received, while displayItems keeps
 * only HomeItem entries that carry a video or an album, and each GridItemRow draws a pair of them.
 * getItemCount counts rows over displayItems, whereas getDataCount reports the raw dataList size.
 * Title, subtitle, source and layout type are only stored for callers to set or read.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.HomeItem;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.view.GridItemRow;

import java.util.ArrayList;
import java.util.List;

/**
 * 两列布局adapter
 */
public class GridVideoAdapter extends BaseRecyclerAdapter {
    public String title;
    public String subtitle;
    /**
     * Items that are actually drawn; rows index into this list, not into dataList.
     */
    public List<HomeItem> displayItems;

    public GridVideoAdapter(Activity context) {
        super(context);
        displayItems = new ArrayList<>();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String source;
    public int layoutType;

    public void setSource(String source) {
        this.source = source;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public int getItemCount() {
        int size = displayItems.size();

        // Rows are half the display count rounded up: 5 displayable items give 2 + 1 = 3 rows, and
        // the last row holds one item.
        return size / 2 + size % 2;
    }

    @Override
    public void addItems(@NonNull List items) {
        boolean needRefreshUI = false;
        if (items != null && !items.isEmpty()) {
            for (Object item : items) {
                // Duplicates are checked against dataList, so an item seen before is skipped even
                // if it never reached displayItems.
                if (!dataList.contains(item)) {
                    dataList.add(item);
                    if (item instanceof HomeItem && ((HomeItem) item).getVideo() != null) {
                        displayItems.add((HomeItem) item);
                        needRefreshUI = true;
                    }

                    if (item instanceof HomeItem && ((HomeItem) item).getAlbum() != null) {
                        displayItems.add((HomeItem) item);
                        needRefreshUI = true;
                    }
                }
            }
        }
        // The view is refreshed only when something displayable was added. Items with neither a
        // video nor an album change dataList without a redraw.
        if (needRefreshUI) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void clearItems() {
        if (displayItems != null) {
            displayItems.clear();
        }

        if (dataList != null) {
            dataList.clear();
        }
    }

    @Override
    public int getDataCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof GridItemRow) {
            GridItemRow rowItem = (GridItemRow) holder.itemView;
            // The row gets the whole display list plus its row index, and picks its own pair from
            // them.
            rowItem.bindRow(displayItems, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous holder is enough because all binding goes through the GridItemRow.
        return new RecyclerView.ViewHolder(new GridItemRow(parent.getContext())) {
        };
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void replaceItems(@NonNull List items) {
        // Both lists are rebuilt from the new items without the duplicate check that addItems
        // applies.
        dataList.clear();
        displayItems.clear();
        dataList.addAll(items);
        for (Object item : items) {
            if (item instanceof HomeItem && ((HomeItem) item).getVideo() != null) {
                displayItems.add((HomeItem) item);
            }
            if (item instanceof HomeItem && ((HomeItem) item).getAlbum() != null) {
                displayItems.add((HomeItem) item);
            }
        }
        notifyDataSetChanged();
    }
}
