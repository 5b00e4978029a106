/*
 * Row of two VideoItem views inflated from a layout, each sized at construction so that a 16:9
 * thumbnail plus a fixed strip fits in half the screen width; render gives one Album to each side.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.util.ScreenUtils;
import com.lorvevia.ergedd.util.Utility;

public class VideoRow extends RelativeLayout {
    @BindView(R.id.video_left)
    VideoItem left;
    @BindView(R.id.video_right)
    VideoItem right;

    public VideoRow(Context context) {
        super(context);
        init();
    }

    public VideoRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_brand_video_row, this);
        ButterKnife.bind(this);
        resetHeight();
    }

    /**
     * Half of the screen width minus 24 dp, less 14 dp, gives the thumbnail width, and its 16:9
     * height plus 32 dp gives the item height. For example, a 1080 px screen where dp2px gives 72,
     * 42 and 96 yields 1008, then 504, then 462, then 462*9/16 = 259 by integer division, and
     * finally 355 px.
     */
    private void resetHeight() {
        int width = ScreenUtils.getWidth(getContext()) - Utility.dp2px(24);
        int cw = width / 2;
        int realWidth = cw - Utility.dp2px(14);
        int thumbHeight = realWidth * 9 / 16;
        int realHeight = thumbHeight + Utility.dp2px(32);
        // When an item has no layout params, new full-width ones are created, so only the height
        // is imposed.
        if (left.getLayoutParams() != null) {
            left.getLayoutParams().height = realHeight;
        } else {
            left.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realHeight));
        }

        if (right.getLayoutParams() != null) {
            right.getLayoutParams().height = realHeight;
        } else {
            right.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realHeight));
        }
    }

    public void render(Album leftData, Album rightData) {
        left.render(leftData);
        right.render(rightData);
    }
}
