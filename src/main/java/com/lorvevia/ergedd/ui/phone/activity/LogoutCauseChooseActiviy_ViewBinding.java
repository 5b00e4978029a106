/*
 * Injects the continue button and the three reason radio buttons of LogoutCauseChooseActiviy by id
 * under a source view, which by default is the window's decor view. Each lookup fails with an
 * error naming the field if the view is missing or has another type. unbind nulls the four fields
 * and drops the target. A second call throws IllegalStateException because the target is already
 * null.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class LogoutCauseChooseActiviy_ViewBinding implements Unbinder {
  public LogoutCauseChooseActiviy target;

  @UiThread
  public LogoutCauseChooseActiviy_ViewBinding(LogoutCauseChooseActiviy target) {
    // Needs the content view already set, since the lookups run against the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogoutCauseChooseActiviy_ViewBinding(LogoutCauseChooseActiviy target, View source) {
    this.target = target;

    target.causeChooseContinue = Utils.findRequiredViewAsType(source, R.id.cause_choose_continue, "field 'causeChooseContinue'", TextView.class);
    target.logoutCauseChooseWechat = Utils.findRequiredViewAsType(source, R.id.logout_cause_choose_wechat, "field 'logoutCauseChooseWechat'", RadioButton.class);
    target.logoutCauseChooseExcess = Utils.findRequiredViewAsType(source, R.id.logout_cause_choose_excess, "field 'logoutCauseChooseExcess'", RadioButton.class);
    target.logoutCauseChooseOther = Utils.findRequiredViewAsType(source, R.id.logout_cause_choose_other, "field 'logoutCauseChooseOther'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutCauseChooseActiviy target = this.target;
    // Checking the cleared target makes unbind usable only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.causeChooseContinue = null;
    target.logoutCauseChooseWechat = null;
    target.logoutCauseChooseExcess = null;
    target.logoutCauseChooseOther = null;
  }
}
