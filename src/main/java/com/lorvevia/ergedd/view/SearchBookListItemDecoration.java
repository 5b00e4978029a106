/*
 * Adds horizontal spacing around the items of a RecyclerView: 16 dp on the outer side of the first
 * and last items and 5 dp elsewhere.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SearchBookListItemDecoration extends RecyclerView.ItemDecoration {
    private int dp2px(Context context, int dp) {
        // Converts dp to pixels with the display density, so 16 dp at density 2 gives 32 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // A single item is at position 0, so it gets only the first-item spacing.
        if (position == 0) {
            outRect.left = dp2px(parent.getContext(), 16);
            outRect.right = dp2px(parent.getContext(), 5);
        } else if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.left = dp2px(parent.getContext(), 5);
            outRect.right = dp2px(parent.getContext(), 16);
        }else{
            outRect.left = dp2px(parent.getContext(), 5);
            outRect.right = dp2px(parent.getContext(), 5);
        }
    }
}
