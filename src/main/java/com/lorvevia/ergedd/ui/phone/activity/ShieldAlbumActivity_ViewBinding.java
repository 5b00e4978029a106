/*
 * Connects the views of the shield album screen to the activity's fields and later releases them.
 * The constructor looks up each id in the given source view and assigns it to the matching field.
 * Butter Knife's findRequiredView helpers throw if a view is missing or has the wrong type, naming
 * the field in the message. unbind nulls every bound field and the stored target.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class ShieldAlbumActivity_ViewBinding implements Unbinder {
    public ShieldAlbumActivity target;

    @UiThread
    public ShieldAlbumActivity_ViewBinding(ShieldAlbumActivity target) {
        // Without an explicit source, views are searched in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShieldAlbumActivity_ViewBinding(ShieldAlbumActivity target, View source) {
        this.target = target;

        target.mEditLayout = Utils.findRequiredViewAsType(source, R.id.rlayout_profile_edit_frame, "field 'mEditLayout'", RelativeLayout.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.tv_profile_edit, "field 'mEditText'", ImageView.class);
        target.mCompleteBtn = Utils.findRequiredViewAsType(source, R.id.tv_profile_edit_complete, "field 'mCompleteBtn'", TextView.class);
        target.mDeleteText = Utils.findRequiredViewAsType(source, R.id.tv_profile_delete, "field 'mDeleteText'", TextView.class);
        target.mSelectAllText = Utils.findRequiredViewAsType(source, R.id.tv_profile_select_all, "field 'mSelectAllText'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_profile_download_list, "field 'mRecyclerView'", RecyclerView.class);
        // No type check is needed here because mEmptyView is declared as a plain View.
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.tv_list_empty_reminder, "field 'mEmptyTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShieldAlbumActivity target = this.target;
        // A second unbind fails because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditLayout = null;
        target.mEditText = null;
        target.mCompleteBtn = null;
        target.mDeleteText = null;
        target.mSelectAllText = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mEmptyTv = null;
    }
}
