/*
 * Wires AdSplashActivity's view fields to the views in its layout and later clears them. The
 * two-argument constructor looks up each view by id under source and stores it in the target's
 * fields. The one-argument form uses the window's decor view as that root, so the content view
 * must already be set. unbind nulls every field and the target reference, and it may be called
 * only once.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class AdSplashActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the fields can be cleared, and null afterwards.
   */
  public AdSplashActivity target;

  @UiThread
  public AdSplashActivity_ViewBinding(AdSplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdSplashActivity_ViewBinding(AdSplashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted field name appears in the error message.
    target.mSplashImageView = Utils.findRequiredViewAsType(source, R.id.img_phone_splash_advertisement, "field 'mSplashImageView'", ImageView.class);
    target.mSplashBgImageView = Utils.findRequiredViewAsType(source, R.id.img_phone_splash_bg, "field 'mSplashBgImageView'", ImageView.class);
    target.mADContainerLayout = Utils.findRequiredViewAsType(source, R.id.rlayout_phone_splash_container, "field 'mADContainerLayout'", RelativeLayout.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.img_phone_splash_logo, "field 'mLogo'", ImageView.class);
    target.rlayoutJumpSplash = Utils.findRequiredViewAsType(source, R.id.rlayout_jump_splash, "field 'rlayoutJumpSplash'", LinearLayout.class);
    target.adLogo = Utils.findRequiredViewAsType(source, R.id.tv_ad_logo, "field 'adLogo'", TextView.class);
    target.rlayoutJumpSplashText = Utils.findRequiredViewAsType(source, R.id.rlayout_jump_splash_text, "field 'rlayoutJumpSplashText'", TextView.class);
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.splash_ad_tips, "field 'tipsView'", TextView.class);
    target.adLogoLayout = Utils.findRequiredViewAsType(source, R.id.splash_adLogo_layout, "field 'adLogoLayout'", RelativeLayout.class);
    target.adFullScreenLayout = Utils.findRequiredViewAsType(source, R.id.ad_fullscreen_splash, "field 'adFullScreenLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdSplashActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashImageView = null;
    target.mSplashBgImageView = null;
    target.mADContainerLayout = null;
    target.mLogo = null;
    target.rlayoutJumpSplash = null;
    target.adLogo = null;
    target.rlayoutJumpSplashText = null;
    target.tipsView = null;
    target.adLogoLayout = null;
    target.adFullScreenLayout = null;
  }
}
