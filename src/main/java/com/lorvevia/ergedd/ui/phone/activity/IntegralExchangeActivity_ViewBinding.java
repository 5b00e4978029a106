/*
 * Binds the integral exchange screen's views to the fields of an IntegralExchangeActivity and
 * wires the help control's click to the activity's onViewClicked. The constructor looks up each
 * view by resource id under a root view, casts it to its declared widget type, and keeps the help
 * view so its listener can be removed later. unbind() reverses this. It clears the stored
 * activity, nulls every bound field on it and detaches the help listener, and it may succeed only
 * once per binding.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.RatioLayout;
import com.lorvevia.ergedd.view.SupportViewPagerFixed;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.opensource.svgaplayer.SVGAImageView;

public class IntegralExchangeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views. unbind() sets this to null, which is how a second
   * unbind is detected.
   */
  public IntegralExchangeActivity target;

  /**
   * Help view kept apart from the activity's field because unbind() still needs it to remove the
   * click listener after that field has been nulled.
   */
  public View helpView;

  @UiThread
  public IntegralExchangeActivity_ViewBinding(IntegralExchangeActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralExchangeActivity_ViewBinding(final IntegralExchangeActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView lookup throws IllegalStateException, quoting the description string,
    // when the id is absent from the tree. findRequiredViewAsType also fails when the view is not
    // of the given class.
    target.integralExchangeAvailableIntegral = Utils.findRequiredViewAsType(source, R.id.integral_exchange_available_integral, "field 'integralExchangeAvailableIntegral'", TextView.class);
    // The help view is fetched once, untyped, so the same instance serves both the typed field and
    // the click wiring.
    view = Utils.findRequiredView(source, R.id.integral_exchange_help, "field 'integralExchangeHelp' and method 'onViewClicked'");
    target.integralExchangeHelp = Utils.castView(view, R.id.integral_exchange_help, "field 'integralExchangeHelp'", TextView.class);
    helpView = view;
    // DebouncingOnClickListener drops further debounced clicks until the main thread runs its
    // re-enable step, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.integralExchangeVf = Utils.findRequiredViewAsType(source, R.id.integral_exchange_vf, "field 'integralExchangeVf'", ViewFlipper.class);
    target.topBarExtra = Utils.findRequiredView(source, R.id.top_bar_extra, "field 'topBarExtra'");
    target.topbarLeftActionImage = Utils.findRequiredViewAsType(source, R.id.topbar_left_action_image, "field 'topbarLeftActionImage'", ImageView.class);
    target.topbarLeftActionRedview = Utils.findRequiredView(source, R.id.topbar_left_action_redview, "field 'topbarLeftActionRedview'");
    target.topbarLeftActionFrame = Utils.findRequiredViewAsType(source, R.id.topbar_left_action_frame, "field 'topbarLeftActionFrame'", RelativeLayout.class);
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'topbarTitle'", TextView.class);
    target.topbarTitleCount = Utils.findRequiredViewAsType(source, R.id.topbar_title_count, "field 'topbarTitleCount'", TextView.class);
    target.topbarRightActionText = Utils.findRequiredViewAsType(source, R.id.topbar_right_action_text, "field 'topbarRightActionText'", TextView.class);
    target.topbarRightActionImage = Utils.findRequiredViewAsType(source, R.id.topbar_right_action_image, "field 'topbarRightActionImage'", ImageView.class);
    target.topbarRightActionFrame = Utils.findRequiredViewAsType(source, R.id.topbar_right_action_frame, "field 'topbarRightActionFrame'", LinearLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
    target.integralExchangeAvailableText = Utils.findRequiredViewAsType(source, R.id.integral_exchange_available_text, "field 'integralExchangeAvailableText'", TextView.class);
    target.integralExchangeSubtitle = Utils.findRequiredViewAsType(source, R.id.integral_exchange_subtitle, "field 'integralExchangeSubtitle'", RatioLayout.class);
    target.integralExchangeHistory = Utils.findRequiredViewAsType(source, R.id.integral_exchange_history, "field 'integralExchangeHistory'", LinearLayout.class);
    target.integralLottery = Utils.findRequiredViewAsType(source, R.id.integral_lottery, "field 'integralLottery'", SVGAImageView.class);
    target.exchangeTopBar = Utils.findRequiredViewAsType(source, R.id.exchange_top_bar, "field 'exchangeTopBar'", SmartTabLayout.class);
    target.exchangeViewPage = Utils.findRequiredViewAsType(source, R.id.exchange_view_page, "field 'exchangeViewPage'", SupportViewPagerFixed.class);
    target.exchangeTabIcon = Utils.findRequiredViewAsType(source, R.id.exchange_tab_icon, "field 'exchangeTabIcon'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralExchangeActivity target = this.target;
    // Guards against unbinding twice. target is nulled before the fields are cleared, so the check
    // holds on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.integralExchangeAvailableIntegral = null;
    target.integralExchangeHelp = null;
    target.integralExchangeVf = null;
    target.topBarExtra = null;
    target.topbarLeftActionImage = null;
    target.topbarLeftActionRedview = null;
    target.topbarLeftActionFrame = null;
    target.topbarTitle = null;
    target.topbarTitleCount = null;
    target.topbarRightActionText = null;
    target.topbarRightActionImage = null;
    target.topbarRightActionFrame = null;
    target.topBar = null;
    target.integralExchangeAvailableText = null;
    target.integralExchangeSubtitle = null;
    target.integralExchangeHistory = null;
    target.integralLottery = null;
    target.exchangeTopBar = null;
    target.exchangeViewPage = null;
    target.exchangeTabIcon = null;

    // Detaching the listener releases the reference that the anonymous listener holds to the
    // activity through the view.
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
