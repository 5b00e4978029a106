/*
 * Binds the permission tips dialog to its layout. The constructor looks up six views from the
 * given root, or from the dialog's decor view, and stores them in the dialog's fields. It then
 * attaches click listeners that forward the confirm button to gotoRequest and the second button to
 * enterApp. unbind may run once: it nulls those fields and detaches both listeners.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

/**
 * PermissitonIconConfirmTipsDialog 的 ButterKnife 视图绑定类：注入控件并绑定确认 / 取消按钮。
 */
public class PermissitonIconConfirmTipsDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private PermissitonIconConfirmTipsDialog target;
    /**
     * Kept only so that unbind can remove the listener from this view.
     */
    private View viewConfirm;
    private View viewCancel;

    @UiThread
    public PermissitonIconConfirmTipsDialog_ViewBinding(PermissitonIconConfirmTipsDialog target) {
        // The decor view is the root of the dialog window, so the ids are searched across the
        // whole dialog layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PermissitonIconConfirmTipsDialog_ViewBinding(final PermissitonIconConfirmTipsDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // string names the field in that error message.
        target.mDialogMessage = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'mDialogMessage'", TextView.class);
        target.mDialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'mDialogContent'", TextView.class);
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone_icon, "field 'mPhone'", LinearLayout.class);
        target.mPhoneDes = Utils.findRequiredViewAsType(source, R.id.phone_des, "field 'mPhoneDes'", TextView.class);
        target.mStorage = Utils.findRequiredViewAsType(source, R.id.storage_icon, "field 'mStorage'", LinearLayout.class);
        target.mLocation = Utils.findRequiredViewAsType(source, R.id.location_icon, "field 'mLocation'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'gotoRequest'");
        viewConfirm = view;
        // The debouncing listener guards against rapid repeated taps, so one double tap does not
        // start gotoRequest twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRequest(p0);
            }
        });
        // This button is looked up by a raw id rather than an R constant; its click goes to
        // enterApp.
        view = Utils.findRequiredView(source, 2131296733, "method 'enterApp'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterApp(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PermissitonIconConfirmTipsDialog target = this.target;
        // A second unbind fails at once instead of clearing fields on a dialog that is no longer
        // bound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDialogMessage = null;
        target.mDialogContent = null;
        target.mPhone = null;
        target.mPhoneDes = null;
        target.mStorage = null;
        target.mLocation = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer hold the dialog after unbind.
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
