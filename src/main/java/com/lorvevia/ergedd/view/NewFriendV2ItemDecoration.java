/*
 * Sets the spacing around each item of a vertical grid backed by NewFriendV2Adapter, picking the
 * insets from the item's view type. Type 3 items form two columns split by position parity and get
 * a bottom gap. Type 5 items form three columns placed by the adapter's span index. They also get
 * a bottom gap and, when the header is shown, a top gap that includes the status bar height. Other
 * types and non-vertical layouts get no offsets.
 */
package com.lorvevia.ergedd.view;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.ui.phone.adapter.NewFriendV2Adapter;
import com.lorvevia.ergedd.util.AppManager;

public class NewFriendV2ItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The layout manager and the adapter are both cast without a check, so this decoration
        // only works on a grid that uses a NewFriendV2Adapter.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        NewFriendV2Adapter adapter = (NewFriendV2Adapter) parent.getAdapter();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            switch (adapter.getItemViewType(position)) {
                case 3:
                    //2列
                    
                    if ((position - 2) % 2 == 0) {
                        outRect.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, view.getContext().getResources().getDisplayMetrics());
                        outRect.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, view.getContext().getResources().getDisplayMetrics());
                        
                    } else {
                        outRect.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, view.getContext().getResources().getDisplayMetrics());
                        outRect.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, view.getContext().getResources().getDisplayMetrics());
                    }
                    //2列
                    outRect.bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, view.getContext().getResources().getDisplayMetrics());
                    
                    break;
                case 5:
                    //3列
                    int spanIndex = adapter.getSpanIndex(position);
                    // The left, middle and right insets are 16/0, 8/8 and 0/16dp. Each cell
                    // therefore has 16dp in total, and both gaps between neighbours are 8dp (0+8
                    // and 8+0), so the three columns stay equal.
                    if (spanIndex % 3 == 0) {
                        //左
                        outRect.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, view.getContext().getResources().getDisplayMetrics());
                        outRect.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, view.getContext().getResources().getDisplayMetrics());
                        
                    } else if (spanIndex % 3 == 1) {
                        //中
                        outRect.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, view.getContext().getResources().getDisplayMetrics());
                        outRect.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, view.getContext().getResources().getDisplayMetrics());
                    } else {
                        //右
                        outRect.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, view.getContext().getResources().getDisplayMetrics());
                        outRect.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, view.getContext().getResources().getDisplayMetrics());
                    }
                    // With the header shown, the top gap is the current activity's status bar
                    // height plus 24dp and the bottom is 24dp. With it hidden, the top stays zero
                    // and the bottom is 11dp.
                    if (!adapter.isHeaderHidden()) {
                        outRect.top = ImmersionBar.getStatusBarHeight(AppManager.getInstance().currentActivity()) + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, view.getContext().getResources().getDisplayMetrics());
                        outRect.bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, view.getContext().getResources().getDisplayMetrics());
                    } else {
                        outRect.bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, view.getContext().getResources().getDisplayMetrics());
                    }
                    //3列
                    break;
            }
        }
    }
}
