/*
 * Injects the one button of LogoutSuccess by id under a source view, which by default is the
 * window's decor view. unbind nulls that field and clears the target, and a second call throws
 * IllegalStateException.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class LogoutSuccess_ViewBinding implements Unbinder {
  public LogoutSuccess target;

  @UiThread
  public LogoutSuccess_ViewBinding(LogoutSuccess target) {
    // The decor view holds the content only after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogoutSuccess_ViewBinding(LogoutSuccess target, View source) {
    this.target = target;

    target.logoutSuccessButton = Utils.findRequiredViewAsType(source, R.id.logout_success_button, "field 'logoutSuccessButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutSuccess target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoutSuccessButton = null;
  }
}
