/*
 * Connects VipFreePaySuccessActivity to its layout. It looks up the record button, stores it in
 * the activity's field and routes its clicks to onViewClicked; unbind undoes both steps.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class VipFreePaySuccessActivity_ViewBinding implements Unbinder {
  public VipFreePaySuccessActivity target;

  public View vipRecordBtnView;

  @UiThread
  public VipFreePaySuccessActivity_ViewBinding(VipFreePaySuccessActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipFreePaySuccessActivity_ViewBinding(final VipFreePaySuccessActivity target,
                                               View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the text passed here names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.vip_record_btn, "field 'vipRecordBtn' and method 'onViewClicked'");
    target.vipRecordBtn = Utils.castView(view, R.id.vip_record_btn, "field 'vipRecordBtn'", TextView.class);
    vipRecordBtnView = view;
    // DebouncingOnClickListener drops a click that follows the previous one too closely, so a
    // double tap opens the record screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipFreePaySuccessActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipRecordBtn = null;

    // Removing the listener breaks the view's reference back to the activity.
    vipRecordBtnView.setOnClickListener(null);
    vipRecordBtnView = null;
  }
}
