/*
 * Binds LoginDialog's latestLoginChannel and btnWechat fields and connects the WeChat and QQ
 * buttons to their click handlers, using the window's decor view as the default root. Missing or
 * mistyped views make the required lookups throw. Both clickable views are kept so that unbind can
 * remove their listeners, and a second unbind throws IllegalStateException.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class LoginDialog_ViewBinding implements Unbinder {
  private LoginDialog target;

  private View qqLoginView;

  private View wechatLoginView;

  @UiThread
  public LoginDialog_ViewBinding(LoginDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginDialog_ViewBinding(final LoginDialog target, View source) {
    this.target = target;

    View view;
    target.latestLoginChannel = Utils.findRequiredViewAsType(source, R.id.latest_login_channel, "field 'latestLoginChannel'", TextView.class);
    // The WeChat view is both a field and a click target, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.wechat_login, "field 'btnWechat' and method 'wechatLogin'");
    target.btnWechat = Utils.castView(view, R.id.wechat_login, "field 'btnWechat'", TextView.class);
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.wechatLogin(clicked);
      }
    });
    // The QQ button has no field, so it is only looked up for its click handler.
    view = Utils.findRequiredView(source, R.id.qq_login, "method 'qqLogin'");
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.qqLogin(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind throws at the check above.
    this.target = null;

    target.latestLoginChannel = null;
    target.btnWechat = null;

    // Listeners are removed before the kept views are released, so later taps no longer reach the
    // dialog.
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
  }
}
