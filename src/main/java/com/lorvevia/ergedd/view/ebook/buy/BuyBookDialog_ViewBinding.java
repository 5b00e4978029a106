/*
 * Connects BuyBookDialog's @BindView fields and its @OnClick close handler to the views in the
 * dialog window, and undoes that in unbind. The single-argument constructor looks views up from
 * the window's decor view, so the dialog's content view must already be set. Each findRequired
 * call throws if its id is missing from the layout or has the wrong type. Because of that, a
 * layout change that drops an id fails at bind time, not later.
 */
package com.lorvevia.ergedd.view.ebook.buy;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class BuyBookDialog_ViewBinding implements Unbinder {
    private BuyBookDialog target;

    private View closeView;

    @UiThread
    public BuyBookDialog_ViewBinding(BuyBookDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BuyBookDialog_ViewBinding(final BuyBookDialog target, View source) {
        this.target = target;

        target.mTabs = Utils.findRequiredViewAsType(source, R.id.purchase_tab, "field 'mTabs'", RadioGroup.class);
        target.mCheapPrice = Utils.findRequiredViewAsType(source, R.id.cheap_price, "field 'mCheapPrice'", TextView.class);
        target.mOriginal = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'mOriginal'", TextView.class);
        target.mNormal = Utils.findRequiredViewAsType(source, R.id.normal_price, "field 'mNormal'", TextView.class);
        target.mNormalTitle = Utils.findRequiredViewAsType(source, R.id.normal_title, "field 'mNormalTitle'", TextView.class);
        target.mPayBtn = Utils.findRequiredViewAsType(source, R.id.go_pay_btn, "field 'mPayBtn'", Button.class);
        View view;
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        closeView = view;
        // ButterKnife's debouncing listener filters out rapid repeated taps, so close is not run
        // several times from one burst.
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
        BuyBookDialog target = this.target;
        // A second unbind throws instead of silently doing nothing, because target is cleared on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabs = null;
        target.mCheapPrice = null;
        target.mOriginal = null;
        target.mNormal = null;
        target.mNormalTitle = null;
        target.mPayBtn = null;

        // The listener is removed so the view no longer holds the anonymous listener, which keeps
        // a reference to the dialog.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
