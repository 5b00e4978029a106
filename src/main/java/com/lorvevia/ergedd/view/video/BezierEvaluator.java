/*
 * Computes points on a cubic Bézier curve for a PointF ValueAnimator, using the animator's start
 * and end values as the curve's end points and the two control points fixed at construction.
 */
package com.lorvevia.ergedd.view.video;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF point1 ;
    private PointF point2 ;

    public BezierEvaluator(PointF controlPoin1,PointF controlPoin2) {
        this.point1 = controlPoin1;
        this.point2 = controlPoin2;
    }

    /**
     * Applies (1-t)^3·P0 + 3t(1-t)^2·P1 + 3t^2(1-t)·P2 + t^3·P3 to x and y separately, so t = 0
     * gives the start point and t = 1 gives the end point; each call returns a new PointF.
     */
    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        PointF pointF = new PointF();
        pointF.x = (float) ((startValue.x*Math.pow(1-fraction,3))
                + (3*point1.x*fraction*Math.pow(1-fraction,2) )
                + (3*point2.x*Math.pow(fraction,2)*(1-fraction))
                + (endValue.x*Math.pow(fraction,3)));
        pointF.y = (float) ((startValue.y * Math.pow(1 - fraction, 3))
                + (3 * point1.y * fraction * Math.pow(1 - fraction, 2))
                + (3 * point2.y * Math.pow(fraction, 2) * (1 - fraction))
                + (endValue.y * Math.pow(fraction, 3)));

        return pointF;
    }
}
