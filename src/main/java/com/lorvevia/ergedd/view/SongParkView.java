/*
 * Wraps a RecyclerView, laid out as a vertical five-column grid with SongParkItemDecoration
 * spacing and a SongParkAdapter, inside a full-width RelativeLayout. setInfo hands a non-empty
 * album list to the adapter's replaceAlbums. Null or empty lists are ignored, so the albums
 * already shown stay in place.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.PurAlbum;
import com.lorvevia.ergedd.ui.phone.adapter.SongParkAdapter;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;

import java.util.List;

/**
 * Song乐园view  包含recyclerView
 *
 */
public class SongParkView extends RelativeLayout {
    private SongParkAdapter adapter;
    private UiUtils resolution;

    public SongParkView(Context context) {
        this(context, null);
    }

    public SongParkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongParkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initView();
    }

    private void initView() {
        resolution = UiUtils.getInstance(getContext());
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.addItemDecoration(new SongParkItemDecoration());
        // Nested scrolling is turned off so scroll gestures are left to an enclosing scrolling
        // parent rather than this grid.
        recyclerView.setNestedScrollingEnabled(false);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = Utility.dp2px(4);
        layoutParams.rightMargin = Utility.dp2px(4);
        layoutParams.bottomMargin = Utility.dp2px(25);
        recyclerView.setLayoutParams(layoutParams);
        addView(recyclerView);
        // Five columns per row; e.g. eleven albums fill two full rows and put one item on a third.
        int spanCount = 5;
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), spanCount);
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new SongParkAdapter(getContext());
        recyclerView.setAdapter(adapter);

    }

    public void setInfo(List<PurAlbum> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        adapter.replaceAlbums(list);
    }
}
