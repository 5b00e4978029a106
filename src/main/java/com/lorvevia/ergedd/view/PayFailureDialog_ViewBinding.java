/*
 * Wires the retry and close buttons of a PayFailureDialog to its retry and close methods, and
 * removes those listeners again on unbind.
 */
package com.lorvevia.ergedd.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class PayFailureDialog_ViewBinding implements Unbinder {
    private PayFailureDialog target;

    private View viewRetryPayBtn;

    private View viewClose;

    @UiThread
    public PayFailureDialog_ViewBinding(PayFailureDialog target) {
        // Views are looked up from the dialog window's decor view, so this must run after the
        // dialog's content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayFailureDialog_ViewBinding(final PayFailureDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.retry_pay_btn, "method 'retry'");
        viewRetryPayBtn = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first one, so a quick double tap does not call retry twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry();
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
        PayFailureDialog target = this.target;
        // A second unbind throws because target is already cleared. The button views are kept only
        // so their listeners can be removed here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewRetryPayBtn.setOnClickListener(null);
        viewRetryPayBtn = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
