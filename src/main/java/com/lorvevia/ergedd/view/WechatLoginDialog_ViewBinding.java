/*
 * Wires WechatLoginDialog's annotated fields and click handlers to views found under a root view,
 * and undoes this in unbind. The constructor fills seven fields and puts debounced listeners on
 * the checkbox, the login button and the close view. unbind nulls those fields and listeners so
 * the views stop referencing the dialog, and it may run only once.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class WechatLoginDialog_ViewBinding implements Unbinder {
  private WechatLoginDialog target;

  /**
   * The three clickable views are kept only so that unbind can remove their listeners.
   */
  private View loginChoiceView;

  private View accountLoginBtnView;

  private View closeView;

  @UiThread
  public WechatLoginDialog_ViewBinding(WechatLoginDialog target) {
    // Uses the dialog window's decor view as the lookup root, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView()
        );
  }

  @UiThread
  public WechatLoginDialog_ViewBinding(final WechatLoginDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing or its view has another type, so the layout must
    // contain every bound id.
    target.accountLoginTv = Utils.findRequiredViewAsType(source, R.id.account_login_tv, "field 'accountLoginTv'", TextView.class);
    target.accountNoLoginIcon = Utils.findRequiredViewAsType(source, R.id.account_no_login_icon, "field 'accountNoLoginIcon'", ImageView.class);
    target.accountNoLoginText = Utils.findRequiredViewAsType(source, R.id.account_no_login_text, "field 'accountNoLoginText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_choice, "field 'loginChoice' and method 'onViewClicked'");
    target.loginChoice = Utils.castView(view, R.id.login_choice, "field 'loginChoice'", ImageView.class);
    loginChoiceView = view;
    // The debounced listener forwards to onViewClicked, which switches on the view id; the
    // checkbox and the close view share this handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_login_btn, "field 'accountLoginBtn' and method 'login'");
    target.accountLoginBtn = Utils.castView(view, R.id.account_login_btn, "field 'accountLoginBtn'", LinearLayout.class);
    accountLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.accountPricyLayout = Utils.findRequiredViewAsType(source, R.id.account_pricy_layout, "field 'accountPricyLayout'", LinearLayout.class);
    target.loginInfo = Utils.findRequiredViewAsType(source, R.id.account_login_info, "field 'loginInfo'", TextView.class);
    // The close view has no field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    closeView = view;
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
    WechatLoginDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountLoginTv = null;
    target.accountNoLoginIcon = null;
    target.accountNoLoginText = null;
    target.loginChoice = null;
    target.accountLoginBtn = null;
    target.accountPricyLayout = null;
    target.loginInfo = null;

    // Removing the listeners drops the anonymous listeners that hold the dialog.
    loginChoiceView.setOnClickListener(null);
    loginChoiceView = null;
    accountLoginBtnView.setOnClickListener(null);
    accountLoginBtnView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
