/*
 * Links the three image fields of a PLayerNativeAd to views found by id, and clears them again on
 * unbind.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class PLayerNativeAd_ViewBinding implements Unbinder {
    private PLayerNativeAd target;

    @UiThread
    public PLayerNativeAd_ViewBinding(PLayerNativeAd target) {
        // The one-argument form looks up the views inside the ad view itself.
        this(target, target);
    }

    @UiThread
    public PLayerNativeAd_ViewBinding(PLayerNativeAd target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not an ImageView.
        target.adImage = Utils.findRequiredViewAsType(source, R.id.bg_ad_image, "field 'adImage'", ImageView.class);
        target.adTag = Utils.findRequiredViewAsType(source, R.id.ad_tag, "field 'adTag'", ImageView.class);
        target.adLabel = Utils.findRequiredViewAsType(source, R.id.ad_label, "field 'adLabel'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PLayerNativeAd target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adImage = null;
        target.adTag = null;
        target.adLabel = null;
    }
}
