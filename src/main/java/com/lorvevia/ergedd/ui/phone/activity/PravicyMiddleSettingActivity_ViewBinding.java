/*
 * Attaches debounced click listeners to the notification row and the privacy setting row of
 * PravicyMiddleSettingActivity, forwarding clicks to clickService and clickSetting. It sets no
 * fields on the activity. unbind() removes both listeners and can run only once.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class PravicyMiddleSettingActivity_ViewBinding implements Unbinder {
  public PravicyMiddleSettingActivity target;

  public View viewNotification;

  public View viewSetting;

  @UiThread
  public PravicyMiddleSettingActivity_ViewBinding(PravicyMiddleSettingActivity target) {
    // Binds against the decor view, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PravicyMiddleSettingActivity_ViewBinding(final PravicyMiddleSettingActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.notification_setting, "method 'clickService'");
    viewNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickService(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privage_setting, "method 'clickSetting'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Here target is cleared directly, since there are no activity fields to null afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, which
    // capture the activity.
    viewNotification.setOnClickListener(null);
    viewNotification = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
