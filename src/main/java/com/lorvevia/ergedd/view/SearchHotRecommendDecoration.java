/*
 * Adds spacing around cells of a vertical grid of hot-search recommendations: 4dp on each side,
 * and a 20dp top gap for cells below the first row. How many leading cells skip the top gap
 * depends on the item's type: type 2 leaves three cells without it, and any other type leaves two.
 */
package com.lorvevia.ergedd.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.SearchRecommendInfo;
import com.lorvevia.ergedd.util.Utility;

public class SearchHotRecommendDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Views without a recommendation tag get no offsets at all.
        SearchRecommendInfo recommend = (SearchRecommendInfo) view.getTag(R.id.video_tag);
        if (recommend == null) {
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            outRect.left = Utility.dp2px(4);
            outRect.right = Utility.dp2px(4);

            int position = parent.getChildLayoutPosition(view);
            // Example: a type 1 item at position 2 gets a 20dp top, while a type 2 item at
            // position 2 gets none.
            if (recommend.getType() != 2) {
                if (position > 1) {
                    outRect.top = Utility.dp2px(20);
                }

            } else {
                if (position > 2) {
                    outRect.top = Utility.dp2px(20);
                }
            }
        }
    }
}
