/*
 * Butter Knife binding that sets TiokRecommendFragment.recyclerView from the inflated view when it
 * is constructed, and clears the field on unbind().
 */
package com.lorvevia.ergedd.ui.phone.tiok;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

/**
 * Binds the feed's RecyclerView in TiokRecommendFragment from fragment_recommend.
 */
public class TiokRecommendFragment_ViewBinding implements Unbinder {
  private TiokRecommendFragment target;

  @UiThread
  public TiokRecommendFragment_ViewBinding(TiokRecommendFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with id recyclerview, or if that view is not a
    // RecyclerView; the description string names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TiokRecommendFragment target = this.target;
    // A second unbind() throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
