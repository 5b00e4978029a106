/*
 * Connects the views of CoinPigActivity's layout to its fields and wires the tips and back clicks
 * to pigTops() and back(). The constructor looks each view up by id through ButterKnife's Utils,
 * which fails if a view is missing or has the wrong type, and keeps the two clickable views so
 * unbind can detach their listeners. unbind clears every field it set and can run only once per
 * binding.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.coin.CoinView;
import com.opensource.svgaplayer.SVGAImageView;

public class CoinPigActivity_ViewBinding implements Unbinder {
  public CoinPigActivity target;

  public View viewCoinPigTips;

  public View viewBack;

  @UiThread
  public CoinPigActivity_ViewBinding(CoinPigActivity target) {
    // Uses the window's decor view as the root, so views are found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoinPigActivity_ViewBinding(final CoinPigActivity target, View source) {
    this.target = target;

    View view;
    target.mWaterView = Utils.findRequiredViewAsType(source, R.id.wv_water, "field 'mWaterView'", CoinView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, "field 'mLoading'", ProgressBar.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.img_network_error_default, "field 'mErrorView'", ImageView.class);
    target.mErrorTextView = Utils.findRequiredViewAsType(source, R.id.network_error_title, "field 'mErrorTextView'", TextView.class);
    target.mBgContainer = Utils.findRequiredViewAsType(source, R.id.bg_container, "field 'mBgContainer'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.coin_pig_tips, "field 'coinPigTips' and method 'pigTops'");
    target.coinPigTips = Utils.castView(view, R.id.coin_pig_tips, "field 'coinPigTips'", ImageView.class);
    viewCoinPigTips = view;
    // ButterKnife's debouncing listener filters repeated clicks before calling pigTops, so a rapid
    // double tap does not open the rules page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.pigTops();
      }
    });
    target.integralLottery = Utils.findRequiredViewAsType(source, R.id.integral_lottery, "field 'integralLottery'", SVGAImageView.class);
    target.mShopBtn = Utils.findRequiredViewAsType(source, R.id.btn_coin_shop, "field 'mShopBtn'", ImageView.class);
    target.mShareBtn = Utils.findRequiredViewAsType(source, R.id.btn_coin_share, "field 'mShareBtn'", ImageView.class);
    target.mScore = Utils.findRequiredViewAsType(source, R.id.score_tx, "field 'mScore'", TextView.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", RelativeLayout.class);
    // The back view has no field on the activity; it is kept only here so its listener can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinPigActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWaterView = null;
    target.mLoading = null;
    target.mErrorView = null;
    target.mErrorTextView = null;
    target.mBgContainer = null;
    target.coinPigTips = null;
    target.integralLottery = null;
    target.mShopBtn = null;
    target.mShareBtn = null;
    target.mScore = null;
    target.mTopView = null;

    // The listeners hold the activity through target, so they are removed along with the view
    // references.
    viewCoinPigTips.setOnClickListener(null);
    viewCoinPigTips = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
