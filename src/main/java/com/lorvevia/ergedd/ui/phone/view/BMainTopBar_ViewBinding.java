/*
 * Connects a BMainTopBar to its search container. The constructor finds the required view and
 * sends its clicks to onSearchClcik through a debouncing listener. unbind detaches that listener
 * and drops both references.
 */
package com.lorvevia.ergedd.ui.phone.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class BMainTopBar_ViewBinding implements Unbinder {
  public BMainTopBar target;

  public View searchContainerView;

  @UiThread
  public BMainTopBar_ViewBinding(BMainTopBar target) {
    this(target, target);
  }

  @UiThread
  public BMainTopBar_ViewBinding(final BMainTopBar target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no search_container. The quoted text only names the bound method in
    // that error message.
    view = Utils.findRequiredView(source, R.id.search_container, "method 'onSearchClcik'");
    searchContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSearchClcik(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BMainTopBar target = this.target;
    // A second unbind fails at once instead of touching references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    searchContainerView.setOnClickListener(null);
    searchContainerView = null;
  }
}
