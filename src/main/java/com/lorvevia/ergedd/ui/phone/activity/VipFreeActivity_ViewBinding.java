/*
 * Binds VipFreeActivity's view fields by id from a root view and wires the receive button to
 * onViewClicked through a debouncing click listener. unbind clears those fields and detaches the
 * listener, and a second unbind throws.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class VipFreeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; unbind uses the null value to detect a repeated call.
   */
  public VipFreeActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  public View receiveView;

  @UiThread
  public VipFreeActivity_ViewBinding(VipFreeActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipFreeActivity_ViewBinding(final VipFreeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.vip_free_receive, "field 'vipFreeReceive' and method 'onViewClicked'");
    target.vipFreeReceive = Utils.castView(view, R.id.vip_free_receive, "field 'vipFreeReceive'", TextView.class);
    receiveView = view;
    // The debouncing listener drops taps that arrive in quick succession, so repeated taps do not
    // stack up openVip calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.vipFreeDesc = Utils.findRequiredViewAsType(source, R.id.vip_free_desc, "field 'vipFreeDesc'", TextView.class);
    target.vipFreeTop = Utils.findRequiredViewAsType(source, R.id.vip_free_top, "field 'vipFreeTop'", ImageView.class);
    target.vipFreeBottom = Utils.findRequiredViewAsType(source, R.id.vip_free_bottom, "field 'vipFreeBottom'", ImageView.class);
    target.imgNetworkErrorDefault = Utils.findRequiredViewAsType(source, R.id.img_network_error_default, "field 'imgNetworkErrorDefault'", ImageView.class);
    target.pbarNetworkErrorLoading = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, "field 'pbarNetworkErrorLoading'", ProgressBar.class);
    target.networkLayout = Utils.findRequiredViewAsType(source, R.id.network_layout, "field 'networkLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipFreeActivity target = this.target;
    // A second unbind fails here instead of running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipFreeReceive = null;
    target.vipFreeDesc = null;
    target.vipFreeTop = null;
    target.vipFreeBottom = null;
    target.imgNetworkErrorDefault = null;
    target.pbarNetworkErrorLoading = null;
    target.networkLayout = null;

    // Clearing the listener drops its reference to the activity.
    receiveView.setOnClickListener(null);
    receiveView = null;
  }
}
