// Stand-in for SVGAPlayer's SVGAImageView (not served by any registry), with the obfuscated member names the app
// calls: y() starts the animation, F(clear) stops it (clearing the drawable when asked), u() and E() are calls the
// app makes after starting, with nothing to do on a plain view. An SVGADrawable has no frames here, so a started
// animation finishes at once: the callback hears onFinished on the main thread (or nothing when the view holds no
// SVGADrawable). Otherwise a plain ImageView.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import standin.MainThread;

public class SVGAImageView extends ImageView {
    public enum FillMode {
        Backward, Forward
    }

    private boolean mAutoPlay = true;
    private int loops;
    private boolean clearsAfterStop = true;
    private FillMode fillMode = FillMode.Forward;
    private SVGACallback callback;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Starts the animation. */
    public void y() {
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        animating = true;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!animating) {
                    return;
                }
                animating = false;
                if (clearsAfterStop) {
                    setImageDrawable(null);
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    /** Called by the app after y(); nothing to do on a plain view. */
    public void u() {
    }

    /** Called by the app after y(); nothing to do on a plain view. */
    public void E() {
    }

    /** Stops the animation; clear drops the drawable. */
    public void F(boolean clear) {
        animating = false;
        if (clear) {
            setImageDrawable(null);
        }
    }
}
