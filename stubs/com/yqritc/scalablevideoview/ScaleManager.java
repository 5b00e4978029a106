// Stand-in for ScalableVideoView's ScaleManager (not served by any registry): the TextureView transform that fits a
// video of one size into a view of another for a ScalableType (a TextureView stretches the video to the view
// unless transformed). Null when either size is empty.
package com.yqritc.scalablevideoview;

import android.graphics.Matrix;

public class ScaleManager {
    private final Size viewSize;
    private final Size videoSize;

    public ScaleManager(Size viewSize, Size videoSize) {
        this.viewSize = viewSize;
        this.videoSize = videoSize;
    }

    public Matrix getScaleMatrix(ScalableType type) {
        float vw = viewSize.getWidth();
        float vh = viewSize.getHeight();
        float w = videoSize.getWidth();
        float h = videoSize.getHeight();
        if (vw <= 0 || vh <= 0 || w <= 0 || h <= 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        switch (type) {
            case NONE:
                matrix.setScale(w / vw, h / vh, 0, 0);
                break;
            case FIT_XY:
                break;
            case FIT_START:
                fit(matrix, Math.min(vw / w, vh / h), 0, 0);
                break;
            case FIT_END:
                fit(matrix, Math.min(vw / w, vh / h), vw, vh);
                break;
            case CENTER:
                matrix.setScale(w / vw, h / vh, vw / 2, vh / 2);
                break;
            case CENTER_CROP:
                fit(matrix, Math.max(vw / w, vh / h), vw / 2, vh / 2);
                break;
            case CENTER_INSIDE:
                if (w <= vw && h <= vh) {
                    matrix.setScale(w / vw, h / vh, vw / 2, vh / 2);
                } else {
                    fit(matrix, Math.min(vw / w, vh / h), vw / 2, vh / 2);
                }
                break;
            case FIT_CENTER:
            default:
                fit(matrix, Math.min(vw / w, vh / h), vw / 2, vh / 2);
                break;
        }
        return matrix;
    }

    /** The video drawn at scale s (of its own size), placed around the pivot. */
    private void fit(Matrix matrix, float s, float pivotX, float pivotY) {
        float sx = videoSize.getWidth() * s / viewSize.getWidth();
        float sy = videoSize.getHeight() * s / viewSize.getHeight();
        matrix.setScale(sx, sy, pivotX, pivotY);
    }
}
