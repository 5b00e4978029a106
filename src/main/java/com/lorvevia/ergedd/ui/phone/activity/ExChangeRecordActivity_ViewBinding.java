/*
 * Binds and clears the view fields of ExChangeRecordActivity for ButterKnife. Each required lookup
 * resolves an id to a view of the stated type and throws if the view is missing or has another
 * type. unbind nulls every bound field and may run only once, since target is cleared on the first
 * call.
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

public class ExChangeRecordActivity_ViewBinding implements Unbinder {
  private ExChangeRecordActivity target;

  @UiThread
  public ExChangeRecordActivity_ViewBinding(ExChangeRecordActivity target) {
    // Looks views up in the activity's decor view, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExChangeRecordActivity_ViewBinding(ExChangeRecordActivity target, View source) {
    this.target = target;

    target.exchangeRecordRecyclerview = Utils.findRequiredViewAsType(source, R.id.exchange_record_recyclerview, "field 'exchangeRecordRecyclerview'", RecyclerView.class);
    target.imgNetworkErrorDefault = Utils.findRequiredViewAsType(source, R.id.img_network_error_default, "field 'imgNetworkErrorDefault'", ImageView.class);
    target.pbarNetworkErrorLoading = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, "field 'pbarNetworkErrorLoading'", ProgressBar.class);
    target.exchangeRecordContent = Utils.findRequiredViewAsType(source, R.id.exchange_record_content, "field 'exchangeRecordContent'", RelativeLayout.class);
    target.exchangeRecordNoContent = Utils.findRequiredViewAsType(source, R.id.exchange_record_noContent, "field 'exchangeRecordNoContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExChangeRecordActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call is rejected.
    this.target = null;

    target.exchangeRecordRecyclerview = null;
    target.imgNetworkErrorDefault = null;
    target.pbarNetworkErrorLoading = null;
    target.exchangeRecordContent = null;
    target.exchangeRecordNoContent = null;
  }
}
