/*
 * Binds BindWechatActivity's four annotated views by id and wires the bind button's click to
 * onBindClick through a debouncing listener; unbind clears the same four fields.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvevia.ergedd.R;

public class BindWechatActivity$$ViewBinder<T extends BindWechatActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is missing, so a layout
        // without this view breaks binding.
        view = (View) finder.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'onBindClick'");
        target.btnBind = (TextView) finder.castView(view, R.id.btn_bind, "field 'btnBind'");
        // DebouncingOnClickListener drops rapid repeat clicks before they reach onBindClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBindClick();
            }
        });
        target.bindedMobile = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.binded_mobile, "field 'bindedMobile'"), R.id.binded_mobile, "field 'bindedMobile'");
        target.binded_wechat_container = (View) finder.findRequiredView(source, R.id.binded_wechat_container, "field 'binded_wechat_container'");
        target.bindedWechat = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.binded_wechat, "field 'bindedWechat'"), R.id.binded_wechat, "field 'bindedWechat'");
    }

    @Override
    public void unbind(T target) {
        target.btnBind = null;
        target.bindedMobile = null;
        target.binded_wechat_container = null;
        target.bindedWechat = null;
    }
}
