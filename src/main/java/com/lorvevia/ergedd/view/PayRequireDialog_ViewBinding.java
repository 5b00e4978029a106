/*
 * Connects the title, message and button text views and the purchase and close buttons of a
 * PayRequireDialog, all found in the dialog window's decor view, and detaches them on unbind.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class PayRequireDialog_ViewBinding implements Unbinder {
    private PayRequireDialog target;

    private View viewRetryPayBtn;

    private View viewClose;

    @UiThread
    public PayRequireDialog_ViewBinding(PayRequireDialog target) {
        // This reads getDecorView, so the dialog's content must already be set, which its
        // constructor does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayRequireDialog_ViewBinding(final PayRequireDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type, so the
        // layout must contain all five ids.
        target.mTipContent = Utils.findRequiredViewAsType(source, R.id.tips_content, "field 'mTipContent'", TextView.class);
        target.mTipBtn = Utils.findRequiredViewAsType(source, R.id.tips_btn, "field 'mTipBtn'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.purchase_title, "field 'mTitle'", TextView.class);
        // The view with id retry_pay_btn calls purchase, not a retry. Its debouncing listener
        // ignores a second tap until the first one has been handled.
        view = Utils.findRequiredView(source, R.id.retry_pay_btn, "method 'purchase'");
        viewRetryPayBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.purchase();
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PayRequireDialog target = this.target;
        // Clearing target first makes a repeated unbind throw. The fields and listeners are then
        // released, so the dialog's views no longer refer to this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTipContent = null;
        target.mTipBtn = null;
        target.mTitle = null;

        viewRetryPayBtn.setOnClickListener(null);
        viewRetryPayBtn = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
