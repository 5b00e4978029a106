/*
 * ButterKnife binder for AccountView: the constructor assigns every annotated view field from the
 * layout and wires both clickable views to onViewClicked, and unbind reverses this. ButterKnife
 * finds and constructs it when AccountView calls ButterKnife.bind(this), which passes the view as
 * both target and source.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;

public class AccountView_ViewBinding implements Unbinder {
    private AccountView target;

    /**
     * Kept so that unbind can detach the click listeners installed by the constructor.
     */
    private View memeberSigninView;
    private View memeberSigninScoreLayoutView;

    @UiThread
    public AccountView_ViewBinding(AccountView target) {
        // The view searches its own hierarchy, so target and source are the same object.
        this(target, target);
    }

    @UiThread
    public AccountView_ViewBinding(final AccountView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is missing from source or
        // the view has another type, so the layout and the fields must stay in step.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RoundedImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // The view is fetched once and reused for both the field and the listener.
        view = Utils.findRequiredView(source, R.id.memeber_signin, "field 'memeberSignin' and method 'onViewClicked'");
        target.memeberSignin = Utils.castView(view, R.id.memeber_signin, "field 'memeberSignin'", TextView.class);
        memeberSigninView = view;
        // DebouncingOnClickListener drops a rapid second tap, so it does not reach onViewClicked
        // and cannot start the activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.memeberSigninScore = Utils.findRequiredViewAsType(source, R.id.memeber_signin_score, "field 'memeberSigninScore'", TextView.class);
        view = Utils.findRequiredView(source, R.id.memeber_signin_score_layout, "field 'memeberSigninScoreLayout' and method 'onViewClicked'");
        target.memeberSigninScoreLayout = Utils.castView(view, R.id.memeber_signin_score_layout, "field 'memeberSigninScoreLayout'", LinearLayout.class);
        memeberSigninScoreLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.loginIndicate = Utils.findRequiredViewAsType(source, R.id.login_indicate, "field 'loginIndicate'", ImageView.class);
        target.userVipTime = Utils.findRequiredViewAsType(source, R.id.user_vip_time, "field 'userVipTime'", TextView.class);
        target.userVipTimeRemind = Utils.findRequiredViewAsType(source, R.id.user_vip_time_remind, "field 'userVipTimeRemind'", TextView.class);
        target.paySvipIcon = Utils.findRequiredViewAsType(source, R.id.pay_svip_icon, "field 'paySvipIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountView target = this.target;
        // A second call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar = null;
        target.name = null;
        target.memeberSignin = null;
        target.memeberSigninScore = null;
        target.memeberSigninScoreLayout = null;
        target.loginIndicate = null;
        target.userVipTime = null;
        target.userVipTimeRemind = null;
        target.paySvipIcon = null;

        // Listeners are removed after the fields are nulled; the saved view references keep them
        // reachable here.
        memeberSigninView.setOnClickListener(null);
        memeberSigninView = null;
        memeberSigninScoreLayoutView.setOnClickListener(null);
        memeberSigninScoreLayoutView = null;
    }
}
