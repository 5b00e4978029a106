/*
 * Connects VipRecordActivity to its layout by finding five required views under a root and storing
 * each in the matching activity field. unbind clears all five and rejects a second call.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class VipRecordActivity_ViewBinding implements Unbinder {
  public VipRecordActivity target;

  @UiThread
  public VipRecordActivity_ViewBinding(VipRecordActivity target) {
    // Searches from the window's decor view, so setContentView must have run first, as onCreate
    // does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipRecordActivity_ViewBinding(VipRecordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if a view is missing or has another type. A
    // layout change that drops one of these ids therefore fails at bind time.
    target.vipRecordRecyclerview = Utils.findRequiredViewAsType(source, R.id.vip_record_recyclerview, "field 'vipRecordRecyclerview'", RecyclerView.class);
    target.vipRecordNoContent = Utils.findRequiredViewAsType(source, R.id.vip_record_noContent, "field 'vipRecordNoContent'", LinearLayout.class);
    target.imgNetworkErrorDefault = Utils.findRequiredViewAsType(source, R.id.img_network_error_default, "field 'imgNetworkErrorDefault'", ImageView.class);
    target.pbarNetworkErrorLoading = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, "field 'pbarNetworkErrorLoading'", ProgressBar.class);
    target.vipRecordContent = Utils.findRequiredViewAsType(source, R.id.vip_record_content, "field 'vipRecordContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRecordActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity let go of its view references once it is unbound.
    target.vipRecordRecyclerview = null;
    target.vipRecordNoContent = null;
    target.imgNetworkErrorDefault = null;
    target.pbarNetworkErrorLoading = null;
    target.vipRecordContent = null;
  }
}
