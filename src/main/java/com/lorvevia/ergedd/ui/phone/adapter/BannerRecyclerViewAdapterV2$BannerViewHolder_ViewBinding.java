/*
 * Looks up the banner holder's three groups of views by id in an inflated row and clears them
 * again. The constructor fills each array with four views. `unbind` drops its own reference to the
 * holder and then nulls all three arrays, so it can be called only once.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class BannerRecyclerViewAdapterV2$BannerViewHolder_ViewBinding implements Unbinder {
  public BannerRecyclerViewAdapterV2.BannerViewHolder target;

  @UiThread
  public BannerRecyclerViewAdapterV2$BannerViewHolder_ViewBinding(
      BannerRecyclerViewAdapterV2.BannerViewHolder target, View source) {
    this.target = target;

    // Each array follows the listed id order, so index 0 is banner1 and index 3 is banner4, which
    // is the slot order the holder uses when it picks an image view. Every lookup is required, so
    // a layout missing one of these ids fails here rather than leaving a gap.
    target.banners = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.banner1, "field 'banners'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.banner2, "field 'banners'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.banner3, "field 'banners'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.banner4, "field 'banners'", ImageView.class));
    target.mRecommends = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.vide_recommend, "field 'mRecommends'", TextView.class), Utils.findRequiredViewAsType(source, R.id.vide_recommend2, "field 'mRecommends'", TextView.class), Utils.findRequiredViewAsType(source, R.id.vide_recommend3, "field 'mRecommends'", TextView.class), Utils.findRequiredViewAsType(source, R.id.vide_recommend4, "field 'mRecommends'", TextView.class));
    target.bannersCount = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.banner1_count, "field 'bannersCount'", TextView.class), Utils.findRequiredViewAsType(source, R.id.banner2_count, "field 'bannersCount'", TextView.class), Utils.findRequiredViewAsType(source, R.id.banner3_count, "field 'bannersCount'", TextView.class), Utils.findRequiredViewAsType(source, R.id.banner4_count, "field 'bannersCount'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerRecyclerViewAdapterV2.BannerViewHolder target = this.target;
    // A second call finds the reference already cleared and throws, so each binding is unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the arrays so that this binding no longer holds the holder
    // after unbind.
    this.target = null;

    target.banners = null;
    target.mRecommends = null;
    target.bannersCount = null;
  }
}
