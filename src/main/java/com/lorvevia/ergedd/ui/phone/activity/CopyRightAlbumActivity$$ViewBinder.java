package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvevia.ergedd.R;

/**
 * Binds the four @Bind fields and the share and back clicks. findRequiredView throws if an id is
 * missing from the layout.
 */
public class CopyRightAlbumActivity$$ViewBinder<T extends CopyRightAlbumActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRvVideoLists'");
        target.mRvVideoLists = finder.castView(view, R.id.recyclerview, "field 'mRvVideoLists'");
        view = finder.findRequiredView(source, R.id.img_network_error_default, "field 'mEmptyImg'");
        target.mEmptyImg = finder.castView(view, R.id.img_network_error_default, "field 'mEmptyImg'");
        view = finder.findRequiredView(source, R.id.pbar_network_error_loading, "field 'mLoadProgressBar'");
        target.mLoadProgressBar = finder.castView(view, R.id.pbar_network_error_loading, "field 'mLoadProgressBar'");
        // The share view is both stored and clickable. The debouncing listener ignores a click
        // that comes right after the previous one.
        view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'onShareClick'");
        target.share = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClick(v);
            }
        });
        // The back button is only given a click handler and is never stored, so unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are dropped; the click listeners set in bind stay on the
        // views.
        target.mRvVideoLists = null;
        target.mEmptyImg = null;
        target.mLoadProgressBar = null;
        target.share = null;
    }
}
