/*
 * Wires the two album rows of AudioRecommendAlbumHolder by id and clears them again on unbind.
 * Utils.findRequiredViewAsType throws when a required view is missing or has the wrong type.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.AudioAlbumItemRow;

public class AudioRecommendAlbumHolder_ViewBinding implements Unbinder {
    public AudioRecommendAlbumHolder target;

    @UiThread
    public AudioRecommendAlbumHolder_ViewBinding(AudioRecommendAlbumHolder target, View source) {
        this.target = target;

        target.row0 = Utils.findRequiredViewAsType(source, R.id.row0, "field 'row0'", AudioAlbumItemRow.class);
        target.row1 = Utils.findRequiredViewAsType(source, R.id.row1, "field 'row1'", AudioAlbumItemRow.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioRecommendAlbumHolder target = this.target;
        // A second unbind throws because the first one nulls target; after this check the target's
        // row fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.row0 = null;
        target.row1 = null;
    }
}
