package com.lorvevia.ergedd.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.util.UiUtils;

/**
 * Spacing of a grid: columns share the horizontal gap evenly, so every gap between two items is the same and the
 * outer edges get none; every row but the first gets the vertical gap above it. Gaps are in design units.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int top;

    public GridSpaceItemDecoration(int space, int top) {
        this.space = space;
        this.top = top;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int span = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            span = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int space = UiUtils.getInstance(parent.getContext()).convertValue(this.space);
        int column = position % span;
        outRect.left = column * space / span;
        outRect.right = space - (column + 1) * space / span;
        if (position >= span) {
            outRect.top = UiUtils.getInstance(parent.getContext()).convertValue(top);
        }
    }
}
