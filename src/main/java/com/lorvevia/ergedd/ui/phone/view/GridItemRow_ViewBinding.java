/*
 * Looks up GridItemRow's ad views, ad layout and two item cells from the source view, failing at
 * bind time if any id is missing or has the wrong type. unbind nulls each field after rejecting a
 * repeated call.
 */
package com.lorvevia.ergedd.ui.phone.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class GridItemRow_ViewBinding implements Unbinder {
  public GridItemRow target;

  @UiThread
  public GridItemRow_ViewBinding(GridItemRow target) {
    this(target, target);
  }

  @UiThread
  public GridItemRow_ViewBinding(GridItemRow target, View source) {
    this.target = target;

    target.viewItemAd = Utils.findRequiredViewAsType(source, R.id.view_item_ad, "field 'viewItemAd'", ImageView.class);
    target.ivBaidulogo = Utils.findRequiredViewAsType(source, R.id.iv_baidulogo, "field 'ivBaidulogo'", ImageView.class);
    target.ivAdlogo = Utils.findRequiredViewAsType(source, R.id.iv_adlogo, "field 'ivAdlogo'", ImageView.class);
    target.rlAdLayout = Utils.findRequiredViewAsType(source, R.id.rl_ad_layout, "field 'rlAdLayout'", RelativeLayout.class);
    // items[0] must be item0 and items[1] must be item1, because bindItemPair binds even positions
    // to the first cell and odd positions to the second.
    target.items = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item0, "field 'items'", GridItemView.class),
        Utils.findRequiredViewAsType(source, R.id.item1, "field 'items'", GridItemView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    GridItemRow target = this.target;
    // Clearing target first means a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewItemAd = null;
    target.ivBaidulogo = null;
    target.ivAdlogo = null;
    target.rlAdLayout = null;
    target.items = null;
  }
}
