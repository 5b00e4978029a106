/*
 * Implements ButterKnife's Unbinder for WebActivity. The constructor finds the record and QR code
 * image views under a root view, stores them on the target, and sends their clicks to
 * onViewClicked. unbind clears the fields and listeners again.
 */
package com.lorvevia.ergedd.ui.phone;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class WebActivity_ViewBinding implements Unbinder {
  public WebActivity target;

  public View myVipRecordView;

  public View myVipQrcodeView;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // Uses the window's decor view as the root, so it must run after the activity's content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the view is absent from the layout.
    view = Utils.findRequiredView(source, R.id.my_vip_record, "field 'myVipRecord' and method 'onViewClicked'");
    target.myVipRecord = Utils.castView(view, R.id.my_vip_record, "field 'myVipRecord'", ImageView.class);
    myVipRecordView = view;
    // DebouncingOnClickListener ignores clicks that arrive in rapid succession, so onViewClicked
    // runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_vip_qrcode, "field 'myVipQrcode' and method 'onViewClicked'");
    target.myVipQrcode = Utils.castView(view, R.id.my_vip_qrcode, "field 'myVipQrcode'", ImageView.class);
    myVipQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // unbind works only once. The target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myVipRecord = null;
    target.myVipQrcode = null;

    // Removing listeners and dropping view references leaves the binding holding nothing after
    // unbind.
    myVipRecordView.setOnClickListener(null);
    myVipRecordView = null;
    myVipQrcodeView.setOnClickListener(null);
    myVipQrcodeView = null;
  }
}
