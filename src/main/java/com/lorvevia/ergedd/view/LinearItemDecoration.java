package com.lorvevia.ergedd.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap of space (px) between the items of a linear list, along orientation
 * (RecyclerView.HORIZONTAL or VERTICAL); the first and last items get edge (px) on their outer
 * side.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int edge;
    private final int orientation;

    public LinearItemDecoration(int space, int edge, int orientation) {
        this.space = space;
        this.edge = edge;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        int start = position == 0 ? edge : 0;
        int end = position == count - 1 ? edge : space;
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.left = start;
            outRect.right = end;
        } else {
            outRect.top = start;
            outRect.bottom = end;
        }
    }
}
