/*
 * Binds WelfarePayStatusActivity's views to its fields and sends its clicks to the activity, in
 * ButterKnife style. The constructor finds each required view by id under a source view. It keeps
 * the two clickable views so that unbind can detach their debouncing listeners, and both listeners
 * call onViewClicked. unbind clears the fields and the listeners and may run only once.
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

public class WelfarePayStatusActivity_ViewBinding implements Unbinder {
  public WelfarePayStatusActivity target;

  public View viewWelfarePayMyVip;

  public View viewWelfareServerCall;

  @UiThread
  public WelfarePayStatusActivity_ViewBinding(WelfarePayStatusActivity target) {
    // Uses the activity's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelfarePayStatusActivity_ViewBinding(final WelfarePayStatusActivity target, View source) {
    this.target = target;

    View view;
    target.welfarePayStatusIcon = Utils.findRequiredViewAsType(source, R.id.welfare_pay_status_icon, "field 'welfarePayStatusIcon'", ImageView.class);
    target.welfarePayStatusText = Utils.findRequiredViewAsType(source, R.id.welfare_pay_status_text, "field 'welfarePayStatusText'", TextView.class);
    // Stored in a field because unbind must remove this listener later; findRequiredView fails if
    // the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.welfare_pay_my_vip, "field 'welfarePayMyVip' and method 'onViewClicked'");
    target.welfarePayMyVip = Utils.castView(view, R.id.welfare_pay_my_vip, "field 'welfarePayMyVip'", TextView.class);
    viewWelfarePayMyVip = view;
    // The debouncing listener ignores further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.welfare_server_call, "field 'welfareServerCall' and method 'onViewClicked'");
    target.welfareServerCall = Utils.castView(view, R.id.welfare_server_call, "field 'welfareServerCall'", TextView.class);
    viewWelfareServerCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.welfareServerLayout = Utils.findRequiredViewAsType(source, R.id.welfare_server_layout, "field 'welfareServerLayout'", LinearLayout.class);
    target.pbarNetworkErrorLoading = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, "field 'pbarNetworkErrorLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfarePayStatusActivity target = this.target;
    // A second unbind throws, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welfarePayStatusIcon = null;
    target.welfarePayStatusText = null;
    target.welfarePayMyVip = null;
    target.welfareServerCall = null;
    target.welfareServerLayout = null;
    target.pbarNetworkErrorLoading = null;

    viewWelfarePayMyVip.setOnClickListener(null);
    viewWelfarePayMyVip = null;
    viewWelfareServerCall.setOnClickListener(null);
    viewWelfareServerCall = null;
  }
}
