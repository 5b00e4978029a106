/*
 * Binds AlbumCategoryActivity's title, list, loading bar and empty image fields and hooks the back
 * view to onBackClick, then undoes both in unbind. The one-argument constructor searches the
 * window's decor view, so the layout must already be set. unbind throws if called a second time.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class AlbumCategoryActivity_ViewBinding implements Unbinder {
  public AlbumCategoryActivity target;

  public View backView;

  @UiThread
  public AlbumCategoryActivity_ViewBinding(AlbumCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumCategoryActivity_ViewBinding(final AlbumCategoryActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mLoadingBar = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, "field 'mLoadingBar'", ProgressBar.class);
    target.mEmptyImage = Utils.findRequiredViewAsType(source, R.id.img_network_error_default, "field 'mEmptyImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    // The back view is kept so unbind can remove its click listener; the debouncing listener drops
    // rapid repeated clicks.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.mLoadingBar = null;
    target.mEmptyImage = null;

    // Removing the listener stops a click after unbind from calling into the released target.
    backView.setOnClickListener(null);
    backView = null;
  }
}
