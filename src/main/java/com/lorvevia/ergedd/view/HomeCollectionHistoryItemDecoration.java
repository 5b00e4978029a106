/*
 * Adds 4 dp of horizontal space on both sides of every item in a vertical grid; horizontal grids
 * get no offsets.
 */
package com.lorvevia.ergedd.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.util.Utility;

public class HomeCollectionHistoryItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast requires a GridLayoutManager; any other layout manager throws
        // ClassCastException here.
        int orientation = ((GridLayoutManager)parent.getLayoutManager()).getOrientation();
        if (orientation == RecyclerView.VERTICAL) {
            outRect.left = Utility.dp2px(parent.getContext(), 4);
            outRect.right = Utility.dp2px(parent.getContext(), 4);
        }
    }
}
