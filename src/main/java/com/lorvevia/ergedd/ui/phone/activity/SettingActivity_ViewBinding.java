/*
 * Injects four views of SettingActivity's layout into its fields. The constructors look up each
 * view by id under the given root and cast it to the field's type, and unbind sets the same fields
 * back to null. The fields can be read only after binding, and unbind may run only once per
 * binding.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * SettingActivity 的 ButterKnife 视图绑定类：将布局控件注入到字段。
 */
public class SettingActivity_ViewBinding implements Unbinder {
    public SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // With no root given, the window's decor view is searched, so setContentView must already
        // have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or its view has another type. The
        // quoted field name only labels that error.
        target.mDownload = Utils.findRequiredViewAsType(source, R.id.setting_download, "field 'mDownload'", LinearLayout.class);
        target.settingBabyGenderImg = Utils.findRequiredViewAsType(source, R.id.setting_baby_gender_img, "field 'settingBabyGenderImg'", RoundedImageView.class);
        target.settingBabyName = Utils.findRequiredViewAsType(source, R.id.setting_baby_name, "field 'settingBabyName'", TextView.class);
        target.settingBabyAge = Utils.findRequiredViewAsType(source, R.id.setting_baby_age, "field 'settingBabyAge'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws instead of doing nothing, because the first call set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDownload = null;
        target.settingBabyGenderImg = null;
        target.settingBabyName = null;
        target.settingBabyAge = null;
    }
}
