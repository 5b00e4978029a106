/*
 * This ButterKnife Unbinder for PurchaseView looks up purchase_btn in the source view as a
 * required TextView, assigns it to mPurchaseBtn, and unbind clears that field.
 */
package com.lorvevia.ergedd.view.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class PurchaseView_ViewBinding implements Unbinder {
  private PurchaseView target;

  @UiThread
  public PurchaseView_ViewBinding(PurchaseView target) {
    // The target view itself is used as the root in which purchase_btn is looked up.
    this(target, target);
  }

  @UiThread
  public PurchaseView_ViewBinding(PurchaseView target, View source) {
    this.target = target;

    target.mPurchaseBtn = Utils.findRequiredViewAsType(source, R.id.purchase_btn, "field 'mPurchaseBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseView target = this.target;
    // A second unbind call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPurchaseBtn = null;
  }
}
