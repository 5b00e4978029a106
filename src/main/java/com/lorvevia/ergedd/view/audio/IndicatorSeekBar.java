/*
 * SeekBar that draws its progress plus a unit as white, centered 12 sp text above the thumb
 * position. The constructor enlarges the top padding to make room for the label, and onDraw places
 * the label after the bar is drawn, clamped so it stays inside the view.
 */
package com.lorvevia.ergedd.view.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * SeekBar that draws its value above the thumb, e.g. "30分钟".
 */
public class IndicatorSeekBar extends AppCompatSeekBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    /**
     * Appended to the progress number; setUnit turns null into an empty string.
     */
    private String unit = "分钟";

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Top padding is at least 1.6 times the text size so the label has room above the track; a
        // larger padding already set is kept.
        int padding = (int) (textPaint.getTextSize() * 1.6f);
        setPadding(getPaddingLeft(), Math.max(getPaddingTop(), padding), getPaddingRight(), getPaddingBottom());
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    public String getIndicatorText() {
        return getProgress() + unit;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: width 400, left and right padding 20, max 60, progress 30 gives available 360,
        // fraction 0.5 and x 200. A max of 0 gives fraction 0, avoiding a division by zero.
        float fraction = getMax() > 0 ? getProgress() / (float) getMax() : 0f;
        float x = getPaddingLeft() + available * fraction;
        String text = getIndicatorText();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Clamps the text center so half the text width always fits on each side: near the ends
        // the label stops at the edge.
        x = Math.max(textBounds.width() / 2f, Math.min(getWidth() - textBounds.width() / 2f, x));
        // Baseline at the text height plus 2 pixels from the top, inside the space made by the top
        // padding.
        canvas.drawText(text, x, textBounds.height() + 2, textPaint);
    }
}
