/*
 * Connects BrandEntranceFragment's annotated fields to views found by id inside its inflated
 * layout. The constructor fills all three fields, and unbind clears them.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class BrandEntranceFragment_ViewBinding implements Unbinder {
  public BrandEntranceFragment target;

  @UiThread
  public BrandEntranceFragment_ViewBinding(BrandEntranceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, naming
    // the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_songlist_fragment_lists, "field 'recyclerView'", RecyclerView.class);
    target.mLoadingBar = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, "field 'mLoadingBar'", ProgressBar.class);
    target.mEmptyImage = Utils.findRequiredViewAsType(source, R.id.img_network_error_default, "field 'mEmptyImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandEntranceFragment target = this.target;
    // A second unbind fails fast, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old view tree.
    target.recyclerView = null;
    target.mLoadingBar = null;
    target.mEmptyImage = null;
  }
}
