/*
 * Horizontal list spacing: a left inset of space on every item plus a right inset on the last one,
 * so the strip has equal gaps and margins at both ends.
 */
package com.lorvevia.ergedd.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal recommendation strip: space (px) before every item, and after the last one.
 */
public class VideoRecommendRecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public VideoRecommendRecyclerItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items that are being removed or are not bound have no position and get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.left = space;
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        // With no adapter the count is 0, so count - 1 is -1, which matches no position and no
        // right inset is set.
        if (position == count - 1) {
            outRect.right = space;
        }
    }
}
