/*
 * Binds the CommonNavView tab layout field for ButterKnife. Construction looks up smart_top_bar in
 * the source view and assigns it, failing if the view is missing or has the wrong type. unbind
 * sets the field to null again.
 */
package com.lorvevia.ergedd.view.nav;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.CustomSmartTabLayout;

public class CommonNavView_ViewBinding implements Unbinder {
  private CommonNavView target;

  @UiThread
  public CommonNavView_ViewBinding(CommonNavView target) {
    this(target, target);
  }

  @UiThread
  public CommonNavView_ViewBinding(CommonNavView target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.smart_top_bar, "field 'mTabLayout'", CustomSmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonNavView target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
  }
}
