/*
 * Connects StudyFragment to its layout: the constructor looks up six views by id in the inflated
 * root and stores each in the matching fragment field, and unbind clears them again.
 * findRequiredViewAsType throws, naming the field, when a view is absent or has another type.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.MainTopBar;
import com.lorvevia.ergedd.view.SupportViewPagerFixed;
import com.lorvevia.ergedd.view.nav.CommonNavView;

public class StudyFragment_ViewBinding implements Unbinder {
  public StudyFragment target;

  @UiThread
  public StudyFragment_ViewBinding(StudyFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.main_top_bar, "field 'mTopBar'", MainTopBar.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.smart_top_bar_layout, "field 'navView'", CommonNavView.class);
    target.mContainerPager = Utils.findRequiredViewAsType(source, R.id.pager_fragment_study_container, "field 'mContainerPager'", SupportViewPagerFixed.class);
    target.mEmptyImage = Utils.findRequiredViewAsType(source, R.id.img_network_error_default, "field 'mEmptyImage'", ImageView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.network_error_title, "field 'mEmptyText'", TextView.class);
    target.mLoadingBar = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, "field 'mLoadingBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.navView = null;
    target.mContainerPager = null;
    target.mEmptyImage = null;
    target.mEmptyText = null;
    target.mLoadingBar = null;
  }
}
