/*
 * Connects a VideoPurchaseView to its layout: the constructor finds the view with id purchase_btn
 * under source and stores it as a TextView in the target's mPurchaseBtn field. unbind clears that
 * field and the binding's own reference. The one-argument constructor searches from the target
 * itself.
 */
package com.lorvevia.ergedd.view.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

/**
 * Binds mPurchaseBtn in VideoPurchaseView from layout_video_purchase.
 */
public class VideoPurchaseView_ViewBinding implements Unbinder {
  private VideoPurchaseView target;

  @UiThread
  public VideoPurchaseView_ViewBinding(VideoPurchaseView target) {
    this(target, target);
  }

  @UiThread
  public VideoPurchaseView_ViewBinding(VideoPurchaseView target, View source) {
    this.target = target;

    target.mPurchaseBtn = Utils.findRequiredViewAsType(source, R.id.purchase_btn, "field 'mPurchaseBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPurchaseView target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPurchaseBtn = null;
  }
}
