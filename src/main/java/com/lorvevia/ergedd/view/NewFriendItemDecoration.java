/*
 * Sets the spacing around each item of a vertical grid that uses a NewFriendAdapter, choosing the
 * offsets by the item's view type. Type 3 items form two columns whose side insets are picked by
 * position parity. Type 4 items get vertical space only. Single-column type 5 items get side
 * insets, plus a top gap that includes the status bar height when the adapter's header is shown.
 * Other types and non-vertical layouts get no offsets, so their insets stay zero.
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
import com.lorvevia.ergedd.ui.phone.adapter.NewFriendAdapter;
import com.lorvevia.ergedd.util.AppManager;

public class NewFriendItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The parent must use a GridLayoutManager and a NewFriendAdapter, because both are cast
        // without a check.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        NewFriendAdapter adapter = (NewFriendAdapter) parent.getAdapter();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            switch (adapter.getItemViewType(position)) {
                case 3:
                    //2列
                    if ((position -2) % 2 == 0) {
                        // applyDimension multiplies dp by the screen density and the int cast
                        // truncates, e.g. 3dp at density 1.5 gives 4.5, which becomes 4px.
                        outRect.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, view.getContext().getResources().getDisplayMetrics());
                        outRect.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, view.getContext().getResources().getDisplayMetrics());
                        
                    } else {
                        outRect.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, view.getContext().getResources().getDisplayMetrics());
                        outRect.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, view.getContext().getResources().getDisplayMetrics());
                        
                    }
                    outRect.top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, view.getContext().getResources().getDisplayMetrics());
                    //2列
                    break;
                case 4:
                    outRect.top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, view.getContext().getResources().getDisplayMetrics());
                    outRect.bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, view.getContext().getResources().getDisplayMetrics());
                    break;
                case 5:
                    //1列
                    
                    outRect.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, view.getContext().getResources().getDisplayMetrics());
                    outRect.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, view.getContext().getResources().getDisplayMetrics());
                    // With the header shown, the top gap is the current activity's status bar
                    // height plus 24dp. When it is hidden, only the 24dp bottom is set and the top
                    // stays zero.
                    if (!adapter.isHeaderHidden()) {
                        outRect.top = ImmersionBar.getStatusBarHeight(AppManager.getInstance().currentActivity()) + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, view.getContext().getResources().getDisplayMetrics());
                        outRect.bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, view.getContext().getResources().getDisplayMetrics());
                    } else {
                        outRect.bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, view.getContext().getResources().getDisplayMetrics());
                    }
                    
                    //1列
                    
                    break;
            }
        }
    }
    
}
