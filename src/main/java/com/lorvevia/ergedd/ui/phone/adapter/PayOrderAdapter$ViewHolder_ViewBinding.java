/*
 * Connects PayOrderAdapter.ViewHolder to its row layout: the constructor finds seven views by id
 * in the row and stores them in the holder's fields, and unbind clears them again.
 * ButterKnife.bind in the holder locates this class by its name and calls the constructor.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class PayOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PayOrderAdapter.ViewHolder target;

  @UiThread
  public PayOrderAdapter$ViewHolder_ViewBinding(PayOrderAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view has another
    // type; the quoted field name goes into that message.
    target.itemPayOrderDur = Utils.findRequiredViewAsType(source, R.id.item_pay_order_dur, "field 'itemPayOrderDur'", TextView.class);
    target.itemPayOrderCost = Utils.findRequiredViewAsType(source, R.id.item_pay_order_cost, "field 'itemPayOrderCost'", TextView.class);
    target.itemPayOrderPrice = Utils.findRequiredViewAsType(source, R.id.item_pay_order_price, "field 'itemPayOrderPrice'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
    target.continuousLayout = Utils.findRequiredViewAsType(source, R.id.item_pay_order_continuous_layout, "field 'continuousLayout'", LinearLayout.class);
    target.continuousText = Utils.findRequiredViewAsType(source, R.id.item_pay_order_dur_continuous, "field 'continuousText'", TextView.class);
    target.priceFlag = Utils.findRequiredViewAsType(source, R.id.item_pay_order_price_flag, "field 'priceFlag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayOrderAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the target is cleared here on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemPayOrderDur = null;
    target.itemPayOrderCost = null;
    target.itemPayOrderPrice = null;
    target.itemLayout = null;
    target.continuousLayout = null;
    target.continuousText = null;
    target.priceFlag = null;
  }
}
