/*
 * Binds the layout views of DownloadHistoryActivity to its fields for ButterKnife. The constructor
 * finds each view by id and assigns it; findRequiredView fails with the field name in its message
 * if a view is missing or has the wrong type. unbind clears every field and can run only once.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * DownloadHistoryActivity 的 ButterKnife 视图绑定类：将布局控件注入到字段。
 */
public class DownloadHistoryActivity_ViewBinding implements Unbinder {
    public DownloadHistoryActivity target;

    @UiThread
    public DownloadHistoryActivity_ViewBinding(DownloadHistoryActivity target) {
        // Uses the window's decor view as the root for all id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownloadHistoryActivity_ViewBinding(DownloadHistoryActivity target, View source) {
        this.target = target;

        // line is a plain View field, so no type check is needed.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.mContainerPage = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mContainerPage'", ViewPager.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.smart_top_bar_mine, "field 'tab'", SmartTabLayout.class);
        target.mEditLayout = Utils.findRequiredViewAsType(source, R.id.rlayout_profile_edit_frame, "field 'mEditLayout'", RelativeLayout.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.tv_profile_edit, "field 'mEditText'", ImageView.class);
        target.mCompleteBtn = Utils.findRequiredViewAsType(source, R.id.tv_profile_edit_complete, "field 'mCompleteBtn'", TextView.class);
        target.mDeleteText = Utils.findRequiredViewAsType(source, R.id.tv_profile_delete, "field 'mDeleteText'", TextView.class);
        target.mSelectAllText = Utils.findRequiredViewAsType(source, R.id.tv_profile_select_all, "field 'mSelectAllText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadHistoryActivity target = this.target;
        // A second unbind call throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.line = null;
        target.mContainerPage = null;
        target.tab = null;
        target.mEditLayout = null;
        target.mEditText = null;
        target.mCompleteBtn = null;
        target.mDeleteText = null;
        target.mSelectAllText = null;
    }
}
