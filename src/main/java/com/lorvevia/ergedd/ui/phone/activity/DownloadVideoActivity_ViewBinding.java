/*
 * Wires the views of a download-list screen into fields of a DownloadVideoActivity, attaches click
 * handlers for delete-all and select-all, and later undoes all of it. The one-argument constructor
 * uses the window's decor view as the lookup root and passes it to the two-argument constructor.
 * Each required lookup fails with an exception that names the field if its id is missing from the
 * layout. unbind may run only once, because a second call throws.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class DownloadVideoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null, and that null is what the repeat-unbind
   * guard checks.
   */
  public DownloadVideoActivity target;

  /**
   * Kept only so that unbind can detach the click listener; the activity's own field holds the
   * same view as a TextView.
   */
  public View deleteView;

  public View selectAllView;

  @UiThread
  public DownloadVideoActivity_ViewBinding(DownloadVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadVideoActivity_ViewBinding(final DownloadVideoActivity target, View source) {
    this.target = target;

    View view;
    // The same view serves as the mDeleteText field and as the click source, and the debouncing
    // listener ignores further clicks that come in quick succession.
    view = Utils.findRequiredView(source, R.id.tv_profile_delete, "field 'mDeleteText' and method 'onDeleteAllClick'");
    target.mDeleteText = Utils.castView(view, R.id.tv_profile_delete, "field 'mDeleteText'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_profile_select_all, "field 'mSelectAllText' and method 'selectAllClick'");
    target.mSelectAllText = Utils.castView(view, R.id.tv_profile_select_all, "field 'mSelectAllText'", TextView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAllClick();
      }
    });
    // The remaining views are only assigned and get no listeners.
    target.mEditLayout = Utils.findRequiredView(source, R.id.rlayout_profile_edit_frame, "field 'mEditLayout'");
    target.mRvDownloadList = Utils.findRequiredViewAsType(source, R.id.rv_profile_download_list, "field 'mRvDownloadList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'topTitle'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.tv_profile_edit, "field 'mEditText'", ImageView.class);
    target.mCompleteBtn = Utils.findRequiredViewAsType(source, R.id.tv_profile_edit_complete, "field 'mCompleteBtn'", TextView.class);
    target.mEmptyHint = Utils.findRequiredViewAsType(source, R.id.tv_list_empty_reminder, "field 'mEmptyHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadVideoActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeleteText = null;
    target.mSelectAllText = null;
    target.mEditLayout = null;
    target.mRvDownloadList = null;
    target.emptyView = null;
    target.topTitle = null;
    target.mEditText = null;
    target.mCompleteBtn = null;
    target.mEmptyHint = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the activity.
    deleteView.setOnClickListener(null);
    deleteView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
  }
}
