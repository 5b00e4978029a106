/*
 * Wires the dialog's retry_pay_btn and close views to purchase() and close() through debouncing
 * click listeners. It keeps both views so unbind can detach the listeners again.
 */
package com.lorvevia.ergedd.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class TimerSettingTipsDialog_ViewBinding implements Unbinder {
  private TimerSettingTipsDialog target;

  private View viewRetryPayBtn;

  private View viewClose;

  @UiThread
  public TimerSettingTipsDialog_ViewBinding(TimerSettingTipsDialog target) {
    // When only the dialog is given, views are looked up from its window's decor view, so
    // setContentView must already have run, as the dialog's constructor does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimerSettingTipsDialog_ViewBinding(final TimerSettingTipsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the message names the method the view was
    // meant for.
    view = Utils.findRequiredView(source, R.id.retry_pay_btn, "method 'purchase'");
    viewRetryPayBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchase();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbind is single-use; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops the reference it holds to the dialog.
    viewRetryPayBtn.setOnClickListener(null);
    viewRetryPayBtn = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
