/*
 * Connects the six view fields of AudioPurchaseFragment to views in an inflated layout, and clears
 * them again when unbinding. The constructor fills each field from the source view by id. unbind()
 * sets the fields back to null and then refuses a second call.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.player.CustomMusicAnimView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class AudioPurchaseFragment_ViewBinding implements Unbinder {
    public AudioPurchaseFragment target;

    @UiThread
    public AudioPurchaseFragment_ViewBinding(AudioPurchaseFragment target, View source) {
        this.target = target;

        target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.audio_purchase_top_bar, "field 'smartTabLayout'", SmartTabLayout.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mPager'", ViewPager.class);
        target.mTopBarContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'mTopBarContainer'", FrameLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.my_appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.topTitleLayout = Utils.findRequiredViewAsType(source, R.id.top_title_layout, "field 'topTitleLayout'", RelativeLayout.class);
        target.musicAnimView = Utils.findRequiredViewAsType(source, R.id.music_view, "field 'musicAnimView'", CustomMusicAnimView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // this.target is cleared right after the check, so only the first unbind succeeds and
        // every later call throws IllegalStateException.
        AudioPurchaseFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.smartTabLayout = null;
        target.mPager = null;
        target.mTopBarContainer = null;
        target.appBarLayout = null;
        target.topTitleLayout = null;
        target.musicAnimView = null;
    }
}
