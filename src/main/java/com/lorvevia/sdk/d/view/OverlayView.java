package com.lorvevia.sdk.d.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.sdk.ad.common.model.AdConfig;

/**
 * A view laid over an ad's container (the whole container) that subclasses draw on; it knows the
 * ad's config and area.
 */
public class OverlayView extends View {

    protected final AdConfig adConfig;
    protected final Rect adBounds;
    protected final int adWidth;
    protected final int adHeight;
    protected final int adTop;

    public OverlayView(Context context, ViewGroup parent, AdConfig adConfig, Rect bounds, int width, int height, int top) {
        super(context);
        this.adConfig = adConfig;
        this.adBounds = bounds;
        this.adWidth = width;
        this.adHeight = height;
        this.adTop = top;
        setWillNotDraw(false);
        if (parent != null) {
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
