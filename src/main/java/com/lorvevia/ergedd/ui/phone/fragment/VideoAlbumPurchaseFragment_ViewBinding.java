/*
 * Looks up the six annotated views of VideoAlbumPurchaseFragment by id under a root view and later
 * clears them. The constructor fills the fields, and unbind sets those fields and its own target
 * reference to null.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvevia.ergedd.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class VideoAlbumPurchaseFragment_ViewBinding implements Unbinder {
  public VideoAlbumPurchaseFragment target;

  /**
   * Must run on the UI thread, with the inflated root passed as source.
   */
  @UiThread
  public VideoAlbumPurchaseFragment_ViewBinding(VideoAlbumPurchaseFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has a different type, and
    // the field name is included in the message.
    target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.audio_purchase_top_bar, "field 'smartTabLayout'", SmartTabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mPager'", ViewPager.class);
    target.mTopBarContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'mTopBarContainer'", FrameLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.video_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.appBarContainer = Utils.findRequiredViewAsType(source, R.id.appbar_container, "field 'appBarContainer'", FrameLayout.class);
    target.videoContainerGap = Utils.findRequiredViewAsType(source, R.id.video_container_gap, "field 'videoContainerGap'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoAlbumPurchaseFragment target = this.target;
    // unbind works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartTabLayout = null;
    target.mPager = null;
    target.mTopBarContainer = null;
    target.appBarLayout = null;
    target.appBarContainer = null;
    target.videoContainerGap = null;
  }
}
