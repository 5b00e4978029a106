/*
 * Separates the rows with a thin bottom offset of 2 design units, converted to pixels by UiUtils
 * and applied to every positioned row, the last included.
 */
package com.lorvevia.ergedd.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.util.UiUtils;

/**
 * Gap below each row of the points detail list.
 */
public class IntegraSubsidiaryItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as removed ones, get no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.bottom = UiUtils.getInstance(parent.getContext()).convertValue(2);
    }
}
