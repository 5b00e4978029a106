/*
 * Binds the views and click handlers of ProfileDownloadAlbumFragment to a layout through
 * ButterKnife's Finder, writing each found view into a package-visible field of the target. bind
 * looks up each required view by id and casts it where the field has a concrete type. For four ids
 * it also attaches a DebouncingOnClickListener that forwards to a method on the target. unbind
 * nulls the eight view fields so the fragment no longer holds them. The setting view is never
 * stored, so unbind has nothing to clear for it.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.StringDecoder;

@SuppressWarnings({"ConstantConditions"})
public class ProfileDownloadAlbumFragment$$ViewBinder<T extends com.lorvevia.ergedd.ui.phone.fragment.ProfileDownloadAlbumFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is not in source, so every id bound here must exist
        // in the layout handed to bind.
        view = finder.findRequiredView(source, R.id.rv_profile_download_list, StringDecoder.decode(""));
      // castView turns the plain View into the field's declared type, here a RecyclerView.
      target.mRvDownloadList = finder.castView(view, R.id.rv_profile_download_list,StringDecoder.decode(""));
        view = finder.findRequiredView(source, R.id.img_profile_list_empty, StringDecoder.decode(""));
        target.mEmptyImage = finder.castView(view, R.id.img_profile_list_empty,StringDecoder.decode(""));
        view = finder.findRequiredView(source, R.id.tv_list_empty_reminder, StringDecoder.decode(""));
        target.mEmptyReminderText = finder.castView(view, R.id.tv_list_empty_reminder,StringDecoder.decode(""));
        view = finder.findRequiredView(source, R.id.tv_profile_delete, StringDecoder.decode(""));
        target.mDeleteText = finder.castView(view, R.id.tv_profile_delete,StringDecoder.decode(""));
        // At this point view still refers to the delete text, so the listener goes on the view
        // just stored; reassigning view before this call would attach it to a different view.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onDeleteAllClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_profile_select_all, StringDecoder.decode(""));
        target.mSelectAllText = finder.castView(view, R.id.tv_profile_select_all,StringDecoder.decode(""));
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.selectAllClick();
            }
        });
        view = finder.findRequiredView(source, R.id.cache_clean, StringDecoder.decode(""));
        target.cleanCacheText = finder.castView(view, R.id.cache_clean,StringDecoder.decode(""));
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                // The clicked view is passed on because onCleanCacheClick uses it to disable
                // itself briefly.
                target.onCleanCacheClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rlayout_profile_edit_frame, StringDecoder.decode(""));
        // The field is a plain View, so the found view is stored without castView.
        target.mEditFrame = view;
            view = finder.findRequiredView(source, R.id.top_bar, StringDecoder.decode(""));
            target.topBar = view;
            // The setting view is looked up only to attach its click listener and is not kept in a
            // field.
            view = finder.findRequiredView(source, R.id.setting, StringDecoder.decode(""));
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(android.view.View v) {
                    target.settingClick(v);
                }
            });

    }


    @Override
    public void unbind(T target) {
        // Unbind clears the same fields that bind set, in the same order.
        target.mRvDownloadList = null;
        target.mEmptyImage = null;
        target.mEmptyReminderText = null;
        target.mDeleteText = null;
        target.mSelectAllText = null;
        target.cleanCacheText = null;
        target.mEditFrame = null;
        target.topBar = null;
    }
}
