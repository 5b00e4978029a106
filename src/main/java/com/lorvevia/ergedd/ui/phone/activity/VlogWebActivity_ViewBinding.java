/*
 * Binds VlogWebActivity's share and back image views into mShareBtn and mBack, searching from the
 * window's decor view or from a given root. unbind clears both fields and throws if it is called
 * twice.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class VlogWebActivity_ViewBinding implements Unbinder {
  public VlogWebActivity target;

  @UiThread
  public VlogWebActivity_ViewBinding(VlogWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VlogWebActivity_ViewBinding(VlogWebActivity target, View source) {
    this.target = target;

    // Both ids must exist in the layout as ImageViews, or binding throws with the field name in
    // the message.
    target.mShareBtn = Utils.findRequiredViewAsType(source, R.id.shareBtn, "field 'mShareBtn'", ImageView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VlogWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareBtn = null;
    target.mBack = null;
  }
}
