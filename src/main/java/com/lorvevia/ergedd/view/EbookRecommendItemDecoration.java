/*
 * Adds 24 units, converted through UiUtils.convertValue, to the left and right of every item when
 * the list uses a horizontal LinearLayoutManager, so neighbouring items sit twice that far apart.
 * Vertical lists get no offsets. Any layout manager that is not a LinearLayoutManager fails the
 * cast.
 */
package com.lorvevia.ergedd.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.util.UiUtils;

public class EbookRecommendItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        LinearLayoutManager layout = (LinearLayoutManager) parent.getLayoutManager();
        if (layout.getOrientation() == LinearLayoutManager.HORIZONTAL)
        {
            outRect.left = (int) UiUtils.getInstance(parent.getContext()).convertValue(24);
            outRect.right = (int) UiUtils.getInstance(parent.getContext()).convertValue(24);
        }
    }
}
