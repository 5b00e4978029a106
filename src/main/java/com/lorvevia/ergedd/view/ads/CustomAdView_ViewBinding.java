/*
 * Binds the view with id custom_ad, found inside the source view, into CustomAdView's
 * mCustomWebview field as a WebView, and clears that field again on unbind. CustomAdView's own
 * init inflates its layout and binds through ButterKnife, so the lookup finds the inflated child.
 */
package com.lorvevia.ergedd.view.ads;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class CustomAdView_ViewBinding implements Unbinder {
    private CustomAdView target;

    @UiThread
    public CustomAdView_ViewBinding(CustomAdView target) {
        // The target is passed as its own source, so the lookup searches the target's children.
        this(target, target);
    }

    @UiThread
    public CustomAdView_ViewBinding(CustomAdView target, View source) {
        this.target = target;

        target.mCustomWebview = Utils.findRequiredViewAsType(source, R.id.custom_ad, "field 'mCustomWebview'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomAdView target = this.target;
        // Repeated unbinding throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCustomWebview = null;
    }
}
