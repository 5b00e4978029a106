/*
 * Wires the four annotated fields of LogoutActivity to views found by id under a source view,
 * which by default is the window's decor view. Each lookup must find a view of the given type.
 * unbind then nulls those fields and drops the target, and a second unbind throws.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class LogoutActivity_ViewBinding implements Unbinder {
  public LogoutActivity target;

  @UiThread
  public LogoutActivity_ViewBinding(LogoutActivity target) {
    // Uses the decor view as the root, so the layout must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogoutActivity_ViewBinding(LogoutActivity target, View source) {
    this.target = target;

    // The string names the field in the error raised when the id is missing or has the wrong type.
    target.logoutStartButton = Utils.findRequiredViewAsType(source, R.id.logout_start_button, "field 'logoutStartButton'", TextView.class);
    target.logoutAgreement = Utils.findRequiredViewAsType(source, R.id.logout_agreement, "field 'logoutAgreement'", TextView.class);
    target.logoutCircle = Utils.findRequiredViewAsType(source, R.id.logout_circle, "field 'logoutCircle'", ImageView.class);
    target.logoutDesc = Utils.findRequiredViewAsType(source, R.id.logout_desc, "field 'logoutDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutActivity target = this.target;
    // Clearing target first makes unbind single-use; a repeat call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoutStartButton = null;
    target.logoutAgreement = null;
    target.logoutCircle = null;
    target.logoutDesc = null;
  }
}
