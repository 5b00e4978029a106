/*
 * Draws a three-stage signal indicator anchored at the bottom-left corner: a filled dot and two
 * quarter arcs around it. Exactly one of the three is drawn dark and the others light. A
 * background Timer moves the dark stage forward every 500 ms and requests a redraw with
 * postInvalidate, which works from a non-UI thread. stopAnim cancels the timer created by the most
 * recent startAnim.
 */
package com.lorvevia.ergedd.view.pulltorefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.util.ScreenUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RadarView extends View {

    private Paint mPaint;
    /**
     * Index of the dark element: 0 for the dot, 1 for the inner arc, 2 for the outer arc.
     */
    private int mCurrent;

    private static final int TOTAL_STATUS = 3;

    /**
     * Sizes are converted to pixels once, when the class loads.
     */
    private static float POINT_RADIUS = ScreenUtils.dp2px(1.5f);
    private static float WAVE_WIDTH = ScreenUtils.dp2px(2);
    private RectF mRectF;
    private Timer mTimer;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectF = new RectF();

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCurrent == 0 ? Color.rgb(102, 102, 102) : Color.rgb(192, 192, 192));
        // The centre sits POINT_RADIUS in from the left and bottom edges, so the whole dot fits
        // inside the view.
        canvas.drawCircle(POINT_RADIUS, getHeight() - POINT_RADIUS, POINT_RADIUS, mPaint);

        mPaint.setStrokeWidth(WAVE_WIDTH);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mCurrent == 1 ? Color.rgb(102, 102, 102) : Color.rgb(192, 192, 192));

        // This oval is centred on the dot with half-axes width/3 and height/3, using integer
        // division. For example, a 90x90 view gives radii of 30.
        mRectF.set(-getWidth() / 3 + POINT_RADIUS, getHeight() * 2 / 3 - POINT_RADIUS, getWidth() / 3 + POINT_RADIUS,
                getHeight() * 4 / 3 - POINT_RADIUS);
        // The start angle 270 points straight up, and the 90-degree sweep runs clockwise to the
        // right, giving the upper-right quarter around the dot.
        canvas.drawArc(mRectF, 270, 90, false, mPaint);

        mPaint.setColor(mCurrent == 2 ? Color.rgb(102, 102, 102) : Color.rgb(192, 192, 192));
        // This is the same centre with half-axes 2*width/3 and 2*height/3. For example, a 90x90
        // view gives radii of 60.
        mRectF.set(-getWidth() * 2 / 3 + POINT_RADIUS, getHeight() / 3 - POINT_RADIUS,
                getWidth() * 2 / 3 + POINT_RADIUS, getHeight() * 5 / 3 - POINT_RADIUS);
        canvas.drawArc(mRectF, 270, 90, false, mPaint);
    }


    public void startAnim() {
        mTimer = new Timer();
        // The first tick comes after 500 ms, then one every 500 ms.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Increment then modulo cycles the stage 0, 1, 2, 0. This runs on the Timer's
                // thread, not the UI thread.
                mCurrent = ++mCurrent % TOTAL_STATUS;
                postInvalidate();
            }
        },500,500);
    }

    public void stopAnim() {
        if (mTimer != null) {
            // A cancelled Timer cannot schedule again, so startAnim always creates a new one.
            mTimer.cancel();
        }
    }
}
