/*
 * The state is toggleOn, and progress follows it from 0 to 1, either at once or through a 200 ms
 * animator. onDraw paints only from progress: a track colour blended from grey to green, a white
 * inner pill that shrinks as the switch turns on, and a knob that slides from the left end to the
 * right. The toggle, toggleOn, toggleOff and setToggle methods notify the listener. The
 * setToggleOn and setToggleOff methods change the state without notifying.
 */
package com.lorvevia.ergedd.view.togglebutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap toggles it unless the caller
 * sets its own click listener; every change of state is reported to {@link OnToggleChanged}.
 */
public class ToggleButton extends View {
    private static final int ON_COLOR = Color.parseColor("#4ebb7f");
    private static final int OFF_BORDER_COLOR = Color.parseColor("#dadbda");
    private static final int OFF_COLOR = Color.WHITE;
    private static final int SPOT_COLOR = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn = false;
    /**
     * 0 = off, 1 = on; animated in between.
     */
    private float progress = 0f;
    /**
     * Only one animation runs at a time: takeEffect cancels the old one and starts the new one
     * from the current progress.
     */
    private ValueAnimator animator;
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void toggle() {
        toggle(true);
    }

    /**
     * Flips the state and always notifies, with or without animation.
     */
    public void toggle(boolean animate) {
        toggleOn = !toggleOn;
        takeEffect(animate);
        notifyToggle();
    }

    /**
     * Always animates and notifies, even when the switch was already on; toggleOff does the same
     * for off.
     */
    public void toggleOn() {
        setToggleOn();
        notifyToggle();
    }

    public void toggleOff() {
        setToggleOff();
        notifyToggle();
    }

    /**
     * Sets the state (and reports it to the listener).
     */
    public void setToggle(boolean on, boolean animate) {
        toggleOn = on;
        takeEffect(animate);
        notifyToggle();
    }

    /**
     * Changes the state without telling the listener, for setting it from code without a callback.
     */
    public void setToggleOn() {
        setToggleOn(true);
    }

    public void setToggleOn(boolean animate) {
        toggleOn = true;
        takeEffect(animate);
    }

    public void setToggleOff() {
        setToggleOff(true);
    }

    public void setToggleOff(boolean animate) {
        toggleOn = false;
        takeEffect(animate);
    }

    public boolean getToggleOn() {
        return toggleOn;
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    private void notifyToggle() {
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    private void takeEffect(boolean animate) {
        float target = toggleOn ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
        }
        if (animate) {
            // The animation starts at the current progress. Toggling back at progress 0.4 animates
            // from 0.4 to 0 over the full 200 ms.
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(200);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 by 30 dp scaled by density; resolveSize keeps a size the parent
        // fixes and caps the size at the parent's limit. At density 2 this gives 100 by 60 px.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Mixes each channel linearly and truncates: t=0 gives from, t=1 gives to, and channels 0x00
     * and 0xFF at t=0.5 give 127.
     */
    private static int blend(int from, int to, float t) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
        return Color.argb(a, r, g, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // The track height is the smaller of the padded width and height, centred vertically, and
        // the track spans the full width. With w=100 and h=60, radius is 30 and the track is 100
        // by 60.
        float radius = Math.min(w, h) / 2f;
        float left = getPaddingLeft();
        float top = getPaddingTop() + (h - radius * 2) / 2f;
        rect.set(left, top, left + w, top + radius * 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(OFF_BORDER_COLOR, ON_COLOR, progress));
        canvas.drawRoundRect(rect, radius, radius, paint);

        // At least 2 px, or else a tenth of the radius; a radius of 30 gives 3.
        float border = Math.max(2f, radius / 10f);
        // The white pill covers the track except for a rim one border wide, so off looks like a
        // grey outline. It shrinks to nothing as progress reaches 1 and reveals the green fill.
        float innerScale = 1f - progress;
        if (innerScale > 0) {
            float cx = rect.centerX();
            float cy = rect.centerY();
            float hw = (w / 2f - border) * innerScale;
            float hh = (radius - border) * innerScale;
            RectF inner = new RectF(cx - hw, cy - hh, cx + hw, cy + hh);
            paint.setColor(OFF_COLOR);
            canvas.drawRoundRect(inner, hh, hh, paint);
        }

        float spotRadius = radius - border;
        // The knob centre runs from one radius inside the left end to one radius inside the right
        // end. With left 0, w=100 and radius 30 that is x=30 to x=70, so progress 0.5 puts it at
        // 50.
        float startX = left + radius;
        float endX = left + w - radius;
        float spotX = startX + (endX - startX) * progress;
        paint.setColor(SPOT_COLOR);
        canvas.drawCircle(spotX, rect.centerY(), spotRadius, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
