/*
 * Links ExpendIntegralFragment's five @BindView fields to views in its inflated layout, and
 * unlinks them later. ButterKnife.bind in the fragment creates this object. The constructor looks
 * up each ID in source and assigns the view to the matching field, and unbind sets the same fields
 * back to null.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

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

public class ExpendIntegralFragment_ViewBinding implements Unbinder {
  public ExpendIntegralFragment target;

  @UiThread
  public ExpendIntegralFragment_ViewBinding(ExpendIntegralFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error that includes the quoted field description if the
    // ID is missing from source or the view is not of the given class.
    target.integralDetailContent = Utils.findRequiredViewAsType(source, R.id.integral_detail_content, "field 'integralDetailContent'", RecyclerView.class);
    target.imgNetworkErrorDefault = Utils.findRequiredViewAsType(source, R.id.img_network_error_default, "field 'imgNetworkErrorDefault'", ImageView.class);
    target.pbarNetworkErrorLoading = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, "field 'pbarNetworkErrorLoading'", ProgressBar.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", RelativeLayout.class);
    target.expendExchangeRecordNoContent = Utils.findRequiredViewAsType(source, R.id.expend_exchange_record_noContent, "field 'expendExchangeRecordNoContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpendIntegralFragment target = this.target;
    // unbind works once. A second call finds target null and throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that the check above catches any repeat call.
    this.target = null;

    target.integralDetailContent = null;
    target.imgNetworkErrorDefault = null;
    target.pbarNetworkErrorLoading = null;
    target.mainContent = null;
    target.expendExchangeRecordNoContent = null;
  }
}
