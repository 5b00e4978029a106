// Stand-in for ScalableVideoView's base view (not served by any registry), under the name and member names the
// app's VideoViewProxy classes extend: a TextureView that fits the video it shows by a ScalableType. d(w, h) (also
// a(w, h)) applies the fit for a video of that size; c() and a() tell whether the video plays, which only a
// subclass that plays can know (false here); isPlaying() is the form the old player screen calls it in (returns a()).
// b (newer proxy) and d (older proxy) are the Surface a subclass draws the video on.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

public class ScalableVideo extends TextureView {
    protected ScalableType mScalableType = ScalableType.NONE;
    protected Surface b;
    protected Surface d;

    public ScalableVideo(Context context) {
        this(context, null);
    }

    public ScalableVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableVideo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScalableType(ScalableType scalableType) {
        mScalableType = scalableType;
        d(getVideoWidth(), getVideoHeight());
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    /** Whether the video plays. */
    public boolean c() {
        return false;
    }

    /** Whether the video plays. */
    public boolean a() {
        return false;
    }

    /** Whether the video plays (as a()). */
    public boolean isPlaying() {
        return a();
    }

    /** Fits a video of this size into the view. */
    public void d(int videoWidth, int videoHeight) {
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        Matrix matrix = new ScaleManager(new Size(getWidth(), getHeight()), new Size(videoWidth, videoHeight))
                .getScaleMatrix(mScalableType);
        if (matrix != null) {
            setTransform(matrix);
        }
    }

    /** Fits a video of this size into the view (as d). */
    public void a(int videoWidth, int videoHeight) {
        d(videoWidth, videoHeight);
    }
}
