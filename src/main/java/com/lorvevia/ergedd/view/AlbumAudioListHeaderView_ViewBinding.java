/*
 * ButterKnife binder for AlbumAudioListHeaderView: its constructor fills the six annotated view
 * fields from the inflated layout, and unbind clears them. No click listeners are installed, so
 * unbind has nothing to detach.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class AlbumAudioListHeaderView_ViewBinding implements Unbinder {
    private AlbumAudioListHeaderView target;

    @UiThread
    public AlbumAudioListHeaderView_ViewBinding(AlbumAudioListHeaderView target) {
        // The header looks up views inside itself, so target also serves as source.
        this(target, target);
    }

    @UiThread
    public AlbumAudioListHeaderView_ViewBinding(AlbumAudioListHeaderView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is absent or the view has another
        // type.
        target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.item_list_image, "field 'mHeaderImage'", ImageView.class);
        target.mHeaderImageBlur = Utils.findRequiredViewAsType(source, R.id.item_list_bg_blur, "field 'mHeaderImageBlur'", ImageView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.item_list_desc, "field 'desc'", TextView.class);
        target.itemListRecord = Utils.findRequiredViewAsType(source, R.id.item_list_record, "field 'itemListRecord'", Button.class);
        // mRootView is declared as a plain View, so it needs only findRequiredView with no cast.
        target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
        target.mAudioListContainer = Utils.findRequiredViewAsType(source, R.id.rl_audio_list_container, "field 'mAudioListContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumAudioListHeaderView target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeaderImage = null;
        target.mHeaderImageBlur = null;
        target.desc = null;
        target.itemListRecord = null;
        target.mRootView = null;
        target.mAudioListContainer = null;
    }
}
