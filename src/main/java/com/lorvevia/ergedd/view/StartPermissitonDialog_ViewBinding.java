/*
 * Binds the dialog's button and message views for ButterKnife and routes the button's clicks to
 * gotoRequest; unbind undoes all of it.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class StartPermissitonDialog_ViewBinding implements Unbinder {
  private StartPermissitonDialog target;

  private View confirmBtnView;

  @UiThread
  public StartPermissitonDialog_ViewBinding(StartPermissitonDialog target) {
    // With no root given, the search runs over the dialog window's decor view, so setContentView
    // must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartPermissitonDialog_ViewBinding(final StartPermissitonDialog target, View source) {
    this.target = target;

    View view;
    // Throws if btn_confirm is missing, and the text names the field and method in that error. The
    // view is kept in confirmBtnView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmBtn' and method 'gotoRequest'");
    target.mConfirmBtn = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRequest(clicked);
      }
    });
    target.mDialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'mDialogContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartPermissitonDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirmBtn = null;
    target.mDialogContent = null;

    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
