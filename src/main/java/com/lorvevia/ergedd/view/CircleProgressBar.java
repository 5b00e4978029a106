/*
 * Draws a circular progress ring with an optional percentage label in the centre. The stroke
 * width, maximum and text-visibility setters only store their values, and they take effect on the
 * next draw. Only the two setProgress variants request a redraw.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.Utility;

public class CircleProgressBar extends View {

    private int maxProgress = 100;
    private int progress = 0;
    private int strokeWidth = 4;
    private boolean isTextVisible = true;

    RectF oval = new RectF();
    Paint paint = new Paint();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();

        int height = getHeight();

        // A non-square view draws in a square of its smaller side anchored at the top-left; for
        // example, 200×150 draws in 150×150.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }

        int white = getContext().getResources().getColor(R.color.white);
        int white20 = getContext().getResources().getColor(R.color.black20);
        int blue = getContext().getResources().getColor(R.color.main_color);

        paint.setAntiAlias(true);
        paint.setColor(white);
        canvas.drawColor(Color.TRANSPARENT);
        int realStrokeWidth = Utility.dp2px(getContext(), strokeWidth);
        paint.setStrokeWidth(realStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The oval is inset by half the stroke so the whole stroke stays inside the view; if dp2px
        // returns 8 px, the oval spans 4 to side − 4.
        oval.top = oval.left = realStrokeWidth / 2;
        oval.right = width - realStrokeWidth / 2;
        oval.bottom = height - realStrokeWidth / 2;
        paint.setColor(white20);
        canvas.drawArc(oval, -90, 360, false, paint);
        paint.setColor(blue);
        // The arc starts at the top (−90°) and sweeps clockwise in proportion; for example, 25 of
        // 100 gives 90°. The float cast stops the fraction from truncating to zero.
        canvas.drawArc(oval, -90, ((float) progress / maxProgress) * 360, false, paint);
        if (isTextVisible) {
            paint.setStrokeWidth(5);
            String text = progress + "%";
            // The text size is a quarter of the side, and the baseline sits half of that below the
            // centre, which roughly centres the digits vertically.
            int textHeight = height / 4;
            paint.setTextSize(textHeight);

            int textWidth = (int) paint.measureText(text, 0, text.length());

            paint.setStyle(Paint.Style.FILL);

            canvas.drawText(text, width / 2 - textWidth / 2, height / 2 + textHeight / 2, paint);
        }


    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * postInvalidate queues the redraw for the UI thread, so this variant may be called from a
     * worker thread.
     */
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setTextVisible(boolean isTextVisible) {
        this.isTextVisible = isTextVisible;
    }

    public int getMaxProgress() {
        return maxProgress;
    }
}
