/*
 * Looks up six splash-screen views in a root view, stores them into fields of a
 * BaseSplashActivity, and clears those fields again on unbind. The one-argument constructor uses
 * the activity window's decor view as the root, so it must run after the activity's content view
 * is set.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class BaseSplashActivity_ViewBinding implements Unbinder {
  public BaseSplashActivity target;

  @UiThread
  public BaseSplashActivity_ViewBinding(BaseSplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSplashActivity_ViewBinding(BaseSplashActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view is not of the requested class, so a layout change fails at bind time.
    target.rlayoutJumpSplashText = Utils.findRequiredViewAsType(source, R.id.rlayout_jump_splash_text, "field 'rlayoutJumpSplashText'", TextView.class);
    target.rlayoutJumpSplash = Utils.findRequiredViewAsType(source, R.id.rlayout_jump_splash, "field 'rlayoutJumpSplash'", LinearLayout.class);
    target.adLogo = Utils.findRequiredViewAsType(source, R.id.tv_ad_logo, "field 'adLogo'", TextView.class);
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.splash_ad_tips, "field 'tipsView'", TextView.class);
    target.adLogoLayout = Utils.findRequiredViewAsType(source, R.id.splash_adLogo_layout, "field 'adLogoLayout'", RelativeLayout.class);
    target.adFullScreenLayout = Utils.findRequiredViewAsType(source, R.id.ad_fullscreen_splash, "field 'adFullScreenLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSplashActivity target = this.target;
    // Clearing the reference first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlayoutJumpSplashText = null;
    target.rlayoutJumpSplash = null;
    target.adLogo = null;
    target.tipsView = null;
    target.adLogoLayout = null;
    target.adFullScreenLayout = null;
  }
}
