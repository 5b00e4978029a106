/*
 * Wires PravicyActivity: it finds the two text views and the top bar frame, and puts debounced
 * click listeners on three rows that call clickPravocy, clickService and clickSetting with the
 * clicked view. The found views are kept so unbind() can remove their listeners. unbind() also
 * nulls the activity's fields and throws if the bindings were already cleared.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class PravicyActivity_ViewBinding implements Unbinder {
  public PravicyActivity target;

  public View viewPravicy;

  public View viewService;

  public View viewSetting;

  @UiThread
  public PravicyActivity_ViewBinding(PravicyActivity target) {
    // Searches from the decor view, so setContentView must run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PravicyActivity_ViewBinding(final PravicyActivity target, View source) {
    this.target = target;

    View view;
    target.mPravicyTxt = Utils.findRequiredViewAsType(source, R.id.pravicy_txt, "field 'mPravicyTxt'", TextView.class);
    target.mServiceTxt = Utils.findRequiredViewAsType(source, R.id.service_txt, "field 'mServiceTxt'", TextView.class);
    target.topbarLeftActionFrame = Utils.findRequiredViewAsType(source, R.id.topbar_left_action_frame, "field 'topbarLeftActionFrame'", RelativeLayout.class);
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.phone_setting_pravicy, "method 'clickPravocy'");
    viewPravicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPravocy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_setting_service, "method 'clickService'");
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickService(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privage_setting, "method 'clickSetting'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PravicyActivity target = this.target;
    // A second unbind finds target null and throws instead of touching views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPravicyTxt = null;
    target.mServiceTxt = null;
    target.topbarLeftActionFrame = null;

    // Listeners are detached so the views no longer hold the anonymous listeners, which reference
    // the activity.
    viewPravicy.setOnClickListener(null);
    viewPravicy = null;
    viewService.setOnClickListener(null);
    viewService = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
