/*
 * Binds 24 child views of a VipView to its fields. Taps on six of those views go to
 * target.onViewClicked, which receives the tapped view, so that method must tell the views apart,
 * for example by id. Every lookup is required: a missing id or a wrong view type throws
 * IllegalStateException with a message naming the field. unbind clears every field and detaches
 * the six click listeners, and it may run only once.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.ads.AppDistributeView;

import www.linwg.org.lib.LCardView;

public class VipView_ViewBinding implements Unbinder {
  private VipView target;

  /**
   * One reference per clickable view, held only so unbind can remove its listener. In unbind the
   * target fields are cleared before these are used.
   */
  private View vipCardStatusView;

  private View vipOpenView;

  private View vipMyAssetsLayoutView;

  private View vipCardBottomAdView;

  private View vipCoinLayoutView;

  private View vipWelfareLayoutView;

  @UiThread
  public VipView_ViewBinding(VipView target) {
    // The view is its own source, so lookups search its own hierarchy.
    this(target, target);
  }

  @UiThread
  public VipView_ViewBinding(final VipView target, View source) {
    this.target = target;

    View view;
    // Display-only views use findRequiredViewAsType, which finds and casts in one step.
    target.vipStatusWarn = Utils.findRequiredViewAsType(source, R.id.vip_status_warn, "field 'vipStatusWarn'", TextView.class);
    // A clickable view is found once, cast into its field and then given a listener, so the field
    // and the click share the same view.
    view = Utils.findRequiredView(source, R.id.vip_card_status, "field 'vipCardStatus' and method 'onViewClicked'");
    target.vipCardStatus = Utils.castView(view, R.id.vip_card_status, "field 'vipCardStatus'", LinearLayout.class);
    vipCardStatusView = view;
    // Each listener debounces, dropping a tap that arrives too soon after one already handled.
    // Every clickable view calls the same onViewClicked with p0, the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vipStatusDesc = Utils.findRequiredViewAsType(source, R.id.vip_status_desc, "field 'vipStatusDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vip_open, "field 'vipOpen' and method 'onViewClicked'");
    target.vipOpen = Utils.castView(view, R.id.vip_open, "field 'vipOpen'", ImageView.class);
    vipOpenView = view;
    // Same routing as the status card; only the view passed as p0 differs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vipMoreImg = Utils.findRequiredViewAsType(source, R.id.vip_more_img, "field 'vipMoreImg'", ImageView.class);
    target.vipMoreLayout = Utils.findRequiredViewAsType(source, R.id.vip_more_layout, "field 'vipMoreLayout'", LinearLayout.class);
    target.vipMyAssets = Utils.findRequiredViewAsType(source, R.id.vip_my_assets, "field 'vipMyAssets'", TextView.class);
    // The layout receives taps, not the vipMyAssets text inside it.
    view = Utils.findRequiredView(source, R.id.vip_my_assets_layout, "field 'vipMyAssetsLayout' and method 'onViewClicked'");
    target.vipMyAssetsLayout = Utils.castView(view, R.id.vip_my_assets_layout, "field 'vipMyAssetsLayout'", LinearLayout.class);
    vipMyAssetsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vipMyCoin = Utils.findRequiredViewAsType(source, R.id.vip_my_coin, "field 'vipMyCoin'", TextView.class);
    target.vipCard = Utils.findRequiredViewAsType(source, R.id.vip_card, "field 'vipCard'", RelativeLayout.class);
    target.vipStatusArrow = Utils.findRequiredViewAsType(source, R.id.vip_status_arrow, "field 'vipStatusArrow'", ImageView.class);
    target.vipContentLayout = Utils.findRequiredViewAsType(source, R.id.vip_content_layout, "field 'vipContentLayout'", LinearLayout.class);
    target.vipMoreText = Utils.findRequiredViewAsType(source, R.id.vip_more_text, "field 'vipMoreText'", TextView.class);
    target.vipNewAssetsIcon = Utils.findRequiredViewAsType(source, R.id.vip_new_assets_icon, "field 'vipNewAssetsIcon'", ImageView.class);
    target.svipIcon = Utils.findRequiredViewAsType(source, R.id.svip_icon, "field 'svipIcon'", ImageView.class);
    // The bottom ad area is clickable as a whole, and its taps again go to onViewClicked with this
    // view.
    view = Utils.findRequiredView(source, R.id.vip_card_bottom_ad, "field 'vipCardBottomAd' and method 'onViewClicked'");
    target.vipCardBottomAd = Utils.castView(view, R.id.vip_card_bottom_ad, "field 'vipCardBottomAd'", RelativeLayout.class);
    vipCardBottomAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The coin and welfare layouts follow the same find, cast, store and listen pattern as the
    // other clickable views.
    view = Utils.findRequiredView(source, R.id.vip_coin_layout, "field 'vipCoinLayout' and method 'onViewClicked'");
    target.vipCoinLayout = Utils.castView(view, R.id.vip_coin_layout, "field 'vipCoinLayout'", LinearLayout.class);
    vipCoinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_welfare_layout, "field 'vipWelfareLayout' and method 'onViewClicked'");
    target.vipWelfareLayout = Utils.castView(view, R.id.vip_welfare_layout, "field 'vipWelfareLayout'", LinearLayout.class);
    vipWelfareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are display-only and get no listener, so unbind only clears their
    // fields.
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", XBanner.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.vip_card_cv, "field 'cardView'", LCardView.class);
    target.recommendLayout = Utils.findRequiredViewAsType(source, R.id.vip_recommend_layout, "field 'recommendLayout'", RelativeLayout.class);
    target.appDistributeView = Utils.findRequiredViewAsType(source, R.id.vip_recommend_distribute_view, "field 'appDistributeView'", AppDistributeView.class);
    target.appDistributeLayout = Utils.findRequiredViewAsType(source, R.id.vip_distribute_layout, "field 'appDistributeLayout'", FrameLayout.class);
    target.appDistributeImage = Utils.findRequiredViewAsType(source, R.id.vip_distribute_image, "field 'appDistributeImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipView target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every field reference the target holds to its child views.
    target.vipStatusWarn = null;
    target.vipCardStatus = null;
    target.vipStatusDesc = null;
    target.vipOpen = null;
    target.vipMoreImg = null;
    target.vipMoreLayout = null;
    target.vipMyAssets = null;
    target.vipMyAssetsLayout = null;
    target.vipMyCoin = null;
    target.vipCard = null;
    target.vipStatusArrow = null;
    target.vipContentLayout = null;
    target.vipMoreText = null;
    target.vipNewAssetsIcon = null;
    target.svipIcon = null;
    target.vipCardBottomAd = null;
    target.vipCoinLayout = null;
    target.vipWelfareLayout = null;
    target.bannerContainer = null;
    target.cardView = null;
    target.recommendLayout = null;
    target.appDistributeView = null;
    target.appDistributeLayout = null;
    target.appDistributeImage = null;

    // Removing each listener drops its reference to target; nulling the held view then releases
    // that view from this binding too.
    vipCardStatusView.setOnClickListener(null);
    vipCardStatusView = null;
    vipOpenView.setOnClickListener(null);
    vipOpenView = null;
    vipMyAssetsLayoutView.setOnClickListener(null);
    vipMyAssetsLayoutView = null;
    vipCardBottomAdView.setOnClickListener(null);
    vipCardBottomAdView = null;
    vipCoinLayoutView.setOnClickListener(null);
    vipCoinLayoutView = null;
    vipWelfareLayoutView.setOnClickListener(null);
    vipWelfareLayoutView = null;
  }
}
