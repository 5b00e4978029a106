/*
 * Fills the two toggle fields of PravicyNotificationSettingActivity from the layout and nulls them
 * again in unbind(). It attaches no click listeners, because the activity sets its own toggle
 * callbacks.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.togglebutton.ToggleButton;

public class PravicyNotificationSettingActivity_ViewBinding implements Unbinder {
  public PravicyNotificationSettingActivity target;

  @UiThread
  public PravicyNotificationSettingActivity_ViewBinding(PravicyNotificationSettingActivity target) {
    // The decor view is the search root, so this must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PravicyNotificationSettingActivity_ViewBinding(
      PravicyNotificationSettingActivity target, View source) {
    this.target = target;

    target.mPushBtn = Utils.findRequiredViewAsType(source, R.id.setting_push_enable, "field 'mPushBtn'", ToggleButton.class);
    target.settingRecommendEnable = Utils.findRequiredViewAsType(source, R.id.setting_recommend_enable, "field 'settingRecommendEnable'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PravicyNotificationSettingActivity target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPushBtn = null;
    target.settingRecommendEnable = null;
  }
}
