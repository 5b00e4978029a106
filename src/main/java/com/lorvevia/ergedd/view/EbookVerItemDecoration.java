/*
 * Adds equal top and bottom spacing around each RecyclerView item when its LinearLayoutManager
 * lays items out vertically; horizontal lists get no offsets.
 */
package com.lorvevia.ergedd.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.util.UiUtils;

public class EbookVerItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The list must use a LinearLayoutManager or a subclass, or this cast throws
        // ClassCastException.
        int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();

        if (orientation == LinearLayoutManager.VERTICAL) {
            // Both sides get the same UiUtils-converted 24, so two neighbouring items end up
            // separated by twice that value.
            outRect.top = UiUtils.getInstance(parent.getContext()).convertValue(24);
            outRect.bottom = UiUtils.getInstance(parent.getContext()).convertValue(24);
        }
    }
}
