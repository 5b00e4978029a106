/*
 * Spaces a two-column list of video items. Each cell gets a 15dp bottom gap; the outer side of its
 * column gets 16dp and the inner side 5dp, so two neighbouring cells sit 10dp apart.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SearchListVideoMoreDecoration extends RecyclerView.ItemDecoration {

    private int dp2px(Context context, int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int pos = parent.getChildLayoutPosition(view);
        // Even positions are treated as the left column and odd positions as the right, with no
        // adjustment for any leading rows. For example, position 0 is left, 1 is right and 2 is
        // left.
        if (pos % 2 == 0) {
            outRect.left = dp2px(parent.getContext(), 16);
            outRect.right = dp2px(parent.getContext(), 5);
        } else {
            outRect.left = dp2px(parent.getContext(), 5);
            outRect.right = dp2px(parent.getContext(), 16);
        }
        outRect.bottom = dp2px(parent.getContext(), 15);

    }
}
