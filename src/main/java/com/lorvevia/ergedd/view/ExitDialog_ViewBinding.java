/*
 * Connects ExitDialog's view fields to views found under a source view and routes clicks on four
 * of them to onViewClicked; unbind reverses both. The one-argument constructor searches the dialog
 * window's decor view. That only works once the content view is set, as ExitDialog.onCreate does
 * before binding. A missing id or a view of the wrong type throws during lookup.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class ExitDialog_ViewBinding implements Unbinder {
    private ExitDialog target;

    /**
     * view7f0902bf, view7f0902c1, view7f0902c0 and view7f0902c2 hold the close, continue,
     * content-layout and hide views, so unbind can detach their listeners.
     */
    private View view7f0902bf;
    private View view7f0902c1;
    private View view7f0902c0;
    private View view7f0902c2;

    @UiThread
    public ExitDialog_ViewBinding(ExitDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExitDialog_ViewBinding(final ExitDialog target, View source) {
        this.target = target;

        target.exitIv = Utils.findRequiredViewAsType(source, R.id.exit_iv, "field 'exitIv'", ImageView.class);
        target.exitPlayer = Utils.findRequiredViewAsType(source, R.id.exit_player, "field 'exitPlayer'", ImageView.class);
        // Clickable views are found once with findRequiredView and then cast, so the same View is
        // both stored in its field and given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.exit_coles, "field 'exitColes' and method 'onViewClicked'");
        target.exitColes = Utils.castView(view, R.id.exit_coles, "field 'exitColes'", TextView.class);
        view7f0902bf = view;
        // Every listener forwards to the single onViewClicked, which tells the views apart by id.
        // DebouncingOnClickListener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.exit_continue, "field 'exitContinue' and method 'onViewClicked'");
        target.exitContinue = Utils.castView(view, R.id.exit_continue, "field 'exitContinue'", TextView.class);
        view7f0902c1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.exit_content_layout, "field 'exitContentLayout' and method 'onViewClicked'");
        target.exitContentLayout = Utils.castView(view, R.id.exit_content_layout, "field 'exitContentLayout'", RelativeLayout.class);
        view7f0902c0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only views get no listener and need no extra field.
        target.exitOperaDesc1 = Utils.findRequiredViewAsType(source, R.id.exit_opera_desc1, "field 'exitOperaDesc1'", TextView.class);
        target.exitOperaDesc2 = Utils.findRequiredViewAsType(source, R.id.exit_opera_desc2, "field 'exitOperaDesc2'", TextView.class);
        target.exitInstallBg = Utils.findRequiredViewAsType(source, R.id.exit_install_bg, "field 'exitInstallBg'", ImageView.class);
        target.exitInstallContent = Utils.findRequiredViewAsType(source, R.id.exit_install_content, "field 'exitInstallContent'", LinearLayout.class);
        target.exitTitle = Utils.findRequiredViewAsType(source, R.id.exit_title, "field 'exitTitle'", TextView.class);
        target.exitAdLogo = Utils.findRequiredViewAsType(source, R.id.exit_ad_logo, "field 'exitAdLogo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.exit_hide, "field 'exitHide' and method 'onViewClicked'");
        target.exitHide = Utils.castView(view, R.id.exit_hide, "field 'exitHide'", TextView.class);
        view7f0902c2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExitDialog target = this.target;
        // unbind works once; a second call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the dialog's references to its views.
        target.exitIv = null;
        target.exitPlayer = null;
        target.exitColes = null;
        target.exitContinue = null;
        target.exitContentLayout = null;
        target.exitOperaDesc1 = null;
        target.exitOperaDesc2 = null;
        target.exitInstallBg = null;
        target.exitInstallContent = null;
        target.exitTitle = null;
        target.exitAdLogo = null;
        target.exitHide = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // callbacks that point back into the dialog.
        view7f0902bf.setOnClickListener(null);
        view7f0902bf = null;
        view7f0902c1.setOnClickListener(null);
        view7f0902c1 = null;
        view7f0902c0.setOnClickListener(null);
        view7f0902c0 = null;
        view7f0902c2.setOnClickListener(null);
        view7f0902c2 = null;
    }
}
