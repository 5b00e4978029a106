/*
 * Binds the help screen's single image view to its activity field by id and clears it in unbind(),
 * which throws if called a second time.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class IntegralExchangeHelpActivity_ViewBinding implements Unbinder {
  public IntegralExchangeHelpActivity target;

  @UiThread
  public IntegralExchangeHelpActivity_ViewBinding(IntegralExchangeHelpActivity target) {
    // Looks up views from the decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralExchangeHelpActivity_ViewBinding(IntegralExchangeHelpActivity target, View source) {
    this.target = target;

    target.integralExchangeHelpImg = Utils.findRequiredViewAsType(source, R.id.integral_exchange_help_img, "field 'integralExchangeHelpImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralExchangeHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.integralExchangeHelpImg = null;
  }
}
