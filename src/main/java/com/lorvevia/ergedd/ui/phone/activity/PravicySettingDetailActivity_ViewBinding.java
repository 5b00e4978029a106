/*
 * Finds the two required TextViews of the permission detail activity and stores them in its
 * mRedirect and mContent fields. unbind clears those fields, and a second call to unbind throws.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class PravicySettingDetailActivity_ViewBinding implements Unbinder {
  public PravicySettingDetailActivity target;

  @UiThread
  public PravicySettingDetailActivity_ViewBinding(PravicySettingDetailActivity target) {
    // Searches from the window's decor view, so both ids must be present in the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PravicySettingDetailActivity_ViewBinding(PravicySettingDetailActivity target,
      View source) {
    this.target = target;

    target.mRedirect = Utils.findRequiredViewAsType(source, R.id.redirect, "field 'mRedirect'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PravicySettingDetailActivity target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRedirect = null;
    target.mContent = null;
  }
}
