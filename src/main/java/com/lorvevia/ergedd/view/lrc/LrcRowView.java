/*
 * A single lyric line whose alpha fades with its distance from the middle of its parent, and whose
 * text colour marks the current line. Each draw works out the alpha from getTop and the parent
 * height given to setParentHeight, then schedules another redraw 100 ms later, so the fade keeps
 * up with scrolling while the view is drawn.
 */
package com.lorvevia.ergedd.view.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.Utility;

public class LrcRowView extends RelativeLayout {
    @BindView(R.id.lrc_textView)
    TextView lrcTextView;
    /**
     * Must be set before init, which picks the layout from it; only the (Context, boolean)
     * constructor sets it, so the XML constructors use the normal layout.
     */
    private boolean isSmall;
    /**
     * Stays 0 until it is set, so the distance is then measured from the parent's top.
     */
    private int parentHeight = 0;
    private float alphaMax = 1;
    private float alphaMin = 0.5f;

    public LrcRowView(Context context, boolean isSmall) {
        super(context);
        this.isSmall = isSmall;
        init();
    }

    public LrcRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LrcRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(isSmall ? R.layout.item_lrc_row_small : R.layout.item_lrc_row, this);
        ButterKnife.bind(this);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.save();
        int top = getTop();
        setAlpha(calculateAlpha(top, parentHeight));
        super.dispatchDraw(canvas);
        postInvalidateDelayed(100);
    }

    public void setCurrent(boolean isCurrent) {
        if (isCurrent) {
            lrcTextView.setTextColor(getResources().getColor(R.color.color_blue_lrc));
        } else {
            lrcTextView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public void setParentHeight(int parentHeight) {
        this.parentHeight = parentHeight;
    }

    private float calculateAlpha(int top, int h) {
        // Distance from the view's top to the parent's middle. At density 1 with h=800 and
        // top=560, v=160, so (160-100)/30=2 and alpha is 1-0.4=0.6; alpha reaches 0 at 250dp from
        // the middle.
        int v = Math.abs(top - (h / 2));
        float alpha = 1;
        if (v >= Utility.dp2px(100)) {
            // 距中线超过 100dp 后，每满 30dp 透明度降低 0.2
            alpha = 1 - (v - Utility.dp2px(100)) / Utility.dp2px(30) * 0.2f;
        }
        // Rows far from the middle would get a negative alpha, so it is clamped to 0.
        if (alpha > 0) {
            return alpha;
        }
        return 0;
    }

    public void setText(String text) {
        lrcTextView.setText(text);
    }
}
