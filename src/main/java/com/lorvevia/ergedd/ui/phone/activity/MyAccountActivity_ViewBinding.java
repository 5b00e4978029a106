/*
 * Looks up the account screen's views by id under one root view, checks their types, and stores
 * them in fields of a MyAccountActivity. Seven of those views also get debounced click listeners
 * that all call the activity's single onViewClicked handler. The binding keeps its own references
 * to those seven clickable views, because unbind uses them after it has already nulled the
 * activity's fields. Construct the binding once when the layout is in place and call unbind once
 * when the screen goes away; a second unbind call throws.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;

public class MyAccountActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the activity's fields; it is set to null during unbind, and that
     * null is how a repeated unbind is detected.
     */
    public MyAccountActivity target;

    /**
     * The clickable views are held here as well as in the activity, because unbind nulls the
     * activity fields first and still needs these references to detach the listeners.
     */
    public View accountOpenView;

    public View accountAddressLayoutView;

    public View accountLogoutView;

    public View loginBtnView;

    public View accountPhoneLayoutView;

    public View accountVideoLayoutView;

    public View accountBindWechatView;

    /**
     * Uses the activity window's decor view as the root, so the whole window is searched; the
     * content layout must already be set, or the first required lookup fails.
     */
    @UiThread
    public MyAccountActivity_ViewBinding(MyAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
        this.target = target;

        // Reused for each clickable view, so the same object gets both the typed field and the
        // listener before the next lookup overwrites it.
        View view;
        // The lookup fails with an exception if the id is absent or the view is not the given
        // class; the quoted text only names the field in that error.
        target.accountHeadImg = Utils.findRequiredViewAsType(source, R.id.account_head_img, "field 'accountHeadImg'", RoundedImageView.class);
        target.accountUsername = Utils.findRequiredViewAsType(source, R.id.account_username, "field 'accountUsername'", TextView.class);
        target.accountVipLimit = Utils.findRequiredViewAsType(source, R.id.account_vip_limit, "field 'accountVipLimit'", TextView.class);
        // The lookup and the cast are done in two steps so the untyped View is kept for the
        // listener while the activity receives the typed TextView.
        view = Utils.findRequiredView(source, R.id.account_open, "field 'accountOpen' and method 'onViewClicked'");
        target.accountOpen = Utils.castView(view, R.id.account_open, "field 'accountOpen'", TextView.class);
        accountOpenView = view;
        // The debouncing listener ignores a click that arrives before an earlier debounced click
        // has been re-enabled, so a fast double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All seven listeners route to this one method with the clicked view, so
                // onViewClicked has to branch on v's id to tell the actions apart.
                target.onViewClicked(v);
            }
        });
        target.acountAddressText = Utils.findRequiredViewAsType(source, R.id.acount_address_text, "field 'acountAddressText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.account_address_layout, "field 'accountAddressLayout' and method 'onViewClicked'");
        target.accountAddressLayout = Utils.castView(view, R.id.account_address_layout, "field 'accountAddressLayout'", RelativeLayout.class);
        accountAddressLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The progress bar and its layout are only bound here and get no listener; showing or
        // hiding them is left to the activity.
        target.pbarNetworkErrorLoading = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, "field 'pbarNetworkErrorLoading'", ProgressBar.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", RelativeLayout.class);
        target.acountUid = Utils.findRequiredViewAsType(source, R.id.acount_uid, "field 'acountUid'", TextView.class);
        view = Utils.findRequiredView(source, R.id.account_logout, "field 'accountLogout' and method 'onViewClicked'");
        target.accountLogout = Utils.castView(view, R.id.account_logout, "field 'accountLogout'", TextView.class);
        accountLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The logged-in and not-logged-in layouts are both bound at once; the activity decides
        // which one is visible.
        target.loginedLayout = Utils.findRequiredViewAsType(source, R.id.account_logined_layout, "field 'loginedLayout'", RelativeLayout.class);
        target.noLoginLayout = Utils.findRequiredViewAsType(source, R.id.account_no_login_layout, "field 'noLoginLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.account_login_btn, "field 'loginBtn' and method 'onViewClicked'");
        // The login button is cast to LinearLayout, not a Button, so changing its tag in the
        // layout means changing this class argument too, or the cast fails.
        target.loginBtn = Utils.castView(view, R.id.account_login_btn, "field 'loginBtn'", LinearLayout.class);
        loginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.accountPricyLayout = Utils.findRequiredViewAsType(source, R.id.account_pricy_layout, "field 'accountPricyLayout'", LinearLayout.class);
        target.loginInfo = Utils.findRequiredViewAsType(source, R.id.account_login_info, "field 'loginInfo'", TextView.class);
        target.accountSvipIcon = Utils.findRequiredViewAsType(source, R.id.account_svip_icon, "field 'accountSvipIcon'", ImageView.class);
        target.accountNoLoginIcon = Utils.findRequiredViewAsType(source, R.id.account_no_login_icon, "field 'accountNoLoginIcon'", ImageView.class);
        target.accountNoLoginText = Utils.findRequiredViewAsType(source, R.id.account_no_login_text, "field 'accountNoLoginText'", TextView.class);
        target.accountBindPhone = Utils.findRequiredViewAsType(source, R.id.account_bind_phone, "field 'accountBindPhone'", TextView.class);
        target.accountPhoneNumber = Utils.findRequiredViewAsType(source, R.id.account_phone_number, "field 'accountPhoneNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.account_phone_layout, "field 'accountPhoneLayout' and method 'onViewClicked'");
        target.accountPhoneLayout = Utils.castView(view, R.id.account_phone_layout, "field 'accountPhoneLayout'", RelativeLayout.class);
        accountPhoneLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_video_layout, "field 'accountVideoLayout' and method 'onViewClicked'");
        target.accountVideoLayout = Utils.castView(view, R.id.account_video_layout, "field 'accountVideoLayout'", RelativeLayout.class);
        accountVideoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // loginChoice is bound without a listener, so clicks on it do not reach onViewClicked
        // through this binding.
        target.loginChoice = Utils.findRequiredViewAsType(source, R.id.login_choice, "field 'loginChoice'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.account_bind_wechat, "field 'accountBindWechat' and method 'onViewClicked'");
        target.accountBindWechat = Utils.castView(view, R.id.account_bind_wechat, "field 'accountBindWechat'", TextView.class);
        accountBindWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.accountWechatNumber = Utils.findRequiredViewAsType(source, R.id.account_wechat_number, "field 'accountWechatNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAccountActivity target = this.target;
        // A second call finds target already null and throws, so callers must make sure unbind
        // runs only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields lets the views be released even if the activity
        // object itself is still referenced afterward.
        target.accountHeadImg = null;
        target.accountUsername = null;
        target.accountVipLimit = null;
        target.accountOpen = null;
        target.acountAddressText = null;
        target.accountAddressLayout = null;
        target.pbarNetworkErrorLoading = null;
        target.progressLayout = null;
        target.acountUid = null;
        target.accountLogout = null;
        target.loginedLayout = null;
        target.noLoginLayout = null;
        target.loginBtn = null;
        target.accountPricyLayout = null;
        target.loginInfo = null;
        target.accountSvipIcon = null;
        target.accountNoLoginIcon = null;
        target.accountNoLoginText = null;
        target.accountBindPhone = null;
        target.accountPhoneNumber = null;
        target.accountPhoneLayout = null;
        target.accountVideoLayout = null;
        target.loginChoice = null;
        target.accountBindWechat = null;
        target.accountWechatNumber = null;

        // Each anonymous listener captures the activity, so removing it breaks the reference from
        // the view back to the activity; setting the field to null then drops the binding's own
        // hold on the view.
        accountOpenView.setOnClickListener(null);
        accountOpenView = null;
        accountAddressLayoutView.setOnClickListener(null);
        accountAddressLayoutView = null;
        accountLogoutView.setOnClickListener(null);
        accountLogoutView = null;
        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
        accountPhoneLayoutView.setOnClickListener(null);
        accountPhoneLayoutView = null;
        accountVideoLayoutView.setOnClickListener(null);
        accountVideoLayoutView = null;
        accountBindWechatView.setOnClickListener(null);
        accountBindWechatView = null;
    }
}
