/*
 * Fills BannerGalleryView's viewPager and container fields from the source view, checking that
 * each id exists and has the expected type. unbind nulls both fields after a one-time guard
 * against a second call.
 */
package com.lorvevia.ergedd.ui.phone.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class BannerGalleryView_ViewBinding implements Unbinder {
  public BannerGalleryView target;

  @UiThread
  public BannerGalleryView_ViewBinding(BannerGalleryView target) {
    this(target, target);
  }

  @UiThread
  public BannerGalleryView_ViewBinding(BannerGalleryView target, View source) {
    this.target = target;

    // Because of the type check, a layout where banner_gallery is not a ViewPager fails here, at
    // bind time, rather than at first use.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.banner_gallery, "field 'viewPager'", ViewPager.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.banner_gallery_container, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerGalleryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.container = null;
  }
}
