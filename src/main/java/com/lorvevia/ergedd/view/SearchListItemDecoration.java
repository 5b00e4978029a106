/*
 * Spaces search-result rows by adapter view type. Types 1 and 7 get vertical padding only, while
 * types 2 and 4 are laid out in two columns. For those, the column comes from the item's distance
 * to the first type 2 or 4 item, so that first item always lands in the left column whatever rows
 * come before it.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SearchListItemDecoration extends RecyclerView.ItemDecoration {

    private int dp2px(Context context, int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Counts the items before the first type 2 or 4 entry and subtracts that count from the
     * position. If no such entry exists, the count is the whole adapter size. Each call scans from
     * the start of the adapter.
     */
    private int getVideoOrAlbumTypePosition(RecyclerView.Adapter adapter, int position) {
        int pos = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            if (type == 4 || type == 2) {
                break;
            } else {
                pos++;
            }
        }
        return position - pos;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int pos = parent.getChildLayoutPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Without an adapter the view types cannot be read, so no offsets are set.
        if (adapter == null) {
            return;
        }
        int type = adapter.getItemViewType(pos);
        // View types other than 1, 2, 4 and 7 get no offsets.
        switch (type) {
            case 1:
                outRect.top = dp2px(parent.getContext(), 5);
                outRect.bottom = dp2px(parent.getContext(), 5);
                break;
            case 7:
                outRect.top = dp2px(parent.getContext(), 26);
                outRect.bottom = dp2px(parent.getContext(), 28);
                break;
            case 2:
            case 4:
                int p = getVideoOrAlbumTypePosition(adapter, pos);
                // Example: for types 7, 1, 2, 4, 2 the offset is 2, so position 3 maps to 1. That
                // is the right column, which gets 5dp on the left and 16dp on the right.
                if (p % 2 == 0) {
                    outRect.left = dp2px(parent.getContext(), 16);
                    outRect.right = dp2px(parent.getContext(), 5);
                } else {
                    outRect.left = dp2px(parent.getContext(), 5);
                    outRect.right = dp2px(parent.getContext(), 16);
                }
                // Both columns share the 15dp bottom gap between grid rows.
                outRect.bottom = dp2px(parent.getContext(), 15);
                break;

        }

    }
}
