/*
 * Binds PayActivity's views into its fields and routes ten of them to its single onViewClicked
 * handler. The constructor looks up each required id in source and casts it to the field's type.
 * For each clickable view it also installs a debouncing listener and keeps the view in a field of
 * this object. unbind nulls the activity's 19 view fields, then uses those ten fields to detach
 * the listeners. Construction must finish before the activity reads any bound field, and unbind
 * may run only once.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.AccountView;
import com.lorvevia.ergedd.view.MyListView;
import com.lorvevia.ergedd.view.MyScrollView;
import com.lorvevia.ergedd.view.XBanner;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as already released.
   */
  public PayActivity target;

  /**
   * One field per clickable view, from here through vipDiscountView, so unbind can still reach
   * each listener's view after the activity's own field is nulled.
   */
  public View payConfirmButtonView;

  public View payVipAgreementView;

  public View payRenewAgreementView;

  public View payVipBuyView;

  public View vipNoInterferenceView;

  public View vipHdView;

  public View vipWelfareView;

  public View vipConversionView;

  public View vipIdentifyLabelView;

  public View vipDiscountView;

  /**
   * Uses the window's decor view as the lookup root, so setContentView must already have run;
   * otherwise the required lookups throw.
   */
  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    // Views bound only as fields get no listener and no reference in this object, because unbind
    // needs nothing more than the activity field to clear them.
    target.accountView = Utils.findRequiredViewAsType(source, R.id.account_view, "field 'accountView'", AccountView.class);
    target.payExchangeListview = Utils.findRequiredViewAsType(source, R.id.pay_exchange_listview, "field 'payExchangeListview'", MyListView.class);
    // One local is reused for every clickable view, so each view is copied to its own field right
    // after lookup; without that copy, unbind could not reach the view's listener once the local
    // is reassigned.
    View view;
    // The description names both the field and the method, so a missing id reports both in the
    // thrown error.
    view = Utils.findRequiredView(source, R.id.pay_confirm_btn, "field 'payConfirmBtn' and method 'onViewClicked'");
    target.payConfirmBtn = Utils.castView(view, R.id.pay_confirm_btn, "field 'payConfirmBtn'", RelativeLayout.class);
    payConfirmButtonView = view;
    // All ten listeners call the same onViewClicked, so the activity can tell which view was
    // tapped only from v; the debouncing base class collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.openText = Utils.findRequiredViewAsType(source, R.id.pay_open_text, "field 'openText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_vip_agreement, "field 'payVipAgreement' and method 'onViewClicked'");
    target.payVipAgreement = Utils.castView(view, R.id.pay_vip_agreement, "field 'payVipAgreement'", RelativeLayout.class);
    payVipAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_renew_agreement, "field 'payRenewAgreement' and method 'onViewClicked'");
    target.payRenewAgreement = Utils.castView(view, R.id.pay_renew_agreement, "field 'payRenewAgreement'", RelativeLayout.class);
    payRenewAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgNetworkErrorDefault = Utils.findRequiredViewAsType(source, R.id.img_network_error_default, "field 'imgNetworkErrorDefault'", ImageView.class);
    target.txtNetworkErrorDefault = Utils.findRequiredViewAsType(source, R.id.network_error_title, "field 'txtNetworkErrorDefault'", TextView.class);
    target.pbarNetworkErrorLoading = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, "field 'pbarNetworkErrorLoading'", ProgressBar.class);
    // The cast fails unless the view at this id is the project's MyScrollView type, not a plain
    // scroll view.
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", MyScrollView.class);
    view = Utils.findRequiredView(source, R.id.pay_vip_buy, "field 'payVipBuy' and method 'onViewClicked'");
    target.payVipBuy = Utils.castView(view, R.id.pay_vip_buy, "field 'payVipBuy'", RelativeLayout.class);
    payVipBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The R.id and activity field use the spelling vipNoInterfence, unlike this object's
    // vipNoInterferenceView; a rename has to keep the id, the description and the field in step.
    view = Utils.findRequiredView(source, R.id.vip_no_interfence, "field 'vipNoInterfence' and method 'onViewClicked'");
    target.vipNoInterfence = Utils.castView(view, R.id.vip_no_interfence, "field 'vipNoInterfence'", RelativeLayout.class);
    vipNoInterferenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_hd, "field 'vipHd' and method 'onViewClicked'");
    target.vipHd = Utils.castView(view, R.id.vip_hd, "field 'vipHd'", RelativeLayout.class);
    vipHdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_welfare, "field 'vipWelfare' and method 'onViewClicked'");
    target.vipWelfare = Utils.castView(view, R.id.vip_welfare, "field 'vipWelfare'", RelativeLayout.class);
    vipWelfareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_conversion, "field 'vipConversion' and method 'onViewClicked'");
    target.vipConversion = Utils.castView(view, R.id.vip_conversion, "field 'vipConversion'", RelativeLayout.class);
    vipConversionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_identify_label, "field 'vipIdentifyLabel' and method 'onViewClicked'");
    target.vipIdentifyLabel = Utils.castView(view, R.id.vip_identify_label, "field 'vipIdentifyLabel'", RelativeLayout.class);
    vipIdentifyLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_discount, "field 'vipDiscount' and method 'onViewClicked'");
    target.vipDiscount = Utils.castView(view, R.id.vip_discount, "field 'vipDiscount'", RelativeLayout.class);
    vipDiscountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These last two lookups add no listener, but they still throw if the id is missing from the
    // layout.
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", LinearLayout.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", XBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second call throw
    // IllegalStateException instead of repeating the work.
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 19 activity view fields, the nine plain ones and the ten clickable ones alike, so
    // the activity no longer holds its views.
    target.accountView = null;
    target.payExchangeListview = null;
    target.payConfirmBtn = null;
    target.openText = null;
    target.payVipAgreement = null;
    target.payRenewAgreement = null;
    target.imgNetworkErrorDefault = null;
    target.txtNetworkErrorDefault = null;
    target.pbarNetworkErrorLoading = null;
    target.mainContent = null;
    target.payVipBuy = null;
    target.vipNoInterfence = null;
    target.vipHd = null;
    target.vipWelfare = null;
    target.vipConversion = null;
    target.vipIdentifyLabel = null;
    target.vipDiscount = null;
    target.progressLayout = null;
    target.bannerContainer = null;

    // Each listener is removed before its reference is dropped, in the order the views were bound;
    // these calls expect non-null fields, so they rely on the constructor having completed.
    payConfirmButtonView.setOnClickListener(null);
    payConfirmButtonView = null;
    payVipAgreementView.setOnClickListener(null);
    payVipAgreementView = null;
    payRenewAgreementView.setOnClickListener(null);
    payRenewAgreementView = null;
    payVipBuyView.setOnClickListener(null);
    payVipBuyView = null;
    vipNoInterferenceView.setOnClickListener(null);
    vipNoInterferenceView = null;
    vipHdView.setOnClickListener(null);
    vipHdView = null;
    vipWelfareView.setOnClickListener(null);
    vipWelfareView = null;
    vipConversionView.setOnClickListener(null);
    vipConversionView = null;
    vipIdentifyLabelView.setOnClickListener(null);
    vipIdentifyLabelView = null;
    vipDiscountView.setOnClickListener(null);
    vipDiscountView = null;
  }
}
