/*
 * Adds bottom spacing under album items in a vertical list whose adapter is a
 * SongAlbumListAdapter. Each item's SongAlbumInfo is read from the view tag keyed by
 * R.id.recycler_view, and views without that tag get no offset. Type 2 items get a bottom gap
 * converted by UiUtils from 70, type 3 items one converted from 26, and other types none.
 */
package com.lorvevia.ergedd.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.SongAlbumInfo;
import com.lorvevia.ergedd.ui.phone.adapter.SongAlbumListAdapter;
import com.lorvevia.ergedd.util.UiUtils;

/**
 *专辑视频列表页的item边距
 */
public class SongVideoItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        //排除在同一个recycler中使用的非专辑视频item
        SongAlbumInfo model = (SongAlbumInfo) view.getTag(R.id.recycler_view);
        if (model == null) {
            return;
        }
        // Precondition: the adapter must be a SongAlbumListAdapter, otherwise this cast throws
        // ClassCastException.
        SongAlbumListAdapter adapter = (SongAlbumListAdapter) parent.getAdapter();
        // GridLayoutManager extends LinearLayoutManager, so vertical grids pass this check as well
        // as plain lists.
        if ((layoutManager instanceof LinearLayoutManager) && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL) {
            // Called with each tagged item's adapter position on every offset pass, before the
            // type is checked; the position is RecyclerView.NO_POSITION (-1) for a view that has
            // been removed.
            adapter.adjustPosition(parent.getChildAdapterPosition(view));
            int type = model.getType();
            switch (type) {
                case 2:
                    //一列的时候，设置下item的边距以免太挤
                    outRect.bottom = UiUtils.getInstance(parent.getContext()).convertVerValue(70);
                    break;
                case 3:
                    outRect.bottom = UiUtils.getInstance(parent.getContext()).convertVerValue(26);
                    break;
            }
        }
    }
}
