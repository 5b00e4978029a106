/*
 * Sets each grid item's left and right insets from its column so that the visible gaps between
 * columns all equal space, with no inset at the outer edges, and adds bottomSpace below each item.
 */
package com.lorvevia.ergedd.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing in px: space is the horizontal gap between columns (outer edges get none) and
 * bottomSpace the gap below every item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int bottomSpace;

    public SpaceItemDecoration(int space, int bottomSpace) {
        this.space = space;
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items that are being removed or are not yet bound have no position and get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Layout managers other than a grid are treated as a single column, which gives a left and
        // right inset of 0.
        int span = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            span = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // The column is taken as position modulo span, which holds only when each item takes
        // exactly one span.
        int column = position % span;
        // With span 3 and space 24, the insets are 0/16, 8/8 and 16/0, so each gap is 16+8 = 24
        // and each item loses 16px.
        outRect.left = column * space / span;
        outRect.right = space - (column + 1) * space / span;
        outRect.bottom = bottomSpace;
    }
}
