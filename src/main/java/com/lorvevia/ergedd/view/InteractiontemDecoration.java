/*
 * Puts a 16-design-unit gap before every item except the first. The gap goes on the left when a
 * LinearLayoutManager lays out horizontally, and on top otherwise.
 */
package com.lorvevia.ergedd.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.util.UiUtils;

/**
 * Gap between the items of the interaction controller list, along the list's direction; the
 * first item gets none.
 */
public class InteractiontemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The <= 0 test catches both position 0 and NO_POSITION (-1), so neither the first item
        // nor a detached view gets a gap.
        if (position <= 0) {
            return;
        }
        int space = UiUtils.getInstance(parent.getContext()).convertValue(16);
        // A manager that is not a LinearLayoutManager, or no manager at all, is treated as
        // vertical.
        boolean horizontal = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            outRect.left = space;
        } else {
            outRect.top = space;
        }
    }
}
