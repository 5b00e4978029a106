/*
 * Gives each cell of a vertical grid 4dp on both sides and adds a 12dp top gap to positions 0 and
 * 1 only. Layout managers that are not a GridLayoutManager, and horizontal grids, get no offsets.
 */
package com.lorvevia.ergedd.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.util.Utility;

public class SearchListsDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (!(manager instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) manager;
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            outRect.left = Utility.dp2px(4);
            outRect.right = Utility.dp2px(4);

            int position = parent.getChildLayoutPosition(view);
            // 第一行
            if (position <= 1) {
                outRect.top = Utility.dp2px(12);
            }
        }
    }
}
