/*
 * Binds the confirm button of a VipOpenDialog to its field and to a debounced click handler, and
 * undoes both on unbind.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class VipOpenDialog_ViewBinding implements Unbinder {
  private VipOpenDialog target;

  private View btnConfirmView;

  @UiThread
  public VipOpenDialog_ViewBinding(VipOpenDialog target) {
    // A dialog is not a view, so the button is searched for in its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipOpenDialog_ViewBinding(final VipOpenDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click. castView then throws if the view found is
    // not a Button.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // Debouncing drops a click that arrives too soon after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipOpenDialog target = this.target;
    // Unbind may run only once; a second call throws, because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirm = null;

    // Removing the listener drops its reference to the dialog before the held view is released.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
