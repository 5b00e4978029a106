/*
 * Connects PermissitonConfirmTipsDialog's four annotated fields and its two click handlers to
 * views found by id, and unbind undoes that. The one-argument constructor searches the dialog
 * window's decor view; each required lookup throws if the id is missing or has the wrong view
 * type, using the quoted field and method names in its message. Clicks go through
 * DebouncingOnClickListener to gotoRequest or gotoDenined. After the first unbind, target is null,
 * so a second unbind throws IllegalStateException.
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

public class PermissitonConfirmTipsDialog_ViewBinding implements Unbinder {
  private PermissitonConfirmTipsDialog target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view7f090186;

  private View view7f090183;

  @UiThread
  public PermissitonConfirmTipsDialog_ViewBinding(PermissitonConfirmTipsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissitonConfirmTipsDialog_ViewBinding(final PermissitonConfirmTipsDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmBtn' and method 'gotoRequest'");
    target.mConfirmBtn = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'", Button.class);
    view7f090186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRequest(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mCancelBtn' and method 'gotoDenined'");
    target.mCancelBtn = Utils.castView(view, R.id.btn_cancel, "field 'mCancelBtn'", Button.class);
    view7f090183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoDenined(p0);
      }
    });
    target.mDialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'mDialogContent'", TextView.class);
    target.mDialogMessage = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'mDialogMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissitonConfirmTipsDialog target = this.target;
    // Guards against a second unbind, since target is set to null right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirmBtn = null;
    target.mCancelBtn = null;
    target.mDialogContent = null;
    target.mDialogMessage = null;

    // Listeners are cleared before the references are dropped; otherwise the anonymous listeners
    // would still call into the old target.
    view7f090186.setOnClickListener(null);
    view7f090186 = null;
    view7f090183.setOnClickListener(null);
    view7f090183 = null;
  }
}
