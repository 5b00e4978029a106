/*
 * Connects BuyVipDialog's three text fields and its two click handlers, openVip and close, to the
 * views in the dialog window. The click views are kept in fields only so that unbind can detach
 * their listeners. Every lookup is required, so a missing or wrongly typed id throws during
 * binding. A later unbind nulls the fields, detaches the listeners and refuses a second call with
 * an IllegalStateException.
 */
package com.lorvevia.ergedd.view.ebook.buy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class BuyVipDialog_ViewBinding implements Unbinder {
    private BuyVipDialog target;

    private View retryPayView;
    private View closeView;

    @UiThread
    public BuyVipDialog_ViewBinding(BuyVipDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BuyVipDialog_ViewBinding(final BuyVipDialog target, View source) {
        this.target = target;

        target.mTipContent = Utils.findRequiredViewAsType(source, R.id.tips_content, "field 'mTipContent'", TextView.class);
        target.mTipBtn = Utils.findRequiredViewAsType(source, R.id.tips_btn, "field 'mTipBtn'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.purchase_title, "field 'mTitle'", TextView.class);
        View view;
        // The view variable is reused for both click targets; each one is saved to its own field
        // before the variable is overwritten.
        view = Utils.findRequiredView(source, R.id.retry_pay_btn, "method 'openVip'");
        retryPayView = view;
        // Debounced listeners stop one burst of taps from running openVip, and therefore
        // clickOpenVip, more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openVip();
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local and the field is cleared first, so a repeated unbind
        // fails fast and the fields below are reset only once.
        BuyVipDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTipContent = null;
        target.mTipBtn = null;
        target.mTitle = null;

        retryPayView.setOnClickListener(null);
        retryPayView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
