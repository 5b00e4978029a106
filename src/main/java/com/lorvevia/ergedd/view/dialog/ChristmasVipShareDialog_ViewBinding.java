/*
 * Binds the four views of a ChristmasVipShareDialog to its fields after the dialog has set its
 * content, and routes clicks on the close image and the buy button to onViewClicked. The
 * one-argument constructor searches under the window's decor view. Each lookup fails with an
 * exception if the id is missing or the view has the wrong type. unbind nulls the fields and
 * detaches both listeners, and a second call throws.
 */
package com.lorvevia.ergedd.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class ChristmasVipShareDialog_ViewBinding implements Unbinder {
  private ChristmasVipShareDialog target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewVipShareDialogClose;

  private View viewVipShareDialogBuyButton;

  @UiThread
  public ChristmasVipShareDialog_ViewBinding(ChristmasVipShareDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChristmasVipShareDialog_ViewBinding(final ChristmasVipShareDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.vip_share_dialog_close, "field 'vipShareDialogClose' and method 'onViewClicked'");
    target.vipShareDialogClose = Utils.castView(view, R.id.vip_share_dialog_close, "field 'vipShareDialogClose'", ImageView.class);
    viewVipShareDialogClose = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two text views are bound without listeners; only the close and buy views produce clicks.
    target.vipShareDialogBuyVipTv = Utils.findRequiredViewAsType(source, R.id.vip_share_dialog_buy_vip_tv, "field 'vipShareDialogBuyVipTv'", TextView.class);
    target.vipShareDialogBuyVipDesc = Utils.findRequiredViewAsType(source, R.id.vip_share_dialog_buy_vip_desc, "field 'vipShareDialogBuyVipDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vip_share_dialog_buy_button, "field 'vipShareDialogBuyButton' and method 'onViewClicked'");
    target.vipShareDialogBuyButton = Utils.castView(view, R.id.vip_share_dialog_buy_button, "field 'vipShareDialogBuyButton'", TextView.class);
    viewVipShareDialogBuyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChristmasVipShareDialog target = this.target;
    // target is nulled on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipShareDialogClose = null;
    target.vipShareDialogBuyVipTv = null;
    target.vipShareDialogBuyVipDesc = null;
    target.vipShareDialogBuyButton = null;

    // Clearing the listeners releases the dialog, which the anonymous classes hold through target.
    viewVipShareDialogClose.setOnClickListener(null);
    viewVipShareDialogClose = null;
    viewVipShareDialogBuyButton.setOnClickListener(null);
    viewVipShareDialogBuyButton = null;
  }
}
