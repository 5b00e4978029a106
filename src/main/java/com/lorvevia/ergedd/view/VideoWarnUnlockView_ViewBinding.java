/*
 * Wires the unlock button and back control of a VideoWarnUnlockView to its click methods, and
 * detaches them again on unbind. Each click goes through a debouncing listener, which drops a
 * click that follows too quickly after one already handled.
 */
package com.lorvevia.ergedd.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class VideoWarnUnlockView_ViewBinding implements Unbinder {
  private VideoWarnUnlockView target;

  /**
   * Kept so unbind can remove the listener, since the target has no field holding these views.
   */
  private View unlockBtnView;

  private View backView;

  @UiThread
  public VideoWarnUnlockView_ViewBinding(VideoWarnUnlockView target) {
    this(target, target);
  }

  @UiThread
  public VideoWarnUnlockView_ViewBinding(final VideoWarnUnlockView target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no such id; the message names the method that needed the view.
    view = Utils.findRequiredView(source, R.id.dialogwarnunlock_unlock_btn, "method 'onUnlockClicked'");
    unlockBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnlockClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialogwarnunlock_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoWarnUnlockView target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing a listener drops its reference to target, so the buttons no longer keep the
    // released view reachable.
    unlockBtnView.setOnClickListener(null);
    unlockBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
