/*
 * Butter Knife binding that finds six child views of the source view by id and stores them, cast
 * to their types, in the FlowAdView's fields; unbind sets them back to null. mAdIcon must be a
 * RoundCornerNetworkImageView.
 */
package com.lorvevia.ergedd.view.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

/**
 * Assigns the flow ad's six fields from layout_flow_ad; the click listeners are set by FlowAdView.init.
 */
public class FlowAdView_ViewBinding implements Unbinder {
  private FlowAdView target;

  @UiThread
  public FlowAdView_ViewBinding(FlowAdView target) {
    // Uses the view itself as the root to search under.
    this(target, target);
  }

  @UiThread
  public FlowAdView_ViewBinding(FlowAdView target, View source) {
    this.target = target;

    // Required lookups: a missing id or a wrong view type makes Butter Knife throw, naming the
    // quoted field.
    target.mAdCloseBtn = Utils.findRequiredViewAsType(source, R.id.ad_close_icon, "field 'mAdCloseBtn'", ImageView.class);
    target.mAdIcon = Utils.findRequiredViewAsType(source, R.id.ad_icon, "field 'mAdIcon'", RoundCornerNetworkImageView.class);
    target.mAdTitle = Utils.findRequiredViewAsType(source, R.id.ad_title, "field 'mAdTitle'", TextView.class);
    target.mEnterBtn = Utils.findRequiredViewAsType(source, R.id.ad_enter_btn, "field 'mEnterBtn'", LinearLayout.class);
    target.mAdActionTv = Utils.findRequiredViewAsType(source, R.id.ad_action_tv, "field 'mAdActionTv'", TextView.class);
    target.flwoAdLayout = Utils.findRequiredViewAsType(source, R.id.flwo_ad_layout, "field 'flwoAdLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowAdView target = this.target;
    // Guards against a second unbind, since target is cleared just after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdCloseBtn = null;
    target.mAdIcon = null;
    target.mAdTitle = null;
    target.mEnterBtn = null;
    target.mAdActionTv = null;
    target.flwoAdLayout = null;
  }
}
