/*
 * Binds the view with id distribute_webview, found inside the source view, into the target's
 * mCustomWebview field as a MyWebView, and clears that field again on unbind. The one-argument
 * constructor uses the target itself as the source, so the target must already hold the inflated
 * layout.
 */
package com.lorvevia.ergedd.view.ads;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.MyWebView;

public class AppDistributeView_ViewBinding implements Unbinder {
    private AppDistributeView target;

    @UiThread
    public AppDistributeView_ViewBinding(AppDistributeView target) {
        // The target view is its own source, so the lookup searches the target's own children.
        this(target, target);
    }

    @UiThread
    public AppDistributeView_ViewBinding(AppDistributeView target, View source) {
        this.target = target;

        target.mCustomWebview = Utils.findRequiredViewAsType(source, R.id.distribute_webview, "field 'mCustomWebview'", MyWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppDistributeView target = this.target;
        // A second unbind call fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCustomWebview = null;
    }
}
