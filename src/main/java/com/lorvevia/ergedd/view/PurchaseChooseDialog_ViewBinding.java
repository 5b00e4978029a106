/*
 * Connects a PurchaseChooseDialog to its inflated layout. The constructor looks up each required
 * view by id under the given root, casts it to the expected widget type and stores it in the
 * dialog's field. It also wires the close icon to the dialog's close method. unbind reverses this
 * by nulling those fields and detaching the click listener. The binding holds the dialog until
 * unbind, and unbind may run only once.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class PurchaseChooseDialog_ViewBinding implements Unbinder {
  private PurchaseChooseDialog target;

  /**
   * Kept only so that unbind can detach the click listener from the close icon.
   */
  private View closeView;

  @UiThread
  public PurchaseChooseDialog_ViewBinding(PurchaseChooseDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.purchase_tab, "field 'mTabs'", RadioGroup.class);
    target.mCheapPrice = Utils.findRequiredViewAsType(source, R.id.cheap_price, "field 'mCheapPrice'", TextView.class);
    target.mOriginal = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'mOriginal'", TextView.class);
    target.mNormal = Utils.findRequiredViewAsType(source, R.id.normal_price, "field 'mNormal'", TextView.class);
    target.mNormalTitle = Utils.findRequiredViewAsType(source, R.id.normal_title, "field 'mNormalTitle'", TextView.class);
    target.mPayBtn = Utils.findRequiredViewAsType(source, R.id.go_pay_btn, "field 'mPayBtn'", Button.class);
    View view = Utils.findRequiredView(source, R.id.close, "field 'mCloseBtn' and method 'close'");
    target.mCloseBtn = Utils.castView(view, R.id.close, "field 'mCloseBtn'", ImageView.class);
    closeView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to the dialog's
    // close method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
    target.mVipFreeTxt = Utils.findRequiredViewAsType(source, R.id.vip_free_txt, "field 'mVipFreeTxt'", RelativeLayout.class);
    target.mVipCheapTxt = Utils.findRequiredViewAsType(source, R.id.vip_cheap_txt, "field 'mVipCheapTxt'", RelativeLayout.class);
    target.mVipFreeRadio = Utils.findRequiredViewAsType(source, R.id.vip_free_layout, "field 'mVipFreeRadio'", RadioButton.class);
    target.mVipRadio = Utils.findRequiredViewAsType(source, R.id.vip_layout, "field 'mVipRadio'", RadioButton.class);
    target.tvFreeText = Utils.findRequiredViewAsType(source, R.id.tvFreeText, "field 'tvFreeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseChooseDialog target = this.target;
    // A second unbind finds the target already cleared and throws instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mCheapPrice = null;
    target.mOriginal = null;
    target.mNormal = null;
    target.mNormalTitle = null;
    target.mPayBtn = null;
    target.mCloseBtn = null;
    target.mVipFreeTxt = null;
    target.mVipCheapTxt = null;
    target.mVipFreeRadio = null;
    target.mVipRadio = null;
    target.tvFreeText = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
