/*
 * Stores the rank row's icon, index and text views in the row's fields, looking them up by id in
 * the source view, and clears all three on unbind. findRequiredViewAsType fails when an id is
 * missing or the view has another type, so the inflated layout must hold all three ids with
 * matching types.
 */
package com.lorvevia.ergedd.view.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

/**
 * 热门搜索 Item
 */
public class SearchRankItemView_ViewBinding implements Unbinder {
  private SearchRankItemView target;

  @UiThread
  public SearchRankItemView_ViewBinding(SearchRankItemView target) {
    // The single-argument form searches the row's own children, which init has just inflated
    // before binding.
    this(target, target);
  }

  @UiThread
  public SearchRankItemView_ViewBinding(SearchRankItemView target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    SearchRankItemView target = this.target;
    // Throws on a repeated unbind, because target is cleared after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.index = null;
    target.text = null;
  }
}
