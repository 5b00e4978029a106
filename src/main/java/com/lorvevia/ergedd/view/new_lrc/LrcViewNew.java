/*
 * Draws timed lyric rows as a vertical list of wrapped text blocks and scrolls it so the current
 * row sits at the view's vertical centre. setLrc fills the rows. seekTo maps a playback time to a
 * row and moves the scroll offset there, either animated or at once. onDraw lazily builds one
 * StaticLayout per row and then paints from the offset. The layout list is cleared whenever the
 * width or text settings change and is rebuilt on the next draw, which also resets the offset to
 * the current row.
 */
package com.lorvevia.ergedd.view.new_lrc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lorvevia.ergedd.view.lrc.LrcRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Lyrics drawn centred, line by line, with the line being sung highlighted in the middle of the
 * view. A tap reports {@link OnLrcClickListener#onClick()}.
 */
public class LrcViewNew extends View {
    private static final long ANIMATION_DURATION = 300;
    private final List<LrcRow> rows = new ArrayList<>();
    /**
     * Parallel to rows: layouts.get(i) is row i wrapped to the view width, and a size mismatch
     * with rows is the signal that they must be rebuilt.
     */
    private final List<StaticLayout> layouts = new ArrayList<>();
    private final TextPaint normalPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint currentPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private float linePadding;
    private int currentLine = 0;
    /**
     * Distance in pixels from the first row's centre to the point drawn at the view's vertical
     * centre; onDraw subtracts it from the centre.
     */
    private float offset = 0;
    private ValueAnimator animator;
    private OnLrcClickListener onLrcClickListener;
    private final GestureDetector gestureDetector;
    private boolean centerText = true;

    public LrcViewNew(Context context) {
        this(context, null);
    }

    public LrcViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LrcViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalPaint.setColor(Color.WHITE);
        // Alpha 160 of 255 keeps the other rows partly see-through next to the highlighted one.
        normalPaint.setAlpha(160);
        currentPaint.setColor(Color.parseColor("#52D1FE"));
        setTextSizeAndPadding(16, 14, true);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the rest of the gesture, which
                // it needs to recognise a tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onLrcClickListener != null) {
                    onLrcClickListener.onClick();
                }
                return true;
            }
        });
    }

    /**
     * @param textSizeSp  text size in sp
     * @param paddingDp   space between two lines in dp
     * @param center      draw the lines centred (else from the left)
     */
    public void setTextSizeAndPadding(int textSizeSp, int paddingDp, boolean center) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics());
        normalPaint.setTextSize(textSize);
        currentPaint.setTextSize(textSize);
        linePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, getResources().getDisplayMetrics());
        centerText = center;
        // Layouts wrapped with the old size are dropped, and onDraw rebuilds them with the new
        // paint and alignment.
        layouts.clear();
        invalidate();
    }

    public void setLrc(List<LrcRow> lrcRows) {
        // reset cancels any animation and clears old layouts before the new rows go in; a null
        // list leaves the view empty.
        reset();
        if (lrcRows != null) {
            rows.addAll(lrcRows);
        }
        invalidate();
    }

    /**
     * Drops the lyrics.
     */
    public void reset() {
        if (animator != null) {
            animator.cancel();
        }
        rows.clear();
        layouts.clear();
        currentLine = 0;
        offset = 0;
        invalidate();
    }

    public boolean hasLrc() {
        return !rows.isEmpty();
    }

    /**
     * Moves to the line sung at time (ms).
     *
     * @param fromUser true when the user dragged the progress, which jumps without animation
     */
    public void seekTo(int time, boolean fromSeekBar, boolean fromUser) {
        if (rows.isEmpty()) {
            return;
        }
        // Example: rows at 0, 5000 and 9000 ms with time 6000 give row 1; if the row is unchanged,
        // nothing else is done.
        int line = findLine(time);
        if (line == currentLine) {
            return;
        }
        currentLine = line;
        // Before the first draw, or after the layouts were cleared, offsets cannot be measured;
        // storing currentLine is enough because buildLayouts in onDraw sets the offset from it.
        if (getWidth() == 0 || layouts.size() != rows.size()) {
            invalidate();
            return;
        }
        float target = offsetOf(line);
        if (animator != null) {
            animator.cancel();
        }
        // Jumps from a seek bar or a user drag go straight to the target without animation.
        if (fromSeekBar || fromUser) {
            offset = target;
            invalidate();
            return;
        }
        // Animates from the current offset, which may be part way through the animation cancelled
        // above, so the scroll carries on from where it stood.
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private int findLine(long time) {
        // Relies on rows being in ascending time order: it stops at the first row later than time
        // and returns the last row that started at or before it, or row 0 when time is before
        // every row.
        int line = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).time <= time) {
                line = i;
            } else {
                break;
            }
        }
        return line;
    }

    private void buildLayouts() {
        layouts.clear();
        // Clamped to at least 1 pixel so a view narrower than its padding still gets a positive
        // wrap width.
        int width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        Layout.Alignment alignment = centerText ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_NORMAL;
        for (LrcRow row : rows) {
            // A row with null content becomes an empty layout, so indices stay aligned with rows.
            String text = row.content == null ? "" : row.content;
            layouts.add(new StaticLayout(text, normalPaint, width, alignment, 1f, 0f, false));
        }
        // Sets the offset so the current row is centred using the new heights.
        offset = offsetOf(currentLine);
    }

    /**
     * Distance from the first line's centre to the centre of line.
     */
    private float offsetOf(int line) {
        // Each step adds half of row i, the padding and half of row i+1. Example: rows 40px high
        // with 20px padding give offsetOf(2) = 2 × (20 + 20 + 20) = 120. With no layouts the
        // result is 0.
        float y = 0;
        for (int i = 0; i < line && i < layouts.size(); i++) {
            y += layouts.get(i).getHeight() / 2f + linePadding + layouts.get(i + 1 < layouts.size() ? i + 1 : i).getHeight() / 2f;
        }
        return y;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Row wrapping depends on width, so a resize forces a rebuild on the next draw.
        layouts.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rows.isEmpty()) {
            return;
        }
        if (layouts.size() != rows.size()) {
            buildLayouts();
        }
        float centerY = getHeight() / 2f;
        // y tracks the centre of row i. Row 0 sits offset above the middle, so the current row,
        // whose centre is offset below row 0's, lands on the middle.
        float y = centerY - offset;
        for (int i = 0; i < layouts.size(); i++) {
            StaticLayout layout = layouts.get(i);
            if (i > 0) {
                // Same step as offsetOf, which keeps drawing and scrolling in agreement.
                y += layouts.get(i - 1).getHeight() / 2f + linePadding + layout.getHeight() / 2f;
            }
            float top = y - layout.getHeight() / 2f;
            // Rows wholly above or below the view are skipped.
            if (top > getHeight() || top + layout.getHeight() < 0) {
                continue;
            }
            TextPaint paint = i == currentLine ? currentPaint : normalPaint;
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            if (paint != normalPaint) {
                // A StaticLayout keeps the paint it was built with, so the highlighted row is laid
                // out again each frame with the highlight paint, at the same width and alignment.
                new StaticLayout(layout.getText(), paint, layout.getWidth(), layout.getAlignment(), 1f, 0f, false).draw(canvas);
            } else {
                layout.draw(canvas);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass handles whatever the detector returns false for.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setOnLrcClickListener(OnLrcClickListener onLrcClickListener) {
        this.onLrcClickListener = onLrcClickListener;
    }

    public interface OnLrcClickListener {
        void onClick();
    }
}
