// Stand-in for cncoderx WheelView (com.cncoderx.wheelview, not served by any registry): a vertical picker wheel.
// It draws the entries around the current one (the current one larger, in the middle); dragging moves the current
// index one entry per row height. A change of index, by drag or by setCurrentIndex, is told to the listener; an
// animated setCurrentIndex tells it when its scroll would end (the next pass of the view's queue).
package com.cncoderx.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class WheelView extends View {
    static final int VISIBLE_ROWS = 5;

    private CharSequence[] entries = new CharSequence[0];
    private int currentIndex;
    private OnWheelChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private float rowHeight;
    private float downY;
    private int downIndex;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        rowHeight = textSize * 2;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setEntries(CharSequence... entries) {
        this.entries = entries == null ? new CharSequence[0] : entries;
        if (currentIndex >= this.entries.length) {
            currentIndex = Math.max(0, this.entries.length - 1);
        }
        requestLayout();
        invalidate();
    }

    public CharSequence[] getEntries() {
        return entries;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public CharSequence getCurrentItem() {
        return entries.length == 0 ? null : entries[currentIndex];
    }

    public void setCurrentIndex(int index) {
        setCurrentIndex(index, false);
    }

    /**
     * Moves to the index (kept within the entries). Animated, it scrolls there (not drawn) and the change is told
     * once the scroll ends; else at once.
     */
    public void setCurrentIndex(int index, boolean animated) {
        if (animated) {
            post(() -> setCurrentIndex(index, false));
            return;
        }
        if (entries.length == 0) {
            return;
        }
        int newIndex = Math.max(0, Math.min(entries.length - 1, index));
        if (newIndex == currentIndex) {
            return;
        }
        int oldIndex = currentIndex;
        currentIndex = newIndex;
        invalidate();
        if (listener != null) {
            listener.onChanged(this, oldIndex, newIndex);
        }
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        paint.setTextSize(textSize * 1.2f);
        for (CharSequence entry : entries) {
            widest = Math.max(widest, paint.measureText(entry.toString()));
        }
        int width = resolveSize((int) widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (rowHeight * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int half = VISIBLE_ROWS / 2;
        for (int offset = -half; offset <= half; offset++) {
            int i = currentIndex + offset;
            if (i < 0 || i >= entries.length) {
                continue;
            }
            boolean current = offset == 0;
            paint.setTextSize(current ? textSize * 1.2f : textSize);
            paint.setColor(current ? Color.BLACK : Color.GRAY);
            float baseline = centerY + offset * rowHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(entries[i].toString(), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downIndex = currentIndex;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int rows = Math.round((downY - event.getY()) / rowHeight);
                setCurrentIndex(downIndex + rows, false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnWheelChangedListener {
        void onChanged(WheelView view, int oldIndex, int newIndex);
    }
}
