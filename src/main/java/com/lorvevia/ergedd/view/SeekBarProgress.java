/*
 * Draws a progress bar from an inflated layout: a rounded cover image whose width grows with the
 * percentage, and an icon that slides along the same track. initView finds the views once and
 * keeps their FrameLayout params, which updatePercent edits in place and applies again on every
 * call.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;

public class SeekBarProgress extends FrameLayout {

    private RoundImageView mProgressIv;
    private ImageView seekBarIcon;
    private FrameLayout.LayoutParams progressLayoutParams, seekBarLayoutParams;
    private View pbContainer;
    /**
     * Kept for inflating the layout in initView.
     */
    private Context context;

    public SeekBarProgress(@NonNull Context context) {
        this(context, null);
    }

    public SeekBarProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.seek_bar_progress_layout, this);
        mProgressIv = view.findViewById(R.id.p_cover_iv);
        seekBarIcon = view.findViewById(R.id.seek_bar_icon);
        pbContainer = view.findViewById(R.id.fl_pb_container);
        // The views' existing layout params are edited later rather than replaced with new ones.
        progressLayoutParams = (FrameLayout.LayoutParams) mProgressIv.getLayoutParams();
        seekBarLayoutParams = (FrameLayout.LayoutParams) seekBarIcon.getLayoutParams();
        mProgressIv.setBorderRadius(8);
    }

    /**
     * The last progress passed in, treated as a percentage from 0 to 100.
     */
    int mPercent = 0;

    public void updatePercent(int progress) {
        mPercent = progress;
        float percent = mPercent / 100.0f;
        // Uses the container's current width, which is 0 before layout, so a call made earlier
        // gives the bar and the icon offset a size of zero.
        int max = pbContainer.getWidth();
        // Example: a width of 200 and progress 50 give a percent of 0.5, a detail of 100, a bar
        // width of 100 and an icon margin of 100.
        int detail = (int) ((1 - percent) * max);
        progressLayoutParams.width = max - detail;
        seekBarLayoutParams.leftMargin = (int) (percent * max);
        seekBarIcon.setLayoutParams(seekBarLayoutParams);
        // Applying the params again starts a new layout pass, and postInvalidate asks for a redraw
        // from any thread.
        seekBarIcon.postInvalidate();
        mProgressIv.setLayoutParams(progressLayoutParams);
        mProgressIv.postInvalidate();
    }
}
