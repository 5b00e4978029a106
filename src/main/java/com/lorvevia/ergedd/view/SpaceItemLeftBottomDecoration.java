/*
 * Splits a fixed horizontal gap evenly between grid columns, leaves the outer edges flush, and
 * adds a constant bottom gap under every item.
 */
package com.lorvevia.ergedd.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemLeftBottomDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int bottomSpace;
    private int span;

    public SpaceItemLeftBottomDecoration(int space, int bottomSpace, int span) {
        this.space = space;
        this.bottomSpace = bottomSpace;
        this.span = span;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % span;

        //注意这里要int,避免因类型导致的精度问题
        outRect.left = column * space / span;
        outRect.right = space - (column + 1) * space / span;

        outRect.bottom = bottomSpace;

    }
}
