/*
 * Draws a square, round play/pause control: a full ring, a progress arc over it that starts at the
 * top, and one of two icons stretched over the whole view. A tap flips the playing flag at once
 * and asks the ControllerListener; if the listener answers false, the flip is undone. playOrPause
 * sets the state from code and only informs the listener. onMeasure makes the size square, sets
 * the stroke widths from it and clears the cached rectangles, which onDraw then rebuilds.
 */
package com.lorvevia.ergedd.view.audio.play;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.Utility;

public class AudioPlayerControllerView extends View {

    private Paint borderPaint;
    private Paint paddingPaint;
    private RectF borderRectF;
    private RectF paddingBorderRectF;
    private RectF bitmapRectF;
    private Bitmap playBitmap;
    private Bitmap pauseBitmap;
    /**
     * Its reply to a tap decides whether the new state is kept; it is also told of changes made
     * through playOrPause.
     */
    private ControllerListener mListener;

    private int mediaPlay = R.drawable.icon_media_audio_bbk_play;
    private int mediaPause = R.drawable.icon_media_audio_bbk_pause;
    private float borderWidth = 1;
    private float paddingBorderWidth = 2;
    private int width, height;
    private int borderColor = Color.argb(0xff, 0xff, 0xB3, 0x37);
    private int paddingBorderColor = Color.argb(0xb2, 0xff, 0xB3, 0x37);
    /**
     * Percent of a full turn, kept without clamping; the arc sweeps progress * 3.6 degrees.
     */
    private int progress = 0;
    /**
     * True draws playBitmap, false draws pauseBitmap.
     */
    private boolean isPlay = false;

    public AudioPlayerControllerView(Context context) {
        this(context, null);
    }

    public AudioPlayerControllerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerControllerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index into the styleable array, so indices 0 to 4 must follow
        // that array's order; each falls back to the field's default above.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayerControllerView);
        borderColor = typedArray.getColor(0, borderColor);
        paddingBorderColor = typedArray.getColor(3, paddingBorderColor);
        progress = typedArray.getInteger(4, progress);
        mediaPlay = typedArray.getResourceId(2, mediaPlay);
        mediaPause = typedArray.getResourceId(1, mediaPause);
        typedArray.recycle();

        // The paints need the colours just read and the bitmaps need the resource ids, so both
        // init calls must come after the attribute read.
        initPaint();
        initMediaResource();

        setOnClickListener(v -> {
            Utility.disableFor500m(v);
            // The state flips before the listener is asked, so the listener receives the new
            // value; a false reply restores the old value and no redraw is posted.
            isPlay = !isPlay;
            if (mListener != null) {
                if (mListener.audioPlayOrPause(isPlay, true)) {
                    postInvalidate();
                } else {
                    isPlay = !isPlay;
                }
            }
        });
    }


    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }


    private void initBorder() {
        // Strokes scale with the side length: a 100 px view gets a 6.25 px ring and an 11.5 px
        // progress arc.
        this.borderWidth = width * 0.0625f;
        this.paddingBorderWidth = width * 0.115f;

        borderPaint.setStrokeWidth(borderWidth);
        paddingPaint.setStrokeWidth(paddingBorderWidth);
    }

    private void initMediaResource() {
        playBitmap = BitmapFactory.decodeResource(getResources(), mediaPlay);
        pauseBitmap = BitmapFactory.decodeResource(getResources(), mediaPause);
    }

    private void initPaint() {
        borderPaint = new Paint();
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);

        paddingPaint = new Paint();
        paddingPaint.setStrokeCap(Paint.Cap.ROUND);
        paddingPaint.setStyle(Paint.Style.STROKE);
        paddingPaint.setAntiAlias(true);
        paddingPaint.setColor(paddingBorderColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rectangles are built lazily from the current size and stay cached until onMeasure clears
        // them. Each is inset by its own stroke width; because a stroke is centred on its path,
        // this leaves half a stroke of gap to the edge.
        if (borderRectF == null) {
            borderRectF = new RectF();
            borderRectF.left = 0 + borderWidth;
            borderRectF.top = 0 + borderWidth;
            borderRectF.right = width - borderWidth;
            borderRectF.bottom = height - borderWidth;
        }

        if (paddingBorderRectF == null) {
            paddingBorderRectF = new RectF();
            paddingBorderRectF.left = 0 + paddingBorderWidth;
            paddingBorderRectF.top = 0 + paddingBorderWidth;
            paddingBorderRectF.right = width - paddingBorderWidth;
            paddingBorderRectF.bottom = height - paddingBorderWidth;
        }

        canvas.drawArc(borderRectF, 0, 360, false, borderPaint);

        // Android angles run clockwise from three o'clock, so 270 starts the arc at the top.
        // Progress 25 gives a 90-degree sweep ending at three o'clock, and 100 gives a full
        // circle.
        float sweepAngle = progress * 3.6f;
        canvas.drawArc(paddingBorderRectF, 270, sweepAngle, false, paddingPaint);

        if (bitmapRectF == null) {
            // Using width for both sides works because onMeasure made width equal height.
            bitmapRectF = new RectF(0, 0, width, width);
        }
        canvas.drawBitmap(isPlay ? playBitmap : pauseBitmap, null, bitmapRectF, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // The larger side wins, so an 80 by 100 spec becomes 100 by 100.
        width = height = Math.max(width, height);
        // These are cleared so the next onDraw rebuilds them for the new size; initBorder has to
        // run here because it reads width.
        borderRectF = null;
        paddingBorderRectF = null;
        bitmapRectF = null;
        initBorder();
        setMeasuredDimension(width, height);
    }

    public void playOrPause(boolean isPlay) {
        // Asking for the current state does nothing and does not notify the listener.
        if (this.isPlay == isPlay) {
            return;
        }
        this.isPlay = isPlay;
        postInvalidate();

        if (mListener != null) {
            // isClick is false and the reply is ignored, since this change came from code, not a
            // tap.
            mListener.audioPlayOrPause(this.isPlay, false);
        }
    }

    public void setControllerListener(ControllerListener listener) {
        this.mListener = listener;
    }

    public void setMediaResource(@DrawableRes int playResId, @DrawableRes int pauseResId) {
        this.mediaPlay = playResId;
        this.mediaPause = pauseResId;
        // Decoded right away so the next draw already uses the new icons.
        playBitmap = BitmapFactory.decodeResource(getResources(), playResId);
        pauseBitmap = BitmapFactory.decodeResource(getResources(), pauseResId);
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setProgressTheme(int borderColor, int paddingColor) {
        this.borderColor = borderColor;
        this.paddingBorderColor = paddingColor;
        // The paints are updated directly because initPaint copies the colours only once, at
        // construction.
        borderPaint.setColor(borderColor);
        paddingPaint.setColor(paddingColor);
        postInvalidate();
    }

    /**
     * The boolean reply to a tap decides whether the toggle sticks; isClick tells taps apart from
     * playOrPause calls.
     */
    public interface ControllerListener {

        /**
         * 播放或暂停
         */
        boolean audioPlayOrPause(boolean state, boolean isClick);
    }

}
