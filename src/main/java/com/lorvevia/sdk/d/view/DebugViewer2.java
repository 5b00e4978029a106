/*
 * Draws a debug overlay over an ad area, but only when the SDK config reports debug mode;
 * otherwise only what OverlayView draws appears. The overlay is a translucent black mask across
 * bounds, an optional blue highlight rectangle, a small blue marker square and a red frame along
 * the edges of bounds.
 */
package com.lorvevia.sdk.d.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.lorvevia.sdk.config.SdkConfig;
import com.lorvevia.sdk.base.util.ColorUtil;
import com.lorvevia.sdk.ad.common.MarkerPosition;
import com.lorvevia.sdk.ad.common.model.AdConfig;

public class DebugViewer2 extends OverlayView {
    Paint markerPaint = new Paint();
    Paint borderPaint = new Paint();
    Paint maskPaint = new Paint();
    Paint highlightPaint = new Paint();

    Rect bounds;
    Rect highlightRect;

    public DebugViewer2(Context context, ViewGroup parent, AdConfig adConfig, Rect bounds, Rect highlightRect) {
        super(context, parent, adConfig, bounds, bounds.width(), bounds.height(), bounds.top);
        this.bounds = bounds;
        this.highlightRect = highlightRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shapes are painted in this order, so later ones cover earlier ones: the mask lies
        // under the highlight, the marker and the frame.
        if (SdkConfig.getInstance().isDebug()) {
            maskPaint.setColor(ColorUtil.withAlpha(Color.BLACK, 0.3f));
            canvas.drawRect(bounds, maskPaint);

            // highlightRect may be null, and then no highlight is drawn.
            if (highlightRect != null) {
                highlightPaint.setColor(ColorUtil.withAlpha(Color.BLUE, 0.6f));
                canvas.drawRect(highlightRect, highlightPaint);
            }

            // 绘制MarkerPosition所在的矩形位置
            int markerX = MarkerPosition.x;
            int markerY = MarkerPosition.y;
            // 绘制Marker矩形区域的反馈
            markerPaint.setColor(Color.BLUE);
            // The marker is a fixed 20-pixel square whose top-left corner sits at the static
            // MarkerPosition coordinates. For example, x=50 and y=80 give the rect (50, 80, 70,
            // 100).
            Rect markerRect = new Rect(markerX, markerY, markerX + 20, markerY + 20);
            canvas.drawRect(markerRect, markerPaint);

            // 绘制广告区域的4个边
            int borderLine = 10;
            // The frame is four strips, each 10 pixels thick, placed inside bounds so that no
            // strip reaches outside the ad area.
            int adY = bounds.top;
            int adX = bounds.left;
            int adRight = bounds.right;
            borderPaint.setColor(Color.RED);
            // 上
            Rect top = new Rect(adX, adY, adRight, adY + borderLine);
            canvas.drawRect(top, borderPaint);
            // 左
            Rect left = new Rect(adX, adY,
                    adX + borderLine, adY + bounds.height());
            canvas.drawRect(left, borderPaint);
            // 右
            Rect right = new Rect(adRight - borderLine, adY,
                    adRight, adY + bounds.height());
            canvas.drawRect(right, borderPaint);
            // 下
            Rect bottom = new Rect(adX, (adY + bounds.height() - borderLine),
                    adRight, adY + bounds.height());
            canvas.drawRect(bottom, borderPaint);

        }

    }
}
