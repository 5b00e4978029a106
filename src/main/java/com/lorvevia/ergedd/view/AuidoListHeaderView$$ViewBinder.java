/*
 * Connects six views of the audio list header to fields of the target in bind, and nulls the same
 * six in unbind so the header no longer holds them. Each view is looked up by id in source and
 * cast to its field's declared type. The quoted field name only labels the exception when a lookup
 * or cast fails.
 */
package com.lorvevia.ergedd.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;

/**
 * Binds the six @Bind fields of the header. findRequiredView throws if an id is missing from the
 * layout.
 */
public class AuidoListHeaderView$$ViewBinder<T extends AuidoListHeaderView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_list_desc, "field 'desc'");
        target.desc = finder.castView(view, R.id.item_list_desc, "field 'desc'");
        view = finder.findRequiredView(source, R.id.item_list_image, "field 'mHeaderImage'");
        target.mHeaderImage = finder.castView(view, R.id.item_list_image, "field 'mHeaderImage'");
        view = finder.findRequiredView(source, R.id.item_list_bg_blur, "field 'mHeaderImageBlur'");
        target.mHeaderImageBlur = finder.castView(view, R.id.item_list_bg_blur, "field 'mHeaderImageBlur'");
        view = finder.findRequiredView(source, R.id.item_list_action, "field 'mAction'");
        // mAction is stored as a plain View with no cast, so any view type with that id is
        // accepted.
        target.mAction = view;
        view = finder.findRequiredView(source, R.id.playlist_count, "field 'playlistCounts'");
        target.playlistCounts = finder.castView(view, R.id.playlist_count, "field 'playlistCounts'");
        view = finder.findRequiredView(source, R.id.item_list_title, "field 'title'");
        target.title = finder.castView(view, R.id.item_list_title, "field 'title'");
    }

    /**
     * No state is kept here, so unbind can run repeatedly without error; the fields just stay
     * null.
     */
    @Override
    public void unbind(T target) {
        target.desc = null;
        target.mHeaderImage = null;
        target.mHeaderImageBlur = null;
        target.mAction = null;
        target.playlistCounts = null;
        target.title = null;
    }
}
