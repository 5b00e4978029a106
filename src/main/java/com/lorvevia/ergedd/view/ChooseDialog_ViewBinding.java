/*
 * Connects ChooseDialog to its layout. It finds the message TextView and three buttons by id,
 * keeps the buttons, and routes their clicks to gotoMarket, feedback and noMore. unbind clears
 * those listeners and references and may be called only once.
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

public class ChooseDialog_ViewBinding implements Unbinder {
    private ChooseDialog target;

    private View view7f090187;
    private View view7f09018a;
    private View view7f09018c;

    @UiThread
    public ChooseDialog_ViewBinding(ChooseDialog target) {
        // This form searches from the dialog's decor view, so it must run after setContentView has
        // installed the layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseDialog_ViewBinding(final ChooseDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given field or method description when the id is absent
        // from the layout.
        target.message = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'message'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_market, "method 'gotoMarket'");
        view7f09018a = view;
        // DebouncingOnClickListener shares one enabled flag across all its instances, so a rapid
        // double tap on any of the three buttons runs only one handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoMarket(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'feedback'");
        view7f090187 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.feedback(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_nomore, "method 'noMore'");
        view7f09018c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.noMore(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ChooseDialog target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.message = null;

        view7f09018a.setOnClickListener(null);
        view7f09018a = null;
        view7f090187.setOnClickListener(null);
        view7f090187 = null;
        view7f09018c.setOnClickListener(null);
        view7f09018c = null;
    }
}
