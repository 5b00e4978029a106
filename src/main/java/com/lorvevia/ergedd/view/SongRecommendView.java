/*
 * A fixed-height horizontal row that holds three SongRecommendHorItemView cards, built once and
 * reused for every data set. setDataList first clears and hides all cards, then fills and shows
 * the first min(list size, 3) of them in list order. A null or empty list leaves the row
 * unchanged.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Song模块item中的推荐
 *
 */
public class SongRecommendView extends LinearLayout {

    private UiUtils resolution;
    private List<SongRecommendHorItemView> viewList;

    public SongRecommendView(Context context) {
        this(context, null);
    }

    public SongRecommendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resolution = UiUtils.getInstance(getContext());
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, resolution.convertVerValue(176));
        layoutParams.leftMargin = Utility.dp2px(12);
        layoutParams.rightMargin = Utility.dp2px(12);
        setLayoutParams(layoutParams);
        initView();
    }

    private void initView() {
        int maxCount = 3;
        viewList = new ArrayList<>();
        for (int i = 0; i < maxCount; i++) {
            SongRecommendHorItemView itemView = new SongRecommendHorItemView(getContext());
            addView(itemView);
            // INVISIBLE rather than GONE keeps each card's weighted slot, so a single item stays
            // one third wide instead of stretching across the row.
            itemView.setVisibility(INVISIBLE);
            viewList.add(itemView);
        }
    }

    public void setDataList(List<VideoModel> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (SongRecommendHorItemView view : viewList) {
            // Every card is reset before refilling, so cards beyond the new list's length lose
            // their old model and do not react to clicks.
            view.clearDatas();
            view.setVisibility(INVISIBLE);
        }
        // E.g. five videos fill all three cards; two videos fill cards 0 and 1 while card 2 stays
        // invisible and cleared.
        int maxIndex = Math.min(list.size(), viewList.size());
        for (int i = 0; i < maxIndex; i++) {
            SongRecommendHorItemView view = viewList.get(i);
            view.setInfo(list.get(i));
            view.setVisibility(VISIBLE);
        }
    }
}
