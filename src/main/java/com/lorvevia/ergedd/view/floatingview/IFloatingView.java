/*
 * Declares a chainable API for showing, attaching and removing a floating magnet view; most
 * methods return FloatingView so calls can be chained.
 */
package com.lorvevia.ergedd.view.floatingview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface IFloatingView {
    FloatingView add(String url, boolean backgroundTransparent);

    FloatingView layoutParams(ViewGroup.LayoutParams params);

    /**
     * Set magnet view event listener
     */
    FloatingView listener(MagnetViewListener magnetViewListener);

    FloatingMagnetView getView();

    /**
     * attach a frameLayout
     */
    FloatingView attach(FrameLayout frameLayout);

    /**
     * Overloads let the view be attached to an Activity or to a given FrameLayout.
     */
    FloatingView attach(Activity activity);

    FloatingView detach(Activity activity);

    /**
     * detach a frameLayout
     */
    FloatingView detach(FrameLayout frameLayout);

    FloatingView remove();
}
